// Stand-in for the app's HTTP backend (local development only): the older favourites and
// scan-history lists of cn.cyrilin.my.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older lists read the same stored state as the current ones:
 * <ul>
 * <li>{@code collections} {userId, kind "product", item}: /mine/collect/products answers the
 * user's collected products from offset, pageSize at a time (CollectProductResponse); the
 * artisan tab's /mine/collect/artisans is ProfileHandlers'.</li>
 * <li>{@code browsing_history} {userId, product}: /mine/browsingHistory/products answers page
 * pageNo (from 0) of the products the user looked at, newest first, with totalPages and
 * currentPage (ScanProductHistoryResponse), and the {@code configs} value
 * "scan_history_open_url" as the empty page's link.</li>
 * </ul>
 */
public final class ProfileOlderListHandlers {
    private ProfileOlderListHandlers() {
    }

    public static void register(Router r) {
        r.post("/mine/collect/products", ProfileOlderListHandlers::collectedProducts);
        r.post("/mine/browsingHistory/products", ProfileOlderListHandlers::scanHistory);
    }

    private static Object collectedProducts(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> c : req.store().find("collections", "userId", String.valueOf(user.get("userId")))) {
            if ("product".equals(c.get("kind"))) {
                items.add(c.get("item"));
            }
        }
        int offset = Math.max(0, parseInt(req.param("offset"), 0));
        int size = parseInt(req.param("pageSize"), 20);
        List<Object> page = offset >= items.size() || size <= 0 ? new ArrayList<>()
                : new ArrayList<>(items.subList(offset, Math.min(items.size(), offset + size)));
        return Wrap.resp(page);
    }

    private static Object scanHistory(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        if (user == null) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> h : req.store().find("browsing_history", "userId", String.valueOf(user.get("userId")))) {
            products.add(0, h.get("product"));
        }
        int pageNo = Math.max(0, parseInt(req.param("pageNo"), 0));
        int size = Math.max(1, parseInt(req.param("pageSize"), 20));
        int from = Math.min(products.size(), pageNo * size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalNums", products.size());
        out.put("totalPages", (products.size() + size - 1) / size);
        out.put("pageSize", size);
        out.put("currentPage", pageNo);
        Map<String, Object> link = req.store().findFirst("configs", "name", "scan_history_open_url");
        out.put("openUrl", link == null ? "" : String.valueOf(link.get("value")));
        out.put("resultList", new ArrayList<>(products.subList(from, Math.min(products.size(), from + size))));
        return Wrap.resp(out);
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
