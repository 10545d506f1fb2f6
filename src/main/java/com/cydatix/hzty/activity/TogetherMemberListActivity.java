/*
 * Shows the sign-up member list for one together activity. onCreate sets up the title bar and
 * starts task 1. runTask fetches the members for the ID passed in the "memberList" extra, and
 * notifyTaskCompleted binds a successful result to the pull-to-refresh list through the inner
 * adapter. The adapter fills each row with the nickname, the account (shown only when it is all
 * digits) and a head image taken from the server or a default chosen by sex. The response sits in
 * a field between runTask and notifyTaskCompleted, so completion handling relies on the fetch
 * having run first.
 */
package com.cydatix.hzty.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.request.CommonIDRequestEntity;
import com.cydatix.hzty.entity.response.PerInvtRelationEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.DpUtil;
import com.cydatix.hzty.util.FileManager;
import com.cydatix.hzty.util.SystemManager;
import com.cydatix.hzty.webapi.ActivityTogetherWebAPi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @desc ----   结伴活动成员列表
 */
public class TogetherMemberListActivity extends BaseActivity {
    private PullToRefreshListView listView1;
    /**
     * Written by runTask and read in notifyTaskCompleted; it stays null until the first fetch has
     * run.
     */
    private ResponseEntity responseEntity;
    private List<PerInvtRelationEntity> list;
    private TogetherFriendRankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_together_list);
        getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getTitleActionBar().setAppTopTitle("报名信息");
        listView1 = (PullToRefreshListView) findViewById(R.id.listView1);
        // Task 1 is the only task this screen starts; notifyTaskCompleted ignores any other
        // number.
        startTask(1, R.string.loading);
    }

    @Override
    protected int runTask(int task) {
        ActivityTogetherWebAPi together = new ActivityTogetherWebAPi();
        // The ID comes from the "memberList" long extra; if the caller leaves it out, 0 is sent.
        responseEntity = together.getActivityMemberList(new CommonIDRequestEntity(TogetherMemberListActivity.this, getIntent().getLongExtra("memberList", 0)));
        return super.runTask(task);
    }

    @Override
    protected void notifyTaskCompleted(int task) {
        super.notifyTaskCompleted(task);
        if (task == 1) {
            // Return code 2 shows a forced dialog built from the response data, and 998 sends the
            // user to log in again; any other failure leaves the list empty and shows no message.
            if (responseEntity.getSuccess()) {
                list = responseEntity.getArrayData(PerInvtRelationEntity.class);
                // A new adapter is built on each successful load, so it replaces any adapter set
                // on the list view earlier.
                adapter = new TogetherFriendRankListAdapter(getApplicationContext(), list, listView1.getRefreshableView());
                adapter.updateALLData(list);
                listView1.getRefreshableView().setAdapter(adapter);
            } else if (responseEntity.getReturnCode() == 2) {
                showDialogsForCompel(responseEntity.getData());
            } else if (responseEntity.getReturnCode() == 998) {
                reLogin();
            }
        }
    }

    //判断数字
    public static boolean isNumeric(String str) {
        // Walks from the last character back to the first and returns false at the first
        // non-digit. For "138" all three checks pass and i drops to -1, giving true; for "13a" the
        // first check fails, giving false. An empty string returns true at once, and a null string
        // throws on length().
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        }
        while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * Binds PerInvtRelationEntity items into list_item_together_member rows, reading every field
     * from the item's person entity.
     */
    public class TogetherFriendRankListAdapter extends AbsBaseAdapter<PerInvtRelationEntity> {

        protected TogetherFriendRankListAdapter(Context context, List<PerInvtRelationEntity> list, AbsListView absListView) {
            super(context, list, R.layout.list_item_together_member, absListView);
        }

        @Override
        protected View newView(View convertView, PerInvtRelationEntity t, int position) {
            // The holder is looked up from the row's tag; when none is found, the three views are
            // located and sized from the screen width.
            ViewHolder viewHodler = (ViewHolder) convertView.getTag();
            if (viewHodler == null) {
                viewHodler = new ViewHolder();
                viewHodler.user_name = (TextView) convertView.findViewById(R.id.user_name);
                viewHodler.phone_num = (TextView) convertView.findViewById(R.id.user_phone);
                viewHodler.user_head = (ImageView) convertView.findViewById(R.id.user_head);
                //动态设置
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(SystemManager.getInstance(getApplicationContext()).getScreenWidth() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(SystemManager.getInstance(getApplicationContext()).getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHodler.user_name.setLayoutParams(linearLayoutParams);
                viewHodler.phone_num.setLayoutParams(linearLayoutParams2);
                viewHodler.user_head.setLayoutParams(linearLayoutParams);
            }
            //修改电话号码显示
            if (isNumeric(t.getPersonEntity().getAccount() + "")) {
                viewHodler.phone_num.setText(t.getPersonEntity().getAccount() + "");
            } else {
                viewHodler.phone_num.setText("");
            }
            viewHodler.user_name.setText(t.getPersonEntity().getNickname());
            //设置图片
            mImageFetcher = new ImageFetcher(getApplicationContext(), null);
            // On every bind this replaces the quarter-width head size set above with a fixed 50dp
            // square, and FIT_XY stretches the image to fill it.
            LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(DpUtil.dip2px(getApplicationContext(), 50), DpUtil.dip2px(getApplicationContext(), 50));
            viewHodler.user_head.setLayoutParams(linearLayoutParams3);
            viewHodler.user_head.setScaleType(ImageView.ScaleType.FIT_XY);
            // A server image is loaded only when a head image with a non-empty original URL
            // exists; the full URL is the app server path followed by that relative URL.
            if (t.getPersonEntity().getHeadimg() != null && !TextUtils.isEmpty(t.getPersonEntity().getHeadimg().getOrgUrl())) {
                String url = FileManager.getAppServerPath() + t.getPersonEntity().getHeadimg().getOrgUrl();
                ImageLoader.getInstance().displayImage(url, viewHodler.user_head);
            } else {
                // Sex 1 gets the boy default; every other value, 0 included, gets the girl
                // default.
                if (t.getPersonEntity().getSex() == 1) {
                    viewHodler.user_head.setImageResource(R.drawable.icon_default_head_boy);
                } else {
                    viewHodler.user_head.setImageResource(R.drawable.icon_default_head_girl);
                }
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView user_head;
            private TextView user_name;
            private TextView phone_num;
        }
    }
}
