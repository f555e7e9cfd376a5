package com.renvazo.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.category.R;
import com.renvazo.category.fragment.ClassifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The category page: opened by the app/category route, it holds the category fragment. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void routeOpensThePageWithItsFragmentAndSearchHint() {
        Application app = RuntimeEnvironment.getApplication();
        HRouter.open(app, "app/category");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());

        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fg_category));
        assertEquals(ClassifyFragment.class,
                a.getSupportFragmentManager().findFragmentById(R.id.fg_category).getClass());
        // no suggested word stored yet: the default hint
        assertEquals(a.getString(R.string.default_query),
                ((TextView) a.findViewById(R.id.suggestword)).getText().toString());
        // no city page chosen: the page says so instead of loading
        assertEquals("获取城市信息异常", ShadowToast.getTextOfLatestToast());
    }
}
