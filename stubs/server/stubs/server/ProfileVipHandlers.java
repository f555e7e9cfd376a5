// Stand-in for the app's HTTP backend (local development only): gold-card VIP, integral (H beans),
// coupon pop-up and profile count endpoints of the profile screens.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Store collections (seeded from seed.json):
 * <ul>
 * <li>{@code gold_card_items}: the VIP cards on sale (GoldCardPayItem: code, name, duration in
 * days, originalPrice, discountPrice, savingMoney, type, sign).</li>
 * <li>{@code gold_card_rights}: the VIP benefits (GoldCardVipRight) and {@code gold_card_share}
 * (title, content, url), served as the magic config page gold-card-vip.</li>
 * <li>{@code gold_card_orders}: {orderSeq, userId, identityCode, payType, price, status}: made by
 * createOrder, status "unpaid" until a payment says otherwise.</li>
 * <li>{@code vip_users}: {userId, paidUser, endDate, remainDays}: the paid-member state.</li>
 * <li>{@code integral_accounts}: {userId, integral}: a user's beans; {@code integral_items}: the
 * cards beans buy (IntegralItem: exchangeCode, exchangeName, exchangeValue, cost, ...);
 * {@code integral_records}: one record per exchange or random gift.</li>
 * <li>{@code coupon_toasts}: {userId, title, isVip, couponList, shown}: coupons given to a user
 * that the next /coupon/coupons/toast shows once.</li>
 * </ul>
 */
public final class ProfileVipHandlers {
    private ProfileVipHandlers() {
    }

