/*
 * Phone and SMS-code login. sendCode validates the number, checks that the server configuration
 * has loaded, posts the number and starts a 60-second countdown on success; login posts number,
 * code and client id, saves the returned user through MyApplication and routes by the intent
 * extras in goOn. Both requests start from MyApplication.getRequestParams and wait until
 * configLoaded passes, and each failure path re-enables or hides what it disabled or showed.
 */
package com.torlavex.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 登录：手机号 + 短信验证码。
 * 
 * 登录后按 extras 的 "activity" 去向：0 我的（从我的页面来则返回），1 快递记录，2 地址管理，
 * 3 消息中心，4 我的钱包，5、6、7 返回原界面；没有 "activity" 时进入主页。
 */
public class Login extends BaseActivity implements View.OnClickListener {
	private EditText login_phone_et;
	private EditText login_code_et;
	private Button login_send_code_btn;
	private Button login_btn;
	/**
	 * Kept so onDestroy can cancel a running countdown.
	 */
	private CountDownTimer timer;

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// The hooks run again after the config load: keep the views (and what was typed).
		if (login_phone_et == null) {
			setContentView(R.layout.activity_login);
			login_phone_et = (EditText) findViewById(R.id.login_phone_et);
			login_code_et = (EditText) findViewById(R.id.login_code_et);
			login_send_code_btn = (Button) findViewById(R.id.login_send_code_btn);
			login_btn = (Button) findViewById(R.id.login_btn);
		}
	}

	@Override
	public void fillView() {
		head_title_tv.setText("登录");
	}

	@Override
	public void setListener() {
		login_send_code_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_send_code_btn:
			sendCode();
			break;
		case R.id.login_btn:
			login();
			break;
		default:
			break;
		}
	}

	/** 手机号为 1 开头的 11 位数字 */
	private String phone() {
		String phone = login_phone_et.getText().toString().trim();
		if (phone.length() == 0) {
			UIHelper.ToastMessage(mContext, "请输入手机号");
			return null;
		}
		// The whole trimmed string must match: 12345678901 passes, while ten digits or a number
		// with spaces inside fails.
		if (!phone.matches("1\\d{10}")) {
			UIHelper.ToastMessage(mContext, "请输入正确的手机号");
			return null;
		}
		return phone;
	}

	/** URLS reads the base URLs once: it must not be touched before the config has them. */
	private boolean configLoaded() {
		// An empty user base URL counts as not yet loaded; the toast asks the user to wait and no
		// request is sent.
		if (SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_BASE_URL.getValue()).length() == 0) {
			UIHelper.ToastMessage(mContext, "正在加载数据，请稍等...");
			return false;
		}
		return true;
	}

	/** 发送短信验证码 */
	private void sendCode() {
		String phone = phone();
		if (phone == null || !configLoaded()) {
			return;
		}
		// Disabled before sending to block repeat taps; every failure path re-enables it, while
		// success leaves it to the countdown.
		login_send_code_btn.setEnabled(false);
		// The shared params already carry id and token headers when a user is logged in.
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("Mobile", phone);
		MyLog.d("api_url=" + URLS.SHORT_MESSAGE_IDENTIFICATION);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URLS.SHORT_MESSAGE_IDENTIFICATION, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MessageResult result = MessageResult.parse(responseInfo.result);
						// Code 0 means accepted; a null parse falls back to a generic message,
						// otherwise the server's msg is shown.
						if (result != null && result.getCode() == 0) {
							UIHelper.ToastMessage(mContext, "验证码已发送");
							startCountDown();
						} else {
							login_send_code_btn.setEnabled(true);
							UIHelper.ToastMessage(mContext, result == null ? "验证码发送失败" : result.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						login_send_code_btn.setEnabled(true);
						UIHelper.ToastMessage(mContext, R.string.net_work_error);
					}
				});
	}

	/** 60 秒内不能重发 */
	private void startCountDown() {
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left; 59000 ms remaining reads as 59.
				login_send_code_btn.setText((millisUntilFinished / 1000) + "秒后重发");
			}

			@Override
			public void onFinish() {
				// After the full 60 s the label returns and the button is clickable again.
				login_send_code_btn.setText("获取验证码");
				login_send_code_btn.setEnabled(true);
			}
		}.start();
	}

	/** 登录 */
	private void login() {
		String phone = phone();
		if (phone == null) {
			return;
		}
		String code = login_code_et.getText().toString().trim();
		if (code.length() == 0) {
			UIHelper.ToastMessage(mContext, "请输入验证码");
			return;
		}
		if (!configLoaded()) {
			return;
		}
		RequestParams params = MyApplication.getRequestParams();
		params.addBodyParameter("Mobile", phone);
		params.addBodyParameter("VerifyCode", code);
		// The client id is added only when it has been set.
		if (MyApplication.clientId != null) {
			params.addBodyParameter("ClientId", MyApplication.clientId);
		}
		MyLog.d("api_url=" + URLS.LOGIN);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URLS.LOGIN, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Shown as the request starts; every callback below hides it first.
				loadIng("正在登录，请稍等...", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideLoading();
				MessageResult result = MessageResult.parse(responseInfo.result);
				MyLog.d("api_onSuccess=" + responseInfo.result);
				if (result == null) {
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
				} else if (result.getCode() == 0 && result.getData() != null) {
					MyApplication.saveLoginInfo(User.parse(result.getData()), mContext);
					UIHelper.ToastMessage(mContext, "登录成功");
					goOn();
				} else {
					UIHelper.ToastMessage(mContext, result.getMsg());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				hideLoading();
				UIHelper.ToastMessage(mContext, R.string.net_work_error);
			}
		});
	}

	/** 登录后去 extras 的 "activity" 所指的界面 */
	private void goOn() {
		Bundle extras = getIntent().getExtras();
		// Missing extras or key give -1, which lands in the default branch and opens the main
		// menu.
		int target = extras == null ? -1 : extras.getInt("activity", -1);
		Bundle bundle = new Bundle();
		switch (target) {
		case 0:
			// When coming from the mine screen, finishing this activity is enough to return there.
			if (!extras.getBoolean("fromMine")) {
				UIHelper.startActivity(mContext, MeActivity.class);
			}
			break;
		case 1:
			UIHelper.startActivity(mContext, ExpressRecord.class);
			break;
		case 2:
			bundle.putBoolean("flag", true);
			bundle.putInt("doWhate", 0);
			UIHelper.startActivity(mContext, SelectAddress.class, bundle);
			break;
		case 3:
			UIHelper.startActivity(mContext, MessageCenter.class);
			break;
		case 4:
			UIHelper.startActivity(mContext, MyWallet.class);
			break;
		case 5:
		case 6:
		case 7:
			break;
		default:
			// CLEAR_TOP brings an existing menu instance forward and removes the activities above
			// it.
			Intent intent = new Intent(mContext, MenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		// Every branch, including 5 to 7, ends by closing the login screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from touching the button of a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
