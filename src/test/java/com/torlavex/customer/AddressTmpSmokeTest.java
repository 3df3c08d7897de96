package com.torlavex.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.torlavex.customer.activity.AddAddress;
import com.torlavex.customer.activity.SelectAddress;
import com.torlavex.customer.activity.SelectArea;
import com.torlavex.customer.callexpressman.SearchAdderssActivty;
import com.torlavex.customer.callexpressman.SendAddressActivity;
import com.torlavex.customer.domain.Area;
import com.torlavex.customer.domain.PilotArea;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.utils.CityUtils;
import com.torlavex.customer.utils.DateUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTmpSmokeTest {
	static String port = System.getProperty("server.port", "8099");
	String token;

	interface Cond { boolean ok() throws Exception; }

	static void waitFor(Cond c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) fail("timeout");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		if (token != null) c.setRequestProperty("Token", token);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes("UTF-8")); }
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) { return s.useDelimiter("\\A").next(); }
	}

	static Adapter inner(ListView lv) {
		Adapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	void setUpApp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		JSONObject cfg = JSON.parseObject(http("/common/common/getSysConfig?Platform=1,2", null)).getJSONObject("data");
		android.content.SharedPreferences.Editor e = MyApplication.appConfig.edit();
		for (Map.Entry<String, Object> en : cfg.entrySet()) e.putString(en.getKey(), String.valueOf(en.getValue()));
		e.putString("cache_sys_config_date", DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY)).commit();
		CityUtils.syncPilotArea();
		waitFor(() -> MyApplication.dbUtils.findAll(Selector.from(PilotArea.class)).size() == 6);
		http("/user/user/sendcode", "Mobile=13700000009");
		String code = http("/stub/lastcode?Mobile=13700000009", null).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		String login = http("/user/user/login", "Mobile=13700000009&VerifyCode=" + code);
		User u = User.parse(JSON.parseObject(login).getString("data"));
		token = u.getToken();
		MyApplication.saveLoginInfo(u, null);
	}

	@Test
	public void sendAddressAddPickDelete() throws Exception {
		setUpApp();
		assertEquals(18, MyApplication.dbUtils.findAll(Selector.from(Area.class)).size());
		Intent si = new Intent().putExtra("type", "2");
		SendAddressActivity send = Robolectric.buildActivity(SendAddressActivity.class, si).setup().get();
		ListView lv = ((com.framework.pullrefresh.ui.PullToRefreshListView) send.findViewById(R.id.send_address_listview)).getRefreshableView();
		waitFor(() -> !((com.framework.pullrefresh.ui.PullToRefreshListView) send.findViewById(R.id.send_address_listview)).isPullRefreshing());
		assertEquals(0, lv.getAdapter().getCount());

		send.findViewById(R.id.btn_add_send_address).performClick();
		Intent ai = shadowOf(send).getNextStartedActivityForResult().intent;
		AddAddress add = Robolectric.buildActivity(AddAddress.class, ai).setup().get();
		add.findViewById(R.id.title_bar_right_finish).performClick();
		assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.ed_receive_name)).setText("王五");
		((EditText) add.findViewById(R.id.ed_receive_phone)).setText("13911112222");
		add.findViewById(R.id.tv_area).performClick();
		Intent areaIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		SelectArea sa = Robolectric.buildActivity(SelectArea.class, areaIntent).setup().get();
		ListView alv = sa.findViewById(R.id.select_area_lv);
		waitFor(() -> alv.getAdapter().getCount() == 3);
		String[] picks = {"广东省", "广州市", "天河区"};
		int[] counts = {2, 3};
		for (int level = 0; level < 3; level++) {
			int pos = -1;
			for (int i = 0; i < alv.getAdapter().getCount(); i++)
				if (((Area) alv.getAdapter().getItem(i)).getName().equals(picks[level])) pos = i;
			assertTrue(picks[level], pos >= 0);
			alv.performItemClick(null, pos, pos);
			if (level < 2) { int n = counts[level]; waitFor(() -> alv.getAdapter().getCount() == n); }
		}
		assertTrue(sa.isFinishing());
		shadowOf(add).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(sa).getResultIntent());
		assertEquals("广东省广州市天河区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());

		((EditText) add.findViewById(R.id.ed_detail_address)).setText("天河");
		add.findViewById(R.id.imgBtn_next).performClick();
		Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals("广州市", searchIntent.getStringExtra("cityText"));
		SearchAdderssActivty search = Robolectric.buildActivity(SearchAdderssActivty.class, searchIntent).setup().get();
		ListView slv = search.findViewById(R.id.lv_search_result);
		waitFor(() -> slv.getAdapter().getCount() == 3);
		((EditText) search.findViewById(R.id.et_search_key)).setText("天河城");
		waitFor(() -> slv.getAdapter().getCount() == 1);
		slv.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("广州市天河区天河路208号天河城", ((EditText) add.findViewById(R.id.ed_detail_address)).getText().toString());

		add.findViewById(R.id.title_bar_right_finish).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		shadowOf(send).receiveResult(ai, Activity.RESULT_OK, new Intent());
		waitFor(() -> lv.getAdapter().getCount() == 1);
		http("/user/useraddress/addDeliveryAddress", "RecipientName=%E8%B5%B5%E5%85%AD&RecipientMobile=13911113333&AreaId=110105&RoadDetail=x1");
		send.findViewById(R.id.btn_add_send_address).performClick();
		Intent ai2 = shadowOf(send).getNextStartedActivityForResult().intent;
		shadowOf(send).receiveResult(ai2, Activity.RESULT_CANCELED, null);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("王五  13911112222", ((TextView) row.findViewById(R.id.tv_name_phone)).getText().toString());
		lv.performItemClick(row, 0, 0);
		send.findViewById(R.id.title_bar_right_finish).performClick();
		assertTrue(send.isFinishing());
		assertEquals(1, shadowOf(send).getResultIntent().getParcelableArrayListExtra("sendAddressList").size());
		row.findViewById(R.id.delete).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickupDefaultDelete() throws Exception {
		setUpApp();
		http("/user/useraddress/add", "AreaId=440106&RoadDetail=a1");
		http("/user/useraddress/add", "AreaId=440305&RoadDetail=b2");
		Intent i = new Intent().putExtra("flag", true).putExtra("doWhate", 0);
		SelectAddress sel = Robolectric.buildActivity(SelectAddress.class, i).setup().get();
		ListView lv = sel.findViewById(R.id.search_result_lv);
		waitFor(() -> inner(lv).getCount() == 2);
		View row = inner(lv).getView(1, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.default_tv).getVisibility());
		row.findViewById(R.id.default_tv).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> MyApplication.getCurrentUser().getAddress() != null && "b2".equals(MyApplication.getCurrentUser().getAddress().getRoadDetail()));
		row = inner(lv).getView(0, null, lv);
		row.findViewById(R.id.delete).performClick();
		waitFor(() -> inner(lv).getCount() == 1);
		sel.findViewById(R.id.title_bar_right_finish).performClick();
		Intent ai = shadowOf(sel).getNextStartedActivity();
		assertEquals(3, ai.getIntExtra("doWhate", -1));
		AddAddress add = Robolectric.buildActivity(AddAddress.class, ai).setup().get();
		assertEquals("添加取件地址", ((TextView) add.findViewById(R.id.head_title_tv)).getText().toString());
		System.setProperty("stub.location", "23.1379,113.3296,广东省,广州市,天河区,天河路,208号");
		com.torlavex.customer.utils.LocationUtil lu = new com.torlavex.customer.utils.LocationUtil();
		final com.baidu.location.BDLocation[] got = new com.baidu.location.BDLocation[1];
		lu.setOnLocationLIstener(l -> got[0] = l);
		lu.startLocation(add);
		waitFor(() -> got[0] != null);
		lu.stopLocation(add);
		MyApplication.mlocation = got[0];
		com.torlavex.customer.domain.CommonlyAddress ca = new com.torlavex.customer.domain.CommonlyAddress();
		lu.getLocationInfo(ca);
		assertEquals("广东省/广州市/天河区", ca.getAreaFullName());
		assertEquals("440106", ca.getAreaId());
		assertEquals("广东省广州市天河区天河路208号", ca.getAddrStr());
	}
}
