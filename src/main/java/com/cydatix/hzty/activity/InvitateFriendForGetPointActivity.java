/*
 * Shows the user's invitation code and offers two ways to send it: an SMS compose screen with a
 * prefilled message, or a WeChat share through the base class. Both messages are built from the
 * nickname and code of the user read once in onCreate, plus the server path followed by
 * "download/dlapp".
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.util.FileManager;

/**
 * 我的积分奖励--邀请好友
 * 
 * */
public class InvitateFriendForGetPointActivity extends BaseActivity implements View.OnClickListener{

	private TextView invitation_code;//邀请码
	private TextView invite_by_sms;//短信邀请
	private TextView invite_by_wechat;//微信邀请
	private PersonEntity person;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitate_friend_forpoint);
		super.onCreate(savedInstanceState);
		getTitleActionBar().setAppTopTitle("邀请好友");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InvitateFriendForGetPointActivity.this.finish();
					}
				});
		invitation_code = (TextView)findViewById(R.id.invitation_code);
		invite_by_sms = (TextView)findViewById(R.id.sms_invite);
		invite_by_wechat = (TextView)findViewById(R.id.wechat_invite);
		
		invite_by_sms.setOnClickListener(this);
		invite_by_wechat.setOnClickListener(this);
		
		// person is read once from the app and reused by onClick for both messages.
		person = this.getMyApplication().getUserView();
		invitation_code.setText(person.getInvitationCode());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sms_invite://短信
			// "smsto:" with no number opens a compose screen where the user picks the recipient.
			// The text goes in through the "sms_body" extra.
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", person.getNickname()+"邀请您一起加入趣运动,邀请码"+
					person.getInvitationCode()+".可在 "+FileManager.getAppServerPath()+"download/dlapp 下载趣运动.");
			startActivity(mIntent);
			break;
		case R.id.wechat_invite://微信
			String content = person.getNickname()+"邀请您一起加入趣运动,邀请码"+person.getInvitationCode();
			// The same download link as the SMS is passed as the share URL, with 0 as the first
			// argument.
			wechatWebShare(0,FileManager.getAppServerPath()+"download/dlapp", content);
			break;
		default:
			break;
		}
	}
}
