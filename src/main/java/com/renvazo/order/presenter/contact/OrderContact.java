/*
 * Declares the view and presenter pair for an order page. The presenter exposes getters and
 * setters for the page's order state: order type, buy count, whether buying is enabled, address
 * and selected coupon. It also declares request methods that return nothing, for address checks,
 * coupons, insurance, remark tags, the black-box check and the artisan schedule. The view declares
 * matching update methods that take the loaded data or the error.
 */
package com.renvazo.order.presenter.contact;

import com.renvazo.base.BasePresenter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.net.utils.RxException;
import com.renvazo.order.net.model.InsuranceModel;
import com.renvazo.order.net.model.OrderRemarkTagsData;

import java.util.List;

public interface OrderContact {

    /**
     * Each update method takes one result or error object, or nothing when the call only signals a
     * refresh, as with bindCouponViewData.
     */
    interface View extends BasePresenter.BaseView {
        //刷新优惠券信息
        void bindCouponViewData();
        //刷新黑盒
        void updateProductBlackCheckedViewData(RxException exception);

        void updateInsuranceInfoViewData(InsuranceModel data);

        void updateOrderAddressViewData(Address address);

        void updateAddressReLoadCouponsViewData();

        void updateOrderRemarkedTagViewData(OrderRemarkTagsData data);
    }


    /**
     * Bound to this contract's View through BasePresenter's type parameter, so a presenter can
     * only be attached to a view that implements these update methods.
     */
    interface Presenter extends BasePresenter<View> {
        //验证预约地址
        void checkAddress();
        //点击购买按钮时，判断是否可以跳转的下一页
        boolean isBuyEnable();
        //查询可用优惠券
        void getAvailableCoupons();
        //获取订单类型
        int getOrderType();
        //设置订单类型
        void setOrderType(int type);

        //获取购买数量
        int getBuyCount();
        //设置购买数量
        void setBuyCount(int count);

        //是否可以购买/预约
        void setBuyEnable(boolean insuranceEnable);
        //更新地址
        void setAddress(Address address);
        //获取地址
        Address getAddress();
        //获取默认地址
        void getUserDefaultAddress();

        /**
         * The full coupon list and the single selected coupon are separate members; setCoupon
         * takes one CouponItem rather than a list.
         */
        List<CouponItem> getCouponList();

        CouponItem getCoupon();

        void setCoupon(CouponItem item);
        //请求保险信息
        void getInsuranceInfo();

        void biOnPageStart();

        void requestRemarkTags();

        void productCheckBlackBox();

        void loadArtisanScheduleDateDate();
    }
}
