/*
 * Shows the share page from URLS.USER_SHARE_URL in a WebView and lets the user send a referral
 * link to WeChat or Weibo from a bottom popup. Set-up creates the WeChat and Weibo SDK clients.
 * initView opens a loading dialog and starts the page load, and the WebView callbacks close that
 * dialog and record whether loading failed. The share button checks that failure flag. The popup's
 * item listener builds the target link from the current user's recommend code. Weibo's results
 * come back through handleWeiboResponse, which calls onResponse.
 */
package com.torlavex.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.utils.SysConfig;
import com.torlavex.customer.utils.SysKeys;
import com.torlavex.customer.utils.UIHelper;
import com.torlavex.customer.utils.WBShareUtil;
import com.torlavex.customer.utils.WXUtils;
import com.torlavex.customer.widget.SharePopuWindow;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*
 *分享Activity
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ShareActivity extends BaseActivity implements IWeiboHandler.Response{

	WBShareUtil mShareUtil;
	WebView content ;
	private ProgressBar detail_load_progress_sb;
	private String path;
	private Dialog dialog;
	private View parent;
	protected SharePopuWindow sharePopuWindow;
	// Starts true and is set false by any WebView load error. Nothing shown here sets it back, so
	// one failed load blocks sharing for the rest of this screen's life.
	private boolean isLoadFull = true;
	private IWXAPI wxApi;
	IWeiboShareAPI mWeiboShareAPI;
	// Title and body text are read from SysConfig once, when the activity object is built, and are
	// used for every share target.
	private String shareTitle = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_SHARE_TITLE.getValue());
	private String shareContent = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_SHARE_CONTENT.getValue());

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right_new_share_tv:
			if(isLoadFull){
				showSharePopu();
			}else{
				UIHelper.ToastMessage(mContext, "网络连接错误，无法分享");
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void initData() {
		String wxAppId = SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_WX_APP_ID.getValue());
		// The same WeChat app id both creates the client and registers it with WeChat.
		wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId);
		wxApi.registerApp(wxAppId);
		
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SysConfig.getConfig(SysKeys.EnumSysConfig.API_USER_PARAM_WEIBO_APP_KEY.getValue()));
		path = URLS.USER_SHARE_URL;
	}
	@Override
	protected void weiboPage(Bundle savedInstanceState) {
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
		// 失败返回 false，不调用上述回调
		if (savedInstanceState != null) {
			// Only a restored activity handles its launching intent here; a running instance gets
			// Weibo's answer through onNewIntent instead.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_share);
		sharePopuWindow = new SharePopuWindow(mContext, itemsOnClick);
		parent = findViewById(R.id.main_share);
		content = (WebView) findViewById(R.id.detail_content_wv);
		detail_load_progress_sb = (ProgressBar) findViewById(R.id.detail_load_progress_sb);
		// The dialog stays open until onPageFinished or onReceivedError calls hideLoadingDialog.
		showLoadingDialog("加载中");
		loadDetail();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_right_new_share_tv.setVisibility(View.VISIBLE);
		head_title_tv.setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		// Rebuilt on each resume so the Weibo helper uses the current user's recommend code. The
		// link has the same form as the one built in itemsOnClick, so the two must be changed
		// together.
		User user = MyApplication.getCurrentUser();
		String recomdCode =user.getRecomdCode();
		String targURL = URLS.GET_TICKET_URL+"?recommendCode="+recomdCode;
		mShareUtil = new WBShareUtil(mContext, mWeiboShareAPI, shareTitle, shareContent, targURL, R.drawable.ic_share_logo);
		super.onResume();
	}
	protected void loadDetail(){
		content.getSettings().setJavaScriptEnabled(true);
		content.getSettings().setBuiltInZoomControls(false);
		content.loadUrl(path);
		content.addJavascriptInterface(this, "app");

		WebSettings setting = content.getSettings();
		setting.setSaveFormData(false);
		// Clearing the cache and history makes each visit fetch the page again and leaves no
		// earlier entries to go back to.
		content.clearCache(true);   
		content.clearHistory();
		content.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				detail_load_progress_sb.setProgress(newProgress);
				// At 100 the bar is hidden, and nothing shows it again for later pages.
				if(newProgress == 100){
					detail_load_progress_sb.setVisibility(View.GONE);
				}
			}
		});
		content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links stay inside this WebView instead of opening an external browser. A
				// page of another host than the share page's gets no bridge to this screen.
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(path).getHost())) {
					view.removeJavascriptInterface("app");
				}
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding with it.
				handler.cancel();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				isLoadFull = false;
				// Also closes the loading dialog, so a failed load doesn't leave it on screen.
				hideLoadingDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoadingDialog();
				super.onPageFinished(view, url);
			}
		});
	}
	public void showSharePopu(){
		// Shows the popup at the bottom centre of main_share, with a y offset of -10.
		sharePopuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -10);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	protected void hideLoadingDialog(){
		// Relies on showLoadingDialog having set dialog; initView calls it before the load starts.
		dialog.dismiss();
	}
	private void showLoadingDialog(String info){
		dialog = UIHelper.createProgressDialog(this, info);
		dialog.show();
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// errCode 0 shows a success toast and 1 a cancel toast; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes the popup first, then rebuilds the link from the user's current recommend
			// code, e.g. code "AB12" gives GET_TICKET_URL + "?recommendCode=AB12".
			sharePopuWindow.dismiss();
			User user = MyApplication.getCurrentUser();
			String recomdCode =user.getRecomdCode();
			String targURL = URLS.GET_TICKET_URL+"?recommendCode="+recomdCode;
			switch (v.getId()) {
			case R.id.wx_share_iv:
				// The two WeChat buttons differ only in the first argument: 0 here and 1 for the
				// friends-circle button.
				WXUtils.getInstance(mContext).wechatShare(0, targURL, shareTitle, shareContent);
				break;
			case R.id.wx_friends_circle_iv:
				WXUtils.getInstance(mContext).wechatShare(1, targURL, shareTitle, shareContent);
				break;
			case R.id.microblog_share_iv:
				// Uses the helper built in onResume, which already holds the title, text, link and
				// logo.
				mShareUtil.sendMessage(true,true,true, false,false,false);
				break;
			default:
				break;
			}
		}
	};

}
