package com.torlavex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavex.customer.activity.Login;
import com.torlavex.customer.callexpressman.MenuActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as a user does: from the launcher, through the screens it opens. */
public class AppFlow {
	static final String PORT = System.getProperty("server.port", "8099");
	static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 90000000));

	public interface Cond {
		boolean ok() throws Exception;
	}

	/** Lets the main looper run until the condition holds (network answers arrive there). */
	public static void waitFor(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Runs what is due on the main looper and what the server answers within a moment. */
	public static void settle() throws Exception {
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A call straight to the server replacement (its stub-only calls stand for other parties). */
	public static String http(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + pathAndQuery).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** Builds and shows the screen that the given one started last, checking its class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(expected, i).setup().get();
		dump(a);
		return a;
	}

	/** Starts the launcher activity and returns the screen it opens after the splash. */
	public static <T extends Activity> T start(Class<T> expected) throws Exception {
		AppStartActivity s = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		dump(s);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		T a = next(s, expected);
		if (a instanceof BaseActivity) {
			waitFor(() -> MyApplication.appConfig.getString("cache_sys_config_date", "").length() > 0);
			settle();
		}
		return a;
	}

	public static String newPhone() {
		return "139" + String.format("%08d", phones.incrementAndGet() % 100000000);
	}

	/** Logs in on the given login screen with the code that the server replacement sent. */
	public static void logIn(Login login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
		login.findViewById(R.id.login_send_code_btn).performClick();
		waitFor(() -> http("/stub/lastcode?Mobile=" + phone).contains("\"data\":\""));
		String code = http("/stub/lastcode?Mobile=" + phone).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		((EditText) login.findViewById(R.id.login_code_et)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> MyApplication.login);
	}

	/** A new user: the launcher, the login screen, a code from the server, then the menu. */
	public static MenuActivity loginToMenu() throws Exception {
		Login login = start(Login.class);
		logIn(login, newPhone());
		MenuActivity menu = next(login, MenuActivity.class);
		settle();
		return menu;
	}

	/** Prints the screen's class and the texts it shows (the README's start command shows these). */
	public static void dump(Activity a) {
		System.out.println("SCREEN " + a.getClass().getName());
		dumpView(a.getWindow().getDecorView());
	}

	static void dumpView(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t.length() > 0 || h != null) {
				System.out.println("    " + t + (h != null && t.length() == 0 ? "[" + h + "]" : ""));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dumpView(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** All texts that the view tree shows, joined, for assertions. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
