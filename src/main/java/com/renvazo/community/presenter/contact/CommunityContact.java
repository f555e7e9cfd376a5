/*
 * Declares the contract for a community tag screen as a View and Presenter pair. The Presenter is
 * bound to this View type through BasePresenter<View>, and both sides pass tags as lists of
 * CommunityTagEntry.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CommunityTagEntry;

import java.util.List;

public interface CommunityContact {
    interface View extends BaseView {
        void updateCommunityTagViewData(List<CommunityTagEntry> commmityTags);

    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取社区 tag
         */
        void loadCommunityTagData();

        /**
         * biCommunityTabExposure takes the same List<CommunityTagEntry> type that the View's
         * updateCommunityTagViewData receives.
         */
        void biCommunityTabExposure(List<CommunityTagEntry> commmityTags);
    }
}
