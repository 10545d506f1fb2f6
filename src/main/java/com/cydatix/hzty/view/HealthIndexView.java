/*
 * Binds an existing numeric input row in an activity. The add and reduce views share the caller's
 * click listener, the edit text holds the value as text, and the enclosing layout can be hidden or
 * shown. The caller's listener does any counting; this class only reads and writes the text and
 * toggles visibility.
 */
package com.cydatix.hzty.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HealthIndexView {
	private TextView add;
	private TextView reduce;
	private EditText editText;
	private LinearLayout layout;
	private Activity ac;

	public HealthIndexView(Activity ac, int initialValue, int addId,
			int reduceId, int editId, int layoutId,
			View.OnClickListener listener) {

		this.ac = ac;
		add = (TextView) ac.findViewById(addId);
		reduce = (TextView) ac.findViewById(reduceId);
		editText = (EditText) ac.findViewById(editId);
		layout = (LinearLayout) ac.findViewById(layoutId);
		editText.setText("" + initialValue);

		add.setOnClickListener(listener);
		reduce.setOnClickListener(listener);
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setInputTextNull() {
		editText.setText(null);
	}

	public void setInputText(int text) {
		editText.setText("" + text);
	}

	public void setLayoutGong() {
		layout.setVisibility(View.GONE);
	}

	public void setLayoutVISIBLE() {
		layout.setVisibility(View.VISIBLE);
	}

}
