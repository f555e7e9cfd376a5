/*
 * Builds a coupon dialog model offering one NAIL10 coupon and passes it to the dialog activity
 * under COUPON_DIALOG_DATA. The test checks the button label and clicks the button. It then polls
 * until the activity finishes and checks that the stub store holds exactly one more NAIL10 coupon
 * for user 10001.
 */
package com.renvazo.coupon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.coupon.R;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.model.CouponDialogContent;
import com.renvazo.coupon.model.CouponDialogModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;

import stubs.server.StubServer;

/** The pushed coupon dialog ("app/base/couponPushDialog"): its button takes the offered coupon. */
@RunWith(RobolectricTestRunner.class)
public class CouponDialogActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // signed in as the seed's user 10001 (the analytics SDK, which the app start sets up, hears of it)
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Counts the user's coupons with code NAIL10; String.valueOf turns a missing code into "null",
     * so such rows are not counted instead of throwing.
     */
    private long nail10Count() {
        return StubServer.store().find("user_coupons", "userId", "10001").stream()
                .filter(c -> "NAIL10".equals(String.valueOf(c.get("couponCode")))).count();
    }

    @Test
    public void receiveDialogTakesTheCoupon() throws Exception {
        CouponDialogModel model = new CouponDialogModel();
        // With actionType, trigMode and showTemplate all 0, the dialog shows the button whose
        // label is asserted below.
        model.actionType = 0;
        model.trigMode = 0;
        model.showTemplate = 0;
        model.content = new CouponDialogContent();
        model.content.coupon = new ArrayList<>();
        ArtisanCoupon coupon = new ArtisanCoupon();
        coupon.couponCode = "NAIL10";
        coupon.couponName = "美甲专享券";
        coupon.couponPrice = "10";
        model.content.coupon.add(coupon);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDialogActivity.class);
        intent.putExtra(Constants.COUPON_DIALOG_DATA, model);
        CouponDialogActivity activity = Robolectric.buildActivity(CouponDialogActivity.class, intent).setup().get();

        TextView confirm = activity.findViewById(R.id.coupon_confirm);
        assertEquals("立即领取", confirm.getText().toString());
        // Counted before the click, so the check holds whatever coupons the seed already gives the
        // user.
        long before = nail10Count();
        confirm.performClick();

        long deadline = System.currentTimeMillis() + 10000;
        // The activity finishing is taken as the sign that the take request completed; the wait
        // stops after 10 seconds.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exactly one new coupon, so taking the coupon twice would also fail.
        assertEquals(before + 1, nail10Count());
        assertTrue(activity.isFinishing());
    }
}
