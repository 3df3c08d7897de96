package com.torlavex.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavex.customer.activity.*;
import com.torlavex.customer.callexpressman.OrderListActivity;
import com.torlavex.customer.domain.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Temporary smoke test of the orders area (jobs 8-11), for the helper's own checks. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTmpSmokeTest {
	static String port = System.getProperty("server.port", "8099");
	static String token;

	interface Cond { boolean ok(); }

	static void waitFor(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) fail("timeout");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		if (token != null) c.setRequestProperty("Token", token);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes("UTF-8")); }
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) { return s.useDelimiter("\\A").next(); }
	}

	static String data(String json, String key) {
		return json.replaceAll(".*\"" + key + "\":\"?([^\",}]*).*", "$1");
	}

	static void dump(Activity a) {
		System.out.println("SCREEN " + a.getClass().getSimpleName());
		dumpView(a.getWindow().getDecorView());
	}

	static void dumpView(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0) System.out.println("   " + t);
		}
		if (v instanceof ListView) {
			ListAdapter ad = ((ListView) v).getAdapter();
			if (ad != null) for (int i = 0; i < ad.getCount(); i++) { System.out.println("  [row " + i + "]"); dumpView(ad.getView(i, null, (ViewGroup) v)); }
			return;
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpView(((ViewGroup) v).getChildAt(i));
	}

	static ListAdapter inner(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Before
	public void login() throws Exception {
		Robolectric.buildActivity(CostDetailActivity.class).setup(); // any BaseActivity loads the config
		waitFor(() -> MyApplication.appConfig.getString("API_USER_PARAM_BASE_URL", "").length() > 0);
		token = null;
		String mobile = "139" + (10000000 + (int) (Math.random() * 8999999));
		http("/user/user/sendcode", "Mobile=" + mobile);
		String code = data(http("/stub/lastcode?Mobile=" + mobile, null), "data");
		String res = http("/user/user/login", "Mobile=" + mobile + "&VerifyCode=" + code);
		User u = User.parse(res.substring(res.indexOf("\"data\":") + 7, res.length() - 1));
		MyApplication.saveLoginInfo(u, RuntimeEnvironment.getApplication());
		token = u.getToken();
		assertTrue(MyApplication.login);
	}

	String call() throws Exception {
		String r = http("/user/order/callcourier", "StartAreaId=310115&StartAreaFullName=上海市/上海市/浦东新区"
				+ "&StartAreaDetail=世纪大道100号8楼&EndAreaId=110105&EndAreaFullName=北京市/北京市/朝阳区&EndAreaDetail=建国路1号"
				+ "&Count=2&WeightScope=1&PickType=1");
		return data(r, "ExpressOrderId");
	}

	@Test
	public void chooseOneOfTwoCouriersThenFollowTheOrder() throws Exception {
		String id = call();
		http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=2001", null);
		http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=2003", null);

		// main screen lists the order as being called
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		ListView main = mc.get().findViewById(R.id.search_result_lv);
		waitFor(() -> inner(main).getCount() == 1);
		dump(mc.get());

		Intent in = new Intent().putExtra("ExpressOrderId", id);
		ActivityController<SelectCourier> sc = Robolectric.buildActivity(SelectCourier.class, in).setup();
		SelectCourier s = sc.get();
		ListView lv = s.findViewById(R.id.search_result_lv);
		waitFor(() -> inner(lv).getCount() == 2);
		dump(s);
		assertEquals("2", ((TextView) s.findViewById(R.id.bill_responsed_amount_tv)).getText().toString());
		View row = inner(lv).getView(1, null, lv);
		assertEquals("王强", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		row.findViewById(R.id.select_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		dumpView(d.getWindow().getDecorView());
		d.findViewById(R.id.contest_confirm_tv).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent wait = shadowOf(s).getNextStartedActivity();
		assertEquals(WaitTakeDetailActivity.class.getName(), wait.getComponent().getClassName());
		assertTrue(http("/user/order/getorderstatus/" + id, null).contains("\"OrderStatus\":2"));

		ActivityController<WaitTakeDetailActivity> wc = Robolectric.buildActivity(WaitTakeDetailActivity.class, wait).setup();
		waitFor(() -> ((TextView) wc.get().findViewById(R.id.courier_name_tv)).getText().toString().equals("王强"));
		dump(wc.get());

		// picked up with two bills; a pull-down on the waiting screen moves on to the payment state
		http("/stub/courier/pickup?ExpressOrderId=" + id + "&Weight=1.5,2&Fee=12,15&BillNo=YT1001,YT1002", null);
		View pull = wc.get().findViewById(R.id.main_pull_refresh_view);
		long t = android.os.SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> wc.get().isFinishing());
		Intent pay = shadowOf(wc.get()).getNextStartedActivity();
		assertEquals(ExpressSingleChosenActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(3, pay.getIntExtra("state", 0));
		Intent st3 = new Intent().putExtra("ExpressOrderId", id).putExtra("state", 3);
		ActivityController<ExpressSingleChosenActivity> ec = Robolectric.buildActivity(ExpressSingleChosenActivity.class, st3).setup();
		waitFor(() -> ((TextView) ec.get().findViewById(R.id.payment_status_pay_tv)).getText().toString().equals("待付款"));
		dump(ec.get());

		ActivityController<OrderListActivity> ol = Robolectric.buildActivity(OrderListActivity.class,
				new Intent().putExtra("type", "2")).setup();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		settle();
		((android.widget.RadioButton) ol.get().findViewById(R.id.radio_wait_pay)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		settle();
		dump(ol.get());

		// paid in cash to the courier; the user evaluates
		http("/stub/courier/finish?ExpressOrderId=" + id, null);
		ActivityController<CompleteOrderDetailsActivity> cc = Robolectric.buildActivity(CompleteOrderDetailsActivity.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		waitFor(() -> ((TextView) cc.get().findViewById(R.id.tv_paid_money)).getText().length() > 0);
		dump(cc.get());
		ActivityController<ExpressSingleChosenActivity> fc = Robolectric.buildActivity(ExpressSingleChosenActivity.class, st3).setup();
		waitFor(() -> ((TextView) fc.get().findViewById(R.id.payment_status_pay_tv)).getText().toString().equals("已完成"));
		dump(fc.get());
		fc.get().findViewById(R.id.finish_courier_rating_rb);
		android.widget.RatingBar rb = fc.get().findViewById(R.id.finish_courier_rating_rb);
		rb.setRating(4);
		rb.getOnRatingBarChangeListener().onRatingChanged(rb, 4, true);
		fc.get().onBackPressed();
		waitFor(() -> fc.get().isFinishing());
		assertTrue(http("/user/order/finishedOrderDetail?ExpressOrderId=" + id, null).contains("\"Stars\":4.0"));

		ActivityController<FinishDetailActivity> fd = Robolectric.buildActivity(FinishDetailActivity.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		waitFor(() -> ((TextView) fd.get().findViewById(R.id.payment_status_pay_tv)).getText().length() > 0);
		dump(fd.get());

		ActivityController<CourierDetailActivity> cd = Robolectric.buildActivity(CourierDetailActivity.class,
				new Intent().putExtra("courierID", "2003")).setup();
		waitFor(() -> ((TextView) cd.get().findViewById(R.id.courier_detail_name_tv)).getText().length() > 0);
		dump(cd.get());

		ActivityController<ExpressRecord> er = Robolectric.buildActivity(ExpressRecord.class).setup();
		ListView rl = er.get().findViewById(R.id.search_result_lv);
		waitFor(() -> inner(rl).getCount() == 1);
		dump(er.get());
	}

	@Test
	public void countdownEndCancelsTheCall() throws Exception {
		String id = call();
		http("/stub/order/age?ExpressOrderId=" + id + "&Seconds=" + (30 * 60 - 3), null);
		ActivityController<SelectCourier> sc = Robolectric.buildActivity(SelectCourier.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		TextView timer = sc.get().findViewById(R.id.bill_timer_tv);
		waitFor(() -> timer.getVisibility() == View.VISIBLE);
		System.out.println("timer " + timer.getText());
		for (int i = 0; i < 5 && !sc.get().isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			System.out.println("timer " + timer.getText());
		}
		assertTrue(sc.get().isFinishing());
		settle();
		assertTrue(http("/user/order/getorderstatus/" + id, null).contains("\"OrderStatus\":4"));
	}

	@Test
	public void cancelWithReasonAndCallCancel() throws Exception {
		String id = call();
		http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=2002", null);
		http("/user/order/selectcourier", "ExpressOrderId=" + id + "&CourierId=2002");
		ActivityController<WaitPickupDetailsActivity> wp = Robolectric.buildActivity(WaitPickupDetailsActivity.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		waitFor(() -> ((TextView) wp.get().findViewById(R.id.tv_orderno)).getText().length() > 0);
		dump(wp.get());

		ActivityController<CancelExpressBill> cb = Robolectric.buildActivity(CancelExpressBill.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		dump(cb.get());
		cb.get().findViewById(R.id.had_not_come_tv).performClick();
		((TextView) cb.get().findViewById(R.id.had_not_come_additional_et)).setText("等了两小时");
		cb.get().findViewById(R.id.submit_tv).performClick();
		waitFor(() -> cb.get().isFinishing());
		assertEquals("成功取消", ShadowToast.getTextOfLatestToast());

		ActivityController<CancelDetailActivity> cd = Robolectric.buildActivity(CancelDetailActivity.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		waitFor(() -> ((TextView) cd.get().findViewById(R.id.cancle_reason_tv)).getText().length() > 0);
		dump(cd.get());
		assertEquals("快递员迟迟未拿件", ((TextView) cd.get().findViewById(R.id.cancle_reason_tv)).getText().toString());
		ActivityController<CancelOrderDetailsActivity> co = Robolectric.buildActivity(CancelOrderDetailsActivity.class,
				new Intent().putExtra("ExpressOrderId", id)).setup();
		waitFor(() -> ((TextView) co.get().findViewById(R.id.tv_tip)).getText().length() > 0);
		dump(co.get());

		// a call cancelled from the main list's swipe menu
		String id3 = call();
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		ListView main = mc.get().findViewById(R.id.search_result_lv);
		waitFor(() -> inner(main).getCount() == 1);
		inner(main).getView(0, null, main).findViewById(R.id.ll_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.contest_confirm_cancel_tv).performClick();
		waitFor(() -> inner(main).getCount() == 0);
		assertTrue(http("/user/order/getorderstatus/" + id3, null).contains("\"OrderStatus\":4"));

		// a call cancelled from its pop-up
		String id2 = call();
		ActivityController<SelectCourier> sc = Robolectric.buildActivity(SelectCourier.class,
				new Intent().putExtra("ExpressOrderId", id2)).setup();
		settle();
		sc.get().onClick(sc.get().findViewById(R.id.head_right_new_tv));
		android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.pop_cancel_order).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		dumpView(d.getWindow().getDecorView());
		d.findViewById(R.id.contest_confirm_cancel_tv).performClick();
		waitFor(() -> sc.get().isFinishing());
		assertTrue(http("/user/order/getorderstatus/" + id2, null).contains("\"OrderStatus\":4"));
	}
}
