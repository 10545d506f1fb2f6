/*
 * Shows a message-reminder screen with two tabs above a pull-to-refresh list, each tab owning its
 * own MessageReminderAdapter. Tapping a tab swaps the tab backgrounds and text colours and
 * attaches that tab's adapter to the list's inner ListView. The second tab also starts task 2 when
 * its adapter is empty. The task hooks only forward to BaseActivity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MessageReminderAdapter;

public class MessageReminderActivity extends BaseActivity implements
        View.OnClickListener {
    private PullToRefreshListView listView;
    private TextView relay_new_tv;
    private TextView relay_end_tv;
    private LinearLayout relay_layout_new_begin;
    private LinearLayout relay_layout_end;
    /**
     * One adapter per tab, both built with null data. Neither is attached to the list until a tab
     * is tapped, so the list starts with no adapter.
     */
    private MessageReminderAdapter messageReminderAdapter;
    private MessageReminderAdapter messageReminderAdapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
                R.drawable.title_btn_selector, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        this.getTitleActionBar().setAppTopTitle("消息提醒");
        listView = (PullToRefreshListView) findViewById(R.id.listView1);
        relay_new_tv = (TextView) findViewById(R.id.relay_new_tv);
        relay_end_tv = (TextView) findViewById(R.id.relay_end_tv);

        relay_layout_new_begin = (LinearLayout) findViewById(R.id.relay_layout_new_begin);
        relay_layout_end = (LinearLayout) findViewById(R.id.relay_layout_end);
        relay_layout_new_begin.setOnClickListener(this);
        relay_layout_end.setOnClickListener(this);
        messageReminderAdapter = new MessageReminderAdapter(
                getApplicationContext(), null);
        messageReminderAdapter1 = new MessageReminderAdapter(
                getApplicationContext(), null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay_layout_new_begin:
                // First tab selected: its background and white text mark it active, while the
                // other tab gets its inactive drawable and the tab_2 colour.
                relay_layout_new_begin
                        .setBackgroundResource(R.drawable.icon_yddtp);
                relay_layout_end.setBackgroundResource(R.drawable.icon_ydzs);
                relay_new_tv.setTextColor(getResources().getColor(R.color.white));
                relay_end_tv.setTextColor(getResources().getColor(R.color.tab_2));
                listView.getRefreshableView().setAdapter(messageReminderAdapter);


                break;
            case R.id.relay_layout_end:
                relay_layout_new_begin
                        .setBackgroundResource(R.drawable.icon_yddt);
                relay_layout_end.setBackgroundResource(R.drawable.icon_ydzsp);
                relay_new_tv.setTextColor(getResources().getColor(R.color.tab_2));
                relay_end_tv.setTextColor(getResources().getColor(R.color.white));
                listView.getRefreshableView().setAdapter(messageReminderAdapter1);
                // Loading runs only while the second adapter is empty, so returning to a filled
                // tab does not request again. Task 2 goes straight to the base class's runTask,
                // since this class adds no branch for it.
                if (messageReminderAdapter1.getCount() == 0) {
                    startTask(2);
                }
                break;
            default:
                break;
        }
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
