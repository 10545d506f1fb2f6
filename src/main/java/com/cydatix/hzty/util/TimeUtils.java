/*
 * Converts between epoch milliseconds, Date objects and date strings, and computes day, month and
 * hour-minute differences, all through independent static methods. Each call builds its own
 * SimpleDateFormat in the device's default time zone and locale, so no formatter is shared between
 * calls or threads. The string-parsing methods that catch ParseException print it and return 0,
 * null or false instead, so callers cannot tell a failed parse from those values. Several
 * differences first format a time and parse it back, which cuts it to local midnight or to the
 * minute before subtracting.
 */
package com.cydatix.hzty.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The lint suppression covers formatters built without an explicit Locale; every one here uses the
 * device default.
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * Formats epoch milliseconds to minute precision, with two spaces between the date and the
	 * time.
	 */
	public static String formatTimeToSec(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return sdf.format(time);
	}
	public static String getToday(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	public static String getToday年月日(long s){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(new Date(s));
	}
	/**
	 * time must be a decimal string of epoch milliseconds; Long.valueOf throws
	 * NumberFormatException otherwise, and it is not caught here.
	 */
	public static String toTime(String time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(Long.valueOf(time)));
	}

	/**
	 * Treats s as seconds from the epoch and formats only minute-of-hour and second, so values
	 * wrap every hour: 125 gives "02:05", and 3725 also gives "02:05" when the device zone's
	 * offset is a whole number of hours.
	 */
	public static String secondToTime(long s) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(new Date(s * 1000));
	}

	/**
	 * Same as secondToTime but pads minutes to three digits; minutes still run 0 to 59, so 125
	 * gives "002:05".
	 */
	public static String secondToTimeTribleMin(long s) {
		SimpleDateFormat sdf = new SimpleDateFormat("mmm:ss");
		return sdf.format(new Date(s * 1000));
	}

	/**
	 * H is the hour of day in the device time zone, so it equals s / 3600 only in a zero-offset
	 * zone and below 24 hours; with a zero offset, 3725 gives "1:02:05".
	 */
	public static String secondToTimeContainHour(long s) {
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
		return sdf.format(new Date(s * 1000));
	}

	/**
	 * 将秒数转换为 时:分
	 * 
	 * @param second
	 * @return
	 */
	public static String secondToHour(long second) {
		// Example: 3725 s gives hours 1 and minutes 2, returned as "01:02"; leftover seconds are
		// dropped, and hours of 100 or more keep all their digits.
		long hours = second / (60 * 60);
		long minutes = (second - hours * (60 * 60)) / 60;
		String mhours;// 时
		if (hours < 10) {
			mhours = "0" + hours;
		} else {
			mhours = hours + "";
		}
		String mminutes;// 分
		if (minutes < 10) {
			mminutes = "0" + minutes;
		} else {
			mminutes = minutes + "";
		}
		return mhours + ":" + mminutes;
	}

	public static String toTime(Date date){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	public static String toTimes(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time));
	}
	
	public static String getToTime(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
		return sdf.format(new Date(time));
	}
	public static String getToWeek(long time){
		// EEEE yields the full weekday name in the device locale.
		SimpleDateFormat sdf=new SimpleDateFormat("EEEE");
		return sdf.format(new Date(time));
	}
	public static String getToDay(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("dd");
		return sdf.format(new Date(time));
	}
	
	/**
	 * Returns local midnight of the parsed day, or 0 when parsing fails, which is the same value
	 * as the epoch itself.
	 */
	public static long toTimes(String time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		long time1 = 0;
		try {
			Date date=sdf.parse(time);
		time1=date.getTime();
		} catch (ParseException e) {
		e.printStackTrace();
		}
		return time1;
		}
	/**
	 * Same as toTimes(String), but for the 年月日 form that getToday年月日 produces.
	 */
	public static long toTimesForString(String time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
		long time1 = 0;
		try {
			Date date=sdf.parse(time);
		time1=date.getTime();
		} catch (ParseException e) {
		e.printStackTrace();
		}
		return time1;
		}
	//获取当前时间
	public static String getTodayAndTime(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	//获取当前月份
	public static String getMonther(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
		return sdf.format(new Date());
	}
	
	//获取当前年份
	public static String getYear(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy");
		return sdf.format(new Date());
	}
	
	//时分秒
	/**
	 * 获取制定时间的时分秒
	 */
	public static String getTimeLong(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date(time));
	}
	//格式化时间
	public static String formattingTime(String time){
		// Stays null when parsing fails.
		String retrunTime = null;
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			// Parsing then formatting normalises the text: a one-digit month or day gains a zero,
			// text after the day is ignored, and the lenient parser rolls out-of-range fields, so
			// month 13 becomes January of the next year.
			retrunTime =sdf.format(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retrunTime;
	}
	//格式化时间
		public static String formattingYearMother(String time) {
			String retrunTime = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				// Same normalisation at month precision; any day part is ignored.
				retrunTime = sdf.format(sdf.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return retrunTime;
		}

	/**
	 * 字符串日期转Date
	 * @param time
	 * @return
	 */
	public static Date timeToDate(String time) {
		// Any exception, not only ParseException, leaves the result null.
		Date dateTime = null;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateTime = df.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;

	}
	
	/**
	 * 比较字符串日期大小
	 */
	public static boolean compareTimSize(String startTime,String endTime,String today){
		boolean b=false;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
			Date dateTime1 = df.parse(startTime);
			Date dateTime2 = df.parse(endTime);
			Date dateTime3 = df.parse(today);
			// Inclusive test on whole days: true only when startTime <= today <= endTime; an
			// unparsable string gives false.
			if (dateTime1.getTime()<=dateTime3.getTime()) {
				if (dateTime2.getTime()>=dateTime3.getTime()) {
					b=true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
		
	}

	/**
	 * 根据当前的月份，返回月份的第一天
	 * 
	 * @return
	 */
	public static String getFirstDayByMonth() {
		Date dateTime = new Date();
		int month = dateTime.getMonth();// 获得当月月
		int year = dateTime.getYear();// 获取年

		Date firstDate = new Date(year, month + 1, 1);
		// The deprecated constructor takes years since 1900 and a zero-based month, the same units
		// getYear and getMonth return, so this is midnight on the first of the current month.
		firstDate = new Date(year, month, 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(firstDate);
	}

	/**
	 * 根据当前的月份，返回月份的最后一天
	 * 
	 * @return
	 */
	public static String getLastDayByMonth() {
		Date dateTime = new Date();
		int month = dateTime.getMonth(); // 获得当月月
		int year = dateTime.getYear(); // 获取年

		// month + 1 may be 12; the lenient constructor rolls that into January of the next year,
		// and subtracting one day of milliseconds then lands on the last day of the current month.
		Date lastDate = new Date(year, month + 1, 1);
		int temp = 1000 * 60 * 60 * 24;
		lastDate = new Date(lastDate.getTime() - temp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(lastDate);
	}

	/**
	 * 返回月份差值的
	 */
	public static int getMonth(Date d1, Date d2) {
		// Swapping makes the count independent of argument order; getDate adds the sign.
		if (d1.after(d2)) // d1>d2
		{
			Date d = d1;
			d1 = d2;
			d2 = d;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		Calendar temp = Calendar.getInstance();
		temp.setTime(d2);
		// temp is the day after d2, so its day-of-month is 1 exactly when d2 is the last day of
		// its month; together with whether c1 is the 1st, this decides if the partial months at
		// each end count.
		temp.add(Calendar.DAY_OF_MONTH, 1);
		int year = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
		int month = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
		// Counts whole months, e.g. Jan 1 to Mar 31 gives 3, Jan 15 to Mar 14 gives 1, and two
		// dates in the same month give 0.
		if (c1.get(Calendar.DAY_OF_MONTH) == 1 && temp.get(Calendar.DAY_OF_MONTH) == 1) {
			return year * 12 + month + 1;
		} else if (c1.get(Calendar.DAY_OF_MONTH) != 1 && temp.get(Calendar.DAY_OF_MONTH) == 1) {
			return year * 12 + month;
		} else if (c1.get(Calendar.DAY_OF_MONTH) == 1 && temp.get(Calendar.DAY_OF_MONTH) != 1) {
			return year * 12 + month;
		} else {
			// Neither end lies on a month boundary, so one month is subtracted and a negative
			// result is clamped to 0.
			return (year * 12 + month - 1) < 0 ? 0 : (year * 12 + month - 1);

		}
	}

	/**
	 * 返回时间差
	 * 
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static int getDate(String d1, String d2) {
		int ret = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
			Date dateTime1 = df.parse(d1);
			Date dateTime2 = df.parse(d2);
			if (dateTime1.getTime() < dateTime2.getTime()) {
				// Prefixing "-" negates the count, so d1 earlier than d2 gives a negative value; a
				// count of 0 parses as "-0", which is still 0, and a parse failure also returns 0.
				ret = Integer.parseInt("-" + getMonth(dateTime1, dateTime2));
			} else {
				ret = getMonth(dateTime1, dateTime2);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 比较两个时间大小
	 *
	 */
	public static boolean compareDateSize(String time1, String time2) {
		boolean isDate = false;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
			Date dateTime1 = df.parse(time1);
			Date dateTime2 = df.parse(time2);
			long time1Long=dateTime1.getTime();
			long time2Long=dateTime2.getTime();
			// True when time2 is the same day as time1 or later; a parse failure gives false.
			if (time2Long >= time1Long) {
				isDate = true;
			} else {
				isDate = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isDate;
	}
	/**判断指定时间是否不早于今天
	 * @param time
	 * @return
	 */
	public static boolean verifyTheDate(long time){
		boolean  isDate=false;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
			// Both sides pass through yyyy-MM-dd, which cuts them to local midnight, so any moment
			// of today counts as not earlier than today.
			Date todayDate=df.parse(TimeUtils.getToday());
			Date time2=df.parse(df.format(time));
			long todayTime=todayDate.getTime();
			long time2Long=time2.getTime();
			if (time2Long >= todayTime) {
				isDate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDate;
	}
	/**
	 * 格式化得到和指定格式的时间
	 * 
	 * @param dateformat
	 * @return
	 */
	public static String formatTime(String dateformat) {
		Date currentTime = new Date(System.currentTimeMillis());// 得到当前系统时间
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException, which is not caught here.
		SimpleDateFormat formatter = new SimpleDateFormat(dateformat); // 将当前时间格式化为需要的类型
		return formatter.format(currentTime);
	}
	/**
	 * 没有时间部分时补上 " 00:00:00"
	 */
	public static String dateFormat(String time){
		// Any space counts as a time part; for yyyy-MM-dd input, the result is yyyy-MM-dd
		// 00:00:00.
		String[]strings=time.split(" ");
		if (strings.length<=1) {
			time=time+" 00:00:00";
		}
		return time;
	}
	/**
	 * 得到断点时间（按天取整）到指定时间相差的天数
	 * 
	 * @param watershedtime
	 * @param today
	 * @return
	 * @throws Exception
	 */
	public static int getDistDates(long watershedtime, Date today) throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间

		// Formatting then parsing drops the time of day from watershedtime; today is used as
		// given, so its time of day still counts.
		Date watershedDate = df.parse(df.format(watershedtime));// 断点时间

		long distance = today.getTime() - watershedDate.getTime();

		// Casting truncates toward zero, dropping partial days: 1.5 days gives 1, and -1.5 gives
		// -1.
		return (int) ((distance * 1.0) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * 将天数根据断点时间转换成小时和分钟
	 * 
	 * @param watershedtime
	 *            断点时间
	 * @param watershedDay
	 *            时间差的天数
	 * @return
	 */
	public static String getHoursAndminutes(long watershedtime, double watershedDay) {

		String hoursAndminutes = null;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 格式化时间

			// Both instants are cut to the minute before they are subtracted.
			Date watershedDate = df.parse(df.format(watershedtime));// 断点时间
			Date todayData = df.parse(df.format(new Date()));
			Calendar c = Calendar.getInstance();
			c.setTime(watershedDate);
			// The deadline offset is one day under 15; from 15 on it is (watershedDay / 5,
			// truncated) minus 1 days, so 20 gives 3 days and 17.5 gives 2.
			if (watershedDay < 15) {
				c.add(Calendar.MINUTE, 24 * 60 * 1);
			}
			if (watershedDay >= 15) {
				c.add(Calendar.MINUTE, ((int) (watershedDay / 5) - 1) * 24 * 60);
			}
			Date d = c.getTime();
			long diff = d.getTime() - todayData.getTime();// 这样得到的差值是毫秒级别

			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			// Whole days are left out of the text, so 26 h 30 min remaining gives "2小时30分"; a past
			// deadline gives negative parts because division truncates toward zero.
			hoursAndminutes = hours + "小时" + minutes + "分";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hoursAndminutes;
	}
	/**
	 * 时间转换
	 * @param t
	 * @return
	 */
	public static String getTimeConsuming(long t){
		// Example: 90061000 ms gives "1天1小时1分1秒"; leftover milliseconds are dropped.
		long day =t/(1000 * 60 * 60 * 24);//得到是天
		long hour=t/(1000 * 60 * 60)-day*24;//得到的是小时
		long min=t/(1000 * 60)-day*24*60-hour*60;//得到是分钟
		long s=t/(1000)-day*24*60*60-hour*60*60-min*60;//得到是秒
		return day+"天"+hour+"小时"+min+"分"+s+"秒";
	}
	/**
	 * 求出指定时间距离现在相差多少小时多少分钟
	 * 
	 * @param watershedtime
	 * @return
	 */
	public static String getHoursminutes(long watershedtime) {
		String hoursAndminutes = null;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 格式化时间

			Date watershedDate = df.parse(df.format(watershedtime));// 断点时间
			Date todayData = df.parse(df.format(new Date()));
			// Positive when watershedtime is in the future, in whole minutes, since both sides are
			// cut to the minute.
			long diff = watershedDate.getTime() - todayData.getTime();// 这样得到的差值是毫秒级别

			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			// As in getHoursAndminutes, whole days are left out of the text.
			hoursAndminutes = hours + "小时" + minutes + "分";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return hoursAndminutes;
	}
	
	
	
	/**
	 * 当前时间的时分，如 "23:50"
	 */
	public static String getTodayTimeHourAndMin(){
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		return sdf.format(new Date());
	}
	
	/**
	 * "yyyy-M-d HH:mm" 格式的时间转为毫秒，如 "2016-3-5 06:21"；解析失败返回0
	 */
	public static long getMillinFromString(String time){
		// When parsing, MM and dd still accept one-digit fields, which is why one-digit months and
		// days parse with this pattern.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time1 = 0;
		try {
			time1 = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}
}
