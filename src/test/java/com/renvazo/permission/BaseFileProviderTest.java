/*
 * Writes a small text file under the app's cache directory, turns it into a content Uri through
 * FileProviderUtils.getUri, and queries that Uri back through the content resolver. The Uri checks
 * tie it to the provider authority (package name plus .base.file.provider) and to a cache-root
 * mapping that prefixes /cache.
 */
package com.renvazo.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A file of the app is shared as a content address of the base file provider (declared in the
 * manifest), and the provider answers that address with the file's name and size.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFileProviderTest {

    @Test
    public void cachedFileIsSharedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "share/photo.txt");
        // The share folder does not exist in a fresh cache directory, and opening the stream would
        // throw without it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("picture bytes".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileProviderUtils.getUri(app, file);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".base.file.provider", uri.getAuthority());
        // The file's path under the cache directory is kept as it is after the /cache prefix.
        assertEquals("/cache/share/photo.txt", uri.getPath());

        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // An empty cursor would mean the provider did not find the file behind the Uri.
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // file.length() is 13 here, the UTF-8 byte count of "picture bytes".
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
