/*
 * Lists the user's own prepaid cards page by page and deletes a card on request. Whether valid or
 * other cards are listed depends on mIsValid, fixed at construction. Both operations show a
 * blocking progress, send one CardService request registered with addSubscribe, and report back
 * only while a view is attached. Listing returns the requested offset with the data, and deleting
 * returns the list position the caller passed in.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.presenter.contract.PrePayContract;
import com.renvazo.balance.service.CardService;
import com.renvazo.balance.service.impl.CardServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 礼品预付卡
 */

public class PrePayPresenter
        extends RxPresenter<PrePayContract.View>
        implements PrePayContract.Presenter {

    /**
     * 是否为有效储值卡
     */
    private boolean mIsValid;
    /**
     * Created once in the constructor and shared by the listing and delete requests.
     */
    private CardService mCardService;

    public PrePayPresenter(Activity activity, boolean isValid) {
        super(activity);
        mIsValid = isValid;
        mCardService = new CardServiceImpl();
    }

    @Override
    public void loadStorePrePayCard(int offset) {
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);
        // The valid flag is sent as 1 for true and 0 for false.
        addSubscribe(mCardService.userPrePayCardList(offset, mIsValid?1:0,
                new RxSubscriber<List<PrePayCardData>>() {
                    @Override
                    protected void onComplete() {
                        if(getView() == null){
                            return;
                        }
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(List<PrePayCardData> response) {
                        if (getView() == null) {
                            return;
                        }
                        // The offset is returned with the page so the view knows which page the
                        // list belongs to.
                        getView().updateStorePrePayCardViewData(offset, response);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure the view first gets the offset with a null list and then the
                        // message.
                        getView().updateStorePrePayCardViewData(offset, null);
                        getView().showError(e.getMessage());
                    }
                }));
    }

    @Override
    public void deletePrePayCard(PrePayCardData item, final int position) {
        if(getView() == null){
            return;
        }
        Utils.showEmptyProgress(mActivity);
        // getCardId is called on item before the request starts, so item must not be null.
        addSubscribe(mCardService.userPrePayCardDelete(item.getCardId(), new RxSubscriber<BaseResp>(){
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
                getView().updatePrePayCardDeleteSuccess(position);
            }

            @Override
            public void errorCall(RxException e) {
                if(getView() == null){
                    return;
                }
                // On failure the view gets only the message and no delete callback.
                getView().showError(e.getMessage());
            }
        }));
    }
}
