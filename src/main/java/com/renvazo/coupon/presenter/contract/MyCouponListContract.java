/*
 * Pairs the my-coupon view with its presenter: on success, each of the presenter's two load calls
 * ends in the matching view update, counts in updateMyCouponListViewData and configuration in
 * updateMyCouponConfigData.
 */
package com.renvazo.coupon.presenter.contract;

import com.renvazo.base.coupon.model.MyCouponConfigData;
import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.Map;

public interface MyCouponListContract {
    interface View extends BaseView {
        void updateMyCouponListViewData(MyCouponCount myCouponCount);
        void updateMyCouponConfigData(MyCouponConfigData configData);
    }

    interface Presenter extends BasePresenter<View> {
        void loadMyCouponCounts(Map<String,String> params);
        void loadMyCouponConfig(Map<String,String> params);
    }
}
