package com.renvazo.comment.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.interceptor.Invoker;
import com.renvazo.comment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page after a comment is posted: "comment more" goes to the orders awaiting a review. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentSuccessActivityTest {

    @Test
    public void commentMoreOpensTheOrdersAwaitingReview() {
        Activity posting = Robolectric.buildActivity(Activity.class).setup().get();
        PostCommentSuccessActivity.Companion.launch(posting);
        Intent launched = shadowOf(posting).getNextStartedActivity();
        assertEquals(PostCommentSuccessActivity.class.getName(), launched.getComponent().getClassName());

        PostCommentSuccessActivity screen = Robolectric.buildActivity(PostCommentSuccessActivity.class, launched).setup().get();
        screen.findViewById(R.id.commentMore).performClick();

        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (HRouter.getActivityName(Utils.open("app/order/list")) == null) {
            // the order list's route table is not built yet: the router is asked for it and says so
            assertNull(next);
            boolean asked = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HRouter")) {
                asked |= item.msg.endsWith("app/order/list");
            }
            assertTrue(asked);
            return;
        }
        assertNotNull(next);
        // the order list needs a signed-in user: signed out, the router goes to sign-in carrying the route
        Invoker invoker = next.getParcelableExtra(HRouter.EXTRA_INVOKER);
        if (invoker != null) {
            assertTrue(invoker.getUrl().endsWith("app/order/list"));
        } else {
            assertEquals("un_comment", next.getStringExtra("_order_type"));
        }
    }
}
