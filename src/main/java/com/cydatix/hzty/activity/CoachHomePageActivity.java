/*
 * Shows either the user's followed-coach state or a single coach's home page, depending on which
 * intent extras ("checkCoach"/"needReflash", "coachInfo", "myCoachInfo", "personEntity") started
 * it. onCreate builds a header view for the list and queues numbered tasks through startTask.
 * runTask performs the web call for each id and stores the reply in the shared responseEntity
 * field, and notifyTaskCompleted reads that field to toggle layout visibility and fill views. Task
 * 1 loads followed coaches, 2 follows, 4 fills the header from personEntity, 5 unfollows and 6
 * loads courses into page_course. The bottom buttons decide where to go by their current label,
 * which onCreate and the tasks rewrite.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CoachIndexAdapetr;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.CourseListRequestEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.CoachListFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.view.TitleActionBar;
import com.cydatix.hzty.webapi.CoachCourseWebApi;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.cydatix.hzty.xllist.XListView;
import com.cydatix.hzty.xllist.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class CoachHomePageActivity extends BaseActivity implements
		IXListViewListener, OnItemClickListener, OnClickListener {
	private XListView xListView;
	private View mHeaderView;
	private RelativeLayout layout_mycoach;
	private CircleImageView coachHead;
	private ImageView coach_type;
	private ImageView coach_sex;
	private LinearLayout linecoach_fans;
	private CoachIndexAdapetr coachIndexAdapetr;
	private LayoutInflater mInflater;
	private TextView comments;
	private TextView consultation;
	private LinearLayout layout_coachlist_coach;
	private LinearLayout layout_coachlist_coachpage;
	private LinearLayout layout_coach_bottom;
	private TextView coach_name;
	private TextView coach_tel;
	private TextView coach_fans;
	private TextView coach_data;
	private TextView coach_guanzhu;
	private RelativeLayout coach_line;
	private ImageFetcher mImageFetcher;

	/**
	 * Rebuilt each time task 1 runs, first empty for the request and then replaced by the reply's
	 * page data.
	 */
	private Page<PersonEntity> page;// 我的教练分页
	/**
	 * Created in onCreate only for the "coachInfo" and "myCoachInfo" modes, otherwise null until
	 * task 6 succeeds; tasks 2 and 4 check for null before reading it.
	 */
	private Page<CoachCourseEntity> page_course;// 教程对象

	/**
	 * Set from whichever of the three coach extras onCreate handles last; tasks 2, 5 and 6 and
	 * several clicks dereference its coach entity.
	 */
	private PersonEntity personEntity;// 临时对象。用来传数据。

	/**
	 * Written by runTask and read by notifyTaskCompleted, so each completion handler sees whatever
	 * the most recent runTask stored.
	 */
	private ResponseEntity responseEntity;// 响应对象

	/**
	 * Computed only inside task 4 when the "personEntity" extra is present; in the other modes it
	 * stays false.
	 */
	private boolean alreadyMyCoach;// 是否已关注该教练
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachpagehome);
		getTitleActionBar().setAppTopTitle("我的教练");
		// For the coach page modes the back button returns RESULT_OK with "needReflash" set, so
		// the caller can reload its list.
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getIntent().hasExtra("myCoachInfo")
								|| getIntent().hasExtra("coachInfo")) {
							Intent refreshIntent = new Intent(
									CoachHomePageActivity.this,
									CoachHomePageActivity.class);
							refreshIntent.putExtra("needReflash", true);
							setResult(RESULT_OK, refreshIntent);
						}
						CoachHomePageActivity.this.finish();
					}
				});
		mInflater = LayoutInflater.from(getApplicationContext());
		// The header is inflated without a parent and added to the list below, which places it
		// above every course row.
		mHeaderView = mInflater.inflate(R.layout.coach_pagehome_index, null);
		mHeaderView.setClickable(false);
		coachHead = (CircleImageView) mHeaderView.findViewById(R.id.frend_head);
		coach_name = (TextView) mHeaderView.findViewById(R.id.coach_name);
		coach_tel = (TextView) mHeaderView.findViewById(R.id.coach_tel);
		coach_fans = (TextView) mHeaderView.findViewById(R.id.coach_fans);
		coach_data = (TextView) mHeaderView.findViewById(R.id.coach_data);
		coach_type = (ImageView) mHeaderView
				.findViewById(R.id.sport_type_incoachinfo);
		coach_sex = (ImageView) mHeaderView.findViewById(R.id.coach_sex);
		linecoach_fans = (LinearLayout) mHeaderView
				.findViewById(R.id.line_coach_fans);

		coach_data.setOnClickListener(this);
		linecoach_fans.setOnClickListener(this);

		layout_coachlist_coach = (LinearLayout) findViewById(R.id.layout_coachlist_coach);
		layout_coachlist_coachpage = (LinearLayout) findViewById(R.id.layout_coachlist_coachpage);
		layout_coach_bottom = (LinearLayout) findViewById(R.id.layout_mycoach_bottom);

		layout_mycoach = (RelativeLayout) findViewById(R.id.mycoach);
		comments = (TextView) findViewById(R.id.btn_comments);
		consultation = (TextView) findViewById(R.id.btn_consultation);
		comments.setOnClickListener(this);
		consultation.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.lListView);
		coach_guanzhu = (TextView) findViewById(R.id.coach_guanzhu);
		coach_line = (RelativeLayout) findViewById(R.id.coach_line);
		coach_guanzhu.setOnClickListener(this);

		// The adapter starts with no data; updateALLData and clearDate later fill or empty it.
		coachIndexAdapetr = new CoachIndexAdapetr(getApplicationContext(), null);
		xListView.addHeaderView(mHeaderView);
		mImageFetcher = new ImageFetcher(this, null);
		xListView.setAdapter(coachIndexAdapetr);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// Default state is the coach-list panel with the bottom bar; the coach page panel,
		// followed-coach container and follow bar start hidden.
		layout_coachlist_coach.setVisibility(View.VISIBLE);
		layout_coachlist_coachpage.setVisibility(View.GONE);
		layout_mycoach.setVisibility(View.GONE);
		layout_coach_bottom.setVisibility(View.VISIBLE);
		xListView.getmFooterView().setVisibility(View.GONE);
		coach_line.setVisibility(View.GONE);

		// These labels double as mode flags: onClick compares the button text to choose the target
		// screen.
		consultation.setText("找教练");
		comments.setText("教练申请");

		coach_data.setText("教练资料");

		// An empty page here lets task 4 call updateALLData safely if it completes before task 6
		// has stored real courses.
		if (getIntent().hasExtra("coachInfo")
				|| getIntent().hasExtra("myCoachInfo")) {
			page_course = new Page<CoachCourseEntity>();
		}
		// Only these two extras trigger loading the followed-coach list.
		if (getIntent().hasExtra("checkCoach")
				|| getIntent().hasExtra("needReflash")) {
			startTask(1);
		}

		// Viewing a coach the user does not follow yet: the list header stays hidden until a
		// follow succeeds.
		if (getIntent().hasExtra("coachInfo")) {
			personEntity = (PersonEntity) getIntent().getExtras().get(
					"coachInfo");
			startTask(4);// 页面初始化
			xListView.getmHeaderView().setVisibility(View.GONE);
		}
		// Viewing a followed coach: labels switch to consult and comment, and the title bar gains
		// an unfollow button that runs task 5.
		if (getIntent().hasExtra("myCoachInfo")) {
			consultation.setText("咨询");
			comments.setText("点评");
			personEntity = (PersonEntity) getIntent().getExtras().get(
					"myCoachInfo");
			layout_coach_bottom.setVisibility(View.VISIBLE);
			layout_coachlist_coach.setVisibility(View.GONE);
			layout_coachlist_coachpage.setVisibility(View.VISIBLE);
			xListView.getmHeaderView().setVisibility(View.VISIBLE);
			startTask(4);// 页面初始化
			getTitleActionBar().setAppTitleRightButton1("取消关注", 0, new OnClickListener() {

				@Override
				public void onClick(View v) {
					startTask(5);// 取消关注
				}
			});
		}

		// For a plain person entry, task 4 first asks the server whether this coach is already
		// followed.
		if (getIntent().hasExtra("personEntity")) {
			personEntity = (PersonEntity) getIntent().getExtras().get(
					"personEntity");
			startTask(4);// 页面初始化
		}
		// Courses are requested after the header task is queued; task 6 decides by extra whether
		// to show them.
		if (getIntent().hasExtra("coachInfo")
				|| getIntent().hasExtra("myCoachInfo")) {
			startTask(6);// 获取教程
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning activity reloads the followed-coach list, whatever the request or result
		// code.
		super.onActivityResult(requestCode, resultCode, data);
		startTask(1);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, CoachTutorialDetailActivity.class);
		// Two rows sit above the first course, one of them the header added in onCreate, so
		// position 2 maps to course 0.
		CoachCourseEntity coachCourseEntity = coachIndexAdapetr
				.getItem(position - 2);
		intent.putExtra("content", coachCourseEntity);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Ids 1, 2 and 4 return their own id; ids 3, 5 and 6 fall through to the base class's return
	 * value.
	 */
	@Override
	protected int runTask(int taskId) {
		CoachWebApi coachWebApi = new CoachWebApi();
		CoachCourseWebApi coachCourseWebApi = new CoachCourseWebApi();
		if (taskId == 1) {// 加载我的教练列表
			// A fresh page makes the request ask for the default first page and page size.
			page = new Page<PersonEntity>();
			CommonPageRequestEntity commonPageRequestEntity = new CommonPageRequestEntity(
					getApplicationContext());
			commonPageRequestEntity.setNumPerPage(page.getNumPerPage());
			commonPageRequestEntity.setPageNum(page.getPageNum());
			responseEntity = coachWebApi.myCoach(commonPageRequestEntity);//判断我的教练列表里是否有数据
			return 1;
		} else if (taskId == 2) {// 关注教练
			CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(
					getApplicationContext());
			// Needs personEntity with a coach entity; follow and unfollow both send only the coach
			// id.
			requestEntity.setId(personEntity.getCoachEntity().getId());
			responseEntity = coachWebApi.attention(requestEntity);
			return 2;
		} else if (taskId == 3) {

		} else if (taskId == 4) {
			// 页面初始化在主线程完成
			if (getIntent().hasExtra("personEntity")) {
				// The membership check makes its own network request inside this task.
				alreadyMyCoach = checkAlreadyBeenMyCoach();
			}
			return 4;
		} else if (taskId == 5) {// 取消关注
			CommonIDRequestEntity commonIDRequestEntity = new CommonIDRequestEntity(
					getApplicationContext());
			commonIDRequestEntity.setId(personEntity.getCoachEntity().getId());
			responseEntity = coachWebApi.cancelAttention(commonIDRequestEntity);
		} else if (taskId == 6) {// 获取教程
			CourseListRequestEntity courseListRequestEntity = new CourseListRequestEntity(
					getApplicationContext());
			courseListRequestEntity.setId(personEntity.getCoachEntity().getId());
			// Asks for courses with status 1 only.
			courseListRequestEntity.setStatus(1);
			responseEntity = coachCourseWebApi
					.myCourse(courseListRequestEntity);
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			// On success the coach page panel is hidden; a non-empty list loads the followed-coach
			// fragment into the mycoach container, an empty one shows the coach-list prompt
			// instead.
			if (responseEntity.getSuccess()) {
				layout_coachlist_coachpage.setVisibility(View.GONE);
				layout_coach_bottom.setVisibility(View.VISIBLE);
				coach_line.setVisibility(View.GONE);
				page = responseEntity.getPageData(PersonEntity.class);
				if (page.getResult().size() > 0) {// 已有我的教练
					layout_mycoach.setVisibility(View.VISIBLE);
					layout_coachlist_coach.setVisibility(View.GONE);
					CoachListFragment coachListFragment = CoachListFragment
							.newInstance(CoachListFragment.TAG_MY_COACH);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.mycoach, coachListFragment)
							.commit();

				} else {
					layout_coachlist_coach.setVisibility(View.VISIBLE);
					layout_mycoach.setVisibility(View.GONE);
				}
			} else {// 返回码判断
				// Failure handling repeated in every task: code 2 shows a dialog with the reply
				// data, 998 forces a new login, and other codes show nothing.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 2) {
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(this,"关注成功");
				// The fan count is parsed back from the displayed text, which task 4 filled with a
				// number; for example "12" becomes "13".
				coach_fans.setText((Integer.parseInt(coach_fans.getText()
						.toString()) + 1) + "");//增加粉丝数量
				coach_line.setVisibility(View.GONE);
				layout_mycoach.setVisibility(View.GONE);
				layout_coachlist_coachpage.setVisibility(View.VISIBLE);
				layout_coachlist_coach.setVisibility(View.GONE);
				layout_coach_bottom.setVisibility(View.VISIBLE);
				consultation.setText("咨询");
				comments.setText("点评");
				// After following, any cached courses are shown and the header becomes visible.
				if (page_course != null) {
					coachIndexAdapetr.updateALLData(page_course.getResult());
				}
				xListView.getmHeaderView().setVisibility(View.VISIBLE);

				// The unfollow button is installed here as well, so it exists even when the page
				// opened without "myCoachInfo".
				getTitleActionBar().setAppTitleRightButton1("取消关注", 0,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								startTask(5);// 取消关注
							}
						});

			} else {
				// 返回码判断
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 3) {

		} else if (taskId == 4) {
			// 初始化页面

			getTitleActionBar().setAppTopTitle("教练主页");

			// Followed coach: show the bottom consult bar and cached courses; unfollowed coach:
			// show the follow bar and empty the course list.
			if (getIntent().hasExtra("myCoachInfo")
					|| (getIntent().hasExtra("personEntity") && alreadyMyCoach)) {
				coach_line.setVisibility(View.GONE);
				layout_coach_bottom.setVisibility(View.VISIBLE);
				if (page_course != null) {
					coachIndexAdapetr.updateALLData(page_course.getResult());
				}
			} else if (getIntent().hasExtra("coachInfo")
					|| (getIntent().hasExtra("personEntity") && !alreadyMyCoach)) {
				coach_line.setVisibility(View.VISIBLE);
				layout_coach_bottom.setVisibility(View.GONE);
				coachIndexAdapetr.clearDate();
			}

			layout_mycoach.setVisibility(View.GONE);
			layout_coachlist_coach.setVisibility(View.GONE);
			layout_coachlist_coachpage.setVisibility(View.VISIBLE);
			// With a head image the URL is the server path plus its original URL, with a
			// placeholder while loading; without one the default head follows sex, 1 giving the
			// boy image.
			if (personEntity.getHeadimg() != null) {
				mImageFetcher.display(FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl(),
						coachHead, R.drawable.icon_default_head_girl);// 头像
			} else {
				if (personEntity.getSex() == 1) {
					coachHead
							.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					coachHead
							.setImageResource(R.drawable.icon_default_head_girl);
				}
			}
			coach_name.setText(personEntity.getNickname());// 昵称
			// Appending "" turns the telephone value into text.
			coach_tel.setText(personEntity.getTelephone() + "");// 电话
			coach_fans.setText(personEntity.getCoachEntity().getFansCount()
					+ "");
			if (personEntity.getSex() == 1) {
				coach_sex.setBackgroundResource(R.drawable.icon_btn_boy);// 性别
			} else {
				coach_sex.setBackgroundResource(R.drawable.icon_btn_girl);
			}
			if (personEntity.getCoachEntity().getSporetypes() != null
					&& personEntity.getCoachEntity().getSporetypes().size() > 0) {
				// The sport icon is looked up by reflection as the drawable field "together_" plus
				// the first sport type's id, for example id 3 gives "together_3"; if no such field
				// exists the default together_other stays.
				int id = R.drawable.together_other;
				try {
					id = Integer.parseInt(R.drawable.class
							.getDeclaredField("together_"
									+ personEntity.getCoachEntity()
											.getSporetypes().get(0).getId())
							.get(null).toString());
				} catch (NoSuchFieldException e) {
					// 没有对应图标时使用默认图标
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
				}
				coach_type.setBackgroundResource(id);// 项目
			}

		} else if (taskId == 5) {// 取消关注
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(this,"取消关注成功");
				// Decrements the displayed fan count, for example "13" becomes "12".
				coach_fans.setText((Integer.parseInt(coach_fans.getText()
						.toString()) - 1) + "");
				// A new TitleActionBar on this window hides the unfollow button; the course list
				// and header are then hidden and the follow bar comes back.
				TitleActionBar tab = new TitleActionBar(getWindow());
				tab.setAppTitleRightButton1Gone();
				coachIndexAdapetr.clearDate();
				coach_line.setVisibility(View.VISIBLE);
				layout_mycoach.setVisibility(View.GONE);
				layout_coach_bottom.setVisibility(View.GONE);
				layout_coachlist_coachpage.setVisibility(View.VISIBLE);
				layout_coachlist_coach.setVisibility(View.GONE);
				xListView.getmHeaderView().setVisibility(View.GONE);
			} else {
				// 返回码判断
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 6) {// 获取教练教程
			if (responseEntity.getSuccess()) {
				// The courses are kept even when the list is cleared, so task 2 can show them
				// after a follow; with only "personEntity" they are stored but not displayed here.
				page_course = responseEntity.getPageData(CoachCourseEntity.class);

				if (getIntent().hasExtra("myCoachInfo")) {
					coachIndexAdapetr.updateALLData(page_course.getResult());
				} else if (getIntent().hasExtra("coachInfo")) {
					coachIndexAdapetr.clearDate();
				}

			} else {
				// 返回码判断
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The bundle stays empty, so merging it into the intents adds no extras.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.coach_guanzhu:// 关注
			startTask(2);
			break;
		case R.id.btn_comments:// 教练申请或点评
			// Branches on the label set in onCreate or by tasks 2 and 5, not on a stored mode
			// flag.
			if(comments.getText().toString().equals("教练申请")){
				intent.setClass(this, CoachApplyActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				intent.setClass(getApplicationContext(),
						CoachCommentListActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("coachId",personEntity.getCoachEntity().getId());
				startActivity(intent);
			}
			break;
		case R.id.btn_consultation:// 咨询或找教练
			// "咨询" opens a new consultation for this coach's id; any other label opens coach
			// search.
			if (consultation.getText().toString().equals("咨询")) {
				intent.setClass(getApplicationContext(),
						CoachConsultActivity.class);
				intent.putExtra("ask_new", true);
				intent.putExtra("coachIdForConsultation", personEntity.getCoachEntity().getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				intent.setClass(getApplicationContext(),
						SearchCoachActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.line_coach_fans:// 点击学员
			// The student list opens without a coach id.
			intent.setClass(getApplicationContext(), StudentListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.coach_data:
			intent.setClass(getApplicationContext(), CoachInfoActivity.class);
			// Passes the whole person entity to the detail screen under "coachInfo".
			intent.putExtra("coachInfo", personEntity);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Queries the followed-coach list with the request's default paging, so only coaches on that
	 * first page are compared. A failed reply leaves the list empty and yields false. The local
	 * responseEntity shadows the field, so this check does not overwrite the shared reply.
	 */
	public boolean checkAlreadyBeenMyCoach() {

		CoachWebApi coachWebApi = new CoachWebApi();
		CommonPageRequestEntity commonPageRequestEntity = new CommonPageRequestEntity(
				getApplicationContext());
		ResponseEntity responseEntity = coachWebApi
				.myCoach(commonPageRequestEntity);
		List<PersonEntity> personlist = new ArrayList<PersonEntity>();
		if (responseEntity.getSuccess()) {
			personlist = responseEntity.getPageData(PersonEntity.class)
					.getResult();
		}
		// Returns true at the first listed person whose id matches personEntity's id. It
		// returns false when no entry matches or the list is empty.
		for (int i = 0; i < personlist.size(); i++) {
			if (personEntity.getId() == personlist.get(i).getId()) {
				return true;
			}
		}
		return false;
	}
}
