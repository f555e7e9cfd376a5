/*
 * Pairs a presenter that redeems a card code with a view that gets the resulting Redemption on
 * success, or the RxException itself on failure so it can show the error's details.
 */
package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.rx.RxException;

public interface RedemptionContract {

    interface View extends BaseView {

        void updateDoRedemptionFailureViewData(RxException error);

        void updateDoRedemptionSuccessViewData(Redemption redemption);



    }

    interface Presenter extends BasePresenter<View> {

        /**
         * Redeems the card code the user entered.
         */
        void doRedemption(String cardCode);

    }

}
