/*
 * Runs the order screen for exchanging one commodity for points. onCreate reads the commodity from
 * the launching Intent and requests the user's profile. It then marks electronic-voucher and
 * virtual goods as virtual and registers a receiver for payment results. runTask and
 * notifyTaskCompleted each switch on the same task numbers, so a task number ties a request to its
 * result handler. Virtual goods go through task 1, a direct exchange. Physical goods go through
 * task 6, which creates a WeChat Pay order for the freight and sends a PayReq; MyBroadCast
 * finishes that flow and reports it through task 7. Tasks 3, 4 and 5 chain to fill the province,
 * city and district wheels from local tables.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CityAdapter;
import com.cydatix.hzty.adapter.CountryAdapter;
import com.cydatix.hzty.adapter.DistrictsAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.db.dao.CityTableDao;
import com.cydatix.hzty.db.dao.DistrictsTableDao;
import com.cydatix.hzty.db.dao.ProvincesTableDao;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.CityEntity;
import com.cydatix.hzty.entity.DistrictEntity;
import com.cydatix.hzty.entity.ProvinceEntity;
import com.cydatix.hzty.entity.WeChatPayEntity;
import com.cydatix.hzty.entity.request.CommodityExchangeRequestEntity;
import com.cydatix.hzty.entity.request.FriendSearchRequestEntity;
import com.cydatix.hzty.entity.request.PayResultEntity;
import com.cydatix.hzty.entity.response.CommodityDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.WheelPopWindow;
import com.cydatix.hzty.webapi.CommodityWebApi;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.wxutil.Constants;
import com.cydatix.hzty.wxutil.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *订单详情
 */
public class ShopOrderActivity extends BaseActivity implements OnClickListener{
	private TextView shop_name,shop_num,shop_score,shop_freight,shop_area;
	private ImageView shop_photo;
	private EditText shop_code,shop_address,shop_linkman,shop_linknum;
	/**
	 * Holds the score that the shop_confirm and shop_score_exchange checks compare against; task 2
	 * replaces it with the server's profile.
	 */
	private PersonEntity personEntity;
	/**
	 * The logged-in user from the application; it supplies the default contact fields, the
	 * exchange person id and the account used for the profile search.
	 */
	private PersonEntity userView;
	private CommodityDetailsEntity detailsEntity;
	/**
	 * District chosen on the third wheel; it is reset to "" when a city has no districts, so an
	 * old district never carries over.
	 */
	private String mCurrentAreaName = "";
	private List<ProvinceEntity> provincelist = new ArrayList<ProvinceEntity>();
	private List<CityEntity> cityList = new ArrayList<CityEntity>();
	private List<DistrictEntity> districtList = new ArrayList<DistrictEntity>();
	/**
	 * Set by tasks 4 and 5 from the current wheel positions; the two names build the shop_area
	 * text on confirm.
	 */
	private String provinceId,cityId,mCurrentCityName,mCurrentProviceName;
	private long provinceserialId,cityserialId;
	private WheelPopWindow popWindow;
	private CountryAdapter adapter;
	private CityAdapter cityAdapter;
	private DistrictsAdapter districtsAdapter;
	private TextView goodsMsg_tv,contact_phone_tv;
	/**
	 * Trade number from the task 6 response; task 7 sends it back to report the payment.
	 */
	private String outTradeNo;
	
	/**
	 * Created with the activity instance as context; it checks that WeChat is installed, registers
	 * the app id and sends the payment request.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Payment request filled by genPayReq and passed to msgApi in sendPayReq.
	 */
	PayReq req;
	/**
	 * Collects the sign text and sign values written by genAppSign and genPayReq.
	 */
	StringBuffer sb;
	
