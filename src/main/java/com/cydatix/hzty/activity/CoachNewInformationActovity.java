/*
 * Shows the logged-in coach's base profile: bank card, name, age, coach type, sports, phone,
 * teaching areas and hourly rate. onCreate sets up the title bar and starts task 1. runTask
 * fetches the profile by the coach id of the current user. notifyTaskCompleted writes the result
 * into the text views looked up in onCreate. The right title button opens CoachApply1NewActivity
 * in edit mode.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.BankCardEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.CoachTeachingAreaEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;

public class CoachNewInformationActovity extends BaseActivity{
	private TextView coach_info_creditcard;
	private TextView coach_info_name;
	private TextView coach_info_age;
	private TextView coach_info_coach_type;
	private TextView coach_info_sport_type;
	private TextView coach_info_phone;
	private TextView coach_info_salary;
	private TextView coach_info_area;
	
	/**
	 * Profile from the last successful response.
	 */
	private CoachDetailsEntity detail;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_info_new);
		getTitleActionBar().getAppTopTitle().setText("教练信息");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// Opens the application screen with "changeCoachMsg" set to true, so the same screen is
		// reused for editing.
		getTitleActionBar().setAppTitleRightButton1("修改", R.drawable.title_btn_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Intent intent=new Intent();
            			intent.setClass(getApplicationContext(), CoachApply1NewActivity.class);
            			intent.putExtra("changeCoachMsg", true);
            			startActivity(intent);
                    }
                });
		
		// Task id 1 is the one handled in runTask and notifyTaskCompleted. The loading string
		// resource goes to the base class.
		startTask(1,R.string.loading);
		coach_info_creditcard=(TextView)findViewById(R.id.coach_info_creditcard);
		coach_info_name=(TextView)findViewById(R.id.coach_info_name);
		coach_info_age=(TextView)findViewById(R.id.coach_info_age);
		coach_info_coach_type=(TextView)findViewById(R.id.coach_info_coach_type);
		coach_info_sport_type=(TextView)findViewById(R.id.coach_info_sport_type);
		coach_info_phone=(TextView)findViewById(R.id.coach_info_phone);
		coach_info_area=(TextView)findViewById(R.id.coach_info_area);
		coach_info_salary=(TextView)findViewById(R.id.coach_info_salary);

	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachTwoPointOneWebApi coachApi=new CoachTwoPointOneWebApi();
		PersonEntity person=getMyApplication().getUserView();
		switch(taskId){
		
		case 1:
			CommonIDRequestEntity req=new CommonIDRequestEntity(getApplicationContext());
			req.setId(person.getCoachID());
			resp=coachApi.getCoachBaseInfo(req);
			break;
		
		}
		return super.runTask(taskId, resp);
	}
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		
		switch(taskId){
		case 1:
			// On failure nothing is written, and the views keep their layout text.
			if(resp.getSuccess()){
				detail=resp.getData(CoachDetailsEntity.class);
				// Only the first bank card is shown, as three lines: bank, account name and
				// number.
				if(detail.getBankCards()!=null&&detail.getBankCards().size()>0){
					BankCardEntity bankcard=detail.getBankCards().get(0);
					coach_info_creditcard.setText("开户行        "+bankcard.getBank()+"\n户    名        "+bankcard.getName()+"\n帐    号        "+bankcard.getNumber());
				}
				
				coach_info_name.setText(detail.getRealName());
				coach_info_age.setText(detail.getAge()+"");
				// Only "AMATEUR" maps to the amateur label; any other type shows the professional
				// label.
				if(detail.getCoachType().equals("AMATEUR")){
					coach_info_coach_type.setText("业余");
				}else{
					coach_info_coach_type.setText("专业");
				}
				// Sport names are joined with no separator. The same buffer is reused below for
				// the areas.
				StringBuffer sport=new StringBuffer();
				for(int i=0;i<detail.getSports().size();i++){
					sport.append(detail.getSports().get(i).getName());
				}
				coach_info_sport_type.setText(sport.toString());
				coach_info_phone.setText(detail.getTelephone());
				if(detail.getTeachingAreas()!=null){
					// Emptied before reuse. Each area is province, city and county run together,
					// with a newline between areas but none after the last. For example, two areas
					// give "P1C1X1\nP2C2X2".
					sport.delete(0, sport.length());
					for(int i=0;i<detail.getTeachingAreas().size();i++){
						CoachTeachingAreaEntity teachingArea=detail.getTeachingAreas().get(i);
						if(i!=detail.getTeachingAreas().size()-1){
							sport.append(teachingArea.getProvince()).append(teachingArea.getCity()).append(teachingArea.getCounty()+"\n");
						}else{
							sport.append(teachingArea.getProvince()).append(teachingArea.getCity()).append(teachingArea.getCounty());
						}
					}
					coach_info_area.setText(sport.toString());
				}
				coach_info_salary.setText(detail.getHourly()+"");
			}
			break;
		}
		
		
		// The base class is notified after the views are filled.
		super.notifyTaskCompleted(taskId, resp);
	}
	
	
}
