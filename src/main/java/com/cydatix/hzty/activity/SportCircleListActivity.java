/*
 * Shows one sports circle: the circle passed in the intent supplies the id for an embedded list
 * fragment, the title bar's right button joins or leaves the circle, and a text button opens topic
 * creation for it. Membership changes run as tasks through startTask. runTask makes the web call
 * into the shared responseEntity field, and notifyTaskCompleted reads that field when the task
 * finishes. After each successful join or leave, the server's copy of the circle replaces the
 * field, so the button label and the next tap follow the server state.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsCircleEntity;
import com.cydatix.hzty.fragment.SportCircleListFragment;
import com.cydatix.hzty.webapi.SportsCircleWebApi;

public class SportCircleListActivity extends BaseActivity implements View.OnClickListener {

    private TextView add_preferen;
    private SportCircleListFragment sportCircleListFragment;
    private SportsCircleEntity sportsCircleEntity;
    /**
     * Written by runTask and read by notifyTaskCompleted for tasks 1 and 2; each new join or leave
     * reply overwrites the previous one.
     */
    ResponseEntity responseEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_circle);

        // The circle handed over by the caller; its id and joined flag drive the fragment, the
        // title button and every web request on this screen.
        if (getIntent().hasExtra("sportTypeView")) {
            sportsCircleEntity = (SportsCircleEntity) getIntent().getSerializableExtra("sportTypeView");
        }

        add_preferen = (TextView) findViewById(R.id.add_preferen);
        add_preferen.setOnClickListener(this);

        getTitleActionBar().setAppTopTitle("圈标题");
        getTitleActionBar()
                .setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // The click handler reads the joined flag at tap time, so after a successful task it acts
        // on the server's latest copy rather than the one passed in.
        getTitleActionBar().setAppTitleRightButton1("退出", R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // task 1 leaves the circle, task 2 joins it
                if (sportsCircleEntity.isJoined()) {
                    startTask(1, R.string.loading);
                } else {
                    startTask(2, R.string.loading);
                }
            }
        });

        // Replaces whatever is in the fragment container with a list fragment bound to this
        // circle's id.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        sportCircleListFragment = SportCircleListFragment.newInstance(sportsCircleEntity.getId());
        fragmentTransaction.replace(R.id.fragment, sportCircleListFragment);
        fragmentTransaction.show(sportCircleListFragment);
        fragmentTransaction.commit();

        // The right button names what a tap does for the circle as passed in: leave or join.
        getTitleActionBar().setAppTitleRightButton1(sportsCircleEntity.isJoined() ? "退出" : "加入");

    }

    /**
     * Both membership requests carry only the circle id. Tasks 1 and 2 report state 1, and any
     * other task id is handed to the base class, whose return value becomes the state.
     */
    @Override
    protected int runTask(int taskId) {
        int taskState = 1;
        SportsCircleWebApi service = new SportsCircleWebApi();
        CommonIDRequestEntity request = new CommonIDRequestEntity(this);
        request.setId(sportsCircleEntity.getId());
        if (taskId == 1) {
            responseEntity = service.exit(request);
        } else if (taskId == 2) {
            responseEntity = service.join(request);
        } else {
            taskState = super.runTask(taskId);
        }
        return taskState;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        // On success the response data replaces the circle entity. For example, tapping 加入 on an
        // unjoined circle runs task 2, and a reply with joined true turns the button to 退出.
        if (taskId == 1 || taskId == 2) {
            if (responseEntity.getSuccess()) {
                sportsCircleEntity = responseEntity.getData(SportsCircleEntity.class);
                if (sportsCircleEntity.isJoined()) {
                    getTitleActionBar().setAppTitleRightButton1("退出");
                } else {
                    getTitleActionBar().setAppTitleRightButton1("加入");
                }
            }else{
                // Return code 2 shows a dialog built from the response data and 998 asks the user
                // to log in again; other failure codes leave the screen as it is.
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_preferen:
                // Passes the circle id under the key sportid. The request code 10 result reaches
                // onActivityResult, which only forwards it to the base class.
                Intent intent = new Intent(this, CreateToppicActivity.class);
                Bundle buldle = new Bundle();
                buldle.putLong("sportid", sportsCircleEntity.getId());
                intent.putExtras(buldle);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
