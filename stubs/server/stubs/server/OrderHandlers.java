// Stand-in for the app's HTTP backend (local development only): cart, orders and payment.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the cart, orders and payment (CartApi/CartService, OrderRequest/OrderApi, PayApi). Answers
 * come from these store collections (seeded from seed.json):
 * <ul>
 * <li>{@code order_skus}: the sellable skus {skuId, productId, productName, skuName, salePrice,
 * showServiceTime, showShopAddressSelector, cardOrActivity (both an activity and a shop card apply),
 * picUrl, shopId, serviceType}; the cart copies them.</li>
 * <li>{@code order_shops}: {shopId, shopName, shopAddress, distance}.</li>
 * <li>{@code order_remark_tags}: {tagId, tagName, createType}, the remark tags of the submit page.</li>
 * <li>{@code cart_items}: the cart, one record per sku {skuId, skuNum, selected}, written by
 * addShopCard, updateNum, changeSkuSelect and deleteSku.</li>
 * <li>{@code orders}: orders as the list and detail read them (BaseOrderEntity/OrderItemData
 * fields: orderSeq, status, payStatus, orderPrice, product, serviceInfos, ...) plus
 * {@code listType} (the order-count tab), {@code deleted}, {@code orderFlag} (what its submit
 * answered: "2" new kind, booked through reserveTimeV2; "1" older, booked through the older call)
 * and {@code couponId} (the user coupon it used up).</li>
 * <li>{@code pay_channels}: PayChannel records (one with orderTypes is offered only for those order types); {@code pay_notices}: what notifyAppPay was told (order_number: the orders it names, joined by commas).</li>
 * <li>{@code service_agreements}: {productId, agreement, sign, signed}, the service agreements the
 * checkout asks about; {@code plus_buy_items}: plus-buy offers {mainSkuId, ...} of a sku.</li>
 * <li>{@code performance_shops}: PerformanceShop records, the shops a reservation can pick;
 * {@code order_performances}: an order's reservation data (PerformanceData) by orderSeq (an
 * order with none is answered from the order itself).</li>
 * <li>{@code insured_persons}: {userId, insured_name, insured_identity}, the insured of a user's orders.</li>
 * <li>{@code groupons}: the groups of a group-buy activity {id (the grouponId), grouponActivityId,
 * leaderNick, leaderHeadPic, userIds (its members, the leader first), createdAt}; a group has 24
 * hours to fill the activity's places. Its members' orders (type "5") carry its grouponId and their userId.</li>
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
        // CheckoutService (the checkout page opened from the cart or a product).
        r.post("/order/cart/preSubmitOrder", OrderHandlers::preSubmit);
        r.post("/order/cart/getOrderPrice", OrderHandlers::checkoutPrice);
        r.post("/order/cart/submitOrder", OrderHandlers::submitOrder);
        // The times a shop-served sku can be booked (the product's stock days, as /stock/artisanDate).
        r.get("/performance/user/getServiceTimes", ProductHandlers::artisanStockDate);
        // The coupons the checkout offers, by id (the shop coupons of an order block).
        r.get("/gateway/dinvoker/coupon!couponByIds", OrderHandlers::couponsByIds);
        r.get("/performance/agreement/soundRecord/detail", OrderHandlers::agreementDetail);
        r.get("/gateway/dinvoker/miniPromotion!queryPlusBuyActList",
                req -> Wrap.resp(req.store().find("plus_buy_items", "mainSkuId", req.param("skuId"))));
        // OrderApi / OrderRequest.
        r.post("/order/count", req -> Wrap.resp(orderCount(req)));
        r.post("/order/list", OrderHandlers::orderList);
        r.post("/order/detail", OrderHandlers::orderDetail);
        // The older order screens' service list (cn.cyrilin.order ServciesFragment, OrdersActivity tabs).
        r.post("/order/serviceList", OrderHandlers::olderServiceList);
        // OrderApi.orderCommentList: the 评价有礼 tab.
        r.post("/comment/list", OrderHandlers::commentList);
        r.post("/order/delete", req -> orderUpdate(req, "deleted", true));
        // The older confirmation (OrderOperatorImpl.dealServiceNeedConfirm): the order is finished.
        r.post("/order/userFinish", req -> {
            Map<String, Object> o = req.store().findFirst("orders", "orderSeq", req.param("orderSeq"));
            if (o == null) {
                return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
            }
            finish(req.store(), o);
            return Wrap.resp(true);
        });
        // The refund list (OrderRefundAfterSaleActivity): live orders marked refundOrder or refunding.
        r.get("/order/refundList", OrderHandlers::refundList);
        // OrderActionService: the user cancels a service's extra fee (stored as extraFeeCanceled).
        r.post("/adjust/cancelExtra", OrderHandlers::cancelExtraFee);
        // The checkout's service agreement, signed by the user (every open one is marked signed).
        r.post("/performance/agreement/soundRecord/submit", OrderHandlers::submitAgreement);
        // PerformanceService: an order's reservation data ({@code order_performances}, by orderSeq),
        // the shops that can serve it ({@code performance_shops}) and a shop's address.
        r.post("/performance/user/list", req -> {
            Map<String, Object> p = performance(req.store(), req.param("orderSeq"));
            return p == null ? Wrap.respFail("PERFORMANCE_NOT_FOUND", "预约信息不存在") : Wrap.resp(p);
        });
        r.get("/performance/user/getServiceShops", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shopList", req.store().list("performance_shops"));
            return Wrap.resp(out);
        });
        r.post("/performance/user/getShopAddressInfo", req -> {
            Map<String, Object> shop = req.store().findFirst("order_shops", "shopId", req.param("shopId"));
            if (shop == null) {
                return Wrap.respFail("SHOP_NOT_FOUND", "门店不存在");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("address_id", shop.get("shopId"));
            out.put("address", shop.get("shopAddress"));
            out.put("service_address_type", "store_self");
            out.put("shopName", shop.get("shopName"));
            out.put("distance", shop.get("distance"));
            return Wrap.resp(out);
        });
        // The artisans of a shop (ShopArtisanData: search_artisans with that shopId).
        r.get("/performance/user/getShopArtisans", req -> {
            List<Map<String, Object>> artisans = new ArrayList<>();
            for (Map<String, Object> a : req.store().find("search_artisans", "shopId", req.param("shopId", ""))) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("artisanId", a.get("artisanId"));
                e.put("nick", a.get("nick"));
                e.put("picUrl", a.get("avatar"));
                e.put("level", a.get("level"));
                artisans.add(e);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shopArtisans", artisans);
            return Wrap.resp(out);
        });
        // A change of service type keeps the chosen time, and the chosen artisan when the shop has it.
        r.post("/performance/user/changeServiceType", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("reserveTime", req.param("reserveTime"));
            Map<String, Object> a = req.store().findFirst("search_artisans", "artisanId", req.param("empId", ""));
            out.put("empId", a != null && String.valueOf(a.get("shopId")).equals(req.param("shopId")) ? a.get("artisanId") : null);
            return Wrap.resp(out);
        });
        r.post("/performance/user/reserveTimeV2", OrderHandlers::reserveOrder);
        // The older orders' booking (OrderApi.submitReserveData: orderFlag other than "2").
        r.post("/order/setReserveTimeAndReserveAddress", OrderHandlers::reserveOlderOrder);
        // The user confirms a reserved service done: its order is finished (code "1": no staged fee).
        r.post("/performance/user/confirm", req -> {
            String seq = req.param("performanceSeq", "");
            for (Map<String, Object> o : liveOrders(req)) {
                Object info = o.get("reserveInfo");
                if (info instanceof Map && seq.equals(((Map<?, ?>) info).get("performanceSeq"))) {
                    finish(req.store(), o);
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("code", "1");
                    out.put("performanceSeq", seq);
                    return Wrap.resp(out);
                }
            }
            return Wrap.respFail("PERFORMANCE_NOT_FOUND", "预约信息不存在");
        });
        // The service address chosen in OrderAddressChooseActivity for a booked order (OrderServiceImpl).
        r.post("/order/modifyReserveAddrss", OrderHandlers::modifyReserveAddress);
        // PayApi.
        r.post("/pay/channel/getPayChannelList", req -> Wrap.resp(payChannels(req)));
        r.post("/zmw/v2/initService", OrderHandlers::initPayService);
        r.post("/zmw/v2/notifyAppPay", OrderHandlers::notifyAppPay);
        r.post("/order/prePay", OrderHandlers::remainPayTime);
        r.post("/customer/wechat/red/shareRedEnvelope", OrderHandlers::redEnvelope);
        // SubmitOrderApi: the single-product submit page (NewSubmitOrderActivity).
        r.post("/order/preSubmitOrder", OrderHandlers::preSubmitOne);
        r.post("/order/getOrderPrice", OrderHandlers::orderPriceOne);
        r.post("/order/submitOrder", OrderHandlers::submitOne);
        // OrderRequest (com.renvazo.order.net): the single-artisan submit page (SubmitOrderActivity).
        r.post("/order/preSubmit", OrderHandlers::olderPreSubmit);
        r.get("/order/getOrderPrice", OrderHandlers::orderPriceOne);
        r.post("/order/submit", OrderHandlers::olderSubmit);
        // The insured the submit pages fill their insurance row with (InsuranceInfo, a ret envelope):
        // the user's {@code insured_persons}, the latest first; a submit with insurance adds its insured.
        r.post("/zmw/v2/insurance_info", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : req.store().find("insured_persons", "userId", WalletHandlers.userId(req))) {
                out.add(0, p);
            }
            return Wrap.ret(out);
        });
        // The remark tags the single-artisan submit page offers (OrderRemarkTagsData, {@code order_remark_tags}).
        r.post("/order/getAllRemarkTags", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("userTags", req.store().list("order_remark_tags"));
            return Wrap.resp(out);
        });
        // The order list's magic page (its right-hand nav button).
        r.get("/api/magic/v2/pages/order-list", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "order-list")));
        // Group buy (拼团, OrderApi/OrderRequest and the product page's ProductRequest): a product's
        // activity is its detail's grouponProductResultModel, its groups are {@code groupons}.
        r.post("/customer/groupon/checkGroupon", req -> {
            Object refused = grouponRefusal(req, grouponActivity(req.store(), req.param("activityId", ""), ""));
            return refused != null ? refused : Wrap.resp(true);
        });
        r.post("/customer/groupon/price/getGroupOrderPrice", OrderHandlers::grouponPrice);
        r.post("/customer/groupon/grouponOrderSubmit", OrderHandlers::grouponSubmit);
        r.post("/guide/product/getProductGrouponInfo", req -> Wrap.resp(grouponModel(req.store(), req.param("productId", ""))));
        // The older submit page's artisan check (CheckArtisanAvailabilityTask): ret with data true
        // when the artisan is one the server knows.
        r.get("/zmw/v2/check_artisan", req -> req.store().findFirst("search_artisans", "artisanId", req.param("artisan_id", "")) == null
                ? Wrap.retFail(1, "技师不存在") : Wrap.ret(true));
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

    // ---- checkout ----

    /** A CheckoutProductInfo of a stored sku, for num pieces. */
    private static Map<String, Object> checkoutProduct(Map<String, Object> sku, int num) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"skuId", "productId", "productName", "skuName", "picUrl", "serviceType"}) {
            p.put(k, sku.get(k));
        }
        // A sku booked with a time (and, at a shop, a chosen service shop), or asking for the
        // artisan who recommended it, says so.
        for (String k : new String[]{"showServiceTime", "showShopAddressSelector", "showRecomment"}) {
            if (sku.get(k) != null) {
                p.put(k, sku.get(k));
            }
        }
        double price = toDouble(sku.get("salePrice"));
        p.put("productShowPrice", price);
        p.put("productActivityPrice", price);
        p.put("productNum", num);
        p.put("maxNum", 99);
        return p;
    }

    /** CheckoutShopInfo of a stored shop. */
    private static Map<String, Object> checkoutShop(Store store, String shopId) {
        Map<String, Object> shop = store.findFirst("order_shops", "shopId", shopId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("shopId", shopId);
        if (shop != null) {
            info.put("shopName", shop.get("shopName"));
            info.put("shopAddress", shop.get("shopAddress"));
            info.put("userStoreDistance", shop.get("distance"));
        }
        info.put("storeCodeType", "store");
        return info;
    }

    /**
     * PreSubmitData for the body's buyList [{skuId, productId, productNum, promotionIds}]: one order
     * block a shop (orderBlockId "B" + shopId) holding that shop's skus.
     */
    private static Object preSubmit(Request req) {
        Store store = req.store();
        Object buyList = req.jsonObject().get("buyList");
        Map<String, Map<String, Object>> blocks = new LinkedHashMap<>();
        boolean choice = false;
        if (buyList instanceof List) {
            for (Object o : (List<?>) buyList) {
                if (!(o instanceof Map)) {
                    continue;
                }
                Map<?, ?> item = (Map<?, ?>) o;
                Map<String, Object> sku = store.findFirst("order_skus", "skuId", String.valueOf(item.get("skuId")));
                if (sku == null) {
                    return Wrap.respFail("SKU_NOT_FOUND", "商品不存在");
                }
                choice |= Boolean.TRUE.equals(sku.get("cardOrActivity"));
                String shopId = String.valueOf(sku.get("shopId"));
                Map<String, Object> block = blocks.computeIfAbsent(shopId, id -> {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("orderBlockId", "B" + id);
                    b.put("shopId", id);
                    b.put("shopInfo", checkoutShop(store, id));
                    b.put("products", new ArrayList<Map<String, Object>>());
                    return b;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> products = (List<Map<String, Object>>) block.get("products");
                products.add(checkoutProduct(sku, Math.max(1, toInt(item.get("productNum"), 1))));
            }
        }
        if (blocks.isEmpty()) {
            return Wrap.respFail("EMPTY_BUY_LIST", "请选择商品");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("addressType", "");
        // A sku that has both an activity and a shop card lets the user pick one (1 activity, 2 card;
        // the pick is sent back); 0 offers no pick.
        int asked = toInt(req.jsonObject().get("selectDiscountType"), 0);
        out.put("selectDiscountType", choice ? (asked == 0 ? 1 : asked) : 0);
        double total = 0;
        for (Map<String, Object> b : blocks.values()) {
            double fee = 0;
            for (Object p : (List<?>) b.get("products")) {
                fee += toDouble(((Map<?, ?>) p).get("productShowPrice")) * toInt(((Map<?, ?>) p).get("productNum"), 1);
            }
            b.put("shopCoupons", shopCoupons(req, b.get("shopId"), fee));
            total += fee;
        }
        out.put("platformCoupons", platformCoupons(req, total, null));
        out.put("shopCards", new ArrayList<>());
        out.put("orderBlockList", new ArrayList<>(blocks.values()));
        return Wrap.resp(out);
    }

    /**
     * CheckoutCoupon {couponId, bearSubject, selected} of the user's usable shop coupons
     * ({@code user_coupons} with couponSubject SHOP and the shop's shopId) whose threshold fee reaches.
     */
    private static List<Map<String, Object>> shopCoupons(Request req, Object shopId, double fee) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : WalletHandlers.userCoupons(req, "NORMAL")) {
            if ("SHOP".equals(c.get("couponSubject")) && String.valueOf(shopId).equals(String.valueOf(c.get("shopId")))
                    && toDouble(c.get("reachPrice")) <= fee) {
                Map<String, Object> coupon = new LinkedHashMap<>();
                coupon.put("couponId", c.get("id"));
                coupon.put("bearSubject", c.get("bearSubject"));
                coupon.put("selected", false);
                out.add(coupon);
            }
        }
        return out;
    }

    /**
     * CheckoutCoupon of the user's usable platform coupons whose threshold fee reaches: those the
     * body's coupons name are selected, or, before any choice (chosen null), the first one.
     */
    private static List<Map<String, Object>> platformCoupons(Request req, double fee, Object chosen) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : WalletHandlers.userCoupons(req, "NORMAL")) {
            if ("SHOP".equals(c.get("couponSubject")) || toDouble(c.get("reachPrice")) > fee) {
                continue;
            }
            boolean selected = chosen == null && out.isEmpty();
            if (chosen instanceof List) {
                for (Object one : (List<?>) chosen) {
                    selected |= one instanceof Map && String.valueOf(c.get("id")).equals(String.valueOf(((Map<?, ?>) one).get("couponId")));
                }
            }
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("couponId", c.get("id"));
            coupon.put("bearSubject", c.get("bearSubject"));
            coupon.put("selected", selected);
            out.add(coupon);
        }
        return out;
    }

    /** What the selected ones of coupons (the user's coupons by id) take off fee. */
    private static double platformOff(Request req, List<Map<String, Object>> coupons, double fee) {
        double off = 0;
        for (Map<String, Object> c : coupons) {
            Map<String, Object> mine = req.store().get("user_coupons", c.get("couponId"));
            if (Boolean.TRUE.equals(c.get("selected")) && mine != null) {
                off += toDouble(mine.get("promotionValue"));
            }
        }
        return Math.min(fee, off);
    }

    /** The user coupons (MyCouponItem) of the ids in couponIds, in that order. */
    private static Object couponsByIds(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : req.param("couponIds", "").split(",")) {
            for (Map<String, Object> c : req.store().list("user_coupons")) {
                if (String.valueOf(c.get("id")).equals(id.trim())) {
                    out.add(WalletHandlers.asCouponItem(c));
                }
            }
        }
        return Wrap.resp(out);
    }

    /** The blocks of a price or submit body with each product's price from the stored sku, less its shop coupons. */
    private static List<Map<String, Object>> pricedBlocks(Request req, Object blockList) {
        Store store = req.store();
        List<Map<String, Object>> out = new ArrayList<>();
        if (!(blockList instanceof List)) {
            return out;
        }
        for (Object o : (List<?>) blockList) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<?, ?> block = (Map<?, ?>) o;
            List<Map<String, Object>> products = new ArrayList<>();
            double fee = 0;
            Object ps = block.get("products");
            if (ps instanceof List) {
                for (Object po : (List<?>) ps) {
                    if (!(po instanceof Map)) {
                        continue;
                    }
                    Map<?, ?> p = (Map<?, ?>) po;
                    Map<String, Object> sku = store.findFirst("order_skus", "skuId", String.valueOf(p.get("skuId")));
                    if (sku == null) {
                        continue;
                    }
                    int num = Math.max(1, toInt(p.get("productNum"), 1));
                    products.add(checkoutProduct(sku, num));
                    fee += toDouble(sku.get("salePrice")) * num;
                }
            }
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("orderBlockId", block.get("orderBlockId"));
            b.put("shopId", block.get("shopId"));
            b.put("remark", block.get("remark"));
            b.put("products", products);
            // The block's shop coupons, those the body's coupons name marked selected and taken off.
            List<Map<String, Object>> coupons = shopCoupons(req, block.get("shopId"), fee);
            Object chosen = req.jsonObject().get("coupons");
            for (Map<String, Object> c : coupons) {
                if (chosen instanceof List) {
                    for (Object one : (List<?>) chosen) {
                        if (one instanceof Map && String.valueOf(c.get("couponId")).equals(String.valueOf(((Map<?, ?>) one).get("couponId")))) {
                            c.put("selected", true);
                        }
                    }
                }
            }
            double off = platformOff(req, coupons, fee);
            b.put("shopCoupons", coupons);
            b.put("shopCouponFee", money(off));
            b.put("payableFee", money(fee - off));
            out.add(b);
        }
        return out;
    }

    /** PreSubmitPriceData: the blocks priced from the stored skus, less the chosen coupons (no cards or discounts). */
    private static Object checkoutPrice(Request req) {
        List<Map<String, Object>> blocks = pricedBlocks(req, req.jsonObject().get("orderBlockList"));
        double total = 0;
        int count = 0;
        for (Map<String, Object> b : blocks) {
            total += toDouble(b.get("payableFee"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> products = (List<Map<String, Object>>) b.get("products");
            for (Map<String, Object> p : products) {
                count += toInt(p.get("productNum"), 0);
            }
        }
        List<Map<String, Object>> coupons = platformCoupons(req, total, req.jsonObject().get("coupons"));
        double off = platformOff(req, coupons, total);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalProductNum", count);
        out.put("selectDiscountType", toInt(req.jsonObject().get("selectDiscountType"), 0));
        out.put("totalPayableFee", money(total - off));
        out.put("platformCouponFee", money(off));
        // No vip card or shop activity discounts here.
        out.put("platformVipFee", "0.00");
        out.put("shopActivityFee", "0.00");
        out.put("orderBlockList", blocks);
        out.put("platformCoupons", coupons);
        out.put("shopCards", new ArrayList<>());
        return Wrap.resp(out);
    }

    /**
     * Creates one unpaid order a block of the body (the buyer's name and mobile, the address,
     * each block's remark and products) and answers CreateOrderData: applyPayList has one entry an
     * order (bizSeq = orderSeq). The ordered skus leave the cart.
     */
    private static Object submitOrder(Request req) {
        Store store = req.store();
        Map<String, Object> body = req.jsonObject();
        List<Map<String, Object>> blocks = pricedBlocks(req, body.get("orderBlockList"));
        List<Map<String, Object>> pays = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> b : blocks) {
            total += toDouble(b.get("payableFee"));
        }
        // The chosen platform coupon comes off the orders in turn.
        List<Map<String, Object>> coupons = platformCoupons(req, total, body.get("coupons"));
        double off = platformOff(req, coupons, total);
        total = 0;
        for (Map<String, Object> b : blocks) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> products = (List<Map<String, Object>>) b.get("products");
            if (products.isEmpty()) {
                continue;
            }
            String orderSeq = String.format(Locale.ROOT, "O%d%03d", System.currentTimeMillis(), store.list("orders").size() + 1);
            double fee = toDouble(b.get("payableFee"));
            double blockOff = Math.min(fee, off);
            fee -= blockOff;
            off -= blockOff;
            Map<String, Object> first = products.get(0);
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("productId", first.get("productId"));
            product.put("productName", first.get("productName"));
            Map<String, Object> order = unpaidOrder(req, orderSeq, fee, "2");
            // An order of the new kind (its answer's applyPayList: bizSeq, payableFee), booked through reserveTimeV2.
            order.put("orderFlag", "2");
            for (Object c : (List<?>) b.get("shopCoupons")) {
                if (Boolean.TRUE.equals(((Map<?, ?>) c).get("selected"))) {
                    useCoupon(store, ((Map<?, ?>) c).get("couponId"), order);
                }
            }
            for (Map<String, Object> c : coupons) {
                if (blockOff > 0 && Boolean.TRUE.equals(c.get("selected"))) {
                    useCoupon(store, c.get("couponId"), order);
                }
            }
            order.put("shopId", b.get("shopId"));
            order.put("address", req.param("address", ""));
            order.put("addressType", req.param("addressType", ""));
            order.put("receiverName", req.param("name", ""));
            order.put("receiverMobile", req.param("mobile", ""));
            order.put("remark", b.get("remark"));
            order.put("product", product);
            order.put("products", products);
            store.add("orders", order);
            for (Map<String, Object> p : products) {
                Map<String, Object> inCart = store.findFirst("cart_items", "skuId", p.get("skuId"));
                if (inCart != null) {
                    store.delete("cart_items", inCart.get("id"));
                }
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("applyPayType", "1");
            pay.put("applyPayCode", orderSeq);
            pay.put("bizSeq", orderSeq);
            pay.put("payableFee", money(fee));
            pays.add(pay);
            total += fee;
        }
        if (pays.isEmpty()) {
            return Wrap.respFail("EMPTY_ORDER", "订单中没有商品");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultType", 0);
        out.put("totalPayableFee", money(total));
        out.put("applyPayList", pays);
        return Wrap.resp(out);
    }

    // ---- single-product submit page ----

    /** The stored sku of the body's skuId (else of its productId); null when neither is stored. */
    private static Map<String, Object> bodySku(Request req) {
        Map<String, Object> sku = req.store().findFirst("order_skus", "skuId", req.param("skuId", ""));
        return sku != null ? sku : req.store().findFirst("order_skus", "productId", req.param("productId", ""));
    }

    /** The price of productNum pieces of the body's sku. */
    private static double bodyFee(Request req, Map<String, Object> sku) {
        return toDouble(sku.get("salePrice")) * Math.max(1, toInt(req.param("productNum"), 1));
    }

    /** The discount of the body's couponId: the user's usable coupon whose threshold the fee reaches, else none. */
    private static double couponOff(Request req, double fee) {
        for (Map<String, Object> c : WalletHandlers.userCoupons(req, "NORMAL")) {
            if (String.valueOf(c.get("id")).equals(req.param("couponId", "")) && toDouble(c.get("reachPrice")) <= fee) {
                return Math.min(fee, toDouble(c.get("promotionValue")));
            }
        }
        return 0;
    }

    /** Marks the user's coupon couponId used and keeps its id on the order. */
    private static void useCoupon(Store store, Object couponId, Map<String, Object> order) {
        Map<String, Object> used = new LinkedHashMap<>();
        used.put("status", "USED");
        store.update("user_coupons", couponId, used);
        order.put("couponId", String.valueOf(couponId));
    }

    /** PreSubmitOrderData of the body's sku: its product and its shop. */
    private static Object preSubmitOne(Request req) {
        Map<String, Object> sku = bodySku(req);
        if (sku == null) {
            return Wrap.respFail("SKU_NOT_FOUND", "商品不存在");
        }
        Map<String, Object> product = checkoutProduct(sku, Math.max(1, toInt(req.param("productNum"), 1)));
        String shopId = String.valueOf(sku.get("shopId"));
        Map<String, Object> shop = checkoutShop(req.store(), shopId);
        product.put("shopId", shopId);
        product.put("shopName", shop.get("shopName"));
        product.put("productActivityPrice", money(toDouble(sku.get("salePrice"))));
        product.put("showShopAddress", true);
        // As its page has it: the product's version (productFlag, 1 for the older page) and, served by an artisan, booked at a time.
        Map<String, Object> card = req.store().findFirst("home_products", "productId", sku.get("productId"));
        if (card != null) {
            product.put("productFlag", String.valueOf(ProductHandlers.detail(req.store(), card).getOrDefault("apiVersion", 1)));
            product.putIfAbsent("showServiceTime", card.get("artisanId") != null);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shopInfo", shop);
        out.put("productInfo", product);
        out.put("showInsurance", false);
        return Wrap.resp(out);
    }

    /**
     * SubmitOrderPriceData: the body's sku times productNum, less its coupon. A form body is the
     * single-artisan submit page's OrderPrice (orderPrice, tradePrice, couponPrice as numbers).
     */
    private static Object orderPriceOne(Request req) {
        Map<String, Object> sku = bodySku(req);
        if (sku == null) {
            return Wrap.respFail("SKU_NOT_FOUND", "商品不存在");
        }
        double fee = bodyFee(req, sku);
        double off = couponOff(req, fee);
        if (!String.valueOf(req.header("Content-Type")).contains("json")) {
            Map<String, Object> older = new LinkedHashMap<>();
            older.put("orderPrice", fee - off);
            older.put("tradePrice", fee);
            older.put("couponPrice", off);
            // The prepaid (balance) row of the page: the user's balance, usable when it covers the order.
            double balance = WalletHandlers.num(WalletHandlers.balanceOf(req.store(), WalletHandlers.userId(req)).get("balance"));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("balance", balance);
            card.put("enableUse", balance >= fee - off);
            card.put("message", balance >= fee - off ? "" : "余额不足");
            older.put("userStoreCardModel", card);
            return Wrap.resp(older);
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("orderFee", fee);
        price.put("payableFee", money(fee - off));
        price.put("couponFee", off > 0 ? money(off) : "0");
        price.put("shopCouponFee", "0");
        price.put("platformCouponFee", "0");
        price.put("shopCardFee", "0");
        price.put("totalActivityFee", "0");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderPrice", price);
        return Wrap.resp(out);
    }

    /**
     * Stores one unpaid order of the body's sku, less its coupon (buyer name and mobile, address, remark, reserveTime) and
     * answers SubmitOrderData of the new kind (orderFlag 2: bizSeq, payableFee, applyPayCode).
     */
    private static Object submitOne(Request req) {
        Store store = req.store();
        Map<String, Object> sku = bodySku(req);
        if (sku == null) {
            return Wrap.respFail("SKU_NOT_FOUND", "商品不存在");
        }
        if (req.param("name", "").isEmpty() || req.param("mobile", "").isEmpty()) {
            return Wrap.respFail("NO_BUYER", "请添加预约人信息");
        }
        double off = couponOff(req, bodyFee(req, sku));
        double fee = bodyFee(req, sku) - off;
        String orderSeq = String.format(Locale.ROOT, "O%d%03d", System.currentTimeMillis(), store.list("orders").size() + 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", sku.get("productId"));
        product.put("productName", sku.get("productName"));
        Map<String, Object> order = unpaidOrder(req, orderSeq, fee, "2");
        order.put("orderFlag", "2");
        order.put("shopId", sku.get("shopId"));
        if (off > 0) {
            useCoupon(store, req.param("couponId"), order);
        }
        order.put("address", req.param("address", ""));
        order.put("addressType", req.param("addressType", ""));
        order.put("receiverName", req.param("name", ""));
        order.put("receiverMobile", req.param("mobile", ""));
        order.put("remark", req.param("remark", ""));
        if (req.param("reserveTime") != null) {
            order.put("reserveTime", req.param("reserveTime"));
        }
        order.put("product", product);
        store.add("orders", order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderSeq", orderSeq);
        out.put("bizSeq", orderSeq);
        out.put("applyPayCode", orderSeq);
        out.put("applyPayType", "1");
        out.put("orderFlag", "2");
        out.put("payableFee", money(fee));
        return Wrap.resp(out);
    }

    /** An unpaid order of the asking user of that type at that fee, made now, as the order lists read it; the caller adds the rest. */
    private static Map<String, Object> unpaidOrder(Request req, String orderSeq, double fee, String type) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", WalletHandlers.userId(req));
        order.put("orderSeq", orderSeq);
        order.put("listType", 1);
        order.put("status", "unpaid");
        order.put("payStatus", 1);
        order.put("orderPrice", fee);
        order.put("realPayPrice", fee);
        order.put("type", type);
        order.put("serviceInfos", new ArrayList<>());
        order.put("createdAt", System.currentTimeMillis());
        return order;
    }

    /** PreSubmitData of the single-artisan submit page: the product must be on sale (no card advert). */
    private static Object olderPreSubmit(Request req) {
        if (bodySku(req) == null) {
            return Wrap.respFail("12211", "该服务已下架");
        }
        return Wrap.resp(new LinkedHashMap<String, Object>());
    }

    /**
     * Stores one unpaid order of the single-artisan submit page (productId, productNum, address,
     * reserveTime, remark) and answers its orderSeq.
     */
    private static Object olderSubmit(Request req) {
        Store store = req.store();
        Map<String, Object> sku = bodySku(req);
        if (sku == null) {
            return Wrap.respFail("12211", "该服务已下架");
        }
        if (req.param("serviceAddressId", "").isEmpty()) {
            return Wrap.respFail("NO_ADDRESS", "请选择服务地址");
        }
        double off = couponOff(req, bodyFee(req, sku));
        double fee = bodyFee(req, sku) - off;
        String orderSeq = String.format(Locale.ROOT, "O%d%03d", System.currentTimeMillis(), store.list("orders").size() + 1);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", sku.get("productId"));
        product.put("productName", sku.get("productName"));
        Map<String, Object> order = unpaidOrder(req, orderSeq, fee, "2");
        // An order of the older kind (its answer is the bare orderSeq): it is booked through the older call.
        order.put("orderFlag", "1");
        if (off > 0) {
            useCoupon(store, req.param("couponId"), order);
        }
        order.put("address", req.param("address", ""));
        order.put("addressId", req.param("serviceAddressId", ""));
        order.put("reserveTime", req.param("reserveTime", ""));
        if (!req.param("insuredName", "").isEmpty()) {
            Map<String, Object> insured = new LinkedHashMap<>();
            insured.put("userId", WalletHandlers.userId(req));
            insured.put("insured_name", req.param("insuredName"));
            insured.put("insured_identity", req.param("insuredIdentity", ""));
            store.add("insured_persons", insured);
        }
        order.put("remark", req.param("remark", ""));
        order.put("product", product);
        store.add("orders", order);
        return Wrap.resp(orderSeq);
    }

    /**
     * CheckAgreement of the first of the body's productIds that has a service agreement not yet
     * signed ({@code service_agreements}: productId, agreement, signed); null when none needs one.
     */
    private static Object agreementDetail(Request req) {
        for (String productId : req.param("productIds", "").split(",")) {
            Map<String, Object> a = req.store().findFirst("service_agreements", "productId", productId.trim());
            if (a != null && !Boolean.TRUE.equals(a.get("signed"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("agreement", a.get("agreement"));
                out.put("sign", a.get("sign"));
                return Wrap.resp(out);
            }
        }
        return Wrap.resp(null);
    }

    private static Object refundList(Request req) {
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("size"), 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req)) {
            if (Boolean.TRUE.equals(o.get("refundOrder")) || "refunding".equals(listState(o))) {
                all.add(listModel(req.store(), o));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderInfoList", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
        return Wrap.resp(out);
    }

    @SuppressWarnings("unchecked")
    private static Object cancelExtraFee(Request req) {
        String serviceSeq = req.param("serviceSeq", "");
        for (Map<String, Object> o : liveOrders(req)) {
            Object infos = o.get("serviceInfos");
            if (!(infos instanceof List)) {
                continue;
            }
            for (Object e : (List<Object>) infos) {
                if (e instanceof Map && serviceSeq.equals(((Map<String, Object>) e).get("serviceSeq"))) {
                    ((Map<String, Object>) e).put("extraFeeCanceled", true);
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("serviceInfos", infos);
                    req.store().update("orders", o.get("id"), f);
                    return Wrap.resp(true);
                }
            }
        }
        return Wrap.respFail("SERVICE_NOT_FOUND", "服务不存在");
    }

    private static Object submitAgreement(Request req) {
        for (Map<String, Object> a : req.store().list("service_agreements")) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("signed", true);
            req.store().update("service_agreements", a.get("id"), f);
        }
        return Wrap.resp(true);
    }

    // ---- orders ----

    /** The asking user's orders that are not deleted. */
    static List<Map<String, Object>> liveOrders(Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : req.store().find("orders", "userId", WalletHandlers.userId(req))) {
            if (!Boolean.TRUE.equals(o.get("deleted"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** OrderCountEntry per list state (notPay, waitService, doServiceing, ...: see {@link #listState}): how many live orders are in it. */
    private static List<Map<String, Object>> orderCount(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> o : liveOrders(req)) {
            counts.merge(listState(o), 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", e.getKey());
            m.put("count", e.getValue());
            out.add(m);
        }
        return out;
    }

    /**
     * OrderListData {orderInfoList}: live orders of the tab the list asks for (all, notPay,
     * waitService, doServiceing: see {@link #listState}; a number is the stored listType), paged.
     */
    private static Object orderList(Request req) {
        String tab = req.param("type", "");
        if (java.util.Arrays.asList("total", "notPaid", "beforeService", "doing").contains(tab)) {
            return olderOrderList(req, tab);
        }
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("size"), 10);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req)) {
            if (tab.isEmpty() || "all".equals(tab) || "0".equals(tab) || tab.equals(listState(o))
                    || tab.equals(String.valueOf(o.get("listType")))) {
                all.add(o);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> o : all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))) {
            page.add(listModel(req.store(), o));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderInfoList", page);
        return Wrap.resp(out);
    }

    /**
     * The older service list: the services (ServiceItem) of one order (type 1 with orderItemSeq),
     * of finished orders (type 2, to comment) or of closed ones (type 3). An order's service is its
     * serviceInfos entry, or the order itself as one service (serviceSeq orderSeq-1) when it has none.
     */
    /** The older rows read the product's serviceMode ("1": a class of many, else "0") and its price. */
    @SuppressWarnings("unchecked")
    private static void olderProduct(Map<String, Object> o, Map<String, Object> m) {
        if (o.get("product") instanceof Map) {
            Map<String, Object> product = new LinkedHashMap<>((Map<String, Object>) o.get("product"));
            product.putIfAbsent("serviceMode", "0");
            product.putIfAbsent("productTradePrice", String.valueOf(o.get("orderPrice")));
            m.put("product", product);
        }
    }

    private static Object olderServiceList(Request req) {
        String type = req.param("type", "1");
        String orderSeq = req.param("orderItemSeq", "");
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("pageSize"), 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req)) {
            String status = String.valueOf(o.get("status"));
            boolean keep = "1".equals(type) ? orderSeq.equals(o.get("orderSeq"))
                    : "2".equals(type) ? "finished".equals(status)
                    : "canceled".equals(status) || "closed".equals(status);
            if (!keep) {
                continue;
            }
            Object infos = o.get("serviceInfos");
            List<Object> services = infos instanceof List && !((List<?>) infos).isEmpty()
                    ? new ArrayList<>((List<?>) infos) : new ArrayList<>();
            if (services.isEmpty()) {
                services.add(new LinkedHashMap<String, Object>());
            }
            int n = 0;
            for (Object e : services) {
                Map<String, Object> m = new LinkedHashMap<>(o);
                m.remove("id");
                m.remove("serviceInfos");
                olderProduct(o, m);
                if (e instanceof Map) {
                    for (Map.Entry<?, ?> f : ((Map<?, ?>) e).entrySet()) {
                        m.put(String.valueOf(f.getKey()), f.getValue());
                    }
                }
                n++;
                m.putIfAbsent("serviceSeq", o.get("orderSeq") + "-" + n);
                m.putIfAbsent("servicePrice", toDouble(o.get("orderPrice")) / services.size());
                m.put("status", "unpaid".equals(status) ? "00" : "finished".equals(status) ? "90"
                        : "canceled".equals(status) || "closed".equals(status) ? "20" : "10");
                m.put("payStatus", toInt(o.get("payStatus"), 1) == 2 ? "1" : "0");
                all.add(m);
            }
        }
        return Wrap.resp(new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
    }

    /**
     * OrderCommentListData {data}: the services the user can rate ({@code comment_services}) of
     * the user's finished orders that have no comment yet, as OrderListCommentModel, paged.
     */
    @SuppressWarnings("unchecked")
    private static Object commentList(Request req) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req)) {
            if (!"finished".equals(o.get("status"))) {
                continue;
            }
            for (Map<String, Object> svc : req.store().find("comment_services", "orderSeq", o.get("orderSeq"))) {
                if (!req.store().find("comments", "serviceSeq", svc.get("serviceSeq")).isEmpty()) {
                    continue;
                }
                Map<String, Object> product = o.get("product") instanceof Map ? (Map<String, Object>) o.get("product") : new LinkedHashMap<>();
                Map<String, Object> m = new LinkedHashMap<>(svc);
                m.remove("id");
                m.put("statusDesc", STATE_TEXT.get("finished"));
                m.put("productPicUrl", svc.get("productUrl"));
                m.put("productPrice", money(toDouble(product.getOrDefault("productShowPrice", o.get("orderPrice")))));
                m.put("productAmount", 1);
                m.put("orderPrice", money(toDouble(o.get("orderPrice"))));
                m.put("addressInfo", o.get("address"));
                m.put("serviceTime", o.get("reserveTime"));
                all.add(m);
            }
        }
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("size"), 20);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
        return Wrap.resp(out);
    }

    /**
     * The older order list (cn.cyrilin.order OrdersActivity/OrdersFragment ask by tab name: total,
     * notPaid, beforeService, doing): the stored orders in the older model (OrderItemData), whose
     * status is a code (00 unpaid, 10 waiting for service, 20 closed, 30 in service, 90 done).
     */
    private static Object olderOrderList(Request req, String tab) {
        int offset = toInt(req.param("offset"), 0);
        int size = toInt(req.param("pageSize"), 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : liveOrders(req)) {
            Map<String, Object> m = new LinkedHashMap<>(o);
            m.remove("id");
            String status = String.valueOf(o.get("status"));
            String code = "unpaid".equals(status) ? "00" : "finished".equals(status) ? "90"
                    : "canceled".equals(status) || "closed".equals(status) ? "20"
                    : "inService".equals(status) ? "30" : "10";
            m.put("status", code);
            m.put("payStatus", toInt(o.get("payStatus"), 1) == 2 ? "1" : "0");
            olderProduct(o, m);
            boolean keep = "total".equals(tab) || ("notPaid".equals(tab) && "00".equals(code))
                    || ("beforeService".equals(tab) && "10".equals(code)) || ("doing".equals(tab) && "30".equals(code));
            if (keep) {
                all.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderInfoList", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()))));
        return Wrap.resp(out);
    }

    /**
     * The state of a stored order as the new list names its tabs: notPay (unpaid), waitService
     * (paid, not yet served), doServiceing (status inService), finished, refunding, closed.
     */
    private static String listState(Map<String, Object> o) {
        String status = String.valueOf(o.get("status"));
        if (toInt(o.get("payStatus"), 1) != 2) {
            return "canceled".equals(status) || "closed".equals(status) ? "closed" : "notPay";
        }
        return "finished".equals(status) || "refunding".equals(status) ? status
                : "inService".equals(status) ? "doServiceing" : "waitService";
    }

    private static final Map<String, String> STATE_TEXT = new LinkedHashMap<>();

    static {
        STATE_TEXT.put("notPay", "待付款");
        STATE_TEXT.put("waitService", "待服务");
        STATE_TEXT.put("doServiceing", "服务中");
        STATE_TEXT.put("finished", "已完成");
        STATE_TEXT.put("refunding", "退款中");
        STATE_TEXT.put("closed", "已关闭");
    }

    /**
     * A stored order with the fields of the current list model (NewOrderListModel) added: the
     * shop's name, the state and its text, payStatus 1 when paid (0 otherwise), the price block,
     * one item a product with its price, the pay model of an unpaid order, the reservation
     * deadline (90 days from the order) and the action buttons of its state (unpaid: pay, event
     * 51; paid and not yet booked: reserve, event 52; otherwise: buy again, event 53); a booking in
     * service offers 确认完成 (event 62) on its reserveInfo.
     */
    private static Map<String, Object> listModel(Store store, Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("id");
        String state = listState(o);
        Map<String, Object> shop = store.findFirst("order_shops", "shopId", o.get("shopId"));
        if (shop != null) {
            m.put("shopName", shop.get("shopName"));
            m.put("userStoreDistance", shop.get("distance"));
        }
        m.put("orderStatus", state);
        m.put("orderStatusStr", STATE_TEXT.get(state));
        Map<String, Object> price = new LinkedHashMap<>();
        String fee = money(toDouble(o.get("orderPrice")));
        boolean unpaid = "notPay".equals(state) || "closed".equals(state);
        m.put("payStatus", unpaid ? 0 : 1);
        price.put("payableFee", fee);
        price.put("paidFee", unpaid ? "0.00" : fee);
        price.put("payTips", unpaid ? "需付款" : "实付款");
        price.put("payTipsFee", fee);
        if ("refunding".equals(state)) {
            m.put("refundOrder", true);
            price.put("refundPrice", fee);
        }
        m.put("orderPrice", price);
        List<Map<String, Object>> items = new ArrayList<>();
        Object products = o.get("products");
        if (products instanceof List) {
            for (Object p : (List<?>) products) {
                if (p instanceof Map) {
                    items.add(listItem(store, (Map<?, ?>) p));
                }
            }
        } else if (o.get("product") instanceof Map) {
            items.add(listItem(store, (Map<?, ?>) o.get("product")));
        }
        m.put("orderItemList", items);
        int count = 0;
        for (Map<String, Object> item : items) {
            count += toInt(item.get("productNum"), 1);
        }
        m.put("totalNum", String.valueOf(count));
        if ("notPay".equals(state)) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("bizSeq", o.get("orderSeq"));
            pay.put("payableFee", fee);
            pay.put("applyPayType", "1");
            pay.put("applyPayCode", o.get("orderSeq"));
            m.put("applyPayModel", pay);
        }
        Object created = o.get("createdAt");
        long from = created instanceof Number ? ((Number) created).longValue() : System.currentTimeMillis();
        m.putIfAbsent("deadlineTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new java.util.Date(from + 90L * 24 * 3600 * 1000)));
        boolean reserve = "waitService".equals(state) && o.get("reserveTime") == null;
        Map<String, Object> btn = new LinkedHashMap<>();
        btn.put("event", unpaid ? 51 : reserve ? 52 : 53);
        btn.put("title", unpaid ? "去支付" : reserve ? "预约服务" : "再次购买");
        btn.put("isHigh", unpaid || reserve);
        List<Map<String, Object>> btns = new ArrayList<>();
        btns.add(btn);
        // An order stored with its own buttons (reserve, confirm, ...) keeps them.
        m.putIfAbsent("orderBtn", btns);
        if ("doServiceing".equals(state) && o.get("reserveInfo") instanceof Map) {
            // The booking's card offers the user's confirmation (event 62) while in service.
            Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) o.get("reserveInfo"));
            Map<String, Object> confirm = new LinkedHashMap<>();
            confirm.put("event", 62);
            confirm.put("title", "确认完成");
            confirm.put("isHigh", true);
            info.put("orderBtn", java.util.Collections.singletonList(confirm));
            m.put("reserveInfo", info);
        }
        return m;
    }

    /** A list item of an ordered product, priced as its stored sku (by skuId, else productId). */
    private static Map<String, Object> listItem(Store store, Map<?, ?> p) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("productId", p.get("productId"));
        item.put("productName", p.get("productName"));
        item.put("skuId", p.get("skuId"));
        item.put("picUrl", p.get("picUrl"));
        item.put("productNum", String.valueOf(toInt(p.get("productNum"), 1)));
        Map<String, Object> sku = orderedSku(store, p);
        Object shown = p.get("productShowPrice") != null ? p.get("productShowPrice") : sku != null ? sku.get("salePrice") : null;
        if (shown != null) {
            item.put("productShowPrice", money(toDouble(shown)));
            item.put("productPrice", money(toDouble(shown)));
        }
        return item;
    }

    /** The stored sku of an ordered product: by its skuId, else the first of its productId. */
    private static Map<String, Object> orderedSku(Store store, Map<?, ?> p) {
        return p.get("skuId") != null ? store.findFirst("order_skus", "skuId", p.get("skuId"))
                : store.findFirst("order_skus", "productId", p.get("productId"));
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

    /**
     * The reserve dialog's submit (PerformanceReservePostData): a paid order of the body's orderSeq
     * keeps the first reserve item's time, address and service type, and the shop and artisan, as
     * its reserveTime and reserveInfo (performanceSeq "PF" + orderSeq; the item is the serviceSeq,
     * of its product).
     */
    private static Object reserveOrder(Request req) {
        Store store = req.store();
        Map<String, Object> body = req.jsonObject();
        Map<String, Object> o = store.findFirst("orders", "orderSeq", String.valueOf(body.get("orderSeq")));
        Object items = body.get("reserveItems");
        if (o == null || toInt(o.get("payStatus"), 1) != 2) {
            return Wrap.respFail("ORDER_NOT_FOUND", o == null ? "订单不存在" : "订单未支付");
        }
        if (!(items instanceof List) || ((List<?>) items).isEmpty() || !(((List<?>) items).get(0) instanceof Map)
                || String.valueOf(((Map<?, ?>) ((List<?>) items).get(0)).get("reserveTime")).isEmpty()) {
            return Wrap.respFail("NO_RESERVE_TIME", "请选择服务时间");
        }
        Map<?, ?> item = (Map<?, ?>) ((List<?>) items).get(0);
        Object productId = null;
        for (Object e : (List<?>) performance(store, String.valueOf(o.get("orderSeq"))).get("orderItems")) {
            productId = java.util.Objects.equals(item.get("orderItemSeq"), ((Map<?, ?>) e).get("orderItemSeq")) ? ((Map<?, ?>) e).get("productId") : productId;
        }
        Map<String, Object> info = reserveInfo(store, o, body.get("shopId"), item.get("orderItemSeq"), productId, item.get("reserveTime"));
        info.put("serviceType", item.get("serviceType"));
        info.put("serviceAddress", item.get("addressInfo"));
        if (body.get("employeeId") != null) {
            info.put("artisanId", body.get("employeeId"));
        }
        info.put("projectName", item.get("projectName"));
        info.put("remark", body.get("remark"));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("reserveTime", item.get("reserveTime"));
        f.put("reserveServiceType", item.get("serviceType"));
        f.put("reserveInfo", info);
        f.put("status", "inService");
        store.update("orders", o.get("id"), f);
        return Wrap.resp(true);
    }

    /**
     * The older booking (ServiceReservePostData): a paid order of the body's orderSeq keeps its
     * reserveTime, the service address (addressID, addressType), the customer's name and mobile, and
     * a reserveInfo of the service serviceSeq (else orderSeq-1) and product productId.
     */
    private static Object reserveOlderOrder(Request req) {
        Store store = req.store();
        Map<String, Object> o = store.findFirst("orders", "orderSeq", req.param("orderSeq", ""));
        if (o == null || toInt(o.get("payStatus"), 1) != 2) {
            return Wrap.respFail("ORDER_NOT_FOUND", o == null ? "订单不存在" : "订单未支付");
        }
        if (req.param("reserveTime", "").isEmpty()) {
            return Wrap.respFail("NO_RESERVE_TIME", "请选择服务时间");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("reserveTime", req.param("reserveTime"));
        f.put("addressId", req.param("addressID", ""));
        f.put("addressType", req.param("addressType", ""));
        f.put("receiverName", req.param("customerName", ""));
        f.put("receiverMobile", req.param("customerMobile", ""));
        f.put("reserveInfo", reserveInfo(store, o, o.get("shopId"), req.param("serviceSeq", "").isEmpty()
                ? o.get("orderSeq") + "-1" : req.param("serviceSeq"), req.param("productId"), req.param("reserveTime")));
        f.put("status", "inService");
        store.update("orders", o.get("id"), f);
        return Wrap.resp(true);
    }

    /**
     * The reserveInfo of a booking of the order's service serviceSeq (its item, orderSeq-n) and
     * product: performanceSeq "PF" + orderSeq, the time, the name of the shop shopId (else the
     * order's shop) and no artisan ("": the comment form is opened with one).
     */
    private static Map<String, Object> reserveInfo(Store store, Map<String, Object> o, Object shopId, Object serviceSeq,
            Object productId, Object time) {
        Map<String, Object> shop = store.findFirst("order_shops", "shopId", shopId);
        shop = shop != null ? shop : store.findFirst("order_shops", "shopId", o.get("shopId"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("performanceSeq", "PF" + o.get("orderSeq"));
        info.put("reserveTime", time);
        info.put("serviceShopName", shop == null ? null : shop.get("shopName"));
        info.put("serviceSeq", serviceSeq);
        info.put("productId", productId);
        info.put("artisanId", "");
        return info;
    }

    /**
     * Finishes the order o; the service its booking names becomes one the user can rate
     * ({@code comment_services}): its product, sku, artisan (where booked; else no nick) and shop.
     */
    private static void finish(Store store, Map<String, Object> o) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("status", "finished");
        store.update("orders", o.get("id"), f);
        Map<?, ?> info = o.get("reserveInfo") instanceof Map ? (Map<?, ?>) o.get("reserveInfo") : null;
        if (info == null || store.findFirst("comment_services", "serviceSeq", info.get("serviceSeq")) != null) {
            return;
        }
        Map<?, ?> product = o.get("product") instanceof Map ? (Map<?, ?>) o.get("product") : new LinkedHashMap<>();
        Map<String, Object> sku = orderedSku(store, product);
        Map<String, Object> artisan = store.findFirst("search_artisans", "artisanId", info.get("artisanId"));
        Map<String, Object> shop = store.findFirst("order_shops", "shopId", o.get("shopId"));
        Map<String, Object> svc = new LinkedHashMap<>();
        svc.put("serviceSeq", info.get("serviceSeq"));
        svc.put("orderSeq", o.get("orderSeq"));
        svc.put("artisanId", info.get("artisanId"));
        svc.put("artisanNick", artisan == null ? "" : artisan.get("nick"));
        svc.put("artisanAvatar", artisan == null ? null : artisan.get("avatar"));
        svc.put("productId", info.get("productId"));
        svc.put("productName", product.get("productName"));
        svc.put("skuName", sku == null ? null : sku.get("skuName"));
        svc.put("productUrl", product.get("picUrl") != null ? product.get("picUrl") : sku == null ? null : sku.get("picUrl"));
        svc.put("shopId", o.get("shopId"));
        svc.put("shopName", shop == null ? null : shop.get("shopName"));
        svc.put("projectName", info.get("projectName") != null ? info.get("projectName") : product.get("productName"));
        svc.put("showServiceReport", false);
        store.add("comment_services", svc);
    }

    /** The reservation data of the order orderSeq: the stored one, else the order's own; null when none. */
    private static Map<String, Object> performance(Store store, String orderSeq) {
        Map<String, Object> p = store.findFirst("order_performances", "orderSeq", orderSeq);
        return p != null ? p : orderPerformance(store, store.findFirst("orders", "orderSeq", orderSeq));
    }

    /**
     * The reservation data (PerformanceData) of a live order with none stored: its shop and one
     * order item a product (the ordered skus, else its product), each one project of its pieces.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> orderPerformance(Store store, Map<String, Object> o) {
        if (o == null || Boolean.TRUE.equals(o.get("deleted"))) {
            return null;
        }
        List<Object> products = o.get("products") instanceof List ? (List<Object>) o.get("products")
                : o.get("product") instanceof Map ? java.util.Collections.singletonList(o.get("product")) : new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object e : products) {
            Map<String, Object> p = (Map<String, Object>) e;
            Map<String, Object> sku = orderedSku(store, p);
            int num = toInt(p.get("productNum"), 1);
            Map<String, Object> project = new LinkedHashMap<>();
            project.put("projectCode", "PC" + p.get("productId"));
            project.put("projectName", p.get("productName"));
            project.put("projectVersion", 1);
            project.put("remainAmount", num);
            project.put("totalAmount", num);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderItemSeq", o.get("orderSeq") + "-" + (items.size() + 1));
            item.put("productId", p.get("productId"));
            item.put("productName", p.get("productName"));
            item.put("skuId", sku == null ? p.get("skuId") : sku.get("skuId"));
            item.put("projectAmount", num);
            item.put("serviceType", sku == null ? 1 : toInt(sku.get("serviceType"), 1));
            item.put("productVersion", 1);
            item.put("list", java.util.Collections.singletonList(project));
            items.add(item);
        }
        Map<String, Object> shop = store.findFirst("order_shops", "shopId", o.get("shopId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderSeq", o.get("orderSeq"));
        out.put("shopId", o.get("shopId"));
        out.put("shopName", shop == null ? null : shop.get("shopName"));
        out.put("userName", o.get("receiverName"));
        out.put("userMobile", o.get("receiverMobile"));
        out.put("orderItems", items);
        return out;
    }

    /** Puts the user's address addressID (and reserveTime when sent) on the order orderSeq. */
    private static Object modifyReserveAddress(Request req) {
        Store store = req.store();
        Map<String, Object> o = store.findFirst("orders", "orderSeq", req.param("orderSeq"));
        Map<String, Object> a = store.get("addresses", req.param("addressID"));
        if (o == null) {
            return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
        }
        if (a == null) {
            return Wrap.respFail("ADDRESS_NOT_FOUND", "地址不存在");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("addressId", String.valueOf(a.get("id")));
        f.put("address", a.get("address"));
        if (req.param("reserveTime") != null) {
            f.put("reserveTime", req.param("reserveTime"));
        }
        store.update("orders", o.get("id"), f);
        return Wrap.resp(true);
    }

    // ---- group buy ----

    /** The time a group has to fill its places from its start. */
    private static final long GROUP_MILLIS = 24 * 3600_000L;

    /**
     * The group-buy activity (grouponProductResultModel: grouponActivityId, leaderPrice,
     * memberPrice, number of places) of the product_details record that has the activity's id or
     * the productId, with that productId; null when none.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> grouponActivity(Store store, String activityId, String productId) {
        for (Map<String, Object> d : store.list("product_details")) {
            Object info = d.get("productAdditionalInfo");
            Object model = info instanceof Map ? ((Map<?, ?>) info).get("grouponProductResultModel") : null;
            if (model instanceof Map && (activityId.equals(String.valueOf(((Map<?, ?>) model).get("grouponActivityId")))
                    || productId.equals(d.get("productId")))) {
                Map<String, Object> a = (Map<String, Object>) model;
                a.put("productId", d.get("productId"));
                return a;
            }
        }
        return null;
    }

    /** What a group has left of its time, in ms (a group with no start time has just started). */
    private static long groupLeft(Map<String, Object> g) {
        Object at = g.get("createdAt");
        return GROUP_MILLIS - (at instanceof Number ? System.currentTimeMillis() - ((Number) at).longValue() : 0);
    }

    /** The userIds of a group's members, its leader first. */
    private static List<Object> groupMembers(Map<String, Object> g) {
        return g.get("userIds") instanceof List ? new ArrayList<>((List<?>) g.get("userIds")) : new ArrayList<>();
    }

    /**
     * The product's activity as its page reads it, with otherGroupons: the activity's groups that
     * have places and time left (Othergroupons: leaveNum places, leaveTime ms); null when none.
     */
    static Map<String, Object> grouponModel(Store store, String productId) {
        Map<String, Object> a = grouponActivity(store, "", productId);
        if (a == null) {
            return null;
        }
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> g : store.find("groupons", "grouponActivityId", a.get("grouponActivityId"))) {
            int places = toInt(a.get("number"), 2) - groupMembers(g).size();
            if (places > 0 && groupLeft(g) > 0) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("grouponActivityId", a.get("grouponActivityId"));
                o.put("grouponId", g.get("id"));
                o.put("leaderNick", g.get("leaderNick"));
                o.put("leaderHeadPic", g.get("leaderHeadPic"));
                o.put("leaveNum", places);
                o.put("leaveTime", groupLeft(g));
                o.put("memberPrice", a.get("memberPrice"));
                open.add(o);
            }
        }
        a.remove("productId");
        a.put("otherGroupons", open);
        return a;
    }

    /**
     * Why the body's group order can't be had, as the failure answer, else null: no such activity;
     * a group (grouponId) not of the activity, ended, full or already holding the user; or a group
     * order of the user's still unpaid (27029: the product page offers the user's group orders).
     */
    private static Object grouponRefusal(Request req, Map<String, Object> a) {
        if (a == null) {
            return Wrap.respFail("27001", "拼团活动已结束");
        }
        String userId = WalletHandlers.userId(req);
        if (!req.param("grouponId", "").isEmpty()) {
            Map<String, Object> g = req.store().get("groupons", req.param("grouponId"));
            if (g == null || !String.valueOf(a.get("grouponActivityId")).equals(String.valueOf(g.get("grouponActivityId")))
                    || groupLeft(g) <= 0) {
                return Wrap.respFail("27002", "该团已结束");
            }
            if (groupMembers(g).contains(userId)) {
                return Wrap.respFail("27003", "您已在该团中");
            }
            if (groupMembers(g).size() >= toInt(a.get("number"), 2)) {
                return Wrap.respFail("27004", "该团已满");
            }
        }
        for (Map<String, Object> o : req.store().find("orders", "userId", userId)) {
            if (o.get("grouponId") != null && toInt(o.get("payStatus"), 1) == 1) {
                return Wrap.respFail("27029", "您有还未支付的拼团订单");
            }
        }
        return null;
    }

    /** The activity's price for the body: the leader's to start a group, the member's to join one. */
    private static double grouponFee(Request req, Map<String, Object> a) {
        return toDouble(a.get(req.param("grouponId", "").isEmpty() ? "leaderPrice" : "memberPrice"));
    }

    /** GroupOrderPrice of the body's activity: its price (grouponPrice) less the body's coupon. */
    private static Object grouponPrice(Request req) {
        Map<String, Object> a = grouponActivity(req.store(), req.param("activityId", ""), "");
        if (a == null) {
            return Wrap.respFail("27001", "拼团活动已结束");
        }
        double fee = grouponFee(req, a);
        double off = couponOff(req, fee);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("grouponPrice", fee);
        out.put("couponPrice", off);
        out.put("discountPrice", fee - off);
        return Wrap.resp(out);
    }

    /**
     * Stores the body's group order unpaid (type "5": the activity's price less the coupon, the
     * buyer, address and remark), in the body's group (grouponId) or in a new group of the
     * activity that the user leads, and answers GroupOrderDetail, which the pay screen takes.
     */
    private static Object grouponSubmit(Request req) {
        Store store = req.store();
        Map<String, Object> a = grouponActivity(store, req.param("activityId", ""), "");
        Object refused = grouponRefusal(req, a);
        if (refused != null) {
            return refused;
        }
        if (req.param("name", "").isEmpty() || req.param("mobile", "").isEmpty()) {
            return Wrap.respFail("NO_BUYER", "请添加预约人信息");
        }
        String userId = WalletHandlers.userId(req);
        Map<String, Object> group = store.get("groupons", req.param("grouponId", ""));
        if (group == null) {
            Map<String, Object> user = store.findFirst("users", "userId", userId);
            group = new LinkedHashMap<>();
            group.put("grouponActivityId", a.get("grouponActivityId"));
            group.put("leaderNick", user != null ? user.get("nick") : req.param("name"));
            group.put("leaderHeadPic", user != null ? user.get("headerUrl") : "");
            group.put("createdAt", System.currentTimeMillis());
            group = store.add("groupons", group);
        }
        List<Object> members = groupMembers(group);
        members.add(userId);
        Map<String, Object> joined = new LinkedHashMap<>();
        joined.put("userIds", members);
        store.update("groupons", group.get("id"), joined);
        double fee = grouponFee(req, a) - couponOff(req, grouponFee(req, a));
        String orderSeq = String.format(Locale.ROOT, "O%d%03d", System.currentTimeMillis(), store.list("orders").size() + 1);
        Map<String, Object> card = store.findFirst("home_products", "productId", a.get("productId"));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", a.get("productId"));
        product.put("productName", card == null ? "" : card.get("productName"));
        Map<String, Object> order = unpaidOrder(req, orderSeq, fee, "5");
        order.put("grouponId", group.get("id"));
        order.put("address", req.param("address", ""));
        order.put("receiverName", req.param("name"));
        order.put("receiverMobile", req.param("mobile"));
        order.put("remark", req.param("remark", ""));
        order.put("product", product);
        store.add("orders", order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderSeq", orderSeq);
        out.put("grouponOrderId", orderSeq);
        out.put("grouponId", String.valueOf(group.get("id")));
        out.put("activityId", String.valueOf(a.get("grouponActivityId")));
        out.put("shouldPayPrice", fee);
        out.put("stage", 1);
        out.put("orderType", "5");
        // the pay screen's countdown, in seconds (an unpaid order has 15 minutes, as /order/prePay)
        out.put("remainPayTime", 15 * 60);
        return Wrap.resp(out);
    }

    // ---- pay ----

    /** The pay channels, less those whose orderTypes (when given) leave out the sent order_type. */
    private static List<Map<String, Object>> payChannels(Request req) {
        List<Map<String, Object>> out = req.store().list("pay_channels");
        out.removeIf(c -> c.get("orderTypes") instanceof List
                && !((List<?>) c.get("orderTypes")).contains(req.param("order_type", "")));
        out.sort((a, b) -> Integer.compare(toInt(a.get("showOrder"), 0), toInt(b.get("showOrder"), 0)));
        return out;
    }

    /**
     * PayTool's init of a payment (raw BasePayBean JSON, not the usual envelope): for an unpaid
     * order it records the request in {@code pay_inits} and answers result "ok" with the pay type
     * and the params its SDK takes; an unknown or already paid order gets result "fail" and an
     * error the app shows.
     */
    private static Object initPayService(Request req) {
        Store store = req.store();
        String payType = req.param("pay_type", "");
        if ("combine".equals(payType)) {
            // A combined payment is paid by the third-party entry of its pay_list; the prepaid
            // entries (balance, cards) settle on the server.
            payType = "";
            Object list = Json.parse(req.param("pay_list", "[]"));
            if (list instanceof List) {
                for (Object e : (List<?>) list) {
                    Object t = e instanceof Map ? ((Map<?, ?>) e).get("payType") : null;
                    if (t != null && !"balance".equals(t) && !"shopCardPay".equals(t) && !"joinCardPay".equals(t)) {
                        payType = String.valueOf(t);
                    }
                }
            }
        }
        // One payment may pay several orders: the app sends an order_number field for each.
        List<String> orderSeqs = formValues(req, "order_number");
        String orderSeq = String.join(",", orderSeqs);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pay_type", payType);
        out.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> balanceCard = store.findFirst("orders", "orderSeq", orderSeq) == null
                ? store.findFirst("card_orders", "order_num", orderSeq) : null;
        if (balanceCard != null && !Boolean.TRUE.equals(balanceCard.get("paid")) && payType.isEmpty()
                && "combine".equals(req.param("pay_type", ""))) {
            // a card order paid from the balance alone (a combined payment with no third-party
            // entry) settles here, as a balance payment does
            String userId = WalletHandlers.userId(req);
            boolean enough = WalletHandlers.num(WalletHandlers.balanceOf(store, userId).get("balance"))
                    >= WalletHandlers.num(balanceCard.get("amount"));
            if (enough) {
                WalletHandlers.settleCardOrder(store, userId, balanceCard);
            }
            out.put("pay_type", "combine");
            out.put("result", enough ? "ok" : "fail");
            out.put("error", enough ? "" : "余额不足");
            return out;
        }
        for (String seq : orderSeqs.isEmpty() ? java.util.Collections.singletonList("") : orderSeqs) {
            Map<String, Object> o = store.findFirst("orders", "orderSeq", seq);
            Map<String, Object> cardOrder = store.findFirst("card_orders", "order_num", seq);
            if (o == null && cardOrder != null) {
                // a recharge card order (the older recharge screen) is paid the same way
                o = new LinkedHashMap<>();
                o.put("payStatus", Boolean.TRUE.equals(cardOrder.get("paid")) ? 2 : 1);
            }
            if (o == null || toInt(o.get("payStatus"), 1) != 1 || payType.isEmpty()) {
                out.put("result", "fail");
                out.put("error", o == null ? "订单不存在" : payType.isEmpty() ? "请选择支付方式" : "订单已支付");
                return out;
            }
        }
        Map<String, Object> init = new LinkedHashMap<>(req.allParams());
        init.put("order_number", orderSeq);
        init.put("at", System.currentTimeMillis());
        Map<String, Object> saved = store.add("pay_inits", init);
        String tradeNo = "T" + saved.get("id") + "-" + orderSeq;
        Map<String, Object> params = new LinkedHashMap<>();
        switch (payType) {
            case "alipay":
            case "hbfq":
            case "huabei":
                params.put("params", "out_trade_no=" + tradeNo + "&total_amount=" + req.param("pay_amount", "0"));
                break;
            case "wechat_app":
                params.put("out_trade_no", tradeNo);
                params.put("app_id", "wx-stand-in");
                params.put("partner", "stand-in");
                params.put("nonce", String.valueOf(saved.get("id")));
                params.put("package_value", "Sign=WXPay");
                params.put("time_stamp", out.get("server_time"));
                params.put("sign", "stand-in");
                break;
            case "cmbpay":
                // The CMB one-net form (PayCmbBean): the bank's page is posted this form.
                params.put("branchId", "0755");
                params.put("coNo", "000001");
                params.put("billNo", tradeNo);
                params.put("amount", req.param("pay_amount", "0"));
                params.put("date", new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()));
                params.put("expireTimeSpan", "30");
                params.put("paySubmitUrl", "http://" + req.header("Host") + "/cmb/submit");
                break;
            default:
                params.put("out_trade_no", tradeNo);
                params.put("mode", "01");
                break;
        }
        out.put("result", "ok");
        out.put("params", params);
        return out;
    }

    /**
     * The pay screen's countdown: an unpaid order has 15 minutes from its creation, a paid one
     * none.
     */
    private static Object remainPayTime(Request req) {
        Map<String, Object> o = req.store().findFirst("orders", "orderSeq", req.param("orderSeq", ""));
        if (o == null) {
            return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
        }
        long left = 0;
        if (toInt(o.get("payStatus"), 1) == 1) {
            Object created = o.get("createdAt");
            long since = created instanceof Number ? (System.currentTimeMillis() - ((Number) created).longValue()) / 1000 : 0;
            left = Math.max(0, 15 * 60 - since);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remainPayTime", left);
        return Wrap.resp(data);
    }

    /**
     * The red envelope an order brings once paid (Bonus; the pay screen asks after paying): the
     * {@code red_envelopes} record of the order's type, its url carrying the order; none for a
     * type without one.
     */
    private static Object redEnvelope(Request req) {
        Store store = req.store();
        String orderSeq = req.param("orderSeq", "");
        Map<String, Object> o = store.findFirst("orders", "orderSeq", orderSeq);
        if (o == null) {
            return Wrap.respFail("ORDER_NOT_FOUND", "订单不存在");
        }
        Map<String, Object> bonus = store.findFirst("red_envelopes", "orderType", String.valueOf(o.get("type")));
        if (bonus == null) {
            return Wrap.resp(null);
        }
        bonus.remove("id");
        bonus.put("url", bonus.get("url") + "?orderSeq=" + orderSeq);
        return Wrap.resp(bonus);
    }

    /**
     * PayTool/PayAction tell the result of a payment: result "1" paid, "2" failed, "3" processing,
     * "4" cancelled. The notice is kept; a paid one marks the order paid (payStatus 2).
     */
    private static Object notifyAppPay(Request req) {
        Store store = req.store();
        Map<String, Object> notice = new LinkedHashMap<>(req.allParams());
        // A payment of several orders names each in an order_number field of its own.
        List<String> named = formValues(req, "order_number");
        if (!named.isEmpty()) {
            notice.put("order_number", String.join(",", named));
        }
        notice.put("at", System.currentTimeMillis());
        store.add("pay_notices", notice);
        String orderSeq = req.param("order_number", req.param("orderSeq", ""));
        if ("1".equals(req.param("result"))) {
            // Every order of the latest payment started for the (last) order named is settled.
            List<String> seqs = java.util.Collections.singletonList(orderSeq);
            for (Map<String, Object> init : store.list("pay_inits")) {
                List<String> paid = java.util.Arrays.asList(String.valueOf(init.get("order_number")).split(","));
                if (paid.contains(orderSeq)) {
                    seqs = paid;
                }
            }
            for (String seq : seqs) {
                Map<String, Object> o = store.findFirst("orders", "orderSeq", seq);
                if (o != null) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("payStatus", 2);
                    store.update("orders", o.get("id"), f);
                }
            }
        }
        return Wrap.v1(new LinkedHashMap<>());
    }

    /** Every value of a form field the body gives more than once (else param(name), when given). */
    private static List<String> formValues(Request req, String name) {
        List<String> out = new ArrayList<>();
        for (String pair : (req.body == null ? "" : req.body).split("&")) {
            if (pair.startsWith(name + "=")) {
                out.add(java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        if (out.isEmpty() && req.param(name) != null) {
            out.add(req.param(name));
        }
        return out;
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
