/*
 * Shows one month of a coach's course calendar as a grid, one fragment per page number, and lets
 * the coach mark future days. The page number from the arguments picks the month through
 * CalenderUtils. The host CoachSetCourseDateActivity holds the shared state: `map` links each page
 * number to the grid positions marked on that page, and `setDateList` holds "yyyy-MM-dd" strings
 * for days the coach tapped. onCreateView rebuilds the day cells, restores marks from `map`, then
 * starts task 0. That task fetches the month's courses in runTask and marks their days in
 * notifyTaskCompleted.
 */
package com.cydatix.hzty.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.CoachSetCourseDateActivity;
import com.cydatix.hzty.entity.CalenderItemEntity;
import com.cydatix.hzty.entity.request.CoachCourseListEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.CalenderUtils;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCourseTwoPointOneWebApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*******
 * 日历页面
 */
public class CalenderFragemet extends BaseFragments {

    /**
     * Day cells in grid order; `map` stores indexes into this list, so its order must stay as
     * getMonthCalenderEntity builds it. Cells with day 0 are blank fillers.
     */
    private List<CalenderItemEntity> calenderItemEntities;

    /**
     * Key into the activity's `map`, and the value that getCanlenderByPageNo turns into a month.
     */
    private int pageno; // 当前日历的页码


    private static final String tag = "calenderFragementPageNum";

    private int curYear;

    /**
     * Zero-based like Calendar.MONTH; runTask adds one when it builds the request month.
     */
    private int curMonth;

    private CalenderAdapter adapter;

