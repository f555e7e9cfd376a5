package com.renvazo.community;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.action.SnsAction;
import com.renvazo.community.activity.AddExtraInfoListActivity;
import com.renvazo.community.activity.BbsListByMenuIdActivity;
import com.renvazo.community.activity.BbsMsgCenterActivity;
import com.renvazo.community.activity.BbsMsgListActivity;
import com.renvazo.community.activity.BbsPushOpenActivity;
import com.renvazo.community.activity.CommunityHomeActivity;
import com.renvazo.community.activity.DiaryAddActivity;
import com.renvazo.community.activity.MyPostHistoryListActivity;
import com.renvazo.community.activity.NoteBookListActivity;
import com.renvazo.community.activity.NoteBookSelectTagActivity;
import com.renvazo.community.activity.PostAddActivity;
import com.renvazo.community.activity.PostDetailActivity;
import com.renvazo.community.activity.PostSelectTagActivity;
import com.renvazo.community.activity.VideoPlayActivity;
import com.renvazo.community.media.pick.ImageSelectActivity;
import com.renvazo.community.media.preview.MediaPreviewActivity;

/**
 * Router table of the community module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the pages the app opens by these paths ("app/video/play" from the
 * post pages and the comment videos, "app/bbs/push/open" from a community push, "app/community/post/detail" from the feeds, messages
 * and pushes, "app/sns/post/add" from the community tab's publish button, "app/sns/notebook/list" from
 * the post history), "app/images/select" and "app/media/preview" (the media picker and preview of
 * the post, diary and comment forms), "app/bbs/message/center" and "app/bbs/msg/list" (the message
 * box, the IM callbacks and community pushes), "app/bbs/list/menuId" (a menu's posts from a link),
 * "app/sns/diary/add" (the notebook pages), "app/sns/post/user/list" (my posts, from the publish
 * page and the community tab), "app/notebook/add/routerAddExtraInfoList" (the order or artisan a
 * post or notebook links), "app/post/add/selecttag" and "app/notebook/add/selecttag" (the tag pickers of
 * the post and diary forms and of 新建日记本), "app/community/home" (the community page from a link).
 */
public class CommunityRouterMapping {

    public static final void map() {
        HRouter.map("app/video/play", VideoPlayActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/bbs/push/open", BbsPushOpenActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/community/post/detail", PostDetailActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/sns/post/add", PostAddActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/sns/notebook/list", NoteBookListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/images/select", ImageSelectActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/media/preview", MediaPreviewActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/bbs/message/center", BbsMsgCenterActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/bbs/msg/list", BbsMsgListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/bbs/list/menuId", BbsListByMenuIdActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/sns/diary/add", DiaryAddActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/sns/post/user/list", MyPostHistoryListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/notebook/add/routerAddExtraInfoList", AddExtraInfoListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/post/add/selecttag", PostSelectTagActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/notebook/add/selecttag", NoteBookSelectTagActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/community/home", CommunityHomeActivity.class, false, "1.0", true, "", "");
    }

    /**
     * SnsAction answers the community actions the app calls: the new-message check (the message
     * box's MessageBoxAction) and a followed user (PostRepository; the monthly ask to turn pushes on).
     */
    public static final void mapAction() {
        HRouter.mapAction("action/bbs/msg/new", SnsAction.class);
        HRouter.mapAction("action/bbs/user/focus", SnsAction.class);
    }
}
