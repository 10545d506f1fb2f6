package com.cydatix.hzty;

public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name, prefixed with the application package com.cydatix.hzty.
         */
        public static final String JPUSH_MESSAGE="com.cydatix.hzty.permission.JPUSH_MESSAGE";
    }
}
