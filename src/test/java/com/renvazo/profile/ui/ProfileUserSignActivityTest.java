/*
 * Robolectric test of the signature editor. It starts ProfileUserSignActivity with an old
 * signature under user_sign, types new text with spaces around it, checks the length label, taps
 * confirm, and then reads the result the activity set before finishing.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvazo.profile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Signature edit: counts the trimmed text and hands the trimmed signature back under user_sign. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUserSignActivityTest {

    @Test
    public void returnsTheTrimmedSignature() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileUserSignActivity.class);
        intent.putExtra("user_sign", "old");
        ProfileUserSignActivity a = Robolectric.buildActivity(ProfileUserSignActivity.class, intent).setup().get();

        ((EditText) a.findViewById(R.id.user_sign_et)).setText("  爱美丽 ");
        // The typed text has two leading spaces and one trailing space, so its raw length is 6;
        // only the three characters between the spaces are counted.
        assertEquals("3", ((TextView) a.findViewById(R.id.user_sign_length_tv)).getText().toString());
        a.findViewById(R.id.right_ensure).performClick();
        // Lets the binder's click debouncer re-enable clicks before the next test.
        ShadowLooper.idleMainLooper();

        // The result code and intent come from the activity's shadow, which records what setResult
        // stored even though nothing started this activity for a result.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("爱美丽", shadowOf(a).getResultIntent().getStringExtra("user_sign"));
    }
}
