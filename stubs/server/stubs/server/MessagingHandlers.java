// Stand-in for the app's HTTP backend (local development only): the messaging part's endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Message centre, push registration, IM accounts and the shop/calendar look-ups of the chat
 * (MessageBoxAction, MessageListActivity, JPushBinder, ImIntentService, ImUserInfoAction,
 * ExtensionInfoUtils, CalendarReminder). Collections (seed.json):
 * <ul>
 * <li>{@code message_types}: {type, name, icon, logo}: the rows of the message centre.</li>
 * <li>{@code messages}: {type, userId ("" for everyone), title, content, sendTime, imageUrl,
 * modelType, url}; newest first by id.</li>
 * <li>{@code message_reads}: {userId, messageId}: written by markMessageBoxReaded.</li>
 * <li>{@code push_bindings}: {identifier, userId, token, device fields, active}: written by the push
 * login/logoff calls.</li>
 * <li>{@code im_accounts}: {userId, im_user_id, im_password, nick, avatar, push_state}; one is made
 * for a user on the first get_user_im.</li>
 * <li>{@code enterprise_shops}: {artisanId, shopId, shopTemplateId, name, logo, videoPermission}.</li>
 * <li>{@code auto_reply_requests}: {artisanId, userId, code, time}: written by /im/autoReply/fetch.</li>
 * <li>{@code im_messages}: {from, to, sessionType, msgType, content, attachment, time, read}: chat
 * messages between IM accounts, written by /nim/messages; read is the receiver's.</li>
 * <li>{@code qiyu_users}: {userId, groupId, level, commonQuestionTemplateId}: where a user's
 * customer-service sessions go (QiYu staff group, VIP level, FAQ template).</li>
 * <li>{@code patches}: {appVersion, patchVersion, patchUrl, content}: hot-fix patches; the highest
 * patchVersion of the asking appVersion is offered (AppConfigKit.handleCheckUpdatePatch); content
 * (base64) is the file served at /patch/files/{id}.</li>
 * </ul>
 * The calendar of a user's bookings comes from the {@code orders} collection.
 */
public final class MessagingHandlers {
    private MessagingHandlers() {
    }

    public static void register(Router r) {
        // MessageApi / GetMessageRequest (BaseResp, BaseResponseV3 subclasses).
        r.post("/messageBox/getMessageBoxSummary", MessagingHandlers::summary);
        // the older cn.cyrilin.MessageBoxActivity asks for the same summary with a GET
        r.get("/messageBox/getMessageBoxSummary", MessagingHandlers::summary);
        r.get("/messageBox/getMessageBoxList", MessagingHandlers::messageList);
        r.get("/messageBox/markMessageBoxReaded", MessagingHandlers::markRead);
        // JPushMessageRequest: BaseResp.
        r.get("/message/push/user/login", MessagingHandlers::pushLogin);
        r.get("/message/push/user/logoff", MessagingHandlers::pushLogoff);
        // ImService: get_user_im is BaseRespRet<ImAccountInfo>; get_detail_by_im a BaseResponse.
        r.post("/zmw/v2/get_user_im", MessagingHandlers::imAccount);
        r.post("/zmw/v2/get_detail_by_im", MessagingHandlers::imDetail);
        // ImApi: BaseResp<ImShopInfo>, BaseResp<Boolean>.
        r.post("/customer/shop/enterprise/getShop", MessagingHandlers::enterpriseShop);
        r.post("/customer/shop/getVideoPermissions", MessagingHandlers::videoPermissions);
        // ImRelateInfoRequest.fetchAutoReply: BaseResp.
        r.post("/im/autoReply/fetch", MessagingHandlers::fetchAutoReply);
        // OrdersTimeSyncRequest: BaseResp<List<ServiceItemCalendarData>>.
        r.post("/performance/user/performanceCalendars", MessagingHandlers::calendars);
        // AppConfigApi.checkUpdate (hot-fix patch check): BaseResp<PatchCheckEntity>, null data
        // when there is no patch for the app version.
        r.post("/patch/checkUpdate", MessagingHandlers::patchCheck);
        // the patch file itself (a patch's patchUrl points here): its stored bytes, base64 in "content"
        r.get("/patch/files/{id}", MessagingHandlers::patchFile);
        // UserInfoRequest.userQiYuInfo (BaseResp<UserQiYuInfo> and its BaseResponseV3 form): the
        // user's customer-service routing; null data when the user has none
        r.post("/third/user/call/userInfo", MessagingHandlers::qiyuUserInfo);
        // the IM service behind the NetEase SDK stand-in (stubs/nimlib NimServer)
        r.post("/nim/login", MessagingHandlers::nimLogin);
        r.post("/nim/messages", MessagingHandlers::nimSend);
        r.get("/nim/messages", MessagingHandlers::nimHistory);
        r.get("/nim/recent", MessagingHandlers::nimRecent);
        r.post("/nim/read", MessagingHandlers::nimRead);
        r.get("/nim/users", MessagingHandlers::nimUsers);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String userId(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user != null) {
            return str(user.get("userId"));
        }
        return req.param("userId", "");
    }

