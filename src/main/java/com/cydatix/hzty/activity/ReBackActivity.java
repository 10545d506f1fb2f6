/*
 * Collects feedback text and sends it to the server as task 0. The right title button blocks
 * sending blank text and otherwise starts the task with a loading message. runTask builds the
 * request from the text field, and notifyTaskCompleted either confirms and closes the screen or
 * shows the server's message.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.ReBackRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.ReBackWebApi;

public class ReBackActivity extends BaseActivity {

    private EditText contentEt;

    @Override
    protected void onCreate(Bundle arg) {
        super.onCreate(arg);

        setContentView(R.layout.activity_reback);

        getTitleActionBar().getAppTopTitle().setText("意见与反馈");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleActionBar().setAppTitleRightButton1("发送", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes whitespace-only text count as empty, but the text sent in runTask is
                // not trimmed.
                if (contentEt.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(ReBackActivity.this, "写点宝贵意见吧~");
                    return;
                }

                startTask(0, R.string.loading);
            }
        });

        // The send listener reads contentEt only when clicked, which is after this assignment.
        contentEt = (EditText) findViewById(R.id.et_reback_content);
    }

    @Override
    protected ResponseEntity runTask(int task, ResponseEntity entity) {
        ReBackWebApi api = new ReBackWebApi();
        // Any task other than 0 leaves entity as passed in and hands it unchanged to the base
        // class.
        switch (task) {
            case 0:
                ReBackRequestEntity request = new ReBackRequestEntity(this);
                request.setContent(contentEt.getText().toString());
                entity = api.send(request);
                break;
        }
        return super.runTask(task, entity);
    }

    @Override
    protected void notifyTaskCompleted(int task, ResponseEntity result) {
        super.notifyTaskCompleted(task, result);
        switch (task) {
            case 0:
                // On a failed response the server message is toasted and the text is kept; a null
                // result shows nothing.
                if (result != null && result.getSuccess()) {
                    ToastUtil.showToast(this, "提交成功,感谢您宝贵意见~");
                    contentEt.setText("");
                    finish();
                } else if (result != null) {
                    ToastUtil.showToast(this, result.getMsg());
                }
                break;
        }
    }
}
