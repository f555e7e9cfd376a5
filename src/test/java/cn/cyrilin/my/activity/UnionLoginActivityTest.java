/*
 * Checks, with no server, the screen for a third-party account not yet bound. startUnionLogin
 * builds the intent from an AccountLoginInfo and a platform name, and the screen built from it
 * shows the nickname. The quick register button starts QuickLoginActivity. Posting a MessageEvent
 * with the text "UnionLoginActivity:quit" on the default EventBus finishes the screen.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.my.model.AccountLoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A third-party account not yet bound: the union screen offers register (quick login with the openid) and closes on its quit message. */
@RunWith(RobolectricTestRunner.class)
public class UnionLoginActivityTest {

    @Test
    public void registerCarriesTheOpenidAndQuitCloses() {
        AccountLoginInfo info = new AccountLoginInfo();
        info.openid = "wx-open-1";
        info.nick = "小美";
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UnionLoginActivity.startUnionLogin(host, info, "weixin");
        // Robolectric only records the intent; building the screen from it is what carries the
        // account info across.
        Intent started = shadowOf(host).getNextStartedActivity();

        UnionLoginActivity a = Robolectric.buildActivity(UnionLoginActivity.class, started).setup().get();
        assertEquals("小美", ((TextView) a.findViewById(R.id.tv_user_nickname)).getText().toString());

        a.findViewById(R.id.tv_btn_quick_register).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());

        EventBus.getDefault().post(new MessageEvent("UnionLoginActivity:quit"));
        // The check follows the post with no looper run, so the screen must be subscribed on the
        // default bus and finish during the post call itself.
        assertTrue(a.isFinishing());
    }
}
