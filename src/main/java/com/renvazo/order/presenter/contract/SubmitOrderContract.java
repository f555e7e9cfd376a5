/*
 * Contract for building and submitting an order: the presenter pre-submits, resolves the address,
 * loads artisan stock dates, prices, suggested artisans, remark tags and coupons, then submits.
 * Request maps use String values for stock dates, artisan suggestions and coupons but Object
 * values for pricing and submission, so those can carry non-string entries. Each result returns
 * through one dedicated View method.
 */
package com.renvazo.order.presenter.contract;

import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.order.data.protocol.OrderRemarkTag;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;

import java.util.List;
import java.util.Map;

public interface SubmitOrderContract {

    public interface Presenter extends BasePresenter<View>{

        void requestPreSubmitOrder();

        /**
         * fromPay is a flag that also appears on checkUserAddress, so both address paths can
         * branch on the same context.
         */
        void loadUserOrderAddress(boolean fromPay);

        void setAddress(Address mAddress);

        void updateSelectNum(int cCount);

        /**
         * A successful deletion is reported back with the same tag through
         * updateDeleteOneTagSuccess.
         */
        void deleteOneTag(OrderRemarkTag tag);

        void loadArtisanStockDate(Map<String, String> request);

        void checkUserAddress(Address address, boolean fromPay);

        void loadOrderPriceInfo(Map<String,Object> request);

        void suggestArtisan(Map<String,String> query);

        void requestRemarkTags();

        void getAvailableCoupons(Map<String,String> request);

        void requestSubmitOrder(Map<String,Object> request,String productId,String serviceSeq);

    }

    public interface View extends BaseView{

        void updatePreSubmitOrderViewData(PreSubmitOrderData preSubmitOrderData);

        void updateUserOrderAddress(Address address);

        void updateSuggestArtisanList(OrderSuggestArtsianData orderSuggestArtsianData);

        void updateRemarkTags(List<OrderRemarkTag> orderRemarkTag);

        void updateDeleteOneTagSuccess(OrderRemarkTag tag);

        void updateAvailableCouponsViewData(List<MyCouponItem> availableCoupons);

        void updateArtisanStockDateViewData(ArtisanScheduleDateData scheduleDateData);

        void updateOrderPriceViewData(SubmitOrderPriceData orderPriceData);

        void submitOrderResult(SubmitOrderData submitOrderData);

        /**
         * Empty default, so a View that does not override it silently ignores the signal while
         * others can react.
         */
        default void userNeedAuth(){
        }

    }
}
