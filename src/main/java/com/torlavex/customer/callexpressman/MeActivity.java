/*
 * Shows the personal center: the nickname label, login prompt, balance and logout row, plus
 * entries that open orders, the wallet, addresses, the recommendation code and a shipping order
 * list. onResume sets which views are visible from MyApplication.login and then calls fillView,
 * which looks up the views and sets the nickname label from the current user. onClick routes every
 * entry; when the user is not logged in, it opens Login with a "fromMine" flag and an "activity"
 * number instead. Nickname editing runs through showNickName and saveNickName, which share the
 * nickDialog and tv_nick_name fields. Logout runs through a confirm dialog and then loginOut.
 */
package com.torlavex.customer.callexpressman;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.MyWallet;
import com.torlavex.customer.activity.RecommendCodeActivity;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.domain.MessageResult;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.handorderlist.HandOrderListAct;
import com.torlavex.customer.utils.MyLog;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 
 * 
 * 标题：个人中心
 * 
 * 描述：昵称编辑、订单、钱袋、地址、推荐码及登出，分别跳转至对应页面
 * 
 */
public class MeActivity extends BaseActivity {
	private TextView tv_user_name;
	private TextView tv_mine_login;
	private TextView tv_balance;
	private RelativeLayout relative_out_login;
	private Dialog nickDialog;
	private EditText tv_nick_name;
	/**
	 * Read when the activity is created and again in initData; onClick uses it for the
	 * recommendation code.
	 */
	User user = MyApplication.getCurrentUser();
	@Override
	public void initData() {
		user = MyApplication.getCurrentUser();
	}

