// Stand-in for the app's HTTP backend (local development only): product, search and category endpoints.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the product, artisan, category and search screens (SearchApi, ProductApi,
 * CollectionService). Answers come from these store collections:
 * <ul>
 * <li>{@code home_products}: the product cards (shared with the home feed); searched by name and
 * category, and the source of the product detail.</li>
 * <li>{@code search_hot_words}: {tab, label, word, type, highLight}; one hot-words widget a tab.</li>
 * <li>{@code search_artisans}: artisan cards for /search/artisan_query.</li>
 * <li>{@code search_result_options}: {word, widgetName ("text" or "imgText"), explain, options:
 * [FilterOption]}: a row of options listed after the first page of results of the word; an option
 * with "append" adds its "query" to the word.</li>
 * <li>{@code search_history}: written by every search, {userId, type, query, time}; queried words
 * are suggested back by /search/querySuggest.</li>
 * <li>{@code collections}: {userId, kind: product, key: productId, item}, the favorites (shared
 * with the profile part's collection lists).</li>
 * <li>{@code artisan_schedules}: {artisanId, open: "09:00", close: "21:00", restWeekdays: [1..7,
 * Calendar's numbering], price}; an artisan without a record works 09:00-21:00 every day. Slots
 * taken by the {@code orders} (reserveTime of an order of the artisan or product, not cancelled)
 * are not offered by /stock/artisanDate.</li>
 * <li>{@code product_details}: {productId, apiVersion, minPrice, maxPrice, afterCoupon, skus,
 * covers, productSubInfo, ...}: a product's own detail fields, laid over the detail built from its
 * card, its {@code order_skus}, their shop ({@code order_shops}) and its {@code product_pages}
 * record (shelf state, buy limit).</li>
 * <li>{@code product_stores}: {productId, storeProductId, shopName, price, shopScore,
 * openingHours, address, latitude, longitude}: the stores selling a product.</li>
 * <li>{@code product_pictures}: {productId, projectName, projectCode, imgUrl, width, height,
 * attrValue, skuId, skuPirce}: a product's posters (the "shop by picture" gallery), grouped by
 * project.</li>
 * <li>{@code wiki_categories}: {id, parentId, code, name, icon, projectCode}: the beauty wiki's
 * category tree ("0" is the root's parent); a leaf names its wiki project.</li>
 * <li>{@code wiki_projects}: {code, categoryId, title, feature, proposedPrice, ...}: wiki entries
 * (YimeiWikiItemDetailData).</li>
 * </ul>
 */
public final class ProductHandlers {
    private ProductHandlers() {
    }

    public static void register(Router r) {
        // SearchRepository.searchHotSuggest: BaseResp<SearchHotSuggestData>.
        r.get("/api/magic/v2/pages/hotwords", ProductHandlers::hotWords);
        // SearchApi.queryProduct: BaseResp<SearchResultProductData>.
        r.post("/user/search", ProductHandlers::searchProducts);
        // SearchApi.queryArtisan: BaseResp<SearchArtisanData>.
        r.post("/search/artisan_query", ProductHandlers::searchArtisans);
        // SearchApi.getAssociateWord: BaseResp<AssociateWordData>.
        r.post("/search/querySuggest", ProductHandlers::suggest);
        // ProductApi / ProductRequest favorite: BaseResp<Boolean> and BaseResp<String>.
        r.post("/mine/collect/product/status", ProductHandlers::favoriteStatus);
        r.post("/mine/collect/product/operation", ProductHandlers::favoriteToggle);
        // ProductRepository.loadProductDetailString (raw {success, data}) and ProductRequest.
        r.post("/product/detail", ProductHandlers::productDetail);
        r.post("/guide/product/detail", ProductHandlers::productDetail);
        // ProductRepository.loadProductDetailMagicConfig: the detail page's widgets
        // (BaseResp<ProductDetailMagicData>), the magic page "product-detail".
        r.get("/api/magic/v2/pages/product-detail", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "product-detail")));
        // Product checks: buyability from the product record (how many at once: ProductPageOldHandlers).
        r.post("/guide/product/checkBuyProduct", ProductHandlers::checkNum);
        // ArtisanService: artisan detail (BaseRespRet<ArtisanDetailObject>) and the bookable
        // half-hour slots of the next dateCount days (BaseResp<ArtisanScheduleDateData>).
        r.get("/zmw/v2/artisan_detail", ProductHandlers::artisanDetail);
        r.post("/stock/artisanDate", ProductHandlers::artisanStockDate);
        // ProductService.getStoreList: BaseResp<StoreListData>, 200 stores a page from offset.
        r.post("/product/storeList", ProductHandlers::storeList);
        // ProductService picture gallery: the posters grouped by project
        // (BaseResp<ProductPictureGroupData>) and the prices of the asked skus
        // (BaseResp<List<PictureSkuInfo>>).
        r.post("/product/picture/groups", ProductHandlers::pictureGroups);
        r.post("/product/picture/skuInfoList", ProductHandlers::pictureSkuInfo);
        // ProductService.loadProductShareData: BaseResp<ProductShareData>, one entry a channel.
        r.post("/product/share", ProductHandlers::productShare);
        // ProductService.requestSkuAfterCouponData: BaseResp<SkuAfterCouponData>, a sku's price
        // after coupon (the sku's own, else its product's).
        r.post("/product/sku/afterCoupon", ProductHandlers::skuAfterCoupon);
        // ProductApi.checkSkuBuy (the sku panel's buy): BaseResp<ProductSkuCheckBuyData>, whether
        // quantity pieces of the sku can be bought (on sale, within its limit and stock).
        r.post("/product/sku/checkBuy", ProductHandlers::skuCheckBuy);
        // LiveProductApi.liveInfo: BaseResp<LiveRoomInfo>, the live room of a shop
        // (bbs_live_rooms with its organizationId); a shop without one is not live.
        r.get("/gateway/dinvoker/live!getRoomBriefInfo", ProductHandlers::shopLiveRoom);
        // SearchApi beauty wiki: the categories under an id (with their subtrees), a category's
        // projects page by page, one project.
        r.post("/gateway/dinvoker/queryCategory", req -> Wrap.resp(wikiChildren(req.store(), req.param("id", "0"))));
        r.post("/gateway/dinvoker/queryProjects", ProductHandlers::wikiProjects);
        r.post("/gateway/dinvoker/getProject", ProductHandlers::wikiProject);
    }

    private static List<Object> wikiChildren(Store store, String parentId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : store.find("wiki_categories", "parentId", parentId)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.get("id"));
            item.put("code", c.get("code"));
            item.put("name", c.get("name"));
            item.put("icon", c.get("icon"));
            item.put("projectCode", c.get("projectCode"));
            item.put("wikiSubCategoryModel", wikiChildren(store, str(c.get("id"))));
            out.add(item);
        }
        return out;
    }

    /** The projects of a category and of every category under it; page from 1, itemsPerPage. */
    private static Object wikiProjects(Request req) {
        List<String> ids = new ArrayList<>();
        collectWikiIds(req.store(), req.param("id", ""), ids);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : req.store().list("wiki_projects")) {
            if (ids.contains(str(p.get("categoryId")))) {
                found.add(p);
            }
        }
        int size = Math.max(1, intParam(req, "itemsPerPage", 10));
        int page = Math.max(1, intParam(req, "page", 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", found.size());
        out.put("projectModels", slice(found, (page - 1) * size, size));
        return Wrap.resp(out);
    }

    private static void collectWikiIds(Store store, String id, List<String> ids) {
        if (id.isEmpty() || ids.contains(id)) {
            return;
        }
        ids.add(id);
        for (Map<String, Object> c : store.find("wiki_categories", "parentId", id)) {
            collectWikiIds(store, str(c.get("id")), ids);
        }
    }

    private static Object wikiProject(Request req) {
        Map<String, Object> p = req.store().findFirst("wiki_projects", "code", req.param("code", ""));
        return p == null ? Wrap.respFail("404", "项目不存在") : Wrap.resp(p);
    }

    private static final int STORE_PAGE = 200;

    /** The stores selling the product, nearest to the given latitude/longitude first. */
    private static Object storeList(Request req) {
        String productId = req.param("productId", "");
        Map<String, Object> product = req.store().findFirst("home_products", "productId", productId);
        if (product == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        double lat = doubleOf(req.param("latitude", ""));
        double lng = doubleOf(req.param("longitude", ""));
        boolean located = lat != 0 || lng != 0;
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Map<String, Object> st : req.store().find("product_stores", "productId", productId)) {
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("productId", st.get("storeProductId"));
            shop.put("shopName", st.get("shopName"));
            shop.put("priceText", "¥" + str(st.get("price")));
            shop.put("shopScore", str(st.get("shopScore")));
            shop.put("openingHours", st.get("openingHours"));
            shop.put("address", st.get("address"));
            double km = located ? distanceKm(lat, lng, doubleOf(str(st.get("latitude"))), doubleOf(str(st.get("longitude")))) : -1;
            shop.put("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1fkm", km));
            shop.put("_km", km);
            shops.add(shop);
        }
        shops.sort((a, b) -> Double.compare((Double) a.get("_km"), (Double) b.get("_km")));
        for (Map<String, Object> shop : shops) {
            shop.remove("_km");
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("name", product.get("productName"));
        head.put("pic", product.get("coverPic"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("product", head);
        out.put("shops", slice(shops, intParam(req, "offset", 0), STORE_PAGE));
        out.put("shopsCount", shops.size());
        return Wrap.resp(out);
    }

    private static double doubleOf(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Object artisanDetail(Request req) {
        String artisanId = req.param("artisanId", req.param("artisan_id", ""));
        Map<String, Object> a = req.store().findFirst("search_artisans", "artisanId", artisanId);
        if (a == null) {
            return Wrap.retFail(404, "手艺人不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("artisan_id", a.get("artisanId"));
        out.put("name", a.get("nick"));
        out.put("avatar", a.get("avatar"));
        out.put("artisan_level", a.get("level"));
        out.put("service_times", a.get("orderCount"));
        out.put("desc", a.get("category"));
        out.put("is_favorite", findCollected(req, "artisan", artisanId));
        return Wrap.ret(out);
    }

    private static final int SLOTS_PER_DAY = 48;

    /**
     * date: the server's today; times: one string a day of 48 half-hour slots ('1' free, '0'
     * closed or taken, '2' already past); days: '1' for a day with a free slot; prices: the
     * artisan's price for every day.
     */
    static Object artisanStockDate(Request req) {
        String artisanId = req.param("artisanId", "");
        String productId = req.param("productId", "");
        int dateCount = Math.max(1, Math.min(60, intParam(req, "dateCount", 7)));
        Map<String, Object> sched = req.store().findFirst("artisan_schedules", "artisanId", artisanId);
        int open = slotOf(sched == null ? null : str(sched.get("open")), 18);
        int close = slotOf(sched == null ? null : str(sched.get("close")), 42);
        List<Object> rest = sched != null && sched.get("restWeekdays") instanceof List
                ? asList(sched.get("restWeekdays")) : new ArrayList<>();
        String price = sched != null && sched.get("price") != null ? str(sched.get("price")) : "0";

        java.util.Set<String> taken = new java.util.HashSet<>();
        for (Map<String, Object> o : req.store().list("orders")) {
            Object product = o.get("product");
            String orderProduct = product instanceof Map ? str(((Map<?, ?>) product).get("productId")) : "";
            boolean mine = (!artisanId.isEmpty() && artisanId.equals(str(o.get("artisanId"))))
                    || (!productId.isEmpty() && productId.equals(orderProduct));
            if (mine && !"cancelled".equals(str(o.get("status"))) && o.get("reserveTime") != null) {
                taken.add(str(o.get("reserveTime")));
            }
        }

        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar day = (java.util.Calendar) now.clone();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = dayFormat.format(day.getTime());
        List<String> times = new ArrayList<>();
        List<String> prices = new ArrayList<>();
        StringBuilder days = new StringBuilder();
        for (int d = 0; d < dateCount; d++) {
            String date = dayFormat.format(day.getTime());
            boolean resting = rest.contains((long) day.get(java.util.Calendar.DAY_OF_WEEK));
            StringBuilder slots = new StringBuilder();
            boolean free = false;
            for (int i = 0; i < SLOTS_PER_DAY; i++) {
                long start = day.getTimeInMillis() + i * 30L * 60L * 1000L;
                char c;
                if (start <= now.getTimeInMillis()) {
                    c = '2';
                } else if (resting || i < open || i >= close
                        || taken.contains(date + " " + (i / 2 < 10 ? "0" : "") + i / 2 + (i % 2 == 0 ? ":00" : ":30"))) {
                    c = '0';
                } else {
                    c = '1';
                    free = true;
                }
                slots.append(c);
            }
            times.add(slots.toString());
            prices.add(price);
            days.append(free ? '1' : '0');
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("date", today);
        out.put("days", days.toString());
        out.put("times", times);
        out.put("prices", prices);
        out.put("noChooseTimePrice", Double.parseDouble(price.isEmpty() ? "0" : price));
        return Wrap.resp(out);
    }

    /**
     * Whether the artisan works at time ("yyyy-MM-dd HH:mm", seconds after it ignored) by its
     * schedule and has no order (not cancelled) at that time.
     */
    static boolean artisanFree(Store store, String artisanId, String time) {
        java.util.Calendar at = java.util.Calendar.getInstance();
        try {
            at.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time));
        } catch (java.text.ParseException e) {
            return false;
        }
        Map<String, Object> sched = store.findFirst("artisan_schedules", "artisanId", artisanId);
        int slot = at.get(java.util.Calendar.HOUR_OF_DAY) * 2 + (at.get(java.util.Calendar.MINUTE) >= 30 ? 1 : 0);
        if (slot < slotOf(sched == null ? null : str(sched.get("open")), 18)
                || slot >= slotOf(sched == null ? null : str(sched.get("close")), 42)
                || sched != null && sched.get("restWeekdays") instanceof List
                && asList(sched.get("restWeekdays")).contains((long) at.get(java.util.Calendar.DAY_OF_WEEK))) {
            return false;
        }
        for (Map<String, Object> o : store.find("orders", "artisanId", artisanId)) {
            if (!"cancelled".equals(str(o.get("status"))) && time.substring(0, 16).equals(str(o.get("reserveTime")))) {
                return false;
            }
        }
        return true;
    }

    /** "HH:mm" to its half-hour slot (08:30 is 17); the default when absent or malformed. */
    private static int slotOf(String time, int def) {
        if (time == null || !time.matches("\\d{1,2}:\\d{2}")) {
            return def;
        }
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 2 + (Integer.parseInt(hm[1]) >= 30 ? 1 : 0);
    }

    private static boolean findCollected(Request req, String kind, String key) {
        for (Map<String, Object> c : req.store().find("collections", "userId", req.param("userId", ""))) {
            if (kind.equals(c.get("kind")) && key.equals(str(c.get("key")))) {
                return true;
            }
        }
        return false;
    }

    private static Object hotWords(Request req) {
        Map<String, Map<String, Object>> widgets = new LinkedHashMap<>();
        for (Map<String, Object> w : req.store().list("search_hot_words")) {
            String tab = str(w.get("tab"));
            Map<String, Object> widget = widgets.get(tab);
            if (widget == null) {
                widget = new LinkedHashMap<>();
                widget.put("name", tab);
                widget.put("spm", "b-hotwords." + tab + ".$");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("label", w.get("label"));
                data.put("words", new ArrayList<Object>());
                widget.put("data", data);
                widgets.put(tab, widget);
            }
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("word", w.get("word"));
            word.put("type", w.get("type"));
            word.put("highLight", w.get("highLight"));
            word.put("url", w.getOrDefault("url", ""));
            asList(((Map<?, ?>) widget.get("data")).get("words")).add(word);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("widgets", new ArrayList<>(widgets.values()));
        return Wrap.resp(out);
    }

    private static Object searchProducts(Request req) {
        String query = req.param("query", "");
        remember(req, "product", query);
        List<Map<String, Object>> found = new ArrayList<>();
        // a price cap chosen in the filter row (SearchHandlers.chosen)
        String maxPrice = SearchHandlers.chosen(req, "maxPrice");
        for (Map<String, Object> p : req.store().list("home_products")) {
            // a category tab's page asks within its category
            String category = req.param("category", "");
            if (matches(query, p.get("productName"), p.get("category"), p.get("artisanNick"))
                    && (category.isEmpty() || category.equals(str(p.get("category"))))
                    && (maxPrice.isEmpty() || doubleOf(str(p.get("price"))) <= doubleOf(maxPrice))) {
                Map<String, Object> item = new LinkedHashMap<>(p);
                item.put("name", p.get("productName"));
                // the result list's row kind (SearchResultAdapter draws "product" rows as product cards)
                item.put("widgetName", "product");
                found.add(item);
            }
        }
        String sort = SearchHandlers.chosen(req, "sort");
        if ("priceAsc".equals(sort)) {
            found.sort(java.util.Comparator.comparingDouble((Map<String, Object> p) -> doubleOf(str(p.get("price")))));
        } else if ("sold".equals(sort)) {
            found.sort(java.util.Comparator.comparingDouble((Map<String, Object> p) -> -doubleOf(str(p.get("sold")))));
        }
        int start = intParam(req, "start", 0);
        List<Map<String, Object>> page = slice(found, start, intParam(req, "num", 20));
        int products = page.size();
        if (start == 0) {
            // the word's option rows follow its first page
            page.addAll(req.store().find("search_result_options", "word", query));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("resultList", page);
        out.put("nextOffset", start + products);
        out.put("numFound", found.size());
        out.put("filter", null);
        return Wrap.resp(out);
    }

    private static Object searchArtisans(Request req) {
        String query = req.param("query", "");
        remember(req, "artisan", query);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> a : req.store().list("search_artisans")) {
            if (matches(query, a.get("nick"), a.get("category"))) {
                found.add(a);
            }
        }
        int start = intParam(req, "start", 0);
        int num = intParam(req, "num", 20);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("start", start);
        out.put("num", num);
        out.put("numFound", found.size());
        out.put("resultList", slice(found, start, num));
        return Wrap.resp(out);
    }

    private static Object suggest(Request req) {
        String query = req.param("query", "");
        List<Object> words = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        if (!query.isEmpty()) {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> p : req.store().list("home_products")) {
                names.add(p.get("productName"));
            }
            for (Map<String, Object> h : req.store().list("search_history")) {
                names.add(h.get("query"));
            }
            for (Object n : names) {
                String name = str(n);
                if (!name.isEmpty() && matches(query, name) && !seen.contains(name)) {
                    seen.add(name);
                    Map<String, Object> w = new LinkedHashMap<>();
                    w.put("word", name);
                    w.put("userWord", query);
                    w.put("display", name);
                    w.put("type", 0);
                    words.add(w);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("selfSearch", words);
        return Wrap.resp(out);
    }

    private static Object favoriteStatus(Request req) {
        return Wrap.resp(findFavorite(req) != null);
    }

    /** Collects the product when it isn't yet, else removes it; answers the message of the change. */
    private static Object favoriteToggle(Request req) {
        String userId = req.param("userId", "");
        String productId = req.param("productId", "");
        if (userId.isEmpty()) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> fav = findFavorite(req);
        if (fav != null) {
            req.store().delete("collections", fav.get("id"));
            return Wrap.resp("已取消收藏");
        }
        Map<String, Object> product = req.store().findFirst("home_products", "productId", productId);
        if (product == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", userId);
        rec.put("kind", "product");
        rec.put("key", productId);
        Map<String, Object> item = new LinkedHashMap<>(product);
        item.put("id", productId);
        // SearchProductEntity, as the collections lists read it: the name, the shelf state (1 on sale),
        // the sales and the likes with their label (the older list writes likeNum + favNumInfo)
        item.put("sellAmount", item.remove("sold"));
        item.put("likeNum", req.store().find("collections", "key", productId).stream()
                .filter(c -> "product".equals(c.get("kind"))).count() + 1);
        item.put("favNumInfo", "人喜欢");
        Map<String, Object> page = req.store().findFirst("product_pages", "productId", productId);
        boolean off = page != null && Boolean.TRUE.equals(page.get("offShelf"));
        item.put("name", product.get("productName"));
        item.put("productStatus", off ? "0" : "1");
        item.put("productStatusDesc", off ? "已下架" : "");
        rec.put("item", item);
        req.store().add("collections", rec);
        return Wrap.resp("收藏成功");
    }

    @SuppressWarnings("unchecked")
    private static Object productDetail(Request req) {
        Map<String, Object> p = req.store().findFirst("home_products", "productId", req.param("productId", ""));
        if (p == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        Map<String, Object> detail = detail(req.store(), p);
        detail.put("isFavorite", findFavorite(req) != null);
        // A group-buy product's activity with its open groups (the order part's groupons).
        Map<String, Object> groupon = OrderHandlers.grouponModel(req.store(), req.param("productId", ""));
        if (groupon != null) {
            ((Map<String, Object>) detail.get("productAdditionalInfo")).put("grouponProductResultModel", groupon);
        }
        // The stores selling it (their count on the shop) and its posters.
        String productId = req.param("productId", "");
        List<Map<String, Object>> stores = req.store().find("product_stores", "productId", productId);
        List<Map<String, Object>> pictures = req.store().find("product_pictures", "productId", productId);
        if (!stores.isEmpty() || !pictures.isEmpty()) {
            Map<String, Object> sub = new LinkedHashMap<>();
            if (detail.get("productSubInfo") instanceof Map) {
                sub.putAll((Map<String, Object>) detail.get("productSubInfo"));
            }
            if (!stores.isEmpty() && sub.get("shop") instanceof Map) {
                Map<String, Object> shop = new LinkedHashMap<>((Map<String, Object>) sub.get("shop"));
                Map<String, Object> relation = new LinkedHashMap<>();
                relation.put("count", stores.size());
                shop.put("relationShop", relation);
                sub.put("shop", shop);
            }
            if (!pictures.isEmpty()) {
                sub.put("shopByPicture", pictures);
            }
            detail.put("productSubInfo", sub);
        }
        return Wrap.resp(detail);
    }

    /**
     * The detail page's fields of a product (apiVersion 2 and the older model's alike), built from
     * its seed records: its card; its skus (order_skus), each an option of one 款式 meta, sold by
     * the shop of the first; its artisan; its shelf state and buy limit as the older page reads
     * them (product_pages). Its product_details record, where it has one, is laid over that (its
     * apiVersion 2 opens the newer page; without it, the older one); the shelf state stays the one
     * of product_pages.
     */
    static Map<String, Object> detail(Store store, Map<String, Object> card) {
        Object productId = card.get("productId");
        Map<String, Object> page = ProductPageOldHandlers.page(store, productId);
        boolean onShelf = ProductPageOldHandlers.onShelf(page);
        int limit = ProductPageOldHandlers.buyLimit(page);
        Map<String, Object> d = new LinkedHashMap<>(card);
        d.put("name", card.get("productName"));
        d.put("type", "service");
        d.put("pics", java.util.Collections.singletonList(card.get("coverPic")));
        d.put("covers", java.util.Collections.singletonList(Map.of("type", 1, "value", str(card.get("coverPic")))));
        Map<String, Object> artisan = new LinkedHashMap<>();
        artisan.put("artisanId", card.get("artisanId"));
        artisan.put("name", card.get("artisanNick"));
        d.put("artisan", artisan);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("openCika", limit > 1);
        config.put("limitBuy", false);
        config.put("maxPurchaseAmount", limit);
        d.put("productConfig", config);
        List<Object> skus = new ArrayList<>();
        List<Object> options = new ArrayList<>();
        Object shopId = null;
        double min = Double.MAX_VALUE;
        double max = 0;
        for (Map<String, Object> s : store.find("order_skus", "productId", productId)) {
            double price = WalletHandlers.num(s.get("salePrice"));
            shopId = shopId == null ? s.get("shopId") : shopId;
            min = Math.min(min, price);
            max = Math.max(max, price);
            Map<String, Object> sku = new LinkedHashMap<>();
            sku.put("skuId", s.get("skuId"));
            sku.put("name", s.get("skuName"));
            sku.put("price", price);
            sku.put("marketPrice", card.get("marketPrice"));
            // the seed keeps no stock a sku: the most that can be bought at once stands for both
            sku.put("limitBuyCount", limit);
            sku.put("stock", limit);
            sku.put("status", onShelf ? 1 : 0);
            sku.put("condition", s.get("skuId"));
            sku.put("shopCart", Map.of("addShopCart", onShelf));
            skus.add(sku);
            options.add(Map.of("code", str(s.get("skuId")), "name", str(s.get("skuName"))));
        }
        d.put("skus", skus);
        d.put("minPrice", skus.isEmpty() ? card.get("price") : min);
        d.put("maxPrice", skus.isEmpty() ? card.get("price") : max);
        d.put("marketMinPrice", card.get("marketPrice"));
        d.put("marketMaxPrice", card.get("marketPrice"));
        Map<String, Object> sub = new LinkedHashMap<>();
        Map<String, Object> shop = shopId == null ? null : store.findFirst("order_shops", "shopId", shopId);
        if (shop != null) {
            sub.put("shop", Map.of("id", str(shop.get("shopId")), "name", str(shop.get("shopName")),
                    "storeAddress", str(shop.get("shopAddress")), "type", 1));
        }
        sub.put("metas", java.util.Collections.singletonList(Map.of("code", "style", "name", "款式", "options", options)));
        d.put("productSubInfo", sub);
        Map<String, Object> extra = store.findFirst("product_details", "productId", productId);
        if (extra != null) {
            d.putAll(extra);
        }
        d.put("canBooking", onShelf && !skus.isEmpty());
        d.put("productStatus", onShelf ? "1" : "0");
        d.put("status", onShelf ? 1 : 3);
        if (!onShelf) {
            d.put("productStatusDesc", "已下架");
        }
        return d;
    }

    /** The detail of every product with a card. */
    private static List<Map<String, Object>> details(Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> card : store.list("home_products")) {
            out.add(detail(store, card));
        }
        return out;
    }

    /** {projects: [{projectName, pictures}]}, the product's posters by project in their order. */
    private static Object pictureGroups(Request req) {
        Map<String, List<Map<String, Object>>> byProject = new LinkedHashMap<>();
        for (Map<String, Object> pic : req.store().find("product_pictures", "productId", req.param("productId", ""))) {
            byProject.computeIfAbsent(str(pic.get("projectName")), k -> new ArrayList<>()).add(pic);
        }
        List<Object> projects = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byProject.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("projectName", e.getKey());
            group.put("pictures", e.getValue());
            projects.add(group);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("projects", projects);
        return Wrap.resp(out);
    }

    /** The price and market price of each asked sku (skuIds, one form field each). */
    private static Object pictureSkuInfo(Request req) {
        List<String> skuIds = new ArrayList<>();
        for (String pair : (req.body == null ? "" : req.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "skuIds".equals(pair.substring(0, eq))) {
                skuIds.add(java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> product : details(req.store())) {
            if (!(product.get("skus") instanceof List)) {
                continue;
            }
            for (Object o : (List<?>) product.get("skus")) {
                Map<?, ?> sku = (Map<?, ?>) o;
                if (skuIds.contains(str(sku.get("skuId")))) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("skuId", str(sku.get("skuId")));
                    info.put("productId", str(product.get("productId")));
                    info.put("price", str(sku.get("price")));
                    info.put("marketPrice", str(sku.get("marketPrice")));
                    out.add(info);
                }
            }
        }
        return Wrap.resp(out);
    }

    /** The product's share text, link and picture for each channel (the QR code shares the link). */
    private static Object productShare(Request req) {
        String productId = req.param("productId", "");
        Map<String, Object> p = req.store().findFirst("home_products", "productId", productId);
        if (p == null) {
            return Wrap.respFail("404", "商品不存在");
        }
        String url = "http://" + req.headers.getOrDefault("host", "127.0.0.1:18080") + "/h5/product.html?productId=" + productId;
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("title", p.get("productName"));
        entity.put("des", "¥" + str(p.get("price")));
        entity.put("shareURL", url);
        entity.put("qrUrl", url);
        entity.put("iconUrl", p.get("coverPic"));
        entity.put("pic", p.get("coverPic"));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String channel : new String[] {"weixin", "timeline", "weibo", "tencentQQ", "link", "QRCode"}) {
            out.put(channel, entity);
        }
        return Wrap.resp(out);
    }

    private static Object skuAfterCoupon(Request req) {
        String skuId = req.param("skuId", "");
        for (Map<String, Object> product : details(req.store())) {
            for (Object o : product.get("skus") instanceof List ? (List<?>) product.get("skus") : new ArrayList<>()) {
                Map<?, ?> sku = (Map<?, ?>) o;
                if (skuId.equals(str(sku.get("skuId")))) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("skuId", skuId);
                    out.put("afterCoupon", sku.get("afterCoupon") != null ? sku.get("afterCoupon") : product.get("afterCoupon"));
                    out.put("coupons", new ArrayList<>());
                    out.put("addtionalProducts", new ArrayList<>());
                    return Wrap.resp(out);
                }
            }
        }
        return Wrap.respFail("404", "规格不存在");
    }

    private static Object skuCheckBuy(Request req) {
        String skuId = req.param("skuId", "");
        int quantity = Math.max(1, intParam(req, "quantity", 1));
        for (Map<String, Object> product : details(req.store())) {
            for (Object o : product.get("skus") instanceof List ? (List<?>) product.get("skus") : new ArrayList<>()) {
                Map<?, ?> sku = (Map<?, ?>) o;
                if (skuId.equals(str(sku.get("skuId")))) {
                    String msg = (int) WalletHandlers.num(sku.get("status")) != 1 ? "该商品已售罄"
                            : quantity > Math.min(WalletHandlers.num(sku.get("limitBuyCount")), WalletHandlers.num(sku.get("stock"))) ? "已超出限购数量" : "";
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("buy", msg.isEmpty());
                    out.put("dialog", false);
                    out.put("code", msg.isEmpty() ? "0" : "101402");
                    out.put("msg", msg);
                    return Wrap.resp(out);
                }
            }
        }
        return Wrap.respFail("404", "规格不存在");
    }

    private static Object shopLiveRoom(Request req) {
        Map<String, Object> room = req.store().findFirst("bbs_live_rooms", "organizationId", req.param("organizationId", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("liveRoomCode", room == null ? null : room.get("liveRoomCode"));
        out.put("liveRoomSessionCode", room == null ? null : room.get("liveSessionCode"));
        out.put("liveStatus", room != null && "LIVING".equals(room.get("liveRoomState")) ? 1 : 0);
        out.put("pullUrl", room == null ? null : room.get("pullUrl"));
        return Wrap.resp(out);
    }

    private static Object checkNum(Request req) {
        Map<String, Object> p = req.store().findFirst("home_products", "productId", req.param("productId", ""));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productId", req.param("productId", ""));
        out.put("canBuy", p != null);
        out.put("flag", p != null);
        out.put("status", p != null ? 1 : 0);
        out.put("message", p != null ? "" : "商品已下架");
        return Wrap.resp(out);
    }

    private static Map<String, Object> findFavorite(Request req) {
        String userId = req.param("userId", "");
        String productId = req.param("productId", "");
        for (Map<String, Object> c : req.store().find("collections", "userId", userId)) {
            if ("product".equals(c.get("kind")) && productId.equals(str(c.get("key")))) {
                return c;
            }
        }
        return null;
    }

    /**
     * One record a user, type and word: the result page's tabs each search the word, and a word
     * searched again is the same record, newer. Synchronized: the tabs' searches arrive together.
     */
    private static synchronized void remember(Request req, String type, String query) {
        if (query.isEmpty()) {
            return;
        }
        String userId = req.param("userId", req.param("user_id", ""));
        for (Map<String, Object> h : req.store().find("search_history", "query", query)) {
            if (userId.equals(str(h.get("userId"))) && type.equals(h.get("type"))) {
                Map<String, Object> newer = new LinkedHashMap<>();
                newer.put("time", System.currentTimeMillis());
                req.store().update("search_history", h.get("id"), newer);
                return;
            }
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", userId);
        rec.put("type", type);
        rec.put("query", query);
        rec.put("time", System.currentTimeMillis());
        req.store().add("search_history", rec);
    }

    private static boolean matches(String query, Object... fields) {
        if (query.isEmpty()) {
            return true;
        }
        String q = query.toLowerCase(Locale.ROOT);
        for (Object f : fields) {
            if (f != null && str(f).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return (List<Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        if (from < 0 || from >= list.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
