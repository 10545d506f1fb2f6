/*
 * Runs the SMS verification step of registration for the user passed in the launching intent under
 * "user". The get-code button runs task 4 to request an SMS, then starts a 60-second countdown
 * that keeps the button disabled. Whenever the code field holds exactly four trimmed characters,
 * task 3 sends the telephone and code for checking. Incoming SMS are scanned for a four-digit
 * code, which is posted through the handler into the field and so triggers the same check. runTask
 * makes the web call for task 3 or 4 and stores the reply in responseEntity, which
 * notifyTaskCompleted reads for the same id; the next button only proceeds after a successful
 * check.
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
import com.cydatix.hzty.entity.UserEntity;
import com.cydatix.hzty.entity.request.RegisterValidateRequestEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.TitleActionBar;
import com.cydatix.hzty.webapi.RegisterWebApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationCodeActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_login;
    private EditText ed_code;
    private LinearLayout line_user, line_code, line_pass;
    private LinearLayout userProLl;

    private EditText invitation_code;
    private String codeMsg;

    private IntentFilter filter;

    private TextView error_msg;

    /**
     * Set true only by a successful task 3 reply, and cleared when the field length leaves four or
     * the server rejects the code; the next button needs it true.
     */
    private boolean phoneIsValid = false;

    /**
     * Matches four digits not touching another digit, so in "ref 12345, code 6789" the run 12345
     * is skipped and "6789" is returned.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

    private BroadcastReceiver smsReceiver;

    /**
     * Built during activity construction with the no-argument constructor, so it runs on the main
     * thread and lets the SMS receiver's result reach the views; only message id 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String codeMsg = msg.getData().getString("messagecode");
                    // 填入后由输入框的监听发给服务器验证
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

        ed_code = (EditText) findViewById(R.id.et_code);

        line_user = (LinearLayout) findViewById(R.id.line_name);
        line_code = (LinearLayout) findViewById(R.id.line_code);
        line_pass = (LinearLayout) findViewById(R.id.line_pass);


        userProLl = (LinearLayout) findViewById(R.id.ll_userpro);

        invitation_code = (EditText) findViewById(R.id.et_invitation_code);

        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.bt_registration);
        btn_login.setOnClickListener(this);

        // 60000 ms total with 1000 ms ticks, so the button label counts down in whole seconds.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

        initView();

        Intent intent = getIntent();
        // Requires the "user" extra; both tasks read its telephone, and it is forwarded to the
        // password step.
        ue = (UserEntity) intent.getExtras().get("user");

        // Fires on every edit, including setText from the handler, so a typed or auto-filled code
        // is checked the same way; any length other than four clears phoneIsValid, forcing a new
        // check after the code is edited.
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest filter priority for the SMS_RECEIVED broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU in "pdus" is decoded and scanned on its own; messages with an empty
                // sender address are ignored.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    Log.d("短信来源", "from ：" + from);
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        // patternCode returns null on no match, which isEmpty also rejects.
                        if (!TextUtils.isEmpty(code)) {
                            // 自定义的handler处理 UI的更新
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
        registerReceiver(smsReceiver, filter);

        TitleActionBar tab = new TitleActionBar(getWindow());
        tab.setAppTitleLeftButtonVisible();
        ImageButton app_title_left_button = (ImageButton) findViewById(R.id.app_title_left_button);
        // Goes back to the user-name step without passing ue, and finishes this screen.
        app_title_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationCodeActivity.this, RegistrationUserActivity.class);
                startActivity(intent);
                finish();
            }
        });
        TextIsFilledUtil.checkTextIsFilled(ed_code,btn_login,this);
    }
    /**
     * Returns the first four-digit match in the text, or null when the text is null or empty or
     * has no match.
     */
    private String patternCode(String patternContent) {
        String s = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                s = matcher.group();
            }
        }
        return s;
    }

    /**
     * The shared registration layout holds every step's rows; only the code row is shown here.
     */
    public void initView() {
        btn_login.setBackgroundColor(getResources().getColor(R.color.login_empty));
        btn_login.setText("下一步");
        line_code.setVisibility(View.VISIBLE);
        line_user.setVisibility(View.GONE);
        line_pass.setVisibility(View.GONE);

        userProLl.setVisibility(View.GONE);
        invitation_code.setVisibility(View.GONE);
    }

    ResponseEntity responseEntity;

    /**
     * Task 3 checks the code and task 4 requests a new SMS, both storing the reply in
     * responseEntity; any other id goes to the base class.
     */
    @Override
    protected int runTask(int taskId) {
        RegisterWebApi service = new RegisterWebApi();
        if (taskId == 3) {
            RegisterValidateRequestEntity request = new RegisterValidateRequestEntity();
            request.setTelephone(ue.getTelephone());
            // Reads the field when the task runs, not the text that triggered it.
            request.setCode(ed_code.getText().toString());
            responseEntity = service.validateSms(request);
        } else if (taskId == 4) {
            RegisterVerifyAccountRequestEntity request = new RegisterVerifyAccountRequestEntity();
            request.setAccount(ue.getTelephone());
            responseEntity = service.sendRegistrSMSCode(request);
            taskId = 4;
        } else {
            taskId = super.runTask(taskId);
        }
        return taskId;
    }

    UserEntity ue;

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 3) {
            if (responseEntity.getSuccess()) {
                // Cancelling stops onTick and onFinish, so the button stays disabled with its last
                // countdown label.
                time.cancel();
                phoneIsValid = true;
                error_msg.setText("");
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode()==998){
                reLogin();
            } else {
                error_msg.setText("验证码输入错误");
                phoneIsValid = false;
            }
        } else if (taskId == 4) {
            // Runs whatever the task 4 reply says, disabling the button until the countdown
            // finishes.
            bt_get_code.setEnabled(false);
            time.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_registration:
                // doCheackCode runs first so an empty field gets its toast even before any check
                // result.
                if (doCheackCode() && phoneIsValid) {
                    Intent intent = new Intent(RegistrationCodeActivity.this, RegistrationPassActivity.class);
                    intent.putExtra("user", ue);
                    // The invitation extra from the launching intent is passed through unchanged.
                    intent.putExtra("invitation", getIntent().getStringExtra("invitation"));
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.bt_get_code:
                startTask(4);
                break;
        }
    }

    private Button bt_get_code;
    private TimeCount time;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no tick touches the button after destruction.
        time.cancel();
    }

    // 获取验证码按钮的倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the button and relabels it for a retry.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            bt_get_code.setEnabled(true);
            bt_get_code.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division in seconds, e.g. 59500 ms shows "(59秒)".
            bt_get_code.setText("(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Only rejects an exactly empty field; whitespace passes here, while the four-character check
     * trims.
     */
    public boolean doCheackCode() {
        boolean flag = true;
        if (ed_code.getText().toString().equals("")) {
            ToastUtil.showToast(RegistrationCodeActivity.this, "输入验证码...");
            flag = false;
        }
        return flag;
    }

}
