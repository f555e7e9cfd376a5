/*
 * Registers the normal-log developer operation for user 10001 and points the manager at a new
 * conversation with reInit. It then opens the diagnose screen through its start helper. The test
 * checks the screen's title and its single list row. Clicking that row must add one message to the
 * conversation whose JSON names the normalLog command, with subtype 66.
 */
package com.alibaba.mobileim.assisttool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.assisttool.handlers.developer.DNormalLogCollection;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diagnose screen lists the developer operations and a tapped one sends its command to the conversation. */
@RunWith(RobolectricTestRunner.class)
public class AssistActionActivityTest {

    @Test
    public void tappedOperationSendsItsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserContext user = new UserContext("10001", "cyrilin");
        AssistToolManager manager = AssistToolManager.getInstance(user.getLongUserId());
        manager.registerDevOperationHandler(new DNormalLogCollection());
        YWConversation conversation = new YWConversation("cnhhupan20001");
        // reInit is called before the screen opens, so the manager already has the conversation
        // when the row is clicked.
        manager.reInit(conversation);

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AssistActionActivity.start(host, user);
        // The helper only records the start on the host; the intent is replayed into a real
        // activity instance.
        Intent started = shadowOf(host).getNextStartedActivity();
        AssistActionActivity activity = Robolectric.buildActivity(AssistActionActivity.class, started).setup().get();
        assertEquals("诊断工具", ((TextView) activity.findViewById(R.id.title_self_title)).getText().toString());
        ListView list = activity.findViewById(R.id.operation_list);
        // One registered handler gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row, as the list itself would.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("获取日志", ((TextView) row.findViewById(R.id.operation_desc)).getText().toString());

        // performItemClick calls the item click listener synchronously, so the message is already
        // in the conversation on the next line.
        list.performItemClick(row, 0, 0);
        assertEquals(1, conversation.getMessages().size());
        JSONObject command = new JSONObject(conversation.getMessages().get(0).getMessageBody().getContent());
        assertEquals("normalLog", command.getString("DiagnoseCommand"));
        // The sent message has subtype 66, the same value the diagnose command in
        // UPhoneConfigCollectionTest is built with.
        assertTrue(conversation.getMessages().get(0).getSubType() == 66);
    }
}
