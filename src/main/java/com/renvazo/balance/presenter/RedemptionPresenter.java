/*
 * Activates a prepaid card from a code the user types. doRedemption rejects an empty code with a
 * local message; otherwise it builds the common request map plus card_code, signs it and sends it
 * through CardService. On success the returned Redemption goes to the view. On failure the whole
 * RxException goes to the view, which decides what to show.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.R;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.balance.presenter.contract.RedemptionContract;
import com.renvazo.balance.service.CardService;
import com.renvazo.balance.service.impl.CardServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.Map;

/**
 * 预付卡激活
 */

public class RedemptionPresenter extends RxPresenter<RedemptionContract.View> implements RedemptionContract.Presenter {

    /**
     * Created once in the constructor and used for the activation request.
     */
    private CardService mCardService;

    public RedemptionPresenter(Activity activity) {
        super(activity);
        mCardService = new CardServiceImpl();
    }

    @Override
    public void doRedemption(String cardCode) {
        if (getView() == null) {
            return;
        }

        // The code is checked before any progress or request starts. An empty code shows the
        // input_cord string resource and returns.
        if (StringUtil.isEmpty(cardCode)) {
            getView().showError(getActivity().getString(R.string.input_cord));
            return;
        }

        Map<String, String> values = NetUtils.getCommonMap();
        values.put("card_code", cardCode);

        // signature
        String signature = null;
        // The signature covers the common map and card_code. If signing throws, the message is
        // logged, sign is put as null and the request is still sent.
        try {
            signature = Utils.sha1Signature(Utils.getSignature(values));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        values.put("sign", signature);

        // The progress is shown only after validation and signing, so a rejected empty code never
        // shows it.
        Utils.showEmptyProgress(mActivity);
        addSubscribe(mCardService.doRedemption(values, new RxSubscriber<Redemption>() {
            @Override
            protected void onComplete() {
                if (getView() == null) {
                    return;
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(Redemption redemption) {
                if (getView() == null) {
                    return;
                }
                getView().updateDoRedemptionSuccessViewData(redemption);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null) {
                    return;
                }
                // No showError is called here; the view receives the exception itself and handles
                // the failure.
                getView().updateDoRedemptionFailureViewData(e);
            }
        }));
    }
}
