/*
 * Lets the user pay the fee of one express order through the channel named in the launching
 * intent: wallet, WeChat app pay, Alipay or cash. The intent's extras give the channel, fee and
 * order id. For non-cash channels the screen asks the server for a usable coupon, shows the
 * reduced amount, and lets the user pick another coupon or none through SelectTicketActivity.
 * Pressing pay runs confirmPayment, which posts the order, channel and coupon and hands the
 * returned data to a channel handler; the WeChat and Alipay results come back through a broadcast
 * receiver or a main-thread Handler and then go to completeVerify. The pay button is dimmed to
 * alpha 80 while a step is in flight and restored by upDataBtn.
 */
package com.torlavex.customer.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.Constant;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.AliPayResult;
import com.torlavex.customer.domain.CouponInfo;
import com.torlavex.customer.domain.CouponList;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.SysEnums;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.domain.WXPay;
import com.torlavex.customer.listener.OnlyNumberKeyListener;
import com.torlavex.customer.utils.BtnUtils;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.Util;
import com.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付快递费
 */
public class PaymentActivity extends BaseActivity {

	/**
	 * Express order id from the "OrderId" extra; every request on this screen sends it so coupons,
	 * payment and verification all refer to the same order.
	 */
	private String orderId;
	/**
	 * Fee kept as the decimal string from the "Fee" extra; it is displayed as given and parsed
	 * with Float.valueOf or Double.parseDouble wherever arithmetic or comparison is needed.
	 */
	private String fee;
	// 选中的优惠券
	private CouponInfo selectedCoupon;
	/**
	 * Trade number from the payment response on the wallet channel, set in walletPay and posted
	 * back with the password in walletPayConfirm.
	 */
	private String tradeNo;
	/**
	 * Channel resolved from the "ChannelNo" extra; it chooses the branch taken in fillView,
	 * onResume, confirmPayment and both back handlers.
	 */
	private SysEnums.EnumPayChannel payChannel;
	/**
	 * Request code that onActivityResult matches to recognise the coupon picker's result.
	 */
	private static final int REQUEST_CODE_SELECT_COUPON = 1050;
	/**
	 * Whether selectedCoupon is applied; the picker's result code -2 clears it and a returned
	 * coupon sets it again, so a coupon can stay selected while being ignored.
	 */
	private boolean isUseCoupon = true;
	private TextView tv_payment_channel;
	private TextView tv_walletpay_tip;
	private TextView tv_express_pay_ticket;
	private TextView payment_amount_detail_tv;
	private TextView payment_amount_detail_real_tv;
	private TextView tv_pay_password;
	private Button btnPayment;
	/**
	 * 微信支付回调Receiver
	 */
	private PaymentReceiver receiver = null;
	private Dialog paymentPasswordDialog;
	private GridPasswordView pay_psd_gv;

	/**
	 * Outcome of the last wallet balance check; it starts true and is read only by the wallet
	 * branch of confirmPayment, which refuses payment while it is false.
	 */
	private boolean isBalanceEnough = true;

	@Override
	public void initData() {
		// Extras are read without a null check, so the launching intent must carry ChannelNo, Fee
		// and OrderId; initView and fillView read payChannel and fee, so this has to run before
		// them.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String channelNo = bundle.getString("ChannelNo");
		this.payChannel = SysEnums.EnumPayChannel.getEnum(channelNo);
		this.fee = bundle.getString("Fee");
		this.orderId = bundle.getString("OrderId");

	}

