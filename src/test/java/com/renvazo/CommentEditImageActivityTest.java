/*
 * Drives the comment picture editor end to end. The test writes a solid-colour PNG into the cache
 * directory and opens the editor with that input path, an output path and the edited flag set to
 * false. It waits for the filter strip to fill, clicks the second filter and waits for the
 * screen's operation counter to move. It then presses save and waits for the screen to finish. The
 * result must carry RESULT_OK, the edited flag turned on, the same output path, and a non-empty
 * output file.
 */
package com.renvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;

import cn.cyrilin.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The comment picture editor (opened by the post screens with CommentEditImageActivity.start):
 * picking a filter and saving writes the filtered picture to the output path and answers it as
 * edited.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEditImageActivityTest {

    /**
     * Pumps the main looper every 20 ms until the condition holds or 15 seconds pass. The sleep
     * gives background work, such as filter rendering and file writing, time to post results back
     * to the main thread. The final assert turns a timeout into a test failure instead of a silent
     * fall-through.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void filteredPictureIsSavedAndAnsweredAsEdited() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File input = new File(dir, "comment.png");
        // A small 64×48 picture filled with one colour is enough for any filter to produce output.
        // PNG ignores the quality argument of 100 because it is lossless.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 80));
        try (FileOutputStream out = new FileOutputStream(input)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "comment-edited.jpg");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditImageActivity.class);
        intent.putExtra(CommentEditImageActivity.FILE_PATH, input.getAbsolutePath());
        intent.putExtra(CommentEditImageActivity.EXTRA_OUTPUT, output.getAbsolutePath());
        // Starting with the flag false means a true flag in the result can only come from the
        // editor itself.
        intent.putExtra(CommentEditImageActivity.IMAGE_IS_EDIT, false);
        CommentEditImageActivity screen = Robolectric.buildActivity(CommentEditImageActivity.class, intent).setup().get();

        LinearLayout filters = screen.findViewById(R.id.bottom_layout);
        // The strip needs at least two children because child 1 is clicked. Child 0 is not used,
        // so that index must still hold a filter if the strip's order changes.
        idleUntil(() -> filters.getChildCount() > 1);
        filters.getChildAt(1).performClick();
        // A positive operation count is the signal that the filter was actually applied before
        // saving. Saving before that could write an unfiltered picture.
        idleUntil(() -> screen.mOpTimes > 0);
        screen.findViewById(R.id.banner_saveBtn).performClick();
        idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra(CommentEditImageActivity.IMAGE_IS_EDIT, false));
        assertEquals(output.getAbsolutePath(), result.getStringExtra(CommentEditImageActivity.EXTRA_OUTPUT));
        assertTrue(output.length() > 0);
    }
}
