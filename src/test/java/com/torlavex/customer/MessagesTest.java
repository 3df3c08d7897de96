/*
 * Drives the customer app's screens under Robolectric against a server reached through http,
 * covering the message centre, push notifications, the pick-up alarm, tracking by scan and by
 * order, the nickname, the share and recommend pages, and the help pages with their update check.
 * The static helpers first set up server-side state. order places a call that courier 2001
 * answers, and pickUp chooses that courier and records a pickup with one weight and fee per bill.
 * Each test opens screens from a logged-in menu with next and uses waitFor until the asynchronous
 * loads reach the views. It then reads them through rows, row, notes and page. Every server call
 * carries the current user's token, so loginToMenu must run before token, order or pickUp.
 */
package com.torlavex.customer;

import static com.torlavex.customer.AppFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlavex.customer.activity.*;
import com.torlavex.customer.callexpressman.MeActivity;
import com.torlavex.customer.callexpressman.MenuActivity;
import com.torlavex.customer.domain.ExpressBill;
import com.torlavex.customer.domain.ExpressCompanyInfo;
import com.torlavex.customer.utils.SPUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zxing.activity.CaptureActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 to 20: messages and notifications, tracking bills, me, share and recommend, help. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Reads the token from MyApplication's current user, so it only makes sense once loginToMenu
	 * has logged someone in.
	 */
	static String token() {
		return MyApplication.getCurrentUser().getToken();
	}

	/** A call of the logged-in user (the calling screens are job 7's) that courier 2001 answered. */
	static String order() throws Exception {
		// The area full name holds Chinese text and slashes, so it is URL-encoded before it is
		// appended to a query string built by hand.
		String r = http("/user/order/callcourier?Token=" + token() + "&StartAreaId=310115&EndAreaId=110105&Count=1"
				+ "&EndAreaFullName=" + URLEncoder.encode("北京市/北京市/朝阳区", "UTF-8"));
		// Pulls the digits of ExpressOrderId out of the raw JSON text. If the field is absent,
		// replaceAll finds no match and returns the whole response unchanged, so the id would be
		// the body itself.
		String id = r.replaceAll(".*\"ExpressOrderId\":\"(\\d+)\".*", "$1");
		// A stub endpoint plays the courier's side, making courier 2001 answer the call as if from
		// the courier app.
		http("/stub/courier/answer?ExpressOrderId=" + id + "&CourierId=2001");
		return id;
	}

	/** The user chooses courier 2001, who then picks up the parcels with these bill numbers. */
	static void pickUp(String id, String bills) throws Exception {
		http("/user/order/selectcourier?Token=" + token() + "&ExpressOrderId=" + id + "&CourierId=2001");
		// Turns every comma-separated bill into 1.5 while keeping the commas, so each bill gets
		// one weight. For example, "A7,B7" becomes "1.5,1.5".
		String w = bills.replaceAll("[^,]+", "1.5");
		// The fees come from the weights by swapping 1.5 for 12, so "1.5,1.5" becomes "12,12".
		// These are the 1.5KG and ¥12.00 that billsOfAnOrderOpenTheirTracks expects on a bill row.
		http("/stub/courier/pickup?ExpressOrderId=" + id + "&Weight=" + w + "&Fee=" + w.replace("1.5", "12") + "&BillNo=" + bills);
	}

	/** The notifications shown: "text -> screen order-id" ("text -> " when it opens nothing). */
	static List<String> notes() {
		Context app = RuntimeEnvironment.getApplication();
		List<String> l = new ArrayList<>();
		// Walks every notification that the shadow NotificationManager has recorded.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// getSavedIntent reads the Intent wrapped in the notification's PendingIntent. A
			// notification without a content intent yields null, which is printed as an empty
			// target.
			Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
			// The text is read by inflating the notification's custom RemoteViews and looking up
			// text_content, so each notification checked here must use that layout. The target is
			// the short class name, for example ".activity.SelectCourier", followed by the
			// ExpressOrderId extra, which prints as "null" when absent.
			l.add(((TextView) n.contentView.apply(app, null).findViewById(R.id.text_content)).getText() + " -> "
					+ (i == null ? "" : i.getComponent().getShortClassName() + " " + i.getStringExtra("ExpressOrderId")));
		}
		return l;
	}

	/** A push message as the push service broadcasts it to PushDemoReceiver. */
	static void push(int bizCode, String content, String data) throws Exception {
		// The JSON is concatenated without escaping, so content and data must not contain quotes
		// or backslashes.
		String json = "{\"BizCode\":" + bizCode + ",\"Content\":\"" + content + "\",\"Data\":\"" + data + "\"}";
		// The payload travels as UTF-8 bytes under the payload extra, with 10001 in the action
		// extra, on the broadcast action the app listens for.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.com.torlavex.customer")
				.putExtra("action", 10001).putExtra("payload", json.getBytes("UTF-8")));
		// Lets the receiver's work run, including any server lookups, before the caller inspects
		// the notifications.
		settle();
	}

	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A list with header or footer views wraps its adapter. Unwrapping it makes getCount and
		// getView index only the data rows, so row 0 is the first item and not a header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String row(ListView lv, int i) {
		// Builds a fresh row view, with null as the convertView, and collects all its text.
		return texts(rows(lv).getView(i, null, lv));
	}

	static String page(WebView w) throws Exception {
		// The shadow WebView only records the last URL it was asked to load. Stripping the scheme
		// and host lets http fetch the same path again and return the page body.
		return http(shadowOf(w).getLastLoadedUrl().replaceAll("^http://[^/]+", ""));
	}

	/** The query screen with the company of courier 2001 picked (as it is for the bills of the orders here). */
	static QueryExpressActivity query(MenuActivity menu) throws Exception {
		// Search opens the query screen, whose company field starts a picker for a result.
		menu.findViewById(R.id.tv_seatch).performClick();
		QueryExpressActivity q = next(menu, QueryExpressActivity.class);
		q.findViewById(R.id.query_express_express_company_ll).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(q).getNextStartedActivityForResult();
		// The picker is built separately from the intent that q asked for, so it gets the same
		// extras.
		ExpressCompanyActivity c = Robolectric.buildActivity(ExpressCompanyActivity.class, pick.intent).setup().get();
		ListView lv = c.findViewById(R.id.express_company_listview);
		// Clicks the row whose company code is shunfeng. If no row matches, nothing is clicked and
		// the picker returns no choice.
		for (int i = 0; i < lv.getCount(); i++) {
			if ("shunfeng".equals(((ExpressCompanyInfo) lv.getItemAtPosition(i)).getCode())) {
				lv.performItemClick(null, i, i);
			}
		}
		// Delivers the picker's result code and intent to q as if the picker had finished, which
		// is how the company becomes picked.
		shadowOf(q).receiveResult(pick.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		return q;
	}

	@Test
	public void messagesOfOrderChangesAreListedAndCleared() throws Exception {
		MenuActivity menu = loginToMenu();
		String id = order();
		pickUp(id, "M" + id);
		menu.findViewById(R.id.relative_message).performClick();
		MessageCenter mc = next(menu, MessageCenter.class);
		ListView lv = mc.findViewById(R.id.search_result_lv);
		// One message is expected per order change: the answer and then the pickup. The newest
		// comes first, so row 0 is the pickup.
		waitFor(() -> rows(lv).getCount() == 2);
		assertTrue(row(lv, 0), row(lv, 0).contains("快递员张伟已取件"));
		assertTrue(row(lv, 1), row(lv, 1).contains("快递员张伟响应了您的快递单"));
		// The money tab has no messages, so its empty label shows. Switching back reloads the two
		// order messages.
		mc.findViewById(R.id.message_center_money_rb).performClick();
		waitFor(() -> mc.findViewById(R.id.message_center_no_imformation_tv).getVisibility() == View.VISIBLE);
		mc.findViewById(R.id.message_center_order_rb).performClick();
		waitFor(() -> rows(lv).getCount() == 2);
		mc.findViewById(R.id.head_right_tv).performClick();
		waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(lv).getCount());
		assertTrue(http("/common/message/get?MessageType=1&Token=" + token()).contains("\"Total\":0"));
	}

	@Test
	public void pushMessagesLeadToTheirNotificationsAndScreens() throws Exception {
		MenuActivity menu = loginToMenu();
		String id = order();
		// 2: a courier answered: the notification opens the order's couriers
		push(2, "有快递员响应了您的召唤", id);
		assertTrue(notes().contains("有快递员响应了您的召唤 -> .activity.SelectCourier " + id));
		Context app = RuntimeEnvironment.getApplication();
		// get(0) relies on the bizCode 2 notification being the only one posted so far in this
		// test.
		Notification answered = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// Starts the screen from the notification's own intent, which proves the intent carries
		// the order id the couriers list needs.
		SelectCourier sc = Robolectric.buildActivity(SelectCourier.class, shadowOf(answered.contentIntent).getSavedIntent()).setup().get();
		ListView couriers = sc.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(couriers).getCount() == 1);
		assertTrue(row(couriers, 0), row(couriers, 0).contains("张伟"));
		// bizCode 11 ignores the pushed content and data. It shows a fixed text that opens
		// MenuActivity with no order id.
		push(11, "", id);
		assertTrue(notes().contains("【召唤成功】 恭喜您,召唤快递员成功 -> .callexpressman.MenuActivity null"));
		pickUp(id, "P" + id);
		// 7: the order's status decides the screen: unpaid opens the payment, paid the finished order
		push(7, "快递员已取件，请付款", id);
		waitFor(() -> notes().contains("快递员已取件，请付款 -> .activity.OrderPaymentDetailsActivity " + id));
		http("/stub/courier/finish?ExpressOrderId=" + id);
		push(7, "订单已付款", id);
		waitFor(() -> notes().contains("订单已付款 -> .activity.CompleteOrderDetailsActivity " + id));
		push(8, "订单已完成", id);
		assertTrue(notes().contains("订单已完成 -> .activity.CompleteOrderDetailsActivity " + id));
		// a cancelled order gets none
		String cancelled = order();
		http("/user/order/cancelcall?Token=" + token() + "&ExpressOrderId=" + cancelled);
		// A cancelled order must post nothing: the count before and after the push stays equal.
		int shown = notes().size();
		push(7, "订单已取消", cancelled);
		settle();
		assertEquals(shown, notes().size());
		// 10: a login on another device
		push(10, "您的账号已在其他设备登录", "");
		// bizCode 10 stores the isConflict flag, clears MyApplication.login and starts
		// LoginConflict from the menu.
		assertEquals(true, SPUtils.get(menu, "isConflict", false));
		assertFalse(MyApplication.login);
		next(menu, LoginConflict.class);
	}

	@Test
	public void alarmAtPickUpTimeRemindsWhileTheCourierIsComing() throws Exception {
		loginToMenu();
		String id = order();
		// the couriers of a call are listed on MainActivity's orders (a screen nothing starts)
		SelectCourier sc = Robolectric.buildActivity(SelectCourier.class, new Intent().putExtra("ExpressOrderId", id)).setup().get();
		ListView lv = sc.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(lv).getCount() == 1);
		rows(lv).getView(0, null, lv).findViewById(R.id.select_tv).performClick();
		// Choosing a courier asks for confirmation. Confirming finishes the screen and schedules
		// the pick-up alarm.
		ShadowDialog.getLatestDialog().findViewById(R.id.contest_confirm_tv).performClick();
		waitFor(sc::isFinishing);
		AlarmManager am = MyApplication.alarmManager;
		// Takes the intent inside the next scheduled alarm's PendingIntent and broadcasts it at
		// once, which fires the alarm without waiting.
		Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		RuntimeEnvironment.getApplication().sendBroadcast(alarm);
		waitFor(() -> notes().size() == 1);
		// The reminder names the order's number, which ends with the id. The regex allows a prefix
		// of digits before the id, and the tap opens WaitTakeDetailActivity for that order.
		assertTrue(notes().get(0), notes().get(0).matches("【取件通知】.*单号\\d*" + id + "，点击查看。 -> .activity.WaitTakeDetailActivity " + id));
		// once picked up, the alarm reminds of nothing
		http("/stub/courier/pickup?ExpressOrderId=" + id + "&Weight=1&Fee=10");
		RuntimeEnvironment.getApplication().sendBroadcast(alarm);
		settle();
		assertEquals(1, notes().size());
	}

	@Test
	public void scannedBillNumberShowsItsTrack() throws Exception {
		MenuActivity menu = loginToMenu();
		String id = order();
		pickUp(id, "S" + id);
		QueryExpressActivity q = query(menu);
		q.findViewById(R.id.query_express_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(q).getNextStartedActivityForResult();
		// The capture screen takes its result from this property during setup. It is cleared right
		// after so that later scans do not reuse it.
		System.setProperty("zxing.scan.result", "S" + id);
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		System.clearProperty("zxing.scan.result");
		// Returning the scan's result fills the bill number field, which is checked next.
		shadowOf(q).receiveResult(scan.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("S" + id, ((EditText) q.findViewById(R.id.query_express_get_express_et)).getText().toString());
		q.findViewById(R.id.btn_query_express).performClick();
		ExpressResultActivity r = next(q, ExpressResultActivity.class);
		ListView lv = r.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(lv).getCount() == 1);
		assertTrue(row(lv, 0), row(lv, 0).contains("快递员张伟已揽件"));
		assertTrue(texts(r.findViewById(R.id.express_result_tv)).contains("S" + id));
	}

	@Test
	public void billsOfAnOrderOpenTheirTracks() throws Exception {
		loginToMenu();
		String id = order();
		pickUp(id, "A" + id + ",B" + id);
		// the express records are on MainActivity's "mine" tab (a screen nothing starts)
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("toWhat", 1)).setup().get();
		main.findViewById(R.id.express_record_rl).performClick();
		ExpressRecord rec = next(main, ExpressRecord.class);
		ListView records = rec.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(records).getCount() == 1);
		// Position 1 because the list's header occupies position 0.
		records.performItemClick(null, 1, 1);
		ExpressSingleChosenActivity order = next(rec, ExpressSingleChosenActivity.class);
		settle();
		order.findViewById(R.id.tv_express_bill_number).performClick();
		ExpressBillActivity bills = next(order, ExpressBillActivity.class);
		ListView lv = bills.findViewById(R.id.tv_express_bill);
		// The adapter is null until the bills load, so it is checked before getCount.
		waitFor(() -> lv.getAdapter() != null && lv.getCount() == 2);
		assertTrue(row(lv, 1), row(lv, 1).contains("B" + id) && row(lv, 1).contains("1.5KG") && row(lv, 1).contains("¥12.00"));
		// a bill read twice is one bill, also in a set
		String bill = "{\"BarCode\":\"B" + id + "\"}";
		// Two parses of the same JSON collapse to one element in a HashSet. This requires
		// ExpressBill's equals and hashCode to agree on bills with equal content.
		assertEquals(1, new HashSet<>(Arrays.asList(ExpressBill.parse(bill), ExpressBill.parse(bill))).size());
		lv.performItemClick(null, 1, 1);
		ExpressResultActivity r = next(bills, ExpressResultActivity.class);
		ListView track = r.findViewById(R.id.search_result_lv);
		waitFor(() -> rows(track).getCount() == 1);
		assertTrue(texts(r.findViewById(R.id.express_result_tv)).contains("B" + id));
	}

	@Test
	public void nicknameChangeShowsOnMe() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		TextView name = me.findViewById(R.id.tv_user_name);
		// A user with no nickname sees this placeholder text.
		assertEquals("请输入昵称", name.getText().toString());
		name.performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nick_name)).setText("小明");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_nick_name_submit).performClick();
		waitFor(() -> "小明".equals(name.getText().toString()));
		// Reopening Me must show the saved name, and the server's token check must return it too.
		menu.findViewById(R.id.btn_me).performClick();
		assertEquals("小明", texts(next(menu, MeActivity.class).findViewById(R.id.tv_user_name)).trim());
		assertTrue(http("/common/common/verifytoken?Token=" + token()).contains("\"NickName\":\"小明\""));
	}

	@Test
	public void shareAndRecommendScreensShowTheUsersLinkAndCode() throws Exception {
		MenuActivity menu = loginToMenu();
		String code = MyApplication.getCurrentUser().getRecomdCode();
		menu.findViewById(R.id.btn_share).performClick();
		ShareActivity share = next(menu, ShareActivity.class);
		assertTrue(page(share.findViewById(R.id.detail_content_wv)).contains("分享有礼"));
		share.findViewById(R.id.head_right_new_share_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_share_iv).performClick();
		// The WeChat share is read back from WXAPIFactory.shared, which holds the last message
		// sent. The link must carry the user's recommend code.
		String link = WXAPIFactory.shared.message.mediaObject.webpageUrl;
		assertTrue(link, link.endsWith("/micro/promotion/getticket?recommendCode=" + code));
		assertTrue(http(link.replaceAll("^http://[^/]+", "")).contains("<b>" + code + "</b>"));
		share.findViewById(R.id.head_right_new_share_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.microblog_share_iv).performClick();
		// Sharing to Weibo without its client installed only shows this toast.
		assertEquals("您还未安装微博客户端，无法分享", ShadowToast.getTextOfLatestToast());
		// a link to another site opens without the page's bridge to the screen
		WebView sw = share.findViewById(R.id.detail_content_wv);
		// Loading a link to another host must leave the WebView without the "app" JavaScript
		// interface.
		shadowOf(sw).getWebViewClient().shouldOverrideUrlLoading(sw, "http://www.example.org/");
		assertNull(shadowOf(sw).getJavascriptInterface("app"));

		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		me.findViewById(R.id.btn_img_scan).performClick();
		RecommendCodeActivity rc = next(me, RecommendCodeActivity.class);
		String html = page(rc.findViewById(R.id.recommend_code_webview));
		assertTrue(html, html.contains("<h2>" + code + "</h2>") && html.contains("/micro/promotion/getticket?recommendCode=" + code));
		// a key other than back leaves the screen open; a redirected page leaves no loading dialog
		rc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(rc.isFinishing());
		WebView rw = rc.findViewById(R.id.recommend_code_webview);
		// Counts the dialogs shown before two page starts and one finish. Every dialog shown after
		// that point must be dismissed, so overlapping loads leave no loading dialog open.
		int shown = ShadowDialog.getShownDialogs().size();
		shadowOf(rw).getWebViewClient().onPageStarted(rw, "http://127.0.0.1/a", null);
		shadowOf(rw).getWebViewClient().onPageStarted(rw, "http://127.0.0.1/b", null);
		shadowOf(rw).getWebViewClient().onPageFinished(rw, "http://127.0.0.1/b");
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void helpPagesLoadAndUpdateIsChecked() throws Exception {
		MenuActivity menu = loginToMenu();
		menu.findViewById(R.id.btn_utils).performClick();
		UsingHelp help = next(menu, UsingHelp.class);
		// Each row holds the help entry's view id, the screen it opens, and the title that
		// screen's page must have.
		Object[][] pages = {{R.id.linear_normal_question, CommonProblemActivity.class, "常见问题"},
				{R.id.linear_serve_argment, ServiceContractActivity.class, "服务协议"},
				{R.id.linear_polite_address, PilotAreaActivity.class, "试点地区"}};
		for (Object[] p : pages) {
			help.findViewById((Integer) p[0]).performClick();
			@SuppressWarnings("unchecked")
			BaseWebActivity web = next(help, (Class<BaseWebActivity>) p[1]);
			assertTrue(page(web.findViewById(R.id.web_content_wv)).contains("<title>" + p[2] + "</title>"));
		}
		help.findViewById(R.id.relative_versionName).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// once the release desk publishes a newer release, the check offers it
		http("/stub/release/publish?VersionCode=2&VersionName=1.1&UpdateLog=" + URLEncoder.encode("修正取件时间", "UTF-8"));
		// finally always republishes version 1 so that the "latest version" state is restored for
		// other tests, even if an assertion fails.
		try {
			help.findViewById(R.id.relative_versionName).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("发现新版本 V1.1", offer.getTitle().toString());
			assertEquals("修正取件时间", offer.getMessage().toString());
		} finally {
			http("/stub/release/publish?VersionCode=1&VersionName=1.0&UpdateLog=1.0");
		}
	}

	@Test
	public void emptyBillNumberOrNicknameIsRefused() throws Exception {
		MenuActivity menu = loginToMenu();
		QueryExpressActivity q = query(menu);
		EditText bill = q.findViewById(R.id.query_express_get_express_et);
		// Whitespace alone counts as empty and disables the query button.
		bill.setText("   ");
		assertFalse(q.findViewById(R.id.btn_query_express).isEnabled());
		// a bill the server doesn't know shows no track
		bill.setText("X0");
		q.findViewById(R.id.btn_query_express).performClick();
		ExpressResultActivity r = next(q, ExpressResultActivity.class);
		waitFor(() -> r.findViewById(R.id.express_result_no_imformation_tv).getVisibility() == View.VISIBLE);

		menu.findViewById(R.id.btn_me).performClick();
		MeActivity me = next(menu, MeActivity.class);
		me.findViewById(R.id.tv_user_name).performClick();
		EditText nick = ShadowDialog.getLatestDialog().findViewById(R.id.tv_nick_name);
		View save = ShadowDialog.getLatestDialog().findViewById(R.id.btn_nick_name_submit);
		save.performClick();
		assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
		// The second refusal repeats the same text, so only the toast count shows that a new toast
		// appeared.
		int shown = ShadowToast.shownToastCount();
		nick.setText("  ");
		save.performClick();
		waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
		assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
		// Thirteen characters is one more than the 12 allowed.
		nick.setText("一二三四五六七八九十一二三");
		save.performClick();
		waitFor(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
		// None of the refused attempts saved anything: the nickname is still the empty string.
		assertEquals("", MyApplication.getCurrentUser().getNickName());
	}
}
