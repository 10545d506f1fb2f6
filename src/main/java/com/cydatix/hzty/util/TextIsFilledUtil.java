/*
 * Both public overloads forward to watch, which attaches one shared watcher to every given field.
 * After any edit, the watcher checks all the fields and sets the button's background colour.
 */
package com.cydatix.hzty.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.cydatix.hzty.R;

/**
 * 输入框都有内容时按钮显示为可点击的颜色，否则显示为未填写的颜色。
 * 只改颜色：点击时的空值检查由各页面自己提示。
 */
public class TextIsFilledUtil {

	public static void checkTextIsFilled(EditText first, EditText second, Button button, Context context) {
		watch(button, context, first, second);
	}

	public static void checkTextIsFilled(EditText editText, Button button, Context context) {
		watch(button, context, editText);
	}

	private static void watch(final Button button, final Context context, final EditText... editTexts) {
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean filled = true;
				for (EditText editText : editTexts) {
					// Trimmed, so a field holding only spaces counts as empty.
					if (editText.getText().toString().trim().length() == 0) {
						filled = false;
					}
				}
				// The colour changes only after an edit, so until then the button keeps whatever
				// colour the layout gave it.
				button.setBackgroundColor(context.getResources().getColor(
						filled ? R.color.login_fill : R.color.login_empty));
			}
		};
		for (EditText editText : editTexts) {
			editText.addTextChangedListener(watcher);
		}
	}
}
