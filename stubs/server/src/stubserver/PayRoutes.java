package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment, wallet, pay password and coupons (jobs 12 to 15).
 *
 * Each user has a wallet, made at the first call that needs it: a starting balance of
 * START_MONEY yuan (logged as "新用户赠送"), no pay password, and two coupons of 5 and 3 yuan
 * valid COUPON_DAYS days. Coupons are maps in the app's domain.CouponInfo shape plus
 * "ExpressOrderId", the unpaid order that holds the coupon ("" when free). An order (in
 * Orders.byId) can be paid when it belongs to the user, is picked up (OrderStatus 3), has a
 * Fee and is not paid (PayStatus not "3"). USER_PAYMENT opens a trade for the order at its fee
 * less the coupon and holds the coupon for the order (order key "Coupon"); a wallet trade is
 * carried out by COMMON_PAYMENT_WALLETPAY after the pay password and the balance are checked:
 * the balance goes down, the log gets a line (TranType 10001), the coupon is used and the order
 * is marked paid (PayStatus "3", PayType, PayDateTime, UsedCouponAmount). A cash payment marks
 * the order paid at once without a coupon. WeChat Pay and Alipay trades answer the data their
 * SDKs take, which the SDK stand-ins never pay, so those orders stay unpaid.
 */
public class PayRoutes {
	static final double START_MONEY = 50.00;
	static final int[] START_COUPONS = {5, 3};
	static final int COUPON_DAYS = 30;
	static final String WALLET = "0004", WX = "0001", ALI = "0002", CASH = "0099";

	static class Wallet {
		double money;
		String payPassword;
		/** account log, newest first, in the shape of domain.AccountLog */
		final List<Map<String, Object>> log = new ArrayList<>();
		final List<Map<String, Object>> coupons = new ArrayList<>();
	}

	static final Map<String, Wallet> wallets = new LinkedHashMap<>();
	/** trades opened by USER_PAYMENT, by TradeNo */
	static final Map<String, Map<String, Object>> trades = new LinkedHashMap<>();
	static int next = 100;

	static void register() {
		Config.values.putIfAbsent("API_USER_PARAM_WX_APP_ID", "wx-stand-in");

		Server.on("/common/payment/payment", PayRoutes::payment);
		Server.on("/common/payment/walletpay", PayRoutes::walletPay);
		Server.on("/common/payment/verify", r -> {
			Map<String, Object> o = order(Users.user(r), r.get("OrderId"));
			if (!paid(o)) {
				throw new Server.Fail(1, "订单尚未支付");
			}
			return Server.ok(Server.obj("PayStatus", o.get("PayStatus"), "PayType", o.get("PayType")));
		});
		Server.on("/common/payment/verify_walletpay", r -> {
			Map<String, Object> user = Users.user(r);
			Wallet w = wallet(user);
			Map<String, Object> o = payable(user, r.get("expressOrderId"));
			Map<String, Object> c = "true".equals(r.get("isUseCoupon")) && !r.get("couponId").isEmpty()
					? usableCoupon(w, o, r.get("couponId")) : null;
			double amount = amount(o, c);
			if (w.money < amount) {
				throw new Server.Fail(1, "余额不足");
			}
			return Server.ok(Server.obj("Money", w.money, "Amount", amount));
		});
		Server.on("/acct/account/getmoney", r -> Server.ok(Server.obj("Money", wallet(Users.user(r)).money)));
		Server.on("/acct/account/userWallet", r -> {
			Wallet w = wallet(Users.user(r));
			return Server.ok(Server.obj("Money", w.money, "AccountLog", page(w.log, r)));
		});

		Server.on("/user/user/setPayPassword", r -> {
			Map<String, Object> user = Users.user(r);
			setPassword(user, r.get("PayPassword"));
			return Server.ok(Server.obj("IsHavePayPassword", true));
		});
		Server.on("/user/user/vertifyPayPassword/", r -> {
			checkPassword(wallet(Users.user(r)), r.get("PayPassword").isEmpty() ? r.rest : r.get("PayPassword"));
			return Server.ok(Server.obj("IsHavePayPassword", true));
		});
		// no caller in the app: the old password (OldPayPassword) and the new one (NewPayPassword
		// or PayPassword)
		Server.on("/user/user/updatePayPassword", r -> {
			Map<String, Object> user = Users.user(r);
			checkPassword(wallet(user), r.get("OldPayPassword"));
			setPassword(user, r.get("NewPayPassword").isEmpty() ? r.get("PayPassword") : r.get("NewPayPassword"));
			return Server.ok(Server.obj("IsHavePayPassword", true));
		});

		Server.on("/coupon/getUserCoupon", r -> {
			Map<String, Object> user = Users.user(r);
			Map<String, Object> o = payable(user, r.get("ExpressOrderId"));
			List<Map<String, Object>> list = usableCoupons(wallet(user), o);
			if ("1".equals(r.get("isOnlyOne")) && list.size() > 1) {
				list = list.subList(0, 1);
			}
			return Server.ok(Server.obj("List", list));
		});
		Server.on("/coupon/cancelCoupon", r -> {
			Map<String, Object> user = Users.user(r);
			Map<String, Object> o = order(user, r.get("expressOrderId"));
			if (!paid(o)) {
				release(wallet(user), o);
			}
			return Server.ok(null);
		});
		Server.on("/coupon/myCoupon", r -> {
			Wallet w = wallet(Users.user(r));
			for (Map<String, Object> c : w.coupons) {
				active(c);
			}
			return Server.ok(Server.obj("Total", w.coupons.size(), "List", page(w.coupons, r)));
		});
		Server.on("/micro/promotion/role", r -> Server.Res.html("<html><head><meta charset=\"utf-8\">"
				+ "<title>快递券使用说明</title></head><body><h3>快递券使用说明</h3><ol>"
				+ "<li>新用户首次使用钱包时获赠余额" + money(START_MONEY) + "元及" + START_COUPONS.length
				+ "张快递券（" + join(START_COUPONS) + "元），快递券自领取起" + COUPON_DAYS + "天内有效。</li>"
				+ "<li>快递券用于抵扣快递费，每个订单限用一张，面额须小于订单快递费，不找零、不兑现。</li>"
				+ "<li>使用微信、支付宝或钱包支付时可用快递券，现金支付不能使用快递券。</li>"
				+ "<li>支付未完成时快递券为该订单保留，返回或取消支付后释放。</li>"
				+ "<li>已使用或已过期的快递券不能再用。</li></ol></body></html>"));
	}

