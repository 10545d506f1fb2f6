/*
 * Coach home page. It loads the logged-in coach's base profile and shows experience, praise and
 * complaint counts, name, a sex icon and the avatar. One onClick routes six rows to other screens.
 * onCreate binds the views and listeners and starts task 1. runTask requests the profile by coach
 * id. notifyTaskCompleted fills the header. Both the appointment and the request-record screens
 * are opened in coach mode with "isOther" false.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity itself is the click listener for all six rows, and onClick tells them apart by view
 * id.
 */
public class CoachNewMainPageActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView coach_exp;
	private TextView coach_new_good_num;
	private TextView coach_new_bad_num;
	private TextView coach_new_name;
	private ImageView coach_new_sex;
	private CircleImageView coach_new_head;

	private LinearLayout ll_coach_new_coach_info;
	private LinearLayout ll_coach_new_course_setting;
	private LinearLayout ll_coach_new_teach_dynamic;
	private LinearLayout ll_coach_new_appointment_data;
	private LinearLayout ll_coach_new_consult_data;
	private LinearLayout ll_coach_new_about_me;
	private CoachDetailsEntity detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_detail_main_new);
		getTitleActionBar().getAppTopTitle().setText("教练详情");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		coach_exp = (TextView) findViewById(R.id.coach_exp);
		coach_new_good_num = (TextView) findViewById(R.id.coach_new_good_num);
		coach_new_bad_num = (TextView) findViewById(R.id.coach_new_bad_num);
		coach_new_name = (TextView) findViewById(R.id.coach_new_name);
		coach_new_sex = (ImageView) findViewById(R.id.coach_new_sex);
		coach_new_head = (CircleImageView) findViewById(R.id.coach_new_head);

		ll_coach_new_coach_info = (LinearLayout) findViewById(R.id.ll_coach_new_coach_info);
		ll_coach_new_course_setting = (LinearLayout) findViewById(R.id.ll_coach_new_course_setting);
		ll_coach_new_teach_dynamic = (LinearLayout) findViewById(R.id.ll_coach_new_teach_dynamic);
		ll_coach_new_appointment_data = (LinearLayout) findViewById(R.id.ll_coach_new_appointment_data);
		// This field is bound to the ll_coach_new_consult id, which is the id matched in onClick.
		ll_coach_new_consult_data = (LinearLayout) findViewById(R.id.ll_coach_new_consult);
		ll_coach_new_about_me = (LinearLayout) findViewById(R.id.ll_coach_new_about_me);

		ll_coach_new_coach_info.setOnClickListener(this);
		ll_coach_new_course_setting.setOnClickListener(this);
		ll_coach_new_teach_dynamic.setOnClickListener(this);
		ll_coach_new_appointment_data.setOnClickListener(this);
		ll_coach_new_consult_data.setOnClickListener(this);
		ll_coach_new_about_me.setOnClickListener(this);

		// Task id 1 is the one handled in runTask and notifyTaskCompleted.
		startTask(1, R.string.loading);
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases that only set a target class. The appointment and consult cases
		// build their own intents.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_coach_new_coach_info:
			intent.setClass(getApplicationContext(),
					CoachNewInformationActovity.class);
			startActivity(intent);
			break;
		case R.id.ll_coach_new_course_setting:
			intent.setClass(getApplicationContext(),
					CoachCourseSettingNew2Activity.class);
			startActivity(intent);
			break;
		case R.id.ll_coach_new_teach_dynamic:
			intent.setClass(getApplicationContext(),
					CoachDynamicListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_coach_new_appointment_data:
			Intent appointmentIntent = new Intent(this,
					CoachMyAppointmentActivity.class);
			// False makes the appointment list request only this coach's orders and show the
			// people who booked.
			appointmentIntent.putExtra("isOther", false);
			startActivity(appointmentIntent);
			break;
		case R.id.ll_coach_new_consult:
			Intent requstIntent = new Intent(this, CoachReqRecordActivity.class);
			requstIntent.putExtra("isOther", false);
			// The coach id is cast to long before being put under "coachid", so the receiving
			// screen must read it as a long.
			requstIntent.putExtra("coachid", (long) getMyApplication().getUserView().getCoachID());
			startActivity(requstIntent);
			break;
		case R.id.ll_coach_new_about_me:
			intent.setClass(getApplicationContext(), PraiseListActivity.class);
			// Passes the int 11 under the "PraiseListActivity" key.
			intent.putExtra("PraiseListActivity", 11);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachTwoPointOneWebApi coachApi = new CoachTwoPointOneWebApi();
		PersonEntity person = getMyApplication().getUserView();
		switch (taskId) {

		case 1:
			CommonIDRequestEntity req = new CommonIDRequestEntity(
					getApplicationContext());
			req.setId(person.getCoachID());
			resp = coachApi.getCoachBaseInfo(req);
			break;

		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {

		switch (taskId) {
		case 1:
			// On failure the header keeps its layout defaults.
			if (resp.getSuccess()) {
				detail = resp.getData(CoachDetailsEntity.class);
				// Numbers are turned into strings by appending them to "", so setText gets text
				// rather than a resource id.
				coach_exp.setText(detail.getExp() + "");
				coach_new_good_num.setText(detail.getPraiseCount() + "");
				coach_new_bad_num.setText(detail.getRoastCount() + "");
				coach_new_name.setText(detail.getRealName());
				// Sex 1 gets the boy icon; any other value gets the girl icon, set as the
				// background.
				if (detail.getPersonEntity().getSex() == 1) {
					coach_new_sex.setBackgroundResource(R.drawable.icon_btn_boy);
				} else {
					coach_new_sex
							.setBackgroundResource(R.drawable.icon_btn_girl);
				}
				// The avatar URL is the app server path followed by the first file's thumbnail
				// path. It is loaded only when a file list exists, is not empty and that path is
				// not empty. Otherwise the girl default head is used whatever the sex.
				if (detail.getPersonEntity().getFiles() != null
						&& detail.getPersonEntity().getFiles().size() > 0
						&& !TextUtils.isEmpty(detail.getPersonEntity()
								.getFiles().get(0).getThumbnailPath())) {
					ImageLoader
							.getInstance()
							.displayImage(
									FileManager.getAppServerPath()
											+ detail.getPersonEntity()
													.getFiles().get(0)
													.getThumbnailPath(),
									coach_new_head);
				} else {
					coach_new_head
							.setImageResource(R.drawable.icon_default_head_girl);
				}

			}
			break;
		}

		// The base class is notified after the header is filled.
		super.notifyTaskCompleted(taskId, resp);
	}
}
