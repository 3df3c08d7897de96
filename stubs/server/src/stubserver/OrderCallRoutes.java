package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Calling a courier: the express companies the service works with (and the areas, express types
 * and pick-up types each one serves), the pick-up time config, and the three calls that store an
 * order in Orders: one-tap (ordinaryExpressProcess), same-day (intracityExpressProcess) and the
 * older call of the Summon screen (callcourier).
 */
public class OrderCallRoutes {

	/**
	 * The companies: CompanyId, CompanyName, ShorName, Code (for tracking bills),
	 * ExpressTypes (1 same-day, 2 one-tap), PickupTypes (1 normal, 2 urgent, 3 night, 4 timing)
	 * and Areas (parts of an area's full name it serves; none: everywhere).
	 */
	public static final List<Map<String, Object>> companies = new ArrayList<>();

	static void company(String id, String name, String shortName, String code, List<Integer> expressTypes,
			List<Integer> pickupTypes, String... areas) {
		companies.add(Server.obj("CompanyId", id, "CompanyName", name, "ShorName", shortName, "Code", code,
				"ExpressTypes", expressTypes, "PickupTypes", pickupTypes, "Areas", Arrays.asList(areas)));
	}

	public static Map<String, Object> company(String id) {
		for (Map<String, Object> c : companies) {
			if (c.get("CompanyId").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Whether a company takes orders of an express type and pick-up type ("" any) from an area. */
	static boolean serves(Map<String, Object> c, int expressType, String pickupType, String areaFullName) {
		if (!((List<?>) c.get("ExpressTypes")).contains(expressType)) {
			return false;
		}
		if (!pickupType.isEmpty() && !((List<?>) c.get("PickupTypes")).contains(Integer.valueOf(pickupType))) {
			return false;
		}
		List<?> areas = (List<?>) c.get("Areas");
		if (areas.isEmpty() || areaFullName == null) {
			return true;
		}
		for (Object a : areas) {
			if (areaFullName.contains((String) a)) {
				return true;
			}
		}
		return false;
	}

	/** The full area name of the user's default pick-up address, null when none is known. */
	@SuppressWarnings("unchecked")
	static String senderArea(Map<String, Object> user) {
		Object a = user.get("address");
		return a instanceof Map ? (String) ((Map<String, Object>) a).get("AreaFullName") : null;
	}

	static int intParam(Server.Req r, String name, int dflt) {
		try {
			return Integer.parseInt(r.get(name).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static List<String> ids(String joined) {
		List<String> l = new ArrayList<>();
		for (String s : joined.split(",")) {
			if (!s.trim().isEmpty()) {
				l.add(s.trim());
			}
		}
		return l;
	}

	static Object or(Object v, Object dflt) {
		return v == null || v.toString().isEmpty() ? dflt : v;
	}

	/** Road, number and room of a pick-up address. */
	static String detail(Map<String, Object> a) {
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] {"RoadDetail", "RoadNo", "BuildingNoAndRoomNo"}) {
			sb.append(a.get(k) == null ? "" : a.get(k));
		}
		return sb.toString();
	}

	/** A pick-up time as the app sends it ("yyyy-MM-dd HH:mm:ss"); anything else: none chosen. */
	static String time(String t) {
		return t.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}(:\\d{2})?") ? t.trim() : "";
	}

	/** One-tap and same-day calls: the app sends address ids, company ids, goods and the time. */
	static Object call(Server.Req r, int expressType) {
		Map<String, Object> user = Users.user(r);
		if (r.get("UserAddressId").isEmpty()) {
			throw new Server.Fail(1, "请添加取件地址");
		}
		Map<String, Object> from = AddressRoutes.own(AddressRoutes.pickups, user, r.get("UserAddressId"));
		List<String> receivers = ids(r.get("UserDeliveryAddressIds"));
		if (receivers.isEmpty()) {
			throw new Server.Fail(1, "请选择送件地址");
		}
		String fromArea = String.valueOf(from.get("AreaFullName"));
		String city = fromArea.indexOf('/') < 0 ? fromArea : fromArea.substring(0, fromArea.lastIndexOf('/'));
		List<Map<String, Object>> to = new ArrayList<>();
		for (String id : receivers) {
			Map<String, Object> a = AddressRoutes.own(AddressRoutes.deliveries, user, id);
			if (expressType == 1 && !String.valueOf(a.get("AreaFullName")).startsWith(city)) {
				throw new Server.Fail(1, "同城直达的送件地址须与取件地址在同一城市");
			}
			to.add(a);
		}
		String pickType = expressType == 1 ? "" : r.get("PickType");
		if (expressType == 2 && pickType.isEmpty()) {
			throw new Server.Fail(1, "请选择取件类型");
		}
		if (!pickType.isEmpty() && !pickType.equals("1") && time(r.get("TakeExpressTime")).isEmpty()) {
			throw new Server.Fail(1, "请选择取件时间");
		}
		List<String> companyIds = ids(r.get("CompanyIds"));
		for (String id : companyIds) {
			Map<String, Object> c = company(id);
			if (c == null || !serves(c, expressType, pickType, null)) {
				throw new Server.Fail(1, "所选快递公司不提供该服务");
			}
		}
		// goods chosen from the catalogue: [{"productId":"3","productNum":"2"}, ...]
		List<Object> products = new ArrayList<>();
		if (!r.get("ProductJsonStr").trim().isEmpty()) {
			products.addAll((List<?>) Server.Json.read(r.get("ProductJsonStr")));
		}
		for (Object p : products) {
			Map<?, ?> item = (Map<?, ?>) p;
			boolean known = false;
			for (Map<String, Object> c : HandRoutes.products) {
				known |= String.valueOf(item.get("productId")).equals(c.get("ProductId"));
			}
			if (!known || !String.valueOf(item.get("productNum")).matches("[1-9]\\d*")) {
				throw new Server.Fail(1, "所选物品已下架，请重新选择");
			}
		}
		Map<String, Object> o = Orders.create(user, Server.obj("ExpressType", expressType,
				"PickType", pickType.isEmpty() ? 1 : Integer.parseInt(pickType),
				"TakeExpressTime", time(r.get("TakeExpressTime")), "TimingPickupTime", r.get("TimingPickupTime"),
				"ClientTime", r.get("ClientTime"), "CompanyIds", companyIds,
				"UserAddressId", r.get("UserAddressId"), "UserDeliveryAddressIds", receivers,
				"StartAreaId", from.get("AreaId"), "StartAreaFullName", fromArea,
				"StartAreaDetail", detail(from), "EndAreaFullName", to.get(0).get("AreaFullName"),
				"EndAreaDetail", to.get(0).get("RoadDetail"), "Products", products, "Count", receivers.size()));
		// the receivers as the order's delivery addresses (domain.DeliveryAddrsInfo)
		List<Object> addrs = new ArrayList<>();
		for (Map<String, Object> a : to) {
			addrs.add(Server.obj("OrderDeliveryAddressId", o.get("ExpressOrderId") + "-" + (addrs.size() + 1),
					"ExpressOrderId", o.get("ExpressOrderId"), "SenderName", or(from.get("RecipientName"), user.get("NickName")),
					"SenderMobile", or(from.get("RecipientMobile"), user.get("Mobile")), "SendAddress", fromArea.replace("/", "") + detail(from),
					"ReceiverName", a.get("RecipientName"), "ReceiverMobile", a.get("RecipientMobile"),
					"ReceiveAddress", String.valueOf(a.get("AreaFullName")).replace("/", "") + a.get("RoadDetail"),
					"UserDeliveryAddressId", a.get("UserDeliveryAddressId"), "CreateTime", o.get("CreateTime")));
		}
		o.put("DeliveryAddrs", addrs);
		return Server.ok(Server.obj("ExpressOrderId", o.get("ExpressOrderId")));
	}

	static void register() {
		company("1", "顺丰速运", "顺丰快递", "shunfeng", Arrays.asList(1, 2), Arrays.asList(1, 2, 3, 4));
		company("2", "圆通速递", "圆通快递", "yuantong", Arrays.asList(2), Arrays.asList(1, 2, 4));
		company("3", "中通快递", "中通快递", "zhongtong", Arrays.asList(2), Arrays.asList(1, 2, 4));
		company("4", "韵达快递", "韵达快递", "yunda", Arrays.asList(2), Arrays.asList(1, 4));
		company("5", "天天快递", "天天快递", "tiantian", Arrays.asList(2), Arrays.asList(1), "杭州市", "北京市");
		company("6", "中国邮政EMS", "EMS", "ems", Arrays.asList(1, 2), Arrays.asList(1, 2, 3, 4));

		List<Object> list = new ArrayList<>();
		for (Map<String, Object> c : companies) {
			list.add(Server.obj("Code", c.get("Code"), "Name", c.get("CompanyName")));
		}
		Config.values.put("APP_USER_PARAM_EXPRESS_COMPANY", Server.Json.write(list));
		Config.values.put("APP_USER_PARAM_NORMAL_PICKUP", "正常取件");
		Config.values.put("APP_USER_PARAM_NORMAL_PICKUP_REMARK", "17:00前下单，1小时内上门");
		Config.values.put("APP_USER_PARAM_URGENT_PICKUP", "加急取件");
		Config.values.put("APP_USER_PARAM_URGENT_PICKUP_REMARK", "选择今天9:00-18:00的上门时间");
		Config.values.put("APP_USER_PARAM_NIGHT_PICKUP", "夜间取件");
		Config.values.put("APP_USER_PARAM_NIGHT_PICKUP_REMARK", "18:00至次日9:00上门");
		Config.values.put("APP_USER_PARAM_TIMING_PICKUP", "定时取件");
		Config.values.put("APP_USER_PARAM_TIMING_PICKUP_REMARK", "预约今天9:00-20:00的上门时间");
		Config.values.put("APP_USER_PARAM_NORMAL_PICKUP_START_TIME", "9");
		Config.values.put("APP_USER_PARAM_NORMAL_PICKUP_END_TIME", "18");
		Config.values.put("APP_USER_PARAM_NIGHT_PICKUP_START_TIME", "18");
		// [latest hour tomorrow morning, latest hour tonight]
		Config.values.put("APP_USER_PARAM_NIGHT_PICKUP_END_TIME", "[9,23]");
		Config.values.put("APP_USER_PARAM_TIMING_PICKUP_START_TIME", "9");
		Config.values.put("APP_USER_PARAM_TIMING_PICKUP_END_TIME", "20");
		Config.values.put("APP_USER_PARAM_INTRACITY_PICKUP_START_TIME", "08:00");
		Config.values.put("APP_USER_PARAM_INTRACITY_PICKUP_END_TIME", "16:00");

		// the companies that take an order of this type from the user's area
		Server.on("/common/common/findAvalCompany", r -> {
			Map<String, Object> user = Users.user(r);
			int expressType = intParam(r, "ExpressType", 2);
			String pickupType = r.get("PickupType").trim();
			String area = senderArea(user);
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> c : companies) {
				if (serves(c, expressType, pickupType, area)) {
					found.add(Server.obj("CompanyId", c.get("CompanyId"), "CompanyName", c.get("CompanyName"),
							"ShorName", c.get("ShorName"), "ExpressType", String.valueOf(expressType),
							"PickupType", pickupType, "CompanyExpressTypeId", c.get("CompanyId") + "-" + expressType));
				}
			}
			return Server.ok(Server.obj("list", found));
		});
		Server.on("/user/order/ordinaryExpressProcess", r -> call(r, 2));
		Server.on("/user/order/intracityExpressProcess", r -> call(r, 1));
		// the Summon screen's call: areas as text, parcel count and weight
		Server.on("/user/order/callcourier", r -> {
			Map<String, Object> user = Users.user(r);
			if (r.get("StartAreaId").isEmpty()) {
				throw new Server.Fail(1, "请选择收件地址");
			}
			if (r.get("EndAreaId").isEmpty()) {
				throw new Server.Fail(1, "请选择送件地址");
			}
			int count = intParam(r, "Count", 0);
			if (count < 1) {
				throw new Server.Fail(1, "请选择快递单数量");
			}
			String pickType = r.get("PickType").isEmpty() ? "1" : r.get("PickType");
			if (!pickType.equals("1") && time(r.get("TakeExpressTime")).isEmpty()) {
				throw new Server.Fail(1, "请选择取件时间");
			}
			Map<String, Object> o = Orders.create(user, Server.obj("ExpressType", 2,
					"PickType", Integer.parseInt(pickType), "TakeExpressTime", time(r.get("TakeExpressTime")),
					"CompanyIds", new ArrayList<String>(),
					"StartAreaId", r.get("StartAreaId"), "StartAreaFullName", r.get("StartAreaFullName"),
					"StartAreaDetail", r.get("StartAreaDetail"), "EndAreaId", r.get("EndAreaId"),
					"EndAreaFullName", r.get("EndAreaFullName"), "EndAreaDetail", r.get("EndAreaDetail"),
					"Count", count, "WeightScope", r.get("WeightScope"), "Products", new ArrayList<Object>(),
					"DeliveryAddrs", new ArrayList<Object>()));
			return Server.ok(Server.obj("ExpressOrderId", o.get("ExpressOrderId")));
		});
	}
}
