/*
 * Stores and reads sign-in days in a small SQLite database. The constructor opens it writable at
 * once and keeps that handle, so add and query reuse it, and closeDB must come last because both
 * methods use the closed handle afterwards.
 */
package com.example.insai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of sign-in days (table sign: date, flag). The database is opened here and stays
 * open until closeDB().
 */
public class DBManager {

	private static final String TABLE = "sign";
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		// The table is made when sign.db is first created; with version 1 and an empty onUpgrade
		// nothing alters it later.
		helper = new SQLiteOpenHelper(context, "sign.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, flag TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	/**
	 * Inserts all days in one transaction: if anything throws, endTransaction without
	 * setTransactionSuccessful rolls back every row of the call. Duplicate dates are not checked
	 * and become extra rows.
	 */
	public void add(List<sqlit> days) {
		db.beginTransaction();
		try {
			for (sqlit day : days) {
				ContentValues values = new ContentValues();
				values.put("date", day.date);
				values.put("flag", day.flag);
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<sqlit> query() {
		List<sqlit> days = new ArrayList<sqlit>();
		// Rows come back in _id order, the order they were added; an empty table gives an empty
		// list.
		Cursor c = db.query(TABLE, new String[] { "date", "flag" }, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				days.add(new sqlit(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return days;
	}

	public void closeDB() {
		db.close();
		helper.close();
	}
}
