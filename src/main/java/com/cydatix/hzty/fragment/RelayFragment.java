/*
 * Lists relays in a single pull-to-refresh grid with two tabs, ongoing and finished, each backed
 * by its own adapter and paging state. The tag argument chooses between the general relay lists
 * and the user's own lists, and it also hides the create area for the user's own lists. The base
 * class's startTask, runTask and notifyTaskCompleted cycle does the work: task 1 loads a page of
 * ongoing relays, task 2 a page of finished ones, and task 3 joins one relay and swaps the updated
 * entity into its grid row. Pulling down restarts the active tab at its first page, and pulling up
 * requests the next page until the page count runs out.
 */
package com.cydatix.hzty.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.CreateRelayActivity;
import com.cydatix.hzty.activity.RankingListActivity;
import com.cydatix.hzty.activity.RelayListActivity;
import com.cydatix.hzty.activity.ShakeActivity;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.RelayRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.CircleImageView;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.util.ArrayList;
import java.util.List;

public class RelayFragment extends BaseFragments implements View.OnClickListener {
	/**
	 * Pass one of these to newInstance. tag is compared with their values, so only these values
	 * select a branch.
	 */
	public static String sportRelay = "1";
	public static String mineRelay = "2";
	/**
	 * The one grid shared by both tabs; onClick swaps its adapter when the tab changes.
	 */
	private PullToRefreshGridView gv_relay_begin;
	private LinearLayout relay_layout_new_begin, relay_layout_end, relay_tv_create;
	private TextView relay_new_tv, relay_end_tv;
	List<RelayEntity> list = new ArrayList<RelayEntity>();
	List<RelayEntity> list1 = new ArrayList<RelayEntity>();
	/**
	 * Holds ongoing relays; relayAdapter1 holds finished relays. Both start with a null list and
	 * are filled by tasks 1 and 2.
	 */
	private RelayAdapter relayAdapter;
	private RelayAdapter relayAdapter1;
	private TextView start_solitaire, shake, ranking_list;
	/**
	 * The fields conduct and end are the only values ever assigned to TAG, so the == comparisons
	 * against them elsewhere reliably pick the active tab.
	 */
	private String conduct = "CONDUCT";
	private String end = "END";
	private String TAG = conduct;
	/**
	 * Index in relayAdapter of the row whose button was tapped. Task 3's completion replaces the
	 * element at this index, so it stays -1 until a button sets it.
	 */
	private int selectPostion = -1;
	/**
	 * Task 1 writes its result here; tasks 2 and 3 share responseEntity1.
	 */
	private ResponseEntity responseEntity;
	private ResponseEntity responseEntity1;
	/**
	 * Paging state for each tab. A successful load replaces it with the server's page, and a pull
	 * down or a returned result replaces it with a fresh Page.
	 */
	private Page<RelayEntity> conductPage;
	private Page<RelayEntity> endPage;
	/**
	 * Id of the tapped relay's last detail entry, set in the row button handler and sent by task
	 * 3.
	 */
	private long id;
	private String tag;
	PersonEntity userView;

