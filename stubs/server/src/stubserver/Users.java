package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Users, their SMS codes and their tokens; the login state that every other part asks for. */
public class Users {
	/** the app's Constant.LOGIN_CONFLICT: the token was replaced by a login on another device */
	public static final int LOGIN_CONFLICT = 0xCEA;

	/** users by UserId; a user is a map in the shape of the app's domain.User */
	public static final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
	static final Map<String, String> tokens = new LinkedHashMap<>();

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

	static void register() {
	}
}
