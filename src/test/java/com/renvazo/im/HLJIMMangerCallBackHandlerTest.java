package com.renvazo.im;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nim.uikit.HLJIMManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The IM's callbacks reach the app's handler, which the start (AppInit.configIM) hands the kit: a
 * successful IM sign-in is told to the app as a local "logged_in" broadcast marked as from the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class HLJIMMangerCallBackHandlerTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        // the IM's sign-in state outlives the test
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void imSignInIsBroadcastToTheApp() throws Exception {
        assertTrue(HLJIMManager.manager().imCallBack instanceof HLJIMMangerCallBackHandler);
        AtomicBoolean fromIm = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fromIm.set(intent.getBooleanExtra("fromim", false));
            }
        }, new IntentFilter("logged_in"));

        HLJIMManager.imLogin("a2001", "a2001-im-secret");

        long deadline = System.currentTimeMillis() + 10000;
        while (!fromIm.get() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(fromIm.get());
    }
}
