/*
 * Declares the View and Presenter pair for adding a comment. The Presenter takes the text field
 * and a list of Bitmap photos, and the View gets back a PostCommentItemEntity.
 */
package com.renvazo.community.presenter.contact;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.PostCommentItemEntity;

import java.util.List;

public interface PostCommentAddContract {
    interface View extends BaseView {

        void updateSubmitCommentSuccess(PostCommentItemEntity postCommentItem);
    }


    interface Presenter extends BasePresenter<View> {
        void addPostComment(EditText content, List<Bitmap> photos);

        /**
         * The post code is set separately, since the arguments of addPostComment carry no post
         * code.
         */
        void setPostCode(String postCode);
    }
}
