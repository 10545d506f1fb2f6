/*
 * Shows the sports plaza feed as a paged pull-to-refresh list loaded from SportsSquareWebApi. Task
 * 1 requests the page that pageData points to. On success it replaces pageData with the server's
 * page and drops entries that carry a sports circle, sport tips, coach course or dynamic. It then
 * replaces or appends the adapter rows, depending on whether page 1 came back. Pull-down resets
 * paging and pull-up loads more until the last page. Tapping a row opens a screen chosen by the
 * entry's type, while the title button, the add view and the PK rank view open creation and
 * ranking screens.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SportsPlazaAdapter;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsSquareEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportsSquareWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:SportsPlazaActivity.java
 * @Description:运动广场的页面
 */
public class SportsPlazaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshListView refreshListView;
	private SportsPlazaAdapter plazaAdapter;
	/** 分页数据 */
	private Page<SportsSquareEntity> pageData;
	/** 跳转到pk排行榜 */
	private LinearLayout to_pk_rank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_plaza);
		getTitleActionBar().setAppTopTitle("运动广场");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().setAppTitleRightButton1("发布", R.drawable.title_btn_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								CreateDynamicActivity.class);
						// Opens CreateDynamicActivity with sportPlazaDynamic set to true; no
						// result is awaited, so the list is not refreshed afterwards.
						intent.putExtra("sportPlazaDynamic", true);
						startActivity(intent);
					}
				});
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		to_pk_rank = (LinearLayout) findViewById(R.id.to_pk_rank);
		to_pk_rank.setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		ListView lv_sports = refreshListView.getRefreshableView();
		plazaAdapter = new SportsPlazaAdapter(this,
				R.layout.list_item_sports_plaza, lv_sports);
		/** 数据请求 */
		pageData = new Page<SportsSquareEntity>();
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 1 表示下拉刷新，重新从第一页加载
				if (refreshListView.getCurrentMode2() == 1) {
					// A fresh Page drops the old paging state. The next request is then built from
					// a new Page, and when page 1 returns the adapter rows are replaced.
					pageData = new Page<SportsSquareEntity>();
					startTask(1);
				} else {
					// Loads more only while the last returned page is below the total. Example:
					// with pageNum 2 and totalPage 3 task 1 starts; with pageNum 3 and totalPage 3
					// the refresh ends and the no-more label is shown.
					if (pageData.getPageNum() < pageData.getTotalPage()) {
						pageData.getNextPage();
						startTask(1);
					} else {
						refreshListView.onRefreshComplete();
						refreshListView.setPullLabel("没有更多数据咯...");
					}
				}
			}// end-onRefresh
		});// end-setOnRefreshLister
		lv_sports.setOnItemClickListener(this);
		lv_sports.setAdapter(plazaAdapter);
		// 执行task
		startTask(1, R.string.loading);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// position - 1 skips the header row that the pull-to-refresh list places above the adapter
		// items. Each branch reads that same item to choose the target screen and its extra.
		switch (plazaAdapter.getItem(position - 1).getType()) {
		case DefaultConst.TYPE_TASK:
			// 预约任务点进入任务的详情点
			intent = new Intent(this, TaskDetailActivity.class);
			intent.putExtra("TaskEntity", plazaAdapter.getItem(position - 1)
					.getTask());
			startActivity(intent);
			break;
		case DefaultConst.TYPE_RELAY:
			// 接力的项目点进去放进去
			intent = new Intent(this, RelayListActivity.class);
			intent.putExtra("id", plazaAdapter.getItem(position - 1).getRelay()
					.getId());
			startActivity(intent);
			break;
		case DefaultConst.TYPE_TOGETHER:
			// 一起做的项目点进去放进去
			intent = new Intent(this, TogetherDetailActivity.class);
			intent.putExtra("InvitationEntity", plazaAdapter.getItem(
					position - 1).getInvitation());
			// Together details open for a result under code 31; onActivityResult answers it by
			// redrawing the adapter.
			startActivityForResult(intent, 31);
			break;
		case DefaultConst.TYPE_COACH:
			// 进入教练的主页
			intent = new Intent(this, CoachHomePageActivity.class);
			intent.putExtra("personEntity", plazaAdapter.getItem(position - 1)
					.getPublisher());
			startActivity(intent);
			break;
		case DefaultConst.TYPE_USER_REGISTER:
			// 进入TA的朋友的页面
            if (plazaAdapter.getItem(position - 1).getUserReg().getId() == getMyApplication()
                    .getUserView().getId()) {
                // Tapping the signed-in user's own registration shows a toast instead of opening a
                // profile page.
                ToastUtil.showToast(getApplicationContext(),"这是自己哦!");

            } else {
                Intent friend_homepage = new Intent(this, OtherPageHomeActivity.class);
                friend_homepage.putExtra("personEntity", plazaAdapter.getItem(position - 1)
                        .getUserReg());
                startActivity(friend_homepage);
            }
			break;
		case DefaultConst.TYPE_SPORT_ASSISTANT:

            Intent sport_assistant = new Intent(this, WebViewActivity.class);
            sport_assistant.putExtra("id", plazaAdapter.getItem(position - 1)
                    .getSportAssistant().getId());
            sport_assistant.putExtra("tag", 3);
            startActivity(sport_assistant);
			break;
		}

	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// A new API object and page request are built on every call.
		SportsSquareWebApi webApi = new SportsSquareWebApi();
		CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(
				this);
		switch (taskId) {
		case 1:
			// The page number comes from pageData, so resetting pageData on pull-down and
			// advancing it on pull-up both steer this request.
			requestEntity.setPageNum(pageData.getNextPage());
			resp = webApi.pageList(requestEntity);
			break;

		}
		// For any task id other than 1, resp is returned as it was passed in.
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 1:
			// The refresh indicator stops before the result is checked, so it also ends on
			// failure.
			refreshListView.onRefreshComplete();
			if (resp.getSuccess()) {
				// pageData becomes the server's page, so later pulls compare its pageNum against
				// its totalPage.
				pageData = resp.getPageData(SportsSquareEntity.class);
				List<SportsSquareEntity> result = pageData.getResult();
				List<SportsSquareEntity> newResult = new ArrayList<>();
				// 只保留不含运动圈、运动贴士、教练课程和动态的条目
				for (int i = 0; i < result.size(); i++) {
					// After this filter a page may hold fewer rows, even none, yet it still counts
					// as a loaded page for paging.
					if (result.get(i).getSportsCircle() == null
							&& result.get(i).getSportTips() == null
							&& result.get(i).getCoachCourse() == null
							&& result.get(i).getDynamic() == null) {
						newResult.add(result.get(i));
					}
				}
				// Page 1 (initial load or pull-down) replaces all rows; any later page is
				// appended.
				if ((pageData.getPageNum()) == 1) {
					plazaAdapter.updateALLData(newResult);
				} else {
					plazaAdapter.addMoreData(newResult);
				}
			} else {
                // Code 2 passes the response data to showDialogsForCompel. Other failures show a
                // retry toast and keep the current rows.
                if(resp.getReturnCode() == 2){
                    showDialogsForCompel(resp.getData());
                }else{
                    ToastUtil.showToast(this, "获取数据失败,请重试!");
                }

			}
			break;
		}
	}

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, both the talk screen (30) and the together details (31) only trigger a
        // redraw of the existing rows; no new page is fetched.
        if(resultCode == RESULT_OK){
            switch(requestCode ){
                case 30:
                    plazaAdapter.notifyDataSetChanged();
                    break;
                case 31:
                    plazaAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_pk_rank:
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(), PKRankNewActivity.class);
			startActivity(intent2);
				break;
            case R.id.add:
                Intent intent = new Intent(this,SportsPlazaTalkingActivity.class);
                // Started for a result under code 30; SportsPlazaTalkingActivity answers with
                // RESULT_OK after a successful post.
                startActivityForResult(intent,30);
                break;

		}
	}

}
