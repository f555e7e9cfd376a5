/*
 * Sends a comment on post P1003 through the add-comment page and checks that the stub server
 * stores it with the signed-in user as sender and that the page finishes. A second test renders a
 * reply in the simple comment row on its own, with no server or activity, and checks the text it
 * builds.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;
import com.renvazo.community.widget.PostCommentSimpleItemView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A comment written on the add-comment page is stored under its post and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentAddActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        CommunityTestSupport.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void sentCommentIsStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCommentAddActivity.class);
        // P1003 is the post the comment is stored under.
        intent.putExtra("code", "P1003");
        PostCommentAddActivity page = Robolectric.buildActivity(PostCommentAddActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.add_post_comment_editview)).setText("这个颜色好适合冬天");
        page.findViewById(R.id.add_post_comment_btn).performClick();
        // The page closes only after the send succeeds.
        CommunityTestSupport.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        Map<String, Object> stored = StubServer.store().findFirst("bbs_post_comments", "postCode", "P1003");
        assertNotNull(stored);
        // String.valueOf lets the check hold whether senderId is stored as a number or a string.
        assertEquals("10001", String.valueOf(stored.get("senderId")));
        // Only containment is required, so the stored content may hold more than the typed text.
        assertTrue(String.valueOf(stored.get("content")).contains("这个颜色好适合冬天"));
    }

    @Test
    public void simpleCommentRowShowsTheReply() {
        // The row view is made directly from the application context; no activity is needed.
        PostCommentSimpleItemView row = new PostCommentSimpleItemView(RuntimeEnvironment.getApplication());
        PostCommentReplyEntity reply = new PostCommentReplyEntity();
        reply.setSenderName("小美");
        reply.setReceiverName("阿丽");
        reply.setContent("谢谢推荐");
        row.setPostCommentViewData(0, reply);
        // The text is sender, then 回复, then receiver, a colon and the content: 小美回复阿丽:谢谢推荐.
        assertEquals("小美回复阿丽:谢谢推荐", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
    }
}
