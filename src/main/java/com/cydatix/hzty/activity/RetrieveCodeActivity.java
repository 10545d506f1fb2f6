/*
 * Handles the SMS-code step of a password reset for the phone number passed in through the
 * starting Intent's "user" extra. A code can be typed or filled in from an incoming SMS. A
 * broadcast receiver registered in onCreate scans each message for a standalone four-digit number
 * and posts it to a Handler, which writes it into ed_code; the field's watcher then sends it to
 * the server as task 3. Once the server accepts the code, the next button opens
 * RetrievePassActivity with the same user and the "flag" extra. The receiver and the countdown are
 * released in onDestroy.
 */
package com.cydatix.hzty.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.RegisterValidateRequestEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.RegisterWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetrieveCodeActivity extends BaseActivity implements
        View.OnClickListener {

    private Button bt_get_code;
    private EditText ed_code;
    private Button bt_registration;
    private Resources resources;
    private LinearLayout line_user;
    private LinearLayout line_code;
    private LinearLayout line_pass;
    private TextView tv_error;
    /**
     * True only after the server confirms the current code. Any edit that leaves the field off
     * four characters clears it, and onClick requires it before moving on.
     */
    private boolean phoneIsValid = false;
    private int flag = 0;
    private TimeCount time;
    private ResponseEntity responseEntity;
	/**
	 * Starting Intent, kept in InitView. Its "user" extra is the account for both tasks and is
	 * forwarded in onClick.
	 */
	Intent intent;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;
	
	/**
     * 验证码的正则表达式
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    /**
     * The receiver posts what == 1 with the matched code. The TextWatcher sees the four
     * characters that setText puts in and starts the check (task 3).
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String code = msg.getData().getString("messagecode");
                    // Setting the text fires the ed_code watcher, so task 3 starts without a
                    // separate call here.
                    ed_code.setText(code);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Returns the first standalone four-digit run in the text, or null when the text is null,
     * empty or has no match. For example, "1234 and 5678" yields 1234.
     */
    private String patternCode(String patternContent) {
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find())
                patternCode = matcher.group();
        }
        return patternCode;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass);
        resources = getResources();
        InitView();
        // Same 60-second countdown with a one-second tick as the code-button lock.
        time = new TimeCount(60000, 1000);
        TextIsFilledUtil.checkTextIsFilled(ed_code, bt_registration, this);
		
        filter = new IntentFilter();
        // 短信到来的广播
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE asks for the highest ordering among receivers of this broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An incoming SMS can arrive as several PDUs. Each is parsed and scanned on its
                // own, so each part that holds a match posts its own code.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信内容!
                    String message = sms.getMessageBody();

                    // 短信发件人的号码
                    String from = sms.getOriginatingAddress();
                    Log.d("短信来源", "from ：" + from);

                    // Messages without a sender address are skipped before any matching.
                    if (!TextUtils.isEmpty(from)) {
                        // 匹配短信中的验证码
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            // The code goes through the handler, so the EditText is updated in
                            // handleMessage rather than in the receiver callback.
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("messagecode", code);
                            msg.setData(bundle);
                            // 发送通知
                            handler.sendMessage(msg);
                        }
                    }
                }

            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lasts for the life of
        // this activity.
        registerReceiver(smsReceiver, filter);
    }

    private void InitView() {
        line_user = (LinearLayout) findViewById(R.id.line_user);
        line_code = (LinearLayout) findViewById(R.id.line_code);
        line_pass = (LinearLayout) findViewById(R.id.reset_passline);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);
        tv_error = (TextView) findViewById(R.id.t_error);

        ed_code = (EditText) findViewById(R.id.et_code);

        bt_registration = (Button) findViewById(R.id.bt_registration);
        bt_registration.setText("下一步");
        // The shared layout is switched straight to its code step: the phone and password groups
        // are hidden and only the code group shows.
        line_user.setVisibility(View.GONE);
        line_code.setVisibility(View.VISIBLE);
        line_pass.setVisibility(View.GONE);
        bt_registration.setBackgroundColor(getResources().getColor(
                R.color.login_empty));
        tv_error.setText("");
		intent = getIntent();
		
        bt_registration.setOnClickListener(this);
        getTitleActionBar().setAppTopTitle("短信验证");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

      

        ed_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Four characters in the field, typed, pasted or set from the SMS, start the server
                // check (task 3). Any other edit clears phoneIsValid.
                if (ed_code.getText().toString().trim().length() == 4) {
                    startTask(3);
                } else {
                    phoneIsValid = false;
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


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_registration:

                // A non-empty field is not enough: the server must also have accepted the code
                // (phoneIsValid), otherwise the error toast appears.
                if (cheackCode() && phoneIsValid) {

				  Intent i = new Intent(RetrieveCodeActivity.this, RetrievePassActivity.class);
					i.putExtra("user", intent.getExtras().getString("user"));
					// flag defaults to 0 when the starting Intent has none. This screen is not
					// finished, so it stays under the new one.
					i.putExtra("flag", intent.getIntExtra("flag", 0));
					startActivity(i);

                } else {
					ToastUtil.showToast(getApplicationContext(),
                                    "验证码输入错误..");
                }
                break;

            case R.id.bt_get_code:

                startTask(2);

                break;

            default:
                break;
        }

    }

    /**
     * Task 2 requests a new SMS for the user from the starting Intent, and task 3 validates the
     * typed code against that user. Each stores the reply in responseEntity and returns its own
     * id; other ids go to the base class.
     */
    @Override
    protected int runTask(int taskId) {
        int res;
        new UserWebAPi();
       if (taskId == 2) {
            RegisterWebApi webApi = new RegisterWebApi();
            RegisterVerifyAccountRequestEntity entity = new RegisterVerifyAccountRequestEntity();
			entity.setAccount(intent.getExtras().getString("user"));
            responseEntity = webApi.sendRegistrSMSCode(entity);
            res = 2;
        } else if (taskId == 3) {
            RegisterWebApi webApi = new RegisterWebApi();
            RegisterValidateRequestEntity entity = new RegisterValidateRequestEntity();
            entity.setCode(ed_code.getText().toString());
			entity.setTelephone(intent.getExtras().getString("user"));
            responseEntity = webApi.validateSms(entity);
            res = 3;
        } else {
            res = super.runTask(taskId);
        }
        return res;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {

        // A failed reply with return code 2 hands its data to showDialogsForCompel and returns
        // early, skipping the error text. Other failures of task 3 show the error line and clear
        // phoneIsValid, while other failures of task 2 change nothing here.
        super.notifyTaskCompleted(taskId);
        if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                bt_get_code.setEnabled(false);

                // The button stays disabled until onFinish runs after 60 seconds.
                time.start();


            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                    return;
                }
            }


        } else if (taskId == 3) {
            if (responseEntity.getSuccess()) {
                // Cancelling means onFinish is not called, so bt_get_code stays disabled with its
                // last countdown label.
                time.cancel();
                phoneIsValid = true;
                tv_error.setText("");
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                    return;
                } else {

                    tv_error.setText("验证码输入错误");
                    phoneIsValid = false;
                }
            }


        }
    }




    /**
     * Only checks that the field is not empty, with a toast; whether the code is correct comes
     * from phoneIsValid.
     */
    public boolean cheackCode() {
        boolean b = true;
        if (ed_code.getText().toString().equals("")) {
            ToastUtil.showToast(RetrieveCodeActivity.this, "请输入您的验证码...");

            b = false;
        }

        return b;

    }



    /**
     * Each tick shows whole seconds left, for example 30500 ms as (30秒), and onFinish re-enables
     * the button for a new request.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_get_code.setEnabled(true);
            bt_get_code.setText("重新验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_get_code.setText("(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
        // Pairs with registerReceiver in onCreate, so no SMS is handled after this activity is
        // destroyed.
        unregisterReceiver(smsReceiver);
    }
}
