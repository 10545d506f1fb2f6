/*
 * Lets a user set a new password for the account named in the starting intent's "user" extra, then
 * logs straight in with it. A button click runs cheackPass, and only a valid pair starts task 1,
 * which sends the MD5 hash of the new password through updateUserPwd. When task 1 succeeds,
 * notifyTaskCompleted starts task 2, which logs in with the same hash, the app version and the
 * device ID. A successful login saves the credentials locally, registers a JPush alias and opens
 * UserHomeActivity in a fresh task. The responseEntity field carries each task's result from
 * runTask to notifyTaskCompleted, so the two tasks must run one after the other.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.UserLoginRequestEntity;
import com.cydatix.hzty.entity.request.UserUpdatePwdRequestEntity;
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

import java.security.NoSuchAlgorithmException;
import java.util.Set;

public class RetrievePassActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_registration;
    private EditText  ed_pass,ed_resetpass;
    private Resources resources;
    private LinearLayout line_code, line_user,line_pass;
    private TextView tv_error;
    /**
     * Holds the result of whichever task ran last; task 2 overwrites task 1's response.
     */
    private ResponseEntity responseEntity;
    private boolean phoneIsValid = false;
    private   int flag = 0;
    /**
     * Kept so runTask can read the "user" extra when building both requests.
     */
    Intent intent;
  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_retrieve_pass);
      resources = getResources();
     InitView();

      // Must run after InitView, because the two fields and the button are only assigned there.
      TextIsFilledUtil.checkTextIsFilled(ed_resetpass,ed_pass,bt_registration,this);
  }


    /**
     * The layout is shared with RetrieveUserActivity, so this screen hides the account and code
     * rows and shows only the two password rows.
     */
    private void InitView() {
        line_user = (LinearLayout)findViewById(R.id.line_user);
        line_code = (LinearLayout)findViewById(R.id.line_code);
        line_pass = (LinearLayout)findViewById(R.id.reset_passline);
        tv_error = (TextView) findViewById(R.id.t_error);
        ed_resetpass = (EditText) findViewById(R.id.reset_pass);
        ed_pass = (EditText) findViewById(R.id.reset_sure);
        bt_registration = (Button) findViewById(R.id.bt_registration);
        bt_registration.setText("登 录");
        bt_registration.setOnClickListener(this);
        this.getTitleActionBar().setAppTopTitle("重置密码");
        line_user.setVisibility(View.GONE);
        line_code.setVisibility(View.GONE);
        line_pass.setVisibility(View.VISIBLE);
        bt_registration.setBackgroundColor(getResources().getColor(R.color.login_empty));
        tv_error.setText("");
         intent =getIntent();
        // A missing extra gives 0.
        flag = intent.getIntExtra("flag",0);
        this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                      finish();

                    }
                });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_registration:
                // Task 1 starts only when both password fields pass every check, and it shows the
                // loading message while it runs.
                if (cheackPass())
                        startTask(1, R.string.loading);

                break;
        }
    }

    @Override
    protected int runTask(int taskId) {
        UserWebAPi service = new UserWebAPi();
        if (taskId == 1){
            UserUpdatePwdRequestEntity request = new UserUpdatePwdRequestEntity(this);
            try {
                // Hashes the confirmation field, which cheackPass has already required to equal
                // the first password field.
                request.setNewPwd(AppVerifyUtils.getMD5(ed_pass.getText().toString()));
                request.setAccount(intent.getExtras().getString("user"));
                // The request flag is always 0 here, whatever flag the intent carried.
                request.setFlag(0);
                responseEntity = service.updateUserPwd(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (taskId==2){
            UserLoginRequestEntity loginrequest = new UserLoginRequestEntity();
            try {
                // Uses the same MD5 hash as the reset request, so the login uses the password that
                // was just stored.
                loginrequest.setPwssWord(AppVerifyUtils.getMD5(ed_pass.getText().toString()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            loginrequest.setPmf("android");
            loginrequest.setAccount(intent.getExtras().getString("user"));
            //用户当前版本
            int code = Utils.getVersionCode(getApplicationContext());
            loginrequest.setAppVer(String.valueOf(code));
            //获取用户手机ID号
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            // The one device ID fills both identifier fields of the login request.
            String unique = telephonyManager.getDeviceId();
            loginrequest.setPhoneUniqueIdentifier(unique);
            loginrequest.setCurrentLoginDeviceId(unique);
            responseEntity = service.login(loginrequest);
        }
        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId==1){
            if (responseEntity.getSuccess()) {
                startTask(2);
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());

                }
            }

        }else  if (taskId==2){
            if (responseEntity.getSuccess()) {
                // Stores the plain-text password entered by the user, not the hash that was sent.
                AppConfigService.savePassword(getApplicationContext(),
                        ed_pass.getText().toString());
                PersonEntity personEntity = responseEntity.getData(PersonEntity.class);
                // The server-side user id becomes the push alias.
                JPushInit(String.valueOf(personEntity.getId()));
                UserTableDao ds = new UserTableDao(getApplicationContext());
                ds.insertSysUser(personEntity);

                AppConfigView appConfigView = AppConfigService.LoadConfig(this);
                appConfigView.setUserid(String.valueOf(personEntity.getId()));
                appConfigView.setUsername(personEntity.getAccount());
                appConfigView.setPassword(ed_pass.getText().toString().trim());
                // Adds one to the stored load counter on each successful login from this screen.
                appConfigView.setCountload(appConfigView.getCountload() + 1);
                AppConfigService.SaveConfig(this, appConfigView);

                Intent intent = new Intent(this, UserHomeActivity.class);
                // CLEAR_TASK works only together with NEW_TASK. With both set, the reset screens
                // are removed, so back cannot return to them from the home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                }
            }
        }
    }

//JPush
    public void JPushInit(String account){
    JPushInterface.setAlias(this, account, new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if(code==0) {
                UtilLog.LHH_E(this, "注册成功");
            }else{
                UtilLog.LHH_E(this, "注册失败");
            }

        }
    });
    JPushInterface.resumePush(this.getApplicationContext());
}

    /**
     * The checks run in order and only the first failure shows a toast. The first field must be 6
     * to 16 letters, digits or underscores, and the confirmation must match it exactly. For
     * example, "abc12" fails the length rule, while "abc_123" passes if it is typed the same way
     * twice.
     */
    public boolean cheackPass() {
        boolean isValid = false;
        if (ed_resetpass.getText().toString().equals("")) {
            ToastUtil.showToast(RetrievePassActivity.this, "请输入密码...");
        } else if (!ed_resetpass.getText().toString().matches("^[0-9a-zA-Z_]{6,16}$")) {
            ToastUtil.showToast(RetrievePassActivity.this, "请输入6-16位字母、数字...");
        } else if(ed_pass.getText().toString().equals("")){
            ToastUtil.showToast(RetrievePassActivity.this, "请输入确认密码...");
        }else if (!ed_resetpass.getText().toString().equals(ed_pass.getText().toString())){
            ToastUtil.showToast(RetrievePassActivity.this, "密码输入不一致...");
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
