/*
 * Opens CommunityHomeActivity from a JumpUtil link of page type 33, reading the started intent off
 * the application's shadow, because JumpUtil starts from the application context. It checks that
 * fg_community_home holds a CommunityFragment with showBack true. It then waits until that
 * fragment has added child fragments. StubServer runs for the test, with no user signed in.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.cyrilin.base.utils.JumpUtil;

import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.fragment.CommunityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The community page as a screen of its own (from a community link) hosts the community tab with a back button. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void hostsTheCommunityTab() throws Exception {
        // a community link (JumpUtil page type 33) opens app/community/home
        JumpUtil.jumpToParseUri(RuntimeEnvironment.getApplication(), "hljclient://app?jsonData={\"type\":33}");
        // The intent is recorded on the application's shadow because the link was opened with the
        // application as the context.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityHomeActivity.class.getName(), intent.getComponent().getClassName());
        CommunityHomeActivity page = Robolectric.buildActivity(CommunityHomeActivity.class, intent).setup().get();
        Fragment tab = page.getSupportFragmentManager().findFragmentById(R.id.fg_community_home);
        assertTrue(tab instanceof CommunityFragment);
        // showBack is read from the fragment's arguments, which the activity must set when it adds
        // the tab.
        assertTrue(tab.getArguments().getBoolean("showBack"));
        // Child fragments appear asynchronously, so the test polls for up to 15 seconds before
        // checking them.
        CommunityTestSupport.waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        assertNotNull(tab.getView());
        assertTrue(!tab.getChildFragmentManager().getFragments().isEmpty());
    }
}
