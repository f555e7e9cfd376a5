// Stand-in for the app's HTTP backend (local development only): the older product page's endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the older product page (cn.cyrilin.product.activity.ProductDetailActivity and its
 * buy-count dialog, ad banner and share button: cn.cyrilin.server.ProductRequest and the older
 * ArtisanRequest's schedule GET). Answers come from these store collections:
 * <ul>
 * <li>{@code home_products}: the product cards; a product exists only when it has a card.</li>
 * <li>{@code product_pages}: {productId, artisanId, desc, effect, bodyParts, workTime, keepTime,
 * fitPeople, matterAttent, serviceRange, offShelf, cika: {openCika, maxPurchaseAmount}, stock,
 * promotions: [{tag, desc, openUrl}], processes: [{processSeq, processName, processTime,
 * processDesc, picUrl}], adBanner: {title, imgSrc, openUrl, alt}}: the older page's fields of a
 * product.</li>
 * <li>{@code product_guarantees}: {title, content, icon}: the service guarantees every product
 * shows.</li>
 * <li>{@code search_artisans}: the artisan of the product (nick, avatar, level).</li>
 * <li>{@code collections}: the favourites (likeNum counts a product's).</li>
 * </ul>
 */
public final class ProductPageOldHandlers {
    private ProductPageOldHandlers() {
    }

    public static void register(Router r) {
        // ProductDetailNewResponse (V3): the product with its artisan, guarantees, processes.
        r.post("/product/getProductDetail", ProductPageOldHandlers::productDetail);
        // ProductCikaResponse (V3): whether several can be bought at once, and how many.
        r.post("/product/checkCika", ProductPageOldHandlers::checkCika);
        // the same two, as the plain product pages ask them of the guide host (ProductHelper, ProductPresenter)
        r.post("/guide/product/checkCika", ProductPageOldHandlers::checkCika);
        r.post("/guide/product/checkProductNum", ProductPageOldHandlers::checkNum);
        // ProductCheckNumResponse (V3): whether the product can be bought now.
        r.post("/product/checkBuyProduct", ProductPageOldHandlers::checkBuy);
        // ProductCheckNumResponse (V3): how many are left for the buy-count dialog.
        r.post("/product/checProductNum", ProductPageOldHandlers::checkNum);
        // ProductAdBannerResponse (V3): the product's ad banner, or none.
        r.post("/ad/adBanner/productDetail", ProductPageOldHandlers::adBanner);
        // GetShareTitleResponse (BaseResponse): the share texts per channel.
        r.get("/zmw/v2/get_share_info", ProductPageOldHandlers::shareInfo);
        // the older ArtisanRequest.getStockArtisanSchedule: the same slots as the POST.
        r.get("/stock/artisanDate", ProductHandlers::artisanStockDate);
    }

    private static Map<String, Object> card(Request req) {
        return req.store().findFirst("home_products", "productId", req.param("productId", ""));
    }

    private static Map<String, Object> page(Request req) {
        return page(req.store(), req.param("productId", ""));
    }

    /** The older page's fields of a product (none when it has no record). */
    static Map<String, Object> page(Store store, Object productId) {
        Map<String, Object> p = store.findFirst("product_pages", "productId", productId);
        return p == null ? new LinkedHashMap<>() : p;
    }

    static boolean onShelf(Map<String, Object> page) {
        return !Boolean.TRUE.equals(page.get("offShelf"));
    }

    /** The most that can be bought at once: the cika limit (1 without one), capped by the stock. */
    static int buyLimit(Map<String, Object> page) {
        Map<String, Object> cika = page.get("cika") instanceof Map ? (Map<String, Object>) page.get("cika") : new LinkedHashMap<>();
        int max = cika.get("maxPurchaseAmount") == null ? 1 : (int) doubleOf(cika.get("maxPurchaseAmount"));
        return page.get("stock") != null ? Math.min(max, (int) doubleOf(page.get("stock"))) : max;
    }

    private static Object productDetail(Request req) {
        Map<String, Object> card = card(req);
        if (card == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> page = page(req);
        String productId = str(card.get("productId"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("productId", productId);
        d.put("productName", card.get("productName"));
        d.put("desc", page.get("desc"));
        d.put("category", card.get("category"));
        d.put("price", doubleOf(card.get("price")));
        d.put("marketPrice", doubleOf(card.get("marketPrice")));
        List<Object> pics = new ArrayList<>();
        if (card.get("coverPic") != null) {
            pics.add(card.get("coverPic"));
        }
        d.put("pics", pics);
        d.put("largePics", pics);
        boolean onShelf = onShelf(page);
        d.put("productStatus", onShelf ? "1" : "0");
        d.put("productStatusDesc", onShelf ? "立即预约" : "已下架");
        d.put("likeNum", likes(req.store(), productId));
        d.put("serviceMode", 0);
        d.put("showTimeInfo", true);
        for (String k : new String[]{"effect", "bodyParts", "workTime", "keepTime", "fitPeople", "matterAttent", "promotions"}) {
            if (page.get(k) != null) {
                d.put(k, page.get(k));
            }
        }
        List<Object> processes = page.get("processes") instanceof List ? (List<Object>) page.get("processes") : new ArrayList<>();
        d.put("processes", processes);
        d.put("processCount", processes.size());

        Map<String, Object> artisan = new LinkedHashMap<>();
        String artisanId = str(page.getOrDefault("artisanId", card.get("artisanId")));
        Map<String, Object> a = artisanId.isEmpty() ? null : req.store().findFirst("search_artisans", "artisanId", artisanId);
        if (a != null) {
            artisan.put("artisanId", artisanId);
            artisan.put("name", a.get("nick"));
            artisan.put("avatar", a.get("avatar"));
            artisan.put("artisanLevel", a.get("level"));
            artisan.put("imUserId", "im_" + artisanId);
            artisan.put("serviceRange", page.get("serviceRange"));
            d.put("artisan", artisan);
        }

        Map<String, Object> group = new LinkedHashMap<>();
        List<Map<String, Object>> guarantees = req.store().list("product_guarantees");
        group.put("resultList", guarantees);
        group.put("totalNums", guarantees.size());
        group.put("detailUrl", "");
        d.put("serviceGuaranteeGroup", group);
        return Wrap.resp(d);
    }

    private static int likes(Store store, String productId) {
        int n = 0;
        for (Map<String, Object> c : store.find("collections", "key", productId)) {
            if ("product".equals(c.get("kind"))) {
                n++;
            }
        }
        return n;
    }

    private static Object checkCika(Request req) {
        if (card(req) == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> cika = page(req).get("cika") instanceof Map ? (Map<String, Object>) page(req).get("cika") : new LinkedHashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("openCika", Boolean.TRUE.equals(cika.get("openCika")));
        out.put("maxPurchaseAmount", cika.get("maxPurchaseAmount") == null ? 1 : cika.get("maxPurchaseAmount"));
        return Wrap.resp(out);
    }

    /** Buyable when the product exists and is on the shelf; otherwise flag false with the reason. */
    private static Object checkBuy(Request req) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> card = card(req);
        boolean ok = card != null && onShelf(page(req));
        out.put("flag", ok);
        out.put("message", ok ? "" : card == null ? "商品不存在" : "商品已下架");
        return Wrap.resp(out);
    }

    /** productNum: the most that can be bought at once (the cika limit, capped by the stock). */
    private static Object checkNum(Request req) {
        if (card(req) == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        int max = buyLimit(page(req));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("flag", max > 0);
        out.put("productNum", max);
        out.put("message", "每次最多购买" + max + "份");
        return Wrap.resp(out);
    }

    private static Object adBanner(Request req) {
        Object banner = page(req).get("adBanner");
        return Wrap.resp(banner instanceof Map ? banner : null);
    }

    private static Object shareInfo(Request req) {
        String productId = req.param("product_id", req.param("productId", ""));
        Map<String, Object> card = req.store().findFirst("home_products", "productId", productId);
        if (card == null) {
            return Wrap.retFail(404, "商品不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String channel : new String[]{"weixin", "timeline", "QQ", "weibo"}) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("title", card.get("productName"));
            s.put("des", card.get("productName") + " ¥" + str(card.get("price")));
            s.put("pic", card.get("coverPic"));
            out.put(channel, s);
        }
        return Wrap.ret(out);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double doubleOf(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
