package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.torlavex.customer.activity.*;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.OrderListActivity;
import com.torlavex.customer.domain.CancelOrderInfo;
import com.torlavex.customer.domain.CompleteOrderInfo;
import com.torlavex.customer.utils.TimeUtile;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 11: choosing a courier, the order lists, the detail screens in each state, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	MenuActivity menu;
	String from, to; // the user's pick-up and receiver address ids
	String goods = "[]"; // the goods of the next order, as the call screen sends them

	static String q() {
		return "?Token=" + MyApplication.getCurrentUser().getToken();
	}

	static JSONObject data(String path) throws Exception {
		return JSON.parseObject(http(path)).getJSONObject("data");
	}

	/** A new user from the launcher, with a pick-up address in Tianhe and a receiver in Haizhu saved before. */
	void user() throws Exception {
		menu = loginToMenu();
		http("/user/useraddress/add" + q() + "&AreaId=440106&RoadDetail=" + URLEncoder.encode("天河路100号天河城", "UTF-8")
				+ "&RecipientName=A&RecipientMobile=13900000001");
		http("/user/useraddress/addDeliveryAddress" + q() + "&AreaId=440105&RoadDetail=" + URLEncoder.encode("海珠路5号", "UTF-8")
				+ "&RecipientName=B&RecipientMobile=13900000002");
		from = data("/user/useraddress/list/" + MyApplication.getCurrentUser().getUserId() + q()).getJSONArray("list")
				.getJSONObject(0).getString("UserAddressId");
		to = data("/user/useraddress/findDeliveryAddress" + q()).getJSONArray("list").getJSONObject(0).getString("UserDeliveryAddressId");
	}

	/**
	 * A same-day call as its screen sends it (no pick type, the time field as the screen starts it),
	 * answered by the couriers and moved on by step: 1 the first courier chosen, 2 picked up (1.5 kg
	 * for 12 and 2 kg for 15), 3 paid to the courier.
	 */
	String order(int step, String... couriers) throws Exception {
		String id = data("/user/order/intracityExpressProcess" + q() + "&ExpressType=1&UserAddressId=" + from
				+ "&UserDeliveryAddressIds=" + to + "&CompanyIds=&TakeExpressTime=1&PickType=&ProductJsonStr=" + URLEncoder.encode(goods, "UTF-8"))
				.getString("ExpressOrderId");
		for (String c : couriers) {
			http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=" + c);
		}
		String[] next = {"/user/order/selectcourier" + q() + "&CourierId=" + couriers[0] + "&ExpressOrderId=",
				"/stub/courier/pickup?Weight=1.5,2&Fee=12,15&ExpressOrderId=", "/stub/courier/finish?ExpressOrderId="};
		for (int i = 0; i < step; i++) {
			http(next[i] + id);
		}
		return id;
	}

	static JSONObject held(String id) throws Exception {
		return data("/user/order/detail/" + id + q());
	}

	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(ListView lv, int i) {
		return rows(lv).getView(i, null, lv);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The main screen (nothing starts it), once its list shows n current orders. */
	static MainActivity main(int n) throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = m.findViewById(R.id.search_result_lv);
		waitFor(() -> lv.getVisibility() == View.VISIBLE && rows(lv).getCount() == n);
		return m;
	}

	/** The screen that the main screen's newest order opens when tapped, its list showing n orders. */
	static <T extends Activity> T first(int n, Class<T> screen) throws Exception {
		MainActivity m = main(n);
		((ListView) m.findViewById(R.id.search_result_lv)).performItemClick(null, 1, 1);
		return next(m, screen);
	}

	/** Me → 同城订单 (the same-day orders) on a tab, once it shows n rows. */
	OrderListActivity orders(int tab, int n) throws Exception {
		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		me.findViewById(R.id.relative_me_city).performClick();
		OrderListActivity l = next(me, OrderListActivity.class);
		tab(l, tab, n);
		return l;
	}

	static void tab(OrderListActivity l, int tab, int n) throws Exception {
		l.findViewById(tab).performClick();
		waitFor(() -> {
			idle(100);
			return rows(list(l)).getCount() == n;
		});
	}

	static ListView list(OrderListActivity l) {
		return ((PullToRefreshListView) l.findViewById(R.id.order_list_view)).getRefreshableView();
	}

	/** The main screen's 我的 tab → 快递记录, once it shows n orders. */
	static ExpressRecord record(int n) throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.mine_rl).performClick();
		settle();
		m.findViewById(R.id.express_record_rl).performClick();
		ExpressRecord r = next(m, ExpressRecord.class);
		ListView lv = r.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(lv).getCount() == n);
		return r;
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The user leaves the screen for another app and comes back to it. */
	static void leaveAndReturn(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** A finger pulls the view down (pull to refresh). */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400},
				{MotionEvent.ACTION_UP, 400}};
		for (int[] m : moves) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
	}

	@Test
	public void chooseOneOfTwoCouriersWhoAnswered() throws Exception {
		user();
		String id = order(0, "2001", "2003");
		SelectCourier s = first(1, SelectCourier.class);
		ListView lv = s.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("2", text(s, R.id.bill_responsed_amount_tv));
		// a fresh call shows no countdown (it shows in its last five minutes)
		assertEquals(View.GONE, s.findViewById(R.id.bill_timer_tv).getVisibility());
		View second = row(lv, 1);
		assertEquals("王强", ((TextView) second.findViewById(R.id.name_tv)).getText().toString());
		second.findViewById(R.id.select_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("快递员 王强 将在今天 9:00-18:00前来取件,请您做好准备,以免耽误取件",
				((TextView) d.findViewById(R.id.confirm_dialog_content_tv)).getText().toString());
		d.findViewById(R.id.contest_confirm_tv).performClick();
		waitFor(s::isFinishing);
		WaitTakeDetailActivity w = next(s, WaitTakeDetailActivity.class);
		waitFor(() -> text(w, R.id.courier_name_tv).equals("王强"));
		assertEquals("2003", held(id).getString("CourierId"));
		assertEquals(2, held(id).getIntValue("OrderStatus"));
		// a reminder half an hour before the same-day window ends
		long at = shadowOf(MyApplication.alarmManager).getNextScheduledAlarm().getTriggerAtMs();
		assertEquals("17:30", new SimpleDateFormat("HH:mm").format(new Date(at)));
	}

	@Test
	public void currentListAndHistoryShowTheOrders() throws Exception {
		user();
		// logged in again, the app knows the saved pick-up address and counts the couriers near it
		String phone = MyApplication.getCurrentUser().getMobile();
		MyApplication.Logout();
		Login login = start(Login.class);
		logIn(login, phone);
		menu = next(login, MenuActivity.class);
		order(0, "2001", "2002");
		order(1, "2003");
		order(2, "2004");
		order(3, "2005");
		String cancelled = order(1, "2001");
		http("/user/order/cancelOrder" + q() + "&ReasonType=3&ExpressOrderId=" + cancelled);

		// the main screen: the orders not over yet, newest first
		MainActivity main = main(3);
		waitFor(() -> text(main, R.id.express_has_not_around_count_tv).equals("5"));
		ListView lv = main.findViewById(R.id.search_result_lv);
		assertTrue(texts(row(lv, 0)).contains("待付款"));
		assertTrue(texts(row(lv, 1)).contains("待取件\n"));
		assertEquals("2", ((TextView) row(lv, 2).findViewById(R.id.order_response_count_tv)).getText().toString());

		// the record: the orders picked up or cancelled
		ListView rl = record(3).findViewById(R.id.search_result_lv);
		assertTrue(texts(row(rl, 0)).contains("已取消"));
		assertTrue(texts(row(rl, 1)).contains("已完成"));

		// Me → 同城订单: its tabs
		OrderListActivity l = orders(R.id.radio_all, 5);
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			states.append(((TextView) row(list(l), i).findViewById(R.id.tv_pay_stype)).getText()).append(' ');
		}
		assertEquals("已取消 已完成 待付款 待取件 待取件-- ", states.toString());
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(day + " 9:00-18:00取件", ((TextView) row(list(l), 3).findViewById(R.id.tv_order_time)).getText().toString());
		tab(l, R.id.radio_wait_pay, 1);
		assertTrue(texts(row(list(l), 0)).contains("待付款"));
	}

	@Test
	public void detailScreensShowTheOrderInItsState() throws Exception {
		user();
		goods = "[{\"productId\":\"P2\",\"productNum\":\"2\"}]"; // 方便面 at 4.50
		String id = order(1, "2003");
		String no = held(id).getString("OrderNo");
		// courier chosen: the main list and the orders list open the waiting screens
		WaitTakeDetailActivity wait = first(1, WaitTakeDetailActivity.class);
		waitFor(() -> text(wait, R.id.courier_name_tv).equals("王强"));
		assertEquals("单号" + no, text(wait, R.id.express_orderID_tv));
		OrderListActivity l = orders(R.id.radio_wait_receive, 1);
		row(list(l), 0).findViewById(R.id.relative_order_item).performClick();
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		WaitPickupDetailsActivity pickup = next(l, WaitPickupDetailsActivity.class);
		waitFor(() -> text(pickup, R.id.tv_orderno).equals("订单：" + no));
		assertTrue(texts(pickup.findViewById(R.id.view_courier)).contains("王强"));
		waitFor(() -> texts(pickup.findViewById(R.id.goods_list)).contains("方便面\n") && texts(pickup.findViewById(R.id.goods_list)).contains("9.00元"));
		Intent chosen = new Intent().putExtra("ExpressOrderId", id).putExtra("state", 2);
		ExpressSingleChosenActivity two = Robolectric.buildActivity(ExpressSingleChosenActivity.class, chosen).setup().get();
		waitFor(() -> text(two, R.id.courier_name_tv).equals("王强"));

		// picked up with two bills: a pull on the waiting screen moves on to the payment state
		http("/stub/courier/pickup?ExpressOrderId=" + id + "&Weight=1.5,2&Fee=12,15");
		pull(wait.findViewById(R.id.main_pull_refresh_view));
		waitFor(wait::isFinishing);
		ExpressSingleChosenActivity pay = next(wait, ExpressSingleChosenActivity.class);
		waitFor(() -> text(pay, R.id.payment_status_pay_tv).equals("待付款"));
		assertEquals("27.00", text(pay, R.id.express_expense_tv));
		assertEquals("2个快递单>", text(pay, R.id.tv_express_bill_number));
		assertEquals("订单详情", text(Robolectric.buildActivity(WaitPaymentActivity.class).setup().get(), R.id.head_title_tv));

		// paid to the courier: finished
		http("/stub/courier/finish?ExpressOrderId=" + id);
		ActivityController<ExpressSingleChosenActivity> doneCtl = Robolectric.buildActivity(ExpressSingleChosenActivity.class, pay.getIntent()).setup();
		ExpressSingleChosenActivity done = doneCtl.get();
		waitFor(() -> text(done, R.id.payment_status_pay_tv).equals("已完成"));
		assertEquals("27.00", text(done, R.id.tv_express_payment_fee));
		// the user rates the courier, looks at the cost detail and comes back: the rating stays and is sent on leaving
		RatingBar stars = done.findViewById(R.id.finish_courier_rating_rb);
		for (int i = 0; i < 2; i++) {
			stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		float rated = stars.getRating();
		assertEquals(1, rated, 0);
		// a paid order offers no cancelling
		done.findViewById(R.id.head_right_new_tv).performClick();
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.pop_cancel_order).getVisibility());
		done.findViewById(R.id.express_to_cost_detail).performClick();
		CostDetailActivity cost = next(done, CostDetailActivity.class);
		assertEquals("现金支付", text(cost, R.id.cost_detail_pay_type_tv));
		assertEquals("27.00元", text(cost, R.id.cost_detail_pay_amount_tv));
		doneCtl.pause().resume();
		settle();
		assertEquals(rated, stars.getRating(), 0);
		done.onBackPressed();
		waitFor(() -> held(id).getDoubleValue("Stars") == rated);
		Intent byId = new Intent().putExtra("ExpressOrderId", id);
		FinishDetailActivity fin = Robolectric.buildActivity(FinishDetailActivity.class, byId).setup().get();
		waitFor(() -> text(fin, R.id.payment_status_pay_tv).equals("已完成"));
		assertEquals("王强", text(fin, R.id.courier_name_pay_tv));
		Robolectric.buildActivity(ExpressSingleDetailsActivity.class, byId).setup();
	}

	@Test
	public void paymentScreenTotalCountsTheGoodsAndTheCoupon() throws Exception {
		user();
		goods = "[{\"productId\":\"P2\",\"productNum\":\"2\"}]"; // 方便面 at 4.50
		order(2, "2003");
		OrderListActivity l = orders(R.id.radio_wait_pay, 1);
		row(list(l), 0).findViewById(R.id.relative_order_item).performClick();
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		OrderPaymentDetailsActivity pay = next(l, OrderPaymentDetailsActivity.class);
		waitFor(() -> pay.findViewById(R.id.sv_order).getVisibility() == View.VISIBLE);
		settle();
		// 27 for the bills and 9 for the goods, less the 5 元 coupon; then the 3 元 coupon
		assertEquals("总额：31.0元", text(pay, R.id.tv_total_money));
		SelectTicketActivity st = PaymentTest.tap(pay, R.id.tv_coupon, SelectTicketActivity.class);
		ListView tl = st.findViewById(R.id.search_result_lv);
		waitFor(() -> tl.getAdapter().getCount() == 2 + tl.getHeaderViewsCount() + tl.getFooterViewsCount());
		tl.performItemClick(null, 2, 0);
		shadowOf(pay).receiveResult(new Intent(pay, SelectTicketActivity.class), shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
		assertEquals("总额：33.00元", text(pay, R.id.tv_total_money));
	}

	@Test
	public void cancellingWithAReasonMovesTheOrderToCancelled() throws Exception {
		user();
		goods = "[{\"productId\":\"P2\",\"productNum\":\"2\"}]";
		String id = order(1, "2002");
		WaitTakeDetailActivity wait = first(1, WaitTakeDetailActivity.class);
		waitFor(() -> text(wait, R.id.courier_name_tv).equals("李娜"));
		wait.findViewById(R.id.head_right_new_tv).performClick();
		popup().getContentView().findViewById(R.id.pop_cancel_order).performClick();
		CancelExpressBill cancel = next(wait, CancelExpressBill.class);
		cancel.findViewById(R.id.had_not_come_tv).performClick();
		((EditText) cancel.findViewById(R.id.had_not_come_additional_et)).setText("等了两小时");
		leaveAndReturn(cancel);
		cancel.findViewById(R.id.submit_tv).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("成功取消", toast());
		shadowOf(wait).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		CancelDetailActivity detail = next(wait, CancelDetailActivity.class);
		waitFor(() -> text(detail, R.id.cancle_reason_tv).equals("快递员迟迟未拿件"));
		assertEquals("等了两小时", text(detail, R.id.cancle_reason_detail_tv));
		assertEquals(4, held(id).getIntValue("OrderStatus"));

		// the orders list shows it cancelled and opens its cancelled details
		OrderListActivity l = orders(R.id.radio_all, 1);
		row(list(l), 0).findViewById(R.id.relative_order_item).performClick();
		CancelOrderDetailsActivity shown = next(l, CancelOrderDetailsActivity.class);
		waitFor(() -> text(shown, R.id.tv_tip).equals("快递员迟迟未拿件"));
		ListView goodsList = shown.findViewById(R.id.goods_list);
		waitFor(() -> goodsList.getCount() == 1);
		// back on the screen, the list keeps its goods (and its count) until the reload answers
		leaveAndReturn(shown);
		assertEquals(goodsList.getCount(), goodsList.getAdapter().getCount());
		waitFor(() -> texts(goodsList).contains("方便面"));
		// the order as this screen reads it, with its reason, can be passed on whole
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(CancelOrderInfo.parse(held(id).toJSONString()));
	}

	@Test
	public void cancelButtonOfAChosenOrderCancelsIt() throws Exception {
		user();
		String id = order(1, "2002");
		Intent chosen = new Intent().putExtra("ExpressOrderId", id).putExtra("state", 2);
		ExpressSingleChosenActivity d = Robolectric.buildActivity(ExpressSingleChosenActivity.class, chosen).setup().get();
		waitFor(() -> text(d, R.id.courier_name_tv).equals("李娜"));
		d.findViewById(R.id.bottom_middle_tv).performClick();
		assertNotEquals("not started for a result", -1, shadowOf(d).peekNextStartedActivityForResult().requestCode);
		CancelExpressBill cancel = next(d, CancelExpressBill.class);
		cancel.findViewById(R.id.submit_tv).performClick();
		waitFor(cancel::isFinishing);
		shadowOf(d).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		CancelDetailActivity detail = next(d, CancelDetailActivity.class);
		waitFor(() -> text(detail, R.id.cancle_reason_tv).equals("已与快递员协商一致"));
		assertEquals(4, held(id).getIntValue("OrderStatus"));
	}

	@Test
	public void evaluationIsStoredAndMovesTheCouriersStars() throws Exception {
		user();
		String id = order(3, "2005");
		OrderListActivity l = orders(R.id.radio_all, 1);
		row(list(l), 0).findViewById(R.id.relative_order_item).performClick();
		CompleteOrderDetailsActivity done = next(l, CompleteOrderDetailsActivity.class);
		waitFor(() -> text(done, R.id.tv_paid_money).equals("实付总额：27.00元"));
		// the order as this screen reads it, with its bills, can be passed on whole
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(CompleteOrderInfo.parse(held(id).toJSONString()));
		View discuss = done.findViewById(R.id.btn_discuss);
		discuss.performClick();
		assertEquals("请选择评价星级", toast());
		((RatingBar) done.findViewById(R.id.rating_bar)).setRating(1);
		discuss.performClick();
		waitFor(() -> "评价成功".equals(toast()));
		assertEquals(View.GONE, discuss.getVisibility());
		assertEquals(1.0, held(id).getDoubleValue("Stars"), 0);

		// the courier's page, from the record: 4 stars before, now with this 1
		ExpressRecord r = record(1);
		row(r.findViewById(R.id.search_result_lv), 0).findViewById(R.id.name_tv).performClick();
		CourierDetailActivity c = next(r, CourierDetailActivity.class);
		waitFor(() -> text(c, R.id.courier_detail_name_tv).equals("陈杰"));
		assertTrue(((RatingBar) c.findViewById(R.id.courier_detail_rating_rb)).getRating() < 4);
	}

	@Test
	public void cancelNeedsAReasonAndACallEndsAtItsCountdownOrWhenCancelled() throws Exception {
		user();
		// without a reason the cancel is refused with the app's message; the order stays
		String kept = order(1, "2001");
		assertTrue(http("/user/order/cancelOrder" + q() + "&ExpressOrderId=" + kept).contains("请选择取消快递单原因"));
		assertEquals(2, held(kept).getIntValue("OrderStatus"));

		// a call seconds before its 30 minutes end: the countdown runs out and cancels it
		String late = order(0, "2002");
		http("/stub/order/age?ExpressOrderId=" + late + "&Seconds=" + (30 * 60 - 10));
		SelectCourier s = first(2, SelectCourier.class);
		TextView timer = s.findViewById(R.id.bill_timer_tv);
		waitFor(() -> timer.getVisibility() == View.VISIBLE);
		assertTrue(timer.getText().toString().matches("剩余  00:00:0\\d"));
		idle(10000);
		assertTrue(s.isFinishing());
		assertEquals("快递单已经超时，请重新召唤", toast());
		waitFor(() -> held(late).getIntValue("OrderStatus") == 4);
		assertEquals(99, held(late).getIntValue("ReasonType"));
		// on a phone in a half-hour zone the countdown reads the same: 4:10 left
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		long[] left = TimeUtile.getCountTime(System.currentTimeMillis() - (30 * 60 - 250) * 1000L + 500);
		TimeZone.setDefault(zone);
		assertEquals("4:10", left[2] + ":" + left[3]);

		// the user cancels a call from its 更多 menu
		String call = order(0, "2002");
		SelectCourier s2 = first(2, SelectCourier.class);
		settle();
		s2.findViewById(R.id.head_right_new_tv).performClick();
		popup().getContentView().findViewById(R.id.pop_cancel_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.contest_confirm_cancel_tv).performClick();
		waitFor(s2::isFinishing);
		assertEquals(4, held(call).getIntValue("OrderStatus"));
	}
}
