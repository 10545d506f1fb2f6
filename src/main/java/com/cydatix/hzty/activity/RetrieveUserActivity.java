/*
 * First step of password retrieval: the user enters a phone number and the screen checks with the
 * server whether that account exists. Every edit that leaves the field at 11 characters starts
 * task 4, which calls verifyAccount. notifyTaskCompleted records the outcome in the isValid field.
 * The next button uses cheackTel, which combines the format check with that stored result before
 * opening RetrieveCodeActivity with the number and flag.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.RegisterVerifyAccountRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.TextIsFilledUtil;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.RegisterWebApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetrieveUserActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_registration;
    private EditText ed_name;
    private Resources resources;
    private LinearLayout line_code, line_user,line_pass;
    private TextView tv_error;

    private ResponseEntity responseEntity;
    private boolean phoneIsValid = false;
    private   int flag = 0;
    /**
     * Starts true, so a number counts as usable until a server check says otherwise. It keeps the
     * last check's result until another 11-character entry triggers a new one.
     */
    private  boolean isValid =true;
  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_retrieve_pass);
      resources = getResources();
     InitView();
      // Read after InitView and only forwarded to the next screen; a missing extra gives 0.
      flag =getIntent().getIntExtra("flag",0);


      // Must follow InitView, because the field and button are assigned there.
      TextIsFilledUtil.checkTextIsFilled(ed_name, bt_registration,this);
  }


    private void InitView() {
        line_user = (LinearLayout)findViewById(R.id.line_user);
        line_code = (LinearLayout)findViewById(R.id.line_code);
        line_pass = (LinearLayout)findViewById(R.id.reset_passline);
        tv_error = (TextView) findViewById(R.id.t_error);
        ed_name = (EditText) findViewById(R.id.tel_num);
        bt_registration = (Button) findViewById(R.id.bt_registration);
        bt_registration.setText("下一步");
        line_user.setVisibility(View.VISIBLE);
        line_code.setVisibility(View.GONE);
        line_pass.setVisibility(View.GONE);
        tv_error.setText("");
        bt_registration.setOnClickListener(this);
        this.getTitleActionBar().setAppTopTitle("输入手机号码");
        this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       finish();

                    }
                });

        // Fires after every edit. Going under 11 characters clears the error text. Reaching
        // exactly 11, for example by typing the last digit or replacing a digit, starts a new
        // server check each time.
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_name.getText().toString().trim().length() < 11) {
                    tv_error.setText("");
                }
                if (ed_name.getText().toString().trim().length() == 11) {

                    startTask(4);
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.bt_registration:
                 if (cheackTel()){
                     // Passes the number as typed and the flag received by this activity.
                     Intent intent = new Intent(this,RetrieveCodeActivity.class);
                     intent.putExtra("user",ed_name.getText().toString());
                     intent.putExtra("flag",flag);
                     startActivity(intent);
                 }
                break;
        }
    }

    @Override
    protected int runTask(int taskId) {
        if (taskId == 4){
            RegisterWebApi registerWebApi = new RegisterWebApi();
            RegisterVerifyAccountRequestEntity request = new RegisterVerifyAccountRequestEntity();
            request.setAccount(ed_name.getText().toString());
            responseEntity = registerWebApi.verifyAccount(request);
        }else {
            return super.runTask(taskId);
        }
        return 4;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (responseEntity.getReturnCode() == 2) {
            showDialogsForCompel(responseEntity.getData());
        } else if (responseEntity.getReturnCode()!=2013){
            tv_error.setText("此用户还未注册...");
            isValid =false;
        }else {
            isValid = true;
        }
    }

    /**
     * The local isValid shadows the field, which is read as this.isValid. The field is not updated
     * here.
     */
    public boolean cheackTel() {
        boolean isValid = false;
        if (ed_name.getText().toString().equals("")) {
            ToastUtil.showToast(RetrieveUserActivity.this, "请输入手机号码...");
        } else if (!isMobileNO(ed_name.getText().toString())) {
            ToastUtil.showToast(RetrieveUserActivity.this, "请输入正确的手机号码...");
        } else if (!this.isValid) {
            ToastUtil.showToast(RetrieveUserActivity.this, "此用户还未注册...");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Accepts exactly 11 digits, with a first digit of 1 and a second digit from 3 to 9. For
     * example, "13812345678" matches, but "12812345678" fails on its second digit.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
