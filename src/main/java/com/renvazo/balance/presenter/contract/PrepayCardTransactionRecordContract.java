/*
 * Pairs a presenter that fetches one page of a prepaid card's transaction records by offset with a
 * view that gets the page along with an offset telling it whether to replace or extend.
 */
package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface PrepayCardTransactionRecordContract {

    interface View extends BaseView {

        /**
         * The offset tells the view whether to replace the list or extend it.
         */
        void updateCardTransactionRecordViewData(int offset, List<CardTransactionRecordItemEntity> transactionRecordItemEntityList);

    }

    interface Presenter extends BasePresenter<View> {

        void getCardTransactionRecord(int offset);

    }

}
