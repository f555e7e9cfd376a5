/*
 * Home data requests that deliver results to the given subscriber and return the Subscription so
 * callers can cancel or track them.
 */
package cn.cyrilin.home.service;

import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;

import rx.Subscription;

public interface HomeService {

    Subscription queryHomePage(RxSubscriber<HomePageData> subscriber);

    /**
     * sourcePage is passed through unchanged to the repository.
     */
    Subscription userHdouPopCoupon(String sourcePage, RxSubscriber<PopViewCouponInfo> subscriber);

}