	/**
	 * Stores the tag under the "tag" argument, which onCreate reads back.
	 */
	public static RelayFragment newInstance(String tag) {
		RelayFragment fragment = new RelayFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conductPage = new Page<RelayEntity>();
		endPage = new Page<RelayEntity>();
		// getArguments() returns null unless setArguments was called, so the fragment has to be
		// built through newInstance.
		tag = getArguments().getString("tag");
		// The user whose id the row button handler compares with the last detail's creator.
		userView = ((MyApplication) getActivity().getApplicationContext()).getUserView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_relay, null);
		relay_new_tv = (TextView) view.findViewById(R.id.relay_new_tv);
		relay_end_tv = (TextView) view.findViewById(R.id.relay_end_tv);
		start_solitaire = (TextView) view.findViewById(R.id.start_solitaire);
		shake = (TextView) view.findViewById(R.id.shake);
		ranking_list = (TextView) view.findViewById(R.id.ranking_list);
		relay_layout_new_begin = (LinearLayout) view
				.findViewById(R.id.relay_layout_new_begin);
		relay_layout_end = (LinearLayout) view
				.findViewById(R.id.relay_layout_end);
		gv_relay_begin = (PullToRefreshGridView) view.findViewById(R.id.relay_gv_begin);
		relay_tv_create = (LinearLayout) view.findViewById(R.id.relay_tv_create);
		if (mineRelay.equals(tag)) {
			relay_tv_create.setVisibility(View.GONE);
		}
		start_solitaire.setOnClickListener(this);
		shake.setOnClickListener(this);
		ranking_list.setOnClickListener(this);
		relay_layout_new_begin.setOnClickListener(this);
		relay_layout_end.setOnClickListener(this);
		// Runs onClick for the ongoing tab so the fragment opens with TAG set to conduct and that
		// tab's styling applied.
		relay_layout_new_begin.performClick();
		relayAdapter = new RelayAdapter(getActivity(), null);
		relayAdapter1 = new RelayAdapter(getActivity(), null);
		gv_relay_begin.getRefreshableView().setAdapter(relayAdapter);
		gv_relay_begin.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getActivity(), RelayListActivity.class);
				Bundle bundle = new Bundle();
				// The row id comes from whichever adapter matches the active tab.
				if (TAG == conduct) {
					bundle.putLong("id", relayAdapter.getItem(position).getId());
				} else if (TAG == end) {
					bundle.putLong("id", relayAdapter1.getItem(position).getId());
				}
				intent.putExtras(bundle);
				// Request code 10 is also used by the create screen. A RESULT_OK return reloads
				// the ongoing tab from its first page.
				startActivityForResult(intent, 10);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the ongoing tab loads up front. The finished tab loads the first time it is opened
		// while still empty.
		startTask(1);
		gv_relay_begin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// mode 1: pulled down to reload from the first page
				if (gv_relay_begin.getCurrentMode2() == 1) {
					// A fresh Page discards the old paging state, so task 1 sends the fresh page's
					// number.
					if (TAG == conduct) {
						conductPage = new Page<RelayEntity>();
						startTask(1);
					} else if(TAG ==end){
						endPage = new Page<RelayEntity>();
						startTask(2);
					}
				} else {
					if (TAG == conduct) {
						// Next page only while pages remain. For example, pageNum 2 of totalPage 3
						// requests the next page, while 3 of 3 ends the refresh and changes the
						// pull label.
						if (conductPage.getPageNum() < conductPage.getTotalPage()) {
							conductPage.setPageNum(conductPage.getNextPage());
							// The ongoing tab passes a loading message id; the finished tab's call
							// below does not.
							startTask(1, R.string.loading);
						} else {
							gv_relay_begin.onRefreshComplete();
							gv_relay_begin.setPullLabel("没有更多数据咯...");
						}
					} else if(TAG ==end){
						if (endPage.getPageNum() < endPage.getTotalPage()) {
							endPage.setPageNum(endPage.getNextPage());
							startTask(2);
						} else {
							gv_relay_begin.onRefreshComplete();
							gv_relay_begin.setPullLabel("没有更多数据咯...");
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the request for each task id and stores the response in a field for
	 * notifyTaskCompleted. It returns 1, 2 or 3 for the fragment's own tasks and defers any other
	 * id to the base class. Pages are fixed at 20 items.
	 */
	protected int runTask(int taskId) {
		int i = 1;
		RelayWebApi relayWebApi = new RelayWebApi();
		CommonPageRequestEntity request = new CommonPageRequestEntity(getActivity());
		request.setNumPerPage(20);
		if (taskId == 1) {
			request.setPageNum(conductPage.getPageNum());
			// If tag matches neither value, no request is made and responseEntity keeps its
			// previous value.
			if (sportRelay.equals(tag)) {
				responseEntity = relayWebApi.getUnderWayRelayList(request);
			} else if (mineRelay.equals(tag)) {
				responseEntity = relayWebApi.getMyUnderWayRelayList(request);
			}
		} else if (taskId == 2) {
			request.setPageNum(endPage.getPageNum());
			if (sportRelay.equals(tag)) {
				responseEntity1 = relayWebApi.getFinishRelayList(request);
			} else if (mineRelay.equals(tag)) {
				responseEntity1 = relayWebApi.getMyFinishRelayList(request);
			}
			i = 2;
		} else if (taskId == 3) {
			// Sends the id set by the row button handler just before startTask(3).
			RelayRequestEntity request1 = new RelayRequestEntity(getActivity(), id);
			responseEntity1 = relayWebApi.relay(request1);
			i = 3;
		} else {
			i = super.runTask(taskId);
		}
		return i;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		// Tasks 1 and 2 replace the tab's adapter data on its first page and append later pages.
		// Return code 2 passes the response data to showDialogsForCompel, and 998 calls reLogin.
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				// Keeping the server's page here lets the next pull-up compare its pageNum and
				// totalPage.
				conductPage = responseEntity.getPageData(RelayEntity.class);
				// Page 1 replaces the whole adapter list; any later page is appended to it.
				if (conductPage.getPageNum() == 1) {
					relayAdapter.updateALLData(conductPage.getResult());
				} else {
					relayAdapter.getList().addAll(conductPage.getResult());
					relayAdapter.notifyDataSetChanged();
				}
			} else if (responseEntity.getReturnCode() ==  2) {
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity.getData());
			}else if (responseEntity.getReturnCode() == 998) {
				((BaseActivity)getActivity()).reLogin();
			}
			// Ends the refresh animation whatever the outcome.
			gv_relay_begin.onRefreshComplete();
		} else if (taskId == 2) {
			if (responseEntity1.getSuccess()) {
				endPage = responseEntity1.getPageData(RelayEntity.class);
				if (endPage.getPageNum() == 1) {
					relayAdapter1.updateALLData(endPage.getResult());
				} else {
					relayAdapter1.getList().addAll(endPage.getResult());
					relayAdapter1.notifyDataSetChanged();
				}
			} else if (responseEntity1.getReturnCode() ==  2) {
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity1.getData());
			}else if (responseEntity1.getReturnCode() == 998) {
				((BaseActivity)getActivity()).reLogin();
			}
			gv_relay_begin.onRefreshComplete();
		} else if (taskId == 3) {
			if (responseEntity1.getSuccess()) {
				RelayEntity relayEntity = responseEntity1.getData(RelayEntity.class);
				// Removing and then inserting at the same index replaces the row in place, so the
				// other rows keep their order.
				relayAdapter.getList().remove(selectPostion);
				relayAdapter.getList().add(selectPostion, relayEntity);
				relayAdapter.notifyDataSetChanged();
			} else if (responseEntity1.getReturnCode() ==  2) {
				((BaseActivity)getActivity()).showDialogsForCompel(responseEntity1.getData());
			}else if (responseEntity1.getReturnCode() == 998) {
				((BaseActivity)getActivity()).reLogin();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Two tab headers switch TAG, styling and adapter; the other three views open activities.
		switch (v.getId()) {
		case R.id.relay_layout_new_begin:
			TAG = conduct;
			relay_layout_new_begin
					.setBackgroundResource(R.drawable.icon_yddtp);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzs);
			relay_new_tv.setTextColor(getResources().getColor(R.color.white));
			relay_end_tv.setTextColor(getResources().getColor(R.color.tab_2));
			gv_relay_begin.getRefreshableView().setAdapter(relayAdapter);
			break;
		case R.id.relay_layout_end:
			TAG = end;
			relay_layout_new_begin.setBackgroundResource(R.drawable.icon_yddt);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzsp);
			relay_new_tv.setTextColor(getResources().getColor(R.color.tab_2));
			relay_end_tv.setTextColor(getResources().getColor(R.color.white));
			gv_relay_begin.getRefreshableView().setAdapter(relayAdapter1);
			// A count of 0 means the finished tab has never loaded, so opening it a second time
			// does not request the list again.
			if (relayAdapter1.getCount() == 0) {
				startTask(2);
			}
			break;
		case R.id.start_solitaire:
			Intent intent = new Intent(getActivity(), CreateRelayActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.shake:
			Intent intent2 = new Intent(getActivity(), ShakeActivity.class);
			startActivity(intent2);
			break;
		case R.id.ranking_list:
			Intent intent1 = new Intent(getActivity(), RankingListActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			conductPage = new Page<RelayEntity>();
			startTask(1);
		}
	}

	/**
	 * Sizes each cell image to half the screen width after 35dp of spacing, with height 4/3 of
	 * width. For example, on a 1080px screen where 35dp is 105px, width = (1080 - 105) / 2 = 487
	 * and height = (487 / 3) * 4 = 162 * 4 = 648. The integer division truncates before the
	 * multiply.
	 */
	public class RelayAdapter extends AbsBaseAdapter<RelayEntity> {
		ImageFetcher mImageFetcher;

		public RelayAdapter(Context context, List<RelayEntity> list) {
			super(context, list, R.layout.list_item_relay);
			mImageFetcher = new ImageFetcher(context, null);
			SystemManager system = SystemManager.getInstance(context);
			width = (system.getScreenWidth() - system.dp2xp(35)) / 2;
			height =  (width/3)*4;
		}

		private int width = 0;
		private int height = 0;

		public class ViewHolder {
			private CircleImageView relayhead;
			private TextView relayTitle;
			private ImageView relay_bg;
			private TextView relaytv;
			private TextView relayNum;
			private TextView relaybtn;
		}

		@Override
		protected View newView(View convertView,final  RelayEntity t,int position) {
			// Recycled rows carry their ViewHolder as the view tag, so the lookups and the image
			// sizing run only once per view.
			ViewHolder viewHodler = (ViewHolder) convertView.getTag();
			if (viewHodler == null) {
				viewHodler = new ViewHolder();
				viewHodler.relayhead = (CircleImageView) convertView.findViewById(R.id.relay_head);
				viewHodler.relayTitle = (TextView) convertView.findViewById(R.id.relay_title);
				viewHodler.relay_bg = (ImageView) convertView.findViewById(R.id.relay_skinimg);
				viewHodler.relaytv = (TextView) convertView.findViewById(R.id.relay_skintext);
				viewHodler.relayNum = (TextView) convertView.findViewById(R.id.relay_num);
				viewHodler.relaybtn = (TextView) convertView.findViewById(R.id.relay_btn);
				FrameLayout.LayoutParams layoutParamsimage = (FrameLayout.LayoutParams) viewHodler.relay_bg.getLayoutParams();
				layoutParamsimage.width = width;
				layoutParamsimage.height = height;
				viewHodler.relay_bg.setLayoutParams(layoutParamsimage);
				convertView.setTag(viewHodler);
			}
			// The avatar loads only when the creator and its head image are both present.
			if (t.getRelayCreator() != null && t.getRelayCreator().getHeadimg() != null) {
				mImageFetcher.display(FileManager.getAppServerPath() + t.getRelayCreator().getHeadimg().getOrgUrl(),
						viewHodler.relayhead, R.drawable.icon_default_head_girl);
			}
			if (t.getRelayCreator() != null) {
				viewHodler.relayTitle.setText(t.getRelayCreator().getNickname()+"的接力");
			}
			viewHodler.relayNum.setText(t.getRelayCount() + "");
			if (t.getImgPath() != null) {
				mImageFetcher.display(FileManager.getAppServerPath() + t.getImgPath(),
						viewHodler.relay_bg, R.drawable.image_defaulet_560);
			}
			// Status 2 shows the timer text. relayStatus 1 offers the join action and times from
			// lastFinishTime; relayStatus 2 shows a waiting state and times from relayStartTime.
			if (t.getStatus() == 2) {
				viewHodler.relaytv.setVisibility(View.VISIBLE);
				if(t.getRelayStatus() == 1){
					viewHodler.relaybtn.setText("我要接力"); 
					viewHodler.relaytv.setText(TimeUtils.getHoursAndminutes(t.getLastFinishTime(), t.getRelayDistince()) + "");
					viewHodler.relaybtn.setBackgroundColor(getResources().getColor(R.color.orange));
				}
				if(t.getRelayStatus() == 2){
					viewHodler.relaybtn.setText("等待接力");
					viewHodler.relaytv.setText(TimeUtils.getHoursAndminutes(t.getRelayStartTime(), t.getRelayDistince()) + "");
					viewHodler.relaybtn.setBackgroundColor(getResources().getColor(R.color.tab_5));
				}
				// The row position travels on the button so the shared handler knows which row to
				// replace.
				viewHodler.relaybtn.setTag(position);
				viewHodler.relaybtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectPostion = Integer.valueOf(view.getTag().toString());
						id = t.getLastDetailEntity().getId();
						if(t.getRelayStatus() == 1){
							startTask(3, R.string.loading);
						}
						// In the waiting state, only the user who created the last detail can open
						// CreateRelayActivity with this entity. That result also returns under
						// request code 10.
						if ((t.getRelayStatus() == 2)&& t.getLastDetailEntity().getRelayCreator().getId() == userView.getId()) {
							Intent intent = new Intent(getActivity(), CreateRelayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("relayEntity", t);
							intent.putExtras(bundle);
							startActivityForResult(intent, 10);

						}
					}
				});
			}
			// Status 3 items have their click handler cleared here.
			if (t.getStatus() == 3) {
				viewHodler.relaybtn.setOnClickListener(null);
				viewHodler.relaybtn.setText("接力已结束");
				viewHodler.relaytv.setVisibility(View.GONE);
				viewHodler.relaybtn.setBackgroundColor(getResources().getColor(R.color.tab_5));
			}
			return convertView;
		}
	}
}
