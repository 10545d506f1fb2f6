/*
 * Signs a user in with a phone number and password, or starts a WeChat authorization request.
 * onCreate wires the views, pre-fills a saved all-digit account from AppConfigService and
 * registers a receiver that closes the screen on a "tofinish" broadcast. Tapping login checks the
 * fields and starts task 1. runTask sends the request and stores the reply in responseEntity.
 * notifyTaskCompleted then reads that field to save the user, set the JPush alias and open
 * MainNew2Activity, or to report the failure. The receiver registered in onCreate is unregistered
 * in onDestroy.
 */
package com.cydatix.hzty.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.AppVerifyUtils;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.UtilLog;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.webapi.UserWebAPi;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类说明 登录页面
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_username;
    private EditText ed_password;
    private Button btn_Login;
    private TextView btn_regin;
    private TextView tv_forgetpass;
    String password;
    private RelativeLayout delete;
    /**
     * Sent as the "flag" extra to RetrieveUserActivity; this class leaves it at 0.
     */
    private int flag = 0;
    /**
     * Links the two halves of task 1: runTask writes the login reply and notifyTaskCompleted reads
     * it. A null here means the request failed or threw.
     */
    ResponseEntity responseEntity;
    private MyBroadCast broadCast;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ed_username = (EditText) findViewById(R.id.login_user);
        ed_password = (EditText) findViewById(R.id.login_pass);
        btn_Login = (Button) findViewById(R.id.btn_login);
        btn_regin = (TextView) findViewById(R.id.btn_regin);
        tv_forgetpass = (TextView) findViewById(R.id.tv_forgetpass);
        delete = (RelativeLayout) findViewById(R.id.delete_account);
        wxloginBtn = (Button)findViewById(R.id.btn_wxlogin);

        btn_Login.setOnClickListener(this);
        btn_regin.setOnClickListener(this);
        tv_forgetpass.setOnClickListener(this);
        delete.setOnClickListener(this);
        wxloginBtn.setOnClickListener(this);
        ed_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the clear-account button only while the username field has text; an empty
                // field hides it.
                if (s.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 当账号密码中有内容则登录按钮呈现可点击状态
         */
        TextIsFilledUtil.checkTextIsFilled(ed_password, ed_username, btn_Login,
                this);
        // Pre-fills the username only when the saved one is all digits. A null config is skipped.
        AppConfigView appConfigView = AppConfigService.LoadConfig(this);
        if (appConfigView != null) {
            if (isNumeric(appConfigView.getUsername())) {
                ed_username.setText(appConfigView.getUsername());
            }
        }
        if (!ed_username.getText().toString().equals("")) {
            delete.setVisibility(View.VISIBLE);
        }

        // Lets other screens close this one by sending a "tofinish" broadcast. The matching
        // unregisterReceiver call is in onDestroy; without it the registered receiver would leak
        // when the activity is destroyed.
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tofinish");
        registerReceiver(broadCast, filter);
    }

    /**
     * 判断是否全是数字
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // Matches only when the whole string is digits, e.g. "12345" matches and "user1" does not.
        // Because * allows zero digits, an empty string matches too.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /***
     * 登录操作为外部指定
     *
     * @param v
     */
    public void onClickLogin(View v) {
        // Tests the raw text without trimming, unlike doCheack. Task 1 is the login, and the same
        // id selects the login branches of runTask and notifyTaskCompleted.
        if (ed_username.getText().toString().equals("")) {
            ToastUtil.showToast(LoginActivity.this, "请输入手机号...");
        } else if (ed_password.getText().toString().equals("")) {
            ToastUtil.showToast(LoginActivity.this, "请输入密码...");
        } else {
            startTask(1, R.string.loading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush lifecycle calls come in pairs: onResume here, and onPause in this activity's
        // onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadCast);
    }

    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tofinish")) {
                LoginActivity.this.finish();
            }
        }

    }

    /**
     * Binds the JPush alias to the given user id. The callback only logs the result, with code 0
     * meaning success, so a failed alias does not stop the login. resumePush then restarts push
     * delivery if it had been stopped.
     */
    public void JPushInit(String alias) {
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> set) {
                if (code == 0) {
                    UtilLog.LHH_E(this, "注册成功");

                } else {
                    UtilLog.LHH_E(this, "注册失败");
                }

            }
        });

        JPushInterface.resumePush(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /***
     * 注册操作为外部指定
     *
     * @param v
     */
    public void onClickRegin(View v) {
        Intent intent = new Intent(LoginActivity.this,
                RegistrationUserActivity.class);
        startActivity(intent);
    }

    /**
     * Created when the activity object is built; loginWx registers APP_ID on it before each
     * authorization request.
     */
    final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
    private Button wxloginBtn;
    String APP_ID = "YOUR_WECHAT_APP_ID";


    @Override
    protected int runTask(int task) {

        // Stays 1 on the success path; any other outcome takes the value returned by
        // super.runTask.
        int returnValue = 1;
        UserWebAPi userWebAPi = new UserWebAPi();
        if (task == 1) {
            // Cleared first so that if building or sending the request throws, notifyTaskCompleted
            // sees null and shows the network-failure toast.
            responseEntity = null;
            try {
                UserLoginRequestEntity request = new UserLoginRequestEntity();
                // Only the hash from AppVerifyUtils.getMD5 is put in the request, not the typed
                // password.
                String pwd=AppVerifyUtils.getMD5(ed_password.getText()
                        .toString());
                request.setPwssWord(pwd);
                request.setPmf("android");
                request.setAccount(ed_username.getText().toString());

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                        Context.TELEPHONY_SERVICE);
                // The TelephonyManager device id fills both the unique-identifier field and the
                // current-device field of the request.
                String did = telephonyManager.getDeviceId();
                request.setPhoneUniqueIdentifier(did);
                request.setCurrentLoginDeviceId(did);
                // The app's version code is sent as text, e.g. 12 becomes "12".
                int code = Utils.getVersionCode(getApplicationContext());
                request.setAppVer(String.valueOf(code));

                responseEntity = userWebAPi.login(request);
                return returnValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // a failed login request falls back to the base task handling
        returnValue = super.runTask(task);
        return returnValue;
    }

    @Override
    protected void notifyTaskCompleted(int task) {
        super.notifyTaskCompleted(task);
        if (task == 1) {
            // The && guards the success test, so a null reply skips it and reaches the null branch
            // below.
            if (responseEntity != null && responseEntity.getSuccess()) {
                PersonEntity personEntity = responseEntity
                        .getData(PersonEntity.class);

                try {
                    // The idol name is read from the raw JSON at data.idol.nane. If either key is
                    // missing, getJSONObject or getString throws a JSONException, which is caught,
                    // and the login goes on without an idol name.
                    JSONObject jsonObject = new JSONObject(responseEntity
                            .getData());
                    JSONObject jsonObject2 = jsonObject.getJSONObject("idol");
                    if (jsonObject2 != null) {
                        String string = jsonObject2.getString("nane");
                        personEntity.setIdolName(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /**
                 * 注册极光别名 成功则会有返回值
                 */
                JPushInit(String.valueOf(personEntity.getId()));
                // Stores the user in the local table, then updates the saved config: user id,
                // account, the trimmed typed password, and a login count raised by one (e.g. 3
                // becomes 4). The next screen opens only after the config is saved, and finish
                // removes the login screen from the back stack.
                UserTableDao ds = new UserTableDao(getApplicationContext());
                ds.insertSysUser(personEntity);
                AppConfigView appConfigView = AppConfigService.LoadConfig(this);
                appConfigView.setUserid(String.valueOf(personEntity.getId()));
                appConfigView.setUsername(personEntity.getAccount());
                password = ed_password.getText().toString().trim();
                appConfigView.setPassword(password);
                appConfigView.setCountload(appConfigView.getCountload() + 1);
                AppConfigService.SaveConfig(this, appConfigView);
                Intent intent = new Intent(this, MainNew2Activity.class);
                startActivity(intent);
                finish();

            } else if (responseEntity == null) {
                // no response was received
                ToastUtil.showToast(getApplicationContext(), "登录失败，请检查网络");
                return;
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData(), true, ed_password.getText().toString().trim());// 如果为2强制登录

            } else if (responseEntity.getReturnCode() == 998) {
                // Return code 998 hands over to the inherited reLogin; any other code shows the
                // server's message.
                reLogin();
            } else {
                ToastUtil.showToast(getApplicationContext(),
                        responseEntity.getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click: login, register, forgot password (passing flag), clearing
        // both fields, and WeChat login.
        switch (v.getId()) {
            case R.id.btn_login:
                onClickLogin(v);
                break;
            case R.id.btn_regin:

                onClickRegin(v);
                break;

            case R.id.tv_forgetpass:
                Intent intent = new Intent(LoginActivity.this,
                        RetrieveUserActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                break;
            case R.id.delete_account:
                // Clears the password together with the account, so a newly typed account never
                // keeps the old password.
                ed_username.setText("");
                ed_password.setText("");
                break;
            case R.id.btn_wxlogin:
                loginWx();
                break;
        }
    }

    private void loginWx(){
        // Without the WeChat client installed, only a toast is shown. Otherwise the app id is
        // registered and an auth request for the user-info scope is sent. Its state is "sport"
        // plus a random double, e.g. "sport0.4213", so each request carries a different value.
        boolean wxAppInstalled = iwxapi.isWXAppInstalled();
        if(!wxAppInstalled){
            ToastUtil.showToast(this, "请安装微信手机客户端");
        }else{
            final SendAuth.Req req = new SendAuth.Req();
            iwxapi.registerApp(APP_ID);
            req.scope = "snsapi_userinfo";
            req.state = "sport" + Math.random();
            iwxapi.sendReq(req);
        }
    }

    /***
     * 登录验证
     *
     * @return
     */
    public boolean doCheack() {
        // Unlike onClickLogin, this trims both fields, so input of only spaces counts as empty. It
        // shows a toast and focuses the first empty field, and returns true only when both fields
        // have text.
        if (ed_username.getText().toString().trim().equals("")) {
            ToastUtil.showToast(LoginActivity.this, "请输入用户名.");
            ed_username.requestFocus();
        } else if (ed_password.getText().toString().trim().equals("")) {
            ToastUtil.showToast(LoginActivity.this, "请输入密码.");
            ed_password.requestFocus();
        } else {
            return true;
        }
        return false;
    }
}
