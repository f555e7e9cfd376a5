// Stand-in for Alibaba's device-id SDK (utdid, com.ta.utdid2): only the members the app calls.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device id: made once per install and kept in the app's preferences. */
public class UTDevice {
    private static final String PREFS = "utdid_stand_in";
    private static final String KEY = "utdid";

    public static synchronized String getUtdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
