// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.lib.model.datamodel;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.alibaba.mobileim.lib.model.message.Message;

/** Stores a message of an account in the kit's provider. */
public class DataBaseUtils {
    public static Uri insertValue(Context context, Uri uri, String longUserId, Message message) {
        ContentValues values = new ContentValues();
        values.put("owner", longUserId);
        values.put("authorId", message.getAuthorId());
        values.put("subType", message.getSubType());
        values.put("content", message.getContent());
        try {
            return context.getContentResolver().insert(uri, values);
        } catch (RuntimeException e) {
            // no provider for the kit's tables in this app
            return null;
        }
    }
}
