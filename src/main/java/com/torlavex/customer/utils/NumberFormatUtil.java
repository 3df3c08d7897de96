package com.torlavex.customer.utils;

import java.text.DecimalFormat;

/**
 * 格式化 资费 , 体积格式化
 */
public class NumberFormatUtil {

    /**
     * 保留两位小数,小于 1的保留0.xx;大于1的保留xxx.xx
     */
    public static String DecimalFormat(double str) {
        // "###.00" prints no leading zero below 1, so "0" is prefixed: 0.5 gives ".50", then
        // "0.50".
        DecimalFormat df = new DecimalFormat("###.00");
        if (str < 1) {
            return "0" + df.format(str);
        } else {
            return df.format(str);
        }
    }

    /**
     * 保留整数位,不保留小数
     */
    public static String DecimalFormatNoPoint(double str) {
        DecimalFormat df = new DecimalFormat("###.");
        if (str < 1) {
            return "0" + df.format(str);
        } else {
            return df.format(str);
        }
    }
}
