// Stand-in for the Baidu location SDK's BDLocation: one location fix with its address parts.
package com.baidu.location;

public class BDLocation {
	/** no fix */
	public static final int TypeNone = 0;
	/** a fix from the network, as the device stand-in reports it */
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeNone;
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String floor;

	public BDLocation() {
	}

	/**
	 * A fix from "lat,lng,province,city,district,street,streetNumber" (the parts after lng may be
	 * left out), as the system property stub.location gives it; null for an empty or bad text.
	 */
	static BDLocation parse(String setting) {
		if (setting == null || setting.trim().isEmpty())
			return null;
		String[] p = setting.split(",", -1);
		BDLocation l = new BDLocation();
		try {
			l.latitude = Double.parseDouble(p[0].trim());
			l.longitude = Double.parseDouble(p[1].trim());
		} catch (RuntimeException e) {
			return null;
		}
		l.province = part(p, 2);
		l.city = part(p, 3);
		l.district = part(p, 4);
		l.street = part(p, 5);
		l.streetNumber = part(p, 6);
		l.locType = TypeNetWorkLocation;
		return l;
	}

	private static String part(String[] p, int i) {
		return i < p.length && !p[i].trim().isEmpty() ? p[i].trim() : null;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	/** the floor (indoor fixes only; this device gives none) */
	public String getFloor() {
		return floor;
	}

	/** the whole address: province, city, district, street and number run together */
	public String getAddrStr() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] {province, city, district, street, streetNumber})
			if (s != null)
				sb.append(s);
		return sb.length() == 0 ? null : sb.toString();
	}
}
