/*
 * Shows the discovery tab: five rows that each open a different activity, and a badge with the
 * current user's friend count. onCreate opens the DBHelper and takes the logged-in user from the
 * application. onResume uses both to read that user's stored push-message counts. One listener
 * class dispatches every row tap by view id.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.ExchangeShopActivity;
import com.cydatix.hzty.activity.FriendActivity;
import com.cydatix.hzty.activity.SearchCoachNewActivity;
import com.cydatix.hzty.activity.SurroundingPersonActivity;
import com.cydatix.hzty.activity.TogetherSportActivity;
import com.cydatix.hzty.db.DBHelper;
import com.cydatix.hzty.entity.JPushNewMessageEntity;
import com.cydatix.hzty.entity.response.PersonEntity;

public class FoundNewFragment extends BaseFragments {

    private LinearLayout togetherll, friendll, nearbyll, exchangeShopll, coachll;

    /**
     * Created in onCreate and used on every resume to read stored push counts.
     */
    private DBHelper dbHelper;

    /**
     * The current user; their id selects the stored count record.
     */
    private PersonEntity personEntity;

    private TextView friendCounttv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set before any onResume, which depends on them.
        dbHelper = new DBHelper(getActivity());
        personEntity = getMyApplication().getUserView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_found_new, container,
                false);

        togetherll = (LinearLayout) view
                .findViewById(R.id.ll_user_tab_found_together);
        friendll = (LinearLayout) view
                .findViewById(R.id.ll_user_tab_found_friend);
        nearbyll = (LinearLayout) view.findViewById(R.id.ll_user_tab_nearby);
        exchangeShopll = (LinearLayout) view
                .findViewById(R.id.ll_user_tab_exchangeshop);
        coachll = (LinearLayout) view.findViewById(R.id.ll_user_tab_coach);
        friendCounttv = (TextView) view
                .findViewById(R.id.tv_tab_found_friend_count);
        // Each row gets its own listener instance, but all of them share the same id switch.
        togetherll.setOnClickListener(new ButtonClickListener());
        friendll.setOnClickListener(new ButtonClickListener());
        nearbyll.setOnClickListener(new ButtonClickListener());
        exchangeShopll.setOnClickListener(new ButtonClickListener());
        coachll.setOnClickListener(new ButtonClickListener());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are re-read on every resume so the badge follows changes made while other
        // screens were open.
        JPushNewMessageEntity jPushNewMessageEntity = dbHelper
                .getJPushNewMessageEntityByDB(personEntity.getId());
        // With no stored record, the badge keeps whatever visibility it already had.
        if(jPushNewMessageEntity != null){
            int friendCount = jPushNewMessageEntity.getFriendCount();
            // A count of zero or less hides the badge, and a positive count shows the number.
            if(friendCount > 0){
                friendCounttv.setVisibility(View.VISIBLE);
                friendCounttv.setText(""+ friendCount);
            }else{
                friendCounttv.setVisibility(View.GONE);
            }
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A view id not listed in the switch does nothing.
            switch (v.getId()) {
                case R.id.ll_user_tab_found_together:// 一起运动
                    Intent togetherIntent = new Intent(getActivity(),
                            TogetherSportActivity.class);
                    startActivity(togetherIntent);
                    break;
                case R.id.ll_user_tab_found_friend: // 好友
                    Intent friendIntent = new Intent(getActivity(),
                            FriendActivity.class);
                    startActivity(friendIntent);
                    break;
                case R.id.ll_user_tab_nearby:// 附近的人
                    Intent surroundIntent = new Intent();
                    surroundIntent.setClass(getActivity(),
                            SurroundingPersonActivity.class);
                    startActivity(surroundIntent);
                    break;
                case R.id.ll_user_tab_exchangeshop:// 积分兑换商城
                    Intent shopIntent = new Intent(getActivity(),
                            ExchangeShopActivity.class);
                    startActivity(shopIntent);
                    break;

                case R.id.ll_user_tab_coach:// 查找教练
                    Intent coachIntent = new Intent(getActivity(),
                            SearchCoachNewActivity.class);
                    startActivity(coachIntent);
                    break;
            }
        }
    }
}
