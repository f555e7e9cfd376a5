/*
 * Declares a contract in which the Presenter's no-argument requestNewPostTags is paired with the
 * View's requestNewTagsSuccess, which receives a list of PostTagForSelectEntity.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;

import java.util.List;

public interface PostAddExtraInfoContact {
    interface View extends BaseView {
        void requestNewTagsSuccess(List<PostTagForSelectEntity> tags);
    }


    interface Presenter extends BasePresenter<View> {
        void requestNewPostTags();
    }
}