	/**
	 * 请求可用优惠券
	 */
	private void getSuitCoupon() {
		// Asks for coupons usable on this order with isOnlyOne set to "1"; on code 0 the first
		// coupon becomes selectedCoupon and the coupon row is redrawn, LOGIN_CONFLICT opens the
		// login-conflict screen, and any other code shows the server message.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		// An expiry of 0 keeps HttpUtils from answering this call with a cached response.
		httpUtils.configDefaultHttpCacheExpiry(0);
		String url = URLS.GET_USABLE_COUPON;
		/*
		 * 必填 快递单id
		 */
		params.addBodyParameter("ExpressOrderId", orderId);
		params.addBodyParameter("isOnlyOne", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result != null) {
						// 获取到数据
						if (result.getCode() == 0) {
							String info = result.getData();
							CouponList couponList = CouponList.parse(info);
							List<CouponInfo> list = couponList.getList();
							if (!list.isEmpty()) {
								// Only the first coupon in the list becomes the default; the user
								// can still swap it through the coupon picker.
								selectedCoupon = list.get(0);
								// 更新UI
								updataCoupon();
							} else {
								// 更新UI
								updataCoupon();
							}
						} else if (result.getCode() == Constant.LOGIN_CONFLICT) {
							UIHelper.startActivity(mContext, LoginConflict.class);
						} else {
							UIHelper.ToastMessage(mContext, result.getMsg());
						}

					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UIHelper.ToastMessage(mContext, R.string.net_work_error);

			}
		});

	}

	/**
	 * 更新UI
	 */
	protected void updataCoupon() {

		// With a coupon the row shows its denomination and the payable amount is the fee minus
		// that denomination, e.g. fee "10" and a coupon of 3 show "7.00"; without one the row is
		// hidden and the full fee is shown.
		if (selectedCoupon != null) {
			//使用了优惠券 优惠券显示为金额优惠券数
			tv_express_pay_ticket.setText(selectedCoupon.getCouponDenomination() + "元快递券>");
			// DecimalFormat "######0.00" rounds to two places and always keeps one integer digit,
			// so 12.5 minus 12 prints "0.50".
			float real_fee = Float.valueOf(fee) - selectedCoupon.getCouponDenomination();
			DecimalFormat df = new DecimalFormat("######0.00"); 
			
			String real_fee_str = df.format(real_fee);
			payment_amount_detail_real_tv.setText("" + real_fee_str);
		} else {
			//没有优惠券 优惠券不显示
			tv_express_pay_ticket.setVisibility(View.GONE);
			payment_amount_detail_real_tv.setText("" + fee);
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_payment);

		tv_payment_channel = (TextView) findViewById(R.id.tv_payment_channel);
		payment_amount_detail_tv = (TextView) findViewById(R.id.payment_amount_detail_tv);
		btnPayment = (Button) findViewById(R.id.btnPayment);
		// payChannel must already be set by initData, since its display name is read here.
		tv_payment_channel.setText(this.payChannel.getName());
		payment_amount_detail_tv.setText(this.fee);

		tv_walletpay_tip = (TextView) findViewById(R.id.tv_walletpay_tip);
		// 发快递券
		tv_express_pay_ticket = (TextView) findViewById(R.id.tv_express_pay_ticket);
		// 实际支付快递费
		payment_amount_detail_real_tv = (TextView) findViewById(R.id.payment_amount_detail_real_tv);

		// 设置支付密码弹框
		pay_psd_gv = (GridPasswordView) findViewById(R.id.pay_psd_gv);

	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_title_tv.setText("支付快递费");
		head_right_problem_tv.setVisibility(View.VISIBLE);

		// Cash never uses coupons, so the row is hidden and the full fee is payable; the other
		// channels request a coupon whose answer arrives later in getSuitCoupon's callback.
		if (payChannel.getValue().equals(SysEnums.EnumPayChannel.CashPay.getValue())) {
			// 现金支付
			tv_express_pay_ticket.setVisibility(View.GONE);
			payment_amount_detail_real_tv.setText(fee);
		} else {
			// 微信支付宝和钱包支付
			tv_express_pay_ticket.setVisibility(View.VISIBLE);
			// 获取可用优惠券信息,如果有的话显示第一张优惠券的面别
			getSuitCoupon();

		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Runs on every resume, including the return from the coupon picker or the password setup
		// screen, so a wallet payment rechecks the balance against the current coupon choice,
		// while other channels just get the pay button back.
		if (payChannel.getValue().equals(SysEnums.EnumPayChannel.WalletPay.getValue())) {
			verifyWalletPayment();
		} else {
			upDataBtn();
		}
	}

	/**
	 * 刷新钱包充值状态
	 */
	private void verifyWalletPayment() {
		// The button stays disabled until the check answers; success and failure both end in
		// upDataBtn.
		btnPayment.setEnabled(false);

		String couponId = "";
		if (isUseCoupon && selectedCoupon != null) {
			couponId = selectedCoupon.getCouponId();
		}

		HttpUtils httpUtils = new HttpUtils();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("expressOrderId", orderId);
		map.put("isUseCoupon", isUseCoupon);
		map.put("couponId", couponId);
		// The parameters travel in the query string; couponId is empty when no coupon is selected
		// or coupons are turned off.
		String url = URLS.VERIFY_WALLET_PAYMENT + Util.mapToString(map);
		RequestParams params = MyApplication.getRequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadIng("正在加载金额", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result != null) {
						// Closes the loading dialog that loadIng opened in onStart.
						dialog.dismiss();
						// Any non-zero code counts as too little balance, and confirmPayment
						// refuses a wallet payment until a later check passes.
						if (result.getCode() == 0) {
							isBalanceEnough = true;
						} else {
							isBalanceEnough = false;
							UIHelper.ToastMessage(mContext, "余额不足");
						}

						//解锁支付按钮
						upDataBtn();
					}
				} catch (Exception e) {
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				//解锁支付按钮
				upDataBtn();
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});

	}

	/**
	 * Dispatches clicks by view id for the pay button, the coupon row, the help link, the
	 * set-password prompt and the wallet password dialog.
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		Bundle bundle = new Bundle();
		// A click is handled only when BtnUtils.isNotFastDoubleClick returns true.
		if (BtnUtils.getInstance().isNotFastDoubleClick()) {
			switch (viewId) {
			case R.id.btnPayment:
				// Disabled and dimmed to alpha 80 so a second payment cannot start; the paths
				// through confirmPayment restore it with upDataBtn or matching direct calls.
				btnPayment.setEnabled(false);
				btnPayment.getBackground().setAlpha(80);
				confirmPayment();

				break;
			case R.id.tv_express_pay_ticket:
				if (selectedCoupon == null) {
					UIHelper.ToastMessage(mContext, "您还没有快递券");
					return;
				}

				// The picker gets the order id and the current coupon id, which is empty when
				// coupons are turned off.
				String couponId;

				if (isUseCoupon) {
					couponId = selectedCoupon.getCouponId();
				} else {
					couponId = "";
				}

				bundle.putString("ExpressOrderId", orderId);// 快递单id
				bundle.putString("couponId", couponId);// 优惠券id

				// 也可以点击跳转到可用的优惠券表里
				UIHelper.startActivityForResult(mContext, SelectTicketActivity.class, REQUEST_CODE_SELECT_COUPON,
						bundle);
				break;
			case R.id.head_right_problem_tv:
				// 常见问题
				UIHelper.startActivity(mContext, CommonProblemActivity.class);
				break;
			case R.id.contest_cancel_cancel_tv:
				cancelDialog.dismiss();
				break;
			case R.id.contest_confirm_cancel_tv:
				// Confirm button of the prompt that confirmPayment shows through cancleDialog when
				// the user has no pay password; SetPayPassword receives setMode 1.
				cancelDialog.dismiss();
				// 去设置密码
				bundle.putInt("setMode", 1);

				UIHelper.startActivity(mContext, SetPayPassword.class, bundle);

				break;
			case R.id.btnCancelPay:
				// Cancelling the password dialog abandons the wallet payment and makes the pay
				// button usable again.
				paymentPasswordDialog.dismiss();

				btnPayment.setEnabled(true);
				btnPayment.getBackground().setAlpha(255);
				break;

			case R.id.btnConfirmPay:
				// tv_pay_password belongs to the dialog built in walletPay, so this case relies on
				// that dialog having been created.
				String payPassword = tv_pay_password.getText().toString();
				walletPayConfirm(payPassword);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			// 选择了不使用优惠券
			if (resultCode == -2) {

				this.isUseCoupon = false;

				tv_express_pay_ticket.setText("不使用快递券>");
				payment_amount_detail_real_tv.setText(fee);
			}

			switch (requestCode) {

			case REQUEST_CODE_SELECT_COUPON:

				// 选择到优惠券
				if (data.getSerializableExtra("couponSelected") != null) {

					this.isUseCoupon = true;

					// A returned coupon replaces selectedCoupon and the amount is recomputed as in
					// updataCoupon, e.g. fee "8" with a coupon of 5 shows "3.00".
					selectedCoupon = (CouponInfo) data.getSerializableExtra("couponSelected");
					tv_express_pay_ticket.setText(selectedCoupon.getCouponDenomination() + "元快递券>");
					
					float real_fee = Float.valueOf(fee) - selectedCoupon.getCouponDenomination();
					DecimalFormat df = new DecimalFormat("######0.00");  
					String real_fee_str = df.format(real_fee);
					payment_amount_detail_real_tv.setText("" + real_fee_str);
				}

				break;

			}

		}

	}

	/**
	 * 查询钱包余额，余额足够时启用支付按钮
	 */
	private void loadWalletMoney() {
		btnPayment.setEnabled(false);
		btnPayment.getBackground().setAlpha(80);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, URLS.ACCT_GET_MONEY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result != null) {
						if (result.getCode() != 0) {
							UIHelper.ToastMessage(mContext, result.getMsg());
						} else {
							double money = JSON.parseObject(result.getData()).getDouble("Money");
							// 钱包的钱大于支付的钱可以用
							if (money >= Double.parseDouble(fee)) {
								btnPayment.setEnabled(true);
								btnPayment.getBackground().setAlpha(255);
							} else {
								tv_walletpay_tip.setVisibility(View.VISIBLE);

							}
						}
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

	/**
	 * 确认支付
	 */
	private void confirmPayment() {
		// 是不是钱包支付，判断密码
		String walletPay = SysEnums.EnumPayChannel.WalletPay.getValue();
		// Wallet payments are first checked locally for balance and for an existing pay password;
		// each early return re-enables the button that onClick disabled.
		if (payChannel.getValue().equals(walletPay)) {
			if (!isBalanceEnough) {
				UIHelper.ToastMessage(mContext, "余额不足");
				btnPayment.setEnabled(true);
				btnPayment.getBackground().setAlpha(255);
				return;
			}
			User user = MyApplication.getCurrentUser();
			// Without a pay password the user gets the set-password prompt, whose two buttons are
			// handled in onClick.
			if (!user.isIsHavePayPassword()) {
				btnPayment.setEnabled(true);
				btnPayment.getBackground().setAlpha(255);
				cancleDialog("您还没有支付密码，请先设置", "取消", "设置");
				return;
			}
		}

		// couponId is sent empty when no coupon is selected or the user chose to use none.
		String couponId = "";
		if (selectedCoupon != null && isUseCoupon) {
			couponId = selectedCoupon.getCouponId();
		}

		btnPayment.setEnabled(false);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String payUrl = URLS.USER_PAYMENT;
		// completeVerify later sends the same TradeType, OrderId and ChannelNo for this order.
		params.addBodyParameter("TradeType", "1");
		params.addBodyParameter("OrderId", orderId);
		params.addBodyParameter("ChannelNo", payChannel.getValue());
		// 添加优惠券id,没有的话就是空
		params.addBodyParameter("CouponId", couponId);
		httpUtils.send(HttpRequest.HttpMethod.POST, payUrl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadIng("加载中...", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					// The button is re-enabled as soon as the server answers, before the channel
					// handler runs.
					btnPayment.setEnabled(true);
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result != null) {
						if (result.getCode() != 0) {
							UIHelper.ToastMessage(mContext, result.getMsg());
						} else {
							String data = result.getData();
							// data carries the channel payload: WXPay fields for WeChat, a JSON
							// object with PayInfo for Alipay, one with TradeNo for the wallet;
							// cash needs nothing more.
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
								break;
							}
						}
					}
				} catch (Exception e) {
					upDataBtn();
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();

				upDataBtn();
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});

	}

	/**
	 * 微信支付
	 */
	private void wxPay(String paymentData) {
		try {
			loadIng("加载中...", false);
			WXPay wxPay = WXPay.parse(paymentData);
			// A payload that WXPay.parse cannot turn into an object restores the button and stops
			// here.
			if (wxPay == null) {
				upDataBtn();
				return;
			}
			PayReq req = new PayReq();
			IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
			// The SDK is registered with the app id from SysConfig, while the request itself
			// carries the app id the server sent.
			String AppId = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_WX_APP_ID.getValue());
			wxApi.registerApp(AppId);
			if (!wxApi.isWXAppInstalled()) {
				upDataBtn();
				UIHelper.ToastMessage(mContext, "请先安装微信App");
				return;
			}
			if (!wxApi.isWXAppSupportAPI()) {
				upDataBtn();
				UIHelper.ToastMessage(mContext, "当前版本不支持支付功能");
				return;
			}
			// 调用微信API
			req.appId = wxPay.getAppid();
			// 微信支付商户号
			req.partnerId = wxPay.getPartnerId();
			// 微信预支付订单号
			req.prepayId = wxPay.getPrepayid();
			// 固定值Sign=WXPay
			req.packageValue = wxPay.getPackage();
			// 随机字符串
			req.nonceStr = wxPay.getNoncestr();
			// 十位的时间戳
			req.timeStamp = wxPay.getTimestamp();
			// 签名
			req.sign = wxPay.getSign();

			wxApi.sendReq(req);

			/**
			 * 微信支付回调
			 */
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			receiver = new PaymentReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("payment_complete");
			registerReceiver(receiver, filter);
		} catch (Exception e) {

		} finally {
			// The finally block closes the loading dialog in every outcome, the early returns
			// included.
			dialog.dismiss();

		}

	}

	protected void onPause() {

		super.onPause();

	}

	/**
	 * 阿里支付
	 */
	private void aliPay(String paymentData) {
		// PayInfo is read on the calling thread; PayTask.pay blocks until the Alipay flow ends, so
		// it runs on a new thread and passes its result string to aliHandler.
		String payInfo = JSON.parseObject(paymentData).getString("PayInfo");
		Runnable aliPayRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PaymentActivity.this);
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

	private static final int ALI_SDK_PAY_FLAG = 1;
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler aliHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALI_SDK_PAY_FLAG: {
				// 按钮不再显示加载状态
				upDataBtn();
				AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				// TODO 支付不一定成功
				String status = aliPayResult.getResultStatus();
				// Only status "9000" goes on to server verification; "8000" just shows a notice
				// and keeps the screen open, and any other status restores the button, with
				// prompts or toasts for "4000", "6001" and "6002".
				if (TextUtils.equals(status, "9000")) {
					// 完成支付验证
					completeVerify();
				} else if (TextUtils.equals(status, "8000")) {
					UIHelper.ToastMessage(mContext, "支付结果确认中");
				} else {
					// 按钮不再显示加载状态
					upDataBtn();
					if (TextUtils.equals(status, "4000")) {
						//你的订单支付失败，请稍后再试
						promptDialog("支付未成功");

						UIHelper.ToastMessage(mContext, "支付失败");
					} else if (TextUtils.equals(status, "6001")) {
						// 用户中途取消
						promptDialog("支付未成功");
					} else if (TextUtils.equals(status, "6002")) {
						UIHelper.ToastMessage(mContext, "网络连接出错");
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Receives the "payment_complete" broadcast registered in wxPay; its extras carry IsSuccess
	 * and an optional ErrorMsg.
	 */
	class PaymentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if (action.equals("payment_complete")) {
				boolean isSuccess = extras.getBoolean("IsSuccess");

				// Success hands off to completeVerify; failure restores the pay button and shows
				// the prompt, adding a toast with ErrorMsg when it is non-empty.
				if (isSuccess) {
					completeVerify();
				} else {
					btnPayment.setEnabled(true);
					btnPayment.getBackground().setAlpha(255);
					String errorMsg = extras.getString("ErrorMsg");
					if (errorMsg != null && errorMsg.length() > 0) {
						promptDialog("支付未成功");

						UIHelper.ToastMessage(mContext, errorMsg);
					} else {

						promptDialog("支付未成功");
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only a receiver that wxPay registered is unregistered, since unregistering one that was
		// never registered throws IllegalArgumentException.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void walletPayPage(String paymentData) {

	}

	/**
	 * 钱包支付
	 * 
	 * @param paymentData
	 */
	private void walletPay(String paymentData) {

		// TradeNo is kept for walletPayConfirm; the dialog is not cancelable, so it closes only
		// through btnCancelPay or btnConfirmPay in onClick.
		tradeNo = JSON.parseObject(paymentData).getString("TradeNo");
		// 钱包支付
		paymentPasswordDialog = new Dialog(mContext, R.style.Theme_dialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_payment_password, null);
		View content_ll = view.findViewById(R.id.content_ll);
		tv_pay_password = (EditText) view.findViewById(R.id.tv_pay_password);
		OnlyNumberKeyListener listener = new OnlyNumberKeyListener();
		tv_pay_password.setKeyListener(listener);
		// The content area is 80% of MyApplication.WINDOW_WIDTH wide with a 20dp top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (MyApplication.WINDOW_WIDTH * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIHelper.Dp2Px(mContext, 20);
		content_ll.setLayoutParams(params);
		paymentPasswordDialog.setContentView(view);
		paymentPasswordDialog.setCancelable(false);
		paymentPasswordDialog.show();

	}

	/**
	 * 确认支付
	 * 
	 * @param payPassword
	 */
	private void walletPayConfirm(String payPassword) {
		// Passwords shorter than six characters and a fee of zero or less are rejected while the
		// dialog stays open; otherwise the dialog closes before the request, so after a failure
		// the user presses pay again and confirmPayment fetches a fresh TradeNo.
		if (payPassword.length() < 6) {
			UIHelper.ToastMessage(mContext, "请正确输入支付密码");
		} else if (Double.parseDouble(fee) <= 0) {
			UIHelper.ToastMessage(mContext, "订单金额必须大于0");
		} else {

			paymentPasswordDialog.dismiss();

			HttpUtils utils = new HttpUtils();
			RequestParams params = MyApplication.getRequestParams();
			params.addBodyParameter("PayPassword", payPassword);
			params.addBodyParameter("TradeNo", tradeNo);
			utils.send(HttpRequest.HttpMethod.POST, URLS.COMMON_PAYMENT_WALLETPAY, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								MessageResult result = MessageResult.parse(responseInfo.result);
								// A non-zero code shows the server message and restores the
								// button; code 0 closes the screen through goBack.
								if (result.getCode() != 0) {
									UIHelper.ToastMessage(mContext, result.getMsg());

									upDataBtn();

								} else {
									UIHelper.ToastMessage(mContext, "支付成功");
									goBack();

								}
							} catch (Exception e) {
								upDataBtn();
								UIHelper.ToastMessage(mContext, R.string.net_work_error);
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							upDataBtn();
							UIHelper.ToastMessage(mContext, R.string.net_work_error);
						}
					});

		}

	}

	/**
	 * 现金支付
	 */
	private void cashPay(String paymentData) {
		// For cash, success of the payment request is enough, so no SDK or verification step
		// follows.
		UIHelper.ToastMessage(mContext, "支付成功");
		goBack();
	}

	/**
	 * 完成支付验证
	 */
	private void completeVerify() {
		// Confirms the order's payment on this channel after an SDK reports success; code 0 closes
		// the screen, while any other code shows the server message and leaves it open.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("TradeType", "1");
		params.addBodyParameter("OrderId", orderId);
		params.addBodyParameter("ChannelNo", payChannel.getValue());
		httpUtils.send(HttpRequest.HttpMethod.POST, URLS.USER_PAYMENT_Verify, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result.getCode() == 0) {
						UIHelper.ToastMessage(mContext, "订单支付成功");
						mContext.finish();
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

	/**
	 * 结束支付页面
	 */
	private void goBack() {
		// Closes the screen after the server accepted a wallet or cash payment.
		Bundle bundle = new Bundle();
		bundle.putInt("state", 3);
		bundle.putString("ExpressOrderId", orderId);
		finish();
	}

	/**
	 * 返回时非现金支付需释放已占用的优惠券
	 */
	public void goBack(View v) {
		// Cash never requested a coupon, so only the other channels release it; the screen closes
		// without waiting for that request.
		if (!this.payChannel.getValue().equals(SysEnums.EnumPayChannel.CashPay.getValue())) {

			cancelCoupon();

		}
		super.goBack(v);
	}

	@Override
	public void onBackPressed() {

		// The system back key releases the coupon in the same way as goBack(View).
		if (!this.payChannel.getValue().equals(SysEnums.EnumPayChannel.CashPay.getValue())) {

			cancelCoupon();

		}

		super.onBackPressed();
	}

	/**
	 * 释放订单占用的优惠券
	 */
	private void cancelCoupon() {

		// Posts the order id so the server can free a coupon held for it.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		httpUtils.configDefaultHttpCacheExpiry(0);
		String url = URLS.CANCEL_COUPON;
		/*
		 * 必填 快递单id
		 */
		params.addBodyParameter("expressOrderId", orderId);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					MessageResult result = MessageResult.parse(responseInfo.result);
					// Success is silent. LOGIN_CONFLICT opens LoginConflict, other codes show the
					// server message, and parse errors are ignored.
					if (result != null && result.getCode() != 0) {
						if (result.getCode() == Constant.LOGIN_CONFLICT) {
							UIHelper.startActivity(mContext, LoginConflict.class);
						} else {
							UIHelper.ToastMessage(mContext, result.getMsg());
						}

					}

				} catch (Exception e) {

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UIHelper.ToastMessage(mContext, R.string.net_work_error);

			}
		});

	}

	private void upDataBtn() {
		// Re-enables the pay button at full opacity, undoing the alpha 80 dimming set in onClick.
		btnPayment.setEnabled(true);
		btnPayment.getBackground().setAlpha(255);
	}

}
