package com.torlavex.customer.utils;

import java.text.DecimalFormat;

/**
 * 格式化 资费 , 体积格式化
 */
public class NumberFormatUtil {

    /**
     * 保留两位小数,小于 1的保留0.xx;大于1的保留xxx.xx
     */
    public static String DecimalFormat(double value) {
        // "###.00" prints no leading zero below 1, so "0" is prefixed: 0.5 gives ".50", then
        // "0.50". 0.999 rounds to "1.00" and takes no prefix.
        DecimalFormat df = new DecimalFormat("###.00");
        if (df.format(value).startsWith(".")) {
            return "0" + df.format(value);
        } else {
            return df.format(value);
        }
    }

    /**
     * 保留整数位,不保留小数
     */
    public static String DecimalFormatNoPoint(double value) {
        // "###" prints "0" for a value that rounds below 1, so nothing is prefixed then.
        DecimalFormat df = new DecimalFormat("###");
        if (df.format(value).startsWith(".")) {
            return "0" + df.format(value);
        } else {
            return df.format(value);
        }
    }
}
