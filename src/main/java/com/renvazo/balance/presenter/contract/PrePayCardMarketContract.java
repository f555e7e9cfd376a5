package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

/**
 * MVP contract for the prepaid cards offered in the market for a given store.
 */
public interface PrePayCardMarketContract {

    interface View extends BaseView {

        /**
         * The tab argument tells the view which tab the list belongs to.
         */
        void updatePrePayCardViewData(int tab, List<PrePayCardData> prePayCardList);

    }

    interface Presenter extends BasePresenter<View> {

        void loadPrePayCardForMarket(int storeId);

    }

}
