/*
 * Declares the view and presenter pair for the order submission flow. The presenter declares
 * setters for order inputs (reserve time, address, buy count, prepaid-card mode). It also declares
 * loaders for prices, insurance, the user's address and artisan stock dates, plus pre-submit,
 * buy-count and address checks and order creation. The view side has one update method per result
 * type. For example, preSubmitForCheckArtisanBlackBox pairs with both updatePreSubmitSuccess and
 * updatePreSubmitFailure, and createNormalOrder pairs with updateCreateNormalOrderViewData, which
 * receives the order code string.
 */
package com.renvazo.order.presenter.contract;

import com.renvazo.base.BasePresenter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.net.utils.RxException;
import com.renvazo.order.domain.GroupOrderPrice;
import com.renvazo.order.domain.OrderPrice;
import com.renvazo.order.domain.PreSubmitData;
import com.renvazo.order.net.model.InsuranceInfo;

import java.util.Map;

public interface OrderContract {
    /**
     * Two price callbacks exist, one taking GroupOrderPrice and one taking OrderPrice, matching
     * loadGroupOrderPrice and loadOrderPrice.
     */
    interface View extends BasePresenter.BaseView {
        //刷新订单金额
        void updateGroupOrderPriceViewData(GroupOrderPrice data);

        void updateInsuranceInfoViewData(InsuranceInfo data);
        //刷新订单金额
        void updateOrderPriceViewData(OrderPrice data);
        //刷新黑名单
        void updatePreSubmitFailure(RxException e);

        void updatePreSubmitSuccess(PreSubmitData data);

        void updateUserOrderAddress(Address data);

        void updateCheckAddressViewData(Address data);

        void checkIsPriceChange(String msg);

        void updateCreateNormalOrderViewData(String orderCode);

        void updateCheckBuyViewData(ProductCheckNumData data);

        void updateArtisanStockDateViewData(ArtisanScheduleDateData data);
    }


    /**
     * Price loading and order creation take their request fields as a string-to-string map.
     */
    interface Presenter extends BasePresenter<View> {

        void setReserveTime(String reserveTime);

        void getInsuranceInfo();

        void loadGroupOrderPrice(Map<String, String> model);

        void loadOrderPrice(Map<String, String> model);
        //更新地址
        void setAddress(Address address);
        //提交数据前判断黑名单
        void preSubmitForCheckArtisanBlackBox(String artisanId, String productId);

        void loadUserOrderAddress();

        void checkAddress(Address address);

        /**
         * Takes a string number and a double amount; setIsPrePayCardPay is a separate boolean
         * setter for the same mode.
         */
        void startPrePayCardPay(String number, double payVolume);

        void setIsPrePayCardPay(boolean isPrePayCardPay);

        void setBuyCount(int buyCount);

        void loadArtisanStockDate();

        void checkBuy(int buyCount, String productId);

        /**
         * Takes the request map plus a preSellSeq string and a double price as separate arguments.
         */
        void createNormalOrder(Map<String, String> model, String preSellSeq, double price);
    }
}
