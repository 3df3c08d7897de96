package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.Server.obj;

/**
 * Purchase ("hand") orders: the hand services on offer, each user's orders (create, list,
 * complete, cancel with a reason, assess), and the goods catalogue (categories and products) with
 * plain solid-colour placeholder images made in code.
 */
public class HandRoutes {
	/** order states as the app reads them: 1 open, 2 cancelled, 3 completed */
	static final String OPEN = "1", CANCELLED = "2", DONE = "3";
	static final String[] REASONS = {"友好协商，取消订单", "投诉  一小时内没有联系", "个人原因取消"};

	static final List<Map<String, Object>> services = new ArrayList<>();
	static final List<Map<String, Object>> runners = new ArrayList<>();
	static final List<Map<String, Object>> categories = new ArrayList<>();
	static final List<Map<String, Object>> products = new ArrayList<>();
	/** orders, cancel records and assessments by HandServiceOrderId */
	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	static final Map<String, Map<String, Object>> cancels = new LinkedHashMap<>();
	static final Map<String, Map<String, Object>> assessments = new LinkedHashMap<>();
	/** the paths of the pictures above */
	static final Set<String> images = new HashSet<>();
	static int seq;

	static void register() {
		Config.values.put("APP_USER_PARAM_HAND_ORDER_ASSESSMENT_LABEL",
				"服务热情,送达及时,物品完好,沟通顺畅,价格合理,值得推荐,态度一般,速度较慢");
		String[][] hs = {{"BUY_FOOD", "代买餐饮"}, {"BUY_DAILY", "代买日用品"}, {"BUY_MEDICINE", "代买药品"},
				{"QUEUE", "代排队"}, {"SEND_FILE", "代送文件"}};
		for (int i = 0; i < hs.length; i++) {
			services.add(obj("HandServiceCategroyId", String.valueOf(i + 1), "HandServiceCategroyCode", hs[i][0],
					"HandServiceCategroyName", hs[i][1], "ImagePath", "/images/hand/" + hs[i][0] + ".png",
					"SortIndex", i + 1));
			images.add("/images/hand/" + hs[i][0] + ".png");
		}
		runners.add(obj("CourierId", "R1", "CourierName", "王师傅", "CourierMobile", "13800000001"));
		runners.add(obj("CourierId", "R2", "CourierName", "李师傅", "CourierMobile", "13800000002"));
		String[] cs = {"食品饮料", "日用百货", "水果生鲜", "办公文具"};
		for (int i = 0; i < cs.length; i++) {
			categories.add(obj("ProductCategoryId", "C" + (i + 1), "CategoryCode", "CAT" + (i + 1),
					"CategoryName", cs[i], "SortIndex", String.valueOf(i + 1), "CreateTime", "2016-01-01 08:00:00",
					"LastModifyTime", "2016-01-01 08:00:00"));
		}
		// 办公文具 (C4) has no products yet: the app asks only for categories that have some
		product("C1", "矿泉水 550ml", "3.00", "天然水源");
		product("C1", "方便面", "4.50", "经典红烧牛肉味");
		product("C1", "牛奶 250ml", "5.00", "纯牛奶");
		product("C2", "纸巾", "12.80", "三层加厚 10包");
		product("C2", "洗衣液", "29.90", "2kg 装");
		product("C3", "苹果", "9.90", "一斤，脆甜多汁");
		product("C3", "香蕉", "6.50", "一斤");

		Server.on("/user/handOrder/getServices", r -> Server.ok(obj("list", services)));
		Server.on("/user/handOrder/create", HandRoutes::create);
		Server.on("/user/handOrder/findHandServiceOrders", HandRoutes::list);
		Server.on("/user/handOrder/completeOrder", HandRoutes::complete);
		Server.on("/user/handOrder/cancelOrder", HandRoutes::cancel);
		Server.on("/user/handOrder/cancelDetail", r -> {
			Map<String, Object> c = cancels.get(own(r, r.get("HandServiceOrderId")).get("HandServiceOrderId"));
			if (c == null) {
				throw new Server.Fail(1, "该订单没有取消记录");
			}
			return Server.ok(c);
		});
		Server.on("/user/handOrder/assessment", HandRoutes::assess);
		Server.on("/user/handOrder/assessmentDetail", r -> {
			Map<String, Object> a = assessments.get(own(r, r.get("OrderId")).get("HandServiceOrderId"));
			if (a == null) {
				throw new Server.Fail(1, "该订单还没有评价");
			}
			return Server.ok(a);
		});
		Server.on("/common/product/findCategorys", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : categories) {
				if (!"1".equals(r.get("haveProduct")) || !productsOf(c.get("ProductCategoryId")).isEmpty()) {
					out.add(c);
				}
			}
			return Server.ok(obj("list", out));
		});
		Server.on("/common/product/findProducts", r -> {
			String id = r.get("productCategoryId");
			for (Map<String, Object> c : categories) {
				if (c.get("ProductCategoryId").equals(id)) {
					return Server.ok(obj("list", productsOf(id)));
				}
			}
			throw new Server.Fail(1, "商品分类不存在");
		});
		Server.on("/images/hand/", HandRoutes::image);
		Server.on("/images/product/", HandRoutes::image);
	}

	static void product(String category, String name, String price, String slogan) {
		String id = "P" + (products.size() + 1);
		String now = "2016-01-01 08:00:00";
		images.add("/images/product/" + id + ".png");
		products.add(obj("ProductId", id, "ProductName", name, "ProductCategoryId", category,
				"ProductNum", 100, "ProductPrice", price, "ProductSlogan", slogan, "ProductDesc", slogan,
				"CreateTime", now, "LastModifyTime", now,
				"images", Collections.singletonList(obj("ImageId", "I" + id, "ImageName", id + ".png",
						"ImagePath", "/images/product/" + id + ".png", "RelevanceId", id))));
	}

	static List<Map<String, Object>> productsOf(Object categoryId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : products) {
			if (p.get("ProductCategoryId").equals(categoryId)) {
				out.add(p);
			}
		}
		return out;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String userId(Server.Req r) {
		return String.valueOf(Users.user(r).get("UserId"));
	}

	/** the caller's own order with this id, or a refusal */
	static Map<String, Object> own(Server.Req r, String id) {
		String uid = userId(r);
		Map<String, Object> o = orders.get(id);
		if (o == null || !uid.equals(o.get("CreateUserId"))) {
			throw new Server.Fail(1, "订单不存在");
		}
		return o;
	}

	static Object create(Server.Req r) {
		Map<String, Object> user = Users.user(r);
		List<String> names = new ArrayList<>(), codes = new ArrayList<>();
		for (String code : r.get("HandServiceCategroyCode").split(",")) {
			for (Map<String, Object> s : services) {
				if (s.get("HandServiceCategroyCode").equals(code.trim()) && !codes.contains(code.trim())) {
					codes.add(code.trim());
					names.add((String) s.get("HandServiceCategroyName"));
				}
			}
		}
		if (codes.isEmpty()) {
			throw new Server.Fail(1, "请选择代购服务");
		}
		if (r.get("UserMobile").trim().isEmpty()) {
			throw new Server.Fail(1, "请填写联系电话");
		}
		if (r.get("RoadDetail").trim().isEmpty()) {
			throw new Server.Fail(1, "请填写详细地址");
		}
		String name = r.get("UserName").trim();
		if (name.isEmpty()) {
			Object nick = user.get("NickName");
			name = nick == null || nick.toString().isEmpty() ? r.get("UserMobile").trim() : nick.toString();
		}
		seq++;
		String id = "H" + seq, now = now();
		Map<String, Object> runner = runners.get((seq - 1) % runners.size());
		Map<String, Object> o = obj("HandServiceOrderId", id,
				"OrderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", seq),
				"HandServiceCategroyName", String.join("、", names),
				"HandServiceCreategroyCode", String.join(",", codes), "RecordStatus", "1",
				"OrderStatus", OPEN, "IsAssessment", "0", "CreateUserId", String.valueOf(user.get("UserId")),
				"UserName", name, "UserMobile", r.get("UserMobile").trim(),
				"AreaFullName", r.get("AreaFullName").trim(), "RoadDetail", r.get("RoadDetail").trim());
		o.putAll(runner);
		o.put("CreateTime", now);
		o.put("LastModifyTime", now);
		orders.put(id, o);
		return obj("code", 0, "msg", "下单成功", "data", obj("HandServiceOrderId", id, "OrderNo", o.get("OrderNo")));
	}

	static Object list(Server.Req r) {
		String uid = userId(r);
		String status = r.get("OrderStatus");
		boolean all = status.isEmpty() || status.equals("null");
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> o : orders.values()) {
			if (uid.equals(o.get("CreateUserId")) && (all || status.equals(o.get("OrderStatus")))) {
				mine.add(0, o); // newest first
			}
		}
		int size = parse(r.get("pageSize"), 20), page = parse(r.get("pageNow"), 1);
		int from = Math.min(mine.size(), (page - 1) * size), to = Math.min(mine.size(), from + size);
		return Server.ok(obj("list", new ArrayList<>(mine.subList(from, to)), "pageNow", page,
				"pageSize", size, "pageNum", (mine.size() + size - 1) / size, "total", mine.size()));
	}

	static int parse(String s, int dflt) {
		try {
			int v = Integer.parseInt(s.trim());
			return v > 0 ? v : dflt;
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static void mustBeOpen(Map<String, Object> o) {
		if (CANCELLED.equals(o.get("OrderStatus"))) {
			throw new Server.Fail(1, "订单已取消");
		}
		if (DONE.equals(o.get("OrderStatus"))) {
			throw new Server.Fail(1, "订单已完成");
		}
	}

	static Object complete(Server.Req r) {
		Map<String, Object> o = own(r, r.get("HandServiceOrderId"));
		mustBeOpen(o);
		o.put("OrderStatus", DONE);
		o.put("LastModifyTime", now());
		return obj("code", 0, "msg", "订单已完成", "data", null);
	}

	static Object cancel(Server.Req r) {
		Map<String, Object> o = own(r, r.get("HandServiceOrderId"));
		int reason = parse(r.get("ReasonType"), 0);
		if (reason < 1 || reason > REASONS.length) {
			throw new Server.Fail(1, "请选择取消原因");
		}
		mustBeOpen(o);
		String id = (String) o.get("HandServiceOrderId"), now = now();
		o.put("OrderStatus", CANCELLED);
		o.put("LastModifyTime", now);
		cancels.put(id, obj("CancelOrderRecordId", "CR" + id.substring(1), "OrderId", id,
				"OrderType", r.get("OrderType"), "UserId", o.get("CreateUserId"), "UserType", "1",
				"ReasonType", String.valueOf(reason), "ReasonRemark", REASONS[reason - 1],
				"CancelAddContent", r.get("CancelAddContent").trim(), "CreateTime", now, "LastModifyTime", now));
		return obj("code", 0, "msg", "订单已取消", "data", null);
	}

	static Object assess(Server.Req r) {
		Map<String, Object> o = own(r, r.get("OrderId"));
		if (!DONE.equals(o.get("OrderStatus"))) {
			throw new Server.Fail(1, "订单未完成，不能评价");
		}
		if ("1".equals(o.get("IsAssessment"))) {
			throw new Server.Fail(1, "该订单已评价");
		}
		int star = parse(r.get("StarLevel"), 0);
		if (star < 1 || star > 5) {
			throw new Server.Fail(1, "请给出评分");
		}
		String id = (String) o.get("HandServiceOrderId"), now = now();
		o.put("IsAssessment", "1");
		o.put("LastModifyTime", now);
		assessments.put(id, obj("AssessmentId", "A" + id.substring(1), "OrderId", id,
				"OrderType", r.get("OrderType"), "UserId", o.get("CreateUserId"), "CourierId", o.get("CourierId"),
				"LabelName", r.get("LabelName"), "AssessmentContent", r.get("AssessmentContent"),
				"StarLevel", String.valueOf(star), "RecordStatus", "1", "CreateTime", now, "LastModifyTime", now));
		return obj("code", 0, "msg", "评价成功", "data", null);
	}

	/** the placeholder picture of a known hand service or product: a solid colour per name */
	static Object image(Server.Req r) throws Exception {
		if (!images.contains(r.path)) {
			Server.Res res = Server.Res.raw("text/plain; charset=utf-8",
					"no such image".getBytes(StandardCharsets.UTF_8));
			res.status = 404;
			return res;
		}
		int rgb = r.path.hashCode() & 0x7F7F7F | 0x404040;
		return Server.Res.raw("image/png", png(120, 80, rgb));
	}

	static byte[] png(int w, int h, int rgb) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0); // no filter
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
				(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int n = data.length;
		out.write(n >> 24);
		out.write(n >> 16);
		out.write(n >> 8);
		out.write(n);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write((int) (c >> 24));
		out.write((int) (c >> 16));
		out.write((int) (c >> 8));
		out.write((int) c);
	}
}
