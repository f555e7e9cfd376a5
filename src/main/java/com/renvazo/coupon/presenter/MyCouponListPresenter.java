/*
 * Loads coupon counts and coupon page configuration for the my-coupon screen and pushes each
 * result to the attached view. Each load builds its own CouponServiceImpl, passes the caller's
 * params through, and handles the reply in an RxSubscriber whose doNext first checks that a view
 * is still attached. Error and completion callbacks do nothing, so a failed load leaves the view
 * as it was.
 */
package com.renvazo.coupon.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.coupon.model.MyCouponConfigData;
import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.coupon.presenter.contract.MyCouponListContract;
import com.renvazo.coupon.service.CouponService;
import com.renvazo.coupon.service.impl.CouponServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;

import java.util.Map;

public class MyCouponListPresenter extends RxPresenter<MyCouponListContract.View> implements MyCouponListContract.Presenter {
    public MyCouponListPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void loadMyCouponCounts(Map<String,String> params) {
        CouponService couponService = new CouponServiceImpl();
        couponService.getMyCouponCounts(params, new RxSubscriber<MyCouponCount>() {
            @Override
            protected void doNext(MyCouponCount data) {
                // The view can be detached before the reply arrives; without this check the update
                // below would be called on null.
                if (getView() == null) {
                    return;
                }
                getView().updateMyCouponListViewData(data);
            }

            @Override
            protected void onComplete() {
            }

            @Override
            public void errorCall(RxException throwable) {
            }
        });
    }

    @Override
    public void loadMyCouponConfig(Map<String, String> params) {
        CouponService couponService = new CouponServiceImpl();
        couponService.getMyCouponConfig(params, new RxSubscriber<HomePageData>() {

            @Override
            protected void doNext(HomePageData data) {
                if (getView() == null || data == null) {
                    return;
                }

                if (data.widgets == null || data.widgets.isEmpty()) {
                    return;
                }

                // Each widget named "buttons", in any letter case, with non-null data triggers its
                // own view update; other widgets are skipped.
                for (HomePageWidget obj : data.widgets) {
                    if ("buttons".equalsIgnoreCase(obj.name)&&obj.data!=null) {
                        try {
                            Gson gson = new Gson();
                            // The widget data is serialized back to JSON and parsed again, turning
                            // the loosely typed data into a MyCouponConfigData.
                            String str =gson.toJson(obj.data);
                            // A null result at either step returns from doNext, so widgets later
                            // in the list are not processed.
                            if(str==null){
                                return;
                            }
                            MyCouponConfigData temp = gson.fromJson(str , new TypeToken<MyCouponConfigData>() {}.getType());
                            if(temp==null){
                                return;
                            }
                            // The page-level spm from the response is copied onto the config
                            // before it reaches the view.
                            temp.setSpm(data.spm);
                            getView().updateMyCouponConfigData(temp);
                        } catch (Exception e){
                            LogUtils.e(e);
                        }
                    }
                }
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException throwable) {

            }
        });
    }
}
