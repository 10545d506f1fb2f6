/*
 * Shows a searchable, paged list of sports venues fetched from a web API, with three search modes:
 * by keyword, by sport type, or by current location and city. Click handlers, the sport-type grid
 * and the pull-to-refresh listener call startTask with an id from 2 to 8. runTask builds the
 * matching web request or database query for that id, and notifyTaskCompleted applies the result
 * to the views. The field state remembers which search mode last finished, so later refreshes and
 * page loads repeat that mode. pageData holds the current page position and is shared by all three
 * modes. The city picker popup loads its province, city and district wheels through tasks 3, 4 and
 * 5, each started when the one before it completes.
 */
package com.cydatix.hzty.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CityAdapter;
import com.cydatix.hzty.adapter.CountryAdapter;
import com.cydatix.hzty.adapter.DistrictsAdapter;
import com.cydatix.hzty.adapter.SportTypeAdapter;
import com.cydatix.hzty.adapter.SportsPlaceAdapter;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.db.dao.DistrictsTableDao;
import com.cydatix.hzty.db.dao.ProvincesTableDao;
import com.cydatix.hzty.entity.CityEntity;
import com.cydatix.hzty.entity.DistrictEntity;
import com.cydatix.hzty.entity.ProvinceEntity;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.VenueSearchRequestEntity;
import com.cydatix.hzty.entity.request.VenueSearchTypeRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.PageControlView;
import com.cydatix.hzty.view.ScrollLayout;
import com.cydatix.hzty.view.WheelPopWindow;
import com.cydatix.hzty.webapi.SportTypeWebApi;
import com.cydatix.hzty.webapi.SportsPlaceWebApi;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Task ids are plain ints shared by runTask and notifyTaskCompleted: 2 loads sport types, 3 to 5
 * fill the picker wheels, 6 is keyword search, 7 is sport-type search and 8 is location search.
 */
