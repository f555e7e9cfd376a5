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
         * The view gets a sortPopularity value together with the artisan page.
         */
        void updateArtisanViewData(SearchArtisanData data, int sortPopularity);

        /**
         * totalPage is passed so the view can decide whether more order pages exist.
         */
        void updateOrderViewData(List<OrderListItemEntity> orders, int totalPage);

    }


    interface Presenter extends BasePresenter<View> {
        void loadArtisanList(int pageStart, SerializableMap artisanParams);


        void loadOrderList(int pageStart);
    }
}
