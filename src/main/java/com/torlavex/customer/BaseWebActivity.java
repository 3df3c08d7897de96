/*
 * Web screen built on the BaseActivity hooks: initView finds the WebView and progress bar, and
 * fillView enables JavaScript, keeps link navigation inside the WebView, ties the bar to load
 * progress and loads path if a subclass set it.
 */
package com.torlavex.customer;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 网页界面基类：子类在 initData 中给出 path，本类在 fillView 中加载
 */
public class BaseWebActivity extends BaseActivity {
	/**
	 * 要加载的网页地址
	 */
	protected String path;
	protected WebView web_content_wv;
	private ProgressBar web_load_progress_pb;

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_base_web);
		web_content_wv = (WebView) findViewById(R.id.web_content_wv);
		web_load_progress_pb = (ProgressBar) findViewById(R.id.web_load_progress_pb);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void fillView() {
		web_content_wv.getSettings().setJavaScriptEnabled(true);
		web_content_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在本页面内打开
				view.loadUrl(url);
				// Returning true after loading the link here keeps the system from handing it to
				// another app.
				return true;
			}
		});
		web_content_wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				web_load_progress_pb.setProgress(newProgress);
				// The bar hides at 100 and shows again as soon as a new page reports lower
				// progress.
				web_load_progress_pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		if (path != null) {
			web_content_wv.loadUrl(path);
		}
	}

	@Override
	public void setListener() {
	}

	/** 返回键先返回上一级网页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; only when none is left does the key reach
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_content_wv.canGoBack()) {
			web_content_wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
