/*
 * Drives the payment screens under Robolectric against a local server reached through AppFlow's
 * http helper. Most tests log in, have the server create an order and move it on with stub courier
 * calls, then tap through the screens and check both the views and the server's own answers. The
 * helpers chain: pickedUpOrder prepares the order on the server, payScreen or orderDetail open the
 * screen for it, and walletPay or payWith pay, while server and rows read the results back. The
 * money checks rest on a starting balance of 50 元 and coupons of 5 and 3 元.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.framework.pullrefresh.ui.PullToRefreshListView;
import com.gridpasswordview.GridPasswordView;
import com.torlavex.customer.activity.*;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.callexpressman.OrderListActivity;
import com.torlavex.customer.domain.WaitPayOrderInfo;
import com.torlavex.customer.utils.NumberFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 to 15: paying an order, the pay password, the wallet and its log, coupons. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** An order of the user called as the Summon screen calls, answered, chosen, picked up with a bill per fee. */
	static String pickedUpOrder(String fees) throws Exception {
		// Every user endpoint here takes the token of the user logged in by loginToMenu, so this
		// helper needs a login first.
		String t = "Token=" + MyApplication.getCurrentUser().getToken();
		// The regex swaps the whole one-line answer for the captured order id; if the answer has
		// no ExpressOrderId, replaceAll leaves it unchanged and the later calls get that text as
		// the id.
		String id = http("/user/order/callcourier?" + t + "&StartAreaId=1&StartAreaFullName=a/b/c&EndAreaId=2&Count=1")
				.replaceAll(".*\"ExpressOrderId\":\"(\\d+)\".*", "$1");
		http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=2001");
		http("/user/order/selectcourier?" + t + "&ExpressOrderId=" + id + "&CourierId=2001");
		// There is one weight per fee: with fees "43,9" each comma-free run becomes 1.5, so
		// Weight=1.5,1.5 and Fee=43,9 make two bills.
		http("/stub/courier/pickup?ExpressOrderId=" + id + "&Weight=" + fees.replaceAll("[^,]+", "1.5") + "&Fee=" + fees);
		return id;
	}

	static String server(String path) throws Exception {
		// Appends the token with '&' or '?' depending on whether the path already has a query, so
		// "/user/order/detail?expressOrderId=7" gets "&Token=…" and "/coupon/myCoupon" gets
		// "?Token=…".
		return http(path + (path.contains("?") ? "&" : "?") + "Token=" + MyApplication.getCurrentUser().getToken());
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of every row of a list. */
	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		ListAdapter ad = lv.getAdapter();
		// getView with a null convertView inflates a new row each time, so the rows are read as
		// the adapter builds them, whether or not they are on screen.
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			// A '|' ends each row, which lets the coupon regex below tell rows apart.
			sb.append(texts(v)).append('|');
		}
		return sb.toString();
	}

	static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
		from.findViewById(id).performClick();
		return next(from, expected);
	}

	static MeActivity me(MenuActivity menu) {
		return tap(menu, R.id.btn_me, MeActivity.class);
	}

	static MyWallet wallet(MenuActivity menu) throws Exception {
		MyWallet w = tap(me(menu), R.id.relative_me_money, MyWallet.class);
		// Both counts fill in only when the wallet's data has loaded, so callers can read them
		// right away.
		waitFor(() -> !text(w, R.id.my_wallet_balance_count_tv).isEmpty() && !text(w, R.id.my_wallet_express_voucher_count_tv).isEmpty());
		return w;
	}

	/** Me, 订单, the 待付款 tab, the order's row: its payment screen. */
	static OrderPaymentDetailsActivity payScreen(MenuActivity menu) throws Exception {
		OrderListActivity list = tap(me(menu), R.id.relative_me_normal, OrderListActivity.class);
		((RadioButton) list.findViewById(R.id.radio_wait_pay)).setChecked(true);
		ListView l = ((PullToRefreshListView) list.findViewById(R.id.order_list_view)).getRefreshableView();
		waitFor(() -> {
			// Each poll moves the main looper on 600 ms, so delayed posts such as the
			// pull-to-refresh load can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			// The new user has exactly one unpaid order, the one pickedUpOrder made.
			return l.getAdapter().getCount() == 1;
		});
		// Clicks the item view of a new row view, which reaches the click listener the adapter
		// sets on it.
		l.getAdapter().getView(0, null, l).findViewById(R.id.relative_order_item).performClick();
		// The detail screen starts only after an asynchronous load, so next() is called only once
		// a start is recorded.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		OrderPaymentDetailsActivity pay = next(list, OrderPaymentDetailsActivity.class);
		// The scroll view turns visible once the order detail has loaded.
		waitFor(() -> pay.findViewById(R.id.sv_order).getVisibility() == View.VISIBLE);
		return pay;
	}

	/** Types a password twice on the password screen and saves it. */
	static void setPassword(SetPayPassword s, String first, String second) throws Exception {
		GridPasswordView gv = s.findViewById(R.id.psd_gv);
		// The first entry is the password and the second its confirmation; the screen compares the
		// two.
		gv.setText(first);
		gv.setText(second);
		s.findViewById(R.id.psd_save_bt).performClick();
	}

	/** Pays the screen's order (wallet chosen): the password dialog, the password, 确认支付. */
	static void walletPay(OrderPaymentDetailsActivity pay, String password) throws Exception {
		// Remembers the last dialog so that the wait below cannot accept a dialog shown earlier.
		Dialog before = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPay) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.tv_pay_password)).setText(password);
		d.findViewById(R.id.btnConfirmPay).performClick();
	}

	@Test
	public void setAndChangePayPasswordFromWallet() throws Exception {
		MenuActivity menu = loginToMenu();
		Balance b = tap(wallet(menu), R.id.my_wallet_balance_rl, Balance.class);
		SetPayPassword s = tap(b, R.id.my_wallet_pay_psd_tv, SetPayPassword.class);
		setPassword(s, "123456", "123456");
		waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// On success the password screen closes itself.
		assertTrue(s.isFinishing());

		// a second time it changes the password: the old one first, then the new one twice
		SetPayPassword c = tap(b, R.id.my_wallet_pay_psd_tv, SetPayPassword.class);
		((GridPasswordView) c.findViewById(R.id.psd_gv)).setText("123456");
		// The old password is accepted once the prompt changes to the first-entry message for the
		// new one.
		waitFor(() -> text(c, R.id.psd_message_tv).equals(c.getString(R.string.set_psd_first_message)));
		setPassword(c, "654321", "654321");
		waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server is asked directly: the new password passes with code 0 and the old one is
		// refused.
		assertTrue(server("/user/user/vertifyPayPassword/654321").contains("\"code\":0"));
		assertTrue(server("/user/user/vertifyPayPassword/123456").contains("支付密码错误"));
	}

	@Test
	public void walletPayWithChosenCouponShowsInBalanceLogAndCoupons() throws Exception {
		MenuActivity menu = loginToMenu();
		String id = pickedUpOrder("12");
		OrderPaymentDetailsActivity pay = payScreen(menu);
		// The order's default coupon is the 5 元 one.
		assertEquals("5元快递券", text(pay, R.id.tv_coupon));
		// the order as this screen reads it, with its coupon, can be passed on whole
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
				WaitPayOrderInfo.parse(JSON.parseObject(server("/user/order/detail/" + id)).getString("data")));

		// the coupon list for the order: 5 and 3 元; the 3 is chosen
		SelectTicketActivity st = tap(pay, R.id.tv_coupon, SelectTicketActivity.class);
		// The coupon list is filled asynchronously.
		ListView tl = st.findViewById(R.id.search_result_lv);
		// The adapter count includes header and footer views, so two coupons give 2 plus those.
		waitFor(() -> tl.getAdapter().getCount() == 2 + tl.getHeaderViewsCount() + tl.getFooterViewsCount());
		// Positions count header views too, so 2 is not the first coupon row.
		tl.performItemClick(null, 2, 0);
		// Robolectric does not hand a result back to the caller, so the coupon screen's result is
		// passed to onActivityResult of the pay screen by hand.
		shadowOf(pay).receiveResult(new Intent(pay, SelectTicketActivity.class), shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
		assertEquals("3元快递券", text(pay, R.id.tv_coupon));
		// 12 元 fee less the 3 元 coupon gives 9.00.
		assertEquals("总额：9.00元", text(pay, R.id.tv_total_money));

		// no pay password yet: the screen offers to set one
		pay.findViewById(R.id.rb_wallet_payment).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// The dialog is matched on all of its texts because it has no id of its own to check.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有支付密码，请先设置"));
		// Confirming the dialog opens the password screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.contest_confirm_cancel_tv).performClick();
		setPassword(next(pay, SetPayPassword.class), "123456", "123456");
		waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));

		walletPay(pay, "123456");
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		next(pay, CompleteOrderDetailsActivity.class);
		// The order is paid when its PayStatus is 3.
		assertTrue(server("/user/order/getorderstatus/" + id).contains("\"PayStatus\":3"));

		// the wallet: 50 less 12 less the 3 元 coupon; the log has the payment; the coupon is used
		MyWallet w = wallet(menu);
		// 50 less the 9 元 paid leaves 41.00.
		waitFor(() -> "41.00".equals(text(w, R.id.my_wallet_balance_count_tv)));
		Balance b = tap(w, R.id.my_wallet_balance_rl, Balance.class);
		waitFor(() -> "41.00".equals(text(b, R.id.account_balance_value_tv)));
		// in whole yuan: no point, and one zero below one
		assertEquals("41 0", NumberFormatUtil.DecimalFormatNoPoint(41) + " " + NumberFormatUtil.DecimalFormatNoPoint(0.4));
		PaymentDetailsActivity log = tap(b, R.id.my_wallet_transaction_details_tv, PaymentDetailsActivity.class);
		ListView ll = log.findViewById(R.id.search_result_lv);
		// The log has the -9.00 payment and the +50.00 starting credit.
		waitFor(() -> rows(ll).contains("-9.00"));
		assertTrue(rows(ll).contains("+50.00"));
		MyExpressVoucherActivity v = tap(w, R.id.my_wallet_express_voucher_rl, MyExpressVoucherActivity.class);
		ListView vl = v.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(vl).contains("已使用"));
		// (?s) lets '.' cross line breaks; the 5 元 row comes first with no 已 before the 3 元 row,
		// and only the 3 元 row reads 已使用.
		assertTrue(rows(vl).matches("(?s).*\\|5\n[^|已]*\\|3\n[^|]*已使用.*"));
	}

	/** The picked-up order from the main screen's list: its detail with the pay entries. */
	static ExpressSingleChosenActivity orderDetail() throws Exception {
		// A fresh main screen loads the orders of the user logged in by the test.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = main.findViewById(R.id.search_result_lv);
		// More than one row besides the footers must be present before position 1 is clicked.
		waitFor(() -> lv.getAdapter().getCount() > 1 + lv.getFooterViewsCount());
		lv.performItemClick(null, 1, 0);
		ExpressSingleChosenActivity d = next(main, ExpressSingleChosenActivity.class);
		// The detail is ready once its pay status reads 待付款.
		waitFor(() -> text(d, R.id.payment_status_pay_tv).equals("待付款"));
		return d;
	}

	/** Opens the payment screen of a channel from the order's detail and taps 支付 on it. */
	static PaymentActivity payWith(ExpressSingleChosenActivity d, int channel) throws Exception {
		PaymentActivity p = tap(d, channel, PaymentActivity.class);
		// The button is enabled and the 5 元 coupon shown once the payment data has loaded.
		waitFor(() -> p.findViewById(R.id.btnPayment).isEnabled() && text(p, R.id.tv_express_pay_ticket).startsWith("5元"));
		// Real time must pass between the screen being ready and the click.
		Thread.sleep(550);
		p.findViewById(R.id.btnPayment).performClick();
		settle();
		return p;
	}

	@Test
	public void weChatPayAndAlipayLeaveTheOrderUnpaid() throws Exception {
		loginToMenu();
		String id = pickedUpOrder("12");
		ExpressSingleChosenActivity d = orderDetail();
		PaymentActivity wx = payWith(d, R.id.express_pay_mode_wechat_tv);
		// 12 元 less the 5 元 coupon gives 7.00 to pay.
		assertEquals("7.00", text(wx, R.id.payment_amount_detail_real_tv));
		assertFalse(wx.isFinishing());
		// back to the order (this frees the coupon the trade held)
		wx.onBackPressed();
		// Lets the back navigation and its calls finish before the second channel is opened.
		settle();
		PaymentActivity ali = payWith(d, R.id.express_pay_mode_ali_tv);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未成功"));
		assertFalse(ali.isFinishing());
		// PayStatus 1 means the order is still unpaid, the 50 元 balance is untouched, and no
		// coupon has CouponStatus 1.
		assertTrue(server("/user/order/getorderstatus/" + id).contains("\"PayStatus\":1"));
		assertTrue(server("/acct/account/getmoney").contains("\"Money\":50.0"));
		assertFalse(server("/coupon/myCoupon").contains("\"CouponStatus\":1"));
	}

	/** How many receivers listen for WeChat Pay's answer. */
	static long payListeners() {
		// Counts every receiver registered on the application whose filter has the
		// payment_complete action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction("payment_complete")).count();
	}

	@Test
	public void weChatPayTriedTwiceOnThePaymentScreenListensOnceUntilItCloses() throws Exception {
		MenuActivity menu = loginToMenu();
		pickedUpOrder("12");
		OrderPaymentDetailsActivity pay = payScreen(menu);
		// Each tap waits until a listener is registered and the button is enabled again before the
		// next tap.
		for (int i = 0; i < 2; i++) {
			pay.findViewById(R.id.btn_pay).performClick();
			waitFor(() -> payListeners() > 0 && pay.findViewById(R.id.btn_pay).isEnabled());
		}
		// Two tries leave exactly one listener.
		assertEquals(1, payListeners());
		// Destroying the screen must unregister its listener.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pay);
		assertEquals(0, payListeners());
	}

	@Test
	public void cashPayScreenSettlesTheOrderWithoutWalletOrCoupon() throws Exception {
		loginToMenu();
		String id = pickedUpOrder("12");
		// nothing starts this screen: the extras are those ExpressSingleChosenActivity.cashPayChannel gives
		Intent i = new Intent().putExtra("ChannelNo", "0099").putExtra("OrderId", id).putExtra("Fee", "12.0");
		CashPayActivity cash = Robolectric.buildActivity(CashPayActivity.class, i).setup().get();
		assertEquals("现金支付", text(cash, R.id.tv_payment_channel));
		cash.findViewById(R.id.btnPayment).performClick();
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen closes after the server answers 操作成功.
		assertTrue(cash.isFinishing());
		String o = server("/user/order/detail?expressOrderId=" + id);
		// This detail endpoint returns PayStatus and PayType as strings, unlike getorderstatus,
		// which returns the number.
		assertTrue(o.contains("\"PayStatus\":\"3\"") && o.contains("\"PayType\":\"0099\""));
		// The cash payment leaves the 50 元 balance and the coupons untouched.
		assertTrue(server("/acct/account/getmoney").contains("\"Money\":50.0"));
		assertFalse(server("/coupon/myCoupon").contains("\"CouponStatus\":1"));
	}

	@Test
	public void couponInstructionsPageLoadsFromHelp() throws Exception {
		MenuActivity menu = loginToMenu();
		UsingHelp help = tap(menu, R.id.btn_utils, UsingHelp.class);
		CouponInstructionsActivity ci = tap(help, R.id.linear_express_induce, CouponInstructionsActivity.class);
		assertEquals("快递券使用说明", text(ci, R.id.head_title_tv));
		// The web view's last loaded URL is the coupon instructions constant.
		String url = shadowOf((android.webkit.WebView) ci.findViewById(R.id.web_content_wv)).getLastLoadedUrl();
		assertEquals(URLS.USER_TICKET_INSTRUCTIONS, url);
		// Stripping the scheme and host gives the path that the test server itself serves.
		assertTrue(http(url.replaceAll("^http://[^/]+", "")).contains("快递券使用说明"));
	}

	@Test
	public void mismatchedPasswordsWrongPasswordAndLowBalanceAreRefused() throws Exception {
		MenuActivity menu = loginToMenu();
		Balance b = tap(wallet(menu), R.id.my_wallet_balance_rl, Balance.class);
		SetPayPassword s = tap(b, R.id.my_wallet_pay_psd_tv, SetPayPassword.class);
		GridPasswordView gv = s.findViewById(R.id.psd_gv);
		gv.setText("123456");
		// The mismatch toast is checked without waiting, so it appears at once on the second
		// entry.
		gv.setText("654321");
		assertEquals("两次输入的密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
		// After the mismatch the user still has no pay password.
		assertFalse(MyApplication.getCurrentUser().isIsHavePayPassword());
		// One further entry followed by save sets the password.
		gv.setText("123456");
		s.findViewById(R.id.psd_save_bt).performClick();
		waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));

		// 52 元 (two bills) less the 5 元 coupon is within the 50 元 balance, but the password is wrong
		String id = pickedUpOrder("43,9");
		OrderPaymentDetailsActivity pay = payScreen(menu);
		ListView bills = pay.findViewById(R.id.lv_send);
		// Both bills must appear in the bill list before their amounts are read.
		waitFor(() -> bills.getChildCount() == 2);
		// The assertion message shows the list's texts if the check fails.
		assertTrue(texts(bills), texts(bills).contains("43.00元") && texts(bills).contains("9.00元"));
		pay.findViewById(R.id.rb_wallet_payment).performClick();
		// 111111 is not the password set above.
		walletPay(pay, "111111");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// without the coupon the balance is too low
		SelectTicketActivity st = tap(pay, R.id.tv_coupon, SelectTicketActivity.class);
		// Leaving the coupon screen through its header back button returns without a coupon.
		st.findViewById(R.id.head_left_tv).performClick();
		shadowOf(pay).receiveResult(new Intent(pay, SelectTicketActivity.class), shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
		// With no coupon the total is the full 52.00.
		assertEquals("总额：52.00元", text(pay, R.id.tv_total_money));
		// Taps the wallet option again after the coupon change.
		pay.findViewById(R.id.rb_wallet_payment).performClick();
		assertEquals("不使用快递券", text(pay, R.id.tv_coupon));
		pay.findViewById(R.id.btn_pay).performClick();
		// 52 is more than the 50 元 balance, so the payment is refused.
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal changed the order or the balance.
		assertTrue(server("/user/order/getorderstatus/" + id).contains("\"PayStatus\":1"));
		assertTrue(server("/acct/account/getmoney").contains("\"Money\":50.0"));
	}
}
