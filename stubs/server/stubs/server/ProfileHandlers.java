// Stand-in for the app's HTTP backend (local development only): login, profile, settings,
// collections and feedback endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the login, profile, settings, collection and feedback screens. Store collections
 * (seeded from seed.json):
 * <ul>
 * <li>{@code users}: {userId, mobile, password, nick, headerUrl, sign, gender, birthday, pushStatus,
 * token, refreshToken, wxUnionId, openid}; a login gives the user a new token, the token sent with
 * a request names its user, logout drops the token.</li>
 * <li>{@code auth_codes}: {mobile, code}: the code sent by genAuthMobileCode, asked for by
 * quickLogin, register, resetPassword and bind/mobile (and used up there).</li>
 * <li>{@code flash_tokens}: {accessToken, mobile}: carrier tokens that flashLogin takes.</li>
 * <li>{@code oauth_providers}: {id (1 Weibo, 2 WeChat, 3 QQ: the userSource of each), name, sort}: the third-party login rows.</li>
 * <li>{@code oauth_accounts}: {userSource, openid, userId}: third-party accounts bound to users.</li>
 * <li>{@code profile_bonus}: the coupon (ProfileInfoCoupon) the user centre offers until the six profile items are filled in.</li>
 * <li>{@code fav_categories}: the favourite-project categories offered at onboarding; {@code real_name_auths}:
 * {userId, realName, cardNo, certificationFlag, passwordFlag}; guests' onboarding picks go on {@code devices}.</li>
 * <li>{@code feedbacks}: written by /zmw/v2/feed_back, one record per feedback.</li>
 * <li>{@code cps_rebate_tips}: {userId, isShow}: a red point on the user's rebate entry.</li>
 * <li>{@code collections}: {userId, kind (artisan|studio|product|enterprise), key, item}: what a
 * user collected; item is the entity shown in the list.</li>
 * <li>{@code browsing_history}: {userId, product}: the products a user looked at, newest last.</li>
 * <li>{@code follows}: {userId, followUserId}: user follows; fans are the reverse.</li>
 * <li>the community home page of a user (BbsUserHomeData) is drawn from users/bbs_users, follows,
 * bbs_posts (type 1 post, 2 diary) and the likes (bbs_stars) and keeps (bbs_post_collects) of its posts.</li>
 * </ul>
 */
public final class ProfileHandlers {
    private ProfileHandlers() {
    }