	/** USER_PAYMENT: opens a trade for the order in the chosen channel. */
	static Object payment(Server.Req r) {
		Map<String, Object> user = Users.user(r);
		Wallet w = wallet(user);
		Map<String, Object> o = payable(user, r.get("OrderId"));
		String channel = r.get("ChannelNo");
		if (!channel.equals(WALLET) && !channel.equals(WX) && !channel.equals(ALI) && !channel.equals(CASH)) {
			throw new Server.Fail(1, "不支持的支付方式");
		}
		Map<String, Object> coupon = null;
		if (!channel.equals(CASH) && !r.get("CouponId").isEmpty()) {
			coupon = usableCoupon(w, o, r.get("CouponId"));
		}
		release(w, o);
		if (coupon != null) {
			coupon.put("ExpressOrderId", o.get("ExpressOrderId"));
			o.put("Coupon", coupon);
		}
		double amount = amount(o, coupon);
		String tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++next);
		trades.put(tradeNo, Server.obj("TradeNo", tradeNo, "UserId", id(user), "OrderId", o.get("ExpressOrderId"),
				"ChannelNo", channel, "Amount", amount, "Done", false));
		switch (channel) {
		case WALLET:
			return Server.ok(Server.obj("TradeNo", tradeNo, "Amount", amount));
		case WX:
			return Server.ok(Server.obj("appid", Config.values.get("API_USER_PARAM_WX_APP_ID"),
					"partnerid", "stand-in", "prepayid", "wx" + tradeNo, "package", "Sign=WXPay",
					"noncestr", Long.toHexString(System.nanoTime()),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000),
					// no merchant key here: the request is not signed
					"sign", ""));
		case ALI:
			return Server.ok(Server.obj("PayInfo", "out_trade_no=\"" + tradeNo + "\"&subject=\"快递费\"&total_fee=\""
					+ money(amount) + "\""));
		default:
			// cash goes to the courier: the order is settled without the wallet or a coupon
			markPaid(o, CASH, 0);
			trades.get(tradeNo).put("Done", true);
			return Server.ok(Server.obj("TradeNo", tradeNo, "Amount", amount));
		}
	}

	/** COMMON_PAYMENT_WALLETPAY: carries out a wallet trade after the pay password. */
	static Object walletPay(Server.Req r) {
		Map<String, Object> user = Users.user(r);
		Wallet w = wallet(user);
		Map<String, Object> t = trades.get(r.get("TradeNo"));
		if (t == null || !id(user).equals(t.get("UserId")) || !WALLET.equals(t.get("ChannelNo"))
				|| Boolean.TRUE.equals(t.get("Done"))) {
			throw new Server.Fail(1, "交易不存在或已完成");
		}
		Map<String, Object> o = payable(user, (String) t.get("OrderId"));
		checkPassword(w, r.get("PayPassword"));
		@SuppressWarnings("unchecked")
		Map<String, Object> coupon = (Map<String, Object>) o.get("Coupon");
		double amount = (Double) t.get("Amount");
		if (Math.abs(amount(o, coupon) - amount) > 0.001) {
			throw new Server.Fail(1, "快递券已变更，请重新支付");
		}
		if (w.money < amount) {
			throw new Server.Fail(1, "余额不足");
		}
		w.money = round(w.money - amount);
		log(w, user, "10001", "支付快递费", amount, (String) t.get("TradeNo"), (String) o.get("OrderNo"));
		int used = 0;
		if (coupon != null) {
			coupon.put("CouponStatus", 1);
			used = ((Number) coupon.get("CouponDenomination")).intValue();
		}
		markPaid(o, WALLET, used);
		t.put("Done", true);
		return Server.ok(Server.obj("TradeNo", t.get("TradeNo"), "Money", w.money));
	}

	/**
	 * For the order detail route: puts under the unpaid order's "Coupon" the coupon it holds, or
	 * else the best usable one of its user (not held), or removes the key when there is none.
	 * Answers the order.
	 */
	public static Map<String, Object> offerCoupon(Map<String, Object> order) {
		Map<String, Object> user = Users.byId.get(String.valueOf(order.get("UserId")));
		if (paid(order) || fee(order) <= 0 || user == null) {
			return order;
		}
		List<Map<String, Object>> list = usableCoupons(wallet(user), order);
		if (list.isEmpty()) {
			order.remove("Coupon");
		} else if (!order.containsKey("Coupon") || !list.contains(order.get("Coupon"))) {
			order.put("Coupon", list.get(0));
		}
		return order;
	}

	static Wallet wallet(Map<String, Object> user) {
		Wallet w = wallets.get(id(user));
		if (w == null) {
			w = new Wallet();
			wallets.put(id(user), w);
			w.money = START_MONEY;
			log(w, user, "10002", "新用户赠送", START_MONEY, "G" + (++next), "");
			String now = Orders.now();
			String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis() + COUPON_DAYS * 86400000L));
			for (int d : START_COUPONS) {
				String cid = "C" + (++next);
				w.coupons.add(Server.obj("CouponId", cid, "CouponCode", "KDQ" + cid, "CouponConfigId", "new-user-" + d,
						"ReceiveUserId", id(user), "CouponDenomination", d, "ValidTime", COUPON_DAYS,
						"ValidStartTime", now, "ValidEndTime", end, "ReceiveTime", now, "CouponStatus", 0,
						"IsActive", 1, "ExpressOrderId", ""));
			}
			if (user.get("IsHavePayPassword") == null) {
				user.put("IsHavePayPassword", false);
			}
		}
		return w;
	}

	static void log(Wallet w, Map<String, Object> user, String type, String desc, double amount, String tranNo,
			String orderNo) {
		String now = Orders.now();
		w.log.add(0, Server.obj("AccountLogId", "L" + (++next), "TranNo", tranNo, "OrderNo", orderNo,
				"AccountId", id(user), "AccountName", user.get("Mobile"), "TranType", type, "TranTypeDesc", desc,
				"TranAmount", amount, "AccountBal", w.money, "CreateTime", now, "OpDateTime", now));
	}

	static void setPassword(Map<String, Object> user, String psw) {
		if (!psw.matches("\\d{6}")) {
			throw new Server.Fail(1, "支付密码须为6位数字");
		}
		wallet(user).payPassword = psw;
		user.put("IsHavePayPassword", true);
	}

	static void checkPassword(Wallet w, String psw) {
		if (w.payPassword == null) {
			throw new Server.Fail(1, "您还没有支付密码，请先设置");
		}
		if (!w.payPassword.equals(psw)) {
			throw new Server.Fail(1, "支付密码错误");
		}
	}

	/** The user's order by id. */
	static Map<String, Object> order(Map<String, Object> user, String orderId) {
		Map<String, Object> o = Orders.byId.get(orderId);
		if (o == null || !id(user).equals(String.valueOf(o.get("UserId")))) {
			throw new Server.Fail(1, "订单不存在");
		}
		return o;
	}

	/** The user's order, which must be picked up, have its fee and be unpaid. */
	static Map<String, Object> payable(Map<String, Object> user, String orderId) {
		Map<String, Object> o = order(user, orderId);
		if (paid(o)) {
			throw new Server.Fail(1, "订单已支付");
		}
		if (!"3".equals(String.valueOf(o.get("OrderStatus"))) || fee(o) <= 0) {
			throw new Server.Fail(1, "快递员取件并确认费用后才能支付");
		}
		return o;
	}

	static boolean paid(Map<String, Object> o) {
		return "3".equals(String.valueOf(o.get("PayStatus")));
	}

	static double fee(Map<String, Object> o) {
		try {
			return Double.parseDouble(String.valueOf(o.get("Fee")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double amount(Map<String, Object> o, Map<String, Object> coupon) {
		int d = coupon == null ? 0 : ((Number) coupon.get("CouponDenomination")).intValue();
		return round(Math.max(0, fee(o) - d));
	}

	static void markPaid(Map<String, Object> o, String channel, int couponAmount) {
		String now = Orders.now();
		o.put("PayStatus", "3");
		o.put("PayType", channel);
		o.put("PayDateTime", now);
		o.put("UsedCouponAmount", couponAmount);
		o.put("OrderStatusText", "已完成");
		o.put("ModifyTime", now);
		if (couponAmount == 0) {
			o.remove("Coupon");
		}
	}

	/** Sets and answers IsActive: 1 while ValidEndTime is not past. */
	static boolean active(Map<String, Object> c) {
		boolean a = Orders.now().compareTo(String.valueOf(c.get("ValidEndTime"))) <= 0;
		c.put("IsActive", a ? 1 : 0);
		return a;
	}

	/**
	 * Unused, unexpired coupons, free or held by this order, worth less than its fee; the
	 * largest first.
	 */
	static List<Map<String, Object>> usableCoupons(Wallet w, Map<String, Object> o) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : w.coupons) {
			String holder = String.valueOf(c.get("ExpressOrderId"));
			if (active(c) && ((Number) c.get("CouponStatus")).intValue() == 0
					&& (holder.isEmpty() || holder.equals(o.get("ExpressOrderId")))
					&& ((Number) c.get("CouponDenomination")).intValue() < fee(o)) {
				l.add(c);
			}
		}
		l.sort((a, b) -> ((Number) b.get("CouponDenomination")).intValue()
				- ((Number) a.get("CouponDenomination")).intValue());
		return l;
	}

	static Map<String, Object> usableCoupon(Wallet w, Map<String, Object> o, String couponId) {
		for (Map<String, Object> c : usableCoupons(w, o)) {
			if (couponId.equals(c.get("CouponId"))) {
				return c;
			}
		}
		throw new Server.Fail(1, "快递券不可用");
	}

	/** Frees the coupon the unpaid order holds. */
	static void release(Wallet w, Map<String, Object> o) {
		for (Map<String, Object> c : w.coupons) {
			if (o.get("ExpressOrderId").equals(c.get("ExpressOrderId")) && ((Number) c.get("CouponStatus")).intValue() == 0) {
				c.put("ExpressOrderId", "");
			}
		}
		o.remove("Coupon");
	}

	/** The page pageNow (from 1) of pageSize rows; all rows without a pageSize. */
	static List<Map<String, Object>> page(List<Map<String, Object>> all, Server.Req r) {
		if (r.get("pageSize").isEmpty()) {
			return all;
		}
		int size = Math.max(1, Integer.parseInt(r.get("pageSize")));
		int from = (Math.max(1, r.get("pageNow").isEmpty() ? 1 : Integer.parseInt(r.get("pageNow"))) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String id(Map<String, Object> user) {
		return String.valueOf(user.get("UserId"));
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String join(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int d : a) {
			sb.append(sb.length() == 0 ? "" : "、").append(d);
		}
		return sb.toString();
	}
}
