// Stand-in for xUtils 2's Selector: builds "SELECT * FROM table WHERE ... ORDER BY ..." for
// DbUtils, with the compared values kept apart as bind arguments.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins conditions with AND behind ? placeholders whose values getArgs gives, with booleans as 1
 * or 0. A null value gives IS NULL for = and IS NOT NULL for any other operator.
 */
public class Selector {

	private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		return and(column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		if (!OPS.contains(op.trim().toUpperCase()))
			throw new IllegalArgumentException("operator " + op);
		if (where.length() > 0)
			where.append(" AND ");
		where.append('"').append(column).append('"');
		if (value == null) {
			where.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy.append(orderBy.length() > 0 ? ", " : " ORDER BY ").append('"').append(column).append('"')
				.append(desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SQL for the given table name; the values are in {@link #getArgs()}. */
	public String toSql(String table) {
		return "SELECT * FROM \"" + table + "\"" + (where.length() > 0 ? " WHERE " + where : "") + orderBy;
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
