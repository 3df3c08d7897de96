package com.torlavex.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvotec.view.wheelview.NumericWheelAdapter;
import com.renvotec.view.wheelview.OnWheelScrollListener;
import com.renvotec.view.wheelview.WheelView;
import com.torlavex.customer.activity.ExpressCompanyActivity;
import com.torlavex.customer.callexpressman.OrderListActivity;
import com.torlavex.customer.callexpressman.ToadayExpressActivity;
import com.torlavex.customer.domain.CommonlyAddress;
import com.torlavex.customer.domain.User;
import com.torlavex.customer.mode.SendGetAddressModel;
import com.torlavex.customer.utils.DateUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTmpSmokeTest {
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

	void setUpApp(String mobile) throws Exception {
		JSONObject cfg = JSON.parseObject(http("/common/common/getSysConfig?Platform=1,2", null)).getJSONObject("data");
		android.content.SharedPreferences.Editor e = MyApplication.appConfig.edit();
		for (Map.Entry<String, Object> en : cfg.entrySet()) e.putString(en.getKey(), String.valueOf(en.getValue()));
		e.putString("cache_sys_config_date", DateUtil.getFormatDate(new Date(), DateUtil.SHORT_ONLY_TO_DAY)).commit();
		http("/user/user/sendcode", "Mobile=" + mobile);
		String code = http("/stub/lastcode?Mobile=" + mobile, null).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		User u = User.parse(JSON.parseObject(http("/user/user/login", "Mobile=" + mobile + "&VerifyCode=" + code)).getString("data"));
		token = u.getToken();
		MyApplication.saveLoginInfo(u, null);
		http("/user/useraddress/add", "AreaId=440106&RoadDetail=天河路1号&RecipientName=甲&RecipientMobile=" + mobile);
		CommonlyAddress pick = JSON.parseObject(http("/user/useraddress/list/" + u.getUserId(), null))
				.getJSONObject("data").getJSONArray("list").getJSONObject(0).toJavaObject(CommonlyAddress.class);
		MyApplication.updataLoginInfo(pick);
		http("/user/useraddress/addDeliveryAddress", "AreaId=440104&RoadDetail=北京路2号&RecipientName=乙&RecipientMobile=13900000001");
		http("/user/useraddress/addDeliveryAddress", "AreaId=440105&RoadDetail=海珠路5号&RecipientName=丙&RecipientMobile=13900000002");
	}

	ArrayList<SendGetAddressModel> receivers() throws Exception {
		List<SendGetAddressModel> l = JSON.parseArray(JSON.parseObject(http("/user/useraddress/findDeliveryAddress?pageNow=1&pageSize=15", null))
				.getJSONObject("data").getString("list"), SendGetAddressModel.class);
		return new ArrayList<>(l);
	}

	Map<String, Object> call(String kind, String mobile) throws Exception {
		ToadayExpressActivity act = Robolectric.buildActivity(ToadayExpressActivity.class,
				new Intent().putExtra("express", kind)).setup().get();
		GridView grid = act.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter().getCount() > 1);
		act.findViewById(R.id.title_bar_right_finish).performClick();
		assertEquals("请选择送件地址", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.address_send_item).performClick();
		Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
		shadowOf(act).receiveResult(req, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("sendAddressList", receivers()));
		if (kind.equals("一键快递")) {
			// two goods kept on the phone, one removed again with its delete button
			ToadayExpressActivity.us.goodsLogAdd(new com.torlavex.customer.sqlite.GoodsLogClass("P1", 2, "矿泉水 550ml", "天然水源", "", "3"));
			ToadayExpressActivity.us.goodsLogAdd(new com.torlavex.customer.sqlite.GoodsLogClass("P2", 1, "方便面", "", "", "4"));
			for (com.torlavex.customer.sqlite.GoodsLogClass g : ToadayExpressActivity.us.getAllLog()) {
				Map<String, Object> m = new java.util.HashMap<>();
				m.put("goods_id", g.get_GoodsId());
				m.put("goods_count", g.get_GoodsCount());
				m.put("goods_name", g.get_GoodsName());
				m.put("goods_price", g.get_GoodsPrice());
				ToadayExpressActivity.goods_list_data.add(m);
			}
			ToadayExpressActivity.glAdapter.notifyDataSetChanged();
			ListView goods = act.findViewById(R.id.goods_list);
			View row = goods.getAdapter().getView(1, null, goods);
			assertEquals("4.00元", ((android.widget.TextView) row.findViewById(R.id.goods_price)).getText().toString());
			row.findViewById(R.id.delete_img).performClick();
			assertEquals(1, ToadayExpressActivity.goods_list_data.size());
			assertEquals(1, ToadayExpressActivity.us.getAllLog().size());
		}
		View cell = grid.getAdapter().getView(1, null, grid);
		((CheckBox) cell.findViewById(R.id.btn_express_name)).setChecked(true);
		Thread.sleep(600);
		act.findViewById(R.id.title_bar_right_finish).performClick();
		waitFor(() -> act.isFinishing());
		assertEquals(OrderListActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		com.alibaba.fastjson.JSONArray l = JSON.parseObject(http("/user/order/queryOrderList", null)).getJSONObject("data").getJSONArray("list");
		assertEquals(1, l.size());
		System.out.println("ORDER " + l.getJSONObject(0));
		return l.getJSONObject(0);
	}

	@Test
	public void oneTapCall() throws Exception {
		setUpApp("13700000031");
		Map<String, Object> o = call("一键快递", "13700000031");
		assertEquals(2, o.get("ExpressType"));
		assertEquals(2, ((List<?>) o.get("DeliveryAddrs")).size());
		assertEquals("广东省/广州市/天河区", o.get("StartAreaFullName"));
		assertEquals("2", ((JSONObject) ((List<?>) o.get("Products")).get(0)).getString("PurchaseCount"));
		assertEquals(0, ToadayExpressActivity.us.getAllLog().size());
	}

	@Test
	public void sameDayCall() throws Exception {
		setUpApp("13700000032");
		MyApplication.appConfig.edit().putString("APP_USER_PARAM_INTRACITY_PICKUP_START_TIME", "00:00")
				.putString("APP_USER_PARAM_INTRACITY_PICKUP_END_TIME", "23:59").commit();
		Map<String, Object> o = call("同城直达", "13700000032");
		assertEquals(1, o.get("ExpressType"));
		assertEquals(2, ((List<?>) o.get("DeliveryAddrs")).size());
	}

	@Test
	public void summonCall() throws Exception {
		setUpApp("13700000034");
		android.os.Bundle b = new android.os.Bundle();
		b.putSerializable("startArea", MyApplication.getUser_2().getAddress());
		com.torlavex.customer.activity.Summon act = Robolectric.buildActivity(com.torlavex.customer.activity.Summon.class,
				new Intent().putExtras(b)).setup().get();
		act.findViewById(R.id.summon_tv).performClick();
		assertEquals("请选择送件地址", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.send_address_tv).performClick();
		Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
		com.torlavex.customer.domain.Area to = new com.torlavex.customer.domain.Area();
		to.setAreaID(440305);
		to.setProvince("广东省深圳市南山区");
		shadowOf(act).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("selectArea", to));
		act.findViewById(R.id.express_amount_plus_tv).performClick();
		act.findViewById(R.id.summon_tv).performClick();
		waitFor(() -> act.isFinishing());
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(com.torlavex.customer.activity.SelectCourier.class.getName(), next.getComponent().getClassName());
		JSONObject o = JSON.parseObject(http("/user/order/queryOrderList", null)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		System.out.println("ORDER " + o);
		assertEquals(next.getStringExtra("ExpressOrderId"), o.getString("ExpressOrderId"));
		assertEquals(2, o.getIntValue("Count"));
		assertEquals("天河路1号", o.getString("StartAreaDetail"));
	}

	@Test
	public void companyList() throws Exception {
		setUpApp("13700000033");
		ExpressCompanyActivity act = Robolectric.buildActivity(ExpressCompanyActivity.class, new Intent()).setup().get();
		ListView lv = act.findViewById(R.id.express_company_listview);
		assertEquals(6, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals("shunfeng", shadowOf(act).getResultIntent().getStringExtra("CompanyCode"));
	}

	@Test
	public void wheelScrolls() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView w = new WheelView(a);
		w.setAdapter(new NumericWheelAdapter(0, 23, NumericWheelAdapter.SECOND_TYPE));
		w.setCyclic(true);
		w.setCurrentItem(25);
		assertEquals(1, w.getCurrentItem());
		int[] finished = {0};
		w.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {}
			public void onScrollingFinished(WheelView wheel) { finished[0]++; }
		});
		long t = SystemClock.uptimeMillis();
		w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		for (int i = 1; i <= 10; i++) w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - i * 10, 0));
		w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
		assertEquals(1, finished[0]);
		assertEquals(3, w.getCurrentItem()); // 100 px up at 48 px an item
		setUpApp("13700000035");
		com.torlavex.customer.widget.PickTimePopuWindow pop = new com.torlavex.customer.widget.PickTimePopuWindow(a, v -> {});
		com.renvotec.view.wheelview.WheelMain wm = new com.renvotec.view.wheelview.WheelMain(pop.getmMenuView());
		wm.screenheight = 1600;
		wm.initDateTimePicker(2030, 0, 2, 10, 10, 4);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 11:30:00", wm.getTime());
		WheelView hours = pop.getmMenuView().findViewById(R.id.month);
		hours.setCurrentItem(14);
		assertEquals(today + " 14:30:00", wm.getTime());
	}
}
