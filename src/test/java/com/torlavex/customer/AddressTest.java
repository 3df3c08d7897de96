/*
 * Robolectric tests that drive the address features through the screens a user would tap, after a
 * real login against the server at the port AppFlow uses. open builds the screen last started by
 * the previous one and stores its request code in the shared codes map. back later uses that code
 * to deliver the finished screen's result to its starter, so each screen must go through open
 * before back. until advances the main looper's clock and polls, so delayed list reloads and
 * server answers get a chance to arrive.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.swipe.SwipeLayout;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.torlavex.customer.activity.AddAddress;
import com.torlavex.customer.activity.Login;
import com.torlavex.customer.activity.MainActivity;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.activity.SelectArea;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.SearchAdderssActivty;
import com.torlavex.customer.callexpressman.SendAddressActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.PilotArea;
import com.torlavex.customer.mode.SendGetAddressModel;
import com.torlavex.customer.utils.DateUtil;
import com.torlavex.customer.utils.LocationUtil;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6 and 24: sender and pick-up addresses, areas, the address search, area data on the phone. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * Adds two sender addresses, edits one and deletes the other through swipe actions, then picks
	 * the one left for the call screen. Rows are checked by the text they render.
	 */
	@Test
	public void senderAddressesAreAddedEditedDeletedAndPickedForTheCall() throws Exception {
		ToadayExpressActivity call = oneTapCall();
		call.findViewById(R.id.address_send_item).performClick();
		SendAddressActivity send = open(call, SendAddressActivity.class).get();
		ListView lv = ((PullToRefreshListView) send.findViewById(R.id.send_address_listview)).getRefreshableView();
		addSender(send, "王五", "13911112222", "广州市", "天河区", "天河路1号");
		addSender(send, "赵六", "13911113333", "深圳市", "南山区", "科技园2号");
		// waitRows also waits for laid-out children, because row() reads list children rather than
		// adapter items.
		waitRows(lv, 2);
		assertEquals("王五  13911112222", text(row(lv, 0), R.id.tv_name_phone));
		assertEquals("广东省深圳市南山区科技园2号", text(row(lv, 1), R.id.tv_name_adress));

		// the reloads that the adds asked for are over (each starts 500 ms after its add)
		PullToRefreshListView pull = send.findViewById(R.id.send_address_listview);
		// Moving the clock past the 500 ms delay starts the scheduled reloads first. Otherwise the
		// wait for isPullRefreshing to turn false could pass before they begin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		until(() -> !pull.isPullRefreshing());

		// a swipe uncovers edit; back on the list the row shows the edited address
		swipeTap(row(lv, 0), R.id.select_address_edit_iv);
		AddAddress edit = open(send, AddAddress.class).get();
		assertEquals("修改送件地址", text(edit, R.id.head_title_tv));
		assertEquals("王五", text(edit, R.id.ed_receive_name));
		type(edit, R.id.ed_receive_phone, "13911119999");
		type(edit, R.id.ed_detail_address, "天河路9号");
		done(edit);
		until(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		back(send, edit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Waits on the row text as well as the refresh flag, since the child view shows the new
		// address only once the reload has rebound it.
		until(() -> !pull.isPullRefreshing() && text(row(lv, 0), R.id.tv_name_adress).equals("广东省广州市天河区天河路9号"));
		assertEquals("王五  13911119999", text(row(lv, 0), R.id.tv_name_phone));

		swipeTap(row(lv, 1), R.id.delete);
		waitRows(lv, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// a tap picks the address; 完成 hands it to the call screen
		lv.performItemClick(row(lv, 0), 0, 0);
		// Tapping a row marks it as picked by setting isDefault to "1" on that row's model.
		assertEquals("1", ((SendGetAddressModel) lv.getAdapter().getItem(0)).getIsDefault());
		done(send);
		back(call, send);
		assertTrue(texts(call.findViewById(R.id.address_send_list)).contains("王五"));
	}

	/**
	 * The call screen opens a SelectAddress picker, and its right button opens a second
	 * SelectAddress in management mode. Addresses are added there, and only afterwards picked in
	 * the first.
	 */
	@Test
	public void pickupAddressesAreAddedMadeDefaultEditedDeletedAndPickedForTheCall() throws Exception {
		ToadayExpressActivity call = oneTapCall();
		call.findViewById(R.id.address_add_item).performClick();
		ActivityController<SelectAddress> pickC = open(call, SelectAddress.class);
		SelectAddress pick = pickC.get();
		assertEquals("选择取件地址", text(pick, R.id.head_title_tv));
		pick.findViewById(R.id.title_bar_right_finish).performClick();
		ActivityController<SelectAddress> manC = open(pick, SelectAddress.class);
		ListView lv = manC.get().findViewById(R.id.search_result_lv);
		addPickup(manC, "天河区", "天河路1号");
		addPickup(manC, "越秀区", "解放路2号");
		waitRows(lv, 2);
		// the first one is the default; the second is made default with a swipe
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.select_address_default_tv).getVisibility());
		swipeTap(row(lv, 1), R.id.default_tv);
		until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> row(lv, 1).findViewById(R.id.select_address_default_tv).getVisibility() == View.VISIBLE);
		// Making an address the default also updates the logged-in user's saved address.
		assertEquals("解放路2号", MyApplication.getCurrentUser().getAddress().getRoadDetail());

		swipeTap(row(lv, 0), R.id.select_address_edit_iv);
		AddAddress edit = open(manC.get(), AddAddress.class).get();
		assertEquals("修改取件地址", text(edit, R.id.head_title_tv));
		type(edit, R.id.ed_detail_address, "天河路3号");
		done(edit);
		until(edit::isFinishing);
		// Pausing and resuming the management screen is what the next line relies on to see the
		// edited row.
		manC.pause().resume();
		until(() -> text(row(lv, 0), R.id.select_address_road_detail_tv).equals("广东省广州市天河区天河路3号"));
		swipeTap(row(lv, 0), R.id.delete);
		// The toast and the count are checked together because the list shrinks only after the
		// delete answer arrives.
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv).getCount() == 1);

		// back on the picker the address left is picked for the call
		pickC.pause().resume();
		ListView plv = pick.findViewById(R.id.search_result_lv);
		waitRows(plv, 1);
		plv.performItemClick(row(plv, 0), 1, 1);
		back(call, pick);
		assertTrue(texts(call.findViewById(R.id.name_address_item)).contains("广东省广州市越秀区解放路2号"));
	}

	/**
	 * Walks province, city and district in SelectArea. Each level's list comes from the area data
	 * on the phone, sorted by pinyin.
	 */
	@Test
	public void anAreaPickedInSelectAreaFillsTheAddress() throws Exception {
		ActivityController<SelectAddress> manC = manageFromMe(loginToMenu());
		manC.get().findViewById(R.id.title_bar_right_finish).performClick();
		AddAddress add = open(manC.get(), AddAddress.class).get();
		assertEquals("添加取件地址", text(add, R.id.head_title_tv));
		add.findViewById(R.id.tv_area).performClick();
		SelectArea sa = open(add, SelectArea.class).get();
		ListView lv = sa.findViewById(R.id.select_area_lv);
		// provinces, cities and districts come from the area data on the phone, by pinyin
		until(() -> names(lv).equals("北京,广东省,浙江省"));
		tapArea(lv, "广东省");
		until(() -> names(lv).equals("广州市,深圳市"));
		tapArea(lv, "深圳市");
		until(() -> names(lv).equals("宝安区,福田区,南山区"));
		// another province: its cities and districts replace the earlier choice
		sa.findViewById(R.id.rb_province_ll).performClick();
		until(() -> names(lv).startsWith("北京"));
		tapArea(lv, "浙江省");
		// Choosing a different province clears the city tab, so old cities and districts cannot be
		// mixed with it.
		assertEquals("", text(sa, R.id.rb_city_tv));
		until(() -> names(lv).equals("杭州市"));
		tapArea(lv, "杭州市");
		until(() -> names(lv).equals("上城区,西湖区"));
		tapArea(lv, "西湖区");
		back(add, sa);
		assertEquals("浙江省杭州市西湖区", text(add, R.id.tv_area));
		// opened again, the area screen shows the area picked
		add.findViewById(R.id.tv_area).performClick();
		SelectArea again = open(add, SelectArea.class).get();
		// On reopening, the three tabs show the saved choice; they are joined here with spaces for
		// one comparison.
		assertEquals("浙江省 杭州市 西湖区", text(again, R.id.rb_province_tv) + " " + text(again, R.id.rb_city_tv) + " "
				+ text(again, R.id.rb_district_tv));
		type(add, R.id.ed_detail_address, "龙井路5号");
		done(add);
		until(add::isFinishing);
		manC.pause().resume();
		ListView alv = manC.get().findViewById(R.id.search_result_lv);
		waitRows(alv, 1);
		assertEquals("330106", ((CommonlyAddress) rows(alv).getItem(0)).getAreaId());
		assertEquals("浙江省杭州市西湖区龙井路5号", text(row(alv, 0), R.id.select_address_road_detail_tv));
	}

	/**
	 * Without a fix, getLocationInfo leaves the address empty. After a fix arrives, it fills the
	 * area id and the street.
	 */
	@Test
	public void theLocationFillsAnAddressWithItsArea() throws Exception {
		loginToMenu();
		// Waits for the area data on the phone to contain the district that the fix names.
		until(() -> MyApplication.dbUtils.findFirst(Selector.from(Area.class).where("Name", "=", "天河区")) != null);
		LocationUtil util = new LocationUtil();
		CommonlyAddress a = new CommonlyAddress();
		// no fix yet: nothing is filled
		MyApplication.mlocation = null;
		util.getLocationInfo(a);
		assertNull(a.getAreaId());
		// a fix without a street number still gives the area and the street
		System.setProperty("stub.location", "23.13,113.33,广东省,广州市,天河区,天河路");
		util.setOnLocationLIstener(l -> MyApplication.mlocation = l);
		util.startLocation(RuntimeEnvironment.getApplication());
		until(() -> MyApplication.mlocation != null);
		// Stopping location and clearing the property keep this fix out of later tests.
		util.stopLocation(RuntimeEnvironment.getApplication());
		System.clearProperty("stub.location");
		util.getLocationInfo(a);
		assertEquals("440106 天河路", a.getAreaId() + " " + a.getRoadDetail());
	}

	@Test
	public void mainScreensMineTabManagesAddressesAfterALogin() throws Exception {
		// logged out, 常用住址 asks for a login first, then opens the address management
		start(Login.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("toWhat", 1)).setup().get();
		main.findViewById(R.id.common_address_rl).performClick();
		Login login = open(main, Login.class).get();
		logIn(login, newPhone());
		// After this login, the login screen itself starts address management instead of the menu.
		ActivityController<SelectAddress> manC = open(login, SelectAddress.class);
		assertEquals("地址管理", text(manC.get(), R.id.head_title_tv));
		addPickup(manC, "越秀区", "解放路2号");
		ListView lv = manC.get().findViewById(R.id.search_result_lv);
		waitRows(lv, 1);
		assertEquals("广东省广州市越秀区解放路2号", text(row(lv, 0), R.id.select_address_road_detail_tv));
		// logged in, the tab opens it straight away, and its 添加 opens a new address
		main.findViewById(R.id.common_address_rl).performClick();
		SelectAddress manage = open(main, SelectAddress.class).get();
		assertEquals("地址管理", text(manage, R.id.head_title_tv));
		manage.findViewById(R.id.title_bar_right_finish).performClick();
		assertEquals("添加取件地址", text(open(manage, AddAddress.class).get(), R.id.head_title_tv));
	}

	@Test
	public void aSearchFindsAPlaceOfTheChosenCity() throws Exception {
		ActivityController<SelectAddress> manC = manageFromMe(loginToMenu());
		manC.get().findViewById(R.id.title_bar_right_finish).performClick();
		AddAddress add = open(manC.get(), AddAddress.class).get();
		pickArea(add, "广东省", "广州市", "天河区");
		type(add, R.id.ed_detail_address, "天河");
		add.findViewById(R.id.imgBtn_next).performClick();
		SearchAdderssActivty search = open(add, SearchAdderssActivty.class).get();
		ListView lv = search.findViewById(R.id.lv_search_result);
		// places of 广州 with 天河 in their name or address: not those of other cities
		until(() -> lv.getCount() == 3);
		type(search, R.id.et_search_key, "正佳");
		until(() -> lv.getCount() == 1);
		assertEquals("正佳广场", text(lv.getAdapter().getView(0, null, lv), android.R.id.text1));
		// A null view is enough because the click handler reads only the position.
		lv.performItemClick(null, 0, 0);
		back(add, search);
		assertEquals("广州市天河区天河路228号正佳广场", text(add, R.id.ed_detail_address));
		done(add);
		until(add::isFinishing);
		manC.pause().resume();
		ListView alv = manC.get().findViewById(R.id.search_result_lv);
		waitRows(alv, 1);
		CommonlyAddress a = (CommonlyAddress) rows(alv).getItem(0);
		// Coordinates go through String.valueOf and parseDouble, so the check holds whether the
		// getters return text or numbers.
		assertEquals(23.138317, Double.parseDouble(String.valueOf(a.getMapLatitude())), 1e-6);
		assertEquals(113.33358, Double.parseDouble(String.valueOf(a.getMapLongitude())), 1e-6);
	}

	@Test
	public void pilotAreasAndCityDataAreKeptOnThePhoneAfterTheConfigLoad() throws Exception {
		loginToMenu();
		String today = DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY);
		// The expected row count is read from the server's config answer, so the test follows
		// whatever areas it holds.
		int areas = JSON.parseObject(http("/common/common/getSysConfig?Platform=1,2")).getJSONObject("data")
				.getJSONArray("APP_USER_PARAM_AREA").size();
		// The database date stamp equal to today marks the area load as finished.
		until(() -> today.equals(MyApplication.appConfig.getString("cache_sys_db_date", "")));
		assertEquals(areas, MyApplication.dbUtils.findAll(Selector.from(Area.class)).size());
		// the pilot districts with their cities and provinces
		String pilots = "[南山区, 天河区, 广东省, 广州市, 深圳市, 越秀区]";
		// pilotNames sorts the names, so the order in which rows were stored does not matter.
		assertEquals(pilots, pilotNames());

		// a later day's config load builds both tables again
		MyApplication.dbUtils.execNonQuery("DELETE FROM TblPilotArea");
		MyApplication.dbUtils.execNonQuery("DELETE FROM TblArea");
		// Dating both caches to a past day makes the next menu load treat them as stale.
		MyApplication.appConfig.edit().putString("cache_sys_config_date", "2000-01-01")
				.putString("cache_sys_db_date", "2000-01-01").commit();
		Robolectric.buildActivity(MenuActivity.class).setup();
		until(() -> pilots.equals(pilotNames()));
		assertEquals(areas, MyApplication.dbUtils.findAll(Selector.from(Area.class)).size());
	}

	@Test
	public void requiredFieldsLeftEmptyAreRefusedWithTheAppsMessage() throws Exception {
		MenuActivity menu = loginToMenu();
		// pick-up address: area, then detail
		ActivityController<SelectAddress> manC = manageFromMe(menu);
		manC.get().findViewById(R.id.title_bar_right_finish).performClick();
		AddAddress add = open(manC.get(), AddAddress.class).get();
		// refused taps 完成 and expects the toast while the screen stays open.
		refused(add, "请选择所在地区");
		// the area screen: no city before a province, no district before a city
		add.findViewById(R.id.tv_area).performClick();
		SelectArea sa = open(add, SelectArea.class).get();
		ListView alv = sa.findViewById(R.id.select_area_lv);
		sa.findViewById(R.id.rb_city_ll).performClick();
		assertEquals("您还没有选择省份", ShadowToast.getTextOfLatestToast());
		until(() -> names(alv).contains("广东省"));
		tapArea(alv, "广东省");
		sa.findViewById(R.id.rb_district_ll).performClick();
		assertEquals("您还没有选择城市", ShadowToast.getTextOfLatestToast());
		until(() -> names(alv).contains("广州市"));
		tapArea(alv, "广州市");
		until(() -> names(alv).contains("天河区"));
		tapArea(alv, "天河区");
		back(add, sa);
		refused(add, "请按样式填写详细地址");

		// sender address: nothing picked, then name, phone; a wrong phone the server refuses
		menu.findViewById(R.id.btn_one_call).performClick();
		ToadayExpressActivity call = open(menu, ToadayExpressActivity.class).get();
		call.findViewById(R.id.address_send_item).performClick();
		SendAddressActivity send = open(call, SendAddressActivity.class).get();
		done(send);
		assertEquals("请选择送件地址", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
		send.findViewById(R.id.btn_add_send_address).performClick();
		AddAddress sender = open(send, AddAddress.class).get();
		refused(sender, "请输入收件人姓名");
		type(sender, R.id.ed_receive_name, "王五");
		refused(sender, "请输入收件人手机号");
		// The three-digit phone passes the screen's own checks; the refusal comes in the server's
		// answer, so the test waits for that toast.
		type(sender, R.id.ed_receive_phone, "139");
		pickArea(sender, "广东省", "广州市", "天河区");
		type(sender, R.id.ed_detail_address, "天河路1号");
		done(sender);
		until(() -> "请输入正确的收件人手机号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sender.isFinishing());
	}

	// ---- the user's steps ----

	static ToadayExpressActivity oneTapCall() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_one_call).performClick();
		return open(menu, ToadayExpressActivity.class).get();
	}

	/**
	 * Reaches address management through the Me screen and checks the title that marks management
	 * mode.
	 */
	static ActivityController<SelectAddress> manageFromMe(MenuActivity menu) throws Exception {
		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		me.findViewById(R.id.relative_me_address).performClick();
		ActivityController<SelectAddress> c = open(me, SelectAddress.class);
		assertEquals("地址管理", text(c.get(), R.id.head_title_tv));
		return c;
	}

	static void addSender(SendAddressActivity send, String name, String phone, String city, String district, String detail)
			throws Exception {
		send.findViewById(R.id.btn_add_send_address).performClick();
		AddAddress add = open(send, AddAddress.class).get();
		assertEquals("添加送件地址", text(add, R.id.head_title_tv));
		type(add, R.id.ed_receive_name, name);
		type(add, R.id.ed_receive_phone, phone);
		// Every sender added here is in the same province; only the city and district vary.
		pickArea(add, "广东省", city, district);
		type(add, R.id.ed_detail_address, detail);
		done(add);
		until(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		back(send, add);
	}

	static void addPickup(ActivityController<SelectAddress> manage, String district, String detail) throws Exception {
		manage.get().findViewById(R.id.title_bar_right_finish).performClick();
		AddAddress add = open(manage.get(), AddAddress.class).get();
		pickArea(add, "广东省", "广州市", district);
		type(add, R.id.ed_detail_address, detail);
		done(add);
		until(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The pause/resume cycle makes the list pick up the new address before the next add.
		manage.pause().resume();
	}

	static void pickArea(Activity add, String... names) throws Exception {
		add.findViewById(R.id.tv_area).performClick();
		SelectArea sa = open(add, SelectArea.class).get();
		ListView lv = sa.findViewById(R.id.select_area_lv);
		for (String n : names) {
			// Wrapping the joined names in commas makes a name match only a whole entry, never
			// part of a longer name.
			until(() -> ("," + names(lv) + ",").contains("," + n + ","));
			tapArea(lv, n);
		}
		back(add, sa);
	}

	static void tapArea(ListView lv, String name) {
		for (int i = 0; i < lv.getCount(); i++) {
			if (((Area) lv.getItemAtPosition(i)).getName().equals(name)) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// Fails with the missing name when no row carries it.
		fail(name);
	}

	static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			sb.append(i > 0 ? "," : "").append(((Area) lv.getItemAtPosition(i)).getName());
		}
		return sb.toString();
	}

	static String pilotNames() throws Exception {
		// The TreeSet sorts and drops duplicates, and its toString gives the "[a, b]" form
		// compared above.
		TreeSet<String> s = new TreeSet<>();
		List<PilotArea> l = MyApplication.dbUtils.findAll(Selector.from(PilotArea.class));
		for (PilotArea p : l) {
			s.add(p.getName());
		}
		return s.toString();
	}

	/** 完成 is taken only half a second after the last accepted tap (BtnUtils). */
	static void done(Activity a) throws Exception {
		// A real sleep with a 10 ms margin over the half second.
		Thread.sleep(510);
		a.findViewById(R.id.title_bar_right_finish).performClick();
	}

	static void refused(Activity add, String msg) throws Exception {
		done(add);
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	/** A swipe to the left uncovers the row's actions; then a tap on one of them. */
	static void swipeTap(View row, int id) {
		// Drags 280 px to the left at a fixed height, which should open the SwipeLayout and reveal
		// the actions.
		drag(row, 300, 20, 20, 20);
		assertTrue(((SwipeLayout) row.findViewById(R.id.swipe)).isOpen());
		View action = row.findViewById(id);
		assertEquals(View.VISIBLE, action.getVisibility());
		assertTrue(action.performClick());
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// Down, a move to the midpoint, a move to the end, then up; each row holds the action, x
		// and y.
		float[][] steps = {{MotionEvent.ACTION_DOWN, x0, y0}, {MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2},
				{MotionEvent.ACTION_MOVE, x1, y1}, {MotionEvent.ACTION_UP, x1, y1}};
		for (float[] s : steps) {
			// All four events share one time, t, as both down time and event time.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) s[0], s[1], s[2], 0));
		}
	}

	// ---- screens, rows and texts ----

	/** request codes of the screens started for a result */
	static final Map<Activity, Integer> codes = new HashMap<>();

	/** Builds the screen that `from` started last. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> c) {
		// Taking the intent removes it from the shadow's queue, so each started screen is opened
		// once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		// A request code is stored only when the same intent was also started for a result. Taking
		// it there also removes it from that queue.
		if (r != null && r.intent.filterEquals(i)) {
			codes.put(a.get(), shadowOf(from).getNextStartedActivityForResult().requestCode);
		}
		return a;
	}

	/** The finished screen hands its result to the one that started it. */
	static void back(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		// Passes the result code and intent exactly as the finished screen set them.
		shadowOf(from).callOnActivityResult(codes.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	static Adapter rows(ListView lv) {
		Adapter a = lv.getAdapter();
		// Unwraps the header adapter so counts and items cover data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The list's view of data row i (laid out as the user sees it). */
	static View row(ListView lv, int i) {
		// The child index is the header count plus i minus the first visible position; with 1
		// header and nothing scrolled, row 1 is child 2. It works only for rows on screen.
		return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
	}

	/** Waits for n data rows, letting the list's delayed refresh and layout run. */
	static void waitRows(ListView lv, int n) throws Exception {
		// Both counts must match: the adapter for the data, and the children for row() to find
		// views.
		until(() -> rows(lv).getCount() == n && lv.getChildCount() >= lv.getHeaderViewsCount() + n);
	}

	/** Waits for the condition, letting delayed work (the list's refresh, layout) run too. */
	static void until(Cond c) throws Exception {
		waitFor(() -> {
			// Each check first advances the clock 100 ms so delayed work runs. waitFor adds
			// real-time polling and its 15 second limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.ok();
		});
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
