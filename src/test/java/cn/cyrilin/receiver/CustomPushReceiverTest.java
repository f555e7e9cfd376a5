/*
 * Sends the push SDK's notification-opened broadcast while a user is signed in, and checks that
 * the receiver starts the coupon list activity chosen by the type inside the push's extra JSON.
 */
package cn.cyrilin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.coupon.activity.MyCouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A tapped push (JPush's NOTIFICATION_OPENED broadcast) opens the page its extra names. */
@RunWith(RobolectricTestRunner.class)
public class CustomPushReceiverTest {

    @Test
    public void opensThePageThePushNames() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The category and the package make the broadcast match the receiver the app declares for
        // this action.
        push.addCategory("cn.cyrilin");
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.ALERT", "您有一张优惠券即将过期");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // The EXTRA JSON carries an openUrl whose jsonData holds type 7, and the receiver reads
        // that type to choose the page.
        push.putExtra("cn.jpush.android.EXTRA", "{\"msgId\":\"m1\",\"openUrl\":\"hljclient://?jsonData={\\\"type\\\":7}\"}");

        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper, so the looper is drained before the
        // started activity is read.
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        // type 7: the user's coupon list
        assertEquals(MyCouponListActivity.class.getName(), opened.getComponent().getClassName());
    }
}
