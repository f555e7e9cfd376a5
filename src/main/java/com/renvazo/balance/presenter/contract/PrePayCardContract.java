/*
 * Defines the presenter and view for buying a prepaid card. The presenter loads the card detail,
 * the pay channels and the user balance, submits an order and can pay by balance. The view gets
 * each result in turn: the order number after submission, a success call after a balance payment,
 * and a text for pay errors or the beyond-merchant-service-area case.
 */
package com.renvazo.balance.presenter.contract;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.pay.data.protocol.PayChannel;

import java.util.List;

public interface PrePayCardContract {

    interface View extends BaseView {

        void updateCardDetailViewData(CardDetail cardDetail);

        void updateUserBalance(UserBalance balance);

        void updatePayPrePayCardSuccess();

        void submitPrePayCardSuccess(String orderNumber);

        /**
         * The callback is handed over with the error text, so the caller decides what runs once
         * the dialog's button is pressed.
         */
        void alertPayError(String text, MaterialDialog.SingleButtonCallback callback);

        void handleBeyondMerchantServiceArea(String text);
    }

    interface Presenter extends BasePresenter<View> {

        void loadCardDetail();

        void loadPayChannelList(List<PayChannel> list);

        void loadBalance();

        /**
         * Submits a card order with the sale merchant's id and type and the sale way.
         */
        void submitPrePayCard(String saleMerchantId, String saleMerchantType, String saleWay);

        void payPrePayCardByBalance();
    }

}
