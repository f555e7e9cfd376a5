// Stand-in for the app's HTTP backend (local development only): the older search screens' endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older search screens of cn.cyrilin.search: the product search of the result lists
 * (/search/item_query, BaseResp&lt;SearchProductData&gt;) and the favourites lists of the combined
 * screen (/zmw/v2/collect_products and /zmw/v2/collect_artisans, the older {ret, data} envelope).
 * Products come from the seed's home_products; favourites from the signed-in user's collections.
 */
final class OlderSearchHandlers {
    private OlderSearchHandlers() {
    }

    static void register(Router r) {
        r.post("/search/item_query", OlderSearchHandlers::itemQuery);
        r.get("/zmw/v2/collect_products", OlderSearchHandlers::favoriteProducts);
        r.get("/zmw/v2/collect_artisans", OlderSearchHandlers::favoriteArtisans);
    }

    /**
     * Products whose name or category holds the query, of the category asked (if any) and whose
     * artisan is free at startWorkTime (if sent, "yyyy-MM-dd HH:mm:ss"), sorted by orderField (1
     * price, 2 sold amount; others keep the stored order) in orderType (1 ascending, 2
     * descending), then the page from start of num items.
     */
    private static Object itemQuery(Request req) {
        String query = req.param("query", "");
        String category = req.param("category", "");
        String time = req.param("startWorkTime", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : req.store().list("home_products")) {
            if ((query.isEmpty() || str(p.get("productName")).contains(query) || str(p.get("category")).contains(query))
                    && (category.isEmpty() || category.equals(str(p.get("category"))))
                    && (time.isEmpty() || ProductHandlers.artisanFree(req.store(), str(p.get("artisanId")), time))) {
                found.add(p);
            }
        }
        String field = req.param("orderField", "");
        Comparator<Map<String, Object>> order = null;
        if ("1".equals(field)) {
            order = Comparator.comparingDouble(p -> num(p.get("price")));
        } else if ("2".equals(field)) {
            order = Comparator.comparingDouble(p -> num(p.get("sold")));
        }
        if (order != null) {
            found.sort("2".equals(req.param("orderType", "1")) ? order.reversed() : order);
        }
        int start = (int) num(req.param("start", "0"));
        int count = (int) num(req.param("num", "20"));
        List<Object> page = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + count; i++) {
            Map<String, Object> p = found.get(i);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", p.get("productId"));
            e.put("name", p.get("productName"));
            e.put("coverPic", p.get("coverPic"));
            e.put("price", num(p.get("price")));
            e.put("marketPrice", str(p.get("marketPrice")));
            e.put("sellAmount", (int) num(p.get("sold")));
            e.put("artisanNick", p.get("artisanNick"));
            page.add(e);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("start", start);
        out.put("num", count);
        out.put("numFound", found.size());
        out.put("resultList", page);
        return Wrap.resp(out);
    }

    private static Object favoriteProducts(Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : favorites(req, "product")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) c.get("item");
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("product_id", c.get("key"));
            e.put("name", item == null ? "" : item.get("name"));
            e.put("image", item == null ? "" : item.get("coverPic"));
            e.put("price", item == null ? 0 : num(item.get("price")));
            out.add(e);
        }
        return Wrap.ret(out);
    }

    private static Object favoriteArtisans(Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : favorites(req, "artisan")) {
            Map<String, Object> a = req.store().findFirst("search_artisans", "artisanId", c.get("key"));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("artisan_id", c.get("key"));
            e.put("name", a == null ? "" : a.get("nick"));
            e.put("avatar", a == null ? "" : a.get("avatar"));
            e.put("artisan_level", a == null ? 0 : (int) num(a.get("level")));
            e.put("service_count", a == null ? 0 : (int) num(a.get("orderCount")));
            e.put("avg_price", a == null ? 0 : num(a.get("avgPrice")));
            out.add(e);
        }
        return Wrap.ret(out);
    }

    /** The user's favourites of a kind, page_size from offset; none without a user. */
    private static List<Map<String, Object>> favorites(Request req, String kind) {
        String userId = req.param("userId", req.param("user_id", ""));
        List<Map<String, Object>> all = new ArrayList<>();
        if (!userId.isEmpty()) {
            for (Map<String, Object> c : req.store().find("collections", "userId", userId)) {
                if (kind.equals(c.get("kind"))) {
                    all.add(c);
                }
            }
        }
        int offset = (int) num(req.param("offset", "0"));
        int size = (int) num(req.param("page_size", "20"));
        return all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size()));
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
