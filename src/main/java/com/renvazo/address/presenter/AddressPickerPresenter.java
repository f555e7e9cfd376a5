/*
 * Turns a typed keyword into pages of nearby places for the address-picker screen.
 * launchSearchResult asks SuggestionSearch within the current city, and its listener
 * reverse-geocodes the point of the first fully filled suggestion. The GeoCoder listener formats
 * the returned POIs, derives cityCode from the city and passes both to AddressApiHelper.poiCheck.
 * The view is updated through the callback registered on apiHelper, together with the current page
 * index and address component. launchSearchResultMore fetches the next page around the same point,
 * and both searches are destroyed in detachView.
 */
package com.renvazo.address.presenter;

import android.app.Activity;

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
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
import com.renvazo.address.data.AddressApiHelper;
import com.renvazo.address.presenter.contract.AddressPickerContract;
import com.renvazo.address.service.AddressService;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.common.factory.presenter.RxPresenter;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerPresenter extends RxPresenter<AddressPickerContract.View> implements AddressPickerContract.Presenter {

    /**
     * City that limits suggestion requests; set through setCity before searching.
     */
    private String mCity;
    private LatLng mCurrentLng;
    /**
     * Zero-based page index, used for paging and passed to the view; a new keyword resets it to 0.
     */
    int mPageIndex = 0;
    private String mKeySearchContent = "";

    private SuggestionSearch mSuggestionSearch;
    private GeoCoder mSearch;
    /**
     * Null until the first successful reverse geocode; after that it holds the region code for
     * that result's city, also returned by getCityCode.
     */
    public String cityCode;
    AddressApiHelper apiHelper = null;
    private AddressService mAddressService;

    public AddressPickerPresenter(Activity activity) {
        super(activity);
        apiHelper = new AddressApiHelper();
        mAddressService = new AddressServiceImpl();

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(res -> {

            if (getView() == null) return;

            // Missing suggestions and RESULT_NOT_FOUND both show the no-address prompt; other
            // error codes fall through to the loop.
            if (res == null
                    || res.getAllSuggestions() == null
                    || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                getView().showError(R.string.no_available_address_prompt);
                return;
            }

            for (SuggestionResult.SuggestionInfo info : res
                    .getAllSuggestions()) {
                // Stops at the first suggestion with key, district, city and point all set; if
                // none qualifies, an error is shown.
                if (info.getKey() != null &&
                        info.getDistrict() != null &&
                        info.getCity() != null &&
                        info.getPt() != null) {

                    // A suggestion always starts at page 0, matching the reset in
                    // launchSearchResult.
                    reverseGeoCode(info.getPt(), 0);

                    //选择第一个坐标有效的定位
                    return;
                }
            }
            getView().showError(R.string.no_available_address_prompt);

        });

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {


                } else {

                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // Progress is closed first, even when the view is gone or the result is unusable.
                dismissProgress();
                if (null == getView()) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    getView().showError(R.string.no_available_address_prompt);
                    return;
                }

                ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                // The component is stored before the null check, so a result without one also
                // clears the previous value.
                mAddressDetail = addressDetail;
                if (null == addressDetail) {
                    getView().showError(R.string.no_available_address_prompt);
                    return;
                }


                List<PoiInfo> poiList = result.getPoiList();
                List<PoiInfo> showPoiList = new ArrayList<>();
                //2.更新本地化搜索内容
                if (null != poiList && !poiList.isEmpty()) {
                    for (PoiInfo poiInfo : poiList) {
                        // POIs without an address are dropped; for example, results [A with an
                        // address, B with none] leave only A.
                        if (StringUtil.isEmpty(poiInfo.address)) {
                            continue;
                        }
                        convertPoiInfo(poiInfo);
                        showPoiList.add(poiInfo);
                    }
                }

                //更新地址信息
                apiHelper.setUpdatePoiCall(po -> {
                    getView().updateSearchPoiInfoListViewData((List<PoiInfo>) po, mPageIndex, mAddressDetail);
                    return null;
                });

                // The region code comes from a router action given the city name, and the result
                // is cast to String.
                cityCode = (String) HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), addressDetail.city);

                // The filtered showPoiList is checked here, so POIs with an empty address are left
                // out.
                apiHelper.poiCheck(showPoiList, cityCode);

            }
        });
    }

    /**
     * 格式化POI的详细地址
     *
     * @param poiInfo
     */
    final void convertPoiInfo(PoiInfo poiInfo) {
        if (null == poiInfo) {
            return;
        }
        String addressDistrict = poiInfo.area; //区县
        String addressCity = poiInfo.city; //城市
        String addressProvince = poiInfo.province; //省份
        String addressOrg = poiInfo.address;

        // The address is rewritten only when StringUtil.isNotEmpty accepts all four fields;
        // otherwise the POI keeps its raw address. The POI's own province, city and area are used
        // here.
        if (!StringUtil.isNotEmpty(addressOrg, addressProvince, addressCity, addressDistrict)) {
            return;
        }

        String addressFmt = mAddressService.fmtAddress(addressProvince, addressCity, addressDistrict, addressOrg);
        LogUtils.i("addressOrg:" + addressOrg + "\naddressFmt:" + addressFmt);

        poiInfo.address = addressFmt;
    }


    @Override
    public void setCity(String city) {
        mCity = city;
    }

    @Override
    public void launchSearchResult(String keySearchContent) {
        if (StringUtil.isEmpty(keySearchContent)) {
            return;
        }
        // A new keyword restarts at page 0.
        mPageIndex = 0;
        search(keySearchContent, mPageIndex);
    }

    @Override
    public void launchSearchResultMore(String keySearchContent) {
        if (StringUtil.isEmpty(keySearchContent)) {
            return;
        }
        // Paging reuses the last reverse-geocoded point, and the keyword only has to be non-empty.
        // With no earlier point, reverseGeoCode returns early, but the index has still advanced.
        mPageIndex = mPageIndex + 1;
        reverseGeoCode(mCurrentLng, mPageIndex);
    }

    private void search(String keySearchContent, int pageIndex) {
        SuggestionSearchOption searchOption = new SuggestionSearchOption().city(mCity).keyword(keySearchContent);
        mSuggestionSearch.requestSuggestion(searchOption);
    }

    /**
     * Address component of the latest reverse geocode, read by the view callback.
     */
    ReverseGeoCodeResult.AddressComponent mAddressDetail;

    private void reverseGeoCode(LatLng latLng, int pageNum) {
        if (null == getView()) {
            return;
        }
        // The point is stored even when null, so a later launchSearchResultMore also does nothing.
        mCurrentLng = latLng;
        if (null == mCurrentLng) {
            return;
        }
        // Twenty POIs per page; the first launchSearchResultMore after a new search sends pageNum
        // 1.
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(latLng)
                .pageSize(20)
                .pageNum(pageNum);
        mSearch.reverseGeoCode(option);
    }



    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public void setProductStr(String productStr, String shopId) {
        // Stored on apiHelper; this presenter keeps no copy of either value.
        apiHelper.setProductStr(productStr, shopId);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The screen is gone (detachView runs at its destroy): the searches are released with it.
        mSuggestionSearch.destroy();
        mSearch.destroy();
    }

}
