// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The push channel's table access through its content provider (TcmsProvider); failures give null or 0. */
public class DataBaseUtils {
    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        try {
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        try {
            return context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            return null;
        }
    }

    public static int update(Context context, Uri uri, ContentValues values, String where, String[] whereArgs) {
        try {
            return context.getContentResolver().update(uri, values, where, whereArgs);
        } catch (Exception e) {
            return 0;
        }
    }
}
