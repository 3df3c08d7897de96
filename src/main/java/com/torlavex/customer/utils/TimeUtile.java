package com.torlavex.customer.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 订单相关的时间操作
 *
 */
public class TimeUtile {
    /**
     * 倒计时开始时间(25分钟)
     */
    public static final long TIME_LIMIT = 25 * 60 * 1000;
    /**
     * 倒计时截止时间(30分钟)
     */
    public static final long TIME_PAST = 30 * 60 * 1000;
    /**
     * 异常界定
     */
    public static final long TIME_ERROR = 0L;

    /**
     * 判断是否需要倒计时
     *
     * @param creatTime
     * @return 为true则进行倒计时
     */
    public static boolean isCountDown(long creatTime) {

        // True only from 25 to 30 minutes after creatTime, both ends included. At 27 minutes it is
        // true; at 31 minutes or with a future creatTime it is false.
        Calendar calendar = Calendar.getInstance();
        long time_now_long = calendar.getTimeInMillis();
        return (time_now_long - creatTime >= TIME_LIMIT)
                && (time_now_long - creatTime <= TIME_PAST);
    }

    /**
     * 倒计时时间只分,秒个位
     */
    public static long[] getCountTime(long creatTime) {
        // Only indexes 2 (minutes) and 3 (seconds) are filled; 0 and 1 stay 0. For 250000 ms
        // remaining (4 min 10 s) the result is [0, 0, 4, 10] in any time zone.
        long[] remaintime = {TIME_ERROR, TIME_ERROR, TIME_ERROR, TIME_ERROR};
        Calendar cale = Calendar.getInstance();
        long time_now_long = cale.getTimeInMillis();
        // 距离截止时间的剩余毫秒数
        long countDownTime = TIME_PAST + creatTime - time_now_long;
        remaintime[2] = countDownTime / (60 * 1000) % 60;
        remaintime[3] = countDownTime / 1000 % 60;
        return remaintime;
    }

    /**
     * 返回取件时间之前半小时的时间
     */
    public static Date getAlarmTime(String takeTime) {
        Date takeDate = DateUtil.getDate(takeTime);
        // TIME_ERROR is 0, so this is simply 30 minutes before the parsed time. A take time of
        // 10:00 gives 09:30.
        return new Date(takeDate.getTime() - TIME_PAST - TIME_ERROR);
    }


}