	private MyBroadCast mycast;
	/**
	 * Set in MyBroadCast: 1 when the broadcast's errorCode is 0, otherwise 2 (a missing errorCode
	 * reads as -1 and so gives 2).
	 */
	private int resultCode;//接收微信端支付返回程序的结果
	private boolean isVisualGoods;//true:虚拟商品
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order);
		getTitleActionBar().setAppTopTitle("订单详情");
		getTitleActionBar().setAppTitleLeftButton(
				R.drawable.icon_back,
				R.drawable.title_btn_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initView();
		userView = ((MyApplication)getApplication()).getUserView();
		personEntity = userView; // the score known since log-in, until the profile (task 2) answers
		detailsEntity = (CommodityDetailsEntity) getIntent().getSerializableExtra("commodityDetailsEntity");
		// Task 2 starts before the commodity is read, so it runs even when no commodity extra was
		// passed.
		startTask(2,R.string.loading);
		if(null!=detailsEntity){
			String type = detailsEntity.getType();
			// Only these two type strings count as virtual. Every other type takes the physical
			// path with address fields, freight and WeChat payment.
			if(type.equals("ELECTRONIC_VOLUME")|| type.equals("VIRTUAL_COMMODITY"))
				isVisualGoods = true;	
			// initData reads detailsEntity, so it runs only when the extra is present; without it
			// the form keeps its layout defaults.
			initData();
		}
		req=new PayReq();
		sb=new StringBuffer();
		
		// Payment outcomes come back as a "payresult" broadcast to this receiver rather than as a
		// direct callback.
		mycast = new MyBroadCast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("payresult");
		if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 a runtime receiver must say whether it is exported; NOT_EXPORTED means
			// broadcasts from other apps do not reach it.
			registerReceiver(mycast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mycast, filter);
		}
	}
/**
 * 初始化控件
 */
	private void initView() {
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_num = (TextView) findViewById(R.id.shop_num);
		shop_score = (TextView) findViewById(R.id.shop_score);
		shop_freight = (TextView) findViewById(R.id.shop_freight);
		shop_area = (TextView) findViewById(R.id.shop_area);
		shop_photo = (ImageView) findViewById(R.id.shop_photo);
		shop_code = (EditText) findViewById(R.id.shop_code);
		shop_address = (EditText) findViewById(R.id.shop_address);
		shop_linkman = (EditText) findViewById(R.id.shop_linkman);
		shop_linknum = (EditText) findViewById(R.id.shop_linknum);
		findViewById(R.id.num_add).setOnClickListener(this);
		findViewById(R.id.num_reduce).setOnClickListener(this);
		findViewById(R.id.shop_confirm).setOnClickListener(this);
		findViewById(R.id.shop_score_exchange).setOnClickListener(this);
		shop_area.setOnClickListener(this);
		goodsMsg_tv = (TextView) findViewById(R.id.goodsmsg_tv);
		contact_phone_tv = (TextView) findViewById(R.id.contact_phone_tv);
	}
