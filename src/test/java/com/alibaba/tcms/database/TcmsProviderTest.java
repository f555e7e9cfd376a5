/*
 * Checks that the content provider behind the authority cn.cyrilin.tcmsprovider stores a row and
 * returns it. A row goes into the XPushMsgData table through the application's ContentResolver,
 * and a query filtered by appKey must then see msgTotalCount 3. Going through the resolver rather
 * than the provider class also shows the authority resolves. The provider's static
 * tcmsProviderInited flag must be set by then.
 */
package com.alibaba.tcms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push channel's statistics store (the manifest's cn.cyrilin.tcmsprovider): rows written come back. */
@RunWith(RobolectricTestRunner.class)
public class TcmsProviderTest {

    @Test
    public void storesAndReturnsPushStatistics() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://cn.cyrilin.tcmsprovider/" + TcmsDataContract.XPushMsgData.TABLE);
        ContentValues row = new ContentValues();
        row.put("appKey", "23015524");
        row.put("msgTotalCount", 3);
        resolver.insert(table, row);

        // The selection argument is bound to the ? placeholder rather than written into the where
        // clause.
        Cursor c = resolver.query(table, null, "appKey=?", new String[]{"23015524"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(c.getColumnIndex("msgTotalCount")));
        c.close();
        assertTrue(TcmsProvider.tcmsProviderInited);
    }
}
