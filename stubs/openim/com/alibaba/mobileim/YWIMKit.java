// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

/** One account's kit: its core, conversations and contacts. */
public class YWIMKit {
    private final YWIMCore core;
    private final IYWConversationService conversationService = new IYWConversationService();
    private final IYWContactService contactService = new IYWContactService();

    public YWIMKit(String longUserId) {
        this.core = new YWIMCore(longUserId);
    }

    /** The account this kit is for, as the kit's screens take it ("user_context"). */
    public com.alibaba.mobileim.utility.UserContext getUserContext() {
        return new com.alibaba.mobileim.utility.UserContext(
                com.alibaba.mobileim.channel.util.AccountUtils.getShortUserID(core.getLongLoginUserId()),
                com.alibaba.mobileim.channel.IMChannel.getAppKey());
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /** Opens the kit's conversation list screen (WxConversationActivity) for this account. */
    public android.content.Intent getConversationActivityIntent() {
        android.content.Intent intent = new android.content.Intent();
        intent.setClassName(com.alibaba.wxlib.util.SysUtil.sApp, "com.alibaba.mobileim.ui.WxConversationActivity");
        intent.putExtra("user_context", getUserContext());
        return intent;
    }
}
