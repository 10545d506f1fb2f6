/*
 * Shows a pager of month calendars for a coach to pick course dates and returns the picked dates
 * to the calling screen. The pager has 1000 pages, and page i asks CalenderFragemet for month
 * offset i - 500, so the starting page 500 is offset 0. Each page change, and each tap on the
 * previous or next button, updates the title with that page's year and month. The static map and
 * setDateList are public and shared with other classes. On confirm, setDateList is returned as a
 * String[] under "CoachSetDateList" with result code 100. Cancel clears the map and finishes
 * without setting a result.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.CalenderFragemet;
import com.cydatix.hzty.util.CalenderUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练设置授课时间
 *
 */
public class CoachSetCourseDateActivity extends BaseActivity {
    private ImageButton privouesBtn;
    private ImageButton nextBtn;
    private Button comBtn;
    private Button canBtn;
    private TextView datetv;
    private ViewPager viewPager;
    /**
     * Static, so it outlives this activity. It is cleared on create, on confirm and on cancel, so
     * each visit starts with no selections.
     */
    public static Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
    /**
     * Replaced by a new empty list in every onCreate. Its contents on confirm are the result
     * handed back to the caller.
     */
    public static List<String> setDateList;//记录设置日期的数组
    private int halfPage;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coachsetcorsedate);
        viewPager = (ViewPager) findViewById(R.id.vp_coach_set_corse);
        datetv = (TextView) findViewById(R.id.tv_coach_set_date_title_date);
        privouesBtn = (ImageButton) findViewById(R.id.btn_set_date_pre);
        nextBtn = (ImageButton) findViewById(R.id.btn_set_date_next);
        comBtn = (Button) findViewById(R.id.btn_coach_setDate_com);
        canBtn = (Button) findViewById(R.id.btn_coach_setDate_can);
        setDateList = new ArrayList<String>();
        map.clear();
        // Midpoint of the page range. Page index minus this value gives the month offset, so the
        // range is offsets -500 to 499.
        halfPage = 500;
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Opens on offset 0, which matches the title set just below from page number 0.
        viewPager.setCurrentItem(halfPage);
        Calendar calendar = CalenderUtils.getCanlenderByPageNo(0);
        // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 0 shows as "1月".
        datetv.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年").append((calendar.get(Calendar.MONTH) + 1)).append("月").toString());
        privouesBtn.setOnClickListener(new ButtonClickListener());
        nextBtn.setOnClickListener(new ButtonClickListener());
        comBtn.setOnClickListener(new ButtonClickListener());
        canBtn.setOnClickListener(new ButtonClickListener());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same page-to-offset mapping as the adapter. For example, position 501 gives
                // offset +1 and position 499 gives offset -1.
                Calendar calendar = CalenderUtils.getCanlenderByPageNo(position - halfPage);
                datetv.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("年").append((calendar.get(Calendar.MONTH) + 1)).append("月").toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return CalenderFragemet.createCalenderFragment(i - halfPage);
        }

        @Override
        public int getCount() {
            // 1000 pages, 500 on each side of the starting page.
            return halfPage * 2;
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_set_date_pre:
                    // Moves one month back with animation. The title follows through
                    // onPageSelected, not here.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                    break;
                case R.id.btn_set_date_next:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    break;
                case R.id.btn_coach_setDate_com:
                    for (String s : setDateList) {
                        Log.i("setDate",s);
                    }
                    Intent intent = new Intent(CoachSetCourseDateActivity.this, CoachCourseSettingNew2Activity.class);
                    // The array is sized to the list, so toArray fills it and returns it without
                    // allocating a new one.
                    String[] array = new String[setDateList.size()];
                    intent.putExtra("CoachSetDateList", setDateList.toArray(array));
                    // Callers must check for result code 100 to read the "CoachSetDateList" extra.
                    setResult(100, intent);
                    finish();
                    // finish() does not stop this method, so the map is still cleared after
                    // finishing.
                    map.clear();
                    break;
                case R.id.btn_coach_setDate_can:
                    map.clear();
                    finish();
                    break;
            }
        }
    }

}
