/*
 * Declares a one-call contract: the presenter loads the city list, and the view receives it as a
 * List of City.
 */
package com.renvazo.address.presenter.contract;

import com.renvazo.address.data.protocol.City;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface CityListContract {
    interface Presenter extends BasePresenter<View> {
        void loadCityList();
    }

    interface View extends BaseView {
        /**
         * 更新视图数据
         *
         * @param dataList
         */
        void updateCityListViewData(List<City> dataList);
    }
}
