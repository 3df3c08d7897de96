/*
 * Shows the current user's recommend-code page in a WebView, at URLS.USER_DIMENSION_CODE plus the
 * user's recommend code. fillView configures the WebView and clears its history and cache. It
 * loads the page only when NetUtils reports a connection, and otherwise it shows a toast and opens
 * Wi-Fi settings. The WebViewClient keeps links inside the WebView, cancels loads on SSL errors
 * and ties a progress dialog to each page load. The back key walks web history before closing the
 * screen.
 */
package com.torlavex.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlavex.customer.BaseActivity;
import com.torlavex.customer.MyApplication;
import com.torlavex.customer.R;
import com.torlavex.customer.URLS;
import com.torlavex.customer.utils.NetUtils;
import com.torlavex.customer.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RecommendCodeActivity extends BaseActivity {

	@ViewInject(R.id.recommend_code_webview)
	WebView recommend_code_webview;
	 /**
	  * Progress dialog shared by showLoadingDialog and hideLoadingDialog. It stays null until the
	  * first page starts.
	  */
	 Dialog mDialog;
    private String errorHtml= "fffffffffffff";
    @ViewInject(R.id.head_title_tv)
    TextView head_title_tv;
	
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_recommend_code);
		// Injection runs after setContentView so the annotated fields can find their views in the
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void fillView() {
		head_title_tv.setText(getResources().getString(R.string.recommend_code_head_title));
		WebSettings webSettings = recommend_code_webview.getSettings();
		// 设置能够解析Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		
		String url = URLS.USER_DIMENSION_CODE
				+ MyApplication.getCurrentUser().getRecomdCode();
		// History and cache are cleared before loading, so back cannot reach earlier pages and the
		// code page is fetched again.
		recommend_code_webview.clearHistory();
		recommend_code_webview.clearCache(true);
		// When offline, no page is loaded and no WebViewClient is set. The user is sent to Wi-Fi
		// settings instead.
		if (!NetUtils.isConnected(mContext)) {
			UIHelper.ToastMessage(mContext, "网络连接错误，请设置网络");
			Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
			startActivity(wifiSettingsIntent);
		} else {
			recommend_code_webview.loadUrl(url);
			recommend_code_webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps every link inside this WebView
					// instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// cancel stops the load on any certificate error rather than proceeding.
					handler.cancel();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// A failed load closes the dialog the same way a finished one does.
					hideLoadingDialog();
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					hideLoadingDialog();
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// A new progress dialog replaces the earlier one on each page start and is
					// dismissed on finish or error.
					showLoadingDialog("加载中");
					super.onPageStarted(view, url, favicon);
				}
			});
		}

	}
	
	/** 监听返回键，如果是返回键和页面可以返回，则页面返回一级，否则退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through web history first, and back with no history finishes the activity.
		// Other keys do their normal work.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& recommend_code_webview.canGoBack()) {// 网页可以后退时返回上一页
			recommend_code_webview.goBack();
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return false;
	}

	protected void hideLoadingDialog() {
		// Needs a dialog from showLoadingDialog, since mDialog is assigned only there.
		mDialog.dismiss();
	}

	protected void showLoadingDialog(String info) {
		// An earlier dialog still shown, as when a redirect starts a second page, is closed first.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = UIHelper.createProgressDialog(mContext, info);
		mDialog.show();
	}

}
