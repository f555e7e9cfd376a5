/*
 * Presenter that loads comment tag counts and pages of comments for one artisan, product or store,
 * and pushes the results to its view. Both loads build a parameter map and pick exactly one id.
 * The artisan id wins over the product id, and the store serial is used only when both are empty.
 * Each load then runs through RxUtil's scheduler helper and handleMyResult to unwrap the BaseResp
 * payload. The subscription is registered with the base presenter through addSubscribe.
 */
package com.renvazo.comment.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.RxPresenter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentTagData;
import com.renvazo.comment.net.CommentRequest;
import com.renvazo.comment.presenter.contact.CommentListContact;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CommentListPresenter extends RxPresenter<CommentListContact.View>
        implements CommentListContact.Presenter {

    private String mProductId;
    private String mArtisanId;
    private String mStoreSerial;

    /**
     * The three ids are fixed for the presenter's lifetime; every request reuses them.
     */
    public CommentListPresenter(Activity activity, String productId, String artisanId, String storeSerial) {
        super(activity);
        mProductId = productId;
        mArtisanId = artisanId;
        mStoreSerial = storeSerial;
    }


    /**
     * 加载评论标签
     */
    @Override
    public void loadCommentTags() {
        // Uses getNewCommonMap, while loadComments uses getCommonMap, so the two requests may
        // carry different common parameters.
        Map<String,String> getParams = NetUtils.getNewCommonMap();
        if (!StringUtil.isEmpty(mArtisanId)) {
            getParams.put("artisanId", mArtisanId);
        }else if(!StringUtil.isEmpty(mProductId))
        {
            getParams.put("productId", mProductId);
        }
        else {
            // Reached only when both ids are empty; the store serial is put as is, even if it is
            // empty too.
            getParams.put("storeSerial", mStoreSerial);
        }
        Utils.showEmptyProgress(mActivity,false);
        Subscription subscribe =
                RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL)
                        .queryArtisanOrProductCommentCountNew(getParams)
                        .compose(RxUtil.<BaseResp<CommentTagData>>rxSchedulerHelper())
                        .compose(RxUtil.<CommentTagData>handleMyResult())
                        .subscribe(new RxSubscriber<CommentTagData>() {
                            @Override
                            protected void onComplete() {
                                // The view may already be detached when the response arrives, so
                                // every callback here checks it before use.
                                if (mView != null) {
                                    Utils.dismissProgress();
                                }
                            }

                            @Override
                            protected void doNext(CommentTagData commentTagData) {
                                if (mView != null) {
                                    mView.updateCommentTagViewData(commentTagData);
                                }
                            }

                            @Override
                            public void errorCall(RxException throwable) {
                                if (mView != null) {
                                    mView.updateCommentTagViewDataError();
                                }
                            }
                        });
        addSubscribe(subscribe);

    }

    @Override
    public void loadComments(final int offset, String tag) {
        Map<String,String> getparams = NetUtils.getCommonMap();
        // The offset is final so the subscriber can pass back the same value with the results;
        // each request asks for at most 20 comments.
        getparams.put("offset", Integer.toString(offset));
        getparams.put("size", Integer.toString(20));
        // The current city code is sent with every page request.
        getparams.put("city", Settings.getCurrentCityCode());
        if (!StringUtil.isEmpty(mArtisanId)) {
            getparams.put("artisanId", mArtisanId);
        }else if(!StringUtil.isEmpty(mProductId)){
            getparams.put("productId", mProductId);
        }
        else {
            getparams.put("storeSerial", mStoreSerial);
        }
        // An empty tag leaves out commentTag, so the server gets an unfiltered list request.
        if(!StringUtil.isEmpty(tag)){
            getparams.put("commentTag",tag);
        }
        Utils.showEmptyProgress(mActivity);
        Subscription subscribe = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL).getCommentsForProduct(getparams)
                .compose(RxUtil.<BaseResp<List<CommentData>>>rxSchedulerHelper())
                .compose(RxUtil.<List<CommentData>>handleMyResult())
                .subscribe(new RxSubscriber<List<CommentData>>() {
                    @Override
                    protected void onComplete() {
                         Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(List<CommentData> commentData) {
                        // Hands the page to the view together with the offset it was requested
                        // with, so the view knows which page the data belongs to.
                        mView.updateCommentViewData(commentData, offset);
                    }

                    @Override
                    public void errorCall(RxException throwable) {
                        // Errors reach the view as a message through showError.
                        mView.showError(throwable.getMessage());
                    }
                });
        // Registering the subscription lets the base presenter track it along with the tag
        // request.
        addSubscribe(subscribe);
    }



}
