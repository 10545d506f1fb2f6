/*
 * Shows the user's sport-circle screen: it sets the shared fragment layout, titles the screen and
 * adds a back button that finishes the activity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.cydatix.hzty.R;

public class MySportCircleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content comes from the activity_fragment layout, and this class adds no views or
		// data of its own.
		setContentView(R.layout.activity_fragment);
        // 设置标题栏
        getTitleActionBar().setAppTopTitle("我的运动圈");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