    /** The messages a user sees: their own and those for everyone, newest first. */
    private static List<Map<String, Object>> messagesOf(Store store, String userId, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.list("messages")) {
            String owner = str(m.get("userId"));
            if ((owner.isEmpty() || owner.equals(userId)) && (type == null || type.equals(str(m.get("type"))))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(str(m.get("id")))).reversed());
        return out;
    }

    private static boolean isRead(Store store, String userId, Object messageId) {
        for (Map<String, Object> r : store.find("message_reads", "messageId", messageId)) {
            if (str(r.get("userId")).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> detail(Map<String, Object> m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", str(m.get("id")));
        d.put("title", m.get("title"));
        d.put("content", m.get("content"));
        d.put("sendTime", m.get("sendTime"));
        d.put("imageUrl", m.get("imageUrl"));
        d.put("modelType", m.get("modelType") == null ? 0 : m.get("modelType"));
        d.put("url", m.get("url"));
        return d;
    }

    private static Object summary(Request req) {
        Store store = req.store();
        String user = userId(req);
        if (user.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : store.list("message_types")) {
            String type = str(t.get("type"));
            List<Map<String, Object>> messages = messagesOf(store, user, type);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("type", type);
            s.put("name", t.get("name"));
            s.put("icon", t.get("icon"));
            s.put("logo", t.get("logo"));
            s.put("lastMessage", messages.isEmpty() ? null : detail(messages.get(0)));
            boolean unread = false;
            for (Map<String, Object> m : messages) {
                if (!isRead(store, user, m.get("id"))) {
                    unread = true;
                    break;
                }
            }
            s.put("hasUnread", unread);
            out.add(s);
        }
        return Wrap.resp(out);
    }

    /** One page of a type's messages (page from 0); reading a page marks its messages read. */
    private static Object messageList(Request req) {
        Store store = req.store();
        String user = userId(req);
        if (user.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        String type = req.param("type", "");
        int page = Math.max(0, Integer.parseInt(req.param("page", "0")));
        int size = Math.max(1, Integer.parseInt(req.param("pageSize", "10")));
        List<Map<String, Object>> all = messagesOf(store, user, type);
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            Map<String, Object> m = all.get(i);
            out.add(detail(m));
            if (!isRead(store, user, m.get("id"))) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("userId", user);
                read.put("messageId", m.get("id"));
                store.add("message_reads", read);
            }
        }
        return Wrap.resp(out);
    }

    /** Marks every message of a type (or the one messageId) read for the user. */
    private static Object markRead(Request req) {
        Store store = req.store();
        String user = userId(req);
        if (user.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        String messageId = req.param("messageId", "");
        for (Map<String, Object> m : messagesOf(store, user, req.param("type"))) {
            if ((messageId.isEmpty() || messageId.equals(str(m.get("id")))) && !isRead(store, user, m.get("id"))) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("userId", user);
                read.put("messageId", m.get("id"));
                store.add("message_reads", read);
            }
        }
        return Wrap.resp(null);
    }

    private static Object pushLogin(Request req) {
        String identifier = req.param("identifier", "");
        if (isEmpty(identifier)) {
            return Wrap.respFail("400", "identifier missing");
        }
        Map<String, Object> binding = new LinkedHashMap<>(req.allParams());
        binding.put("identifier", identifier);
        binding.put("active", true);
        binding.put("time", System.currentTimeMillis());
        req.store().upsert("push_bindings", "identifier", binding);
        return Wrap.resp(null);
    }

    private static Object pushLogoff(Request req) {
        String identifier = req.param("identifier", "");
        Map<String, Object> binding = req.store().findFirst("push_bindings", "identifier", identifier);
        if (binding == null) {
            return Wrap.respFail("404", "未绑定推送");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("active", false);
        fields.put("userId", "");
        req.store().update("push_bindings", binding.get("id"), fields);
        return Wrap.resp(null);
    }

    /** The user's IM account, made (and kept) on the first ask. */
    private static Object imAccount(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.retFail(401, "请先登录");
        }
        String userId = str(user.get("userId"));
        Map<String, Object> account = req.store().findFirst("im_accounts", "userId", userId);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("userId", userId);
            account.put("user_id", userId);
            account.put("im_user_id", "u" + userId);
            account.put("im_password", UUID.randomUUID().toString().replace("-", ""));
            account.put("token", UUID.randomUUID().toString().replace("-", ""));
            account.put("nick", user.get("nick"));
            account.put("avatar", user.get("headerUrl"));
            account.put("push_state", 1);
            account = req.store().add("im_accounts", account);
        }
        account.remove("id");
        account.remove("userId");
        return Wrap.ret(account);
    }

    /** The profile behind an IM account (the "im_user_id" or "imUserId" param). */
    private static Object imDetail(Request req) {
        String imId = req.param("im_user_id", req.param("imUserId", ""));
        Map<String, Object> account = req.store().findFirst("im_accounts", "im_user_id", imId);
        if (account == null) {
            return Wrap.retFail(404, "用户不存在");
        }
        Map<String, Object> user = req.store().findFirst("users", "userId", account.get("userId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("nick", account.get("nick"));
        d.put("head_pic", account.get("avatar"));
        d.put("mobile", user == null ? "" : user.get("mobile"));
        return Wrap.ret(d);
    }

    private static Object enterpriseShop(Request req) {
        Map<String, Object> shop = req.store().findFirst("enterprise_shops", "artisanId", req.param("artisanId", ""));
        if (shop == null) {
            return Wrap.resp(null);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shopId", shop.get("shopId"));
        out.put("shopTemplateId", shop.get("shopTemplateId"));
        out.put("name", shop.get("name"));
        out.put("logo", shop.get("logo"));
        return Wrap.resp(out);
    }

    private static Object videoPermissions(Request req) {
        Map<String, Object> shop = req.store().findFirst("enterprise_shops", "artisanId", req.param("artisanId", ""));
        return Wrap.resp(shop != null && Boolean.parseBoolean(str(shop.get("videoPermission"))));
    }

    private static Object fetchAutoReply(Request req) {
        String artisanId = req.param("artisanId", "");
        if (isEmpty(artisanId)) {
            return Wrap.respFail("400", "artisanId missing");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("artisanId", artisanId);
        r.put("userId", userId(req));
        r.put("code", req.param("code", ""));
        r.put("time", System.currentTimeMillis());
        req.store().add("auto_reply_requests", r);
        return Wrap.resp(null);
    }

    /** The asking user's bookings still to come (orders neither finished nor canceled) as calendar entries. */
    @SuppressWarnings("unchecked")
    private static Object calendars(Request req) {
        if (userId(req).isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : OrderHandlers.liveOrders(req)) {
            String status = str(o.get("status"));
            if (isEmpty(str(o.get("reserveTime"))) || status.equals("finished") || status.equals("canceled")) {
                continue;
            }
            Map<String, Object> product = o.get("product") instanceof Map ? (Map<String, Object>) o.get("product") : null;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("workTime", o.get("workTime") == null ? 60 : o.get("workTime"));
            c.put("reserveSeq", o.get("orderSeq"));
            c.put("projectName", product == null ? "" : product.get("productName"));
            c.put("reserveTime", o.get("reserveTime"));
            c.put("serviceAddress", o.get("address"));
            out.add(c);
        }
        return Wrap.resp(out);
    }

    /** The routing of the user signed in. */
    private static Object qiyuUserInfo(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> route = req.store().findFirst("qiyu_users", "userId", user.get("userId"));
        if (route == null) {
            return Wrap.resp(null);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("groupId", str(route.get("groupId")));
        out.put("level", str(route.get("level")));
        out.put("commonQuestionTemplateId", str(route.get("commonQuestionTemplateId")));
        return Wrap.resp(out);
    }

    private static Object patchFile(Request req) {
        Map<String, Object> p = req.store().get("patches", req.pathParams.get("id"));
        if (p == null || p.get("content") == null) {
            return Response.text(404, "no such patch");
        }
        return Response.bytes("application/octet-stream", java.util.Base64.getDecoder().decode(str(p.get("content"))));
    }

    private static Object patchCheck(Request req) {
        String appVersion = req.param("appVersion", "");
        Map<String, Object> best = null;
        for (Map<String, Object> p : req.store().find("patches", "appVersion", appVersion)) {
            if (best == null || Integer.parseInt(str(p.get("patchVersion"))) > Integer.parseInt(str(best.get("patchVersion")))) {
                best = p;
            }
        }
        if (best == null) {
            return Wrap.resp(null);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", best.get("id"));
        out.put("patchVersion", Integer.parseInt(str(best.get("patchVersion"))));
        out.put("patchUrl", best.get("patchUrl"));
        out.put("appVersion", best.get("appVersion"));
        return Wrap.resp(out);
    }

    // ---- the IM service (NetEase SDK stand-in) ----

    /** The IM account signed in by account + token (its im_password), or null. */
    private static Map<String, Object> nimAccount(Request req) {
        String account = req.param("account", "");
        Map<String, Object> a = req.store().findFirst("im_accounts", "im_user_id", account);
        if (a == null || account.isEmpty() || !str(a.get("im_password")).equals(req.param("token", ""))) {
            return null;
        }
        return a;
    }

    private static Map<String, Object> nimCode(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }

    private static Object nimLogin(Request req) {
        return nimCode(nimAccount(req) == null ? 302 : 200);
    }

    private static Object nimSend(Request req) {
        Map<String, Object> me = nimAccount(req);
        if (me == null) {
            return nimCode(403);
        }
        String to = req.param("to", "");
        if (to.isEmpty()) {
            return nimCode(414);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", me.get("im_user_id"));
        m.put("to", to);
        m.put("sessionType", req.param("sessionType", "P2P"));
        m.put("msgType", req.param("msgType", "text"));
        m.put("content", req.param("content", ""));
        m.put("attachment", req.param("attachment"));
        m.put("time", System.currentTimeMillis());
        m.put("read", false);
        Map<String, Object> out = nimCode(200);
        out.put("message", req.store().add("im_messages", m));
        return out;
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        String from = str(m.get("from"));
        String to = str(m.get("to"));
        return (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
    }

    private static long time(Map<String, Object> m) {
        Object t = m.get("time");
        return t instanceof Number ? ((Number) t).longValue() : Long.parseLong(str(t).isEmpty() ? "0" : str(t));
    }

    /** The conversation with sessionId before the time "before", oldest first, the last "limit". */
    private static Object nimHistory(Request req) {
        Map<String, Object> me = nimAccount(req);
        if (me == null) {
            return nimCode(403);
        }
        String mine = str(me.get("im_user_id"));
        String other = req.param("sessionId", "");
        long before = Long.parseLong(req.param("before", String.valueOf(Long.MAX_VALUE)));
        int limit = Integer.parseInt(req.param("limit", "100"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : req.store().list("im_messages")) {
            if (between(m, mine, other) && time(m) <= before) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong(MessagingHandlers::time));
        Map<String, Object> out = nimCode(200);
        out.put("messages", list.subList(Math.max(0, list.size() - limit), list.size()));
        return out;
    }

    /** One row per account talked with: the last message and how many of theirs are unread. */
    private static Object nimRecent(Request req) {
        Map<String, Object> me = nimAccount(req);
        if (me == null) {
            return nimCode(403);
        }
        String mine = str(me.get("im_user_id"));
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        List<Map<String, Object>> all = req.store().list("im_messages");
        all.sort(Comparator.comparingLong(MessagingHandlers::time));
        for (Map<String, Object> m : all) {
            String from = str(m.get("from"));
            String to = str(m.get("to"));
            if (!from.equals(mine) && !to.equals(mine)) {
                continue;
            }
            String other = from.equals(mine) ? to : from;
            Map<String, Object> row = rows.computeIfAbsent(other, k -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("contactId", k);
                r.put("unreadCount", 0);
                return r;
            });
            row.put("fromAccount", from);
            Map<String, Object> sender = req.store().findFirst("im_accounts", "im_user_id", from);
            row.put("fromNick", sender == null ? "" : str(sender.get("nick")));
            row.put("sessionType", m.get("sessionType"));
            row.put("msgType", m.get("msgType"));
            row.put("content", m.get("content"));
            row.put("attachment", m.get("attachment"));
            row.put("time", m.get("time"));
            if (to.equals(mine) && !Boolean.TRUE.equals(m.get("read"))) {
                row.put("unreadCount", (Integer) row.get("unreadCount") + 1);
            }
        }
        List<Map<String, Object>> contacts = new ArrayList<>(rows.values());
        contacts.sort(Comparator.comparingLong(MessagingHandlers::time).reversed());
        Map<String, Object> out = nimCode(200);
        out.put("contacts", contacts);
        return out;
    }

    /** The profiles (name: the nick, avatar) of the IM accounts named in "accounts" (comma-separated). */
    private static Object nimUsers(Request req) {
        if (nimAccount(req) == null) {
            return nimCode(403);
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (String account : req.param("accounts", "").split(",")) {
            Map<String, Object> a = req.store().findFirst("im_accounts", "im_user_id", account);
            if (a != null && !account.isEmpty()) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("account", account);
                u.put("name", str(a.get("nick")));
                u.put("avatar", str(a.get("avatar")));
                users.add(u);
            }
        }
        Map<String, Object> out = nimCode(200);
        out.put("users", users);
        return out;
    }

    /** Marks what sessionId sent to the signed-in account read. */
    private static Object nimRead(Request req) {
        Map<String, Object> me = nimAccount(req);
        if (me == null) {
            return nimCode(403);
        }
        String mine = str(me.get("im_user_id"));
        String other = req.param("sessionId", "");
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("read", true);
        for (Map<String, Object> m : req.store().list("im_messages")) {
            if (str(m.get("from")).equals(other) && str(m.get("to")).equals(mine)) {
                req.store().update("im_messages", m.get("id"), read);
            }
        }
        return nimCode(200);
    }
}
