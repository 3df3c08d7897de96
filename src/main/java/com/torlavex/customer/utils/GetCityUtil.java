/*
 * Works on area names whose levels are joined by "/", cutting off levels or joining them without
 * separators.
 */
package com.torlavex.customer.utils;

import java.text.MessageFormat;

public class GetCityUtil {
    public static String GetProvince(String EndAreaFullName) {
        String EndProvince = EndAreaFullName;
        if (EndAreaFullName.contains("/")) {
            EndAreaFullName = EndAreaFullName.trim();
            // Needs at least two slashes: "A/B/C" gives CityRank "A/B", and that gives "A"; a name
            // with no slash comes back unchanged and untrimmed.
            String CityRank = EndAreaFullName.substring(0, EndAreaFullName.lastIndexOf("/"));
            EndProvince = CityRank.substring(0, CityRank.lastIndexOf("/"));
        }

        return EndProvince;
    }

    /**
     * 获取完整的地址
     */
    public static String GetAddress(String AreaFullName) {
        return AreaFullName.replace("/", "");
    }

    /**
     * 去掉最后一级
     */
    public static String GetCityWide(String AreaFullName) {
        if (AreaFullName.contains("/")) {
            String[] array = AreaFullName.split("/");
            if (array.length > 1) {
                // Keeps only the first two levels, joined: "A/B/C" gives "AB".
                AreaFullName = MessageFormat.format("{0}{1}", array[0], array[1]);
            }
        }
        return AreaFullName;
    }
}
