/*
 * Shows a grid of people tied to one item: who praised a post, topic, play-together share or
 * square post, circle members, activity members, a coach's students, a venue's praise persons or a
 * commodity's exchangers. An int tag in the launching intent picks which. onCreate maps the tag to
 * a task number and a title. runTask calls the matching web API and stores the reply in the shared
 * responseEntity field, and notifyTaskCompleted reads that reply to fill an adapter or to react to
 * return codes. Tapping a cell opens that person's home page unless it is the signed-in user, and
 * only the two praise-list tags page through results by pull-to-refresh.
 */
package com.cydatix.hzty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MemberListAdapter;
import com.cydatix.hzty.adapter.StudentListAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.VenueDetailsRequestEntity;
import com.cydatix.hzty.entity.response.CoachFansListEntity;
import com.cydatix.hzty.entity.response.CommodityDetailsEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PerInvtRelationEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PraiseEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;
import com.cydatix.hzty.webapi.CoachFansWebApi;
import com.cydatix.hzty.webapi.CommodityWebApi;
import com.cydatix.hzty.webapi.DynamicWebApi;
import com.cydatix.hzty.webapi.SportsCircleWebApi;
import com.cydatix.hzty.webapi.SportsPlaceWebApi;
import com.cydatix.hzty.webapi.SportsSquareNewWebApi;
import com.cydatix.hzty.webapi.TogetherShareWebApi;
import com.cydatix.hzty.webapi.TopicWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表
 *
 */
