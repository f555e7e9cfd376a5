/*
 * Declares the presenter and view for picking an address on a Baidu map. The presenter resolves a
 * city code from a reverse-geocoded address, checks whether a PoiInfo or a LatLng lies in the
 * service area, keeps the current city name and loads nearby default addresses. The view receives
 * service-area codes, search results and nearby data as either CityEntity or NearbyData. It is
 * also asked to refresh the search city.
 */
package com.renvazo.address.presenter.contract;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvazo.address.data.protocol.CityEntity;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface AddressPickContract {
    /**
     * checkPoiInfo takes an isCurrent flag, and updateCheckPoiInfoViewData takes the same flag
     * together with an AddressComponent.
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * 根据城市名称拿到 cityCode
         *
         * @param address
         */
        void getCityCodeByCity(Address address, ReverseGeoCodeResult.AddressComponent addressComponent);

        /**
         * 检测助手当前定位位置是否在服务范围
         *
         * @param poiInfo
         * @param isCurrent
         */
        void checkPoiInfo(final PoiInfo poiInfo, final boolean isCurrent);

        /**
         * 检测指定位置是否在服务范围
         *
         * @param poiInfo
         */
        void searchPoiInfo(final LatLng latLng, final PoiInfo poiInfo);

        /**
         * 获取当前城市
         */
        String getCurrentCity();

        /**
         * 设置当前城市
         */
        void setCurrentCityName(String cityName);

        /**
         * 加载附近默认的地址列表
         */
        void loadNearbyData();

        void destroy();
    }

    /**
     * updateNearbyData is overloaded, once for each nearby result type.
     */
    interface View extends BaseView {
        /**
         * 更新当前地址服务范围检测视图数据
         *
         * @param codes
         */
        void updateCheckPoiInfoViewData(PoiInfo poiInfo, Integer[] codes, boolean isCurrent, ReverseGeoCodeResult.AddressComponent addressComponent);

        /**
         * 更新地址搜索列表数据
         *
         * @param dataList
         */
        void updateSearchPoiInfoListViewData(List<PoiInfo> dataList);

        /**
         * 更新附近搜索数据
         */
        void updateNearbyData(CityEntity result);

        /**
         * 更新附近搜索数据
         */
        void updateNearbyData(NearbyData result);
        /**
         * 设置当前城市
         */
        void updateSearchCity();

    }
}
