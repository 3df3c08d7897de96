/*
 * Wraps common screen actions: starting activities with optional extras or for a result from an
 * activity or fragment, returning a result, showing toasts that skip null contexts and empty text,
 * opening the dialer, converting dp to pixels and building a progress dialog.
 */
package com.torlavex.customer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torlavex.customer.widget.CustomProgressDialog;

/**
 * 界面跳转、提示信息等界面帮助方法
 */
public class UIHelper {

	/** 打开界面 */
	public static void startActivity(Context context, Class<?> clazz) {
		startActivity(context, clazz, null);
	}

	/** 打开界面，bundle 作为 extras */
	public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity has no task to start in, so a new one is requested.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开界面并等待结果 */
	public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/** 由 Fragment 打开界面并等待结果，结果回到该 Fragment */
	public static void startActivityForResult(Fragment fragment, Class<?> clazz, int requestCode, Bundle bundle) {
		Intent intent = new Intent(fragment.getActivity(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting from the fragment routes the result to its onActivityResult rather than only to
		// the activity's.
		fragment.startActivityForResult(intent, requestCode);
	}

	/** 设置返回结果并关闭界面 */
	public static void setResult(Activity activity, int resultCode, Intent data) {
		activity.setResult(resultCode, data);
		// The result is set before finishing so it reaches the caller.
		activity.finish();
	}

	public static void ToastMessage(Context context, String msg) {
		ToastMessage(context, msg, Toast.LENGTH_SHORT);
	}

	public static void ToastMessage(Context context, int msgResId) {
		if (context != null) {
			ToastMessage(context, context.getString(msgResId), Toast.LENGTH_SHORT);
		}
	}

	public static void ToastMessage(Context context, String msg, int duration) {
		if (context != null && msg != null && msg.length() > 0) {
			Toast.makeText(context, msg, duration).show();
		}
	}

	/** 打开拨号界面 */
	public static void showTel(Activity activity, String tel) {
		// Only opens the dialer with the number filled in; no call is placed without the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		activity.startActivity(intent);
	}

	/** dp 转像素 */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round: 10dp at density 1.5 gives 15.5, which becomes 15.
		return (int) (dp * scale + 0.5f);
	}

	/** 带提示文字的加载对话框（未显示） */
	public static Dialog createProgressDialog(Context context, String msg) {
		return new CustomProgressDialog(context, msg);
	}
}
