package com.common.stat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Queue operations on the statistics records: add one, read the oldest batch for upload (as a
 * MessageModel with the row ids), drop a batch once the server took it, count what waits.
 */
public class MessageUtils {

	public static long saveMessage(Context context, String type, String json) {
		ContentValues values = new ContentValues();
		values.put(DBProvider.COLUMN_TYPE, type);
		values.put(DBProvider.COLUMN_DATA, json);
		return DBProvider.getDBProvider(context).insert(DBProvider.TABLE_EVENT, values);
	}

	/** The oldest records, at most limit, each as {"type": ..., "data": {...}}. */
	public static MessageModel getMessages(Context context, int limit) {
		MessageModel model = new MessageModel();
		model.data = new JSONArray();
		Cursor cursor = DBProvider.getDBProvider(context).query(DBProvider.TABLE_EVENT,
				new String[]{DBProvider.COLUMN_ID, DBProvider.COLUMN_TYPE, DBProvider.COLUMN_DATA},
				DBProvider.COLUMN_ID + " ASC", String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				JSONObject item = new JSONObject();
				try {
					item.put("type", cursor.getString(1));
					item.put("data", new JSONObject(cursor.getString(2)));
				} catch (JSONException e) {
					// a record that is no JSON object goes as text
					try {
						item.put("data", cursor.getString(2));
					} catch (JSONException ignored) {
						// put with a String key and value does not fail
					}
				}
				model.data.put(item);
				model.idList.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return model;
	}

	public static int deleteMessages(Context context, List<String> ids) {
		int deleted = 0;
		for (String id : ids) {
			deleted += DBProvider.getDBProvider(context).delete(DBProvider.TABLE_EVENT,
					DBProvider.COLUMN_ID + " = ?", new String[]{id});
		}
		return deleted;
	}

	public static int getMsgCount(Context context) {
		return (int) DBProvider.getDBProvider(context).count(DBProvider.TABLE_EVENT);
	}
}
