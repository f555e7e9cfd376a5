/*
 * Tests the upload and logoff push actions against the stub server's push_bindings table, keyed by
 * the device's push registration id read in setUp. JNISign is shadowed so that its static
 * initializer does nothing and its signature is a fixed string. instrumentedPackages makes
 * Robolectric apply that shadow to a class in the app's own package. awaitBinding polls the table
 * until the binding for the id carries the wanted active flag.
 */
package com.renvazo.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import com.renvazo.util.JNISign;

import stubs.server.StubServer;

/** The push id actions bind this device's push id at the push service and unbind it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushIdActionsTest.ShadowJNISign.class, instrumentedPackages = "com.renvazo.util")
public class PushIdActionsTest {

    /** JNISign signs in the app's native library (libHLJSign.so), which is not in the tree. */
    @Implements(JNISign.class)
    public static class ShadowJNISign {
        /**
         * Replacing the static initializer with an empty one keeps any of JNISign's static setup
         * from running under the test.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        public String getSignature() {
            // The upload test expects this exact value as the binding's deviceUniqueNumber.
            return "device-signature";
        }
    }

    private String pushId;

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The app's start registered the device for push.
        pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Returns the last binding read even when 10 seconds pass without a match, so it may be null
     * or carry the other flag, and the caller's assertions decide the outcome.
     */
    private Map<String, Object> awaitBinding(Object active) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Map<String, Object> binding = null;
        while (System.currentTimeMillis() < deadline) {
            binding = StubServer.store().findFirst("push_bindings", "identifier", pushId);
            // equals compares against the stored flag, so callers pass Boolean true or false, not
            // strings.
            if (binding != null && active.equals(binding.get("active"))) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return binding;
    }

    @Test
    public void uploadBindsThePushId() throws Exception {
        new UploadPushIdAction().action();
        Map<String, Object> binding = awaitBinding(true);
        assertNotNull(binding);
        // The upload stores the device system as the string "1", not a number.
        assertEquals("1", binding.get("deviceSystem"));
        assertEquals("device-signature", binding.get("deviceUniqueNumber"));
    }

    @Test
    public void logoffUnbindsThePushId() throws Exception {
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("identifier", pushId);
        bound.put("active", true);
        // The binding is upserted by identifier, so the logoff finds exactly one active binding
        // for this push id to turn off.
        StubServer.store().upsert("push_bindings", "identifier", bound);
        new LogoffPushAction().action();
        assertEquals(false, awaitBinding(false).get("active"));
    }
}
