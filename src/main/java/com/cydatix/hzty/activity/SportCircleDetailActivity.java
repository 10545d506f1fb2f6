/*
 * Shows the topic feed of one sport circle, whose id arrives in the "sportid" extra, by hosting a
 * DynamicMotionFragment in topic mode. The add button opens topic creation, and a successful
 * result replaces the fragment with a fresh instance to reload the feed. Sending a comment reads
 * the fragment's isParent, commentId and topicId to build the request. A successful reply clears
 * and hides the input and hands the new comment to the fragment. The responseEntity field carries
 * the server reply from runTask to notifyTaskCompleted.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.DynamicMotionFragment;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.webapi.TopicWebApi;

public class SportCircleDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final int TASK_ADD_DATA = 3;

	private long id;
	public MessageInputLayout messageLayout;
	private FragmentManager mFragmentManager;
	private DynamicMotionFragment dynamicMotionFragment;
	public ImageView image;
	private ResponseEntity responseEntity;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_circle_detail);
		
		// Falls back to 0 when the extra is absent; the same id is used for the fragment, the
		// friend list and topic creation.
		id = getIntent().getLongExtra("sportid", 0);
		image = (ImageView) findViewById(R.id.add_dongtai);
		image.setOnClickListener(this);
		
		// The activity is passed as both arguments; onClick handles the tv_send id for sending the
		// typed text.
		messageLayout = new MessageInputLayout(this, this);
		// The input bar stays hidden until it is needed and is hidden again after a successful
		// send.
		messageLayout.setLayoutGong();
		
		getTitleActionBar().setAppTopTitle("圈列表");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Opens the praise list in circle-friend mode for this circle's id.
		getTitleActionBar().setAppTitleRightButton(R.drawable.btn_frend_selector, R.drawable.icon_frend_p,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), PraiseListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("id", id);
						bundle.putInt("PraiseListActivity", PraiseListActivity.INTENT_CIRCLE_FRIEND_TAG);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		
		mFragmentManager = getSupportFragmentManager();
		dynamicMotionFragment = DynamicMotionFragment.newInstance(id,DynamicMotionFragment.TOPIC_TAG);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragment, dynamicMotionFragment);
		ft.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_dongtai:
			Intent intent = new Intent(this,CreateToppicActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("sportid",id);
			intent.putExtras(bundle);
			// Request code 10 is the one onActivityResult checks before reloading the feed.
			startActivityForResult(intent,10);
			break;
		case R.id.tv_send:
			// Empty input only shows a toast and sends no request.
			if(TextUtils.isEmpty(messageLayout.getInputText())){
				ToastUtils.showToast(SportCircleDetailActivity.this, "表调戏我~~~");
			}else{
				startTask(TASK_ADD_DATA,R.string.loading);
			}
			break;

		}
	}

	@Override
	protected int runTask(int taskID) {
		int event = TASK_ADD_DATA;
		if (taskID == TASK_ADD_DATA) {
			CommonCommentRequestEntity requestEntity = new CommonCommentRequestEntity(
					SportCircleDetailActivity.this);
			// A top-level comment is sent as type 1. A reply is sent as type 2, with the
			// fragment's commentId as the parent id.
			if (dynamicMotionFragment.isParent) {
				requestEntity.setCommentType(1L);
			}else{
				requestEntity.setParentId(String.valueOf(dynamicMotionFragment.commentId));
				requestEntity.setCommentType(2L);
			}
			requestEntity.setContent(messageLayout.getInputText());
			TopicWebApi service = new TopicWebApi();
			// The comment is attached to the topic currently selected in the fragment.
			requestEntity.setId(dynamicMotionFragment.topicId);
			responseEntity = service
					.sendComment(requestEntity);
		} else {
			event = super.runTask(taskID);
		}
		return event;

	}

	@Override
	protected void notifyTaskCompleted(int taskID) {
		super.notifyTaskCompleted(taskID);
		
		if (taskID == TASK_ADD_DATA) {
			if (responseEntity.getSuccess()) {
				messageLayout.setInputTextNull();
				messageLayout.setLayoutGong();
				CommentEntity listComment = responseEntity
						.getData(CommentEntity.class);
				// The fragment receives the created comment returned by the server.
				dynamicMotionFragment.setDynamic(listComment);
			} else {
				// Return code 2 shows the reply's data in a dialog, and 998 calls reLogin; other
				// failures do nothing here.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when topic creation finished with RESULT_OK. The fragment is replaced with
		// a fresh instance, and the field is updated so later comments read from the new fragment.
		if (requestCode == 10
				&& resultCode == RESULT_OK) {
			dynamicMotionFragment = DynamicMotionFragment.newInstance(id,DynamicMotionFragment.TOPIC_TAG);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.fragment, dynamicMotionFragment);
			ft.commit();
		}
	}
}
