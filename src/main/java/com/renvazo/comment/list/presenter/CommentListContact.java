/*
 * Declares the contract between the comment list screen and its presenter: the presenter loads tag
 * counts and paged comments, and the view receives the tags, a tag-load failure, or a page of
 * comments.
 */
package com.renvazo.comment.list.presenter;

import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface CommentListContact {

    public interface Presenter extends BasePresenter<View> {

        void loadCommentTags();

        void loadComments(int offset, String tag);
    }

    public interface View extends BaseView {

        void updateCommentTagViewData(CommentTagData data);

        void updateCommentTagViewDataError();

        void updateCommentViewData(List<CommentData> datas, int offset);
    }
}
