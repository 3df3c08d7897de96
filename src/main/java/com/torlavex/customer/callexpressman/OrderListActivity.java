/*
 * Lists the user's express orders under three tabs: waiting for pickup, waiting for payment, and
 * all. Each tab has its own list and page counter, and every request is filtered by the express
 * type taken from the launching intent. A tab change sets the static index, resets that tab's page
 * and starts a pull-down refresh, which points the shared adapter at the tab's list and calls
 * getOrderHistoryRequest with the tab's status filters. The response replaces the list on page 1
 * or appends to it on later pages, but only while the tab it was sent for is still selected.
 * Tapping a row goes through showOrderDetails, which picks a detail screen from the order's
 * status.
 */
package com.torlavex.customer.callexpressman;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.CancelOrderDetailsActivity;
import com.torlavex.customer.activity.CompleteOrderDetailsActivity;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.OrderPaymentDetailsActivity;
import com.torlavex.customer.activity.WaitPickupDetailsActivity;
import com.torlavex.customer.domain.ExpressOrderHistory;
import com.torlavex.customer.domain.ExpressOrderInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.framework.pullrefresh.ui.PullToRefreshBase;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderListActivity extends BaseActivity {

	/**
	 * One adapter serves all three tabs; switching tabs swaps the list it reads from rather than
	 * creating a new adapter.
	 */
	private OrderListAdapter orderListAdapter;
	// 待取件、待付款、全部。
	private static int index = 0;
	private RadioGroup radio_group;
	private RadioButton radio_all,  radio_wait_receive,
			radio_wait_pay;
	private PullToRefreshListView order_list_view;
	private TextView tv_warning;
	private ListView mListView;
	private BitmapUtils bitmapUtils;
	/**
	 * Holds "1" or "2", chosen in initView, and is sent as expressType with every history request.
	 */
	private String expresstype = "1";

	// 全部
	private ArrayList<ExpressOrderInfo> allOrderList = new ArrayList<>();
	// 待取件
	private ArrayList<ExpressOrderInfo> waitOrderList = new ArrayList<>();
	// 待付款
	private ArrayList<ExpressOrderInfo> payOrderList = new ArrayList<>();
	/**
	 * Set to 1 on pull-down and incremented on pull-up, then overwritten with the server's pageNow
	 * when the response arrives.
	 */
	private int allPage = 1;
	private int waitPage = 1;
	private int payPage = 1;
	private int pageNow = 1;
	ExpressOrderInfo modelList;

	@Override
	public void initData() {

	}

	@Override
	public void goBack(View v) {
		super.goBack(v);
	}

	@Override
	public void initView() {
		setContentView(R.layout.order_list_activity);
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		// Only the exact extra "1" selects "1"; any other value, such as "3", falls through to
		// "2".
		if(getIntent().getStringExtra("type").equals("1")){
			expresstype="1";
			head_title_tv.setText("当日送达");
		}else{
			expresstype="2";
			head_title_tv.setText("普通快递");
		}
		tv_warning = (TextView) findViewById(R.id.tv_warning);
		tv_warning.setVisibility(View.GONE);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		// Pull-down refresh stays on, while loading more comes from reaching the bottom of the
		// list rather than from a pull-up gesture.
		order_list_view = (PullToRefreshListView) findViewById(R.id.order_list_view);
		// 透明分隔线
		order_list_view.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
		// /**是否禁止下拉刷新*/
		order_list_view.setPullRefreshEnabled(true);
		// /** 是否禁止上拉刷新 */
		order_list_view.setPullLoadEnabled(false);
		// /** 是否禁止上拉自动刷新 */
		order_list_view.setScrollLoadEnabled(true);
		// index is static, so it outlives a closed screen; resetting it here makes each new screen
		// start on tab 0, matching the waitOrderList the adapter is built with.
		index = 0;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		bitmapUtils = new BitmapUtils(this);
		// 点击切换刷新列表
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 待取件
				if (checkedId == R.id.radio_wait_receive) {
					MyLog.d("api_checkedId=" + 0);
					index = 0;
					waitPage = 1;
					// Tab numbers are 0 for waiting for pickup, 1 for waiting for payment and 2
					// for all; doPullRefreshing ends in onPullDownToRefresh, which reads index, so
					// index must be set first.
					order_list_view.doPullRefreshing(true, 500);
				}
				// 待付款
				else if (checkedId == R.id.radio_wait_pay) {
					MyLog.d("api_checkedId=" + 1);
					index = 1;
					payPage = 1;
					order_list_view.doPullRefreshing(true, 500);
				}
				// 全部
				else if(checkedId == R.id.radio_all) {
					MyLog.d("api_checkedId=" + 2);
					index = 2;
					allPage = 1;
					order_list_view.doPullRefreshing(true, 500);
				}
			}
		});
		mListView = order_list_view.getRefreshableView();
		// Each index maps to fixed filters: 0 sends orderStatus "2,-2"; 1 sends orderStatus "3"
		// with payStatus "1,2,4"; 2 sends both empty.
		order_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				// 待取件
				if (index == 0) {
					MyLog.d("api_index=" + 0);
					waitPage = 1;
					// 取件状态：2,-2
					orderListAdapter.setDataList(waitOrderList);
					// Swapping and notifying before the request shows the tab's cached rows at
					// once, so the previous tab's rows are not left on screen while page 1 loads.
					orderListAdapter.notifyDataSetChanged();
					tv_warning.setVisibility(View.GONE);
					getOrderHistoryRequest(waitPage, "2,-2", "");
				}
				// 待付款
				else if (index == 1) {
					MyLog.d("api_index=" + 1);
					payPage = 1;
					// 待付款：1 <orderStatus=3 and payStatus in(1,2,4)>
					orderListAdapter.setDataList(payOrderList);
					orderListAdapter.notifyDataSetChanged();
					tv_warning.setVisibility(View.GONE);
					getOrderHistoryRequest(payPage, "3", "1,2,4");
				}
				// 全部
				else if (index == 2) {
					MyLog.d("api_index=" + 2);
					allPage = 1;
					orderListAdapter.setDataList(allOrderList);
					orderListAdapter.notifyDataSetChanged();
					tv_warning.setVisibility(View.GONE);
					getOrderHistoryRequest(allPage, "", "");
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				// 待取件
				if (index == 0) {
					MyLog.d("api_index=" + 0);
					// For example, after page 1 has loaded, reaching the bottom requests page 2;
					// the response then stores the server's pageNow back into waitPage.
					waitPage++;
					tv_warning.setVisibility(View.GONE);
					getOrderHistoryRequest(waitPage, "2,-2", "");
				}
				// 待付款
				else if (index == 1) {
					MyLog.d("api_index=" + 1);
					payPage++;
					// The warning is decided from the rows already shown before the next page is
					// requested; the response sets it again once the list is updated.
					if (orderListAdapter.getListCount() == 0) {
						tv_warning.setVisibility(View.VISIBLE);
					}
					else {
						tv_warning.setVisibility(View.GONE);
					}
					getOrderHistoryRequest(payPage, "3", "1,2,4");
				}
				// 全部
				else if (index == 2) {
					MyLog.d("api_index=" + 2);
					allPage++;
					if (orderListAdapter.getListCount() == 0) {
						tv_warning.setVisibility(View.VISIBLE);
					}
					else {
						tv_warning.setVisibility(View.GONE);
					}
					getOrderHistoryRequest(allPage, "", "");
				}
			}
		});

		// The refresh listener above dereferences orderListAdapter, so the adapter has to exist
		// before the automatic refresh two lines below.
		orderListAdapter = new OrderListAdapter(waitOrderList);
		mListView.setAdapter(orderListAdapter);
		order_list_view.setLastUpdatedLabel(DateUtil.getNowDate("yyyy-MM-dd HH:mm:ss"));
		// With index at 0, this first refresh loads the waiting-for-pickup tab as soon as the
		// screen opens.
		order_list_view.doPullRefreshing(true, 500);
	}

	/**
	 * Keeps a reference to one of the activity's lists rather than a copy; the response callback
	 * changes those lists in place and then calls notifyDataSetChanged.
	 */
	public class OrderListAdapter extends BaseAdapter{
		private ArrayList<ExpressOrderInfo> oList;

		public int getListCount() {
			// This null-tolerant count drives the empty-list warning; getCount below assumes a
			// list is set, which the constructor call in fillView always provides.
			return (oList != null) ? oList.size() : 0;
		}

		public OrderListAdapter(ArrayList<ExpressOrderInfo> list) {
			this.oList = list;
		}

		public void setDataList(ArrayList<ExpressOrderInfo> list) {
			this.oList = list;
		}

		@Override
		public int getCount() {
			return oList.size();
		}

		@Override
		public Object getItem(int position) {
			return oList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse recycled views: a new view is inflated only when convertView is null, and
			// its Holder is kept in the view's tag.
			final ExpressOrderInfo model = (ExpressOrderInfo) getItem(position);
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.order_item_view, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Both click listeners are set again on every bind, because a recycled view would
			// otherwise still act on the order it showed before.
			holder.relative_order_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLog.d("api_adaprer_Orderlist=" + model.getExpressOrderId());
					showOrderDetails(model);
				}
			});
			String createTime = DateUtil.typeTotype(model.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", Locale.US);
			// The date header appears on the first row and wherever the yyyy-MM-dd day changes
			// from the row above; for two orders created at 10:00 and 15:00 on the same day, the
			// second row hides it.
			if (position == 0) {
				holder.tv_time_date.setVisibility(View.VISIBLE);
			}else {
				// 上一条的创建时间
				ExpressOrderInfo orderListModel = (ExpressOrderInfo) getItem(position - 1);
				String cTime = DateUtil.typeTotype(orderListModel.getCreateTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd", Locale.US);
				if (createTime.equals(cTime)) {
						holder.tv_time_date.setVisibility(View.GONE);
				} else {
						holder.tv_time_date.setVisibility(View.VISIBLE);
				}
			}
				holder.tv_time_date.setText("" + createTime);
				holder.tv_name.setText(model.getUserName());
				// 有电话且未取消时显示电话图标
				if (TextUtils.isEmpty(model.getMobile()) || model.getOrderStatus().equals("4")) {
					holder.img_btn_phone.setVisibility(View.GONE);
				}
				else {
					holder.img_btn_phone.setVisibility(View.VISIBLE);
				}
				holder.img_btn_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyLog.d("api_phone=" + model.getMobile());
						UIHelper.showTel(OrderListActivity.this, model.getMobile());
					}
				});
				// The time line starts as the creation day and becomes the take-express time when
				// pickType is not 1. Status "2" or "-2" then appends 前取件, while status "3"
				// replaces the whole text with the real take time plus 已取件. For example, pickType
				// 2 with status "2" shows the take-express time followed by 前取件.
				String expressTime = DateUtil.getShortDateOnlyDay(model.getCreateTime());
				// 非普通件显示取件时间
				if (model.getPickType() != 1) {
					expressTime = DateUtil.getLocalDateNoSecond(model.getTakeExpressTime());
				}
				// 订单状态
				String orderStatus = model.getOrderStatus();
				// Status "1" gets a label but no suffix on the time text.
				if (orderStatus.equals("1")) {
					holder.tv_pay_stype.setText("待取件" + "--");
				}
				else if (orderStatus.equals("2") || orderStatus.equals("-2")) {
					holder.tv_pay_stype.setText("待取件");
					expressTime += "前取件";
				}
				else if (orderStatus.equals("3")) {
					expressTime = DateUtil.getLocalDateNoSecond(model.getRealTakeDateTime());
					expressTime += "已取件";
					// 待付款（1,2,4） 已完成3
					if (model.getPayStatus().equals("3")) {
						holder.tv_pay_stype.setText("已完成");
					}else {
						holder.tv_pay_stype.setText("待付款");
					}
				}
				else if (orderStatus.equals("4")) {
					holder.tv_pay_stype.setText("已取消");
					expressTime += "前取件";
				}
				// 普通件未取件时显示当日取件时段
				if (model.getPickType() == 1 && !orderStatus.equals("3")) {
					// For pickType 1 this overrides every status but "3", including cancelled
					// orders, giving the creation day followed by the fixed 9:00-18:00 window.
					expressTime = DateUtil.getShortDateOnlyDay(model.getCreateTime());
					expressTime = MessageFormat.format("{0} 9:00-18:00取件", expressTime);
				}
				// 起始地址
				holder.tv_receive_address.setText(new StringBuffer(model.getStartAreaFullName())
								.append(model.getStartAreaDetail())
						.toString().replace("/", ""));
				// 加入共几单，并替换颜色
				SpannableStringBuilder builder = new SpannableStringBuilder(
						 "共").append("" + model.getCount()).append("单");
				// The text is 共, then the count, then 单. For a count of 12 it reads 共12单, and the
				// yellow span covers indexes 1 to 3, which are the two digits. The same balkSpan
				// object is passed for both outer ranges, and one span object holds only one range
				// in a Spannable, so the later call decides where it sits.
				ForegroundColorSpan balkSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_black));
				 ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_title_bg));
				 builder.setSpan(balkSpan, 0, 1,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				 builder.setSpan(yellowSpan, 1, ("" + model.getCount()).toString().length() +1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				 builder.setSpan(balkSpan, ("" + model.getCount()).toString().length() + 1, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				 holder.tv_order_number.setText(builder);
				holder.tv_order_time.setText(expressTime);
				// 取件类型（2:当日件;3:夜间件;4:指定件;1:普通件）
				if (model.getPickType() == 1) {
					// Ordinary pickup shows its icon only for expressType 1; pickTypes 2 to 4
					// always show their own icon.
					if(model.getExpressType()==1){
						holder.img_type.setVisibility(View.VISIBLE);
						holder.img_type.setImageResource(R.drawable.order_img_common);
					}else{
						holder.img_type.setVisibility(View.GONE);
					}

				}
				else if (model.getPickType() == 2) {
					holder.img_type.setVisibility(View.VISIBLE);
					holder.img_type.setImageResource(R.drawable.order_img_qulik);
				}
				else if (model.getPickType() == 3) {
					holder.img_type.setVisibility(View.VISIBLE);
					holder.img_type.setImageResource(R.drawable.order_img_nigt);
				}
				else if(model.getPickType() == 4) {
					holder.img_type.setVisibility(View.VISIBLE);
					holder.img_type.setImageResource(R.drawable.order_img_timing);
				}
				// 爆购件 0: 否 1：是
				if (model.getHotboomFlag().equals("1")) {
					// The flag is compared as the string "1"; any other value hides the marker.
					holder.img_buy.setVisibility(View.VISIBLE);
				} else {
					holder.img_buy.setVisibility(View.GONE);
				}
			return convertView;
		}
	}

	/**
	 * Caches the child views of one order row, so they are found once per inflated view instead of
	 * on every bind.
	 */
	private static class Holder{
		private RelativeLayout relative_order_item;
		private TextView tv_time_date;
		private ImageView img_icon;
		private TextView tv_name;
		private ImageButton img_btn_phone;
		private TextView tv_pay_stype;
		private TextView tv_receive_address;
		private TextView tv_order_number;
		private TextView tv_order_time;
		private ImageView img_type;
		private ImageView img_buy;
		public Holder(View baseView) {
			relative_order_item = (RelativeLayout) baseView.findViewById(R.id.relative_order_item);
			tv_time_date = (TextView) baseView.findViewById(R.id.tv_time_date);
			img_icon = (ImageView) baseView.findViewById(R.id.img_icon);
			tv_name = (TextView) baseView.findViewById(R.id.tv_name);
			img_btn_phone = (ImageButton) baseView.findViewById(R.id.img_btn_phone);
			tv_pay_stype = (TextView) baseView.findViewById(R.id.tv_pay_stype);
			tv_receive_address = (TextView) baseView.findViewById(R.id.tv_receive_address);
			tv_order_number = (TextView) baseView.findViewById(R.id.tv_order_number);
			tv_order_time = (TextView) baseView.findViewById(R.id.tv_order_time);
			img_type = (ImageView) baseView.findViewById(R.id.img_type);
			img_buy = (ImageView) baseView.findViewById(R.id.img_buy);
		}
	}
	/**
	 * 获取寄件历史记录
	 */
	public void getOrderHistoryRequest(int page, String orderStatus, String payStatus) {
		// A new HttpUtils is built for each call, and a cache expiry of 0 keeps an earlier page
		// response from being reused for a later request.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		Map<String, Object> map = new HashMap<>();
		map.put("pageNow", page);
		map.put("pageSize", Constant.PAGE_SIZE);
		map.put("orderStatus", orderStatus);
		map.put("payStatus", payStatus);
		map.put("expressType", expresstype);
		http.configDefaultHttpCacheExpiry(0);
		// Filters travel in the query string built from the map. Empty orderStatus and payStatus
		// are sent for the "all" tab, and each page holds Constant.PAGE_SIZE orders.
		String url = URLS.USER_GET_HISTORY_ORDER + Util.mapToString(map);
		MyLog.d("api_url=" + url);
		// Records which tab this request belongs to, so the callback can compare it with index
		// when the response arrives.
		final int tab = index;
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					MyLog.d("api_onSuccess=" + responseInfo.result.toString());
					// An unparseable body only stops both refresh indicators and leaves the lists
					// as they are.
					if (result == null) {
						order_list_view.onPullDownRefreshComplete();
						order_list_view.onPullUpRefreshComplete();
					} else {
						// A login conflict opens the login screen.
						if (result.getCode() == Constant.LOGIN_CONFLICT) {
							UIHelper.startActivity(mContext, Login.class);
						} else if (result.getCode() == 0) {
							// A tab left meanwhile is dropped; coming back to it refreshes it.
							if (tab != index) {
								return;
							}
							final String info = result.getData();
							ExpressOrderHistory expressOrderHistory = ExpressOrderHistory.parse(info);
							List<ExpressOrderInfo> list = expressOrderHistory.getList();
							order_list_view.onPullDownRefreshComplete();
							order_list_view.onPullUpRefreshComplete();
							// 待取件
							if (index == 0) {
								// Page 1 clears the list before adding, so a refresh replaces the
								// old rows; any later page appends. For example, a pull-up that
								// sends page 2 and gets back pageNow 2 adds to the rows already
								// shown.
								waitPage = expressOrderHistory.getPageNow();
								// 下拉刷新
								if (waitPage == 1) {
									waitOrderList.clear();
									waitOrderList.addAll(list);
									// Re-pointing the adapter keeps it on this tab's list, even
									// though it usually already holds this list.
									orderListAdapter.setDataList(waitOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
								// 上拉加载
								else {
									waitOrderList.addAll(list);
									orderListAdapter.setDataList(waitOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
							}
							// 待付款是 1
							else if (index == 1) {
								payPage = expressOrderHistory.getPageNow();
								if (payPage == 1) {
									payOrderList.clear();
									payOrderList.addAll(list);
									orderListAdapter.setDataList(payOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
								// 上拉加载
								else {
									payOrderList.addAll(list);
									orderListAdapter.setDataList(payOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
							}
							// 全部
							else if (index == 2) {
								allPage = expressOrderHistory.getPageNow();
								if (allPage == 1) {
									allOrderList.clear();
									allOrderList.addAll(list);
									orderListAdapter.setDataList(allOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
								// 上拉加载
								else {
									allOrderList.addAll(list);
									orderListAdapter.setDataList(allOrderList);
									orderListAdapter.notifyDataSetChanged();
								}
							}
							// Checked after the update, so an empty page 1 shows the warning and a
							// later empty page leaves earlier rows on screen.
							if (orderListAdapter.getListCount() == 0) {
								tv_warning.setVisibility(View.VISIBLE);
							} else {
								tv_warning.setVisibility(View.GONE);
							}
						} else {
							// Any other non-zero code stops the indicators and shows the server's
							// message.
							order_list_view.onPullDownRefreshComplete();
							order_list_view.onPullUpRefreshComplete();
							UIHelper.ToastMessage(mContext,result.getMsg());
						}
					}
				} catch (Exception e) {
					// An exception while parsing the data or updating the list only stops the
					// indicators, with no message.
					order_list_view.onPullDownRefreshComplete();
					order_list_view.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure stops both indicators and shows the generic network error
				// toast.
				order_list_view.onPullDownRefreshComplete();
				order_list_view.onPullUpRefreshComplete();
				MyLog.d("api_onFailure=" + msg.toString());
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});
	}

	/**
	 * Cancelled orders (status "4") and completed ones (payStatus "3") open their detail screen
	 * straight from the row's cached values. Any other order is first checked against the server,
	 * and the screen is chosen from the fresh OrderStatus and PayStatus. Every screen receives the
	 * order id in the bundle under ExpressOrderId.
	 */
	private void showOrderDetails(final ExpressOrderInfo order) {
		// 传递ExpressOrderId(物流单号)
		Bundle bundle = new Bundle();
		bundle.putString("ExpressOrderId", order.getExpressOrderId());
		String orderStatus = order.getOrderStatus();
		String payStatus = order.getPayStatus();

		if(orderStatus.equals("4")){
			//已取消订单
			UIHelper.startActivity(mContext, CancelOrderDetailsActivity.class, bundle);
		}
		else if(payStatus.equals("3")){
			//已完成订单
			UIHelper.startActivity(mContext, CompleteOrderDetailsActivity.class, bundle);
		}else{
			//待办订单
			HttpUtils http = new HttpUtils();
			RequestParams params = MyApplication.getRequestParams();
			// 进入详情刷新状态
			String url = MessageFormat.format("{0}/{1}", URLS.GET_ORDER_STATUS, order.getExpressOrderId());
			http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						MessageResult result = MessageResult.parse(responseInfo.result);
						Log.d("responseInfo.result", "responseInfo.result" + responseInfo.result);
						if (result != null) {
							if (result.getCode() == 0) {
								JSONObject obj = JSON.parseObject(result.getData());
								String order_status = obj.getString("OrderStatus");
								String pay_status = obj.getString("PayStatus");

								// The checks run in order: cancelled first, then completed, then
								// waiting for pickup, then waiting for payment; a status matching
								// none of them, such as "1", opens nothing.
								if(order_status.equals("4")){
									//已取消订单
									UIHelper.startActivity(mContext, CancelOrderDetailsActivity.class, bundle);
								}
								else if(pay_status.equals("3")){
									//已完成订单
									UIHelper.startActivity(mContext, CompleteOrderDetailsActivity.class, bundle);
								}
								else if(order_status.equals("2") || order_status.equals("-2")){
									//待取件
									UIHelper.startActivity(mContext, WaitPickupDetailsActivity.class, bundle);
								}
								else if(order_status.equals("3") && !pay_status.equals("3")){
									//待付款
									UIHelper.startActivity(mContext, OrderPaymentDetailsActivity.class, bundle);
								}
							} else {
								// A non-zero code shows the server message; a null parse result
								// does nothing at all.
								UIHelper.ToastMessage(mContext, result.getMsg());
							}
						}
					}catch (Exception e) {
						// A failure to parse the status data, or a missing status field, ends here
						// with the network error toast.
						UIHelper.ToastMessage(mContext, R.string.net_work_error);
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
				}
			});
		}
	}
}
