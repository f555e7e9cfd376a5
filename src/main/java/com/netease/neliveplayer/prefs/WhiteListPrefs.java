/*
 * Static helpers read and write int and long values in the private SharedPreferences file
 * "key_white_list", opening that file again on every call. The getters return the caller's default
 * when the context is null, the file handle is null or the key is absent. The setters do nothing
 * on a null context and write with a synchronous commit.
 */
package com.netease.neliveplayer.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WhiteListPrefs {


    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null){
            return defaultValue;
        }
        // All four methods must use this same file name, or the getters will not see what the put
        // methods wrote.
        SharedPreferences preferFile = context.getSharedPreferences("key_white_list",
                Context.MODE_PRIVATE);
        if (preferFile != null){
            return preferFile.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null){
            return defaultValue;
        }
        SharedPreferences preferFile = context.getSharedPreferences("key_white_list",
                Context.MODE_PRIVATE);
        if (preferFile != null){
            return preferFile.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putInt(Context context, String key, int value){
        if (context == null){
            return;
        }
        SharedPreferences preferFile = context.getSharedPreferences("key_white_list",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferFile.edit();
        editor.putInt(key, value);
        // commit() writes on the calling thread and blocks until the write finishes; its boolean
        // result is discarded.
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferFile = context.getSharedPreferences("key_white_list",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferFile.edit();
        editor.putLong(key, value);
        editor.commit();
    }


}
