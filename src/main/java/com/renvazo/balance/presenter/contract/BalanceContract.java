/*
 * Defines the presenter and view pair for the balance screen. The presenter loads a promotion card
 * list and the user's balance, and the view takes each result through its own update method.
 */
package com.renvazo.balance.presenter.contract;

import com.renvazo.balance.data.protocol.Card;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface BalanceContract {

    interface View extends BaseView {

        void updatePromotionCardListViewData(List<Card> cardList);

        void updateMineBalance(UserBalance userBalance);

    }

    interface Presenter extends BasePresenter<View> {

        void loadData();

        void loadPromotionCardList();

        /**
         * 加载用户余额
         */
        void loadMineBalance();

    }


}
