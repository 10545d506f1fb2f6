/*
 * Shows the about screen: a back button that closes the activity, a fixed title, the app name from
 * resources, and a version line built from the version name and the version code joined with a
 * dot.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.util.Utils;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The back button only finishes this activity, returning to whichever screen opened it.
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().getAppTopTitle().setText("关于我们");
		((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
		// 与启动页相同的写法：versionName 1.2、versionCode 15 显示为 "v1.2.15"
		((TextView) findViewById(R.id.about_version)).setText("当前版本：v" + Utils.getVersionName(getApplicationContext())
				+ "." + Utils.getVersionCode(getApplicationContext()));
	}
}
