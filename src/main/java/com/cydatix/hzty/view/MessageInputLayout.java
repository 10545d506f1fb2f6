/*
 * Wraps a message bar found by id in an activity or an inflated view: an edit text, a send view
 * wired to the caller's click listener, and the enclosing layout. Showing the bar focuses the edit
 * text and asks for the soft keyboard. Hiding it dismisses the keyboard and clears the typed text.
 */
package com.cydatix.hzty.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class MessageInputLayout {

	private EditText et_message;
	private RelativeLayout msgLayout;
	private InputMethodManager inputManager;
	private View.OnClickListener onclick;
	private TextView tv_send;
	private TextView tv_drop;

	private TextView tv_expression;

	public TextView getTv_send() {
		return tv_send;
	}

	public MessageInputLayout(Activity activity, View.OnClickListener oncick) {
		this.onclick = oncick;
		init(activity);
	}

	public MessageInputLayout(View view, View.OnClickListener oncick) {
		this.onclick = oncick;
		init(view);
	}

	private void init(Activity activity) {
		msgLayout = (RelativeLayout) activity
				.findViewById(R.id.message_layout);
		tv_send = (TextView) activity.findViewById(R.id.tv_send);
		et_message = (EditText) activity.findViewById(R.id.tv_et);
		tv_send.setOnClickListener(onclick);
		RelativeLayout.LayoutParams etParams = (RelativeLayout.LayoutParams) et_message
				.getLayoutParams();
		// The edit text is made as tall as the session_send_p image, which is decoded from
		// resources only to read its pixel height. The cast requires the edit text's parent to be
		// a RelativeLayout.
		etParams.height = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.session_send_p).getHeight();
		et_message.setLayoutParams(etParams);
	}

	/**
	 * Works the same as the activity version, with lookups and resources taken from the given
	 * view.
	 */
	private void init(View view) {
		msgLayout = (RelativeLayout) view
				.findViewById(R.id.message_layout);
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		et_message = (EditText) view.findViewById(R.id.tv_et);
		tv_send.setOnClickListener(onclick);
		RelativeLayout.LayoutParams etParams = (RelativeLayout.LayoutParams) et_message
				.getLayoutParams();
		etParams.height = BitmapFactory.decodeResource(
				view.getContext().getResources(), R.drawable.session_send_p)
				.getHeight();
		et_message.setLayoutParams(etParams);
	}

	public String getInputText() {
		return et_message.getText().toString();
	}

	public void setInputTextNull() {
		et_message.setText(null);
	}

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE, letting callers tell whether the bar is open.
	 */
	public int getLayoutVisibility() {
		return msgLayout.getVisibility();
	}

	public void setLayoutGong() {
		msgLayout.setVisibility(View.GONE);
		// The edit text keeps focus even while hidden. The keyboard is dismissed through its
		// window token, and the draft text is then discarded.
		et_message.setFocusable(true);
		et_message.requestFocus();
		et_message.setFocusableInTouchMode(true);
		inputManager = (InputMethodManager) et_message.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(et_message.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		setInputTextNull();
	}

	public void setLayoutVISIBLE() {
		msgLayout.setVisibility(View.VISIBLE);
		et_message.setFocusable(true);
		et_message.requestFocus();
		et_message.setFocusableInTouchMode(true);
		inputManager = (InputMethodManager) et_message.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without forcing it. The keyboard only appears for a view
		// that can take focus, hence the focus calls first.
		inputManager.showSoftInput(et_message, 0);
	}
}
