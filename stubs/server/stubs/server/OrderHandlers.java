// Stand-in for the app's HTTP backend (local development only): cart, orders and payment.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the order-pay part (CartApi/CartService, OrderRequest/OrderApi, PayApi). Answers
 * come from these store collections (seeded from seed.json):
 * <ul>
 * <li>{@code order_skus}: the sellable skus {skuId, productId, productName, skuName, salePrice,
 * picUrl, shopId, serviceType}; the cart copies them.</li>
 * <li>{@code order_shops}: {shopId, shopName, shopAddress, distance}.</li>
 * <li>{@code cart_items}: the cart, one record per sku {skuId, skuNum, selected}, written by
 * addShopCard, updateNum, changeSkuSelect and deleteSku.</li>
 * <li>{@code orders}: orders as the list and detail read them (BaseOrderEntity/OrderItemData
 * fields: orderSeq, status, payStatus, orderPrice, product, serviceInfos, ...) plus
 * {@code listType} (the order-count tab) and {@code deleted}.</li>
 * <li>{@code pay_channels}: PayChannel records; {@code pay_notices}: what notifyAppPay was told.</li>
 * </ul>
 */
public final class OrderHandlers {
    private OrderHandlers() {
    }

    public static void register(Router r) {
        // CartService (BaseResp<CartDataListInfo> / BaseResp<CartSkuCountInfo>).
        r.get("/gateway/dinvoker/shoppingCart!query", req -> Wrap.resp(cart(req.store())));
        r.get("/gateway/dinvoker/shoppingCart!skuCount", req -> Wrap.resp(skuCount(req.store())));
        r.post("/gateway/dinvoker/shoppingCart!addShopCard", OrderHandlers::addToCart);
        r.post("/gateway/dinvoker/shoppingCart!updateNum", OrderHandlers::updateNum);
        r.post("/gateway/dinvoker/shoppingCart!changeSkuSelect", OrderHandlers::changeSelect);
        r.post("/gateway/dinvoker/shoppingCart!deleteSku", OrderHandlers::deleteSkus);
        // OrderApi / OrderRequest.
        r.post("/order/count", req -> Wrap.resp(orderCount(req.store())));
        r.post("/order/list", OrderHandlers::orderList);
        r.post("/order/detail", OrderHandlers::orderDetail);
        r.post("/order/delete", req -> orderUpdate(req, "deleted", true));
        r.post("/order/userFinish", req -> orderUpdate(req, "status", "finished"));
        // PayApi.
        r.post("/pay/channel/getPayChannelList", req -> Wrap.resp(payChannels(req.store())));
        r.post("/zmw/v2/notifyAppPay", OrderHandlers::notifyAppPay);
    }

    // ---- cart ----

    private static Object addToCart(Request req) {
        Store store = req.store();
        Object skus = req.jsonObject().get("skus");
        if (skus instanceof List) {
            for (Object o : (List<?>) skus) {
                if (!(o instanceof Map)) {
                    continue;
                }
                Map<?, ?> sku = (Map<?, ?>) o;
                String skuId = String.valueOf(sku.get("skuId"));
                if (store.findFirst("order_skus", "skuId", skuId) == null) {
                    return Wrap.respFail("SKU_NOT_FOUND", "商品不存在");
                }
                int num = toInt(sku.get("skuNum"), 1);
                Map<String, Object> item = store.findFirst("cart_items", "skuId", skuId);
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("skuId", skuId);
                rec.put("skuNum", (item == null ? 0 : toInt(item.get("skuNum"), 0)) + num);
                rec.put("selected", item == null || Boolean.TRUE.equals(item.get("selected")));
                store.upsert("cart_items", "skuId", rec);
            }
        }
        return Wrap.resp(skuCount(store));
    }

    private static Object updateNum(Request req) {
        Store store = req.store();
        Map<String, Object> item = store.findFirst("cart_items", "skuId", req.param("skuId"));
        if (item == null) {
            return Wrap.respFail("SKU_NOT_IN_CART", "购物车中没有该商品");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("skuNum", Math.max(1, toInt(req.param("skuNum"), 1)));
        store.update("cart_items", item.get("id"), f);
        return Wrap.resp(cart(store));
    }

    private static Object changeSelect(Request req) {
        Store store = req.store();
        boolean select = Boolean.parseBoolean(req.param("select", "false"));
        for (String skuId : req.param("skuIds", "").split(",")) {
            Map<String, Object> item = store.findFirst("cart_items", "skuId", skuId.trim());
            if (item != null) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("selected", select);
                store.update("cart_items", item.get("id"), f);
            }
        }
        return Wrap.resp(cart(store));
    }

    private static Object deleteSkus(Request req) {
        Store store = req.store();
        for (String skuId : req.param("skuIds", "").split(",")) {
            Map<String, Object> item = store.findFirst("cart_items", "skuId", skuId.trim());
            if (item != null) {
                store.delete("cart_items", item.get("id"));
            }
        }
        return Wrap.resp(cart(store));
    }