/**
 * 初始化展示数据
 */
	private void initData() {
		ImageFetcher loader = new ImageFetcher(getApplicationContext(), null);
		// Virtual goods need no quantity change, postal code, address, area, freight or payment.
		// Only the contact number and the score-exchange button stay, and the labels are renamed
		// for an exchange.
		if(isVisualGoods){
			findViewById(R.id.shop_num).setBackground(null);
			findViewById(R.id.num_add).setVisibility(View.GONE);
			findViewById(R.id.num_reduce).setVisibility(View.GONE);
			findViewById(R.id.post_number).setVisibility(View.GONE);
			findViewById(R.id.address).setVisibility(View.GONE);
			findViewById(R.id.phone_city).setVisibility(View.GONE);
			findViewById(R.id.phone_person).setVisibility(View.GONE);
			findViewById(R.id.shop_confirm).setVisibility(View.GONE);
			findViewById(R.id.shop_score_exchange).setVisibility(View.VISIBLE);
			findViewById(R.id.freight).setVisibility(View.GONE);
			goodsMsg_tv.setText("兑换信息");
			contact_phone_tv.setText("兑换号码");
		}else{
			findViewById(R.id.freight).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_confirm).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_score_exchange).setVisibility(View.GONE);
		}
		shop_name.setText(detailsEntity.getName());//商品名字
		// Starts at the score for one unit; onClick then keeps it equal to quantity × unit score
		// by adding or subtracting one unit each time.
		shop_score.setText(String.valueOf(detailsEntity.getExchangeScore()));
		// The first image is shown only when the list exists, is not empty and has a non-empty
		// URL; the relative URL is joined to the server path.
		if(null!=detailsEntity.getCommodityImages()&&detailsEntity.getCommodityImages().size() > 0&&!TextUtils.isEmpty(detailsEntity.getCommodityImages().get(0).getOrgUrl()))
			loader.display(FileManager.getAppServerPath() +
					detailsEntity.getCommodityImages().get(0).getOrgUrl(), shop_photo, R.drawable.image_deflat_340);
		shop_freight.setText(String.valueOf(detailsEntity.getFreight() +" 元"));//邮费
		/*默认的收件人姓名和联系电话*/
		shop_linkman.setText(userView.getNickname());
		shop_linknum.setText(String.valueOf(userView.getAccount()));
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch, so every click parses the quantity text, including clicks on the
		// area and confirm views.
		int num = Integer.parseInt(shop_num.getText().toString());
		switch(v.getId()){
			case R.id.num_reduce:
				// Quantity never drops below 1. For example, quantity 2 with unit score 50 shows
				// 100; one reduce gives quantity 1 and score 50, and another reduce does nothing.
				if(Integer.valueOf(shop_num.getText().toString())==1) return;
				shop_num.setText(String.valueOf((num-1)));
				shop_score.setText(String.valueOf(Integer.parseInt(shop_score.getText().toString())
												- detailsEntity.getExchangeScore()));
				break;
			case R.id.num_add:
				// There is no upper bound here; the total is checked against the user's score only
				// on confirm or exchange.
				shop_score.setText(String.valueOf(Integer.parseInt(shop_score.getText().toString())
												+ detailsEntity.getExchangeScore()));
				shop_num.setText(String.valueOf((num+1)));
				break;
			case R.id.shop_confirm:
				// Checks run in order and the first failure shows its toast. Only when score,
				// area, postal code, contact, phone and address all pass, and WeChat is installed,
				// does task 6 start.
				if(Integer.parseInt(shop_score.getText().toString())>personEntity.getScore()){
					ToastUtil.showToast(getApplicationContext(), "积分不足");
				}else if(shop_area.getText().toString().equals("请选择所在城市")){
					ToastUtil.showToast(this, "请选择所在城市");
				}else if(shop_code.getText().toString().trim().equals("")){
					ToastUtil.showToast(this, "请填写邮政编码");
				}else if(shop_linkman.getText().toString().trim().equals("")){
					ToastUtil.showToast(this, "请填写联系人");
				}else if(shop_linknum.getText().toString().trim().equals("")){
					ToastUtil.showToast(this, "请填写联系电话");
				}
				else if(shop_address.getText().toString().trim().equals("")){
					ToastUtil.showToast(this, "请填写收货地址");
				}
				else if(!msgApi.isWXAppInstalled())
					ToastUtil.showToast(this, "没有安装微信");
				else{
					startTask(6, R.string.loading);
				}
				break;
			case R.id.shop_score_exchange:
				// Virtual goods need only enough score and a contact number before task 1 sends
				// the exchange.
				if(Integer.parseInt(shop_score.getText().toString())>personEntity.getScore()){
					ToastUtil.showToast(this, "积分不足");
				}else if(shop_linknum.getText().toString().trim().equals("")){
					ToastUtil.showToast(this, "请填写联系电话");
				}else{
					startTask(1, R.string.loading);
				}
				break;
			case R.id.shop_area:
				hideIM(shop_code);
				// Builds the three-wheel picker; the location view is hidden and the confirm
				// button shown.
				popWindow = new WheelPopWindow(this);
				popWindow.location.setVisibility(View.GONE);
				popWindow.confirm.setVisibility(View.VISIBLE);
				popWindow.confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Formats the area by province. Beijing gives province+"市"+city+"区".
						// Tianjin, Shanghai and Chongqing give province+"市"+district. Other
						// provinces give province+"省"+city+"市"+district.
						if(mCurrentProviceName.equals("北京")){
							shop_area.setText(mCurrentProviceName + "市" + mCurrentCityName + "区");
						}else if(mCurrentProviceName.equals("天津") || mCurrentProviceName.equals("上海") || mCurrentProviceName.equals("重庆")){
							shop_area.setText(mCurrentProviceName + "市" + mCurrentAreaName);
						}else{
							shop_area.setText(mCurrentProviceName + "省" + mCurrentCityName + "市" + mCurrentAreaName);
						}
						popWindow.dismiss();
					}
				});
				popWindow.tv_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});
				adapter = new CountryAdapter(this);
				districtsAdapter = new DistrictsAdapter(this);
				cityAdapter = new CityAdapter(this);
				
				popWindow.setAdapter(adapter);
				//设置更换监听事件
				popWindow.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,int newValue) {
						if (wheel == popWindow.mProvince) {
							startTask(4);
						}else if(wheel == popWindow.mCity){
							startTask(5);
						}else if(wheel == popWindow.mArea){
							mCurrentAreaName = districtList.get(newValue).getDistrictName();
						}
					}
				});
				
				shop_area.requestFocus();
				// Replaces this activity as shop_area's listener, so later clicks only show the
				// existing popup. The picker, adapters and province load are built once per
				// screen.
				shop_area.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popWindow.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
				// Task 3 loads provinces and starts the 3→4→5 chain that fills all three wheels.
				startTask(3);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected ResponseEntity runTask(int type, ResponseEntity result) {
		CommodityWebApi webApi = new CommodityWebApi();
		switch (type) {
			case 1:
				// Sends the form as a direct points exchange. The quantity comes from shop_num and
				// the area is the formatted shop_area text.
				CommodityExchangeRequestEntity requestEntity = new CommodityExchangeRequestEntity(this, detailsEntity.getId());
				requestEntity.setExchangeQuantity(Integer.parseInt(shop_num.getText().toString()));
				requestEntity.setExchangePerson(userView.getId());
				requestEntity.setConsignee(shop_linkman.getText().toString());
				requestEntity.setContactNumber(shop_linknum.getText().toString());
				requestEntity.setArea(shop_area.getText().toString());
				requestEntity.setDeliveryAddress(shop_address.getText().toString());
				requestEntity.setZipcode(shop_code.getText().toString());
				result = webApi.exchange(requestEntity);
				break;
			case 2:
				// 获取个人信息
				FriendWebApi friendWebApi = new FriendWebApi();
		
				FriendSearchRequestEntity searchRequestEntity = new FriendSearchRequestEntity(this);
				// Searches the user's own profile by account to get the current score.
				searchRequestEntity.setTelephone(userView.getAccount());
				result = friendWebApi.search(searchRequestEntity);
				break;
			case 3:
				ProvincesTableDao provincesTableDao = new ProvincesTableDao(this);
				// Only fills provincelist; notifyTaskCompleted case 3 copies it into the adapter.
				provincelist = provincesTableDao.findProvinces();
				break;
			case 4:
				CityTableDao cityTableDao = new CityTableDao(getApplicationContext());
				// Reads the province at the wheel's current position from the adapter, then loads
				// that province's cities by id.
				int pCurrent = popWindow.mProvince.getCurrentItem();
				mCurrentProviceName = adapter.province.get(pCurrent).getProvinceName();
				provinceId = adapter.province.get(pCurrent).getProvinceId();
				provinceserialId = adapter.province.get(pCurrent).getSerialId();
				cityList = cityTableDao.getCityListByProvinceId(this,
						provinceId);
				break;
			case 5:
				DistrictsTableDao districtsTableDao = new DistrictsTableDao(this);
				// Same as case 4 one level down: takes the selected city's id and name, then loads
				// its districts.
				int Current = popWindow.mCity.getCurrentItem();
				cityId = cityAdapter.cityList.get(Current).getCityId();
				cityserialId = cityAdapter.cityList.get(Current).getSerialId();
				mCurrentCityName = cityAdapter.cityList.get(Current).getCityName();
				districtList = districtsTableDao.getCityListByProvinceId(this,
						cityId);
				break;
			case 6:
				// Same order fields as task 1, plus client IP, device model, fee and body, so that
				// the server can create a WeChat Pay order.
				CommodityExchangeRequestEntity requestEntityAlipay = new CommodityExchangeRequestEntity(this, detailsEntity.getId());
				requestEntityAlipay.setExchangeQuantity(Integer.parseInt(shop_num.getText().toString()));
				requestEntityAlipay.setExchangePerson(userView.getId());
				requestEntityAlipay.setConsignee(shop_linkman.getText().toString());
				requestEntityAlipay.setContactNumber(shop_linknum.getText().toString());
				requestEntityAlipay.setArea(shop_area.getText().toString());
				requestEntityAlipay.setDeliveryAddress(shop_address.getText().toString());
				requestEntityAlipay.setZipcode(shop_code.getText().toString());
				String ipStr = getLocalIpAddress();
				requestEntityAlipay.setSpbillCreateIp(ipStr);
				String di = getDeviceInfo();
				requestEntityAlipay.setDeviceInfo(di);
				// The fee is the freight alone, converted from yuan to integer fen: freight 12.5
				// gives 1250, and the cast drops any remaining fraction.
				requestEntityAlipay.setTotalFee((int)(detailsEntity.getFreight()*100));
				requestEntityAlipay.setBody(detailsEntity.getName());
				result = webApi.exchange(requestEntityAlipay);
				break;
			case 7:
				PayResultEntity payResultEntity = new PayResultEntity(this);
				payResultEntity.setOutTradeNo(outTradeNo);
				// Status 1 reports the order as paid; it is sent only from MyBroadCast after a
				// successful payment.
				payResultEntity.setStatus(1);
				result = webApi.payment(payResultEntity);
				break;
		}
		return super.runTask(type, result);
	}
	
	private String getDeviceInfo() {
		return Build.MODEL;
	}
	
	@Override
	protected void notifyTaskCompleted(int type, ResponseEntity result) {
		super.notifyTaskCompleted(type, result);
		switch(type){
			// On success the total just spent is broadcast as "score" and deducted from the
			// application's user. The user is saved locally, then the treasure screen opens and
			// this one closes. Return code 2 leads to showDialogsForCompel, and any other failure
			// shows the server message.
			case 1:
				if(result.getSuccess()){
					ToastUtil.showToast(getApplicationContext(), "兑换成功");
					Intent intent = new Intent();
					intent.setAction("score");
					intent.putExtra("score",Integer.parseInt(shop_score.getText().toString()));
					sendBroadcast(intent);
					PersonEntity person = getMyApplication().getUserView();
					person.setScore(person.getScore()-Integer.parseInt(shop_score.getText().toString()));
					UserTableDao dao = new UserTableDao(getApplicationContext());
					dao.insertSysUser(person);
					Intent myTreasureIntent = new Intent();
					myTreasureIntent.setClass(getApplicationContext(), MyTreasureActivity.class);
					startActivity(myTreasureIntent);
					finish();
				}else if(result.getReturnCode() == 2){
					showDialogsForCompel(result.getData());
				}else{
					ToastUtil.showToast(getApplicationContext(), result.getMsg());
				}
				break;
			case 2:
				if(result.getSuccess()){
					// Replaces the log-in copy with the server's profile, so later score checks
					// use the fresh score.
					personEntity = result.getData(PersonEntity.class);
				}else if(result.getReturnCode() == 2){
					showDialogsForCompel(result.getData());
				}
				break;
			case 3:
				adapter.province.addAll(provincelist);
				// Preselects province index 10 rather than the first entry before loading its
				// cities.
				popWindow.mProvince.setCurrentItem(10);
				startTask(4);
				break;
			case 4:
				// Clears the adapter before refilling it so cities from the previous province do
				// not remain. The wheel is reset to 0 because the old index may not exist in the
				// new list.
				cityAdapter.cityList.clear();
				cityAdapter.cityList.addAll(cityList);
				popWindow.mCity.setViewAdapter(cityAdapter);
				popWindow.mCity.setCurrentItem(0);
				startTask(5);
				break;
			case 5:
				// Same clearing and reset as case 4, for the district wheel.
				districtsAdapter.district.clear();
				districtsAdapter.district.addAll(districtList);
				popWindow.mArea.setViewAdapter(districtsAdapter);
				popWindow.mArea.setCurrentItem(0);
				if(districtsAdapter.district.size()>0)
					mCurrentAreaName =  districtsAdapter.district.get(0).getDistrictName();
				else
					mCurrentAreaName = "";//没有市区的地方，不能带到下一次的定位
				break;
			case 6:
				if(result.getSuccess()){
					String str = result.getData();
					JSONObject jsonObject;
					WeChatPayEntity chatPayEntity = null;
					try {
						// Payment parameters are under "weChatPay" in the data string. Any missing
						// key throws, shows "支付失败" and breaks before a request is sent.
						jsonObject = new JSONObject(str).getJSONObject("weChatPay");
						chatPayEntity = new WeChatPayEntity();
						chatPayEntity.setAppId(jsonObject.getString("appId"));
						chatPayEntity.setNonceStr(jsonObject.getString("nonceStr"));
						chatPayEntity.setOutTradeNo(jsonObject.getString("outTradeNo"));
						outTradeNo = jsonObject.getString("outTradeNo");
						chatPayEntity.setSign(jsonObject.getString("sign"));
						chatPayEntity.setWxPayPackage(jsonObject.getString("wxPayPackage"));
						chatPayEntity.setPartnerId(jsonObject.getString("partnerId"));
						chatPayEntity.setPrepayId(jsonObject.getString("prepayId"));
						chatPayEntity.setTimestamp(jsonObject.getString("timestamp"));
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(getApplicationContext(), "支付失败");
						break;
					}
					// Stores this order's app id in the shared Constants field, so code reading it
					// elsewhere sees the same id that msgApi is registered with.
					Constants.APP_ID = chatPayEntity.getAppId();
					genPayReq(chatPayEntity);
					sendPayReq(chatPayEntity);
				}else if(result.getReturnCode() == 2){
					showDialogsForCompel(result.getData());
				}
				break;
		}
	}

	/**
	 * 获取ip
	 * @return
	 */
	public String getLocalIpAddress() {
		// Returns the first address, across all interfaces in enumeration order, that is neither
		// loopback nor link-local. It returns null when none is found or when listing interfaces
		// throws.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
	
	
	/**
	 * 获取签名
	 * @param params
	 * @return
	 */
	private String genAppSign(List<NameValuePair> params) {
		// Joins the pairs in list order as "name=value&" and ends with "key=". For example,
		// [appid=a, noncestr=b] gives "appid=a&noncestr=b&key="; the MD5 of that string is the
		// result.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		
		this.sb.append("sign str\n"+sb.toString()+"\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("orion",appSign);
		return appSign;
	}
	
	/**
	 * 封装支付信息
	 * @param chatPayEntity
	 */
	private void genPayReq(WeChatPayEntity chatPayEntity){
		// Copies the server-issued payment fields into req.
		req.appId = chatPayEntity.getAppId();
		req.partnerId = chatPayEntity.getPartnerId();
		req.prepayId = chatPayEntity.getPrepayId();
		req.packageValue = chatPayEntity.getWxPayPackage();
		req.nonceStr = chatPayEntity.getNonceStr();
		req.timeStamp = chatPayEntity.getTimestamp();
		
		// These pairs are only logged. The sign sent is the one from the server, not one computed
		// here.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		req.sign = chatPayEntity.getSign();
		
		
		sb.append("sign\n"+req.sign+"\n\n");
		
		Log.e("orion", signParams.toString());
	}
	
	private void sendPayReq(WeChatPayEntity chatPayEntity) {
		// The app id must be registered with msgApi before sendReq; the outcome arrives later at
		// MyBroadCast as a "payresult" broadcast.
		msgApi.registerApp(chatPayEntity.getAppId());
		msgApi.sendReq(req);
	}
	
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("payresult")) {
				// errorCode 0 means paid. In that case the total score is broadcast, deducted from
				// the application's user and saved, the screen finishes, and task 7 reports the
				// trade number. Any other code, including a missing one, shows "支付失败".
				resultCode = intent.getIntExtra("errorCode", -1) == 0 ? 1 : 2;
				if(resultCode==1){
					resultCode = intent.getIntExtra("errorCode", -1) == 0 ? 1 : 2;
					if(resultCode==1){
						Intent intent2 = new Intent();
						intent2.setAction("score");
						intent2.putExtra("score",Integer.parseInt(shop_score.getText().toString()));
						sendBroadcast(intent2);
						PersonEntity person = getMyApplication().getUserView();
						person.setScore(person.getScore()-Integer.parseInt(shop_score.getText().toString()));
						UserTableDao dao = new UserTableDao(getApplicationContext());
						dao.insertSysUser(person);
						finish();
						startTask(7);
					}
				}else{
					ToastUtil.showToast(getApplicationContext(), "支付失败");
				}
			}
		}
	}
	
}
