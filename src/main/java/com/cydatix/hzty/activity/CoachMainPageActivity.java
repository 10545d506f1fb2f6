/*
 * Shows the signed-in coach's own home page: a header with avatar, name, phone, fan count, sex
 * icon and sport icon, above a list of the coach's courses. onCreate builds the header and wires
 * the listeners, then starts task 2. When task 2 succeeds, notifyTaskCompleted stores the result
 * in personEntity, fills the header through initView, and only then starts task 1, which fetches
 * the courses and attaches the adapter. runTask and notifyTaskCompleted pass each result through
 * the shared responseEntity field, not through the return value. Clicks pass the coach id on to
 * other screens, and most of them do nothing until personEntity and its coach part have loaded.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.adapter.ImageListViewAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CourseListRequestEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.CoachCourseWebApi;
import com.cydatix.hzty.webapi.CoachWebApi;
import com.cydatix.hzty.xllist.XListView;

import java.util.List;

public class CoachMainPageActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private XListView xListView;
	private LinearLayout coach_fans_count, layout_coach_action;
	private TextView coach_fanslist, coach_name, coach_tel, coach_fans;
	private ImageView coach_sex, coach_type;
	private CircleImageView coachHead;
	private TextView coach_comment, coach_consult;
	private ImageListViewAdapter imageListViewAdapter;
	private TutorialOfCoachselfAdapter tutorialOfCoachselfAdapter;
	private ResponseEntity responseEntity;
	private Page<CoachCourseEntity> page;
	private PersonEntity personEntity;
	private LayoutInflater mInflater;
	private LinearLayout coach_fanscount;
	private View mHeaderView;
	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coachpagehome_forcoach);
		getTitleActionBar().setAppTopTitle("我的主页");
		// Task 2 loads the coach's own person. On success it fills personEntity, which initView
		// and every click handler below rely on.
		startTask(2);
		mInflater = LayoutInflater.from(getApplicationContext());
		mHeaderView = mInflater.inflate(R.layout.coach_pagehome_index, null);
		coach_fans_count = (LinearLayout) mHeaderView
				.findViewById(R.id.coach_fans_count);
		coachHead = (CircleImageView) mHeaderView.findViewById(R.id.frend_head);
		coach_name = (TextView) mHeaderView.findViewById(R.id.coach_name);
		coach_tel = (TextView) mHeaderView.findViewById(R.id.coach_tel);
		coach_fanscount = (LinearLayout) mHeaderView
				.findViewById(R.id.line_coach_fans);
		coach_fanslist = (TextView) mHeaderView.findViewById(R.id.coach_data);
		coach_fans = (TextView) mHeaderView.findViewById(R.id.coach_fans);
		coach_type = (ImageView) mHeaderView
				.findViewById(R.id.sport_type_incoachinfo);
		coach_sex = (ImageView) mHeaderView.findViewById(R.id.coach_sex);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		coach_fanslist.setOnClickListener(this);
		layout_coach_action = (LinearLayout) findViewById(R.id.layout_coach_tutorial);
		xListView = (XListView) findViewById(R.id.lListView);
		// The footer is hidden. Rows come only from task 1, which runs once after the profile
		// loads.
		xListView.getmFooterView().setVisibility(View.GONE);
		coach_consult = (TextView) findViewById(R.id.coach_consult);
		coach_comment = (TextView) findViewById(R.id.coach_comments);
		// This instance has no data and is never attached to the list, because task 1 replaces the
		// field with a new adapter before notifyTaskCompleted sets it on xListView.
		tutorialOfCoachselfAdapter = new TutorialOfCoachselfAdapter(
				getApplicationContext(), null);
		// The header is added here, before any adapter is set, so it sits above the course rows.
		xListView.addHeaderView(mHeaderView);
		mImageFetcher = new ImageFetcher(this, null);
		page = new Page<CoachCourseEntity>();
		coach_fans_count.setOnClickListener(this);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		coach_consult.setOnClickListener(this);
		coach_comment.setOnClickListener(this);
		coach_fanslist.setText("我的资料");

		getTitleActionBar().setAppTitleRightButton(R.drawable.icon_edit,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CoachMainPageActivity.this,
								CreateTutorialActivity.class);
						// The edit button does nothing until task 2 has supplied a person with a
						// coach part, because the draft needs that coach's id.
						if (personEntity == null || personEntity.getCoachEntity() == null)
							return;
						intent.putExtra("coachIdForDraft", personEntity
								.getCoachEntity().getId());
						startActivity(intent);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two list positions are not courses, so course indexes are shifted by two.
		// Tapping position 2 opens course 0, and position 5 opens course 3.
		if (position < 2)
			return;
		CoachCourseEntity coachCourseEntity = tutorialOfCoachselfAdapter
				.getItem(position - 2);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				CoachTutorialDetailActivity.class);
		intent.putExtra("content", coachCourseEntity);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	public void initView() {
		// A non-empty head image string loads the image at the server path plus its original URL,
		// with the girl default shown as the placeholder. Otherwise the default depends on sex,
		// where 1 gives the boy icon. This assumes getHeadimg() is not null.
		if (!TextUtils.isEmpty(personEntity.getHeadimg().toString())) {
			mImageFetcher.display(FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl(),
					coachHead, R.drawable.icon_default_head_girl);
		} else if (personEntity.getSex() == 1) {
			coachHead.setImageResource(R.drawable.icon_default_head_boy);
		} else {
			coachHead.setImageResource(R.drawable.icon_default_head_girl);
		}
		// Appending "" turns each value into text before setText.
		coach_name.setText(personEntity.getNickname() + "");
		coach_tel.setText(personEntity.getTelephone() + "");
		// The fan count appears only when a coach part exists. Otherwise the layout's own text
		// stays.
		if (personEntity.getCoachEntity() != null)
			coach_fans.setText(personEntity.getCoachEntity().getFansCount()
					+ "");
		// Sex 1 shows the boy icon, and any other value shows the girl icon.
		if (personEntity.getSex() == 1) {
			coach_sex.setBackgroundResource(R.drawable.icon_btn_boy);
		} else {
			coach_sex.setBackgroundResource(R.drawable.icon_btn_girl);
		}
		if (personEntity.getCoachEntity() != null
				&& personEntity.getCoachEntity().getSporetypes() != null
				&& personEntity.getCoachEntity().getSporetypes().size() > 0) {
			// together_other is the fallback, and it stays whenever the reflective lookup below
			// fails.
			int id = R.drawable.together_other;
			// Worked example: if the first sport type's id is 3, the static field
			// R.drawable.together_3 is read, and its value is printed and parsed back to an int. A
			// missing field or a null step is swallowed silently and keeps the fallback.
			try {
				// look up the drawable named after the first sport type
				id = Integer
						.parseInt(R.drawable.class
								.getDeclaredField(
										"together_"
												+ personEntity
														.getCoachEntity()
														.getSporetypes().get(0)
														.getId())
								.get(null).toString());
			} catch (NoSuchFieldException e) {
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
			coach_type.setBackgroundResource(id);
		}
	}

	@Override
	protected int runTask(int taskId) {
		// Each case stores its response in responseEntity and returns its own task id, so
		// notifyTaskCompleted can tell which result it is handling.
		CoachWebApi coachWebApi = new CoachWebApi();
		CoachCourseWebApi coachCourseWebApi = new CoachCourseWebApi();
		switch (taskId) {
		case 1:
			// This is the adapter notifyTaskCompleted fills and attaches, and the row edit buttons
			// read from it.
			tutorialOfCoachselfAdapter = new TutorialOfCoachselfAdapter(
					getApplicationContext(), null);
			CourseListRequestEntity courseListRequestEntity = new CourseListRequestEntity(
					getApplicationContext());
			// This needs personEntity and its coach part. That holds because task 1 is started
			// only after task 2 has set them.
			courseListRequestEntity.setId(personEntity.getCoachEntity().getId());
			courseListRequestEntity.setStatus(1);
			responseEntity = coachCourseWebApi
					.myCourse(courseListRequestEntity);
			return 1;
		case 2:
			// 教练本人的资料（带教练信息），initView 和任务 1 都要用
			responseEntity = coachWebApi.personalData(new CommonIDRequestEntity(
					getApplicationContext(), getMyApplication().getUserView().getCoachID()));
			return 2;
		default:
			return super.runTask(taskId);
		}
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			// On success, the page's results replace all adapter data and the adapter is set on
			// the list. On failure, code 2 shows a forced dialog with the response data, 998
			// triggers reLogin, and any other code is ignored.
			if (responseEntity.getSuccess()) {
				page = responseEntity.getPageData(CoachCourseEntity.class);
				tutorialOfCoachselfAdapter.updateALLData(page.getResult());
				xListView.setAdapter(tutorialOfCoachselfAdapter);
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 2) {
			if (responseEntity.getSuccess()) {
				// The order matters: personEntity must be set before initView reads it and before
				// task 1 uses the coach id.
				personEntity = responseEntity.getData(PersonEntity.class);
				initView();
				startTask(1);
			} else {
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
		Bundle bundle = new Bundle();
		// Every button except the profile link needs the coach part for its id. The profile link
		// starts CoachInfoActivity even before loading, passing personEntity as it stands.
		if (v.getId() != R.id.coach_data
				&& (personEntity == null || personEntity.getCoachEntity() == null))
			return;
		switch (v.getId()) {
		case R.id.coach_data:
			intent.setClass(getApplicationContext(), CoachInfoActivity.class);
			intent.putExtra("coachInfo", personEntity);
			// The bundle is always empty, so putExtras adds nothing. The real extras are the
			// putExtra calls.
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.coach_comments:
			intent.setClass(getApplicationContext(),
					CoachCommentListActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("coachId",personEntity.getCoachEntity().getId());
			intent.putExtra("coachself", true);
			startActivity(intent);
			break;

		case R.id.coach_consult:
			intent.setClass(getApplicationContext(),
					ConsultationListForCoachActivity.class);
			intent.putExtra("coachId", personEntity.getCoachEntity().getId());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.coach_fans_count:
			intent.setClass(getApplicationContext(), PraiseListActivity.class);
			// Passes PraiseListActivity.INTENT_STUDENT_TAG under the key "PraiseListActivity"
			// together with the coach id.
			intent.putExtra("PraiseListActivity", PraiseListActivity.INTENT_STUDENT_TAG);
			intent.putExtra("coachIdForStudentList", personEntity
					.getCoachEntity().getId());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Row adapter for the coach's courses using list_item_coach_tutorial. Each row shows the title
	 * and a formatted create time. Its edit button opens CreateTutorialActivity with that course
	 * under "reEdit". It is an inner class so it can use the activity's adapter field and
	 * startActivity.
	 */
	public class TutorialOfCoachselfAdapter extends
			AbsBaseAdapter<CoachCourseEntity> {
		ImageFetcher mImageFetcher;

		public TutorialOfCoachselfAdapter(Context context,
				List<CoachCourseEntity> list) {
			super(context, list, R.layout.list_item_coach_tutorial);
		}

		public class ViewHolder {
			private ImageView tutorial_cover;
			private TextView tutorial_title;
			private TextView tutorial_date;
			private TextView edit_tutorial;
		}

		@Override
		protected View newView(View convertView, CoachCourseEntity t, int position) {
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only the first
			// time a row view is bound.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.tutorial_cover = (ImageView) convertView
						.findViewById(R.id.circle_head);
				viewHolder.tutorial_title = (TextView) convertView
						.findViewById(R.id.circle_title);
				viewHolder.tutorial_date = (TextView) convertView
						.findViewById(R.id.circle_date);
				viewHolder.edit_tutorial = (TextView) convertView
						.findViewById(R.id.edit_tutorial);
				convertView.setTag(viewHolder);
			}
			viewHolder.tutorial_title.setText(t.getTitle());
			String timeEx = TimeUtils.toTimes(t.getCreateTime());
			viewHolder.tutorial_date.setText(timeEx);
			// The position is stored again on every bind because recycled rows change position.
			// The listener reads the tag back and looks the course up in the activity's adapter
			// field, which task 1 set to this adapter.
			viewHolder.edit_tutorial.setTag(position);
			viewHolder.edit_tutorial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoachCourseEntity coachCourseEntity = tutorialOfCoachselfAdapter
							.getItem(Integer.parseInt(v.getTag().toString()));
					Intent intent = new Intent();
					intent.putExtra("reEdit", coachCourseEntity);
					intent.setClass(CoachMainPageActivity.this,
							CreateTutorialActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}
}
