/*
 * Opens the gallery route through HRouter with two image paths, two captions and a current page of
 * 1, then builds GalleryActivity from the started intent. The test checks the page counter, the
 * caption and the back arrow.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.welbetec.android.router.HRouter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * The picture viewer (route app/gallery) opens at the page asked for, shows "n/total" and that
 * picture's text, and the back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void opensAtTheChosenPicture() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_list", new ArrayList<>(Arrays.asList("/img/p1.jpg", "/img/p2.jpg")));
        bundle.putStringArrayList("image_descs", new ArrayList<>(Arrays.asList("第一张", "第二张")));
        // current_page counts from zero: 1 picks the second picture, so the title is expected to
        // read "2/2" and the caption to be the second entry.
        bundle.putInt("current_page", 1);
        // As the product and comment pages open it; a screen the manifest does not declare can't start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(HRouter.open(RuntimeEnvironment.getApplication(), "hljclient://app/gallery", bundle));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        GalleryActivity activity = controller.get();

        // The title is the one-based page over the list size, so index 1 gives 1 + 1 = 2 of 2
        // pictures.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("第二张", ((TextView) activity.findViewById(R.id.img_desc)).getText().toString());

        activity.findViewById(R.id.arrowback).performClick();
        // The back arrow only has to finish the activity; no result is checked.
        assertTrue(activity.isFinishing());
    }
}
