/*
 * Checks view binding on the feedback screen without a server. After setup, the field mContentEt,
 * read by reflection, holds the same view that findViewById returns. After destroy, that field is
 * null.
 */
package com.renvazo.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.renvazo.profile.ui.FeedbackActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older simple base (feedback screen): views bound after the layout is set, let go on destroy. */
@RunWith(RobolectricTestRunner.class)
public class SuperSimpleBaseActivityTest {

    @Test
    public void bindsTheLayoutsViewsAndUnbindsOnDestroy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        Field bound = FeedbackActivity.class.getDeclaredField("mContentEt");
        // setAccessible lets the test read the field whatever its declared access.
        bound.setAccessible(true);
        assertSame(c.get().findViewById(com.renvazo.profile.R.id.feedback_content_et), bound.get(c.get()));

        c.pause().stop().destroy();
        // The controller still holds the destroyed activity, so its field can be read.
        assertNull(bound.get(c.get()));
    }
}
