/*
 * Process-wide state in static fields, set up in onCreate: the preferences file, screen width,
 * alarm service, local database and order flags. The logged-in user lives in a private field
 * mirrored as JSON under one preferences key; saveLoginInfo writes it, updataNativeData reads it
 * back at start-up, and Logout removes it. getRequestParams adds the user's id and token headers
 * only while login is true.
 */
package com.torlavex.customer;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.utils.NetWorkUtils;
import com.torlavex.customer.utils.SPUtils;

/**
 * 应用程序全局状态：系统配置、登录用户、请求参数、屏幕宽度等
 */
public class MyApplication extends Application {

	/** 系统配置及登录信息（getSysConfig 的各项、homeName、缓存日期、登录用户） */
	public static SharedPreferences appConfig;
	/** 是否已登录 */
	public static boolean login;
	/** 屏幕宽度（像素） */
	public static int WINDOW_WIDTH;
	/** 是否有正在召唤中的订单及其 id */
	public static boolean ordering;
	public static String orderingID;
	/** 是否有进行中的订单 */
	public static boolean hassingle;
	/** 分享礼包是否有新动态 */
	public static boolean isHaveNewAction;
	/** 本地行政区域数据库 */
	public static DbUtils dbUtils;
	/** 最近一次定位结果 */
	public static BDLocation mlocation;
	/** 个推 ClientID */
	public static String clientId;
	public static AlarmManager alarmManager;

	/** 登录用户在 appConfig 中的键 */
	private static final String KEY_USER = "login_user";
	/**
	 * Null when nobody is logged in; read and written only through the static methods below.
	 */
	private static User user;

	@Override
	public void onCreate() {
		super.onCreate();
		// appConfig must be set before anything reads it (SysConfig keeps the first value it sees).
		appConfig = getSharedPreferences("appConfig", Context.MODE_PRIVATE);
		WINDOW_WIDTH = getResources().getDisplayMetrics().widthPixels;
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		dbUtils = DbUtils.create(this, "torlavex.db");
		isHaveNewAction = (Boolean) SPUtils.get(this, "IsHaveNewAction", false);
		ordering = false;
		orderingID = null;
		hassingle = false;
		updataNativeData();
	}

	/** 当前登录用户，未登录时为 null */
	public static User getCurrentUser() {
		return user;
	}

	/** 请求参数，登录后带 UserId 和 Token 请求头 */
	public static RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		// Both the flag and the user are checked, so after Logout or a failed restore the params
		// carry no headers.
		if (login && user != null) {
			params.addHeader("UserId", user.getUserId());
			params.addHeader("Token", user.getToken());
		}
		return params;
	}

	/** 保存登录用户（重启后仍然有效） */
	public static void saveLoginInfo(User u, Context context) {
		if (u == null) {
			return;
		}
		// A null nickname and RecomdCode are stored as empty strings before serialising.
		if (u.getNickName() == null) {
			u.setNickName("");
		}
		if (u.getRecomdCode() == null) {
			u.setRecomdCode("");
		}
		user = u;
		login = true;
		// commit writes synchronously, so the user is on disk before this returns.
		appConfig.edit().putString(KEY_USER, JSON.toJSONString(u)).commit();
	}

	/** 更新登录用户的默认地址 */
	public static void updataLoginInfo(CommonlyAddress address) {
		if (user != null) {
			user.setAddress(address);
			// Re-saves the whole user so the stored copy matches the changed field.
			saveLoginInfo(user, null);
		}
	}

	/** 更新登录用户的昵称 */
	public static void updateNickName(String nickName) {
		if (user != null) {
			user.setNickName(nickName);
			saveLoginInfo(user, null);
		}
	}

	/** 从本地存储重新读取登录状态和用户 */
	public static void updataNativeData() {
		String json = appConfig.getString(KEY_USER, "");
		User u = null;
		try {
			// A missing key and a parse failure both leave user null; login also needs a non-null
			// token.
			u = json.length() == 0 ? null : User.parse(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		user = u;
		login = u != null && u.getToken() != null;
	}

	/** 退出登录：清除登录用户及订单状态 */
	public static void Logout() {
		user = null;
		login = false;
		ordering = false;
		orderingID = null;
		hassingle = false;
		appConfig.edit().remove(KEY_USER).commit();
	}

	public static boolean isNetworkConnected(Context context) {
		return NetWorkUtils.isNetworkConnected(context);
	}
}
