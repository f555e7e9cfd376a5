/*
 * Covers a payment screen: loading balance, remaining pay time and bonus, paying by balance, and
 * showing instalment options. The presenter returns nothing; balance payment resolves through
 * updateOrderPayByBalanceSuccess or alertPayError with a message string.
 */
package com.renvazo.order.presenter.contract;

import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.base.model.Bonus;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.pay.data.protocol.HbfqConfig;

import java.util.List;

public interface OrderPayContract {

    public interface Presenter extends BasePresenter<View> {

        void loadUserBalance();

        /**
         * The bonus result is delivered later through updateRedBonusViewData.
         */
        void getBonus(String reserveId);

        void payByBalance(List<String> orderIds);

        void jumpSharePageAfterBuy(List<String> orderIds);

        void loadRemainPayTime();

        void showHbfqPopWin();

        void payExtraFeeByPrePayCard();
    }

    public interface View extends BaseView {

        /**
         * Carries the remaining time as a long; its unit is set by the presenter implementation.
         */
        void updateRemainPayTimeViewData(long payRemainTime);

        void updateUserBalanceViewData(UserBalance userBalance);

        void updateRedBonusViewData(Bonus bonus);

        void updateOrderPayByBalanceSuccess();

        void alertPayError(String errorMsg);

        void updateShowHbfqPopWin(List<HbfqConfig> hbfqConfigs);

    }

}
