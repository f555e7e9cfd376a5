/*
 * Drives the add or edit address screen. Each action first checks that a view is attached and the
 * input is usable, then shows progress and runs an AddressService call. Its RxSubscriber hands
 * either the result or the error message back to the view. Every callback checks getView() again,
 * because the view may detach while the request is in flight.
 */
package com.renvazo.address.presenter;

import android.app.Activity;

import com.renvazo.address.presenter.contract.AddAddressContract;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

public class AddAddressPresenter extends RxPresenter<AddAddressContract.View> implements AddAddressContract.Presenter {
    private AddressService mAddressService = new AddressServiceImpl();

    public AddAddressPresenter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void saveOrUpdateAddress(Address address) {

        // With no view attached, the call does nothing, not even an error message.
        if (null == getView()) {
            return;
        }

        // A null address is rejected before progress is shown, so no dismiss is needed on this
        // path.
        if (null == address) {
            getView().showError("地址信息为空");
            return;
        }

        showProgress();
        addSubscribe(mAddressService.saveOrUpdateAddress(address, new RxSubscriber<Address>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(Address result) {
                // The view receives the Address returned by the service, not the one passed in.
                if (null != getView()) {
                    getView().updateSaveOrUpdateAddressViewData(result);
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null == getView()) {
                    return;
                }
                getView().showError(ex.getMessage());
            }
        }));
    }

    @Override
    public void deleteAddress(Address address) {

        if (null == getView()) {
            return;
        }

        // Deleting needs a server id, so an address without addressId is reported the same way as
        // a null address.
        if (null == address || null == address.addressId) {
            getView().showError("地址信息为空");
            return;
        }

        showProgress();
        addSubscribe(mAddressService.userAddressDelete(address.addressId, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(BaseResp result) {
                // Only a response with success set triggers the success update; any other response
                // shows nothing.
                if (null != getView() &&
                        result.success) {
                    getView().updateDeleteAddressSuccess();
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null == getView()) {
                    return;
                }
                getView().showError(ex.getMessage());
            }
        }));
    }
}
