/*
 * Backs the saved-address list screen. loadUserAddress fetches the user's addresses and hands them
 * to the view. The delete and set-default actions each run a service call and then call
 * loadUserAddress again, so the list reflects the server. loadAddressDistinct fetches
 * business-district ids for one address and passes the address back with the changeCity flag. Each
 * call is skipped when no view is attached, wraps its request in showProgress and dismissProgress,
 * and registers its subscription through addSubscribe.
 */
package com.renvazo.address.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.apm.Apm;

import com.renvazo.address.presenter.contract.AddressManageListContract;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class AddressManageListPresenter extends RxPresenter<AddressManageListContract.View> implements AddressManageListContract.Presenter {
    private AddressService mAddressService = new AddressServiceImpl();

    public AddressManageListPresenter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void loadUserAddress() {

        if (null == getView()) {
            return;
        }

        showProgress();
        addSubscribe(mAddressService.loadUserAddress(new RxSubscriber<List<Address>>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(List<Address> result) {
                if (null != getView()) {
                    getView().updateLoadUserAddressListViewData(result);
                    // A null list is still passed to the view first; a null result and a failed
                    // load then make the same Apm.blank call with these two literals.
                    if (result == null) {
                        Apm.blank("我的常用地址", "/addresslist");
                    }
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null != getView()) {
                    getView().showError(ex.getMessage());
                    Apm.blank("我的常用地址", "/addresslist");
                }
            }
        }));
    }

    @Override
    public void deleteAddress(String addressId) {

        if (null == getView()) {
            return;
        }

        // An empty id returns silently, with no message to the view.
        if (StringUtil.isEmpty(addressId)) {
            return;
        }

        showProgress();
        addSubscribe(mAddressService.userAddressDelete(addressId, new RxSubscriber<BaseResp>() {


            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(BaseResp result) {
                // The success text is shown through showError, and the reload starts a second
                // request with its own progress indicator.
                if (null != getView()) {
                    getView().showError("删除成功");
                    loadUserAddress();
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null != getView()) {
                    getView().showError(ex.getMessage());
                }
            }
        }));
    }

    @Override
    public void userAddressSetDefault(Address address) {
        if (null == getView()) {
            return;
        }

        if (null == address) {
            return;
        }

        showProgress();
        addSubscribe(mAddressService.userAddressSetDefault(address, new RxSubscriber<Address>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(Address result) {
                // The returned Address is not used; the reload fetches the list again to show the
                // new default.
                if (null != getView()) {
                    loadUserAddress();
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null != getView()) {
                    getView().showError(ex.getMessage());
                }
            }
        }));
    }

    @Override
    public void loadAddressDistinct(Address address, boolean changeCity) {
        if (null == getView()) {
            return;
        }

        if (null == address) {
            return;
        }

        showProgress();
        addSubscribe(mAddressService.loadAddressDistinct(address, new RxSubscriber<Integer[]>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(Integer[] result) {
                if (null != getView()) {
                    // Ids are replaced only for a non-empty result. For example, a result of {3,
                    // 7} sets businessDistrictIds to {3, 7}, while null or an empty array keeps
                    // whatever ids the address already had. The same Address object is changed and
                    // passed on.
                    if (null != result && result.length > 0) {
                        address.businessDistrictIds = result;
                    }
                    getView().updateLoadAddressDistinct(address, changeCity);

                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null != getView()) {
                    getView().showError(ex.getMessage());
                }
            }
        }));
    }

    @Override
    public void loadAddressDistinct(Address address) {
        loadAddressDistinct(address, false);
    }
}
