/*
 * Creates the local SQLite database, whose GoodsLog table has an autoincrement id, text columns
 * for goods id, name, display, image and price, and an integer count.
 */
package com.torlavex.customer.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's goods database: table GoodsLog holds the goods chosen for the next order.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "goods.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table GoodsLog (_id integer primary key autoincrement, _GoodsId text,"
				+ " _GoodsCount integer, _GoodsName text, _GoodsShow text, _GoodsImg text, _GoodsPrice text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored goods are lost on upgrade.
		db.execSQL("drop table if exists GoodsLog");
		onCreate(db);
	}
}
