/*
 * Contract for the profile tab, where the View callbacks mirror the Presenter requests. For
 * example, loadGuessLike(page) corresponds to updateGuessULikeViewData(page, data), which hands
 * the page number back so the view can tell a first page from later ones. The rebate requests both
 * deliver a RebateConfigModel, through separate callbacks for config and state.
 */
package com.renvazo.profile.presenter.contact;

import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.profile.adapter.ProfileAdapter;
import com.renvazo.profile.data.protocol.IntegralData;
import com.renvazo.profile.data.protocol.IntegralItem;
import com.renvazo.profile.data.protocol.RebateConfigModel;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;

public interface ProfileContract {

    interface View extends BaseView{

        void updateHdouCouponData(PopViewCouponInfo data);

        void updateMagicViewData(List<HomePageWidget> data);

        void updateHistoryViewData(ScanProductHistoryEntry data);

        void updateGuessULikeViewData(int page, GuessLikeData guessLikeData);

        void updateIntegralList(IntegralData goldIntegralList);

        void updateRebateConfig(RebateConfigModel rebateConfig);

        /**
         * Takes the same RebateConfigModel type as updateRebateConfig, so the view tells the two
         * results apart by which callback fires.
         */
        void updateRebateState(RebateConfigModel rebateConfig);
    }


    interface Presenter extends BasePresenter<View> {

        void userHdouPopCoupon();

        void mineTab();

        void loadHistoryData();

        void loadGuessLike(int page);

        void getIntegralExchangeList();

        void exchangeIntegral(IntegralItem data);

        /**
         * Takes the ProfileAdapter itself, which ties this contract to the profile module's
         * adapter class.
         */
        void recommendExposeBiData(ProfileAdapter adapter);

        void getRebateConfig();

        void getRebateState();
    }
}
