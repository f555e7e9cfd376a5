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
		void updateCommentViewData(final List<CommentData> data, final int offset);

		void updateCommentTagViewData(final CommentTagData data);

		/**
		 * This is called instead of updateCommentTagViewData when loading the tags fails.
		 */
		void updateCommentTagViewDataError();
	}

	interface Presenter extends BasePresenter<CommentListContact.View> {
		/**
		 * offset is echoed back to the view, so the view can tell which request the results
		 * belong to.
		 */
		void loadComments(final int offset, final String tag);

		void loadCommentTags();
	}
}
