/*
 * Builds a log tag from a prefix and the simple class name, e.g. MOBILEOA_Foo.
 */
package com.cydatix.hzty.util;

public class LogUtil {


    private static final String BASE_LOG_TAG = "MOBILEOA";

    public static String makeLogTag(Class cls) {
        return BASE_LOG_TAG + "_" + cls.getSimpleName();
    }
}
