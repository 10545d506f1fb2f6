/*
 * Shows a paged, pull-to-refresh list of sport activities from the server, and tapping a row opens
 * that activity's link in WebViewActivity. onCreate wires the listeners and starts task 1 for the
 * first page. runTask builds the paged request from the shared page field. notifyTaskCompleted
 * replaces that field with the page the server returned, then either replaces or appends the
 * adapter rows. The refresh listener reads the page number and total from that stored page, so
 * each pull works from the last response.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportActivityEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SportActivityActivity extends BaseActivity{
	
	/**
	 * The pull-to-refresh wrapper; its inner ListView, from getRefreshableView, holds the adapter
	 * and the click listener.
	 */
	private PullToRefreshListView activityList;
	private SportActivityAdapter adapter;
	private List<SportActivityEntity> list;
	/**
	 * Paging state shared by the refresh listener, runTask and notifyTaskCompleted; after each
	 * successful load it holds the server's own page object.
	 */
	private Page<SportActivityEntity> page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_activity);
		getTitleActionBar().getAppTopTitle().setText("活动");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		page = new Page<SportActivityEntity>();
		//获取控件
		activityList = (PullToRefreshListView)findViewById(R.id.listView1);
		//设置适配器
		adapter = new SportActivityAdapter(getApplicationContext(),list);
		activityList.getRefreshableView().setAdapter(adapter);
		
		activityList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("tag", 10);
				// The pull-to-refresh list puts a header row at position 0, so list positions run
				// one ahead of adapter indices: tapping position 1 opens item 0.
				intent.putExtra("webPath", adapter.getItem(arg2-1).getLinkUrlString());
				startActivity(intent);
			}
		});
		/**
		   * 上拉，下拉刷新事件
		   */
		  activityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Mode 1 is handled as a reload from page 1; any other mode is handled as a
				// request for the next page.
				if (activityList.getCurrentMode2() == 1) {
					page.setPageNum(1);
					startTask(1,R.string.loading);
				} else
				{
					// A next page is fetched only while the current page is below the total; on
					// page 3 of 3 the spinner is stopped and a last-page toast is shown.
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1,R.string.loading);
				}else {
					activityList.onRefreshComplete();
					ToastUtil.showToast(getApplicationContext(), "已经是最后一页了");
				}
			}
		}
	}); 
	/**
	 * 首次加载第一页数据
	 */
	 startTask(1,R.string.loading);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		ActivityTogetherWebAPi actApi = new ActivityTogetherWebAPi();
		// Only task 1 builds a request; any other id passes resp on to the base class unchanged.
		if (taskId == 1) {
			CommonPageRequestEntity req = new CommonPageRequestEntity(getApplicationContext());
			req.setNumPerPage(page.getNumPerPage());
			req.setPageNum(page.getPageNum());
			resp = actApi.fetchActivityList(req);
		}
		return super.runTask(taskId, resp);
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity response) {
		if (taskId == 1) {
			if (response != null && response.getSuccess()) {
				activityList.onRefreshComplete();
				// The stored page is replaced by the one the server returned, so the next refresh
				// uses the server's page number and total.
				page  = response.getPageData(SportActivityEntity.class);
				list = page.getResult();
				// Page 1 replaces every row, which covers both the first load and a pull-down
				// reload; later pages are appended.
				if (page.getPageNum() == 1) {
					adapter.updateALLData(list);
				} else {
					adapter.addMoreData(list);
				}
			} else {
				activityList.onRefreshComplete();
				// This rolls back the increment made before a next-page request, so the next pull
				// retries that page: if page 4 fails, pageNum returns to 3. Page 1 is never
				// lowered.
				if (page.getPageNum() > 1) {
					page.setPageNum(page.getPageNum() - 1);
				}
				ToastUtil.showToast(getApplicationContext(), "获取失败");
			}
		}
		super.notifyTaskCompleted(taskId, response);
	}
	
	private class SportActivityAdapter extends AbsBaseAdapter<SportActivityEntity>{
		
		private Context context;
		
		/**
		 * The same default drawable is shown while loading, for an empty URI and on failure;
		 * loaded covers are cached in memory and on disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_defaulet_560).showImageForEmptyUri(R.drawable.image_defaulet_560)
				.showImageOnFail(R.drawable.image_defaulet_560).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.handler(new Handler()).build();
		
		protected SportActivityAdapter(Context context, List<SportActivityEntity> list) {
			super(context, list, R.layout.adapter_sport_activity);
			this.context = context;
		}

		@Override
		protected View newView(View convertView, SportActivityEntity t,
				int position) {
			// Recycled rows carry their ViewHolder in the view tag, so the row's views are looked
			// up only when the view is first used.
			ViewHolder vHolder = (ViewHolder) convertView.getTag();
			if (vHolder == null) {
				vHolder = new ViewHolder();
				vHolder.act_status = (TextView)convertView.findViewById(R.id.act_status);
				vHolder.backImage = (ImageView)convertView.findViewById(R.id.sport_act_image);
				convertView.setTag(vHolder);
			}
			// Each known status sets both the label and its background; any other status leaves
			// whatever a recycled row last showed.
			if (t.getActivityStatus().equals("ACTIVITY_EXPECT_STATUS")) {
				vHolder.act_status.setText("敬请期待");
				vHolder.act_status.setBackgroundResource(R.drawable.corners_sport_activity_over);
			} else if (t.getActivityStatus().equals("ACTIVITY_ON_GOING_STATUS")) {
				vHolder.act_status.setText("进行中");
				vHolder.act_status.setBackgroundResource(R.drawable.corners_sport_activity_doing);
			} else if (t.getActivityStatus().equals("ACTIVITY_END_STATUS")) {
				vHolder.act_status.setText("已结束");
				vHolder.act_status.setBackgroundResource(R.drawable.corners_sport_activity_over);
			}
			
			// The cover is sized to the full screen width at half that height, so a
			// 1080-pixel-wide screen gives 1080 by 540.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SystemManager.getInstance(context).getScreenWidth(),
					SystemManager.getInstance(context).getScreenWidth() / 2);
			vHolder.backImage.setLayoutParams(lp);
			
			// The cover URL is relative and is prefixed with the app server path; a null or empty
			// URL shows the default drawable.
			if (!TextUtils.isEmpty(t.getCoverUrlString())) {
				ImageLoader.getInstance().displayImage(FileManager.getAppServerPath() + t.getCoverUrlString(), vHolder.backImage,options);
			} else {
				vHolder.backImage.setImageResource(R.drawable.image_defaulet_560);
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the status label and cover image views of one row.
	 */
	private class ViewHolder {
		private TextView act_status;
		private ImageView backImage;
	}
}
