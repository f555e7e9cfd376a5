/*
 * Loads the city list for a city-list view. loadCityList shows a blocking progress indicator and
 * asks AddressServiceImpl for the list through an RxSubscriber. The list or the error message is
 * then routed back to the attached view. Every callback re-checks getView(), so results that
 * arrive after the view is gone are dropped.
 */
package com.renvazo.address.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.address.data.protocol.City;
import com.renvazo.address.presenter.contract.CityListContract;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class CityListPresenter extends RxPresenter<CityListContract.View> implements CityListContract.Presenter {
    /**
     * Each presenter builds its own service instance rather than receiving one.
     */
    private AddressService mAddressService = new AddressServiceImpl();

    public CityListPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void loadCityList() {
        // With no view attached there is nowhere to show progress or results, so no request is
        // made and no spinner appears.
        if (getView() == null) {
            return;
        }

        Utils.showEmptyProgress(mActivity);
        // The Subscription the service returns is handed to RxPresenter's addSubscribe.
        addSubscribe(mAddressService.loadCityList(new RxSubscriber<List<City>>() {
            @Override
            protected void onComplete() {
                // Progress is dismissed only while a view is still attached.
                if (getView() != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(List<City> cityList) {
                if (getView() != null) {
                    getView().updateCityListViewData(cityList);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }
        }));
    }
}
