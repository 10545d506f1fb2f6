/*
 * Handles the first step of applying as a coach, or of editing coach data when started with the
 * "changeCoachMsg" extra. It collects name, age, sex, coach type and an SMS-verified phone number,
 * then passes them to CoachApply2NewActivity and closes. Three tasks share runTask and
 * notifyTaskCompleted: task 1 requests a code for the phone, task 2 verifies the code, and task 3
 * loads the current coach's info to prefill the form. The SMSCheck flag links them: task 2 sets
 * it, any phone edit clears it, and the next button refuses to continue without it. After a code
 * is sent, TimeCounter keeps the send button disabled for about a minute.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CoachApplyForCheckSMSCodeEntity;
import com.cydatix.hzty.entity.request.CoachApplyForSMSCodeEntity;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.CoachDetailsEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachTwoPointOneWebApi;

public class CoachApply1NewActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * coach_apply_message is the phone-number field: its text is the number used by tasks 1 and 2
     * and is passed on as coachPhone.
     */
    private EditText coach_apply_name,coach_apply_age,coach_apply_message,coach_apply_checkCode;
    /**
     * A checked coach_apply_sex means sex 1 and unchecked means 2; a checked
     * coach_apply_coach_type means "PROFESSION" and unchecked means "AMATEUR".
     */
    private CheckBox coach_apply_sex,coach_apply_coach_type;
    private TextView coach_apply_jump_2,coach_apply_send_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_apply_1_new);
        getTitleActionBar().getAppTopTitle().setText("申请");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,R.drawable.title_btn_selector, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coach_apply_jump_2 = (TextView) findViewById(R.id.coach_apply_jump_2);
        coach_apply_send_check = (TextView) findViewById(R.id.coach_apply_send_check);
        coach_apply_name = (EditText) findViewById(R.id.coach_apply_name);
        coach_apply_age = (EditText) findViewById(R.id.coach_apply_age);
        coach_apply_message = (EditText) findViewById(R.id.coach_apply_message);
        coach_apply_checkCode = (EditText) findViewById(R.id.coach_apply_checkCode);
        
        coach_apply_sex = (CheckBox) findViewById(R.id.coach_apply_sex);
        coach_apply_coach_type = (CheckBox) findViewById(R.id.coach_apply_coach_type);
        
        
        coach_apply_jump_2.setOnClickListener(this);
        coach_apply_send_check.setOnClickListener(this);
        // Only the presence of the extra matters, not its value; task 3 then loads the coach's
        // saved data into the form.
        if (getIntent().hasExtra("changeCoachMsg")) {
            changeCoachMsg = true;
            startTask(3, R.string.loading);
        }
        // 60000 ms with a 1000 ms tick. It is created here so onDestroy can always cancel it, and
        // it starts only after a code has been sent.
        timeCounter = new TimeCounter(60000, 1000);
        coach_apply_checkCode.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verification fires whenever the trimmed code becomes 4 long, typed or pasted.
                if (count > 0 && coach_apply_checkCode.getText().toString().trim().length() == 4) {
                    // Deleting back down to four characters gives count 0 and does not re-verify,
                    // while each qualifying insertion starts another task 2.
                    startTask(2, R.string.loading);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        coach_apply_message.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // A verified code only confirms the number it was checked against.
                SMSCheck = false;
            }
        });
    }
    
    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        // The logged-in person is read for every task, but only task 3 uses it, to get the coach
        // id to load.
        CoachTwoPointOneWebApi coachApi = new CoachTwoPointOneWebApi();
        PersonEntity person = getMyApplication().getUserView();
        if (taskId == 1) {
            CoachApplyForSMSCodeEntity entity = new CoachApplyForSMSCodeEntity(getApplicationContext());
            entity.setPhoneNumber(coach_apply_message.getText().toString());
            resp = coachApi.getSMSCode(entity);
            
        }else if (taskId == 2) {
            CoachApplyForCheckSMSCodeEntity checkEntity = new CoachApplyForCheckSMSCodeEntity(getApplicationContext());
            // The code is sent untrimmed together with the current phone text, so the server
            // checks the pair as it now appears on screen.
            checkEntity.setCheckCode(coach_apply_checkCode.getText().toString());
            checkEntity.setPhoneNumber(coach_apply_message.getText().toString());
            resp = coachApi.verifyCheckCode(checkEntity);
        }else if (taskId == 3) {
            CommonIDRequestEntity req = new CommonIDRequestEntity(getApplicationContext());
            req.setId(person.getCoachID());
            resp = coachApi.getCoachBaseInfo(req);
        }

        return super.runTask(taskId, resp);
    }
    
    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        if (taskId == 1) {
            if (resp.getSuccess()) {
                // The send button stays unclickable until TimeCounter.onFinish re-enables it,
                // about 60 seconds later.
                timeCounter.start();
                coach_apply_send_check.setClickable(false);
            }else {
                // Return code 2 shows the server's data through showDialogsForCompel; any other
                // failure shows a generic toast. Task 2 handles failures the same way.
                if(resp.getReturnCode() == 2){
                    showDialogsForCompel(resp.getData());
                }else {
                    ToastUtil.showToast(getApplicationContext(), "获取验证码失败,请重试");
                }
            }
        }else if (taskId == 2) {//验证验证码
            if (resp.getSuccess()) {
                // SMSCheck is set to true here and cleared when the phone number changes; the next step needs it.
                SMSCheck =true;
            }else {
                if(resp.getReturnCode() == 2){
                    showDialogsForCompel(resp.getData());
                }else {
                    ToastUtil.showToast(getApplicationContext(), "输入的验证码不正确");
                }
            }
        }else if (taskId == 3){
            if (resp.getSuccess()) {
                detail = resp.getData(CoachDetailsEntity.class);
                if (detail.getRealName() != null) {
                    coach_apply_name.setText(detail.getRealName());
                }
                // Sex 1 checks the box, matching the 1/2 encoding that onClick sends on. Age 0
                // counts as unset and leaves the field empty, and any coach type other than
                // "AMATEUR" checks the type box.
                if ( detail.getPersonEntity().getSex() == 1) {
                    coach_apply_sex.setChecked(true);
                }else {
                    coach_apply_sex.setChecked(false);
                }
                if ( detail.getAge() != 0) {
                    coach_apply_age.setText(detail.getAge()+"");
                }
                if ( detail.getTelephone() != null) {
                    // Filling the phone field fires its watcher and clears SMSCheck, so a
                    // prefilled number still has to be verified by code before continuing.
                    coach_apply_message.setText(detail.getTelephone());
                }
                if ( detail.getCoachType().equals("AMATEUR")) {
                    coach_apply_coach_type.setChecked(false);
                }else {
                    coach_apply_coach_type.setChecked(true);
                }
            }
        }
        
        
    }
    /**
     * Coach data loaded by task 3; it is kept after the form has been filled.
     */
    private CoachDetailsEntity detail;
    // 短信验证码是否已验证通过
    private boolean SMSCheck;
    private TimeCounter timeCounter;
    private boolean changeCoachMsg;// 是否为修改教练信息界面
    
    @Override
    protected void onDestroy() {
        // Stops pending ticks, which would otherwise keep writing to this activity's views after
        // it is destroyed.
        timeCounter.cancel();
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coach_apply_jump_2:
                // The checks run in the order name, age, code, then SMSCheck; the first failure
                // shows a toast and returns without leaving the screen.
                String name = coach_apply_name.getText().toString();
                String age = coach_apply_age.getText().toString();
                String code = coach_apply_checkCode.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(age)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入年龄");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入验证码");
                    return;
                }
                if (!SMSCheck) {
                    ToastUtil.showToast(getApplicationContext(), "输入的验证码不正确");
                    return;
                }
                Intent intent = new Intent();
                if (coach_apply_sex.isChecked()) {
                    intent.putExtra("sex", 1);
                }else {
                    intent.putExtra("sex", 2);//2表示为女孩
                }
                if (coach_apply_coach_type.isChecked()) {
                    intent.putExtra("coachType", "PROFESSION");
                }else {
                    intent.putExtra("coachType", "AMATEUR");//业余
                }
                intent.putExtra("coachName", name);
                // Only emptiness is checked above, so non-digit text or a value beyond the int
                // range is rejected here.
                int coachAge;
                try {
                    coachAge = Integer.parseInt(age);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的年龄");
                    return;
                }
                intent.putExtra("coachAge", coachAge);
                intent.putExtra("coachPhone", coach_apply_message.getText().toString());
                // Forwards edit mode to the next step only when this screen was opened in it.
                if (changeCoachMsg) {
                    intent.putExtra("changeCoachMsg", true);
                }
                intent.setClass(this, CoachApply2NewActivity.class);
                startActivity(intent);
                // This screen is closed, so going back from step 2 does not return to it.
                finish();
                break;
                
            case R.id.coach_apply_send_check:
                // The phone must be non-empty and pass RegistrationUserActivity.isMobileNO before
                // a code is requested.
                String phone = coach_apply_message.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入手机号码");
                    return;
                }
                if ( !RegistrationUserActivity.isMobileNO(phone)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入正确的手机号码");
                    return;
                }
                startTask(1, R.string.loading);
                break;
            default:
                break;
        }
    }

    /**
     * Counts down the resend wait on the send button's label.
     */
    class TimeCounter extends CountDownTimer{
        
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {
            // Re-enables the button that was disabled when task 1 succeeded.
            coach_apply_send_check.setClickable(true);
            coach_apply_send_check.setText("重新获取");
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, rounded down: 42500 ms displays as "(42秒)".
            coach_apply_send_check.setText("("+millisUntilFinished/1000+"秒)");
        }
        
    }
    
}
