/*
 * Passes each home request straight to a HomeRepository, adding no logic of its own, and returns
 * the repository's Subscription.
 */
package cn.cyrilin.home.service.impl;

import cn.cyrilin.home.data.repository.HomeRepository;
import cn.cyrilin.home.service.HomeService;

import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;

import rx.Subscription;

public class HomeServiceImpl implements HomeService {
    private HomeRepository mHomeRepository;

    public HomeServiceImpl() {
        // One repository per service instance; HomePresenter creates one service per presenter, so
        // presenters do not share repositories.
        mHomeRepository = new HomeRepository();
    }

    @Override
    public Subscription queryHomePage(RxSubscriber<HomePageData> subscriber) {
        return mHomeRepository.queryHomePage(subscriber);
    }

    @Override
    public Subscription userHdouPopCoupon(String sourcePage, RxSubscriber<PopViewCouponInfo> subscriber) {
        return mHomeRepository.userHdouPopCoupon(sourcePage, subscriber);
    }
}
