/*
 * Runs the purchase flow for the one prepaid card whose id is given at construction.
 * loadCardDetail fetches the card and keeps it in mCard. submitPrePayCard creates an order and
 * keeps its number in mOrderSeq. payPrePayCardByBalance then builds a signed payment request from
 * both values and pays from the user's balance. loadPayChannelList looks for a balance channel
 * among the channels offered, and if it finds one, loadBalance fetches the user's balance for the
 * view.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardOrderNumber;
import com.renvazo.balance.presenter.contract.PrePayCardContract;
import com.renvazo.balance.service.CardService;
import com.renvazo.balance.service.UserBalanceService;
import com.renvazo.balance.service.impl.CardServiceImpl;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.pay.data.protocol.PayChannel;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.util.FraudMetrixUtil;

import java.util.List;
import java.util.Map;

/**
 * 购买预付卡
 */

public class PrePayCardPresenter
        extends RxPresenter<PrePayCardContract.View>
        implements PrePayCardContract.Presenter {

    /**
     * Used for the balance payment and the balance query.
     */
    private UserBalanceService mUserBalanceService;
    /**
     * Used for the card detail and the order submit.
     */
    private CardService mCardService;
    /**
     * id
     */
    private String mCardId;

    /**
     * Order number from the last successful submitPrePayCard. payPrePayCardByBalance sends it as
     * order_number.
     */
    private String mOrderSeq;

    // loadCardDetail()方法中赋值
    private CardDetail mCard;

    /**
     * cardId identifies the only card this presenter works with; it is sent with the detail and
     * submit requests.
     */
    public PrePayCardPresenter(Activity activity, String cardId) {
        super(activity);
        mCardId = cardId;
        mUserBalanceService = new UserBalanceServiceImpl();
        mCardService = new CardServiceImpl();
    }

    @Override
    public void submitPrePayCard(String saleMerchantId, String saleMerchantType, String saleWay) {
        if(getView() == null){
            return;
        }

        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCardService.submitCard(mCardId, saleMerchantId, saleMerchantType, saleWay)
                .subscribe(new RxSubscriber<CardOrderNumber>(){
                    @Override
                    protected void onComplete() {
                        if(getView() == null){
                            return;
                        }
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(CardOrderNumber cardOrderNumber) {
                        if (getView() == null) {
                            return;
                        }
                        // The order number is stored before the view is told, so a balance payment
                        // started from the view's success callback already has it.
                        mOrderSeq = cardOrderNumber.getOrder_num();
                        getView().submitPrePayCardSuccess(mOrderSeq);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // The view is fetched once and null-checked, so the error is dropped when
                        // no view is attached.
                        PrePayCardContract.View view = getView();
                        if(view != null){
                            // These two API codes go to handleBeyondMerchantServiceArea with the
                            // server's message. Any other error shows the API message, not
                            // getMessage, through showError.
                            if("1002".equals(e.getApiCode()) || "1011".equals(e.getApiCode())){
                                view.handleBeyondMerchantServiceArea(e.getApiMessage());
                            } else {
                                view.showError(e.getApiMessage());
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadCardDetail() {
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCardService.cardDetail(mCardId, new RxSubscriber<CardDetail>(){
            @Override
            protected void onComplete() {
                if(getView() == null){
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(CardDetail response) {
                if (getView() == null) {
                    return;
                }
                // Only a non-null detail is kept. A null response leaves mCard as it was, shows a
                // fixed error text and sends null to the view.
                if(response != null) {
                    mCard = response;
                    getView().updateCardDetailViewData(mCard);
                    loadPayChannelList();
                } else {
                    getView().showError("VIP卡信息获取异常");
                    getView().updateCardDetailViewData(null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                getView().showError(e.getMessage());
                getView().updateCardDetailViewData(null);
            }
        }));
    }

    @Override
    public void payPrePayCardByBalance() {
        if(getView() == null){
            return;
        }

        // Builds the payment parameters from the common map plus the order number and the card's
        // face value and order type. mCard and mOrderSeq are read directly, so loadCardDetail and
        // submitPrePayCard must have succeeded first.
        Map<String, String> values = NetUtils.getCommonMap();
        // 订单号
        values.put("order_number", mOrderSeq);
        // 支付金额
        values.put("pay_amount", String.valueOf(mCard.getFaceValue()));
        // 订单类型
        values.put("order_type", String.valueOf(mCard.getOrderType()));
        // 订单信息
        values.put("stage", String.valueOf(mCard.getOrderType()));
        // signature
        String signature = null;
        // The signature is computed over the parameters put so far. If signing throws, the message
        // is logged, sign is put as null and the request is still sent.
        try {
            signature = Utils.sha1Signature(Utils.getSignature(values));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // sign is added after the signed fields and before the FraudMetrix parameters, so those
        // parameters are not part of the signed content.
        values.put("sign", signature);
        // fraudmetrix params
        values.putAll(FraudMetrixUtil.getFraudParams());

        // 发起支付
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mUserBalanceService.balancePay(values, new RxSubscriber<BaseResp>(){
            @Override
            protected void onComplete() {
                if(getView() == null){
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(BaseResp response) {
                if(getView() == null){
                    return;
                }
                // The response body is not read; any successful response counts as a paid card for
                // the view.
                getView().updatePayPrePayCardSuccess();
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }
        }));
    }

    private void loadPayChannelList() {
    }

    /**
     * A null or empty list returns without loading anything. Otherwise the balance is fetched only
     * when some channel is named balance, matched case-insensitively, and the scan stops at the
     * first match. For example, channels "card" then "Balance" trigger one balance load.
     */
    @Override
    public void loadPayChannelList(List<PayChannel> channelList) {
        // 如果渠道列表为空
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        // 根据渠道获取具体的数据
        boolean hasBanlance = false;
        for (PayChannel payChannel : channelList) {
            if ("balance".equalsIgnoreCase(payChannel.channel)) {
                hasBanlance = true;
                break;
            }
        }
        if (hasBanlance) {
            loadBalance();
        }
    }

    @Override
    public void loadBalance() {
        if(getView() == null){
            return;
        }

        // Here the progress is shown through the view and dismissed through the presenter's
        // dismissProgress, and onComplete dismisses it without checking for a view.
        getView().showProgress();
        addSubscribe(mUserBalanceService.userBalance()
                .subscribe(new RxSubscriber<UserBalance>(){
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(UserBalance response) {
                        if(getView() == null){
                            return;
                        }
                        getView().updateUserBalance(response);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // The error shows the API message through the presenter's showError, even
                        // when no view is attached.
                        showError(e.getApiMessage());
                    }
                }));
    }
}
