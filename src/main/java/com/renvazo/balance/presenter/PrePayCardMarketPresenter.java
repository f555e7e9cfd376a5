/*
 * Loads pages of the prepaid cards that one seller offers for sale. The seller is fixed at
 * construction by mArtisanId and by whether it is a studio. loadPrePayCardForMarket shows a
 * blocking progress, asks UserBalanceService.storeCardList for the page at the given offset, and
 * returns the list together with that same offset. On failure the view receives the offset with a
 * null list, followed by the error message.
 */
package com.renvazo.balance.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.presenter.contract.PrePayCardMarketContract;
import com.renvazo.balance.service.UserBalanceService;
import com.renvazo.balance.service.impl.UserBalanceServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 预付卡List
 */

public class PrePayCardMarketPresenter
        extends RxPresenter<PrePayCardMarketContract.View>
        implements PrePayCardMarketContract.Presenter {

    /**
     * Created once in the constructor and used for every page request.
     */
    private UserBalanceService mUserBalanceService;

    /**
     * 设计师ID
     */
    private final String mArtisanId;
    /**
     * 是否为工作室
     */
    private final boolean mStudio;

    /**
     * isStudio and artisanId are stored unchanged and sent with every storeCardList request.
     */
    public PrePayCardMarketPresenter(Activity activity, boolean isStudio, String artisanId) {
        super(activity);
        mStudio = isStudio;
        mArtisanId = artisanId;
        mUserBalanceService = new UserBalanceServiceImpl();
    }

    @Override
    public void loadPrePayCardForMarket(int offset) {
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);
        addSubscribe(mUserBalanceService.storeCardList(mStudio, mArtisanId, offset,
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
                        // The offset is passed back unchanged, so a call with offset 20 reports
                        // its list as belonging to offset 20.
                        getView().updatePrePayCardViewData(offset, response);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null) {
                            return;
                        }
                        // The null list goes out before the message, so the view still gets a data
                        // callback for the failed offset.
                        getView().updatePrePayCardViewData(offset, null);
                        getView().showError(e.getMessage());
                    }
                }));
    }
}
