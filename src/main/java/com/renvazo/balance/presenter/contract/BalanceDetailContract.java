/*
 * Pairs a presenter that fetches one page of balance cost records, by type, page and page size,
 * with a view that gets the detail on success or a bare failure call.
 */
package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public interface BalanceDetailContract {

    interface View extends BaseView {

        void updateBalanceCostListViewData(RemainedMoneyDetail remainedMoneyDetail);

        void updateBalanceCostListViewDataFailure();

    }

    interface Presenter extends BasePresenter<View> {

        void loadBalanceCostList(int type, int page, int pageSize);

    }

}
