/*
 * Keeps one shared list of open activities, newest last, and prunes finished or destroyed ones
 * before each add or lookup so the top is the newest live activity. It can finish the top activity
 * or all of them. It can also restart the app at a start screen chosen by name, and tell whether
 * the app's process is in the foreground.
 */
package com.torlavex.customer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.torlavex.customer.AppStartActivity;
import com.torlavex.customer.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面栈管理：记录打开的界面，回到启动界面，关闭所有界面
 */
public class AppManager {
	/** 启动界面的类名（AppStartActivity 启动时写入） */
	public static String appStartName;

	private static final AppManager instance = new AppManager();
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	/** 去掉已关闭的界面 */
	private void prune() {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) {
				it.remove();
			}
		}
	}

	/** 添加界面到栈顶 */
	public void addActivity(Activity activity) {
		prune();
		activityStack.add(activity);
	}

	/** 当前（最后打开且未关闭的）界面，没有时为 null */
	public Activity currentActivity() {
		prune();
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	/** 关闭当前界面 */
	public void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/** 关闭所有界面 */
	public void finishAllActivity() {
		for (Activity a : new ArrayList<Activity>(activityStack)) {
			a.finish();
		}
		activityStack.clear();
	}

	/** 关闭所有界面，重新打开启动界面 */
	public void goAppStart(Context context) {
		String name = appStartName;
		if (name == null || name.length() == 0) {
			// Without a recorded name, the saved homeName setting is used, and AppStartActivity
			// when that is absent too.
			name = MyApplication.appConfig.getString("homeName", AppStartActivity.class.getName());
		}
		Class<?> clazz;
		try {
			clazz = Class.forName(name);
		} catch (ClassNotFoundException e) {
			// An unknown class name also falls back to AppStartActivity.
			clazz = AppStartActivity.class;
		}
		Intent intent = new Intent(context, clazz);
		// Clearing the task drops the old activities from the back stack, and NEW_TASK lets this
		// start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		finishAllActivity();
	}

	/** 程序是否在前台 */
	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.processName.equals(context.getPackageName())) {
				// Only the entry for this package's process decides; when none is found the answer
				// is false.
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
