/*
 * Checks the review form end to end. It is launched through PostCommentActivity.launch, waits for
 * the server's pre-info to make the content visible and fill in the product name, then submits a
 * text review from the header button. After submitting, it expects the form to finish, the success
 * page to be started, and exactly one comment stored for the service. Before each test, setUp
 * signs seed user 10001 in on both the server's user row and Settings, and tearDown stops the
 * server.
 */
package com.renvazo.comment.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.comment.R;
import com.renvazo.widget.AppHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The review form: the server's pre-info fills it, and a review with a preset star is stored and shows the success page. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "comment-test-token");
        StubServer.store().update("users", user.get("id"), token);
        Settings.setToken("comment-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reviewIsStoredAndTheSuccessPageOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records an intent on the bare host activity. The test reads that intent with
        // getNextStartedActivity and builds the form from it. The arguments carry product P1001,
        // artisan A01 and the order and service seqs, and the rest are passed as they stand.
        PostCommentActivity.launch(host, 1, null, "P1001", "A01", "O20261202001", "S20261202001", "1", "", true);
        PostCommentActivity form = Robolectric.buildActivity(PostCommentActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        View content = form.findViewById(R.id.commentPostContent);
        // The content becomes visible only after the pre-info has loaded, so ownerName can be
        // checked right after.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("上门美甲·经典纯色", ((TextView) form.findViewById(R.id.ownerName)).getText().toString());

        ((EditText) form.findViewById(R.id.commentInput)).setText("颜色很正，手法也很细致");
        ((AppHeaderView) form.findViewById(R.id.appHeader)).rightTextButton().performClick();
        // The form finishing marks the end of the submission. The success page's intent is then
        // read from the form's shadow.
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(PostCommentSuccessActivity.class.getName(),
                Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> stored = StubServer.store().find("comments", "serviceSeq", "S20261202001");
        // Exactly one comment means this service had no stored comment before the test.
        assertEquals(1, stored.size());
        assertEquals("颜色很正，手法也很细致", stored.get(0).get("contents"));
    }
}
