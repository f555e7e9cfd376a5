/*
 * Drives the older review screens against the StubServer on 18080. setUp gives the seeded user
 * 10001 a known token in the users store and puts the same token and id into Settings, so the
 * screens' requests match that user. waitFor polls a condition and started reads the intent a host
 * recorded. The tests cover a new review stored with its star, and an append that shows the first
 * comment and adds a second record. They also cover the comment list loading a product's comments,
 * and the tag row keeping five tabs when given its own tags again.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.order.model.CommentTagResponse;
import cn.cyrilin.order.widgets.CommentTagView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The older review screens of cn.cyrilin.order, opened through their own start methods, reach the server. */
@RunWith(RobolectricTestRunner.class)
public class OlderReviewScreensTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The seed must hold user 10001; if it did not, user.get("id") would throw here.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "older-review-token");
        // The token is written to the record found above, matched by its id, and the same value
        // goes into Settings just below.
        StubServer.store().update("users", user.get("id"), token);
        Settings.setToken("older-review-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10 seconds, 20 ms apart, and never throws on a timeout, leaving that to the
     * caller's assertion. The last looper run handles tasks posted after the condition turned
     * true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Intent started(Activity host) {
        // getNextStartedActivity consumes the recorded intent, so each call returns the next one
        // started.
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void reviewIsStoredOnTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are artisan A01, product P1001, an order and its service number, a null,
        // and request code 10.
        ArtisanReviewActivity.startForResult(host, "A01", "P1001", "O20261202001", "S20261202001", null, 10);
        Activity review = Robolectric.buildActivity(ArtisanReviewActivity.class, started(host)).setup().get();

        ((RadioButton) review.findViewById(R.id.rb_cqd)).setChecked(true);
        ((EditText) review.findViewById(R.id.comment)).setText("比预想的还要好看很多");
        review.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing is taken as the sign the review request has completed.
        waitFor(review::isFinishing);

        assertTrue(review.isFinishing());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261202001");
        // Exactly one comment must exist for this service number, so the seed holds none for it.
        // The chosen button rb_cqd is stored as the star "excited".
        assertEquals(1, stored.size());
        assertEquals("excited", stored.get(0).get("star"));
    }

    @Test
    public void appendShowsTheFirstCommentAndIsStored() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdditionalReviewActivity.startActivityForResult(host, "P1001", "O20261201001", "S20261201001", "A01",
                "上门美甲·经典纯色", null, 10);
        Activity append = Robolectric.buildActivity(AdditionalReviewActivity.class, started(host)).setup().get();
        TextView first = append.findViewById(R.id.tv_comment);
        // The first comment comes from the server, so the test waits for the text to be non-empty.
        waitFor(() -> first.getText().length() > 0);
        assertEquals("小林老师很细心，颜色很正", first.getText().toString());

        ((EditText) append.findViewById(R.id.et_comments)).setText("一周后颜色还很亮");
        append.findViewById(R.id.tv_submit_append_comment).performClick();
        waitFor(append::isFinishing);

        assertTrue(append.isFinishing());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261201001");
        // The seed already holds one comment for S20261201001, so the append makes two. The
        // appended record is second in store order and carries commentType "1".
        assertEquals(2, stored.size());
        assertEquals("1", stored.get(1).get("commentType"));
    }

    @Test
    public void commentListShowsTheProductsComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.start(host, "P1001", "");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, started(host)).setup().get();
        // mComments is read directly and is filled once the list reply arrives.
        waitFor(() -> !list.mComments.isEmpty());

        // The first comment of the first entry is the seeded one for P1001.
        assertEquals("小林老师很细心，颜色很正", list.mComments.get(0).comments.get(0).contents);
    }

    @Test
    public void tagRowKeepsFiveTabsWhenSetAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.start(host, "P1001", "");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, started(host)).setup().get();
        // Once five tabs exist, each tab's own data is read back and passed to setData. The count
        // staying at 5 requires setData to replace the tabs rather than add to them.
        waitFor(() -> list.cttnvCommentTags.getChildCount() == 5);
        List<CommentTagResponse.CommentTagItem> tags = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tags.add(((CommentTagView) list.cttnvCommentTags.getChildAt(i)).getData());
        }
        list.cttnvCommentTags.setData(tags, 0);
        assertEquals(5, list.cttnvCommentTags.getChildCount());
    }
}