    private static Map<String, Object> skuCount(Store store) {
        int n = 0;
        for (Map<String, Object> item : store.list("cart_items")) {
            n += toInt(item.get("skuNum"), 0);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("skuNum", n);
        return out;
    }

    /** CartDataListInfo: skus (sku fields plus cart state), shops with their skuIds, price. */
    static Map<String, Object> cart(Store store) {
        List<Map<String, Object>> skus = new ArrayList<>();
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        double total = 0;
        for (Map<String, Object> item : store.list("cart_items")) {
            Map<String, Object> sku = store.findFirst("order_skus", "skuId", item.get("skuId"));
            if (sku == null) {
                continue;
            }
            sku.remove("id");
            sku.put("skuNum", item.get("skuNum"));
            sku.put("selected", item.get("selected"));
            sku.put("canBuy", true);
            skus.add(sku);
            String shopId = String.valueOf(sku.get("shopId"));
            Map<String, Object> shop = shops.get(shopId);
            if (shop == null) {
                shop = store.findFirst("order_shops", "shopId", shopId);
                if (shop == null) {
                    shop = new LinkedHashMap<>();
                    shop.put("shopId", shopId);
                }
                shop.remove("id");
                shop.put("canBuy", true);
                shop.put("skuIds", new ArrayList<String>());
                shops.put(shopId, shop);
            }
            @SuppressWarnings("unchecked")
            List<String> ids = (List<String>) shop.get("skuIds");
            ids.add(String.valueOf(sku.get("skuId")));
            if (Boolean.TRUE.equals(item.get("selected"))) {
                total += toDouble(sku.get("salePrice")) * toInt(item.get("skuNum"), 0);
            }
        }
        Map<String, Object> price = new LinkedHashMap<>();
        String sum = money(total);
        price.put("totalPrice", sum);
        price.put("totalDiscount", "0.00");
        price.put("activeDiscount", "0.00");
        price.put("goldenCardDiscount", "0.00");
        price.put("shopCouponDiscount", "0.00");
        price.put("platformCouponDiscount", "0.00");
        price.put("payPrice", sum);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("price", price);
        out.put("shops", new ArrayList<>(shops.values()));
        out.put("skus", skus);
        out.put("goldVip", false);
        return out;
    }

    // ---- orders ----

    private static List<Map<String, Object>> liveOrders(Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.list("orders")) {
            if (!Boolean.TRUE.equals(o.get("deleted"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** OrderCountEntry per tab type: how many live orders carry that listType. */
    private static List<Map<String, Object>> orderCount(Store store) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> o : liveOrders(store)) {
            int type = toInt(o.get("listType"), 0);
            counts.merge(type, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", e.getKey());
            m.put("count", e.getValue());
            out.add(m);
        }
        return out;
    }

    /** OrderListData {orderInfoList}: live orders of the tab (type; none or 0 is all), paged. */
    private static Object orderList(Request req) {
        int type = toInt(req.param("type"), 0);
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("size"), 10);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req.store())) {
            if (type == 0 || toInt(o.get("listType"), 0) == type) {
                all.add(o);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderInfoList", all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
        return Wrap.resp(out);
    }

    private static Object orderDetail(Request req) {
        Map<String, Object> o = req.store().findFirst("orders", "orderSeq", req.param("orderSeq"));
        if (o == null || Boolean.TRUE.equals(o.get("deleted"))) {
            return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
        }
        return Wrap.resp(o);
    }

    private static Object orderUpdate(Request req, String field, Object value) {
        Store store = req.store();
        Map<String, Object> o = store.findFirst("orders", "orderSeq", req.param("orderSeq"));
        if (o == null) {
            return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put(field, value);
        store.update("orders", o.get("id"), f);
        return Wrap.resp(true);
    }

    // ---- pay ----

    private static List<Map<String, Object>> payChannels(Store store) {
        List<Map<String, Object>> out = store.list("pay_channels");
        out.sort((a, b) -> Integer.compare(toInt(a.get("showOrder"), 0), toInt(b.get("showOrder"), 0)));
        return out;
    }

    /**
     * PayTool/PayAction tell the result of a payment: result "1" paid, "2" failed, "3" processing,
     * "4" cancelled. The notice is kept; a paid one marks the order paid (payStatus 2).
     */
    private static Object notifyAppPay(Request req) {
        Store store = req.store();
        Map<String, Object> notice = new LinkedHashMap<>(req.allParams());
        notice.put("at", System.currentTimeMillis());
        store.add("pay_notices", notice);
        String orderSeq = req.param("order_number", req.param("orderSeq", ""));
        Map<String, Object> o = store.findFirst("orders", "orderSeq", orderSeq);
        if (o != null && "1".equals(req.param("result"))) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("payStatus", 2);
            store.update("orders", o.get("id"), f);
        }
        return Wrap.v1(new LinkedHashMap<>());
    }

    // ---- helpers ----

    private static int toInt(Object v, int def) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
