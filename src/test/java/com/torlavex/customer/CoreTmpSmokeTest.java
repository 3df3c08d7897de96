package com.torlavex.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.LoginConflict;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.MeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreTmpSmokeTest {
	static String port = System.getProperty("server.port", "8099");

	interface Cond { boolean ok(); }

	static void waitFor(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) fail("timeout");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String http(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) { return s.useDelimiter("\\A").next(); }
	}

	static void dump(Activity a) {
		System.out.println("SCREEN " + a.getClass().getSimpleName());
		dumpView(a.getWindow().getDecorView());
	}
	static void dumpView(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			CharSequence t = ((TextView) v).getText(); CharSequence h = ((TextView) v).getHint();
			if (t.length() > 0 || h != null) System.out.println("   " + t + (h != null ? " [" + h + "]" : ""));
		}
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpView(((android.view.ViewGroup) v).getChildAt(i));
	}

	@Test
	public void startLoginMenuConflict() throws Exception {
		ActivityController<AppStartActivity> start = Robolectric.buildActivity(AppStartActivity.class).setup();
		dump(start.get());
		ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(start.get()).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());

		ActivityController<Login> lc = Robolectric.buildActivity(Login.class, next).setup();
		Login login = lc.get();
		waitFor(() -> MyApplication.appConfig.getString("API_USER_PARAM_BASE_URL", "").length() > 0);
		waitFor(() -> true);
		dump(login);
		EditText phone = login.findViewById(R.id.login_phone_et);
		EditText code = login.findViewById(R.id.login_code_et);
		Button send = login.findViewById(R.id.login_send_code_btn);
		phone.setText("138");
		send.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13900001111");
		send.performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		code.setText("999999x");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		String last = http("/stub/lastcode?Mobile=13900001111").replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		code.setText(last);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> MyApplication.login);
		Intent menuIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("13900001111", MyApplication.getCurrentUser().getMobile());

		ActivityController<MenuActivity> mc = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup();
		dump(mc.get());
		mc.get().findViewById(R.id.btn_me).performClick();
		Intent me = shadowOf(mc.get()).getNextStartedActivity();
		assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
		ActivityController<MeActivity> mec = Robolectric.buildActivity(MeActivity.class, me).setup();
		dump(mec.get());

		// restart keeps the login
		MyApplication.login = false;
		MyApplication.updataNativeData();
		assertTrue(MyApplication.login);

		// conflict broadcast
		mec.get().sendBroadcast(new Intent("com.torlavex.customer.isConflict"));
		waitFor(() -> true);
		assertFalse(MyApplication.login);
		Intent conf = shadowOf(mec.get()).getNextStartedActivity();
		assertEquals(LoginConflict.class.getName(), conf.getComponent().getClassName());
		ActivityController<LoginConflict> cc = Robolectric.buildActivity(LoginConflict.class, conf).setup();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		dumpView(d.getWindow().getDecorView());
		d.findViewById(R.id.conflict_login_btn).performClick();
		Intent again = shadowOf(cc.get()).getNextStartedActivity();
		assertEquals(AppStartActivity.class.getName(), again.getComponent().getClassName());
	}
}
