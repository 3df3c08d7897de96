package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses: each user's pick-up addresses (useraddress/list, add, edit, delete, setDefault; in
 * domain.CommonlyAddress's shape) and send (receiver) addresses (useraddress/findDeliveryAddress,
 * addDeliveryAddress, updateDeliveryAddress; in mode.SendGetAddressModel's shape), and the area
 * data of the system config: the area tree (APP_USER_PARAM_AREA, rows of domain.Area), the pilot
 * districts (APP_USER_PARAM_PILOT_AREASET, their AreaIDs) and their description
 * (APP_USER_PARAM_PILOT_ADDRESS). Both kinds of address share one id sequence, so delete and
 * setDefault find either kind by its id.
 */
public class AddressRoutes {
	/** the area tree: AreaID, Name, FullName ("省/市/区"), PinYinName, ParentID, TreeCode, Type (1-3) */
	public static final Map<Integer, Map<String, Object>> areas = new LinkedHashMap<>();
	/** pick-up addresses by UserAddressId */
	public static final Map<String, Map<String, Object>> pickups = new LinkedHashMap<>();
	/** send addresses by UserDeliveryAddressId */
	public static final Map<String, Map<String, Object>> deliveries = new LinkedHashMap<>();
	static int next = 100;

	static void area(int id, String name, String pinyin, int parent) {
		Map<String, Object> p = areas.get(parent);
		areas.put(id, Server.obj("AreaID", id, "Name", name,
				"FullName", p == null ? name : p.get("FullName") + "/" + name, "PinYinName", pinyin,
				"ParentID", parent, "TreeCode", (p == null ? "1" : p.get("TreeCode")) + "," + id,
				"Type", p == null ? 1 : (Integer) p.get("Type") + 1));
	}

