/*
 * Wraps the GoodsLog SQLite table through a DBHelper. Each public method opens a database from the
 * helper, runs one insert, query, update or delete, closes the database and returns a row id, a
 * row count or the rows read. Rows map one-to-one to GoodsLogClass through columns named after its
 * fields. _GoodsId is the key that every lookup, update and delete filters on. The db field is
 * reassigned on every call, so calls from several threads on one instance all share it.
 */
package com.torlavex.customer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UseSQLite {

	private static UseSQLite usl = null;
	/**
	 * Static, so each new UseSQLite overwrites the context that every instance sees.
	 */
	private static Context context = null;
	private DBHelper dbHelper = null;
	private SQLiteDatabase db = null;

	public UseSQLite(Context contex) {
		super();
		this.context = contex;
		this.dbHelper = new DBHelper(context);
	}

	/**
	 * Returns the id of the new row, or -1 when SQLiteDatabase.insert fails; the database is
	 * closed before returning in both cases.
	 */
	public long goodsLogAdd(GoodsLogClass gll) {
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_GoodsId", gll.get_GoodsId());
		values.put("_GoodsCount", gll.get_GoodsCount());
		values.put("_GoodsName", gll.get_GoodsName());
		values.put("_GoodsPrice", gll.get_GoodsPrice());
		values.put("_GoodsShow", gll.get_GoodsShow());
		values.put("_GoodsImg", gll.get_GoodsImg());
		
		long rowId = db.insert("GoodsLog", null, values);
		db.close();
		return rowId;
	}

	public List<GoodsLogClass> getAllLog() {
		db = dbHelper.getReadableDatabase();
		List<GoodsLogClass> data = new ArrayList<GoodsLogClass>();
		GoodsLogClass goodsLog = null;
		// Reads every row with no filter or ordering; an empty table yields an empty list, not
		// null.
		Cursor cursor = db.rawQuery("select * from GoodsLog", null);
		// Logs the cursor state before iteration; a fresh cursor starts before the first row.
		Log.v("cursor.isBeforeFirst", cursor.isBeforeFirst() + "");
		Log.v("cursor.isAfterLast", cursor.isAfterLast() + "");
		Log.v("cursor.isClosed", cursor.isClosed() + "");
		// moveToNext moves from before-first to the first row, so the first row is not skipped;
		// the loop ends after the last row.
		while (cursor.moveToNext()) {
			String _GoodsId = cursor.getString(cursor
					.getColumnIndex("_GoodsId"));
			int _GoodsCount = cursor.getInt(cursor
					.getColumnIndex("_GoodsCount"));
			String _GoodsName = cursor.getString(cursor
					.getColumnIndex("_GoodsName"));
			String _GoodsShow = cursor.getString(cursor
					.getColumnIndex("_GoodsShow"));
			String _GoodsImg = cursor.getString(cursor
					.getColumnIndex("_GoodsImg"));
			String _GoodsPrice = cursor.getString(cursor
					.getColumnIndex("_GoodsPrice"));
			
			goodsLog = new GoodsLogClass(_GoodsId, _GoodsCount,
					_GoodsName, _GoodsShow, _GoodsImg, _GoodsPrice);

			data.add(goodsLog);
		}
		db.close();
		return data;
	}
	/**
	 * Returns the count from the last row whose _GoodsId matches, or 0 when none does. For
	 * example, if two rows for id "A" hold 3 then 5 in cursor order, the loop overwrites 3 with 5
	 * and the method returns 5.
	 */
	public int getCount(String goodsId){
		db = dbHelper.getReadableDatabase();
		int _Count = 0;
		Cursor cursor = db.query("GoodsLog", null, "_GoodsId = ?",
				new String[] { goodsId }, null, null, null);
		while (cursor.moveToNext()) {
			_Count = cursor.getInt(cursor
					.getColumnIndex("_GoodsCount"));
		}
		db.close();
		return _Count;
	}
	/**
	 * Sets _GoodsCount on every row with that id and returns how many rows changed, so 0 means no
	 * row matched. The "" + _Id concatenation turns a null id into the text "null".
	 */
	public long goodsLogUpdate(String _Id, int goodsCount) {
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_GoodsCount", goodsCount);
		long rows = db.update("GoodsLog", values, "_GoodsId = ?",
				new String[] { "" + _Id });
		db.close();
		return rows;
	}

	/**
	 * Removes every row with that id and returns the number removed.
	 */
	public int goodsLogDelete(String goodsId) {
		db = dbHelper.getWritableDatabase();
		int rows = db.delete("GoodsLog", "_GoodsId = ?",
				new String[] { goodsId });
		db.close();
		return rows;
	}

	public int goodsDeleteAll() {
		db = dbHelper.getWritableDatabase();
		// A null where clause removes every row in GoodsLog.
		int rows = db.delete("GoodsLog", null, null);
		db.close();
		return rows;
	}
	
}
