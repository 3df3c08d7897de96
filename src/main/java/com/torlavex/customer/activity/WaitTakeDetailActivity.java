/*
 * Shows the detail of one express order that is waiting for pickup, keyed by the ExpressOrderId
 * extra read in initData. initView shows a loading dialog and binds the views. Each onResume calls
 * getData, which fetches the order, dismisses the dialog and fills the screen through upDataView.
 * Pulling the header down calls getOrederStatus, which reads only the order status; upDataStatus
 * may then switch to a payment or cancellation screen and finish this one. The title-bar menu
 * built in showPop offers the service phone line, cancelling the order and the common-problem
 * screen; a successful cancel comes back through onActivityResult.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.ExpressOrderSelected;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.GetCityUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.torlavex.customer.widget.PullToRefreshView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitTakeDetailActivity extends BaseActivity{
	/**
	 * Request code used when the menu opens CancelExpressBill for a result.
	 */
	private static final int REQUEST_CODE_cancel = 600;
	private TextView express_orderID_tv;// 订单号
	private TextView express_order_date_tv;// 订单日期
	private TextView express_province_tv;//出发地
	private TextView express_street_tv;//街道
	private TextView express_target_tv;//目的地
	private TextView express_order_count_tv;// 包裹数量
	private TextView express_weight_tv;// 订单总重量
	private TextView express_take_time_tv;// 取件时间
	private TextView express_get_time_tv;// 取件日期
	private TextView courier_name_tv;// 骑士姓名
	private TextView courier_company_tv;// 快递公司
	private TextView order_call_phone_tv;// 电话联系
	private TextView payment_status_tv;//订单状态标签
	private ImageView express_array_right_iv;
	private TextView use_guidance_tv;
	private BaseAdapter adapter;// 列表适配器
	private ExpressOrderSelected mExpressOrderSelected;
	/**
	 * Comes from the launching intent and is the key for both server requests and every bundle
	 * passed to the next screen.
	 */
	private String mexpressOrderId;
	private XListView search_result_lv;// 搜索结果列表
	PullToRefreshView mPullToRefreshView;

	private String courierID = "";
	@Override
	public void initData() {
		// Requires the launching intent to carry extras; the id is stored before any request is
		// sent from onResume.
		mexpressOrderId = getIntent().getExtras().getString("ExpressOrderId");
	}
	@Override
	public void initView() {
		// The dialog opened here is dismissed only inside getData's callbacks, so it stays up
		// until the first detail response arrives.
		loadIng("加载中",false);
		setContentView(R.layout.activity_wait_take_detail);
		express_orderID_tv = (TextView) findViewById(R.id.express_orderID_tv);
		express_order_date_tv = (TextView) findViewById(R.id.express_order_date_tv);
		express_province_tv = (TextView) findViewById(R.id.express_province_tv);
		express_street_tv = (TextView) findViewById(R.id.express_street_tv);
		express_target_tv = (TextView) findViewById(R.id.express_target_tv);
		express_order_count_tv = (TextView) findViewById(R.id.express_order_count_tv);
		express_weight_tv = (TextView) findViewById(R.id.express_weight_tv);
		// This view shows the pickup date, while express_take_time_tv below shows the pickup
		// window or deadline.
		express_get_time_tv = (TextView) findViewById(R.id.express_take_date_tv);
		courier_name_tv = (TextView) findViewById(R.id.courier_name_tv);
		courier_company_tv = (TextView)findViewById(R.id.courier_company_tv);
		order_call_phone_tv = (TextView) findViewById(R.id.order_call_phone_tv);
		payment_status_tv = (TextView) findViewById(R.id.payment_status_tv);
		express_take_time_tv = (TextView) findViewById(R.id.express_take_time_tv);
		use_guidance_tv = (TextView) findViewById(R.id.use_guidance_tv);
		express_array_right_iv = (ImageView) findViewById(R.id.express_array_right_iv);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
	}

	@Override
	public void setListener() {
		use_guidance_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.startActivity(mContext, UsingHelp.class);
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down re-checks only the status code; the full detail is reloaded only by
				// onResume.
				getOrederStatus();
			}
		});
	}
	@Override
	public void fillView() {
		head_title_tv.setText("订单详情");
		head_right_tv.setVisibility(View.VISIBLE);
	}
	private void getOrederStatus() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// The order id is appended as a path segment, so an id "A1" gives a URL ending in "/A1".
		String url = MessageFormat.format("{0}/{1}",URLS.GET_ORDER_STATUS,mexpressOrderId);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The pull-down header is completed whatever the answer.
						mPullToRefreshView.onHeaderRefreshComplete();
						MessageResult validateResult = MessageResult.parse(responseInfo.result);
						if (validateResult!=null && validateResult.getCode() == 0) {
							// Stays -1 if the data is not JSON or has no OrderStatus key, and
							// upDataStatus has no case for -1, so the screen is left unchanged.
							int orderstau = -1;
							try {
								JSONObject json = new JSONObject(validateResult.getData());
								orderstau = json.getInt("OrderStatus");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							upDataStatus(orderstau);
						} else if (validateResult != null) {
							UIHelper.ToastMessage(mContext, validateResult.getMsg());
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						mPullToRefreshView.onHeaderRefreshComplete();
						UIHelper.ToastMessage(mContext, R.string.net_work_error);
					}
				});
	}

	protected void changeListView() {
		stopLoad();//state 数据加载状态
		search_result_lv.loadEmpty();
		if (search_result_lv.getState() == 0) {
			search_result_lv.setSelectionFromTop(0, 0);
		}
		adapter.notifyDataSetChanged();
	}
	protected void stopLoad() {
		// Ends whichever loading animation matches the list's current state (0 initial, 1 load
		// more, 2 refresh); any other state does nothing.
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
	private void upDataStatus(int orderstate) {
		Bundle bundle = new Bundle();
		// Codes 0 and 1 change nothing, 2 only sets the label, 3 forwards the id and the state to
		// ExpressSingleChosenActivity and closes this screen, and 4 forwards the id to
		// CancelDetailActivity and closes this screen.
		switch (orderstate) {
		case 0:
			break;

		case 1:

			break;
		case 2:
			payment_status_tv.setText("待取件");
			break;
		case 3:
			payment_status_tv.setText("待付款");
			bundle.putString("ExpressOrderId", mexpressOrderId);
			bundle.putInt("state",orderstate);
			UIHelper.startActivity(mContext, ExpressSingleChosenActivity.class,bundle);
			mContext.finish();
			break;
		case 4:
			payment_status_tv.setText("已取消");
			bundle.putString("ExpressOrderId", mexpressOrderId);
			UIHelper.startActivity(mContext, CancelDetailActivity.class,bundle);
			mContext.finish();
			break;

		}
	}
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.head_right_new_tv:
			showPop(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloading on every resume refreshes the detail each time the user comes back from the
	 * courier page, the help pages or another screen.
	 */
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ExpressOrderId", mexpressOrderId);
		// The query part is built by Util.mapToString from a map holding only the ExpressOrderId
		// entry.
		String url =URLS.USER_GET_SELECTED_ORDER + Util.mapToString(map);
		http.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult.parse(responseInfo.result);
							// An unparseable response only closes the dialog and shows no message.
							if (result == null) {
								dialog.dismiss();
							} else if (result.getCode() == 0) {
								dialog.dismiss();
								String info = result.getData();
								// The arrow and the call button appear only after a successful
								// load.
								express_array_right_iv.setVisibility(View.VISIBLE);
								order_call_phone_tv.setVisibility(View.VISIBLE);
								mExpressOrderSelected = ExpressOrderSelected.parse(info);
								if (mExpressOrderSelected!=null) {
									upDataView();
									// Kept from the parsed order; the courier click handler reads
									// the id from mExpressOrderSelected itself.
									courierID = mExpressOrderSelected.getCourierId();
								}
							} else if (result.getCode() == Constant.LOGIN_CONFLICT){//被挤号
								dialog.dismiss();
								UIHelper.startActivity(mContext,LoginConflict.class);
							}else {
								dialog.dismiss();
								UIHelper.ToastMessage(mContext, result.getMsg());
							}

						} catch (Exception e) {}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(mContext,R.string.net_work_error);
					}
				});
	}
	private void upDataView() {
		// The order number is shown with the "单号" prefix, and the count below gets the "单" suffix.
		express_orderID_tv.setText("单号" + mExpressOrderSelected.getOrderNo());
		express_order_date_tv.setText(DateUtil.getShortDate(mExpressOrderSelected.getCreateTime()));
		express_target_tv.setText(GetCityUtil.GetProvince(mExpressOrderSelected.getEndAreaFullName()));
		express_order_count_tv.setText(mExpressOrderSelected.getCount()+"单");
		express_weight_tv.setText(Util.toWeightScope(mExpressOrderSelected.getWeightScope() ));

		String startAreaShow = mExpressOrderSelected.getStartAreaDetail();
		// A start address of 8 or more characters is split after the seventh; for 10 characters, 7
		// go to the province view and 3 to the street view. The limit of 8 keeps the street part
		// non-empty; shorter addresses go whole into the province view and the street view is
		// hidden.
		if (startAreaShow.length()>=8) {
			String startArea_one = startAreaShow.substring(0,7);
			String startArea_two = startAreaShow.substring(7);
			express_province_tv.setText(startArea_one);
			express_street_tv.setText(startArea_two);
		}else {
			express_province_tv.setText(startAreaShow);
			express_street_tv.setVisibility(View.GONE);
		}
		String date = DateUtil.getShortDateNoTime(mExpressOrderSelected.getTakeExpressTime());
		express_get_time_tv.setText(date);
		Drawable drawableRight;// 取件时间右侧的取件类型图标
		// Pick type 1 shows a fixed daytime window with no icon, 2 adds the urgent icon and 3 the
		// night icon, each with the take time as a deadline; any other type leaves the view as it
		// is.
		switch (mExpressOrderSelected.getPickType()) {
			case 1:
				express_take_time_tv.setText("  9:00-18:00取件");
				break;
			case 2:
				drawableRight = getResources().getDrawable(R.drawable.icon_urgent_time_type_white);
				// setCompoundDrawables draws with the bounds as given, so without these bounds the
				// icon would have zero size.
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				express_take_time_tv.setCompoundDrawables(null, null, drawableRight, null);
				express_take_time_tv.setText(DateUtil.getShortTime(mExpressOrderSelected.getTakeExpressTime()) + "前取件");
				break;
			case 3:
				drawableRight = getResources().getDrawable(R.drawable.icon_night_time_type_white);
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				express_take_time_tv.setCompoundDrawables(null, null, drawableRight, null);
				express_take_time_tv.setText(DateUtil.getShortTime(mExpressOrderSelected.getTakeExpressTime()) + "前取件");
				break;
			default:
				break;
		}

		// After every detail load the label reads "待取件"; only the status check in upDataStatus
		// changes it.
		payment_status_tv.setText("待取件");


		courier_name_tv.setText(mExpressOrderSelected.getCourierName());
		courier_company_tv.setText(mExpressOrderSelected.getCompanyShortName());
		// The listener reads mExpressOrderSelected when tapped, so it dials the courier of the
		// most recently loaded order.
		order_call_phone_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showTel(mContext, mExpressOrderSelected.getCourierMobile());
			}
		});
		courier_name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("courierID", mExpressOrderSelected.getCourierId());
				UIHelper.startActivity(mContext,CourierDetailActivity.class,bundle);
			}
		});
	}
	private void showPop(View titleBar) {
		// Inflated with no parent, so the popup's size comes from WRAP_CONTENT given here rather
		// than from a parent layout.
		View popLayout = LayoutInflater.from(this).inflate(R.layout.view_pop_show_for_detail, null);
		mPopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.update();
		// A background drawable is set so that touches outside the popup and the back key can
		// dismiss it on platform versions that require one.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		// Drops below the title-bar view, moved 60 dp to the left and 20 pixels up.
		mPopup.showAsDropDown(titleBar,-UIHelper.Dp2Px(mContext, 60), -20);

		popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						UIHelper.showTel(mContext,mContext.getResources().getString(R.string.service_tel));

					}
				});
		// Opened for a result so that a confirmed cancel can be handled in onActivityResult.
		popLayout.findViewById(R.id.pop_cancel_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("ExpressOrderId",mexpressOrderId);
				UIHelper.startActivityForResult(mContext,CancelExpressBill.class,REQUEST_CODE_cancel,bundle);
				mPopup.dismiss();
			}
		});
		popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				UIHelper.startActivity(mContext, CommonProblemActivity.class);
			}
		});
	}
	/**
	 * Only the result code is checked; any screen returning RESULT_OK closes this one and opens
	 * the cancel detail for the same order id. finish only marks this screen to close, so the
	 * start call after it still runs.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = new Bundle();
		 switch (resultCode) {
         case RESULT_OK://成功取消
        	 mContext.finish();
        	 bundle.putString("ExpressOrderId", mexpressOrderId);
     		 UIHelper.startActivity(mContext, CancelDetailActivity.class,bundle);
         	break;
         }
	}
}
