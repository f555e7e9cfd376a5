/*
 * Registers the device-config handler for user 10003 and adds one staff contact and one ordinary
 * contact. It then pushes a deviceConfig diagnose command authored in each of their conversations.
 * Only the staff conversation may gain a message. That answer must name the command and carry the
 * device model inside its config object.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.UserContext;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device-config diagnose command from a staff member is answered in that conversation; from anyone else it is not. */
@RunWith(RobolectricTestRunner.class)
public class UPhoneConfigCollectionTest {

    /**
     * Builds a custom message whose JSON content asks for the deviceConfig diagnose command. The
     * author id set here matches the conversation id the test looks up afterwards.
     */
    private static Message command(String author) {
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent("{\"customizeMessageType\":\"DiagnoseCommand\",\"DiagnoseCommand\":\"deviceConfig\"}");
        Message message = new Message(66, body);
        message.setAuthorId(author);
        return message;
    }

    @Test
    public void staffCommandIsAnsweredWithTheDeviceConfig() throws Exception {
        UserContext user = new UserContext("10003", "cyrilin");
        YWIMKit kit = user.getIMKit();
        // The handler is registered with the manager for this user's id before any message is
        // pushed.
        AssistToolManager.getInstance(user.getLongUserId()).registerUserOperationHandler(new UPhoneConfigCollection(kit));
        Contact staff = new Contact("dev1", "cyrilin", "dev");
        // setIsAliEmployee("1") marks dev1 as staff; guest is left unmarked.
        staff.setIsAliEmployee("1");
        kit.getContactService().putContact("dev1", staff);
        kit.getContactService().putContact("guest", new Contact("guest", "cyrilin", "guest"));

        // Both pushes pass the staff contact as sender and differ only in author id. The empty
        // guest conversation shows the reply follows the author, not the sender.
        kit.getConversationService().onPushMessage(staff, Collections.<YWMessage>singletonList(command("cnhhupandev1")));
        kit.getConversationService().onPushMessage(staff, Collections.<YWMessage>singletonList(command("cnhhupanguest")));

        // The lookup returns a conversation for the guest, and its empty message list shows the
        // command got no reply.
        assertTrue(kit.getConversationService().getConversationByConversationId("cnhhupanguest").getMessages().isEmpty());
        YWConversation conversation = kit.getConversationService().getConversationByConversationId("cnhhupandev1");
        assertEquals(1, conversation.getMessages().size());
        JSONObject answer = new JSONObject(conversation.getMessages().get(0).getMessageBody().getContent());
        assertEquals("deviceConfig", answer.getString("DiagnoseResponse"));
        // The config object holds the model under a key in Chinese, compared with Build.MODEL from
        // the Robolectric environment.
        assertEquals(Build.MODEL, answer.getJSONObject("deviceConfig").getString("型号"));
    }
}
