/*
 * Opens ShowBDMapActivity in its two modes. With a GeoMessageBean extra, it shows that position's
 * address and one map overlay, and the function button is gone. With a send-position key, it waits
 * for the fix set on LocationClient and then shows the send button and the fix's address. The last
 * test signs in to IM with an account stored on the server, opens the page through HRouter, and
 * checks that the sent message lands in im_messages; tearDown clears the location, signs out of IM
 * and stops the server.
 */
package cn.cyrilin.map;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.renvazo.im.model.GeoMessageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * The chat's map page: a received position shows on the map with its address; "send position"
 * waits for a location fix and then offers the send button with the fix's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBDMapActivityTest {

    @After
    public void tearDown() {
        // setDeviceLocation is set through a static call, so clearing it here keeps a later test
        // from seeing an earlier test's fix.
        LocationClient.setDeviceLocation(null);
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void showsAReceivedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBDMapActivity.class);
        // The received position is latitude 39.915 and longitude 116.404, with the address that
        // the page must show as text.
        intent.putExtra("GeoMessageBean", new GeoMessageBean(39.915, 116.404, "北京市东城区东长安街"));
        ShowBDMapActivity a = Robolectric.buildActivity(ShowBDMapActivity.class, intent).setup().get();

        assertEquals("查看位置", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("北京市东城区东长安街", ((TextView) a.findViewById(R.id.addressText)).getText().toString());
        MapView map = a.findViewById(R.id.bmapView);
        assertEquals(1, map.getMap().getOverlays().size());
        assertEquals(View.GONE, a.findViewById(R.id.function).getVisibility());
    }

    @Test
    public void sendPositionOffersTheFixWithItsAddress() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The address text is compared below through getAddrStr, so the expected string comes from
        // BDLocation itself and is not written in the test.
        fix.setAddress("上海市", "上海市", "289", "黄浦区", "南京东路", "1号");
        LocationClient.setDeviceLocation(fix);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBDMapActivity.class);
        intent.putExtra("SEND_POSITION_KEY", "1");
        intent.putExtra("KEY_USER_ID", "u20001");
        ShowBDMapActivity a = Robolectric.buildActivity(ShowBDMapActivity.class, intent).setup().get();
        assertEquals("发送位置", ((TextView) a.findViewById(R.id.title)).getText().toString());

        // Advances the main looper's clock by three seconds so that delayed location callbacks
        // run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView send = a.findViewById(R.id.function);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("发送", send.getText().toString());
        assertEquals(fix.getAddrStr(), ((TextView) a.findViewById(R.id.addressText)).getText().toString());
        MapView map = a.findViewById(R.id.bmapView);
        assertEquals(1, map.getMap().getOverlays().size());
    }

    @Test
    public void aPositionSentFromTheReplyBarGoesToItsConversation() throws Exception {
        StubServer.start(18080);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        StubServer.store().add("im_accounts", account);
        // Signs in with the id and password stored on the server, so the message is expected to go
        // out from u10001.
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAddress("上海市", "上海市", "289", "黄浦区", "南京东路", "1号");
        LocationClient.setDeviceLocation(fix);

        // as the chat's reply bar (com.renvazo.im.ui.ChattingCustomAdvice) opens it
        Bundle bundle = new Bundle();
        bundle.putString("SEND_POSITION_KEY", "KEY_SEND_POSITION");
        bundle.putString("KEY_CONVERSATION_ID", "u20001");
        // The intent that HRouter builds is taken from the shadow application and handed to
        // Robolectric to create the activity with its extras.
        HRouter.open(RuntimeEnvironment.getApplication(), "hljclient://app/map/showBDMapActivity", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowBDMapActivity a = Robolectric.buildActivity(ShowBDMapActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        a.findViewById(R.id.function).performClick();

        Map<String, Object> sent = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the store for up to ten seconds for a message addressed to conversation u20001;
        // its from field then shows it went out as the signed-in user.
        while (sent == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            sent = StubServer.store().findFirst("im_messages", "to", "u20001");
        }
        assertNotNull(sent);
        assertEquals("u10001", sent.get("from"));
    }
}
