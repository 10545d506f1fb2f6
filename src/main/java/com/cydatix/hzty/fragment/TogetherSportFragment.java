/*
 * Shows two paged grids of invitations, a general list and one for the user's city, in a single
 * pull-to-refresh grid, and swaps the grid's adapter when a tab is tapped. The Baidu location
 * client reports a fix every 10 seconds, and each fix is reverse-geocoded into a city name. That
 * name is looked up in CityTableDao and the id is posted through the handler into Id, which the
 * city request sends. runTask builds a request from the tab's Page and stores the reply in the
 * shared response field, which notifyTaskCompleted reads back for the same task id. whichPage
 * picks which Page and adapter refresh and item clicks use.
 */
package com.cydatix.hzty.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.TogetherDetailActivity;
import com.cydatix.hzty.adapter.TogetherAdapter;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.request.TogetherCityRequestEntity;
import com.cydatix.hzty.entity.response.InvitationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;

/**
 * 一起运动模块
 */

public class TogetherSportFragment extends BaseFragments implements View.OnClickListener,BDLocationListener,AdapterView.OnItemClickListener{
	/**
	 * Paging state of the "new" tab: task 1 reads its page number.
	 */
	private Page<InvitationEntity> page_new;
	/** Paging state of the city tab: task 2 reads its page number. */
	private Page<InvitationEntity> page_city;
	/**
	 * Both adapters are bound to the same grid view, and only the one chosen by the current tab is
	 * set on it at a time.
	 */
	private TogetherAdapter together_adapter_new;
	private TogetherAdapter together_adapter_city;
	/** 最新布局、城市布局 */
	private LinearLayout layout_new,layout_city;
	/** 判断加载哪个布局*/
	private int whichPage;
	/**
	 * Holds only the latest reply: runTask writes it and notifyTaskCompleted reads it for the task
	 * that just ran.
	 */
	private ResponseEntity response;
	/**最新、城市标签文字*/
	private TextView tv_new,tv_city;
	private boolean isnewTpgether = false;
	private PullToRefreshGridView gv_together_new;
	private LocationClient mLocClient;
	private LocationManager lm;
	private MKSearch mSearch;
	private double latitude;
	private double longitude;
	/**
	 * Set by the reverse-geocode callback and shown in the toast when the first city page arrives.
	 */
	private String cityName;
	/**
	 * The city id found by the geocode callback arrives as msg.what and is kept in Id for the next
	 * city request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Id = msg.what;
			
		}
	};
	/**
	 * City id sent with task 2; it stays 0 until a lookup has arrived, and notifyTaskCompleted
	 * then shows the "locating" toast.
	 */
	private int Id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_together_sport, null);
		layout_new = (LinearLayout) v.findViewById(R.id.together_layout_new_id);
		layout_city = (LinearLayout)v.findViewById(R.id.together_layout_city);
		// A client left from an earlier view is stopped, so that only the new client reports to
		// this fragment.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(this);
		/** 定位管理 */
		lm = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix every 10000 ms, and each fix starts another reverse-geocode search in
		// onReceiveLocation.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		/** 百度反向地理编码检索 */
		mSearch = new MKSearch();
		// Of all the callbacks, only the address result is acted on; the rest are empty.
		mSearch.init(getMyApplication().getBMapManager(), new MKSearchListener() {
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
			}
			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}
			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				// A nonzero error code is shown as a toast, and cityName and Id keep their
				// previous values.
				if (iError != 0) {
					String str = String.format("错误号：%d", iError);
					ToastUtil.showToast(getActivity(), str);
					return;
				}
				if(result.type == 1){
					//城市信息
					cityName = result.addressComponents.city;
					// Every "市" character is removed before the lookup; for example "杭州市" becomes
					// "杭州".
					cityName = cityName.replaceAll("市", "");
					CityTableDao dao = new CityTableDao(getActivity());
					int i =dao.getCityIdByName(cityName);
					// The id reaches Id through the handler, and only requests started after it
					// arrives carry it.
					handler.sendEmptyMessage(i);
				}
			}
		});
		tv_new = (TextView)v.findViewById(R.id.together_new_tv);
		tv_city = (TextView)v.findViewById(R.id.together_city_tv);
		gv_together_new = (PullToRefreshGridView) v.findViewById(R.id.together_gv_new);
		together_adapter_new = new TogetherAdapter(getActivity(),null,gv_together_new.getRefreshableView());
		together_adapter_city = new TogetherAdapter(getActivity(),null,gv_together_new.getRefreshableView());
		gv_together_new.getRefreshableView().setAdapter(together_adapter_new);
		gv_together_new.getRefreshableView().setOnItemClickListener(this);
		layout_new.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		/** 设置页码 */
		page_new = new Page<InvitationEntity>();
		// Four items per page, the same count runTask sets on every request.
		page_new.setNumPerPage(4);
		page_city = new Page<InvitationEntity>();
		page_city.setNumPerPage(4);
		gv_together_new.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (gv_together_new.getCurrentMode2() == 1) {//说明是下拉
							// 初始化page
							if(whichPage == 1){
								page_new = new Page<InvitationEntity>();
								page_new.setNumPerPage(4);
								startTask(1, R.string.loading);
							}else if(whichPage == 2){
								page_city = new Page<InvitationEntity>();
								page_city.setNumPerPage(4);
								startTask(2, R.string.loading);
							}
						} else {//说明是上拉
							// Pull-up loads the next page only while more remain; for example, at
							// pageNum 2 of totalPage 3 it moves on and fetches, while at 3 of 3 it
							// stops the spinner and shows the no-more label.
							Page<InvitationEntity> page = whichPage == 2 ? page_city : page_new;
							if (page.getPageNum() < page.getTotalPage()) {
								page.setPageNum(page.getNextPage());
								if(whichPage == 1){
									startTask(1, R.string.loading);
								}else if(whichPage == 2){
									startTask(2, R.string.loading);
								}
							} else { 
								gv_together_new.onRefreshComplete();
								gv_together_new.setPullLabel("没有更多数据咯...");
							}
						}
					}
				});
		isnewTpgether = false;
		// Selecting the new tab sets whichPage to 1 and loads its first page, because its adapter
		// is still empty.
		layout_new.performClick();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// the repeated location requests end with the screen
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.together_layout_city://选择城市
			whichPage = 2;
			isnewTpgether = !isnewTpgether;
			layout_new.setBackgroundResource(R.drawable.icon_yddt);
			layout_city.setBackgroundResource(R.drawable.icon_ydzsp);
			tv_city.setTextColor(getResources().getColor(R.color.white));
			tv_new.setTextColor(getResources().getColor(R.color.tab_2));
			if(together_adapter_city == null){
				together_adapter_city = new TogetherAdapter(getActivity(),null,gv_together_new.getRefreshableView());
			}
			gv_together_new.getRefreshableView().setAdapter(together_adapter_city);
			// Data loads only while the adapter is empty, so switching back to a tab keeps both
			// its items and its Page.
			if(together_adapter_city.getCount()== 0 ){
				/** 加载数据 */
				page_city.setPageNum(1);
				startTask(2, R.string.loading);
			}
			break;
		case R.id.together_layout_new_id:
			whichPage = 1;
			layout_new.setBackgroundResource(R.drawable.icon_yddtp);
			layout_city.setBackgroundResource(R.drawable.icon_ydzs);
			tv_new.setTextColor(getResources().getColor(R.color.white));
			tv_city.setTextColor(getResources().getColor(R.color.tab_2));
			if(together_adapter_new == null){
				together_adapter_new = new TogetherAdapter(getActivity(),null,gv_together_new.getRefreshableView());
			}
			gv_together_new.getRefreshableView().setAdapter(together_adapter_new);
			if(together_adapter_new.getCount()== 0){
				/** 加载数据 */
				page_new.setPageNum(1);
				startTask(1, R.string.loading);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int runTask(int taskId) {
		// Every request asks for 4 items; task 1 sends page_new's page number, and task 2 sends Id
		// together with page_city's page number. Any other id leaves response as it was.
		ActivityTogetherWebAPi activityTogetherWebAPi = new ActivityTogetherWebAPi();
		CommonPageRequestEntity commonPage = new CommonPageRequestEntity(
				getActivity());
		commonPage.setNumPerPage(4);
		switch (taskId) {
		case 1:
			commonPage.setNumPerPage(4);
			commonPage.setPageNum(page_new.getPageNum());
			response = activityTogetherWebAPi
					.getActivityInvitationList(commonPage);
			break;
		case 2:
			TogetherCityRequestEntity request = new TogetherCityRequestEntity(getActivity());
			request.setCityId(Id);
			request.setNumPerPage(4);
			request.setPageNum(page_city.getPageNum());
			response = activityTogetherWebAPi.getActivityInvitationForMyCity(request);
			break;
		default:
			break;
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		switch (taskId) {
		case 1:
			// The spinner is stopped before the reply is checked, so it ends on failure too.
			gv_together_new.onRefreshComplete();
			if (response.getSuccess()) {
				// The server's Page replaces page_new, so its pageNum and totalPage drive the next
				// pull-up.
				page_new = response
						.getPageData(InvitationEntity.class);
				// Page 1 replaces the adapter contents; any later page is appended.
				if (page_new.getPageNum() == 1) {
					together_adapter_new.updateALLData(page_new
							.getResult());
				} else {
					together_adapter_new.addMoreData(page_new
							.getResult());
				}
			} else {
				// Code 999 shows a token toast, 2 opens a dialog with the reply data, 998 starts a
				// new login, and any other code shows a generic failure toast.
				if (response.getReturnCode() == 999) {
					ToastUtil.showToast(getActivity(), "Token过期,请重新登录");
				}else if (response.getReturnCode() == 2) {
					((BaseActivity)getActivity()).showDialogsForCompel(response
							.getData());
				}else if (response.getReturnCode() ==998) {
					((BaseActivity)getActivity()).reLogin();
				}else {
					ToastUtil.showToast(
							getActivity(), "获取数据失败,请重试!");
				}
			}
			break;
		case 2:
			gv_together_new.onRefreshComplete();
			if (response.getSuccess()) {
				// Id 0 means no city has been found yet; the returned list is still shown below.
				if(Id == 0){
					ToastUtil.showToast(getActivity(), "定位中,请刷新...");
				}else{
					if(page_city.getPageNum() == 1){
						ToastUtil.showToast(getActivity(), "定位到您所在城市:"+cityName);
					}
				}
				page_city = response
						.getPageData(InvitationEntity.class);
				if (page_city.getPageNum() == 1) {
					together_adapter_city.updateALLData(page_city
							.getResult());
				} else {
					together_adapter_city.addMoreData(page_city
							.getResult());
				}
			} else {
				// Unlike task 1, a 998 code here falls through to the generic failure toast.
				if (response.getReturnCode() == 999) {
					ToastUtil.showToast(getActivity(), "Token过期,请重新登录");
				}else if (response.getReturnCode() == 2) {
					((BaseActivity)getActivity()).showDialogsForCompel(response
							.getData());
				}else {
					ToastUtil.showToast(
							getActivity(), "获取数据失败,请重试!");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads the new list from a fresh Page without a loading message; whichPage is left
	 * unchanged, and the result goes to the new-tab adapter.
	 */
	public void refresh(){
		page_new = new Page<InvitationEntity>();
		page_new.setNumPerPage(4);
		startTask(1);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if(location!=null){
			latitude = location.getLatitude();
			longitude=location.getLongitude();
			// Degrees pass through String and Float and are scaled by 1E6 to whole microdegrees;
			// for example, 30.25 becomes 30250000. Going through float keeps only about seven
			// significant digits.
			GeoPoint ptCenter = new GeoPoint((int)(Float.valueOf(latitude+"") *1E6), (int)(Float.valueOf(longitude+"") *1E6));
			mSearch.reverseGeocode(ptCenter);
		}
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entity comes from the adapter of the tab being shown and is passed under the extra
		// key "InvitationEntity".
		Intent intent = new Intent(getActivity(),TogetherDetailActivity.class);
		InvitationEntity entity = null;
		if(whichPage == 1){
			entity = together_adapter_new.getItem(position);
		}else if(whichPage == 2){
			entity = together_adapter_city.getItem(position);
		}
		intent.putExtra("InvitationEntity", entity);
		startActivityForResult(intent, 10);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from the detail screen, whatever the result code, reloads the new list from
		// a fresh Page, even when the city tab is shown.
		if(requestCode == 10){
			page_new = new Page<InvitationEntity>();
			startTask(1,R.string.loading);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
