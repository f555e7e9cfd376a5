/*
 * Pairs a presenter that pages through prepaid cards by offset and deletes single cards with a
 * view that gets each page with its offset, and the list position of a deleted card.
 */
package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface PrePayContract {

    interface View extends BaseView {

        void updateStorePrePayCardViewData(int offset, List<PrePayCardData> prePayCardList);

        void updatePrePayCardDeleteSuccess(int position);

    }

    interface Presenter extends BasePresenter<View> {

        void loadStorePrePayCard(int offset);

        /**
         * The position is only passed back to the view on success, so the view can drop that row
         * without reloading the page.
         */
        void deletePrePayCard(PrePayCardData prePayCardData, int position);

    }

}
