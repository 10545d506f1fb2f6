/*
 * Fetches per-day sport records for a date the host activity passes in and keeps each record as a
 * day entry with a weekday. It draws the entries seven at a time in a StripRecordView. runTask(1)
 * fills listAstDay from the reply, notifyTaskCompleted(1) shows the first week, and getDate then
 * moves between weeks and redraws. The type argument, set through newInstance, picks the unit
 * label and is passed to the record view. The page and PageCount fields are shared by
 * notifyTaskCompleted and getDate, with page as the zero-based week index.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.request.SportRecordRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportAstDayEntity;
import com.cydatix.hzty.util.Globe;
import com.cydatix.hzty.util.TimeUtils;
import com.cydatix.hzty.view.StripRecordView;
import com.cydatix.hzty.webapi.SportRecordWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃度轨迹统计Fragments
 */
public class StripStatisticsFragment extends BaseFragments {

    /**
     * 日期
     */
    private TextView date_tv;
    /**
     * 单位
     */
    private TextView until_tv;

    int[] ab = new int[]{26, 56, 21, 23, 14, 14, 78};
    /**
     * 接受日期字符串
     */
    private String nowDate;


    private ResponseEntity responseEntity;
    /**
     * One page is one week of seven daily entries.
     */
    private static final int APP_PAGE_SIZE = 7;
    LinearLayout.LayoutParams lp;
    private StripRecordView recordView;

    private LinearLayout mLinearLayout;

    /**
     * Zero-based index of the week on screen; the label shows it plus one.
     */
    public int getPage() {
        return page;
    }

    private int page;

    /**
     * Number of seven-day pages, recomputed from listAstDay in notifyTaskCompleted and getDate.
     */
    public int getPageCount() {
        return PageCount;
    }

    private int PageCount;

    /**
     * 1 means distance in kilometres, 2 duration in hours and 3 calories; any other value leaves
     * the unit label as the layout defines it.
     */
    private int type;

    /**
     * Stores type under the "statistics" argument key, which onCreate reads back. A fragment
     * created another way has null arguments, and onCreate then fails.
     */
    public static StripStatisticsFragment newInstance(int type) {

        StripStatisticsFragment fragment = new StripStatisticsFragment();

        Bundle args = new Bundle();

        args.putInt("statistics", type);
        fragment.setArguments(args);
        return fragment;
    }

