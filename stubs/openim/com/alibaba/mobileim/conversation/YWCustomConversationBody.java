// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.conversation;

/** The body of a conversation the app made: its identity and the app's own data. */
public class YWCustomConversationBody extends YWConversationBody {
    private final String identity;
    private final int subType;
    private final String extraData;
    private final String extraData1;
    private final String extraData2;

    YWCustomConversationBody(YWCustomConversationUpdateModel model) {
        this.identity = model.getIdentity();
        this.subType = model.getSubType();
        this.extraData = model.getExtraData();
        this.extraData1 = model.getExtraData1();
        this.extraData2 = model.getExtraData2();
    }

    public String getIdentity() {
        return identity;
    }

    public int getSubType() {
        return subType;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraData1() {
        return extraData1;
    }

    public String getExtraData2() {
        return extraData2;
    }
}
