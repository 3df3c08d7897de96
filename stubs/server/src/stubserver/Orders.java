package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order store: every express order the app's calls created, by ExpressOrderId, in the order
 * they were made. An order is a map whose keys are the field names of the app's order models
 * (domain.OrderBaseInfo, OrderInfo, ExpressOrderInfo):
 * ExpressOrderId, OrderNo, UserId, UserName, Mobile (the user's), ExpressType (1 same-day,
 * 2 one-tap and the Summon screen's call), PickType (1 normal, also every same-day order,
 * which the app sends without one; 2 urgent, 3 night, 4 timing), TakeExpressTime ("yyyy-MM-dd HH:mm:ss", "" none chosen), CompanyIds (list of
 * OrderCallRoutes.companies ids; empty: any company), StartAreaId, StartAreaFullName ("省/市/区"),
 * StartAreaDetail, EndAreaFullName, EndAreaDetail (the first receiver's), Count (receivers, or
 * the parcels of a Summon call), Products (list of {productId, productNum} as the app sent them),
 * OrderStatus (1: called, waiting for couriers), OrderStatusText, PayStatus ("0"), CreateTime,
 * CreateDate, ModifyTime.
 * One-tap and same-day calls add UserAddressId, UserDeliveryAddressIds (list), TimingPickupTime,
 * ClientTime and DeliveryAddrs (list of maps in domain.DeliveryAddrsInfo's shape plus
 * UserDeliveryAddressId); the Summon call adds StartAreaId/EndAreaId as sent, EndAreaFullName,
 * WeightScope and an empty DeliveryAddrs.
 */
public class Orders {
	public static final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
	static int next = 1000;

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Stores a new order of the user with the given fields (those above that the call carried)
	 * and gives it its id, number, status 1 (called) and times.
	 */
	public static Map<String, Object> create(Map<String, Object> user, Map<String, Object> fields) {
		String id = String.valueOf(++next);
		String now = now();
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("ExpressOrderId", id);
		o.put("OrderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		o.put("UserId", String.valueOf(user.get("UserId")));
		o.put("UserName", user.get("NickName"));
		o.put("Mobile", user.get("Mobile"));
		o.putAll(fields);
		o.put("OrderStatus", 1);
		o.put("OrderStatusText", "待接单");
		o.put("PayStatus", "0");
		o.put("CreateTime", now);
		o.put("CreateDate", now.substring(0, 10));
		o.put("ModifyTime", now);
		byId.put(id, o);
		return o;
	}

	/** The orders of a user, oldest first. */
	public static List<Map<String, Object>> of(Map<String, Object> user) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : byId.values()) {
			if (String.valueOf(user.get("UserId")).equals(o.get("UserId"))) {
				l.add(o);
			}
		}
		return l;
	}
}
