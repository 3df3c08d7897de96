/*
 * Builds the account ("mine") tab of a fragment and routes its taps to other screens or to a login
 * screen. The visible state is driven by MyApplication: onResume switches the rows for logged-in
 * and logged-out users, then fillView copies the current user's nickname, recommend code and
 * new-activity flag into the views. onClick is the single handler for every row and dialog button,
 * including the nickname dialog that showNickName builds and saveNickName submits. The logout and
 * nickname requests run asynchronously through the xUtils HttpUtils client, and their callbacks
 * update the UI later.
 */
package com.torlavex.customer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseFragment;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.ExpressRecord;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.MessageCenter;
import com.torlavex.customer.activity.MyWallet;
import com.torlavex.customer.activity.QueryExpressActivity;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.activity.ShareActivity;
import com.torlavex.customer.activity.UsingHelp;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.utils.SPUtils;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class Mine extends BaseFragment {

	private TextView head_title_tv;// 标题
	private TextView tv_mine_login;// 登录
	private TextView tv_mine_user_name;// 用户名
	private View logout_rl;// 退出登录
	private View mine_unlogin_rl;// 未登录
	/**
	 * Replaced each time showNickName runs; saveNickName reads the nickname to send from it, and
	 * the success callback reads it again.
	 */
	private EditText tv_nick_name;// 昵称
	/**
	 * Built fresh by showNickName and closed by the cancel button or by a successful save; a
	 * failed save leaves it open.
	 */
	private Dialog nickDialog;// 昵称dialog

	private RelativeLayout rl_user_recommend_code;// 推荐码
	private TextView tv_recommond_code;

	/**
	 * Shown only when MyApplication reports both a new activity and a logged-in user.
	 */
	private ImageView has_new_action_main_iv;// 显示是否有新动态

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container,false);
	}

	@Override
	public void onResume() {
		// Logged in shows the name, logout and recommend-code rows and hides the login entry;
		// logged out does the reverse. fillView then fills in the text.
		if (MyApplication.login) {
			tv_mine_user_name.setVisibility(View.VISIBLE);
			logout_rl.setVisibility(View.VISIBLE);
			tv_mine_login.setVisibility(View.GONE);
			rl_user_recommend_code.setVisibility(View.VISIBLE);
		} else {
			tv_mine_user_name.setVisibility(View.GONE);
			tv_mine_login.setVisibility(View.VISIBLE);
			logout_rl.setVisibility(View.GONE);
			rl_user_recommend_code.setVisibility(View.GONE);
		}
		fillView();
		super.onResume();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		head_title_tv = (TextView) findViewById(R.id.head_title_tv);
		logout_rl = findViewById(R.id.logout_rl);
		mine_unlogin_rl = findViewById(R.id.mine_unlogin_rl);
		tv_mine_login = (TextView) findViewById(R.id.tv_mine_login);
		tv_mine_user_name = (TextView) findViewById(R.id.tv_mine_user_name);

		tv_recommond_code = (TextView) findViewById(R.id.tv_recommond_code);
		rl_user_recommend_code = (RelativeLayout) findViewById(R.id.rl_user_recommend_code);
		// Stays hidden until onResume or fillView finds a logged-in user with a recommend code.
		rl_user_recommend_code.setVisibility(View.GONE);

		has_new_action_main_iv = (ImageView) findViewById(R.id.has_new_action_main_iv);

		head_title_tv.setText("我的");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		User user = MyApplication.getCurrentUser();
		if (user != null) {
			String nickName = user.getNickName();
			// An empty nickname shows a prompt asking for one instead of a blank label, so the
			// label can still be tapped to open the nickname dialog.
			if (nickName.length() == 0) {
				nickName = "请输入昵称";
			}
			tv_mine_user_name.setText(nickName);

			String recomdCode = user.getRecomdCode();
			// This branch only ever shows the row; an empty code leaves it as onResume set it.
			if (recomdCode.length() > 0) {
				rl_user_recommend_code.setVisibility(View.VISIBLE);
				tv_recommond_code.setText(user.getRecomdCode());
			}

			if (MyApplication.isHaveNewAction && MyApplication.login) {
				has_new_action_main_iv.setVisibility(View.VISIBLE);
			} else {
				has_new_action_main_iv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every target gets "fromMine" set to true. Each entry that needs a login sends a
		// logged-out user to Login with its own "activity" code: 0 for the login entry, 7 for
		// share, 4 for wallet, 1 for express records, 2 for addresses and 3 for the message
		// centre.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMine", true);
		switch (v.getId()) {
		case R.id.tv_mine_login:// 登录
			bundle.putInt("activity", 0);
			UIHelper.startActivity(getActivity(), Login.class, bundle);
			break;
		case R.id.tv_mine_user_name:// 昵称
			showNickName();
			break;
		case R.id.rl_user_share_polite:// 分享礼包
			if (MyApplication.login) {
				// Clears the new-activity flag both through SPUtils under the key
				// "IsHaveNewAction" and in MyApplication, so the next fillView hides the dot.
				if (MyApplication.isHaveNewAction) {
					SPUtils.put(getActivity().getApplicationContext(), "IsHaveNewAction", false);
					MyApplication.isHaveNewAction = false;
				}
				UIHelper.startActivity(getActivity(), ShareActivity.class);
			} else {
				bundle.putInt("activity", 7);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.my_wallet_rl:// 我的钱包
			if (MyApplication.login) {
				UIHelper.startActivity(getActivity(), MyWallet.class);
			} else {
				bundle.putInt("activity", 4);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.express_record_rl:// 快递记录
			if (MyApplication.login) {
				UIHelper.startActivity(getActivity(), ExpressRecord.class);
			} else {
				bundle.putInt("activity", 1);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.query_express_rl:// 查询快递
			UIHelper.startActivity(getActivity(), QueryExpressActivity.class);
			break;
		case R.id.common_address_rl:// 常用住址
			if (MyApplication.login) {
				// Opens SelectAddress with "flag" set to true and "doWhate" set to 0 on top of the
				// shared "fromMine" extra.
				bundle.putBoolean("flag", true);
				bundle.putInt("doWhate", 0);
				UIHelper.startActivity(getActivity(), SelectAddress.class, bundle);
			} else {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.message_center_rl:// 消息中心
			if (MyApplication.login) {
				UIHelper.startActivity(getActivity(), MessageCenter.class);
			} else {
				bundle.putInt("activity", 3);
				UIHelper.startActivity(getActivity(), Login.class, bundle);
			}
			break;
		case R.id.using_help_rl:// 使用帮助
			UIHelper.startActivity(getActivity(), UsingHelp.class);
			break;
		case R.id.logout_rl:// 退出登录
			cancleDialog("是否确认登出？", "取消", "确定");
			break;
		// The two buttons of the logout confirmation dialog opened by cancleDialog are handled
		// here too, through the inherited cancelDialog field.
		case R.id.contest_cancel_cancel_tv:// 取消
			cancelDialog.dismiss();
			break;
		case R.id.contest_confirm_cancel_tv:// 确定
			cancelDialog.dismiss();
			// loginOut runs before MyApplication.Logout, so its request params come from the
			// application state as it was before logout. The request is asynchronous, so the
			// screen moves on without waiting for the reply.
			loginOut();
			MyApplication.Logout();
			// The host activity is finished before Login is started from it, so Login replaces the
			// current screen.
			getActivity().finish();
			UIHelper.startActivity(getActivity(), Login.class);
			UIHelper.ToastMessage(getActivity(), "退出登录成功");
			break;
		case R.id.btn_nick_name_cancel:// 取消
			nickDialog.dismiss();
			break;
		case R.id.btn_nick_name_submit:
			saveNickName();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// Posts the shared request params to the logout URL. The reply is parsed, but neither
		// result code changes any state, and a network failure passes silently.
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String url = URLS.LOGIN_OUT;
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MessageResult result = MessageResult.parse(responseInfo.result);
				if (result != null) {
					if (result.getCode() == 0) {

					} else {

					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	private void showNickName() {
		Context context = getActivity();
		nickDialog = new Dialog(context, R.style.Theme_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.view_nick_name, null);
		View content_ll = view.findViewById(R.id.content_ll);
		tv_nick_name = (EditText) view.findViewById(R.id.tv_nick_name);

		User user = MyApplication.getCurrentUser();
		// Pre-fills the current nickname and places the cursor at its end, for example at position
		// 4 for a four-character name.
		if (!TextUtils.isEmpty(user.getNickName())) {
			tv_nick_name.setText(user.getNickName());
			tv_nick_name.setSelection(user.getNickName().length());
		}

		// The dialog content is 80% of the window width, for example 864 px when WINDOW_WIDTH is
		// 1080, with a 20 dp top margin converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIHelper.Dp2Px(context, 20);
		content_ll.setLayoutParams(params);

		nickDialog.setContentView(view);
		nickDialog.setCancelable(true);
		nickDialog.show();
	}

	private void saveNickName() {
		Context context = getActivity();
		String nickName = tv_nick_name.getText().toString();
		// Only a zero-length entry is rejected, with a toast and no request; the text is not
		// trimmed, so a name of only spaces is still sent.
		if (nickName.length() == 0) {
			UIHelper.ToastMessage(context, "请输入您的昵称");
		} else {
			HttpUtils http = new HttpUtils();
			RequestParams params = MyApplication.getRequestParams();
			params.addBodyParameter("NickName", nickName);
			http.send(HttpMethod.POST, URLS.USER_UPDATE_NICKNAME, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MessageResult result = MessageResult.parse(responseInfo.result);
					if (result != null) {
						// Code 0 updates the label, closes the dialog and stores the name in
						// MyApplication. Any other code shows the server's message and keeps the
						// dialog open. A reply that does not parse changes nothing.
						if (result.getCode() == 0) {
							String nickName = tv_nick_name.getText().toString();
							tv_mine_user_name.setText(nickName);
							nickDialog.dismiss();
							MyApplication.updateNickName(nickName);
						} else {
							UIHelper.ToastMessage(getActivity(), result.getMsg());
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failure shows the generic network-error string; the dialog stays
					// open so the user can retry.
					UIHelper.ToastMessage(getActivity(), R.string.net_work_error);
				}
			});
		}
	}
}
