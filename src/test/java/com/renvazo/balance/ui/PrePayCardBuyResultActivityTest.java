/*
 * Builds the buy-result screen with or without an artisanId extra, always with merchantType "1",
 * and checks its texts and when it finishes. No stub server is started, because the test only
 * reads views and the finishing flag.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renvazo.balance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page after buying a store's VIP card ("app/prePayCard/buyResult?artisanId=..&merchantType=..",
 * opened by the card page once paid): it offers the store; without an artisan it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PrePayCardBuyResultActivityTest {

    private PrePayCardBuyResultActivity open(String artisanId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePayCardBuyResultActivity.class);
        // With a null id the extra is left out entirely, not stored as a null value.
        if (artisanId != null) {
            intent.putExtra("artisanId", artisanId);
        }
        intent.putExtra("merchantType", "1");
        return Robolectric.buildActivity(PrePayCardBuyResultActivity.class, intent).setup().get();
    }

    @Test
    public void offersTheStoreOfTheBoughtCard() {
        PrePayCardBuyResultActivity activity = open("2001");
        assertFalse(activity.isFinishing());
        assertEquals("您已成功购买\n店铺VIP卡", ((TextView) activity.findViewById(R.id.tv_buy_success)).getText().toString());
        TextView goStore = activity.findViewById(R.id.tv_go_store);
        assertEquals("进入店铺 立即下单", goStore.getText().toString());
        // Tapping the store button finishes this screen.
        goStore.performClick();
        assertTrue(activity.isFinishing());

        // Without an artisanId the screen is already finishing right after setup.
        assertTrue(open(null).isFinishing());
    }
}
