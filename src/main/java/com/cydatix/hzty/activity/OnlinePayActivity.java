/*
 * Pays for the selected venue sessions through WeChat in two server steps. Task 1 builds one order
 * line per session (count 1, line total equal to its price), sends the total passed in, and uses
 * the first session's venue as the place. On success it keeps the order id and chains straight
 * into task 2. Task 2 fetches payment parameters for that id, and sendPayReq hands them to the
 * WeChat SDK. The status text changes only on server replies, on the SDK send result, and on a
 * payresult broadcast received while the activity is alive.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.WeChatPayEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.OrderCreateRequestEntity;
import com.cydatix.hzty.entity.response.OrderPdt;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlaceOrderEntity;
import com.cydatix.hzty.entity.response.SportsPlaceReserveEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.OrderCreateWebApi;
import com.cydatix.hzty.wxutil.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆订单在线支付："payPrice" 为应付金额，"orders" 为选中的场次。
 * 先用选中的场次生成订单（order/create），再取微信支付参数（order/pay）交给微信；
 * 支付结果由 WXPayEntryActivity 以 "payresult" 广播送回，收到之前订单都是未支付。
 */
public class OnlinePayActivity extends BaseActivity {

	private TextView priceTv;
	private TextView statusTv;
	private Button payBtn;
	private double payPrice;
	private List<SportsPlaceReserveEntity> orders;
	/** 已生成的订单，0 表示还没有生成 */
	private long orderId;
	/**
	 * Created once per activity with no app id; the id is registered only when the server sends
	 * payment parameters.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private PayResultReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay);
		getTitleActionBar().setAppTopTitle("在线支付");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing payPrice becomes 0. The same value is both shown and sent as the order total;
		// it is not recomputed from the sessions.
		payPrice = getIntent().getDoubleExtra("payPrice", 0);
		orders = getIntent().getParcelableArrayListExtra("orders");
		priceTv = (TextView) findViewById(R.id.online_pay_price);
		statusTv = (TextView) findViewById(R.id.online_pay_status);
		payBtn = (Button) findViewById(R.id.online_pay_wechat);
		priceTv.setText("应付金额：" + payPrice + "元");
		statusTv.setText("未支付");
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单只生成一次，再次点击只重新发起支付
				startTask(orderId == 0 ? 1 : 2, R.string.loading);
			}
		});
		receiver = new PayResultReceiver();
		// From API 33, a receiver registered at runtime must declare whether other apps can reach
		// it; NOT_EXPORTED limits payresult to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, new IntentFilter("payresult"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("payresult"));
		}
	}

	@Override
	protected void onDestroy() {
		// This pairs with the registration in onCreate; any result broadcast after this point is
		// not seen.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		OrderCreateWebApi webApi = new OrderCreateWebApi();
		if (taskId == 1) {
			OrderCreateRequestEntity requestEntity = new OrderCreateRequestEntity(this);
			List<OrderPdt> pdts = new ArrayList<OrderPdt>();
			for (SportsPlaceReserveEntity reserve : orders) {
				OrderPdt pdt = new OrderPdt();
				pdt.setReserveId(reserve.getId());
				pdt.setPrice(reserve.getPrice());
				pdt.setPdtCount(1);
				pdt.setTotalPrice(reserve.getPrice());
				pdts.add(pdt);
			}
			requestEntity.setOrderPdts(pdts);
			requestEntity.setPdtNum(pdts.size());
			requestEntity.setTotalPrice(payPrice);
			// The place id comes from the first session only, so all sessions in one order are
			// taken to belong to one venue.
			requestEntity.setPlaceId(orders.get(0).getSportsPlace().getId());
			resp = webApi.create(requestEntity);
		} else if (taskId == 2) {
			CommonIDPageRequestEntity requestEntity = new CommonIDPageRequestEntity(this);
			requestEntity.setId(orderId);
			resp = webApi.pay(requestEntity);
		}
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// A null response shows a network toast instead of failing silently.
		if (resp == null) {
			ToastUtil.showToast(getApplicationContext(), "网络不给力!");
			return;
		}
		if (!resp.getSuccess()) {
			if (resp.getReturnCode() == 2) {
				showDialogsForCompel(resp.getData());
			} else {
				ToastUtil.showToast(getApplicationContext(), resp.getMsg());
			}
			return;
		}
		if (taskId == 1) {
			// From here orderId is non-zero, so later button taps go straight to task 2 and no
			// second order is created.
			orderId = resp.getData(SportsPlaceOrderEntity.class).getId();
			statusTv.setText("订单已生成，未支付");
			startTask(2, R.string.loading);
		} else if (taskId == 2) {
			sendPayReq(resp.getData(WeChatPayEntity.class));
		}
	}

	/** 把服务器给的支付参数交给微信 */
	private void sendPayReq(WeChatPayEntity pay) {
		PayReq req = new PayReq();
		req.appId = pay.getAppId();
		req.partnerId = pay.getPartnerId();
		req.prepayId = pay.getPrepayId();
		req.packageValue = pay.getWxPayPackage();
		req.nonceStr = pay.getNonceStr();
		req.timeStamp = pay.getTimestamp();
		req.sign = pay.getSign();
		// WXPayEntryActivity 用这个 appId 接收结果
		Constants.APP_ID = pay.getAppId();
		msgApi.registerApp(pay.getAppId());
		// A true result only means the request reached WeChat. Whether the payment succeeded
		// arrives later through the broadcast.
		if (msgApi.sendReq(req)) {
			statusTv.setText("等待微信支付结果，未支付");
		} else {
			statusTv.setText("未支付：无法打开微信");
		}
	}

	/**
	 * It is registered by the activity and runs on the main thread, so it can update the views
	 * directly.
	 */
	private class PayResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// errorCode 0 为支付成功，其余（-1 失败，-2 取消）订单仍未支付
			if (intent.getIntExtra("errorCode", -1) == 0) {
				// After a successful payment the pay button is hidden, so the order cannot be paid
				// again from this screen.
				statusTv.setText("支付成功");
				payBtn.setVisibility(View.GONE);
			} else {
				statusTv.setText("支付未完成，未支付");
			}
		}
	}
}