    public static void register(Router r) {
        r.post("/paidUser/getIdentityList", req -> Wrap.resp(req.store().list("gold_card_items")));
        r.post("/paidUser/getUserInfo", ProfileVipHandlers::vipUserInfo);
        r.post("/paidUser/order/createOrder", ProfileVipHandlers::createGoldCardOrder);
        r.get("/api/magic/v2/config/gold-card-vip", ProfileVipHandlers::goldCardVipConfig);
        r.post("/coupon/coupons/toast", ProfileVipHandlers::couponToast);
        r.get("/user/integral/exchange/list", ProfileVipHandlers::integralExchangeList);
        r.get("/user/integral/doExchange", ProfileVipHandlers::doExchange);
        r.post("/user/randomIntegral", ProfileVipHandlers::randomIntegral);
        r.post("/mine/statistics/userRelatedData", ProfileVipHandlers::userRelatedData);
        r.post("/mine/browsingHistory/userCenterNum", ProfileVipHandlers::userCenterNum);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Object notLoggedIn() {
        return Wrap.respFail("401", "请先登录");
    }

    private static Map<String, Object> vipState(Store store, Map<String, Object> user) {
        Map<String, Object> vip = store.findFirst("vip_users", "userId", str(user.get("userId")));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("icon", "");
        out.put("userId", str(user.get("userId")));
        out.put("nick", user.get("nick"));
        out.put("headerUrl", user.get("headerUrl"));
        out.put("paidUser", vip != null && Boolean.TRUE.equals(vip.get("paidUser")));
        out.put("endDate", vip == null ? "" : str(vip.get("endDate")));
        out.put("remainDays", vip == null ? 0 : vip.get("remainDays"));
        out.put("renewFlag", vip != null);
        out.put("renewDesc", vip == null ? "" : "续费");
        out.put("renewTimeLimit", 0);
        return out;
    }

    private static Object vipUserInfo(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        return Wrap.resp(vipState(req.store(), user));
    }

    /** An unpaid order for the chosen card at its stored price (the price sent must match it). */
    private static Object createGoldCardOrder(Request req) {
        Store store = req.store();
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> item = store.findFirst("gold_card_items", "code", req.param("identityCode"));
        if (item == null) {
            return Wrap.respFail("3001", "会员卡不存在");
        }
        double price = ((Number) item.get("discountPrice")).doubleValue();
        String sent = req.param("shouldPayPrice");
        try {
            if (sent != null && Math.abs(Double.parseDouble(sent) - price) > 0.001) {
                return Wrap.respFail("3002", "价格已变动，请刷新后重试");
            }
        } catch (NumberFormatException e) {
            return Wrap.respFail("3002", "价格已变动，请刷新后重试");
        }
        String payType = req.param("pay_type", "");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderSeq", "VIP" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        order.put("userId", str(user.get("userId")));
        order.put("identityCode", item.get("code"));
        order.put("payType", payType);
        order.put("price", price);
        order.put("status", "unpaid");
        order.put("time", System.currentTimeMillis());
        store.add("gold_card_orders", order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shouldPayPrice", String.format("%.2f", price));
        out.put("payTheme", item.get("name"));
        out.put("payType", payType);
        out.put("orderSeq", order.get("orderSeq"));
        out.put("orderType", 6);
        out.put("returnUrl", "");
        return Wrap.resp(out);
    }

    /** The magic config page gold-card-vip: {"data": {"Rights": {"contents": [...]}, "BuyShareInfo": {"shareInfo": {...}}}}. */
    private static Object goldCardVipConfig(Request req) {
        Map<String, Object> rights = new LinkedHashMap<>();
        rights.put("contents", req.store().list("gold_card_rights"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Rights", rights);
        List<Map<String, Object>> share = req.store().list("gold_card_share");
        if (!share.isEmpty()) {
            Map<String, Object> buyShareInfo = new LinkedHashMap<>();
            buyShareInfo.put("shareInfo", share.get(0));
            data.put("BuyShareInfo", buyShareInfo);
        }
        return Wrap.resp(data);
    }

    /** The oldest coupon gift not shown yet to this user, marked shown; null when there is none. */
    private static Object couponToast(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.resp(null);
        }
        for (Map<String, Object> toast : req.store().find("coupon_toasts", "userId", str(user.get("userId")))) {
            if (!Boolean.TRUE.equals(toast.get("shown"))) {
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("shown", true);
                fields.put("sourcePage", req.param("sourcePage"));
                req.store().update("coupon_toasts", toast.get("id"), fields);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("title", toast.get("title"));
                out.put("isVip", toast.get("isVip") == null ? 0 : toast.get("isVip"));
                out.put("couponList", toast.get("couponList"));
                return Wrap.resp(out);
            }
        }
        return Wrap.resp(null);
    }

    static int beans(Store store, String userId) {
        Map<String, Object> acc = store.findFirst("integral_accounts", "userId", userId);
        return acc == null ? 0 : ((Number) acc.get("integral")).intValue();
    }

    private static void addBeans(Store store, String userId, int delta, String what) {
        Map<String, Object> acc = new LinkedHashMap<>();
        acc.put("userId", userId);
        acc.put("integral", beans(store, userId) + delta);
        store.upsert("integral_accounts", "userId", acc);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", userId);
        rec.put("delta", delta);
        rec.put("what", what);
        rec.put("time", System.currentTimeMillis());
        store.add("integral_records", rec);
    }

    private static Object integralExchangeList(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        int have = beans(req.store(), str(user.get("userId")));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : req.store().list("integral_items")) {
            Map<String, Object> item = new LinkedHashMap<>(it);
            int cost = ((Number) it.get("cost")).intValue();
            item.put("status", have >= cost);
            item.put("inconvertibilityDesc", have >= cost ? null : "H豆不足");
            item.remove("id");
            items.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("beginIndex", 0);
        out.put("endIndex", items.size());
        out.put("items", items.size());
        out.put("itemsPerPage", items.size());
        out.put("length", items.size());
        out.put("nextPage", 1);
        out.put("offset", 0);
        out.put("page", 1);
        out.put("pages", 1);
        out.put("previousPage", 1);
        out.put("data", items);
        return Wrap.resp(out);
    }

    /** Spends the card's cost in beans and puts the card in the user's wallet records. */
    private static Object doExchange(Request req) {
        Store store = req.store();
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> item = store.findFirst("integral_items", "exchangeCode", req.param("exchangeCode"));
        if (item == null) {
            return Wrap.respFail("3101", "兑换项不存在");
        }
        String userId = str(user.get("userId"));
        int cost = ((Number) item.get("cost")).intValue();
        if (beans(store, userId) < cost) {
            return Wrap.respFail("3102", "H豆不足");
        }
        addBeans(store, userId, -cost, "exchange:" + item.get("exchangeCode"));
        return Wrap.resp(null);
    }

    /** Today's random gift of beans, once a day per user, with the share text of the gift. */
    private static Object randomIntegral(Request req) {
        Store store = req.store();
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String userId = str(user.get("userId"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int amount = 0;
        for (Map<String, Object> rec : store.find("integral_records", "userId", userId)) {
            if (("random:" + today).equals(rec.get("what"))) {
                amount = ((Number) rec.get("delta")).intValue();
            }
        }
        if (amount == 0) {
            amount = 5 + Math.abs((userId + today).hashCode()) % 16;
            addBeans(store, userId, amount, "random:" + today);
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", "我今天领到了" + amount + "个H豆");
        share.put("content", "每天登录都能领H豆");
        share.put("url", "/vip/share?uid=" + userId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("randomIntegral", amount);
        out.put("shareInfo", share);
        return Wrap.resp(out);
    }

    private static int count(Store store, String collection, String field, String value) {
        return store.find(collection, field, value).size();
    }

    private static Object userRelatedData(Request req) {
        Store store = req.store();
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String userId = str(user.get("userId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("collectNum", count(store, "collections", "userId", userId));
        out.put("focusNum", count(store, "follows", "userId", userId));
        out.put("snsNum", count(store, "posts", "userId", userId));
        out.put("storeCardNum", count(store, "user_cards", "userId", userId));
        return Wrap.resp(out);
    }

    private static Object userCenterNum(Request req) {
        Store store = req.store();
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String userId = str(user.get("userId"));
        Map<String, Object> out = new LinkedHashMap<>();
        int artisans = 0;
        int studios = 0;
        int products = 0;
        for (Map<String, Object> c : store.find("collections", "userId", userId)) {
            Object kind = c.get("kind");
            if ("artisan".equals(kind)) {
                artisans++;
            } else if ("studio".equals(kind)) {
                studios++;
            } else if ("product".equals(kind)) {
                products++;
            }
        }
        out.put("browsingNum", count(store, "browsing_history", "userId", userId));
        out.put("collectArtisanNum", artisans);
        out.put("collectStudioNum", studios);
        out.put("collectProductNum", products);
        out.put("storeCardNum", count(store, "user_cards", "userId", userId));
        out.put("userId", userId);
        return Wrap.resp(out);
    }
}