	/** The user's addresses of one kind, oldest first. */
	static List<Map<String, Object>> of(Map<String, Map<String, Object>> store, Map<String, Object> user) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> a : store.values()) {
			if (a.get("UserId").equals(user.get("UserId"))) {
				l.add(a);
			}
		}
		return l;
	}

	/** The user's address of one kind with that id, or a failure. */
	static Map<String, Object> own(Map<String, Map<String, Object>> store, Map<String, Object> user, String id) {
		Map<String, Object> a = store.get(id.trim());
		if (a == null || !a.get("UserId").equals(user.get("UserId"))) {
			throw new Server.Fail(1, "地址不存在");
		}
		return a;
	}

	/** The area and detail of an address the app sends, checked; the area's full name from the tree. */
	static void fill(Map<String, Object> a, Server.Req r) {
		Map<String, Object> area = null;
		try {
			area = areas.get(Integer.valueOf(r.get("AreaId").trim()));
		} catch (NumberFormatException e) {
			// no area chosen
		}
		if (area == null) {
			throw new Server.Fail(1, "请选择所在地区");
		}
		if (r.get("RoadDetail").trim().isEmpty()) {
			throw new Server.Fail(1, "请填写详细地址");
		}
		a.put("AreaId", area.get("AreaID"));
		a.put("AreaFullName", area.get("FullName"));
		a.put("RoadDetail", r.get("RoadDetail").trim());
		a.put("RecipientName", r.get("RecipientName").trim());
		a.put("RecipientMobile", r.get("RecipientMobile").trim());
		a.put("ModifyTime", Orders.now());
	}

	static void recipient(Server.Req r) {
		if (r.get("RecipientName").trim().isEmpty()) {
			throw new Server.Fail(1, "请输入收件人姓名");
		}
		if (!r.get("RecipientMobile").trim().matches("1\\d{10}")) {
			throw new Server.Fail(1, "请输入正确的收件人手机号");
		}
	}

	static double coordinate(Server.Req r, String name) {
		try {
			return Double.parseDouble(r.get(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void pickupFields(Map<String, Object> a, Server.Req r) {
		fill(a, r);
		a.put("AreaId", String.valueOf(a.get("AreaId")));
		a.put("RoadNo", r.get("RoadNo").trim());
		a.put("BuildingNoAndRoomNo", r.get("BuildingNoAndRoomNo").trim());
		a.put("MapLongitude", coordinate(r, "MapLongitude"));
		a.put("MapLatitude", coordinate(r, "MapLatitude"));
	}

	/** Makes a pick-up address the user's default (null: the first one left, if any). */
	static void setDefault(Map<String, Object> user, Map<String, Object> chosen) {
		List<Map<String, Object>> mine = of(pickups, user);
		if (chosen == null && !mine.isEmpty()) {
			chosen = mine.get(0);
		}
		for (Map<String, Object> a : mine) {
			a.put("IsDefault", a == chosen);
		}
		if (chosen == null) {
			user.remove("address");
		} else {
			user.put("address", chosen);
		}
	}

	static Map<String, Object> done(String msg) {
		return Server.obj("code", 0, "msg", msg, "data", null);
	}

	static int page(Server.Req r, String name, int dflt) {
		try {
			return Math.max(1, Integer.parseInt(r.get(name).trim()));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static void register() {
		area(440000, "广东省", "guangdong", 1);
		area(440100, "广州市", "guangzhou", 440000);
		area(440104, "越秀区", "yuexiu", 440100);
		area(440105, "海珠区", "haizhu", 440100);
		area(440106, "天河区", "tianhe", 440100);
		area(440300, "深圳市", "shenzhen", 440000);
		area(440304, "福田区", "futian", 440300);
		area(440305, "南山区", "nanshan", 440300);
		area(440306, "宝安区", "baoan", 440300);
		area(110000, "北京", "beijing", 1);
		area(110100, "北京市", "beijing", 110000);
		area(110101, "东城区", "dongcheng", 110100);
		area(110105, "朝阳区", "chaoyang", 110100);
		area(110108, "海淀区", "haidian", 110100);
		area(330000, "浙江省", "zhejiang", 1);
		area(330100, "杭州市", "hangzhou", 330000);
		area(330102, "上城区", "shangcheng", 330100);
		area(330106, "西湖区", "xihu", 330100);
		Config.values.put("APP_USER_PARAM_AREA", Server.Json.write(areas.values()));
		Config.values.put("APP_USER_PARAM_PILOT_AREASET", "[440104,440106,440305]");
		Config.values.put("APP_USER_PARAM_PILOT_ADDRESS", "广州市天河区、越秀区，深圳市南山区");

		// Send addresses, a page at a time; isCityWide=1 keeps those in the city of the user's
		// default pick-up address (all when there is none).
		Server.on("/user/useraddress/findDeliveryAddress", r -> {
			Map<String, Object> user = Users.user(r);
			List<Map<String, Object>> list = of(deliveries, user);
			Object from = user.get("address");
			if (r.get("isCityWide").equals("1") && from instanceof Map) {
				String full = String.valueOf(((Map<?, ?>) from).get("AreaFullName"));
				String city = full.indexOf('/') < 0 ? full : full.substring(0, full.lastIndexOf('/'));
				list.removeIf(a -> !String.valueOf(a.get("AreaFullName")).startsWith(city));
			}
			int pageNow = page(r, "pageNow", 1), pageSize = page(r, "pageSize", 15);
			int start = Math.min(list.size(), (pageNow - 1) * pageSize);
			return Server.ok(Server.obj("pageNow", String.valueOf(pageNow), "pageSize", pageSize,
					"totalRecord", list.size(), "list", list.subList(start, Math.min(list.size(), start + pageSize))));
		});
		Server.on("/user/useraddress/addDeliveryAddress", r -> {
			Map<String, Object> user = Users.user(r);
			recipient(r);
			Map<String, Object> a = Server.obj("UserDeliveryAddressId", String.valueOf(++next),
					"UserId", user.get("UserId"), "IsDefault", "0", "RecordStatus", "1", "CreateTime", Orders.now());
			fill(a, r);
			deliveries.put((String) a.get("UserDeliveryAddressId"), a);
			return done("添加成功");
		});
		Server.on("/user/useraddress/updateDeliveryAddress", r -> {
			Map<String, Object> a = own(deliveries, Users.user(r), r.get("UserDeliveryAddressId"));
			recipient(r);
			fill(a, r);
			return done("修改成功");
		});

		// Pick-up addresses; the first one becomes the default.
		Server.on("/user/useraddress/list/", r -> {
			Map<String, Object> user = Users.user(r);
			if (!r.rest.equals(String.valueOf(user.get("UserId")))) {
				throw new Server.Fail(1, "无权查看该用户的地址");
			}
			return Server.ok(Server.obj("list", of(pickups, user)));
		});
		Server.on("/user/useraddress/add", r -> {
			Map<String, Object> user = Users.user(r);
			Map<String, Object> a = Server.obj("UserAddressId", String.valueOf(++next), "UserId", user.get("UserId"),
					"IsDefault", false, "CreateTime", Orders.now());
			pickupFields(a, r);
			pickups.put((String) a.get("UserAddressId"), a);
			if (!(user.get("address") instanceof Map)) {
				setDefault(user, a);
			}
			return done("添加成功");
		});
		Server.on("/user/useraddress/edit", r -> {
			pickupFields(own(pickups, Users.user(r), r.get("UserAddressId")), r);
			return done("修改成功");
		});

		// Either kind by id: ".../delete/<id>" or ".../delete/UserAddressId=<id>".
		Server.on("/user/useraddress/delete/", r -> {
			Map<String, Object> user = Users.user(r);
			String id = r.rest.substring(r.rest.indexOf('=') + 1);
			if (pickups.containsKey(id)) {
				Map<String, Object> a = own(pickups, user, id);
				pickups.remove(id);
				if (Boolean.TRUE.equals(a.get("IsDefault"))) {
					setDefault(user, null);
				}
			} else {
				own(deliveries, user, id);
				deliveries.remove(id);
			}
			return done("删除成功");
		});
		Server.on("/user/useraddress/setDefault", r -> {
			Map<String, Object> user = Users.user(r);
			String id = r.get("NewUserAddressId").trim();
			if (pickups.containsKey(id)) {
				setDefault(user, own(pickups, user, id));
			} else {
				Map<String, Object> chosen = own(deliveries, user, id);
				for (Map<String, Object> a : of(deliveries, user)) {
					a.put("IsDefault", a == chosen ? "1" : "0");
				}
			}
			return done("设置成功");
		});
	}
}
