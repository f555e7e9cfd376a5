/*
 * Opens the push-permission screen through its route, without StubServer. It idles the main looper
 * so the dialog fragment is attached and can be found by its "PushMsgOpenDialog" tag. It then
 * clicks close_tv and idles again. The screen must be finishing afterwards.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A community push opens a see-through screen asking to turn notifications on. */
@RunWith(RobolectricTestRunner.class)
public class BbsPushOpenActivityTest {

    @Test
    public void laterClosesTheDialogAndTheScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as SnsAction opens it
        HRouter.open(from, Utils.open("app/bbs/push/open"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BbsPushOpenActivity.class.getName(), next.getComponent().getClassName());

        BbsPushOpenActivity screen = Robolectric.buildActivity(BbsPushOpenActivity.class, next).setup().get();
        // The dialog is added through a fragment transaction that runs on the main looper. Without
        // this idle, findFragmentByTag could return null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PushMsgOpenDialog");
        assertNotNull(dialog);
        View later = dialog.getView().findViewById(R.id.close_tv);
        later.performClick();
        // Idles again so work posted by the click runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }
}
