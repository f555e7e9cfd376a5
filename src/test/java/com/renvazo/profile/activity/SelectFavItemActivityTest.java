/*
 * Builds SelectFavItemActivity from an intent holding one category with two items. It taps the
 * second item's tile and then submit, and checks the result the activity finishes with. No server
 * is involved; all data comes from the intent.
 */
package com.renvazo.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renvazo.profile.model.ProfileInfoFavCategory;
import com.renvazo.profile.model.ProfileInfoFavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Favourite projects: the tags picked are handed back as comma-joined ids under select_item. */
@RunWith(RobolectricTestRunner.class)
public class SelectFavItemActivityTest {

    /**
     * Creates a favourite item with only its id and display name set.
     */
    private static ProfileInfoFavItem item(String id, String name) {
        ProfileInfoFavItem i = new ProfileInfoFavItem();
        i.id = id;
        i.item = name;
        return i;
    }

    @Test
    public void returnsThePickedItems() {
        ProfileInfoFavCategory nails = new ProfileInfoFavCategory();
        nails.category = "美甲";
        nails.categoryId = "1";
        nails.items = new ArrayList<>();
        nails.items.add(item("11", "法式"));
        nails.items.add(item("12", "纯色"));
        // Uses an ArrayList so putExtra takes the Serializable overload, under the same key the
        // onboarding screen fills.
        ArrayList<ProfileInfoFavCategory> data = new ArrayList<>();
        data.add(nails);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFavItemActivity.class);
        intent.putExtra("FAV_ITEM_DATA", data);
        SelectFavItemActivity a = Robolectric.buildActivity(SelectFavItemActivity.class, intent).setup().get();

        ViewGroup grid = a.findViewById(com.renvazo.profile.R.id.select_fav_gridlayout);
        // One tile per item, in list order.
        assertEquals(2, grid.getChildCount());
        // Taps the tile for the item with id 12.
        grid.getChildAt(1).performClick();
        a.findViewById(com.renvazo.profile.R.id.submit_btn).performClick();
        // Lets the binder's click debouncer re-enable clicks before the next test.
        ShadowLooper.idleMainLooper();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // With a single pick, the joined ids are just 12, with no comma.
        assertEquals("12", shadowOf(a).getResultIntent().getStringExtra("select_item"));
    }
}
