/*
 * Shows one course's title and content, taken from the CoachCourseEntity that
 * CoachMainPageActivity passes under "content". The back button closes the screen.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CoachCourseEntity;

import java.util.ArrayList;
import java.util.List;

public class CoachTutorialDetailActivity extends BaseActivity {
	private ListView mListView;
	private TextView tutorial_title, tutorial_content;
	private List mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist when BaseActivity's onCreate
		// runs.
		setContentView(R.layout.activity_coach_toturial_details);
		super.onCreate(savedInstanceState);
		tutorial_title = (TextView) findViewById(R.id.tutorial_title);
		tutorial_content = (TextView) findViewById(R.id.tutorial_content);
		getTitleActionBar().setAppTopTitle("教程内容");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,R.drawable.title_btn_selector,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Expects extras holding a CoachCourseEntity under "content". Missing extras or another
		// type make this line throw.
		CoachCourseEntity coachCourseEntity = (CoachCourseEntity) this.getIntent().getExtras().get("content");
		tutorial_title.setText(coachCourseEntity.getTitle());
		tutorial_content.setText(coachCourseEntity.getContent());
		mList = new ArrayList();
		int size = coachCourseEntity.getCoverImages().size();
		for(int i = 0;i<size;i++){
		}
	}
}
