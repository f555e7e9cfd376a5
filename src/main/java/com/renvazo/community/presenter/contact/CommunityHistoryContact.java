/*
 * Declares a View and Presenter pair for a post history list, with the Presenter typed to this
 * View through BasePresenter<View>.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostEntity;

public interface CommunityHistoryContact {
    interface View extends BaseView {
        /**
         * The int type sent with the PostData matches the type parameter of
         * requestPostHistoryList, so a result can be told apart by type.
         */
        void updatePostHistoryListData(PostData data, int type);

        void updateStarPostViewData(PostEntity item, int pos);

        void updateCommunityDingViewData(int pos);

        void clearAndReloadData();
    }

    interface Presenter extends BasePresenter<View> {
        void requestPostHistoryList(int offset, int type);

        /**
         * pos has the same name and type as the position argument of updateStarPostViewData and
         * updateCommunityDingViewData.
         */
        void starPost(PostEntity item, int pos);

        void starCommunity(CommunityItemEntry item, int pos);
    }
}
