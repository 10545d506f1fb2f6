/*
 * Settings menu with rows for about, feedback, inviting friends and changing the password. Each
 * row opens its screen through a shared listener class that switches on the clicked view's id. The
 * change-password row and its gray divider are shown only when the signed-in user's account type
 * is "QUYUNDONG_ACCOUNT_TYPE".
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;

/**
 * 设置页面，包括 关于我们 反馈 邀请好友 修改密码
 * 
 */

public class SettingsActivity extends BaseActivity {

	private LinearLayout aboutll;
	private LinearLayout reback1ll;
	private LinearLayout invitefriendll;
	private LinearLayout changePasswordll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});;
		getTitleActionBar().getAppTopTitle().setText("设置");
		aboutll = (LinearLayout) findViewById(R.id.ll_settings_about);
		reback1ll = (LinearLayout) findViewById(R.id.ll_settings_reback1);
		invitefriendll = (LinearLayout) findViewById(R.id.ll_settings_invitefriend);
		changePasswordll = (LinearLayout) findViewById(R.id.ll_settings_change_password);
		// Each row gets its own listener instance; the class holds no state, so any instance
		// handles every row id.
		aboutll.setOnClickListener(new ButtonClickListner());
		reback1ll.setOnClickListener(new ButtonClickListner());
		invitefriendll.setOnClickListener(new ButtonClickListner());
		changePasswordll.setOnClickListener(new ButtonClickListner());
		// Any other account type hides both the password row and its gray divider view, so the
		// change-password screen cannot be reached from here.
		if(!getMyApplication().getUserView().getAccountType().equals("QUYUNDONG_ACCOUNT_TYPE")){
			changePasswordll.setVisibility(View.GONE);
			findViewById(R.id.change_pass_gray_view).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps each row id to the screen it opens; ids not listed fall to default and do nothing.
	 */
	private class ButtonClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.ll_settings_about: // 关于
				intent = new Intent(SettingsActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_settings_reback1: // 反馈
				intent = new Intent(SettingsActivity.this,ReBackActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_settings_invitefriend: // 邀请好友
				intent = new Intent();
				intent.setClass(SettingsActivity.this, InvitateFriendForGetPointActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_settings_change_password: // 修改密码
				Intent update = new Intent(SettingsActivity.this, RetrieveUserActivity.class);
				// The "flag" extra is set to 1 for RetrieveUserActivity; that screen decides what
				// the value means.
				update.putExtra("flag", 1);
				startActivity(update);
				break;
			default:
				break;
			}
		}
	}
}
