/*
 * Stores and reads values in the private preferences file share_data. The typed accessor is chosen
 * from the runtime class of the value written, or of the default given when reading, so a key must
 * be read with a default of the same type it was written with.
 */
package com.torlavex.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认的 SharedPreferences 存取（文件 share_data）：按默认值的类型读写
 */
public class SPUtils {
	/** 保存在手机里面的文件名 */
	public static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，按 object 的类型选择保存方法
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Any other type, including null, is stored as its string form, so null becomes the
			// text "null".
			editor.putString(key, String.valueOf(object));
		}
		// commit writes before returning.
		editor.commit();
	}

	/**
	 * 读取数据，按默认值的类型选择读取方法
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		}
		// A null default reads a missing key as null.
		return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
	}

	/** 清除所有数据 */
	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
