// Stand-in for the app's HTTP backend (local development only): endpoints called at app start.
package stubs.server;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Endpoints the app calls while starting (AppSupport.startAllConfig,
 * BackgroundSupportService.appInit, AppConfigKit, CheckUpdateTask, AdvertisementActivity).
 * Answers come from these store collections (seeded from seed.json):
 * <ul>
 * <li>{@code configs}: {name, value}; get_configs answers {name: value, ...}. Names the app reads:
 * pay_channel_size, reserve_max_day {contents}, service_range {contents: {cityCode: text}},
 * loading_info {contents: {url, begin, end, remainingTime, openUrl}} (begin/end epoch ms as text).</li>
 * <li>{@code devices}: written by get_configs, one record per openUDID with the fields sent.</li>
 * <li>{@code magic_pages}: {name, version, spm, widgets: [{id, name, spm, data}]}.</li>
 * <li>{@code switches}: {key, value} for /eswitch/getSwitch.</li>
 * <li>{@code app_versions}: {client, channel, version, is_update, check_result, update_desc,
 * apk_url, update_url}; empty client/channel match every caller, the last match wins.</li>
 * <li>{@code home_ads}: {slot: home_popup|home_popup_new, enabled, img_url, openUrl, ...Banner
 * fields}; the last enabled record of each slot is shown.</li>
 * <li>{@code users} (ProfileHandlers): /user/refreshToken gives the user holding the refresh token
 * sent a new token and refresh token.</li>
 * <li>{@code wechat_follows}: {location, imageUrl, show, id, message}, the follow-the-account
 * banners; {@code search_filters}: {key, categorys | price}, the filter bar's options by key;
 * {@code ym_assistants}: {uid, defaultMessage}, the assistant's IM account; {@code groupon_prompts}:
 * {userId, grouponOrderId, ifPrompt}; {@code comment_tips}: {tip, items: [{itemDesc, itemName}]};
 * {@code assistant_icons}: {productId (empty: every product), type, needLogin, showIcon,
 * redirectPage, iconUrl, openUrl}; the switch {@code cps_show} of {@code switches}.</li>
 * <li>/live/haveLiving answers whether a room of {@code bbs_live_rooms} is LIVING;
 * /zmw/user/get_acf_amount counts the signed-in user's addresses, coupons and favourites and
 * reads the balance of {@code balances}.</li>
 * </ul>
 */
public final class AppStartHandlers {
    private AppStartHandlers() {
    }

    public static void register(Router r) {
        // ConfigRequest.get_configs: form POST, raw String body parsed with org.json, no envelope.
        r.post("/zmw/user/get_configs", AppStartHandlers::getConfigs);
        // ConfigRequest.getMagicAppConfigs: BaseResp<HomePageData>.
        r.get("/api/magic/v2/pages/clientapp-config", req -> Wrap.resp(magicPage(req.store(), "clientapp-config")));
        // ESwitchRequest.getSwitch (GET, GetSwitchResponseModel) and AppConfigApi.getSwitch
        // (form POST, BaseResp<String>): same envelope, data is a string.
        r.get("/eswitch/getSwitch", AppStartHandlers::getSwitch);
        r.post("/eswitch/getSwitch", AppStartHandlers::getSwitch);
        // ArtisanRequest.checkVersionUpgrade: BaseRespRet<VersionUpdateBean>
        // (also read as CheckVersionUpdateResponse, a BaseResponse).
        r.get("/zmw/v2/check_version_upgrade", AppStartHandlers::checkVersionUpgrade);
        // AppConfigApi.getAdConfig ("haction://action/config/home/ad"): BaseRespRet<AdData>.
        r.get("/zmw/user/get_ad_config", AppStartHandlers::getAdConfig);
        // AppConfigApi.refreshToken ("haction://action/config/refreshToken"): BaseResp<RefreshTokenData>.
        r.post("/user/refreshToken", AppStartHandlers::refreshToken);
        // Images named by seed urls (the loading_info picture is preloaded and then shown).
        r.get("/static/img/{name}", AppStartHandlers::placeholderImage);
        // What the config load and the start ask for next (BaseResp unless noted).
        r.post("/config/attention/get", req -> Wrap.resp(req.store().list("wechat_follows")));
        r.post("/live/haveLiving", req -> Wrap.resp(Map.of("haveLiving",
                !req.store().find("bbs_live_rooms", "liveRoomState", "LIVING").isEmpty())));
        r.post("/im/ym/getYmAssistant", req -> Wrap.resp(req.store().findFirst("ym_assistants", "id", 1)));
        // BaseResponseV1: the account summary at top level.
        r.get("/zmw/user/get_acf_amount", AppStartHandlers::accountAmount);
        // CategoryFilterResponse / PriceFilterResponse: BaseResponse with the options at top level.
        r.get("/search/filter/config", AppStartHandlers::filterConfig);
        r.post("/groupon/prompt", AppStartHandlers::grouponPrompt);
        r.post("/comment/tip", req -> Wrap.resp(req.store().findFirst("comment_tips", "id", 1)));
        r.post("/api/cps/isShow", req -> {
            Map<String, Object> cps = req.store().findFirst("switches", "key", "cps_show");
            return Wrap.resp(Map.of("isShow", cps != null && "1".equals(String.valueOf(cps.get("value")))));
        });
        r.post("/assistant/showIcon", AppStartHandlers::assistantIcon);
    }

