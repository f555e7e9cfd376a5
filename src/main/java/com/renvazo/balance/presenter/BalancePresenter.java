/*
 * Drives the my-balance screen by loading the user's balance and a list of promotion cards side by
 * side, and hides one shared progress indicator only after both requests have completed. loadData
 * is the entry point: it shows the progress, resets completedLoadCount and then starts both loads.
 * Each load's onComplete raises the shared counter and dismisses the progress once it reaches two.
 * Results go to the view through updateMineBalance and updatePromotionCardListViewData, and errors
 * go through the presenter's own showError.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.balance.data.protocol.CardListData;
import com.renvazo.balance.presenter.contract.BalanceContract;
import com.renvazo.balance.service.CardService;
import com.renvazo.balance.service.UserBalanceService;
import com.renvazo.balance.service.impl.CardServiceImpl;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

/**
 * 我的余额数据展示
 */

public class BalancePresenter
        extends RxPresenter<BalanceContract.View>
        implements BalanceContract.Presenter {

    /**
     * Counts the finished loads within one loadData round. It is reset to 0 there, so the two
     * completions, balance and card list in either order, end the round.
     */
    private volatile int completedLoadCount = 0;

    private UserBalanceService mUserBalanceService;
    private CardService mCardService;

    public BalancePresenter(Activity activity) {
        super(activity);
        mUserBalanceService = new UserBalanceServiceImpl();
        mCardService = new CardServiceImpl();
    }

    @Override
    public void loadMineBalance() {
        if (getView() == null) {
            return;
        }

        addSubscribe(mUserBalanceService.userBalance()
                .subscribe(new RxSubscriber<UserBalance>(){
                    @Override
                    protected void onComplete() {
                        // The increment is not atomic even though the field is volatile. RxSubscriber
                        // also calls onComplete after an error, so a failed load counts toward the two.
                        completedLoadCount++;
                        // Example: after loadData the balance completes first and the count goes
                        // to 1, so nothing happens; the card list then completes, the count
                        // reaches 2 and the progress is dismissed. A third completion, for example
                        // from a separate loadMineBalance call, gives 3 and dismisses again.
                        if(completedLoadCount >= 2){
                            dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(UserBalance response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().updateMineBalance(response);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Errors are shown through the presenter's showError, not the view's, and
                        // they leave the counter alone; the count is kept by onComplete.
                        showError(e.getMessage());
                    }
                }));
    }

    @Override
    public void loadPromotionCardList() {
        if (getView() == null) {
            return;
        }

        // The card list is requested as a single page from offset 0 with up to 100 entries, using
        // the common request map from NetUtils.
        addSubscribe(mCardService.cardList(NetUtils.getCommonMap(), 0, 100)
                .subscribe(new RxSubscriber<CardListData>(){
                    @Override
                    protected void onComplete() {
                        completedLoadCount++;
                        if(completedLoadCount >= 2){
                            dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(CardListData response) {
                        if (getView() == null) {
                            return;
                        }
                        // A null response still reaches the view, as a null list, so the view gets
                        // a data callback either way.
                        if (response == null) {
                            getView().updatePromotionCardListViewData(null);
                        } else {
                            getView().updatePromotionCardListViewData(response.card_list);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        showError(e.getMessage());
                    }
                }));
    }

    @Override
    public void loadData() {
        if (getView() == null) {
            return;
        }
        showProgress();
        // The reset comes after the progress is shown and before either request starts, so counts
        // left over from an earlier round are cleared before the new loads begin.
        completedLoadCount = 0;
        loadMineBalance();
        loadPromotionCardList();
    }
}
