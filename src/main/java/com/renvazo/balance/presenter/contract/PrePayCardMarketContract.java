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
         * The offset argument tells the view whether the list is the first page or a later one.
         */
        void updatePrePayCardViewData(int offset, List<PrePayCardData> prePayCardList);

    }

    interface Presenter extends BasePresenter<View> {

        void loadPrePayCardForMarket(int offset);

    }

}
