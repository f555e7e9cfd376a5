/*
 * Presenter for the user's post history screen. It loads pages of posts and handles likes on posts
 * and community items through PostService, reporting results to the attached view. Each action
 * first checks that a view is attached and that the user is logged in, and otherwise returns or
 * opens the login prompt. Each request is registered with addSubscribe, and every callback checks
 * the view again because it may have detached while the request was running.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostEntity;
import com.renvazo.community.presenter.contact.CommunityHistoryContact;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

/**
 * Describe:历史数据请求presenter
 */

public class CommunityHistoryPresenter extends RxPresenter<CommunityHistoryContact.View> implements CommunityHistoryContact.Presenter {

    private final PostService mPostService;

    public CommunityHistoryPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    @Override
    public void starPost(PostEntity postEntity, final int position) {
        if (getView() == null || postEntity == null) {
            return;
        }
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity);
            return;
        }

        // A post already liked shows a notice and sends no request. On success the same post
        // object is handed back to the view together with its position.
        if (postEntity.getStar()) {
            ToastUtil.show(mActivity, "您已经赞过了");
            return;
        }
        Utils.showEmptyProgress(mActivity);

        // The progress dialog is closed in onComplete, and only while the view is still attached.
        addSubscribe(mPostService.starPost(postEntity.getCode(), new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (getView() != null) {
                    getView().updateStarPostViewData(postEntity, position);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (null != getView()) {
                    getView().showError(e.getMessage());
                }
            }
        }));
    }

    @Override
    public void starCommunity(CommunityItemEntry communityItemEntity, final int position) {
        if (getView() == null || communityItemEntity == null) {
            return;
        }

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity);
            return;
        }
        getView().showProgress();
        // Sends the opposite of the current state: isDing 1 asks to remove the like (0), and any
        // other value asks to add it (1).
        addSubscribe(mPostService.setCommunityLike(communityItemEntity.getId(), communityItemEntity.isDing() == 1 ? 0 : 1, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (null == getView()) {
                    return;
                }
                // Local state flips only after the server accepts, and then the counter follows
                // the new state and is clamped at zero: isDing 1 with count 0 becomes isDing 0
                // with count -1, which is clamped to 0.
                communityItemEntity.setDing(communityItemEntity.isDing() == 1 ? 0 : 1);
                communityItemEntity.setCountDing(communityItemEntity.getCountDing() + (communityItemEntity.isDing() == 1 ? 1 : -1));
                communityItemEntity.setCountDing(communityItemEntity.getCountDing() > 0 ? communityItemEntity.getCountDing() : 0);

                getView().updateCommunityDingViewData(position);
            }

            @Override
            public void errorCall(RxException e) {
                if (null != getView()) {
                    getView().showError(e.getMessage());
                }
            }
        }));

    }


    @Override
    public void requestPostHistoryList(int offset, final int type) {
        if (getView() == null) {
            return;
        }

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity);
            return;
        }
        Utils.showEmptyProgress(mActivity);
        // type is passed back to the view with the result, so the data arrives tagged with the
        // list kind it was requested for.
        addSubscribe(mPostService.requestMyPostList(offset, type, new RxSubscriber<PostData>() {

            @Override
            protected void onComplete() {
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(PostData postData) {
                if (getView() != null) {
                    getView().updatePostHistoryListData(postData, type);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (null != getView()) {
                    getView().showError(e.getMessage());
                }
            }
        }));
    }

}
