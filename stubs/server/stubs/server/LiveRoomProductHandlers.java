// Stand-in for the app's HTTP backend (local development only): the viewer's side of a live
// room's products.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of a live room as the viewer's room screen asks for them (ProductApi,
 * LiveProductListDialog): the rows of live_room_products {liveRoomCode, productId, activeLabel}
 * of the room, a page at a time, each filled from home_products (name, cover, prices) and
 * order_skus (its SKU ids and service type).
 */
final class LiveRoomProductHandlers {
    private LiveRoomProductHandlers() {
    }

    static void register(Router r) {
        r.get("/gateway/dinvoker/live!queryUserRoomProductList", LiveRoomProductHandlers::roomProducts);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Object roomProducts(Request req) {
        Store store = req.store();
        String room = req.param("liveRoomCode", "");
        int page = Math.max(1, Integer.parseInt(req.param("page", "1")));
        int size = Math.max(1, Integer.parseInt(req.param("itemsPerPage", "20")));
        List<Map<String, Object>> rows = store.find("live_room_products", "liveRoomCode", room);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            items.add(product(store, rows.get(i)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("itemsPerPage", size);
        out.put("items", rows.size());
        out.put("data", items);
        return Wrap.resp(out);
    }

    private static Map<String, Object> product(Store store, Map<String, Object> row) {
        String productId = str(row.get("productId"));
        Map<String, Object> p = store.findFirst("home_products", "productId", productId);
        List<String> skuIds = new ArrayList<>();
        Object serviceType = 0;
        for (Map<String, Object> sku : store.find("order_skus", "productId", productId)) {
            skuIds.add(str(sku.get("skuId")));
            serviceType = sku.get("serviceType");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productId", productId);
        out.put("liveRoomCode", row.get("liveRoomCode"));
        out.put("productName", p == null ? "" : p.get("productName"));
        out.put("cover", p == null ? "" : p.get("coverPic"));
        out.put("price", p == null ? "" : str(p.get("price")));
        out.put("marketPrice", p == null ? "" : str(p.get("marketPrice")));
        out.put("skuIds", skuIds);
        out.put("serviceType", serviceType);
        out.put("activeLabel", str(row.get("activeLabel")));
        out.put("shopTypeLabel", "");
        return out;
    }
}
