/*
 * Presenter for the community tab. loadCommunityTagData fetches the tag list through PostService
 * and hands it to the view, with a progress indicator shown during the request.
 * biCommunityTabExposure reports the tags as a statistics event. Callbacks check for an attached
 * view before touching it.
 */
package com.renvazo.community.presenter;

import android.app.Activity;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.presenter.contact.CommunityContact;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class CommunityPresenter extends RxPresenter<CommunityContact.View> implements CommunityContact.Presenter {
    private PostService mPostService = null;

    public CommunityPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    @Override
    public void loadCommunityTagData() {
        if (null == getView()) {
            return;
        }

        getView().showProgress();


        // The progress indicator is dismissed in onComplete, and results and errors reach the view
        // only while it is attached.
        addSubscribe(mPostService.getCommunityTag(new RxSubscriber<List<CommunityTagEntry>>() {
            @Override
            protected void onComplete() {
                if (null != getView()) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(List<CommunityTagEntry> communityTagEntryList) {
                if (null == getView()) {
                    return;
                }

                getView().updateCommunityTagViewData(communityTagEntryList);
            }

            @Override
            public void errorCall(RxException e) {
                if (null == getView()) {
                    return;
                }
                getView().showError(e.getMessage());
            }
        }));

    }

    @Override
    public void biCommunityTabExposure(List<CommunityTagEntry> communityTagEntryList) {
        // A null or empty list sends no event.
        if (null == communityTagEntryList || communityTagEntryList.isEmpty()) {
            return;
        }

        // The whole tag list is serialized to JSON with Gson and sent as the valueid value under
        // event id "200607".
        AppClickAgent.onEvent(mActivity, "200607", "valueid=" + new Gson().toJson(communityTagEntryList));
    }
}
