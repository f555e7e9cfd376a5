/*
 * Pairs an address-editing presenter with its view. The presenter saves, updates or deletes an
 * Address, and the view receives the saved Address or a delete-success signal.
 */
package com.renvazo.address.presenter.contract;

import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public interface AddAddressContract {
    interface Presenter extends BasePresenter<View> {
        /**
         * 新增或修改地址
         *
         * @param address
         */
        void saveOrUpdateAddress(Address address);

        /**
         * 删除地址
         *
         * @param address
         */
        void deleteAddress(Address address);
    }

    /**
     * updateDeleteAddressSuccess carries no data, unlike the save callback, which returns the
     * resulting Address.
     */
    interface View extends BaseView {
        /**
         * 更新当前保存或者修改结果视图数据
         *
         * @param result
         */
        void updateSaveOrUpdateAddressViewData(Address result);

        /**
         * 更新当前删除结果视图数据
         */
        void updateDeleteAddressSuccess();
    }
}
