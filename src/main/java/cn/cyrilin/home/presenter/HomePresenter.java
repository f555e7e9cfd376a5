/*
 * Drives the home screen: each request goes through HomeService, its subscription is registered
 * with addSubscribe, and results flow back into the HomeContract view. Every callback rechecks
 * getView() because the view can be gone by the time a response arrives. Exposure reporting sends
 * each widget to two analytics agents.
 */
package cn.cyrilin.home.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.presenter.contract.HomeContract;
import cn.cyrilin.home.service.HomeService;
import cn.cyrilin.home.service.impl.HomeServiceImpl;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;

import java.util.List;

public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter {
    private HomeService mHomeService;

    public HomePresenter(Activity activity) {
        super(activity);
        // Each presenter owns its own service instance, which in turn builds its own repository.
        mHomeService = new HomeServiceImpl();
    }

    @Override
    public void queryHomePage() {
        if (getView() == null) {
            return;
        }
        addSubscribe(mHomeService.queryHomePage(new RxSubscriber<HomePageData>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(HomePageData homePageData) {

                if (getView() != null) {
                    getView().updateLoadHomeViewData(homePageData);
                }
            }

            @Override
            public void errorCall(RxException e) {

                if (getView() != null) {
                    getView().showError(e.getApiMessage());
                    // On failure the view receives null after the error message, so
                    // updateLoadHomeViewData must handle a null page.
                    getView().updateLoadHomeViewData(null);
                }
            }
        }));
    }

    @Override
    public void loadVIPCouponData() {
        if (getView() == null) {
            return;
        }
        // Logged-out users never trigger the coupon request, so no coupon callback reaches the
        // view for them.
        if (Settings.isNotLoggedIn()) {
            return;
        }
        // "10" is passed through unchanged as the sourcePage to userHdouPopCoupon.
        addSubscribe(mHomeService.userHdouPopCoupon("10", new RxSubscriber<PopViewCouponInfo>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(PopViewCouponInfo data) {

                if (getView() != null) {
                    getView().updateVipCouponViewData(data);
                }
            }

            @Override
            public void errorCall(RxException e) {

                if (getView() != null) {
                    // Unlike the home page request, a failure here sends no null update; the view
                    // keeps whatever coupon state it had.
                    getView().showError(e.getApiMessage());
                }
            }
        }));
    }


    @Override
    public void exposeUpload(List<HomeBiWidgetData> exposeList) {
        if (exposeList == null || exposeList.isEmpty()) {
            return;
        }
        // Null or empty lists return before the view check; a detached view suppresses all
        // reporting.
        if (getView() == null) {
            return;
        }
        for (HomeBiWidgetData exposeBean : exposeList) {
            exposureItem(exposeBean);
        }
    }

    private void exposureItem(HomeBiWidgetData data) {

        // Items without an spm are skipped one by one, so the rest of the list is still reported.
        if (data == null || EmptyUtils.isEmpty(data.spm)) {
            return;
        }

        // The label embeds scm as JSON: if toJson gives {"id":5}, the label is
        // scm={"id":5}|type=2.
        AppClickAgent.onEvent(mActivity, data.spm, String.format("scm=%s|type=2", StringUtil.toJson(data.scm)));
        HAnalytics.onAppear(data.spm, data.scm);
    }

}
