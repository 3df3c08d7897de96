/*
 * Asks the update endpoint for the newest version of this app, sending its own versionCode, and
 * shows a dialog offering a browser download when the reply names a higher code. A single shared
 * instance remembers the last version offered, so automatic checks offer each version only once.
 * Manual checks offer it every time and, when asked, show progress, up-to-date and error messages.
 */
package com.torlavex.customer.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.MessageResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;

/**
 * 版本更新：向服务器查询最新版本，比本应用的 versionCode 新时弹框提示下载
 */
public class UpdateManager {

	private static UpdateManager updateManager;
	/** 自动检测时已提示过的版本号，同一版本只提示一次 */
	private int offeredVersionCode;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查新版本
	 *
	 * @param context   显示对话框的界面
	 * @param isShowMsg 手动检测时是否显示检测进度、"已是最新版本"和错误提示
	 * @param isAuto    自动检测（主界面每次显示时）：只在有未提示过的新版本时弹框
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg, final boolean isAuto) {
		// Automatic checks stay silent whatever isShowMsg says.
		final boolean showMsg = isShowMsg && !isAuto;
		final int versionCode = getVersionCode(context);
		// e.g. versionCode 12 yields the query ?Platform=1&VersionCode=12; String.valueOf avoids
		// MessageFormat's digit grouping of large numbers.
		String url = MessageFormat.format("{0}?Platform=1&VersionCode={1}", URLS.COMMON_APP_UPDATE,
				String.valueOf(versionCode));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, MyApplication.getRequestParams(),
				new RequestCallBack<String>() {
					private Dialog progress;

					@Override
					public void onStart() {
						if (showMsg) {
							progress = UIHelper.createProgressDialog(context, "正在检测新版本...");
							progress.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog is closed first so it goes away on every outcome
						// below.
						dismiss();
						MessageResult result = MessageResult.parse(responseInfo.result);
						if (result == null) {
							return;
						}
						if (result.getCode() != 0) {
							if (showMsg) {
								UIHelper.ToastMessage(context, result.getMsg());
							}
							return;
						}
						JSONObject version = JSON.parseObject(result.getData());
						// A missing data object reads as code 0, which is never newer, so nothing
						// is offered.
						int newCode = version == null ? 0 : version.getIntValue("VersionCode");
						if (newCode <= versionCode) {
							if (showMsg) {
								UIHelper.ToastMessage(context, "当前已是最新版本");
							}
						} else if (!isAuto || offeredVersionCode != newCode) {
							// Recorded on manual checks too, so an automatic check after a manual
							// offer stays quiet for that version.
							offeredVersionCode = newCode;
							showUpdateDialog(context, version);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismiss();
						if (showMsg) {
							UIHelper.ToastMessage(context, R.string.net_work_error);
						}
					}

					private void dismiss() {
						if (progress != null) {
							progress.dismiss();
						}
					}
				});
	}

	/** 提示有新版本；立即更新时用浏览器打开下载地址 */
	private void showUpdateDialog(final Context context, JSONObject version) {
		final String downloadUrl = version.getString("DownloadUrl");
		String log = version.getString("UpdateLog");
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 V" + version.getString("VersionName"))
				.setMessage(log == null ? "" : log)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty or absent download address makes the update button only close
						// the dialog.
						if (downloadUrl != null && downloadUrl.length() > 0) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package reads as version 0, so any server version above 0 counts as new.
			return 0;
		}
	}
}
