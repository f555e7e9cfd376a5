/*
 * Presenter for a user's order addresses: it loads the list, sets a default, deletes, and fetches
 * addresses valid for a service, each through AddressService. Every operation returns early when
 * there is no view, then shows progress, calls unSubscribe, and registers the new request with
 * addSubscribe. A successful default change or delete chains into loadUserAddressList, whose
 * onComplete dismisses the progress. setProductId and setServiceSeq supply the values that this
 * reload passes to the service.
 */
package com.renvazo.order.presenter;

import android.app.Activity;

import com.renvazo.address.model.ShopAddressData;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.presenter.contract.OrderAddressContract;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

/**
 * 订单联系地址Presenter
 */
public class OrderAddressPresenter extends RxPresenter<OrderAddressContract.View> implements
        OrderAddressContract.Presenter {

    private AddressService mAddressService = new AddressServiceImpl();

    /**
     * product id
     */
    private String mProductId;
    private String mServiceSeq;

    public OrderAddressPresenter(Activity activity) {
        super(activity);
    }

    @Override public void setProductId(String productId) {
        this.mProductId = productId;
    }

    @Override public void setServiceSeq(String serviceSeq) {
        this.mServiceSeq = serviceSeq;
    }

    @Override public void updateAddress(final Address address) {
        if (getView() == null) return;
        showProgress();
        unSubscribe();
        addSubscribe(mAddressService.userAddressSetDefault(address, new RxSubscriber<Address>() {
            @Override protected void onComplete() {
            }

            // No dismissProgress here: loadUserAddressList shows progress again and hides it in
            // its own onComplete.
            @Override protected void doNext(Address value) {
                // Re-checked because the result arrives after the request completes, when the view
                // may already be detached.
                if (getView() == null) return;
                loadUserAddressList();
            }

            // The error path dismisses progress itself because no reload follows to do it.
            @Override public void errorCall(RxException e) {
                if (getView() == null) return;
                getView().dismissProgress();
                getView().showError(e.getApiMessage());
            }
        }));
    }

    /**
     * Uses the productId and serviceSeq arguments, not the fields set by setProductId and
     * setServiceSeq. The address argument is handed unchanged to the view along with the result.
     */
    @Override public void getAddressListForService(String productId, String serviceSeq,
            final Address address) {
        if (getView() == null) return;
        showProgress();
        unSubscribe();
        addSubscribe(
                mAddressService.getAddressListForService(productId, serviceSeq, new RxSubscriber<ShopAddressData>() {
            @Override protected void onComplete() {
                dismissProgress();
            }

            @Override protected void doNext(ShopAddressData value) {
                if (getView() == null) return;
                getView().updateAddressListForServiceViewData(value, address);
            }

            @Override public void errorCall(RxException e) {
                if (getView() == null) return;
                getView().showError(e.getApiMessage());
                getView().updateAddressListForServiceViewDataFailure();
            }
        }));
    }

    @Override public void deleteAddress(final Address address) {
        if (getView() == null) return;
        showProgress();
        unSubscribe();
        addSubscribe(mAddressService.userAddressDelete(address.addressId, new RxSubscriber<BaseResp>() {
            @Override protected void onComplete() {

            }

            // Shows the fixed success text through showError, then reloads the list in the same
            // way updateAddress does.
            @Override protected void doNext(BaseResp value) {
                if (getView() == null) return;
                getView().showError("删除成功");
                loadUserAddressList();
            }

            @Override public void errorCall(RxException e) {
                if (getView() == null) return;
                getView().dismissProgress();
                getView().showError(e.getApiMessage());
            }
        }));
    }

    @Override public void loadUserAddressList() {
        if (getView() == null) return;
        showProgress();
        unSubscribe();

        addSubscribe(
                mAddressService.loadUserAddress(mProductId, mServiceSeq, new RxSubscriber<List<Address>>() {
            @Override protected void onComplete() {
                dismissProgress();
            }

            @Override protected void doNext(List<Address> value) {
                if (getView() == null) return;
                // A null or empty list reaches the view in the same way as a request error,
                // through updateUserAddressFailureViewData.
                if (value != null && !value.isEmpty()) {
                    getView().updateUserAddressListViewData(value);
                } else {
                    getView().updateUserAddressFailureViewData();
                }
            }

            @Override public void errorCall(RxException e) {
                if (getView() == null) return;
                getView().showError(e.getApiMessage());
                getView().updateUserAddressFailureViewData();
            }
        }));
    }
}
