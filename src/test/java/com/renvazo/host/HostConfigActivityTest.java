/*
 * Launches the host configuration screen, selects the pre environment, types a short host and
 * applies it, then saves and checks what HostStorage and HostConfig hold. The assertions show the
 * short host gaining an http scheme in each host field, with a trailing slash for the h5-m entry.
 * They also read back the saved environment type and the recent short host after the screen
 * finishes.
 */
package com.renvazo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.cyrilin.base.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The host screen (route app/host/config): the short host points every host at one ip:port, and
 * saving keeps the hosts and the environment for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class HostConfigActivityTest {

    @Test
    public void shortHostIsAppliedToEveryHostAndSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostConfigActivity.class);
        HostConfigActivity screen = Robolectric.buildActivity(HostConfigActivity.class, intent).setup().get();

        ((RadioGroup) screen.findViewById(R.id.host_type_group)).check(R.id.host_type_pre);
        ((EditText) screen.findViewById(R.id.host_short_input)).setText("10.0.2.2:9000");
        screen.findViewById(R.id.host_short_apply).performClick();
        LinearLayout list = screen.findViewById(R.id.host_list);
        // The test takes the child at index 1 as the first host field, so child 0 of host_list is
        // not a host field.
        EditText first = (EditText) list.getChildAt(1);
        assertEquals("http://10.0.2.2:9000", first.getText().toString());
        screen.findViewById(R.id.host_save).performClick();

        // Saving finishes the screen, and HostConfig.get returns the saved host at once, without a
        // restart.
        assertTrue(screen.isFinishing());
        Map<String, String> saved = HostStorage.getConfig();
        assertEquals("http://10.0.2.2:9000", saved.get("app"));
        assertEquals("http://10.0.2.2:9000/", saved.get("h5-m"));
        assertEquals(HostConfigActivity.TYPE_PRE, HostStorage.getHostType());
        assertEquals("10.0.2.2:9000", HostStorage.getRecentShortHost());
        assertEquals("http://10.0.2.2:9000", HostConfig.get("app"));
    }
}
