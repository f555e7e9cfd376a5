// Stand-in for the app's HTTP backend (local development only): endpoints of the community screens.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints the community screens call (PostApi on the v3 root). Answers come from these store
 * collections (seeded from seed.json):
 * <ul>
 * <li>{@code bbs_message_types}: {type, name, logo}; the rows of the message center
 * (61 notify, 62 comment, 63 fans, 64 collect: BbsMsgType).</li>
 * <li>{@code bbs_messages}: {id, type, modeType, title, imageUrl, url, content, sendTime, read};
 * content is the JSON text of MsgContentEntity {userId, nick, headerUrl, info, cover, status}.
 * Listing a type marks its messages read, so the center's unread counts drop.</li>
 * <li>{@code bbs_menus}: {id, name, icon, isLive, isTopSelect}: the tabs of the community page.</li>
 * <li>{@code bbs_posts}: {id, code, type (1 post, 2 diary), menuIds, title, summary, content,
 * date (epoch ms), cover {image, width, height}, images, userId, tags, video, viewCount}: the
 * posts; user (from users, else bbs_users {userId, nick, headerUrl, level, evaluator}),
 * starCount, star and commentCount are worked out when answering.</li>
 * <li>{@code bbs_stars}: {type (1 post, 2 comment), code, userId}: one record a like; liking
 * again takes it back.</li>
 * <li>{@code bbs_post_comments}: {code, postCode, replyCode (null: a comment on the post, else the
 * comment it answers), content (JSON text {text, images}), createDate, senderId}.</li>
 * <li>{@code bbs_post_collects}: {postCode, userId}: the posts a user keeps.</li>
 * <li>{@code bbs_live_rooms}: {liveRoomCode, liveSessionCode, liveRoomState, onlineUserCount,
 * cover, anchorId, anchorNick, profilePicture, title, liveRoomMarkets, liveRoomTags, pullUrl,
 * cityCode, cityName, recordResources, sort}: the rooms of the live tab.</li>
 * </ul>
 */
public final class CommunityHandlers {
    private CommunityHandlers() {
    }