    /**
     * Marked positions for this page, taken from the activity when the view is created.
     */
    private List<Integer> selectPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments exist only when the fragment was made through createCalenderFragment.
        pageno = getArguments().getInt(tag);
    }

    /**
     * The page number goes into the arguments bundle so it is still there when the framework
     * recreates the fragment.
     */
    public static CalenderFragemet createCalenderFragment(int pageNum) {

        Bundle bundle = new Bundle();
        bundle.putInt(tag, pageNum);
        CalenderFragemet calenderFragemet = new CalenderFragemet();
        calenderFragemet.setArguments(bundle);
        return calenderFragemet;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calender, null);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_coach_set_date);
        GridView gridView = (GridView) view.findViewById(R.id.gv_coach);
        Calendar calendar = CalenderUtils.getCanlenderByPageNo(pageno);
        Log.i("calender121",calendar.get(Calendar.YEAR)+" - "+calendar.get(Calendar.MONTH));
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        // The cells are rebuilt each time the view is created, so marks must come back from the
        // activity's `map`.
        calenderItemEntities = CalenderUtils.getMonthCalenderEntity(calendar);


        /********
         *  日历情况 设置颜色 背景
         */
        CoachSetCourseDateActivity activity = ((CoachSetCourseDateActivity) getActivity());
        // The cast assumes the host is always CoachSetCourseDateActivity.
        selectPosition = activity.map.get(pageno);

        if(selectPosition != null && selectPosition.size()>0){
            for (Integer i : selectPosition) {

                // Each stored position indexes calenderItemEntities directly, so a position past
                // the list size would throw.
                calenderItemEntities.get(i).setDidSetCourse(true);
            }
        }


        adapter = new CalenderAdapter();
        gridView.setAdapter(adapter);
        // The task starts after the adapter is set because its completion calls
        // notifyDataSetChanged on that adapter.
        startTask(0);
        return view;
    }


    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {

        CoachCourseTwoPointOneWebApi coachCourseTwoPointOneWebApi = new CoachCourseTwoPointOneWebApi();

        switch (taskId) {
            case 0:

                //当前月份所有课程
                CoachCourseListEntity coachCourseListEntity = new CoachCourseListEntity(getActivity());
                coachCourseListEntity.setCoachId(getMyApplication().getUserView().getCoachID());
                // Calendar.MONTH 从 0 开始
                coachCourseListEntity.setSetTime(curYear + "-" + String.format("%02d", curMonth + 1));

                resp = coachCourseTwoPointOneWebApi.getMonthCourseList(coachCourseListEntity);

                break;

            default:
                break;
        }

        // The response from the web call goes through the superclass, and that result is what
        // notifyTaskCompleted later receives.
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int id, ResponseEntity resp) {
        super.notifyTaskCompleted(id, resp);
        switch (id) {
            case 0:
                if (resp != null) {
                    if (resp.getSuccess() == true) {
                        // 本月已有课程的日子：和点选的日子一样标为选中，并记入本页的 map
                        CoachSetCourseDateActivity activity = (CoachSetCourseDateActivity) getActivity();
                        // The task can finish after the fragment has left its activity, in which
                        // case getActivity returns null.
                        if (activity == null) {
                            break;
                        }
                        if (activity.map.get(pageno) == null) {
                            activity.map.put(pageno, new ArrayList<Integer>());
                        }
                        for (Object course : JSON.parseArray(resp.getData())) {
                            // setTime is read as "yyyy-MM-dd…", so characters 8 to 10 hold the
                            // day; a value with "-07" at index 7 gives day 7. A shorter string
                            // throws.
                            int day = Integer.parseInt(((JSONObject) course).getString("setTime").substring(8, 10));
                            for (int i = 0; i < calenderItemEntities.size(); i++) {
                                // Already marked cells are skipped so a position is never added
                                // twice. Filler cells have day 0 and never match. These days go
                                // only into `map` and not into setDateList.
                                if (calenderItemEntities.get(i).getDay() == day && !calenderItemEntities.get(i).isDidSetCourse()) {
                                    calenderItemEntities.get(i).setDidSetCourse(true);
                                    activity.map.get(pageno).add(i);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;

        }
    }

    private class CalenderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return calenderItemEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // New cells are inflated only when no recycled view is given; the holder is stored in
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.list_item_calender, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_list_item_calender);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (calenderItemEntities.get(position).getDay() != 0) {

                holder.textView.setText(""
                        + calenderItemEntities.get(position).getDay());

                // Non-workdays get the accent color, and workdays are black.
                if (!calenderItemEntities.get(position).isWorkDay()) {
                    holder.textView.setTextColor(Color
                            .parseColor("#4bb4af"));
                } else {
                    holder.textView.setTextColor(Color
                            .parseColor("#000000"));
                }
                if (calenderItemEntities.get(position).isDidSetCourse()) {
                    holder.textView
                            .setBackgroundResource(R.drawable.tv_bg_coach_setdate_checked);
                } else {
                    // The background is cleared explicitly because a recycled view may still carry
                    // the checked drawable.
                    holder.textView.setBackground(null);
                }

                /*******
                 * 注册 item 点击事件
                 */
                holder.textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cell is looked up at click time from the captured position.
                        CalenderItemEntity calenderItemEntity = calenderItemEntities.get(position);

                        int year = calenderItemEntity.getYear();
                        int month = calenderItemEntity.getMonth();
                        int day = calenderItemEntity.getDay();
                        Calendar curcalendar = Calendar.getInstance();
                        Calendar calendar = Calendar.getInstance();
                        // set() changes only the date, so both calendars keep the current time of
                        // day, and the comparison is down to the millisecond.
                        calendar.set(year, month, day);
                        // Only dates that compare after the current moment can be toggled.
                        if (calendar.after(curcalendar)) {


                            // An unmarked cell adds its date string and position. A marked one
                            // removes both; removal uses an Integer object, so List.remove(Object)
                            // drops that value rather than the element at that index.
                            if(!calenderItemEntity.isDidSetCourse()){
                                ((CoachSetCourseDateActivity) getActivity()).setDateList.add(calenderItemEntity.getYear()+"-"+String.format("%02d",(calenderItemEntity.getMonth()+1))+"-"+String.format("%02d",(calenderItemEntity.getDay())));

                                if( ((CoachSetCourseDateActivity) getActivity()).map.get(pageno)  == null ) {
                                    List<Integer> list = new ArrayList<Integer>();
                                    ((CoachSetCourseDateActivity) getActivity()).map.put(pageno, list);
                                }

                                ((CoachSetCourseDateActivity) getActivity()).map.get(pageno).add(position);

                            }else{
                                ((CoachSetCourseDateActivity) getActivity()).setDateList.remove(calenderItemEntity.getYear()+"-"+String.format("%02d",(calenderItemEntity.getMonth()+1))+"-"+String.format("%02d",(calenderItemEntity.getDay())));
                                ((CoachSetCourseDateActivity) getActivity()).map.get(pageno).remove(new Integer(position));
                            }


                            // The flag is flipped last because the branch above reads its old
                            // value.
                            calenderItemEntity.setDidSetCourse(!calenderItemEntity.isDidSetCourse());

                        } else {
                            ToastUtil.showToast(getActivity(), "不能设置课程!");
                        }

                        // The whole grid redraws, and this also happens after the toast.
                        CalenderAdapter.this.notifyDataSetChanged();
                    }
                });
            }else {

                holder.textView.setText("");
                holder.textView.setBackground(null);
                // The listener is cleared so a recycled filler cell does not keep an earlier day's
                // click handler.
                holder.textView.setOnClickListener(null);
            }


            return convertView;
        }

        /**
         * Caches the day label so getView avoids findViewById on recycled cells.
         */
        private class ViewHolder {
            private TextView textView;
        }
    }

}
