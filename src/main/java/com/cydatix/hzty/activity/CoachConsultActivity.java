/*
 * Lets the user submit a consultation question to a coach, either as a new question or as a
 * follow-up, and opens the consultation list from the title bar. A tap on submit checks that the
 * text is not empty and starts the task. runTask picks the new-question or follow-up call from the
 * intent extras and stores the reply in responseEntity. notifyTaskCompleted shows a toast, a
 * dialog or a relogin depending on the result.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.ConsultationRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultWebApi;

/**
 * 用来教练进行咨询的界面
 */
public class CoachConsultActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText consultContent;
    private TextView submit;
    private ResponseEntity responseEntity;
    /**
     * The only task id used here; both new questions and follow-ups run under it.
     */
    private  static final  int FIRST_CONSULTATION=1;
    private  static final  int NOT_FIRST=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_consult);
        consultContent = (EditText) findViewById(R.id.desc_consult);
        submit = (TextView) findViewById(R.id.submit_consult);
        submit.setOnClickListener(this);
        getTitleActionBar().setAppTopTitle("\u6211\u8981\u54a8\u8be2");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // The right title button opens ConsultListActivity.
        getTitleActionBar().setAppTitleRightButton1("\u54a8\u8be2\u8bb0\u5f55", R.drawable.title_btn_selector,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), ConsultListActivity.class);

                        startActivity(intent);
                    }
                });
    }

    @Override
    protected int runTask(int taskId) {
        CoachCosultWebApi coachCosultWebApi = new CoachCosultWebApi();
        if (taskId == FIRST_CONSULTATION) {
           ConsultationRequestEntity consultationRequestEntity = new ConsultationRequestEntity(getApplicationContext());
               // The question text is taken from the edit field when the task runs, not when the
               // button is tapped.
               consultationRequestEntity.setQuestion(consultContent.getText().toString());
               // When both extras are present, ask_new wins. A new question uses the
               // coachIdForConsultation extra (default -1) as its id, with record status 1.
               if(getIntent().hasExtra("ask_new")){
                   long id  = getIntent().getLongExtra("coachIdForConsultation",-1);
                  consultationRequestEntity.setId(id);
                   consultationRequestEntity.setRecordStatus(1);
                  responseEntity = coachCosultWebApi.ask(consultationRequestEntity);

               }else if(getIntent().hasExtra("ask_go_on")){
                   // A follow-up sends the index_for_student extra (default -1) as its id, with
                   // record status 2, through askAgain instead of ask.
                   long index = getIntent().getLongExtra("index_for_student",-1);
                   consultationRequestEntity.setRecordStatus(2);
                   consultationRequestEntity.setId(index);
                   responseEntity = coachCosultWebApi.askAgain(consultationRequestEntity);
               }
        }
        return super.runTask(taskId);
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        if (taskId == FIRST_CONSULTATION) {
            if (responseEntity.getSuccess()) {
                ToastUtil.showToast(this, "\u54a8\u8be2\u6210\u529f,\u8bf7\u7b49\u5f85\u6559\u7ec3\u7684\u7b54\u590d");

            } else {
                // Code 2 shows the returned data in a dialog and 998 triggers reLogin; any other
                // code shows a failure toast.
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                } else {
                    ToastUtil.showToast(this, "\u54a8\u8be2\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                }
            }

        }
        super.notifyTaskCompleted(taskId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_consult:
                // An empty field only shows a toast and sends nothing.
                if (TextUtils.isEmpty(consultContent.getText().toString())) {
                    ToastUtil.showToast(this, "\u54a8\u8be2\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    startTask(FIRST_CONSULTATION);
                }
                break;
        }
    }
}
