/*
 * Holds the string key names for values cached in SharedPreferences. Two plain constants name the
 * keys that store when the system configuration and the database were last updated. The nested
 * enum lists the configuration keys, and each constant carries the key string used to read that
 * setting. Because keys are looked up by string, the order of the enum constants does not matter
 * to stored data. Renaming a key string makes data already stored under the old key unreachable.
 */
package com.torlavex.customer.utils;

public class SysKeys {
    /*
     * shared缓存数据的key
     */

    /**
     * 缓存 系统配置更新的date
     */
    public static final String CACHE_SYS_CONFIG_DATE = "cache_sys_config_date";

    /**
     * 缓存 数据库更新
     */
    public static final String CACHE_SYS_DB_DATE = "cache_sys_db_date";

    /**
     * Groups pickup names and remarks, pickup start and end times, pilot address and area, the
     * area list, express companies, service URLs, social login parameters, share text and order
     * assessment labels.
     */
    public enum EnumSysConfig {
        /**
         * 正常取件名称
         */
        APP_USER_PARAM_NORMAL_PICKUP("APP_USER_PARAM_NORMAL_PICKUP"),

        /**
         * 正常取件备注
         */
        APP_USER_PARAM_NORMAL_PICKUP_REMARK("APP_USER_PARAM_NORMAL_PICKUP_REMARK"),

        /**
         * 紧急取件名称
         */
        APP_USER_PARAM_URGENT_PICKUP("APP_USER_PARAM_URGENT_PICKUP"),

        /**
         * 紧急取件备注
         */
        APP_USER_PARAM_URGENT_PICKUP_REMARK("APP_USER_PARAM_URGENT_PICKUP_REMARK"),

        /**
         * 夜间取件名称
         */
        APP_USER_PARAM_NIGHT_PICKUP("APP_USER_PARAM_NIGHT_PICKUP"),

        /**
         * 夜间取件备注
         */
        APP_USER_PARAM_NIGHT_PICKUP_REMARK("APP_USER_PARAM_NIGHT_PICKUP_REMARK"),

        /**
         * 试点地址
         */
        APP_USER_PARAM_PILOT_ADDRESS("APP_USER_PARAM_PILOT_ADDRESS"),

        /**
         * 试点区域
         */
        APP_USER_PARAM_PILOT_AREASET("APP_USER_PARAM_PILOT_AREASET"),

        /**
         * 行政区域（省、市、区县列表，存入本地行政区域表）
         */
        APP_USER_PARAM_AREA("APP_USER_PARAM_AREA"),

        /**
         * 合作快递公司
         */
        APP_USER_PARAM_EXPRESS_COMPANY("APP_USER_PARAM_EXPRESS_COMPANY"),

        /**
         * 正常取件起始时间
         */
        APP_USER_PARAM_NORMAL_PICKUP_START_TIME("APP_USER_PARAM_NORMAL_PICKUP_START_TIME"),

        /**
         * 正常取件结束时间
         */
        APP_USER_PARAM_NORMAL_PICKUP_END_TIME("APP_USER_PARAM_NORMAL_PICKUP_END_TIME"),

        /**
         * 夜间取件起始时间
         */
        APP_USER_PARAM_NIGHT_PICKUP_START_TIME("APP_USER_PARAM_NIGHT_PICKUP_START_TIME"),

        /**
         * 夜间取件结束时间
         */
        APP_USER_PARAM_NIGHT_PICKUP_END_TIME("APP_USER_PARAM_NIGHT_PICKUP_END_TIME"),

        /**
         * 通用 URL
         *
         */
        API_PARAM_COMMON_URL("API_PARAM_COMMON_URL"),

        /**
         * 所有的账户信息相关的接口URL
         */
        API_PARAM_ACCT_URL("API_PARAM_ACCT_URL"),

        /**
         * 微服务
         */
        API_PARAM_MICRO_BASE_URL("API_PARAM_MICRO_BASE_URL"),

        /**
         * 用户模块
         */
        API_USER_PARAM_BASE_URL("API_USER_PARAM_BASE_URL"),

        /**
         * 优惠券模块
         */
        API_USER_PARAM_COUPON_URL("API_USER_PARAM_COUPON_URL"),

        /**
         * 微信appID
         */
        API_USER_PARAM_WX_APP_ID("API_USER_PARAM_WX_APP_ID"),

        /**
         * 微博appKey
         */
        API_USER_PARAM_WEIBO_APP_KEY("API_USER_PARAM_WEIBO_APP_KEY"),

        /**
         * 微博跳转URL
         */
        API_USER_PARAM_WEIBO_REDIRECT_URL("API_USER_PARAM_WEIBO_REDIRECT_URL"),

        /**
         * 微博权限
         */
        API_USER_PARAM_WEIBO_SCOPE("API_USER_PARAM_WEIBO_SCOPE"),

        /**
         * 通用分享标题
         */
        API_USER_SHARE_TITLE("API_USER_SHARE_TITLE"),

        /**
         * 通用分享内容
         */
        API_USER_SHARE_CONTENT("API_USER_SHARE_CONTENT"),

        /**
         * 基础服务API
         */
        API_BASE_URL("API_BASE_URL"),

        /**
         * 同城取件起始时间
         *
         */
        APP_USER_PARAM_INTRACITY_PICKUP_START_TIME("APP_USER_PARAM_INTRACITY_PICKUP_START_TIME"),

        /**
         * 同城取件结束时间
         */
        APP_USER_PARAM_INTRACITY_PICKUP_END_TIME("APP_USER_PARAM_INTRACITY_PICKUP_END_TIME"),
        /**
         * 定时取
         */
        APP_USER_PARAM_TIMING_PICKUP("APP_USER_PARAM_TIMING_PICKUP"),

        /**
         * 定时取件备注
         * */
        APP_USER_PARAM_TIMING_PICKUP_REMARK("APP_USER_PARAM_TIMING_PICKUP_REMARK"),

        /**
         * 定时取快递开始时间
         * */
        APP_USER_PARAM_TIMING_PICKUP_START_TIME("APP_USER_PARAM_TIMING_PICKUP_START_TIME"),

        /**
         * 定时取快递结束时间
         * */
        APP_USER_PARAM_TIMING_PICKUP_END_TIME("APP_USER_PARAM_TIMING_PICKUP_END_TIME"),

        /**
         * 手机下单评分标签
         * */
        APP_USER_PARAM_HAND_ORDER_ASSESSMENT_LABEL("APP_USER_PARAM_HAND_ORDER_ASSESSMENT_LABEL");

        /**
         * Each constant passes its own name as the key, so getValue() matches name(). A new
         * constant keeps that only if its argument is spelled the same as the constant.
         */
        EnumSysConfig(String value) {
            this.value = value;
        }

        /**
         * Assigned only in the constructor, so each constant's key stays fixed.
         */
        private String value;

        /**
         * For every constant, this equals name().
         */
        public String getValue() {
            return value;
        }

    }
}
