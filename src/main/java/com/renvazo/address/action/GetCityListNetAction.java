/*
 * Starts two background requests, one for the full city data and one for the service city list,
 * and returns null at once. Only the city list is used here. It is saved through SettingsCity, so
 * page lookups and city checks see it once it arrives.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.model.GetCityListRespone;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

public class GetCityListNetAction extends HAbstractAction<GetCityListRespone> {

    @Override
    public GetCityListRespone action() {
        // This subscriber ignores both the result and any error.
        new AddressServiceImpl().getAllCity()
                .subscribe(new RxSubscriber<AllCityData>() {
                    @Override
                    protected void doNext(AllCityData allCityData) {
                    }

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException e) {

                    }
                });

        new AddressServiceImpl().loadCityList(new RxSubscriber<List<City>>() {
            @Override
            protected void doNext(List<City> cities) {
                // An empty or null list clears the stored list rather than saving it.
                SettingsCity.saveCityList(cities);
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException e) {
                // A failure leaves the stored list as it was and sends the report message to the
                // bug report route.
                HRouter.action(Utils.action("action/config/bug/report"), e.getReportMessage());
            }
        }, true);

        return null;
    }
}
