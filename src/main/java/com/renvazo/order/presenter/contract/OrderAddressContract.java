/*
 * Pairs an address-picking presenter with its view; every presenter call returns void, so address
 * lists and failures come back through the View's update and failure methods. setProductId and
 * setServiceSeq supply values that the parameterless loadUserAddressList cannot receive as
 * arguments.
 */
package com.renvazo.order.presenter.contract;

import com.renvazo.address.model.ShopAddressData;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.util.List;

public interface OrderAddressContract {

    public interface Presenter extends BasePresenter<View> {
        void loadUserAddressList();

        /**
         * Takes productId and serviceSeq directly instead of from the setters.
         */
        void getAddressListForService(String productId, String serviceSeq, Address address);

        void setProductId(String productId);

        void setServiceSeq(String serviceSeq);

        void updateAddress(Address target);

        void deleteAddress(Address target);

    }

    public interface View extends BaseView {
        /**
         * Gets the Address alongside the ShopAddressData so the view can mark the current choice.
         */
        void updateAddressListForServiceViewData(ShopAddressData shopAddressData, Address selectedAddress);

        void updateAddressListForServiceViewDataFailure();

        void updateUserAddressFailureViewData();

        void updateUserAddressListViewData(List<Address> addresses);

    }

}
