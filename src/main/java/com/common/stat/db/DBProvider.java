/*
 * One instance per process, from getDBProvider; every access method is synchronized on it, so
 * inserts, reads and deletes from different threads run one at a time. _id grows with each insert,
 * so ordering by it reads the oldest records first.
 */
package com.common.stat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics queue on disk: table statistics_event holds each record (its type, e.g.
 * page_data or event_data, and its JSON) until an upload has been accepted.
 */
public class DBProvider extends SQLiteOpenHelper {
	public static final String TABLE_EVENT = "statistics_event";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_DATA = "data";

	private static final String DB_NAME = "common_stat.db";
	/**
	 * Raising it runs onUpgrade, which empties the queue.
	 */
	private static final int DB_VERSION = 1;

	private static DBProvider instance;

	private DBProvider(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBProvider getDBProvider(Context context) {
		if (instance == null) {
			// The application context, so the lasting instance holds no activity.
			instance = new DBProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_EVENT + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_TYPE + " TEXT, " + COLUMN_DATA + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Records not yet uploaded are lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
		onCreate(db);
	}

	public synchronized long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	/**
	 * No filter: orderBy and limit choose the rows, e.g. "_id ASC" with "50" for the 50 oldest.
	 * The caller closes the cursor.
	 */
	public synchronized Cursor query(String table, String[] columns, String orderBy, String limit) {
		return getReadableDatabase().query(table, columns, null, null, null, null, orderBy, limit);
	}

	/** Deletes every row of the table; returns how many went. */
	public synchronized int delete(String table) {
		// The clause "1" makes SQLite report how many rows it deleted.
		return getWritableDatabase().delete(table, "1", null);
	}

	public synchronized int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public synchronized long count(String table) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
		try {
			// 0 when the query gives no row.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
