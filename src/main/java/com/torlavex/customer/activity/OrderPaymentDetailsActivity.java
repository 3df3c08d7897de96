/*
 * Shows an unpaid express order fetched by its ExpressOrderId and lets the user pay it through one
 * of four channels. loadData fills the static goods list and the goods total allCount. bindData
 * then renders the order, its coupon and its bills, and handler message 1 refreshes the goods list
 * and writes the total allCount + paid_money. Radio clicks set payChannel, and calculationMoney
 * recomputes paid_money from the order fee and the coupon state; onActivityResult updates the same
 * fields after coupon selection. Paying runs through confirmPayment, preceded by verifyWalletMoney
 * for wallet pay, then branches to a per-channel step whose success path finishes this screen and
 * opens the completed-order details.
 */
package com.torlavex.customer.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.adapter.CommonAdapter;
import com.torlavex.customer.adapter.ViewHolder;
import com.torlavex.customer.callexpressman.view.CourierView;
import com.torlavex.customer.callexpressman.view.PickupAddressView;
import com.torlavex.customer.domain.AliPayResult;
import com.torlavex.customer.domain.CompleteOrderInfo.Bills;
import com.torlavex.customer.domain.CouponInfo;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.SysEnums.EnumPayChannel;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.domain.WXPay;
import com.torlavex.customer.domain.WaitPayOrderInfo;
import com.torlavex.customer.domain.WaitPayOrderInfo.Coupon;
import com.torlavex.customer.listener.OnlyNumberKeyListener;
import com.torlavex.customer.orderdetailaddgoods.OrderDetailGoodsAdapter;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys.EnumSysConfig;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.torlavex.customer.wholevar.WholeMethod;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mContext, dialog, cancelDialog, mPopup and the head views used below are not declared in this
 * class and come from BaseActivity.
 */
public class OrderPaymentDetailsActivity extends BaseActivity {
	/**
	 * Read from the launching intent in initData; it is sent with the detail, verify, payment and
	 * completion requests and passed on to the coupon, cancel and completed-order screens.
	 */
	private String expressOrderId;
	private RadioGroup rg_payment_mode;
	private RadioButton rb_wx_payment;
	private RadioButton rb_ali_payment;
	private RadioButton rb_wallet_payment;
	private RadioButton rb_cash_payment;
	private ScrollView sv_order;
	private CourierView view_courier;
	private PickupAddressView view_pickup_address;
	private Button btn_pay;
	/**
	 * Formats amounts with exactly two decimals, e.g. 12.5 becomes 12.50; the totals written in
	 * handler and calculationMoney do not use it and concatenate the raw float instead.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private TextView tv_orderno;
	private TextView tv_createtime;
	private RelativeLayout rl_urgent;
	private TextView tv_cost_remark;
	private TextView tv_service_money;
	private TextView tv_total_money;
	private TextView tv_coupon;
	private CommonAdapter adapter;
	private WaitPayOrderInfo order;
	/**
	 * Delivery amount due after the coupon: the order fee minus the coupon denomination, or the
	 * plain fee when no coupon applies or cash is chosen. The shown total adds allCount, e.g. fee
	 * 15 with a 5 coupon and goods worth 20 gives 10 + 20 = 30.
	 */
	private float paid_money;
	/**
	 * Coupon whose id is sent as CouponId, with null meaning none; noCouponChosen records that the
	 * user explicitly declined coupons, which stops calculationMoney from re-applying the order's
	 * default coupon.
	 */
	private CouponInfo selectedCoupon;
	private boolean noCouponChosen;
	/**
	 * Set to WxAppPay in initData and changed only by the radio clicks in onClick; confirmPayment
	 * and completeVerify send its value as ChannelNo.
	 */
	private EnumPayChannel payChannel;
	private LinearLayout ll_coupon;
	private Dialog paymentPasswordDialog;
	private TextView tv_pay_password;
	/**
	 * Registered in wxPay to hear the payment_complete broadcast; any earlier one is unregistered
	 * first, and onDestroy unregisters the current one.
	 */
	private PaymentReceiver receiver = null;
	/**
	 * The two request codes tell the screens apart in onActivityResult; ALI_SDK_PAY_FLAG tags the
	 * message posted to aliHandler.
	 */
	private static final int REQUEST_CODE_CANCEL = 600;
	private static final int REQUEST_CODE_SELECT_COUPON = 1088;
	private static final int ALI_SDK_PAY_FLAG = 1;
	private ListView goods_list;
	private ListView lv_send;
	private String tradeNo;
	/**
	 * Static and shared with the goods adapter, so it outlives this activity instance; loadData
	 * clears it before refilling so repeated loads do not duplicate rows.
	 */
	public static List<Map<String, Object>> detail_goods_data = new ArrayList<Map<String, Object>>();
	private OrderDetailGoodsAdapter odgAdapter = null;
	private String goods_PurchaseCount;
	/**
	 * allCount is the sum of price times purchase count over all products and is reset at the
	 * start of loadData; fee is the sum of bill fees computed in bindData.
	 */
	private float allCount = 0;
	private float fee = 0;
	private float ServiceAmount = 0;
	private String goods_ProductPrice;