    public static void register(Router r) {
        // LoginApi (BaseResp envelopes)
        r.post("/user/oauthLogin/provider", req -> Wrap.resp(req.store().list("oauth_providers")));
        r.post("/user/genAuthMobileCode", ProfileHandlers::genAuthMobileCode);
        r.post("/user/quickLogin", ProfileHandlers::quickLogin);
        r.post("/user/accountLogin", ProfileHandlers::accountLogin);
        r.post("/user/flashLogin", ProfileHandlers::flashLogin);
        r.post("/user/oauthLogin", ProfileHandlers::oauthLogin);
        // ProfileCheckRequest (new-customer onboarding) and the real-name / pay-password state
        r.get("/user/profile/check", req -> Wrap.resp(new LinkedHashMap<>(Map.of(
                "favoriteItems", req.store().list("fav_categories"), "skip", false))));
        r.post("/user/updateUserBeforeLogin", ProfileHandlers::updateUserBeforeLogin);
        r.post("/finance/account/getUserInfo", req -> withUser(req, u -> realNameAuth(req, u)));
        r.get("/cn/cities", WalletHandlers::allCities);
        r.post("/sns/user/content", ProfileHandlers::userContent);
        r.post("/user/register", ProfileHandlers::register);
        r.post("/user/resetPassword", ProfileHandlers::resetPassword);
        r.post("/user/bind/mobile", ProfileHandlers::bindMobile);
        r.post("/user/wechat/bind", ProfileHandlers::bindWeChat);
        // UserInfoRequest / LoginLogoutRequest
        r.post("/user/getUser", req -> withUser(req, u -> Wrap.resp(userInfo(u))));
        r.post("/user/userCenter", req -> withUser(req, u -> Wrap.resp(userCenter(req.store(), u))));
        r.post("/user/updateUser", ProfileHandlers::updateUser);
        r.post("/user/logout", ProfileHandlers::logout);
        r.post("/zmw/v2/feed_back", ProfileHandlers::feedBack);
        r.post("/zmw/user/get_push_state", req -> withUser(req, u -> Wrap.ret(pushState(u))));
        r.post("/zmw/user/set_push_state", ProfileHandlers::setPushState);
        // RebateConfigModel: isShow, the red point of the user's rebate entry (cps_rebate_tips)
        r.post("/api/cps/rebateCenterTips", req -> withUser(req, u -> {
            Map<String, Object> tip = req.store().findFirst("cps_rebate_tips", "userId", str(u.get("userId")));
            return Wrap.resp(Map.of("isShow", tip != null && Boolean.TRUE.equals(tip.get("isShow"))));
        }));
        // CollectionApi
        r.post("/mine/collect/artisans", req -> collected(req, "artisan"));
        r.post("/sns/post/collect/snsContent", ProfileHandlers::collectedPosts);
        r.post("/mine/collect/studios", req -> collected(req, "studio"));
        r.get("/user/collect/product/list", req -> collected(req, "product"));
        r.get("/user/collect/enterPrise/list", req -> collected(req, "enterprise"));
        r.post("/mine/collect/artisan/operation", req -> unCollect(req, "artisan", "artisanId"));
        r.post("/mine/collect/studio/operation", req -> unCollect(req, "studio", "studioCode"));
        r.post("/user/collect/product/operation", req -> unCollect(req, "product", "productId"));
        r.post("/mine/focusUserAndFans/list", ProfileHandlers::focusUserAndFans);
        // PostApi.focusUser (a user's page, the post page, the follow lists): BaseResp<FocusStatusData>, senderId,
        // focusStatus the current state (2 followed: unfollow, else follow); answers the new state.
        r.post("/sns/user/focus", ProfileHandlers::focusUser);
        r.post("/mine/homePage/showHomePage", ProfileHandlers::userHomePage);
        r.get("/user/browsingHistory/product/list", ProfileHandlers::browsingHistory);
        r.get("/api/magic/v2/pages/mine-tab", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "mine-tab")));
        // the older cn.cyrilin.my screens: password state, balance, card detail and card order
        r.get("/user/loginBeforeInfo", ProfileHandlers::loginBeforeInfo);
        r.post("/zmw/v2/user_balance", ProfileHandlers::olderUserBalance);
        r.post("/zmw/v2/get_card_detail", req -> olderCard(req, req.param("card_id", "")));
        r.post("/zmw/v2/submit_card_order", ProfileHandlers::olderSubmitCardOrder);
        ProfileVipHandlers.register(r);
    }

    interface UserHandler {
        Object handle(Map<String, Object> user);
    }

    /** The user the request's token names, or the not-logged-in failure. */
    static Map<String, Object> currentUser(Request req) {
        String token = req.param("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        return req.store().findFirst("users", "token", token);
    }

    private static Object withUser(Request req, UserHandler handler) {
        Map<String, Object> user = currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        return handler.handle(user);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Checks and uses up the code last sent to this mobile. */
    private static boolean takeCode(Store store, String mobile, String code) {
        Map<String, Object> sent = store.findFirst("auth_codes", "mobile", mobile);
        if (sent == null || isEmpty(code) || !code.equals(str(sent.get("code")))) {
            return false;
        }
        store.delete("auth_codes", sent.get("id"));
        return true;
    }

    private static Object genAuthMobileCode(Request req) {
        String mobile = req.param("mobile");
        if (isEmpty(mobile) || !mobile.matches("1\\d{10}")) {
            return Wrap.respFail("1001", "请输入正确的手机号");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("mobile", mobile);
        record.put("code", String.format("%06d", Math.abs(mobile.hashCode() + System.nanoTime()) % 1000000));
        record.put("time", System.currentTimeMillis());
        req.store().upsert("auth_codes", "mobile", record);
        return Wrap.resp(null);
    }

    /** A new session for the user: fresh token and refresh token, stored with the user. */
    private static Map<String, Object> login(Store store, Map<String, Object> user) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("token", UUID.randomUUID().toString().replace("-", ""));
        fields.put("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        fields.put("lastLogin", System.currentTimeMillis());
        return store.update("users", user.get("id"), fields);
    }

    /** AccountLoginInfo of a logged-in user. */
    private static Map<String, Object> loginInfo(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", str(user.get("userId")));
        out.put("token", user.get("token"));
        out.put("refreshToken", user.get("refreshToken"));
        out.put("nick", user.get("nick"));
        out.put("mobile", user.get("mobile"));
        out.put("headerUrl", user.get("headerUrl"));
        out.put("pushStatus", user.get("pushStatus") == null ? 1 : user.get("pushStatus"));
        out.put("openid", user.get("openid"));
        return out;
    }

    private static Map<String, Object> newUser(Store store, String mobile, String password) {
        // the next id past the users that no stored record (a seed post, diary, live room, ...) names
        long next = 10000 + store.list("users").size();
        while (idInUse(store, String.valueOf(++next))) {
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(next));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("nick", "用户" + (mobile != null && mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : next));
        user.put("headerUrl", "");
        user.put("pushStatus", 1);
        return store.add("users", user);
    }

    private static boolean idInUse(Store store, String id) {
        for (String collection : store.collections()) {
            if (names(store.list(collection), id)) {
                return true;
            }
        }
        return false;
    }

    /** True when v is id, or holds it in any map or list, however deep. */
    private static boolean names(Object v, String id) {
        Object values = v instanceof Map ? ((Map<?, ?>) v).values() : v;
        if (values instanceof java.util.Collection) {
            for (Object e : (java.util.Collection<?>) values) {
                if (names(e, id)) {
                    return true;
                }
            }
            return false;
        }
        return id.equals(String.valueOf(v));
    }

    private static Object quickLogin(Request req) {
        Store store = req.store();
        String mobile = req.param("mobile");
        if (!takeCode(store, mobile, req.param("mobileCode", req.param("code")))) {
            return Wrap.respFail("1002", "验证码错误");
        }
        Map<String, Object> user = store.findFirst("users", "mobile", mobile);
        if (user == null) {
            user = newUser(store, mobile, req.param("password"));
        } else if (!isEmpty(req.param("password"))) {
            user = store.update("users", user.get("id"), new LinkedHashMap<>(Map.of("password", req.param("password"))));
        }
        link(req, user);
        return Wrap.resp(loginInfo(login(store, user)));
    }

    /** Links the third-party account the request names (openid, openidSource) to the user. */
    private static void link(Request req, Map<String, Object> user) {
        String openid = req.param("openid");
        if (!isEmpty(openid)) {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("openid", openid);
            account.put("userSource", req.param("openidSource", req.param("userSource", "")));
            account.put("userId", user.get("userId"));
            req.store().upsert("oauth_accounts", "openid", account);
        }
    }

    private static Object accountLogin(Request req) {
        Store store = req.store();
        Map<String, Object> user = store.findFirst("users", "mobile", req.param("mobile"));
        String password = req.param("password");
        if (user == null || isEmpty(password) || !password.equals(str(user.get("password")))) {
            return Wrap.respFail("1003", "账号或密码错误");
        }
        link(req, user);
        return Wrap.resp(loginInfo(login(store, user)));
    }

    private static Object flashLogin(Request req) {
        Store store = req.store();
        Map<String, Object> flash = store.findFirst("flash_tokens", "accessToken", req.param("accessToken"));
        if (flash == null) {
            return Wrap.respFail("1004", "一键登录失败，请使用其他登录方式");
        }
        String mobile = str(flash.get("mobile"));
        Map<String, Object> user = store.findFirst("users", "mobile", mobile);
        if (user == null) {
            user = newUser(store, mobile, null);
        }
        return Wrap.resp(loginInfo(login(store, user)));
    }

    /** A bound third-party account logs its user in; an unknown one is told to bind a mobile. */
    private static Object oauthLogin(Request req) {
        Store store = req.store();
        String source = req.param("userSource", req.param("authType", ""));
        String openid = req.param("openid", req.param("accessToken", req.param("code")));
        if (isEmpty(openid)) {
            return Wrap.respFail("1005", "授权失败");
        }
        for (Map<String, Object> account : store.find("oauth_accounts", "openid", openid)) {
            if (source.isEmpty() || source.equals(str(account.get("userSource")))) {
                Map<String, Object> user = store.findFirst("users", "userId", str(account.get("userId")));
                if (user != null) {
                    return Wrap.resp(loginInfo(login(store, user)));
                }
            }
        }
        Map<String, Object> unbound = new LinkedHashMap<>();
        unbound.put("openid", openid);
        // the login screens take apiCode 01228 as "no linked account yet" and open the union screen
        Map<String, Object> out = Wrap.resp(unbound);
        out.put("apiCode", "01228");
        out.put("apiMessage", "请绑定手机号");
        return out;
    }

    /** Onboarding picks made before login, kept on the device record (devices, by openUDID). */
    private static Object updateUserBeforeLogin(Request req) {
        String deviceId = req.param("deviceId", "");
        if (isEmpty(deviceId)) {
            return Wrap.respFail("1009", "缺少设备号");
        }
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("openUDID", deviceId);
        for (String name : List.of("gender", "birthday", "favoriteItems")) {
            if (req.param(name) != null) {
                device.put(name, req.param(name));
            }
        }
        req.store().upsert("devices", "openUDID", device);
        return Wrap.resp(null);
    }

    /** PostData of a user's community page: otherId's posts (type 1) or diaries (type 2), as the caller sees them. */
    private static Object userContent(Request req) {
        Store store = req.store();
        Map<String, Object> me = currentUser(req);
        String viewer = me == null ? "" : str(me.get("userId"));
        String otherId = req.param("otherId", "");
        String type = req.param("type", "1");
        List<Object> posts = new ArrayList<>();
        for (Map<String, Object> p : store.list("bbs_posts")) {
            if (otherId.equals(str(p.get("userId"))) && type.equals(str(p.get("type")))) {
                posts.add(CommunityHandlers.post(store, p, viewer));
            }
        }
        return postPage(req, posts);
    }

    /** PostData: a page of posts from the asked offset, and the offset after it. */
    private static Object postPage(Request req, List<Object> posts) {
        List<Object> page = page(posts, req);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("posts", page);
        data.put("comments", new ArrayList<>());
        data.put("offset", parseInt(req.param("offset"), 0) + page.size());
        return Wrap.resp(data);
    }

    /** PostData of the posts the user keeps (bbs_post_collects), as the user sees them. */
    private static Object collectedPosts(Request req) {
        return withUser(req, user -> {
            Store store = req.store();
            String me = str(user.get("userId"));
            List<Object> posts = new ArrayList<>();
            for (Map<String, Object> kept : store.find("bbs_post_collects", "userId", me)) {
                Map<String, Object> p = store.findFirst("bbs_posts", "code", str(kept.get("postCode")));
                if (p != null) {
                    posts.add(CommunityHandlers.post(store, p, me));
                }
            }
            return postPage(req, posts);
        });
    }

    /** UserRealNameAuthData of the user: the real_name_auths record, else not verified and no pay password. */
    private static Object realNameAuth(Request req, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userName", user.get("nick"));
        out.put("certificationFlag", 0);
        out.put("passwordFlag", 0);
        Map<String, Object> auth = req.store().findFirst("real_name_auths", "userId", str(user.get("userId")));
        if (auth != null) {
            out.putAll(auth);
            out.remove("id");
        }
        return Wrap.resp(out);
    }

    private static Object register(Request req) {
        Store store = req.store();
        String mobile = req.param("mobile");
        if (store.findFirst("users", "mobile", mobile) != null) {
            return Wrap.respFail("1006", "该手机号已注册");
        }
        if (!takeCode(store, mobile, req.param("mobileCode", req.param("code")))) {
            return Wrap.respFail("1002", "验证码错误");
        }
        link(req, newUser(store, mobile, req.param("password")));
        return Wrap.resp(null);
    }

    private static Object resetPassword(Request req) {
        Store store = req.store();
        String mobile = req.param("mobile");
        Map<String, Object> user = store.findFirst("users", "mobile", mobile);
        if (user == null) {
            return Wrap.respFail("1007", "该手机号未注册");
        }
        if (!takeCode(store, mobile, req.param("mobileCode", req.param("code")))) {
            return Wrap.respFail("1002", "验证码错误");
        }
        store.update("users", user.get("id"), new LinkedHashMap<>(Map.of("password", req.param("password", ""))));
        return Wrap.resp(null);
    }

    /**
     * Binds the mobile to the signed-in third-party user the app names by userId (its session stays);
     * without a userId, binds the account named by openid to the user of this mobile (made if new).
     */
    private static Object bindMobile(Request req) {
        Store store = req.store();
        String mobile = req.param("mobile");
        if (!takeCode(store, mobile, req.param("mobileCode", req.param("code")))) {
            return Wrap.respFail("1002", "验证码错误");
        }
        String userId = req.param("userId");
        if (!isEmpty(userId)) {
            Map<String, Object> user = store.findFirst("users", "userId", userId);
            if (user == null) {
                return Wrap.respFail("1007", "用户不存在");
            }
            return Wrap.resp(loginInfo(store.update("users", user.get("id"), new LinkedHashMap<>(Map.of("mobile", mobile)))));
        }
        Map<String, Object> user = store.findFirst("users", "mobile", mobile);
        if (user == null) {
            user = newUser(store, mobile, null);
        }
        link(req, user);
        return Wrap.resp(loginInfo(login(store, user)));
    }

    private static Object bindWeChat(Request req) {
        return withUser(req, user -> {
            String code = req.param("code");
            if (isEmpty(code)) {
                return Wrap.respFail("1005", "授权失败");
            }
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("wxUnionId", "wx-" + code);
            req.store().update("users", user.get("id"), fields);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("unionid", "wx-" + code);
            out.put("nick", user.get("nick"));
            return Wrap.resp(out);
        });
    }

    /** UserInfoData / UserCenterData fields of the user. */
    private static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("password");
        out.remove("refreshToken");
        out.remove("id");
        return out;
    }

    /** UserCenterData: the user's fields and the favourite-project categories, an item selected when the user picked it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> userCenter(Store store, Map<String, Object> user) {
        Map<String, Object> out = userInfo(user);
        List<String> picked = List.of(str(user.get("favoriteItems")).replaceAll("[\\[\\]\" ]", "").split(","));
        List<Map<String, Object>> categories = store.list("fav_categories");
        for (Map<String, Object> category : categories) {
            for (Object item : (List<Object>) category.getOrDefault("items", List.of())) {
                ((Map<String, Object>) item).put("selected", picked.contains(str(((Map<String, Object>) item).get("id"))));
            }
        }
        out.put("favoriteItems", categories);
        out.put("signature", str(user.get("sign")));
        out.put("integral", ProfileVipHandlers.beans(store, str(user.get("userId"))));
        // the profile-completion bonus: the six items filled in, and the coupon it gives
        int done = 0;
        for (String name : List.of("headerUrl", "gender", "birthday", "cityName", "sign", "favoriteItems")) {
            done += isEmpty(str(user.get(name))) ? 0 : 1;
        }
        out.put("stepsDone", done);
        out.put("stepsTotal", 6);
        out.put("allDone", done == 6);
        for (Map<String, Object> bonus : store.list("profile_bonus")) {
            bonus.remove("id");
            out.put("coupon", bonus);
        }
        return out;
    }

    private static final List<String> EDITABLE = List.of("nick", "headerUrl", "sign", "gender", "birthday",
            "cityCode", "cityName", "favoriteItems");

    private static Object updateUser(Request req) {
        return withUser(req, user -> {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (String name : EDITABLE) {
                String value = req.param(name);
                if (value != null) {
                    fields.put(name, value);
                }
            }
            // the profile page sends the signature under this name
            if (req.param("signature") != null) {
                fields.put("sign", req.param("signature"));
            }
            if (fields.containsKey("nick") && isEmpty((String) fields.get("nick"))) {
                return Wrap.respFail("1008", "昵称不能为空");
            }
            req.store().update("users", user.get("id"), fields);
            return Wrap.resp(null);
        });
    }

    private static Object logout(Request req) {
        Map<String, Object> user = currentUser(req);
        if (user != null) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("token", null);
            fields.put("refreshToken", null);
            req.store().update("users", user.get("id"), fields);
        }
        return Wrap.resp(null);
    }

    private static Object feedBack(Request req) {
        String content = req.param("content");
        if (isEmpty(content)) {
            return Wrap.retFail(1, "请填写反馈内容");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        Map<String, Object> user = currentUser(req);
        record.put("userId", user == null ? null : user.get("userId"));
        record.put("content", content);
        record.put("contact", req.param("contact"));
        record.put("time", System.currentTimeMillis());
        req.store().add("feedbacks", record);
        return Wrap.ret(null);
    }

    private static Map<String, Object> pushState(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("push_status", user.get("pushStatus") == null ? 1 : user.get("pushStatus"));
        // the older settings screen reads it as push_state
        out.put("push_state", out.get("push_status"));
        return out;
    }

    private static Object setPushState(Request req) {
        return withUser(req, user -> {
            String state = req.param("push_status", req.param("pushStatus", req.param("push_state")));
            if (state == null || !state.matches("[01]")) {
                return Wrap.retFail(1, "参数错误");
            }
            req.store().update("users", user.get("id"), new LinkedHashMap<>(Map.of("pushStatus", Integer.parseInt(state))));
            return Wrap.ret(null);
        });
    }

    /** One page (offset, pageSize) of what the user collected of this kind. */
    private static Object collected(Request req, String kind) {
        return withUser(req, user -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : req.store().find("collections", "userId", str(user.get("userId")))) {
                if (kind.equals(c.get("kind"))) {
                    items.add(c.get("item"));
                }
            }
            return Wrap.resp(page(items, req));
        });
    }

    private static List<Object> page(List<Object> items, Request req) {
        int offset = parseInt(req.param("offset"), 0);
        int size = parseInt(req.param("pageSize"), 20);
        if (offset >= items.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(Math.max(0, offset), Math.min(items.size(), offset + size)));
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Object unCollect(Request req, String kind, String keyParam) {
        return withUser(req, user -> {
            String key = req.param(keyParam);
            for (Map<String, Object> c : req.store().find("collections", "userId", str(user.get("userId")))) {
                if (kind.equals(c.get("kind")) && str(c.get("key")).equals(key)) {
                    req.store().delete("collections", c.get("id"));
                    return Wrap.resp("ok");
                }
            }
            return Wrap.respFail("1009", "未收藏");
        });
    }

    /** type 1: the users otherId (or the caller) follows; type 2: the users following them. */
    private static Object focusUserAndFans(Request req) {
        Map<String, Object> me = currentUser(req);
        String userId = req.param("otherId", me == null ? "" : str(me.get("userId")));
        if (userId.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        boolean fans = "2".equals(req.param("type"));
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> f : req.store().list("follows")) {
            if (fans && userId.equals(str(f.get("followUserId")))) {
                Map<String, Object> fan = req.store().findFirst("users", "userId", str(f.get("userId")));
                if (fan != null) {
                    users.add(listed(req.store(), me, fan));
                }
            } else if (!fans && userId.equals(str(f.get("userId")))) {
                Map<String, Object> followed = req.store().findFirst("users", "userId", str(f.get("followUserId")));
                if (followed == null) {
                    followed = req.store().findFirst("bbs_users", "userId", str(f.get("followUserId")));
                }
                if (followed != null) {
                    users.add(listed(req.store(), me, followed));
                }
            }
        }
        return Wrap.resp(page(users, req));
    }

    /** A listed user's fields and how the asker follows them (focus), as the user's page gets it. */
    private static Map<String, Object> listed(Store store, Map<String, Object> me, Map<String, Object> user) {
        Map<String, Object> out = userInfo(user);
        out.put("focus", focusCode(store, me == null ? "" : str(me.get("userId")), str(user.get("userId"))));
        return out;
    }

    /** How me follows other, in the app's codes (BbsUserEntity): 1 not, 2 me them, 3 both, 4 only they me. */
    private static int focusCode(Store store, String me, String other) {
        boolean mine = false;
        boolean theirs = false;
        for (Map<String, Object> f : store.list("follows")) {
            mine |= me.equals(str(f.get("userId"))) && other.equals(str(f.get("followUserId")));
            theirs |= other.equals(str(f.get("userId"))) && me.equals(str(f.get("followUserId")));
        }
        return mine ? (theirs ? 3 : 2) : (theirs ? 4 : 1);
    }

    private static Object focusUser(Request req) {
        return withUser(req, user -> {
            Store store = req.store();
            String me = str(user.get("userId"));
            String other = req.param("senderId", "");
            Map<String, Object> mine = null;
            for (Map<String, Object> f : store.find("follows", "userId", me)) {
                if (other.equals(str(f.get("followUserId")))) {
                    mine = f;
                }
            }
            boolean follow = !"2".equals(req.param("focusStatus", "1"));
            if (follow && mine == null) {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("userId", me);
                rec.put("followUserId", other);
                store.add("follows", rec);
            } else if (!follow && mine != null) {
                store.delete("follows", mine.get("id"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("focusStatus", focusCode(store, me, other));
            return Wrap.resp(data);
        });
    }

    /** BbsUserHomeData of otherId: who it is, its follow counts and its posts, as the asker sees it. */
    private static Object userHomePage(Request req) {
        Store store = req.store();
        String userId = req.param("otherId", "");
        Map<String, Object> u = store.findFirst("users", "userId", userId);
        if (u == null) {
            u = store.findFirst("bbs_users", "userId", userId);
        }
        if (u == null) {
            return Wrap.respFail("404", "用户不存在");
        }
        Map<String, Object> me = currentUser(req);
        String myId = me == null ? "" : str(me.get("userId"));
        int focusCount = 0;
        int fansCount = 0;
        for (Map<String, Object> f : store.list("follows")) {
            if (userId.equals(str(f.get("userId")))) {
                focusCount++;
            }
            if (userId.equals(str(f.get("followUserId")))) {
                fansCount++;
            }
        }
        int posts = 0;
        int diaries = 0;
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> p : store.find("bbs_posts", "userId", userId)) {
            if ("2".equals(str(p.get("type")))) {
                diaries++;
            } else {
                posts++;
            }
            codes.add(str(p.get("code")));
        }
        int liked = 0;
        for (Map<String, Object> star : store.list("bbs_stars")) {
            if ("1".equals(str(star.get("type"))) && codes.contains(str(star.get("code")))) {
                liked++;
            }
        }
        for (Map<String, Object> kept : store.list("bbs_post_collects")) {
            if (codes.contains(str(kept.get("postCode")))) {
                liked++;
            }
        }
        Map<String, Object> evaluator = new LinkedHashMap<>();
        evaluator.put("evaluator", Boolean.TRUE.equals(u.get("evaluator")));
        evaluator.put("name", str(u.get("nick")));
        evaluator.put("userId", userId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", userId);
        out.put("userType", req.param("userType", "1"));
        out.put("gender", parseInt(str(u.get("gender")), 0));
        out.put("nick", str(u.get("nick")));
        out.put("headerUrl", str(u.get("headerUrl")));
        out.put("signature", str(u.get("sign")));
        out.put("level", parseInt(str(u.get("level")), 0));
        out.put("levelImageUrl", "");
        out.put("evaluatorUser", evaluator);
        out.put("focusCount", focusCount);
        out.put("focus", focusCode(store, myId, userId));
        out.put("fansCount", fansCount);
        out.put("likedAndCollected", liked);
        out.put("postCount", posts);
        out.put("diaryCount", diaries);
        out.put("identity", new LinkedHashMap<>());
        return Wrap.resp(out);
    }

    private static Object browsingHistory(Request req) {
        return withUser(req, user -> {
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> h : req.store().find("browsing_history", "userId", str(user.get("userId")))) {
                products.add(0, h.get("product"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("totalNums", products.size());
            out.put("totalPages", 1);
            out.put("pageSize", products.size());
            out.put("currentPage", 1);
            out.put("resultList", products);
            return Wrap.resp(out);
        });
    }

    /** LoginBeforeInfoResponse: whether the mobile has an account and whether it has a password. */
    private static Object loginBeforeInfo(Request req) {
        Map<String, Object> user = req.store().findFirst("users", "mobile", req.param("mobile", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("registered", user != null);
        out.put("havePassword", user != null && !isEmpty(str(user.get("password"))));
        return Wrap.resp(out);
    }

    /** GetUserBalanceResponse {balance, describe} of the token's user, from the wallet's balances. */
    private static Object olderUserBalance(Request req) {
        Map<String, Object> user = currentUser(req);
        if (user == null) {
            return Wrap.retFail(401, "请先登录");
        }
        Map<String, Object> b = req.store().findFirst("balances", "userId", str(user.get("userId")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("balance", b == null ? 0.0 : Double.parseDouble(str(b.get("balance"))));
        out.put("describe", "");
        return Wrap.ret(out);
    }

    /** CardDetailRespone: the promotion card (older Card fields) of that id. */
    private static Object olderCard(Request req, String cardId) {
        Map<String, Object> card = req.store().findFirst("promotion_cards", "card_id", cardId);
        return card == null ? Wrap.retFail(3002, "充值卡不存在") : Wrap.ret(card);
    }

    /** CardOrderSubmitResponse: an unpaid order for a promotion card; paying it is the pay screens' part. */
    private static Object olderSubmitCardOrder(Request req) {
        Map<String, Object> user = currentUser(req);
        if (user == null) {
            return Wrap.retFail(401, "请先登录");
        }
        Map<String, Object> card = req.store().findFirst("promotion_cards", "card_id", req.param("product_id", ""));
        if (card == null) {
            return Wrap.retFail(3002, "充值卡不存在");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_num", "R" + System.currentTimeMillis() + req.store().list("card_orders").size());
        order.put("userId", str(user.get("userId")));
        order.put("cardId", card.get("card_id"));
        order.put("amount", card.get("face_value"));
        order.put("paid", false);
        req.store().add("card_orders", order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("order_num", order.get("order_num"));
        return Wrap.ret(out);
    }
}
