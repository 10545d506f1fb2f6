/*
 * Searches PK circles by keyword, shows the results a page at a time, and lets the user open or
 * join a circle. The search button and pull-down refresh both reset paging to page 1 and start
 * task 1, while pull-up asks for the next page. runTask builds each request from the shared page
 * and the keyword, and notifyTaskCompleted either replaces or extends listData and the adapter.
 * Task 2 joins the circle at currentPosition and puts the returned entry in its place. Tapping a
 * row opens PkRankActivity with that circle's id, sport id, name and status.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.PKRankListNewAdapter;
import com.cydatix.hzty.entity.request.AddMemberToPkringRequestEntity;
import com.cydatix.hzty.entity.request.PkSearchRequestEntity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchPKActivity
 * @Description: PK圈搜索页面
 */
public class SearchPKActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Paging state shared by the refresh listener, runTask and notifyTaskCompleted; each
	 * successful search response replaces it, so the page number held is the one the server
	 * returned.
	 */
	private Page<MyPkringEntity> page;
	private List<MyPkringEntity> myPkringEntities;
	/**
	 * 传递到PKRanActivity的数据 data,key:pkCircleid;pkCircletype;pkCirclename
	 */
	private List<MyPkringEntity> listData;
	private PKRankListNewAdapter adapter;
	private PullToRefreshListView pk_list;
	private EditText pk_index;
	private TextView btn_search;
	/**
	 * The current user, read at the end of onCreate; its id is the only member sent when joining a
	 * circle.
	 */
	private PersonEntity personEntity;
	/**
	 * Index into listData of the circle being joined; the adapter callback sets it before task 2
	 * starts, and it is used again when the result arrives.
	 */
	private int currentPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_pk_circle);
		getTitleActionBar().getAppTopTitle().setText("PK圈搜索");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchPKActivity.this.finish();
			}
		});

		pk_index = (EditText) findViewById(R.id.search_pk_index);
		btn_search = (TextView) findViewById(R.id.btn_pk_search);
		pk_list = (PullToRefreshListView) findViewById(R.id.pk_search_list);

		btn_search.setOnClickListener(this);

		//分页控件与数据容器初始化
		page = new Page<MyPkringEntity>();
		myPkringEntities = new ArrayList<MyPkringEntity>();
		listData = new ArrayList<MyPkringEntity>();

		// The adapter starts with the empty listData; later results reach it through updateALLData
		// or addMoreData.
		adapter = new PKRankListNewAdapter(this, listData, 3);

		//设置adapter回调-点击进入PK圈
		adapter.setInPKClickListener(new PKRankListNewAdapter.InPKClickListener() {
			@Override
			public void inPK(int position) {
				// Stored in a field because runTask and notifyTaskCompleted read the index from
				// here, not from the callback.
				currentPosition = position;
				startTask(2, R.string.loading);
			}
		});

		//设置adapter与适配器
		pk_list.getRefreshableView().setAdapter(adapter);
		//设置条目点击事件
		pk_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchPKActivity.this,PkRankActivity.class);
				// Row positions here run one ahead of listData indices, so each lookup subtracts
				// 1; for example, the first result row arrives as position 1 and reads
				// listData.get(0).
				intent.putExtra("pkCircleid", listData.get(position-1).getId());
				intent.putExtra("pkCircletype", listData.get(position-1).getSportsId());
				intent.putExtra("pkCirclename", listData.get(position-1).getName());
				intent.putExtra("inPKStatus", listData.get(position - 1).getStatus());
				startActivity(intent);
			}
		});

		//设置listView的拉动刷新事件
		pk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//下拉刷新
				if (pk_list.getCurrentMode2() == 1) {
					/** 对关键字的监控 */
					//当keyword为空时 -不刷新
					if (pk_index.getText().toString().trim().equals(""))
						pk_list.onRefreshComplete();
					else {
						//当keyworkd不为空时,获取第一页数据
						page.setPageNum(1);
						startTask(1);
					}
				}
				//上拉加载
				else {
					// Pull-up loads the next page only while the last loaded page is below
					// totalPage; for example, after page 3 of 3 it stops the spinner and shows the
					// last-page toast.
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1,R.string.loading);
					} else {
						pk_list.onRefreshComplete();
						ToastUtil.showToast(getApplicationContext(),"已经是最后一页了");
					}
				}
			}
		});
		personEntity = getMyApplication().getUserView();
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// Task 1 reads the keyword and page settings when it runs, so callers set the page number
		// before calling startTask.
		PKCircleWebApi api = new PKCircleWebApi();
		if (taskId == 1) {//搜索PK圈请求
			PkSearchRequestEntity req = new PkSearchRequestEntity(getApplicationContext());
			req.setSearchTerms(pk_index.getText().toString());//的搜索条件
			req.setPageNum(page.getPageNum());
			req.setNumPerPage(page.getNumPerPage());
			resp = api.search(req);
		} else if (taskId == 2) {//加入PK圈

			AddMemberToPkringRequestEntity memberToPkringRequestEntity = new AddMemberToPkringRequestEntity(this);

			//设置加入PK圈的ID
			memberToPkringRequestEntity.setId(listData.get(currentPosition).getId());
			//数组:要加入PK圈的成员的ID
			String[] members = {""+personEntity.getId()};
			//设置成员数组
			memberToPkringRequestEntity.setMembers(members);

			resp = api.addMember(memberToPkringRequestEntity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		// The refresh indicator is stopped for every task, so a pull gesture does not keep
		// spinning after a result.
		pk_list.onRefreshComplete();
		if (taskId == 1) {
			if (resp.getSuccess()) {
				page = resp.getPageData(MyPkringEntity.class);
				if (page != null) {
					myPkringEntities = page.getResult();
					// A first page replaces the list outright, which covers new searches and
					// pull-down; later pages are appended to both listData and the adapter so that
					// row positions stay aligned.
					if (page.getPageNum() == 1) {
						listData = myPkringEntities;
						adapter.updateALLData(listData);
					} else {
						listData.addAll(myPkringEntities);
						adapter.addMoreData(myPkringEntities);
					}
				} else {
					// When the page body is missing, paging resets to a fresh Page so the next
					// refresh or load-more still has a page object to read.
					page = new Page<MyPkringEntity>();
				}
			} else if (resp.getReturnCode() == 2){
				showDialogsForCompel(resp.getData());
			}
		} else if (taskId == 2) {
			if (resp != null && resp.getSuccess()) {
				MyPkringEntity myPkringEntity = resp.getData(MyPkringEntity.class);
				if (myPkringEntity!=null) {
					// The joined circle replaces the old entry at the same index, so the row
					// updates in place with the server's data.
					listData.remove(currentPosition);
					listData.add(currentPosition, myPkringEntity);
					adapter.updateALLData(listData);
				}
				ToastUtil.showToast(this, "加入成功");
			}else if (resp!=null) {
				ToastUtil.showToast(this, resp.getMsg());
			}
		}
		super.notifyTaskCompleted(taskId, resp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pk_search:
			// Unlike the pull-down check, this one does not trim, so a keyword made only of spaces
			// still starts a search.
			if (!TextUtils.isEmpty(pk_index.getText().toString())) {
				//新的搜索从第一页开始
				page.setPageNum(1);
				startTask(1, R.string.loading);
			}
			break;

		default:
			break;
		}
	}
}
