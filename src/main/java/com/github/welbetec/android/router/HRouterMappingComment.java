package com.github.welbetec.android.router;

import com.renvazo.comment.common.CommentPostAction;
import com.renvazo.comment.detail.CommentDetailActivity;
import com.renvazo.comment.list.CommentListActivity;

/**
 * Registers comment detail, list and posting routes.
 */
public class HRouterMappingComment {

    public static final void map() {
        HRouter.map("app/postComment/detail", CommentDetailActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/comment/list", CommentListActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // Posting a comment is an action, not a page route.
        HRouter.mapAction("action/comment/post", CommentPostAction.class);
    }
}
