/*
 * Shows the user's points records in a pull-to-refresh list, loading one page per request through
 * task 1. pageData is shared state: the request asks for its next page, and each reply replaces it
 * with the server's page. The page number of the reply decides whether the adapter replaces or
 * appends its data. A refresh in mode 1 resets pageData so loading starts over; any other refresh
 * loads more only while the current page number is below the total page count.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.ScoreAdapter;
import com.cydatix.hzty.entity.request.ScoreRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.ScoreFlowEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ScoreWebApi;

/**
 * 积分明细：我的积分收支记录，分页加载（下拉刷新，上拉下一页）
 */
public class ScroreListActivity extends BaseActivity {

	private PullToRefreshListView refreshListView;
	private ScoreAdapter adapter;
	// 分页数据，新建时请求第 1 页
	private Page<ScoreFlowEntity> pageData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		getTitleActionBar().setAppTopTitle("积分明细");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		pageData = new Page<ScoreFlowEntity>();
		// The adapter starts with no data; the first reply fills it.
		adapter = new ScoreAdapter(getApplicationContext(), null);
		refreshListView = (PullToRefreshListView) findViewById(R.id.score_list);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Mode 1 starts over with a fresh Page, so the next request asks for the first
				// page again.
				if (refreshListView.getCurrentMode2() == 1) {
					pageData = new Page<ScoreFlowEntity>();
					startTask(1, R.string.loading);
				} else if (pageData.getPageNum() < pageData.getTotalPage()) {
					startTask(1, R.string.loading);
				} else {
					// No task is started here, so the refresh indicator has to be closed by hand.
					refreshListView.onRefreshComplete();
					ToastUtil.showToast(getApplicationContext(), "没有更多记录了");
				}
			}
		});
		startTask(1, R.string.loading);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		if (taskId == 1) {
			ScoreRequestEntity requestEntity = new ScoreRequestEntity(this);
			requestEntity.setPageNum(pageData.getNextPage());
			resp = new ScoreWebApi().getMyScoreFlow(requestEntity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		if (taskId != 1) {
			return;
		}
		// The indicator is closed before the result is checked, so it closes on success and on
		// failure alike.
		refreshListView.onRefreshComplete();
		if (resp != null && resp.getSuccess()) {
			pageData = resp.getPageData(ScoreFlowEntity.class);
			// 第 1 页替换全部记录，之后的页追加在后面
			if (pageData.getPageNum() == 1) {
				adapter.updateALLData(pageData.getResult());
				// The empty-list toast appears only for the first page.
				if (pageData.getResult() == null || pageData.getResult().isEmpty()) {
					ToastUtil.showToast(getApplicationContext(), "还没有积分记录");
				}
			} else {
				adapter.addMoreData(pageData.getResult());
			}
		} else if (resp != null && resp.getReturnCode() == 2) {
			showDialogsForCompel(resp.getData());
		} else if (resp != null) {
			ToastUtil.showToast(getApplicationContext(), resp.getMsg());
		}
	}
}
