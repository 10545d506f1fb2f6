/*
 * Shows a profile form (age, sport years, height, weight, ideal weight, weekly sport hours, a sex
 * checkbox and picked favourite sports), turns it into a local score, sends that score to a web
 * API and shows the returned conclusion. init seeds the form from the application's user profile
 * and onCreate starts task 1 at once: runTask computes scoreCount and stores the response, and
 * notifyTaskCompleted reads it. Focusing a field builds a HealthIndexView whose plus/minus button
 * ids route back into onClick, which edits the shared int fields. isText decides whether the
 * settlement button recalculates or opens the tips page; every edit sets it true and only a
 * successful response sets it false.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.GridViewAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.HealthIndexRequestEntity;
import com.cydatix.hzty.entity.response.HealthIndexEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.fragment.LoveSportFragment;
import com.cydatix.hzty.view.HealthIndexView;
import com.cydatix.hzty.view.ScoreView;
import com.cydatix.hzty.webapi.HealthIndexWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动指数
 */
public class HealthIndexActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Checked when the profile's sex value is 1; a checked box selects the 105 offset in the score
	 * formula, an unchecked one the 107 offset.
	 */
	private CheckBox user_sex;
	private TextView userAge, usersportAge, userhight, userweight, useriderweight,
			usersporttime, title, settlement, settlement_prompt,toSportTv;
	private LinearLayout settlementline, sportLl;
	/**
	 * Working copies of the profile values; runTask scores from these, not from the text views, so
	 * every edit has to update both.
	 */
	private int user_age, user_sporttime, user_hight, user_weight,
			user_iderweight, users_portage;
	private PersonEntity userView;
	private HealthIndexEntity healthIndexEntity;
	private int scoreCount;
	private ResponseEntity responseEntity;
	private ScoreView scoreView;
	/**
	 * Stepper helper for the most recently focused field; null until the first focus change and
	 * replaced on each one.
	 */
	private HealthIndexView view;
	/**
	 * True while the shown result is stale, so the settlement button recalculates; false only
	 * after a successful response, when healthIndexEntity is set and the button opens the tips
	 * page.
	 */
	private boolean isText = true;
	private LoveSportFragment loveSportFragment;
	private GridView gridView;
	/**
	 * Favourite sports picked on the selection screen; each one adds a point to the score, plus 10
	 * once if any are picked.
	 */
	private List<SportsTypeEntity> typeEntities;
	private GridViewAdapter gridViewAdapter;
	private ScrollView scroreView;
	/**
	 * Created with the activity on the main thread, so posted runnables run there after the
	 * current event has been handled.
	 */
	private Handler handler = new Handler() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthindex);
		userView = ((MyApplication) getApplication()).getUserView();

		getTitleActionBar().setAppTopTitle("运动指数");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// init has to run before startTask(1), because runTask reads the checkbox and the int
		// fields that init fills.
		init();
		startTask(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code; only result code 100 is handled, and
		// the picked list is read from the "selcetSport" extra.
		switch (resultCode) {
		case 100:
			if (data != null) {
				toSportTv.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				typeEntities = (List<SportsTypeEntity>) data
						.getSerializableExtra("selcetSport");
				// The adapter is handed the new list, since typeEntities now refers to a different
				// object than the one given to it in init.
				gridViewAdapter.setList(typeEntities);
				gridViewAdapter.notifyDataSetChanged();
				// A changed sport list makes the shown score stale, so the settlement button goes
				// back to recalculating.
				isText = true;
				settlement.setText("测试一下");
				settlement_prompt.setVisibility(View.GONE);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void init() {
		scoreView = (ScoreView) findViewById(R.id.score_score);
		title = (TextView) findViewById(R.id.title_content);
		user_sex = (CheckBox) findViewById(R.id.user_sex);
		userAge = (TextView) findViewById(R.id.user_age);
		usersportAge = (TextView) findViewById(R.id.user_sportage);
		userhight = (TextView) findViewById(R.id.user_hight);
		userweight = (TextView) findViewById(R.id.user_weight);
		useriderweight = (TextView) findViewById(R.id.user_iderweight);
		usersporttime = (TextView) findViewById(R.id.user_sporttime);
		settlement = (TextView) findViewById(R.id.settlement);
		settlementline = (LinearLayout) findViewById(R.id.settlementline);
		settlement_prompt = (TextView) findViewById(R.id.settlement_prompt);
		sportLl = (LinearLayout) findViewById(R.id.ll_lovesport);
		gridView = (GridView) findViewById(R.id.gv_sport);
		scroreView = (ScrollView) findViewById(R.id.sc_scrore);
		toSportTv = (TextView) findViewById(R.id.tv_tosport);

		// Starts empty so the adapter and runTask's size check work before any sport is picked.
		typeEntities = new ArrayList<SportsTypeEntity>();
		gridViewAdapter = new GridViewAdapter(HealthIndexActivity.this,
				typeEntities);
		gridView.setAdapter(gridViewAdapter);
		
		toSportTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HealthIndexActivity.this, SelectLoveSportActivity.class);
				// the sports picked so far come back marked
				ArrayList<Integer> loadSports = new ArrayList<Integer>();
				for (SportsTypeEntity type : typeEntities) {
					// Ids are narrowed to int to fit the integer ArrayList extra.
					loadSports.add((int) type.getId());
				}
				intent.putIntegerArrayListExtra("loadSports", loadSports);
				startActivityForResult(intent, 100); 
			}
		});

		settlementline.setOnClickListener(this);
		user_sex.setOnClickListener(this);
		if (userView.getSex() == 1) {
			user_sex.setChecked(true);
		} else {
			user_sex.setChecked(false);
		}
		user_age = userView.getAge();
		users_portage = userView.getSportsAge();
		user_hight = userView.getHeight();
		user_weight = userView.getWeight();
		user_iderweight = userView.getIdealWeight();
		user_sporttime = userView.getWeekSportTime();
		// fall back to defaults for missing or implausible profile values
		if (user_age < 10) {
			// Example: a stored age of 0 shows as 20 岁 and is scored as 20.
			user_age = 20;
		}
		if (users_portage == 0) {
			users_portage = 5;
		}
		if (user_hight < 100) {
			user_hight = 175;
		}
		if (user_weight < 30) {
			user_weight = 70;
		}
		if (user_iderweight < 30) {
			user_iderweight = 70;
		}
		if (user_sporttime == 0) {
			user_sporttime = 6;
		}
		userAge.setText(user_age + "岁");
		usersportAge.setText(users_portage + " 年");
		userhight.setText(user_hight + " cm ");
		userweight.setText(user_weight + "kg");
		useriderweight.setText(user_iderweight + "kg");
		usersporttime.setText(user_sporttime + "小时");

		// Focus, not a click, opens the stepper for each field; see onFocusChange.
		userAge.setOnFocusChangeListener(this);
		usersportAge.setOnFocusChangeListener(this);
		userhight.setOnFocusChangeListener(this);
		userweight.setOnFocusChangeListener(this);
		useriderweight.setOnFocusChangeListener(this);
		usersporttime.setOnFocusChangeListener(this);

	}

	@Override
	protected int runTask(int taskId) {
		if (taskId == 1) {
			double sexhight = 0.0;
			scoreCount = 0;
			// relative deviation of the weight from the standard weight (height - 105 / 107)
			if (user_sex.isChecked()) {
				// Example: checked, 175 cm and 70 kg give |175-105-70|/70 = 0, so the base is 60;
				// unchecked, the same figures give 2/68 ≈ 0.029, also 60.
				sexhight = (Math.abs(user_hight - 105 - user_weight)) / (double) (user_hight - 105);
			} else {
				sexhight = (Math.abs((double) (user_hight - 107 - user_weight))) / (double) (user_hight - 107);
			}
			System.out.println("sexhight===  " + sexhight);
			// The bands are checked in order and a later match overwrites an earlier one: 0.23
			// first gets 30 from the >= 0.21 check and then 35, 0.4 gets 30 and then 20, and
			// exactly 0.21 stays at 30.
			if (sexhight <= 0.05 ) {
				scoreCount = 60;
			}
			if (sexhight > 0.05 && sexhight <= 0.1) {
				scoreCount = 55;
			}
			if (sexhight <= 0.15 && sexhight > 0.1) {
				scoreCount = 45;
			}
			if (sexhight < 0.21 && sexhight > 0.15) {
				scoreCount = 40;
			}
			if (sexhight < 0.2 && sexhight > 0.16) {
				scoreCount = 40;
			}
			if (sexhight >= 0.21) {
				scoreCount = 30;
			}
			if (sexhight < 0.25 && sexhight > 0.21) {
				scoreCount = 35;
			}
			if (sexhight < 0.3 && sexhight > 0.26) {
				scoreCount = 30;
			}
			if (sexhight > 0.3) {
				scoreCount = 20;
			}
			// Weekly sport hours add 0 to 20 in steps of 5; the default of 6 hours adds 15.
			if (user_sporttime <= 1) {
				scoreCount = scoreCount + 0;
			}
			if (user_sporttime > 1 && user_sporttime <= 2) {
				scoreCount = scoreCount + 5;
			}
			if (user_sporttime > 2 && user_sporttime <= 4) {
				scoreCount = scoreCount + 10;
			}
			if (user_sporttime > 4 && user_sporttime <= 6) {
				scoreCount = scoreCount + 15;
			}
			if (user_sporttime > 6) {
				scoreCount = scoreCount + 20;
			}
			// Example: three picked sports add 10 + 3 = 13.
			if (typeEntities != null && typeEntities.size() > 0) {
				scoreCount = scoreCount + 10;
					scoreCount = scoreCount + typeEntities.size();
			}
			// Sport years add 0 to 5; the default of 5 years adds 3, so the default profile of 175
			// cm and 70 kg with no sports scores 60 + 15 + 3 = 78.
			if (users_portage == 0) {
				scoreCount = scoreCount + 0;
			}
			if (users_portage >= 1 && users_portage <= 2) {
				scoreCount = scoreCount + 1;
			}
			if (users_portage > 2 && users_portage <= 4) {
				scoreCount = scoreCount + 2;
			}
			if (users_portage > 4 && users_portage <= 6) {
				scoreCount = scoreCount + 3;
			}
			if (users_portage > 6 && users_portage <= 8) {
				scoreCount = scoreCount + 4;
			}
			if (users_portage > 8) {
				scoreCount = scoreCount + 5;
			}
			// The request carries only the score; the response is kept in responseEntity for
			// notifyTaskCompleted to read.
			HealthIndexWebApi healthIndexWebApi = new HealthIndexWebApi();
			HealthIndexRequestEntity request = new HealthIndexRequestEntity(
					getApplicationContext());
			request.setHealthIndex(scoreCount);
			responseEntity = healthIndexWebApi.getHealthIndex(request);
			return 1;
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		// responseEntity is the one stored by runTask; on success isText is cleared and the
		// conclusion and scoreCount are shown, so the settlement button now opens the tips page.
		if (responseEntity.getSuccess()) {
			isText = false;
			healthIndexEntity = responseEntity
					.getData(HealthIndexEntity.class);
			title.setText(healthIndexEntity.getConclusion());
			settlement.setText("运动小贴士");
			scoreView.setProgress(scoreCount);
		} else {
			// Return code 2 shows the response data in a dialog and 998 leads to re-login; any
			// other failure code leaves the screen as it is.
			if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The addN/reduceN ids are the stepper buttons handed to HealthIndexView in onFocusChange,
		// which passes this activity as their listener.
		switch (v.getId()) {
		case R.id.user_sex:
			isText = true;
			settlement.setText("测试一下");
			settlement_prompt.setVisibility(View.GONE);

			break;
		// Increments have no upper bound, while decrements stop at 0.
		case R.id.add1:
			isText = true;
			user_age++;
			userAge.setText(user_age + " 岁");
			setSettlement(user_age);
			break;
		case R.id.reduce1:
			isText = true;
			if (user_age != 0) {
				user_age = user_age - 1;
			}
			userAge.setText(user_age + " 岁");
			setSettlement(user_age);
			break;

		case R.id.add2:
			isText = true;
			users_portage++;
			usersportAge.setText(users_portage + " 年");
			setSettlement(users_portage);
			break;
		case R.id.reduce2:
			isText = true;
			if (users_portage != 0) {
				users_portage = users_portage - 1;
			}
			usersportAge.setText(users_portage + " 年");
			setSettlement(users_portage);
			break;
		case R.id.add3:
			isText = true;
			user_hight++;
			userhight.setText(user_hight + " cm");
			setSettlement(user_hight);
			break;
		case R.id.reduce3:
			isText = true;
			if (user_hight != 0) {
				user_hight = user_hight - 1;
			}
			userhight.setText(user_hight + " cm");
			setSettlement(user_hight);
			break;
		case R.id.add4:
			isText = true;
			user_weight++;
			userweight.setText(user_weight + " kg");
			setSettlement(user_weight);
			break;
		case R.id.reduce4:
			isText = true;
			if (user_weight != 0) {
				user_weight = user_weight - 1;
			}
			userweight.setText(user_weight + " kg");
			setSettlement(user_weight);
			break;
		case R.id.add5:
			isText = true;
			user_iderweight++;
			useriderweight.setText(user_iderweight + " kg");
			setSettlement(user_iderweight);
			break;
		case R.id.reduce5:
			isText = true;
			if (user_iderweight != 0) {
				user_iderweight = user_iderweight - 1;
			}
			useriderweight.setText(user_iderweight + " kg");
			setSettlement(user_iderweight);
			break;
		case R.id.add6:
			isText = true;
			user_sporttime++;
			usersporttime.setText(user_sporttime + " 小时");
			setSettlement(user_sporttime);
			break;
		case R.id.reduce6:
			isText = true;
			if (user_sporttime != 0) {
				user_sporttime = user_sporttime - 1;
			}
			usersporttime.setText(user_sporttime + " 小时");
			setSettlement(user_sporttime);
			break;
		case R.id.settlementline:
			// When the result is stale, recompute and post the scroll, so it runs after this click
			// returns and the view jumps back to the top.
			if (isText) {
				startTask(1, R.string.loading);
				handler.post(new Runnable() {

					@Override
					public void run() {
						scroreView.fullScroll(ScrollView.FOCUS_UP); 
					}
				});
				
			} else {
				// Only reached after a successful response, so healthIndexEntity is set; the tips
				// page gets its path, the result id, the score and tag 5.
				Intent intent = new Intent(getApplicationContext(),
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("webPath", healthIndexEntity.getSportTipsPath());
				bundle.putLong("id", healthIndexEntity.getId());
				bundle.putInt("scoreCount",scoreCount);
				bundle.putInt("tag", 5);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called after each stepper change with that field's new value, whatever the field; it marks
	 * the result stale, hides the prompt and pushes the value into the current stepper view, which
	 * the clicked button belongs to.
	 */
	public void setSettlement(int user_sporttime) {
		settlement.setText("测试一下");
		settlement_prompt.setVisibility(View.GONE);
		view.setInputText(user_sporttime);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each focus change builds a fresh HealthIndexView from the field's current value and its
		// row ids, then shows it on gaining focus and hides it on losing focus.
		switch (v.getId()) {
		case R.id.user_age:
			view = new HealthIndexView(HealthIndexActivity.this, user_age,
					R.id.add1, R.id.reduce1, R.id.user_edit1, R.id.line1, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		case R.id.user_sportage:
			// Only this case hides the previous stepper before replacing it.
			if (view != null) {
				view.setLayoutGong();
			}
			view = new HealthIndexView(HealthIndexActivity.this, users_portage,
					R.id.add2, R.id.reduce2, R.id.user_edit2, R.id.line2, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		case R.id.user_hight:
			view = new HealthIndexView(HealthIndexActivity.this, user_hight,
					R.id.add3, R.id.reduce3, R.id.user_edit3, R.id.line3, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		case R.id.user_weight:
			view = new HealthIndexView(HealthIndexActivity.this, user_weight,
					R.id.add4, R.id.reduce4, R.id.user_edit4, R.id.line4, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		case R.id.user_iderweight:
			view = new HealthIndexView(HealthIndexActivity.this,
					user_iderweight, R.id.add5, R.id.reduce5, R.id.user_edit5,
					R.id.line5, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		case R.id.user_sporttime:
			view = new HealthIndexView(HealthIndexActivity.this,
					user_sporttime, R.id.add6, R.id.reduce6, R.id.user_edit6,
					R.id.line6, this);
			if (hasFocus) {
				view.setLayoutVISIBLE();
			} else {
				view.setLayoutGong();
			}
			break;
		}
		// hideIM runs on every focus change, whichever field it is for.
		hideIM(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself hide the current stepper; the event still goes on
		// to the base handling.
		if (view != null) {
			view.setLayoutGong();
		}
		return super.onTouchEvent(event);
	}
}
