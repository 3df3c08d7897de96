package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The system config that getSysConfig serves: string values by the app's SysKeys.EnumSysConfig
 * names. Each part of the server puts its own keys here when it registers.
 */
public class Config {
	public static final Map<String, String> values = new LinkedHashMap<>();
}
