/*
 * Checks the picture browser screen end to end under Robolectric. A list of BrowserPicInfo entries
 * goes in through the launch intent under PICLIST, and the screen builds its grid from them. A
 * click on one cell's image must set RESULT_OK, put that cell's index under POSITION and finish
 * the screen. The grid has to be measured and laid out before any view holder exists to be
 * clicked.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.sdk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's picture grid: the pictures passed in are shown, and a tap returns the picked index. */
@RunWith(RobolectricTestRunner.class)
// The screen needs nothing of the app's start, so a plain Application hosts it.
@Config(application = Application.class)
public class ChattingPicBrowserActivityTest {

    @Test
    public void showsPicturesAndReturnsThePickedOne() {
        ArrayList<ChattingPicBrowserActivity.BrowserPicInfo> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ChattingPicBrowserActivity.BrowserPicInfo info = new ChattingPicBrowserActivity.BrowserPicInfo();
            info.picUrl = "http://127.0.0.1:18080/static/img/chat_" + i + ".png";
            // Only the third entry is marked as a video, so the list mixes both kinds of item.
            info.isVideo = i == 2;
            info.playTime = 75;
            // position equals the list index, so for the second entry both are 1 and the result
            // check below cannot tell them apart.
            info.position = i;
            pictures.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingPicBrowserActivity.class);
        intent.putExtra(ChattingPicBrowserActivity.PICLIST, pictures);
        ChattingPicBrowserActivity activity = Robolectric.buildActivity(ChattingPicBrowserActivity.class, intent)
                .setup().get();

        RecyclerView grid = activity.findViewById(R.id.chatting_pic_list);
        // Without an explicit measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(1) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The click goes to the image view inside the second cell, which is why the expected
        // result index below is 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra(ChattingPicBrowserActivity.POSITION, -1));
        assertTrue(activity.isFinishing());
    }
}
