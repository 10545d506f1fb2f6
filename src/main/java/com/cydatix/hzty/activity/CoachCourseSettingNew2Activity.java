/*
 * Builds a coach's course setting from three inputs and submits it through
 * CoachCourseTwoPointOneWebApi. The inputs are the course text, the teaching dates chosen in
 * CoachSetCourseDateActivity, and the time rows held in the list of the embedded
 * AddCoachCourseTimeSettingFragment. onActivityResult stores the dates and sets isSettingDate. The
 * submit handler validates all three inputs and records lastIndexHasValue, and runTask then uses
 * the list size and that flag to decide which of the morning, afternoon and night slots go into
 * the request.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachCourseTwopointoneRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddCoachCourseTimeSettingFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCourseTwoPointOneWebApi;

public class CoachCourseSettingNew2Activity extends BaseActivity implements View.OnClickListener {
	private TextView btn_coach_setting_course_submit;
	private AddCoachCourseTimeSettingFragment addFragment;
	/**
	 * Set only from the date picker's result: true when it returned at least one date.
	 */
	private boolean isSettingDate;//是否选择了教学日期
	private FragmentManager fragmentManager;
	private LinearLayout course_time;
	private String[] setDates;
	/**
	 * Written during submit validation and read later in runTask: true when the last time row has
	 * both a start and an end.
	 */
	private boolean lastIndexHasValue;
	private EditText course_content;

	private PersonEntity person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_course_setting_new2);
		getTitleActionBar().getAppTopTitle().setText("课程设置");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().setAppTitleRightButton1("我的课程", R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		      	intent.setClass(CoachCourseSettingNew2Activity.this.getBaseContext(), CoachNewCourseSettingChangeActivity.class);
                startActivity(intent);
			}
		});
		person=getMyApplication().getUserView();;
		fragmentManager = getSupportFragmentManager();
		Bundle b=new Bundle();
		b.putBoolean("changeCourse", false);
		addFragment = new AddCoachCourseTimeSettingFragment();
		addFragment.setArguments(b);   
		fragmentManager.beginTransaction().replace(R.id.coach_course_add_time, addFragment).commit();
		btn_coach_setting_course_submit=(TextView)findViewById(R.id.btn_coach_setting_course_submit);
		course_time=(LinearLayout)findViewById(R.id.course_time); 
		course_content=(EditText)findViewById(R.id.course_content); 
		course_time.setOnClickListener(this);
		btn_coach_setting_course_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.course_time:
			Intent selectDateIntent=new Intent(this,CoachSetCourseDateActivity.class);
			startActivityForResult(selectDateIntent, 10);
			break;
		case R.id.btn_coach_setting_course_submit:
			if(TextUtils.isEmpty(course_content.getText().toString())){
				ToastUtil.showToast(getApplicationContext(), "请输入教程内容");
				break;
			}
			// A list of size 1 is treated as holding no complete time slot, so at least two rows
			// are needed before the checks below run.
			if(addFragment.list.size()==1){
				ToastUtil.showToast(getApplicationContext(), "请至少输入一个完整的教学时间");
				break;
			}
			if(!isSettingDate){
				ToastUtil.showToast(getApplicationContext(), "请选择教学日期");
				break;
			}
			//在这里检查教练课次的合法性
			lastIndexHasValue=false;
			 // Every row except the last must have both times. The last row may be wholly empty or
			 // wholly filled, but a half-filled last row is rejected. For example, rows (filled,
			 // empty) pass with the flag false, while rows (filled, start only) are rejected. The
			 // flag is cleared just above this loop, so a value from an earlier attempt does not
			 // carry over.
			 for (int i = 0; i < addFragment.list.size(); i++) {
				if(i!=addFragment.list.size()-1){
					if(addFragment.list.get(i).getStartTime().equals("")||addFragment.list.get(i).getEndTime().equals("")){
						ToastUtil.showToast(getApplicationContext(), "请输入完整的教学时间");
						return;
					}
				}else{
					if(!addFragment.list.get(i).getStartTime().equals("")&&!addFragment.list.get(i).getEndTime().equals("")){
						lastIndexHasValue=true;
					}
					if((addFragment.list.get(i).getStartTime().equals("")&&!addFragment.list.get(i).getEndTime().equals(""))||(!addFragment.list.get(i).getStartTime().equals("")&&addFragment.list.get(i).getEndTime().equals(""))){
						ToastUtil.showToast(getApplicationContext(), "请输入完整的教学时间");
						return;
					}
				}
			} 
			// Reached only when every check passed, because the failing checks leave through break
			// or return without starting a task.
			startTask(1,R.string.loading);
		default:
			break;
		}
	}

	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity responseEntity) {
		CoachCourseTwoPointOneWebApi courseApi=new CoachCourseTwoPointOneWebApi();
		if (taskID==1) {
			CoachCourseTwopointoneRequestEntity coachCourseTwopointoneRequestEntity=new CoachCourseTwopointoneRequestEntity(getApplicationContext());
			coachCourseTwopointoneRequestEntity.setContent(course_content.getText().toString());
			coachCourseTwopointoneRequestEntity.setCoachId(person.getCoachID());
			coachCourseTwopointoneRequestEntity.setSetTime(setDates);
			// Slot choice follows the list size. With size 2, only row 0 is sent, as morning. With
			// size 3 and an empty last row, rows 0 and 1 are sent as morning and afternoon. In
			// every other case rows 0, 1 and 2 are sent as morning, afternoon and night, and rows
			// past index 2 are not read.
			if(addFragment.list.size()==2){
				addMorningTime(coachCourseTwopointoneRequestEntity);
			}else if(addFragment.list.size()==3&&!lastIndexHasValue){
				addMorningTime(coachCourseTwopointoneRequestEntity);
				addAfternoonTime(coachCourseTwopointoneRequestEntity);
			}else{
				addMorningTime(coachCourseTwopointoneRequestEntity);
				addAfternoonTime(coachCourseTwopointoneRequestEntity);
				addNightTime(coachCourseTwopointoneRequestEntity);
			}
			responseEntity=courseApi.settingCourse(coachCourseTwopointoneRequestEntity);
		}
		return super.runTask(taskID, responseEntity);
	}
	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity responseEntity) {
		if (taskID==1) {
			// Success only shows a toast; the page stays open.
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(getApplicationContext(), "设置课程成功");
			}
		}
		super.notifyTaskCompleted(taskID, responseEntity);
	}
	/**
	 * 上午时间段
	 * @param coachCourseTwopointoneRequestEntity
	 */
	private void addMorningTime(
			CoachCourseTwopointoneRequestEntity coachCourseTwopointoneRequestEntity) {
		// Row 0 maps to the morning slot. addAfternoonTime and addNightTime read rows 1 and 2 the
		// same way, so they are only called when those rows exist.
		coachCourseTwopointoneRequestEntity.setMorningStartTime(addFragment.list.get(0).getStartTime());
		coachCourseTwopointoneRequestEntity.setMorningEndTime(addFragment.list.get(0).getEndTime());
	}
	/**
	 * 下午时间段
	 * @param coachCourseTwopointoneRequestEntity
	 */
	private void addAfternoonTime(
			CoachCourseTwopointoneRequestEntity coachCourseTwopointoneRequestEntity) {

		coachCourseTwopointoneRequestEntity.setAfternoonStartTime(addFragment.list.get(1).getStartTime());
		coachCourseTwopointoneRequestEntity.setAfternoonEndTime(addFragment.list.get(1).getEndTime());
		
	}
	/**
	 * 晚上
	 * @param coachCourseTwopointoneRequestEntity2
	 */
	private void addNightTime(
			CoachCourseTwopointoneRequestEntity coachCourseTwopointoneRequestEntity2) {
		coachCourseTwopointoneRequestEntity2.setNightStartTime(addFragment.list.get(2).getStartTime());
		coachCourseTwopointoneRequestEntity2.setNightEndTime(addFragment.list.get(2).getEndTime());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. Only result 100 with a non-null
		// intent updates the dates; otherwise the previous selection stays.
		switch(resultCode){
			case 100:
				if(data!=null){
					setDates=data.getStringArrayExtra("CoachSetDateList");
					if(setDates.length>0){
						isSettingDate=true;
					}else{
						isSettingDate=false;
					}
				}
				break;
			}
	}
}
