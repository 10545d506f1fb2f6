/*
 * Shows a message screen with a back button that finishes it and the title 消息. Its ListView gets a
 * MessageListAdapter built with null data, and both task hooks only forward to BaseActivity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MessageListAdapter;

public class MessageListActivity extends BaseActivity {
    private ListView mListView;
    private MessageListAdapter messageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.getTitleActionBar().setAppTopTitle("消息");
        mListView = (ListView)findViewById(R.id.listView);
        // The adapter starts with a null data argument; nothing in this class fills it later.
        messageAdapter = new MessageListAdapter(getApplicationContext(), null);
        mListView.setAdapter(messageAdapter);
    }
    @Override
    protected int runTask(int task) {

        return super.runTask(task);
    }

    @Override
    protected void notifyTaskCompleted(int task) {

        super.notifyTaskCompleted(task);
    }
}
