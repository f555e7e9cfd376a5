/*
 * Shows a product's comment summary. setData stores the ProductDetail and calls updateViewData,
 * which turns the comment domain data and the product's user tags into a CommentEntity and passes
 * it to ProductNirvanaCommentView. The view's all-comments callback logs a click and opens the
 * comment list page with the product id.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.os.Bundle;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.model.CommentBody;
import com.renvazo.base.product.model.CommentEntity;
import com.renvazo.base.product.model.CommentMedia;
import com.renvazo.base.product.model.CommentTag;
import com.renvazo.base.product.model.CommentVideo;
import com.renvazo.base.product.model.NewCommentUser;
import cn.cyrilin.base.domain.ProductArtisanTag;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentScore;
import com.renvazo.comment.domain.CommentUser;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.product.widget.nirvana.ProductNirvanaCommentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductDetailCommentsWidget extends ProductDetailBaseMagicWidget {

    private ProductNirvanaCommentView mCommentView;

    public ProductDetailCommentsWidget(Context context) {
        super(context);

        // Only the single-argument constructor exists, and it inflates the layout and looks up the
        // comment view by id right after inflating.
        inflate(mContext, R.layout.product_detail_comments_view, this);
        mCommentView = findViewById(R.id.newCommentView);
        // Taps on the view's all-comments entry come here; the lambda gives back null as the
        // callback's result.
        mCommentView.setCommentAllCall(() -> {
            allCommentsRight();
            return null;
        });

    }

    @Override
    public void setData(MagicBaseData mBaseData, String spm) {
        if (mBaseData == null || !(mBaseData instanceof ProductDetail)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        this.mProductDetail = (ProductDetail) mBaseData;

        updateViewData();
    }

    /**
     * Public and reads mProductDetail directly, so it needs setData to have stored a detail first;
     * with no comment data it hides the widget even though setData made it visible.
     */
    public void updateViewData() {
        // 无数据处理
        if (mProductDetail.commentForProductData == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);

            CommentForProductData commentData = mProductDetail.commentForProductData;

            List<CommentTag> labels = new ArrayList<>();
            // User tags become the label list; if any link in the chain is null or empty, the list
            // stays empty.
            if (mProductDetail.productAdditionalInfo != null && mProductDetail.productAdditionalInfo.userTags != null
                    && !mProductDetail.productAdditionalInfo.userTags.isEmpty()) {
                for (ProductArtisanTag tag : mProductDetail.productAdditionalInfo.userTags) {
                    CommentTag commentTag = new CommentTag(tag.count, tag.tagName);
                    labels.add(commentTag);
                }
            }

            //评价
            List<CommentBody> bodies = new ArrayList<>();
            if (commentData.commentInfoList != null) {
                for (CommentData domainData : commentData.commentInfoList) {
                    String avatar;
                    String nick;
                    int level;

                    CommentUser user = domainData.getUser();
                    // A missing user gives an empty avatar and nick and level 0.
                    avatar = user != null ? user.avatar : "";
                    nick = user != null ? user.nick : "";
                    level = user != null ? Utils.safeInt(user.level) : 0;
                    CommentItem comment = null;
                    // Only the first comment item of each entry is shown.
                    if (domainData.getComments() != null && !domainData.getComments().isEmpty()) {
                        comment = domainData.getComments().get(0);
                    }

                    CommentScore score = domainData.getScore();

                    String appraiseLevel = score != null ? score.desc : "";
                    String content = comment != null ? comment.contents : "";
                    List<String> pics = comment != null ? comment.photos : Collections.emptyList();
                    NewCommentUser commentUser = new NewCommentUser();
                    commentUser.setLevel(level);
                    // Marked verified only when a comment exists and its experienceOfficer flag is
                    // true.
                    commentUser.setLocalCommentVerified(comment != null && comment.experienceOfficer);

                    List<CommentVideo> videos = new ArrayList<>();
                    if (comment != null && comment.videos != null) {
                        for (com.renvazo.comment.domain.CommentVideo domainVideo : comment.videos) {
                            // Each video contributes only its first image URL.
                            CommentVideo video = new CommentVideo(domainVideo.firstImageUrl);
                            videos.add(video);
                        }
                    }
                    CommentMedia media = new CommentMedia(videos);

                    // avatar and pics are each passed twice; the remaining text fields are empty
                    // strings.
                    CommentBody body = new CommentBody("", false, avatar, avatar, content,
                            "", pics, pics, nick, "", appraiseLevel, commentUser, null, media);

                    bodies.add(body);
                }
            }

            // The total comes from totalCount, not from the number of bodies built here.
            CommentEntity entity = new CommentEntity(commentData.totalCount, labels, bodies);
            mCommentView.fillCommentInfo(entity);
        }
    }

    private void allCommentsRight() {
        // String.replace swaps every "$" in the spm, e.g. "a.b.$" becomes "a.b.0".
        clickEvent(getSpm().replace("$", "0"), "全部评价");

        allCommentClick();
    }

    private void allCommentClick() {
        Bundle bundle = new Bundle();
        // The comment list page gets only the product id.
        bundle.putString("productId", mProductDetail.productId);
        HRouter.open(getContext(), Utils.open("app/comment/list"), bundle);
    }
}
