package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;

import java.util.List;

/**
 * Lists artisans and orders to attach as extra information to a notebook entry.
 */
public interface NoteBookAddExtraInfoContract {
    interface View extends BaseView {
        /**
         * The view gets the offset the artisan page was loaded from; 0 means a refresh.
         */
        void updateArtisanViewData(SearchArtisanData data, int offset);

        /**
         * offset is passed so the view can tell a refresh (0) from a later order page.
         */
        void updateOrderViewData(List<OrderListItemEntity> orders, int offset);

    }


    interface Presenter extends BasePresenter<View> {
        void loadArtisanList(int pageStart, SerializableMap artisanParams);


        void loadOrderList(int pageStart);
    }
}
