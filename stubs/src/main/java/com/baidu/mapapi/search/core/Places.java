// Part of the stand-in for the Baidu map SDK's searches (poi, sug): the small list of places
// they search, by city and keyword, instead of Baidu's servers. The cities and districts are
// those of the area data that the server replacement serves.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Places {
	/** city, district, name, street address, phone, postcode, latitude, longitude */
	private static final String[][] PLACES = {
		{"广州市", "天河区", "天河城", "天河路208号", "020-85590000", "510620", "23.137903", "113.329590"},
		{"广州市", "天河区", "正佳广场", "天河路228号", "020-38331888", "510620", "23.138317", "113.333580"},
		{"广州市", "天河区", "广州东站", "东站路1号", "", "510610", "23.156330", "113.331110"},
		{"广州市", "越秀区", "越秀公园", "解放北路988号", "020-86661950", "510040", "23.145680", "113.274040"},
		{"广州市", "越秀区", "北京路步行街", "北京路", "", "510030", "23.130070", "113.275570"},
		{"广州市", "海珠区", "广州塔", "阅江西路222号", "020-89338222", "510310", "23.112223", "113.331084"},
		{"深圳市", "南山区", "深圳湾公园", "滨海大道", "", "518000", "22.515290", "113.950760"},
		{"深圳市", "南山区", "海岸城", "文心五路33号", "0755-86125666", "518054", "22.523070", "113.942500"},
		{"深圳市", "福田区", "福田口岸", "福强路", "", "518048", "22.521060", "114.074240"},
		{"深圳市", "宝安区", "宝安国际机场", "机场路", "0755-23456789", "518128", "22.639258", "113.810664"},
		{"北京市", "东城区", "天安门", "东长安街", "", "100006", "39.915119", "116.403963"},
		{"北京市", "海淀区", "北京大学", "颐和园路5号", "010-62752114", "100871", "39.998877", "116.316833"},
		{"北京市", "朝阳区", "三里屯太古里", "三里屯路19号", "010-64176110", "100027", "39.940280", "116.460470"},
		{"杭州市", "西湖区", "西湖风景名胜区", "龙井路1号", "0571-87179617", "310013", "30.246026", "120.150420"},
		{"杭州市", "上城区", "杭州东站", "天城路1号", "", "310016", "30.297650", "120.219350"},
	};

	static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Places of the city (any city when empty; "广州" matches "广州市") whose name or address holds
	 * the keyword, or whose name the keyword holds ("广州市天河路208号天河城" finds 天河城). An
	 * empty keyword finds nothing. Each place: city, district, name, street address, phone,
	 * postcode, latitude, longitude.
	 */
	public static List<String[]> search(String city, String keyword) {
		List<String[]> found = new ArrayList<String[]>();
		String c = city == null ? "" : city.trim().replace("市", "");
		String k = keyword == null ? "" : keyword.trim();
		if (k.isEmpty())
			return found;
		for (String[] p : PLACES) {
			if ((c.isEmpty() || p[0].startsWith(c))
					&& (p[2].contains(k) || (p[1] + p[3]).contains(k) || k.contains(p[2])))
				found.add(p);
		}
		return found;
	}

	/** A place as the SDK's PoiInfo; its address is district + street address. */
	public static PoiInfo poi(String[] p) {
		PoiInfo info = new PoiInfo();
		info.uid = Integer.toHexString((p[0] + p[2]).hashCode());
		info.city = p[0];
		info.name = p[2];
		info.address = p[1] + p[3];
		info.phoneNum = p[4];
		info.postCode = p[5];
		info.location = new LatLng(Double.parseDouble(p[6]), Double.parseDouble(p[7]));
		return info;
	}

	/** Runs an answer on the main thread, later, as the SDK answers its listeners. */
	public static void answer(Runnable r) {
		MAIN.post(r);
	}
}
