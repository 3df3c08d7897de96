/*
 * Base fragment that runs subclass setup hooks once the host activity exists, then applies the
 * same once-per-day system config fetch as the activities. The hook order is initData, initView,
 * setListener, fillView, with listeners set before the views are filled. A successful config
 * response re-runs these hooks. Unlike the activity version, it shows toasts for a non-zero code
 * or an exception. findViewById searches the host activity's views, and showing the fragment again
 * scrolls content_sv to the top.
 */
package com.torlavex.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.CityUtils;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.widget.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseFragment extends Fragment{
	/**
	 * Replaced by showLoading after cancelling the old one. hideLoading only dismisses it.
	 */
	protected CustomProgressDialog dialog;
	/** 内容 */
	protected ScrollView content_sv;
	protected Dialog cancelDialog;
	/**
	 * 执行onCreate后调用
	 */
	public abstract void initData();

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

	/**
	 * 各控件具体点击事件
	 * @param v
	 */
	public abstract void onClick(View v);
	
	/**
	 * Runs after the host activity is created, so findViewById through getActivity can find views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
		setListener();
		fillView();
		initSysConfig();
	}
	
	/**
	 * A missing stored date or one not equal to today's date starts the fetch; a match skips it.
	 */
	private void initSysConfig() {
		String date = MyApplication.appConfig.getString("cache_sys_config_date", "");
		String dateNow = DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY);
		
		if (date.length() == 0 || !dateNow.equals(date)) {
			loadSysConfig();
		}
	}	
	
	private void loadSysConfig() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// Both arguments are strings, so the "{0}{1}" pattern simply joins the host and the path.
		String api_url = MessageFormat.format("{0}{1}", "http://api.courier-app.example:8080", "/common/common/getSysConfig?Platform=1,2");
		
		http.send(HttpRequest.HttpMethod.GET, api_url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading("正在加载数据，请稍等...", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult mr = MessageResult.parse(responseInfo.result);
					
					if (mr == null) {
						return;
					}

					// Code 0 copies every data key into appConfig and stamps today's date in one
					// commit. Any other code shows the server message and stores nothing.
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
						edit.putString("cache_sys_config_date", dateNow);
						edit.commit();
						
						CityUtils.syncPilotArea();
					} else {
						UIHelper.ToastMessage(getActivity(),  mr.getMsg());
					}
				} catch (Exception e) {
					// A parse or storage failure shows the network-error toast; the hooks still
					// re-run in finally.
					UIHelper.ToastMessage(getActivity(), R.string.net_work_error);
					e.printStackTrace();
				} finally {
					// Also runs after the early return for a null result.
					initData();
					initView();
					setListener();
					fillView();
					hideLoading();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure only initData runs again, a toast is shown and the loading
				// dialog closed. The other hooks are not repeated.
				initData();
				UIHelper.ToastMessage(getActivity(), R.string.net_work_error);
				hideLoading();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void showLoading(String msg, boolean cancelable) {
		if (dialog != null) {
			dialog.cancel();
		}
		
		dialog = new CustomProgressDialog(this.getActivity(), msg);
		dialog.show();
	}

	public void hideLoading() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) { // 切换回来后回到顶部
			if (content_sv != null) {
				content_sv.smoothScrollTo(0, 0);
			}
		}
	}
    
    /**
     * Searches the whole host activity, not just this fragment's view. It returns null when the id
     * is absent.
     */
    public View findViewById(int id){
        return getActivity().findViewById(id);
    }
    
	/**
	 * Same as the activity's two-button dialog: 80% of WINDOW_WIDTH, cancelable, and no click
	 * listeners attached here.
	 */
	protected void cancleDialog(String show, String leftStr, String rightStr) {
		StringBuilder content = new StringBuilder("");
		content.append(show);
		cancelDialog = new Dialog(this.getActivity(), R.style.Theme_dialog);
	
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_contest_dialog_cancle, null);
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
}
