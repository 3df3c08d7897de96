/*
 * Shows one pending express order and the couriers who have responded to it, and lets the user
 * pick one of them or cancel the order. The order id comes from the launching intent. Each resume,
 * pull-to-refresh or load-more calls getData, which stores the parsed order in mCallCourier,
 * replaces mList and redraws the header and list. The countdown view reports through the activity
 * handler; message 0 cancels the order on the server and closes the screen. A row's select button
 * stores courierInfo and opens a confirmation dialog, whose confirm button calls Select; on
 * success, Select opens the waiting-for-pickup screen and schedules a pickup reminder alarm.
 */
package com.torlavex.customer.activity;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CallCourier;
import com.torlavex.customer.domain.CourierInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.receiver.AlarmReceiver;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.TimeUtile;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.torlavex.customer.widget.TimerTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import me.maxwin.view.XListView;

/**
 * 选择快递员
 * 
 */
public class SelectCourier extends BaseActivity {
	/**
	 * 快递单剩余时间
	 */
	private long[] times = { 0, 0, 5, 0 };
	private int count = 3;
	/**
	 * 快递单信息控件
	 */
	private TextView express_bill_status_tv; // 单号显示
	private TextView express_bill_time_tv; // 创建时间
	private TextView start_area_tv; // 揽件地址
	private TextView start_area_detail_tv;
	private TextView end_area_tv; // 收件地区
	private TextView bill_amount_tv; // 快递件数
	private TextView bill_weight_tv; // 快递重量scope
	private TextView bill_date_tv; // 日期
	private TextView bill_time_tv; // 时间
	private TextView bill_notified_amount_tv; // 预通知快递员总数
	private TextView bill_responsed_amount_tv; // 已响应的快递员总数
	private TextView bill_unresponsed_amount_tv; // 未响应的快递员总数
	private TextView bill_ignore_amount_tv; // 忽略的快递员数
	private TextView cash_back_mount_tv;
	/**
	 * 快递单倒计时组件
	 */
	private TimerTextView bill_timer_count_down_tv; // 倒计时

	private TextView wait_response_tv; // 暂无快递员响应
	private TextView select_courier_tv; // 有快递员响应时显示

	/**
	 * 列表控件
	 */
	private XListView search_result_lv;
	private CourierAdapter adapter;// 适配器
	/**
	 * Backs the adapter; rows and click listeners index into it by position. It is cleared and
	 * refilled in place after every successful fetch, so the adapter keeps seeing the same list
	 * object.
	 */
	private List<CourierInfo> mList = new ArrayList<CourierInfo>();

	/**
	 * 参数
	 */
	private CallCourier mCallCourier; // 单个快递单
	/**
	 * Read once in initData; used in the fetch URL, in both cancel requests and in the bundle
	 * passed on after a courier is chosen.
	 */
	private String mexpressOrderId;
	/**
	 * Set by the row click listener before the confirmation dialog opens; the dialog's confirm
	 * button reads its courier id for Select.
	 */
	private CourierInfo courierInfo; // 点击的item对应的courier
	private Dialog contestDialog; // 确认选择快递员的对话框