	@Override
	public void initData() {
		// Defaults to WxAppPay, so a pay tap made before any radio click goes through wxPay.
		payChannel = EnumPayChannel
				.getEnum(EnumPayChannel.WxAppPay.getValue());
		Intent intent = getIntent();
		expressOrderId = intent.getStringExtra("ExpressOrderId");

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_payment_details);
		goods_list = (ListView) findViewById(R.id.goods_list);
		lv_send = (ListView) findViewById(R.id.lv_send);
		view_courier = (CourierView) findViewById(R.id.view_courier);
		view_pickup_address = (PickupAddressView) findViewById(R.id.view_pickup_address);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		tv_createtime = (TextView) findViewById(R.id.tv_createtime);
		sv_order = (ScrollView) findViewById(R.id.sv_order);
		rl_urgent = (RelativeLayout) findViewById(R.id.rl_urgent);
		tv_cost_remark = (TextView) findViewById(R.id.tv_cost_remark);
		tv_service_money = (TextView) findViewById(R.id.tv_service_money);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		rb_wx_payment = (RadioButton) findViewById(R.id.rb_wx_payment);
		rb_ali_payment = (RadioButton) findViewById(R.id.rb_ali_payment);
		rb_wallet_payment = (RadioButton) findViewById(R.id.rb_wallet_payment);
		rb_cash_payment = (RadioButton) findViewById(R.id.rb_cash_payment);
		ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
		rg_payment_mode = (RadioGroup) findViewById(R.id.rg_payment_mode);
		// The adapter is bound to the static list while it is still empty or stale; loadData fills
		// it later and handler message 1 calls notifyDataSetChanged.
		goodsFillAdapter();
	}

	private void goodsFillAdapter() {
		odgAdapter = new OrderDetailGoodsAdapter(OrderPaymentDetailsActivity.this, detail_goods_data);
		goods_list.setAdapter(odgAdapter);
	}

	@Override
	public void setListener() {

		// 支付方式的切换由 onClick 中的单选按钮处理
		rg_payment_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
					}
				});
	}

	@Override
	public void fillView() {
		// The scroll view stays hidden until loadData succeeds and makes it visible, so a failed
		// or half-parsed load never shows the order.
		sv_order.setVisibility(View.GONE);
		head_right_tv.setVisibility(View.VISIBLE);
		head_title_tv.setText("订单详情");
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadData() {
		// Clearing the list and zeroing allCount here keeps a repeated load from duplicating goods
		// or double counting their price.
		detail_goods_data.clear();
		allCount = 0;
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// Builds e.g. BASE?expressOrderId=123; the id is a String, so MessageFormat inserts it as
		// is without number grouping.
		String url = MessageFormat.format("{0}?expressOrderId={1}",
				URLS.USER_ORDER_DETAIL_BASE, expressOrderId);
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult
							.parse(responseInfo.result);
					Log.d("responseInfo.result", "responseInfo.result"+responseInfo.result);
					String myR = responseInfo.result;
					// A null parse result ends silently and leaves the screen hidden.
					if (result == null)
						return;

					if (result.getCode() == 0) {
						String data = result.getData();
						// The payload is parsed twice: WaitPayOrderInfo.parse builds the typed
						// order, and the raw JSON is walked below for the Products array.
						order = WaitPayOrderInfo.parse(data);
						Log.v("data=", data + "");
						
						JSONObject jdata = new JSONObject(myR);
						String data_msg = jdata.getString("data");
						
						JSONObject jo = new JSONObject(data_msg);

						String Products = jo.getString("Products");
						Log.v("Products=", Products + "");
						JSONArray product_arr = new JSONArray(Products);
						// Each product is copied into a string map for the goods adapter and adds
						// price × count to allCount, e.g. price 9.90 and count 3 add 29.7. A
						// non-numeric price or count throws, and the catch turns that into the
						// network error toast with the screen left hidden.
						for (int h = 0; h < product_arr.length(); h++) {
							JSONObject product_jo = (JSONObject) product_arr
									.get(h);
							String PurchaseCount = product_jo
									.getString("PurchaseCount");
							String ProductPrice = product_jo
									.getString("ProductPrice");
							String ProductSlogan = product_jo
									.getString("ProductSlogan");
							String ProductName = product_jo
									.getString("ProductName");
							String ProductImage = product_jo
									.getString("ProductImage");
							JSONArray img_ja = new JSONArray(ProductImage);
							if (img_ja.length() > 0) {
								JSONObject img_jo = (JSONObject) img_ja.get(0);
								// 第一张图片必须带有 ImagePath，否则抛出异常
								img_jo.getString("ImagePath");
							}
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("PurchaseCount", PurchaseCount);
							map.put("ProductPrice", ProductPrice);
							map.put("ProductSlogan", ProductSlogan);
							map.put("ProductName", ProductName);
							// ProductImage keeps the raw JSON array string; the adapter receives
							// it unparsed.
							map.put("ProductImage", ProductImage);
							Log.d("PurchaseCount=", "" + PurchaseCount);
							Log.d("ProductPrice=", "" + ProductPrice);
							allCount += Float.valueOf(ProductPrice) *Integer.valueOf(PurchaseCount);
							detail_goods_data.add(map);
						}
						
						Log.v("size=", ""+detail_goods_data.size());

						// bindData must run before the message is handled, because message 1 reads
						// paid_money, which bindData sets, when it writes the total.
						bindData();
				
						// The message is queued, so the goods list is refreshed and resized on a
						// later pass of the main looper, after this callback and bindData have
						// finished.
						Message mmsg = new Message();
						mmsg.what = 1;
						handler.sendMessage(mmsg);
						sv_order.setVisibility(View.VISIBLE);
					} else {
						UIHelper.ToastMessage(mContext, result.getMsg());
					}
				} catch (Exception e) {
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

	private void bindData() {
		// Only the flags "0" and "1" change the buy image; any other value leaves it as it was.
		if (order.getHotboomFlag().equals("0"))
			view_courier.buyImgShow(false);
		else if (order.getHotboomFlag().equals("1"))
			view_courier.buyImgShow(true);
		view_courier.setName(order.getCourierName());
		view_courier.setPhone(order.getCourierMobile());
		String logoUrl = MessageFormat.format("{0}{1}",
				SysConfig.getConfig(EnumSysConfig.API_BASE_URL.getValue()),
				order.getLogoUrl());
		view_courier.setLogo(logoUrl);
		String takeTime = MessageFormat.format("{0}取件", DateUtil
				.getLocalDateNoSecond(order.getRealTakeDateTime()));
		int pickType = order.getPickType();
		String costRemark = "";
		// Type 1 hides the surcharge row, and types 2, 3 and 4 show it with their own label; any
		// other value leaves the label empty and the row's visibility unchanged.
		switch (pickType) {
		case 1:
			rl_urgent.setVisibility(View.GONE);
			break;
		case 2:
			costRemark = "加急费";
			rl_urgent.setVisibility(View.VISIBLE);
			break;
		case 3:
			costRemark = "夜间费";
			rl_urgent.setVisibility(View.VISIBLE);
			break;
		case 4:
			costRemark = "服务费";
			rl_urgent.setVisibility(View.VISIBLE);
			break;
		}

		tv_cost_remark.setText(costRemark);
		view_courier.setPickup(order.getExpressType(), order.getPickType(),
				takeTime);
		// paid_money starts at the order fee and is lowered by the order's own coupon when it has
		// one. That coupon is also copied into selectedCoupon, so paying sends its id even if the
		// user never opens the picker.
		paid_money = order.getFee();

		Coupon coupon = order.getCoupon();
		if (coupon != null) {
			selectedCoupon = new CouponInfo();
			selectedCoupon.setCouponId(coupon.getCouponId());
			selectedCoupon.setCouponDenomination(coupon.getCouponDenomination());
			paid_money = order.getFee() - coupon.getCouponDenomination();
			ll_coupon.setVisibility(View.VISIBLE);
			tv_coupon.setText(MessageFormat.format("{0}元快递券",
					coupon.getCouponDenomination()));
		}

		// The pickup contact is the logged-in user, not a field of the order. The address drops
		// every slash from the area full name before appending the detail, e.g. A/B/C plus 12 Road
		// gives ABC12 Road.
		User user = MyApplication.getCurrentUser();
		view_pickup_address.setName(user.getNickName());
		view_pickup_address.setPhone(user.getMobile());
		String address = MessageFormat.format("{0}{1}", order
				.getStartAreaFullName().replace("/", ""), order
				.getStartAreaDetail());
		view_pickup_address.setAddress(address);
		tv_service_money.setText(MessageFormat.format("{0}元",
				df.format(order.getServiceAmount())));
		ServiceAmount = order.getServiceAmount();
		tv_orderno.setText(MessageFormat.format("订单：{0}", order.getOrderNo()));
		tv_createtime.setText(MessageFormat.format("创建时间：{0}", DateUtil
				.getLocalDateNoSecond(order.getCreateTime())));
		// This two-decimal total leaves out the goods; handler message 1 later overwrites it with
		// allCount + paid_money.
		tv_total_money.setText(MessageFormat.format("总额：{0}元",
				df.format(paid_money)));

		final List<Bills> listBills = order.getBills();
		Log.v("listBills=", listBills.size() + "");
		// fee is reset before summing so that a repeated bindData does not accumulate.
		fee = 0;
		for (int i = 0; i < listBills.size(); i++) {
			Log.v("listBillsItem=", listBills.get(i).getFee() + "");
			fee += listBills.get(i).getFee();
		}
		// Requires at least one bill: with an empty list get(0) throws, and the catch in loadData
		// shows the network error toast.
		float singlefee = listBills.get(0).getFee();
		// Each bill row shows the receiver and its fee; tv_cost is hidden and the fee goes into
		// tv_track. The divider of the last row is made transparent so no line trails the list.
		adapter = new CommonAdapter<Bills>(this, listBills,
				R.layout.view_order_bill_item) {
			@Override
			public void convert(ViewHolder helper, Bills item) {
				helper.setText(R.id.tv_send_name,
						MessageFormat.format("姓名：{0}", item.getReceiverName()));
				helper.setText(R.id.tv_send_phone, MessageFormat.format("手机：{0}",
						item.getReceiverMobile()));
				helper.setText(R.id.tv_send_adress, MessageFormat.format(
						"地址：{0}", item.getReceiveAddress()));
				helper.getView(R.id.tv_cost).setVisibility(View.GONE);
				TextView tv_track = (TextView) helper.getView(R.id.tv_track);
				tv_track.setText(MessageFormat.format("{0}元",
						df.format(item.getFee())));
				Log.v("allCount=", "" +allCount);
				Log.v("feee=", "" +item.getFee());
				int position = helper.getPosition();
				View line_split = helper.getView(R.id.line_split);
				if (position == (listBills.size() - 1)) {
					line_split.setBackgroundColor(getResources().getColor(
							R.color.transparent));
				}
			}
		};
		lv_send.setAdapter(adapter);
		// Passes an AT_MOST spec built from the current width of lv_send so the list can be sized
		// to its rows inside the scroll view; before the first layout that width is 0.
		WholeMethod.setListViewHeightBasedOnChildren(lv_send,
				View.MeasureSpec.makeMeasureSpec(lv_send.getWidth(), View.MeasureSpec.AT_MOST));
		// Returns the scroll view to the top after the lists have changed height.
		sv_order.smoothScrollTo(0, 0);

	};
	/**
	 * Message 1 refreshes the goods rows, sizes goods_list the same way as lv_send, and writes the
	 * combined total as a raw float, e.g. 29.7 + 10.0 shows 39.7 with no two-decimal padding.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.v("fee=", fee + "");
				odgAdapter.notifyDataSetChanged();
				int desiredWidth = View.MeasureSpec.makeMeasureSpec(
						goods_list.getWidth(),
						View.MeasureSpec.AT_MOST);
				WholeMethod.setListViewHeightBasedOnChildren(
						goods_list, desiredWidth);
				tv_total_money.setText("总额：" + (allCount + paid_money)
						+ "元");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dispatches clicks by view id. The four payment radios are kept mutually exclusive here by
	 * unchecking the other three by hand, and each of them recomputes the total.
	 */
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		// Passes the current coupon id, or an empty string when there is none, to the picker; its
		// result comes back in onActivityResult under REQUEST_CODE_SELECT_COUPON.
		case R.id.tv_coupon:
			String s;
			if (selectedCoupon == null) {
				s = "";
			} else {
				s = selectedCoupon.getCouponId();
			}
			bundle.putString("ExpressOrderId", expressOrderId);
			bundle.putString("couponId", s);
			UIHelper.startActivityForResult(mContext, SelectTicketActivity.class,
					REQUEST_CODE_SELECT_COUPON, bundle);
			break;
		case R.id.btn_pay:
			if (payChannel == EnumPayChannel.WalletPay) {// 钱包支付需要先验证
				verifyWalletMoney();
			} else {
				confirmPayment();
			}

			break;
		case R.id.head_right_new_tv:
			showPopupWindow(view);
			break;
		case R.id.contest_cancel_cancel_tv:
			cancelDialog.dismiss();
			break;
		// Confirming the no-password dialog opens the password setup screen with setMode 1.
		case R.id.contest_confirm_cancel_tv:
			cancelDialog.dismiss();
			bundle.putInt("setMode", 1);
			UIHelper.startActivity(mContext, SetPayPassword.class, bundle);
			break;

		case R.id.rb_wx_payment:
			rb_ali_payment.setChecked(false);
			rb_wallet_payment.setChecked(false);
			rb_cash_payment.setChecked(false);
			payChannel = EnumPayChannel.getEnum(EnumPayChannel.WxAppPay
					.getValue());
			calculationMoney();
			break;
		case R.id.rb_ali_payment:
			rb_wx_payment.setChecked(false);
			rb_wallet_payment.setChecked(false);
			rb_cash_payment.setChecked(false);
			payChannel = EnumPayChannel.getEnum(EnumPayChannel.AliPay
					.getValue());
			calculationMoney();
			break;
		case R.id.rb_wallet_payment:
			rb_wx_payment.setChecked(false);
			rb_ali_payment.setChecked(false);
			rb_cash_payment.setChecked(false);
			payChannel = EnumPayChannel
					.getEnum(EnumPayChannel.WalletPay.getValue());
			calculationMoney();
			break;
		case R.id.rb_cash_payment:
			rb_wx_payment.setChecked(false);
			rb_ali_payment.setChecked(false);
			rb_wallet_payment.setChecked(false);
			payChannel = EnumPayChannel
					.getEnum(EnumPayChannel.CashPay.getValue());
			calculationMoney();
			break;
		case R.id.btnCancelPay:
			paymentPasswordDialog.dismiss();
			break;
		// tv_pay_password is assigned only in walletPay, so this branch relies on the password
		// dialog having been built there.
		case R.id.btnConfirmPay:
			String payPassword = tv_pay_password.getText().toString();
			walletPayConfirm(payPassword);
			break;
		}
	}

	/**
	 * Cash hides the coupon row and charges the plain fee, but it keeps selectedCoupon, so
	 * switching back restores the coupon. For other channels the order of preference is the chosen
	 * coupon, then an explicit no-coupon choice, then the order's default coupon, which is adopted
	 * into selectedCoupon. If none of these applies, paid_money keeps its previous value.
	 */
	private void calculationMoney() {
		if (payChannel == EnumPayChannel.CashPay) {
			ll_coupon.setVisibility(View.GONE);
			paid_money = order.getFee();
		} else {
			if (selectedCoupon != null) {
				ll_coupon.setVisibility(View.VISIBLE);
				paid_money = order.getFee()
						- selectedCoupon.getCouponDenomination();
				tv_coupon.setText(MessageFormat.format("{0}元快递券",
						selectedCoupon.getCouponDenomination()));
			} else if (noCouponChosen) {
				ll_coupon.setVisibility(View.VISIBLE);
				paid_money = order.getFee();
			} else {
				Coupon coupon = order.getCoupon();
				if (coupon != null) {
					ll_coupon.setVisibility(View.VISIBLE);
					selectedCoupon = new CouponInfo();
					selectedCoupon.setCouponId(coupon.getCouponId());
					selectedCoupon.setCouponDenomination(coupon
							.getCouponDenomination());
					paid_money = order.getFee()
							- coupon.getCouponDenomination();
					tv_coupon.setText(MessageFormat.format("{0}元快递券",
							coupon.getCouponDenomination()));
				}
			}
		}
		tv_total_money
				.setText("总额：" + (allCount + paid_money) + "元");
	}

	/**
	 * 余额支付前验证
	 */
	private void verifyWalletMoney() {
		// The button is disabled and dimmed for the round trip so that repeated taps are blocked;
		// the finally block and onFailure re-enable it.
		btn_pay.setEnabled(false);
		btn_pay.getBackground().setAlpha(80);

		String couponId = "";
		boolean isUseCoupon = false;
		if (selectedCoupon != null) {
			couponId = selectedCoupon.getCouponId();
			isUseCoupon = true;
		}

		HttpUtils http = new HttpUtils();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("expressOrderId", expressOrderId);
		map.put("isUseCoupon", isUseCoupon);
		map.put("couponId", couponId);
		// isUseCoupon is true and couponId is filled only when a coupon is selected; otherwise the
		// id is an empty string.
		String url = URLS.VERIFY_WALLET_PAYMENT + Util.mapToString(map);
		RequestParams params = MyApplication.getRequestParams();
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadIng("正在支付验证，请稍等...", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					MessageResult result = MessageResult
							.parse(responseInfo.result);
					if (result == null)
						return;
					// Any non-zero code is reported as insufficient balance, whatever the server
					// says; only code 0 goes on to confirmPayment.
					if (result.getCode() != 0) {
						UIHelper.ToastMessage(mContext, "余额不足");
						return;
					}
					confirmPayment();
				} catch (Exception e) {
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					e.printStackTrace();
				} finally {
					btn_pay.setEnabled(true);
					btn_pay.getBackground().setAlpha(255);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				btn_pay.setEnabled(true);
				btn_pay.getBackground().setAlpha(255);
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});
	}

	/**
	 * Wallet pay first needs a payment password on the user profile; without one the button is
	 * restored and a dialog offers setup. The POST then creates the trade with TradeType 1, the
	 * order id, the channel value and the coupon id (empty when none), and the returned data goes
	 * to the step for that channel.
	 */
	private void confirmPayment() {
		btn_pay.setEnabled(false);
		btn_pay.getBackground().setAlpha(80);

		String walletPay = EnumPayChannel.WalletPay.getValue();
		if (payChannel.getValue().equals(walletPay)) {
			User user = MyApplication.getCurrentUser();
			if (!user.isIsHavePayPassword()) {
				btn_pay.setEnabled(true);
				btn_pay.getBackground().setAlpha(255);
				cancleDialog("您还没有支付密码，请先设置", "取消", "设置");
				return;
			}
		}
		String s;
		if (selectedCoupon == null) {
			s = "";
		} else {
			s = selectedCoupon.getCouponId();
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("TradeType", "1");
		params.addBodyParameter("OrderId", expressOrderId);
		params.addBodyParameter("ChannelNo", payChannel.getValue());
		params.addBodyParameter("CouponId", s);
		http.send(HttpMethod.POST, URLS.USER_PAYMENT, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						loadIng("正在支付中，请稍等...", false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result == null)
								return;
							if (result.getCode() != 0) {
								UIHelper.ToastMessage(mContext,
										result.getMsg());
								return;
							}
							String data = result.getData();
							// The data shape depends on the channel: wxPay parses the signed order
							// fields, aliPay reads PayInfo, walletPay reads TradeNo, and cashPay
							// does not read it.
							switch (payChannel) {
							case WxAppPay:
								wxPay(data);
								break;
							case AliPay:
								aliPay(data);
								break;
							case WalletPay:
								walletPay(data);
								break;
							case CashPay:
								cashPay(data);
							}
						} catch (Exception e) {
							UIHelper.ToastMessage(mContext,
									R.string.net_work_error);
							e.printStackTrace();
						} finally {
							btn_pay.setEnabled(true);
							btn_pay.getBackground().setAlpha(255);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						btn_pay.setEnabled(true);
						btn_pay.getBackground().setAlpha(255);
						dialog.dismiss();
						UIHelper.ToastMessage(mContext,
								R.string.net_work_error);
					}
				});
	}

	/**
	 * Builds the pay request from the server's signed fields and sends it to the WeChat app; the
	 * result comes back later as a payment_complete broadcast handled by PaymentReceiver. A
	 * missing app or an unsupported version stops before anything is sent, exceptions are
	 * swallowed, and finally dismisses the loading dialog on every path.
	 */
	private void wxPay(String paymentData) {
		try {
			loadIng("正在支付中，请稍等...", false);
			WXPay wxPay = WXPay.parse(paymentData);
			if (wxPay == null)
				return;
			PayReq req = new PayReq();
			IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
			String AppId = SysConfig
					.getConfig(EnumSysConfig.API_USER_PARAM_WX_APP_ID.getValue());
			// The app id used to register comes from SysConfig, while req.appId is taken from the
			// server's data.
			wxApi.registerApp(AppId);
			if (!wxApi.isWXAppInstalled()) {
				UIHelper.ToastMessage(mContext, "请先安装微信App");
				return;
			}
			if (!wxApi.isWXAppSupportAPI()) {
				UIHelper.ToastMessage(mContext, "当前微信版本不支持支付功能");
				return;
			}

			req.appId = wxPay.getAppid();
			req.partnerId = wxPay.getPartnerId();
			req.prepayId = wxPay.getPrepayid();
			req.packageValue = wxPay.getPackage();
			req.nonceStr = wxPay.getNoncestr();
			req.timeStamp = wxPay.getTimestamp();
			req.sign = wxPay.getSign();
			wxApi.sendReq(req);
			// A receiver left from an earlier attempt is unregistered first; otherwise several
			// would stay registered and each would react to the same broadcast by calling
			// completeVerify.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			receiver = new PaymentReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("payment_complete");
			registerReceiver(receiver, filter);
		} catch (Exception e) {

		} finally {
			dialog.dismiss();
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its result
	 * string is posted to aliHandler to be read on the main thread.
	 */
	private void aliPay(String paymentData) {
		String payInfo = JSON.parseObject(paymentData).getString("PayInfo");

		Runnable aliPayRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderPaymentDetailsActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = ALI_SDK_PAY_FLAG;
				msg.obj = result;
				aliHandler.sendMessage(msg);
			}
		};
		Thread aliPayThread = new Thread(aliPayRunnable);
		aliPayThread.start();
	}

	/**
	 * Only status 9000 goes on to server verification. 8000, 4000 and 6001 get their own prompts,
	 * 6002 gets a network toast, and any other status is ignored.
	 */
	private Handler aliHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALI_SDK_PAY_FLAG: {
				AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
				String status = aliPayResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(status, "9000")) {
					completeVerify();
				} else if (TextUtils.equals(status, "8000")) {// 支付确认中
					UIHelper.ToastMessage(mContext, "支付结果确认中");
				} else if (TextUtils.equals(status, "4000")) {// 支付失败
					promptDialog("支付未成功");
					UIHelper.ToastMessage(mContext, "支付失败");
				} else if (TextUtils.equals(status, "6001")) {// 用户中途取消支付操作
					promptDialog("支付未成功");
				} else if (TextUtils.equals(status, "6002")) {
					UIHelper.ToastMessage(mContext, "网络连接出错");
				}
			}
			}
		};
	};

	/**
	 * Stores TradeNo for walletPayConfirm and shows a password dialog that cannot be dismissed by
	 * back or by an outside tap, sized to 80% of the window width with a 20 dp top margin.
	 */
	private void walletPay(String paymentData) {
		tradeNo = JSON.parseObject(paymentData).getString("TradeNo");
		paymentPasswordDialog = new Dialog(mContext, R.style.Theme_dialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_payment_password, null);
		View content_ll = view.findViewById(R.id.content_ll);
		tv_pay_password = (EditText) view.findViewById(R.id.tv_pay_password);
		OnlyNumberKeyListener listener = new OnlyNumberKeyListener();
		tv_pay_password.setKeyListener(listener);
		LayoutParams params = new LayoutParams(
				(int) (MyApplication.WINDOW_WIDTH * 0.8),
				LayoutParams.WRAP_CONTENT);
		params.topMargin = UIHelper.Dp2Px(mContext, 20);
		content_ll.setLayoutParams(params);
		paymentPasswordDialog.setContentView(view);
		paymentPasswordDialog.setCancelable(false);
		paymentPasswordDialog.show();
	}

	private void walletPayConfirm(String payPassword) {
		// Passwords shorter than six characters and orders whose fee is zero or less are rejected
		// before anything is sent, and the dialog stays open in both cases.
		if (payPassword.length() < 6) {
			UIHelper.ToastMessage(mContext, "请正确输入支付密码");
			return;
		}
		if (order.getFee() <= 0) {
			UIHelper.ToastMessage(mContext, "订单金额必须大于0");
			return;
		}
		paymentPasswordDialog.dismiss();
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("PayPassword", payPassword);
		params.addBodyParameter("TradeNo", this.tradeNo);
		http.send(HttpMethod.POST, URLS.COMMON_PAYMENT_WALLETPAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result.getCode() != 0) {
								UIHelper.ToastMessage(mContext,
										result.getMsg());
							} else {
								// This screen is finished before the completed-order screen is
								// started with the same order id.
								mContext.finish();
								Bundle bundle = new Bundle();
								// 订单id
								bundle.putString("ExpressOrderId",
										expressOrderId);
								UIHelper.startActivity(mContext,
										CompleteOrderDetailsActivity.class, bundle);
							}
						} catch (Exception e) {
							UIHelper.ToastMessage(mContext,
									R.string.net_work_error);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						UIHelper.ToastMessage(mContext,
								R.string.net_work_error);
					}
				});
	}

	/**
	 * Cash needs no further step once the server returns code 0, so this reports success and moves
	 * straight to the completed-order screen.
	 */
	private void cashPay(String paymentData) {
		UIHelper.ToastMessage(mContext, "支付成功");
		mContext.finish();
		Bundle bundle = new Bundle();
		// 订单id
		bundle.putString("ExpressOrderId", expressOrderId);
		UIHelper.startActivity(mContext, CompleteOrderDetailsActivity.class,
				bundle);
	}

	/**
	 * Asks the server to confirm payment for this order and channel after a successful WeChat
	 * broadcast or an Alipay 9000 status. Code 0 opens the completed-order screen; any other code
	 * shows the server message.
	 */
	private void completeVerify() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("TradeType", "1");
		params.addBodyParameter("OrderId", expressOrderId);
		params.addBodyParameter("ChannelNo", payChannel.getValue());
		http.send(HttpMethod.POST, URLS.USER_PAYMENT_Verify, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						try {
							MessageResult result = MessageResult
									.parse(responseInfo.result);
							if (result.getCode() == 0) {
								UIHelper.ToastMessage(mContext, "订单支付成功");
								mContext.finish();
								Bundle bundle = new Bundle();
								// 订单id
								bundle.putString("ExpressOrderId",
										expressOrderId);
								UIHelper.startActivity(mContext,
										CompleteOrderDetailsActivity.class, bundle);
							} else {
								UIHelper.ToastMessage(mContext,
										result.getMsg());
							}
						} catch (Exception e) {
							UIHelper.ToastMessage(mContext,
									R.string.net_work_error);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						UIHelper.ToastMessage(mContext,
								R.string.net_work_error);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);

		// Any result with data is handled. resultCode -2 is checked before the request code, so it
		// clears the coupon whichever screen returns it and sets noCouponChosen so that
		// calculationMoney does not restore the default coupon.
		if (data != null) {
			// -2 表示不使用快递券
			if (resultCode == -2) {
				selectedCoupon = null;
				noCouponChosen = true;
				paid_money = order.getFee();
				tv_coupon.setText("不使用快递券");
				tv_total_money.setText(MessageFormat.format("总额：{0}元",
						df.format(allCount + paid_money)));
			}

			switch (requestCode) {
			// A successful cancel replaces this screen with the cancelled-order details.
			case REQUEST_CODE_CANCEL:
				if (resultCode == RESULT_OK) {
					mContext.finish();
					Bundle bundle = new Bundle();
					// 订单id
					bundle.putString("ExpressOrderId", expressOrderId);
					UIHelper.startActivity(mContext,
							CancelOrderDetailsActivity.class, bundle);
				}
				break;
			case REQUEST_CODE_SELECT_COUPON:
				// A returned coupon replaces selectedCoupon and recomputes the amount, e.g. fee 15
				// minus a 5 coupon with goods worth 20 shows 30.00.
				if (data.getSerializableExtra("couponSelected") != null) {
					selectedCoupon = (CouponInfo) data
							.getSerializableExtra("couponSelected");
					paid_money = order.getFee()
							- selectedCoupon.getCouponDenomination();
					tv_coupon.setText(MessageFormat.format("{0}元快递券",
							selectedCoupon.getCouponDenomination()));
					tv_total_money.setText(MessageFormat.format("总额：{0}元",
							df.format(allCount + paid_money)));
				}
				break;
			}
		}
	}

	/**
	 * 显示popupwindow
	 */

	private void showPopupWindow(View titleBar) {
		// Builds a new popup on each call with three actions: call the service number, start a
		// cancellation whose result comes back under REQUEST_CODE_CANCEL, and open the common
		// questions.
		View popLayout = LayoutInflater.from(this).inflate(
				R.layout.view_pop_show_for_detail, null);

		mPopup = new PopupWindow(popLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.update();
		// Setting a background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		// Shifts the popup 63 dp to the left and 10 px up from the anchor view.
		mPopup.showAsDropDown(titleBar, -UIHelper.Dp2Px(mContext, 63), -10);
		popLayout.findViewById(R.id.pop_complaint_order).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						UIHelper.showTel(
								mContext,
								mContext.getResources().getString(
										R.string.service_tel));
					}
				});
		popLayout.findViewById(R.id.pop_cancel_order).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("ExpressOrderId", expressOrderId);
						UIHelper.startActivityForResult(mContext,
								CancelExpressBill.class, REQUEST_CODE_CANCEL,
								bundle);
						mPopup.dismiss();
					}
				});
		popLayout.findViewById(R.id.pop_frequentl_questions).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopup.dismiss();
						UIHelper.startActivity(mContext,
								CommonProblemActivity.class);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Unregisters the WeChat result receiver so that it does not outlive the activity.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * On payment_complete, IsSuccess true triggers server verification. Otherwise the pay button
	 * is restored and a not-paid prompt is shown, plus a toast of ErrorMsg when it is non-empty.
	 */
	class PaymentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if (action.equals("payment_complete")) {
				boolean isSuccess = extras.getBoolean("IsSuccess");
				if (isSuccess) {
					completeVerify();
				}else{
					btn_pay.setEnabled(true);
					btn_pay.getBackground().setAlpha(255);
					String errorMsg = extras.getString("ErrorMsg");
					if(errorMsg!=null&&errorMsg.length()>0){
						promptDialog("支付未成功");
						UIHelper.ToastMessage(mContext, errorMsg);
					}else{
						promptDialog("支付未成功");
					}
				}
			}
		}
	}
}
