package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The card top-up screen ("app/prePayCard/detail?cardId=.."): the card's price from the server and
 * the pay channels the server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheServersPayChannelsForTheCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/prePayCard/detail")));
        intent.putExtra("cardId", "501");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        LinearLayout channels = a.findViewById(com.renvazo.pay.R.id.m3rdChannelView);
        long deadline = System.currentTimeMillis() + 10000;
        while (channels.getChildCount() < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            titles.add(((TextView) channels.getChildAt(i).findViewById(com.renvazo.pay.R.id.mPayTitle)).getText().toString());
        }
        assertEquals("[支付宝, 微信支付, 银联支付]", titles.toString());
        TextView price = a.findViewById(com.renvazo.balance.R.id.txt_card_price);
        assertEquals("¥500", price.getText().toString());
        assertTrue(!a.isFinishing());
    }
}
