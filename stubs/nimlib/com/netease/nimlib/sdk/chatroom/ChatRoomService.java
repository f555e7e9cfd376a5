// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. Its chat
// rooms are the stand-in server's (/nim/chatroom/...): entering a room adds the account (the
// signed-in IM account, or a guest one) to its members; its messages are kept there.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatRoomService {
    /** The account this device is in each room as. */
    private final Map<String, String> entered = new HashMap<>();

    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(final EnterChatRoomData data) {
        String[] me = NIMClient.credentials();
        final String account = me != null ? me[0] : "guest-" + UUID.randomUUID().toString().substring(0, 8);
        return NimServer.async(new NimServer.Call<EnterChatRoomResultData>() {
            @Override
            public EnterChatRoomResultData run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", data.getRoomId());
                p.put("account", account);
                p.put("nick", data.getNick());
                p.put("avatar", data.getAvatar());
                JSONObject answer = NimServer.call("POST", "/nim/chatroom/enter", p);
                code[0] = answer.optInt("code", 500);
                if (code[0] != 200) {
                    return null;
                }
                synchronized (entered) {
                    entered.put(data.getRoomId(), account);
                }
                UserService.remember(account, data.getNick(), data.getAvatar());
                return new EnterChatRoomResultData(data.getRoomId(), info(answer.optJSONObject("room")),
                        new ChatRoomMember(data.getRoomId(), account, data.getNick(), data.getAvatar(), false));
            }
        });
    }

    public void exitChatRoom(final String roomId) {
        final String account;
        synchronized (entered) {
            account = entered.remove(roomId);
        }
        if (account == null) {
            return;
        }
        NimServer.async(new NimServer.Call<Void>() {
            @Override
            public Void run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                p.put("account", account);
                code[0] = NimServer.call("POST", "/nim/chatroom/exit", p).optInt("code", 500);
                return null;
            }
        });
    }

    /** Code 13002 (not in the room) when this device has not entered the message's room. */
    public InvocationFuture<Void> sendMessage(final ChatRoomMessage message, boolean resend) {
        // The resend flag is ignored in this stub. In the SDK it marks the message as a resend of
        // one that failed.
        final String account = account(message.getSessionId());
        if (account == null) {
            return new InvocationFuture<>(null, 13002);
        }
        return NimServer.async(new NimServer.Call<Void>() {
            @Override
            public Void run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", message.getSessionId());
                p.put("account", account);
                p.put("msgType", message.getMsgType().name());
                p.put("content", message.getContent() == null ? "" : message.getContent());
                if (message.getAttachment() != null) {
                    p.put("attachment", message.getAttachment().toJson(true));
                }
                code[0] = NimServer.call("POST", "/nim/chatroom/messages", p).optInt("code", 500);
                return null;
            }
        });
    }

    /** The room's messages after the time, oldest first, at most limit. */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(final String roomId, final long after, final int limit) {
        return NimServer.async(new NimServer.Call<List<ChatRoomMessage>>() {
            @Override
            public List<ChatRoomMessage> run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                p.put("after", String.valueOf(after));
                p.put("limit", String.valueOf(limit));
                JSONObject answer = NimServer.call("GET", "/nim/chatroom/messages", p);
                code[0] = answer.optInt("code", 500);
                List<ChatRoomMessage> out = new ArrayList<>();
                JSONArray list = answer.optJSONArray("messages");
                for (int i = 0; list != null && i < list.length(); i++) {
                    out.add(message(roomId, list.getJSONObject(i)));
                }
                return out;
            }
        });
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(final String roomId) {
        return NimServer.async(new NimServer.Call<ChatRoomInfo>() {
            @Override
            public ChatRoomInfo run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                JSONObject answer = NimServer.call("GET", "/nim/chatroom/info", p);
                code[0] = answer.optInt("code", 500);
                return info(answer.optJSONObject("room"));
            }
        });
    }

    /**
     * GUEST: the room's online members not on its muted list, the latest entered first, entered
     * before time (0: now), at most limit.
     */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(final String roomId, final MemberQueryType type, final long time, final int limit) {
        return NimServer.async(new NimServer.Call<List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                JSONObject answer = NimServer.call("GET", "/nim/chatroom/members", p);
                code[0] = answer.optInt("code", 500);
                List<JSONObject> guests = new ArrayList<>();
                JSONArray list = answer.optJSONArray("members");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject m = list.getJSONObject(i);
                    // Only GUEST is handled: any other query type gives an empty list in this
                    // stub, while the SDK returns the members of the kind asked for.
                    if (type == MemberQueryType.GUEST && !m.optBoolean("muted") && (time == 0 || m.optLong("enterTime") < time)) {
                        guests.add(m);
                    }
                }
                Collections.sort(guests, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.optLong("enterTime"), a.optLong("enterTime"));
                    }
                });
                List<ChatRoomMember> out = new ArrayList<>();
                for (int i = 0; i < guests.size() && i < limit; i++) {
                    out.add(member(roomId, guests.get(i)));
                }
                return out;
            }
        });
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(final String roomId, final List<String> accounts) {
        return NimServer.async(new NimServer.Call<List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                JSONObject answer = NimServer.call("GET", "/nim/chatroom/members", p);
                code[0] = answer.optInt("code", 500);
                List<ChatRoomMember> out = new ArrayList<>();
                JSONArray list = answer.optJSONArray("members");
                for (int i = 0; list != null && i < list.length(); i++) {
                    ChatRoomMember m = member(roomId, list.getJSONObject(i));
                    if (accounts != null && accounts.contains(m.getAccount())) {
                        out.add(m);
                    }
                }
                return out;
            }
        });
    }

    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(final boolean mute, final MemberOption option) {
        return NimServer.async(new NimServer.Call<ChatRoomMember>() {
            @Override
            public ChatRoomMember run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", option.getRoomId());
                p.put("account", option.getAccount());
                p.put("muted", String.valueOf(mute));
                JSONObject answer = NimServer.call("POST", "/nim/chatroom/mute", p);
                code[0] = answer.optInt("code", 500);
                JSONObject m = answer.optJSONObject("member");
                return m == null ? null : member(option.getRoomId(), m);
            }
        });
    }

    /**
     * The notifyExtension argument is ignored in this stub. The SDK puts it into the kick
     * notification sent to the room.
     */
    public InvocationFuture<Void> kickMember(final String roomId, final String account, Map<String, Object> notifyExtension) {
        return NimServer.async(new NimServer.Call<Void>() {
            @Override
            public Void run(int[] code) throws Exception {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", roomId);
                p.put("account", account);
                code[0] = NimServer.call("POST", "/nim/chatroom/kick", p).optInt("code", 500);
                return null;
            }
        });
    }

    private String account(String roomId) {
        synchronized (entered) {
            return entered.get(roomId);
        }
    }

    private static ChatRoomInfo info(JSONObject room) {
        if (room == null) {
            return null;
        }
        return new ChatRoomInfo(room.optString("roomId"), room.optString("name"), room.optString("announcement"),
                room.optInt("onlineUserCount"));
    }

    private static ChatRoomMember member(String roomId, JSONObject m) {
        return new ChatRoomMember(roomId, m.optString("account"), m.optString("nick"), m.optString("avatar"),
                m.optBoolean("muted"));
    }

    private static ChatRoomMessage message(String roomId, JSONObject m) {
        MsgTypeEnum type;
        try {
            type = MsgTypeEnum.valueOf(m.optString("msgType"));
        } catch (IllegalArgumentException e) {
            type = MsgTypeEnum.undef;
        }
        MsgAttachment attachment = null;
        String json = m.optString("attachment", "");
        if (type == MsgTypeEnum.notification) {
            NotificationType n;
            try {
                n = NotificationType.valueOf(m.optString("notification"));
            } catch (IllegalArgumentException e) {
                n = NotificationType.undefined;
            }
            attachment = new ChatRoomNotificationAttachment(n, m.optString("nick"));
        } else if (!json.isEmpty() && !"null".equals(json)) {
            final String raw = json;
            // A received attachment stays as its raw JSON in an anonymous class, because this stub
            // runs no attachment parser. The SDK rebuilds custom attachments with the parser the
            // app registers. So here the attachment's class never matches a row registered for an
            // app attachment kind.
            attachment = new MsgAttachment() {
                @Override
                public String toJson(boolean send) {
                    return raw;
                }
            };
        }
        return new ChatRoomMessage(roomId, type, m.optString("content"), attachment, m.optString("from"),
                m.optLong("time"), new ChatRoomMessageExtension(m.optString("nick"), m.optString("avatar")));
    }
}
