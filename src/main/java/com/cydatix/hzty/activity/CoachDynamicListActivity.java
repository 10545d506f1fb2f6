/*
 * Shows the signed-in coach's teaching posts in a pull-to-refresh list, one page at a time. The
 * page field carries the paging position. A refresh in mode 1, or a return from the publish
 * screen, replaces it with a new Page, and pulling for more advances it to the next page. Each
 * successful task-1 response replaces it with the page the server returned. The adapter's data is
 * then replaced for page 1 or appended to for later pages.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.entity.request.CoachDynamicIDPageRequestEntity;
import com.cydatix.hzty.entity.response.CoachTeachingDynamicEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.webapi.CoachTeachingTwoPointOneWebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoachDynamicListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private CoachDynamicAdapter adapter ;
	private List<CoachTeachingDynamicEntity> list ;
	/**
	 * numPerPage and pageNum are read from this field for each request. Every successful response
	 * overwrites it, so getTotalPage reflects the server's count.
	 */
	private Page<CoachTeachingDynamicEntity> page ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_dynamic_list);
		getTitleActionBar().getAppTopTitle().setText("教学动态");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CoachDynamicListActivity.this.finish();
			}
		});
		getTitleActionBar().setAppTitleRightButton1("发布", R.drawable.title_btn_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),CreateDynamicActivity.class);
				intent.putExtra("coachDynamic", true);
				startActivityForResult(intent, 100);
			}
		});
		page = new Page<CoachTeachingDynamicEntity>();
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new CoachDynamicAdapter(getApplicationContext(),list);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Mode 1 restarts paging from a fresh Page. Otherwise the next page is requested
				// only while pageNum is below totalPage. At the last page the indicator is closed
				// without a request; for example, page 3 of 3 ends the refresh at once.
				if (listView.getCurrentMode2() == 1) {
					page = new Page<CoachTeachingDynamicEntity>();
				} else if (page.getPageNum() < page.getTotalPage()) {
					page.setPageNum(page.getNextPage());
				} else {
					listView.onRefreshComplete();
					return;
				}
				startTask(1,R.string.loading);
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		startTask(1,R.string.loading);
	}
	@Override
	protected ResponseEntity runTask(int taskID, ResponseEntity responseEntity) {
		CoachTeachingTwoPointOneWebApi coachApi = new CoachTeachingTwoPointOneWebApi();
		if (taskID==1) {
			CoachDynamicIDPageRequestEntity entity = new CoachDynamicIDPageRequestEntity(getApplicationContext());
			entity.setCoachId(getMyApplication().getUserView().getCoachID());
			entity.setNumPerPage(page.getNumPerPage());
			entity.setPageNum(page.getPageNum());
			responseEntity = coachApi.teachingDynamic(entity);
		}
		return super.runTask(taskID, responseEntity);
	}
	@Override
	protected void notifyTaskCompleted(int taskID, ResponseEntity responseEntity) {
		if (taskID==1) {
			// The indicator is closed before the success check, so a failed request also stops it.
			listView.onRefreshComplete();
			if (responseEntity.getSuccess()) {
				page = responseEntity.getPageData(CoachTeachingDynamicEntity.class);
				// Page 1 replaces the list, which covers both the first load and a restart. Any
				// later page is appended after the rows already shown.
				if (page.getPageNum()==1) {
					adapter.updateALLData(page.getResult());
				} else {
					adapter.addMoreData(page.getResult());
				}
			}
		}
		super.notifyTaskCompleted(taskID, responseEntity);
	}
	private class CoachDynamicAdapter extends AbsBaseAdapter<CoachTeachingDynamicEntity>{
		private DisplayImageOptions options;
		private Context context;
		protected CoachDynamicAdapter(Context context,
				List<CoachTeachingDynamicEntity> list) {
			super(context, list, R.layout.list_item_coachdetail);
			this.context=context;
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.image_deflat_340)
			.showImageForEmptyUri(R.drawable.image_deflat_340)
			.showImageOnFail(R.drawable.image_deflat_340)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		@Override
		protected View newView(View v, final CoachTeachingDynamicEntity t,
				int position) {
			// The child views are looked up only once per row view and kept in its tag for later
			// binds.
			ViewHolder holder = (ViewHolder) v.getTag();
			
			if (holder ==null) {
				holder = new ViewHolder();
				holder.content = (TextView) v.findViewById(R.id.tv_list_item_coachdetail_content);
				holder.imagell = (LinearLayout) v.findViewById(R.id.ll_list_item_coachdetail_image);
				holder.date  = (TextView) v.findViewById(R.id.tv_list_item_coachdetail_date);
				
				v.setTag(holder);
			}
			holder.content.setText(t.getContent());
			holder.date.setText(TimeUtils.toTime(t.getGetTime()));
			// Row views are reused, so the previous post's thumbnails are cleared before this
			// post's images are added.
			holder.imagell.removeAllViews();
			if (t.getFiles()!=null) {
				if (t.getFiles().size()>0) {
					// 最多显示两张图片
					for (int i = 0; i < (t.getFiles().size()>2?2:t.getFiles().size()); i++) {
						ImageView iv = new ImageView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DpUtil.dip2px(context, 100), DpUtil.dip2px(context, 100));
						lp.leftMargin = DpUtil.dip2px(context, 3);
						lp.topMargin = DpUtil.dip2px(context, 3);
						iv.setLayoutParams(lp);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						if (!TextUtils.isEmpty(t.getFiles().get(i).getFilePath())) {
							// The URL is the file path appended to FileManager.getAppServerPath().
							// A blank path shows the default image directly, without the loader.
							ImageLoader.getInstance().displayImage(FileManager.getAppServerPath()+t.getFiles().get(i).getFilePath(), iv, options);
						} else {
							iv.setImageResource(R.drawable.image_deflat_340);
						}
						holder.imagell.addView(iv);
					}
					// The whole image strip is one click target. It passes every file of the post,
					// not only the two shown, and always opens at position 0.
					holder.imagell.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),PictureShowActivity.class);
							intent.putParcelableArrayListExtra("url", (ArrayList<? extends Parcelable>) t.getFiles());
							intent.putExtra("pos", 0);
							intent.putExtra("pic", true);
							startActivity(intent);
						}
					});
				}
			}
			return v;
		}
		
	}
	
	private class ViewHolder {
		private TextView content,date;
		private LinearLayout imagell;
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request code 100 is the publish screen started from the title bar. Whatever its result
		// code, paging restarts with a fresh Page and the list reloads.
		if (arg0==100) {
			page = new Page<CoachTeachingDynamicEntity>();
			startTask(1,R.string.loading);
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
}