    /*
    * 星期
     */
    String[] week = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * The current week's slice handed to the record view.
     */
    List<SportAstDayEntity> list = new ArrayList<SportAstDayEntity>();
    /**
     * All day entries from the last reply, in reply order.
     */
    List<SportAstDayEntity> listAstDay = new ArrayList<SportAstDayEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The date comes from the host activity's intent, so every fragment in that activity uses
        // the same date.
        nowDate = getActivity().getIntent().getStringExtra("statistics_nowdate");
        type = getArguments().getInt("statistics");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strip_layout, null);
        date_tv = (TextView) view.findViewById(R.id.date_tv);
        until_tv = (TextView) view.findViewById(R.id.unti_tv);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.scrollview_linearlayout);
        if (type == 1) {
            until_tv.setText("单位:公里");
        } else if (type == 2) {
            until_tv.setText("单位:小时");
        } else if (type == 3) {
            until_tv.setText("单位:千卡路里");
        }
        // Density is read only while Globe still holds 0; the screen width and height in Globe are
        // overwritten each time the view is created.
        if (Globe.density == 0)
            Globe.density = getResources().getDisplayMetrics().density;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Globe.fullScreenHeight = dm.heightPixels;
        Globe.fullScreenWidth = dm.widthPixels;
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTask(1);

    }


    @Override
    protected int runTask(int taskId) {

        int result = 1;
        if (taskId == 1) {
            SportRecordWebApi sPBWA = new SportRecordWebApi();
            SportRecordRequestEntity requestEntity = new SportRecordRequestEntity(getActivity());
            // The request carries the date converted by TimeUtils.toTimes.
            requestEntity.setTime(TimeUtils.toTimes(nowDate));
            responseEntity = sPBWA.getSportRecordList(requestEntity);
            // Cleared before the success check, so a failed request leaves no entries and
            // PageCount becomes 0.
            listAstDay.clear();
            if (responseEntity.getSuccess()) {
                List<SportAstDayEntity> tempList = responseEntity.getArrayData(SportAstDayEntity.class);
                for (int i = 0; i < tempList.size(); i++) {
                    // Only distance, duration, calories and the weekday derived from each date are
                    // copied into new entities.
                    SportAstDayEntity mSportAstDayEntity = new SportAstDayEntity();
                    mSportAstDayEntity.setDistance(tempList.get(i).getDistance());
                    mSportAstDayEntity.setDurationTime(tempList.get(i).getDurationTime());
                    mSportAstDayEntity.setConsumptionKaluri(tempList.get(i).getConsumptionKaluri());
                    mSportAstDayEntity.setWeek(TimeUtils.getToWeek(tempList.get(i).getDate()));
                    listAstDay.add(mSportAstDayEntity);
                    Log.i("staticti", mSportAstDayEntity.toString());
                }

            }

        } else {
            result = super.runTask(taskId);
        }
        return result;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            // page + 1 makes the first week read as week 1.
            date_tv.setText(TimeUtils.formattingYearMother(nowDate) + "第 " + (page + 1) + " 周");

            // The division is in floating point before ceil, so 14 entries give 2 and 10 entries give 2.
            PageCount = (int) Math.ceil(listAstDay.size() / (double) APP_PAGE_SIZE);
            // A page covers indices page*7 through page*7+6: page 1 with 10 entries takes indices
            // 7, 8 and 9.
            int startPosition = page * APP_PAGE_SIZE;
            int endPositon = startPosition + APP_PAGE_SIZE;
            list.clear();
            for (int i = startPosition; i < listAstDay.size(); i++) {
                if (i < endPositon) {
                    list.add(listAstDay.get(i));
                } else {
                    break;
                }
            }
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recordView = new StripRecordView(getActivity());
            TextView mTextView = new TextView(getActivity());
            mTextView.setText("单位：公里");
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // setMargins takes pixels: 10 on the left and right, 20 on the top and bottom.
            lp.setMargins(10, 20, 10, 20);
            recordView.setType(type);
            recordView.setmItem(list);
            // A new record view for this slice is added to the container.
            mLinearLayout.addView(recordView, lp);

        }

    }

    /**
     * 获取日期
     *
     * @param action
     */
    public void getDate(int action) {
        //计算出有几周
        PageCount = (int) Math.ceil(listAstDay.size() / (double) APP_PAGE_SIZE);
        // Action 1 moves forward but stops at the last page: with PageCount 2 and page 1, page
        // stays 1. Any other action moves back and stops at 0.
        if (action == 1) {
            if (page < PageCount - 1) page++;
        } else {
            page--;
            if (page <= 0) {
                page = 0;
            }

        }
        if (PageCount >= page) {
            date_tv.setText(TimeUtils.formattingYearMother(nowDate) + "第 " + (page + 1) + " 周");
            list.clear();
            // The old record view is removed before the new week's view is added.
            mLinearLayout.removeAllViews();
            int startPosition = page * APP_PAGE_SIZE;
            int endPositon = startPosition + APP_PAGE_SIZE;
            // Same slicing as in notifyTaskCompleted, now for the updated page.
            for (int i = startPosition; i < listAstDay.size(); i++) {
                if (i < endPositon) {
                    list.add(listAstDay.get(i));
                } else {
                    break;
                }
            }
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recordView = new StripRecordView(getActivity());
            TextView mTextView = new TextView(getActivity());
            mTextView.setText("单位：公里");
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.setMargins(10, 20, 10, 20);
            recordView.setType(type);
            recordView.setmItem(list);
            mLinearLayout.addView(recordView, lp);

        }


    }
}
