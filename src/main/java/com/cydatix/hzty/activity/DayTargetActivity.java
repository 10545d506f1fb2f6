/*
 * Lets the user set a daily walking step target, prefilled from the cached user record, and saves
 * it through the web API. Submit checks only that the field is not empty, then starts task 1.
 * runTask sends the walking sport id and the parsed step count. notifyTaskCompleted handles the
 * reply. On success it writes the new target into the local user table. Then it either opens
 * UserHomeNewActivity, when the "isFristRegister" extra is true, or updates
 * SportUserTabFragment.isAgain, and finishes. Failures map return code 2 to a dialog, 998 to
 * re-login, and anything else to a failure toast.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.db.dao.UserTableDao;
import com.cydatix.hzty.entity.request.SportTargetRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.fragment.SportUserTabFragment;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportTargetWebApi;

/**
 * 每日目标
 *
 */
public class DayTargetActivity extends BaseActivity {
    private EditText targetNum;
    private TextView targetSubmit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_target);
        getTitleActionBar().getAppTopTitle().setText("每日目标");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        targetNum = (EditText) findViewById(R.id.target_step_num);
        targetSubmit = (TextView) findViewById(R.id.target_submit);

        PersonEntity personEntity = getMyApplication().getUserView();
        if (personEntity != null) {
            int targetCount = personEntity.getWalking();
            String resMsg = "";
            // A target of zero or less leaves the field blank, so the user sees an empty box
            // rather than "0".
            if (targetCount > 0) {
                resMsg = "" + targetCount;
            }
            targetNum.setText(resMsg);
            // Puts the cursor after the prefilled digits.
            targetNum.setSelection(resMsg.length());
        }
        targetSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(targetNum.getText().toString())) {
                    startTask(1, R.string.loading);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "请输入步数");
                }
            }
        });
    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        // Created for every task id but only used for task 1. For other ids, resp passes to super
        // unchanged.
        SportTargetWebApi targetApi = new SportTargetWebApi();
        if (taskId == 1) {
            SportTargetRequestEntity req = new SportTargetRequestEntity(getApplicationContext());
            req.setSportsId(MotionAssistActivity.SPOTY_TYPE_WALK);
            // Parsed from the text field at task time. Only emptiness was checked before starting
            // the task.
            req.setWalking(Integer.parseInt(targetNum.getText().toString()));
            resp = targetApi.setTarget(req);
        }
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        if (taskId == 1) {
            if (resp.getSuccess()) {
                ToastUtil.showToast(getApplicationContext(), "保存成功");

                UserTableDao dao = new UserTableDao(getApplicationContext());
                PersonEntity per = getMyApplication().getUserView();
                if (per != null) {
                    // The field is parsed again here, so the cached and stored user record take
                    // whatever the field holds at completion.
                    per.setWalking(Integer.parseInt(targetNum.getText().toString()));
                    dao.insertSysUser(per);
                }

                // First-time registration continues into the home screen. Otherwise only the step
                // flag below is updated.
                if (getIntent().getBooleanExtra("isFristRegister", false)) {
                    Intent intent = new Intent(this, UserHomeNewActivity.class);
                    startActivity(intent);
                } else {
                    // isAgain becomes true only when the current step count is below the new
                    // target. For example, step 3000 with target 5000 gives true, while 5000 or
                    // 6000 gives false.
                    if (SportUserTabFragment.step < Integer.parseInt(targetNum.getText().toString()))
                        SportUserTabFragment.isAgain = true;
                    else
                        SportUserTabFragment.isAgain = false;
                }
                finish();
            } else {
                if (resp.getReturnCode() == 2) {
                    showDialogsForCompel(resp.getData());
                } else if (resp.getReturnCode() == 998) {
                    reLogin();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "保存失败");
                }
            }
        }
        super.notifyTaskCompleted(taskId, resp);
    }
}
