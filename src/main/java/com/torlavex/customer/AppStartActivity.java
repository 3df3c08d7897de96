package com.torlavex.customer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torlavex.customer.activity.Login;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.utils.AppManager;
import com.torlavex.customer.utils.SPUtils;
import com.torlavex.customer.utils.UIHelper;
import com.igexin.sdk.PushManager;

import java.lang.ref.WeakReference;

/**
 * 类描述：程序开始启动界面
 * 
 */
public class AppStartActivity extends Activity {
	/** 定义手势检测器实例 */
	private GestureDetector mGestureDetector;
	// 启动activity
	private Class clazz = AppStartActivity.class;

	// 显示主页
	private void setHome(@SuppressWarnings("rawtypes") Class clazz) {
		
		String s = clazz.getName();
		AppManager.appStartName = s;
		SPUtils.put(this, "appStartName", s);
		SharedPreferences.Editor edit = MyApplication.appConfig.edit();
		edit.putString("homeName", s);
		edit.commit();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Records this class as the start screen in both preference stores before push setup and
		// layout. A later read of "homeName" or "appStartName" gets this class name.
		setHome(clazz);
		
		// 个推SDK初始化
        PushManager.getInstance().initialize(this.getApplicationContext());
        
		setContentView(R.layout.activity_start);

		// After 3000 ms the handler opens the menu screen if logged in, or the login screen
		// otherwise, and then finishes this one. onDestroy removes the message if it is still due.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	// 使用弱引用+静态内部类的方式，降低内存消耗
	static class MyHandler extends Handler {
		WeakReference<AppStartActivity> mActivity;

		MyHandler(AppStartActivity activity) {
			mActivity = new WeakReference<AppStartActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The handler holds the activity only weakly, so a pending message does not keep a
			// destroyed start screen alive. If it has been collected, nothing is opened.
			AppStartActivity parent = mActivity.get();
			if (parent != null) {
				if (MyApplication.login) {
					UIHelper.startActivity(parent, MenuActivity.class);
				} else {
					UIHelper.startActivity(parent, Login.class);
				}

				parent.finish();
			}
		}
	}

	MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onDestroy() {
		// A start screen left before the delay is over opens nothing later.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector == null) {
			return false;
		}
		// touch事件交给手势检测
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
