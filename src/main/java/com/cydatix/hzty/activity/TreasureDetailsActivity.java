/*
 * Shows the details of one exchanged item: order number, name, quantity, points, photo, freight
 * and delivery address. onCreate reads the id and treasureType extras. initView then binds the
 * views, and for the VIRTUAL_COMMODITY and ELECTRONIC_VOLUME types it hides the shipping rows and
 * relabels the number field. Task 1 fetches the details, and notifyTaskCompleted fills the views
 * through showData. Results travel through the obj parameter rather than a field.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.ImageEntity;
import com.cydatix.hzty.entity.response.MyCommodityDetailsEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.webapi.CommodityWebApi;

/**
 * 宝贝详情
 */
public class TreasureDetailsActivity extends BaseActivity {

	private TextView shop_order_num;// 订单编号
	private TextView shop_name;// 商品名
	private TextView shop_num;// 商品数量
	private TextView shop_score;// 兑换积分
	private ImageView shop_photo;// 商品照片
	private TextView shop_freight;// 运费
	private TextView shop_area;// 地区
	private TextView shop_code;// 邮政编码
	private TextView shop_address;// 详细地址
	private TextView shop_linkman;// 联系人
	private TextView shop_linknum;// 联系电话
	private LinearLayout fees_layout;
	private LinearLayout area_layout;
	private LinearLayout post_layout;
	private LinearLayout address_layout;
	private LinearLayout person_layout;

	/**
	 * Item id from the "id" extra, 0 when absent; task 1 sends it as the request id.
	 */
	private long id;
	/**
	 * Type from the "treasureType" extra; initView compares it, so it has to be set before
	 * initView runs.
	 */
	private String type;
	private TextView number_tv;// 兑换号码
	private TextView gray_msg;// 灰色字提示信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_orders);
		getTitleActionBar().setAppTopTitle("宝贝详情");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		id = getIntent().getLongExtra("id", 0);
		type = getIntent().getStringExtra("treasureType");
		initView();
		startTask(1, R.string.loading);
	}

	private void initView() {
		shop_order_num = (TextView) findViewById(R.id.shop_order_num);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_num = (TextView) findViewById(R.id.shop_num);
		shop_score = (TextView) findViewById(R.id.shop_score);
		shop_freight = (TextView) findViewById(R.id.shop_freight);
		shop_area = (TextView) findViewById(R.id.shop_area);
		shop_photo = (ImageView) findViewById(R.id.shop_photo);
		shop_code = (TextView) findViewById(R.id.shop_code);
		shop_address = (TextView) findViewById(R.id.shop_address);
		shop_linkman = (TextView) findViewById(R.id.shop_linkman);
		shop_linknum = (TextView) findViewById(R.id.shop_linknum);

		fees_layout = (LinearLayout) findViewById(R.id.fees_layout);
		area_layout = (LinearLayout) findViewById(R.id.area_layout);
		post_layout = (LinearLayout) findViewById(R.id.post_layout);
		address_layout = (LinearLayout) findViewById(R.id.address_layout);
		person_layout = (LinearLayout) findViewById(R.id.person_layout);
		number_tv = (TextView) findViewById(R.id.number_tv);
		gray_msg = (TextView) findViewById(R.id.gray_msg);
		// These two types hide the freight, area, postcode, address and contact rows; other types
		// keep the layout's default rows and labels.
		if (type.equals("VIRTUAL_COMMODITY")
				|| type.equals("ELECTRONIC_VOLUME")) {
			fees_layout.setVisibility(View.GONE);
			area_layout.setVisibility(View.GONE);
			post_layout.setVisibility(View.GONE);
			address_layout.setVisibility(View.GONE);
			person_layout.setVisibility(View.GONE);
			number_tv.setText("兑换号码:");
			gray_msg.setText("兑换信息");
		}
	}

	@Override
	protected ResponseEntity runTask(int what, ResponseEntity obj) {
		CommodityWebApi commodityWebApi = new CommodityWebApi();
		CommonIDRequestEntity request = new CommonIDRequestEntity(this);
		switch (what) {
		case 1:// 获取数据
			request.setId(id);
			obj = commodityWebApi.myCommodityDetails(request);
			break;
		default:
			break;
		}
		// Every task number ends up in the base class; only task 1 first replaces obj with the
		// details reply.
		return super.runTask(what, obj);
	}

	@Override
	protected void notifyTaskCompleted(int what, ResponseEntity obj) {
		// A null data object leaves the views unchanged; on failure only return code 2 gets a
		// reaction, a dialog.
		if (obj.getSuccess()) {
			MyCommodityDetailsEntity entity = obj
					.getData(MyCommodityDetailsEntity.class);
			if (entity != null) {
				showData(entity);
			}
		} else {
			if (obj.getReturnCode() == 2) {
				showDialogsForCompel(obj.getData());
			}
		}
		// The base class is called only after this class has drawn the result.
		super.notifyTaskCompleted(what, obj);
	}

	private void showData(MyCommodityDetailsEntity entity) {
		// A new image loader is built on each call.
		ImageFetcher mImageFetcher = new ImageFetcher(getApplicationContext(), null);
		shop_order_num.setText(String.valueOf(entity.getOrderNumber()));
		shop_name.setText(entity.getName());
		shop_num.setText(String.valueOf(entity.getExchangeQuantity()));
		shop_score.setText(String.valueOf(entity.getExchangeScore()));
		// The photo loads only when the first image has a non-empty orgUrl; otherwise shop_photo
		// keeps what the layout shows.
		if (entity.getCommodityImages() != null
				&& entity.getCommodityImages().size() > 0
				&& !TextUtils.isEmpty(entity.getCommodityImages().get(0)
						.getOrgUrl())) {
			mImageFetcher.display(FileManager.getAppServerPath()
					+ entity.getCommodityImages().get(0).getOrgUrl(),
					shop_photo, R.drawable.image_deflat_340);
		}
		shop_freight.setText(String.valueOf(entity.getFreight()));
		// Without an address the remaining fields are skipped and keep their layout values, while
		// the fields above are already filled.
		if (entity.getAddressManagement() == null) {
			return;
		}
		shop_area.setText(entity.getAddressManagement().getArea());
		// The zipcode and the phone number are passed through String.valueOf before they are
		// shown.
		shop_code
				.setText(String.valueOf(entity.getAddressManagement().getZipcode()));
		shop_address.setText(entity.getAddressManagement().getAddress());
		shop_linkman.setText(entity.getAddressManagement().getConsignee());
		shop_linknum.setText(String.valueOf(entity.getAddressManagement()
				.getPhone()));
	}
}
