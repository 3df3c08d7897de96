/*
 * Logs the user out when the data hook runs and builds the conflict dialog once in the view hook.
 * On the exit choice it closes that dialog and then asks AppManager to finish all activities.
 */
package com.torlavex.customer.activity;

import android.view.View;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.utils.AppManager;

/**
 * 登录冲突：账号已在其他设备登录。退出登录，提示重新登录（回到启动界面）或退出程序。
 */
public class LoginConflict extends BaseActivity {

	@Override
	public void initData() {
		MyApplication.Logout();
	}

	@Override
	public void initView() {
		// The hooks run again after the config load: one dialog only.
		if (conflictDialog == null) {
			conflictDialog();
		}
	}

	@Override
	public void fillView() {
	}

	@Override
	public void setListener() {
	}

	/** 退出：关闭所有界面（不回到启动界面） */
	public void conflictExit(View v) {
		// The dismiss listener is cleared first, so dismissing the dialog here does not also run
		// whatever that listener would do.
		conflictDialog.setOnDismissListener(null);
		conflictDialog.dismiss();
		AppManager.getAppManager().finishAllActivity();
	}
}
