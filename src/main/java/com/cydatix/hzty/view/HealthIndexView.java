package com.cydatix.hzty.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps views looked up in the activity by id. The add and reduce buttons share one listener,
 * which has to tell them apart by view id.
 */
public class HealthIndexView {
	private TextView add;
	private TextView reduce;
	private EditText editText;
	private LinearLayout layout;
	private Activity ac;

	public HealthIndexView(Activity ac, int tvconstant, int tvid,
			int remove_bteadd, int remove_edt_out_num, int remove_lin,
			View.OnClickListener oncick) {

		this.ac = ac;
		add = (TextView) ac.findViewById(tvid);
		reduce = (TextView) ac.findViewById(remove_bteadd);
		editText = (EditText) ac.findViewById(remove_edt_out_num);
		layout = (LinearLayout) ac.findViewById(remove_lin);
		// The initial value is shown as decimal text.
		editText.setText("" + tvconstant);

		add.setOnClickListener(oncick);
		reduce.setOnClickListener(oncick);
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
