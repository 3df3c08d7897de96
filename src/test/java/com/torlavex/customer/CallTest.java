/*
 * UI tests for calling a courier, driven through the real activities under Robolectric against the
 * server that the AppFlow helpers log into. Static helpers chain into one path: withAddresses logs
 * a new user in and saves addresses over HTTP, open starts the call screen from the menu, sender
 * and receivers pick addresses on child screens, and back returns each picker's result to its
 * caller. clockAt moves the JVM's default time zone so the app's local clock reads a chosen hour,
 * and realZone undoes it after each test. Results are checked on the server through orders and
 * onlyOrder.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.renvotec.view.wheelview.NumericWheelAdapter;
import com.renvotec.view.wheelview.WheelView;
import com.torlavex.customer.activity.ExpressCompanyActivity;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.MainActivity;
import com.torlavex.customer.activity.PickTimeActivity;
import com.torlavex.customer.activity.QueryExpressActivity;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.activity.SelectArea;
import com.torlavex.customer.activity.Summon;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.OrderListActivity;
import com.torlavex.customer.callexpressman.SendAddressActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.goodslist.GoodsListShowAct;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 23 and the goods part of 22: calling a courier (one-tap, same-day), pick-up time, companies. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
	/**
	 * Captured when the class loads, before any test calls clockAt, so it holds the JVM's real
	 * default zone.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	/**
	 * clockAt changes the time zone for the whole JVM, so it is put back after every test;
	 * otherwise a later test would read a shifted clock.
	 */
	@After
	public void realZone() {
		TimeZone.setDefault(ZONE);
	}

	/** The app takes the hour from the phone's clock: a time zone in which it is now hh:mm. */
	static void clockAt(int hour, int minute) {
		// Gives the offset in minutes, in the range -720 to 719, that turns the current UTC minute
		// of the day into the wanted one. For example, at 02:00 UTC with a target of 10:00: (600 -
		// 120 + 2160) % 1440 - 720 = 480, so GMT+08:00. The added 2160 keeps the dividend positive
		// before the modulo.
		int off = (int) (((hour * 60 + minute) - System.currentTimeMillis() / 60000 % 1440 + 2160) % 1440) - 720;
		// Builds a custom ID such as GMT+08:00 or GMT-03:30; the sign is written apart, so hours
		// and minutes come from the absolute offset.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
	}

	/** An address saved before (the address screens are another job's): kind add (pick-up) or addDeliveryAddress. */
	static void address(String kind, int area, String road, String name) throws Exception {
		// Needs a logged-in user for the token. Each address gets a fresh number from newPhone,
		// and the road and name are URL-encoded because they hold Chinese text.
		String r = http("/user/useraddress/" + kind + "?Token=" + MyApplication.getCurrentUser().getToken() + "&AreaId="
				+ area + "&RoadDetail=" + URLEncoder.encode(road, "UTF-8") + "&RecipientName="
				+ URLEncoder.encode(name, "UTF-8") + "&RecipientMobile=" + newPhone());
		// The response goes in as the failure message, so a refused save shows the server's reply.
		assertTrue(r, r.contains("\"code\":0"));
	}

	/** A new user with a pick-up address and two receivers in Guangzhou. */
	static MenuActivity withAddresses() throws Exception {
		MenuActivity menu = loginToMenu();
		// The pick-up area, 440106, is the one the Summon tests give as 广东省/广州市/天河区. The two
		// receivers are in other districts of the same city.
		address("add", 440106, "天河路1号", "甲");
		address("addDeliveryAddress", 440104, "北京路2号", "乙");
		address("addDeliveryAddress", 440105, "海珠路5号", "丙");
		return menu;
	}

	/**
	 * Both the one-tap and the same-day menu buttons start ToadayExpressActivity; the button
	 * decides which mode it opens in.
	 */
	static ToadayExpressActivity open(MenuActivity menu, int button) {
		menu.findViewById(button).performClick();
		return next(menu, ToadayExpressActivity.class);
	}

	/** Hands what a picker screen chose back to the screen that opened it. */
	static void back(Activity caller, Activity picker) {
		// The picker must have called finish. Robolectric does not deliver results by itself, so
		// this replays the picker's start intent, result code and result data into the caller's
		// onActivityResult.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static void sender(ToadayExpressActivity call) throws Exception {
		call.findViewById(R.id.address_add_item).performClick();
		SelectAddress pick = next(call, SelectAddress.class);
		ListView lv = pick.findViewById(R.id.search_result_lv);
		// The list holds only the single saved pick-up address between a header and a footer, so
		// row 1 is that address.
		waitFor(() -> lv.getCount() == 3); // header, the address, footer
		lv.performItemClick(null, 1, 0);
		back(call, pick);
	}

	static void receivers(ToadayExpressActivity call, int... rows) throws Exception {
		call.findViewById(R.id.address_send_item).performClick();
		SendAddressActivity pick = next(call, SendAddressActivity.class);
		ListView lv = ((PullToRefreshListView) pick.findViewById(R.id.send_address_listview)).getRefreshableView();
		// Advances the main looper by one second of fake time so that delayed work on the new
		// screen can run before the wait begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Two rows means both receivers saved by withAddresses have loaded.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		for (int r : rows) {
			// The row position is also passed as the item id.
			lv.performItemClick(null, r, r);
		}
		// The picker's finish button must be tapped before the result is handed back; on this
		// screen it refuses to finish with nothing chosen.
		tapFinish(pick);
		back(call, pick);
	}

	/** The title bar's button (the app takes it only 500 ms after the last one). */
	static void tapFinish(Activity a) throws Exception {
		// Sleeps in real time, longer than the 500 ms window with some margin, so that two taps
		// made by the test are never too close together.
		Thread.sleep(600);
		a.findViewById(R.id.title_bar_right_finish).performClick();
	}

	/** Turns a wheel by some items, as a finger drags it up. */
	static void turn(WheelView w, int items) {
		// Each item counts as a drag of twice the wheel's TEXT_SIZE. For three items the finger
		// goes down at y 0, moves to -h, -2h and -3h, and is lifted at -3h. A negative count drags
		// downward.
		int h = w.TEXT_SIZE * 2;
		long t = SystemClock.uptimeMillis();
		// Every event uses one timestamp, so the drag has no speed the wheel could fling with.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 0, 0));
		for (int i = 1; i <= Math.abs(items); i++) {
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, -Integer.signum(items) * i * h, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, -items * h, 0));
	}

	static PopupWindow popup() {
		// Robolectric keeps the latest popup the application showed. The assertion makes sure that
		// popup is still open, not one already dismissed.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p;
	}

	/** The user's current orders, as the server holds them. */
	static com.alibaba.fastjson.JSONArray orders() throws Exception {
		String r = http("/user/order/queryOrderList?Token=" + MyApplication.getCurrentUser().getToken());
		// Takes data.list from the JSON reply; a reply without data fails here with an exception.
		return JSON.parseObject(r).getJSONObject("data").getJSONArray("list");
	}

	static JSONObject onlyOrder() throws Exception {
		// Asks the server twice, once for the count and once for the order itself.
		assertEquals(1, orders().size());
		return orders().getJSONObject(0);
	}

	static String today() {
		// Formats in the default time zone, which clockAt has set, so the date matches the one the
		// app writes into TakeExpressTime.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void oneTapCallWithGoodsAndPickupTimeIsStored() throws Exception {
		// At 10:00 urgent pick-up slots are still open and same-day calls fall inside their served
		// window.
		clockAt(10, 0);
		ToadayExpressActivity call = open(withAddresses(), R.id.btn_one_call);
		sender(call);
		receivers(call, 0, 1);
		GoodsListShowAct goods = HandOrderTest.catalogue(call);
		ListView list = goods.findViewById(R.id.list_content);
		// Two taps on the second visible row give that product a count of 2, read back below as
		// 方便面 x2.
		list.getChildAt(1).findViewById(R.id.tv_add).performClick();
		list.getChildAt(1).findViewById(R.id.tv_add).performClick();
		goods.findViewById(R.id.goods_commit).performClick();
		// Lets the call screen rebind its goods list after the catalogue's result.
		settle();
		String chosen = texts(call.findViewById(R.id.goods_list));
		assertTrue(chosen, chosen.contains("方便面") && chosen.contains("9.00元"));

		// urgent pick-up: the wheel opens at the first slot over an hour ahead, turned to 14:30
		call.findViewById(R.id.summon_pickup_time_urgent_tv).performClick();
		WheelView hours = popup().getContentView().findViewById(R.id.month);
		// At 10:00 the first hour more than an hour ahead is 11.
		assertEquals(11, hours.getCurrentItem());
		// Three items up moves the wheel from 11 to 14.
		turn(hours, 3);
		popup().getContentView().findViewById(R.id.pick_time_sure_tv).performClick();
		assertEquals("加急取件 14:30", text(call, R.id.summon_pickup_time_urgent_tv));

		// the companies that take urgent calls from Tianhe (no Yunda: no urgent; no Tiantian: other cities)
		GridView grid = call.findViewById(R.id.gridView);
		// Five cells: 随机 and the four companies that serve this area with urgent calls.
		waitFor(() -> grid.getAdapter().getCount() == 5);
		settle();
		assertEquals("随机\n顺丰快递\n圆通快递\n中通快递\nEMS\n", texts(grid));
		// The third cell is a single company; its id is expected in CompanyIds.
		grid.getChildAt(2).findViewById(R.id.btn_express_name).performClick();
		tapFinish(call);
		// The call screen finishes only after the server has accepted the order, and then it opens
		// the order list.
		waitFor(call::isFinishing);
		next(call, OrderListActivity.class);

		JSONObject o = onlyOrder();
		// ExpressType 2 comes from the one-tap button and PickType 2 from urgent pick-up; same-day
		// orders carry ExpressType 1.
		assertEquals(2, o.getIntValue("ExpressType"));
		assertEquals(2, o.getIntValue("PickType"));
		assertEquals(today() + " 14:30:00", o.getString("TakeExpressTime"));
		assertEquals("[\"2\"]", o.getString("CompanyIds"));
		assertEquals("天河路1号", o.getString("StartAreaDetail"));
		JSONObject product = o.getJSONArray("Products").getJSONObject(0);
		assertEquals("方便面 x2", product.getString("ProductName") + " x" + product.getString("PurchaseCount"));
		// Both receivers are stored in the order they were tapped.
		assertEquals("乙丙", o.getJSONArray("DeliveryAddrs").getJSONObject(0).getString("ReceiverName")
				+ o.getJSONArray("DeliveryAddrs").getJSONObject(1).getString("ReceiverName"));
	}

	@Test
	public void sameDayCallTakesOneReceiverInTheCityAndIsStored() throws Exception {
		clockAt(10, 0);
		ToadayExpressActivity call = open(withAddresses(), R.id.btn_normal_call);
		// The same-day button opens the call screen with its own title.
		assertEquals("同城直达", text(call, R.id.head_title_tv));
		sender(call);
		// same-day goes to one receiver: a second tap replaces the first
		receivers(call, 0, 1);
		// Only the second tap's receiver remains on screen.
		String shown = texts(call.findViewById(R.id.address_send_list));
		assertTrue(shown, shown.contains("海珠路5号") && !shown.contains("北京路2号"));
		GridView grid = call.findViewById(R.id.gridView);
		// Same-day shows fewer company cells than the urgent one-tap call: 随机 and two companies.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// a company, then 随机 again: 随机 stays checked when the grid rebinds its cells
		settle();
		// A company is chosen, then 随机 is chosen again; each settle lets the grid redraw between
		// taps.
		grid.getChildAt(1).findViewById(R.id.btn_express_name).performClick();
		settle();
		grid.getChildAt(0).findViewById(R.id.btn_express_name).performClick();
		settle();
		tapFinish(call);
		waitFor(call::isFinishing);
		next(call, OrderListActivity.class);

		JSONObject o = onlyOrder();
		assertEquals(1, o.getIntValue("ExpressType"));
		// An empty list means no company was fixed, matching the 随机 cell.
		assertEquals("[]", o.getString("CompanyIds")); // 随机: any company
		assertEquals(1, o.getJSONArray("DeliveryAddrs").size());
		assertEquals("丙", o.getJSONArray("DeliveryAddrs").getJSONObject(0).getString("ReceiverName"));
	}

	@Test
	public void pickupTimeWheelSetsTheTime() throws Exception {
		clockAt(10, 0);
		loginToMenu();
		// Only checks that the picker activity builds, with a WheelView at the month id.
		assertTrue(Robolectric.buildActivity(PickTimeActivity.class).setup().get().findViewById(R.id.month) instanceof WheelView);
		// a wheel of numbers given a format shows them formatted
		assertEquals("05", new NumericWheelAdapter(1, 12, "%02d").getItem(4));

		CommonlyAddress from = new CommonlyAddress();
		from.setAreaId("440106");
		from.setAreaFullName("广东省/广州市/天河区");
		from.setRoadDetail("天河路1号");
		// The old call screen takes its pick-up address from the startArea extra, a
		// CommonlyAddress built here without saving it to the server.
		Summon summon = Robolectric.buildActivity(Summon.class, new Intent().putExtra("startArea", from)).setup().get();
		summon.findViewById(R.id.summon_pickup_time_urgent_tv).performClick();
		PopupWindow p = popup();
		// As in the one-tap call, 11 turned by three gives 14:30.
		turn(p.getContentView().findViewById(R.id.month), 3);
		p.getContentView().findViewById(R.id.pick_time_sure_tv).performClick();
		assertEquals("加急取件 14:30", text(summon, R.id.summon_pickup_time_urgent_tv));
		assertFalse(p.isShowing());

		// night pick-up opens at 18:00; turned back into the day, the wheel returns to 18:00
		summon.findViewById(R.id.summon_pickup_time_night_tv).performClick();
		WheelView hours = popup().getContentView().findViewById(R.id.month);
		// The night wheel opens on hour 18.
		assertEquals(18, hours.getCurrentItem());
		// Five items down would reach 13, but the wheel springs back to 18, the earliest night
		// hour.
		turn(hours, -5);
		assertEquals(18, hours.getCurrentItem());
		// Two items up from 18 gives 20, so 20:00.
		turn(hours, 2);
		popup().getContentView().findViewById(R.id.pick_time_sure_tv).performClick();
		assertEquals("夜间取件  20:00", text(summon, R.id.summon_pickup_time_night_tv));

		// the call with a receiving area holds that time
		destination(summon, "广东省");
		// The order is sent with the night time and the destination chosen above.
		summon.findViewById(R.id.summon_tv).performClick();
		waitFor(summon::isFinishing);
		JSONObject o = onlyOrder();
		assertEquals(today() + " 20:00:00", o.getString("TakeExpressTime"));
		// The province's area id is stored as EndAreaId, and PickType 3 marks a night pick-up.
		assertEquals("440000 3", o.getString("EndAreaId") + " " + o.getString("PickType"));
	}

	@Test
	public void destinationOpenedAgainKeepsItsArea() throws Exception {
		clockAt(10, 0);
		loginToMenu();
		// without a pick-up address, a chosen destination opens again
		Summon bare = Robolectric.buildActivity(Summon.class, new Intent().putExtras(new Bundle())).setup().get();
		destination(bare, "广东省");
		// the same city needs the pick-up address: refused, the destination stays
		destination(bare, "同城");
		assertEquals("请选择收件地址", toast());
		assertEquals("广东省", text(bare, R.id.send_address_tv));

		// the same city as destination, opened again and left without a choice
		CommonlyAddress from = new CommonlyAddress();
		from.setAreaId("440106");
		from.setAreaFullName("广东省/广州市/天河区");
		from.setRoadDetail("天河路1号");
		Summon summon = Robolectric.buildActivity(Summon.class, new Intent().putExtra("startArea", from)).setup().get();
		destination(summon, "同城");
		// The area picker is opened again and left with the back key, so it returns no new choice.
		summon.findViewById(R.id.send_address_tv).performClick();
		SelectArea area = next(summon, SelectArea.class);
		area.onBackPressed();
		back(summon, area);
		summon.findViewById(R.id.summon_tv).performClick();
		waitFor(summon::isFinishing);
		// The same-city destination takes the pick-up address's area id, and it is kept after the
		// picker is left without a choice.
		assertEquals("440106", onlyOrder().getString("EndAreaId"));
	}

	/**
	 * Walks the area picker down one level per name: it waits for the name to appear, taps every
	 * row whose Area has exactly that name, then hands the result back. A name that never appears
	 * makes waitFor fail.
	 */
	static void destination(Summon summon, String... names) throws Exception {
		summon.findViewById(R.id.send_address_tv).performClick();
		SelectArea area = next(summon, SelectArea.class);
		ListView lv = area.findViewById(R.id.select_area_lv);
		for (String name : names) {
			waitFor(() -> texts(lv).contains(name + "\n"));
			for (int i = 0; i < lv.getCount(); i++) {
				// Compares against the Area objects in the adapter, not the row text, so the tap
				// always lands on the right row.
				if (name.equals(((Area) lv.getItemAtPosition(i)).getName())) {
					lv.performItemClick(null, i, i);
				}
			}
		}
		back(summon, area);
	}

	@Test
	public void callWithoutSenderOrReceiverIsRefused() throws Exception {
		clockAt(10, 0);
		ToadayExpressActivity call = open(withAddresses(), R.id.btn_one_call);
		// Nothing chosen yet: the pick-up address is asked for first.
		tapFinish(call);
		assertEquals("请添加取件地址", toast());
		sender(call);
		// With a sender but no receiver, the next check asks for a receiver.
		tapFinish(call);
		assertEquals("请选择送件地址", toast());
		// the receivers screen itself wants one chosen
		call.findViewById(R.id.address_send_item).performClick();
		SendAddressActivity pick = next(call, SendAddressActivity.class);
		tapFinish(pick);
		assertEquals("请选择送件地址", toast());
		assertFalse(pick.isFinishing() || call.isFinishing());
		// the back key leaves the call screen
		call.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		call.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(call.isFinishing());
		// the older call screen without a sender
		Summon summon = Robolectric.buildActivity(Summon.class, new Intent().putExtras(new Bundle())).setup().get();
		// A Summon built with an empty extras bundle has no pick-up address, so its submit is
		// refused.
		summon.findViewById(R.id.summon_tv).performClick();
		assertEquals("请选择收件地址", toast());
		// None of the refused attempts reached the server.
		assertEquals(0, orders().size());
	}

	@Test
	public void sameDayCutOffs() throws Exception {
		// At 23:30 the menu refuses to open the same-day screen at all, so no activity is started.
		clockAt(23, 30);
		MenuActivity menu = withAddresses();
		menu.findViewById(R.id.btn_normal_call).performClick();
		assertEquals("23点后无法召唤快递员", toast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// the screen opens before 23:00, but the call is taken only in the served window (08:00-16:00)
		clockAt(16, 30);
		ToadayExpressActivity call = open(menu, R.id.btn_normal_call);
		sender(call);
		receivers(call, 0);
		tapFinish(call);
		assertEquals("请在当日16点之前使用同城直达", toast());
		assertEquals(0, orders().size());
	}

	@Test
	public void mainScreenShowsThePickupAddressAndItsButtonsOpenTheCallScreen() throws Exception {
		clockAt(10, 0);
		withAddresses();
		// logged in again, the app knows the saved pick-up address
		String phone = MyApplication.getCurrentUser().getMobile();
		MyApplication.Logout();
		Login login = start(Login.class);
		logIn(login, phone);
		next(login, MenuActivity.class);
		// MainActivity is built directly rather than reached by a tap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The around-count view becoming visible shows that the screen's data has loaded.
		waitFor(() -> main.findViewById(R.id.express_has_not_around_count_tv).getVisibility() == View.VISIBLE);
		// The saved pick-up address is shown as province, city, district and road joined together.
		assertEquals("广东省广州市天河区天河路1号", text(main, R.id.express_has_not_address_tv));
		main.findViewById(R.id.summon_rl).performClick();
		// Both buttons on the main screen open the call screen in one-tap mode.
		assertEquals("一键快递", text(next(main, ToadayExpressActivity.class), R.id.head_title_tv));
		main.findViewById(R.id.express_has_not_add_tv).performClick();
		assertEquals("一键快递", text(next(main, ToadayExpressActivity.class), R.id.head_title_tv));
	}

	@Test
	public void companyListShowsTheServedCompanies() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.tv_seatch).performClick();
		QueryExpressActivity query = next(menu, QueryExpressActivity.class);
		query.findViewById(R.id.query_express_express_company_ll).performClick();
		ExpressCompanyActivity list = next(query, ExpressCompanyActivity.class);
		ListView lv = list.findViewById(R.id.express_company_listview);
		// Six companies are listed, including the two that the call grid leaves out.
		assertEquals("顺丰速运\n圆通速递\n中通快递\n韵达快递\n天天快递\n中国邮政EMS\n", texts(lv));
		// Row 1 is the second company, 圆通速递.
		lv.performItemClick(null, 1, 1);
		back(query, list);
		assertEquals("圆通速递", text(query, R.id.query_express_express_company_tv));
		// opened again, the chosen company is marked
		query.findViewById(R.id.query_express_express_company_ll).performClick();
		ListView again = next(query, ExpressCompanyActivity.class).findViewById(R.id.express_company_listview);
		// Only the chosen company's row shows the selected mark; row 0 keeps it hidden.
		assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.iv_express_company_selected).getVisibility());
		assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.iv_express_company_selected).getVisibility());
	}
}
