/*
 * Runs a three-step phone sign-up screen: nickname and phone, then an SMS code, then a password,
 * switched by the action field and redrawn by initView. Each web call is a numbered task.
 * runTask(1–4) makes the call and stores the reply in responseEntity, and notifyTaskCompleted
 * reads that reply for the same id to update the form. Text watchers start the phone check (task
 * 1) and the code check (task 3) as the user types. An SMS broadcast receiver pulls a code from
 * incoming messages and hands it to the UI through the handler. A successful registration logs in
 * at once, saves the user and the config, and opens LikeTypeActivity.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.RegisterRequestEntity;
import com.cydatix.hzty.entity.request.RegisterValidateRequestEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppConfigView;
import com.cydatix.hzty.util.AppVerifyUtils;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.util.Utils;
import com.cydatix.hzty.view.TitleActionBar;
import com.cydatix.hzty.webapi.RegisterWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 注册
 * FileName RegistrationActivity.java
 */
public class RegistrationActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText ed_setpass;
    private EditText ed_surepas;
    private LinearLayout line_user;
    private LinearLayout line_code;
    private LinearLayout line_pass;
    private TextView suiji;
    /**
     * Nickname choices loaded from the R.array.nickname resource; getRandom picks from it, so it
     * must not be empty.
     */
    private String nickname[];
    private EditText nickName;// 昵称
    private EditText userName;// 用户名
    private EditText ed_code;// 验证码
    private Button btn_login, bt_get_code;
    /**
     * Current step: 0 shows the nickname/phone block, 1 the code block, 2 the password block; read
     * by initView, onClick and the back button.
     */
    private int action;
    /**
     * Countdown for the get-code button; it is started when task 4 completes and cancelled by a
     * successful code check or by onDestroy.
     */
    private TimeCount time;

    private IntentFilter filter;
    private BroadcastReceiver smsReceiver;
    private TextView error_msg;

    /**
     * Shared gate for the Next button: set by the phone check (task 1) and by the code check (task
     * 3), and cleared whenever either input stops having the right length, so step 0 and step 1
     * each need their own fresh success.
     */
    private boolean phoneIsValid = false;

    /**
     * Matches a run of exactly four digits with no digit on either side. In "code 4821 valid" it
     * matches 4821; in "123456" it matches nothing, because the lookarounds reject four digits
     * inside a longer run.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    ResponseEntity responseEntity;

    /**
     * Set when the get-code button is pressed, even if no SMS is then sent; it only decides
     * whether tapping the code field enables typing.
     */
    private String codeMsg;
    //是否获取了验证码
    private boolean hasGetVerificationCode;


    /**
     * Receives what 1 from the SMS receiver and writes the code into ed_code; that text change
     * fires the code watcher, which runs task 3 when the code is four characters long.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String codeMsg = msg.getData().getString("messagecode");
                    ed_code.setText(codeMsg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getTitleActionBar().setAppTopTitle("快速注册");
        error_msg = (TextView) findViewById(R.id.error_msg);
        nickname = getResources().getStringArray(R.array.nickname);
        nickName = (EditText) findViewById(R.id.et_nickname);
        userName = (EditText) findViewById(R.id.et_phone);
        ed_code = (EditText) findViewById(R.id.et_code);
        ed_setpass = (EditText) findViewById(R.id.et_password);
        ed_surepas = (EditText) findViewById(R.id.et_surepassword);
        line_user = (LinearLayout) findViewById(R.id.line_name);
        line_code = (LinearLayout) findViewById(R.id.line_code);
        line_pass = (LinearLayout) findViewById(R.id.line_pass);
        suiji = (TextView) findViewById(R.id.suiji);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);
        suiji.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.bt_registration);
        btn_login.setOnClickListener(this);
        // 60 000 ms total with a 1 000 ms tick, so the button counts down from about 59 seconds
        // before it can be pressed again.
        time = new TimeCount(60000, 1000);
        initView();


        //验证码获取
        ed_code.setInputType(InputType.TYPE_NULL);
        ed_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!hasGetVerificationCode){
                    ToastUtil.showToast(RegistrationActivity.this,"请先点击获取验证码按钮获取验证码");
                }else{
                    ed_code.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });

        //输入手机号，自动验证
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact trimmed length of 11 starts the server check. Any other length
                // drops validity and removes the error icon, since resId 0 means no drawable.
                if (userName.getText().toString().trim().length() == 11) {
                    startTask(1);
                } else {
                    phoneIsValid = false;
                    addErrorIcon(userName, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //触发验证码验证
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A four-character code starts server validation, whether it was typed or filled
                // in from an SMS. Any other length clears phoneIsValid, which also blocks the Next
                // button at step 1.
                if (ed_code.getText().toString().trim().length() == 4) {
                    startTask(3);
                } else {
                    phoneIsValid = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //读取短信
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The maximum priority puts this receiver ahead of lower-priority receivers for an ordered
        // SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU is one SMS segment. Every segment whose sender is non-empty is searched
                // for a four-digit code on its own, so a message split across segments is not
                // joined first.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 短息的来源
                    String from = sms.getOriginatingAddress();
                    Log.d("短信来源", "from ：" + from);

                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            //通过handle通知activity
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("messagecode", code);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        };
        //注册短信广播接收者
        registerReceiver(smsReceiver, filter);
        //返回
        TitleActionBar titleActionBar = new TitleActionBar(getWindow());
        titleActionBar.setAppTitleLeftButtonVisible();
        ImageButton app_title_left_button = (ImageButton) findViewById(R.id.app_title_left_button);
        app_title_left_button.setOnClickListener(new View.OnClickListener() { // 返回按钮
                    @Override
                    public void onClick(View v) {
                        // The back button walks the steps backwards: from step 0 it leaves for
                        // LoginActivity, from step 1 it returns to step 0, and from step 2 it
                        // returns to step 1 and restores the Next label that step 2 replaced.
                        if (action == 0) {
                            Intent intent = new Intent(RegistrationActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        if (action == 1) {
                            action = 0;
                            initView();
                        }

                        if (action == 2) {
                            action = 1;
                            initView();
                            btn_login.setText("下一步");
                        }
                    }
                });


        //验证表单是否填写完毕，控制注册 按钮状态
        TextIsFilledUtil.checkTextIsFilled(nickName, userName, btn_login, this);
        TextIsFilledUtil.checkTextIsFilled(ed_code, btn_login, this);
        TextIsFilledUtil.checkTextIsFilled(ed_setpass, ed_surepas, btn_login, this);

    }

    //正则匹配，从短信内容提取出6位验证码
    private String patternCode(String patternContent) {
        // Returns null for empty input or when no four-digit run is found; the receiver checks the
        // result with TextUtils.isEmpty.
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }

    /**
     * Shows only the block for the current action and resets the button background each time. An
     * action outside 0–2 leaves the views unchanged.
     */
    public void initView() {
        if (action == 0) {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.login_empty));
            line_user.setVisibility(View.VISIBLE);
            line_code.setVisibility(View.GONE);
            line_pass.setVisibility(View.GONE);
        } else if (action == 1) {
            btn_login.setBackgroundColor(getResources().getColor(R.color.login_empty));
            line_code.setVisibility(View.VISIBLE);
            line_user.setVisibility(View.GONE);
            line_pass.setVisibility(View.GONE);
        } else if (action == 2) {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.login_empty));
            line_pass.setVisibility(View.VISIBLE);
            line_code.setVisibility(View.GONE);
            line_user.setVisibility(View.GONE);
        }

    }

    @Override
    protected int runTask(int taskId) {
        // Each task id returns its own number. Task 2 can also fall through to super.runTask after
        // an exception, with responseEntity replaced by an empty ResponseEntity.
        int start = 1;
        RegisterWebApi service = new RegisterWebApi();
        if (taskId == 1) {
            RegisterVerifyAccountRequestEntity request = new RegisterVerifyAccountRequestEntity();
            // The raw, untrimmed phone text is sent; the watcher only checked its trimmed length.
            request.setAccount(userName.getText().toString());
            responseEntity = service.verifyAccount(request);
            return start;

        }
        if (taskId == 2) {//注册
            try {

                RegisterRequestEntity request = new RegisterRequestEntity();
                request.setAccount(userName.getText().toString());
                request.setNickName(nickName.getText().toString());
                // The confirm field is used for both registering and logging in. doCheackPass has
                // already made it equal to ed_setpass.
                request.setPassWord(AppVerifyUtils.getMD5(ed_surepas.getText().toString()));
                request.setTelephone(userName.getText().toString());
                ResponseEntity responseEntity1 = service.registerUser(request);
                // After a successful registration the same account and password are used to log in
                // at once, so responseEntity holds the login reply. If registration fails, it
                // holds the registration reply instead, and notifyTaskCompleted(2) treats both
                // cases the same way.
                if (responseEntity1.getSuccess()) {
                    //登陆
                    UserWebAPi userWebAPi = new UserWebAPi();
                    UserLoginRequestEntity request1 = new UserLoginRequestEntity();
                    request1.setPwssWord(AppVerifyUtils.getMD5(ed_surepas.getText().toString()));
                    request1.setPmf("android");
                    request1.setAccount(userName.getText().toString());
                    // The app version code is sent as a decimal string, for example 12 becomes
                    // "12".
                    int code = Utils.getVersionCode(getApplicationContext());
                    request1.setAppVer(String.valueOf(code));
                    responseEntity = userWebAPi.login(request1);
                    start = 2;
                    return start;
                } else {
                    responseEntity = responseEntity1;
                    start = 2;
                    return start;
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseEntity = new ResponseEntity();
            }
        }
        if (taskId == 3) {//验证短信是否有效
            RegisterValidateRequestEntity request = new RegisterValidateRequestEntity();
            request.setTelephone(userName.getText().toString());
            request.setCode(ed_code.getText().toString());
            responseEntity = service.validateSms(request);
            start = 3;
            return start;
        }

        if (taskId == 4) {

            RegisterVerifyAccountRequestEntity request = new RegisterVerifyAccountRequestEntity();
            request.setAccount(userName.getText().toString());
            responseEntity = service.sendRegistrSMSCode(request);
            start = 4;
            return start;
        }

        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            // A failed account check is shown as "already registered", along with the error icon.
            if (!responseEntity.getSuccess()) {
                addErrorIcon(userName, R.drawable.add_member_error);
                error_msg.setText("已被注册");
                phoneIsValid = false;
            } else {
                phoneIsValid = true;
                error_msg.setText("");
            }
        }
        if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                // The login reply carries the PersonEntity. It is stored in the local user table
                // and its id and account go into the saved config together with the password as
                // typed. The other config values are reset to their starting values: empty
                // callbacks, skin 0, push off, first true.
                PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
                UserTableDao ds = new UserTableDao(getApplicationContext());
                ds.insertSysUser(personEntity);
                AppConfigView appConfigView = AppConfigService
                        .LoadConfig(RegistrationActivity.this);
                appConfigView.setUserid(String.valueOf(personEntity.getId()));
                appConfigView.setUsername(personEntity.getAccount());
                appConfigView.setPassword(ed_surepas.getText().toString().trim());

                // Counts logins by adding one to the stored value, for example 3 becomes 4.
                appConfigView.setCountload(appConfigView.getCountload() + 1);
                appConfigView.setCallbackPackage("");
                appConfigView.setCallbackClass("");
                appConfigView.setSkinValue(0);
                appConfigView.setPush(false);
                appConfigView.setFirst(true);
                AppConfigService
                        .SaveConfig(RegistrationActivity.this, appConfigView);

                Intent intent = new Intent(RegistrationActivity.this, LikeTypeActivity.class);

                startActivity(intent);
                finish();
            } else {
                // Return code 998 on a failed reply leads to reLogin. Any other failure at this
                // step gives no message.
                if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        }

        if (taskId == 3) {//验证码验证
            if (responseEntity.getSuccess()) {
                // A valid code stops the countdown, so the get-code button keeps its current
                // countdown text and stays disabled.
                time.cancel();
                phoneIsValid = true;
                error_msg.setText("");

            } else {
                if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                } else {
                    error_msg.setText("验证码输入错误");
                    phoneIsValid = false;
                }
            }
        }

        if (taskId == 4) {//发送验证码
            // Runs whatever the send-code reply was: the button is disabled, and
            // TimeCount.onFinish enables it again.
            bt_get_code.setEnabled(false);
            //验证码倒计时,60s后才可以再次获取
            time.start();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_registration:// 注册
                if (action == 0) {
                    // Moving on from step 0 needs both the local format checks and a successful
                    // server account check. Moving on from step 1 needs a non-empty code and a
                    // successful server code check.
                    if (doCheackName() && phoneIsValid) {
                        action = 1;
                    }
                } else if (action == 1) {
                    if (doCheackCode() && phoneIsValid) {
                        action = 2;
                        btn_login.setText("登录");
                    }
                } else if (action == 2) {
                    if (doCheackPass()) {
                        startTask(2, R.string.loading);
                    }
                }
                // Runs after every press, even when the step did not change, so initView also
                // resets the button background.
                setRefressView(action);
                break;
            case R.id.suiji:
                nickName.setText(getRandom());
                break;
            case R.id.bt_get_code:
                hasGetVerificationCode=true;
                // The SMS is only requested once the phone has passed the account check.
                // hasGetVerificationCode is set before this test either way.
                if(phoneIsValid){
                    startTask(4);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the screen is destroyed.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_get_code.setEnabled(true);
            bt_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds are shown by integer division, for example 58 400 ms is shown as
            // "(58秒)".
            bt_get_code.setText("(" + millisUntilFinished / 1000 + "秒)");
        }
    }


    /**
     * Stores the step and redraws, so action and the visible block stay in step with each other.
     */
    public void setRefressView(int action) {
        this.action = action;
        initView();
    }

    /**
     * Description 随机昵称
     *
     * @return String
     */
    public String getRandom() {
        double random = Math.random();
        // Math.random() is below 1, so the index lies in 0 to length-1. For example, 0.73 with 10
        // names gives index 7.
        int index = (int) (random * nickname.length);
        return nickname[index];
    }

    /**
     * Only the right-hand drawable is set; passing 0 removes it.
     */
    private void addErrorIcon(EditText input, int resId) {
        input.setCompoundDrawablesWithIntrinsicBounds(null, null,
                resId == 0 ? null : getResources().getDrawable(resId), null);
    }

    //验证手机格式
    public boolean isMobileNO(String mobiles) {
        // Needs exactly 11 digits: a leading 1, then 3–9, then nine more digits. "13812345678"
        // matches; "12812345678" does not.
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Description 验证昵称、用户名、手机号码
     *
     * @return boolean
     */
    public boolean doCheackName() {
        // The checks run in order and stop at the first failure, so only one toast is shown. An
        // exact empty-string test is used, so a nickname made only of spaces passes.
        if (nickName.getText().toString().equals("")) {

            ToastUtil.showToast(this, "昵称不能为空...");
            return false;
        } else if (userName.getText().toString().equals("")) {

            ToastUtil.showToast(this, "用户名不能为空...");
            return false;
        }
        else if (!isMobileNO(userName.getText().toString())) {
            ToastUtil.showToast(this, "亲 ！账号要输入您的手机号码啊...");
            return false;
        }
        return true;
    }

    /**
     * Description 验证验证码是否已填写
     *
     * @return boolean
     */
    public boolean doCheackCode() {
        if (ed_code.getText().toString().equals("")) {

            ToastUtil.showToast(this, "输入验证码...");
            return false;
        }
        return true;
    }

    /**
     * Description 验证密码格式
     *
     * @return boolean
     */
    public boolean doCheackPass() {
        // Both fields must be non-empty, then equal, then at least six characters after trimming.
        // For example "abc12" typed twice fails only the length check.
        if (!ed_setpass.getText().toString().equals("") && !ed_surepas.getText().toString().equals("")) {

            if (!ed_setpass.getText().toString()
                    .equals(ed_surepas.getText().toString())) {

                ToastUtil.showToast(this, "输入密码不一致...");
                return false;
            }
            if (ed_setpass.getText().toString().trim().length() < 6) {

                ToastUtil.showToast(this, "密码至少6位数...");
                return false;
            }
        } else {

            ToastUtil.showToast(this, "密码不能为空...");
            return false;
        }
        return true;
    }

}
