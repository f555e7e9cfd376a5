/*
 * Round-trips one search keyword through the app's content provider with the platform
 * ContentResolver: it inserts the keyword, queries it filtered by search type, deletes it, and
 * then queries an unknown path.
 */
package cn.cyrilin.provider;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The search-history provider: a keyword saved through the resolver is read back; unknown paths are refused. */
@RunWith(RobolectricTestRunner.class)
// The provider needs nothing of the app's start, so a plain Application hosts it.
@Config(application = Application.class)
public class ZhimaProviderTest {

    @Test
    public void savesAndReadsSearchHistory() {
        // Registers the provider with Robolectric under Cyrilin.AUTHORITY so that resolver calls
        // on that authority reach it; without this step the insert would find no provider.
        Robolectric.buildContentProvider(ZhimaProvider.class).create(Cyrilin.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues values = new ContentValues();
        values.put(Cyrilin.SearchColumns.KEY_WORDS, "美甲");
        values.put(Cyrilin.SearchColumns.SEARCH_TYPE, 1);
        values.put(Cyrilin.SearchColumns.SEARCH_TIME, 1000L);
        // A non-null Uri shows the row was written.
        assertNotNull(resolver.insert(Cyrilin.SearchColumns.CONTENT_URI, values));

        // The selection binds the type as "1", matching the 1 inserted above, so exactly one row
        // comes back.
        Cursor cursor = resolver.query(Cyrilin.SearchColumns.CONTENT_URI, null,
                Cyrilin.SearchColumns.SEARCH_TYPE + "=?", new String[]{"1"}, null);
        assertNotNull(cursor);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("美甲", cursor.getString(cursor.getColumnIndexOrThrow(Cyrilin.SearchColumns.KEY_WORDS)));
        cursor.close();

        // A delete with no selection targets every row, and the count of 1 shows only the one
        // inserted row was there.
        assertEquals(1, resolver.delete(Cyrilin.SearchColumns.CONTENT_URI, null, null));
        // A path the provider does not match makes the query return null rather than throw.
        assertNull(resolver.query(Uri.parse("content://" + Cyrilin.AUTHORITY + "/other"), null, null, null, null));
    }
}
