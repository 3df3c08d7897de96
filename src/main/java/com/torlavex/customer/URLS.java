/*
 * Builds the app's server endpoint addresses once, as constants. Five base addresses are read
 * through SysConfig when the interface is first initialized, and each endpoint is then joined from
 * one base and a relative path by MessageFormat. BASE_URL serves user, address, order, courier and
 * handOrder calls; COMMON_URL serves shared, payment and message calls; ACCOUNT_BASE_URL serves
 * wallet calls; BASE_COUPON serves coupons; and MICRO_BASE_URL serves promotion and help pages. A
 * few addresses are fixed literals that bypass configuration.
 */
package com.torlavex.customer;

import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;

import java.text.MessageFormat;

/**
 * Every field is implicitly public, static and final. Fields set by calls are initialized in
 * declaration order, and a derived field may not name a base declared below it because that is an
 * illegal forward reference, so the bases stay at the top. Literal-only fields such as DEFAULT_URL
 * are compile-time constants inlined into callers. Reading one never triggers initialization, and
 * editing one requires recompiling its callers.
 */
public interface URLS {

    //=== == == BASE Urls == == == === == == == === == == == === == ==
    String DEFAULT_URL = "http://api.parcel-service.example:8080";

    /**
     * 基础请求路径
     */
    public static final String BASE_URL = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_BASE_URL.getValue());
    /**
     * Coupon paths such as getUserCoupon are appended with no separator, so this configured value
     * must end with a slash for them to form their own path segment.
     */
    public static final String BASE_COUPON = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_COUPON_URL.getValue());

    /**
     * Each base is read only once. If SysConfig yields null, MessageFormat renders the argument as
     * the text null, so the derived addresses start with null instead of failing at startup.
     */
    public static final String COMMON_URL = SysConfig.getConfig(SysKeys.EnumSysConfig.API_PARAM_COMMON_URL.getValue());

    /**
     * Used only by USER_ACCOUNT and ACCT_GET_MONEY.
     */
    public static final String ACCOUNT_BASE_URL = SysConfig.getConfig(SysKeys.EnumSysConfig.API_PARAM_ACCT_URL.getValue());

    /**
     * Some of the addresses derived from this base carry query strings rather than plain paths.
     */
    public static final String MICRO_BASE_URL = SysConfig.getConfig(SysKeys.EnumSysConfig.API_PARAM_MICRO_BASE_URL.getValue());


    /**
     * 公共接口
     */
    public static final String VERIFY_TOKEN = MessageFormat.format("{0}{1}", COMMON_URL, "common/verifytoken");


    /**
     * LOGIN
     */
    public static final String SHORT_MESSAGE_IDENTIFICATION = MessageFormat.format("{0}{1}", BASE_URL, "user/sendcode");

    public static final String LOGIN = MessageFormat.format("{0}{1}", BASE_URL, "user/login");

    public static final String SET_PAY_PASSWORD = MessageFormat.format("{0}{1}", BASE_URL, "user/setPayPassword");

    public static final String UPDATE_PAY_PASSWORD = MessageFormat.format("{0}{1}", BASE_URL, "user/updatePayPassword");


    public static final String LOGIN_OUT = MessageFormat.format("{0}{1}", BASE_URL, "user/logout");


    public static final String CALL_COURIER = MessageFormat.format("{0}{1}", BASE_URL, "order/callcourier");

    /**
     * Ordinary and intra-city express orders are posted to different endpoints under the same
     * base.
     */
    public static final String CALL_COURIER_NEW = MessageFormat.format("{0}{1}", BASE_URL, "order/ordinaryExpressProcess");
    public static final String CALL_COURIER_NEW_city = MessageFormat.format("{0}{1}", BASE_URL, "order/intracityExpressProcess");

    /**
     * Reads from COMMON_URL, not BASE_URL, although it sits among the order calls.
     */
    public static final String FIND_AVAL_COMPANY = MessageFormat.format("{0}{1}", COMMON_URL, "common/findAvalCompany");


    //=== == == USER Parameters == == == === == == == === == == ==

    public static final String SEND_ADDRESS_LIST = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/findDeliveryAddress");

    public static final String USER_SENDADDRESS_ADD = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/addDeliveryAddress");

    public static final String USER_SENDADDRESS_EDIT = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/updateDeliveryAddress");

    public static final String USER_ADDRESS_ADD = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/add");

    public static final String USER_ADDRESS_EDIT = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/edit");

    /**
     * Ends with a slash, so any text a caller appends becomes the last path segment.
     * USER_ADDRESS_DELETE, the not-selected and canceled order lookups, VERTIFY_PAY_PASSWORD and
     * GET_EXPRESS_BILL_TRACK have the same form.
     */
    public static final String USER_ADDRESS_LIST = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/list/");

    public static final String USER_ADDRESS_DELETE = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/delete/");

    public static final String USER_ADDRESS_DEFAULT = MessageFormat.format("{0}{1}", BASE_URL, "useraddress/setDefault");

    public static final String USER_GET_COURIER_COUNT = MessageFormat.format("{0}{1}", BASE_URL, "courier/getcouriercountbystartarea");

    public static final String USER_QUERY_ORDER_LIST = MessageFormat.format("{0}{1}", BASE_URL, "order/queryOrderList");

    public static final String USER_SELECT_COURIER = MessageFormat.format("{0}{1}", BASE_URL, "order/selectcourier");

    public static final String USER_GET_NOT_SELECTED_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/getorderdetailnotselected/");

    public static final String USER_GET_SELECTED_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/selectedCourierOrderDetail");

    public static final String USER_GET_CANCELED_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/getCanceledOrderDetail/");

    public static final String USER_GET_FINISHED_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/finishedOrderDetail");

    public static final String USER_GET_HISTORY_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/historyOrder");

    public static final String USER_CANCEL_CALL_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/cancelcall");

    public static final String USER_EVALUATE_COURIER = MessageFormat.format("{0}{1}", BASE_URL, "order/evaluateOrder");

    public static final String USER_CANCEL_ORDER = MessageFormat.format("{0}{1}", BASE_URL, "order/cancelOrder");

    /**
     * Every payment call, including the verify and wallet variants, sits under COMMON_URL rather
     * than the user base.
     */
    public static final String USER_PAYMENT = MessageFormat.format("{0}{1}", COMMON_URL, "payment/payment");

    public static final String USER_PAYMENT_Verify = MessageFormat.format("{0}{1}", COMMON_URL, "payment/verify");

    public static final String COURIER_DETAIL = MessageFormat.format("{0}{1}", BASE_URL, "courier/courierInfo");

    public static final String USER_ACCOUNT = MessageFormat.format("{0}{1}", ACCOUNT_BASE_URL, "account/userWallet");

    public static final String ACCT_GET_MONEY = MessageFormat.format("{0}{1}", ACCOUNT_BASE_URL, "account/getmoney");

    public static final String COMMON_PAYMENT_WALLETPAY = MessageFormat.format("{0}{1}", COMMON_URL, "payment/walletpay");

    public static final String COMMON_APP_UPDATE = MessageFormat.format("{0}{1}", COMMON_URL, "common/appUpdate");

    public static final String USER_UPDATE_NICKNAME = MessageFormat.format("{0}{1}", BASE_URL, "user/updateNickName");

    public static final String GET_MESSAGE = MessageFormat.format("{0}{1}", COMMON_URL, "message/get");

    public static final String CLEAR_MESSAGE = MessageFormat.format("{0}{1}", COMMON_URL, "message/clear");

    public static final String USER_GET_EXPRESS_BILL = MessageFormat.format("{0}{1}", BASE_URL, "order/expressBills");

    public static final String GET_ORDER_STATUS = MessageFormat.format("{0}{1}", BASE_URL, "order/getorderstatus");

    public static final String VERTIFY_PAY_PASSWORD = MessageFormat.format("{0}{1}", BASE_URL, "user/vertifyPayPassword/");

    public static final String GET_USABLE_COUPON = MessageFormat.format("{0}{1}", BASE_COUPON, "getUserCoupon");

    public static final String CANCEL_COUPON = MessageFormat.format("{0}{1}", BASE_COUPON, "cancelCoupon");

    public static final String GET_ALL_COUPON = MessageFormat.format("{0}{1}", BASE_COUPON, "myCoupon");

    public static final String VERIFY_WALLET_PAYMENT = MessageFormat.format("{0}{1}", COMMON_URL, "payment/verify_walletpay");

    public static final String GET_EXPRESS_BILL_TRACK = MessageFormat.format("{0}{1}", BASE_URL, "order/trackexpressbill/");

    public static final String GET_TICKET_URL = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "promotion/getticket");

    public static final String USER_TICKET_INSTRUCTIONS = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "promotion/role");

    /**
     * Ends at c= with no value, so whatever a caller appends becomes the c parameter. The ? and =
     * are kept as written because they are in an argument, not in the pattern.
     */
    public static final String USER_DIMENSION_CODE = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "promotion/qrcode?c=");

    /**
     * Unlike USER_DIMENSION_CODE, this query is already complete, so any further parameter needs a
     * leading &.
     */
    public static final String USER_SHARE_URL = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "promotion/index?u=1");

    public static final String MICRO_SERVICE_AGREEMENT = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "help/agreement");

    public static final String MICRO_PROBLEM = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "help/index");

    public static final String MICRO_PILOT_AREA = MessageFormat.format("{0}{1}", MICRO_BASE_URL, "help/openArea");

    public static final String USER_ORDER_DETAIL_BASE = MessageFormat.format("{0}{1}",BASE_URL,"order/detail");

    /**
     * The single-argument pattern passes the configured value through unchanged, or the text null
     * if it is missing, and adds no path.
     */
    public static final String ICON_URL = MessageFormat.format("{0}", SysConfig.getConfig(SysKeys.EnumSysConfig.API_BASE_URL.getValue()));

    /**
     * A fixed literal on the same host as DEFAULT_URL, so it keeps that address whatever SysConfig
     * holds for the bases.
     */
    public static final String COMM_GET_CONFIG = "http://api.parcel-service.example:8080/common/common/getSysConfig?Platform=1,2";


    // 获取所有跑腿服务接口
    public static final String PATH_HANDOR_SERVICE = MessageFormat.format("{0}{1}",BASE_URL ,"handOrder/getServices");
    /**
     * Every handOrder endpoint hangs off BASE_URL.
     */
    public static final String HANDOR_CREATE = MessageFormat.format("{0}{1}",BASE_URL ,"handOrder/create");

    public static final String HANDOR_ORDER_LIST = MessageFormat.format("{0}{1}",BASE_URL, "handOrder/findHandServiceOrders");

    public static final String HANDOR_ORDER_FIRM = MessageFormat.format("{0}{1}", BASE_URL, "handOrder/completeOrder");

    public static final String HANDOR_ORDER_CANCLE = MessageFormat.format("{0}{1}", BASE_URL, "handOrder/cancelOrder");

    public static final String ORDER_COMMENT = MessageFormat.format("{0}{1}", BASE_URL, "handOrder/assessment");

    public static final String COMMENT_SEARCH = MessageFormat.format("{0}{1}", BASE_URL, "handOrder/assessmentDetail");

    /**
     * Last address derived from configuration; the product addresses below are fixed literals.
     */
    public static final String CANCLE_BECAUSE = MessageFormat.format("{0}{1}", BASE_URL, "handOrder/cancelDetail");




    //=== == == KJD URLS == == == === == == == === == == == === == ==

    /**
     * 获取商品类目
     */
    String GOODS_CAGETORY = "http://api.parcel-service.example:8080/common/product/findCategorys";

    /**
     * 获取商品
     */
    String GOODS_LIST = "http://api.parcel-service.example:8080/common/product/findProducts";
}
