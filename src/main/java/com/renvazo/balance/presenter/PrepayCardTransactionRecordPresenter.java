/*
 * Loads pages of the transactions of one prepaid card, whose id is fixed at construction.
 * getCardTransactionRecord asks CardService for the page at the given offset and passes the list
 * with that offset to the view. On failure it sends the offset with a null list, then the error
 * message. The progress is shown through the view and dismissed through Utils.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.presenter.contract.PrepayCardTransactionRecordContract;
import com.renvazo.balance.service.CardService;
import com.renvazo.balance.service.impl.CardServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 预付卡消费明细
 */

public class PrepayCardTransactionRecordPresenter
        extends RxPresenter<PrepayCardTransactionRecordContract.View>
        implements PrepayCardTransactionRecordContract.Presenter {

    /**
     * Sent with every transaction page request; it never changes after construction.
     */
    private String mCardId;
    private CardService mCardService;

    public PrepayCardTransactionRecordPresenter(Activity activity, String cardId) {
        super(activity);
        mCardId = cardId;
        mCardService = new CardServiceImpl();
    }

    @Override
    public void getCardTransactionRecord(final int offset) {
        if(getView() == null){
            return;
        }
        // The progress is shown through the view here, while onComplete dismisses it through
        // Utils.dismissProgress.
        getView().showProgress();
        addSubscribe(mCardService.prePayCardTransactionRecord(mCardId, offset,
                new RxSubscriber<List<CardTransactionRecordItemEntity>>() {
                    @Override
                    protected void onComplete() {
                        if(getView() == null){
                            return;
                        }
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(List<CardTransactionRecordItemEntity> response) {
                        if (getView() == null) {
                            return;
                        }
                        // The offset is returned unchanged, so a request at offset 40 delivers its
                        // list as offset 40.
                        getView().updateCardTransactionRecordViewData(offset, response);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if(getView() == null){
                            return;
                        }
                        // On failure the null list comes before the message, so the view still
                        // gets a data callback for the failed offset.
                        getView().updateCardTransactionRecordViewData(offset, null);
                        getView().showError(e.getMessage());
                    }
                }));
    }
}
