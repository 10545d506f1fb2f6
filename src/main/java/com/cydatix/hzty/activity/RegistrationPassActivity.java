/*
 * Runs the final password step of registration, then logs the new account in. The user and the
 * "invitation" extra come from the code step; the button runs doCheackPass and then task 2, which
 * registers the account with the MD5 of the password. A successful registration chains task 3, a
 * login with the same hash, the device id and the app version code. On login success the server's
 * person data is merged with the user's nickname and account, stored through UserTableDao, and
 * written into the app config before LikeTypeActivity opens. Both tasks share responseEntity
 * between runTask and notifyTaskCompleted.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.UserEntity;
import com.cydatix.hzty.entity.request.RegisterRequestEntity;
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

import java.security.NoSuchAlgorithmException;

public class RegistrationPassActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_login;
    private EditText ed_setpass, ed_surepas;
    private LinearLayout line_user, line_code, line_pass;
    private LinearLayout userProLv;
    private EditText invitation_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        getTitleActionBar().setAppTopTitle("快速注册");

        ed_setpass = (EditText) findViewById(R.id.et_password);
        ed_surepas = (EditText) findViewById(R.id.et_surepassword);

        line_user = (LinearLayout) findViewById(R.id.line_name);
        line_code = (LinearLayout) findViewById(R.id.line_code);
        line_pass = (LinearLayout) findViewById(R.id.line_pass);

        userProLv = (LinearLayout) findViewById(R.id.ll_userpro);

        invitation_code = (EditText) findViewById(R.id.et_invitation_code);
        btn_login = (Button) findViewById(R.id.bt_registration);
        btn_login.setOnClickListener(this);

        initView();

        Intent intent = getIntent();
        // Supplies the telephone used as account and phone, and the nickname sent at registration.
        ue = (UserEntity) intent.getExtras().get("user");

        TitleActionBar tab = new TitleActionBar(getWindow());
        tab.setAppTitleLeftButtonVisible();
        ImageButton app_title_left_button = (ImageButton) findViewById(R.id.app_title_left_button);
        // Returns to the code step with a newly constructed UserEntity rather than ue.
        app_title_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationPassActivity.this, RegistrationCodeActivity.class);
                intent.putExtra("user", new UserEntity());
                startActivity(intent);
                finish();
            }
        });
        TextIsFilledUtil.checkTextIsFilled(ed_setpass,ed_surepas, btn_login,this);
    }

    /**
     * Shows only the password rows of the shared layout, and labels the button "登录".
     */
    public void initView() {
        btn_login.setText("登录");
        btn_login.setBackgroundColor(getResources().getColor(R.color.login_empty));
        line_pass.setVisibility(View.VISIBLE);
        line_code.setVisibility(View.GONE);
        line_user.setVisibility(View.GONE);

        userProLv.setVisibility(View.GONE);
        invitation_code.setVisibility(View.GONE);
    }

    ResponseEntity responseEntity;
    private PersonEntity personEntity;

    /**
     * Task 2 registers and returns its id directly; task 3 logs in and then also passes through
     * super.runTask; other ids go only to the base class.
     */
    @Override
    protected int runTask(int taskId) {
        RegisterWebApi service = new RegisterWebApi();
        if (taskId == 2) {
            try {
                RegisterRequestEntity request = new RegisterRequestEntity();
                request.setAccount(ue.getTelephone());
                request.setNickName(ue.getNickname());
                // Hashes the confirm field, which doCheackPass has already required to equal the
                // first field.
                request.setPassWord(AppVerifyUtils.getMD5(ed_surepas.getText().toString()));
                request.setTelephone(ue.getTelephone());
                request.setInvitationCode(getIntent().getStringExtra("invitation"));

                responseEntity = service.registerUser(request);
                return taskId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (taskId == 3) {
            UserWebAPi userWebAPi = new UserWebAPi();
            UserLoginRequestEntity request = new UserLoginRequestEntity();
            try {
                request.setPwssWord(
                        AppVerifyUtils.getMD5(ed_surepas.getText()
                                .toString()));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            request.setPmf("android");

            request.setAccount(ue.getTelephone());

            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The same device id fills both the phone identifier and the current login device id.
            String did = manager.getDeviceId();
            request.setPhoneUniqueIdentifier(did);
            request.setCurrentLoginDeviceId(did);

            // Sent as text, e.g. version code 12 becomes "12".
            int code = Utils.getVersionCode(getApplicationContext());
            request.setAppVer(String.valueOf(code));

            responseEntity = userWebAPi.login(request);
        }
        taskId = super.runTask(taskId);
        return taskId;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 3) {
            if (responseEntity.getSuccess()) {
                personEntity = responseEntity.getData(PersonEntity.class);

                // Account and nickname come from ue, the other fields from the server's login
                // reply.
                PersonEntity info = new PersonEntity();
                UserTableDao ds = new UserTableDao(this);
                info.setId(personEntity.getId());
                info.setAccount(ue.getTelephone());
                info.setPassword(personEntity.getPassword());
                info.setNickname(ue.getNickname());
                info.setAccessToken(personEntity.getAccessToken());
                info.setSpelling(personEntity.getSpelling());
                info.setLogogram(personEntity.getLogogram());
                info.setRegistTime(personEntity.getRegistTime());
                info.setInvitationCode(personEntity.getInvitationCode());
                info.setTelephone(personEntity.getTelephone());
                info.setSportsNumber(personEntity.getSportsNumber());
                info.setRecommendPersonName(personEntity
                        .getRecommendPersonName());
                info.setRecommendCode(personEntity.getRecommendCode());
                info.setAccountType(personEntity.getAccountType());
                info.setInvitationCode(personEntity.getInvitationCode());
                info.setSportsTitle(personEntity.getSportsTitle());
                ds.insertSysUser(info);
                // The config gets the user id and account from the reply, and the text typed in
                // the confirm field rather than its hash.
                AppConfigView appConfigView = AppConfigService
                        .LoadConfig(this);
                appConfigView.setUserid(String.valueOf(personEntity
                        .getId()));
                appConfigView.setUsername(personEntity.getAccount
                        ());
                appConfigView.setPassword(ed_surepas.getText()
                        .toString());
                // Resets the load count, callback target, skin, and push flag to defaults and sets
                // first to true.
                appConfigView.setCountload(0);
                appConfigView.setCallbackPackage("");
                appConfigView.setCallbackClass("");
                appConfigView.setSkinValue(0);
                appConfigView.setPush(false);
                appConfigView.setFirst(true);
                AppConfigService
                        .SaveConfig(this, appConfigView);

                Intent intent = new Intent(RegistrationPassActivity.this,
                        LikeTypeActivity.class);
                startActivity(intent);
                finish();
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if(responseEntity.getReturnCode() == 998){
                reLogin();
            }
        }
        // A separate if from the task 3 block; the ids differ, so at most one block runs.
        if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                startTask(3);
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if(responseEntity.getReturnCode() == 998){
                reLogin();
            }
        }
    }

    UserEntity ue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_registration:
                if (doCheackPass()) {
                    // Only starts registration once the password checks pass, passing the loading
                    // string resource.
                    startTask(2, R.string.loading);
                }
                break;
        }
    }

    /**
     * Checks in order and toasts the first failure, e.g. "abc12" fails the 6–16 rule, and
     * "abc_123" with confirm "abc_124" fails the match; only the first field is tested against the
     * pattern.
     */
    public boolean doCheackPass() {
        boolean flag = false;
        if (ed_setpass.getText().toString().equals("")) {
            ToastUtil.showToast(RegistrationPassActivity.this, "请输入密码...");
        } else if (!ed_setpass.getText().toString()
                .matches("^[0-9a-zA-Z_]{6,16}$")) {
            ToastUtil.showToast(RegistrationPassActivity.this,
                    "请输入6-16位数字或字母...");
        } else if (!ed_setpass.getText().toString()
                .equals(ed_surepas.getText().toString())) {
            ToastUtil.showToast(RegistrationPassActivity.this, "密码输入不一致...");
        } else {
            flag = true;
        }
        return flag;
    }
}
