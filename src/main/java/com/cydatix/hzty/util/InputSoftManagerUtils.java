/*
 * Wraps InputMethodManager: one method shows the keyboard for a given view, and the other flips
 * the keyboard's current state.
 */
package com.cydatix.hzty.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputSoftManagerUtils {

	/**
	 * 为view弹出软键盘
	 */
	public static void show(Context context, View view) {
		// Takes focus first, since the keyboard is shown for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 弹出/隐藏软键盘
	 */
	public static void toggle(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard when it is hidden and hides it when it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
