/*
 * Lists the user's friends and lets the user pass a relay on to one of them. On creation task 1
 * loads the friend list into the adapter. Tapping the settlement button takes the first listed
 * friend and runs task 2, which sends a rollcall naming the relay's last detail id, the id extra
 * and that friend. Both tasks hand their reply from runTask to notifyTaskCompleted through the
 * shared responseEntity field, and a successful rollcall closes the screen.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.FriendsAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.request.RelayRollcallRequestEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.RelayEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.FriendWebApi;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.util.List;

public class SportFriendsActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView frendlist;
    FriendsAdapter adapter;
    private TextView settlement;
    private RelayEntity relayEntity;
    /**
     * Taken from the "id" intent extra, 0 when absent, and sent as the rollcall's last id.
     */
    private long id;
    //传递好友id
    private long friendid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportfrends);

        // Only task 2 reads this entity, through its last detail entry.
        relayEntity = (RelayEntity) getIntent().getSerializableExtra("relayEntity");
        id = getIntent().getLongExtra("id", 0);

        getTitleActionBar().setAppTopTitle("运动好友");
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SportFriendsActivity.this.finish();
            }
        });
        frendlist = (PullToRefreshListView) findViewById(R.id.listView1);
        adapter = new FriendsAdapter(getApplicationContext(), true, frendlist.getRefreshableView());
        adapter.setFieldName("nickname");
        settlement = (TextView) findViewById(R.id.settlement);
        frendlist.getRefreshableView().setAdapter(adapter);

        settlement.setOnClickListener(this);

        // Loads friends straight away, without the loading string that the rollcall task passes.
        startTask(1);
    }

    ResponseEntity responseEntity;

    /**
     * Tasks 1 and 2 each store their reply in responseEntity. For task 2 the rollcall is followed
     * by the base runTask, whose result becomes the task state, while task 1 reports 1.
     */
    @Override
    protected int runTask(int taskId) {
        int taskState = 1;
        if (taskId == 1) {
            FriendWebApi wabapi = new FriendWebApi();
            BaseRequestEntity entity = new BaseRequestEntity(this);
            responseEntity = wabapi.getPersonFriendList(entity);
        } else {
            if (taskId == 2) {
                RelayWebApi relayWebApi = new RelayWebApi();
                // The rollcall is keyed to the relay's latest detail entry, not to the relay
                // entity's own id.
                long relayid = relayEntity.getLastDetailEntity().getId();
                RelayRollcallRequestEntity requestEntity = new RelayRollcallRequestEntity(this);
                requestEntity.setId(relayid);
                requestEntity.setLastId(id);
                // friendid is set in onClick just before task 2 starts.
                requestEntity.setFriendid(friendid);
                responseEntity = relayWebApi.rollcall(requestEntity);
            }
            taskState = super.runTask(taskId);
        }
        return taskState;
    }

    /**
     * Both task branches share the same failure handling: code 2 shows a dialog from the response
     * data, 998 triggers reLogin, and any other code leaves the screen unchanged.
     */
    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                List<PersonEntity> listFriend = responseEntity.getArrayData(PersonEntity.class);
                adapter.updateALLData(listFriend);
            } else {
                if (responseEntity.getReturnCode() == 2) {
                    showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    reLogin();
                }
            }
        } else if (taskId == 2) {
            if (responseEntity.getSuccess()) {
                // Closing the screen is the only feedback this screen gives for a successful
                // rollcall.
                finish();
            } else {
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
            case R.id.settlement:
                // Only the first entry of the adapter's list becomes the friend; with friends [A,
                // B] the rollcall names A. An empty list shows a toast instead of starting task 2.
                if (adapter.listValue.size() > 0) {
                    friendid = adapter.listValue.get(0).getId();
                    startTask(2, R.string.loading);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "亲,要指定好友哦！");
                }
                break;
        }
    }

}
