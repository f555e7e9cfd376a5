// Stand-in for the app's HTTP backend (local development only): endpoints of the community screens.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints the community screens call (PostApi on the v3 root). Answers come from these store
 * collections (seeded from seed.json):
 * <ul>
 * <li>{@code bbs_message_types}: {type, name, logo}; the rows of the message center
 * (61 notify, 62 comment, 63 fans, 64 collect: BbsMsgType).</li>
 * <li>{@code bbs_messages}: {id, type, modeType, title, imageUrl, url, content, sendTime, read};
 * content is the JSON text of MsgContentEntity {userId, nick, headerUrl, info, cover, status}.
 * Listing a type marks its messages read, so the center's unread counts drop.</li>
 * <li>{@code bbs_menus}: {id, name, icon, isLive, isTopSelect}: the tabs of the community page.</li>
 * <li>{@code bbs_posts}: {id, code, type (1 post, 2 diary), menuIds, title, summary, content,
 * date (epoch ms), cover {image, width, height}, images, userId, tags, video, viewCount}: the
 * posts; user (from users, else bbs_users {userId, nick, headerUrl, level, evaluator}),
 * starCount, star and commentCount are worked out when answering.</li>
 * <li>{@code bbs_stars}: {type (1 post, 2 comment), code, userId}: one record a like; liking
 * again takes it back.</li>
 * <li>{@code bbs_post_comments}: {code, postCode, replyCode (null: a comment on the post, else the
 * comment it answers), content (JSON text {text, images}), createDate, senderId}.</li>
 * <li>{@code bbs_post_collects}: {postCode, userId}: the posts a user keeps.</li>
 * <li>{@code bbs_live_rooms}: {liveRoomCode, liveSessionCode, liveRoomState, onlineUserCount,
 * cover, anchorId, anchorNick, profilePicture, title, liveRoomMarkets, liveRoomTags, pullUrl,
 * cityCode, cityName, recordResources, sort}: the rooms of the live tab.</li>
 * <li>{@code bbs_post_tags}: {tagId, name, menuId}: the tags a post is published under; a post
 * shows in the feed of its tags' menus (and in 推荐, menu 1).</li>
 * <li>{@code bbs_notebook_types}: {type, name, artisan (the artisan search filter of the type)} and
 * {@code bbs_notebook_tags}: {type, groupName, tagName}: what a new notebook is tagged with.</li>
 * <li>{@code bbs_notebooks}: {code, userId, items (tag names), startDate, productId, artisanId,
 * images}: the users' notebooks; a diary saved into one carries its code (diaryCode).</li>
 * <li>{@code comment_services}: {serviceSeq, orderSeq, artisanId, artisanNick, artisanAvatar,
 * productId, productName, skuName, productUrl, shopId, shopName, projectName, showServiceReport,
 * reportImages}: the services a user can rate (the comment form's pre-info).</li>
 * <li>{@code comments}: {commentId, serviceSeq, orderSeq, artisanId, productId, userId,
 * commentType ("0" the first comment, "1" an append), contents, star (bad/normal/good/excited),
 * anonymous, createAt, photos, videos, projectName, isDefault}: the comments users wrote; the
 * comment lists group them by service (the first comment and its append).</li>
 * </ul>
 */
public final class CommunityHandlers {
    private CommunityHandlers() {
    }

    public static void register(Router r) {
        // PostRepository.loadBbsMsgCenterList: BaseResp<List<BbsMsgCenterItem>>, offset/pageSize.
        r.post("/sns/message/center", CommunityHandlers::messageCenter);
        // PostRepository.loadBbsMsgListByType: BaseResp<List<MessageEntity>>, type, page (0-based), pageSize.
        r.post("/sns/message/list", CommunityHandlers::messageList);
        // PostRepository.getCommunityTag: BaseResp<List<CommunityTagEntry>>.
        r.post("/sns/menu/list", req -> Wrap.resp(req.store().list("bbs_menus")));
        // PostRepository.snsPostList: BaseResp<PostData>, menuId, offset, pageSize, lastDate, actionType.
        r.post("/sns/post/list", CommunityHandlers::postList);
        // PostRepository.starPost / starPostComment: type 1 post, 2 comment; code.
        r.post("/sns/star", CommunityHandlers::star);
        // PostRepository.loadMagicPositonConfig: the operations pictures of the feed.
        r.get("/api/magic/v2/pages/bbs-top-config", req -> Wrap.resp(AppStartHandlers.magicPage(req.store(), "bbs-top-config")));
        // PostRepository.getLiveRoomList: BaseResp<CommunityLiveData>, cityCode, liveRoomListType, pageIndex, pageSize.
        r.post("/live/room/list", CommunityHandlers::liveRoomList);
        // PostRepository.getPostDetail: BaseResp<PostDetailEntity>, postCode.
        r.post("/sns/post/detail", CommunityHandlers::postDetail);
        // PostRepository.getPostCommentList: BaseResp<List<PostCommentItemEntity>>, postCode, offset, pageSize.
        r.post("/sns/post/comment/list", CommunityHandlers::commentList);
        // PostRepository.addPostComment / addReComment: BaseResp<CommentAddData>, postCode, replyCode, content.
        r.post("/sns/post/comment/add", CommunityHandlers::addComment);
        // PostRepository.deletePostCommentReply: replyCode; only its sender may delete it.
        r.post("/sns/post/comment/delete", CommunityHandlers::deleteComment);
        // PostRepository.collectPost: BaseResp<CollectStatusData>, postId (the post code), collectStatus the post's
        // current state (1 not kept: keep it, 2 kept: drop it); answers the new state.
        r.post("/sns/post/collect", CommunityHandlers::collectPost);
        // LiveRoomService.getLiveRoomDetail (the live room screen): BaseResp<LiveRoomDetail>, liveRoomCode.
        r.get("/gateway/dinvoker/live!getLiveRoomDetail", CommunityHandlers::liveRoomDetail);
        // PostApi.loadPostTags: BaseResp<List<PostTagForSelectEntity>>.
        r.post("/sns/post/tags", req -> Wrap.resp(postTags(req.store())));
        // PostApi.saveDiary (PostRepository.savePostDiary): BaseResp<CodeDataEntity>; type 1 post / 2 diary,
        // title, content (JSON list of text/image/video blocks), tagIds, productIds.
        r.post("/sns/post/save", CommunityHandlers::savePost);
        // PostApi.myPostHistoryList: BaseResp<PostData>, the signed-in user's posts (type 1) or diaries (type 2), offset, pageSize.
        r.post("/sns/post/mine", CommunityHandlers::myPosts);
        // PostApi.loadOrderList: BaseResp<List<OrderListItemEntity>>, the finished orders a post or notebook can link.
        r.post("/sns/order/list", CommunityHandlers::linkableOrders);
        // PostApi.loadNoteBookTypeLeft: BaseResp<List<NoteBookTypeLeftData>>; loadNoteBookTagsRight: the tag
        // groups of one type, BaseResp<List<NoteBookTagsRightData>>.
        r.post("/sns/notebook/types", req -> Wrap.resp(req.store().list("bbs_notebook_types")));
        r.post("/sns/notebook/tags", CommunityHandlers::notebookTags);
        // PostApi.saveNotebook: BaseResp<CodeDataEntity>; items (tag names), startDate, productId, artisanId, images.
        r.post("/sns/notebook/save", CommunityHandlers::saveNotebook);
        // PostApi.loadNoteBookList: BaseResp<List<NoteBookListItem>>, the signed-in user's notebooks, newest first.
        r.post("/sns/notebook/list", CommunityHandlers::notebookList);
        // CommentApi.getCommentPreInfo: CommentProInfo, orderSeq/serviceSeq/artisanId/productId.
        r.post("/comment/getCommentPreInfo", CommunityHandlers::commentPreInfo);
        // CommentApi.getCommentByOrderId: BaseResp<CommentAppendData>, orderSeq, serviceSeq.
        r.post("/comment/getUserOrderCommentList", CommunityHandlers::orderComments);
        // CommentApi.submitArtisanComment / appendComment: BaseResp<CommentDoData>; commentType 1 appends.
        r.post("/comment/submitArtisanComment", CommunityHandlers::submitComment);
        // CommentApi.modifyArtisanComment: commentId, contents, star, anonymouse.
        r.post("/comment/modifyArtisanComment", CommunityHandlers::modifyComment);
        // CommentApi.linkUploadImg: commentId (or the serviceSeq), photos (comma list), videoInfo (JSON).
        r.post("/comment/photo/append", CommunityHandlers::linkCommentMedia);
        // CommentApi.queryArtisanOrProductCommentCountNew: BaseResp<CommentTagData>.
        r.post("/comment/queryArtisanOrProductCommentCountNew", CommunityHandlers::commentTags);
        // CommentApi.getCommentsForProduct: BaseResp<List<CommentData>>, artisanId|productId, commentTag, offset, size.
        r.post("/comment/queryArtisanOrProductCommentList", CommunityHandlers::commentDataList);
        // the product pages' comment rows (ProductPresenter, ProductHelper, the older
        // CommentForProductView): {totalCount, commentInfoList}, the good ones the strategy asks for.
        r.post("/comment/queryCommentListByStrategy", CommunityHandlers::commentsByStrategy);
        // CommentApi.checkCommentCompletion: BaseResp<CommentCompletionInfo>, contents.
        r.post("/comment/getCommentIntegrity", CommunityHandlers::commentCompletion);
        // CommentRequest.queryArtisanOrProductCommentConfig: BaseResp<List<CommentConfigItem>>, the hint and
        // length limits of each satisfaction star (comment_configs).
        r.post("/comment/queryCommentLengthLimit", CommunityHandlers::commentLengthLimits);
        // ArtisanRequest.queryArtisanCommentDetail(Data): the signed-in user's comment by commentId (the review
        // screen's edit form): {score: {evaluate, desc, star}, detail: {commentId, contents, photos, anonymous, ...}}.
        r.get("/comment/queryArtisanCommentDetail", CommunityHandlers::commentDetail);
        // CommentApi.getServiceReportInfo (performance host): BaseResp<PerformanceReport>, performanceSeq.
        r.post("/performance/artisan/getServiceReportInfo", CommunityHandlers::serviceReport);
    }

    private static Object liveRoomDetail(Request req) {
        Map<String, Object> room = req.store().findFirst("bbs_live_rooms", "liveRoomCode", req.param("liveRoomCode", ""));
        if (room == null) {
            return Wrap.respFail("404", "直播间不存在");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"liveRoomCode", "liveSessionCode", "title", "anchorId", "anchorNick", "pullUrl", "cover", "profilePicture", "cityCode"}) {
            out.put(k, room.get(k));
        }
        out.put("city", room.get("cityName"));
        return Wrap.resp(out);
    }

    private static List<Map<String, Object>> postTags(Store store) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.list("bbs_post_tags")) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagId", str(t.get("tagId")));
            tag.put("name", t.get("name"));
            out.add(tag);
        }
        return out;
    }

    /** Stores a post (or diary) of the signed-in user; it shows in the feeds of its tags' menus. */
    /** The signed-in user's own posts of one type (1 posts, 2 diaries), newest first. */
    private static Object myPosts(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String type = req.param("type", "1");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : postsOf(store, "0")) {
            if (uid.equals(str(p.get("userId"))) && type.equals(str(p.get("type")))) {
                mine.add(p);
            }
        }
        int from = Math.min(intParam(req, "offset", 0), mine.size());
        int to = Math.min(from + intParam(req, "pageSize", 20), mine.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : mine.subList(from, to)) {
            out.add(post(store, p, uid));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("posts", out);
        data.put("comments", new ArrayList<>());
        data.put("offset", to);
        return Wrap.resp(data);
    }

    /** Finished orders, as the link-an-order list shows them (OrderListItemEntity). */
    private static Object linkableOrders(Request req) {
        Store store = req.store();
        if (userId(req) == null) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.list("orders")) {
            if (!"finished".equals(str(o.get("status"))) || Boolean.TRUE.equals(o.get("deleted"))) {
                continue;
            }
            Map<?, ?> prod = o.get("product") instanceof Map ? (Map<?, ?>) o.get("product") : new LinkedHashMap<>();
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("productId", str(prod.get("productId")));
            product.put("productName", str(prod.get("productName")));
            product.put("productCover", str(prod.get("productCover")));
            product.put("productPrice", str(o.get("orderPrice")));
            product.put("productSum", "1");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("product", product);
            item.put("realPayPrice", o.get("realPayPrice"));
            item.put("realPayText", "实付");
            item.put("realPayDesc", "订单 " + str(o.get("orderSeq")));
            out.add(item);
        }
        int from = Math.min(intParam(req, "offset", 0), out.size());
        return Wrap.resp(out.subList(from, Math.min(from + 20, out.size())));
    }

    /** The tags of one notebook type, grouped by groupName in the order they are stored. */
    private static Object notebookTags(Request req) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> t : req.store().find("bbs_notebook_tags", "type", req.param("type", ""))) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagName", t.get("tagName"));
            groups.computeIfAbsent(str(t.get("groupName")), name -> new ArrayList<>()).add(tag);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("groupName", g.getKey());
            group.put("tags", g.getValue());
            out.add(group);
        }
        return Wrap.resp(out);
    }

    /** Stores a new notebook of the signed-in user; it needs at least one tag. */
    private static Object saveNotebook(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        if (req.param("items", "").trim().isEmpty()) {
            return Wrap.respFail("400", "请选择标签");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", uid);
        rec.put("items", req.param("items"));
        rec.put("startDate", longOf(req.param("startDate", String.valueOf(System.currentTimeMillis()))));
        rec.put("productId", req.param("productId"));
        rec.put("artisanId", req.param("artisanId"));
        rec.put("images", req.param("images", ""));
        rec = store.add("bbs_notebooks", rec);
        Map<String, Object> named = new LinkedHashMap<>();
        named.put("code", "N" + (3000 + longOf(rec.get("id"))));
        rec = store.update("bbs_notebooks", rec.get("id"), named);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", rec.get("code"));
        return Wrap.resp(data);
    }

    /** The signed-in user's notebooks, newest first, each with how many diaries were written in it. */
    private static Object notebookList(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        List<Map<String, Object>> mine = new ArrayList<>(store.find("bbs_notebooks", "userId", uid));
        mine.sort(Comparator.comparingLong((Map<String, Object> m) -> -longOf(m.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : mine) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("code", n.get("code"));
            item.put("items", n.get("items"));
            item.put("startDate", longOf(n.get("startDate")));
            item.put("postCount", String.valueOf(store.find("bbs_posts", "diaryCode", str(n.get("code"))).size()));
            out.add(item);
        }
        int from = Math.min(intParam(req, "offset", 0), out.size());
        return Wrap.resp(out.subList(from, Math.min(from + intParam(req, "pageSize", 20), out.size())));
    }

    private static Object savePost(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Object parsed = Json.parse(req.param("content", "[]"));
        List<?> blocks = parsed instanceof List ? (List<?>) parsed : new ArrayList<>();
        String summary = "";
        List<Object> images = new ArrayList<>();
        Map<String, Object> cover = null;
        for (Object b : blocks) {
            if (!(b instanceof Map)) {
                continue;
            }
            Map<?, ?> block = (Map<?, ?>) b;
            if ("text".equals(block.get("type")) && summary.isEmpty()) {
                summary = str(block.get("text"));
            } else if ("image".equals(block.get("type")) || "video".equals(block.get("type"))) {
                if ("image".equals(block.get("type"))) {
                    images.add(block.get("image"));
                }
                if (cover == null) {
                    cover = new LinkedHashMap<>();
                    cover.put("image", block.get("image"));
                    cover.put("width", block.get("width"));
                    cover.put("height", block.get("height"));
                }
            }
        }
        if (summary.isEmpty() || cover == null) {
            return Wrap.respFail("400", "帖子需要文字和至少一张图片或视频");
        }
        List<Object> menuIds = new ArrayList<>();
        menuIds.add(1);
        List<Object> tags = new ArrayList<>();
        for (String tagId : req.param("tagIds", "").split(",")) {
            Map<String, Object> t = store.findFirst("bbs_post_tags", "tagId", tagId.trim());
            if (t == null) {
                continue;
            }
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagId", str(t.get("tagId")));
            tag.put("tagName", t.get("name"));
            tags.add(tag);
            if (!menuIds.contains(t.get("menuId"))) {
                menuIds.add(t.get("menuId"));
            }
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("type", (int) longOf(req.param("type", "1")));
        rec.put("menuIds", menuIds);
        rec.put("title", req.param("title", ""));
        rec.put("summary", summary);
        rec.put("content", blocks);
        rec.put("date", String.valueOf(System.currentTimeMillis()));
        rec.put("cover", cover);
        rec.put("images", images);
        rec.put("userId", uid);
        rec.put("tags", tags);
        rec.put("viewCount", 0);
        if (req.param("diaryCode") != null) {
            rec.put("diaryCode", req.param("diaryCode"));
        }
        rec = store.add("bbs_posts", rec);
        Map<String, Object> named = new LinkedHashMap<>();
        named.put("code", "P" + (2000 + longOf(rec.get("id"))));
        rec = store.update("bbs_posts", rec.get("id"), named);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", rec.get("code"));
        return Wrap.resp(data);
    }

    private static final String[] STARS = {"bad", "normal", "good", "excited"};
    private static final String[] STAR_DESC = {"不满意", "基本满意", "很满意", "超出期待"};

    private static Map<String, Object> commentService(Request req) {
        Store store = req.store();
        Map<String, Object> svc = store.findFirst("comment_services", "serviceSeq", req.param("serviceSeq", ""));
        return svc != null ? svc : store.findFirst("comment_services", "orderSeq", req.param("orderSeq", ""));
    }

    /** The comment form's pre-info: the artisan (or product, or shop) the service is rated for. */
    private static Object commentPreInfo(Request req) {
        Map<String, Object> svc = commentService(req);
        if (svc == null) {
            return Wrap.respFail("404", "服务不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (!str(svc.get("productName")).isEmpty()) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("name", svc.get("productName"));
            product.put("skuName", svc.get("skuName"));
            product.put("productUrl", svc.get("productUrl"));
            data.put("commentProductInfo", product);
        }
        data.put("artisan", commentArtisan(svc));
        Map<String, Object> perf = new LinkedHashMap<>();
        perf.put("performanceSeq", svc.get("serviceSeq"));
        perf.put("projectName", svc.get("projectName"));
        perf.put("showServiceReport", Boolean.TRUE.equals(svc.get("showServiceReport")));
        data.put("commentPerformanceInfoVo", perf);
        return Wrap.resp(data);
    }

    private static Map<String, Object> commentArtisan(Map<String, Object> svc) {
        Map<String, Object> artisan = new LinkedHashMap<>();
        artisan.put("artisanId", svc.get("artisanId"));
        artisan.put("nick", svc.get("artisanNick"));
        artisan.put("avatar", svc.get("artisanAvatar"));
        artisan.put("artisanLevel", 3);
        artisan.put("artisanGlory", 1);
        return artisan;
    }

    private static int starIndex(Object star) {
        for (int i = 0; i < STARS.length; i++) {
            if (STARS[i].equals(str(star))) {
                return i;
            }
        }
        return 2;
    }

    private static Map<String, Object> score(Object star) {
        Map<String, Object> score = new LinkedHashMap<>();
        int i = starIndex(star);
        score.put("evaluate", STARS[i]);
        score.put("desc", STAR_DESC[i]);
        score.put("star", i);
        return score;
    }

    /** The comments of one service, oldest (the first comment) first. */
    private static List<Map<String, Object>> commentsOfService(Store store, String serviceSeq) {
        List<Map<String, Object>> list = new ArrayList<>(store.find("comments", "serviceSeq", serviceSeq));
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("createAt"))));
        return list;
    }

    private static Map<String, Object> commentItem(Map<String, Object> c) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("commentId", c.get("commentId"));
        item.put("contents", c.get("contents"));
        item.put("createAt", longOf(c.get("createAt")));
        item.put("commentTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(longOf(c.get("createAt")))));
        item.put("anonymous", Boolean.TRUE.equals(c.get("anonymous")));
        item.put("projectName", c.get("projectName"));
        item.put("photos", c.get("photos") == null ? new ArrayList<>() : c.get("photos"));
        item.put("videos", c.get("videos") == null ? new ArrayList<>() : c.get("videos"));
        return item;
    }

    /** A user's comments on one service of an order (the first one and its append). */
    private static Object orderComments(Request req) {
        Store store = req.store();
        Map<String, Object> svc = commentService(req);
        if (svc == null) {
            return Wrap.respFail("404", "服务不存在");
        }
        List<Map<String, Object>> comments = commentsOfService(store, str(svc.get("serviceSeq")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("artisan", commentArtisan(svc));
        data.put("score", score(comments.isEmpty() ? null : comments.get(0).get("star")));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", svc.get("productId"));
        product.put("name", svc.get("productName"));
        product.put("skuName", svc.get("skuName"));
        product.put("productUrl", svc.get("productUrl"));
        data.put("product", product);
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopId", svc.get("shopId"));
        shop.put("shopName", svc.get("shopName"));
        data.put("shopInfo", shop);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            items.add(commentItem(c));
        }
        data.put("comments", comments.isEmpty() ? null : items);
        return Wrap.resp(data);
    }

    /** Stores the signed-in user's comment on a service; commentType 1 appends to the first one. */
    private static Object submitComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> svc = commentService(req);
        if (svc == null) {
            return Wrap.respFail("404", "服务不存在");
        }
        String contents = req.param("contents", "").trim();
        if (contents.isEmpty()) {
            return Wrap.respFail("400", "评价内容不能为空");
        }
        String serviceSeq = str(svc.get("serviceSeq"));
        List<Map<String, Object>> existing = commentsOfService(store, serviceSeq);
        boolean append = "1".equals(req.param("commentType", "0"));
        if (append && existing.isEmpty()) {
            return Wrap.respFail("400", "还没有评价，不能追评");
        }
        if (append ? existing.size() > 1 : !existing.isEmpty()) {
            return Wrap.respFail("400", append ? "已经追评过了" : "已经评价过了");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("serviceSeq", serviceSeq);
        rec.put("orderSeq", svc.get("orderSeq"));
        rec.put("artisanId", svc.get("artisanId"));
        rec.put("productId", svc.get("productId"));
        rec.put("userId", uid);
        rec.put("commentType", append ? "1" : "0");
        rec.put("contents", contents);
        rec.put("star", append ? existing.get(0).get("star") : req.param("star", "good"));
        rec.put("anonymous", "1".equals(req.param("anonymouse", "0")));
        rec.put("projectName", svc.get("projectName"));
        rec.put("createAt", System.currentTimeMillis());
        rec = store.add("comments", rec);
        Map<String, Object> named = new LinkedHashMap<>();
        named.put("commentId", "CM" + (7000 + longOf(rec.get("id"))));
        rec = store.update("comments", rec.get("id"), named);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentId", rec.get("commentId"));
        return Wrap.resp(data);
    }

    private static Object modifyComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        Map<String, Object> c = store.findFirst("comments", "commentId", req.param("commentId", ""));
        if (uid == null || c == null || !uid.equals(str(c.get("userId")))) {
            return Wrap.respFail("404", "评价不存在");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (req.param("contents") != null) {
            fields.put("contents", req.param("contents"));
        }
        if (req.param("star") != null) {
            fields.put("star", req.param("star"));
        }
        if (req.param("anonymouse") != null) {
            fields.put("anonymous", "1".equals(req.param("anonymouse")));
        }
        store.update("comments", c.get("id"), fields);
        return Wrap.resp(null);
    }

    /** Puts the uploaded photos and videos on a comment (named by id, or by its service for projectType 1/2). */
    private static Object linkCommentMedia(Request req) {
        Store store = req.store();
        // The appended review's photo call names its comment comment_id.
        String id = req.param("commentId", req.param("comment_id", ""));
        Map<String, Object> c = store.findFirst("comments", "commentId", id);
        if (c == null) {
            List<Map<String, Object>> ofService = commentsOfService(store, id);
            c = ofService.isEmpty() ? null : ofService.get(ofService.size() - 1);
        }
        if (c == null) {
            return Wrap.respFail("404", "评价不存在");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        List<String> photos = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<String> had = c.get("photos") instanceof List ? (List<String>) c.get("photos") : null;
        if (req.param("photos") == null && had != null) {
            photos.addAll(had);
        }
        for (String photo : req.param("photos", "").split(",")) {
            if (!photo.trim().isEmpty()) {
                photos.add(photo.trim());
            }
        }
        fields.put("photos", photos);
        String videos = req.param("videoInfo", "");
        if (!videos.isEmpty()) {
            fields.put("videos", Json.parse(videos));
        }
        store.update("comments", c.get("id"), fields);
        return Wrap.resp(null);
    }

    /** The first comments (with their appends) of an artisan or a product. */
    private static List<List<Map<String, Object>>> commentGroups(Request req) {
        Store store = req.store();
        String artisanId = req.param("artisanId", "");
        String productId = req.param("productId", req.param("objectId", ""));
        List<Map<String, Object>> firsts = new ArrayList<>();
        for (Map<String, Object> c : store.list("comments")) {
            boolean mine = !artisanId.isEmpty() ? artisanId.equals(str(c.get("artisanId")))
                    : !productId.isEmpty() && productId.equals(str(c.get("productId")));
            if (mine && "0".equals(str(c.get("commentType")))) {
                firsts.add(c);
            }
        }
        firsts.sort(Comparator.comparingLong((Map<String, Object> m) -> -longOf(m.get("createAt"))));
        List<List<Map<String, Object>>> groups = new ArrayList<>();
        for (Map<String, Object> first : firsts) {
            groups.add(commentsOfService(store, str(first.get("serviceSeq"))));
        }
        return groups;
    }

    private static boolean hasTag(List<Map<String, Object>> group, String tag) {
        Map<String, Object> first = group.get(0);
        switch (tag) {
            case "picture":
                for (Map<String, Object> c : group) {
                    if (c.get("photos") instanceof List && !((List<?>) c.get("photos")).isEmpty()) {
                        return true;
                    }
                }
                return false;
            case "good":
                return starIndex(first.get("star")) >= 2;
            case "normal":
                return starIndex(first.get("star")) == 1;
            case "bad":
                return starIndex(first.get("star")) == 0;
            default:
                return true;
        }
    }

    private static Object commentTags(Request req) {
        List<List<Map<String, Object>>> groups = commentGroups(req);
        String[][] tabs = {{"all", "全部"}, {"picture", "有图"}, {"good", "好评"}, {"normal", "中评"}, {"bad", "差评"}};
        List<Map<String, Object>> counts = new ArrayList<>();
        for (String[] tab : tabs) {
            int n = 0;
            for (List<Map<String, Object>> g : groups) {
                if (hasTag(g, tab[0])) {
                    n++;
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tab", tab[0]);
            item.put("name", tab[1]);
            item.put("count", n);
            counts.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("countList", counts);
        data.put("showTags", 1);
        data.put("productId", req.param("productId", ""));
        return Wrap.resp(data);
    }

    /** A page of an artisan's or a product's comments (CommentData), filtered by the tag name. */
    private static Object commentDataList(Request req) {
        String tagName = req.param("commentTag", "");
        String tag = "all";
        String[][] names = {{"有图", "picture"}, {"好评", "good"}, {"中评", "normal"}, {"差评", "bad"}};
        for (String[] n : names) {
            if (n[0].equals(tagName)) {
                tag = n[1];
            }
        }
        List<Map<String, Object>> out = commentData(req, tag);
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "size", 20);
        return Wrap.resp(new ArrayList<>(out.subList(Math.min(offset, out.size()), Math.min(offset + size, out.size()))));
    }

    /** The strategy's count (goodTwo: 2, goodThree: 3) of good comments, and the count of all. */
    private static Object commentsByStrategy(Request req) {
        int count = req.param("strategy", "").endsWith("Two") ? 2 : 3;
        List<Map<String, Object>> good = commentData(req, "good");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", commentGroups(req).size());
        data.put("commentInfoList", new ArrayList<>(good.subList(0, Math.min(count, good.size()))));
        return Wrap.resp(data);
    }

    /** The CommentData of each comment group with the tag, newest first. */
    private static List<Map<String, Object>> commentData(Request req, String tag) {
        Store store = req.store();
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<Map<String, Object>> g : commentGroups(req)) {
            if (!hasTag(g, tag)) {
                continue;
            }
            Map<String, Object> first = g.get(0);
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> u = postUser(store, first.get("userId"));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", u.get("userId"));
            boolean anonymous = Boolean.TRUE.equals(first.get("anonymous"));
            user.put("nick", anonymous ? "匿名用户" : u.get("nick"));
            user.put("avatar", anonymous ? "" : u.get("headerUrl"));
            user.put("anonymouse", anonymous ? "1" : "0");
            data.put("user", user);
            data.put("score", score(first.get("star")));
            Map<String, Object> svc = store.findFirst("comment_services", "serviceSeq", str(first.get("serviceSeq")));
            if (svc != null) {
                data.put("artisan", commentArtisan(svc));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : g) {
                items.add(commentItem(c));
            }
            data.put("comments", items);
            data.put("isDefault", Boolean.TRUE.equals(first.get("isDefault")));
            out.add(data);
        }
        return out;
    }

    /** Whether the text is full enough (at least 15 characters), or the reminder to say more. */
    private static Object commentCompletion(Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean full = req.param("contents", "").trim().length() >= 15;
        data.put("matchFlag", full);
        data.put("message", full ? "" : "再多写几句，帮助其他人更好地选择吧");
        return Wrap.resp(data);
    }

    /** One of the signed-in user's comments as the review form edits it. */
    private static Object commentDetail(Request req) {
        String uid = userId(req);
        Map<String, Object> c = req.store().findFirst("comments", "commentId", req.param("commentId", ""));
        if (uid == null || c == null || !uid.equals(str(c.get("userId")))) {
            return Wrap.respFail("404", "评价不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("score", score(c.get("star")));
        data.put("detail", commentItem(c));
        return Wrap.resp(data);
    }

    /** The review form's hint and length limits for each satisfaction star (1, 3, 5, 10). */
    private static Object commentLengthLimits(Request req) {
        return Wrap.resp(req.store().list("comment_configs"));
    }

    private static Object serviceReport(Request req) {
        Map<String, Object> svc = req.store().findFirst("comment_services", "serviceSeq", req.param("performanceSeq", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("images", svc == null || svc.get("reportImages") == null ? new ArrayList<>() : svc.get("reportImages"));
        return Wrap.resp(data);
    }

    /** A post as its detail page shows it (PostDetailEntity), seen by the given user. */
    private static Object postDetail(Request req) {
        Store store = req.store();
        String code = req.param("postCode", "");
        Map<String, Object> p = store.findFirst("bbs_posts", "code", code);
        if (p == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        // each opening counts as a view
        Map<String, Object> views = new LinkedHashMap<>();
        views.put("viewCount", (int) longOf(p.get("viewCount")) + 1);
        p = store.update("bbs_posts", p.get("id"), views);
        String uid = userId(req);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"code", "type", "title", "content", "tags", "products", "viewCount", "afterDays", "artisanNick"}) {
            if (p.get(k) != null) {
                out.put(k, p.get(k));
            }
        }
        // the post page shows date as it comes: the day of posting, as commentTime
        out.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(longOf(p.get("date")))));
        out.put("user", postUser(store, p.get("userId")));
        out.put("starCount", starCount(store, 1, code));
        out.put("isStar", myStar(store, 1, code, uid) != null);
        int collects = store.find("bbs_post_collects", "postCode", code).size();
        out.put("collectCount", collects);
        // 2 kept, 1 not (PostDetailActivity.updateCollectStatusView)
        out.put("collect", myCollect(store, code, uid) != null ? 2 : 1);
        out.put("commentCount", store.find("bbs_post_comments", "postCode", code).size());
        return Wrap.resp(out);
    }

    private static Map<String, Object> myCollect(Store store, String code, String userId) {
        if (userId == null) {
            return null;
        }
        for (Map<String, Object> c : store.find("bbs_post_collects", "postCode", code)) {
            if (userId.equals(str(c.get("userId")))) {
                return c;
            }
        }
        return null;
    }

    /** A post's comments, oldest first, each with its replies (replyVoList). */
    private static Object commentList(Request req) {
        Store store = req.store();
        String code = req.param("postCode", "");
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 100);
        String uid = userId(req);
        List<Map<String, Object>> all = new ArrayList<>(store.find("bbs_post_comments", "postCode", code));
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("createDate"))));
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (c.get("replyCode") == null || str(c.get("replyCode")).isEmpty()) {
                top.add(c);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : top.subList(Math.min(offset, top.size()), Math.min(offset + size, top.size()))) {
            Map<String, Object> sender = postUser(store, c.get("senderId"));
            Map<String, Object> item = new LinkedHashMap<>();
            String cc = str(c.get("code"));
            item.put("code", cc);
            item.put("content", c.get("content"));
            item.put("createDate", longOf(c.get("createDate")));
            item.put("senderId", str(c.get("senderId")));
            item.put("senderName", sender.get("nick"));
            item.put("senderAvatar", sender.get("headerUrl"));
            item.put("senderLevel", sender.get("level"));
            item.put("senderType", 1);
            item.put("star", myStar(store, 2, cc, uid) != null);
            item.put("starCount", starCount(store, 2, cc));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> r : all) {
                if (cc.equals(str(r.get("replyCode")))) {
                    Map<String, Object> from = postUser(store, r.get("senderId"));
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("code", str(r.get("code")));
                    reply.put("content", r.get("content"));
                    reply.put("senderId", str(r.get("senderId")));
                    reply.put("senderName", from.get("nick"));
                    reply.put("senderType", "1");
                    reply.put("receiverId", str(c.get("senderId")));
                    reply.put("receiverName", sender.get("nick"));
                    reply.put("receiverType", "1");
                    replies.add(reply);
                }
            }
            item.put("replyVoList", replies);
            item.put("commentCount", replies.size());
            out.add(item);
        }
        return Wrap.resp(out);
    }

    /** Stores a comment of the signed-in user on a post, or a reply when replyCode names a comment. */
    private static Object addComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String code = req.param("postCode", "");
        if (store.findFirst("bbs_posts", "code", code) == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        String content = req.param("content", "");
        if (content.isEmpty() || "{}".equals(content.trim())) {
            return Wrap.respFail("400", "评论内容不能为空");
        }
        String replyCode = req.param("replyCode", "");
        if (!replyCode.isEmpty() && store.findFirst("bbs_post_comments", "code", replyCode) == null) {
            return Wrap.respFail("404", "评论不存在或已删除");
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("postCode", code);
        rec.put("replyCode", replyCode.isEmpty() ? null : replyCode);
        rec.put("content", content);
        rec.put("createDate", System.currentTimeMillis());
        rec.put("senderId", uid);
        rec = store.add("bbs_post_comments", rec);
        Map<String, Object> named = new LinkedHashMap<>();
        named.put("code", "C" + (5000 + longOf(rec.get("id"))));
        rec = store.update("bbs_post_comments", rec.get("id"), named);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", rec.get("code"));
        return Wrap.resp(data);
    }

    private static Object deleteComment(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        Map<String, Object> c = store.findFirst("bbs_post_comments", "code", req.param("replyCode", ""));
        if (c == null) {
            return Wrap.respFail("404", "评论不存在或已删除");
        }
        if (!uid.equals(str(c.get("senderId")))) {
            return Wrap.respFail("403", "只能删除自己的评论");
        }
        for (Map<String, Object> r : store.find("bbs_post_comments", "replyCode", str(c.get("code")))) {
            store.delete("bbs_post_comments", r.get("id"));
        }
        store.delete("bbs_post_comments", c.get("id"));
        return Wrap.resp(null);
    }

    private static Object collectPost(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        String code = req.param("postId", "");
        if (store.findFirst("bbs_posts", "code", code) == null) {
            return Wrap.respFail("404", "帖子不存在或已删除");
        }
        boolean keep = !"2".equals(req.param("collectStatus", "1"));
        Map<String, Object> mine = myCollect(store, code, uid);
        if (keep && mine == null) {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("postCode", code);
            rec.put("userId", uid);
            store.add("bbs_post_collects", rec);
        } else if (!keep && mine != null) {
            store.delete("bbs_post_collects", mine.get("id"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collectStatus", keep ? 2 : 1);
        return Wrap.resp(data);
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long longOf(Object o) {
        try {
            return Long.parseLong(str(o));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The signed-in user's id, or null. */
    private static String userId(Request req) {
        Map<String, Object> user = ProfileHandlers.currentUser(req);
        return user == null ? null : str(user.get("userId"));
    }

    private static int starCount(Store store, int type, String code) {
        int n = 0;
        for (Map<String, Object> s : store.find("bbs_stars", "code", code)) {
            if (str(s.get("type")).equals(String.valueOf(type))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> myStar(Store store, int type, String code, String userId) {
        if (userId == null) {
            return null;
        }
        for (Map<String, Object> s : store.find("bbs_stars", "code", code)) {
            if (str(s.get("type")).equals(String.valueOf(type)) && userId.equals(str(s.get("userId")))) {
                return s;
            }
        }
        return null;
    }

    /** A user as the posts show it (PostUserEntity). */
    static Map<String, Object> postUser(Store store, Object userId) {
        Map<String, Object> u = store.findFirst("users", "userId", str(userId));
        if (u == null) {
            u = store.findFirst("bbs_users", "userId", str(userId));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("userId", str(userId));
        out.put("userType", "1");
        out.put("nick", u == null ? "" : u.get("nick"));
        out.put("headerUrl", u == null ? "" : u.get("headerUrl"));
        out.put("evaluator", u != null && Boolean.TRUE.equals(u.get("evaluator")));
        out.put("level", u == null || u.get("level") == null ? 0 : u.get("level"));
        return out;
    }

    /** A post as the lists show it (PostEntity), seen by the given user. */
    static Map<String, Object> post(Store store, Map<String, Object> p, String userId) {
        Map<String, Object> out = new LinkedHashMap<>();
        String code = str(p.get("code"));
        for (String k : new String[]{"code", "type", "title", "summary", "cover", "images", "tags", "video", "viewCount"}) {
            if (p.get(k) != null) {
                out.put(k, p.get(k));
            }
        }
        out.put("date", str(p.get("date")));
        out.put("user", postUser(store, p.get("userId")));
        out.put("starCount", starCount(store, 1, code));
        out.put("star", myStar(store, 1, code, userId) != null);
        out.put("commentCount", store.find("bbs_post_comments", "postCode", code).size());
        return out;
    }

    /** The posts of a menu (menu 0: all), newest first. */
    private static List<Map<String, Object>> postsOf(Store store, String menuId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : store.list("bbs_posts")) {
            Object menus = p.get("menuIds");
            if ("0".equals(menuId) || menuId.isEmpty()
                    || (menus instanceof List && ((List<?>) menus).stream().anyMatch(m -> str(m).equals(menuId)))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("date"))).reversed());
        return list;
    }

    /**
     * A page of a menu's posts from offset (a pull-to-refresh, actionType 1, starts again from the
     * newest); the answer carries the offset of the next page.
     */
    private static Object postList(Request req) {
        Store store = req.store();
        List<Map<String, Object>> posts = postsOf(store, req.param("menuId", "0"));
        int offset = "1".equals(req.param("actionType")) ? 0 : intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 16);
        int from = Math.min(offset, posts.size());
        int to = Math.min(from + size, posts.size());
        String uid = userId(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts.subList(from, to)) {
            out.add(post(store, p, uid));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("posts", out);
        data.put("comments", new ArrayList<>());
        data.put("offset", to);
        data.put("lastDate", req.param("lastDate", String.valueOf(System.currentTimeMillis())));
        return Wrap.resp(data);
    }

    /** Likes a post (type 1) or comment (type 2) for the signed-in user; a second like takes it back. */
    private static Object star(Request req) {
        Store store = req.store();
        String uid = userId(req);
        if (uid == null) {
            return Wrap.respFail("401", "请先登录");
        }
        int type = intParam(req, "type", 1);
        String code = req.param("code", "");
        if (code.isEmpty()) {
            return Wrap.respFail("400", "缺少内容编号");
        }
        Map<String, Object> mine = myStar(store, type, code, uid);
        if (mine != null) {
            store.delete("bbs_stars", mine.get("id"));
        } else {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("type", type);
            rec.put("code", code);
            rec.put("userId", uid);
            store.add("bbs_stars", rec);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("star", mine == null);
        data.put("starCount", starCount(store, type, code));
        return Wrap.resp(data);
    }

    /** A page (pageIndex, 0-based) of the live rooms of a city (all when none is named), by sort. */
    private static Object liveRoomList(Request req) {
        Store store = req.store();
        String city = req.param("cityCode", "");
        int page = intParam(req, "pageIndex", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : store.list("bbs_live_rooms")) {
            if (city.isEmpty() || city.equals(str(room.get("cityCode")))) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingLong((Map<String, Object> m) -> longOf(m.get("sort"))));
        int from = Math.min(page * size, rooms.size());
        int to = Math.min(from + size, rooms.size());
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("liveRoomListType", req.param("liveRoomListType", "1"));
        params.put("pageIndex", page + 1);
        params.put("createTime", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("liveRooms", new ArrayList<>(rooms.subList(from, to)));
        data.put("params", params);
        return Wrap.resp(data);
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<Map<String, Object>> messagesOf(Store store, Object type) {
        List<Map<String, Object>> list = new ArrayList<>(store.find("bbs_messages", "type", String.valueOf(type)));
        // newest first: sendTime is epoch ms as text
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.getOrDefault("sendTime", "0")))).reversed());
        return list;
    }

    private static Map<String, Object> message(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "modeType", "title", "imageUrl", "url", "content", "sendTime"}) {
            out.put(k, m.get(k));
        }
        return out;
    }

    private static Object messageCenter(Request req) {
        Store store = req.store();
        int offset = intParam(req, "offset", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.list("bbs_message_types")) {
            List<Map<String, Object>> msgs = messagesOf(store, t.get("type"));
            int unread = 0;
            for (Map<String, Object> m : msgs) {
                if (!Boolean.TRUE.equals(m.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", String.valueOf(t.get("type")));
            row.put("name", t.get("name"));
            row.put("logo", t.get("logo"));
            row.put("hasUnread", unread > 0);
            row.put("unreadSize", unread);
            row.put("lastMessage", msgs.isEmpty() ? null : message(msgs.get(0)));
            rows.add(row);
        }
        return Wrap.resp(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size())));
    }

    private static Object messageList(Request req) {
        Store store = req.store();
        String type = req.param("type", "");
        int page = intParam(req, "page", 0);
        int size = intParam(req, "pageSize", 20);
        List<Map<String, Object>> msgs = messagesOf(store, type);
        int from = Math.min(page * size, msgs.size());
        int to = Math.min(from + size, msgs.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : msgs.subList(from, to)) {
            out.add(message(m));
            if (!Boolean.TRUE.equals(m.get("read"))) {
                Map<String, Object> read = new LinkedHashMap<>();
                read.put("read", true);
                store.update("bbs_messages", m.get("id"), read);
            }
        }
        return Wrap.resp(out);
    }
}
