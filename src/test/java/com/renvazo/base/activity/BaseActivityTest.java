/*
 * Opens the buy-result screen from its router URI with artisanId 2001, so that it stays open after
 * setup. The test then taps the base module's back view and expects the screen to finish.
 */
package com.renvazo.base.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.ui.PrePayCardBuyResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base wires the shared title bar's back button of every screen: tapping it closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void titleBarBackClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName("hljclient://app/prePayCard/buyResult"));
        // Without an artisanId this screen finishes by itself on setup, as its own test shows,
        // which would leave nothing for the back tap to prove.
        intent.putExtra("artisanId", "2001");
        PrePayCardBuyResultActivity activity = Robolectric.buildActivity(PrePayCardBuyResultActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        // The back view's id comes from the base module's resources, which every screen's shared
        // title bar uses.
        activity.findViewById(cn.cyrilin.base.R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
