// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. Messages go to
// and come from the stand-in server's IM service (NimServer); nothing is sent while signed out.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MsgService {
    /** Code 1000 (not signed in) while signed out. */
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final String[] me = NIMClient.credentials();
        if (me == null) {
            return new InvocationFuture<>(null, 1000);
        }
        return NimServer.async(new NimServer.Call<Void>() {
            @Override
            public Void run(int[] code) throws Exception {
                Map<String, String> p = signed(me);
                p.put("to", message.getSessionId());
                p.put("sessionType", String.valueOf(message.getSessionType()));
                p.put("msgType", String.valueOf(message.getMsgType()));
                p.put("content", message.getContent() == null ? "" : message.getContent());
                MsgAttachment attachment = message.getAttachment();
                if (attachment != null) {
                    p.put("attachment", attachment.toJson(true));
                }
                code[0] = NimServer.call("POST", "/nim/messages", p).optInt("code", 500);
                return null;
            }
        });
    }

    /** The unread messages of all conversations; 0 while signed out. */
    public int getTotalUnreadCount() {
        final String[] me = NIMClient.credentials();
        if (me == null) {
            return 0;
        }
        return NimServer.blocking(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int total = 0;
                // This stub works the total out by fetching the recent-contact list from the
                // server and summing its counts, where the SDK reads its own local store.
                for (RecentContact c : recent(me)) {
                    total += c.getUnreadCount();
                }
                return total;
            }
        }, 0);
    }

    /** The conversations, newest first: the other account, the last message and its unread count. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        final String[] me = NIMClient.credentials();
        if (me == null) {
            return new InvocationFuture<>(null, 1000);
        }
        return NimServer.async(new NimServer.Call<List<RecentContact>>() {
            @Override
            public List<RecentContact> run(int[] code) throws Exception {
                return recent(me);
            }
        });
    }

    /**
     * The messages of the anchor's conversation sent before the anchor's time, oldest first, at most
     * limit of them.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(final IMMessage anchor, final int limit,
                                                                 boolean persist) {
        final String[] me = NIMClient.credentials();
        if (me == null) {
            return new InvocationFuture<>(null, 1000);
        }
        return NimServer.async(new NimServer.Call<List<IMMessage>>() {
            @Override
            public List<IMMessage> run(int[] code) throws Exception {
                Map<String, String> p = signed(me);
                p.put("sessionId", anchor.getSessionId());
                p.put("before", String.valueOf(anchor.getTime()));
                p.put("limit", String.valueOf(limit));
                JSONObject answer = NimServer.call("GET", "/nim/messages", p);
                code[0] = answer.optInt("code", 500);
                List<IMMessage> out = new ArrayList<>();
                JSONArray list = answer.optJSONArray("messages");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject m = list.getJSONObject(i);
                    String from = m.optString("from");
                    String session = me[0].equals(from) ? m.optString("to") : from;
                    out.add(new IMMessage.Local(session, sessionType(m.optString("sessionType")),
                            msgType(m.optString("msgType")), m.optString("content"),
                            attachment(m.optString("attachment", null)), from, m.optLong("time")));
                }
                return out;
            }
        });
    }

    /** Marks the conversation with the account read. */
    public void clearUnreadCount(final String account, SessionTypeEnum sessionType) {
        final String[] me = NIMClient.credentials();
        if (me == null || account == null) {
            return;
        }
        NimServer.async(new NimServer.Call<Void>() {
            @Override
            public Void run(int[] code) throws Exception {
                Map<String, String> p = signed(me);
                p.put("sessionId", account);
                code[0] = NimServer.call("POST", "/nim/read", p).optInt("code", 500);
                return null;
            }
        });
    }

    private static Map<String, String> signed(String[] me) {
        Map<String, String> p = new HashMap<>();
        p.put("account", me[0]);
        p.put("token", me[1]);
        return p;
    }

    private static List<RecentContact> recent(String[] me) throws Exception {
        JSONObject answer = NimServer.call("GET", "/nim/recent", signed(me));
        List<RecentContact> out = new ArrayList<>();
        JSONArray list = answer.optJSONArray("contacts");
        for (int i = 0; list != null && i < list.length(); i++) {
            final JSONObject c = list.getJSONObject(i);
            out.add(new Contact(c.optString("contactId"), c.optString("fromAccount"), c.optString("fromNick"),
                    sessionType(c.optString("sessionType")), c.optString("content"),
                    attachment(c.optString("attachment", null)), c.optInt("unreadCount"), c.optLong("time")));
        }
        return out;
    }

    private static SessionTypeEnum sessionType(String name) {
        try {
            return SessionTypeEnum.valueOf(name);
        } catch (IllegalArgumentException e) {
            return SessionTypeEnum.P2P;
        }
    }

    private static MsgTypeEnum msgType(String name) {
        try {
            return MsgTypeEnum.valueOf(name);
        } catch (IllegalArgumentException e) {
            return MsgTypeEnum.undef;
        }
    }

    private static volatile com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser parser;

    /** The app's reader of its custom attachments; received ones go through it. */
    public void registerCustomAttachmentParser(com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser customParser) {
        parser = customParser;
    }

    /** A received attachment: the app's own kind when its parser knows it, else the JSON it was sent as. */
    private static MsgAttachment attachment(final String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) {
            return null;
        }
        com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser p = parser;
        MsgAttachment parsed = p == null ? null : p.parse(json);
        if (parsed != null) {
            return parsed;
        }
        return new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return json;
            }
        };
    }

    private static final class Contact implements RecentContact {
        private final String contactId;
        private final String fromAccount;
        private final String fromNick;
        private final SessionTypeEnum sessionType;
        private final String content;
        private final MsgAttachment attachment;
        private final int unreadCount;
        private final long time;

        Contact(String contactId, String fromAccount, String fromNick, SessionTypeEnum sessionType, String content,
                MsgAttachment attachment, int unreadCount, long time) {
            this.contactId = contactId;
            this.fromAccount = fromAccount;
            this.fromNick = fromNick;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
            this.unreadCount = unreadCount;
            this.time = time;
        }

        public String getContactId() {
            return contactId;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public String getFromNick() {
            return fromNick;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public String getContent() {
            return content;
        }

        public MsgAttachment getAttachment() {
            return attachment;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public long getTime() {
            return time;
        }
    }
}
