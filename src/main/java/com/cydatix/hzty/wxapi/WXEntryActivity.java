/*
 * Handles WeChat SDK callbacks for sharing and for authorized login. A login callback stores the
 * returned code and starts a chain of task codes: task 3 exchanges the code for an access token,
 * openid and unionid, task 4 fetches the nickname, and task 5 sends unionid, nickname and device
 * id to the app's third-party login API. notifyTaskCompleted reacts to each task code; after task
 * 5 succeeds it saves the user locally, opens MainNew2Activity and broadcasts "tofinish". State
 * passes between the tasks only through instance fields, so the tasks must run in this order.
 */
package com.cydatix.hzty.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.activity.MainNew2Activity;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserThirdLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.http.HttpHelper;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.cydatix.hzty.wxutil.WxConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Used only to create and register the API handle in onCreate; the token exchange in runTask
     * uses WxConstants.appid instead.
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";//需要去微信登陆平台申请，然后才给你对应的ID
    private String access_token;
    private String open_id;
    private String nickname;
    private IWXAPI api;
    private String data;
    private String error;
    private ResponseEntity responseEntity;
    private String code;
    private PersonEntity personEntity;
    /**
     * Set to 1 when task 3 or 4 fails and to 0 after a parsed response; cases 3 and 4 of
     * notifyTaskCompleted show the failure toast only when it is 1.
     */
    private int isError=0;
    private String uid;

    @Override
    protected void notifyTaskCompleted(int taskid) {
        super.notifyTaskCompleted(taskid);
        switch (taskid) {
            case 1:
                break;
            case 2:
                ToastUtil.showToast(getApplicationContext(), error);
                break;
            case 3:
                if(isError == 1){
                    ToastUtil.showToast(this, "登录失败");
                }
                break;
            case 4:
                if(isError == 1) {
                    ToastUtil.showToast(this, "登录失败");
                }
                break;
            case 5:
                // Success needs a non-null server response whose success flag is true; a null
                // responseEntity, which happens when task 5 could not read the device id, takes
                // the failure branch.
                if (responseEntity != null && responseEntity.getSuccess()) {
                    ToastUtil.showToast(this, "微信账号登录成功");
                    final PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
                    UserTableDao ds = new UserTableDao(getApplicationContext());
                    ds.insertSysUser(personEntity);
                    AppConfigView appConfigView = AppConfigService.LoadConfig(this);
                    appConfigView.setUserid(String.valueOf(personEntity.getId()));
                    appConfigView.setUsername(personEntity.getAccount());
                    // The stored account and id come from the server's PersonEntity, not from
                    // WeChat; the password is stored empty because no password is used in this
                    // login.
                    appConfigView.setPassword("");
                    // The login count in the saved config goes up by one for each successful
                    // WeChat login.
                    appConfigView.setCountload(appConfigView.getCountload() + 1);
                    AppConfigService.SaveConfig(this, appConfigView);
                    Intent intent = new Intent(this, MainNew2Activity.class);
                    this.startActivity(intent);
                    finish();
                    // Any receiver registered for the "tofinish" action is told that login
                    // finished, after this activity has opened the main screen and finished.
                    Intent it = new Intent("tofinish");
                    this.sendBroadcast(it);
                }else {
                    ToastUtil.showToast(this, "登录失败");
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's current user is cached at start-up.
        personEntity = ((MyApplication) getApplicationContext()).getUserView();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        // handleIntent reads the WeChat result from the launching intent and calls onReq or onResp
        // on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp message) {
        Log.i("1", message.getType() + "");
        // 2: 发送消息到微信（分享）的回调
        if (message.getType() == 2) {
            String sta = "";
            //分享
            System.out.println("0微信的回调： " + message.errCode);
            // An errCode not listed here leaves sta at its initial value, and that value is still
            // passed to the toast.
            switch (message.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    sta = "认证失败";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sta = "取消分享";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    sta = "亲，分享成功了";
                    // Task 1 does no work in runTask; it only leads to the empty case 1 in
                    // notifyTaskCompleted.
                    startTask(1);
                    break;
            }
            ToastUtil.showToast(this, sta);
            finish();
        // 1: 授权登录的回调
        } else if (message.getType() == 1) {
            // The cast holds because a response of type 1 comes from an auth request.
            SendAuth.Resp resp = (SendAuth.Resp) message;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    this.code = resp.code;
                    startTask(3);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.showToast(this, "拒绝授权");
                    break;
            }
            // The activity finishes on every login outcome; on success, task 3 has already been
            // started.
            finish();
        }
    }

    @Override
    protected int runTask(int taskCode) {

        switch (taskCode) {
            case 1:
            case 2:
                break;
            case 3://code登录url
                // The code saved in onResp is exchanged at WeChat's OAuth endpoint with the app id
                // and secret from WxConstants.
                String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WxConstants.appid
                        + "&secret=" + WxConstants.appSecret + "&code=" + code + "&grant_type=authorization_code";
                HttpURLConnection urlConn = null;
                try {
                    URL url = new URL(tokenUrl);
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setRequestMethod("GET");
                    // Waits at most 3 s to connect and 10 s for the response body.
                    urlConn.setConnectTimeout(3000);
                    urlConn.setReadTimeout(10000);
                    urlConn.setDoInput(true);
                    urlConn.setDoOutput(true);
                    int responseCode = urlConn.getResponseCode();
                    if (responseCode == 200) {
                        data = HttpHelper.read(urlConn.getInputStream());
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws when access_token or unionid is absent, so the catch
                        // sets isError to 1 and task 4 never starts. openid uses optString, which
                        // yields an empty string instead.
                        access_token = jsonObject.getString("access_token");
                        open_id = jsonObject.optString("openid");
                        uid = jsonObject.getString("unionid");
                        startTask(4);
                        isError = 0;
                    } else {
                        isError = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isError = 1;
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                break;
            case 4:
                // Uses the token and openid saved by task 3. Only the nickname is read from the
                // reply, and it is passed on to task 5.
                String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + open_id;
                urlConn = null;
                try {
                    URL url = new URL(userInfoUrl);
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setRequestMethod("GET");
                    urlConn.setConnectTimeout(3000);
                    urlConn.setReadTimeout(10000);
                    urlConn.setDoInput(true);
                    urlConn.setDoOutput(true);
                    int responseCode = urlConn.getResponseCode();
                    if (responseCode == 200) {
                        data = HttpHelper.read(urlConn.getInputStream());
                        JSONObject jsonObject = new JSONObject(data);
                        nickname = jsonObject.getString("nickname");
                        startTask(5);
                        isError = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isError = 1;
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }
                break;
            case 5:
                // Builds the server login request with the WeChat unionid as the account, so the
                // same WeChat user maps to one account.
                UserWebAPi userWebAPi = new UserWebAPi();
                UserThirdLoginRequestEntity entity = new UserThirdLoginRequestEntity();
                entity.setPmf("android");
                entity.setAccount(uid);
                entity.setNickname(nickname);
                entity.setAccountType("WECHAT_ACCOUNT_TYPE");
                TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
                String deviceId;
                try {
                    deviceId = tm.getDeviceId();//获取智能设备唯一编号
                } catch (SecurityException e) {
                    // No device id: the login fails, as on the login screen.
                    e.printStackTrace();
                    // Leaving here skips loginThird, so responseEntity is not set by this run.
                    break;
                }
                entity.setPhoneUniqueIdentifier(deviceId);
                entity.setCurrentLoginDeviceId(deviceId);
                responseEntity = userWebAPi.loginThird(entity);
                break;
        }
        // The base class's return value is passed through for every task code.
        return super.runTask(taskCode);
    }

}
