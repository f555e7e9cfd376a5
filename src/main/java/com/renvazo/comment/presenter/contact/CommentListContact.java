package com.renvazo.comment.presenter.contact;

import com.renvazo.base.BasePresenter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentTagData;

import java.util.List;

/**
 * This is the contract between the comment list screen and its presenter.
 */
public interface CommentListContact {
	interface View extends BasePresenter.BaseView {
		void updateCommentViewData(final List<CommentData> data, final int queryPage);

		void updateCommentTagViewData(final CommentTagData data);

		/**
		 * This is called instead of updateCommentTagViewData when loading the tags fails.
		 */
		void updateCommentTagViewDataError();
	}

	interface Presenter extends BasePresenter<CommentListContact.View> {
		/**
		 * page is echoed back to the view as queryPage, so the view can tell which request the
		 * results belong to.
		 */
		void loadComments(final int page, final String tagId);

		void loadCommentTags();
	}
}
