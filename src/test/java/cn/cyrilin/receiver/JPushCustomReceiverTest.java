package cn.cyrilin.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * JPush's custom-message broadcast reaches the app's receiver from the manifest. The receiver adds
 * nothing to the SDK's base class (a stand-in), so the message is taken and dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushCustomReceiverTest {

    @Test
    public void customMessageBroadcastReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        push.addCategory("cn.cyrilin");
        push.setPackage(app.getPackageName());
        push.putExtra("message", "{\"type\":7}");

        boolean found = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(push)) {
            found |= r instanceof JPushCustomReceiver;
        }
        assertTrue(found);
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
