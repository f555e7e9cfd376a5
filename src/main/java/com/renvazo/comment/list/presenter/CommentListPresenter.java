/*
 * Loads comment tag counts and paged comment lists for one artisan, product or store, and forwards
 * the results to the attached view. Each request starts from the common parameter map, shows a
 * progress indicator, and is registered with addSubscribe so that detaching the view cancels it.
 * The three ids fixed at construction decide which single id parameter is sent, checked in the
 * order artisan, product, store.
 */
package com.renvazo.comment.list.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.comment.data.api.CommentApi;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

public class CommentListPresenter extends RxPresenter<CommentListContact.View> implements CommentListContact.Presenter {

    /**
     * Only one of these three is sent per request: an empty artisan id falls through to the
     * product id, and an empty product id falls through to the store serial.
     */
    private String mArtisanId;
    private String mProductId;
    private String mStoreSerial;

    public CommentListPresenter(Activity activity, String productId, String artisanId, String storeSerial) {
        super(activity);
        mProductId = productId;
        mArtisanId = artisanId;
        mStoreSerial = storeSerial;
    }

    @Override
    public void loadCommentTags() {
        Map<String, String> requestParams = NetUtils.getCommonMap();
        // Example: artisanId "" and productId "p1" sends only productId=p1. If both are empty, the
        // store serial is put in the map with no emptiness check.
        if (!StringUtil.isEmpty(mArtisanId)) {
            requestParams.put("artisanId", mArtisanId);
        } else if (!StringUtil.isEmpty(mProductId)) {
            requestParams.put("productId", mProductId);
        } else {
            requestParams.put("storeSerial", mStoreSerial);
        }
        Utils.showEmptyProgress(mActivity, false);
        addSubscribe(RTHttpClient.create(CommentApi.class, Config.ROOT_V3_URL)
                .queryArtisanOrProductCommentCountNew(requestParams)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<CommentTagData>() {
                    @Override
                    protected void onComplete() {
                        // The view is held weakly and may be gone or detached by the time the
                        // response arrives, so each callback checks it first.
                        if (getView() == null) {
                            return;
                        }
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(CommentTagData data) {
                        if (getView() == null) {
                            return;
                        }
                        getView().updateCommentTagViewData(data);
                    }

                    @Override
                    public void errorCall(RxException throwable) {
                        if (getView() == null) {
                            return;
                        }
                        // Failures are reported through the tag-specific error method rather than
                        // the generic showError.
                        getView().updateCommentTagViewDataError();
                    }
                }));
    }

    @Override
    public void loadComments(final int offset, String commentTags) {
        Map<String, String> requestParams = NetUtils.getCommonMap();
        requestParams.put("offset", Integer.toString(offset));
        // Page size is fixed at 20, and the caller chooses the offset.
        requestParams.put("size", Integer.toString(20));
        requestParams.put("city", Settings.getCurrentCityCode());
        if (!StringUtil.isEmpty(mArtisanId)) {
            requestParams.put("artisanId", mArtisanId);
        } else if (!StringUtil.isEmpty(mProductId)) {
            requestParams.put("productId", mProductId);
        } else {
            requestParams.put("storeSerial", mStoreSerial);
        }
        // A null or empty tag leaves out the commentTag parameter, so the request carries no tag
        // filter.
        if (!StringUtil.isEmpty(commentTags)) {
            requestParams.put("commentTag", commentTags);
        }
        Utils.showEmptyProgress(mActivity);
        addSubscribe(RTHttpClient.create(CommentApi.class, Config.ROOT_V3_URL)
                .getCommentsForProduct(requestParams)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<List<CommentData>>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(List<CommentData> commentData) {
                        // The offset of the request is passed back with the page so the view can
                        // tell which page the list belongs to.
                        getView().updateCommentViewData(commentData, offset);
                    }

                    @Override
                    public void errorCall(RxException throwable) {
                        getView().showError(throwable.getMessage());
                    }

                }));
    }
}
