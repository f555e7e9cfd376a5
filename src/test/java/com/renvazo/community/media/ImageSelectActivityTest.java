/*
 * Robolectric test that drives the picture picker from start to finish. A fake provider registered
 * under the MediaStore authority answers image queries with two rows. A real JPEG is written to
 * the cache directory, so only the first row points at a file that exists. The picker is opened
 * through the router the way real callers open it; the test then ticks the picture, presses OK and
 * reads the result intent. The static picture field joins the test method to the provider, so it
 * must be assigned before anything queries the provider.
 */
package com.renvazo.community.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.media.pick.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picker lists the device's pictures (MediaStore) and hands back the ones ticked. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    /**
     * Assigned by the test before the provider is registered, and read by the provider on every
     * image query; if a query ran while it was still null, getAbsolutePath would throw a
     * NullPointerException.
     */
    static File picture;

    /** The device's picture table: one JPEG on disk, one row whose file is gone. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are whatever projection the picker asks for, and each row below
            // supplies nine positional values; MatrixCursor.addRow throws if the projection has a
            // different length, so the rows line up only with a nine-column projection in the
            // order these values assume.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external images URI, or a URI under it, gets rows; any other query returns
            // an empty cursor with the requested columns.
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"nails.jpg", picture.getAbsolutePath(), 8000L, 40, 30, "image/jpeg", 2000L, 2000L, 1L});
                // This path does not exist on disk, so the grid holds exactly two cells only if
                // the picker leaves out rows whose file is missing.
                cursor.addRow(new Object[]{"gone.jpg", "/sdcard/DCIM/gone.jpg", 9000L, 40, 30, "image/jpeg", 1000L, 1000L, 2L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tickedPictureGoesBack() throws Exception {
        // Writes a real 40x30 JPEG so the first row's path exists; its size matches the width and
        // height values in that row.
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nails.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Routes content-resolver queries for MediaStore.AUTHORITY to DeviceMedia for the rest of
        // this test.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        // A plain activity stands in as the caller, so its shadow can capture the intent from
        // startActivityForResult.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the diary and post forms open it
        Intent pick = new Intent(from, HRouter.getActivityName(Utils.open("app/images/select")));
        // Extras are set the way the callers set them: media_type as the string "1", not as an
        // int.
        pick.putExtra("media_type", "1");
        pick.putExtra("image_max_count", 9);
        // Robolectric only records the intent and does not launch it; the recorded intent is read
        // back on the next line.
        from.startActivityForResult(pick, 69);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), next.getComponent().getClassName());
        // Building the picker from the recorded intent gives it the same extras and request.
        ImageSelectActivity page = Robolectric.buildActivity(ImageSelectActivity.class, next).setup().get();
        RecyclerView grid = page.findViewById(R.id.images_recycler_view);
        // the camera cell and the one picture still on disk
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(grid) >= 2);
        assertEquals(2, CommunityTestSupport.count(grid));

        // Position 1 is the first picture cell, because position 0 is the camera cell.
        CommunityTestSupport.row(grid, 1).findViewById(R.id.select_image_view).performClick();
        page.findViewById(R.id.ok).performClick();
        assertTrue(page.isFinishing());
        // The picked items come back as a serializable ArrayList under the "output" key of the
        // result intent.
        ArrayList<AlbumMedia> output = (ArrayList<AlbumMedia>) shadowOf(page).getResultIntent().getSerializableExtra("output");
        assertEquals(1, output.size());
        assertEquals(picture.getAbsolutePath(), output.get(0).getPath());
    }
}
