/*
 * Drives the order page's two review routes and the older comment list through Robolectric against
 * StubServer, then checks what reached the server's "comments" store or the list's fields. Before
 * each test, setUp gives seed user 10001 a token on the server row and puts the same token and id
 * in Settings, and tearDown stops the server. Submitting is asynchronous, so a test clicks the
 * confirm control, polls with waitFor until the activity is finishing, and only then reads the
 * store. The list, tag and photo tests read package-visible fields of the activities (mComments,
 * cttnvCommentTags, photoChooseGroup) directly.
 */
package com.renvazo.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.widget.PhotoChooseView1;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.R;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.comment.widget.CommentTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The review screens the order page opens (app/comment/add, app/comment/append) send the review to
 * the server, and the older comment list shows the server's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreensTest {

    @Before
    public void setUp() {
        // The server must be up before any activity is built, because setup() on a screen can
        // already send requests.
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "review-test-token");
        // The token is written onto the server's user row, and the next line puts the same string
        // in Settings, so the server and the app hold one token for user 10001; user.get("id")
        // throws if findFirst returns null.
        StubServer.store().update("users", user.get("id"), token);
        Settings.setToken("review-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10 seconds. Each round drains the main looper so callbacks posted to it run,
     * then sleeps 20 ms so background work can progress. It returns quietly on timeout, so every
     * caller asserts the condition again. The last idle runs whatever the final round queued.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The order page's intent for a route (WebViewNavbarActivity.firstComment/appendComment). */
    private static Intent orderPageIntent(String route, String orderSeq) {
        // HRouter resolves the route to an activity class, and the tests assert that class, so a
        // broken route fails before the screen is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(route));
        intent.putExtra("artisanId", "A01");
        intent.putExtra("order_id", orderSeq);
        intent.putExtra("productId", "P1001");
        return intent;
    }

    @Test
    public void firstReviewIsStoredOnTheServer() throws Exception {
        // Only the order seq is passed, but the assertions look the comment up by service seq
        // S20261202001. Finding it there means the order was tied to that service on the way to
        // the store.
        Intent intent = orderPageIntent("hljclient://app/comment/add", "O20261202001");
        assertEquals(ArtisanReviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity review = Robolectric.buildActivity(ArtisanReviewActivity.class, intent).setup().get();

        ((RadioButton) review.findViewById(R.id.rb_hmy)).setChecked(true);
        ((EditText) review.findViewById(R.id.comment)).setText("上门很准时，做得很细致");
        // The test treats the activity finishing as the end of the submission, and waits for it
        // before reading the store.
        review.findViewById(R.id.btn_confirm).performClick();
        waitFor(review::isFinishing);

        assertTrue(review.isFinishing());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261202001");
        // The count is exactly one: the first review must be the only comment stored for this
        // service. With rb_hmy checked, the star is expected to arrive as "good".
        assertEquals(1, stored.size());
        assertEquals("上门很准时，做得很细致", stored.get(0).get("contents"));
        assertEquals("good", stored.get(0).get("star"));
    }

    @Test
    public void appendedReviewFollowsTheFirstOne() throws Exception {
        // Order O20261201001 already has one stored comment, which is why the size check below
        // expects 2. Index 1 is taken as the appended one, so this relies on find returning rows
        // in the order they were stored.
        Intent intent = orderPageIntent("hljclient://app/comment/append", "O20261201001");
        intent.putExtra("productName", "上门美甲·经典纯色");
        assertEquals(AdditionalReviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity append = Robolectric.buildActivity(AdditionalReviewActivity.class, intent).setup().get();

        ((EditText) append.findViewById(R.id.etComments)).setText("一周后颜色还很亮");
        append.findViewById(R.id.tvDone).performClick();
        waitFor(append::isFinishing);

        assertTrue(append.isFinishing());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261201001");
        assertEquals(2, stored.size());
        assertEquals("1", stored.get(1).get("commentType"));
        assertEquals("一周后颜色还很亮", stored.get(1).get("contents"));
    }

    @Test
    public void commentListShowsTheArtisansComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("artisanId", "A01");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // The list loads asynchronously, so the test waits for mComments to fill. It then reads
        // the contents of the first nested comment of the first entry.
        waitFor(() -> !list.mComments.isEmpty());

        assertEquals("小林老师很细心，颜色很正", list.mComments.get(0).comments.get(0).contents);
    }

    @Test
    public void tagRowKeepsFiveTabsWhenTheTagsComeAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("artisanId", "A01");
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // The test waits for the five tabs from the server. It then feeds the same five tab data
        // back with showTags 1. If the update appended instead of replacing, the count would be 10
        // instead of 5.
        waitFor(() -> list.cttnvCommentTags.getChildCount() == 5);
        CommentTagData tags = new CommentTagData();
        tags.showTags = 1;
        tags.countList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tags.countList.add(((CommentTabView) list.cttnvCommentTags.getChildAt(i)).getData());
        }
        list.updateCommentTagViewData(tags);
        assertEquals(5, list.cttnvCommentTags.getChildCount());
    }

    /**
     * Depth-first, pre-order search. It returns the first PhotoChooseView1 at or under v, or null
     * when there is none.
     */
    private static PhotoChooseView1 firstSlot(View v) {
        if (v instanceof PhotoChooseView1) {
            return (PhotoChooseView1) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PhotoChooseView1 found = firstSlot(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appendedReviewWithAPhotoFinishes() throws Exception {
        Intent intent = orderPageIntent("hljclient://app/comment/append", "O20261201001");
        intent.putExtra("productName", "上门美甲·经典纯色");
        AdditionalReviewActivity append = Robolectric.buildActivity(AdditionalReviewActivity.class, intent).setup().get();
        // The first slot is clicked before the group is given a bitmap, as a user picks a slot
        // before choosing an image. An 8×8 ARGB_8888 bitmap is enough content for the upload.
        firstSlot(append.photoChooseGroup).getPhotoView().performClick();
        append.photoChooseGroup.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

        ((EditText) append.findViewById(R.id.etComments)).setText("补一张做完的照片");
        append.findViewById(R.id.tvDone).performClick();
        waitFor(append::isFinishing);

        assertTrue(append.isFinishing());
        // The photo reaches the appended comment, not only the text.
        Map<String, Object> appended = StubServer.store().findFirst("comments", "contents", "补一张做完的照片");
        assertEquals(1, ((List<?>) appended.get("photos")).size());
    }
}
