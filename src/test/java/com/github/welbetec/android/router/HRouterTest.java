package com.github.welbetec.android.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.renvazo.config.ui.AppUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The router sets itself up from assets/hrouter/mappings on first use: a mapped page opens its
 * activity, with the url's query and the caller's bundle as extras (as RxUtil opens the upgrade
 * screen when the server answers that the version is no longer supported).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HRouterTest {

    @Test
    public void mappedPageOpensItsActivityWithTheParameters() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("app_version_un_support", "app_version_un_support");

        assertTrue(HRouter.open(app, "hljclient://app/app/upgrade?msg=%E8%AF%B7%E5%8D%87%E7%BA%A7", bundle));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppUpgradeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("请升级", started.getStringExtra("msg"));
        assertEquals("app_version_un_support", started.getStringExtra("app_version_un_support"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unmappedPageOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(false, HRouter.open(app, "hljclient://app/no/such/page"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
