/*
 * Pairs the home view's update callbacks with the presenter requests that feed them.
 */
package cn.cyrilin.home.presenter.contract;

import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.widget.model.HomePageData;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView {
        /**
         * HomePresenter passes null here after a failed home page request.
         */
        void updateLoadHomeViewData(HomePageData homePageData);

        void updateVipCouponViewData(PopViewCouponInfo info);
     }

    interface Presenter extends BasePresenter<View> {
        /**
         * 请求首页数据，单独接口
         */
        void queryHomePage();

        void loadVIPCouponData();

             /**
              * Reports exposure of the given widgets; HomePresenter ignores null or empty lists.
              */
             void exposeUpload(List<HomeBiWidgetData> exposeList);

    }
}
