/*
 * Registers a local receiver for the WeChat union id action and builds the intent WeChat sends
 * back after a cancelled sign-in. That intent carries the SDK's message content, version, package
 * and checksum extras, and the test launches WXEntryActivity with it. After the looper runs, the
 * activity must be finishing and exactly one broadcast with an empty union id must have arrived.
 * The latest toast must be the cancel message.
 */
package cn.cyrilin.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat hands its sign-in answer to WXEntryActivity in an intent; a cancelled sign-in tells the
 * login listeners (an empty unionid broadcast), says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void cancelledSignInReportsBackAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> unionIds = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unionIds.add(intent.getStringExtra("unionid_json_string"));
            }
        }, new IntentFilter("action_wechat_unionid"));

        // The intent as the WeChat client sends it back to the app.
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_USER_CANCEL is the SDK's response code for a user who backed out of sign-in.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = "wechat_login1";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into the extras that go into the intent.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        // The checksum extra is computed from the same content, version and package passed in the
        // extras beside it. Changing any of those three means computing the checksum from the new
        // values.
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));

        // setup creates and resumes the activity with this intent; idling the looper then runs
        // anything it posted.
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(a.isFinishing());
        assertEquals(1, unionIds.size());
        // Listeners receive an empty string, not null, for a cancelled sign-in.
        assertEquals("", unionIds.get(0));
        assertEquals(a.getString(cn.cyrilin.R.string.msg_auth_cancel), ShadowToast.getTextOfLatestToast());
    }
}
