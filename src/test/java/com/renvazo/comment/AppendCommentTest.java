/*
 * Writes an append comment and follows it into the artisan's comment list, against the stub server
 * as user 10001. setUp gives that user a known token in the store and signs in with it, so the
 * server and the app agree on the token. The test opens the append screen with artisan, product,
 * order and service ids and waits for the earlier comment to show. It types the append, taps the
 * header's right button, and checks that the screen finishes and starts the success screen. It
 * also checks that the service now has two stored comments, the second of type "1". Last, it opens
 * the artisan's list, lays it out at 1080 by 1920 and reads the first row's texts.
 */
package com.renvazo.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.comment.append.AppendCommentActivity;
import com.renvazo.comment.list.CommentListActivity;
import com.renvazo.comment.post.PostCommentSuccessActivity;
import com.renvazo.widget.AppHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** An append comment written on the append screen is stored by the server and shows in the artisan's comment list. */
@RunWith(RobolectricTestRunner.class)
public class AppendCommentTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "comment-test-token");
        // The store's token is set to the value given to Settings below, so requests signed with
        // it match the user.
        StubServer.store().update("users", user.get("id"), token);
        // Analytics is set up as at app start, before any screen opens.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("comment-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for ten seconds at most, then idles once more so the last posted callbacks have run
     * before views are read.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appendCommentIsStoredAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppendCommentActivity.class);
        intent.putExtra("artisanId", "A01");
        intent.putExtra("productId", "P1001");
        intent.putExtra("orderSeq", "O20261201001");
        intent.putExtra("serviceSeq", "S20261201001");
        // The service sequence given here is the one used below to find this service's stored
        // comments.
        AppendCommentActivity append = Robolectric.buildActivity(AppendCommentActivity.class, intent).setup().get();
        // the earlier comment comes from the server once the pre-info has arrived
        TextView last = append.findViewById(R.id.tvLastComment);
        // The earlier comment's text arrives only after the screen's pre-info request, so the wait
        // is on the text's length.
        waitFor(() -> last.getText().length() > 0);
        assertEquals("小林老师很细心，颜色很正", last.getText().toString());

        ((EditText) append.findViewById(R.id.commentInput)).setText("过了一周颜色还是很亮，没有起翘");
        ((AppHeaderView) append.findViewById(R.id.appHeaderView)).rightTextButton().performClick();
        // The header's right text button submits, and the screen finishing marks the end of the
        // request.
        waitFor(append::isFinishing);
        assertTrue(append.isFinishing());
        // The success screen must be the next activity started by the append screen.
        assertEquals(PostCommentSuccessActivity.class.getName(),
                Shadows.shadowOf(append).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261201001");
        // The seeded first comment plus the new append make two, with the append second in store
        // order.
        assertEquals(2, stored.size());
        // The second record, the append, is stored with type "1".
        assertEquals("1", stored.get(1).get("commentType"));

        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        listIntent.putExtra("artisanId", "A01");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand so position 0 has a bound view holder, since
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        View appended = row.findViewById(R.id.appendCommentView);
        assertEquals(View.VISIBLE, appended.getVisibility());
        assertEquals("过了一周颜色还是很亮，没有起翘", ((TextView) appended.findViewById(R.id.text)).getText().toString());
        assertEquals("小林老师很细心，颜色很正",
                ((TextView) row.findViewById(R.id.mainCommentView).findViewById(R.id.text)).getText().toString());
        // the append is titled with the whole days from the first comment to it
        long days = ChronoUnit.DAYS.between(day(stored.get(0).get("createAt")), day(stored.get(1).get("createAt")));
        // Days are counted between local calendar dates, so comments seven dates apart give
        // "7天后追评", and 23:00 to 01:00 the next day counts as one day.
        assertEquals(days + "天后追评", ((TextView) row.findViewById(R.id.appendCommentTitle)).getText().toString());
    }

    /**
     * Converts epoch millis to a date in the system default zone; the value is cast to Number so
     * any numeric type in the store works.
     */
    private static LocalDate day(Object millis) {
        return Instant.ofEpochMilli(((Number) millis).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
