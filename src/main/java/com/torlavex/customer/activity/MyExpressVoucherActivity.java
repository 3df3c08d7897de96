/*
 * Shows the user's coupons in a paged, pull-to-refresh list. fillView connects the XListView's
 * refresh, load-more and init callbacks to getData, which POSTs the page number and page size to
 * the coupon endpoint. The response replaces or extends mList depending on the list's state, and
 * changeListView then stops the spinner, marks the list full when no more pages remain, and
 * redraws. The pageIndex, totalRecord and localRecord counters are shared by the listener, the
 * request callbacks and changeListView. The adapter picks a row layout for each coupon from its
 * status, active flag and denomination.
 */
package com.torlavex.customer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.CouponInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.MyCouponList;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的代金券
 * 
 * 
 */
public class MyExpressVoucherActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The annotated views are filled by ViewUtils.inject in initData and stay null until that
	 * call.
	 */
	@ViewInject(R.id.head_title_tv)
	private TextView head_title_tv;
	@ViewInject(R.id.head_right_new_tv)
	private TextView head_right_new_tv;
	@ViewInject(R.id.search_result_lv)
	private XListView search_result_lv;
	
	/**
	 * Backs the adapter. It is created in initData, cleared when a state-2 (refresh) response
	 * arrives and appended to otherwise.
	 */
	private List<CouponInfo> mList;

	/**
	 * changeListView calls notifyDataSetChanged on this, so fillView must have run before any
	 * response is handled.
	 */
	private ExpressVoucherAdapter mAdapter;

	@Override
	public void initData() {
		setContentView(R.layout.activity_my_express_voucher);
		// Injection must follow setContentView, since it looks the annotated ids up in the
		// inflated layout.
		ViewUtils.inject(this);
		mList = new ArrayList<CouponInfo>();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // A reload is skipped while a pull-driven load is already running, so two requests don't
	    // compete for mList.
	    if (!search_result_lv.isPullLoading()) {
		// State 2 makes the response replace mList instead of appending to it (see onSuccess), so
		// it starts again at the first page.
		search_result_lv.setState(2);
		pageIndex = 1;
		getData();
	    }
	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_title_tv.setText(getResources().getString(
				R.string.my_wallet_express_voucher_title));
		head_right_new_tv.setVisibility(View.GONE);
		search_result_lv.setPullLoadEnable(true);
		search_result_lv.setPullRefreshEnable(true);
		search_result_lv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always starts again from page 1.
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request. onFailure steps it back: with
				// pages 1 and 2 loaded, a failed load asking for page 3 returns pageIndex to 2.
				pageIndex++;
				getData();
			}

			@Override
			public void onInit() {
				// Loads whatever page pageIndex currently holds.
				getData();
			}
		});
		// 设置adapter
		mAdapter = new ExpressVoucherAdapter();
		search_result_lv.setAdapter(mAdapter);
	}

	/**
	 * 获取代金券
	 */
	private void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		Map<String, Object> map = new HashMap<>();
		map.put("pageNow", pageIndex);
		// changeListView compares each page with the same Constant.PAGE_SIZE to find the end
		// of the data.
		map.put("pageSize", Constant.PAGE_SIZE);
		// Expiry 0 turns off xUtils response caching, so each call reaches the server.
		http.configDefaultHttpCacheExpiry(0);
		// Paging values travel in the URL query, while params carries the shared request
		// parameters from MyApplication.
		String url = URLS.GET_ALL_COUPON + Util.mapToString(map);
		http.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load more asks for the same page the next time.
						if (search_result_lv.getState() == 1) {
							pageIndex--;
						}
						stopLoad();
						UIHelper.ToastMessage(mContext,
								R.string.net_work_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							// Code 0 is success. LOGIN_CONFLICT sends the user to LoginConflict. Any other
							// code stops loading and shows the server message.
							if (result.getCode() == 0) {
								MyCouponList myCouponList = JSON.parseObject(result
										.getData(),MyCouponList.class);
								List<CouponInfo> couponList=myCouponList.getList();
								int size = couponList
										.size();
								// totalRecord is the server's count across all pages. localRecord
								// counts the rows held so far, and changeListView compares the
								// two.
								totalRecord = myCouponList.getTotal();
								// A state-2 (refresh) response drops the old rows, so page 1
								// replaces the list instead of duplicating it.
								if (search_result_lv.getState() == 2) {
									mList.clear();
								}
								mList.addAll(couponList);
								localRecord = mList.size();
								changeListView(size);
								
							} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
								UIHelper.startActivity(mContext,
										LoginConflict.class);
							} else {
								// A size of 0 is below any positive PAGE_SIZE, so on an error code
								// the list is also marked as fully loaded.
								changeListView(0);
								UIHelper.ToastMessage(mContext,
										result.getMsg());
							}
						} catch (Exception e) {
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Opens the coupon instructions screen from the header's right-hand text.
		case R.id.head_right_new_tv:
			UIHelper.startActivity(mContext, CouponInstructionsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新
	 */
	protected void changeListView(int size) {
		// 1、停止刷新
		stopLoad();
		// 2、判断是否已经加载全部数据
		if ((size < Constant.PAGE_SIZE) || localRecord == totalRecord) {
			// Two tests find the end. If PAGE_SIZE is 10 and the total is 25, page 3 returns 5
			// rows, and 5 < 10. If the total is 20, page 2 returns a full 10 rows, but localRecord
			// 20 equals totalRecord 20.
			search_result_lv.loadFull();
		}
		// 3、判断是否是初始化
		if (search_result_lv.getState() == 0) {
			// Only the initial load (state 0) scrolls back to the first row.
			search_result_lv.setSelectionFromTop(0, 0);
		}
		// 4、通知adapter
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Ends the indicator that matches the current state: 0 initial load, 2 refresh, 1 load more.
	 * Any other state leaves the list untouched.
	 */
	protected void stopLoad() {
		switch (search_result_lv.getState()) {
		case 0:
			search_result_lv.stopInit();
			break;
		case 2:
			search_result_lv.stopRefresh();
			break;
		case 1:
			search_result_lv.stopLoadMore();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads mList directly, so changes appear only after notifyDataSetChanged.
	 */
	class ExpressVoucherAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList != null ? mList.size(): 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position): null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The checks run in order. couponStatus 1 gives the gray "used" row. Otherwise
			// isActive 0 gives the gray "expired" row. Otherwise the denomination picks a coloured
			// row. A fresh row is inflated on each call.
			CouponInfo mCouponInfo=mList.get(position);	
			if(mCouponInfo.getCouponStatus() ==1){
				// 已经使用
				 convertView = View.inflate(mContext,R.layout.view_select_coupon_item_gray, null);
				 TextView textView_type=(TextView) convertView.findViewById(R.id.textView_type);
				 TextView textView1=(TextView) convertView.findViewById(R.id.payment_hint_left);
				 TextView textView5=(TextView) convertView.findViewById(R.id.textView5);
				 // Prefixing "" turns the numeric denomination into text. The expiry date is
				 // formatted by DateUtil.
				 textView1.setText(""+mCouponInfo.getCouponDenomination());
				 textView5.setText(DateUtil.getLocalDate_data(mCouponInfo.getValidEndTime()));
				 textView_type.setText("已使用");
			}else{
				// 其他状态
				// 判断是否已经过期
				if(mCouponInfo.getIsActive() == 0){
					// 过期
					 convertView = View.inflate(mContext,
								R.layout.view_select_coupon_item_gray, null);
					 TextView textView_type=(TextView) convertView.findViewById(R.id.textView_type);
					 textView_type.setText("已过期");
					 TextView textView1=(TextView) convertView.findViewById(R.id.payment_hint_left);
					 TextView textView5=(TextView) convertView.findViewById(R.id.textView5);
					 textView1.setText(""+mCouponInfo.getCouponDenomination());
					 textView5.setText(DateUtil.getLocalDate_data(mCouponInfo.getValidEndTime()));
				}else{
					// 可立即使用
					switch (mCouponInfo.getCouponDenomination()) {
					case 2:
					default: // other denominations take the orange row too
						 convertView = View.inflate(mContext,
								R.layout.view_select_coupon_item_orange, null);
						 TextView textView1=(TextView) convertView.findViewById(R.id.payment_hint_left);
						 TextView textView5=(TextView) convertView.findViewById(R.id.textView5);
						 textView1.setText(""+mCouponInfo.getCouponDenomination());
						 textView5.setText(DateUtil.getLocalDate_data(mCouponInfo.getValidEndTime()));
						break;
					case 3:
						 convertView = View.inflate(mContext,
									R.layout.view_select_coupon_item_blue, null);
						 TextView payment_hint_left=(TextView) convertView.findViewById(R.id.payment_hint_left);
						 TextView textView5_1=(TextView) convertView.findViewById(R.id.textView5);
						 payment_hint_left.setText(""+mCouponInfo.getCouponDenomination());
						 textView5_1.setText(DateUtil.getLocalDate_data(mCouponInfo.getValidEndTime()));
						break;
					case 5:
						 convertView = View.inflate(mContext,
									R.layout.view_my_coupon_item_red, null);
						 TextView textView1_2=(TextView) convertView.findViewById(R.id.payment_hint_left);
						 TextView textView5_2=(TextView) convertView.findViewById(R.id.textView5);
						 textView1_2.setText(""+mCouponInfo.getCouponDenomination());
						 textView5_2.setText(DateUtil.getLocalDate_data(mCouponInfo.getValidEndTime()));
						break;
					}
				}
			}
			// Each branch assigns convertView, so the returned view is always the newly inflated
			// row.
			return convertView;
		}

	}

}
