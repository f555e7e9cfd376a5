/*
 * Drives the photo editor from a real file to a sent result. A 64 by 48 red JPEG is written to the
 * cache dir and passed under PATHTAG, and the window is given focus. The test then waits until the
 * ActionImageView reports the picture complete and the pen tool is selected. Clicking send must
 * finish the activity with RESULT_OK and a non-empty file path under RESULTPATHTAG. Both stages
 * finish asynchronously, so each is polled against a 10-second deadline instead of a single idle.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.sdk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor: the picture loads once the window has focus, and sending returns the edited file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoDealActivityTest {

    @Test
    public void loadsThePictureAndSendsTheEditedFile() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(src)) {
            // The file must exist and decode before launch, because only its path is passed to the
            // editor.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDealActivity.class);
        intent.putExtra(PhotoDealActivity.PATHTAG, src.getAbsolutePath());
        ActivityController<PhotoDealActivity> controller = Robolectric.buildActivity(PhotoDealActivity.class, intent).setup();
        // Loading starts only once the window has focus, so without this call the wait below would
        // run out its 10 seconds.
        controller.windowFocusChanged(true);
        PhotoDealActivity activity = controller.get();
        ActionImageView image = activity.findViewById(R.id.main_image);
        long deadline = System.currentTimeMillis() + 10000;
        // Loops until the image is complete and the pen button is selected, or until 10 seconds
        // pass. Each turn runs queued main-looper tasks, then sleeps 20 ms so other threads can
        // make progress.
        while (!(image.isComplete() && activity.findViewById(R.id.deal_pen).isSelected()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("picture loaded", image.isComplete());

        activity.findViewById(R.id.send_button).performClick();
        // Advances the main looper by 300 ms so that delayed tasks posted by the send click get to
        // run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowActivity shadow = shadowOf(activity);
        deadline = System.currentTimeMillis() + 10000;
        // This loop does not idle the looper, so finishing has to come from another thread or from
        // work the 300 ms idle already ran.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned path must point to a file that has content, not merely be set.
        assertTrue(new File(shadow.getResultIntent().getStringExtra(PhotoDealActivity.RESULTPATHTAG)).length() > 0);
    }
}
