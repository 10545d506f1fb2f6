/*
 * Shows a paged grid of commodities, ten per request, with pull-down to reload and pull-up to
 * fetch more. The pageno field ties the steps together: onRefresh sets it, runTask sends it, and
 * notifyTaskCompleted uses it to replace or append the adapter's rows and rolls it back on
 * failure. Tapping a cell opens ShopMsgActivity with that commodity's id, and the title's right
 * button opens MyTreasureActivity.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.ExchangeShopAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.CommodityEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CommodityWebApi;

/**
 * 运动商城界面
 */
public class ExchangeShopActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/****************** View ********************/
	private PullToRefreshGridView refreshGridView;

	/****************** Data ********************/
	private Page<CommodityEntity> pageData;
	private ExchangeShopAdapter shopAdapter;
	/**
	 * Page to request. A value of 1 makes a successful result replace the grid's contents instead
	 * of adding to them.
	 */
	private int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchage_shop);
		getTitleActionBar().setAppTopTitle("运动商城");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().setAppTitleRightButton(R.drawable.icon_treasure,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								MyTreasureActivity.class);
						startActivity(intent);
					}
				});

		pageData = new Page<CommodityEntity>();
		refreshGridView = (PullToRefreshGridView) findViewById(R.id.relay_gv_begin);
		refreshGridView.getRefreshableView().setOnItemClickListener(this);
		shopAdapter = new ExchangeShopAdapter(getApplicationContext(), null,
				R.layout.gridview_item_shop,
				refreshGridView.getRefreshableView());
		refreshGridView.getRefreshableView().setAdapter(shopAdapter);
		refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 1：下拉刷新，否则加载下一页
				if (refreshGridView.getCurrentMode2() == 1) {
					// Pull-down resets both the page object and pageno, so the result replaces the
					// rows rather than appending.
					pageData = new Page<CommodityEntity>();
					pageno = 1;
					startTask(1);
				} else {
					// Incremented before the request and rolled back only when it fails, so after an
					// empty page each further pull-up asks for the page after it.
					pageno++;
					startTask(1);
				}

			}

		});
		// Only the first load shows the loading message; later refreshes rely on the grid's own
		// indicator.
		startTask(1, R.string.loading);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ShopMsgActivity.class);
		// The grid position is used directly as the adapter index.
		intent.putExtra("id", shopAdapter.getItem(position).getId());
		startActivity(intent);

	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CommodityWebApi shopWebApi = new CommodityWebApi();
		CommonPageRequestEntity shopRequestEntity = new CommonPageRequestEntity(
				this);
		shopRequestEntity.setNumPerPage(10);
		shopRequestEntity.setPageNum(pageno);
		resp = shopWebApi.pageList(shopRequestEntity);
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		if (resp.getSuccess()) {
			pageData = resp.getPageData(CommodityEntity.class);
			// On later pages an empty result only shows a toast and leaves the grid unchanged. For
			// example, if page 3 comes back empty, the rows from pages 1 and 2 stay.
			if (pageno == 1) {
				shopAdapter.updateALLData(pageData.getResult());
			} else {
				if (pageData.getResult() != null
						&& pageData.getResult().size() <= 0) {
					ToastUtil.showToast(this, "没有更多数据了...");
				} else {
					shopAdapter.addMoreData(pageData.getResult());
				}

			}
			// onRefreshComplete is called on success and on failure.
			refreshGridView.onRefreshComplete();
		} else {
			// Undoing the failed page means the next pull-up asks for it again, and page 1 is
			// never decremented to 0.
			if (pageno > 1) {
				pageno--;
			}
			refreshGridView.onRefreshComplete();
			// Return code 2 shows the server's data in a dialog; other failures only end the
			// refresh.
			if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			}
		}
		super.notifyTaskCompleted(taskId, resp);
	}

}
