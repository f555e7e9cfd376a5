// Stand-in for the app's HTTP backend (local development only): endpoints of the main screen and home feed.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Endpoints of the main screen, its tab bar and the home feed (HomeRepository, HomeService,
 * MainActivity, RecommendPresenter, HomeBBSService, GuessLikeRequest, PerformanceApi, the skin
 * mall, the guide/transformers page loaders). Answers come from these store collections (seeded
 * from seed.json):
 * <ul>
 * <li>{@code magic_pages}: the page named "clientapp-index" is the home feed (HomePageData).</li>
 * <li>{@code tab_bars}: TabBarDataEntity records; the last one is the current tab bar.</li>
 * <li>{@code suggest_words}: {cityCode, type, word, highLight, url}; an empty cityCode matches any
 * city, a record of the asked city wins.</li>
 * <li>{@code home_products}: product cards {productId, productName, price, storePrice,
 * marketPrice, coverPic, openUrl, category, artisanNick, shopDistrict}, fed to the recommend
 * feed, the guess-you-like lists and the magic choice/activity/classify lists.</li>
 * <li>{@code home_shops}: studio cards for the nearby-service feed (/user/shop_search).</li>
 * <li>{@code home_posts}: community posts for the bbs feed (/sns/post/feed).</li>
 * <li>{@code performances}: {userId, ...HomePerformanceInfo}; the ones of the asking user.</li>
 * <li>{@code skins}: {type, typeName, ...SkinEntity} for the skin mall; a skin's {@code package}
 * (the SkinConfigEntity fields, pictures by file name) is what its packageUrl
 * (/static/skin/{name}) serves as a zip: config.json at the root and a PNG for each picture.</li>
 * <li>{@code guide_pages}: {pageId, draft, page: {...}} for the guide/transformers loaders; a
 * page's widgets sit in page.layout.widgets, each with an id.</li>
 * </ul>
 */
public final class HomeHandlers {
    private HomeHandlers() {
    }

