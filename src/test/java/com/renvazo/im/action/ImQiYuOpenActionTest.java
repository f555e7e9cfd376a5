package com.renvazo.im.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer-service entry ("action/im/open/qiyuChat", from the profile header, orders and checkout): with the
 * QiYu service unavailable (as the stand-in always is) the user is told it is busy and no session is set up.
 */
@RunWith(RobolectricTestRunner.class)
public class ImQiYuOpenActionTest {

    @Test
    public void tellsTheUserTheServiceIsBusy() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.setUserId("10001");

        HRouter.action("haction://action/im/open/qiyuChat", app);
        ShadowLooper.idleMainLooper();

        assertEquals("客服正忙，请稍后尝试", ShadowToast.getTextOfLatestToast());
        assertNull(Unicorn.getUserInfo());
    }
}
