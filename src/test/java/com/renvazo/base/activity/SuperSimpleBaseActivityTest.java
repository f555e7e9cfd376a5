/*
 * Runs the same binding check on SelectFavItemActivity, without a server. The field
 * favItemScrollView, read by reflection, matches the view found by id after setup and is null
 * after destroy.
 */
package com.renvazo.base.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.renvazo.profile.activity.SelectFavItemActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The simple base binds the screen's views after its layout is set and lets them go when it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class SuperSimpleBaseActivityTest {

    @Test
    public void bindsTheLayoutsViewsAndUnbindsOnDestroy() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFavItemActivity.class);
        // An empty ArrayList is passed as the screen's item data, so it starts with no items.
        intent.putExtra("FAV_ITEM_DATA", new ArrayList<>());
        ActivityController<SelectFavItemActivity> c = Robolectric.buildActivity(SelectFavItemActivity.class, intent).setup();
        Field bound = SelectFavItemActivity.class.getDeclaredField("favItemScrollView");
        // setAccessible lets the test read the field whatever its declared access.
        bound.setAccessible(true);
        assertSame(c.get().findViewById(com.renvazo.profile.R.id.fav_item_scrollview), bound.get(c.get()));

        c.pause().stop().destroy();
        // Reading the field after destroy works because the controller keeps the activity object.
        assertNull(bound.get(c.get()));
    }
}
