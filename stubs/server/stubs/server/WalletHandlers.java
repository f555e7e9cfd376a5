// Stand-in for the app's HTTP backend (local development only): balance, prepaid cards, coupons, addresses.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the wallet and addresses (com.renvazo.balance, coupon, address). Every record that
 * belongs to a user carries "userId" (the app sends userId / user_id once logged in; a guest is
 * "0"). Collections (seeded from seed.json):
 * <ul>
 * <li>{@code balances}: {userId, balance}; the user's money, changed by redemptions and balance
 * payments, each change also written to {@code balance_records} {userId, type, time, title, money,
 * balance, order_id} (type 1 in, 2 out).</li>
 * <li>{@code store_cards}: cards a merchant sells {cardId, artisanId, studioCode, name, desc,
 * restrictDesc, price, extraPrice, discountType, merchantId, merchantName, merchantType,
 * shopInShop, merchantTypeTitle, cardType, orderType}.</li>
 * <li>{@code card_orders}: {order_num, userId, cardId, amount, paid}, written by a card purchase;
 * paying one from the balance gives the user a {@code user_cards} record {id, userId, cardId,
 * code, balance, status, ...the card's fields} (status 0 in use, 10 refunding, 20 refunded;
 * deleted ones are kept with deleted=true).</li>
 * <li>{@code card_records}: uses of a user's card {cardId (the user card id), title, time, money,
 * balance, orderSeq}.</li>
 * <li>{@code redeem_codes}: {code, amount, used}; redeeming an unused code adds its amount to the
 * balance.</li>
 * <li>{@code promotion_cards}: {card_id, card_type, face_value, describe, promotion_msg, ...} for
 * the older consumer card list and the balance screen, sold like store cards.</li>
 * <li>{@code coupon_templates}: coupons on offer {couponCode, couponName, ...MyCouponItem fields,
 * artisanId, productId, shopId (a shop coupon's shop)}; {@code user_coupons}: a user's coupons {userId, couponCode, status
 * NORMAL|USED|EXPIRED, ...MyCouponItem fields}, added by every receive call.</li>
 * <li>{@code coupon_pages}: the my-coupons page config {name, version, spm, widgets}.</li>
 * <li>{@code addresses}: a user's addresses, stored as the app sends them plus addressId.</li>
 * <li>{@code cities}: {cityCode, cityName, province, latitude, longitude, hot}.</li>
 * <li>{@code shops}: service addresses of merchants {artisanId, address_id, location, address,
 * latitude, longitude, service_address_type, available}.</li>
 * </ul>
 */
public final class WalletHandlers {
    private WalletHandlers() {
    }

    public static void register(Router r) {
        // ---- balance (UserBalanceApi, CardApi) ----
        r.post("/v2/balance", WalletHandlers::userBalance);
        r.post("/v2/balance_pay", WalletHandlers::balancePay);
        r.get("/zmw/v2/user_balance_list", WalletHandlers::balanceList);
        // ---- prepaid cards ----
        r.post("/user/cards", WalletHandlers::userCards);
        r.post("/user/useCardDetails", WalletHandlers::cardRecords);
        r.post("/artisan/storeCards", req -> Wrap.resp(page(storeCards(req, "artisanId"), req, "pageSize")));
        r.post("/artisan/studioCards", req -> Wrap.resp(page(storeCards(req, "studioCode"), req, "pageSize")));
        r.post("/artisan/storeCards/delete", WalletHandlers::deleteUserCard);
        r.post("/card/old/getCardDetail", WalletHandlers::cardDetail);
        r.post("/card/old/consumerCard/submit", WalletHandlers::submitCard);
        r.post("/zmw/v2/redeem_consumer_card", WalletHandlers::redeem);
        r.get("/zmw/v2/redeem_consumer_card", WalletHandlers::redeem);
        r.post("/zmw/v2/consumer_card_list", WalletHandlers::consumerCardList);
        r.get("/zmw/v2/consumer_card_list", WalletHandlers::consumerCardList);
        // ---- coupons (CouponApi, CouponReceiveRequest, ArtisanCouponRequest) ----
        r.get("/gateway/dinvoker/userCouponCount", WalletHandlers::couponCount);
        r.post("/gateway/dinvoker/userCouponList", WalletHandlers::couponList);
        r.post("/gateway/dinvoker/applyCoupon", WalletHandlers::applyCoupon);
        r.get("/api/magic/v2/pages/coupon-reconstruction",
                req -> Wrap.resp(couponPage(req.store())));
        r.post("/gateway/dinvoker/couponWhenOrder", WalletHandlers::couponWhenOrder);
        r.post("/gateway/dinvoker/getSkuAllowReceiveShopCoupons", WalletHandlers::productCoupons);
        r.post("/gateway/dinvoker/receiveRebuyCoupon", WalletHandlers::applyCoupon);
        r.post("/coupon/coupons/receive", WalletHandlers::receiveCoupons);
        r.get("/coupon/artisanCoupons/view/all", WalletHandlers::artisanCoupons);
        // the coupon list screen (CouponListActivity): CouponNewResponse {data: {coupons: [CouponItem]}}
        r.get("/coupon/myAvailableCoupons", req -> Wrap.resp(one("coupons", listCoupons(req, true))));
        r.get("/coupon/myExpiredCoupons", req -> Wrap.resp(one("coupons", listCoupons(req, false))));
        // the single-product submit page's coupons (CouponRequest.getAvailableCoupons, action/coupon/list/order):
        // CouponData {coupons: [CouponItem]}, the usable ones whose threshold the order reaches
        r.post("/coupon/getAvailableCoupons", WalletHandlers::orderCoupons);
        // redeem a coupon code (BaseResponseV1)
        r.get("/zmw/user/get_coupon_by_code", WalletHandlers::couponByCode);
        // the redemption page that my coupons' 兑换 opens (ROOT_H5_M_URL + stuff/coupon-redemption/...)
        r.get("/stuff/coupon-redemption/index.html",
                req -> Response.bytes("text/html;charset=UTF-8", REDEMPTION_PAGE.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // the older coupon list (cn.cyrilin.coupon.view.CouponListActivity): CouponResponse (BaseResponseV1) {coupons: [Coupon]}
        r.get("/zmw/user/search_coupon_use", WalletHandlers::searchCouponUse);
        // ---- addresses (AddressApi, AddressRequest) ----
        r.post("/user/userAddress/list", req -> Wrap.resp(one("resultList", userAddresses(req))));
        r.post("/user/userAddress/add", WalletHandlers::addAddress);
        r.post("/user/userAddress/update", WalletHandlers::updateAddress);
        r.post("/user/userAddress/del", WalletHandlers::deleteAddress);
        r.post("/user/userAddress/checkAddress", WalletHandlers::checkAddress);
        r.post("/guide/widgets/getCityList", req -> Wrap.resp(cityList(req)));
        r.post("/cn/cities", WalletHandlers::allCities);
        r.post("/zmw/v2/get_service_addresses", WalletHandlers::serviceAddresses);
        r.get("/zmw/v2/get_service_addresses", WalletHandlers::serviceAddresses);
        r.get("/zmw/v2/exchange", WalletHandlers::exchange);
        r.post("/city/location/store", req -> Wrap.resp(new LinkedHashMap<>()));
        r.post("/address/check/poi", WalletHandlers::poiCheck);
        r.post("/address/district/list", req -> Wrap.resp(new ArrayList<>()));
    }

    // ---------------------------------------------------------------- helpers

    static String userId(Request req) {
        return req.param("userId", req.param("user_id", "0"));
    }

    static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean truthy(Object o) {
        return o instanceof Boolean ? (Boolean) o : o != null && ("true".equals(String.valueOf(o)) || "1".equals(String.valueOf(o)));
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The slice [offset, offset + size) of a list; size from the named parameter (default 20). */
    static <T> List<T> page(List<T> all, Request req, String sizeParam) {
        int offset = Math.max(0, intParam(req, "offset", 0));
        int size = intParam(req, sizeParam, 20);
        if (size <= 0) {
            size = 20;
        }
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---------------------------------------------------------------- balance

    // synchronized: the older submit page's two coupon loads each quote the price with the balance
    static synchronized Map<String, Object> balanceOf(Store store, String userId) {
        Map<String, Object> b = store.findFirst("balances", "userId", userId);
        if (b == null) {
            Map<String, Object> fresh = new LinkedHashMap<>();
            fresh.put("userId", userId);
            fresh.put("balance", 0.0);
            b = store.add("balances", fresh);
        }
        return b;
    }

    /** Changes the user's balance by delta and writes the balance record; returns the new balance. */
    static double changeBalance(Store store, String userId, double delta, String title, String orderId) {
        Map<String, Object> b = balanceOf(store, userId);
        double balance = Math.round((num(b.get("balance")) + delta) * 100) / 100.0;
        store.update("balances", b.get("id"), one("balance", balance));
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", userId);
        // the balance detail page filters with type 1 for spending and 2 for top-ups (BalanceDetailActivity.TYPE_COST / TYPE_RECHARGE)
        rec.put("type", delta >= 0 ? 2 : 1);
        rec.put("time", now());
        rec.put("title", title);
        rec.put("money", delta);
        rec.put("balance", balance);
        rec.put("order_id", orderId == null ? "" : orderId);
        store.add("balance_records", rec);
        return balance;
    }

    private static Object userBalance(Request req) {
        Store store = req.store();
        String userId = userId(req);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("balance", num(balanceOf(store, userId).get("balance")));
        double shopCards = 0;
        for (Map<String, Object> c : store.find("user_cards", "userId", userId)) {
            if (!truthy(c.get("deleted")) && num(c.get("status")) == 0) {
                shopCards += num(c.get("balance"));
            }
        }
        out.put("shopCardBalance", shopCards);
        out.put("joinCardBalance", 0.0);
        out.put("saleBalance", true);
        out.put("saleShopCard", true);
        out.put("saleJoinCard", false);
        out.put("describe", "");
        return Wrap.resp(out);
    }

    /** Pays an order (a card order made by submit, or an unpaid order of the shop) from the balance. */
    private static Object balancePay(Request req) {
        Store store = req.store();
        String userId = userId(req);
        String orderNum = req.param("order_number", "");
        double amount = num(req.param("pay_amount"));
        Map<String, Object> order = store.findFirst("card_orders", "order_num", orderNum);
        Map<String, Object> shopOrder = order == null ? store.findFirst("orders", "orderSeq", orderNum) : null;
        if (order != null) {
            if (truthy(order.get("paid"))) {
                return Wrap.respFail("2001", "订单已支付");
            }
            amount = num(order.get("amount"));
        }
        if (shopOrder != null) {
            if (num(shopOrder.get("payStatus")) == 2) {
                return Wrap.respFail("2001", "订单已支付");
            }
            amount = num(shopOrder.get("orderPrice"));
        }
        double balance = num(balanceOf(store, userId).get("balance"));
        if (amount <= 0) {
            return Wrap.respFail("2002", "支付金额不正确");
        }
        if (balance < amount) {
            return Wrap.respFail("2003", "余额不足");
        }
        if (order != null) {
            settleCardOrder(store, userId, order);
        } else {
            changeBalance(store, userId, -amount, "余额支付", orderNum);
        }
        if (shopOrder != null) {
            store.update("orders", shopOrder.get("id"), one("payStatus", 2));
        }
        return Wrap.resp(null);
    }

    /** Takes a card order's amount from the balance, marks it paid and issues its card. */
    static void settleCardOrder(Store store, String userId, Map<String, Object> order) {
        String orderNum = String.valueOf(order.get("order_num"));
        changeBalance(store, userId, -num(order.get("amount")), "购买VIP卡", orderNum);
        store.update("card_orders", order.get("id"), one("paid", true));
        issueCard(store, userId, String.valueOf(order.get("cardId")), orderNum);
    }

    private static Object balanceList(Request req) {
        Store store = req.store();
        String type = req.param("type", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> mine = store.find("balance_records", "userId", userId(req));
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> r = mine.get(i);
            if ("0".equals(type) || type.equals(String.valueOf(r.get("type")).replace(".0", ""))) {
                rows.add(r);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", rows.size());
        out.put("balance_list", page(rows, req, "page_size"));
        return Wrap.ret(out);
    }

    // ---------------------------------------------------------------- prepaid cards

    static List<Map<String, Object>> storeCards(Request req, String key) {
        String id = req.param(key, "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().list("store_cards")) {
            if (id.isEmpty() || id.equals(String.valueOf(c.get(key)))) {
                out.add(c);
            }
        }
        return out;
    }

    /** A card on sale: a store card, or a promotion card (of the balance screen) in a store card's shape. */
    static Map<String, Object> saleCard(Store store, String cardId) {
        Map<String, Object> c = store.findFirst("store_cards", "cardId", cardId);
        Map<String, Object> p = c == null ? store.findFirst("promotion_cards", "card_id", cardId) : null;
        if (p != null) {
            c = new LinkedHashMap<>();
            c.put("cardId", p.get("card_id"));
            c.put("cardType", p.get("card_type"));
            c.put("orderType", p.get("orderType"));
            c.put("price", p.get("face_value"));
            c.put("artisanId", p.get("artisanId"));
            c.put("merchantName", p.get("merchantName"));
            c.put("name", p.get("describe"));
            c.put("desc", p.get("promotion_msg"));
        }
        return c;
    }

    static void issueCard(Store store, String userId, String cardId, String orderNum) {
        Map<String, Object> template = saleCard(store, cardId);
        Map<String, Object> card = new LinkedHashMap<>();
        if (template != null) {
            card.putAll(template);
            card.remove("id");
        }
        card.put("userId", userId);
        card.put("cardId", cardId);
        card.put("code", "VIP" + (100000 + store.list("user_cards").size() + 1));
        double balance = template == null ? 0 : num(template.get("price")) + num(template.get("extraPrice"));
        card.put("balance", balance);
        card.put("status", 0);
        card.put("orderSeq", orderNum);
        Map<String, Object> stored = store.add("user_cards", card);
        store.update("user_cards", stored.get("id"), one("id_text", String.valueOf(stored.get("id"))));
    }

    private static Object userCards(Request req) {
        // valid 1: cards still in use; 0: refunding or refunded ones
        int valid = intParam(req, "valid", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().find("user_cards", "userId", userId(req))) {
            if (truthy(c.get("deleted"))) {
                continue;
            }
            boolean inUse = num(c.get("status")) == 0;
            if ((valid == 1) == inUse) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("id", String.valueOf(c.get("id")));
                out.add(row);
            }
        }
        return Wrap.resp(page(out, req, "pageSize"));
    }

    private static Object cardRecords(Request req) {
        String cardId = req.param("cardId", "");
        List<Map<String, Object>> rows = new ArrayList<>(req.store().find("card_records", "cardId", cardId));
        return Wrap.resp(page(rows, req, "pageSize"));
    }

    private static Object deleteUserCard(Request req) {
        Store store = req.store();
        // the app sends the card's cardId (PrePayCardData.getCardId) as the list gave it
        Map<String, Object> card = null;
        for (Map<String, Object> c : store.find("user_cards", "userId", userId(req))) {
            if (!truthy(c.get("deleted")) && req.param("cardId", "").equals(String.valueOf(c.get("cardId")))) {
                card = c;
                break;
            }
        }
        if (card == null) {
            return Wrap.respFail("3001", "卡不存在");
        }
        store.update("user_cards", card.get("id"), one("deleted", true));
        return Wrap.resp(null);
    }

    private static Object cardDetail(Request req) {
        Map<String, Object> c = saleCard(req.store(), req.param("cardId", ""));
        if (c == null) {
            return Wrap.respFail("3002", "VIP卡不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cardId", c.get("cardId"));
        out.put("cardType", c.getOrDefault("cardType", "1"));
        out.put("orderType", c.getOrDefault("orderType", "7"));
        out.put("faceValue", num(c.get("price")));
        out.put("merchantType", c.getOrDefault("merchantType", "1"));
        out.put("artisanId", c.get("artisanId"));
        List<Map<String, Object>> desc = new ArrayList<>();
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("title", "卡名称");
        name.put("content", c.get("name"));
        desc.add(name);
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("title", "使用说明");
        rule.put("content", c.get("desc"));
        desc.add(rule);
        out.put("desc", desc);
        return Wrap.resp(out);
    }

    private static Object submitCard(Request req) {
        Store store = req.store();
        if ("0".equals(userId(req))) {
            return Wrap.respFail("1001", "请先登录");
        }
        Map<String, Object> c = saleCard(store, req.param("product_id", ""));
        if (c == null) {
            return Wrap.respFail("3002", "VIP卡不存在");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_num", "C" + System.currentTimeMillis() + store.list("card_orders").size());
        order.put("userId", userId(req));
        order.put("cardId", c.get("cardId"));
        order.put("amount", num(c.get("price")));
        order.put("paid", false);
        order.put("saleMerchantId", req.param("saleMerchantId", ""));
        store.add("card_orders", order);
        return Wrap.resp(one("order_num", order.get("order_num")));
    }

    private static Object redeem(Request req) {
        Store store = req.store();
        String code = req.param("card_code", "");
        Map<String, Object> rc = store.findFirst("redeem_codes", "code", code);
        if (rc == null) {
            return Wrap.retFail(4001, "兑换码不存在");
        }
        if (truthy(rc.get("used"))) {
            return Wrap.retFail(4002, "兑换码已使用");
        }
        String userId = userId(req);
        Map<String, Object> used = new LinkedHashMap<>();
        used.put("used", true);
        used.put("usedBy", userId);
        store.update("redeem_codes", rc.get("id"), used);
        double balance = changeBalance(store, userId, num(rc.get("amount")), "兑换卡充值", code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("balance", balance);
        out.put("msg", "兑换成功");
        return Wrap.ret(out);
    }

    private static Object consumerCardList(Request req) {
        return Wrap.ret(one("card_list", page(req.store().list("promotion_cards"), req, "page_size")));
    }

    // ---------------------------------------------------------------- coupons

    /** The my-coupons page config (HomePageData {version, spm, widgets}) from coupon_pages. */
    static Map<String, Object> couponPage(Store store) {
        Map<String, Object> page = store.findFirst("coupon_pages", "name", "coupon-reconstruction");
        if (page == null) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("version", page.get("version"));
        out.put("spm", page.get("spm"));
        out.put("widgets", page.getOrDefault("widgets", new ArrayList<>()));
        return out;
    }

    static List<Map<String, Object>> userCoupons(Request req, String status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().find("user_coupons", "userId", userId(req))) {
            if (status == null || status.equalsIgnoreCase(String.valueOf(c.get("status")))) {
                out.add(asCouponItem(c));
            }
        }
        return out;
    }

    static Map<String, Object> asCouponItem(Map<String, Object> c) {
        Map<String, Object> item = new LinkedHashMap<>(c);
        item.put("id", String.valueOf(c.get("id")));
        return item;
    }

    private static Object couponCount(Request req) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("NORMAL", userCoupons(req, "NORMAL").size());
        counts.put("USEED", userCoupons(req, "USED").size());
        counts.put("EXPIRED", userCoupons(req, "EXPIRED").size());
        return Wrap.resp(one("aggrementCouponCount", counts));
    }

    private static Object couponList(Request req) {
        return Wrap.resp(page(userCoupons(req, req.param("status", "NORMAL")), req, "limit"));
    }

    /** A page of the user's usable (NORMAL) or other coupons in the list screen's CouponItem form. */
    private static List<Map<String, Object>> listCoupons(Request req, boolean usable) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().find("user_coupons", "userId", userId(req))) {
            if (usable != "NORMAL".equalsIgnoreCase(String.valueOf(c.get("status")))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("couponId", String.valueOf(c.get("id")));
            item.put("couponName", c.get("couponName"));
            item.put("couponPrice", num(c.get("promotionValue")));
            item.put("reachPrice", num(c.get("reachPrice")));
            item.put("couponDetails", c.get("couponDeclare"));
            // the list reads "00" usable, "90" used, anything else expired
            String st = String.valueOf(c.get("status")).toUpperCase();
            item.put("status", "NORMAL".equals(st) ? "00" : "USED".equals(st) ? "90" : "20");
            item.put("couponFrom", "PLATFORM".equals(String.valueOf(c.get("couponSubject"))) ? 1 : 2);
            Object end = c.get("useEndTime");
            item.put("useOverDateDesc", end == null ? ""
                    : new SimpleDateFormat("yyyy.MM.dd").format(new Date((long) num(end))) + "到期");
            out.add(item);
        }
        return page(out, req, "size");
    }

    /**
     * The user's usable coupons that the order (productNum pieces of the product's sku) reaches; a
     * coupon the platform bears goes with the shop's prepaid card (matchStoreCard).
     */
    private static Object orderCoupons(Request req) {
        Map<String, Object> sku = req.store().findFirst("order_skus", "productId", req.param("productId", ""));
        double fee = sku == null ? 0 : num(sku.get("salePrice")) * Math.max(1, intParam(req, "productNum", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : listCoupons(req, true)) {
            Map<String, Object> c = req.store().get("user_coupons", String.valueOf(item.get("couponId")));
            if (num(item.get("reachPrice")) <= fee) {
                item.put("matchStoreCard", "PLATFORM".equals(String.valueOf(c.get("bearSubject"))));
                out.add(item);
            }
        }
        return Wrap.resp(one("coupons", out));
    }

    /**
     * The user's coupons in the older form: status 0 usable, 20 ran out, 90 used; "status" asks for
     * a comma list of them ("00" usable, "20,90" the rest; "curr" the ones usable now); paged by
     * offset/size. Asked for a product_id (the submit page's picker), only those whose threshold
     * productNum (else one) of its sku reaches.
     */
    private static Object searchCouponUse(Request req) {
        if ("0".equals(userId(req))) {
            return Wrap.v1Fail("1001", "请先登录");
        }
        Map<String, Object> sku = req.store().findFirst("order_skus", "productId", req.param("product_id", ""));
        List<String> wanted = new ArrayList<>();
        for (String st : req.param("status", "00").split(",")) {
            wanted.add("curr".equals(st.trim()) ? "0" : String.valueOf(intParam2(st.trim())));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().find("user_coupons", "userId", userId(req))) {
            String st = String.valueOf(c.get("status")).toUpperCase();
            int status = "NORMAL".equals(st) ? 0 : "USED".equals(st) ? 90 : 20;
            if (!wanted.contains(String.valueOf(status))
                    || sku != null && num(c.get("reachPrice")) > num(sku.get("salePrice")) * Math.max(1, intParam(req, "productNum", 1))) {
                continue;
            }
            boolean platform = "PLATFORM".equals(String.valueOf(c.get("couponSubject")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("coupon_id", String.valueOf(c.get("id")));
            item.put("coupon_from", platform ? "1" : "2");
            item.put("type", 1);
            item.put("coupon_name", c.get("couponName"));
            item.put("coupon_desc", c.get("availableScope"));
            item.put("coupon_details", c.get("couponDeclare"));
            item.put("coupon_price", num(c.get("promotionValue")));
            item.put("reach_price", num(c.get("reachPrice")));
            item.put("status", status);
            item.put("flag", status == 0 ? 1 : 0);
            Object end = c.get("useEndTime");
            item.put("use_over_date", end == null ? 0L : (long) num(end));
            item.put("use_over_date_desc", end == null ? ""
                    : new SimpleDateFormat("yyyy.MM.dd").format(new Date((long) num(end))) + "到期");
            out.add(item);
        }
        return Wrap.v1(one("coupons", page(out, req, "size")));
    }

    /**
     * The coupon redemption page: it asks the app for the signed-in user (HLJJSBridge
     * Account.getAppLoginInfo), redeems the typed code with get_coupon_by_code and has the app
     * refresh its coupon lists (Account.refreshCoupon).
     */
    static final String REDEMPTION_PAGE = ""
            + "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>兑换</title></head>\n"
            + "<body>\n"
            + "<input id=\"code\" placeholder=\"请输入优惠券兑换码\"> <button onclick=\"redeem()\">兑换</button>\n"
            + "<p id=\"msg\"></p>\n"
            + "<script>\n"
            + "function call(action, fn) {\n"
            + "  HLJJSBridge.postMessage(JSON.stringify({handler: 'Account', action: action, callbackId: '1', callbackFunction: fn || ''}));\n"
            + "}\n"
            + "function redeem() { call('getAppLoginInfo', 'onUser'); }\n"
            + "function onUser(id, json) {\n"
            + "  var u = JSON.parse(json), x = new XMLHttpRequest();\n"
            + "  x.open('GET', '/zmw/user/get_coupon_by_code?coupon_code=' + encodeURIComponent(document.getElementById('code').value)\n"
            + "      + '&userId=' + encodeURIComponent(u.userId) + '&token=' + encodeURIComponent(u.token));\n"
            + "  x.onload = function () {\n"
            + "    var r = JSON.parse(x.responseText);\n"
            + "    document.getElementById('msg').textContent = r.result == 'ok' ? '兑换成功' : r.msg;\n"
            + "    if (r.result == 'ok') call('refreshCoupon');\n"
            + "  };\n"
            + "  x.send();\n"
            + "}\n"
            + "</script>\n"
            + "</body></html>\n";

    private static int intParam2(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object couponByCode(Request req) {
        if ("0".equals(userId(req))) {
            return Wrap.v1Fail("1001", "请先登录");
        }
        Map<String, Object> c = receive(req, req.param("coupon_code", ""));
        return c == null ? Wrap.v1Fail("5001", "兑换码无效或已兑换") : Wrap.v1(one("couponId", String.valueOf(c.get("id"))));
    }

    /** Gives the user one coupon of a template; failure when the template is unknown or used up. */
    static Map<String, Object> receive(Request req, String couponCode) {
        Store store = req.store();
        Map<String, Object> t = store.findFirst("coupon_templates", "couponCode", couponCode);
        if (t == null) {
            return null;
        }
        String userId = userId(req);
        int limit = (int) num(t.getOrDefault("perPersonLimitNum", 1));
        int have = 0;
        for (Map<String, Object> c : store.find("user_coupons", "userId", userId)) {
            if (couponCode.equals(String.valueOf(c.get("couponCode")))) {
                have++;
            }
        }
        if (limit > 0 && have >= limit) {
            return null;
        }
        Map<String, Object> c = new LinkedHashMap<>(t);
        c.remove("id");
        c.put("userId", userId);
        c.put("status", "NORMAL");
        c.put("receivedCount", have + 1);
        return store.add("user_coupons", c);
    }

    private static Object applyCoupon(Request req) {
        if ("0".equals(userId(req))) {
            return Wrap.respFail("1001", "请先登录");
        }
        Map<String, Object> c = receive(req, req.param("couponCode", req.param("couponId", "")));
        return c == null ? Wrap.respFail("5001", "优惠券已领完") : Wrap.resp(asCouponItem(c));
    }

    private static Object receiveCoupons(Request req) {
        if ("0".equals(userId(req))) {
            return Wrap.respFail("1001", "请先登录");
        }
        boolean any = false;
        for (String code : req.param("couponCodes", "").split(",")) {
            if (!code.trim().isEmpty() && receive(req, code.trim()) != null) {
                any = true;
            }
        }
        return Wrap.resp(any);
    }

    private static Object couponWhenOrder(Request req) {
        double price = num(req.param("orderPrice", req.param("price", "0")));
        List<Map<String, Object>> ok = new ArrayList<>();
        List<Map<String, Object>> no = new ArrayList<>();
        for (Map<String, Object> c : userCoupons(req, "NORMAL")) {
            if (price <= 0 || num(c.get("reachPrice")) <= price) {
                ok.add(c);
            } else {
                c.put("unAvailableReason", "未满" + c.get("reachPrice") + "元");
                no.add(c);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("availableCoupons", ok);
        out.put("unAvailableCoupons", no);
        return Wrap.resp(out);
    }

    private static Object productCoupons(Request req) {
        String productId = req.param("productId", req.param("skuId", ""));
        String shopId = req.param("shopId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : req.store().list("coupon_templates")) {
            Object p = t.get("productId");
            // a product's coupons, or (the cart asks by shop alone) the shop's own
            if (productId.isEmpty() ? shopId.equals(String.valueOf(t.get("shopId"))) : p == null || productId.equals(String.valueOf(p))) {
                out.add(asCouponItem(t));
            }
        }
        return Wrap.resp(out);
    }

    private static Object artisanCoupons(Request req) {
        String artisanId = req.param("artisanId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : req.store().list("coupon_templates")) {
            if (artisanId.equals(String.valueOf(t.get("artisanId")))) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("couponCode", t.get("couponCode"));
                a.put("couponId", String.valueOf(t.get("id")));
                a.put("couponName", t.get("couponName"));
                a.put("couponPrice", String.valueOf(t.get("promotionValue")));
                a.put("couponShow", t.get("couponDeclare"));
                a.put("perPersonLimitNum", String.valueOf(t.getOrDefault("perPersonLimitNum", 1)));
                out.add(a);
            }
        }
        return Wrap.resp(out);
    }

    // ---------------------------------------------------------------- addresses

    static List<Map<String, Object>> userAddresses(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : req.store().find("addresses", "userId", userId(req))) {
            out.add(asAddress(a));
        }
        return out;
    }

    static Map<String, Object> asAddress(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        String id = String.valueOf(a.get("id"));
        out.put("addressId", id);
        out.put("address_id", id);
        out.putIfAbsent("available", true);
        return out;
    }

    static Map<String, Object> addressFields(Request req) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : req.allParams().entrySet()) {
            switch (e.getKey()) {
                case "requestTime": case "req_time": case "token": case "sign": case "sign_type":
                case "platform": case "version": case "appVersion": case "deviceType": case "device_type":
                case "deviceId": case "device_id": case "channel": case "bundleID": case "id":
                    break;
                case "setDefault":
                    // the app sends the default mark as setDefault; it is kept as is_default
                    fields.put("is_default", truthy(e.getValue()));
                    break;
                default:
                    fields.put(e.getKey(), e.getValue());
            }
        }
        return fields;
    }

    /** A default address clears the default mark of the user's other addresses. */
    static void keepOneDefault(Store store, String userId, Object keepId) {
        for (Map<String, Object> a : store.find("addresses", "userId", userId)) {
            if (!String.valueOf(a.get("id")).equals(String.valueOf(keepId)) && truthy(a.get("is_default"))) {
                store.update("addresses", a.get("id"), one("is_default", false));
            }
        }
    }

    private static Object addAddress(Request req) {
        if ("0".equals(userId(req))) {
            return Wrap.respFail("1001", "请先登录");
        }
        Map<String, Object> fields = addressFields(req);
        fields.put("userId", userId(req));
        Map<String, Object> stored = req.store().add("addresses", fields);
        if (truthy(stored.get("is_default"))) {
            keepOneDefault(req.store(), userId(req), stored.get("id"));
        }
        return Wrap.resp(asAddress(stored));
    }

    private static Map<String, Object> ownAddress(Request req) {
        String id = req.param("addressId", req.param("address_id", "-1"));
        Map<String, Object> a = req.store().get("addresses", id);
        return a != null && userId(req).equals(String.valueOf(a.get("userId"))) ? a : null;
    }

    private static Object updateAddress(Request req) {
        Map<String, Object> a = ownAddress(req);
        if (a == null) {
            return Wrap.respFail("6001", "地址不存在");
        }
        Map<String, Object> fields = addressFields(req);
        fields.remove("addressId");
        fields.remove("address_id");
        Map<String, Object> stored = req.store().update("addresses", a.get("id"), fields);
        if (truthy(stored.get("is_default"))) {
            keepOneDefault(req.store(), userId(req), stored.get("id"));
        }
        return Wrap.resp(asAddress(stored));
    }

    private static Object deleteAddress(Request req) {
        Map<String, Object> a = ownAddress(req);
        if (a == null) {
            return Wrap.respFail("6001", "地址不存在");
        }
        req.store().delete("addresses", a.get("id"));
        return Wrap.resp(null);
    }

    /** The sent address, checked against the city list: an address in an open city is served. */
    private static Object checkAddress(Request req) {
        Map<String, Object> a = ownAddress(req);
        Map<String, Object> out = a != null ? asAddress(a) : addressFields(req);
        String city = String.valueOf(out.getOrDefault("city", req.param("city", "")));
        boolean open = req.store().findFirst("cities", "cityCode", city) != null;
        out.put("available", open);
        if (!open) {
            out.put("notLegalDes", "该地址不在服务范围内");
        }
        return Wrap.resp(out);
    }

    static List<Map<String, Object>> cityList(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().list("cities")) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("cityCode", c.get("cityCode"));
            city.put("cityName", c.get("cityName"));
            city.put("latitude", num(c.get("latitude")));
            city.put("longitude", num(c.get("longitude")));
            city.put("contents", c.getOrDefault("contents", new ArrayList<>()));
            out.add(city);
        }
        return out;
    }

    static Object allCities(Request req) {
        Map<String, List<Map<String, Object>>> byProvince = new LinkedHashMap<>();
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> c : req.store().list("cities")) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("code", c.get("cityCode"));
            // The all-city list names a city without its suffix ("上海"), as the lookups by name read it.
            e.put("city", c.getOrDefault("shortName", c.get("cityName")));
            e.put("lat", String.valueOf(c.get("latitude")));
            e.put("lng", String.valueOf(c.get("longitude")));
            byProvince.computeIfAbsent(String.valueOf(c.getOrDefault("province", c.get("cityName"))), k -> new ArrayList<>()).add(e);
            if (truthy(c.get("hot"))) {
                hot.add(e);
            }
        }
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> p : byProvince.entrySet()) {
            Map<String, Object> pe = new LinkedHashMap<>();
            pe.put("province", p.getKey());
            pe.put("cities", p.getValue());
            provinces.add(pe);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hotCities", hot);
        out.put("provinces", provinces);
        return Wrap.resp(out);
    }

    /** ShopAddressData is itself a BaseRespRet: the fields sit next to ret/code. */
    private static Object serviceAddresses(Request req) {
        String artisanId = req.param("artisan_id", req.param("artisanId", ""));
        List<Map<String, Object>> ok = new ArrayList<>();
        List<Map<String, Object>> no = new ArrayList<>();
        for (Map<String, Object> s : req.store().list("shops")) {
            if (artisanId.isEmpty() || artisanId.equals(String.valueOf(s.get("artisanId")))) {
                (truthy(s.getOrDefault("available", true)) ? ok : no).add(s);
            }
        }
        Map<String, Object> out = Wrap.ret(null);
        out.remove("data");
        out.put("city", req.param("city", ""));
        out.put("desc", "");
        out.put("studio_list", ok);
        out.put("unavailable_studio_list", no);
        return out;
    }

    /** The district ids the point lies in: the ids of the city the app is in. */
    private static Object exchange(Request req) {
        Map<String, Object> c = req.store().findFirst("cities", "cityCode", req.param("city", ""));
        List<Object> ids = new ArrayList<>();
        if (c != null && c.get("districtIds") instanceof List) {
            ids.addAll((List<?>) c.get("districtIds"));
        }
        return Wrap.ret(ids);
    }

    /** Each poi sent is in range when its city is open. */
    private static Object poiCheck(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object pois = req.jsonObject().get("list");
        if (pois instanceof List) {
            for (Object o : (List<?>) pois) {
                if (o instanceof Map) {
                    Map<?, ?> p = (Map<?, ?>) o;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("poiId", p.get("poiId") == null ? null : String.valueOf(p.get("poiId")));
                    Object city = req.jsonObject().get("cityCode");
                    r.put("available", city == null || String.valueOf(city).isEmpty()
                            || req.store().findFirst("cities", "cityCode", city) != null);
                    out.add(r);
                }
            }
        }
        return Wrap.resp(out);
    }
}
