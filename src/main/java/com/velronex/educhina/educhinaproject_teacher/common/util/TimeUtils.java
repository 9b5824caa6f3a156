/*
 * Formats and parses times for display, mostly from millisecond timestamps in the device's default
 * time zone and locale. showTime and getShowTime turn a timestamp into a relative Chinese label by
 * asking newchajitian how many calendar days lie between it and today. newchajitian rebuilds both
 * instants as midnight calendars from the year, month and day helpers and lets getAbsDayDiff count
 * the days. The remaining helpers format single fields, parse fixed patterns back to timestamps,
 * or measure gaps in minutes or in hours, minutes and seconds. Each formatter is created inside
 * its own call, so nothing is shared between calls.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; getAbsDayDiff divides midnight-to-midnight spans by
     * this value.
     */
    public static final long   DAY_MILLSECONDS = 24 * 60 * 60 * 1000;
    private SimpleDateFormat sf;
    public static String showTime(long m_strDate) {

        long now = System.currentTimeMillis();
        int current_year = Integer.parseInt(TimeUtils.getYear(now));
        int year = Integer.parseInt(TimeUtils.getYear(m_strDate));

        String showtimeString = "";
        // A timestamp from an earlier year always shows the full yyyy-MM-dd HH:mm form, even if it
        // was only yesterday.
        if (current_year > year) {
            showtimeString = getDateEN(m_strDate);
        } else {
            // Within the same year, the day difference picks the label: 0 gives 上午 or 下午 depending
            // on whether the hour is below 12, 1 and 2 give 昨天 and 前天, 3 to 7 give the weekday,
            // and more than 7 gives MM-dd HH:mm.
            if (0 == newchajitian(m_strDate)) {
                if (getShi(m_strDate) < 12) {
                    showtimeString = "上午" + getShiFen(m_strDate);
                } else {
                    showtimeString = "下午" + getShiFen(m_strDate);
                }
            } else if (1 == newchajitian(m_strDate)) {
                showtimeString = "昨天" + getShiFen(m_strDate);
            } else if (2 == newchajitian(m_strDate)) {
                showtimeString = "前天" + getShiFen(m_strDate);

            } else if (2 < newchajitian(m_strDate) && newchajitian(m_strDate) < 7 || 7 == newchajitian(m_strDate)) {
                try {
                    // Example: a timestamp five days back that falls on a Friday at 09:30 makes
                    // dayForWeek return 5, so the label is "星期五09:30". A parse failure is caught
                    // below and leaves the empty string.
                    showtimeString = "星期" + xingqiji(dayForWeek(getNianyueri(m_strDate))) + getShiFen(m_strDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (newchajitian(m_strDate) > 7) {
                showtimeString = getDate(m_strDate);
            }
        }

        return showtimeString;
    }
    /**
     * A value of 0 is treated as no time and returns "".
     */
    public static String getShowTime(long timeMillis){
        String time = "";
        if (timeMillis != 0) {
            // Only offsets from two days back to two days ahead get a word label, each followed by
            // a space; anything else shows yyyy-MM-dd. For a timestamp from tomorrow, newchajitian
            // returns -1, which gives "明天 ".
            if (newchajitian((timeMillis)) <= 2 && newchajitian((timeMillis)) >= -2) {
                if (TimeUtils.newchajitian((timeMillis)) == 2) {
                    time = "前天" + " ";
                } else if (TimeUtils.newchajitian((timeMillis)) == 1) {
                    time = "昨天" + " ";
                } else if (TimeUtils.newchajitian((timeMillis)) == 0) {
                    time = "今天" + " ";
                } else if (TimeUtils.newchajitian((timeMillis)) == -1) {
                    time = "明天" + " ";
                } else if (TimeUtils.newchajitian((timeMillis)) == -2) {
                    time = "后天" + " ";
                } else {
                    time = getNianyueri(timeMillis);
                }

            } else {
                time = getNianyueri(timeMillis);
            }
        }
       return time;
    }

    /**
     * 计算是一周中的星期几
     */
    public static int dayForWeek(String pTime) throws Exception {

        // Throws ParseException when pTime cannot be parsed as yyyy-MM-dd; showTime catches it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar counts Sunday as 1 and Monday as 2; this remaps the days so that Monday is 1
        // and Sunday is 7, matching xingqiji.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    public static String getDate(long m_strDate) {
        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    public static String xingqiji(int ji) {

        String strJiString = "一";

        // Values 1 to 6 give the digit words and 7 gives 天, so Sunday reads 星期天; any other value
        // keeps the default 一.
        switch (ji) {
            case 1:
                strJiString = "一";
                break;
            case 2:
                strJiString = "二";
                break;
            case 3:
                strJiString = "三";
                break;
            case 4:
                strJiString = "四";
                break;
            case 5:
                strJiString = "五";
                break;
            case 6:
                strJiString = "六";
                break;
            case 7:
                strJiString = "天";
                break;

            default:
                break;
        }
        return strJiString;
    }

    public static String getYear(Long l) {

        long times = l;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
        String date = format1.format(new Date(times));
        return date;

    }

    public static String getDateEN(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    /**
     * Month as 1 to 12, parsed back from the MM text.
     */
    public static int getyue(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("MM");
        String date1 = format1.format(new Date(times));
        return Integer.parseInt(date1);

    }

    /**
     * 获取两个日期之间的间隔天数
     */
    public static int getAbsDayDiff(Calendar calStart, Calendar calEnd) {
        // The clones keep the callers' calendars unchanged while their time fields are zeroed.
        Calendar start = (Calendar) calStart.clone();
        Calendar end = (Calendar) calEnd.clone();
        //清除时分秒信息,只计算天数
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        end.set(Calendar.MILLISECOND, 0);

        // The result is signed, end minus start. Because both are set to midnight, a start late on
        // one day and an end just after the next midnight still count as 1.
        return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / DAY_MILLSECONDS);

    }

    /**
     * Days from the given time's date to today: 1 is yesterday, -1 is tomorrow. Both calendars use
     * the real 0-based month index; "MM" is 1-based, so c2 takes one off. Seconds left over from
     * getInstance are cleared in
     * getAbsDayDiff.
     */
    public static long newchajitian(Long lstartTime) {

        Calendar c1 = Calendar.getInstance();
        int year = c1.get(Calendar.YEAR);
        int yue = c1.get(Calendar.MONTH);
        int ri = c1.get(Calendar.DAY_OF_MONTH);
        c1.set(year, yue, ri, 0, 0);

        final Calendar c2 = Calendar.getInstance();
        int lyear = Integer.parseInt(getYear(lstartTime));
        int lyue = getyue(lstartTime);
        int lri = getDay(lstartTime);
        c2.set(lyear, lyue - 1, lri, 0, 0);

        // c2 is passed as the start and today as the end, so past days come out positive. Example:
        // yesterday at 23:00 becomes midnight yesterday against midnight today, one day apart, so
        // the result is 1.
        return getAbsDayDiff(c2, c1);
    }

    public static int getDay(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("dd");
        String date1 = format1.format(new Date(times));
        return Integer.parseInt(date1);

    }

    public static String getShiFenMiao(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    public static String getShiFen(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    /**
     * Hour of day from 0 to 23; showTime treats values below 12 as 上午.
     */
    public static int getShi(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("HH");
        String date1 = format1.format(new Date(times));

        return Integer.parseInt(date1);

    }

    public static String getNianyueri(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    public static String getNYRSF(long m_strDate) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date1 = format1.format(new Date(times));
        return date1;

    }

    public static String getNianyueri(long m_strDate, String format) {

        long times = m_strDate;

        SimpleDateFormat format1 = new SimpleDateFormat(format);
        String date1 = format1.format(new Date(times));
        return date1;

    }

    /**
     * Parses time with yyyy-MM-dd HH:mm and returns its distance from a fixed reference parsed
     * with the same pattern and time zone. The difference is taken in whichever order makes it
     * non-negative. Throws ParseException when time does not match the pattern.
     */
    public static long getTimestamp(String time) throws ParseException {
        // 注意：SimpleDateFormat构造函数的样式与strTime的样式必须相符
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        Date mdate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 08:00");
        long longDate = 0;
        if (d.getTime() - mdate.getTime() > 0) {
            longDate = d.getTime() - mdate.getTime();
        } else {
            longDate = mdate.getTime() - d.getTime();

        }

        return longDate;
    }

    /**
     * 根据　开始时间　和　结束时间　来计算时间差　返回格式如下　1小时1分1秒
     *
     * @param startTime 　开始时间
     * @param endTime   　结束时间
     */
    public static String getTimeSpacing(String startTime, String endTime) {
        String timeSpacing;
        // Missing input gives "0小时0分0秒", while a zero or negative span below gives the form that
        // includes 天. Both inputs are millisecond counts written as decimal strings, and
        // non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            timeSpacing = "0小时0分0秒";
            return timeSpacing;
        }
        if ((Long.parseLong(endTime) - Long.parseLong(startTime)) <= 0) {
            timeSpacing = "0天0小时0分0秒";
            return timeSpacing;
        }
        // Days are split off first and printed as hours. For example, 90,061,000 ms gives day 1,
        // hour 1, min 1 and s 1, shown as "25小时1分1秒".
        long intervalTime = Long.parseLong(endTime) - Long.parseLong(startTime);
        //转出天
        long day = intervalTime / ((long) 60 * 60 * 1000 * 24);
        //转出小时
        long hour = intervalTime / (60 * 60 * 1000) - day * 24;
        //转出分钟
        long min = ((intervalTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        //转出秒
        long s = (intervalTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        timeSpacing = (day * 24 + hour) + "小时" + min + "分" + s + "秒";
        return timeSpacing;
    }

    /**
     * 将字符串转为时间戳
     */

    public static long getStringToDate(String time) {
        // On a parse failure, date keeps the current time from new Date(), so the method returns
        // roughly now instead of failing.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static int differToToday(String t) {
        long time = getStringToDate(t);
        long nowTime = System.currentTimeMillis();
        // Whole days from t to now, truncated toward zero: 36 hours ago gives 1, and an
        // unparseable t gives 0 because it falls back to the current time.
        return (int) ((nowTime - time) / ((long) 60 * 60 * 1000 * 24));
    }

    public static long getString2ToDate(String time) {
        // Same fallback as getStringToDate, but for the dash-separated pattern.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String afterNday(int n) {
        Calendar calendar = Calendar.getInstance();
        // A negative n moves back in time; the time of day is kept, and Calendar rolls the month
        // and year over as needed.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String reStr = df.format(calendar.getTime());
        return reStr;
    }

    /**
     * 获取当前日期字符串
     *
     * @return 格式 yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTimestampForString() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String timeStamp = sdf.format(Calendar.getInstance().getTime());

        return timeStamp;

    }

    /**
     * 获取指定时间的中文格式
     *
     * @param time 需要转换的时间戳
     * @param type 输出格式： 1， 年月日  2，【*年*月*日】  3，【*年*月*日*时*分*秒】   4，【*年*月】
     *             5，【*年*月*日*时】  6，【*月*日】  7，【*月*日HH:mm】
     */
    public static String getCHNDate(long time, int type) {

        final Date date = new Date(time);
        String dateTime = null;
        // Type 1 uses a two-digit year and the others a four-digit one; months, days and time
        // fields are zero-padded, and an unknown type returns null.
        switch (type) {
            case 1:
                dateTime = String.format("%ty年%<tm月%<td日", date);
                break;
            case 2:
                dateTime = String.format("%tY年%<tm月%<td日", date);
                break;
            case 3:
                dateTime = String.format("%tY年%<tm月%<td日%<tH时%<tM分%<tS秒", date);
                break;
            case 4:
                dateTime = String.format("%tY年%<tm月", date);
                break;
            case 5:
                dateTime = String.format("%tY年%<tm月%<td日%<tH时", date);
                break;
            case 6:
                dateTime = String.format("%tm月%<td日", date);
                break;
            case 7:
                dateTime = String.format("%tm月%<td日%<tH:%<tM", date);
                break;

        }

        return dateTime;
    }

    /**
     * 获取两个时间之间的间隔
     *
     * @return 分钟数
     */
    public static int getGap(long to, long from) {

        // Truncates toward zero: 150,000 ms gives 2, and a negative span gives a negative count.
        int minute = (int) ((to - from) / 60000);

        return minute;
    }
    public static String getFenMiao(long m_strDate) {

        long times = m_strDate;

        // Formats only the minute and second of the instant's time of day, in the default time
        // zone.
        SimpleDateFormat format1 = new SimpleDateFormat("mm:ss");
        String date1 = format1.format(new Date(times));
        return date1;

    }
}
