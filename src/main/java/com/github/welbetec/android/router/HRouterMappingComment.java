/*
 * Registers comment pages and the comment-posting action with HRouter. The three review pages pass
 * true as the third argument, and the detail and list pages pass false.
 */
package com.github.welbetec.android.router;

import com.renvazo.comment.activity.AdditionalReviewActivity;
import com.renvazo.comment.activity.ArtisanReviewActivity;
import com.renvazo.comment.common.CommentPostAction;
import com.renvazo.comment.detail.CommentDetailActivity;
import com.renvazo.comment.list.CommentListActivity;

public class HRouterMappingComment {

    public static final void map() {
        HRouter.map("app/postComment/detail", CommentDetailActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/comment/list", CommentListActivity.class, false, "1.0", true, "", "");
        // The order page's review links (WebViewNavbarActivity firstComment/modifyComment/appendComment).
        HRouter.map("app/comment/add", ArtisanReviewActivity.class, true, "1.0", true, "", "");
        // Update shares ArtisanReviewActivity with add, while append uses its own activity.
        HRouter.map("app/comment/update", ArtisanReviewActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/comment/append", AdditionalReviewActivity.class, true, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // One action class handles comment posting.
        HRouter.mapAction("action/comment/post", CommentPostAction.class);
    }
}
