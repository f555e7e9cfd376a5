/*
 * Drives a payment screen for one or more orders. It loads the user's balance and the time left to
 * pay, submits payment from balance or from a prepaid card, fetches a share bonus and instalment
 * popup text, and routes to a post-purchase share page. Order identifiers, amount, stage and types
 * are fixed at construction and reused by every request. Each callback checks the view again
 * before touching it, because the screen may be gone when the response arrives. When the apply-pay
 * code list is non-empty, it replaces the order list for the remaining-time and payment requests.
 */
package com.renvazo.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.base.model.Bonus;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.protocol.OrderRemainPayTimeData;
import com.renvazo.order.presenter.contract.OrderPayContract;
import com.renvazo.order.service.OrderService;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.pay.data.protocol.HbfqConfig;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class OrderPayPresenter extends RxPresenter<OrderPayContract.View> implements OrderPayContract.Presenter {
    private final List<String> mOrderSeq;
    private final String mServiceSeq;
    private final boolean isExtraFee;
    private OrderService mOrderService;
    private final int mStage;
    private final double mAmount;
    private final String mOrderType;
    private final String mProductType;
    /**
     * When non-empty, getOrderSeq uses this list in place of mOrderSeq; loadUserBalance and
     * jumpSharePageAfterBuy do not consult it.
     */
    private final List<String> applyPayCode;
    public OrderPayPresenter(Activity activity, List<String> orderSeq, List<String> applyPayCode,String serviceSeq, boolean isExtraFee, int stage, double amount, String orderType, String productType) {
        super(activity);
        mOrderSeq = orderSeq;
        mServiceSeq = serviceSeq;
        this.isExtraFee = isExtraFee;
        mStage = stage;
        mAmount = amount;
        mOrderType = orderType;
        mProductType = productType;
        this.applyPayCode = applyPayCode;
        mOrderService = new OrderServiceImpl();
    }

    @Override
    public void loadUserBalance() {
        Map<String, String> param = new HashMap<>();
        // Only the first order sequence is sent, so mOrderSeq must be non-empty or get(0) throws;
        // serviceSeq is added only for extra-fee payments.
        param.put("orderSeq", mOrderSeq.get(0));
        if (isExtraFee) {
            param.put("serviceSeq", mServiceSeq);
        }
        getView().showProgress();
        HRouter.action(Utils.action("action/balance/extraFeePay"), param, new HApiCallback<UserBalance>(){
            @Override
            public void apiOk(UserBalance data) {
                if (getView() == null) return;
                Utils.dismissProgress();
                if (data != null) {
                    getView().updateUserBalanceViewData(data);
                }
            }

            @Override
            public void apiFailure(RxException e) {
                if (getView() == null) return;
                getView().dismissProgress();
                getView().showError(e.getMessage());
            }
        });
    }

    @Override
    public void loadRemainPayTime() {
        if (getView() == null) return;
        Utils.showEmptyProgress(mActivity);
        // Goes through getOrderSeq, so the first apply-pay code wins over the first order sequence
        // when both exist.
        addSubscribe(mOrderService.loadRemainPayTime(getOrderSeq().get(0), mProductType, new RxSubscriber<OrderRemainPayTimeData>(){
            @Override
            protected void onComplete() {
                if (getView() == null) return;
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(OrderRemainPayTimeData orderRemainPayTimeData) {
                if (getView() == null) return;
                // A null payload is reported to the view as 0 seconds left, the same value
                // errorCall sends when the request fails.
                getView().updateRemainPayTimeViewData(orderRemainPayTimeData == null ? 0 : orderRemainPayTimeData.getRemainPayTime());
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) return;
                getView().updateRemainPayTimeViewData(0);
            }
        }));
    }

    @Override
    public void payExtraFeeByPrePayCard() {
        Map<String, String> param = new HashMap<>();
        // For example, with isExtraFee true and mServiceSeq "S1" the order number is "S1"; with
        // isExtraFee false it is the first entry of applyPayCode, or of mOrderSeq when that list
        // is empty.
        String orderNumber = isExtraFee && EmptyUtils.isNotEmpty(mServiceSeq) ? mServiceSeq : getOrderSeq().get(0);
        param.put("order_number", orderNumber);
        // serviceSeq is sent whenever it is non-empty, even when isExtraFee is false.
        if (StringUtil.isNotEmpty(mServiceSeq)) {
            param.put("serviceSeq", mServiceSeq);
        }
        param.put("pay_amount", String.valueOf(mAmount));
        param.put("order_type", mOrderType);
        param.put("stage", String.valueOf(mStage));
        param.put("balanceType", "7");
        getView().showProgress();
        addSubscribe(mOrderService.payExtraFeeByBalance(param,new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp o) {
                if (getView() != null) {
                    getView().updateOrderPayByBalanceSuccess();
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().alertPayError(e.getApiMessage());
                }
            }
        }));
    }

    @Override
    public void payByBalance(List<String> extraSeqs) {
        // IdentityHashMap compares keys by reference rather than equals, which lets the same key
        // name appear several times in one request.
        Map<String, String> params = new IdentityHashMap<>();
        if (isExtraFee && EmptyUtils.isNotEmpty(mServiceSeq)) {
            // For an extra fee, only the service sequence is sent as the order number and the
            // order lists are ignored.
            params.put("order_number", mServiceSeq);
        } else {
            List<String> orders = getOrderSeq();
            if (orders != null) {
                for (String order : orders) {
                    // Each new String is a distinct key object, so each order gets its own entry.
                    // A literal would be the same interned object every time, and each order would
                    // overwrite the last. For example, orders ["A","B"] yield two order_number
                    // entries.
                    params.put(new String("order_number"), order);
                }
            }
        }
        if (StringUtil.isNotEmpty(mServiceSeq)) {
            params.put("serviceSeq", mServiceSeq);
        }

        if (extraSeqs != null) {
            for (String seq : extraSeqs) {
                // Same repeated-key technique for extra sequences; a null extraSeqs adds no
                // entries.
                params.put(new String("extraSeq"), seq);
            }
        }

        params.put("stage", String.valueOf(mStage));
        params.put("pay_amount", String.valueOf(mAmount));
        params.put("order_type", String.valueOf(mOrderType));
        getView().showProgress();
        addSubscribe(mOrderService.payOrderByBalance(params, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp o) {
                if (getView() != null) {
                    getView().updateOrderPayByBalanceSuccess();
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().alertPayError(e.getApiMessage());
                    // On failure, the same identity map, repeated keys included, is passed as the
                    // analytics event properties.
                    HAnalytics.onEvent("b-pay.balance-fail", params);
                }
            }
        }));
    }

    @Override
    public void getBonus(String orderSeq) {
        if (getView() == null) return;
        // No progress is shown before this request, yet onComplete still dismisses the global
        // progress.
        addSubscribe(mOrderService.shareRedEnvelope(orderSeq, new RxSubscriber<Bonus>(){
            @Override
            protected void onComplete() {
                if (getView() == null) {
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(Bonus data) {
                if (getView() == null) return;
                getView().updateRedBonusViewData(data);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) return;
                LogUtils.e("获取红包分享出错:" + e.getMessage());
                // On error, the view receives null in place of a bonus, after the message is
                // logged.
                getView().updateRedBonusViewData(null);
            }
        }));
    }

    @Override
    public void jumpSharePageAfterBuy(List<String> mOrderSeq1) {
        // A null or empty list returns without navigating.
        if (mOrderSeq1 == null || mOrderSeq1.isEmpty()) return;

        Map<String, String> params = new HashMap<>();
        // Sequences are comma-joined, so ["A","B"] becomes "A,B". The price is the amount's
        // default string form, so 99.0 becomes "99.0".
        params.put("orderSeq", TextUtils.join(",", mOrderSeq1));//orderSeq
        params.put("price", "" + mAmount);//实付金额
        params.put("stage", String.valueOf(mStage));//分期阶段

        if(StringUtil.isNotEmpty(mProductType)) {
            params.put("productType", mProductType);//产品类型
        }

        // Router call with no callback, so nothing reports whether the share page opened.
        HRouter.action(Utils.action("action/order/shareAfterBuy"), params);
    }

    private List<String> getOrderSeq() {
        // For example, applyPayCode ["P1"] with mOrderSeq ["O1"] returns ["P1"], while an empty or
        // null applyPayCode returns ["O1"].
        return EmptyUtils.isEmpty(applyPayCode) ? mOrderSeq : applyPayCode;
    }

    @Override
    public void showHbfqPopWin() {
        // 获取花呗分期提示文案
        if (getView() == null) {
            return;
        }
        // Progress shown here is dismissed in onComplete; errorCall shows the API message instead
        // of updating the popup data.
        getView().showProgress();
        addSubscribe(mOrderService.showHbfqPopWin(new RxSubscriber<List<HbfqConfig>>() {

            @Override
            protected void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();

            }

            @Override
            protected void doNext(List<HbfqConfig> res) {
                if (getView() == null) {
                    return;
                }
                getView().updateShowHbfqPopWin(res);

            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                getView().showError(e.getApiMessage());

            }
        }));

    }
}
