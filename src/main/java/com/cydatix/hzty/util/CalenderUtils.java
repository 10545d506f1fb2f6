/*
 * Builds month-grid data for a calendar view. getCanlenderByPageNo turns a page offset into a
 * Calendar on day 1 of the month that many months from now. getMonthCalenderEntity expands such a
 * Calendar into one entry per cell, with leading blanks first. The helpers take 1-based months and
 * give weekdays as 0 for Sunday through 6 for Saturday.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.CalenderItemEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class CalenderUtils {
    public static final int halfPage = 500;
    private static int daysOfMonth = 0; // 某月的天数
    private static int dayOfWeek = 0; // 具体某一天是星期几
    public static Calendar getCanlenderByPageNo(int pageno) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first, so moving the 31st into a 30-day month cannot roll over into the
        // following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        if(pageno>0) {
            // Example: month index 10 and pageno 3 give 13, which adds one year and sets month
            // index 1.
            int addYear=(pageno+curMonth)/12;
            int toMonth=(pageno+curMonth)%12;
            calendar.set(Calendar.YEAR,curYear+addYear);
            calendar.set(Calendar.MONTH,toMonth);
        }else{
            // Example: month index 1 and pageno -2 give 12, which subtracts one year and sets
            // 11-0, that is December; pageno 0 keeps the current month.
            int addYear=(12-curMonth-pageno-1)/12;
            calendar.set(Calendar.YEAR,curYear-addYear);
            int toMonth=(12-curMonth-pageno-1)%12;
            calendar.set(Calendar.MONTH,11-toMonth);
        }
        return calendar;
    }

    private static int toYearNum(int pageno, int curYear, int curMonth) {
        int unsignPageno = Math.abs(pageno);
        // Example: pageno -5 with month index 9 gives 14/13 = 1.
        return (unsignPageno + curMonth)/13;
    }

    public static List<CalenderItemEntity> getMonthCalenderEntity(Calendar calendar) {
        // 只是为了获取当月第一天是星期几
        List<CalenderItemEntity> calenderItemEntities = new ArrayList<>();
        // The weekday of day 1 is the number of leading blank cells: a Wednesday gives 3, so a
        // 30-day month yields 33 entries.
        int fristDayWeek = getWeekdayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        boolean islepyear = isLeapYear(calendar.get(Calendar.YEAR));// 是否是闰年
        int days = getDaysOfMonth(islepyear, calendar.get(Calendar.MONTH) + 1); // 一个月的天数
        for (int i = 0; i < days + fristDayWeek; i++) {

            CalenderItemEntity calenderItemEntity = new CalenderItemEntity();
            if (fristDayWeek > i) {
                calenderItemEntity.setType(1);
            } else if (i < days + fristDayWeek) {
                calenderItemEntity.setType(0);
                calenderItemEntity.setDay(i + 1 - fristDayWeek);
            }
            // Blank cells pass day 0 or less, which the default lenient Calendar reads as days of
            // the previous month.
            int weekDay = getWeekDayOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, i + 1
                    - fristDayWeek);
            calenderItemEntity.setWorkDay((weekDay == 0 || weekDay == 6) ? false:true);
            calenderItemEntity.setYear(calendar.get(Calendar.YEAR));
            // Stores the 0-based Calendar month, unlike the 1-based month passed to the helpers.
            calenderItemEntity.setMonth(calendar.get(Calendar.MONTH));
            calenderItemEntities.add(calenderItemEntity);
        }
        return calenderItemEntities;
    }

    /**
     * 是否是闰年
     *
     * @return
     */
    public static boolean isLeapYear(int year) {
        // Example: 2000 and 2024 are leap years, 1900 is not.
        return year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;

    }

    /**
     * 求某月的天数
     *
     * @param isLeapyear
     * @param month
     * @return
     */
    public static int getDaysOfMonth(boolean isLeapyear, int month) {

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }

        }
        // A month outside 1 to 12 matches no case and returns the static field's last value, which
        // is 0 before any valid call.
        return daysOfMonth;
    }

    /**
     * 指定某年中的某月的第一天是星期几
     *
     * @param year
     * @param month
     * @return
     */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6, also kept in
        // a shared static field.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }
    /**
     * 指定某年中的某月的第几天是星期几
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int getWeekDayOfMonth(int year, int month,int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }



    @Test
    public void  testToYearNum(){
        Calendar calendar = Calendar.getInstance();
        getMonthCalenderEntity(calendar);
    }
}
