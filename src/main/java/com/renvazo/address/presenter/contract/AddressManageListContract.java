/*
 * Declares the presenter and view for the user's address list: loading it, deleting by id, marking
 * an address as default, and checking whether an address lies in the service area. The view
 * receives the list and the in-range result with a changeCity flag. It also receives Integer[]
 * codes for a service-area request.
 */
package com.renvazo.address.presenter.contract;

import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface AddressManageListContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * Loads the current user's addresses; results arrive through
         * updateLoadUserAddressListViewData.
         */
        void loadUserAddress();

        /**
         * 删除地址
         *
         * @param addressId
         */
        void deleteAddress(String addressId);

        /**
         * 地址设为默认
         */
        void userAddressSetDefault(Address address);

        /**
         * 检测当前地址是否在服务范围
         *
         * @param address
         */
        void loadAddressDistinct(Address address);

        /**
         * 检测当前地址是否在服务范围
         *
         * @param address
         */
        void loadAddressDistinct(Address address, boolean changeCity);

    }

    /**
     * Callbacks that answer the presenter's requests; updateCheckArtisanViewData adds a
     * needCallDistinctId flag that no presenter method takes.
     */
    interface View extends BaseView {

        /**
         * 更新地址列表视图数据
         *
         * @param dataList
         */
        void updateLoadUserAddressListViewData(List<Address> dataList);

        /**
         * 更新当前地址服务范围检测视图数据
         *
         * @param address
         */
        void updateLoadAddressDistinct(Address address, boolean changeCity);

        /**
         * 请求服务地址
         *
         * @param intCodes
         */
        void updateRequestAddressDistinct(Address address, Integer[] intCodes);

        /**
         * 更新当前请求服务范围检测视图数据
         *
         * @param address
         */
        void updateCheckArtisanViewData(Address address, boolean needCallDistinctId);
    }
}
