package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of each user (the app's message center), the tracks of express bills, the nickname,
 * the update check and the pages the app's web views load (promotion, recommend code, help).
 * Other parts add a message with {@link #add}.
 */
public class MessageRoutes {
	/** message types: the order tab and the money tab of the message center */
	public static final int ORDER = 1, MONEY = 2;

	/** messages by UserId, oldest first: maps in the shape of the app's domain.Message */
	static final Map<String, List<Map<String, Object>>> messages = new LinkedHashMap<>();
	static int nextMessageId = 1;

	/**
	 * the release of the app that the update check offers: at first the manifest's
	 * versionCode/Name, later what the release desk publishes (/stub/release/publish)
	 */
	static int releaseCode = 1;
	static String releaseName = "1.0";
	static String releaseLog = "版本 1.0：召唤快递员、快递查询、钱包与快递券";
	static String releaseUrl = null;

	/** Adds a message of type ORDER or MONEY for the user. */
	public static void add(Object userId, int type, String content) {
		List<Map<String, Object>> l = messages.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>());
		l.add(Server.obj("MessageId", nextMessageId++, "MessageType", type, "MessageContent", content,
				"CreateTime", Orders.now()));
	}

	/**
	 * The bills of an order (OrderRoutes keeps them under "Bills" when the courier picks up; each
	 * carries its "Tracks", newest last).
	 */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> bills(Map<String, Object> order) {
		Object b = order.get("Bills");
		return b instanceof List ? (List<Map<String, Object>>) b : new ArrayList<>();
	}

	static void register() {
		Config.values.put("API_USER_SHARE_TITLE", "快递员上门，寄快递不用出门");
		Config.values.put("API_USER_SHARE_CONTENT", "一键召唤快递员上门取件，新用户注册即送快递券");
		Config.values.putIfAbsent("API_USER_PARAM_WX_APP_ID", "wx-stand-in");
		Config.values.putIfAbsent("API_USER_PARAM_WEIBO_APP_KEY", "weibo-stand-in");

		Server.on("/common/message/get", r -> {
			Map<String, Object> user = Users.user(r);
			int type = num(r.get("MessageType"), ORDER);
			int page = Math.max(1, num(r.get("PageNow"), 1));
			int size = Math.max(1, num(r.get("PageSize"), 8));
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> m : messages.getOrDefault(String.valueOf(user.get("UserId")),
					Collections.emptyList())) {
				if (m.get("MessageType").equals(type)) {
					all.add(0, m);
				}
			}
			int from = Math.min(all.size(), (page - 1) * size);
			return Server.ok(Server.obj("Total", all.size(), "List",
					all.subList(from, Math.min(all.size(), from + size))));
		});
		Server.on("/common/message/clear", r -> {
			List<Map<String, Object>> l = messages.remove(String.valueOf(Users.user(r).get("UserId")));
			return Server.ok(Server.obj("Count", l == null ? 0 : l.size()));
		});
		Server.on("/user/order/expressBills", r -> {
			Map<String, Object> user = Users.user(r);
			Map<String, Object> order = Orders.byId.get(r.get("ExpressOrderId"));
			if (order == null || !String.valueOf(user.get("UserId")).equals(order.get("UserId"))) {
				throw new Server.Fail(1, "订单不存在");
			}
			// in domain.ExpressBill's shape: the fee as Free, the destination as AreaFullName
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> bill : bills(order)) {
				Map<String, Object> b = new LinkedHashMap<>(bill);
				b.remove("Tracks");
				b.put("Free", bill.get("Fee"));
				Object to = order.get("EndAreaFullName");
				b.putIfAbsent("AreaFullName", to == null || to.toString().isEmpty() ? bill.get("ReceiveAddress") : to);
				b.putIfAbsent("AreaFullName", "");
				l.add(b);
			}
			return Server.ok(Server.obj("list", l));
		});
		// trackexpressbill/{CompanyCode}/{BillCode}: newest line first
		Server.on("/user/order/trackexpressbill/", r -> {
			String[] p = r.rest.split("/", -1);
			String company = p.length > 1 ? p[0] : "";
			String code = p.length > 1 ? p[1] : p[0];
			if (code.isEmpty() || code.equals("null")) {
				throw new Server.Fail(1, "请输入快递单号");
			}
			List<Object> lines = new ArrayList<>();
			for (Map<String, Object> order : Orders.byId.values()) {
				for (Map<String, Object> bill : bills(order)) {
					Object qc = bill.get("CompanyExpressQueryCode");
					if (code.equals(bill.get("BarCode")) && (qc == null || company.isEmpty()
							|| company.equals("null") || company.equalsIgnoreCase(String.valueOf(qc)))) {
						lines.addAll(OrderRoutes.list(bill, "Tracks"));
					}
				}
			}
			Collections.reverse(lines);
			return Server.ok(Server.obj("TrackInfo", lines));
		});
		Server.on("/user/user/updateNickName", r -> {
			Map<String, Object> user = Users.user(r);
			String nick = r.get("NickName").trim();
			if (nick.isEmpty()) {
				throw new Server.Fail(1, "请输入您的昵称");
			}
			if (nick.length() > 12) {
				throw new Server.Fail(1, "昵称不能超过12个字");
			}
			user.put("NickName", nick);
			return Server.ok(Server.obj("NickName", nick));
		});
		Server.on("/common/common/appUpdate", r -> {
			if (!r.get("Platform").isEmpty() && !r.get("Platform").equals("1")) {
				throw new Server.Fail(1, "不支持的平台");
			}
			int current = num(r.get("VersionCode"), 0);
			return Server.ok(Server.obj("VersionCode", releaseCode, "VersionName", releaseName,
					"IsNew", releaseCode > current, "UpdateLog", releaseLog,
					"DownloadUrl", releaseUrl != null ? releaseUrl : Server.self() + "/micro/app/download"));
		});
		// the release desk (stub-only, no login) publishes a release: VersionCode, VersionName,
		// UpdateLog and DownloadUrl (when empty, this server's download page)
		Server.on("/stub/release/publish", r -> {
			int code = num(r.get("VersionCode"), 0);
			if (code <= 0 || r.get("VersionName").isEmpty()) {
				throw new Server.Fail(1, "需要版本号和版本名");
			}
			releaseCode = code;
			releaseName = r.get("VersionName");
			releaseLog = r.get("UpdateLog");
			releaseUrl = r.get("DownloadUrl").isEmpty() ? null : r.get("DownloadUrl");
			return Server.ok(null);
		});
		Server.on("/micro/app/download", r -> page("下载", "<p>最新版本 V" + releaseName + "（版本号 " + releaseCode + "）</p>"));

		// pages of the promotion: the share page, a friend's ticket page, the user's recommend code
		Server.on("/micro/promotion/index", r -> {
			String body = "<p><b>" + esc(Config.values.get("API_USER_SHARE_TITLE")) + "</b></p><p>"
					+ esc(Config.values.get("API_USER_SHARE_CONTENT")) + "</p>";
			Map<String, Object> user = null;
			try {
				user = Users.user(r);
			} catch (Server.Fail notLoggedIn) {
			}
			if (user != null) {
				body += "<p>我的推荐码：" + esc(user.get("RecomdCode")) + "</p>";
			}
			return page("分享有礼", body + "<p>点击右上角“分享”，把快递券送给好友。</p>");
		});
		Server.on("/micro/promotion/getticket", r -> {
			String code = r.get("recommendCode");
			Map<String, Object> friend = byCode(code);
			if (friend == null) {
				return page("领取快递券", "<p>推荐码无效，无法领取快递券。</p>");
			}
			return page("领取快递券", "<p>您的好友 " + esc(name(friend)) + " 送您一张快递券。</p><p>下载“快递员上门”，"
					+ "注册时填写推荐码 <b>" + esc(code) + "</b> 即可领取。</p>");
		});
		Server.on("/micro/promotion/qrcode", r -> {
			String code = r.get("c");
			if (byCode(code) == null) {
				return page("我的推荐码", "<p>推荐码无效。</p>");
			}
			return page("我的推荐码", "<p>我的推荐码</p><h2>" + esc(code) + "</h2><p>好友打开下面的链接注册，即可领取快递券：</p><p>"
					+ Server.self() + "/micro/promotion/getticket?recommendCode=" + esc(code) + "</p>");
		});

		// help pages, from the system config the server serves
		Server.on("/micro/help/index", r -> {
			StringBuilder b = new StringBuilder("<h4>什么时候可以上门取件？</h4><ul>");
			for (String k : new String[] {"NORMAL", "URGENT", "NIGHT", "TIMING"}) {
				String title = Config.values.get("APP_USER_PARAM_" + k + "_PICKUP");
				if (title != null && !title.isEmpty()) {
					b.append("<li>").append(esc(title)).append("：")
							.append(esc(Config.values.getOrDefault("APP_USER_PARAM_" + k + "_PICKUP_REMARK", "")))
							.append("</li>");
				}
			}
			b.append("</ul><h4>哪些地区可以下单？</h4><p>").append(esc(pilotAddress())).append("</p>")
					.append("<h4>如何付款？</h4><p>取件后在订单中查看费用，可用钱包余额、微信、支付宝或现金支付，并可使用快递券。</p>")
					.append("<h4>怎样查询快递？</h4><p>在“快递查询”中输入或扫描运单号，选择快递公司即可。</p>");
			return page("常见问题", b.toString());
		});
		Server.on("/micro/help/agreement", r -> page("服务协议",
				"<p>欢迎使用“快递员上门”。本应用为您联系快递员上门取件，运费以快递员称重后的实际费用为准。</p>"
						+ "<p>快递员接单前可随时取消订单；接单后取消请填写原因。请勿寄递违禁物品。</p>"
						+ "<p>您的手机号仅用于登录和快递员联系您，我们不会向第三方提供。</p>"));
		Server.on("/micro/help/openArea", r -> page("试点地区", "<p>" + esc(pilotAddress()) + "</p>"));
	}

	static String pilotAddress() {
		String a = Config.values.get("APP_USER_PARAM_PILOT_ADDRESS");
		return a == null || a.isEmpty() ? "暂未开通试点地区" : a;
	}

	static Map<String, Object> byCode(String code) {
		for (Map<String, Object> u : Users.byId.values()) {
			if (!code.isEmpty() && code.equals(u.get("RecomdCode"))) {
				return u;
			}
		}
		return null;
	}

	static String name(Map<String, Object> user) {
		Object nick = user.get("NickName");
		if (nick != null && !nick.toString().isEmpty()) {
			return nick.toString();
		}
		String m = String.valueOf(user.get("Mobile"));
		return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Server.Res page(String title, String body) {
		return Server.Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
	}
}