	@Override
	public void initData() {
		// Precondition: the launching intent must carry extras. getExtras returns null when there
		// are none, and this chained call would then throw.
		mexpressOrderId = this.getIntent().getExtras()
				.getString("ExpressOrderId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume refreshes the order and the response list each time the user
		// comes back, for example from a courier detail page.
		getData();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_courier);
		express_bill_status_tv = (TextView) this
				.findViewById(R.id.express_bill_status_tv);
		express_bill_time_tv = (TextView) this
				.findViewById(R.id.express_bill_time_tv);
		start_area_tv = (TextView) this.findViewById(R.id.start_area_tv);
		start_area_detail_tv = (TextView) this
				.findViewById(R.id.start_area_detail_tv);
		end_area_tv = (TextView) this.findViewById(R.id.end_area_tv);
		bill_amount_tv = (TextView) this.findViewById(R.id.bill_amount_tv);
		bill_weight_tv = (TextView) this.findViewById(R.id.bill_weight_tv);
		bill_date_tv = (TextView) this.findViewById(R.id.bill_date_tv);
		bill_time_tv = (TextView) this.findViewById(R.id.bill_time_tv);
		bill_notified_amount_tv = (TextView) this
				.findViewById(R.id.bill_notified_amount_tv);
		bill_responsed_amount_tv = (TextView) this
				.findViewById(R.id.bill_responsed_amount_tv);
		bill_unresponsed_amount_tv = (TextView) this
				.findViewById(R.id.bill_unresponsed_amount_tv);
		bill_ignore_amount_tv = (TextView) this
				.findViewById(R.id.bill_ignore_amount_tv);
		/***************** 绑定列表 ***********************/
		search_result_lv = (XListView) this.findViewById(R.id.search_result_lv);
		search_result_lv.setFootShow(false);
		wait_response_tv = (TextView) this.findViewById(R.id.wait_response_tv);
		bill_timer_count_down_tv = (TimerTextView) this
				.findViewById(R.id.bill_timer_tv);
		// The handler treats message what 0 as the order having timed out.
		bill_timer_count_down_tv.setmHandler(handler);
		select_courier_tv = (TextView) this
				.findViewById(R.id.select_courier_tv);
	}

	/**
	 * 初始化头部
	 */
	private void initHead() {
		// Any status other than "1" is treated as expired. finish() does not return, so the rest
		// of the header is still filled in before the activity closes.
		if (!mCallCourier.getOrderStatus().equals("1")) {
			UIHelper.ToastMessage(mContext, "快递单已经超时，请重新召唤");
			mContext.finish();
		}
		express_bill_status_tv.setText("单号" + mCallCourier.getOrderNo());
		express_bill_time_tv.setText(DateUtil.getShortDate(mCallCourier
				.getCreateTime()));
		Date date_create = DateUtil.getDate(mCallCourier.getCreateTime());
		long create_time_long = date_create.getTime();
		// The countdown is shown only when TimeUtile accepts the creation time. The remaining time
		// from getCountTime replaces the default times array.
		if (TimeUtile.isCountDown(create_time_long)) {
			bill_timer_count_down_tv.setVisibility(View.VISIBLE);
			times = TimeUtile.getCountTime(create_time_long);
			bill_timer_count_down_tv.setTimes(times);
			// initHead runs after every fetch, so this guard keeps an already running countdown
			// from being started again.
			if (!bill_timer_count_down_tv.isRun()) {
				bill_timer_count_down_tv.beginRun();
			}
		}
		/** ***************自动换行显示位置****************** */
		// 截取显示位置
		String startAreaShow = mCallCourier.getStartAreaDetail();
		// Addresses of 8 or more characters are split after the 7th character: "ABCDEFGHIJ" shows
		// "ABCDEFG" and "HIJ". Shorter addresses go in the first view, and the detail view is
		// hidden.
		if (startAreaShow.length() >= 8) {
			String startArea_one = startAreaShow.substring(0, 7);
			String startArea_two = startAreaShow.substring(7);
			start_area_tv.setText(startArea_one);
			start_area_detail_tv.setText(startArea_two);
		} else {
			start_area_tv.setText(startAreaShow);
			start_area_detail_tv.setVisibility(View.GONE);
		}
		// When start and end areas share an id, the slash-separated full name loses its last
		// segment and the remaining slashes: "A/B/C" becomes "A/B", then "AB". This requires at
		// least one "/" in the name, because lastIndexOf returns -1 otherwise and substring
		// throws.
		if (mCallCourier.getStartAreaId().equals(mCallCourier.getEndAreaId())) {
			String endAreaFullName = mCallCourier.getEndAreaFullName().trim();
			String endArea = endAreaFullName.substring(0,
					endAreaFullName.lastIndexOf("/")).replace("/", "");
			end_area_tv.setText(endArea);
		} else {
			end_area_tv.setText(mCallCourier.getEndAreaFullName());
		}
		bill_amount_tv.setText(mCallCourier.getCount() + "单");
		bill_weight_tv.setText(Util.toWeightScope(mCallCourier
				.getWeightScope()));
		// 快递员揽件时间
		if (mCallCourier.getPickType() == 1) {
			String date = DateUtil.getShortDateNoTime(mCallCourier
					.getCreateTime());
			bill_time_tv.setText(date + "  9:00-18:00取件");
		} else {
			String time = DateUtil.getShortDate(mCallCourier
					.getTakeExpressTime());
			bill_time_tv.setText(time + "  " + "取件");
		}
		// The date view is blanked because the date is already part of bill_time_tv.
		bill_date_tv.setText("");
		bill_notified_amount_tv.setText(mCallCourier.getPreResponseAll() + "");
		bill_responsed_amount_tv.setText(mCallCourier.getResponseNum() + "");
		bill_unresponsed_amount_tv.setText(mCallCourier.getNoResponseNum() + "");
		bill_ignore_amount_tv.setText(mCallCourier.getIgnoreNum() + "");
	}