public class PraiseListActivity extends BaseActivity {
	/**
	 * Tag values are read from the "PraiseListActivity" intent extra. From INTENT_STUDENT_TAG on,
	 * each tag runs the task numbered one higher (tag 5 runs task 6, tag 10 runs task 11), because
	 * task number 5 is taken by the leave-circle request.
	 */
	public static final int INTENT_CIRCLE_PRAISE_TAG = 0x01;// 赞列表标签
	public static final int INTENT_CIRCLE_FRIEND_TAG = 0x02;// 圈友列表
	public static final int INTENT_TOGETHER_MEMBER_TAG = 0x03;// 参加人列表
	public static final int INTENT_CIRCLE_PRAISE_TOP_TAG = 0x04;// 赞列表置顶标签
	public static final int INTENT_STUDENT_TAG = 0x05;// 学员列表
	public static final int INTENT_COLLECT_TAG = 0x06;// 收藏列表
	public static final int INTENT_SPORTS_DYNAMIC = 0x07;// 动态赞列表
	public static final int INTENT_SHOP_EXCHANGE = 0x08;// 商城兑换列表
	public static final int INTENT_TOGETHER_PRAISE_MEMBER = 0x09;// 拼玩赞列表
	public static final int INTENT_SPORTSQURE_PARISE=10;//运动广场赞列表
	/**
	 * Stays 0 when the extra is absent; 0 matches no branch in onCreate, so no task runs and no
	 * title is set.
	 */
	private int intentTag;// 标签
	private LinearLayout exit_btn;
	private PersonEntity userView;
	private PullToRefreshGridView listView;
	/**
	 * Target id from the "id" extra, default 0. Every task sends it except task 6, which reads its
	 * own coach id extra.
	 */
	private long id;
	/**
	 * Written by runTask and read by notifyTaskCompleted, so it holds one reply at a time and each
	 * run overwrites the previous one.
	 */
	private ResponseEntity responseEntity;
	private MemberListAdapter praiseAdapter;
	private StudentListAdapter studentListAdapter;
	/**
	 * Paging state for tasks 1 and 4 only. It is replaced by each successful paged reply and reset
	 * to a new Page when a mode-1 refresh starts over.
	 */
	private Page page;
	private Page<CoachFansListEntity> page_student;
	/**
	 * Accumulates rows for the unpaged tasks; each successful reply is appended here and the whole
	 * list is then handed to addHeadData.
	 */
	private List<Object> list=new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise);
		exit_btn = (LinearLayout) findViewById(R.id.exit_btn);
		userView=((MyApplication)getApplicationContext()).getUserView();
		page =new Page();
		id = getIntent().getLongExtra("id", 0);
		intentTag = getIntent().getIntExtra("PraiseListActivity", 0);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listView=(PullToRefreshGridView) findViewById(R.id.gradview);
		// Both adapters start with no data. praiseAdapter is attached here; the student tag attaches studentListAdapter.
		praiseAdapter=new MemberListAdapter(getApplicationContext(),null, listView.getRefreshableView());
		studentListAdapter=new StudentListAdapter(getApplicationContext(),null, listView.getRefreshableView());
		listView.getRefreshableView().setAdapter(praiseAdapter);
		// The tag picks the task and title. Tags 5 to 10 also hide exit_btn, while tags 1 to 4
		// leave it visible; task 3 hides it later, once its reply succeeds.
		if (intentTag==INTENT_CIRCLE_PRAISE_TAG) {
			 startTask(1);
			 getTitleActionBar().setAppTopTitle("点赞列表");
		}else if(intentTag==INTENT_CIRCLE_FRIEND_TAG){
			getTitleActionBar().setAppTopTitle("圈友列表");
			startTask(2);
		}else if (intentTag==INTENT_TOGETHER_MEMBER_TAG) {
			getTitleActionBar().setAppTopTitle("已加入");
			startTask(3);
		}else if (intentTag==INTENT_CIRCLE_PRAISE_TOP_TAG) {
			startTask(4);
			getTitleActionBar().setAppTopTitle("点赞列表");
		}else if (intentTag== INTENT_STUDENT_TAG) {
			// Only the student tag swaps in studentListAdapter, so clicks for that tag must read
			// from it rather than from praiseAdapter.
			listView.getRefreshableView().setAdapter(studentListAdapter);
			startTask(6);
			getTitleActionBar().setAppTopTitle("我的学员");
			exit_btn.setVisibility(View.GONE);
		}else if (intentTag== INTENT_COLLECT_TAG) {
			startTask(7);
			exit_btn.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("收藏列表");
		}
		else if (intentTag== INTENT_SPORTS_DYNAMIC) {
			startTask(8);
			exit_btn.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("点赞列表");
		}
		else if (intentTag== INTENT_SHOP_EXCHANGE) {
			startTask(9);
			exit_btn.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("兑换列表");
		}
		else if (intentTag == INTENT_TOGETHER_PRAISE_MEMBER) {
			startTask(10);
			exit_btn.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("点赞列表");
		}
		else if (intentTag == INTENT_SPORTSQURE_PARISE) {
			startTask(11);
			exit_btn.setVisibility(View.GONE);
			getTitleActionBar().setAppTopTitle("点赞列表");
		}
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						Intent intent = new Intent(getApplicationContext(),OtherPageHomeActivity.class);
						Bundle bundle = new Bundle();
						long userId = 0;
						// The signed-in user's id, taken from the application's cached user view
						// at onCreate, is compared with the tapped person's id below.
						long myId = userView.getId();
						// Each tag's response holds a different entity type, so the cast here must
						// match what was put into the grid's adapter for that tag. Praise lists wrap
						// the person in PraiseEntity, joined members in PerInvtRelationEntity, and
						// students in CoachFansListEntity.
						if (intentTag==INTENT_CIRCLE_PRAISE_TAG) {
							PraiseEntity obj = (PraiseEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}else if(intentTag==INTENT_CIRCLE_FRIEND_TAG){
							PersonEntity obj = (PersonEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj);
							userId = obj.getId();
						}else if (intentTag==INTENT_TOGETHER_MEMBER_TAG) {
							PerInvtRelationEntity obj = (PerInvtRelationEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPersonEntity());
							userId = obj.getPersonEntity().getId();
						}else if (intentTag==INTENT_CIRCLE_PRAISE_TOP_TAG) {
							PraiseEntity obj = (PraiseEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}else if (intentTag== INTENT_COLLECT_TAG) {
							PersonEntity obj = (PersonEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj);
							userId = obj.getId();
						}
						else if (intentTag== INTENT_SHOP_EXCHANGE) {
							PersonEntity obj = (PersonEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj);
							userId = obj.getId();
						}
						else if (intentTag== INTENT_STUDENT_TAG) {
							// No cast here because studentListAdapter's list is already typed as
							// CoachFansListEntity.
							CoachFansListEntity obj = studentListAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}
						else if (intentTag== INTENT_SPORTS_DYNAMIC) {
							PraiseEntity obj = (PraiseEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}else if (intentTag== INTENT_TOGETHER_PRAISE_MEMBER) {
							PraiseEntity obj = (PraiseEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}
						else if (intentTag== INTENT_SPORTSQURE_PARISE) {
							PraiseEntity obj = (PraiseEntity) praiseAdapter.getList().get(arg2);
							bundle.putSerializable("personEntity", obj.getPerson());
							userId = obj.getPerson().getId();
						}

						// Tapping yourself shows a toast instead of opening your own page.
						if (userId!=myId) {
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							ToastUtil.showToast(getApplicationContext(),
									"这是自己哦...");
						}}});

		// Pull-to-refresh is wired only for the two praise tags, whose tasks send a page number;
		// every other list loads once.
		if (intentTag==INTENT_CIRCLE_PRAISE_TOP_TAG||intentTag==INTENT_CIRCLE_PRAISE_TAG) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Mode 1 starts over with a fresh Page, and the reply then replaces the whole
					// grid because its page number is 1.
					if (listView.getCurrentMode2() == 1) {
						page = new Page();
						if (intentTag==INTENT_CIRCLE_PRAISE_TOP_TAG) {
							startTask(4);}
						else {startTask(1);
						}}
					else {
						// Loads another page only while pages remain. For example, with pageNum 3
						// and totalPage 3 the test fails, the spinner is stopped and the 数据加载完成
						// toast is shown.
						if (page.getPageNum() < page.getTotalPage()) {
							page.setPageNum(page.getNextPage());
							if (intentTag==INTENT_CIRCLE_PRAISE_TOP_TAG) {
								startTask(4);}
							else{startTask(1);
							}} else {
							listView.onRefreshComplete();
							ToastUtil.showToast(PraiseListActivity.this, "数据加载完成");}}}});}

		// Leaving the circle runs task 5 with a loading message; its success handler navigates
		// away.
		findViewById(R.id.btn_exit_circle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startTask(5, R.string.loading);
					}

				});

	}

	@Override
	protected int runTask(int taskIndex) {
		// Used only by task 5; the other tasks build their own API objects.
		SportsCircleWebApi service = new SportsCircleWebApi();
		int taskCompletedFlag=0;
		// Shared by most tasks, each of which sets the id. Tasks 1 and 4 also set a page number,
		// and tasks 3 and 6 use a different request object.
		CommonIDRequestEntity request=new CommonIDRequestEntity(this);

		if (taskIndex == 1) {//赞列表（动态）
			DynamicWebApi webApi=new DynamicWebApi();
			request.setId(id);
			request.setPageNum(page.getNextPage());
			responseEntity = webApi.getPraiseList(request);
			taskCompletedFlag=1;
		}
		else if (taskIndex == 2) {//圈友列表
			SportsCircleWebApi webApi=new SportsCircleWebApi();
			request.setId(id);
			responseEntity = webApi.getMemberList(request);
			taskCompletedFlag=2;
		}
		else if (taskIndex == 3) {//参与成员列表
			ActivityTogetherWebAPi Api=new ActivityTogetherWebAPi();
			// Builds its own request carrying id instead of using the shared request.
			responseEntity = Api.getActivityMemberList(new CommonIDRequestEntity(this, id));
			taskCompletedFlag=3;
		}else if (taskIndex == 4) {//赞列表（置顶）
			TopicWebApi webApi=new TopicWebApi();
			request.setId(id);
			request.setPageNum(page.getNextPage());
			responseEntity = webApi.getPraiseList(request);
			// Reports flag 1, the same as task 1. notifyTaskCompleted has a paged branch for 1 and
			// none for 4.
			taskCompletedFlag=1;}
		else if (taskIndex== 5) {
			request.setId(id);
			responseEntity = service.exit(request);
			taskCompletedFlag=5;
		} else if (taskIndex == 6) {
			CoachFansWebApi webApi=new CoachFansWebApi();
			CommonIDPageRequestEntity requestEntity=new CommonIDPageRequestEntity(getApplicationContext());
			// The coach id comes from its own extra, default -1, not from the id field.
			long coachId = getIntent().getLongExtra("coachIdForStudentList", -1);
			requestEntity.setId(coachId);;
			responseEntity = webApi.fansList(requestEntity);
		}else if (taskIndex == 7) {
			// Fetches the venue's details; the handler keeps only its praise persons.
			VenueDetailsRequestEntity requestEntity=new VenueDetailsRequestEntity(this);
			SportsPlaceWebApi webApi=new SportsPlaceWebApi();
			requestEntity.setId(id);
			responseEntity = webApi.view(requestEntity);
		}else if (taskIndex == 8) { //动态赞列表
			DynamicWebApi webApi=new DynamicWebApi();
			request.setId(id);
			// Unlike task 1, no page number is set, so only the list in this single reply is
			// shown.
			responseEntity = webApi.getPraiseList(request);
		}else if (taskIndex == 9) { //兑换列表
			CommodityWebApi webApi=new CommodityWebApi();
			request.setId(id);
			// Fetches commodity details; the handler keeps only the exchange person list.
			responseEntity = webApi.details(request);
		} else if (taskIndex == 10) { //拼玩列表
			TogetherShareWebApi Api=new TogetherShareWebApi();
			request.setId(id);
			responseEntity = Api.getPraiseList(request);
		}else if (taskIndex == 11) { //运动广场列表
			SportsSquareNewWebApi squareNewWebApi=new SportsSquareNewWebApi();
			request.setId(id);
			responseEntity = squareNewWebApi.praiseList(request);
		}
		// Tasks 6 to 11 leave the flag at 0, so their result value comes from the base class's
		// runTask.
		if (taskCompletedFlag==0) {
			taskCompletedFlag = super.runTask(taskIndex);
		}
		return taskCompletedFlag;
	}

	@Override
	protected void notifyTaskCompleted(int taskIndex) {
		// The base handler runs before any branch below.
		super.notifyTaskCompleted(taskIndex);
		// Every branch follows one pattern: success fills an adapter, return code 2 passes the
		// reply data to showDialogsForCompel, 998 calls reLogin, and other failures are silent
		// except in task 6.
		if (taskIndex == 1) {
			// The refresh indicator is stopped whether or not the reply succeeded.
			listView.onRefreshComplete();
			if (responseEntity.getSuccess()) {
				// Page 1 replaces the grid and later pages append. A reply with pageNum 1 after a
				// restart clears older rows, while pageNum 2 adds its results below page 1.
				page = responseEntity.getPageData(PraiseEntity.class);
				if (page.getPageNum() == 1) {
					praiseAdapter.updateALLData(page.getResult());
				} else {
					praiseAdapter.addMoreData(page.getResult());
				}
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}

		}
		else if (taskIndex == 2) {
			if (responseEntity.getSuccess()) {
				List<PersonEntity> personlist=responseEntity.getArrayData(PersonEntity.class);
				// The rows are appended to the accumulated list before the whole list goes to the
				// adapter.
				list.addAll(personlist);
				praiseAdapter.addHeadData(list);
			} else if (responseEntity.getReturnCode() == 2) {showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
		else if (taskIndex == 3) {
			if (responseEntity.getSuccess()) {
				List<PerInvtRelationEntity> personlist=responseEntity.getArrayData(PerInvtRelationEntity.class);
				list.addAll(personlist);
				// The leave button is hidden only after the member list loads successfully.
				findViewById(R.id.exit_btn).setVisibility(View.GONE);
				praiseAdapter.addHeadData(list);;
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}else if (taskIndex== 5) {
			if (responseEntity.getSuccess()) {
				// On success it opens the circle main screen, reports RESULT_OK to the caller and
				// closes this screen.
				Intent intent=new Intent(this,SportsCircleMainActivity.class);
				startActivity(intent);
				setResult(Activity.RESULT_OK);
				finish();
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}else if (taskIndex == 6) {
			page_student=new Page();
			if (responseEntity.getSuccess()) {
				page_student = responseEntity.getPageData(CoachFansListEntity.class);
				// A successful reply without page data shows a toast instead of updating the grid.
				if (page_student != null) {
					studentListAdapter.updateALLData(page_student.getResult());
				} else {
					ToastUtil.showToast(this, "获取学员列表失败");
				}
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			} else {
				ToastUtil.showToast(this, "获取失败");
			}
		}
		else if (taskIndex == 7) {
			if (responseEntity.getSuccess()) {
				SportsPlacesEntity placesEntity=responseEntity.getData(SportsPlacesEntity.class);
				// Only the venue's praise persons are shown from the details reply.
				List<PersonEntity> praisePersons=placesEntity.getPraisePersons();
				list.addAll(praisePersons);
				praiseAdapter.addHeadData(list);
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
		else if (taskIndex == 8) {
			if (responseEntity.getSuccess()){
				Page<PraiseEntity> praiseEntitys=responseEntity.getPageData(PraiseEntity.class);
				// Only the first page's result is shown, because task 8 sends no page number.
				list.addAll(praiseEntitys.getResult());
				praiseAdapter.addHeadData(list);
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
		else if (taskIndex == 9) {
			if (responseEntity.getSuccess()){
				CommodityDetailsEntity detailsEntity=responseEntity.getData(CommodityDetailsEntity.class);
				// The adapter is updated only when at least one person exchanged the commodity; an
				// empty list leaves the grid as it was.
				if (detailsEntity.getExchangePersonList().size()>0){
					List<PersonEntity> exchangePersonList=detailsEntity.getExchangePersonList();
					list.addAll(exchangePersonList);
					praiseAdapter.addHeadData(list);
				}
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
		else if (taskIndex == 10) {
			if (responseEntity.getSuccess()){
				// Same handling as task 8, with praise entries from the play-together share.
				Page<PraiseEntity> praiseEntitys=responseEntity.getPageData(PraiseEntity.class);
				list.addAll(praiseEntitys.getResult());
				praiseAdapter.addHeadData(list);
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}
		else if (taskIndex == 11) {
			if (responseEntity.getSuccess()){
				// Same handling as task 8, with praise entries from the sports-square post.
				Page<PraiseEntity> praiseEntitys=responseEntity.getPageData(PraiseEntity.class);
				list.addAll(praiseEntitys.getResult());
				praiseAdapter.addHeadData(list);
			} else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			} else if (responseEntity.getReturnCode() == 998) {
				reLogin();
			}
		}}}
