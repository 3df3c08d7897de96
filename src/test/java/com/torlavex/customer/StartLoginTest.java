/*
 * Checks start-up, login, logout, login conflict and the main menu under Robolectric, with the
 * live test server behind the AppFlow helpers. Tests that need a user call loginToMenu or logIn,
 * then tap screens and read the shared MyApplication state: its login flag, current user and the
 * appConfig preferences filled from the server. Server-side effects, such as a dropped token, are
 * checked by calling the server directly through http.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.LoginConflict;
import com.torlavex.customer.activity.MessageCenter;
import com.torlavex.customer.activity.QueryExpressActivity;
import com.torlavex.customer.activity.ShareActivity;
import com.torlavex.customer.activity.UsingHelp;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.handorder.HandOrderCreateAct;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: start, log in and out, login conflict, the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	@Test
	public void startLoadsConfigAndLoginWithServerCodeReachesMenu() throws Exception {
		Login login = start(Login.class);
		// The loaded config points the user API at the local test server.
		assertTrue(MyApplication.appConfig.getString("API_USER_PARAM_BASE_URL", "").startsWith("http://127.0.0.1:"));
		String phone = newPhone();
		logIn(login, phone);
		next(login, MenuActivity.class);
		assertEquals(phone, MyApplication.getCurrentUser().getMobile());
		assertFalse(MyApplication.getCurrentUser().getToken().isEmpty());
		// The icon URL has had its {1} placeholder filled in.
		assertFalse(URLS.ICON_URL, URLS.ICON_URL.contains("{1}"));

		// the login lasts: the next start goes straight to the menu
		start(MenuActivity.class);
	}

	@Test
	public void backOnTheStartScreenOpensNothingLater() throws Exception {
		ActivityController<AppStartActivity> c = Robolectric.buildActivity(AppStartActivity.class).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		// Advances the main looper 3 seconds so that any delayed start would have run.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		// Back and destroy must cancel the start screen's pending jump.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void wrongOrEmptyCodeOrPhoneIsRefused() throws Exception {
		Login login = start(Login.class);
		EditText phone = login.findViewById(R.id.login_phone_et);
		// 138 is too short to be a phone number and is refused at once, with no server call.
		phone.setText("138");
		login.findViewById(R.id.login_send_code_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText(newPhone());
		login.findViewById(R.id.login_send_code_btn).performClick();
		// A valid number gets a code from the server asynchronously.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		login.findViewById(R.id.login_btn).performClick();
		// With no code the login is refused before any request.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_code_et)).setText("000000");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong code is refused by the server.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MyApplication.login);
	}

	@Test
	public void logoutFromMe() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		// Kept so that the server can be asked about it after logout.
		String token = MyApplication.getCurrentUser().getToken();
		me.findViewById(R.id.btn_out).performClick();
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.contest_confirm_cancel_tv).performClick();
		assertFalse(MyApplication.login);
		next(me, Login.class);
		// the server dropped the token: it now answers the conflict code
		waitFor(() -> http("/common/common/verifytoken?Token=" + token).contains("\"code\":" + Constant.LOGIN_CONFLICT));
		// After logout the next start lands on the login screen.
		start(Login.class);
	}

	@Test
	public void loginOnAnotherDeviceShowsConflict() throws Exception {
		MenuActivity menu = loginToMenu();
		// the push service tells of the other login with the conflict broadcast
		LocalBroadcastManager.getInstance(menu).sendBroadcast(new Intent("com.torlavex.customer.isConflict"));
		// Lets the broadcast reach its receiver and the screen it starts.
		settle();
		// The conflict logs the user out locally.
		assertFalse(MyApplication.login);
		LoginConflict conflict = next(menu, LoginConflict.class);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.conflict_login_btn).performClick();
		// The conflict dialog's button restarts the app at the start screen.
		next(conflict, AppStartActivity.class);
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		MenuActivity menu = loginToMenu();
		// Each menu entry id is paired with the screen it must start.
		Object[][] entries = {{R.id.relative_message, MessageCenter.class}, {R.id.tv_seatch, QueryExpressActivity.class},
				{R.id.btn_normal_help, HandOrderCreateAct.class}, {R.id.btn_one_call, ToadayExpressActivity.class},
				{R.id.btn_utils, UsingHelp.class}, {R.id.btn_share, ShareActivity.class}, {R.id.btn_me, MeActivity.class}};
		for (Object[] e : entries) {
			menu.findViewById((Integer) e[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// entry's start.
			Intent i = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
		}
		// logged out, an entry that needs a login opens the login screen
		MyApplication.Logout();
		// Me needs a login, so after logout the tap opens Login instead.
		menu.findViewById(R.id.btn_me).performClick();
		assertEquals(Login.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void configIsLoadedOncePerDay() throws Exception {
		start(Login.class);
		// The date of the last config load is today's date.
		String today = MyApplication.appConfig.getString("cache_sys_config_date", "");
		// loaded today: a new screen sends no new request, so a dropped value stays dropped
		MyApplication.appConfig.edit().remove("API_PARAM_ACCT_URL").commit();
		Robolectric.buildActivity(Login.class).setup();
		settle();
		// Loaded today, the new screen sends no request, so the removed key stays empty.
		assertEquals("", MyApplication.appConfig.getString("API_PARAM_ACCT_URL", ""));
		// loaded on an earlier day: the next screen loads it again
		MyApplication.appConfig.edit().putString("cache_sys_config_date", "2000-01-01").commit();
		Robolectric.buildActivity(Login.class).setup();
		// The reload is complete when the stored date is today again.
		waitFor(() -> today.equals(MyApplication.appConfig.getString("cache_sys_config_date", "")));
		// The reload restores the removed key.
		assertFalse(MyApplication.appConfig.getString("API_PARAM_ACCT_URL", "").isEmpty());
	}
}
