/*
 * Books a paid session with a coach: it shows the coach passed in the "coachInfo" extra along with
 * the logged-in user's account as the contact number, lets the user dial the coach, and starts a
 * WeChat payment for an order. The pay button runs task 0 through the base class's startTask,
 * runTask and notifyTaskCompleted. runTask sends the order request, and notifyTaskCompleted reads
 * the "weChatPay" object from the response data, fills the shared PayReq in genPayReq and hands it
 * to WeChat in sendPayReq. The payment outcome comes back as a "payresult" broadcast, which is
 * received from onCreate until onDestroy.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.WeChatPayEntity;
import com.cydatix.hzty.entity.request.CoachOrderRequestEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachOderWebApi;
import com.cydatix.hzty.wxutil.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachApointmentAcitivity extends BaseActivity {

    private TextView nameTv, priceTv, telephoneTv;
    private EditText messageEt;
    private Button wxPayBtn;
    private LinearLayout telephoneLl;
    private CoachDetailsEntity coachDetailsEntity;
    /**
     * Created while the activity is constructed and without an app id. The app id from the order
     * response is registered in sendPayReq just before each request is sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * One PayReq is reused for every order; genPayReq sets its ids, package, nonce, timestamp and
     * sign before each send.
     */
    PayReq req;
    StringBuffer sb;

    /**
     * Trade number from the latest order response that parsed successfully.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coachapointment);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleActionBar().getAppTopTitle().setText("预约");

        PersonEntity personEntity = getMyApplication().getUserView();
        nameTv = (TextView)findViewById(R.id.tv_coach_appointment_name);
        priceTv = (TextView)findViewById(R.id.tv_coach_appointment_price);
        telephoneTv = (TextView)findViewById(R.id.tv_coach_appointment_telephone);
        messageEt = (EditText)findViewById(R.id.et_coach_appointment_message);
        wxPayBtn = (Button)findViewById(R.id.btn_coach_appointment_wxpay);
        telephoneLl = (LinearLayout)findViewById(R.id.ll_coach_appointment_telephone);

        req = new PayReq();
        sb = new StringBuffer();

        telephoneLl.setOnClickListener(new ButtonClickListner());
        wxPayBtn.setOnClickListener(new ButtonClickListner());

        // Without this extra the labels stay empty and both click targets do nothing, because
        // ButtonClickListner returns early when coachDetailsEntity is null.
        coachDetailsEntity = (CoachDetailsEntity)getIntent().getSerializableExtra("coachInfo");

        if(coachDetailsEntity != null){
            nameTv.setText(coachDetailsEntity.getRealName());
            priceTv.setText("￥"+coachDetailsEntity.getHourly() + "元");
            // The number shown here, and later sent with the order, is the logged-in user's
            // account; the coach's telephone is used only for dialing.
            telephoneTv.setText(personEntity.getAccount());
        }
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so from that version the receiver
        // accepts the "payresult" action only from this app; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, new IntentFilter("payresult"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, new IntentFilter("payresult"));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would leak the receiver past the
        // activity.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * 微信支付结果（WXPayEntryActivity 的 "payresult" 广播，errorCode 0 为支付成功）
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without errorCode reads as -1 and is reported as not paid; only 0 counts
            // as success.
            if (intent.getIntExtra("errorCode", -1) == 0) {
                ToastUtil.showToast(CoachApointmentAcitivity.this, "支付成功");
            } else {
                ToastUtil.showToast(CoachApointmentAcitivity.this, "支付未完成，订单未支付");
            }
        }
    };

    private class ButtonClickListner implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Both actions read coachDetailsEntity, and runTask dereferences it for task 0, so
            // nothing starts when no coach was passed in.
            if (coachDetailsEntity == null) {
                return;
            }
            switch (v.getId()){
                case R.id.ll_coach_appointment_telephone:
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + coachDetailsEntity.getTelephone()));
                    startActivity(intent);
                    break;
                case R.id.btn_coach_appointment_wxpay:
                    // Task 0 creates the order on the server; the WeChat payment starts only once
                    // its result reaches notifyTaskCompleted.
                    startTask(0);
                    break;
                    default:
                        break;
            }
        }
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        switch (taskId){
            case 0: {
                CoachOderWebApi coachOderWebApi = new CoachOderWebApi();
                CoachOrderRequestEntity coachOrderRequestEntity = new CoachOrderRequestEntity(this);

                coachOrderRequestEntity.setCoachId(coachDetailsEntity.getId());
                coachOrderRequestEntity.setPhoneNumber(telephoneTv.getText().toString());
                // The price is sent in hundredths of the yuan amount shown. The cast applies
                // before the multiplication, so an hourly value of 99.5 becomes 99 and is sent as
                // 9900.
                coachOrderRequestEntity.setPrice((int)coachDetailsEntity.getHourly() * 100);
                coachOrderRequestEntity.setRemark(messageEt.getText().toString());

                String di = getDeviceInfo();
                coachOrderRequestEntity.setDeviceInfo(di);
                // Can be null when no usable address is found, and in that case null is passed to
                // setSpbillCreateIp.
                String ipStr = getLocalIpAddress();
                coachOrderRequestEntity.setSpbillCreateIp(ipStr);
                coachOrderRequestEntity.setBody(coachDetailsEntity.getRealName());

                resp = coachOderWebApi.coachOrder(coachOrderRequestEntity);

                break;
            }
        }
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId){
            case 0: {
                if(resp != null && resp.getSuccess()) {
                    String result = resp.getData();
                    WeChatPayEntity chatPayEntity = null;
                    // chatPayEntity stays null if the data is not JSON or has no "weChatPay"
                    // object; then no payment is started and the exception is only printed.
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        jsonObject = jsonObject.getJSONObject("weChatPay");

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
                    }
                    if (chatPayEntity != null) {
                        // The server-supplied app id is also written to the static
                        // Constants.APP_ID, so other code that reads it sees the same id as this
                        // payment.
                        Constants.APP_ID = chatPayEntity.getAppId();
                        // genPayReq must run first, because sendPayReq sends req exactly as it was
                        // filled there.
                        genPayReq(chatPayEntity);
                        sendPayReq(chatPayEntity);
                    }
                }else if (resp != null) {
                    // Return code 2 shows the response data through showDialogsForCompel and 998
                    // calls reLogin; any other failure, or a null response, shows nothing.
                    if(resp.getReturnCode() == 2){
                        showDialogsForCompel(resp.getData());
                    }else if(resp.getReturnCode() == 998){
                        reLogin();
                    }
                }
                break;
            }
        }
    }

    private String getDeviceInfo(){
        return Build.MODEL;
    }

    public String getLocalIpAddress()
    {
        try
        {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }


    /**
     * Copies the server's payment fields into the shared req. The signature is used as received
     * rather than computed here, and signParams lists the signed fields in key order only for the
     * log at the end.
     */
    private void genPayReq(WeChatPayEntity chatPayEntity) {

        req.appId = chatPayEntity.getAppId();
        req.partnerId = chatPayEntity.getPartnerId();
        req.prepayId = chatPayEntity.getPrepayId();
        req.packageValue = chatPayEntity.getWxPayPackage();
        req.nonceStr = chatPayEntity.getNonceStr();
        req.timeStamp = chatPayEntity.getTimestamp();

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = chatPayEntity.getSign();

        sb.append("sign\n"+req.sign+"\n\n");

        Log.e("orion",signParams.toString());
    }


    private void sendPayReq(WeChatPayEntity chatPayEntity) {
        // The id from this response must be registered before sendReq, because msgApi was created
        // with a null app id.
        msgApi.registerApp(chatPayEntity.getAppId());
        // 打不开微信时订单留着，未支付
        if (!msgApi.sendReq(req)) {
            ToastUtil.showToast(this, "无法打开微信，订单未支付");
        }
    }


}
