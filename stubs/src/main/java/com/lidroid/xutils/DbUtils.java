// Stand-in for xUtils 2's DbUtils: a small ORM over android.database.sqlite. A table per entity
// class (named by @Table or the class's simple name), a column per non-static, non-transient
// field of a simple type; a field named "id" or "_id" is the primary key (an int/long id of 0 is
// filled in by SQLite on save). Tables are created when first used. Values go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Failures here surface as unchecked exceptions (android.database.SQLException,
 * IllegalStateException), whereas xUtils 2 declares its checked DbException on these methods.
 */
public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One instance per database file name (in the app's database folder). */
	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils dbUtils = INSTANCES.get(dbName);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(dbName, dbUtils);
		}
		return dbUtils;
	}

	public void execNonQuery(String sql) {
		db.execSQL(sql);
	}

	public void createTableIfNotExist(Class<?> type) {
		String table = tableName(type);
		if (createdTables.contains(table))
			return;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			String sqlType = sqlType(f.getType());
			sql.append(i > 0 ? ", " : "").append('"').append(f.getName()).append("\" ").append(sqlType);
			if (isId(f))
				sql.append("INTEGER".equals(sqlType) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
		}
		db.execSQL(sql.append(')').toString());
		createdTables.add(table);
	}

	/**
	 * The generated id is written back into the entity here; xUtils 2 does that in saveBindingId,
	 * and its save only inserts the row.
	 */
	public void save(Object entity) {
		createTableIfNotExist(entity.getClass());
		String table = tableName(entity.getClass());
		ContentValues values = new ContentValues();
		Field autoId = null;
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (isId(f) && v instanceof Number && ((Number) v).longValue() == 0) {
					autoId = f;
					continue;
				}
				put(values, f.getName(), v);
			}
			long rowId = db.insertOrThrow(table, null, values);
			if (autoId != null) {
				if (autoId.getType() == int.class || autoId.getType() == Integer.class)
					autoId.set(entity, (int) rowId);
				else
					autoId.set(entity, rowId);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Saves all entities in one transaction: all or none. */
	public void saveAll(List<?> entities) {
		db.beginTransaction();
		try {
			for (Object entity : entities)
				save(entity);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The matching rows as an ArrayList (empty when none). */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) {
		Class<T> type = (Class<T>) selector.getEntityType();
		createTableIfNotExist(type);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(selector.toSql(tableName(type)), selector.getArgs());
		try {
			List<Field> fields = columns(type);
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i))
						f.set(entity, read(c, i, f.getType()));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** The first matching row, or null. */
	public <T> T findFirst(Selector selector) {
		List<T> list = findAll(selector);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String tableName(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null ? t.name() : type.getSimpleName();
	}

	private static boolean isId(Field f) {
		return "id".equalsIgnoreCase(f.getName()) || "_id".equalsIgnoreCase(f.getName());
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null)
					continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
				|| t == Boolean.class || t == Date.class)
			return "INTEGER";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class)
			return "REAL";
		if (t == String.class || t == char.class || t == Character.class)
			return "TEXT";
		return null;
	}

	private static void put(ContentValues values, String key, Object v) {
		if (v == null)
			values.putNull(key);
		else if (v instanceof Boolean)
			values.put(key, (Boolean) v ? 1 : 0);
		else if (v instanceof Date)
			values.put(key, ((Date) v).getTime());
		else if (v instanceof Double || v instanceof Float)
			values.put(key, ((Number) v).doubleValue());
		else if (v instanceof Number)
			values.put(key, ((Number) v).longValue());
		else
			values.put(key, String.valueOf(v));
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == short.class || t == Short.class) return c.getShort(i);
		if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == Date.class) return new Date(c.getLong(i));
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == double.class || t == Double.class) return c.getDouble(i);
		if (t == char.class || t == Character.class) { String s = c.getString(i); return s.isEmpty() ? '\0' : s.charAt(0); }
		return c.getString(i);
	}
}
