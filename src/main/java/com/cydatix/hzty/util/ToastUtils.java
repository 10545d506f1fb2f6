package com.cydatix.hzty.util;

/**
 * Second name of {@link ToastUtil}, used by part of the screens.
 */
public class ToastUtils extends ToastUtil {
}
