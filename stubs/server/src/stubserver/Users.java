package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Users, their SMS codes and their tokens; the login state that every other part asks for. */
public class Users {
	/** the app's Constant.LOGIN_CONFLICT: the token was replaced by a login on another device */
	public static final int LOGIN_CONFLICT = 0xCEA;

	/** users by UserId; a user is a map in the shape of the app's domain.User */
	public static final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
	static final Map<String, String> tokens = new LinkedHashMap<>();
	/** the last SMS code sent to each phone number (used once) */
	static final Map<String, String> codes = new LinkedHashMap<>();
	static final SecureRandom random = new SecureRandom();
	static int nextId = 10000;

	/**
	 * The user whose token the call carries (header "Token", or a "Token" parameter). A token
	 * that a newer login replaced answers LOGIN_CONFLICT; no token at all answers code 1.
	 */
	public static Map<String, Object> user(Server.Req r) {
		String token = r.header("Token").isEmpty() ? r.get("Token") : r.header("Token");
		String id = tokens.get(token);
		if (id == null) {
			if (token.isEmpty()) {
				throw new Server.Fail(1, "请先登录");
			}
			throw new Server.Fail(LOGIN_CONFLICT, "您的账号已在其他设备登录");
		}
		return byId.get(id);
	}

	static String mobile(Server.Req r) {
		String mobile = r.get("Mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new Server.Fail(1, "请输入正确的手机号");
		}
		return mobile;
	}

	static Map<String, Object> byMobile(String mobile) {
		for (Map<String, Object> u : byId.values()) {
			if (mobile.equals(u.get("Mobile"))) {
				return u;
			}
		}
		return null;
	}

	static void register() {
		// The system config: each part's values, and the base URLs pointing at this server.
		Server.on("/common/common/getSysConfig", r -> {
			Map<String, Object> data = new LinkedHashMap<>(Config.values);
			String self = Server.self();
			data.put("API_BASE_URL", self + "/");
			data.put("API_USER_PARAM_BASE_URL", self + "/user/");
			data.put("API_PARAM_COMMON_URL", self + "/common/");
			data.put("API_PARAM_ACCT_URL", self + "/acct/");
			data.put("API_PARAM_MICRO_BASE_URL", self + "/micro/");
			data.put("API_USER_PARAM_COUPON_URL", self + "/coupon/");
			return Server.ok(data);
		});

		// Sends an SMS code: the server's log stands in for the SMS gateway.
		Server.on("/user/user/sendcode", r -> {
			String mobile = mobile(r);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": 您的验证码是 " + code);
			return Server.ok(Server.obj("Mobile", mobile, "IsReg", byMobile(mobile) != null));
		});

		// Stub only (no such call on the real server): the last code sent to a phone, for tests.
		Server.on("/stub/lastcode", r -> {
			String code = codes.get(r.get("Mobile").trim());
			if (code == null) {
				throw new Server.Fail(1, "没有发给该号码的验证码");
			}
			return Server.ok(code);
		});

		// Logs in with the code sent to the phone; the first login creates the user. Each login
		// gives a new token and drops the user's older ones (that device now gets LOGIN_CONFLICT).
		Server.on("/user/user/login", r -> {
			String mobile = mobile(r);
			String code = r.get("VerifyCode").trim();
			if (code.isEmpty()) {
				throw new Server.Fail(1, "请输入验证码");
			}
			if (!code.equals(codes.get(mobile))) {
				throw new Server.Fail(1, "验证码错误");
			}
			codes.remove(mobile);
			Map<String, Object> u = byMobile(mobile);
			if (u == null) {
				String id = String.valueOf(++nextId);
				u = Server.obj("UserId", id, "Mobile", mobile, "NickName", "", "RecomdCode", "R" + id,
						"IsReg", false, "IsHavePayPassword", false);
				byId.put(id, u);
			} else {
				u.put("IsReg", true);
			}
			tokens.values().removeIf(u.get("UserId")::equals);
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, (String) u.get("UserId"));
			u.put("Token", token);
			return Server.ok(u);
		});

		// Ends the session of the token the call carries.
		Server.on("/user/user/logout", r -> {
			String token = r.header("Token").isEmpty() ? r.get("Token") : r.header("Token");
			tokens.remove(token);
			return Server.ok(null);
		});

		// Answers the user of a valid token; a replaced token gets LOGIN_CONFLICT.
		Server.on("/common/common/verifytoken", r -> Server.ok(user(r)));
	}
}