    private static Object accountAmount(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.v1Fail("401", "请先登录");
        }
        Store store = req.store();
        Object userId = user.get("userId");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nick", user.get("nick"));
        out.put("mobile", user.get("mobile"));
        out.put("head_pic", user.get("headerUrl"));
        Map<String, Object> balance = store.findFirst("balances", "userId", userId);
        out.put("balance", balance == null ? 0 : balance.get("balance"));
        out.put("address_amount", store.find("addresses", "userId", userId).size());
        int coupons = 0;
        for (Map<String, Object> c : store.find("user_coupons", "userId", userId)) {
            if ("NORMAL".equals(c.get("status"))) {
                coupons++;
            }
        }
        out.put("coupon_amount", coupons);
        out.put("fav_amount", store.find("collections", "userId", userId).size());
        return Wrap.v1(out);
    }

    private static Object filterConfig(Request req) {
        Map<String, Object> filter = req.store().findFirst("search_filters", "key", req.param("key", ""));
        if (filter == null) {
            return Wrap.retFail(404, "没有该筛选配置");
        }
        Map<String, Object> out = Wrap.ret(null);
        out.remove("data");
        out.putAll(filter);
        out.remove("id");
        out.remove("key");
        return out;
    }

    private static Object grouponPrompt(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> prompt = req.store().findFirst("groupon_prompts", "userId", user.get("userId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", user.get("userId"));
        out.put("grouponOrderId", prompt == null ? 0 : prompt.get("grouponOrderId"));
        out.put("ifPrompt", prompt != null && Boolean.TRUE.equals(prompt.get("ifPrompt")));
        return Wrap.resp(out);
    }

    /** The icon set for the product asked for, else the one for every product (empty productId). */
    private static Object assistantIcon(Request req) {
        String productId = req.param("productId", "");
        Map<String, Object> found = null;
        for (Map<String, Object> icon : req.store().list("assistant_icons")) {
            String p = icon.get("productId") == null ? "" : String.valueOf(icon.get("productId"));
            if (p.equals(productId) || (p.isEmpty() && found == null)) {
                found = icon;
            }
        }
        return Wrap.resp(found);
    }

    /** A magic page record as HomePageData {version, spm, widgets}; null when there is none. */
    public static Map<String, Object> magicPage(Store store, String name) {
        Map<String, Object> page = store.findFirst("magic_pages", "name", name);
        if (page == null) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("version", page.get("version"));
        out.put("spm", page.get("spm"));
        out.put("widgets", page.getOrDefault("widgets", new ArrayList<>()));
        return out;
    }

    private static Object getConfigs(Request req) {
        Store store = req.store();
        String udid = req.param("openUDID", req.param("deviceId", ""));
        if (!udid.isEmpty()) {
            Map<String, Object> device = new LinkedHashMap<>(req.allParams());
            device.remove("requestTime");
            device.put("openUDID", udid);
            device.put("lastSeen", System.currentTimeMillis());
            store.upsert("devices", "openUDID", device);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> c : store.list("configs")) {
            if (c.get("name") != null) {
                out.put(String.valueOf(c.get("name")), c.get("value"));
            }
        }
        return out;
    }

    private static Object getSwitch(Request req) {
        String key = req.param("key", req.param("switchKey", req.param("name", "")));
        List<Map<String, Object>> all = req.store().list("switches");
        if (key.isEmpty()) {
            // no key asked for: every switch, as JSON text in the string-typed data
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map<String, Object> s : all) {
                map.put(String.valueOf(s.get("key")), s.get("value"));
            }
            return Wrap.resp(Json.write(map));
        }
        for (Map<String, Object> s : all) {
            if (key.equals(String.valueOf(s.get("key")))) {
                Object v = s.get("value");
                return Wrap.resp(v == null || v instanceof String ? v : Json.write(v));
            }
        }
        return Wrap.resp(null); // an unknown switch reads as unset (off) in the app
    }

    private static Object checkVersionUpgrade(Request req) {
        String client = req.param("client", "");
        String channel = req.param("channel", "");
        Map<String, Object> found = null;
        for (Map<String, Object> v : req.store().list("app_versions")) {
            if (matches(v.get("client"), client) && matches(v.get("channel"), channel)) {
                found = v;
            }
        }
        if (found == null) {
            return Wrap.ret(null);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String f : new String[]{"apk_url", "is_update", "check_result", "version", "update_desc", "update_url"}) {
            bean.put(f, found.get(f));
        }
        return Wrap.ret(bean);
    }

    private static Object getAdConfig(Request req) {
        Map<String, Object> adData = new LinkedHashMap<>();
        for (Map<String, Object> ad : req.store().list("home_ads")) {
            if (!Boolean.FALSE.equals(ad.get("enabled")) && ad.get("slot") != null) {
                String slot = String.valueOf(ad.get("slot"));
                ad.remove("id");
                ad.remove("slot");
                ad.remove("enabled");
                adData.put(slot, ad);
            }
        }
        return Wrap.ret(adData);
    }

    private static boolean matches(Object recordValue, String asked) {
        String v = recordValue == null ? "" : String.valueOf(recordValue);
        return v.isEmpty() || "*".equals(v) || v.equals(asked);
    }

    private static final Map<String, byte[]> IMAGES = new LinkedHashMap<>();

    /** A plain gradient PNG, w x h from the query (default 720 x 1280). */
    private static Object placeholderImage(Request req) throws Exception {
        int w = clamp(req.param("w", "720"));
        int h = clamp(req.param("h", "1280"));
        String key = req.pathParams.get("name") + "@" + w + "x" + h;
        byte[] png;
        synchronized (IMAGES) {
            png = IMAGES.get(key);
            if (png == null) {
                System.setProperty("java.awt.headless", "true");
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                int hue = key.hashCode();
                g.setPaint(new GradientPaint(0, 0, Color.getHSBColor((hue & 0xff) / 255f, 0.35f, 1f),
                        0, h, Color.getHSBColor(((hue >> 8) & 0xff) / 255f, 0.55f, 0.85f)));
                g.fillRect(0, 0, w, h);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                IMAGES.put(key, png);
            }
        }
        return Response.bytes("image/png", png).header("Cache-Control", "max-age=3600");
    }

    private static int clamp(String n) {
        try {
            return Math.max(1, Math.min(2000, Integer.parseInt(n)));
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    /** The user holding the refresh token sent gets a new session (token and refresh token). */
    private static Object refreshToken(Request req) {
        String refresh = req.param("refreshToken");
        Map<String, Object> user = refresh == null || refresh.isEmpty() ? null
                : req.store().findFirst("users", "refreshToken", refresh);
        if (user == null) {
            return Wrap.respFail("401", "登录已过期，请重新登录");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("token", java.util.UUID.randomUUID().toString().replace("-", ""));
        fields.put("refreshToken", java.util.UUID.randomUUID().toString().replace("-", ""));
        req.store().update("users", user.get("id"), fields);
        return Wrap.resp(fields);
    }
}
