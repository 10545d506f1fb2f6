/*
 * Shows a paged list of topics for one sport id, passed in through newInstance. Task 1 requests 20
 * topics for the current page number with that id. Pulling down restarts at a fresh Page, and
 * pulling up asks for the next page until the total is reached, then shows a toast instead. On
 * completion, results go to the adapter's head or tail depending on the page number that was in
 * place before the response replaced it.
 */
package com.cydatix.hzty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.TopicsEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.webapi.TopicWebApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportCircleListFragment extends BaseFragments {
	/**
	 * Stores the id under "sportid"; onCreate reads it back into sprotid.
	 */
	public static SportCircleListFragment newInstance(long resId) {
		SportCircleListFragment listFragment = new SportCircleListFragment();
		Bundle args = new Bundle();
		args.putLong("sportid", resId);
		listFragment.setArguments(args);
		return listFragment;
	}
	

	ResponseEntity responseEntity;
	private PullToRefreshListView listView1;
	private SportCircleListAdapter sportCircleListAdapter;
	/**
	 * Paging state. It is replaced by the server's page after each successful load, so pageNum and
	 * totalPage reflect the last response.
	 */
	private Page page;
	private List<Object> list = new ArrayList<Object>();
	private ImageFetcher mImageFetcher;
	/**
	 * Sport id sent with every task 1 request.
	 */
	private long sprotid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new Page();
		mImageFetcher = new ImageFetcher(getActivity(),null);
		sprotid = getArguments().getLong("sportid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pulltorefresh, null);
		listView1 = (PullToRefreshListView) view.findViewById(R.id.listView1);
		sportCircleListAdapter = new SportCircleListAdapter(getActivity(), list);
		listView1.getRefreshableView().setAdapter(sportCircleListAdapter);
		listView1.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// mode 1: pulled down to reload from the first page
				if (listView1.getCurrentMode2() == 1) {
					page = new Page();
					startTask(1, R.string.loading);
				} else {
					// For example, pageNum 1 of totalPage 4 advances to the next page, while 4 of
					// 4 ends the refresh and shows the toast.
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					} else {
						listView1.onRefreshComplete();
						ToastUtils.showToast(getActivity(), "数据加载完成");
					}
				}
			}
		});
		startTask(1);
	}

	/**
	 * Runs only task 1, storing the response for notifyTaskCompleted; other task ids go to the
	 * base class.
	 */
	protected int runTask(int taskId) {
		int i = 1;
		TopicWebApi service = new TopicWebApi();
		if (taskId == 1) {
			CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(getActivity());
			request.setId(sprotid);
			request.setNumPerPage(20);
			request.setPageNum(page.getPageNum());
			responseEntity = service.getTList(request);
		} else {
			i = super.runTask(taskId);
		}
		return i;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			// Ends the refresh animation before the result is handled, whatever the outcome.
			listView1.onRefreshComplete();
			if (responseEntity.getSuccess()) {
				// Checks the page number before it is overwritten: 0 routes the results to
				// addHeadData, and any other value appends them through addMoreData.
				if (page.getPageNum() == 0) {
					page = responseEntity.getPageData(TopicsEntity.class);
					sportCircleListAdapter.addHeadData(page.getResult());
				} else {
					page = responseEntity.getPageData(TopicsEntity.class);
					sportCircleListAdapter.addMoreData(page.getResult());
				}
			}else if (responseEntity.getReturnCode() ==  2) {
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity)getActivity()).reLogin();
			}
			sportCircleListAdapter.addHeadData(list);
			sportCircleListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Typed over Object, but newView casts each item to TopicsEntity, so only topics may be added.
	 */
	public class SportCircleListAdapter extends AbsBaseAdapter<Object> {

		protected SportCircleListAdapter(Context context, List<Object> list) {
			super(context, list, R.layout.list_item_listcircle);
		}

		public class ViewHolder {
			private TextView circleTitle;
			private TextView circleContent;
			private TextView circle_date;
			private ImageView circleHead;
		}

		@Override
		protected View newView(View convertView, Object t, int position) {
			ViewHolder viewHodler = (ViewHolder) convertView.getTag();
			// 如果缓存的View没有相应的数据结构，则创建相应的数据结构并对其初始化
			if (viewHodler == null) {
				viewHodler = new ViewHolder();
				viewHodler.circleTitle = (TextView) convertView
						.findViewById(R.id.circle_title);
				viewHodler.circleContent = (TextView) convertView
						.findViewById(R.id.circle_name);
				viewHodler.circle_date = (TextView) convertView
						.findViewById(R.id.circle_date);
				viewHodler.circleHead = (ImageView) convertView
						.findViewById(R.id.circle_head);
				convertView.setTag(viewHodler);
			}
			// The creator and its head image are read without null checks, so each topic must
			// carry both.
			TopicsEntity topicsEntity = (TopicsEntity) t;
			SportCircleListFragment.this.mImageFetcher.display(FileManager.getAppServerPath() + topicsEntity.getCreator().getHeadimg().getOrgUrl(), 
					viewHodler.circleHead, R.drawable.ic_launcher);
			viewHodler.circleTitle.setText(topicsEntity.getTitle());
			// createTime is taken as epoch milliseconds through the Date constructor before
			// formatting.
			viewHodler.circle_date.setText(TimeUtils.toTime(new Date(topicsEntity.getCreateTime())));
			viewHodler.circleContent.setText(topicsEntity.getContent());
			return convertView;

		}

	}

}
