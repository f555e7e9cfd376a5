/*
 * Opens a card's record screen with a PrePayCardData built from the store's user_cards record 1
 * and checks the records list and the shop label. The card goes through Gson: the record is
 * copied, its id is set to the string "1", and the map is serialized and parsed into the protocol
 * class. That gives the extra the form the card list hands over. The test then polls until a row
 * is laid out and compares the row count with card_records for card 1.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.balance.R;
import com.renvazo.balance.data.protocol.PrePayCardData;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** A card's use records ("查看消费记录" on a card row hands the card over as "cardInfo"), from the server. */
@RunWith(RobolectricTestRunner.class)
public class PrepayCardTransactionRecordActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheCardsRecords() throws Exception {
        Gson gson = new Gson();
        // the card as the list gave it (its id as a string)
        Map<String, Object> row = new HashMap<>(StubServer.store().get("user_cards", "1"));
        // The record is copied into a new HashMap, so changing its id here stays out of the stored
        // map. The id becomes the string "1" to match how the list gives it.
        row.put("id", "1");
        // The JSON round trip maps the record's keys onto the class's fields by name.
        PrePayCardData card = gson.fromJson(gson.toJson(row), PrePayCardData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepayCardTransactionRecordActivity.class);
        intent.putExtra("cardInfo", card);
        // The card is handed over as an extra under "cardInfo".
        PrepayCardTransactionRecordActivity activity =
                Robolectric.buildActivity(PrepayCardTransactionRecordActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_content);

        long deadline = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Expected count is every card_records entry whose cardId is "1".
        assertEquals(StubServer.store().find("card_records", "cardId", "1").size(), list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_record_title);
        assertEquals("法式美甲", title.getText().toString());
        // The expected label is the fixed prefix plus the merchant name of the card that was
        // passed in.
        assertEquals("店铺：" + card.getMerchantName(),
                ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
    }
}
