package com.renvazo.community;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.activity.BbsPushOpenActivity;
import com.renvazo.community.activity.NoteBookListActivity;
import com.renvazo.community.activity.PostAddActivity;
import com.renvazo.community.activity.PostDetailActivity;
import com.renvazo.community.activity.VideoPlayActivity;

/**
 * Router table of the community module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the pages the app opens by these paths ("app/video/play" from the
 * post pages and the comment videos, "app/bbs/push/open" from a community push, "app/community/post/detail" from the feeds, messages
 * and pushes, "app/sns/post/add" from the community tab's publish button, "app/sns/notebook/list" from
 * the post history).
 */
public class CommunityRouterMapping {

    public static final void map() {
        HRouter.map("app/video/play", VideoPlayActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/bbs/push/open", BbsPushOpenActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/community/post/detail", PostDetailActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/sns/post/add", PostAddActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/sns/notebook/list", NoteBookListActivity.class, true, "1.0", true, "", "");
    }

    public static final void mapAction() {
    }
}
