/*
 * Collects the second step of a coach application: a sport type from a wheel popup, teaching areas
 * from a province/city/district wheel popup filled from local database tables, an hourly pay, and
 * ID-card plus certificate images held by two AddImageFragment instances. Values from the previous
 * screen arrive as intent extras and are copied into a CoachApply2Point1Entity. All loading and
 * submitting goes through numbered tasks: startTask(n) leads to runTask(n), which does the data
 * work, and then to notifyTaskCompleted(n), which applies the result to views. Tasks 1, 2 and 3
 * chain provinces to cities to districts, task 4 uploads images and submits, and task 5 loads
 * existing details when editing.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.cydatix.hzty.entity.request.CoachApply2Point1Entity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.FileView;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.AddImageFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UploadUtils;
import com.cydatix.hzty.view.WheelPopWindow;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class CoachApply2NewActivity extends BaseActivity implements OnClickListener{
	private PopupWindow popwindow;
	private TextView coach_apply_jump_3,coach_apply_sportType;
	private WheelPopWindow cityPopWindow;
	/**
	 * Sport name picked on the wheel; it stays empty until the wheel moves or task 5 sets it.
	 */
	private String theType="";
	private TextView coach_apply_teach_area;
	private TextView coach_apply_teach_clear;
	private EditText coach_apply_salary;
	private FrameLayout coach_apply_idcard;
	private FrameLayout coach_apply_coachcard;
	private AddImageFragment addImageFragment1;
	private AddImageFragment addImageFragment2;
	private FragmentManager mFragmentManager;
	public final static int REQUEST_CODE_CAMERA = 111;//拍照
	public static final int REQUEST_CODE_IMG_SELECTOR = 112;//图片选择
	/**
	 * Order matters: a wheel index plus one becomes the sport code that is submitted.
	 */
	private String[] coachTypes = { "健步", "跑步" ,"骑行","羽毛球",
			"健身","乒乓球","网球","高尔夫","游泳","篮球","足球","武术","棒球","其他"};
	/**
	 * One-based position in coachTypes sent as the sport type; for example, wheel index 3 (羽毛球)
	 * gives 4.
	 */
	private int typeNum=1;
	private View popLayout;
	/**
	 * Filled from the current wheel items by tasks 2 and 3; the area name is also set by district
	 * wheel changes. Together they form the key of the next teaching area.
	 */
	private String mCurrentCountryName,mCurrentCityName,mCurrentAreaName="";
	private CountryAdapter adapter;
	private CityAdapter cityAdapter;
	private DistrictsAdapter districtsAdapter;
	/**
	 * Results of the DAO queries in runTask, copied into the popup adapters in
	 * notifyTaskCompleted.
	 */
	private List<ProvinceEntity> provincelist = new ArrayList<ProvinceEntity>();
	private List<CityEntity> cityList = new ArrayList<CityEntity>();
	private List<DistrictEntity> districtList = new ArrayList<DistrictEntity>();
	/**
	 * The selected province's id drives the city query and the city's id drives the district
	 * query.
	 */
	private String provinceId,cityId;
	private long provinceserialId,cityserialId;
	/**
	 * Remote URLs returned by the uploads in task 4, in the same order as the local image paths.
	 */
	private String[] idcardPath,coachcardPath;
	private PersonEntity person;
	private CoachApply2Point1Entity coachApply2Point1Entity = null;
	private LinearLayout coach_certificate_ll;
	private View coach_certificate_line;
	//是否是修改信息
	private boolean changeCoachMsg;
	/**
	 * Loaded by task 5 and read again after a successful task 4 to forward bank card extras.
	 */
	private CoachDetailsEntity detail;
	/**
	 * Display text: each area is written as province, city and district run together, one area per
	 * line.
	 */
	private StringBuffer teachingArea = new StringBuffer();
	/**
	 * Keys in "province/city/district" form, used to detect duplicates and sent as the teaching
	 * areas.
	 */
	private List<String> teachArea;
	//是否是职业教练
	private boolean isPro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_apply_2_new);
		this.getTitleActionBar().getAppTopTitle().setText("申请");
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the presence of the extra counts. In edit mode the image fragments are created
		// after task 5 succeeds, so until then the jump button returns at its null check.
		if(getIntent().hasExtra("changeCoachMsg")){
			changeCoachMsg = true;
			startTask(5, R.string.loading);
		}else{
			mFragmentManager = getSupportFragmentManager();
			addImageFragment1 = new AddImageFragment();
			addImageFragment2 = new AddImageFragment();
			// Both fragments share this one Bundle, so they get identical arguments.
			Bundle b = new Bundle();
			b.putInt("max_number", 2);
			b.putBoolean("dynamic", true);
			addImageFragment1.setArguments(b);
			addImageFragment2.setArguments(b);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.replace(R.id.coach_apply_idcard, addImageFragment1);
			ft.replace(R.id.coach_apply_coachcard, addImageFragment2);
			ft.commit();
		}
		teachArea = new ArrayList<String>();
		person = getMyApplication().getUserView();
		coach_apply_jump_3 = (TextView) findViewById(R.id.coach_apply_jump_3);
		coach_apply_sportType = (TextView) findViewById(R.id.coach_apply_sportType);
		coach_apply_idcard = (FrameLayout) findViewById(R.id.coach_apply_idcard);
		coach_apply_coachcard = (FrameLayout) findViewById(R.id.coach_apply_coachcard);
		coach_apply_teach_area = (TextView) findViewById(R.id.coach_apply_teach_area);
		coach_apply_salary = (EditText) findViewById(R.id.coach_apply_salary);
		coach_certificate_ll = (LinearLayout) findViewById(R.id.coach_certificate_ll);
		coach_certificate_line = findViewById(R.id.coach_certificate_line);
		coach_apply_teach_clear = (TextView) findViewById(R.id.coach_apply_teach_clear);
		//接收参数
		coachApply2Point1Entity = new CoachApply2Point1Entity(getApplicationContext());
		coachApply2Point1Entity.setAge(this.getIntent().getIntExtra("coachAge", 0));
		coachApply2Point1Entity.setCoachType(this.getIntent().getStringExtra("coachType"));
		coachApply2Point1Entity.setGender(this.getIntent().getIntExtra("sex", 1));
		coachApply2Point1Entity.setPhoneNumber(this.getIntent().getStringExtra("coachPhone"));
		coachApply2Point1Entity.setName(this.getIntent().getStringExtra("coachName"));
		// The coachType extra is required here. "AMATEUR" hides the certificate section, so the
		// certificate becomes optional on submit and is not uploaded.
		if(this.getIntent().getStringExtra("coachType").equals("AMATEUR")){
			isPro = false;
			coach_certificate_ll.setVisibility(View.GONE);
			coach_certificate_line.setVisibility(View.GONE);
		}else{
			isPro = true;
			coach_certificate_ll.setVisibility(View.VISIBLE);
			coach_certificate_line.setVisibility(View.VISIBLE);
		}
		coach_apply_idcard.setOnClickListener(this);
		coach_apply_coachcard.setOnClickListener(this);
		coach_apply_sportType.setOnClickListener(this);
		coach_apply_jump_3.setOnClickListener(this);
		coach_apply_teach_area.setOnClickListener(this);
		coach_apply_teach_clear.setOnClickListener(this);
		// The sport popup is built once and reused each time the sport field is tapped.
		initPopupWindow();
	}
	/**
	 * The wheel only updates typeNum and theType; the visible label changes only when the confirm
	 * button is pressed.
	 */
	private void initPopupWindow() {
		popwindow = new PopupWindow(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.pop_select_coachtype,
				null);
		popwindow.setContentView(view);
		WheelView wheelView = (WheelView) view.findViewById(R.id.wv_coach_type);
		wheelView.setVisibleItems(7);
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(
				getApplicationContext(), coachTypes));
		wheelView.addChangingListener(new CoachTypeChangeListener());
		TextView selectBtn = (TextView) view.findViewById(R.id.btn_select_record);
		TextView cancleBtn = (TextView) view.findViewById(R.id.btn_cancle_record);
		// Serves only as the anchor view passed to showAtLocation for both popups.
		popLayout = view.findViewById(R.id.ll_pop);
		selectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// theType stays empty until the wheel moves. Showing the first entry here keeps
				// the label consistent with typeNum's default of 1.
				// Task 5 sets both to a loaded sport that is in coachTypes.
				if (theType.equals("")) {
					coach_apply_sportType.setText(coachTypes[0]);
				} else {
					coach_apply_sportType.setText(theType);
				}
				popwindow.dismiss();
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
		// A focusable popup with a background drawable is dismissed by Back and by touches outside
		// it.
		popwindow.setFocusable(true);
		popwindow.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popwindow.setBackgroundDrawable(dw);
	}
	/**
	 * Keeps typeNum and theType in step with the wheel: index 0 gives code 1 and the first name.
	 */
	private class CoachTypeChangeListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			typeNum = newValue+1;
			theType = coachTypes[newValue];
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.coach_apply_sportType:
				popwindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.coach_apply_teach_area:
				// A new popup and new adapters are created on each tap, so the lists always start
				// empty and earlier listeners are dropped.
				cityPopWindow = new WheelPopWindow(CoachApply2NewActivity.this);
				cityPopWindow.showAtLocation(popLayout,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				cityPopWindow.location.setVisibility(View.VISIBLE);
				cityPopWindow.confirm.setVisibility(View.VISIBLE);
				cityPopWindow.confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the same "/" form that task 5 stores in teachArea, so an area
						// loaded from the server is also caught as a duplicate; for example, P, C
						// and D give "P/C/D".
						String addNew = mCurrentCountryName+"/"+mCurrentCityName+"/"+mCurrentAreaName;
						// Both branches add the area the same way; only a non-empty list needs the
						// duplicate scan first.
						if(teachArea.size()>0){
							for(int i=0;i<teachArea.size();i++){
								if(addNew.equals(teachArea.get(i))){
									ToastUtil.showToast(getApplicationContext(), "该区域已在列表中");
									return;
								}
							}
							teachingArea.append(mCurrentCountryName+mCurrentCityName+mCurrentAreaName+"\n");
							teachArea.add(addNew);
							coach_apply_teach_area.setText(teachingArea.toString());
							// Cleared after adding so a stale district is not reused; task 3 sets
							// it again when districts load.
							mCurrentAreaName="";
							cityPopWindow.dismiss();
						}else{
							teachingArea.append(mCurrentCountryName+mCurrentCityName+mCurrentAreaName+"\n");
							teachArea.add(addNew);
							coach_apply_teach_area.setText(teachingArea.toString());
							mCurrentAreaName="";
							cityPopWindow.dismiss();
						}
					}
				});
				cityPopWindow.tv_cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cityPopWindow.dismiss();
					}
				});
				adapter = new CountryAdapter(CoachApply2NewActivity.this);
				districtsAdapter = new DistrictsAdapter(CoachApply2NewActivity.this);
				cityAdapter = new CityAdapter(CoachApply2NewActivity.this);
				cityPopWindow.setAdapter(adapter);
				// A province change reloads cities with task 2, which in turn reloads districts. A
				// city change reloads districts with task 3. A district change takes the name
				// directly from districtList.
				cityPopWindow.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						if(wheel==cityPopWindow.mProvince){
							startTask(2);
						}else if(wheel==cityPopWindow.mCity){
							startTask(3);//市
						}else if(wheel==cityPopWindow.mArea){
							mCurrentAreaName = districtList.get(newValue).getDistrictName();
						}
					}
				});
				coach_apply_teach_area.requestFocus();
				// Starts the chain: task 1 loads provinces, and its completion starts tasks 2 and
				// then 3.
				startTask(1);
				break;
			// Resets both the display buffer and the key list so they stay in step.
			case R.id.coach_apply_teach_clear:
				coach_apply_teach_area.setText("");
				teachingArea = new StringBuffer();
				teachArea.clear();
				break;
			// Checks run in order and the first failure shows a toast and stops. The certificate
			// image is required only for professional coaches.
			case R.id.coach_apply_jump_3:
				if(addImageFragment1==null||addImageFragment2==null){
					return;
				}
				if(addImageFragment1.getImagesPath().length==0){
					ToastUtil.showToast(getApplicationContext(), "请上传身份证图片");
					return;
				}
				if(addImageFragment2.getImagesPath().length==0&&isPro){
					ToastUtil.showToast(getApplicationContext(), "请上传教练证图片");
					return;
				}
				if(TextUtils.isEmpty(coach_apply_sportType.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请选择运动类型");
					return;
				}
				if(TextUtils.isEmpty(coach_apply_teach_area.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请选择运动区域");
					return;
				}
				if(TextUtils.isEmpty(coach_apply_salary.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), "请输入时薪");
					return;
				}
				startTask(4,R.string.loading);
				break;
		}
	}
	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CoachTwoPointOneWebApi coachApi = new CoachTwoPointOneWebApi();
		PersonEntity person = getMyApplication().getUserView();
		if(taskId==1){
			ProvincesTableDao proDao = new ProvincesTableDao(this);
			provincelist = proDao.findProvinces();
		}else if(taskId==2){
			CityTableDao cityTableDao = new CityTableDao(getApplicationContext());
			// adapter.province was filled by task 1, so the current wheel index selects a loaded
			// province.
			int pCurrent = cityPopWindow.mProvince.getCurrentItem();
			provinceId = adapter.province.get(pCurrent).getProvinceId();
			provinceserialId = adapter.province.get(pCurrent).getSerialId();
			mCurrentCountryName = adapter.province.get(pCurrent).getProvinceName();
			cityList = cityTableDao.getCityListByProvinceId(this,provinceId);
		}else if(taskId==3){
			DistrictsTableDao districtsTableDao = new DistrictsTableDao(this);
			int Current = cityPopWindow.mCity.getCurrentItem();
			// Reads from cityAdapter.cityList, which task 2 filled, not from cityList directly.
			cityId = cityAdapter.cityList.get(Current).getCityId();
			cityserialId = cityAdapter.cityList.get(Current).getSerialId();
			mCurrentCityName = cityAdapter.cityList.get(Current).getCityName();
			districtList = districtsTableDao.getCityListByProvinceId(this,cityId);
		}else if(taskId==4){
			try {
				// Each image gets its own response. A coach id of 0 is sent as null, and each
				// response's FileView original URL is collected in order.
				List<ResponseEntity> list = UploadUtils.uploadNewFile(addImageFragment1.getImagesPath(), "",
						person.getCoachID()==0?null:person.getCoachID()+"", "COACH_IDCARD", "false");
				idcardPath = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					idcardPath[i] = list.get(i).getData(FileView.class).getOriginalUrl();
				}
				// isPro is fixed in onCreate, so for amateurs coachcardPath is never assigned and
				// is sent as null.
				if(isPro){
					List<ResponseEntity> list2 = UploadUtils.uploadNewFile(addImageFragment2.getImagesPath(), "",
							person.getCoachID()==0?null:person.getCoachID()+"", "COACH_CERTIFICATE", "false");
					coachcardPath = new String[list2.size()];
					for (int i = 0; i < list2.size(); i++) {
						coachcardPath[i] = list2.get(i).getData(FileView.class).getOriginalUrl();
					}
				}
				
				coachApply2Point1Entity.setIdPictures(idcardPath);
				coachApply2Point1Entity.setCoachCertificatePictures(coachcardPath);
				// The sport is sent as a one-element array holding the code, for example "4" for
				// 羽毛球.
				coachApply2Point1Entity.setSportsTypes(new String[]{typeNum+""});
				coachApply2Point1Entity.setHourlyPay(coach_apply_salary.getText().toString());
				String[] area = new String[teachArea.size()];
				for(int n=0;n<teachArea.size();n++){
					area[n] = teachArea.get(n);
				}
				coachApply2Point1Entity.setTeachingArea(area);
				resp = coachApi.uploadCoachBaseInfo(coachApply2Point1Entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(taskId==5){
			CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
			req.setId(person.getCoachID());
			resp = coachApi.getCoachBaseInfo(req);
		}
		return super.runTask(taskId, resp);
	}
	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		if(taskId==1){
			// addAll appends, but the adapter is new on each popup open, so provinces are not
			// doubled. The wheel starts at index 10 and task 2 loads that province's cities.
			adapter.province.addAll(provincelist);
			cityPopWindow.mProvince.setCurrentItem(10);
			startTask(2);
		}else if(taskId==2){
			// The list is replaced rather than appended, and the adapter is set again so the wheel
			// redraws with the new cities from index 0.
			cityAdapter.cityList.clear();
			cityAdapter.cityList.addAll(cityList);
			cityPopWindow.mCity.setViewAdapter(cityAdapter);
			cityPopWindow.mCity.setCurrentItem(0);
			startTask(3);
		}else if(taskId==3){
			districtsAdapter.district.clear();
			districtsAdapter.district.addAll(districtList);
			cityPopWindow.mArea.setViewAdapter(districtsAdapter);
			cityPopWindow.mArea.setCurrentItem(0);
			// Guards an empty district list; otherwise the area name defaults to the first
			// district.
			if(districtsAdapter.district.size()>0){
				mCurrentAreaName = districtsAdapter.district.get(0).getDistrictName();
			}
		}else if(taskId==4){
			// On success the next screen opens. In edit mode the first bank card's bank, name and
			// number go with it.
			if(resp.getSuccess()){
				ToastUtil.showToast(getApplicationContext(), "申请成功");
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CoachApply3NewActivity.class);
				if(changeCoachMsg){
					intent.putExtra("changeCoachMsg", true);
					if(detail.getBankCards()!=null&&detail.getBankCards().size()>0){
						intent.putExtra("coachBank", detail.getBankCards().get(0).getBank());
						intent.putExtra("coachName", detail.getBankCards().get(0).getName());
						intent.putExtra("coachNumber", detail.getBankCards().get(0).getNumber());
					}
				}
				startActivity(intent);
				CoachApply2NewActivity.this.finish();
			}else{
				ToastUtil.showToast(getApplicationContext(), "申请失败");
			}
		}else if(taskId==5){//获取教练的信息
			if(resp.getSuccess()){
				detail = resp.getData(CoachDetailsEntity.class);
				// Shows the first loaded sport and maps its name back to a code. For example, 网球
				// is at index 6 and gives typeNum 7. A name missing from coachTypes leaves typeNum
				// and theType unchanged.
				coach_apply_sportType.setText(detail.getSports().get(0).getName());
				int loaded = Arrays.asList(coachTypes).indexOf(detail.getSports().get(0).getName());
				if(loaded>=0){
					typeNum = loaded+1;
					theType = coachTypes[loaded];
				}
				// Loaded areas are appended both to the display buffer and to the key list, so
				// later additions from the popup continue the same text and the duplicate check
				// sees them.
				if(detail.getTeachingAreas()!=null&&detail.getTeachingAreas().size()>0){
					StringBuffer sb = new StringBuffer();
					for(int i=0;i<detail.getTeachingAreas().size();i++){
						sb.append(detail.getTeachingAreas().get(i).getProvince()+detail.getTeachingAreas().get(i).getCity()+detail.getTeachingAreas().get(i).getCounty()+"\n");
						teachingArea.append(detail.getTeachingAreas().get(i).getProvince()+detail.getTeachingAreas().get(i).getCity()+detail.getTeachingAreas().get(i).getCounty()+"\n");
						teachArea.add(detail.getTeachingAreas().get(i).getProvince()+"/"+detail.getTeachingAreas().get(i).getCity()+"/"+detail.getTeachingAreas().get(i).getCounty());
					}
					coach_apply_teach_area.setText(sb.toString());
				}
				coach_apply_salary.setText(detail.getHourly()+"");
				//图片
				ArrayList<String> coachIdPicList = null;
				ArrayList<String> coachCertificationPicList = null;
				if(detail.getCoachCertificatePictures()!=null&&detail.getCoachCertificatePictures().size()>0){
					coachCertificationPicList = new ArrayList<String>();
					for(int i=0;i<detail.getCoachCertificatePictures().size();i++){
						coachCertificationPicList.add(detail.getCoachCertificatePictures().get(i).getFilePath());
					}
				}
				if(detail.getIdPictures()!=null&&detail.getIdPictures().size()>0){
					coachIdPicList = new ArrayList<String>();
					for(int i=0;i<detail.getIdPictures().size();i++){
						coachIdPicList.add(detail.getIdPictures().get(i).getFilePath());
					}
				}
				
				// In edit mode the fragments are created only here, after the details have loaded.
				mFragmentManager = getSupportFragmentManager();
				addImageFragment1 = new AddImageFragment();
				addImageFragment2 = new AddImageFragment();
				Bundle b1 = new Bundle();
				Bundle b2 = new Bundle();
				b1.putInt("max_number", 2);
				b2.putInt("max_number", 2);
				b1.putBoolean("dynamic", true);
				b2.putBoolean("dynamic", true);
				b1.putBoolean("changeCoachCertificationMsg", true);
				b2.putBoolean("changeCoachIdMsg", true);
				b1.putStringArrayList("coachCertificatePic", coachCertificationPicList);
				b2.putStringArrayList("coachIdPic", coachIdPicList);
				addImageFragment1.setArguments(b2);
				addImageFragment2.setArguments(b1);
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				// As in onCreate, fragment1 fills the ID-card frame and carries the ID pictures (b2),
				// fragment2 the certificate frame and the certificate pictures (b1).
				ft.replace(R.id.coach_apply_idcard, addImageFragment1);
				ft.replace(R.id.coach_apply_coachcard, addImageFragment2);
				ft.commit();
			}
		}
		// The base class is notified for every task, whatever its result.
		super.notifyTaskCompleted(taskId, resp);
	}
}
