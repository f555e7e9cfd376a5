/*
 * Runs the nickname editor on its own, with no server. It is started with the current nick in the
 * nick extra, and it must prefill the field with it. The button with id function stays disabled
 * while the input is only whitespace. A click with a real name finishes the editor with RESULT_OK
 * and the new nick in NICK_DATA.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvazo.profile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nickname edit: the profile screen starts it with the current nick and reads NICK_DATA back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileNickEditActivityTest {

    @Test
    public void returnsTheEditedNick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileNickEditActivity.class);
        intent.putExtra("nick", "体验用户");
        ProfileNickEditActivity a = Robolectric.buildActivity(ProfileNickEditActivity.class, intent).setup().get();
        EditText nick = a.findViewById(R.id.nick_et);
        assertEquals("体验用户", nick.getText().toString());

        // Three spaces must count as empty input. The button state is read right after setText, so
        // it must follow text changes at once.
        nick.setText("   ");
        assertFalse(a.findViewById(R.id.function).isEnabled());
        nick.setText("小美");
        // With the text 小美 set, the same button is now used to submit.
        a.findViewById(R.id.function).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned value is exactly the text typed, under the NICK_DATA key the profile screen
        // reads.
        assertEquals("小美", shadowOf(a).getResultIntent().getStringExtra("NICK_DATA"));
    }
}
