// Stand-in for the app's HTTP backend (local development only): the live part (the anchor's live
// gateway calls and the live rooms' chat rooms).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The anchor's side of live video: the room setup (config, tags, cities), creating a session
 * (a room in bbs_live_rooms with its push address and chat room), its state (LIVING/DOWN), the
 * room's product count; and the chat rooms of the NetEase SDK stand-in (members and messages).
 * Seed: live_tags {name, code}, live_cities {city, code}, live_room_configs {userId, title, cover,
 * cityCode, cityName, tagCode}, live_room_products {liveRoomCode, productId}.
 */
final class LiveHandlers {
    private LiveHandlers() {
    }

    private static final String GW = "/gateway/dinvoker/live!";

    static void register(Router r) {
        // ConfigApi.getLiveBasicTags / getServiceCities: BaseDTO<List<LiveTagEntity|CityTagEntity>>.
        r.get(GW + "getLiveBasicTags", req -> Wrap.resp(pick(req.store().list("live_tags"), "name", "code")));
        r.get(GW + "getServiceCities", req -> Wrap.resp(pick(req.store().list("live_cities"), "city", "code")));
        // LiveCastActivity: the anchor's saved room setup, creating the session, its state, the product count.
        r.get(GW + "getLiveRoomConfig", LiveHandlers::roomConfig);
        r.get(GW + "createLiveSession", LiveHandlers::createSession);
        r.get(GW + "operateRoomSession", LiveHandlers::operateSession);
        r.get(GW + "queryAnchorRoomProductList", LiveHandlers::anchorProducts);
        // The NetEase chat room stand-in (ChatRoomService).
        r.post("/nim/chatroom/enter", LiveHandlers::enter);
        r.post("/nim/chatroom/exit", LiveHandlers::exit);
        r.get("/nim/chatroom/info", LiveHandlers::info);
        r.get("/nim/chatroom/members", LiveHandlers::members);
        r.post("/nim/chatroom/messages", LiveHandlers::send);
        r.get("/nim/chatroom/messages", LiveHandlers::messages);
        r.post("/nim/chatroom/mute", LiveHandlers::mute);
        r.post("/nim/chatroom/kick", LiveHandlers::kick);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) {
                m.put(k, row.get(k));
            }
            out.add(m);
        }
        return out;
    }

    private static Object roomConfig(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> c = req.store().findFirst("live_room_configs", "userId", str(user.get("userId")));
        Map<String, Object> room = req.store().findFirst("bbs_live_rooms", "anchorId", str(user.get("userId")));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"title", "cover", "cityCode", "cityName", "tagCode"}) {
            out.put(k, c == null ? null : c.get(k));
        }
        out.put("liveRoomCode", room == null ? null : room.get("liveRoomCode"));
        out.put("chatRoomId", room == null ? null : room.get("chatRoomId"));
        return Wrap.resp(out);
    }

    /** A new session of the anchor's room (the room is made on the first one); the setup is kept. */
    private static Object createSession(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String title = req.param("title", "");
        if (title.isEmpty()) {
            return Wrap.respFail("400", "请填写标题");
        }
        Store store = req.store();
        String userId = str(user.get("userId"));
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("userId", userId);
        config.put("title", title);
        config.put("cover", req.param("cover", ""));
        config.put("cityCode", req.param("cityCode", ""));
        config.put("cityName", req.param("city", ""));
        config.put("tagCode", req.param("tagCode", ""));
        store.upsert("live_room_configs", "userId", config);

        Map<String, Object> room = store.findFirst("bbs_live_rooms", "anchorId", userId);
        Map<String, Object> fields = new LinkedHashMap<>();
        String code = room != null ? str(room.get("liveRoomCode")) : "LR" + userId;
        String session = "LS" + userId + "-" + (store.list("live_sessions").size() + 1);
        fields.put("liveRoomCode", code);
        fields.put("liveSessionCode", session);
        fields.put("liveRoomState", "PREPARE");
        fields.put("anchorId", userId);
        fields.put("anchorNick", user.get("nick"));
        fields.put("profilePicture", user.get("headerUrl"));
        fields.put("title", title);
        fields.put("cover", config.get("cover"));
        fields.put("cityCode", config.get("cityCode"));
        fields.put("cityName", config.get("cityName"));
        fields.put("chatRoomId", "CR" + code);
        fields.put("pushUrl", "rtmp://127.0.0.1/live/" + session);
        fields.put("pullUrl", "rtmp://127.0.0.1/live/" + session);
        fields.put("onlineUserCount", 0);
        room = room == null ? store.add("bbs_live_rooms", fields) : store.update("bbs_live_rooms", room.get("id"), fields);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("liveRoomCode", code);
        s.put("liveSessionCode", session);
        s.put("deviceId", req.param("deviceId", ""));
        s.put("state", "PREPARE");
        store.add("live_sessions", s);

        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"liveRoomCode", "liveSessionCode", "title", "anchorId", "anchorNick", "profilePicture",
                "cover", "cityCode", "chatRoomId", "pushUrl", "pullUrl"}) {
            out.put(k, room.get(k));
        }
        out.put("city", room.get("cityName"));
        out.put("notice", "欢迎来到" + user.get("nick") + "的直播间");
        return Wrap.resp(out);
    }

    /** liveSessionOperation LIVING or DOWN on the anchor's own room. */
    private static Object operateSession(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> room = req.store().findFirst("bbs_live_rooms", "liveRoomCode", req.param("liveRoomCode", ""));
        if (room == null || !str(room.get("anchorId")).equals(str(user.get("userId")))) {
            return Wrap.respFail("404", "直播间不存在");
        }
        String state = req.param("liveSessionOperation", "");
        if (!"LIVING".equals(state) && !"DOWN".equals(state)) {
            return Wrap.respFail("400", "未知操作");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("liveRoomState", state);
        req.store().update("bbs_live_rooms", room.get("id"), fields);
        return Wrap.resp(null);
    }

    private static Object anchorProducts(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> room = req.store().findFirst("bbs_live_rooms", "anchorId", str(user.get("userId")));
        int count = room == null ? 0 : req.store().find("live_room_products", "liveRoomCode", room.get("liveRoomCode")).size();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", Integer.parseInt(req.param("page", "1")));
        out.put("items", count);
        return Wrap.resp(out);
    }

    // ---- chat rooms ----

    private static Map<String, Object> code(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }

    private static Map<String, Object> member(Request req, String roomId, String account) {
        for (Map<String, Object> m : req.store().find("nim_chatroom_members", "roomId", roomId)) {
            if (str(m.get("account")).equals(account)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> room(Request req, String roomId) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", roomId);
        int online = 0;
        for (Map<String, Object> m : req.store().find("nim_chatroom_members", "roomId", roomId)) {
            if (Boolean.TRUE.equals(m.get("online"))) {
                online++;
            }
        }
        room.put("onlineUserCount", online);
        return room;
    }

    private static void notice(Request req, String roomId, String type, Map<String, Object> m) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("roomId", roomId);
        msg.put("from", m.get("account"));
        msg.put("nick", m.get("nick"));
        msg.put("msgType", "notification");
        msg.put("notification", type);
        msg.put("content", "");
        msg.put("time", System.currentTimeMillis());
        req.store().add("nim_chatroom_messages", msg);
    }

    private static Object enter(Request req) {
        String roomId = req.param("roomId", "");
        String account = req.param("account", "");
        if (roomId.isEmpty() || account.isEmpty()) {
            return code(414);
        }
        Map<String, Object> m = member(req, roomId, account);
        if (m != null && Boolean.TRUE.equals(m.get("kicked"))) {
            return code(13003);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("roomId", roomId);
        fields.put("account", account);
        fields.put("nick", req.param("nick", account));
        fields.put("avatar", req.param("avatar", ""));
        fields.put("online", true);
        fields.put("enterTime", System.currentTimeMillis());
        m = m == null ? req.store().add("nim_chatroom_members", fields) : req.store().update("nim_chatroom_members", m.get("id"), fields);
        notice(req, roomId, "ChatRoomMemberIn", m);
        Map<String, Object> out = code(200);
        out.put("room", room(req, roomId));
        return out;
    }

    private static Object exit(Request req) {
        String roomId = req.param("roomId", "");
        Map<String, Object> m = member(req, roomId, req.param("account", ""));
        if (m == null) {
            return code(404);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("online", false);
        req.store().update("nim_chatroom_members", m.get("id"), fields);
        notice(req, roomId, "ChatRoomMemberExit", m);
        return code(200);
    }

    private static Object info(Request req) {
        Map<String, Object> out = code(200);
        out.put("room", room(req, req.param("roomId", "")));
        return out;
    }

    private static Object members(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : req.store().find("nim_chatroom_members", "roomId", req.param("roomId", ""))) {
            if (Boolean.TRUE.equals(m.get("online"))) {
                list.add(m);
            }
        }
        Map<String, Object> out = code(200);
        out.put("members", list);
        return out;
    }

    /** 13002: not in the room; 13004: muted. */
    private static Object send(Request req) {
        String roomId = req.param("roomId", "");
        Map<String, Object> m = member(req, roomId, req.param("account", ""));
        if (m == null || !Boolean.TRUE.equals(m.get("online"))) {
            return code(13002);
        }
        if (Boolean.TRUE.equals(m.get("muted"))) {
            return code(13004);
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("roomId", roomId);
        msg.put("from", m.get("account"));
        msg.put("nick", m.get("nick"));
        msg.put("avatar", m.get("avatar"));
        msg.put("msgType", req.param("msgType", "text"));
        msg.put("content", req.param("content", ""));
        msg.put("attachment", req.param("attachment"));
        msg.put("time", System.currentTimeMillis());
        req.store().add("nim_chatroom_messages", msg);
        return code(200);
    }

    private static Object messages(Request req) {
        long after = Long.parseLong(req.param("after", "0"));
        int limit = Integer.parseInt(req.param("limit", "50"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> msg : req.store().find("nim_chatroom_messages", "roomId", req.param("roomId", ""))) {
            Object t = msg.get("time");
            long time = t instanceof Number ? ((Number) t).longValue() : 0;
            if (time > after) {
                list.add(msg);
            }
        }
        if (list.size() > limit) {
            list = new ArrayList<>(list.subList(list.size() - limit, list.size()));
        }
        Map<String, Object> out = code(200);
        out.put("messages", list);
        return out;
    }

    private static Object mute(Request req) {
        Map<String, Object> m = member(req, req.param("roomId", ""), req.param("account", ""));
        if (m == null) {
            return code(404);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("muted", Boolean.parseBoolean(req.param("muted", "true")));
        Map<String, Object> out = code(200);
        out.put("member", req.store().update("nim_chatroom_members", m.get("id"), fields));
        return out;
    }

    private static Object kick(Request req) {
        String roomId = req.param("roomId", "");
        Map<String, Object> m = member(req, roomId, req.param("account", ""));
        if (m == null || !Boolean.TRUE.equals(m.get("online"))) {
            return code(404);
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("online", false);
        fields.put("kicked", true);
        req.store().update("nim_chatroom_members", m.get("id"), fields);
        notice(req, roomId, "ChatRoomMemberKicked", m);
        return code(200);
    }
}