	@Override
	public void initView() {
		setContentView(R.layout.me_acitvity);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onResume() {
		// The view fields are used here before this method's own fillView call, so they must
		// already hold the views found by an earlier fillView.
		if (MyApplication.login) {
			tv_user_name.setVisibility(View.VISIBLE);
			tv_mine_login.setVisibility(View.GONE);
			relative_out_login.setVisibility(View.VISIBLE);			
		}else{
			tv_user_name.setVisibility(View.GONE);
			tv_mine_login.setVisibility(View.VISIBLE);
			relative_out_login.setVisibility(View.GONE);
		}
		tv_balance.setVisibility(View.VISIBLE);
		// fillView looks the views up again and refreshes the nickname, so a change made elsewhere
		// appears when the screen returns.
		fillView();
		super.onResume();
	}

	@Override
	public void fillView() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_mine_login = (TextView) findViewById(R.id.tv_mine_login);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		relative_out_login = (RelativeLayout) findViewById(R.id.relative_out_login);
		
		// A fresh local copy is read here. When no user is stored, the label keeps its previous
		// text and gets no click listener.
		User user = MyApplication.getCurrentUser();
		if (null != user) {
			String nick = user.getNickName();
			// An empty nickname shows a prompt text instead of a blank label.
			if (nick.length() == 0) {
				nick = "请输入昵称";
			}
			tv_user_name.setText(nick);
			tv_user_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyLog.d("api_编辑姓名");
					showNickName();
				}
			});
			tv_user_name.getBackground().setAlpha(80);// 0~255透明度值
		}	
	}
	
	public void onClick(View v) {
		// Every login redirect from this screen carries fromMine set to true. The "activity"
		// number sent with it is 0 for the login text, 4 for the wallet and 2 for the other
		// entries.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromMine",true);
		switch (v.getId()) {
		case R.id.tv_mine_login:  		//登录
			bundle.putInt("activity", 0);
			UIHelper.startActivity(mContext, Login.class, bundle);
			break;
			// 发货系统
		case R.id.hand_order_list:
			if (MyApplication.login) {
				startActivity(new Intent(MeActivity.this, HandOrderListAct.class));
			} else {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.btn_img_back:
			finish();
			break;
		case R.id.btn_img_scan: // 推荐码
			if (!MyApplication.login) {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}else{
				// With an empty recommendation code, tapping this entry opens nothing.
				if (!TextUtils.isEmpty(user.getRecomdCode())) {
					Bundle mBundle = new Bundle();
					mBundle.putString("code",user.getRecomdCode());
					UIHelper.startActivity(mContext,RecommendCodeActivity.class,mBundle);
				}
			}
			break;
		case R.id.relative_me_normal:  		///订单
			if (MyApplication.login) {
				// Both order entries open OrderListActivity and differ only by type: "2" here and
				// "1" for the errand entry below.
				bundle.putString("type", "2");
				UIHelper.startActivity(mContext, OrderListActivity.class,bundle);
			}else {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.relative_me_city:  		//跑腿
			if (MyApplication.login) {
				bundle.putString("type", "1");
				UIHelper.startActivity(mContext, OrderListActivity.class,bundle);
			}else {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.relative_me_money: 		//我的钱袋
			if (MyApplication.login) {
				UIHelper.startActivity(mContext, MyWallet.class);
			}else {
				bundle.putInt("activity", 4);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.relative_me_address: 
			if (MyApplication.login) {
				bundle.putBoolean("flag",true);	
				bundle.putInt("doWhate",0);	
				UIHelper.startActivity(mContext, SelectAddress.class,bundle);
			}else {
				bundle.putInt("activity", 2);
				UIHelper.startActivity(mContext, Login.class, bundle);
			}
			break;
		case R.id.btn_out: 	//退出
			cancleDialog("是否确认登出？", "取消", "确定");
			break;
			
		case R.id.contest_cancel_cancel_tv:   //不退出
			cancelDialog.dismiss();
			break;
		// loginOut builds its request parameters before MyApplication.Logout runs. Its reply is
		// not waited for, so the screen closes and Login opens right away.
		case R.id.contest_confirm_cancel_tv:   //退出
			cancelDialog.dismiss();
			loginOut();
			MyApplication.Logout();
			finish();
			UIHelper.startActivity(mContext, Login.class);
			UIHelper.ToastMessage(mContext, "退出登录成功");
			break;
		case R.id.btn_nick_name_cancel:
			nickDialog.dismiss();
			break;
		case R.id.btn_nick_name_submit:
			saveNickName();
			break;
		default:
			break;
		}
		
	}
	/**设置昵称**/
	private void showNickName() {
		// A new dialog is built on each call and stored in nickDialog, which the cancel and submit
		// paths dismiss.
		nickDialog = new Dialog(mContext, R.style.Theme_dialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_nick_name, null);
		View content_ll = view.findViewById(R.id.content_ll);
		tv_nick_name = (EditText) view.findViewById(R.id.tv_nick_name);
		User user =MyApplication.getCurrentUser();
		// The current nickname is prefilled with the cursor placed after its last character, so
		// typing extends it.
		if (!TextUtils.isEmpty(user.getNickName())) {
			tv_nick_name.setText(user.getNickName());
			tv_nick_name.setSelection(user.getNickName().length());
		}
		// The content is 80 percent of the stored window width, for example 864 pixels when
		// WINDOW_WIDTH is 1080, with a 20 dp top margin converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (MyApplication.WINDOW_WIDTH * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIHelper.Dp2Px(mContext, 20);
		content_ll.setLayoutParams(params);
		nickDialog.setContentView(view);
		nickDialog.setCancelable(true);
		nickDialog.show();
		
	}
	/** 昵称保存   **/
	private void saveNickName() {
		String nick = tv_nick_name.getText().toString();
		// An empty entry only shows a toast; no request is sent and the dialog stays open.
		if (nick.length() == 0) {
			UIHelper.ToastMessage(this, "请输入您的昵称");
		} else {
			HttpUtils http = new HttpUtils();
			RequestParams params = MyApplication.getRequestParams();
			params.addBodyParameter("NickName", nick);
			MyLog.d("api_url=" + URLS.USER_UPDATE_NICKNAME);
			http.send(HttpRequest.HttpMethod.POST, URLS.USER_UPDATE_NICKNAME, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MessageResult result = MessageResult.parse(responseInfo.result);
					MyLog.d("api_onSuccess=" + responseInfo.result);
					// A reply that does not parse changes nothing and leaves the dialog open.
					if (null != result) {
						if (result.getCode() == 0) {
							// The text is read again from the field when the reply arrives, so the
							// label and the application copy take whatever the field holds at that
							// moment.
							String nick = tv_nick_name.getText().toString();
							tv_user_name.setText(nick);
							nickDialog.dismiss();		
							MyApplication.updateNickName(nick);
						}  else {
							// A non-zero code shows the server message and keeps the dialog open
							// for another try.
							UIHelper.ToastMessage(mContext, result.getMsg());
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure shows an error toast and keeps the dialog open.
					UIHelper.ToastMessage(mContext, R.string.net_work_error);
				}
			});
		}
	}
	/** 登出 */
	private void loginOut(){
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getRequestParams();
		String url = URLS.LOGIN_OUT;
		// The reply is parsed, but its code leads to no action either way, and failures are
		// ignored.
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MessageResult result = MessageResult.parse(responseInfo.result);
				if (null != result) { 
					if (result.getCode() == 0) {	// ok
						
					}else {
					
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
