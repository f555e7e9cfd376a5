package cn.cyrilin.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.fragment.HomeFragment;

import com.renvazo.im.MainMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The main page hosts the tabs' fragments: a tab click, or the tab_index a jump sends, shows that tab's page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Before
    public void startServer() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_container) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void communityTabShowsTheCommunityHomeAndHomeTabComesBack() {
        // As the community jump opens it (JumpUtil: tab_index 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment community = shown(activity);
        assertNotNull(community);
        assertEquals("com.renvazo.community.fragment.CommunityFragment", community.getClass().getName());
        assertTrue(community.getView() != null && community.getView().isShown());

        activity.findViewById(R.id.rb_home).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeFragment.class, shown(activity).getClass());
        assertTrue(community.isHidden());
    }

    @Test
    public void messageTabShowsTheMessageCentre() {
        // As a jump to the messages opens it (tab_index 2), then back to home and a click on the tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainMessageFragment.class, shown(activity).getClass());

        activity.findViewById(R.id.rb_home).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rb_car).performClick();
        ShadowLooper.idleMainLooper();
        Fragment messages = shown(activity);
        assertEquals(MainMessageFragment.class, messages.getClass());
        assertTrue(messages.getView() != null && messages.getView().isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics, as the README's first screen is drawn
    public void tabBarShowsEachLabelAboveItsWholeIcon() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RadioButton tab = activity.findViewById(R.id.rb_order);
        assertEquals("订单", tab.getText().toString());
        // TabBar sets the icon below the label; both must lie inside the bar, the icon clear of its bottom edge.
        Drawable icon = tab.getCompoundDrawables()[3];
        int iconBottom = tab.getHeight() - tab.getPaddingBottom();
        assertTrue(tab.getTotalPaddingTop() + tab.getLayout().getHeight() <= iconBottom - icon.getBounds().height());
        assertTrue(iconBottom < tab.getHeight());
    }
}
