/*
 * Converts date text between fixed patterns using shared static SimpleDateFormat constants, plus
 * helpers that build a formatter from a pattern the caller supplies. Most string helpers parse
 * input as yyyy-MM-dd HH:mm:ss with format3 and reformat it with another constant. Empty or
 * unparseable input makes those helpers print the exception and return null. getLocalDate_data is
 * the one fixed-pattern helper that parses with format4 instead. CityUtils stamps its rebuild date
 * through getFormatDate with SHORT_ONLY_TO_DAY.
 */
package com.torlavex.customer.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式的互相转换
 *         string -> date
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	// 日期格式化表
	public static final SimpleDateFormat SHORT_ONLY_TO_DAY  = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat SHORT_NO_TIME = new SimpleDateFormat(
			"MM-dd");
	public static final SimpleDateFormat SHORT = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat SHORT_TIME = new SimpleDateFormat("HH:mm");
	// 日期格式
	public static final SimpleDateFormat format3 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");// 日期
	/**
	 * Uses the same pattern as SHORT_ONLY_TO_DAY; the two are separate instances.
	 */
	public static final SimpleDateFormat format4 = new SimpleDateFormat(
			"yyyy-MM-dd");// 日期
	
	public static final SimpleDateFormat format7 = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");// 日期
	public static final SimpleDateFormat format8 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");// 日期
	
	public static final SimpleDateFormat format9 = new SimpleDateFormat(
			"yyyy年MM月dd日");// 日期
	
	/**
	 * Pattern strings rather than formatters, suited to getNowDate, JudgeTwoTime and typeTotype,
	 * which take a pattern argument.
	 */
	public static String HHMMSS = "HH:mm:ss";
	public static String YYYYMMDD = "yyyy-MM-dd";
	public static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return -格式为:yyyy年MM月dd日 HH:mm
	 */
	public static String getLocalDate(String date) {
		Date newdate = null;
		if (!TextUtils.isEmpty(date)) {
			try {
				// parse(String) need not consume the whole text, so trailing characters after the
				// seconds are ignored. A default lenient formatter also rolls out-of-range fields,
				// such as month 13, into the next unit.
				newdate = format3.parse(date);
				return format7.format(newdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * @param date
	 *            yyyy-MM-dd
	 * @return -格式为:yyyy年MM月dd日
	 */
	public static String getLocalDate_data(String date) {
		Date newdate = null;
		if (!TextUtils.isEmpty(date)) {
			try {
				// Input must carry only the day part. A full timestamp still parses, because the
				// trailing time is ignored.
				newdate = format4.parse(date);
				return format9.format(newdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return -格式为:yyyy-MM-dd HH:mm
	 */
	public static String getLocalDateNoSecond(String date) {
		Date newdate = null;
		if (!TextUtils.isEmpty(date)) {
			try {
				newdate = format3.parse(date);
				// Seconds are dropped, not rounded: a time of 09:05:59 gives 09:05.
				return format8.format(newdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 格式为：MM-dd HH:mm
	 */
	public static String getShortDate(String date) {
		Date newDate = null;
		if (!TextUtils.isEmpty(date)) {
			try {

				newDate = format3.parse(date);
				return SHORT.format(newDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * 
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 格式为：HH:mm
	 */
	public static String getShortTime(String date) {
		Date newDate = null;
		if (!TextUtils.isEmpty(date)) {
			try {

				newDate = format3.parse(date);
				// Only the time of day is kept, so the date part of the input is lost.
				return SHORT_TIME.format(newDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	/**
	 * 
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return 格式为：MM-dd
	 */
	public static String getShortDateNoTime(String date) {
		Date newDate = null;
		if (!TextUtils.isEmpty(date)) {
			try {

				newDate = format3.parse(date);
				return SHORT_NO_TIME.format(newDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 * @return - 格式为：yyyy-MM-dd
	 */
	public static String getShortDateOnlyDay(String date) {
		Date newDate = null;
		if (!TextUtils.isEmpty(date)) {
			try {

				newDate = format3.parse(date);
				return SHORT_ONLY_TO_DAY.format(newDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss
	 */
	public static Date getDate(String date) {
		if (!TextUtils.isEmpty(date)) {
			try {
				// Returns null on empty or unparseable input, so callers must check the result
				// before using it.
				return format3.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 
	 * @return - 格式为：yyyy-MM-dd HH:mm
	 */
	public static String getCurDate(Date date) {
		// Formats whatever Date it is given and does not read the clock itself.
		return format8.format(date);
	}
	public static String getFormatDate(Date dt,SimpleDateFormat formator){
		String strDt = "";
		try{
			// Any failure, including one thrown inside format, yields "" rather than the null that
			// the parsing helpers return.
			strDt = formator.format(dt);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return strDt;
	}
	
	/*
	 * 获取当前时间
	 * 格式由 DateType 决定
	 */
	public static String getNowDate(String DateType)  
    {  
        // Builds a new formatter on each call with the default locale. An invalid pattern throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat    df  =   new SimpleDateFormat(DateType);  
        return df.format(new Date());
    }  
    /*
     * 比较两个时间大小
     * 格式由 type 决定
     */
    public static boolean JudgeTwoTime(String nowtime,String othertime,String type){
    	SimpleDateFormat sdf = new SimpleDateFormat(type);
        boolean flag=false;
        try {
            Date date1 = sdf.parse(nowtime);//开始时间  
            Date date2  = sdf.parse(othertime);//结束时间  
           
            // True only when nowtime is strictly later. With type "HH:mm", "10:30" against "09:45"
            // gives true, and equal times give a difference of 0 and so false. Unparseable text
            // also gives false.
            if(date1.getTime() - date2.getTime() > 0){  
            	flag = true;  
            }else{  
            	flag = false;
            }  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return flag;
    }
    /*
     * 将一个字符串在格式转换
     */
    public static String typeTotype(String text, String type, String typeto, Locale locale){
    	String string = null;
    	// Empty text returns "", but a parse failure returns null, so callers see two different
    	// empty results.
    	if (TextUtils.isEmpty(text)) {
			return "";
		}
    	SimpleDateFormat s1 = new SimpleDateFormat(type, locale);  
    	SimpleDateFormat s2 = new SimpleDateFormat(typeto, locale);  
    	try {
			Date d1 = s1.parse(text);
			string = s2.format(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return string;
    }
}
