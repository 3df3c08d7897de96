/*
 * Base screen that most activities extend; it sets up shared state, then calls the subclass hooks
 * in a fixed order. onCreate registers the activity with AppManager and stores itself in activity
 * and mContext. It also registers a local receiver for the login-conflict broadcast. It then calls
 * weiboPage, initData, initView, initCommonBar, fillView and setListener, and last checks whether
 * the system config must be fetched for today. A successful config response runs the setup hooks
 * again so that screens see the new values. The dialog helpers share the cancelDialog field, and
 * the loading dialog lives in dialog.
 */
package com.torlavex.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.activity.LoginConflict;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.AppManager;
import com.torlavex.customer.utils.CityUtils;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.SPUtils;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.widget.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * 标题-左侧按钮
	 */
	protected TextView head_left_tv;
	/**
	 * 标题-右侧按钮
	 */
	protected TextView head_right_tv;
	/**
	 * These three header views, like head_left_tv, head_title_tv and head_right_tv, stay null
	 * until initCommonBar runs after initView.
	 */
	protected TextView head_right_old_tv;
	protected TextView head_right_new_share_tv;
	protected TextView head_right_problem_tv;
	/**
	 * 頭部-标题按钮
	 */
	protected TextView head_title_tv;
	/**
	 * 跳转上下文对象
	 */
	public Activity activity;
	/**
	 * 上下文对象
	 */
	public Activity mContext;
	/**
	 * Holds the one loading dialog; loadIng cancels any previous one before replacing it, and
	 * hideLoading only dismisses it, keeping the reference.
	 */
	protected CustomProgressDialog dialog;
	protected int pageIndex = 1;
	protected int totalRecord;
	protected int localRecord = 0;
	/**
	 * Shared by every dialog helper below; each call replaces it, but only promptDialog dismisses
	 * the previous dialog first.
	 */
	protected Dialog cancelDialog;
	protected PopupWindow mPopup;
	/**
	 * 两次点击之间的最小间隔（毫秒）
	 */
	public final static int MIN_CLICK_DELAY_TIME = 2000;
	protected long lastClickTime = 0;

	/**
	 * mContext and activity are set before the hooks because the dialogs and the receiver use
	 * them. initCommonBar runs after initData and initView, so subclasses must not touch the
	 * header fields until fillView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushDo();
		AppManager.getAppManager().addActivity(this);
		mContext = this;
		activity = this;

		// 接收登录冲突广播
		IntentFilter filter = new IntentFilter("com.torlavex.customer.isConflict");
		// Highest priority. The broadcast is local to the app, so other apps cannot send it.
		filter.setPriority(Integer.MAX_VALUE);
		// Registered once per instance here and unregistered in onDestroy, so every live
		// BaseActivity receives the broadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(conflictReceiver, filter);

		weiboPage(savedInstanceState);
		initData();
		initView();
		initCommonBar();
		fillView();
		setListener();
		initSysConfig();
	}
	
	/**
	 * Compares the stored fetch date with today's date in the same day format. An empty value
	 * (never fetched) or yesterday's date starts a request; today's date skips it.
	 */
	private void initSysConfig() {
		String date = MyApplication.appConfig.getString("cache_sys_config_date", "");
		String dateNow = DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY);
		
		if (date.length() == 0 || !dateNow.equals(date)) {
			loadSysConfig();
		}
	}	
	
	/**
	 * Each call builds a new HttpUtils. onStart shows the loading dialog, which both result paths
	 * close.
	 */
	private void loadSysConfig() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String api_url = "http://api.courier-app.example:8080/common/common/getSysConfig?Platform=1,2";
		MyLog.d("api_url=" + api_url);
		
		http.send(HttpRequest.HttpMethod.GET, api_url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadIng("正在加载数据，请稍等...", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A null result returns early, but the finally block below still re-runs the
					// hooks and closes the dialog.
					MessageResult mr = MessageResult.parse(responseInfo.result);
					MyLog.d("api_onSuccess=" + mr.toString());
					
					if (mr == null) {
						return;
					}

					// Only code 0 stores anything. Each key of the data object is written to
					// appConfig as a string, replacing a stored value with the same key. Any other
					// code stores nothing and leaves the date unstamped, so the next screen
					// created asks again.
					if (mr.getCode() == 0) {
						String result = mr.getData();
						JSONObject index = JSON.parseObject(result);
						Map<String, String> map = JSONObject.toJavaObject(index, Map.class);
						
						SharedPreferences.Editor edit = MyApplication.appConfig.edit();
						Iterator<String> iterator = map.keySet().iterator();
						while (iterator.hasNext()) {
							String next = iterator.next();
							String value = map.get(next);
							edit.putString(next, value);
						}	
						
						String dateNow = DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY);
						// The date is stamped in the same commit as the values, so later screens
						// skip the request for the rest of the day.
						edit.putString("cache_sys_config_date", dateNow);
						edit.commit();
						
						// Called only after the new config and the date are committed.
						CityUtils.syncPilotArea();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success, on a null result and after any exception. The hooks
					// therefore run a second time on this screen and must tolerate being called
					// twice.
					initData();
					initView();
					initCommonBar();
					fillView();
					setListener();
					hideLoading();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure a log line is written and the loading dialog closed. The setup hooks are
				// not re-run.
				MyLog.d("api_onFailure=" + msg.toString());
				hideLoading();
			}
		});
	}

	/**
	 * 用来操作个推消息
	 */
	protected void pushDo() {
	}

	/**
	 * 子类可重写的页面钩子
	 * 
	 * @param savedInstanceState
	 */
	protected void weiboPage(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read before SPUtils.clear is called. The conflict screen opens only when the
		// user is logged in and the flag is true.
		boolean isConflict = (Boolean) SPUtils.get(mContext, "isConflict", false);
		SPUtils.clear(mContext);
		if (MyApplication.login) {
			if (isConflict) {
				UIHelper.startActivity(activity, LoginConflict.class);
			}
		}
	}

	/**
	 * 初始化标题
	 */
	private void initCommonBar() {
		// If an id is not in the current layout, findViewById leaves that field null.
		head_left_tv = (TextView) findViewById(R.id.head_left_tv);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		// The field names and ids are crossed: head_right_tv is bound to head_right_new_tv, and
		// head_right_old_tv to head_right_tv.
		head_right_tv = (TextView) findViewById(R.id.head_right_new_tv);
		head_right_old_tv = (TextView) findViewById(R.id.head_right_tv);
		head_right_new_share_tv = (TextView) findViewById(R.id.head_right_new_share_tv);
		head_right_problem_tv = (TextView) findViewById(R.id.head_right_problem_tv);
	}

	/**
	 * 执行onCreate后调用
	 */
	public abstract void initData();

	/**
	 * 定义返回按钮点击事件
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}

	/**
	 * 加载各控件对象
	 */
	public abstract void initView();

	/**
	 * 各控件填充数据
	 */
	public abstract void fillView();

	/**
	 * 设置各控件监听
	 */
	public abstract void setListener();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are swallowed so that teardown continues.
		if (conflictReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(conflictReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 加载进度条对话框
	 * 
	 * @param msg
	 *            要显示的字
	 */
	public void loadIng(String msg, boolean cancelable) {
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new CustomProgressDialog(this.mContext, msg);
		dialog.show();
	}

	/**
	 * 点击空白处使软键盘隐藏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a view has focus, the touch only hides the keyboard, returns whether that worked
		// and does not reach super. Otherwise it falls through to the default handling.
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean bool = false;
		if (getCurrentFocus() != null) {
			bool = im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			bool = super.onTouchEvent(event);
		}
		return bool;
	}

	protected Dialog conflictDialog;

	/**
	 * Width is 80% of WINDOW_WIDTH; for example, 1080 becomes 864 after the int cast. Any
	 * dismissal, including back or an outside tap since it is cancelable, goes to the app start
	 * and finishes this screen.
	 */
	protected void conflictDialog() {
		conflictDialog = new Dialog(activity, R.style.Theme_dialog);

		View view = LayoutInflater.from(activity).inflate(R.layout.view_login_conflict, null);
		View content_ll = view.findViewById(R.id.content_ll);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(lay);
		conflictDialog.setContentView(view);
		conflictDialog.setCancelable(true);
		conflictDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.getAppManager().goAppStart(mContext);
				finish();
			}
		});
		conflictDialog.show();
	}

	/**
	 * 处理登录冲突广播接收
	 */
	private final BroadcastReceiver conflictReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Every registered instance logs out. Only the instance whose class name matches the
			// top activity in AppManager opens LoginConflict, so a stack normally gets one
			// conflict screen, unless two instances of the top class are on it.
			MyApplication.Logout();

			String className = mContext.getClass().getName();
			String topClassName = AppManager.getAppManager().currentActivity().getClass().getName();

			// 启动登录提示
			if (activity != null && className.equals(topClassName)) {
				UIHelper.startActivity(activity, LoginConflict.class);
			}
		}
	};

	/**
	 * Takes the same path as dismissing conflictDialog: back to the app start, then finish.
	 */
	public void conflictConfirm(View v) {
		AppManager.getAppManager().goAppStart(mContext);
		finish();
	}

	/**
	 * 参数说明: 
	 * 	@param show
	 *            提示内容
	 */
	protected void cancleDialog(String show) {
		// Single-text variant; the button labels come from the layout, and no click listeners are
		// attached here.
		StringBuilder content = new StringBuilder("");
		content.append(show);
		cancelDialog = new Dialog(mContext, R.style.Theme_dialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_contest_dialog_cancle, null);
		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view.findViewById(R.id.confirm_dialog_content_tv);
		confirm_dialog_content_tv.setText(content);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(lay);
		cancelDialog.setContentView(view);
		cancelDialog.setCancelable(true);
		cancelDialog.show();
	}


	/**
	 * 参数说明: 
	 * 	@param show
	 *            提示内容
	 */
	protected void promptDialog(String show) {
		// Unlike the other helpers, it dismisses the previous dialog first. It hides the divider
		// and the confirm button, leaving one button labelled 确定 in the title colour.
		if (cancelDialog != null) {
			cancelDialog.dismiss();
		}
		
		cancelDialog = new Dialog(mContext, R.style.Theme_dialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_contest_dialog_cancle, null);
		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view.findViewById(R.id.confirm_dialog_content_tv);
		// The string concatenation turns a null message into the text "null" instead of failing.
		confirm_dialog_content_tv.setText("" + show);
		
		view.findViewById(R.id.dialog_divider_lin).setVisibility(View.GONE);
		view.findViewById(R.id.contest_confirm_cancel_tv).setVisibility(View.GONE);		

		TextView contest_cancel_tv = (TextView) view.findViewById(R.id.contest_cancel_cancel_tv);
		contest_cancel_tv.setText("确定");
		contest_cancel_tv.setTextColor(getResources().getColor(R.color.app_title_bg));
		
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(lay);
		cancelDialog.setContentView(view);
		cancelDialog.setCancelable(true);
		cancelDialog.show();
	}

	/**
	 * 参数说明: 
	 * 	@param show
	 *            提示内容
	 * 	@param leftStr
	 *            左侧按钮
	 * 	@param rightStr
	 *            右侧按钮
	 */
	protected void cancleDialog(String show, String leftStr, String rightStr) {
		// Two-button variant that overwrites both button labels. The dialog is stored in
		// cancelDialog without closing any earlier one.
		StringBuilder content = new StringBuilder("");
		content.append(show);
		cancelDialog = new Dialog(mContext, R.style.Theme_dialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_contest_dialog_cancle, null);
		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view.findViewById(R.id.confirm_dialog_content_tv);
		TextView contest_cancel_tv = (TextView) view.findViewById(R.id.contest_cancel_cancel_tv);
		TextView contest_confirm_tv = (TextView) view.findViewById(R.id.contest_confirm_cancel_tv);
		confirm_dialog_content_tv.setText(content);
		contest_cancel_tv.setText(leftStr);
		contest_confirm_tv.setText(rightStr);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(lay);
		cancelDialog.setContentView(view);
		cancelDialog.setCancelable(true);
		cancelDialog.show();
	}

	/**
	 * 参数说明: 
	 * 	@param show
	 *            提示内容
	 * 	@param leftStr
	 *            左侧按钮
	 * 	@param rightStr
	 *            右侧按钮
	 */
	protected void cheakDialog(String show, String leftStr, String rightStr) {
		// Same as the two-button cancleDialog, but it uses the check layout and its check_* button
		// ids.
		StringBuilder content = new StringBuilder("");
		content.append(show);
		cancelDialog = new Dialog(mContext, R.style.Theme_dialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_check_dialog, null);
		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view.findViewById(R.id.confirm_dialog_content_tv);
		TextView contest_cancel_tv = (TextView) view.findViewById(R.id.check_cancel_cancel_tv);
		TextView contest_confirm_tv = (TextView) view.findViewById(R.id.check_confirm_cancel_tv);
		confirm_dialog_content_tv.setText(content);
		contest_cancel_tv.setText(leftStr);
		contest_confirm_tv.setText(rightStr);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(lay);
		cancelDialog.setContentView(view);
		cancelDialog.setCancelable(true);
		cancelDialog.show();
	}

	// 隐藏加载进度对话框
	public void hideLoading() {
		// Safe to call before any loadIng; it does nothing while dialog is null.
		if (dialog != null) {
			dialog.dismiss();
		}
	};
}
