/*
 * Formats, parses and compares dates and durations through static helpers built on
 * SimpleDateFormat and Calendar, using the device's default time zone and locale. Methods that
 * take date strings go through convertStringToDate, which returns null instead of throwing on bad
 * input, so getOneDayDate, getChTime and the string comparison helpers all inherit that null. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between calls. getMillis and cal
 * convert counts of time units into milliseconds or into an hours:minutes:seconds string.
 */
package com.zalneto.sgclnew.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * long_timePattern is not final, so reassigning it changes what getDateTimes writes and what
 * getChTime expects to read.
 */
public class DateUtil {
    /* 精确到秒   yyyy-MM-dd HH:mm:ss */
    public static String long_timePattern = "yyyy-MM-dd HH:mm:ss";
    /* yyyy-MM-dd HH:mm*/
    public static final String long_timePattern2 ="yyyy-MM-dd HH:mm";
    /*yyyy-MM-dd*/
    public static final String YYYY_MM_DD ="yyyy-MM-dd";
    /*yyyyMMdd*/
    public static final String yyyyMMdd ="yyyyMMdd";
    /*yyyy年MM月dd日*/
    public static final String CHDAY ="yyyy年MM月dd日";
    /*yyyy年MM月dd日HH时mm分ss秒*/
    public static final String CH ="yyyy年MM月dd日HH时mm分ss秒";
    /**
     * Selects the factor getMillis applies to 1000 ms: 1, 60, 3600 or 86400.
     */
    public enum TimeUnits{
        s,
        m,
        h,
        d
    }
    public static String getYes(String format){
       Calendar cal = Calendar.getInstance();//使用日历类
       // Calendar.add rolls the month and year as needed, so the day before the first of a month
       // is the last day of the previous month.
       cal.add(Calendar.DATE, -1);//当前日期减一  
       Date date=cal.getTime(); 
       SimpleDateFormat fmt = new SimpleDateFormat(format);
       String ndate = fmt.format(date);
       return ndate;
    }
    /*获取当前时间*/
    public static String getNow(String format){
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        String ndate = fmt.format(new Date());
        return ndate;
     }
    /**
     * 获取中文日期格式字符串
     * 
     * @return  yyyy年MM月dd日
     * */
    public static String getNow() {
        SimpleDateFormat fmt = new SimpleDateFormat(CHDAY);
        String ndate = fmt.format(new Date());
        return ndate;
    }

    /**
     * 获取将来/过去的某几天的日期
     * @param format   返回的日期格式      yyyy-MM-dd 或  yyyyMMdd 或yyyy年MM月dd日
     * @param num   几天。   -1 表示过去一天， 1表示将来一天。。。
     * */
    public static String getNextDate(String format,int num) {
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        // num may be negative; getNextDate(f, -1) gives the same result as getYes(f).
        c.add(Calendar.DATE, num);
        String date = fmt.format(c.getTime());
        return date;
    }
    
    /**
     * 根据日期去获得其数几天的日期
     * @param format   返回的日期格式      yyyy-MM-dd 或  yyyyMMdd 或yyyy年MM月dd日
     * @param num   几天。   -1 表示当前日期之前一天， 1表示当前日期之后一天。。。
     * @param currentDate   基准日期 yyyy-MM-dd
     * */
    public static String getOneDayDate(String format,int num, String currentDate) {
        SimpleDateFormat fmt = new SimpleDateFormat(format);
        // currentDate is always parsed as yyyy-MM-dd, whatever format says. If it does not parse,
        // the result is null and setTime below throws a NullPointerException.
        Date currentD = convertStringToDate(YYYY_MM_DD, currentDate);
        Calendar c = Calendar.getInstance();
        c.setTime(currentD);
        c.add(Calendar.DATE,num);
        // The parsed date is at midnight, so only its day matters. format controls only the
        // output: for example, yyyyMMdd with num 1 writes the following day without dashes.
        String date = fmt.format(c.getTime());
        return date;
    }
    
    /**
     * 将日期变为中文日期格式字符串
     * @param    String strDate  例如2012-02-07 08:10:01
     * @return   2012年02月07日08时10分01秒
     * */
    public static  String getChTime(String  strDate) {
        SimpleDateFormat fmt = null;
        Date date = null;
        String ndate = null;
        try {
            fmt = new SimpleDateFormat(CH);
             // If strDate does not match long_timePattern, date is null and format throws. The
             // exception is logged and null is returned.
             date = convertStringToDate(long_timePattern,strDate );
             ndate = fmt.format(date);
        } catch (Exception pe) {
            Log.e("getChTime", pe.getMessage(), pe);
        } 
        return ndate;
     }
    
