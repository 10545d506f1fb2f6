/*
 * Shows the user's favorites in a pull-to-refresh list, page by page, and opens the matching
 * detail screen for a tapped entry. Page holds the paging state shared by the refresh listener,
 * runTask and notifyTaskCompleted. Pulling in mode 1 discards that state and reloads. Pulling the
 * other way asks for the next page only while pages remain. Results from page 1 replace the list,
 * and later pages are added to its end.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CollectAdapter;
import com.cydatix.hzty.data.DefaultConst;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.CollectEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CollectWebApi;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private CollectAdapter collectAdapter;
	private Page<CollectEntity> page;
	List<CollectEntity> list = new ArrayList<CollectEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		getTitleActionBar().setAppTopTitle("我的收藏");
		page = new Page<CollectEntity>();
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		collectAdapter = new CollectAdapter(this);
		listView.getRefreshableView().setAdapter(collectAdapter);
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Click positions include one leading row, so position 1 reads entry 0.
						CollectEntity collectEntity = collectAdapter.list.get(
								position - 1);
						System.out.println("类型： " + collectEntity.getType()
								+ "至 " + collectEntity.getHealthIndexEntity());
						// Each type opens a different screen. Sport tips open WebViewActivity with
						// the tip path, id, scoreCount 0 and tag 5. Topics open TopDetailActivity
						// with the topic id under "sportid". Venues open VenueDetailsActivity with
						// the place id. Auction entries and any other type open nothing.
						if (collectEntity.getType() == DefaultConst.TYPE_SPORT_TIPS) {
							intent.setClass(getApplicationContext(),
									WebViewActivity.class);
							bundle.putString("webPath", collectEntity
									.getHealthIndexEntity().getSportTipsPath());
							bundle.putLong("id", collectEntity
									.getHealthIndexEntity().getId());
							bundle.putInt("scoreCount", 0);
							bundle.putInt("tag", 5);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (collectEntity.getType() == DefaultConst.TYPE_TOPICS) {
							intent.setClass(getApplicationContext(),
									TopDetailActivity.class);
							bundle.putLong("sportid", collectEntity
									.getTopics().getTopicId());
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (collectEntity.getType() == DefaultConst.TYPE_VENUES) {
							intent.setClass(getApplicationContext(),
									VenueDetailsActivity.class);
							intent.putExtra("id", collectEntity
									.getSportsPlace().getId());
							startActivity(intent);
						} else if (collectEntity.getType() == DefaultConst.TYPE_AUCTION) {

						}
					}
				});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A new Page drops the old page number and total, so the reload starts over.
				if (listView.getCurrentMode2() == 1) {
					page = new Page<CollectEntity>();
					startTask(1);// 加载最新
				} else {
					// More pages load only while pageNum < totalPage. With pageNum 3 and totalPage
					// 3, the indicator is closed and a "done" toast is shown.
					if (page.getPageNum() < page.getTotalPage()) {
						page.getNextPage();
						startTask(1);// 上拉加载
					} else {
						listView.onRefreshComplete();
						ToastUtil.showToast(CollectActivity.this, "数据加载完成");
					}
				}

			}

		});
		// The first load shows the loading message. Later loads come from pulling the list.
		startTask(1, R.string.loading);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CollectWebApi collectWebApi = new CollectWebApi();
		switch (taskId) {
		case 1:
			CommonPageRequestEntity request = new CommonPageRequestEntity(
					getApplicationContext());
			// The page number sent comes from page.getNextPage().
			request.setPageNum(page.getNextPage());
			resp = collectWebApi.getPage(request);
			break;
		default:
			resp = super.runTask(taskId, resp);
			break;
		}
		return resp;
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		if (taskId == 1) {
			if (resp.getSuccess()) {
				page = resp.getPageData(CollectEntity.class);
				// Page 1 clears the adapter's public list before adding, so a reload leaves no
				// stale rows. Higher pages append.
				if (page.getPageNum() == 1) {
					collectAdapter.list.clear();
					collectAdapter.list.addAll(page.getResult());
				} else {
					collectAdapter.list.addAll(page.getResult());
				}
				collectAdapter.notifyDataSetChanged();
			} else {
				// Only return code 2 gets a dialog. Other failures keep the current rows.
				if (resp.getReturnCode() == 2) {
					showDialogsForCompel(resp.getData());
				}
			}
			// The refresh indicator is closed after both success and failure.
			listView.onRefreshComplete();
		}
	}
}