    public static void register(Router r) {
        // HomeRepository.queryHomePage: raw String parsed as BaseResp<HomePageData>.
        r.get("/api/magic/v2/pages/clientapp-index", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "clientapp-index")));
        // MainActivity (HomeRequest.getTabBarInfo) and the older bottomConfig: TabBarResponse (V3).
        r.post("/skin/getBottomBar", HomeHandlers::tabBar);
        r.get("/zmw/v3/home/bottomConfig", HomeHandlers::tabBar);
        // HomeService / SuggestWordAction: BaseResp<SuggestWord>.
        r.post("/search/queryDefaultWord", HomeHandlers::suggestWord);
        // RecommendPresenter feeds.
        r.post("/choice/recommendForIndex", req -> Wrap.resp(recommendPage(req, "start", "num")));
        r.post("/choice/recommendForSearch", req -> Wrap.resp(recommendPage(req, "start", "num")));
        r.get("/gateway/dinvoker/miniPromotion!magicQuery", HomeHandlers::choice);
        r.post("/customer/activity/optActivity", HomeHandlers::optActivity);
        r.post("/transformers/getData", HomeHandlers::classify);
        r.post("/user/shop_search", HomeHandlers::shopSearch);
        r.post("/sns/post/feed", HomeHandlers::postFeed);
        // GuessLikeRequest and the older HomeRequest.guessYouLike: BaseResp<GuessLikeData>.
        r.post("/product/guessYouLikeForMyTab", HomeHandlers::guessLike);
        r.post("/product/guessYouLikeForNoSearchResult", HomeHandlers::guessLike);
        r.post("/product/guessYouLikeForOrderList", HomeHandlers::guessLike);
        r.get("/product/guessYouLike", HomeHandlers::guessLike);
        r.post("/artisanItemSearch/queryArtisanItemsByProduct", HomeHandlers::artisanItems);
        // PerformanceApi: BaseResp<List<HomePerformanceInfo>>.
        r.get("/performance/user/performanceWidgets", HomeHandlers::performances);
        // SkinMallActivity: SkinDownloadResponse (V3).
        r.post("/skin/list", HomeHandlers::skinList);
        r.get("/static/skin/{name}", HomeHandlers::skinPackage);
        // the coupon chances of the older cn.cyrilin.CouponChanceActivity (BaseResponse with a
        // top-level userDiscountChance array)
        r.get("/zmw/v2/user_discount_chance", HomeHandlers::discountChances);
        // Guide and transformers page loaders (draft pages under the "-draft" suffix).
        for (String base : new String[]{"/guide/widgets", "/transformers"}) {
            for (String draft : new String[]{"", "-draft"}) {
                boolean isDraft = !draft.isEmpty();
                String root = base + draft;
                Handler page = req -> guidePage(req, isDraft);
                Handler widget = req -> guideWidget(req, isDraft);
                Handler batch = req -> guideWidgets(req, isDraft);
                if (base.startsWith("/guide")) {
                    r.post(root + "/page/{pageId}", page);
                    r.post(root + "/{pageId}/widget/{widgetId}", widget);
                    r.post(root + "/{pageId}/widgets", batch);
                } else {
                    r.get(root + "/page/{pageId}", page);
                    r.get(root + "/{pageId}/widget/{widgetId}", widget);
                    r.post(root + "/{pageId}/widgets", batch);
                }
            }
        }
    }

    private static Object tabBar(Request req) {
        List<Map<String, Object>> bars = req.store().list("tab_bars");
        if (bars.isEmpty()) {
            return Wrap.resp(null);
        }
        Map<String, Object> bar = bars.get(bars.size() - 1);
        bar.remove("id");
        return Wrap.resp(bar);
    }

    private static Object suggestWord(Request req) {
        String city = req.param("cityCode", "");
        Map<String, Object> found = null;
        for (Map<String, Object> w : req.store().list("suggest_words")) {
            String c = w.get("cityCode") == null ? "" : String.valueOf(w.get("cityCode"));
            if (c.equals(city) || (c.isEmpty() && found == null)) {
                found = w;
            }
        }
        if (found != null) {
            found.remove("id");
            found.remove("cityCode");
        }
        return Wrap.resp(found);
    }

    /** Products of the store, filtered by the asked category when the store has it. */
    private static List<Map<String, Object>> products(Request req) {
        List<Map<String, Object>> all = req.store().list("home_products");
        String category = req.param("category", req.param("categoryId", ""));
        if (category.isEmpty()) {
            return all;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (category.equals(String.valueOf(p.get("category")))) {
                out.add(p);
            }
        }
        return out.isEmpty() ? all : out;
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        if (from >= list.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(Math.max(0, from), Math.min(list.size(), from + size)));
    }

    /** RecommendForIndexData {nextOffset, resultList: [{type: 1 (product), data}]}. */
    private static Map<String, Object> recommendPage(Request req, String offsetName, String sizeName) {
        List<Map<String, Object>> all = new ArrayList<>(products(req));
        // a price cap and an order chosen in a filter row (SearchHandlers.chosen), as /user/search applies them
        String maxPrice = SearchHandlers.chosen(req, "maxPrice");
        if (!maxPrice.isEmpty()) {
            all.removeIf(p -> Double.parseDouble(String.valueOf(p.get("price"))) > Double.parseDouble(maxPrice));
        }
        String sort = SearchHandlers.chosen(req, "sort");
        if ("priceAsc".equals(sort)) {
            all.sort(java.util.Comparator.comparingDouble((Map<String, Object> p) -> Double.parseDouble(String.valueOf(p.get("price")))));
        } else if ("sold".equals(sort)) {
            all.sort(java.util.Comparator.comparingDouble((Map<String, Object> p) -> -Double.parseDouble(String.valueOf(p.get("sold")))));
        }
        int offset = intParam(req, offsetName, 0);
        int num = intParam(req, sizeName, 20);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> p : slice(all, offset, num)) {
            Map<String, Object> data = productCard(p);
            data.put("type", 1);
            // The recommend card reads its artisan as refId (RecommendHelper).
            data.put("refId", p.get("artisanId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", 1);
            item.put("data", data);
            items.add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nextOffset", offset + items.size());
        out.put("resultList", items);
        return out;
    }

    /** One product in the field names the app's card models read. */
    private static Map<String, Object> productCard(Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>(p);
        Object id = p.get("productId") != null ? p.get("productId") : p.get("id");
        c.put("id", String.valueOf(id));
        c.put("productId", String.valueOf(id));
        c.putIfAbsent("name", p.get("productName"));
        c.putIfAbsent("title", p.get("productName"));
        c.putIfAbsent("imageUrl", p.get("coverPic"));
        return c;
    }

    /** RecommendChoiceData-style page: {currentPage, pageSize, totalNums, totalPages, resultList}. */
    private static Map<String, Object> pageOf(Request req, List<Map<String, Object>> all, String pageName, String sizeName, int defSize) {
        int page = Math.max(1, intParam(req, pageName, 1));
        int size = Math.max(1, intParam(req, sizeName, defSize));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> p : slice(all, (page - 1) * size, size)) {
            cards.add(productCard(p));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currentPage", page);
        out.put("pageSize", size);
        out.put("totalNums", all.size());
        out.put("totalPages", (all.size() + size - 1) / size);
        out.put("nextOffset", (page - 1) * size + cards.size());
        out.put("resultList", cards);
        return out;
    }

    private static Object choice(Request req) {
        return Wrap.resp(pageOf(req, products(req), "currentPage", "itemsPerPage", 20));
    }

    private static Object optActivity(Request req) {
        return Wrap.resp(pageOf(req, products(req), "page", "page_size", 40));
    }

    private static Object classify(Request req) {
        List<Object> cards = new ArrayList<>();
        int offset = intParam(req, "offset", 0);
        for (Map<String, Object> p : slice(products(req), offset, intParam(req, "limit", 20))) {
            cards.add(productCard(p));
        }
        return Wrap.resp(cards);
    }

    private static Object shopSearch(Request req) {
        List<Map<String, Object>> shops = new ArrayList<>();
        // the search result page's studio list sends the keyword: the shops whose name or address holds it
        String query = req.param("query", "").trim();
        // a distance cap (km) chosen in the filter row (SearchHandlers.chosen); dist reads "1.2km"
        String maxDistance = SearchHandlers.chosen(req, "maxDistance");
        for (Map<String, Object> shop : req.store().list("home_shops")) {
            if (!maxDistance.isEmpty() && Double.parseDouble(String.valueOf(shop.get("dist")).replace("km", ""))
                    > Double.parseDouble(maxDistance)) {
                continue;
            }
            if (query.isEmpty() || String.valueOf(shop.get("shopName")).contains(query)
                    || String.valueOf(shop.get("address")).contains(query)) {
                shops.add(shop);
            }
        }
        int start = intParam(req, "start", intParam(req, "offset", 0));
        List<Map<String, Object>> page = slice(shops, start, intParam(req, "num", 20));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("numFound", shops.size());
        out.put("start", start);
        out.put("num", page.size());
        out.put("resultList", page);
        return Wrap.resp(out);
    }

    /**
     * HomeBBSService: BaseResp<RecommendBBSData> ({itemsPerPage, page, items, data}), the posts of
     * the asked contentType (1 live rooms, 2 posts; a post without one is a post), a page at a time.
     */
    private static Object postFeed(Request req) {
        String contentType = req.param("contentType", "");
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : req.store().list("home_posts")) {
            String type = p.get("contentType") == null ? "2" : String.valueOf(p.get("contentType"));
            if (contentType.isEmpty() || contentType.equals(type)) {
                posts.add(p);
            }
        }
        int size = intParam(req, "itemsPerPage", 20);
        int page = Math.max(1, intParam(req, "page", 1));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : slice(posts, (page - 1) * size, size)) {
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("contentType", p.get("contentType") == null ? 2 : p.get("contentType"));
            post.put("code", p.get("postId"));
            post.put("title", p.get("title"));
            post.put("summary", p.get("content"));
            post.put("starCount", p.get("likeNum"));
            post.put("openUrl", p.get("openUrl"));
            String coverUrl = p.get("coverPic") == null ? "" : String.valueOf(p.get("coverPic"));
            Map<String, Object> cover = new LinkedHashMap<>();
            cover.put("image", coverUrl);
            cover.put("width", sizeInUrl(coverUrl, "w"));
            cover.put("height", sizeInUrl(coverUrl, "h"));
            post.put("cover", cover);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("nick", p.get("userName"));
            user.put("headerUrl", p.get("avatar"));
            post.put("user", user);
            data.add(post);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("itemsPerPage", size);
        out.put("page", page);
        out.put("items", posts.size());
        out.put("data", data);
        return Wrap.resp(out);
    }

    /** The w= or h= of a stand-in image address (the size the image server draws), else 0. */
    private static int sizeInUrl(String url, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]" + name + "=(\\d+)").matcher(url);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static Object guessLike(Request req) {
        return Wrap.resp(pageOf(req, products(req), "pageNo", "pageSize", 10));
    }

    private static Object artisanItems(Request req) {
        List<Map<String, Object>> all = products(req);
        String productId = req.param("productId", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : all) {
            if (productId.isEmpty() || productId.equals(String.valueOf(p.get("productId")))) {
                hits.add(productCard(p));
            }
        }
        int start = intParam(req, "start", 0);
        List<Map<String, Object>> page = slice(hits, start, intParam(req, "num", 20));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("numFound", hits.size());
        out.put("start", start);
        out.put("num", page.size());
        out.put("resultList", page);
        return Wrap.resp(out);
    }

    private static Object performances(Request req) {
        String user = req.param("userId", req.param("customerId", ""));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : req.store().list("performances")) {
            Object owner = p.get("userId");
            if (owner == null || String.valueOf(owner).isEmpty() || String.valueOf(owner).equals(user)) {
                p.remove("id");
                p.remove("userId");
                out.add(p);
            }
        }
        return Wrap.resp(out);
    }

    private static Object discountChances(Request req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : req.store().list("discount_chances")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", c.get("name"));
            row.put("url", c.get("url"));
            row.put("shareUrl", c.get("shareUrl"));
            out.add(row);
        }
        Map<String, Object> m = Wrap.ret(null);
        m.put("userDiscountChance", out);
        return m;
    }

    private static Object skinPackage(Request req) throws Exception {
        Map<String, Object> skin = null;
        for (Map<String, Object> s : req.store().list("skins")) {
            if (String.valueOf(s.get("packageUrl")).endsWith("/static/skin/" + req.pathParams.get("name"))) {
                skin = s;
            }
        }
        if (skin == null || !(skin.get("package") instanceof Map)) {
            return Response.text(404, "no skin package");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> config = (Map<String, Object>) skin.get("package");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(Json.write(config).getBytes(StandardCharsets.UTF_8));
            System.setProperty("java.awt.headless", "true");
            int hue = 0;
            for (Object v : config.values()) {
                if (v instanceof String && ((String) v).endsWith(".png")) {
                    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(Color.getHSBColor((hue++ * 0.13f) % 1f, 0.4f, 0.95f));
                    g.fillRect(0, 0, 96, 96);
                    g.dispose();
                    zip.putNextEntry(new ZipEntry((String) v));
                    ImageIO.write(img, "png", zip);
                }
            }
        }
        return Response.bytes("application/zip", bytes.toByteArray());
    }

    private static Object skinList(Request req) {
        Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> s : req.store().list("skins")) {
            Map<String, Object> group = groups.computeIfAbsent(s.get("type"), t -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("type", t);
                g.put("typeName", s.get("typeName"));
                g.put("skinList", new ArrayList<>());
                return g;
            });
            s.remove("type");
            s.remove("typeName");
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) group.get("skinList");
            list.add(s);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("skinAndCategoryList", new ArrayList<>(groups.values()));
        return Wrap.resp(data);
    }

    private static Map<String, Object> guidePageRecord(Request req, boolean draft) {
        String pageId = req.param("pageId", "");
        Map<String, Object> found = null;
        for (Map<String, Object> p : req.store().find("guide_pages", "pageId", pageId)) {
            // a published request never sees a draft; a draft request prefers one
            boolean isDraft = Boolean.TRUE.equals(p.get("draft"));
            if (isDraft && !draft) {
                continue;
            }
            if (found == null || isDraft) {
                found = p;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> widgetsOf(Map<String, Object> record) {
        Object page = record.get("page");
        if (page instanceof Map) {
            Object layout = ((Map<String, Object>) page).get("layout");
            if (layout instanceof Map && ((Map<String, Object>) layout).get("widgets") instanceof List) {
                return (List<Object>) ((Map<String, Object>) layout).get("widgets");
            }
        }
        return new ArrayList<>();
    }

    private static Object guidePage(Request req, boolean draft) {
        Map<String, Object> record = guidePageRecord(req, draft);
        if (record == null) {
            return Wrap.respFail("404", "页面不存在");
        }
        return Wrap.resp(record.get("page"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> widgetById(Map<String, Object> record, String widgetId) {
        for (Object w : widgetsOf(record)) {
            if (w instanceof Map && widgetId.equals(String.valueOf(((Map<String, Object>) w).get("id")))) {
                return (Map<String, Object>) w;
            }
        }
        return null;
    }

    private static Object guideWidget(Request req, boolean draft) {
        Map<String, Object> record = guidePageRecord(req, draft);
        Map<String, Object> widget = record == null ? null : widgetById(record, req.param("widgetId", ""));
        return widget == null ? Wrap.respFail("404", "组件不存在") : Wrap.resp(widget);
    }

    private static Object guideWidgets(Request req, boolean draft) {
        Map<String, Object> record = guidePageRecord(req, draft);
        List<Object> out = new ArrayList<>();
        if (record != null) {
            for (String id : req.param("w", "").split(",")) {
                Map<String, Object> widget = widgetById(record, id.trim());
                if (widget != null) {
                    out.add(widget);
                }
            }
        }
        return Wrap.resp(out);
    }
}
