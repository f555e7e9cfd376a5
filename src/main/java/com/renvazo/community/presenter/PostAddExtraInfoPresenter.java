/*
 * Fetches the list of selectable post tags through the post service and hands it to the view. A
 * blocking progress indicator is shown while the request runs.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.presenter.contact.PostAddExtraInfoContact;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class PostAddExtraInfoPresenter extends RxPresenter<PostAddExtraInfoContact.View> implements PostAddExtraInfoContact.Presenter {
    private PostService mPostService;

    public PostAddExtraInfoPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * When the view is detached it returns without showing progress or starting a request.
     */
    @Override
    public void requestNewPostTags() {
        if (getView() == null) {
            return;
        }

        // Progress is shown through the shared Utils helper using the activity, not through the
        // view.
        Utils.showEmptyProgress(mActivity);

        addSubscribe(mPostService.loadPostTags(new RxSubscriber<List<PostTagForSelectEntity>>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(List<PostTagForSelectEntity> list) {
                getView().requestNewTagsSuccess(list);
            }

            @Override
            public void errorCall(RxException e) {
                // Errors go to the showError inherited from RxPresenter rather than straight to
                // the view.
                showError(e.getMessage());
            }
        }));
    }
}
