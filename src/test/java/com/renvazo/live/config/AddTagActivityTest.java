/*
 * Opens AddTagActivity with type 1 against StubServer and waits for the list to fill from the
 * server. It then taps one entry and checks the result the screen returns. The list is measured
 * and laid out by hand so its rows exist as views that can be clicked.
 */
package com.renvazo.live.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvazo.live.R;
import com.renvazo.live.config.model.CityTagEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The city picker lists the server's live cities after its "none" entry and answers the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picksACityOfTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class);
        // With type 1 the screen returns a CityTagEntity, as the cast below expects.
        intent.putExtra("type", 1);
        AddTagActivity activity = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRvTag);
        long deadline = System.currentTimeMillis() + 10000;
        // The three items are the "none" entry plus two cities from the server. Each pass runs
        // main-looper tasks, and the loop waits for up to 10 seconds.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // RecyclerView binds rows only during layout, so without measure and layout
        // findViewHolderForAdapterPosition would find no holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the second city after "none"; the checks below expect code 310100, 上海.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tag).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CityTagEntity city = (CityTagEntity) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("310100", city.getCode());
        assertEquals("上海", city.getCity());
    }
}
