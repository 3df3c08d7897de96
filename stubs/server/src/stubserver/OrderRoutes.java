package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The life of an express order after the app called a courier (Orders.create), kept in the
 * order's map in Orders.byId:
 * <pre>
 * OrderStatus 1  called: couriers answer (Answers) or ignore (Ignored) it
 *             2  courier chosen by the user (CourierId, CourierName, CourierMobile, Company*)
 *             3  picked up: Bills, RealCount, RealTotalWeight, Fee (bills' fees + ServiceAmount),
 *                RealTakeDateTime; PayStatus "1" until paid, "3" paid (PayType, PayDateTime)
 *             4  cancelled: CancelReason {UserType, UserId, ReasonType, ReasonRemark, CreateTime}
 * evaluated:     Stars, Score, EvalDateTime
 * </pre>
 * Bills: a list of maps, one per express bill, in the shape of domain.CompleteOrderInfo.Bills
 * (ExpressBillId, BarCode, Weight, Fee, CompanyName, CompanyShortName, BranchName,
 * CompanyExpressQueryCode, Sender and Receiver fields, OrderDeliveryAddressId, CreateTime) plus
 * "Tracks": a list of {dateTimeString, trackString}, newest last.
 * <p>
 * The courier's side comes from the courier's own app in real life; here it comes through
 * stub-only calls (no login): /stub/courier/list, /stub/courier/answer, /stub/courier/ignore,
 * /stub/courier/pickup and /stub/courier/finish (see register()). /stub/order/age lets time pass
 * for an order (its 30 minutes of calling).
 */
public class OrderRoutes {

	/** The couriers the server holds, by CourierId. */
	static final Map<String, Map<String, Object>> couriers = new LinkedHashMap<>();

	static void courier(String id, String name, String companyId, String primary, String extra, double minReturn,
			Integer... ratings) {
		Map<String, Object> c = Server.obj("CourierId", id, "UserName", name, "CourierName", name,
				"CompanyId", companyId,
				"Mobile", "1390000" + id, "WorkStatus", 1, "PrimaryPrice", primary, "ExtraPrice", extra,
				"UserMinReturnProfit", minReturn, "ServiceTime", "09:00-18:00",
				"Ratings", new ArrayList<>(Arrays.asList(ratings)),
				// services done before this server started: picked up out of chosen
				"SeedPicked", ratings.length * 4, "SeedChosen", ratings.length * 4 + 1);
		List<Object> addrs = new ArrayList<>();
		addrs.add(Server.obj("UserAddressId", id + "1", "CourierId", id, "AreaId", "", "AreaFullName", "",
				"RoadDetail", "人民路", "RoadStartNo", "1", "RoadEndNo", "99", "SingleOrDouble", 1));
		addrs.add(Server.obj("UserAddressId", id + "2", "CourierId", id, "AreaId", "", "AreaFullName", "",
				"RoadDetail", "解放路", "RoadStartNo", "2", "RoadEndNo", "80", "SingleOrDouble", 2));
		c.put("PickUpAddr", addrs);
		couriers.put(id, c);
	}

	static void register() {
		// company ids of OrderCallRoutes.companies
		courier("2001", "张伟", "1", "12", "2", 1.5, 5, 4, 5);
		courier("2002", "李娜", "1", "10", "3", 2.0, 4, 4, 5, 3);
		courier("2003", "王强", "2", "15", "2", 1.0, 5, 5);
		courier("2004", "赵敏", "3", "11", "2", 1.0, 4, 5);
		courier("2005", "陈杰", "6", "14", "4", 0.5, 4);

		// ---- the app's calls ----
		Server.on("/user/courier/getcouriercountbystartarea", r -> {
			Users.user(r);
			if (r.get("StartAreaFullName").isEmpty()) {
				throw new Server.Fail(1, "请选择取件地址");
			}
			return Server.ok(Server.obj("Count", onDuty(new ArrayList<>()).size()));
		});
		Server.on("/user/order/getorderdetailnotselected/", r -> {
			Map<String, Object> o = mine(r, r.rest);
			Map<String, Object> v = flat(o);
			List<Object> answered = new ArrayList<>();
			for (Object id : list(o, "Answers")) {
				answered.add(courierInfo(couriers.get(id)));
			}
			v.put("CourierInfoList", answered);
			return Server.ok(v);
		});
		Server.on("/user/order/selectcourier", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (!status(o, 1)) {
				throw new Server.Fail(1, "快递单已不在召唤中");
			}
			String cid = r.get("CourierId");
			if (!list(o, "Answers").contains(cid)) {
				throw new Server.Fail(1, "该快递员没有响应这个快递单");
			}
			Map<String, Object> c = couriers.get(cid);
			Map<String, Object> company = company(c);
			o.put("CourierId", cid);
			o.put("CourierName", c.get("UserName"));
			o.put("CourierMobile", c.get("Mobile"));
			o.put("CompanyId", company.get("CompanyId"));
			o.put("CompanyName", company.get("CompanyName"));
			o.put("CompanyShortName", company.get("CompanyShortName"));
			o.put("CompanyBranchName", company.get("CompanyBranchName"));
			o.put("CompanyExpressQueryCode", company.get("CompanyExpressQueryCode"));
			o.put("UserRebet", c.get("UserMinReturnProfit"));
			setStatus(o, 2, "待取件");
			return Server.ok(null);
		});
		Server.on("/user/order/cancelcall", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (!status(o, 1)) {
				throw new Server.Fail(1, "快递单已不在召唤中，不能取消召唤");
			}
			cancel(o, 1, 0, "用户取消召唤");
			return Server.obj("code", 0, "msg", "已取消召唤", "data", null);
		});
		Server.on("/user/order/cancelOrder", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (!r.get("ReasonType").matches("-?\\d+")) {
				throw new Server.Fail(1, "请选择取消快递单原因");
			}
			if (status(o, 4)) {
				throw new Server.Fail(1, "快递单已经取消");
			}
			if ("3".equals(o.get("PayStatus"))) {
				throw new Server.Fail(1, "快递单已付款，不能取消");
			}
			cancel(o, 1, Integer.parseInt(r.get("ReasonType")), r.get("ReasonRemark"));
			return Server.ok(null);
		});
		Server.on("/user/order/queryOrderList", r -> {
			// current orders: called, waiting for pick-up, or picked up and not paid; newest first
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> o : Orders.of(Users.user(r))) {
				if (!status(o, 4) && !"3".equals(o.get("PayStatus"))) {
					l.add(0, flat(o));
				}
			}
			return Server.ok(Server.obj("list", l));
		});
		Server.on("/user/order/historyOrder", r -> {
			// orderStatus / payStatus: comma lists ("" = any); without orderStatus: finished and
			// cancelled orders (the record list)
			String st = r.params.containsKey("orderStatus") ? r.get("orderStatus") : "3,4";
			String ps = r.get("payStatus");
			String et = r.get("expressType");
			List<Object> all = new ArrayList<>();
			for (Map<String, Object> o : Orders.of(Users.user(r))) {
				if (in(st, o.get("OrderStatus")) && in(ps, o.get("PayStatus"))
						&& (et.isEmpty() || et.equals(String.valueOf(o.get("ExpressType"))))) {
					all.add(0, flat(o));
				}
			}
			int page = Math.max(1, num(r.get("pageNow"), 1));
			int size = Math.max(1, num(r.get("pageSize"), 8));
			int from = Math.min(all.size(), (page - 1) * size);
			return Server.ok(Server.obj("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
					"pageNow", page, "pageSize", size, "total", all.size()));
		});
		Server.on("/user/order/getorderstatus/", r -> {
			Map<String, Object> o = mine(r, r.rest);
			return Server.ok(Server.obj("ExpressOrderId", o.get("ExpressOrderId"), "OrderStatus",
					o.get("OrderStatus"), "PayStatus", num(String.valueOf(o.get("PayStatus")), 0)));
		});
		// order/detail/<id> and order/detail?expressOrderId=<id>
		Server.on("/user/order/detail/", r -> Server.ok(flat(PayRoutes.offerCoupon(mine(r, r.rest)))));
		Server.on("/user/order/detail", r -> Server.ok(flat(PayRoutes.offerCoupon(mine(r, r.get("expressOrderId"))))));
		Server.on("/user/order/selectedCourierOrderDetail", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (o.get("CourierId") == null) {
				throw new Server.Fail(1, "快递单还没有选择快递员");
			}
			return Server.ok(flat(o));
		});
		Server.on("/user/order/finishedOrderDetail", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (!status(o, 3) && !status(o, 4)) {
				throw new Server.Fail(1, "快递单还没有取件");
			}
			Map<String, Object> v = flat(o);
			// this detail carries the status as text
			v.put("OrderStatus", status(o, 3) ? "已完成" : "已取消");
			return Server.ok(v);
		});
		Server.on("/user/order/getCanceledOrderDetail/", r -> {
			Map<String, Object> o = mine(r, r.rest);
			if (!status(o, 4)) {
				throw new Server.Fail(1, "快递单没有取消");
			}
			Map<String, Object> v = flat(o);
			v.put("OrderStatus", "已取消");
			return Server.ok(v);
		});
		Server.on("/user/courier/courierInfo", r -> {
			Users.user(r);
			Map<String, Object> c = couriers.get(r.get("CourierId"));
			if (c == null) {
				throw new Server.Fail(1, "没有这个快递员");
			}
			return Server.ok(courierInfo(c));
		});
		Server.on("/user/order/evaluateOrder", r -> {
			Map<String, Object> o = mine(r, r.get("ExpressOrderId"));
			if (!status(o, 3) || !"3".equals(o.get("PayStatus"))) {
				throw new Server.Fail(1, "快递单完成后才能评价");
			}
			if (o.get("EvalDateTime") != null) {
				throw new Server.Fail(1, "该快递单已经评价过了");
			}
			double stars = r.get("Stars").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("Stars")) : 0;
			if (stars < 1 || stars > 5) {
				throw new Server.Fail(1, "请选择评价星级");
			}
			o.put("Stars", stars);
			o.put("Score", r.get("Score").isEmpty() ? r.get("Stars") : r.get("Score"));
			o.put("EvalDateTime", Orders.now());
			list(couriers.get(o.get("CourierId")), "Ratings").add(stars);
			return Server.ok(null);
		});

		// time passing for tests: the order was created Seconds earlier than it says
		Server.on("/stub/order/age", r -> {
			Map<String, Object> o = byId(r.get("ExpressOrderId"));
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			o.put("CreateTime", f.format(new java.util.Date(f.parse((String) o.get("CreateTime")).getTime()
					- 1000L * num(r.get("Seconds"), 0))));
			return Server.ok(flat(o));
		});

		// ---- the courier's side (stub-only, no login) ----
		Server.on("/stub/courier/list", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : couriers.values()) {
				l.add(courierInfo(c));
			}
			return Server.ok(l);
		});
		// a courier answers a call: ExpressOrderId, CourierId
		Server.on("/stub/courier/answer", r -> respond(r, "Answers"));
		// a courier ignores a call: ExpressOrderId, CourierId
		Server.on("/stub/courier/ignore", r -> respond(r, "Ignored"));
		// the chosen courier picks up: ExpressOrderId, Weight=1.5,2 Fee=12,15 (one per bill),
		// BillNo=..,.. (optional), ServiceAmount (urgent or night fee, optional)
		Server.on("/stub/courier/pickup", r -> {
			Map<String, Object> o = byId(r.get("ExpressOrderId"));
			if (!status(o, 2) && !status(o, -2)) {
				throw new Server.Fail(1, "快递单不在待取件状态");
			}
			if (!r.get("CourierId").isEmpty() && !r.get("CourierId").equals(o.get("CourierId"))) {
				throw new Server.Fail(1, "不是该快递单的快递员");
			}
			String[] weights = r.get("Weight").split(",");
			String[] fees = r.get("Fee").split(",");
			String[] nos = r.get("BillNo").isEmpty() ? new String[0] : r.get("BillNo").split(",");
			if (r.get("Weight").isEmpty() || weights.length != fees.length) {
				throw new Server.Fail(1, "每个快递单都要有重量和运费");
			}
			double service = r.get("ServiceAmount").isEmpty() ? 0 : Double.parseDouble(r.get("ServiceAmount"));
			String now = Orders.now();
			List<Object> addrs = list(o, "DeliveryAddrs");
			List<Object> bills = new ArrayList<>();
			double weight = 0, fee = service;
			for (int i = 0; i < weights.length; i++) {
				double w = Double.parseDouble(weights[i].trim()), f = Double.parseDouble(fees[i].trim());
				weight += w;
				fee += f;
				@SuppressWarnings("unchecked")
				Map<String, Object> to = i < addrs.size() ? (Map<String, Object>) addrs.get(i) : new LinkedHashMap<>();
				String billNo = i < nos.length ? nos[i].trim() : o.get("OrderNo") + "" + (i + 1);
				List<Object> tracks = new ArrayList<>();
				tracks.add(Server.obj("dateTimeString", now, "trackString",
						"【" + o.get("CompanyBranchName") + "】快递员" + o.get("CourierName") + "已揽件"));
				bills.add(Server.obj("ExpressBillId", o.get("ExpressOrderId") + "-" + (i + 1),
						"ExpressOrderId", o.get("ExpressOrderId"), "CompanyName", o.get("CompanyName"),
						"CompanyShortName", o.get("CompanyShortName"), "BranchName", o.get("CompanyBranchName"),
						"CompanyExpressQueryCode", o.get("CompanyExpressQueryCode"), "BarCode", billNo,
						"Weight", w, "Fee", f,
						"SenderName", str(to, "SenderName", str(o, "UserName", "")),
						"SenderMobile", str(to, "SenderMobile", str(o, "Mobile", "")),
						"SendAddress", str(to, "SendAddress", str(o, "StartAreaFullName", "").replace("/", "")
								+ str(o, "StartAreaDetail", "")),
						"ReceiverName", str(to, "ReceiverName", ""), "ReceiverMobile", str(to, "ReceiverMobile", ""),
						"ReceiveAddress", str(to, "ReceiveAddress", ""),
						"OrderDeliveryAddressId", str(to, "OrderDeliveryAddressId", ""),
						"CreateTime", now, "ModifyTime", now, "Tracks", tracks));
			}
			o.put("Bills", bills);
			o.put("RealCount", bills.size());
			o.put("RealTotalWeight", weight);
			o.put("ServiceAmount", service);
			o.put("Fee", fee);
			o.put("RealTakeDateTime", now);
			o.put("PayStatus", "1");
			setStatus(o, 3, "待付款");
			MessageRoutes.add(o.get("UserId"), MessageRoutes.ORDER, "快递员" + o.get("CourierName") + "已取件，快递单"
					+ o.get("OrderNo") + "共" + bills.size() + "件，费用" + String.format("%.2f", fee) + "元，请付款");
			return Server.ok(flat(o));
		});
		// the courier has the order's money in hand (cash, or paid otherwise): ExpressOrderId
		Server.on("/stub/courier/finish", r -> {
			Map<String, Object> o = byId(r.get("ExpressOrderId"));
			if (!status(o, 3)) {
				throw new Server.Fail(1, "快递单还没有取件");
			}
			if ("3".equals(o.get("PayStatus"))) {
				throw new Server.Fail(1, "快递单已经完成");
			}
			if (str(o, "PayType", "").isEmpty()) {
				o.put("PayType", "0099");
			}
			o.put("PayStatus", "3");
			o.put("PayDateTime", Orders.now());
			setStatus(o, 3, "已完成");
			MessageRoutes.add(o.get("UserId"), MessageRoutes.ORDER, "快递单" + o.get("OrderNo") + "已完成，请评价快递员");
			return Server.ok(flat(o));
		});
	}

	// ---- the order's views ----

	/**
	 * One map with every field the app's order models read (OrderInfo, OrderBaseInfo,
	 * CallCourier, ExpressOrderInfo, ExpressOrderSelected, ExpressOrderFinished,
	 * CancelOrderInfo, CompleteOrderInfo, WaitPayOrderInfo); each model takes its own.
	 */
	static Map<String, Object> flat(Map<String, Object> o) {
		Map<String, Object> v = new LinkedHashMap<>(o);
		v.remove("Answers");
		v.remove("Ignored");
		// EndAreaId stays absent when unknown: the app compares it with StartAreaId and, when equal,
		// cuts EndAreaFullName at its last "/"
		for (String k : new String[] {"StartAreaId", "StartAreaFullName", "StartAreaDetail",
				"EndAreaFullName", "EndAreaDetail", "TakeExpressTime", "CourierId", "CourierName",
				"CourierMobile", "CompanyName", "CompanyShortName", "CompanyBranchName", "LogoUrl",
				"RealTakeDateTime", "PayType", "PayDateTime", "EvalDateTime", "HotboomFlag"}) {
			v.put(k, str(o, k, k.equals("HotboomFlag") ? "0" : ""));
		}
		for (String k : new String[] {"Fee", "ServiceAmount", "UsedCouponAmount", "RealTotalWeight", "Stars",
				"RealCount", "UserRebet", "WeightScope"}) {
			if (v.get(k) == null) {
				v.put(k, 0);
			}
		}
		v.put("BranchRebet", 0);
		v.put("CourierRebet", 0);
		// the list rows show the courier of the order under these names
		v.put("UserName", v.get("CourierName"));
		v.put("Mobile", v.get("CourierMobile"));
		v.put("DeliveryAddrs", list(o, "DeliveryAddrs"));
		v.put("Bills", list(o, "Bills"));
		// couriers the call reached (of the chosen companies), answered, ignored, silent
		int pre = Math.max(onDuty(list(o, "CompanyIds")).size(), list(o, "Answers").size() + list(o, "Ignored").size());
		v.put("PreResponseAll", pre);
		v.put("ResponseNum", list(o, "Answers").size());
		v.put("IgnoreNum", list(o, "Ignored").size());
		v.put("NoResponseNum", pre - list(o, "Answers").size() - list(o, "Ignored").size());
		@SuppressWarnings("unchecked")
		Map<String, Object> reason = (Map<String, Object>) o.get("CancelReason");
		v.put("ReasonType", reason == null ? 0 : reason.get("ReasonType"));
		v.put("ReasonRemark", reason == null ? "" : reason.get("ReasonRemark"));
		double goods = 0;
		List<Object> products = new ArrayList<>();
		for (Object p : list(o, "Products")) {
			Map<String, Object> d = product(p);
			goods += Double.parseDouble(d.get("ProductPrice").toString()) * num(d.get("PurchaseCount").toString(), 1);
			products.add(d);
		}
		v.put("Products", products);
		v.put("TotalProductAmount", goods);
		return v;
	}

	/** A chosen product of the order ({productId, productNum}) as the detail screens read it. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> product(Object item) {
		Map<String, Object> p = (Map<String, Object>) item;
		String id = str(p, "productId", str(p, "ProductId", ""));
		Map<String, Object> info = new LinkedHashMap<>();
		for (Map<String, Object> c : HandRoutes.products) {
			if (id.equals(c.get("ProductId"))) {
				info = c;
			}
		}
		Object images = info.get("images");
		if (!(images instanceof List) || ((List<Object>) images).isEmpty()) {
			images = Arrays.asList((Object) Server.obj("ImagePath", ""));
		}
		return Server.obj("ProductId", id, "ProductName", str(info, "ProductName", "商品" + id),
				// whole prices without decimals: the goods rows multiply them as integers
				"ProductPrice", new java.math.BigDecimal(str(info, "ProductPrice", "0")).stripTrailingZeros().toPlainString(),
				"ProductSlogan", str(info, "ProductSlogan", ""),
				"PurchaseCount", str(p, "productNum", str(p, "PurchaseCount", "1")), "ProductImage", images);
	}

	/** A courier in the shape of domain.CourierInfo, with what the server holds about them. */
	static Map<String, Object> courierInfo(Map<String, Object> c) {
		Map<String, Object> v = new LinkedHashMap<>(c);
		v.remove("Ratings");
		v.remove("SeedPicked");
		v.remove("SeedChosen");
		v.putAll(company(c));
		int picked = (Integer) c.get("SeedPicked"), chosen = (Integer) c.get("SeedChosen");
		for (Map<String, Object> o : Orders.byId.values()) {
			if (c.get("CourierId").equals(o.get("CourierId"))) {
				chosen++;
				if (status(o, 3)) {
					picked++;
				}
			}
		}
		double sum = 0;
		for (Object s : list(c, "Ratings")) {
			sum += ((Number) s).doubleValue();
		}
		v.put("Services", picked);
		v.put("PickupRate", String.format("%.2f", picked / (double) chosen));
		v.put("Stars", Math.round(sum / Math.max(1, list(c, "Ratings").size()) * 10) / 10.0);
		v.put("Score", v.get("Stars"));
		v.put("LogoUrl", "");
		return v;
	}

	/** The courier's company (one of OrderCallRoutes.companies) under the names the app reads. */
	static Map<String, Object> company(Map<String, Object> c) {
		Map<String, Object> co = OrderCallRoutes.company((String) c.get("CompanyId"));
		String name = co == null ? "" : str(co, "CompanyName", "");
		String shortName = co == null ? "" : str(co, "ShorName", name);
		return Server.obj("CompanyId", c.get("CompanyId"), "CompanyName", name, "CompanyShortName", shortName,
				"CompanyBranchName", shortName + "营业部", "CompanyExpressQueryCode", co == null ? "" : co.get("Code"));
	}

	/** Couriers at work of the given companies (any company when the list is empty). */
	static List<Map<String, Object>> onDuty(List<Object> companyIds) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> c : couriers.values()) {
			if (Integer.valueOf(1).equals(c.get("WorkStatus"))
					&& (companyIds.isEmpty() || companyIds.contains(c.get("CompanyId")))) {
				l.add(c);
			}
		}
		return l;
	}

	/** A courier answers or ignores a call (key Answers or Ignored of the order). */
	static Object respond(Server.Req r, String key) {
		Map<String, Object> o = byId(r.get("ExpressOrderId"));
		Map<String, Object> c = couriers.get(r.get("CourierId"));
		if (c == null) {
			throw new Server.Fail(1, "没有这个快递员");
		}
		if (!status(o, 1)) {
			throw new Server.Fail(1, "快递单已不在召唤中");
		}
		if (!onDuty(list(o, "CompanyIds")).contains(c)) {
			throw new Server.Fail(1, "该快递员不在这个快递单的召唤范围内");
		}
		if (list(o, "Answers").contains(c.get("CourierId")) || list(o, "Ignored").contains(c.get("CourierId"))) {
			throw new Server.Fail(1, "该快递员已经回应过这个快递单");
		}
		List<Object> l = list(o, key);
		l.add(c.get("CourierId"));
		o.put(key, l);
		if (key.equals("Answers")) {
			MessageRoutes.add(o.get("UserId"), MessageRoutes.ORDER, "快递员" + c.get("UserName") + "响应了您的快递单"
					+ o.get("OrderNo") + "，请选择快递员");
		}
		return Server.ok(flat(o));
	}

	static void cancel(Map<String, Object> o, int userType, int reasonType, String remark) {
		String now = Orders.now();
		o.put("CancelReason", Server.obj("ExpressOrderId", o.get("ExpressOrderId"), "UserType", userType,
				"UserId", o.get("UserId"), "ReasonType", reasonType, "ReasonRemark", remark,
				"HotboomFlag", str(o, "HotboomFlag", "0"), "CreateTime", now, "ModifyTime", now));
		setStatus(o, 4, "已取消");
	}

	// ---- small helpers ----

	static Map<String, Object> byId(String id) {
		Map<String, Object> o = Orders.byId.get(id);
		if (o == null) {
			throw new Server.Fail(1, "快递单不存在");
		}
		return o;
	}

	/** An order of the logged-in user. */
	static Map<String, Object> mine(Server.Req r, String id) {
		Map<String, Object> user = Users.user(r);
		Map<String, Object> o = byId(id);
		if (!String.valueOf(user.get("UserId")).equals(o.get("UserId"))) {
			throw new Server.Fail(1, "快递单不存在");
		}
		return o;
	}

	static boolean status(Map<String, Object> o, int s) {
		return String.valueOf(s).equals(String.valueOf(o.get("OrderStatus")));
	}

	static void setStatus(Map<String, Object> o, int s, String text) {
		o.put("OrderStatus", s);
		o.put("OrderStatusText", text);
		o.put("ModifyTime", Orders.now());
	}

	/** Whether a value is in a comma list ("" takes every value). */
	static boolean in(String commaList, Object value) {
		return commaList.trim().isEmpty() || Arrays.asList(commaList.replace(" ", "").split(",")).contains(String.valueOf(value));
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> m, String key) {
		Object l = m == null ? null : m.get(key);
		return l instanceof List ? (List<Object>) l : new ArrayList<>();
	}

	static String str(Map<String, Object> m, String key, String dflt) {
		Object v = m.get(key);
		return v == null ? dflt : String.valueOf(v);
	}

	static int num(String s, int dflt) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}
}
