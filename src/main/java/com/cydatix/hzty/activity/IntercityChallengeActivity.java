/*
 * Shows two tabbed, paged lists of intercity challenges in one pull-to-refresh list and lets the
 * user join a challenge or open its details. Tapping a tab sets Tag, attaches that tab's adapter
 * and loads it if it is empty. Pulling the list either resets the active tab's Page or moves it to
 * the next page, then starts task 1 or 2. runTask sends the request for a task id and stores the
 * reply in the shared responseEntity. notifyTaskCompleted reads that field for the same id, so
 * each reply must be read before another task overwrites it.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.IntercityChallengeAdapter;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.IntercityChallengeEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.IntercityChallengeWebapi;

import java.util.ArrayList;
import java.util.List;

/**
 * 城际挑战列表
 */
public class IntercityChallengeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 标签
	private int Tag = 1;
	// 活动类型
	private LinearLayout relay_layout_new_begin, relay_layout_end;
	// 活动类型标签
	private TextView relay_new_tv, relay_end_tv;
	// 网络请求返回数据
	ResponseEntity responseEntity;
	// 数据列表
	List<com.cydatix.hzty.entity.response.IntercityChallengeEntity> list = new ArrayList<com.cydatix.hzty.entity.response.IntercityChallengeEntity>();
	// 适配器
	private IntercityChallengeAdapter intercityChallengeAdapter;
	/**
	 * The second adapter holds the joined tab's rows. Both adapters are built on listView1's inner
	 * list, and onClick swaps which one is attached, so each tab keeps the rows it has loaded
	 * across switches.
	 */
	private IntercityChallengeAdapter intercityChallengeAdapter1;
	// 列表数据实体
	IntercityChallengeEntity intercityChallengeEntity;
	// 分页数据
	private Page<IntercityChallengeEntity> page;
	// 分页数据
	private Page<IntercityChallengeEntity> joinPage;
	// 列表控件
	private PullToRefreshListView listView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intercitychallenge_activity);
		// page and joinPage track paging for tab 1 and tab 2 separately. Each successful load
		// replaces them with the server's Page, which brings its pageNum and totalPage.
		page = new Page<IntercityChallengeEntity>();// 分页初始化
		joinPage = new Page<IntercityChallengeEntity>();// 分页初始化
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntercityChallengeActivity.this.finish();
					}
				});
		getTitleActionBar().setAppTopTitle("城际挑战");
		relay_new_tv = (TextView) findViewById(R.id.relay_new_tv);
		relay_end_tv = (TextView) findViewById(R.id.relay_end_tv);
		relay_layout_new_begin = (LinearLayout) findViewById(R.id.relay_layout_new_begin);
		relay_layout_end = (LinearLayout) findViewById(R.id.relay_layout_end);
		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);

		relay_layout_new_begin.setOnClickListener(this);
		relay_layout_end.setOnClickListener(this);


		intercityChallengeAdapter = new IntercityChallengeAdapter(
				getApplicationContext(), IntercityChallengeActivity.this,
				listView1.getRefreshableView());
		intercityChallengeAdapter1 = new IntercityChallengeAdapter(
				getApplicationContext(), IntercityChallengeActivity.this,
				listView1.getRefreshableView());
		listView1.getRefreshableView().setOnItemClickListener(this);
		// 列表操作监听
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh drops the active tab's paging by creating a new Page, so the task asks
				// for whatever page number a fresh Page holds.
				if (listView1.getCurrentMode2() == 1) {// 下拉刷新
					if (Tag == 1) {
						page = new Page<IntercityChallengeEntity>();
						startTask(1);
					} else {
						joinPage = new Page<IntercityChallengeEntity>();
						startTask(2);
					}
				} else { // 上拉加载更多
					// Load-more goes to the active tab's Page. For example, pageNum 2 of totalPage
					// 3 moves to getNextPage() and refetches, while pageNum 3 of 3 stops here.
					Page<IntercityChallengeEntity> current = Tag == 1 ? page : joinPage;
					if (current.getPageNum() < current.getTotalPage()) {
						current.setPageNum(current.getNextPage());
						if (Tag == 1) {
							startTask(1);
						} else {
							startTask(2);
						}
					} else {
						// No task runs on this branch, so the refresh must be completed here or
						// the list stays in its loading state.
						listView1.onRefreshComplete();
						ToastUtils.showToast(
								IntercityChallengeActivity.this, "数据加载完成");
					}
				}
			}
		});
		// 初次进入，默认选中第一个标签
		relay_layout_new_begin.performClick();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relay_layout_new_begin:
			Tag = 1;
			relay_layout_new_begin.setBackgroundResource(R.drawable.icon_yddtp);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzs);
			relay_new_tv.setTextColor(getResources().getColor(R.color.white));
			relay_end_tv.setTextColor(getResources().getColor(R.color.tab_2));
			listView1.getRefreshableView().setAdapter(
					intercityChallengeAdapter);
			// A fetch starts only when the tab's adapter is empty, so returning to a tab reuses
			// its loaded rows and keeps its page.
			if (intercityChallengeAdapter.getCount() == 0) {
				startTask(1);
			}
			break;
		case R.id.relay_layout_end:
			Tag = 2;
			relay_layout_new_begin.setBackgroundResource(R.drawable.icon_yddt);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzsp);
			relay_new_tv.setTextColor(getResources().getColor(R.color.tab_2));
			relay_end_tv.setTextColor(getResources().getColor(R.color.white));
			listView1.getRefreshableView().setAdapter(
					intercityChallengeAdapter1);
			if (intercityChallengeAdapter1.getCount() == 0) {
				startTask(2);
			}
			break;
		// 参加
		case R.id.challenge_btn:
			// The join button's tag carries the row's entity. It is kept in
			// intercityChallengeEntity so runTask(3) can send its id and notifyTaskCompleted can
			// find its row again.
			Object object = v.getTag();
			if (object != null) {
				intercityChallengeEntity = (IntercityChallengeEntity) object;
				startTask(3, R.string.loading);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected int runTask(int taskId) {
		// The result echoes the handled id (1, 2 or 3). Any other id is passed to the base class.
		int result = 1;
		IntercityChallengeWebapi webapi = new IntercityChallengeWebapi();

		if (taskId == 1) {
			CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(
					getApplicationContext());
			// Twenty rows per page. The page number comes from page or joinPage, which onRefresh
			// has already reset or advanced.
			requestEntity.setNumPerPage(20);
			requestEntity.setPageNum(page.getPageNum());
			responseEntity = webapi.list(requestEntity);
		} else if (taskId == 2) {
			CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(
					getApplicationContext());
			requestEntity.setNumPerPage(20);
			requestEntity.setPageNum(joinPage.getPageNum());
			// The second tab is filled from webapi.join rather than webapi.list, using joinPage's
			// number.
			responseEntity = webapi.join(requestEntity);
			result = 2;
		} else if (taskId == 3) {
			// intercityChallengeEntity was set by the last join-button tap or row tap, and its id
			// is the one signed up.
			CommonIDRequestEntity requestEntity = new CommonIDRequestEntity(
					getApplicationContext(), intercityChallengeEntity.getId());
			responseEntity = webapi.signUp(requestEntity);
			result = 3;
		} else {
			result = super.runTask(taskId);
		}
		return result;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		// Every branch reads the responseEntity written by runTask and assumes it is the reply to
		// this taskId.
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				// On success, the server's page replaces the local one, and the adapter receives
				// that page's results.
				page = responseEntity
						.getPageData(IntercityChallengeEntity.class);
				intercityChallengeAdapter.updateALLData(page.getResult());
			} else {
				// On failure, return code 2 shows a dialog built from the reply data, 998 calls
				// reLogin, and any other code shows nothing.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
			// The refresh is completed on success and on failure alike, so the pull indicator
			// always ends.
			listView1.onRefreshComplete();
		} else if (taskId == 2) {
			if (responseEntity.getSuccess()) {
				joinPage = responseEntity
						.getPageData(IntercityChallengeEntity.class);
				intercityChallengeAdapter1.updateALLData(joinPage.getResult());
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
			listView1.onRefreshComplete();
		} else if (taskId == 3) {// 加入成功
			if (responseEntity.getSuccess()) {
				IntercityChallengeEntity entity = responseEntity
						.getData(IntercityChallengeEntity.class);

				// The branch follows Tag at completion time, not at tap time.
				if (Tag == 1) {
					// indexOf finds the tapped entity in the tab's list by equals. On tab 1 the
					// whole row is replaced by the entity the server returned. If the row is not
					// found (-1), nothing changes and no toast is shown.
					int position = intercityChallengeAdapter.getList().indexOf(
							intercityChallengeEntity);
					if (position != -1) {
						intercityChallengeAdapter.getList().set(position,
								entity);
						intercityChallengeAdapter.notifyDataSetChanged();
						ToastUtils.showToast(this, "加入成功!");
					}
				} else {
					int position = intercityChallengeAdapter1.getList()
							.indexOf(intercityChallengeEntity);// 获取参加接口在列表中的位置
					if (position != -1) {
						
						// On tab 2 the existing row object is kept. It is only marked as joined,
						// and the server's regNumber is copied onto it.
						intercityChallengeAdapter1.getList().get(position)
								.setJoin(true);
						intercityChallengeAdapter1.getList().get(position)
								.setRegNumber(entity.getRegNumber());// 获取参加接口中的已报名人数
						
						intercityChallengeAdapter1.notifyDataSetChanged();
						ToastUtils.showToast(this, "加入成功!");
					}
				}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				IntercityChallengeDetailActivity.class);
		Bundle bundle = new Bundle();
		if (Tag == 1) {
			// Row positions count one leading row before the adapter's items, so position 1 maps
			// to adapter item 0.
			intercityChallengeEntity = intercityChallengeAdapter
					.getItem(position - 1);

			// The id travels under the key "id", which the detail screen reads with getLongExtra.
			bundle.putSerializable("id", intercityChallengeEntity.getId());
		} else if (Tag == 2) {
			intercityChallengeEntity = intercityChallengeAdapter1
					.getItem(position - 1);

			bundle.putSerializable("id", intercityChallengeEntity.getId());
		}

		intent.putExtras(bundle);
		// Request code 10 is matched in onActivityResult.
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns RESULT_OK after a successful signup. Only tab 1 is reloaded,
		// using page's current page number, and tab 2 is left as it is.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			startTask(1);
		}
	}

}
