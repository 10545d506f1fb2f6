/*
 * Lists the PK circles the user belongs to for the ride sport type, one page at a time, in a
 * pull-to-refresh list. A pull-down resets pno to 1 and a pull-up advances it; both then start
 * task 0. runTask sends a MINE request for page pno, and notifyTaskCompleted replaces or appends
 * listData and steps pno back when a later page fails or is empty. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, puts a newly created circle at the top or
 * removes the entry the user last tapped.
 */
package com.cydatix.hzty.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.activity.PkRankActivity;
import com.cydatix.hzty.entity.request.PkCircleFlagRequestEnttity;
import com.cydatix.hzty.entity.response.MyPkringEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.NumUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.PKCircleWebApi;

import java.util.ArrayList;
import java.util.List;

public class MyPKCricleBikeFragment extends BaseFragments {
	/**
	 * Broadcast actions handled by CreateBroadCast: the first carries a circle to prepend, the
	 * second removes the last tapped entry.
	 */
	private static final String PKCIRCLEBIKE = "pkcircle2";
	private static final String PKCIRCLEQUIT = "pkcriclequit2";
	
	/**
	 * Rows shown by the adapter; page 1 replaces its contents and later pages append to it.
	 */
	private List<MyPkringEntity> listData;
	private List<MyPkringEntity> myPkringEntities;
	
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private MyListAdapter adapter;
	private CreateBroadCast broadCast;
	/**
	 * Number of the page last requested, starting at 1; it is stepped back by one whenever a later
	 * page brings nothing.
	 */
	private int pno = 1;
	private Page<MyPkringEntity> page;
	private ResponseEntity responseEntity;
	/**
	 * Index into listData of the last tapped row, or -1 before any tap; the quit broadcast removes
	 * this entry.
	 */
	private int curPosition = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = new Page<MyPkringEntity>();
		listData = new ArrayList<MyPkringEntity>();
		myPkringEntities = new ArrayList<MyPkringEntity>();
		broadCast = new CreateBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PKCIRCLEBIKE);
		intentFilter.addAction(PKCIRCLEQUIT);
		// The receiver stays registered from onCreate until onDestroy, so broadcasts arriving
		// while the view is gone still change listData.
		getActivity().registerReceiver(broadCast, intentFilter);
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mypkcriclenew, null);
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.lv_mypkcricle_fragment);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Mode 1 is a pull-down that restarts at page 1; mode 2 is a pull-up that asks for
				// the next page.
				if (pullToRefreshListView.getCurrentMode2() == 1) {//刷新
					pno = 1;
					startTask(0);
				}else if (pullToRefreshListView.getCurrentMode2()==2) {
					pno++;
					startTask(0);
				}
				
			}
		});
		adapter = new MyListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Row positions count one row ahead of listData, so position 1 is listData index
				// 0.
				MyPkringEntity entity = listData.get(position-1);
				curPosition = position-1;
				Intent intent = new Intent(getActivity(),
						PkRankActivity.class);
				intent.putExtra("pkCircleid",
						entity.getId());
				intent.putExtra(
						"pkCircletype",
						entity.getSportsId());
				intent.putExtra("pkCirclename", entity.getName());
				startActivityForResult(intent, 101);
			}
		});
		// The first page is requested again each time the view is created.
		pno=1;
		startTask(0);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadCast);
	}
	
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		PKCircleWebApi pkCircleWebApi = new PKCircleWebApi();
		switch (taskId) {
		case 0:
			PkCircleFlagRequestEnttity circleFlagRequestEnttity=new PkCircleFlagRequestEnttity(getActivity());
			circleFlagRequestEnttity.setPageNum(pno);
			// Filters by the ride sport type and the MINE flag for page pno.
			circleFlagRequestEnttity.setId(MotionAssistActivity.SPOTY_TYPE_RIDE);
			circleFlagRequestEnttity.setFlag("MINE");
			resp = pkCircleWebApi.getPKCircleBy(circleFlagRequestEnttity);
			break;

		default:
			break;
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// Stops the refresh indicator before any branch, so failures also end the pull gesture.
		pullToRefreshListView.onRefreshComplete();
		switch (taskId) {
		case 0:
			// A failed next-page request undoes its increment, e.g. pno 3 becomes 2 so the next
			// pull-up asks for page 3 again; page 1 is never stepped below 1.
			if ((resp==null||!resp.getSuccess())&&pno>1) {
				pno--;
			}
			if (resp!=null&&resp.getSuccess()) {
				page = resp.getPageData(MyPkringEntity.class);
				if (page!=null) {
					myPkringEntities = page.getResult();
					if (myPkringEntities!=null) {
						// Page 1 clears the list first. An empty later page, e.g. page 4 with no
						// rows, sets pno back to 3 so the next pull-up retries page 4.
						if (pno==1) {
							listData.clear();
						}
						listData.addAll(myPkringEntities);
						adapter.notifyDataSetChanged();
						if (pno>1&&myPkringEntities.isEmpty()) {
							pno--;
						}
					}else {
						// A null result on a later page counts as the end of the data: pno steps
						// back and the user is told everything has loaded.
						if (pno>1) {
							pno--;
							ToastUtil.showToast(getActivity(), "已经加载完了");
						}
					}
					
				}else {
					if (pno>1) {
						pno--;
						ToastUtil.showToast(getActivity(), "已经加载完了");
					}
				}
				
			} else if (resp != null && resp.getReturnCode() == 2) {
				((BaseActivity) getActivity()).showDialogsForCompel(resp
						.getData());
			} else if (resp != null && resp.getReturnCode() == 998) {
				((BaseActivity) getActivity()).reLogin();
			} else {
				if (resp!=null) {
					ToastUtil.showToast(getActivity(), resp.getMsg());
				}
				
			}
			break;

		default:
			break;
		}
	}

	private class CreateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PKCIRCLEBIKE)) {
				MyPkringEntity myPkringEntity = (MyPkringEntity) intent
						.getSerializableExtra("createPkringEntity");
				// The new circle goes to index 0, so it shows first without a reload.
				listData.add(0, myPkringEntity);
				adapter.notifyDataSetChanged();
			}else if (intent.getAction().equals(PKCIRCLEQUIT)) {
				// Only acts after a row has been tapped, and removes the entry at that stored
				// index.
				if (curPosition>=0) {
					listData.remove(curPosition);
					adapter.notifyDataSetChanged();
				}
				
			}
		}
	}

	private class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the views cached in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mysportpk_list_item, null);
				holder.titleTv = (TextView)convertView.findViewById(R.id.tv_pktitle);
				holder.numTv = (TextView)convertView.findViewById(R.id.tv_pknum);
				holder.recordTv = (TextView)convertView.findViewById(R.id.tv_pkrecord);
				holder.typeIv = (ImageView)convertView.findViewById(R.id.iv_pktype);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(listData.get(position).getName());
			holder.numTv.setText("圈成员数:"+listData.get(position).getMemberCount());
			// Jogging and ride rows show today's distance divided by 1000 with a kilometre label,
			// e.g. 2500 becomes 2.5 before formatting; walk rows show the step count instead.
			if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_JOGGING) {
				holder.recordTv.setText("今日距离累计:"
								+ NumUtils
										.formatDouble(listData.get(position)
												.getKilometre() / 1000d)
								+ "公里");
				holder.typeIv.setBackgroundResource(R.drawable.icon_pk_jogging_c);
			} else if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_RIDE) {
				holder.recordTv.setText("今日距离累计:"
								+ NumUtils
										.formatDouble(listData.get(position)
												.getKilometre() / 1000d)
								+ "公里");
				holder.typeIv.setBackgroundResource(R.drawable.icon_pk_ride_c);
			} else if (listData.get(position).getSportsId() == MotionAssistActivity.SPOTY_TYPE_WALK) {
				holder.recordTv.setText("今日步数累计:"
								+ listData.get(position).getStep() + "步");
				holder.typeIv.setBackgroundResource(R.drawable.icon_pk_walk_c);
			}

			return convertView;
		}

		/**
		 * Caches the four child views of one row so getView can refill them without looking them
		 * up again.
		 */
		public class ViewHolder {
			public TextView titleTv;
			public ImageView typeIv;
			public TextView numTv;
			public TextView recordTv;
		}
	}
}
