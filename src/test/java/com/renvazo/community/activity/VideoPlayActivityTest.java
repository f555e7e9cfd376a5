/*
 * Opens the full-screen player through its route with a video URL and an empty cover URL, confirms
 * the dialog shown off wifi, and checks the path, playback, the hidden cover and pausing. A second
 * test builds the screen with no extras and expects it to finish during creation. No stub server
 * is started here.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.renvazo.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The full-screen player: opened by its route with the video and cover in the query. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void routeOpensThePlayerWhichPlaysAndPauses() {
        // A bare Activity acts as the caller, so the router's started intent can be read from it.
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // as the post pages build it
        HRouter.open(post, Utils.open("app/video/play") + "?videoUrl=http://127.0.0.1:18080/v/1.mp4&coverUrl=");
        // The route resolves to VideoPlayActivity, with videoUrl and an empty coverUrl in its
        // query.
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());

        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        // not on wifi: the screen asks before playing; going on plays
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the "go on" choice that starts playback.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that playback posts to the main looper before the player is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PLVideoTextureView player = screen.findViewById(R.id.video_player);
        // The player's path is the videoUrl taken from the route.
        assertEquals("http://127.0.0.1:18080/v/1.mp4", player.getVideoPath());
        assertTrue(player.isPlaying());
        // The cover is hidden once playback starts.
        assertEquals(View.GONE, screen.findViewById(R.id.cover_image_view).getVisibility());

        // With the video playing, the play button pauses it.
        screen.findViewById(R.id.play_video_image_view).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void noVideoClosesTheScreen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // Only create() runs; with no video in the intent the screen finishes at once.
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).create().get();
        assertTrue(screen.isFinishing());
    }
}
