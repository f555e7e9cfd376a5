/*
 * Builds ImagePagerAdapter over two ProjectStepEntity steps and drives instantiateItem and
 * destroyItem on a bare ViewPager, checking each page's index, step name and description text. The
 * second step has a null description, and its page shows an empty string.
 */
package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.R;

import com.renvazo.base.product.model.ProjectStepEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The project-steps pager adapter (no screen of the build holds it): each page shows its place
 * over the count, the step's name and its description, empty when the step has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {

    @Test
    public void pagesShowPositionNameAndDescription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the fourth (step name), fifth (image url) and sixth (description) arguments bear on
        // these checks.
        ProjectStepEntity clean = new ProjectStepEntity("", "", "", "清洁", "http://127.0.0.1:18080/static/img/step1.png", "卸除旧甲", "", "");
        ProjectStepEntity paint = new ProjectStepEntity("", "", "", "上色", "http://127.0.0.1:18080/static/img/step2.png", null, "", "");
        ImagePagerAdapter adapter = new ImagePagerAdapter(activity, Arrays.asList(clean, paint));
        ViewPager pager = new ViewPager(activity);

        // Position 1 is created first, so pages need not be built in order; the returned object is
        // the page view, added to the pager.
        View second = (View) adapter.instantiateItem(pager, 1);
        assertEquals(1, pager.getChildCount());
        // The index is position plus one over the list size: position 1 of 2 gives "2/2".
        assertEquals("2/2", ((TextView) second.findViewById(R.id.mIndexTv)).getText().toString());
        assertEquals("上色", ((TextView) second.findViewById(R.id.mStepNameTv)).getText().toString());
        assertEquals("", ((TextView) second.findViewById(R.id.mMetaEffectTv)).getText().toString());
        View first = (View) adapter.instantiateItem(pager, 0);
        assertEquals("卸除旧甲", ((TextView) first.findViewById(R.id.mMetaEffectTv)).getText().toString());
        adapter.destroyItem(pager, 1, second);
        // Two pages were added by now, so a count of one means destroyItem removed exactly the
        // second page's view.
        assertEquals(1, pager.getChildCount());
    }
}
