/*
 * Shows the user's joined invitations in a paged pull-to-refresh grid, four per page, with an
 * empty-state image when a load returns nothing. Task id 1 is the only load: runTask builds a
 * request from the shared Page, and notifyTaskCompleted swaps in the server's Page, then replaces
 * or appends grid items. Returning from the detail screen (request 10) or the sport screen
 * (request 11) resets paging and reloads.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.TogetherAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;

import java.util.List;

/**
 * 我的邀约列表
 * 
 *
 */
public class MyTogetherActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private int whichPage = 0;

	private PullToRefreshGridView gv_together;

	private TogetherAdapter together_adapter_new;
	
	private List<InvitationEntity> list_total;
	
	private ImageView togetherNull;
	
	private TextView tvTogether;
	
	private Page<InvitationEntity> page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_together);
		
		getTitleActionBar().setAppTopTitle("我的邀约");
		//分页参数--对象--默认参数请看Page类
		page = new Page<InvitationEntity>();
		// runTask does not read this value. It sets four per page on the request itself, so the
		// two must be kept equal.
		page.setNumPerPage(4);
		
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

			public void onClick(View v) {
				MyTogetherActivity.this.finish();
			}
		});
		
		//去一起运动按钮
		tvTogether = (TextView) findViewById(R.id.go_together);
		tvTogether.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TogetherSportActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		
		gv_together = (PullToRefreshGridView) findViewById(R.id.my_together_gv_new);
		togetherNull = (ImageView) findViewById(R.id.together_null);

		together_adapter_new = new TogetherAdapter(this, null, gv_together.getRefreshableView());
		gv_together.getRefreshableView().setAdapter(together_adapter_new);

		gv_together.getRefreshableView().setOnItemClickListener(this);

		gv_together.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Mode 1 reloads from page 1. Otherwise the next page is requested only while
				// pageNum is below totalPage. For example, page 1 of 2 moves on to page 2, while
				// page 2 of 2 ends the refresh and shows the no-more label.
				if (gv_together.getCurrentMode2() == 1) {
					page.setPageNum(1); //重新将页码置为1
					startTask(1, R.string.loading);
				} else {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					} else {
						gv_together.onRefreshComplete();
						gv_together.setPullLabel("没有更多数据咯...");
					}
				}
			}
		});
		// Initial load, using the page number of the Page created above.
		startTask(1, R.string.loading);
	}

	@Override
	public void onClick(View v) {
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从详情页或一起运动页返回后重新加载
		if(requestCode==10){
			page = new Page<InvitationEntity>();
			startTask(1, R.string.loading);
		}else if(requestCode==11){
			page = new Page<InvitationEntity>();
			startTask(1, R.string.loading);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		ActivityTogetherWebAPi activityTogetherWebAPi = new ActivityTogetherWebAPi();
		CommonPageRequestEntity commonPage = new CommonPageRequestEntity(this);
		commonPage.setNumPerPage(4);
		switch (taskId) {
		case 1:
			//分页参数
			commonPage.setNumPerPage(4);
			commonPage.setPageNum(page.getPageNum());
			resp = activityTogetherWebAPi.getMyJoinActivityList(commonPage);
			break;
		}
		return resp;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		switch (taskId) {
		case 1:
			gv_together.onRefreshComplete();
			if(resp.getSuccess()){
				// The returned Page replaces the local one, so load-more reads the server's page
				// number and total.
				page = resp.getPageData(InvitationEntity.class);
				list_total = page.getResult();
				// 列表数据处理
				if (list_total.size() == 0) {
					gv_together.setVisibility(View.GONE);
					togetherNull.setVisibility(View.VISIBLE);
				} else {
					gv_together.setVisibility(View.VISIBLE);
					togetherNull.setVisibility(View.GONE);
					if (page.getPageNum() == 1) {
						together_adapter_new .updateALLData(list_total);
					} else {
						together_adapter_new .addMoreData(list_total);
					}
				}
			}else{
				if(resp.getReturnCode() == 2) {
					//退出登录
					this.showDialogsForCompel(resp.getData());
				}else{
					ToastUtil.showToast(this, "获取数据失败,请重试!");
				}	
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TogetherDetailActivity.class);
		// The grid position indexes the adapter directly, with no offset of one. Request code 10
		// triggers the reload in onActivityResult.
		intent.putExtra("InvitationEntity", together_adapter_new.getItem(position));
		startActivityForResult(intent, 10);
	}
	

}
