package cn.cyrilin.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.renvazo.im.model.GeoMessageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The chat's map page: a received position shows on the map with its address; "send position"
 * waits for a location fix and then offers the send button with the fix's address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBDMapActivityTest {

    @After
    public void tearDown() {
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void showsAReceivedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBDMapActivity.class);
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
        fix.setAddress("上海市", "上海市", "289", "黄浦区", "南京东路", "1号");
        LocationClient.setDeviceLocation(fix);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBDMapActivity.class);
        intent.putExtra("SEND_POSITION_KEY", "1");
        intent.putExtra("KEY_USER_ID", "u20001");
        ShowBDMapActivity a = Robolectric.buildActivity(ShowBDMapActivity.class, intent).setup().get();
        assertEquals("发送位置", ((TextView) a.findViewById(R.id.title)).getText().toString());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView send = a.findViewById(R.id.function);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("发送", send.getText().toString());
        assertEquals(fix.getAddrStr(), ((TextView) a.findViewById(R.id.addressText)).getText().toString());
        MapView map = a.findViewById(R.id.bmapView);
        assertEquals(1, map.getMap().getOverlays().size());
    }
}
