/*
 * Resolves a map point into a list of nearby places for the address-pick screen and returns the
 * chosen address to the calling activity. searchPoiInfo records the point and an optional searched
 * POI, then starts a reverse geocode. The GeoCoder listener set up in the constructor stores the
 * resulting address component and city name, formats each POI's address, and sends the list to the
 * view. checkPoiInfo asks the service about a chosen POI and passes the reply to the view together
 * with the last stored component. getCityCodeByCity swaps the city name for a code before
 * finishing the activity with the address.
 */
package com.renvazo.address.presenter;

import android.app.Activity;
import android.content.Intent;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.presenter.contract.AddressPickContract;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AddressPickPresenter extends RxPresenter<AddressPickContract.View> implements AddressPickContract.Presenter {
    /**
     * Address component from the last reverse geocode; null until a result arrives, and handed to
     * the view by checkPoiInfo.
     */
    private ReverseGeoCodeResult.AddressComponent mCurrentAddressDetail;

    private AddressService mAddressService = new AddressServiceImpl();
    /**
     * Set either by setCurrentCityName or by each reverse-geocode result, whichever ran last.
     */
    private String mCurrentCityName;
    private LatLng mCurrentLng;
    /**
     * POI the user searched for, or null when the point came from a click; this decides how the
     * result list is built.
     */
    private PoiInfo mSearchPoiInfo;
    private GeoCoder mSearch = GeoCoder.newInstance();
    /**
     * The last POI check; detachView cancels it before it completes, so destroy() closes its
     * progress.
     */
    private Subscription mCheckPoiSubscription;

    public AddressPickPresenter(Activity mActivity) {
        super(mActivity);
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {


                } else {

                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // Progress closes before the view check, so it is dismissed even if the view has
                // gone or the result is unusable.
                dismissProgress();
                if (null == getView()) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                if (null == addressDetail) {
                    return;
                }
                // The component and city are stored before the list is built, so getCurrentCity
                // already reflects this point when the view is updated.
                mCurrentAddressDetail = addressDetail;
                if (null != addressDetail) {
                    LogUtils.e(StringUtil.toJson(addressDetail));
                    mCurrentCityName = addressDetail.city;
                    getView().updateSearchCity();
                }

                List<PoiInfo> poiList = result.getPoiList();
                List<PoiInfo> showPoiList = new ArrayList<>();
                // The searched POI goes first and is formatted with the same component as the
                // nearby ones.
                if (null != mSearchPoiInfo) {
                    //1.更新搜索结果内容
                    convertPoiInfo(addressDetail, mSearchPoiInfo);
                    showPoiList.add(mSearchPoiInfo);
                }
                //2.更新本地化搜索内容
                if (null != poiList && !poiList.isEmpty()) {
                    if (null == mSearchPoiInfo) {
                        //点击进来的查询
                        for (PoiInfo poiInfo : poiList) {
                            convertPoiInfo(addressDetail, poiInfo);
                            showPoiList.add(poiInfo);
                        }
                    } else {
                        //搜索进来的查询，跳过与搜索结果同名的POI
                        for (PoiInfo poiInfo : poiList) {

                            // A same-name POI is dropped only when both names are non-empty.
                            // Searching A with results [A, B] shows [searched A, B], while a
                            // searched POI without a name keeps every result.
                            if (StringUtil.isNotEmpty(poiInfo.name) &&
                                    StringUtil.isNotEmpty(mSearchPoiInfo.name) &&
                                    mSearchPoiInfo.name.equals(poiInfo.name)) {
                            } else {
                                convertPoiInfo(addressDetail, poiInfo);
                                showPoiList.add(poiInfo);
                            }
                        }
                    }

                }
                // The list is sent even when empty, for example with no searched POI and no nearby
                // results.
                getView().updateSearchPoiInfoListViewData(showPoiList);
            }
        });
    }


    /**
     * Changes poiInfo in place. The address becomes fmtAddress of the component's province, city
     * and district plus the POI's own address, and province and area are copied from the
     * component. The POI's city field is left as it was, and a null argument leaves everything
     * unchanged.
     */
    private void convertPoiInfo(ReverseGeoCodeResult.AddressComponent addressDetail, PoiInfo poiInfo) {
        if (null == addressDetail || null == poiInfo) {
            return;
        }

        String province = addressDetail.province;
        String city = addressDetail.city;
        String district = addressDetail.district;
        String addressOrg = poiInfo.address;

        String addressFmt = mAddressService.fmtAddress(province, city, district, poiInfo.address);
        LogUtils.i("addressOrg:" + addressOrg + "\taddress:" + addressFmt);

        poiInfo.address = addressFmt;
        poiInfo.province = addressDetail.province;
        poiInfo.area = addressDetail.district;
    }

    @Override
    public void searchPoiInfo(LatLng latLng, PoiInfo poiInfo) {
        if (null == getView()) {
            return;
        }

        mSearchPoiInfo = poiInfo;
        mCurrentLng = latLng;
        // A null point clears the list with null and starts no geocode, but mSearchPoiInfo has
        // already been replaced.
        if (null == mCurrentLng) {
            getView().updateSearchPoiInfoListViewData(null);
            return;
        }
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        showProgress();
        // The result arrives later in the listener, which dismisses this progress.
        mSearch.reverseGeoCode(option);
    }

    @Override
    public String getCurrentCity() {
        return mCurrentCityName;
    }


    @Override
    public void getCityCodeByCity(Address address, ReverseGeoCodeResult.AddressComponent addressDetail) {
        showProgress();
        // The code looked up for the city name replaces address.city before the address is
        // returned to the caller.
        addSubscribe(mAddressService.getCityCodeByCity(address.getCityName())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<String>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(String code) {
                        if (null == getView()) {
                            return;
                        }
                        address.city = code;
                        resultAddress(address);
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        // Errors go to the presenter's showError with the API message, and the
                        // activity stays open.
                        showError(ex.getApiMessage());
                    }
                }));
    }


    @Override
    public void loadNearbyData() {
        showProgress();
        addSubscribe(mAddressService.loadNearbyData()
                .subscribe(new RxSubscriber<NearbyData>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(NearbyData nd) {
                        if (null == getView()) {
                            return;
                        }
                        getView().updateNearbyData(nd);
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        showError(ex.getApiMessage());
                    }
                }));
    }


    @Override
    public void setCurrentCityName(String cityName) {
        mCurrentCityName = cityName;
    }

    /**
     * Completes the pick by setting RESULT_OK with the address and finishing the activity.
     */
    private void resultAddress(Address address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // The picked address goes back under the "address" extra.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void destroy() {
        if (null != mSearch) {
            // Releases the GeoCoder created together with the presenter.
            mSearch.destroy();
        }
        if (null != mCheckPoiSubscription && !mCheckPoiSubscription.isUnsubscribed()) {
            Utils.dismissProgress();
        }
    }

    @Override
    public void checkPoiInfo(final PoiInfo poiInfo, final boolean isCurrent) {
        // A POI without a location is ignored, with no message to the view.
        if (null == getView() || null == poiInfo || null == poiInfo.location) {
            return;
        }
        // This uses the Utils progress rather than the presenter's showProgress, so it is closed
        // through Utils.dismissProgress in onComplete and in destroy.
        Utils.showEmptyProgress(mActivity);
        // Each call overwrites this reference, so destroy only sees the latest check; earlier
        // checks stay registered through addSubscribe.
        mCheckPoiSubscription = mAddressService.checkPoiInfo(poiInfo,        new RxSubscriber<Integer[]>() {
            @Override
            protected void onComplete() {
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(Integer[] result) {
                if (null != getView()) {
                    // mCurrentAddressDetail is read when the reply arrives, so it comes from the
                    // latest reverse geocode and may be null.
                    getView().updateCheckPoiInfoViewData(poiInfo, result, isCurrent, mCurrentAddressDetail);
                }
            }

            @Override
            public void errorCall(RxException ex) {
                if (null == getView()) {
                    return;
                }
                getView().showError(ex.getMessage());
            }
        });
        addSubscribe(mCheckPoiSubscription);
    }

}
