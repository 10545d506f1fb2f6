/*
 * Lists the user's PK circles in a pull-to-refresh list, paging through them with a shared Page
 * and the isPull flag. A pull down resets page and clears isPull, so task 0 asks for the fresh
 * Page's number and the reply replaces listData. A pull up sets isPull, so task 0 asks for the
 * following page and the reply is appended. MyListAdapter draws listData directly, and
 * notifyTaskCompleted calls notifyDataSetChanged after each successful load. Creating a circle or
 * opening a circle's ranking is started for a result, and any result triggers task 0 again to
 * reload the list.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.PKCircleRequestEntity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.NumUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

public class MySportPKActivity extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	// 我的pk圈列表
	private Page<MyPkringEntity> page;
	/**
	 * listData backs the adapter. After a replacing load it is the very list returned in the Page,
	 * and later appends go into that same list.
	 */
	private List<MyPkringEntity> listData;
	private List<MyPkringEntity> myPkringEntities;
	private MyListAdapter adapter;
	private ResponseEntity responseEntity;
	/**
	 * isPull true means the current request loads more and its rows are appended; false means the
	 * list is replaced.
	 */
	private boolean isPull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysportpk);

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		getTitleActionBar().setAppTitleRightButton1("新建",
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// page and isPull are reset before leaving, so the reload in
						// onActivityResult replaces the list, starting from a fresh Page.
						isPull = false;
						page = new Page<>();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), CreatePKActivity.class);
						intent.putExtra("createPK", true);
						startActivityForResult(intent, 100);
					}
				});
		getTitleActionBar().getAppTopTitle().setText("我的PK圈");

		page = new Page<>();
		listData = new ArrayList<>();
		myPkringEntities = new ArrayList<>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_mypk);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 模式 1 为下拉刷新，2 为上拉加载更多
				if (pullToRefreshListView.getCurrentMode2() == 1) {
					page = new Page<>();
					isPull = false;
					startTask(0); // 获取我的PK圈列表
				} else if (pullToRefreshListView.getCurrentMode2() == 2) {
					isPull = true;
					if (page != null) {
						// More rows are fetched only while the last loaded page number is below
						// the total. Otherwise the spinner is closed and a toast says there is
						// nothing more.
						if (page.getPageNum() < page.getTotalPage()) {
							startTask(0); // 获取我的PK圈列表
						} else {
							pullToRefreshListView.onRefreshComplete();
							ToastUtil.showToast(MySportPKActivity.this, "没有更多内容啦...");
						}
					}
				}
			}
		});
		adapter = new MyListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((adapterView, view, position, id) -> {
			// Rows are read at position minus one, to match the one-row shift of the refreshable
			// list.
			MyPkringEntity myPkringEntity = listData.get(position - 1);
			isPull = false;
			page = new Page<>();
			Intent intent = new Intent(getApplicationContext(), PkRankActivity.class);
			intent.putExtra("pkCircleid", myPkringEntity.getId());
			// The circle's sport id is passed to the ranking screen as pkCircletype.
			intent.putExtra("pkCircletype", myPkringEntity.getSportsId());
			startActivityForResult(intent, 101);
		});
		isPull = false;
		startTask(0, R.string.loading);
	}


	@Override
	protected void onRestart() {
		// isPull is cleared when returning to this screen, so a reload started by the return
		// replaces the rows instead of appending them.
		isPull = false;
		super.onRestart();
	}

	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int index) {
			return listData.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when none is recycled, and its child views are cached in
			// the tag so recycled rows skip the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MySportPKActivity.this)
						.inflate(R.layout.mysportpk_list_item, null);

				viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_pktitle);
				viewHolder.numTv = (TextView) convertView.findViewById(R.id.tv_pknum);
				viewHolder.recordTv = (TextView) convertView.findViewById(R.id.tv_pkrecord);
				viewHolder.typeIv = (ImageView) convertView.findViewById(R.id.iv_pktype);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.titleTv.setText(listData.get(index).getName());
			viewHolder.numTv.setText("圈成员数:" + listData.get(index).getMemberCount());
			// Jogging and riding show today's distance: getKilometre is divided by 1000.0, so a
			// value of 2500 is passed to formatDouble as 2.5 and shown in kilometres. Walking
			// shows the step count instead. Other sport ids leave the record text and icon as they
			// were.
			if (listData.get(index).getSportsId() == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
				viewHolder.recordTv.setText("今日距离累计:" + NumUtils.formatDouble(listData.get(index).getKilometre() / 1000.0) + "公里");
				viewHolder.typeIv.setBackgroundResource(R.drawable.icon_pk_jogging_c);
			} else if (listData.get(index).getSportsId() == MotionAssistActivity.SPOTY_TYPE_RIDE) {
				viewHolder.recordTv.setText("今日距离累计:" + NumUtils.formatDouble(listData.get(index).getKilometre() / 1000.0) + "公里");
				viewHolder.typeIv.setBackgroundResource(R.drawable.icon_pk_ride_c);
			} else if (listData.get(index).getSportsId() == MotionAssistActivity.SPOTY_TYPE_WALK) {
				viewHolder.recordTv.setText("今日步数累计:" + listData.get(index).getStep() + "步");
				viewHolder.typeIv.setBackgroundResource(R.drawable.icon_pk_walk_c);
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView titleTv;
			public TextView numTv;
			public TextView recordTv;
			public ImageView typeIv;
		}
	}

	@Override
	protected ResponseEntity runTask(int actionId, ResponseEntity responseEntity) {
		PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
		switch (actionId) {
			case 0:
				// Example: with page 1 loaded, a pull up sends page number 2, while a pull down
				// first replaces page, so that Page's default number is sent.
				PKCircleRequestEntity pkCircleRequestEntity = new PKCircleRequestEntity(this);
				// Sends the page object's current page number, or the next one when loading more;
				// a fresh Page sends its default.
				pkCircleRequestEntity.setPageNum(isPull ? page.getPageNum() + 1 : page.getPageNum());
				responseEntity = pkCircleWebApi.getMyPKCircle(pkCircleRequestEntity);
				break;
		}
		return super.runTask(actionId, responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int actionId, ResponseEntity responseEntity) {
		super.notifyTaskCompleted(actionId, responseEntity);
		// The refresh indicator is closed for every reply, including null or failed ones, which
		// otherwise change nothing.
		pullToRefreshListView.onRefreshComplete();
		switch (actionId) {
			case 0:
				if (responseEntity != null && responseEntity.getSuccess()) {
					page = responseEntity.getPageData(MyPkringEntity.class);
					// A missing Page is replaced by an empty one, so later paging checks still
					// have an object to read.
					if (page == null) {
						page = new Page<>();
						return;
					}
					myPkringEntities = page.getResult();
					if (myPkringEntities == null) {
						return;
					}
					if (isPull) {
						listData.addAll(myPkringEntities);
					} else {
						// For a replacing load the old rows are cleared, and listData then points
						// at the returned list, which later appends extend.
						listData.clear();
						listData = myPkringEntities;
					}
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both requests reload the list whatever the result code, and page and isPull were reset
		// before either screen was opened.
		switch (requestCode) {
			case 100: // 创建pk圈
				startTask(0);
				break;
			case 101: // pk圈详情
				startTask(0);
				break;
		}
	}

}
