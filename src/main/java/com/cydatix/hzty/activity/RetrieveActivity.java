/*
 * Walks a user through a three-step password reset on one screen. First the phone number is
 * entered and looked up, then an SMS code is checked by the server, and last a new password is
 * chosen and submitted. The int field action holds the current step. Each tap on bt_registration
 * either moves to the next step, by hiding one input group and showing the next, or sends the new
 * password. Network work is split into numbered tasks: runTask stores each server reply in the
 * single responseEntity field, and notifyTaskCompleted reads it back for the same task id to
 * update phoneIsValid, the code button or the error line.
 */
package com.cydatix.hzty.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.RegisterValidateRequestEntity;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.request.UserUpdatePwdRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.AppConfigService;
import com.cydatix.hzty.util.AppVerifyUtils;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.RegisterWebApi;
import com.cydatix.hzty.webapi.UserWebAPi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetrieveActivity extends BaseActivity implements
        View.OnClickListener {

    private Button bt_get_code;
    private EditText ed_name;
    private EditText ed_code;
    private EditText ed_pass;
    private EditText ed_resetpass;
    private Button bt_registration;
    private Resources resources;
    private LinearLayout line_user;
    private LinearLayout line_code;
    private LinearLayout line_pass;
    private TextView tv_error;
    /**
     * Becomes true only when the server accepts the SMS code (task 3). It is cleared by edits to
     * either field that leave it off the trigger length, and onClick needs it, with a non-empty
     * code, to leave step 1.
     */
    private boolean phoneIsValid = false;
    private int flag = 0;
    /**
     * Countdown that keeps bt_get_code disabled after a code is sent. It is created once in
     * onCreate and cancelled when task 3 succeeds and in onDestroy.
     */
    private TimeCount time;
    /**
     * Every task writes this one field, and notifyTaskCompleted reads it back for the task id it
     * is given.
     */
    private ResponseEntity responseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass);
        resources = getResources();
        InitView();
        // 60000 ms in total with a 1000 ms tick gives a 60-second lock on the code button, with
        // one label update per second.
        time = new TimeCount(60000, 1000);
        TextIsFilledUtil.checkTextIsFilled(ed_name, bt_registration, this);
        TextIsFilledUtil.checkTextIsFilled(ed_code, bt_registration, this);
        TextIsFilledUtil.checkTextIsFilled(ed_resetpass, ed_pass,
                bt_registration, this);
    }

    /**
     * Looks up the views of the shared reset layout, wires both buttons to this activity's onClick
     * and installs the watchers that start tasks 4 and 3 on their own. It must run before onCreate
     * builds the timer and the fill checks, which use these fields.
     */
    private void InitView() {
        line_user = (LinearLayout) findViewById(R.id.line_user);
        line_code = (LinearLayout) findViewById(R.id.line_code);
        line_pass = (LinearLayout) findViewById(R.id.reset_passline);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);
        tv_error = (TextView) findViewById(R.id.t_error);
        ed_name = (EditText) findViewById(R.id.tel_num);
        ed_code = (EditText) findViewById(R.id.et_code);
        ed_resetpass = (EditText) findViewById(R.id.reset_pass);
        ed_pass = (EditText) findViewById(R.id.reset_sure);
        bt_registration = (Button) findViewById(R.id.bt_registration);
        bt_registration.setText("下一步");
        bt_registration.setOnClickListener(this);
        getTitleActionBar().setAppTopTitle("输入手机号码");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ed_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A trimmed length of 11, typed or pasted, starts the account lookup (task 4). Any
                // other edit clears phoneIsValid.
                if (ed_name.getText().toString().trim().length() == 11) {
                    startTask(4);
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
        ed_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Four characters in the field, typed or pasted, send the code for checking
                // (task 3). Any other edit clears phoneIsValid, so step 1 is blocked until the
                // server confirms again.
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

    /**
     * Current step of the reset: 0 while the phone number is entered, 1 while the SMS code is
     * entered, 2 while the new password is entered. It starts at 0 and is only raised, in onClick.
     */
    private int action;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_registration:
                switch (action) {
                    case 0:
                        if (cheackTel()) {
                            getTitleActionBar().setAppTopTitle("短信验证");
                            action = 1;
                            getTarBar().getTopTabText2().setTextColor(
                                    resources
                                            .getColor(R.color.title2_text_selected));
                            bt_registration.setBackgroundColor(getResources()
                                    .getColor(R.color.login_empty));
                            ed_name.setVisibility(View.GONE);
                            line_code.setVisibility(View.VISIBLE);
                            tv_error.setText("");


                        }
                        break;

                    case 1:

                        // Both a non-empty code field and a server-confirmed code are needed. A
                        // code the server has rejected or not yet answered gets the same toast.
                        if (cheackCode() && phoneIsValid) {

                            getTitleActionBar().setAppTopTitle("重置密码");
                            action = 2;
                            bt_registration.setText("登录");
                            ed_name.setVisibility(View.GONE);
                            line_code.setVisibility(View.GONE);
                            line_pass.setVisibility(View.VISIBLE);
                            bt_registration.setBackgroundColor(getResources()
                                    .getColor(R.color.login_empty));
                            tv_error.setText("");

                        } else {
                            ToastUtil.showToast(getApplicationContext(),
                                    "验证码输入错误..");
                        }
                        break;
                    case 2:
                        if (cheackPass()) {
                            // Passes the loading string resource along with task 1. The screen
                            // only closes when the update succeeds.
                            startTask(1, R.string.loading);
                        }
                }
                break;

            case R.id.bt_get_code:

                // Asks the server to send an SMS code to the number in ed_name. The countdown
                // starts only after a successful reply.
                startTask(2);

                break;

            default:
                break;
        }

    }

    @Override
    protected int runTask(int taskId) {
        int res;
        UserWebAPi service = new UserWebAPi();
        if (taskId == 1) {
            UserUpdatePwdRequestEntity requestEntity = new UserUpdatePwdRequestEntity(
                    RetrieveActivity.this);
            try {
                // The password goes out as the MD5 digest of ed_pass, which cheackPass has already
                // matched against ed_resetpass.
                requestEntity.setNewPwd(AppVerifyUtils.getMD5(ed_pass.getText()
                        .toString()));
                responseEntity = service.updateUserPwd(requestEntity);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (taskId == 2) {
            RegisterWebApi webApi = new RegisterWebApi();
            RegisterVerifyAccountRequestEntity entity = new RegisterVerifyAccountRequestEntity();
            entity.setAccount(ed_name.getText().toString());
            responseEntity = webApi.sendRegistrSMSCode(entity);
            return 2;
        } else if (taskId == 3) {
            RegisterWebApi webApi = new RegisterWebApi();
            RegisterValidateRequestEntity entity = new RegisterValidateRequestEntity();
            entity.setCode(ed_code.getText().toString());
            entity.setTelephone(ed_name.getText().toString());
            responseEntity = webApi.validateSms(entity);
            return 3;
        } else if (taskId == 4) {

            RegisterWebApi webApi = new RegisterWebApi();
            RegisterVerifyAccountRequestEntity entity = new RegisterVerifyAccountRequestEntity();
            entity.setAccount(ed_name.getText().toString());
            responseEntity = webApi.verifyAccount(entity);
            return 4;
        }
        // other tasks, and a failed password update, fall back to the base class
        res = super.runTask(taskId);
        return res;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {

        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                // Saves the typed password text, not the digest, before closing the screen.
                AppConfigService.savePassword(getApplicationContext(),
                        ed_pass.getText().toString());
                finish();
            }
        } else if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                // Disabling the button first stops repeat sends while the 60-second countdown
                // runs; onFinish enables it again.
                bt_get_code.setEnabled(false);

                time.start();
            }
        } else if (taskId == 3) {
            if (responseEntity.getSuccess()) {
                // Cancelling means onFinish is not called, so bt_get_code keeps its last countdown
                // label and stays disabled.
                time.cancel();
                phoneIsValid = true;
                tv_error.setText("");
            } else {
                tv_error.setText("验证码输入错误");
                phoneIsValid = false;
            }
        } else if (taskId == 4) {
            // Any return code other than 2013 shows the not-registered message in the error line.
            if ((responseEntity.getReturnCode() != 2013)) {
                tv_error.setText("此用户还未注册...");
            }
        }
    }

    /**
     * Returns false with a toast when the number is empty or fails isMobileNO. An empty string
     * already fails the pattern, so the first test only short-circuits it.
     */
    public boolean cheackTel() {
        boolean b = true;
        if (ed_name.getText().toString().equals("")
                || !isMobileNO(ed_name.getText().toString())) {
            ToastUtil.showToast(RetrieveActivity.this, "请输入您的手机号码...");

            b = false;
        }

        return b;

    }

    public boolean cheackCode() {
        boolean b = true;
        if (ed_code.getText().toString().equals("")) {
            ToastUtil.showToast(RetrieveActivity.this, "请输入您的验证码...");

            b = false;
        }

        return b;

    }

    /**
     * Checks in order that the first field is filled, the second is filled, and both are equal,
     * and shows one toast for the first failure. For example, "abc" and "abd" give the mismatch
     * toast and false.
     */
    public boolean cheackPass() {
        boolean b = false;
        if (ed_resetpass.getText().toString().equals("")) {
            ToastUtil.showToast(RetrieveActivity.this, "请输入密码...");
        } else if (ed_pass.getText().toString().equals("")) {
            ToastUtil.showToast(RetrieveActivity.this, "请输入密码...");
        } else if (!ed_resetpass.getText().toString()
                .equals(ed_pass.getText().toString())) {
            ToastUtil.showToast(RetrieveActivity.this, "密码输入不一致...");
        } else {

            b = true;
        }
        return b;

    }

    /**
     * For example, 13912345678 and 18112345678 match, while 12912345678 does not. matches() needs
     * the whole string to fit, so a leading space or a twelfth digit fails.
     */
    public boolean isMobileNO(String mobiles) {
        // Eleven digits in all: a leading 1, one digit from 3 to 9 and nine more digits.
        String str = "^1[3-9]\\d{9}$";

        Pattern p = Pattern.compile(str);

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }

    /**
     * Inner class so its callbacks can reach bt_get_code. Each tick shows whole seconds left, for
     * example 59999 ms as (59秒) since the integer division drops the remainder, and onFinish
     * re-enables the button for a new request.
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
        // Cancelling stops pending ticks from touching the button once the activity is destroyed.
        time.cancel();
    }
}
