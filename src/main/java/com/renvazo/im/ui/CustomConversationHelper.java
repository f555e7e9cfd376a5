/*
 * Creates or refreshes a custom conversation tied to a role and pins it to the top of the list.
 * Title, type, avatar url, unread flag and send time are packed into a JSON string stored as extra
 * data, and the identity is built from the role id. The model goes to the conversation service,
 * and then it is looked up again by that identity so that it can be set on top. If the IM kit or
 * its conversation service is null, the model is built and nothing is stored.
 */
package com.renvazo.im.ui;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.google.gson.Gson;
import com.renvazo.im.ImUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomConversationHelper {
    /**
     * Holds the model from the last call only; each call replaces it.
     */
    private static YWCustomConversationUpdateModel mCustomConversation;

    public static void addCustomViewConversation(String roleId, String title, String content, boolean hasUnRead, String url, String type, String sendTime, int count) {

//        会话custom数据，包含标题、类型、头像url、是否有未读、最新消息的时间
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("type", type);
        map.put("url", url);
        // The map holds only strings, so the flag is stored as "1" or "0".
        map.put("hasUnRead", hasUnRead?"1":"0");
        map.put("sendTime", sendTime);
        String json = new Gson().toJson(map);
        //自定义会话的子类型
        mCustomConversation = new YWCustomConversationUpdateModel();
        mCustomConversation.setSubType(0);
        // For example, roleId "42" gives identity "sysfrdreq_42"; the lookup after the update uses
        // this same string.
        mCustomConversation.setIdentity("sysfrdreq_" + roleId);
        mCustomConversation.setContent(content);
        // Latest time is the moment of this call in milliseconds; sendTime is kept only inside the
        // JSON extra data.
        mCustomConversation.setLastestTime(new Date().getTime());
        mCustomConversation.setExtraData(json);
        mCustomConversation.setExtraData1(title);
        mCustomConversation.setUnreadCount(count);
        mCustomConversation.setExtraData2(type);
        YWIMKit imKit = ImUtils.getInstance().getIm();
        if (imKit!=null) {
            IYWConversationService ywConversationService = imKit.getConversationService();
            if (ywConversationService!=null) {
                ywConversationService.updateOrCreateCustomConversation(mCustomConversation);
                // The update call returns nothing used here, so the conversation is fetched by
                // identity to get the YWConversation that setTopConversation needs.
                YWConversation customConversationByConversationId = ywConversationService.getCustomConversationByConversationId(mCustomConversation.getIdentity());
                if (customConversationByConversationId!=null) {
                    ywConversationService.setTopConversation(customConversationByConversationId);
                }
            }
        }
    }
}
