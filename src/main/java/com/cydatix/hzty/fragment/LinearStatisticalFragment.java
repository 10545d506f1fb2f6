/*
 * Shows one day's sport record as a chart. onCreate takes the chart type from the arguments and
 * the date from the host activity's intent. onCreateView sets the date heading and the unit label,
 * and caches screen metrics in Globe. onActivityCreated starts task 1. runTask(1) asks the web API
 * for that date's record list and keeps the response in responseEntity. notifyTaskCompleted(1)
 * reads that field, then either adds a LinearRecordView with the parsed list or handles the
 * failure code.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.util.Globe;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.LinearRecordView;
import com.cydatix.hzty.view.RecordScrollView;
import com.cydatix.hzty.webapi.SportRecordWebApi;

import java.util.ArrayList;
import java.util.List;

public class LinearStatisticalFragment extends BaseFragments {

    private RecordScrollView recordScrollView;
    private LinearLayout mLinearLayout;
    private int type;
    private ResponseEntity responseEntity;

    List<SportAstDayEntity> list = new ArrayList<>();
    private int[] point = {21, 12, 32, 43, 54, 54, 2, 1, 3, 4, 55, 65, 21, 23, 32, 21, 12, 32, 43, 54, 54, 2, 1, 3, 4, 55, 65, 21, 23, 32, 56};

    /**
     * Stores the chart type under "statistics", which onCreate reads back. Type 1 labels the unit
     * as kilometres, 2 as hours and 3 as kilocalories; any other value leaves the label's layout
     * text.
     */
    public static LinearStatisticalFragment newInstance(int str) {
        LinearStatisticalFragment fragment = new LinearStatisticalFragment();
        Bundle args = new Bundle();
        args.putInt("statistics", str);
        fragment.setArguments(args);
        return fragment;
    }

    public LinearStatisticalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("statistics");
        // The date comes from the host activity's intent, not from the arguments. It feeds both
        // the heading in onCreateView and the request time in runTask, and onCreate runs before
        // either.
        nowDate = getActivity().getIntent().getStringExtra("statistics_nowdate");
    }

    private TextView date_tv;
    private TextView until_tv;
    private String nowDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_record_layout, null);

        date_tv = (TextView) view.findViewById(R.id.date_tv);
        until_tv = (TextView) view.findViewById(R.id.unti_tv);
        date_tv.setText(TimeUtils.formattingYearMother(nowDate));

        if (type == 1) {
            until_tv.setText("单位:公里");
        } else if (type == 2) {
            until_tv.setText("单位:小时");
        } else if (type == 3) {
            until_tv.setText("单位:千卡路里");
        }

        // Zero means the density has not been cached yet, so it is read from the resources only
        // once and shared through Globe.
        if (Globe.density==0){
            Globe.density = getResources().getDisplayMetrics().density;//获取屏幕的密度
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Unlike the density, the screen size in Globe is overwritten every time the view is
        // created.
        Globe.fullScreenHeight = dm.heightPixels;
        Globe.fullScreenWidth = dm.widthPixels;

        mLinearLayout = (LinearLayout) view.findViewById(R.id.scrollview_linearlayout);
        recordScrollView = (RecordScrollView) view.findViewById(R.id.scrollview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load waits until the activity exists; the result is handled in notifyTaskCompleted
        // with the same ID.
        startTask(1);
    }

    @Override
    protected int runTask(int taskID) {
        // Task 1 always reports 1; any other ID is passed to the base class, and its result is
        // returned.
        int taskRes = 1;
        if (taskID == 1) {
            SportRecordWebApi recordWebApi = new SportRecordWebApi();
            SportRecordRequestEntity request = new SportRecordRequestEntity(getActivity());
            // The date string is turned into the request's time value by TimeUtils.toTimes.
            request.setTime(TimeUtils.toTimes(nowDate));
            responseEntity = recordWebApi.getSportRecordList(request);
        }else {
            taskRes = super.runTask(taskID);
        }
        return taskRes;
    }

    @Override
    protected void notifyTaskCompleted(int taskID) {
        super.notifyTaskCompleted(taskID);
        if (taskID == 1) {
            // Each successful completion replaces list and adds a new chart to the layout, so a
            // second completion adds a second chart rather than replacing the first.
            if (responseEntity.getSuccess()) {
                list = responseEntity.getArrayData(SportAstDayEntity.class);
                TextView danweitv = new TextView(getActivity());
                danweitv.setText("单位：公里");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // The margins are raw pixels: 10 left and right, 20 top and bottom.
                lp.setMargins(10, 20, 10, 20);
                LinearRecordView chartView = new LinearRecordView(getActivity());
                chartView.setType(type);
                chartView.setmItem(list);
                mLinearLayout.addView(chartView, lp);
            } else {
                // Return code 2 shows the response data in a forced dialog and 998 asks the host
                // to log in again; any other failure code is ignored.
                if (responseEntity.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    ((BaseActivity) getActivity()).reLogin();
                }
            }
        }
    }

}
