/*
 * UI tests for purchase orders and the goods catalogue, run under Robolectric against the server
 * that the AppFlow helpers reach. openCreate and create drive the menu's create screen and end on
 * the order list. confirm, allOrders and row then act on that list's two tabs, the open orders and
 * all orders, waiting each time for the loading view to hide and then settling. catalogue opens
 * the goods screen from the call screen and is also used by CallTest. Several checks read static
 * state, such as GoodsListShowAct.data, OrderCommentAct.comment_tab_data and MenuActivity.mi,
 * which lasts beyond one screen.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.comment.OrderCommentAct;
import com.torlavex.customer.goodslist.GoodsListShowAct;
import com.torlavex.customer.handorder.HandOrderCreateAct;
import com.torlavex.customer.handorderlist.DragDelItem;
import com.torlavex.customer.handorderlist.HandOrderListAct;
import com.torlavex.customer.ordercancle.CancleBecauseAct;
import com.torlavex.customer.ordercancle.OrderCancleAct;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21 and 22: purchase orders (create, list, confirm, cancel, assess) and the goods catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HandOrderTest {

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The menu's purchase button: the services load, one is ticked, the address typed, then sent. */
	static HandOrderCreateAct openCreate(MenuActivity menu) throws Exception {
		// The purchase button is separate from the two courier-call buttons.
		menu.findViewById(R.id.btn_normal_help).performClick();
		HandOrderCreateAct c = next(menu, HandOrderCreateAct.class);
		ListView services = c.findViewById(R.id.hoc_list);
		// Waits for the five services loaded from the server; the indexes passed to create refer
		// to these rows.
		waitFor(() -> services.getAdapter().getCount() == 5);
		return c;
	}

	static HandOrderListAct create(MenuActivity menu, int service, String road) throws Exception {
		// Without an area, orders go to a fixed province/city/district path. The list shows it
		// without the province.
		return create(menu, service, "广东省/深圳市/南山区", road);
	}

	static HandOrderListAct create(MenuActivity menu, int service, String area, String road) throws Exception {
		HandOrderCreateAct c = openCreate(menu);
		((ListView) c.findViewById(R.id.hoc_list)).performItemClick(null, service, service);
		((EditText) c.findViewById(R.id.hoc_area)).setText(area);
		((EditText) c.findViewById(R.id.hoc_road)).setText(road);
		c.findViewById(R.id.hoc_commit).performClick();
		// The create screen finishes only after the server accepts the order, then the app shows
		// the success toast and opens the list.
		waitFor(c::isFinishing);
		assertEquals("下单成功", toast());
		HandOrderListAct list = next(c, HandOrderListAct.class);
		// The list fetches its orders over the network; settle lets the rows lay out before tests
		// read children.
		waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		return list;
	}

	/** Confirms the open order in the given row of the left tab through its swipe menu. */
	static void confirm(HandOrderListAct list, int row) throws Exception {
		// Clicks the row's confirm button directly. The swipe is needed only to see the menu, and
		// one test checks that on its own.
		row(list, R.id.listView, row).findViewById(R.id.tv_confirm).performClick();
		// Accepts the confirmation dialog the app shows before it completes the order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for both the success toast and the reload after it, so the rows read next are
		// fresh.
		waitFor(() -> "订单已完成".equals(toast()) && list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
	}

	/** The all-orders tab, loaded. */
	static ListView allOrders(HandOrderListAct list) throws Exception {
		// rbright is the all-orders tab, whose rows live in a separate list view.
		list.findViewById(R.id.rbright).performClick();
		waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		return list.findViewById(R.id.or_listView);
	}

	static View row(HandOrderListAct list, int listId, int row) {
		// getChildAt counts laid-out child views from the first one visible, not adapter
		// positions, so row 0 is the top row on screen.
		return ((ListView) list.findViewById(listId)).getChildAt(row);
	}

	@Test
	public void createTwoOrdersAndSeeThemListed() throws Exception {
		MenuActivity menu = loginToMenu();
		create(menu, 0, "科技园1号");
		// Service 3 is created last, and because the newest order comes first it is listed above
		// service 0.
		create(menu, 3, "科技园2号");
		// later the list is reached from Me
		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		me.findViewById(R.id.hand_order_list).performClick();
		HandOrderListAct list = next(me, HandOrderListAct.class);
		waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		ListView open = list.findViewById(R.id.listView);
		// Counts laid-out rows; both orders fit on screen.
		assertEquals(2, open.getChildCount());
		// newest first; the area shows without the province
		String t = texts(open);
		// 代排队 appears before 代买餐饮, showing newest first. The area path loses its province part
		// when shown.
		assertTrue(t, t.indexOf("代排队") < t.indexOf("代买餐饮") && t.contains("深圳市南山区科技园1号"));
	}

	@Test
	public void areaWithoutSlashShowsAndQuickTabSwitchKeepsOneRow() throws Exception {
		MenuActivity menu = loginToMenu();
		// An area with no slashes is shown before the road as it was typed.
		HandOrderListAct list = create(menu, 0, "深圳市", "科技园1号");
		// back to the open orders before the all-orders reply arrives
		list.findViewById(R.id.rbright).performClick();
		list.findViewById(R.id.rbleft).performClick();
		waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		ListView open = list.findViewById(R.id.listView);
		assertEquals(1, open.getChildCount());
		assertEquals("深圳市科技园1号", ((TextView) open.getChildAt(0).findViewById(R.id.tv_area)).getText().toString());
	}

	@Test
	public void fullFirstPageKeepsOneLoadMoreFooter() throws Exception {
		MenuActivity menu = loginToMenu();
		// Together with the last create, 20 orders, which the test expects to fill exactly the
		// first page.
		for (int i = 1; i < 20; i++) {
			create(menu, 0, "科技园" + i + "号");
		}
		HandOrderListAct list = create(menu, 0, "科技园20号");
		ListView open = list.findViewById(R.id.listView);
		// the tabs switched back and forth load the first page again, each time
		for (int i = 0; i < 2; i++) {
			allOrders(list);
			list.findViewById(R.id.rbleft).performClick();
			waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
			settle();
		}
		assertEquals(1, open.getFooterViewsCount());
		// one order done leaves a short first page: nothing more to load
		confirm(list, 0);
		// With 19 open orders left, the first page is short and the footer is removed.
		assertEquals(0, open.getFooterViewsCount());
	}

	@Test
	public void confirmOneCancelTheOtherWithReasonAndReadItBack() throws Exception {
		MenuActivity menu = loginToMenu();
		create(menu, 0, "科技园1号");
		HandOrderListAct list = create(menu, 1, "科技园2号");
		// a swipe to the left opens the row's menu
		ListView open = list.findViewById(R.id.listView);
		DragDelItem item = (DragDelItem) open.getChildAt(0);
		// Aims at the vertical middle of the first row.
		int y = item.getTop() + item.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 300 and moves left to 250 and then 100, where it lifts: a 200
		// px swipe to the left.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
		for (int[] m : moves) {
			// Each event is stamped 10 ms after the one before it, so the list sees a real drag
			// rather than one instant.
			open.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, m[0], m[1], y, 0));
		}
		settle();
		assertTrue(item.isOpen());
		// Confirms the first row, the newer order, leaving only the other order open.
		confirm(list, 0);
		assertEquals(1, open.getChildCount());

		row(list, R.id.listView, 0).findViewById(R.id.tv_cancle).performClick();
		OrderCancleAct cancel = next(list, OrderCancleAct.class);
		// the first reason is chosen from the start, so a cancel always carries one
		assertEquals(View.VISIBLE, cancel.findViewById(R.id.cancle_because_input1).getVisibility());
		// Switching to the third reason shows its own input field, where the free text is typed.
		cancel.findViewById(R.id.cancle_because3).performClick();
		((EditText) cancel.findViewById(R.id.input3)).setText("不需要了");
		cancel.findViewById(R.id.cancle_commit).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("订单已取消", toast());

		ListView all = allOrders(list);
		// The confirmed order comes first in all orders, waiting for an assessment; the cancelled
		// one is second.
		assertEquals("已完成,待评价", ((TextView) all.getChildAt(0).findViewById(R.id.order_state_show)).getText().toString());
		View cancelled = all.getChildAt(1);
		assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.order_state_show)).getText().toString());
		cancelled.findViewById(R.id.order_statu_msg).performClick();
		CancleBecauseAct because = next(list, CancleBecauseAct.class);
		TextView reason = because.findViewById(R.id.tv_because);
		// The reason screen loads from the server, so the test waits for the label before reading
		// the typed text.
		waitFor(() -> "个人原因取消".equals(reason.getText().toString()));
		assertEquals("不需要了", ((TextView) because.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void assessTheConfirmedOrderAndViewTheAssessment() throws Exception {
		MenuActivity menu = loginToMenu();
		HandOrderListAct list = create(menu, 2, "科技园3号");
		confirm(list, 0);
		ListView all = allOrders(list);
		all.getChildAt(0).findViewById(R.id.order_statu_msg).performClick();
		OrderCommentAct assess = next(list, OrderCommentAct.class);
		((RatingBar) assess.findViewById(R.id.ratingBar)).setRating(4);
		GridView labels = assess.findViewById(R.id.comment_gridview);
		// Taps the second label cell, passing its view so the grid's item click handler gets it.
		labels.performItemClick(labels.getChildAt(1), 1, 1);
		((EditText) assess.findViewById(R.id.edit_comment)).setText("很快");
		assess.findViewById(R.id.comment_commit_btn).performClick();
		waitFor(assess::isFinishing);
		assertEquals("评价成功", toast());

		// After the assessment screen finishes, the list reloads; the order's state then reads as
		// assessed.
		waitFor(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		assertTrue(texts(all).contains("已完成,已评价"));
		all.getChildAt(0).findViewById(R.id.order_statu_msg).performClick();
		OrderCommentAct view = next(list, OrderCommentAct.class);
		RatingBar stars = view.findViewById(R.id.ratingBar);
		waitFor(() -> stars.getRating() == 4f);
		assertEquals("很快", ((EditText) view.findViewById(R.id.edit_comment)).getText().toString());
		// The label names come from static data on OrderCommentAct, so the first entry can be read
		// without any screen.
		assertEquals("送达及时", OrderCommentAct.comment_tab_data.get(0).get("tab_name"));
	}

	@Test
	public void pickGoodsInCatalogueKeptForCallScreen() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_one_call).performClick();
		ToadayExpressActivity call = next(menu, ToadayExpressActivity.class);
		GoodsListShowAct goods = catalogue(call);
		ListView list = goods.findViewById(R.id.list_content);
		assertTrue(texts(list).contains("矿泉水 550ml"));
		// the product's picture comes from the server
		ImageView img = list.getChildAt(0).findViewById(R.id.goods_img);
		// Waits until the image has loaded into a bitmap 120 pixels wide.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 120);
		// Two taps on row 0 and one on row 2; the counts are read back below when the catalogue
		// opens again.
		list.getChildAt(0).findViewById(R.id.tv_add).performClick();
		list.getChildAt(0).findViewById(R.id.tv_add).performClick();
		list.getChildAt(2).findViewById(R.id.tv_add).performClick();
		goods.findViewById(R.id.goods_commit).performClick();
		// The commit finishes the catalogue at once, with no server round trip.
		assertTrue(goods.isFinishing());
		settle();
		String shown = texts(call.findViewById(R.id.goods_list));
		assertTrue(shown, shown.contains("矿泉水 550ml") && shown.contains("牛奶 250ml"));

		// the choice is kept on the phone: the catalogue opened again shows the counts
		GoodsListShowAct again = catalogue(call);
		ListView list2 = again.findViewById(R.id.list_content);
		// The counts come back in a fresh catalogue screen, so they are kept outside that screen.
		assertEquals("2", ((TextView) list2.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
		assertEquals("1", ((TextView) list2.getChildAt(2).findViewById(R.id.tv_count)).getText().toString());
	}

	/** Opens the goods catalogue from the call screen and waits for its first tab's goods. */
	static GoodsListShowAct catalogue(ToadayExpressActivity call) throws Exception {
		// Starts the catalogue from the call screen, which receives the chosen goods when it
		// finishes.
		call.findViewById(R.id.buy_to_add).performClick();
		GoodsListShowAct goods = next(call, GoodsListShowAct.class);
		// GoodsListShowAct.data is static and reaches three items once the first tab's goods have
		// arrived; the list view may not exist before then.
		waitFor(() -> goods.findViewById(R.id.list_content) != null && GoodsListShowAct.data.size() == 3);
		settle();
		return goods;
	}

	@Test
	public void catalogueTabSwitchAndEmptyKeypadEntryKeepTheRightGoods() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_one_call).performClick();
		ToadayExpressActivity call = next(menu, ToadayExpressActivity.class);
		GoodsListShowAct goods = catalogue(call);
		// the third tab is chosen before the second tab's goods arrive
		ViewGroup hsm = goods.findViewById(R.id.hsm_container);
		// The tab buttons sit two levels inside the horizontal scroll container.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hsm.getChildAt(0)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(2).performClick();
		waitFor(() -> goods.findViewById(R.id.loading).getVisibility() == View.GONE);
		settle();
		ListView list = goods.findViewById(R.id.list_content);
		String t = texts(list);
		// Only the third tab's goods are shown; a late reply for the second tab must not replace
		// them.
		assertTrue(t, t.contains("苹果") && !t.contains("纸巾"));
		// an empty keypad entry clears a chosen count, and plus then chooses the goods once
		View row = list.getChildAt(0);
		row.findViewById(R.id.tv_add).performClick();
		// Tapping the count opens the app's number entry, and confirming it with nothing typed
		// sets the count to 0.
		row.findViewById(R.id.tv_count).performClick();
		goods.findViewById(R.id.input_confirm).performClick();
		assertEquals("0", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		// After the clear, a single plus gives a count of 1, so the call screen receives exactly
		// one product row.
		row.findViewById(R.id.tv_add).performClick();
		goods.findViewById(R.id.goods_commit).performClick();
		settle();
		assertEquals(1, ((ListView) call.findViewById(R.id.goods_list)).getAdapter().getCount());
	}

	@Test
	public void catalogueWithoutConnectionSaysSo() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_one_call).performClick();
		ToadayExpressActivity call = next(menu, ToadayExpressActivity.class);
		GoodsListShowAct goods = catalogue(call);
		// the catalogue's host is reached through the proxy: a closed port stands for a lost connection
		String proxyPort = System.getProperty("http.proxyPort");
		// Port 9 is one nothing listens on here, so every request through the proxy fails.
		System.setProperty("http.proxyPort", "9");
		try {
			ViewGroup hsm = goods.findViewById(R.id.hsm_container);
			((ViewGroup) ((ViewGroup) hsm.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
			waitFor(() -> goods.findViewById(R.id.loading).getVisibility() == View.GONE);
			assertEquals("获取商品信息失败", toast());
			goods.findViewById(R.id.goods_show_back).performClick();
			// A fresh catalogue then fails on its category request, a different message from the
			// goods one.
			call.findViewById(R.id.buy_to_add).performClick();
			next(call, GoodsListShowAct.class);
			waitFor(() -> "获取商品分类失败".equals(toast()));
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
	}

	@Test
	public void serviceImageTappedDuringAnotherDownloadIsCachedUnderItsOwnRow() throws Exception {
		MenuActivity menu = loginToMenu();
		HandOrderCreateAct c = openCreate(menu);
		ListView services = c.findViewById(R.id.hoc_list);
		services.getChildAt(0).findViewById(R.id.img_show).performClick();
		// the first download starts, then the second row's image is tapped
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		services.getChildAt(1).findViewById(R.id.img_show).performClick();
		String first = "http://api.service.example:8080/images/hand/BUY_FOOD.png";
		String second = "http://api.service.example:8080/images/hand/BUY_DAILY.png";
		// MenuActivity.mi is looked up by each row's own image address; the wait ends as soon as
		// either entry appears.
		waitFor(() -> MenuActivity.mi.get(first) != null || MenuActivity.mi.get(second) != null);
		assertNotNull(MenuActivity.mi.get(first));
		// The row tapped during the running download must not get an entry of its own.
		assertNull(MenuActivity.mi.get(second));
	}

	@Test
	public void nothingChosenIsRefusedWithTheAppsMessage() throws Exception {
		MenuActivity menu = loginToMenu();
		HandOrderCreateAct c = openCreate(menu);
		// Submitting with no service ticked is refused before any request, and the screen stays
		// open.
		c.findViewById(R.id.hoc_commit).performClick();
		assertEquals("请选择代购服务", toast());
		assertFalse(c.isFinishing());

		HandOrderListAct list = create(menu, 0, "科技园1号");
		confirm(list, 0);
		allOrders(list).getChildAt(0).findViewById(R.id.order_statu_msg).performClick();
		OrderCommentAct assess = next(list, OrderCommentAct.class);
		// Submitting an assessment with no stars is refused in the same way.
		assess.findViewById(R.id.comment_commit_btn).performClick();
		assertEquals("请给出评分", toast());
		assertFalse(assess.isFinishing());
	}
}
