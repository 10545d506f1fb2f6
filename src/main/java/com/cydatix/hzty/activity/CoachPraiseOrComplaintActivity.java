/*
 * Shows a coach's head image, gender icon and name taken from intent extras, and lets the user
 * send a praise or a complaint about the coach for one order. Tapping either button stores the
 * choice in commentType and starts task 1 through the base class's startTask. runTask then builds
 * the request from coachId, orderId and that choice and calls the web API, and notifyTaskCompleted
 * shows a toast for the outcome. The screen closes only on success. commentType is the state
 * shared by the click, the request and the result message, so it is set before task 1 starts.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommentCoachRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CoachPraiseOrComplaintActivity extends BaseActivity
		implements
			OnClickListener {
	private CircleImageView headImage;
	private ImageView coachGender;
	private TextView coachName;
	private TextView btn_praise;
	private TextView btn_complain;
	/**
	 * coachId and orderId default to 0 when the launching intent omits the extra.
	 */
	private long coachId;
	private long orderId;
	private String head;
	private int sex;
	private String name;

	/**
	 * Written only by onClick, just before task 1 starts; runTask and notifyTaskCompleted both
	 * read it to choose the request value and the toast text.
	 */
	private CommentType commentType;

	private enum CommentType {
		GOOD, BAD
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_praise_complain);

		getTitleActionBar().getAppTopTitle().setText("点评教练");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		headImage = (CircleImageView) findViewById(R.id.coach_new_head);
		coachGender = (ImageView) findViewById(R.id.coach_new_sex);
		coachName = (TextView) findViewById(R.id.coach_new_name);
		btn_praise = (TextView) findViewById(R.id.coach_praise);
		btn_complain = (TextView) findViewById(R.id.coach_complain);
		btn_praise.setOnClickListener(this);
		btn_complain.setOnClickListener(this);

		coachId = getIntent().getLongExtra("coachId", 0);
		orderId = getIntent().getLongExtra("orderId", 0);
		// Head image and sex are read only when the head image extra is present; without it both
		// views keep their layout defaults and sex stays 0.
		if (getIntent().hasExtra("coachHeadImage")) {
			head = getIntent().getStringExtra("coachHeadImage");
			sex = getIntent().getIntExtra("coachSex", 0);
			// The extra holds a path relative to the app server, so it is appended to
			// FileManager's server path to form the full image address.
			ImageLoader.getInstance().displayImage(
					FileManager.getAppServerPath() + head, headImage);
			// Any sex value other than 1, including the default 0, shows the girl icon.
			if (sex == 1) {
				coachGender.setImageResource(R.drawable.icon_btn_boy);
			} else {
				coachGender.setImageResource(R.drawable.icon_btn_girl);
			}
		}
		name = getIntent().getStringExtra("coachName");
		coachName.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_praise:
			commentType = CommentType.GOOD;
			// Both buttons use the same task id 1; only commentType tells the two requests apart.
			startTask(1, R.string.loading);
			break;
		case R.id.coach_complain:
			commentType = CommentType.BAD;
			startTask(1, R.string.loading);
			break;
		}

	}

	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity resp) {
		CoachTwoPointOneWebApi coachApi = new CoachTwoPointOneWebApi();
		switch (taskID) {
		case 1:
			CommentCoachRequestEntity commentCoachRequestEntity = new CommentCoachRequestEntity(
					getApplicationContext());
			commentCoachRequestEntity.setCoachId(coachId);
			// The enum is mapped to the literal strings "GOOD" and "BAD" that the request entity
			// carries to the server.
			if (commentType.equals(CommentType.GOOD)) {
				commentCoachRequestEntity.setCommentType("GOOD");
			} else {
				commentCoachRequestEntity.setCommentType("BAD");
			}
			commentCoachRequestEntity.setOrderId(orderId);
			resp = coachApi.commentCoach(commentCoachRequestEntity);
			break;
		}
		return super.runTask(taskID, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity resp) {
		if (taskID == 1) {
			if (resp.getSuccess()) {
				if (commentType == CommentType.GOOD) {
					ToastUtil.showToast(getApplicationContext(), "点赞成功");
				} else {
					ToastUtil.showToast(getApplicationContext(), "吐槽成功");
				}
				// Only a successful send closes the screen; after a failure the user stays here
				// and can tap again.
				finish();
			} else {
				if (commentType == CommentType.GOOD) {
					ToastUtil.showToast(getApplicationContext(), "点赞失败");
				} else {
					ToastUtil.showToast(getApplicationContext(), "吐槽失败");
				}
			}
		}
		super.notifyTaskCompleted(taskID, resp);
	}
}