    public static void register(Router r) {
        // PostRepository.loadBbsMsgCenterList: BaseResp<List<BbsMsgCenterItem>>, offset/pageSize.
        r.post("/sns/message/center", CommunityHandlers::messageCenter);
        // PostRepository.loadBbsMsgListByType: BaseResp<List<MessageEntity>>, type, page (0-based), pageSize.
        r.post("/sns/message/list", CommunityHandlers::messageList);
        // PostRepository.getCommunityTag: BaseResp<List<CommunityTagEntry>>.
        r.post("/sns/menu/list", req -> Wrap.resp(req.store().list("bbs_menus")));
        // PostRepository.snsPostList: BaseResp<PostData>, menuId, offset, pageSize, lastDate, actionType.
        r.post("/sns/post/list", CommunityHandlers::postList);
        // PostRepository.starPost / starPostComment: type 1 post, 2 comment; code.
        r.post("/sns/star", CommunityHandlers::star);
        // PostRepository.loadMagicPositonConfig: the operations pictures of the feed.
        r.get("/api/magic/v2/pages/bbs-top-config", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "bbs-top-config")));
        // PostRepository.getLiveRoomList: BaseResp<CommunityLiveData>, cityCode, liveRoomListType, pageIndex, pageSize.
        r.post("/live/room/list", CommunityHandlers::liveRoomList);
        // PostRepository.getPostDetail: BaseResp<PostDetailEntity>, postCode.
        r.post("/sns/post/detail", CommunityHandlers::postDetail);
        // PostRepository.getPostCommentList: BaseResp<List<PostCommentItemEntity>>, postCode, offset, pageSize.
        r.post("/sns/post/comment/list", CommunityHandlers::commentList);
        // PostRepository.addPostComment / addReComment: BaseResp<CommentAddData>, postCode, replyCode, content.
        r.post("/sns/post/comment/add", CommunityHandlers::addComment);
        // PostRepository.deletePostCommentReply: replyCode; only its sender may delete it.
        r.post("/sns/post/comment/delete", CommunityHandlers::deleteComment);
        // PostRepository.collectPost: BaseResp<CollectStatusData>, postId (the post code), collectStatus 1 keep / 0 drop.
        r.post("/sns/post/collect", CommunityHandlers::collectPost);
    }

    /** A post as its detail page shows it (PostDetailEntity), seen by the given user. */
    private static Object postDetail(Request req) {
        Store store = req.store();
        String code = req.param("postCode", "");
        Map<String, Object> p = store.findFirst("bbs_posts", "code", code);
        if (p == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        // each opening counts as a view
        Map<String, Object> views = new LinkedHashMap<>();
        views.put("viewCount", (int) longOf(p.get("viewCount")) + 1);
        p = store.update("bbs_posts", p.get("id"), views);
        String uid = userId(req);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"code", "type", "title", "content", "tags", "products", "viewCount", "afterDays", "artisanNick"}) {
            if (p.get(k) != null) {
                out.put(k, p.get(k));
            }
        }
        out.put("date", str(p.get("date")));
        out.put("user", postUser(store, p.get("userId")));
        out.put("starCount", starCount(store, 1, code));
        out.put("isStar", myStar(store, 1, code, uid) != null);
        int collects = store.find("bbs_post_collects", "postCode", code).size();
        out.put("collectCount", collects);
        out.put("collect", myCollect(store, code, uid) != null ? 1 : 0);
        out.put("commentCount", store.find("bbs_post_comments", "postCode", code).size());
        return Wrap.resp(out);
    }

    private static Map<String, Object> myCollect(Store store, String code, String userId) {
        if (userId == null) {
            return null;
        }
        for (Map<String, Object> c : store.find("bbs_post_collects", "postCode", code)) {
            if (userId.equals(str(c.get("userId")))) {
                return c;
            }
        }
        return null;
    }

    /** A post's comments, oldest first, each with its replies (replyVoList). */
    private static Object commentList(Request req) {
        Store store = req.store();
        String code = req.param("postCode", "");
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 100);
        String uid = userId(req);
        List<Map<String, Object>> all = new ArrayList<>(store.find("bbs_post_comments", "postCode", code));
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("createDate"))));
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (c.get("replyCode") == null || str(c.get("replyCode")).isEmpty()) {
                top.add(c);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : top.subList(Math.min(offset, top.size()), Math.min(offset + size, top.size()))) {
            Map<String, Object> sender = postUser(store, c.get("senderId"));
            Map<String, Object> item = new LinkedHashMap<>();
            String cc = str(c.get("code"));
            item.put("code", cc);
            item.put("content", c.get("content"));
            item.put("createDate", longOf(c.get("createDate")));
            item.put("senderId", str(c.get("senderId")));
            item.put("senderName", sender.get("nick"));
            item.put("senderAvatar", sender.get("headerUrl"));
            item.put("senderLevel", sender.get("level"));
            item.put("senderType", 1);
            item.put("star", myStar(store, 2, cc, uid) != null);
            item.put("starCount", starCount(store, 2, cc));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> r : all) {
                if (cc.equals(str(r.get("replyCode")))) {
                    Map<String, Object> from = postUser(store, r.get("senderId"));
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("code", str(r.get("code")));
                    reply.put("content", r.get("content"));
                    reply.put("senderId", str(r.get("senderId")));
                    reply.put("senderName", from.get("nick"));
                    reply.put("senderType", "1");
                    reply.put("receiverId", str(c.get("senderId")));
                    reply.put("receiverName", sender.get("nick"));
                    reply.put("receiverType", "1");
                    replies.add(reply);
                }
            }
            item.put("replyVoList", replies);
            item.put("commentCount", replies.size());
            out.add(item);
        }
        return Wrap.resp(out);
    }

    /** Stores a comment of the signed-in user on a post, or a reply when replyCode names a comment. */
    private static Object addComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String code = req.param("postCode", "");
        if (store.findFirst("bbs_posts", "code", code) == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        String content = req.param("content", "");
        if (content.isEmpty() || "{}".equals(content.trim())) {
            return Wrap.respFail("400", "评论内容不能为空");
        }
        String replyCode = req.param("replyCode", "");
        if (!replyCode.isEmpty() && store.findFirst("bbs_post_comments", "code", replyCode) == null) {
            return Wrap.respFail("404", "评论不存在或已删除");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("postCode", code);
        rec.put("replyCode", replyCode.isEmpty() ? null : replyCode);
        rec.put("content", content);
        rec.put("createDate", System.currentTimeMillis());
        rec.put("senderId", uid);
        rec = store.add("bbs_post_comments", rec);
        Map<String, Object> named = new LinkedHashMap<>();
        named.put("code", "C" + (5000 + longOf(rec.get("id"))));
        rec = store.update("bbs_post_comments", rec.get("id"), named);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", rec.get("code"));
        return Wrap.resp(data);
    }

    private static Object deleteComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> c = store.findFirst("bbs_post_comments", "code", req.param("replyCode", ""));
        if (c == null) {
            return Wrap.respFail("404", "评论不存在或已删除");
        }
        if (!uid.equals(str(c.get("senderId")))) {
            return Wrap.respFail("403", "只能删除自己的评论");
        }
        for (Map<String, Object> r : store.find("bbs_post_comments", "replyCode", str(c.get("code")))) {
            store.delete("bbs_post_comments", r.get("id"));
        }
        store.delete("bbs_post_comments", c.get("id"));
        return Wrap.resp(null);
    }

    private static Object collectPost(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String code = req.param("postId", "");
        if (store.findFirst("bbs_posts", "code", code) == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        boolean keep = "1".equals(req.param("collectStatus", "1"));
        Map<String, Object> mine = myCollect(store, code, uid);
        if (keep && mine == null) {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("postCode", code);
            rec.put("userId", uid);
            store.add("bbs_post_collects", rec);
        } else if (!keep && mine != null) {
            store.delete("bbs_post_collects", mine.get("id"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collectStatus", keep ? 1 : 0);
        return Wrap.resp(data);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long longOf(Object o) {
        try {
            return Long.parseLong(str(o));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The signed-in user's id, or null. */
    private static String userId(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        return user == null ? null : str(user.get("userId"));
    }

    private static int starCount(Store store, int type, String code) {
        int n = 0;
        for (Map<String, Object> s : store.find("bbs_stars", "code", code)) {
            if (str(s.get("type")).equals(String.valueOf(type))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> myStar(Store store, int type, String code, String userId) {
        if (userId == null) {
            return null;
        }
        for (Map<String, Object> s : store.find("bbs_stars", "code", code)) {
            if (str(s.get("type")).equals(String.valueOf(type)) && userId.equals(str(s.get("userId")))) {
                return s;
            }
        }
        return null;
    }

    /** A user as the posts show it (PostUserEntity). */
    static Map<String, Object> postUser(Store store, Object userId) {
        Map<String, Object> u = store.findFirst("users", "userId", str(userId));
        if (u == null) {
            u = store.findFirst("bbs_users", "userId", str(userId));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", str(userId));
        out.put("userType", "1");
        out.put("nick", u == null ? "" : u.get("nick"));
        out.put("headerUrl", u == null ? "" : u.get("headerUrl"));
        out.put("evaluator", u != null && Boolean.TRUE.equals(u.get("evaluator")));
        out.put("level", u == null || u.get("level") == null ? 0 : u.get("level"));
        return out;
    }

    /** A post as the lists show it (PostEntity), seen by the given user. */
    static Map<String, Object> post(Store store, Map<String, Object> p, String userId) {
        Map<String, Object> out = new LinkedHashMap<>();
        String code = str(p.get("code"));
        for (String k : new String[]{"code", "type", "title", "summary", "cover", "images", "tags", "video", "viewCount"}) {
            if (p.get(k) != null) {
                out.put(k, p.get(k));
            }
        }
        out.put("date", str(p.get("date")));
        out.put("user", postUser(store, p.get("userId")));
        out.put("starCount", starCount(store, 1, code));
        out.put("star", myStar(store, 1, code, userId) != null);
        out.put("commentCount", store.find("bbs_post_comments", "postCode", code).size());
        return out;
    }

    /** The posts of a menu (menu 0: all), newest first. */
    private static List<Map<String, Object>> postsOf(Store store, String menuId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : store.list("bbs_posts")) {
            Object menus = p.get("menuIds");
            if ("0".equals(menuId) || menuId.isEmpty()
                    || (menus instanceof List && ((List<?>) menus).stream().anyMatch(m -> str(m).equals(menuId)))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("date"))).reversed());
        return list;
    }

    /**
     * A page of a menu's posts from offset (a pull-to-refresh, actionType 1, starts again from the
     * newest); the answer carries the offset of the next page.
     */
    private static Object postList(Request req) {
        Store store = req.store();
        List<Map<String, Object>> posts = postsOf(store, req.param("menuId", "0"));
        int offset = "1".equals(req.param("actionType")) ? 0 : intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 16);
        int from = Math.min(offset, posts.size());
        int to = Math.min(from + size, posts.size());
        String uid = userId(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts.subList(from, to)) {
            out.add(post(store, p, uid));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("posts", out);
        data.put("comments", new ArrayList<>());
        data.put("offset", to);
        data.put("lastDate", req.param("lastDate", String.valueOf(System.currentTimeMillis())));
        return Wrap.resp(data);
    }

    /** Likes a post (type 1) or comment (type 2) for the signed-in user; a second like takes it back. */
    private static Object star(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        int type = intParam(req, "type", 1);
        String code = req.param("code", "");
        if (code.isEmpty()) {
            return Wrap.respFail("400", "缺少内容编号");
        }
        Map<String, Object> mine = myStar(store, type, code, uid);
        if (mine != null) {
            store.delete("bbs_stars", mine.get("id"));
        } else {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("type", type);
            rec.put("code", code);
            rec.put("userId", uid);
            store.add("bbs_stars", rec);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("star", mine == null);
        data.put("starCount", starCount(store, type, code));
        return Wrap.resp(data);
    }

    /** A page (pageIndex, 0-based) of the live rooms of a city (all when none is named), by sort. */
    private static Object liveRoomList(Request req) {
        Store store = req.store();
        String city = req.param("cityCode", "");
        int page = intParam(req, "pageIndex", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : store.list("bbs_live_rooms")) {
            if (city.isEmpty() || city.equals(str(room.get("cityCode")))) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("sort"))));
        int from = Math.min(page * size, rooms.size());
        int to = Math.min(from + size, rooms.size());
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("liveRoomListType", req.param("liveRoomListType", "1"));
        params.put("pageIndex", page + 1);
        params.put("createTime", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("liveRooms", new ArrayList<>(rooms.subList(from, to)));
        data.put("params", params);
        return Wrap.resp(data);
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<Map<String, Object>> messagesOf(Store store, Object type) {
        List<Map<String, Object>> list = new ArrayList<>(store.find("bbs_messages", "type", String.valueOf(type)));
        // newest first: sendTime is epoch ms as text
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.getOrDefault("sendTime", "0")))).reversed());
        return list;
    }

    private static Map<String, Object> message(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "modeType", "title", "imageUrl", "url", "content", "sendTime"}) {
            out.put(k, m.get(k));
        }
        return out;
    }

    private static Object messageCenter(Request req) {
        Store store = req.store();
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.list("bbs_message_types")) {
            List<Map<String, Object>> msgs = messagesOf(store, t.get("type"));
            int unread = 0;
            for (Map<String, Object> m : msgs) {
                if (!Boolean.TRUE.equals(m.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", String.valueOf(t.get("type")));
            row.put("name", t.get("name"));
            row.put("logo", t.get("logo"));
            row.put("hasUnread", unread > 0);
            row.put("unreadSize", unread);
            row.put("lastMessage", msgs.isEmpty() ? null : message(msgs.get(0)));
            rows.add(row);
        }
        return Wrap.resp(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size())));
    }

    private static Object messageList(Request req) {
        Store store = req.store();
        String type = req.param("type", "");
        int page = intParam(req, "page", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> msgs = messagesOf(store, type);
        int from = Math.min(page * size, msgs.size());
        int to = Math.min(from + size, msgs.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : msgs.subList(from, to)) {
            out.add(message(m));
            if (!Boolean.TRUE.equals(m.get("read"))) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("read", true);
                store.update("bbs_messages", m.get("id"), read);
            }
        }
        return Wrap.resp(out);
    }
}
