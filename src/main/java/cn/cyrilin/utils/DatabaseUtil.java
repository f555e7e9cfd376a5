/*
 * Reads and writes saved addresses through the app's content provider at
 * Cyrilin.AddressColumns.CONTENT_URI. When given a null context, each method falls back to the
 * application context. Each method closes any cursor it opens.
 */
package cn.cyrilin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.provider.Cyrilin;

public class DatabaseUtil {

    /**
     * get the default address, i.e. the most recently saved one
     *
     * @param context
     * @return the address, or null if none could be read
     */
    public static Address getDefaultAddress(Context context) {
        Address defaultAdd = null;
        if (context == null)
            context = CyriLinApplication.getInstance().getApplicationContext();
        // Sorting by timestamp in descending order makes the first row the newest one; for
        // timestamps 5 and 9, the row with 9 is returned.
        Cursor query = context.getContentResolver().query(
                Cyrilin.AddressColumns.CONTENT_URI, Address.ADDRESS_COLUMNS, null, null,
                "timestamp DESC ");
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    defaultAdd = Address.getAddressFromCursor(query);
                    LogUtils.log("Utils", "get default address: " + defaultAdd.location + ", " + defaultAdd.address);
                }
            } catch (Exception e) {
                defaultAdd = null;
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return defaultAdd;
    }

    public static int getAddressCount(Context context) {
        Cursor query;
        int count = 0;
        if (context == null)
            context = CyriLinApplication.getInstance().getApplicationContext();
        query = context.getContentResolver().query(
                Cyrilin.AddressColumns.CONTENT_URI,
                new String[]{"_id"}, null, null, null);
        if (query != null) {
            try {
                count = query.getCount();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return count;
    }

    public static void saveAddress(Context context, Address address) {
        if (context == null)
            context = CyriLinApplication.getInstance().getApplicationContext();
        // address must not be null, since it is dereferenced directly. An address missing its id,
        // location or city is dropped without an error.
        if (!TextUtils.isEmpty(address.address_id) && !TextUtils.isEmpty(address.location) && !TextUtils.isEmpty(address.city)) {
            ContentValues values = new ContentValues();
            values.put("address", address.address);
            values.put("location", address.location);
            values.put("latitude", address.latitude);
            values.put("longitude", address.longitude);
            values.put("address_id", address.address_id);
            // The boolean default flag is stored as an int column.
            values.put("is_default", address.defaultBoolean2int());
            values.put("city", address.city);
            values.put("timestamp", address.timestamp);
            // This method only inserts and never checks for an existing address_id.
            Uri uri = context.getContentResolver().insert(Cyrilin.AddressColumns.CONTENT_URI,
                    values);
            // uri may be null if the insert failed; it is logged either way.
            LogUtils.log("", "after insert [" + values + "], uri is " + uri);
        }
    }

}