public class OrderVenuesActivity extends BaseActivity implements
		View.OnClickListener {
	private PageControlView pageControl;
	private ScrollLayout scrollLayout1;
	private DataLoading dataLoad;
	private TextView circleAre;// 区域
	private TextView cityName;// 显示城市名
	private WheelPopWindow popWindow;
	private CountryAdapter adapter;
	private DistrictsAdapter districtsAdapter;
	private CityAdapter cityAdapter;

	private PullToRefreshListView refreshListView;
	private SportsPlaceAdapter placeAdapter;
	private int columns = 4;
	private EditText et_search;
	private ImageView search_venues;
	private LinearLayout ll_venue_type;
	/**
	 * A fresh Page is assigned before a search starts over, so the next request takes its page
	 * number from a new Page rather than from the last result.
	 */
	private Page<SportsPlacesEntity> pageData;
	/**
	 * Set when a sport-type grid item is tapped, and sent as the sports type by task 7.
	 */
	private long sportId;
	private long provinceserialId;
	private long cityserialId;
	/**
	 * Filled from the district wheel and appended to the city name when the picker's confirm
	 * button is pressed.
	 */
	private String mCurrentAreaName = "";
	// 当前城市
	private String mCurrentCityName;
	private String[] cityNames;// 城市名称列表
	private String provinceId;
	private String cityId;
	private List<ProvinceEntity> provincelist = new ArrayList<ProvinceEntity>();
	private List<CityEntity> cityList = new ArrayList<CityEntity>();
	private List<DistrictEntity> districtList = new ArrayList<DistrictEntity>();
	/**
	 * This is a float so that dividing the type count gives a fraction for Math.ceil. For example,
	 * 9 types divided by 4.0 is 2.25, which becomes 3 pages.
	 */
	private static final float APP_PAGE_SIZE = 4.0f;
	/** 搜索内容GET */
	private final int SEARCH_KEY = 1;
	/** 搜索运动类型GET */
	private final int SEARCH_TYPE = 2;
	/** 获取地理位置搜索KEY */
	private final int SEARCH_LOCATION = 3;
	private boolean isExist;
	/**
	 * Both coordinates stay null until a location fix arrives. Requests include them only when
	 * both are non-empty.
	 */
	private String longitude;
	private String latitude;
	private LocationManager locationManager;
	private LocationListener locationListener;
	/** 此标记标识数据显示状态 1表示显示搜索内容，2表示显示搜索类型，3表示按距离搜索 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_venues);
		// Defaults to true when the extra is absent, which selects the first title.
		isExist = this.getIntent().getBooleanExtra("isExist", true);
		if (isExist) {
			getTitleActionBar().setAppTopTitle("订场馆");// 标题内容
		} else {
			getTitleActionBar().setAppTopTitle("找场馆");// 标题内容
		}
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderVenuesActivity.this.finish();
					}
				});
		dataLoad = new DataLoading();
		pageData = new Page<SportsPlacesEntity>();
		cityName = (TextView) findViewById(R.id. tv_city_name);// 城市名
		ll_venue_type = (LinearLayout) findViewById(R.id.ll_venue_type);
		scrollLayout1 = (ScrollLayout) findViewById(R.id.scrollLayout1);
		search_venues = (ImageView) findViewById(R.id.iv_search_venues);
		et_search = (EditText) findViewById(R.id.et_search_content);
		ll_venue_type.setOnClickListener(this);
		search_venues.setOnClickListener(this);
		cityName.setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id. listView1);
		placeAdapter = new SportsPlaceAdapter(this,
				R.layout.list_item_round_venues,
				refreshListView.getRefreshableView());
		refreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 列表带有头部，位置需减一
						int position = arg2 - 1;
						Intent intent = new Intent(
								OrderVenuesActivity.this.getApplicationContext(),
								VenueDetailsActivity.class);
						intent.putExtra("id",
								placeAdapter.getItem(position).getId());
						startActivity(intent);
					}

				});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 1 表示下拉刷新，其余为上拉加载更多
				if (refreshListView.getCurrentMode2() == 1) {
					pageData = new Page<SportsPlacesEntity>();
					if (state==SEARCH_KEY) {
						startTask(6, R.string.loading);
					} else if (state==SEARCH_TYPE) {
						startTask(7, R.string.loading);
					} else if (state==SEARCH_LOCATION) {
						startTask(8, R.string.loading);
					}

				} else if (pageData.getPageNum() < pageData.getTotalPage()) {
					pageData.setPageNum(pageData.getNextPage());
					if (state==SEARCH_KEY) {
						startTask(6, R.string.loading);
					} else if (state==SEARCH_TYPE) {
						startTask(7, R.string.loading);
					} else if (state==SEARCH_LOCATION) {
						startTask(8, R.string.loading);
					}
				} else {
					refreshListView.onRefreshComplete();
					ToastUtil.showToast(getApplicationContext(), "数据加载完成");
				}
			}
		});
		refreshListView.getRefreshableView().setAdapter(placeAdapter);
		//获得GPS管理对象
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
		// With GPS off, the user is offered the location settings screen and no location search
		// runs now. With GPS on, the city label is preset, a fix is requested, and task 8 starts.
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showPicDialog(new String[] { "打开GPS定位" });
		} else {
			cityName.setText("杭州");
			getLocation();// 获取地理位置
			startTask(8, R.string.loading);
		}
		// The sport-type list is requested on every launch, whatever the GPS state.
		startTask(2, R.string.loading);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			showPicDialog(new String[] { "打开GPS定位" });
		} else {
			getLocation();// 获取地理位置
			pageData = new Page<SportsPlacesEntity>();
			startTask(8, R.string.loading);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added by getLocation so that no further updates reach the
		// finished activity.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
	
	
	/**
	 * Builds a list dialog from the given labels. Choosing item 0 opens the system location
	 * settings. The dialog cannot be cancelled, so the user must pick an item to close it.
	 */
	private void showPicDialog(String[] item) {
		ArrayList<String> operate = new ArrayList<String>();
		for (int i = 0; i < item.length; i++) {
			operate.add(item[i]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderVenuesActivity.this);
		builder.setItems(operate.toArray(new String[operate.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {//打开GPS定位
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	
	// 通过系统定位服务获取位置
	private void getLocation() {  
	    // Takes the best enabled provider that matches the criteria and seeds the coordinates from
	    // its last known fix, if there is one. It then registers a listener that overwrites the
	    // coordinates on each new fix.
	    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
	    //构建位置查询条件  
	    Criteria criteria = new Criteria();  
	    //查询精度:高  
	    criteria.setAccuracy(Criteria.ACCURACY_FINE);  
	    //是否查询海拨:否  
	    criteria.setAltitudeRequired(false);  
	    //是否查询方位角 : 否  
	    criteria.setBearingRequired(false);  
	    //是否允许付费:是  
	    criteria.setCostAllowed(true);  
	    //电量要求:低  
	    criteria.setPowerRequirement(Criteria.POWER_LOW);  
	    //返回最合适的符合条件的provider，第2个参数为true说明 , 如果只有一个provider是有效的,则返回当前provider  
	    String provider = locationManager.getBestProvider(criteria, true);  
	    // 没有可用的provider时不定位
	    if (provider == null) {
	    	return;
	    }
	    Location location = locationManager.getLastKnownLocation(provider);  
	    if (location != null) {
	    	latitude = String.valueOf(location.getLatitude());  
	    	longitude = String.valueOf(location.getLongitude());  
	    }
	    //监听状态  
	    if (locationListener != null) {
	    	locationManager.removeUpdates(locationListener);
	    }
	    locationListener = new LocationListener() {  
	      
	    	@Override  	    
	       public void onStatusChanged(String provider, int status, Bundle extras) {  
	    	}  
	            
	    	@Override  
	        public void onProviderEnabled(String provider) {  
	        }  
	    	@Override  
	        public void onProviderDisabled(String provider) {  
	        }  
	    	
	        @Override  
	        public void onLocationChanged(Location location) {  
	        	if (location != null) {
					latitude = String.valueOf(location.getLatitude());
					longitude = String.valueOf(location.getLongitude());
				}
	        }
		};
	    // Asks for updates at most every 100000 ms (100 s) and only after a move of at least 500
	    // m.
	    locationManager.requestLocationUpdates(provider,  100000, 500, locationListener);
	}


	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		SportsPlaceWebApi webApi = new SportsPlaceWebApi();

		if (taskId == 2) {
			// 获取运动类型列表
			SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();
			resp = sportTypeWebApi
					.getSportsTypeList(new BaseRequestEntity(this));
		} else if (taskId == 3) {
			// 获取省级
			ProvincesTableDao provincesTableDao = new ProvincesTableDao(this);
			provincelist = provincesTableDao.findProvinces();
		} else if (taskId == 4) {
			// 市级加载
			CityTableDao cityTableDao = new CityTableDao(
					getApplicationContext());
			// 选择的省的ID
			int pCurrent = popWindow.mProvince.getCurrentItem();
			provinceId = adapter.province.get(pCurrent).getProvinceId();
			provinceserialId=adapter.province.get(pCurrent).getSerialId();
			cityList = cityTableDao.getCityListByProvinceId(this, provinceId);
		} else if (taskId == 5) {
			// 地区加载
			DistrictsTableDao districtsTableDao = new DistrictsTableDao(this);
			// 选择的市的ID
			int pCurrent = popWindow.mCity.getCurrentItem();
			cityId = cityAdapter.cityList.get(pCurrent).getCityId();
			cityserialId=cityAdapter.cityList.get(pCurrent).getSerialId();
			mCurrentCityName = cityAdapter.cityList.get(pCurrent).getCityName();
			districtList = districtsTableDao.getCityListByProvinceId(this,
					cityId);
		} else if (taskId == 6) {
			VenueSearchRequestEntity requestEntity = new VenueSearchRequestEntity(
					this);
			// The page requested comes from pageData. After a reset it comes from a new Page, and
			// after a load it comes from the page that was last returned.
			requestEntity.setPageNum(pageData.getNextPage());
			String searchKey = et_search.getText().toString().trim();
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				requestEntity.setLatitude(latitude);
				requestEntity.setLongitude(longitude);
			}
			// The city name is null until task 5 has run at least once from the picker.
			requestEntity.setCity(mCurrentCityName);
			requestEntity.setSearchKey(searchKey);
			resp = webApi.search(requestEntity);
		} else if (taskId == 7) {
			VenueSearchTypeRequestEntity requestEntity = new VenueSearchTypeRequestEntity(
					this);
			requestEntity.setPageNum(pageData.getNextPage());
			requestEntity.setSportsType((int) sportId);
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				requestEntity.setLatitude(latitude);
				requestEntity.setLongitude(longitude);
			}
			requestEntity.setCity(mCurrentCityName);
			resp = webApi.search(requestEntity);
		} else if (taskId == 8) {
			VenueSearchRequestEntity requestEntity = new VenueSearchRequestEntity(
					this);
			requestEntity.setPageNum(pageData.getNextPage());
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				requestEntity.setLatitude(latitude);
				requestEntity.setLongitude(longitude);
			}
			requestEntity.setCity(mCurrentCityName);
			resp = webApi.search(requestEntity);
		} else {
			// Any other task id is handled by the base class.
			resp = super.runTask(taskId, resp);
		}
		return resp;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		// Applies each task's result after the base class has handled it, and chains the picker
		// loads in the order 3, 4, 5.
		super.notifyTaskCompleted(taskId, resp);
		if (taskId == 2) {
			if (resp.getSuccess()) {
				List<SportsTypeEntity> listType = resp
						.getArrayData(SportsTypeEntity.class);
				serValue(listType);
			} else if (resp.getReturnCode() == 2) {// data数据处理
				showDialogsForCompel(resp.getData());
			}
		}

		// The provinces are added to the province wheel adapter, and then the city wheel is loaded
		// for the selected province.
		if (taskId == 3) {
			// 获取母级数据
			adapter.province.addAll(provincelist);
			startTask(4);
		}
		if (taskId == 4) {
			cityAdapter.cityList.clear();
			cityAdapter.cityList.addAll(cityList);
			popWindow.mCity.setViewAdapter(cityAdapter);
			// The city wheel is reset to its first item, and task 5 then loads the districts for
			// whichever city the wheel now shows.
			popWindow.mCity.setCurrentItem(0);
			startTask(5);
		}
		if (taskId == 5) {
			districtsAdapter.district.clear();
			districtsAdapter.district.addAll(districtList);
			popWindow.mArea.setViewAdapter(districtsAdapter);
			popWindow.mArea.setCurrentItem(0);
			// The district wheel was just reset to item 0, which may not fire onChanged, so the
			// area name is taken from the first district. With no districts the name is cleared.
			if (districtsAdapter.district.size() > 0) {
				mCurrentAreaName = districtsAdapter.district.get(0)
						.getDistrictName();
			} else {
				mCurrentAreaName = "";
			}
		}
		
		if (taskId == 6) {
			refreshListView.onRefreshComplete();
			if (resp.getSuccess()) {
				pageData = resp.getPageData(SportsPlacesEntity.class);
				// A result for page 1 replaces the whole list, and any later page is appended. For
				// example, pulling up while on page 2 appends page 3.
				if (pageData.getPageNum() == 1) {
					placeAdapter.clearDate();
					placeAdapter.updateALLData(pageData.getResult());
				} else {
					placeAdapter.addMoreData(pageData.getResult());
				}
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else {
				ToastUtil.showToast(this, "获取数据失败,请重试!");
			}
			// state is set even when the request fails, so the next pull repeats this keyword
			// search.
			state = SEARCH_KEY;
		} else if (taskId == 7) {
			refreshListView.onRefreshComplete();
			if (resp.getSuccess()) {
				pageData = resp.getPageData(SportsPlacesEntity.class);
				if (pageData.getPageNum() == 1) {
					placeAdapter.clearDate();
					placeAdapter.updateALLData(pageData.getResult());
				} else {
					placeAdapter.addMoreData(pageData.getResult());
				}
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else {
				ToastUtil.showToast(this, "获取数据失败,请重试!");
			}
			state = SEARCH_TYPE;
		} else if (taskId == 8) {
			refreshListView.onRefreshComplete();
			if (resp.getSuccess()) {
				pageData = resp.getPageData(SportsPlacesEntity.class);
				if (pageData.getPageNum() == 1) {
					placeAdapter.updateALLData(pageData.getResult());
				} else {
					placeAdapter.addMoreData(pageData.getResult());
				}
			} else if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else {
				ToastUtil.showToast(this, "获取数据失败,请重试!");
			}
			state = SEARCH_LOCATION;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city_name://选择城市
			// Each tap on the city name builds a new popup with new adapters, then starts the
			// province load.
			popWindow = new WheelPopWindow(OrderVenuesActivity.this);
			popWindow.location.setVisibility(View.VISIBLE);
			popWindow.confirm.setVisibility(View.VISIBLE);

			popWindow.confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label shows the city and district names chosen through the wheels,
					// joined with no separator.
					circleAre
							.setText(mCurrentCityName
									+ mCurrentAreaName);
					popWindow.dismiss();
				}
			});
			popWindow.tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
			adapter = new CountryAdapter(this);
			districtsAdapter = new DistrictsAdapter(this);
			cityAdapter = new CityAdapter(this);
			popWindow.setAdapter(adapter);
			popWindow.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					if (wheel == popWindow.mProvince) {// 显示城市
						startTask(4);
					} else if (wheel == popWindow.mCity) {// 显示区县
						startTask(5);
					} else if (wheel == popWindow.mArea) {
						// The area name is looked up by the district wheel's new index in
						// districtList.
						mCurrentAreaName = districtList.get(newValue)
								.getDistrictName();
					}
				}
			});
			// This finds the same view as cityName. Replacing its click listener means later taps
			// only reopen the existing popup and no longer reach this switch.
			circleAre = (TextView) findViewById(R.id. tv_city_name);
			circleAre.requestFocus();
			circleAre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popWindow.showAtLocation((View) findViewById(R.id. order_main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			popWindow.showAtLocation((View) findViewById(R.id. order_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Starts the province, city and district chain that fills the three wheels.
			startTask(3);
			break;
		case R.id.iv_search_venues://搜索场馆
			// An empty box only shows a toast. Otherwise the list and page are reset and a keyword
			// search starts with a fresh location fix.
			if (!TextUtils.isEmpty(et_search.getText().toString())) {
				placeAdapter.clearDate();
				pageData = new Page<SportsPlacesEntity>();
				getLocation();// 获取地理位置
				startTask(6, R.string.loading);
			} else {
				ToastUtil.showToast(getApplicationContext(), "搜索内容为空");
			}
			break;
		case R.id.ll_venue_type:
			// 按距离重新加载场馆
			placeAdapter.clearDate();
			pageData = new Page<SportsPlacesEntity>();
			startTask(8, R.string.loading);
			break;
		}
	}

	/**
	 * 
	 * @param sportsTypelist
	 *            运动类型的集合
	 * @描述: 按每页4个分页添加运动类型GridView
	 */
	public void serValue(List<SportsTypeEntity> sportsTypelist) {// 添加viewPage
		// Adds one grid per page of four types to the scroll layout. Each SportTypeAdapter gets
		// the whole list plus its page index i. A null list adds nothing.
		if (sportsTypelist != null) {
			// 获得总的页数
			int PageCount = (int) Math.ceil(sportsTypelist.size()
					/ APP_PAGE_SIZE);
			for (int i = 0; i < PageCount; i++) {
				GridView gridView = new GridView(this);
				gridView.setNumColumns(columns);
				gridView.setVerticalSpacing(10);
				gridView.setHorizontalSpacing(10);
				SportTypeAdapter sportTypeAdapter = new SportTypeAdapter(this,
						sportsTypelist, i);
				gridView.setAdapter(sportTypeAdapter);
				gridView.setOnItemClickListener(mainGridItemClickListener);
				scrollLayout1.addView(gridView);
			}
			// Binding happens only after every grid is added, because DataLoading records the
			// child count at the moment it is bound.
			pageControl = (PageControlView) findViewById(R.id. pageControl);
			pageControl.bindScrollViewGroup(scrollLayout1);
			dataLoad.bindScrollViewGroup(scrollLayout1);
		}
	}

	/**
	 * 
	 * @Description: 监听GridView分页切换
	 * @ClassName: DataLoading
	 */
	class DataLoading {
		/**
		 * Holds the scroll layout's child count as it was when bindScrollViewGroup ran.
		 */
		private int count;// 得到ViewGroup下的子类数量

		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			count = scrollViewGroup.getChildCount();
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
							generatePageControl(currentIndex);
						}
					});
		}

		/**
		 * 页面切换回调，当前不做处理
		 * 
		 * @param currentIndex
		 *            当前位置
		 */
		private void generatePageControl(int currentIndex) {
		}

	}

	/**
	 * Shared by every sport-type grid. Tapping a type stores its id and starts a type search from
	 * a fresh page with an updated location.
	 */
	private AdapterView.OnItemClickListener mainGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the tapped grid's own adapter, so position counts within that
			// grid.
			SportsTypeEntity sportsTypeEntity = (SportsTypeEntity) parent
					.getAdapter().getItem(position);
			sportId = sportsTypeEntity.getId();
			pageData = new Page<SportsPlacesEntity>();
			getLocation();// 获取地理位置
			startTask(7, R.string.loading);
		}
	};

}
