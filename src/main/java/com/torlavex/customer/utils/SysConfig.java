/*
 * Reads stored settings from the SharedPreferences held in MyApplication.appConfig, either as a
 * trimmed string or as a list parsed from JSON by fastjson. Each method catches every exception,
 * so a failure gives "" for the string form and null for the list forms.
 */
package com.torlavex.customer.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torlavex.customer.MyApplication;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SysConfig {

    /**
     * Captured once when the class loads; if appConfig is still null then, each read throws inside
     * its try and returns the default.
     */
    private static SharedPreferences shared = MyApplication.appConfig;

    /**
     * 获取配置数据
     *
     * @return json格式
     */
    public static String getConfig(String keyName) {
        String result = "";

        try {
            result = shared.getString(keyName, "").trim();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 获取成model列表
     */
    public static List<?> getConfig(String keyName, @SuppressWarnings("rawtypes") Class clazz) {
        List<?> result = null;

        try {
            String value = shared.getString(keyName, "");
            // A missing or empty value gives null rather than an empty list.
            if (!StringUtils.isEmpty(value)) {
                result = JSON.parseArray(value.trim(), clazz);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 获取json数组格式
     */
    public static List<?> getArrayConfig(String keyName, @SuppressWarnings("rawtypes") Class clazz) {
        List<?> result = null;

        try {
            String value = shared.getString(keyName, "");

            if (!StringUtils.isEmpty(value)) {
                // The text is parsed as a JSON array and then converted to clazz, so clazz must be
                // a List type for the cast to succeed.
                JSON json = JSON.parseArray(value);
                result = (List<?>) JSON.toJavaObject(json, clazz);
            } else {
                result = null;
            }

        } catch (Exception e) {
        }

        return result;
    }


}
