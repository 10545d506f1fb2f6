package com.cydatix.hzty.activity;

import android.os.Bundle;

public class StrideCheckActivity extends BaseActivity {

	/**
	 * No content view is set, so this screen has no layout of its own.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
