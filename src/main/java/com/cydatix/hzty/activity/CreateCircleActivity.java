/*
 * Collects a name, sport type, region and cover images, then creates a sports circle on the server
 * and returns RESULT_OK on success. The region comes from a three-wheel picker fed by local
 * province, city and district tables. Task 3 loads provinces, and each completed load starts the
 * next: 3 leads to 4 (cities of the selected province), and 4 leads to 5 (districts of the
 * selected city). Turning the province or city wheel restarts that chain from its own level, and
 * the area text is rebuilt from the three current names. Task 1 uploads the images first, then
 * sends their URLs together with the form values.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CityAdapter;
import com.cydatix.hzty.adapter.CountryAdapter;
import com.cydatix.hzty.adapter.DistrictsAdapter;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.db.dao.DistrictsTableDao;
import com.cydatix.hzty.db.dao.ProvincesTableDao;
import com.cydatix.hzty.entity.CityEntity;
import com.cydatix.hzty.entity.DistrictEntity;
import com.cydatix.hzty.entity.ProvinceEntity;
import com.cydatix.hzty.entity.request.SportsCircleCreateRequestEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.view.WheelPopWindow;
import com.cydatix.hzty.webapi.SportsCircleWebApi;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CreateCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private FragmentManager mFragmentManager;
	private ResponseEntity responseEntity;
	private AddImageFragment addImageFragment;
	private EditText circleName;
	private TextView circleType;
	private TextView circleAre;
	private TextView create;
	private long sportId;
	/**
	 * These province and city codes query the local tables; the serial ids below are what the
	 * create request sends.
	 */
	private String provinceId, cityId;
	private long cityserialId;
	private long provinceserialId;
	/**
	 * Only mCurrentAreaName starts as ""; the province and city names stay null until tasks 4 and
	 * 5 set them.
	 */
	private String mCurrentProviceName, mCurrentCityName, mCurrentAreaName = "";
	/**
	 * These lists are filled when the tasks run and copied into the adapters when the tasks
	 * complete.
	 */
	private List<ProvinceEntity> provincelist = new ArrayList<ProvinceEntity>();
	private List<CityEntity> cityList = new ArrayList<CityEntity>();
	private List<DistrictEntity> districtList = new ArrayList<DistrictEntity>();
	private CountryAdapter adapter;
	private DistrictsAdapter districtsAdapter;
	private CityAdapter cityAdapter;
	private WheelPopWindow wheelPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createcircle);
		wheelPopWindow = new WheelPopWindow(this);
		// The confirm and location controls are hidden; wheel changes update the area text
		// directly.
		wheelPopWindow.confirm.setVisibility(View.GONE);
		wheelPopWindow.location.setVisibility(View.GONE);
		adapter = new CountryAdapter(this);
		districtsAdapter = new DistrictsAdapter(this);
		cityAdapter = new CityAdapter(this);
		wheelPopWindow.setAdapter(adapter);
		wheelPopWindow.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// A province change reloads cities (task 4), which then reloads districts. A city
				// change reloads districts (task 5). A district change only updates the label.
				if (wheel == wheelPopWindow.mProvince) {
					startTask(4);
				} else if (wheel == wheelPopWindow.mCity) {
					startTask(5);
				} else if (wheel == wheelPopWindow.mArea) {
					// newValue indexes districtList, which must match the contents task 5 put into
					// the district adapter.
					mCurrentAreaName = districtList.get(newValue)
							.getDistrictName();
					circleAre.setText(mCurrentProviceName + mCurrentCityName
							+ mCurrentAreaName);
				}

			}

		});

		getTitleActionBar().setAppTopTitle("创建圈");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		circleName = (EditText) findViewById(R.id.circle_name);
		circleType = (TextView) findViewById(R.id.circle_type);
		circleAre = (TextView) findViewById(R.id.circle_are);
		circleAre.requestFocus();
		circleType.requestFocus();
		create = (TextView) findViewById(R.id.add_preferen);
		mFragmentManager = getSupportFragmentManager();
		addImageFragment = new AddImageFragment();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The image fragment is placed in its container; doCheack and task 1 read its image paths.
		ft.replace(R.id.fragment_edit_coverphoto, addImageFragment);
		ft.commit();
		create.setOnClickListener(this);
		circleAre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelPopWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		circleType.setOnClickListener(this);
		// 省份信息
		startTask(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_type:
			Intent intent = new Intent(this, LikeTypeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("sport_type", false);
			intent.putExtras(bundle);
			// Request code 10 is matched in onActivityResult, and sport_type false is passed to
			// the picker.
			startActivityForResult(intent, 10);
			break;
		case R.id.add_preferen:
			if (doCheack())
				startTask(1, R.string.loading);
			break;
		}
	}

	/**
	 * Checks name, type, area and images in that order and toasts the first one that is missing.
	 * It returns true only when all four are filled.
	 */
	public boolean doCheack() {

		boolean is = false;
		if (circleName.getText().toString().equals("")) {
			ToastUtil.showToast(getApplicationContext(), "亲，要写上圈名哦  小伙伴才会找到你");
		} else if (circleType.getText().toString().equals("")) {
			ToastUtil.showToast(getApplicationContext(), "请写运动类型");
		} else if (circleAre.getText().toString().equals("")) {
			ToastUtil.showToast(getApplicationContext(), "亲，要写上地区哦  ");
		} else if (addImageFragment.getImagesPath().length == 0) {
			ToastUtil.showToast(getApplicationContext(), " 亲  请晒出你那美美的图片..");
		} else {
			is = true;
		}
		return is;
	}

	@Override
	protected int runTask(int taskId) {
		int status = 1;
		SportsCircleWebApi service = new SportsCircleWebApi();

		if (taskId == 1) {
			try {
				SportsCircleCreateRequestEntity sportsCircleCreate = new SportsCircleCreateRequestEntity(
						this);
				// Uploads every selected image. Each reply's FileView supplies the real URL, so
				// imagePaths follows the order of the upload results.
				List<ResponseEntity> list = UploadUtils.uploadFile(
						addImageFragment.getImagesPath(), "upload");
				String[] imagePaths = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					imagePaths[i] = list.get(i).getData(FileView.class)
							.getRealUrl();
				}
				sportsCircleCreate.setImagePaths(imagePaths);
				sportsCircleCreate.setTitle(circleName.getText().toString());
				// sportId stays 0 until a sport type has been picked.
				sportsCircleCreate.setSportId(sportId);
				sportsCircleCreate.setProvinceId(provinceserialId);
				sportsCircleCreate.setCityId(cityserialId);
				responseEntity = service.create(sportsCircleCreate);
				// Returns status 1 once the create call has been made.
				return status;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (taskId == 3) {
			ProvincesTableDao provincesTableDao = new ProvincesTableDao(this);
			provincelist = provincesTableDao.findProvinces();
			return 3;
		} else if (taskId == 4) {
			CityTableDao cityTableDao = new CityTableDao(this
					.getApplicationContext());
			// Reads the selection through the province adapter, so the adapter must already hold
			// task 3's provinces.
			int pCurrent = wheelPopWindow.mProvince.getCurrentItem();
			mCurrentProviceName = adapter.province.get(pCurrent)
					.getProvinceName();
			provinceId = adapter.province.get(pCurrent).getProvinceId();
			provinceserialId = adapter.province.get(pCurrent).getSerialId();
			// Cities are looked up by province code, not by serial id.
			cityList = cityTableDao.getCityListByProvinceId(this, provinceId);
			return 4;
		} else if (taskId == 5) {
			DistrictsTableDao districtsTableDao = new DistrictsTableDao(this);
			int pCurrent = wheelPopWindow.mCity.getCurrentItem();
			// Indexes cityAdapter.cityList, which task 4's completion fills, so task 5 must follow
			// it.
			cityId = cityAdapter.cityList.get(pCurrent).getCityId();
			cityserialId = cityAdapter.cityList.get(pCurrent).getSerialId();
			mCurrentCityName = cityAdapter.cityList.get(pCurrent).getCityName();
			districtList = districtsTableDao.getCityListByProvinceId(this,
					cityId);
			return 5;
		}
		// a failed upload in task 1 also falls through to the base handling
		status = super.runTask(taskId);
		return status;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				setResult(RESULT_OK);
				finish();
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 3) {
			// Provinces are added to the adapter, then task 4 loads the cities for the current
			// province wheel position.
			adapter.province.addAll(provincelist);
			startTask(4);
		} else if (taskId == 4) {
			// The list is cleared before refilling so old cities don't remain, and the wheel is
			// reset to the first city before task 5 reads its position.
			cityAdapter.cityList.clear();
			cityAdapter.cityList.addAll(cityList);
			wheelPopWindow.mCity.setViewAdapter(cityAdapter);
			wheelPopWindow.mCity.setCurrentItem(0);
			startTask(5);
		} else if (taskId == 5) {
			// The same clear, refill and reset to the first entry applies to districts.
			districtsAdapter.district.clear();
			districtsAdapter.district.addAll(districtList);
			wheelPopWindow.mArea.setViewAdapter(districtsAdapter);
			wheelPopWindow.mArea.setCurrentItem(0);
			// A city with no districts shows no district.
			if (districtsAdapter.district.size() > 0) {
				mCurrentAreaName = districtsAdapter.district.get(0)
						.getDistrictName();
			} else {
				mCurrentAreaName = "";
			}
			// The label joins the province, city and district names with no separators.
			circleAre.setText(mCurrentProviceName + mCurrentCityName
					+ mCurrentAreaName);

		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request 10 with RESULT_OK takes the sport name for the label and the sport id, 0 if
		// missing, for the create request.
		if (arg0 == 10) {
			if (arg1 == RESULT_OK) {
				if (arg0 == 10) {
					if (arg1 == RESULT_OK) {
						String name = arg2.getStringExtra("sportname");
						sportId = arg2.getLongExtra("sportid", 0);
						circleType.setText(name);
					}
				}
			}
		}
	}

}
