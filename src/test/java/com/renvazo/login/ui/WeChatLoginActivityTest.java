/*
 * Drives the login entry activity under Robolectric against a local HTTP server on port 18080,
 * which each test starts first and stops last. The first test resolves the route to a class,
 * checks the three button labels, clicks phone login and reads the intent Robolectric recorded.
 * The second test keeps tapping the other-ways link until a dialog exists, then taps the dialog's
 * right-hand option and reads the latest toast.
 */
package com.renvazo.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The login entry (route app/user/login), labelled in Chinese: its phone-login button goes on to the password screen. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginActivityTest {

    @Before
    public void setUp() {
        // Started before the activity is built, so requests sent during setup find a listener;
        // tearDown stops it so the next test can bind the same port again.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void phoneLoginOpensThePasswordScreen() {
        // The router maps the URL to an activity class; the assertion fails if the route resolves
        // to any other class.
        Class<?> entry = HRouter.getActivityName("hljclient://app/user/login");
        assertEquals(WeChatLoginActivity.class, entry);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry);
        // setup() runs create, start and resume and makes the window visible, so the views can be
        // found and clicked.
        WeChatLoginActivity a = Robolectric.buildActivity(WeChatLoginActivity.class, intent).setup().get();
        assertEquals("手机号登录", ((TextView) a.findViewById(R.id.ly_phone_login)).getText().toString());
        assertEquals("微信登录", ((TextView) a.findViewById(R.id.iv_we_chat_login)).getText().toString());
        assertEquals("其他登录方式", ((TextView) a.findViewById(R.id.tv_login_other)).getText().toString());

        a.findViewById(R.id.ly_phone_login).performClick();
        // Lets the binder's click debouncer re-enable clicks before the next test.
        ShadowLooper.idleMainLooper();

        // Returns the oldest recorded startActivity intent and removes it; if the click started
        // nothing it is null and the next line throws instead of failing the assertion.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherWaysDialogOffersQqAndStartsTheQqLogin() throws Exception {
        WeChatLoginActivity a = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        // the first tap loads the providers from the server, the next one shows them
        a.findViewById(R.id.tv_login_other).performClick();
        // Polls for up to 10 seconds: each pass sleeps so the network thread can answer, drains
        // the main looper to deliver the answer, and taps again, because only a tap after loading
        // opens the dialog.
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.tv_login_other).performClick();
        }
        // Null if the deadline passed with no dialog, and then the next line throws
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("QQ", ((TextView) dialog.findViewById(R.id.tv_login_right)).getText().toString());

        dialog.findViewById(R.id.ly_login_right).performClick();
        // Runs the work the QQ option posted to the main thread, so its toast exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        // the QQ stand-in answers not signed in
        assertEquals("\u6388\u6743\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }
}