	@Override
	public void setListener() {
	}

	OnItemViewClickListener listener;

	/**
	 * Routes clicks by view id. The header's right button opens the menu popup. The contest
	 * buttons close the confirmation dialog, and confirm then selects the courier stored in
	 * courierInfo. The cancel-dialog buttons close cancelDialog, and confirm then cancels the
	 * call.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right_new_tv:
			showPop(v);
			break;
		case R.id.contest_cancel_tv:
			contestDialog.dismiss();
			break;
		case R.id.contest_confirm_tv:
			contestDialog.dismiss();
			Select(courierInfo.getCourierId());
			break;
		case R.id.contest_cancel_cancel_tv:
			cancelDialog.dismiss();
			break;
		case R.id.contest_confirm_cancel_tv:
			cancelDialog.dismiss();
			cancelCall();
			break;
		default:
			break;
		}
	}

	/**
	 * A new popup is built on each call. It is anchored below the title bar, shifted 60dp left and
	 * 20px up.
	 */
	private void showPop(View titleBar) {

		View popLayout = LayoutInflater.from(this).inflate(
				R.layout.view_pop_show, null);
		mPopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.update();
		// A background drawable is set because older platform versions only honour outside-touch
		// dismissal when the popup has one.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.showAsDropDown(titleBar, -UIHelper.Dp2Px(mContext, 60), -20);
		popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						UIHelper.startActivity(mContext,
								CommonProblemActivity.class);
					}
				});
		popLayout.findViewById(R.id.pop_cancel_order).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						cancleDialog("确定取消该召唤");
					}
				});
	}

	/**
	 * 取消寄件
	 */
	protected void cancelCall() {
		// Posts the order id to the cancel-call endpoint. Code 0 clears MyApplication.ordering and
		// closes the screen; other codes show the server message; a null parse result does
		// nothing; a network failure shows a toast.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("ExpressOrderId", mexpressOrderId);
		String url = URLS.USER_CANCEL_CALL_ORDER;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						if (result != null) {
							if (result.getCode() == 0) {
								MyApplication.ordering = false;
								mContext.finish();
							} else {
								UIHelper.ToastMessage(SelectCourier.this,
										result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(SelectCourier.this,
								R.string.net_work_error);
					}
				});
	}

	/**
	 * 取消订单(倒计时结束后调用)
	 */
	protected void cancelOrder() {
		// Fire-and-forget: reason type "99" and a fixed remark are sent. The response is parsed
		// but its result is not used, and failures are ignored, since the handler closes the
		// screen right after calling this.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("ExpressOrderId", mexpressOrderId);
		params.addBodyParameter("ReasonType", "99");
		params.addBodyParameter("ReasonRemark", "超过30分钟取消未达成交易的订单");
		String url = URLS.USER_CANCEL_ORDER;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult.parse(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	@Override
	public void fillView() {
		// Refresh and load-more both call getData, which re-fetches the whole order and list with
		// no paging parameter.
		head_title_tv.setText("竞单详情");
		head_right_tv.setVisibility(View.VISIBLE);
		adapter = new CourierAdapter();
		// 设置上拉下拉
		search_result_lv.setPullLoadEnable(true);
		search_result_lv.setPullRefreshEnable(true);
		search_result_lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}

			@Override
			public void onInit() {
			}
		});
		search_result_lv.setAdapter(adapter);
	}

	/**
	 * 获取快递单及已响应的快递员列表
	 */
	private void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The order id is appended to the endpoint path and sent as a GET with the common request
		// parameters.
		String url = URLS.USER_GET_NOT_SELECTED_ORDER + mexpressOrderId;
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Parsing and every view update sit inside this try. Any exception,
						// including one thrown from initHead, is only logged.
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result != null) {
								if (result.getCode() == 0) {
									String info = result.getData();
									CallCourier data = CallCourier.parse(info);
									mCallCourier = data;
									List<CourierInfo> list = data
											.getCourierInfoList();
									totalRecord = 0;// 每次进入清空总记录数
									int size = list.size();
									// The "select a courier" label is visible exactly when at
									// least one courier has responded.
									if (size >= 1) {
										select_courier_tv
												.setVisibility(View.VISIBLE);
										search_result_lv.noLoadMore();
									} else {
										select_courier_tv
												.setVisibility(View.GONE);
										search_result_lv.hasLoadMore();
									}
									// The waiting text is hidden first; initDownView shows it
									// again afterwards if the new list is empty.
									wait_response_tv.setVisibility(View.GONE);
									search_result_lv.setVisibility(View.VISIBLE);
									mList.clear();
									mList.addAll(list);
									// Order matters: the list is refreshed first, then initHead
									// reads the mCallCourier just stored, and it may close the
									// screen for an expired order.
									changeListView(size);
									initHead();
									initDownView();

								} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
									UIHelper.startActivity(mContext,
											LoginConflict.class);
								} else {
									UIHelper.ToastMessage(SelectCourier.this,
											result.getMsg());
									// -1 is neither a real size nor 0, so a server error ends
									// loading without showing the empty state. A network failure
									// passes 0 and does show it.
									changeListView(-1);
								}
							}
						} catch (Exception e) {
							Log.d("error", "error未知" + e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(SelectCourier.this,
								R.string.net_work_error);
						changeListView(0);
					}
				});
	}

	/**
	 * 初始化底部显示
	 */
	protected void initDownView() {
		// Shows the waiting text only when no courier has responded.
		if (mList.isEmpty()) {
			wait_response_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断列表后改变工作状态
	 * 
	 * @param size
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void changeListView(int size) {
		// size is the fetched list size, -1 after a server error or 0 after a network failure. A
		// successful but empty fetch also passes 0 and shows the empty state. In state 0 the list
		// scrolls back to the top before the adapter is notified.
		stopLoad();
		if (size == 0) {
			search_result_lv.loadEmpty();
		}
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 按列表当前状态停止加载
	 */
	protected void stopLoad() {
		// States 0, 1 and 2 end the initial load, load-more and refresh respectively; any other
		// state stops nothing.
		switch (search_result_lv.getState()) {
		case 0:
			search_result_lv.stopInit();
			break;
		case 1:
			search_result_lv.stopLoadMore();
			break;
		case 2:
			search_result_lv.stopRefresh();
			break;
		}
	}

	/**
	 * 选择快递员
	 */
	public void Select(String courierId) {
		// Requires mCallCourier from a successful fetch, since the order id is taken from it. On
		// code 0 the waiting screen opens with mexpressOrderId. The alarm is scheduled after
		// finish(), which is still possible because finish() does not destroy the activity at
		// once.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("ExpressOrderId",
				mCallCourier.getExpressOrderId());
		params.addBodyParameter("CourierId", courierId);
		String url = URLS.USER_SELECT_COURIER;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult
								.parse(responseInfo.result);
						if (result != null) {
							if (result.getCode() == 0) {
								Bundle bundle = new Bundle();
								bundle.putString("ExpressOrderId",
										mexpressOrderId);
								UIHelper.startActivity(mContext,
										WaitTakeDetailActivity.class, bundle);
								mContext.finish();
								startAlarm();
							} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
								UIHelper.startActivity(mContext,
										LoginConflict.class);
							} else {
								UIHelper.ToastMessage(SelectCourier.this,
										result.getMsg());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(SelectCourier.this,
								R.string.net_work_error);
					}
				});
	}

	/**
	 * 设置取件时间的提醒闹钟
	 */
	private void startAlarm() {
		// 传入快递单信息
		Bundle bundle = new Bundle();
		// The whole order is attached so the receiver gets the order details when the alarm fires.
		bundle.putSerializable("info", mCallCourier);
		Intent intent = new Intent(getApplicationContext(),
				AlarmReceiver.class);
		// 打包后投入广播发射器
		intent.putExtras(bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending broadcast and replaces
		// its extras. AlarmManager.set with an equal PendingIntent replaces the earlier alarm, so
		// only one of these reminders is pending at a time.
		PendingIntent sender = PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = new GregorianCalendar();
		Date now = new Date();
		String takeTime;
		// Pick type 1 uses the creation day at 18:00:00, the end of its pickup window. Other types
		// use the stored take-express time.
		if (mCallCourier.getPickType() == 1) {
			takeTime = DateUtil.getShortDateOnlyDay(mCallCourier
					.getCreateTime()) + " 18:00:00";
		} else {
			takeTime = mCallCourier.getTakeExpressTime();
		}
		Date time = TimeUtile.getAlarmTime(takeTime);
		Log.i("SelectCourier_targe", "------>" + time.getTime());
		Log.i("SelectCourier_now", "------>" + calendar.getTimeInMillis());
		calendar.setTimeInMillis(time.getTime());
		// Changing the time zone after setting the millis keeps the same instant, so the alarm
		// fires at the millis returned by getAlarmTime.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		MyApplication.alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), sender);
	}

	/**
	 * 确认选择快递员的对话框
	 */
	private void contestDialog() {
		// Pick type 1 reads "今天 9:00-18:00", type 2 adds "今天" to the short take time, and type 3
		// uses the short take date. Any other type leaves an empty time in the sentence.
		String time_in_dialog = "";
		if (mCallCourier.getPickType() == 1) {
			time_in_dialog = "9:00-18:00";
			time_in_dialog = "今天 " + time_in_dialog;
		} else if (mCallCourier.getPickType() == 2) {
			time_in_dialog = DateUtil.getShortTime(mCallCourier
					.getTakeExpressTime());
			time_in_dialog = "今天" + time_in_dialog;
		} else if (mCallCourier.getPickType() == 3) {
			time_in_dialog = DateUtil.getShortDate(mCallCourier
					.getTakeExpressTime());
		}
		StringBuilder content = new StringBuilder("");
		content.append("快递员 ").append(courierInfo.getCourierName())
				.append(" ").append("将在").append(time_in_dialog)
				.append("前来取件,请您做好准备,以免耽误取件");
		// A new dialog replaces the field on each call. Its content width is 80% of WINDOW_WIDTH,
		// so 1080 gives 864.
		contestDialog = new Dialog(mContext, R.style.Theme_dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_contest_dialog, null);
		View content_ll = view.findViewById(R.id.content_ll);
		TextView confirm_dialog_content_tv = (TextView) view
				.findViewById(R.id.confirm_dialog_content_tv);
		confirm_dialog_content_tv.setText(content.toString());
		// 对话框宽度为屏幕宽度的80%
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		content_ll.setLayoutParams(params);
		contestDialog.setContentView(view);
		contestDialog.setCancelable(true);
		contestDialog.show();
	}

	/**
	 * Only message 0 is handled. It sends the cancel request, shows the timeout toast and finishes
	 * without waiting for the server's reply.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// 关闭订单，弹出提示，结束页面
				cancelOrder();
				UIHelper.ToastMessage(mContext, "快递单已经超时，请重新召唤");
				mContext.finish();
				break;
			}
		}
	};

	/**
	 * 快递员列表适配器
	 */
	class CourierAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse inflated views through the ViewHolder tag. The holder's position is updated
		 * on every bind, so click listeners always resolve the row's current item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.view_select_courier_items, null);
				holder = new ViewHolder();
				holder.setPosition(position);
				holder.cash_back_tv = (TextView) convertView
						.findViewById(R.id.cash_back_tv);
				holder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.company_tv = (TextView) convertView
						.findViewById(R.id.company_tv);
				holder.first_weight_tv = (TextView) convertView
						.findViewById(R.id.first_weight_tv);
				holder.next_weight_tv = (TextView) convertView
						.findViewById(R.id.next_weight_tv);
				holder.pick_rate_tv = (TextView) convertView
						.findViewById(R.id.pick_rate_tv);
				holder.courier_rating_start_rb = (RatingBar) convertView
						.findViewById(R.id.courier_rating_start_rb);
				holder.service_times_tv = (TextView) convertView
						.findViewById(R.id.service_times_tv);
				holder.select_tv = (TextView) convertView
						.findViewById(R.id.select_tv);
				holder.select_courier_split_iv = (ImageView) convertView
						.findViewById(R.id.select_courier_split_iv);
				holder.cash_back_mount_tv = (TextView) convertView
						.findViewById(R.id.cash_back_mount_tv);
				holder.select_courier_tv = (TextView) convertView
						.findViewById(R.id.select_courier_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.setPosition(position);
			}
			// Each bind creates a fresh listener tied to this row's holder and stores it in the
			// activity field. Both clickable views in the row share that listener.
			listener = new OnItemViewClickListener();
			listener.setHolder(holder);
			CourierInfo courierInfo = mList.get(position);
			// The pattern always prints two decimals: 3.5 becomes "3.50", and 0 becomes "0.00".
			DecimalFormat df = new DecimalFormat("######0.00");
			double minReturnProfit = courierInfo.getUserMinReturnProfit();
			String minShow = df.format(minReturnProfit);
			holder.cash_back_mount_tv.setText("¥" + minShow);
			holder.name_tv.setText(courierInfo.getCourierName());
			holder.company_tv.setText(courierInfo.getCompanyShortName());
			holder.first_weight_tv.setText("¥" + courierInfo.getPrimaryPrice());
			holder.next_weight_tv.setText("¥" + courierInfo.getExtraPrice());

			// Couriers with zero services show no pickup rate. Otherwise the rate is multiplied by
			// 100 and truncated to an int: 0.956 becomes 95.6, then "95%取件率".
			if (courierInfo.getServices() == 0) {
				holder.pick_rate_tv.setVisibility(View.GONE);
			} else {
				holder.pick_rate_tv.setVisibility(View.VISIBLE);
				holder.pick_rate_tv
						.setText(String.valueOf((int) (Float.valueOf(
								courierInfo.getPickupRate()) * 100))
								+ "%取件率");
			}
			holder.service_times_tv.setText(courierInfo.getServices() + "次服务");
			holder.courier_rating_start_rb
					.setRating(courierInfo.getStars());
			holder.select_tv.setOnClickListener(listener);
			holder.name_tv.setOnClickListener(listener);
			return convertView;
		}
	}

	/**
	 * position links a recycled row to its entry in mList, and it is rewritten on every bind.
	 */
	static class ViewHolder {
		TextView cash_back_tv; // 返现金额
		TextView name_tv; // 姓名
		TextView company_tv; // 工作公司
		TextView first_weight_tv; // 首重价
		TextView next_weight_tv; // 续重价
		TextView pick_rate_tv; // 取件率
		RatingBar courier_rating_start_rb; // 评价星星
		TextView service_times_tv; // 服务次数
		TextView select_tv; // 选择他
		private int position;
		ImageView select_courier_split_iv;// 分割线
		TextView cash_back_mount_tv; // 最低返现金额
		TextView select_courier_tv;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * 列表项中控件的点击监听
	 */
	class OnItemViewClickListener implements View.OnClickListener {
		private ViewHolder holder;

		public ViewHolder getHolder() {
			return holder;
		}

		public void setHolder(ViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * Either view first stores the row's courier in courierInfo. The name opens the courier
		 * detail page with "courierID"; the select button opens the confirmation dialog.
		 */
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.name_tv:
				courierInfo = mList.get(holder.getPosition());
				bundle.putString("courierID", courierInfo.getCourierId());
				UIHelper.startActivity(mContext, CourierDetailActivity.class,
						bundle);// 进入快递员主页
				break;
			case R.id.select_tv:
				courierInfo = mList.get(holder.getPosition());
				contestDialog();
				break;
			}
		}
	}

}