    /**
     * <li>功能描述：时间转字符串(yyyy-MM-dd HH:mm:ss)
     * @param aDate
     */
    public static final String getDateTimes(Date aDate) {
        return getDateTime(long_timePattern, aDate);
    }
    /**
     * 将字符串转成日期
     * @param aMask  日期格式       yyyy-MM-dd 或  yyyyMMdd 或yyyy年MM月dd日
     * @param strDate 日期字符串
     * */
    public static final Date convertStringToDate(String aMask, String strDate) {
        SimpleDateFormat df = null;
        Date date = null;
        df = new SimpleDateFormat(aMask);
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. parse(String) needs only a matching prefix, so trailing text is ignored. A
            // null strDate throws a NullPointerException, which is not caught here.
            date = df.parse(strDate);
        } catch (ParseException pe) {
             // On failure, only a log entry is written and null is returned.
             Log.e("convertStringToDate", pe.getMessage(), pe);
        } 
        return (date);
    }
    
    /**
     * 将时间转成字符串
     * @param aMask  日期格式       yyyy-MM-dd 或  yyyyMMdd 或yyyy年MM月dd日
     * @param aDate 日期，为 null 时返回空字符串
     * */
    public static final String getDateTime(String aMask, Date aDate) {
        SimpleDateFormat df = null;
        String returnValue = "";
        // A null date gives "" rather than an exception.
        if (aDate == null) {
           
        } else {
            df = new SimpleDateFormat(aMask);
            returnValue = df.format(aDate);
        } return (returnValue);
    }
    
    
    /** 
     * 比较两个时间（年月日）的大小   如果dateA<=dateB  返回true            yyyy-MM-dd
    * */
    public static boolean dateCompared(Date dateA,Date dateB){
        // Compares to the millisecond, so the same day at a later time counts as after. A null
        // argument throws a NullPointerException.
        if(dateA.before(dateB) || dateA.equals(dateB)){
            return true;
        }else{
            return false;
        }
    }
    /** 
     * 比较两个时间（年月日）的大小   如果dateA<=dateB  返回true       yyyy-MM-dd
    * */
    public static boolean dateCompared(String date1, String date2){
        boolean flag = false;
        // Both strings become midnight dates, so only the days are compared. A string that fails
        // to parse becomes null, and the call below throws.
        Date dateA = convertStringToDate(YYYY_MM_DD,date1);
        Date dateB = convertStringToDate(YYYY_MM_DD,date2);
        flag = dateCompared(dateA, dateB);
        return flag;
    }
    
    /**
     * 计算两个日期中间相差的天数
     * @param    String date1  yyyy-MM-dd
     * @param    String date2  yyyy-MM-dd
     * @return   相差的天数
     * */
    public static long lagForTwoDays(String date1, String date2) {
        Date dateA = convertStringToDate(YYYY_MM_DD,date1);
        Date dateB = convertStringToDate(YYYY_MM_DD,date2);
        return   lagForTwoDays(dateA, dateB);
    }
    public static long lagForTwoDays(Date dateA, Date dateB) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(dateA);
        Calendar cb = Calendar.getInstance();
        cb.setTime(dateB);
        long time1 = ca.getTimeInMillis();
        long time2 = cb.getTimeInMillis();
       
        // The difference is absolute, so argument order does not matter, and integer division
        // drops partial days: times 36 hours apart give 1. 1000*3600*24 is 86,400,000, which fits
        // in an int.
        long lagDay = (Math.abs(time1 - time2)) / (1000 * 3600 * 24);
        return lagDay;
    }
    
    /** 
     * 返回毫秒 
     * @param num 数量 
     * @param t 时间单位 
     * @return 返回毫秒 
     */ 
    public static long getMillis(long num,TimeUnits t) { 
    	// Starts at one second in milliseconds and scales by the unit; for example, getMillis(2,
    	// h) gives 2 * 3,600,000 = 7,200,000.
    	long timeMillis = 1000;
		switch (t) {
		case s:
			timeMillis=timeMillis*1;
			break;
		case m:
			timeMillis=timeMillis*60;
			break;
		case h:
			timeMillis=timeMillis*3600;
			break;
		case d:
			timeMillis=timeMillis*3600*24;
			break;
		}
		// The long product wraps without error if num is very large.
		timeMillis=num*timeMillis;
        return  timeMillis; 
    } 
     
    /*
     * 将秒数转换为 HH:mm:ss 格式字符串
     */
    public static String cal(int second){
        int h = 0;
        int m = 0;
        int s = 0;
        // temp holds the seconds left after whole hours and is used only when second is at least
        // 3600. For example, 3725 gives h=1, temp=125, m=2, s=5, which is "01:02:05".
        int temp = second%3600;
        if(second>=3600){
            h = second/3600;
            if(temp!=0){
                if(temp>=60){
                    m = temp/60;
                    if(temp%60!=0){
                        s = temp%60;
                    }
                }else{
                    s = temp;
                }
            }
        }else{
            // Below an hour, h stays 0, so 59 gives 00:00:59 and 600 gives 00:10:00.
            m = second/60;
            if(second%60!=0){
                s = second%60;
            }
        }
        String hStr;
        // Values 1 to 9 get a leading zero and 0 becomes 00. Larger values print as they are, so
        // 360000 seconds gives 100:00:00, and negative input keeps its sign: -5 gives 00:00:-5.
        if(h<10&&h>0){
            hStr="0"+h;
        }else if(h==0){
            hStr="00";
        }else
            hStr=h+"";
        String mStr;
        if(m<10&&m>0){
            mStr="0"+m;
        }else if(m==0){
            mStr="00";
        }else
            mStr=m+"";
        String sStr;
        if(s<10&&s>0){
            sStr="0"+s;
        }else if(s==0){
            sStr="00";
        }else
            sStr=s+"";
        return ""+hStr+":"+mStr+":"+sStr;
    }
    
    /**
     * 将时间转换为字符串 HH:mm
     * @param dateDate
     */
    public static String dateToStrLong(java.util.Date dateDate) {
        // Keeps only the hour and minute on a 24-hour clock and drops the date part.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(dateDate);
        return dateString;
    }
}
