/*
 * Loads one page of the balance spending list for the view. It shows a blocking progress, asks
 * UserBalanceService for the page of the given type, offset and size, and hands either the result
 * or a failure back to the view. The subscription is registered through addSubscribe on the
 * RxPresenter base, and every callback first checks that the view is still attached.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.balance.presenter.contract.BalanceDetailContract;
import com.renvazo.balance.service.UserBalanceService;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

/**
 * 余额消费列表数据展示
 */

public class BalanceDetailPresenter
        extends RxPresenter<BalanceDetailContract.View>
        implements BalanceDetailContract.Presenter {

    /**
     * Created once in the constructor; it is the only data source this presenter uses.
     */
    private UserBalanceService mUserBalanceService;

    public BalanceDetailPresenter(Activity activity) {
        super(activity);
        mUserBalanceService = new UserBalanceServiceImpl();
    }

    @Override
    public void loadBalanceCostList(int type, int offset, int pageSize) {
        // With no view attached there is nothing to update, so neither the progress nor the
        // request is started.
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);

        addSubscribe(mUserBalanceService.balanceCostList(type, offset, pageSize,
                new RxSubscriber<RemainedMoneyDetail>() {
                    @Override
                    protected void onComplete() {
                        if (getView() == null) {
                            return;
                        }
                        // The progress shown before the request is dismissed here, on completion,
                        // and only while a view is attached.
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(RemainedMoneyDetail remainedMoneyDetail) {
                        if (getView() == null) {
                            return;
                        }
                        getView().updateBalanceCostListViewData(remainedMoneyDetail);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure the view gets the message and then a separate failure
                        // callback, so it can react to the failed page apart from the message
                        // text.
                        getView().showError(e.getMessage());
                        getView().updateBalanceCostListViewDataFailure();
                    }
                }));
    }
}
