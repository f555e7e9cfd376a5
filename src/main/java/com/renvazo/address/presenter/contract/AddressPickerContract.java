package com.renvazo.address.presenter.contract;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

/**
 * Contract for the address search screen.
 */
public interface AddressPickerContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * 发起搜索
         * @param address
         */
        void launchSearchResult(String address);

        /**
         * 发起搜索
         * @param address
         */
        void launchSearchResultMore(String address);

        /**
         * Returns the city code of the last reverse-geocoded point; setCity sets the city name
         * that keyword searches are limited to.
         */
        String getCityCode();

        void setProductStr(String productStr, String shopId);

        void setCity(String city);
    }

    interface View extends BaseView {
        void updateSearchPoiInfoListViewData(List<PoiInfo> dataList, int pageIndex, ReverseGeoCodeResult.AddressComponent addressComponent);

        void checkEmpty();

        /**
         * codes comes from the service area check, in the same Integer[] form as the other
         * contracts use.
         */
        void updateCheckPoiInfoViewData(PoiInfo poiInfo, Integer[] codes);
    }
}
