/*
 * Lets the user choose an address on a Baidu map, where each new map centre triggers a nearby POI
 * search through the presenter. The centre changes when the user drags the map, taps a list row,
 * receives a location fix, or returns from the search or city picker. Presenter callbacks fill the
 * POI list and check the chosen POI for business districts, which either builds mSelectAddress or
 * shows an out-of-service tip. The isTouch and isFirstLoc flags decide which map movements start a
 * search. When a city is outside the service range, the view switches to a nearby panel instead of
 * the map list.
 */
package com.renvazo.address.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.DistrictManager;
import com.renvazo.address.adapter.AddressPickerAdapter;
import com.renvazo.address.data.protocol.City;
import com.renvazo.address.data.protocol.CityEntity;
import com.renvazo.address.data.protocol.NearbyData;
import com.renvazo.address.presenter.AddressPickPresenter;
import com.renvazo.address.presenter.contract.AddressPickContract;
import com.renvazo.address.utils.CityUtils;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;
import com.renvazo.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the View half of AddressPickContract, so the presenter made in initInject calls back
 * into the update methods below.
 */
public class BaiDuPickAddressActivity extends SuperBaseActivity<AddressPickContract.Presenter> implements AddressPickContract.View {

    /**
     * Request codes that onActivityResult uses to tell search results from city-picker results.
     */
    private final static int ACTION_SEARCH_ADDRESS = 1;
    private final static int ACTION_PICK_CITY = 2;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.bd_map_view)
    TextureMapView mBdMapView;
    @BindView(R.id.content_recycler_view)
    RecyclerView mContentRecyclerView;
    @BindView(R.id.city_text_view)
    TextView mCityTextView;
    @BindView(R.id.address_unavailable_layout)
    LinearLayout mAddressUnavailableLayout;
    private AddressPickerAdapter mAdapter;
    private BaiduMap mBaiDuMap;
    private Address mSelectAddress;
    /**
     * Backing list owned by this activity and shared with mAdapter, so it is changed in place and
     * then the adapter is notified, never replaced.
     */
    private ArrayList<PoiInfo> mPoiInfoArrayList = new ArrayList<>();
    /**
     * Screen point of the map centre, read once after the initial zoom and later turned back into
     * a LatLng when a touch ends.
     */
    private Point mCenterPoint;
    /**
     * True after any map touch and cleared by list taps and setLocation, so
     * onMapStatusChangeFinish only searches for moves the user made.
     */
    private boolean isTouch;
    /**
     * Makes the next location fix centre the map and search, after which fixes only move the
     * location marker; reLocation sets it again when no fix is known yet.
     */
    private boolean isFirstLoc = true;
    private LatLng mCurrentLatLng;
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.go_nearby_tv)
    TextView mGoNearbyTv;
    @BindView(R.id.go_nearby_tip_tv)
    TextView mGoNearbyTipTv;
    //是否只展示周边
    private boolean isShowNearby;
    @BindView(R.id.nearby_layout)
    LinearLayout mNearbyLayout;
    //是否来自添加地址
    private boolean isAddAddress;
    @BindView(R.id.out_service_tips_text_view)
    TextView mOutServiceTipsTextView;

    @Override
    public int setContentViewId() {
        return com.renvazo.address.R.layout.activity_address_baidu_pick;
    }

    @Override
    protected AddressPickContract.Presenter initInject() {
        return new AddressPickPresenter(this);
    }

    @Override
    protected void initViewData() {
        mTitle.setText("修改地址");
        // With show_nearby set, the map list is hidden at once and loadData asks the presenter for
        // nearby data instead.
        isShowNearby = getIntent().getBooleanExtra("show_nearby", false);
        isAddAddress = getIntent().getBooleanExtra("key_add_address", false);
        String cityName = getIntent().getStringExtra("city_name");
        if (StringUtil.isNotEmpty(cityName)) {
            mCityTextView.setText(cityName);
            mPresenter.setCurrentCityName(cityName);
        }
        if (isShowNearby) {
            mContentLayout.setVisibility(View.GONE);
        }
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressPickerAdapter(mContentRecyclerView, mPoiInfoArrayList);
        mAdapter.setShowLocation(true);
        mContentRecyclerView.setAdapter(mAdapter);

        mBaiDuMap = mBdMapView.getMap();
        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBdMapView.setPadding(10, 0, 0, 10);
        mBdMapView.showZoomControls(false);
        mBaiDuMap.setMyLocationEnabled(true);
        //自定义图标
        BitmapDescriptor mCurrentLoc = BitmapDescriptorFactory
                .fromResource(com.renvazo.address.R.drawable.ic_current_location);
        //定位配置(定位模式：普通,是否开启方向,定位图标)
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,true, mCurrentLoc);
        mBaiDuMap.setMyLocationConfiguration(configuration);

        // The zoom is applied before targetScreen is read, so mCenterPoint reflects the zoomed map
        // state.
        mBaiDuMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        mCenterPoint = mBaiDuMap.getMapStatus().targetScreen;

    }

    @OnClick(R.id.city_text_view)
    void pickCity() {
        //进入选择城市界面
        Intent intent = new Intent(BaiDuPickAddressActivity.this, HRouter.getActivityName(Utils.open("app/profile/selectLocationCity")));
        intent.putExtra("LOCATION_RANGE_STYLE", 1);
        // The current city from the presenter is handed to the picker, and its choice comes back
        // through onActivityResult under ACTION_PICK_CITY.
        intent.putExtra("select_city", mPresenter.getCurrentCity());
        startActivityForResult(intent, ACTION_PICK_CITY);
    }

    @OnClick(R.id.search_address_layout)
    public void searchAddress() {
        Intent intent = new Intent(this, AddressPickerActivity.class);
        intent.putExtra("select_city", mPresenter.getCurrentCity());
        startActivityForResult(intent, ACTION_SEARCH_ADDRESS);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<PoiInfo>() {
            @Override
            public void onItemClick(PoiInfo item, int position) {
                // A row tap moves the map in code, so clearing isTouch stops the change-finish
                // listener from searching again around the same spot.
                isTouch = false;
                mAdapter.setSelectItemIndex(position);
                mAdapter.notifyDataSetChanged();
                // Passing false lets updateCheckPoiInfoViewData go on to checkSaveAddress for the
                // tapped POI.
                mPresenter.checkPoiInfo(item, false);
                //设置地图中心点
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(item.location);
                mBaiDuMap.animateMapStatus(update);
            }
        });

        mBaiDuMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Every touch action sets the flag, but only ACTION_UP searches here, using the
                // fixed centre point.
                isTouch = true;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (mCenterPoint == null) {
                            return;
                        }
                        if (mBaiDuMap != null && mBaiDuMap.getProjection() != null) {
                            LatLng latLng = mBaiDuMap.getProjection().fromScreenLocation(mCenterPoint);
                            mPresenter.searchPoiInfo(latLng, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mBaiDuMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // A drag can search twice, once on ACTION_UP in the touch listener and again here when
            // the animation settles, both times with no PoiInfo.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (isTouch) {
                    mPresenter.searchPoiInfo(mapStatus.target, null);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        if (isShowNearby) {
            //展示周边
            mPresenter.loadNearbyData();
        } else {
            Address address = (Address) getIntent().getSerializableExtra("address");
            // Only coordinates above 1,000,000 are treated as degrees scaled by a million, the
            // form stored in Address, so 31230000 becomes 31.23; anything else falls back to the
            // device location.
            if (address != null && address.latitude > 1000000 && address.longitude > 1000000) {
                LatLng latLng = new LatLng(address.latitude / 1000000.0d, address.longitude / 1000000.0d);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiDuMap.animateMapStatus(update);
                mPresenter.searchPoiInfo(latLng, null);
            } else {
                //地图定位当前地址
                reLocation();
            }
        }
    }

    /**
     * 接收定位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationAddress(BDLocation location) {
        // Fixes with no city are ignored, and so are fixes that come after onDestroy has nulled
        // mBdMapView.
        if(location == null || mBdMapView == null
                    || StringUtil.isEmpty(location.getCity())) {
            return;
        }
        // The same million-scale check as loadData, applied to the fix before it is drawn, so a
        // latitude of 39915000 is shown as 39.915.
        if(location.getLatitude() > 1000000) {
            location.setLatitude(location.getLatitude() / 1000000.0d);
        }
        if(location.getLongitude() > 1000000) {
            location.setLongitude(location.getLongitude() / 1000000.0d);
        }
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiDuMap.setMyLocationData(locationData);
        Double locLat = location.getLatitude();
        Double locLng = location.getLongitude();
        mCurrentLatLng = new LatLng(locLat, locLng);
        // Each fix resets the zoom to 15 even when the map centre is left where it is.
        mBaiDuMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        if (isFirstLoc) {
            isFirstLoc = false;
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mCurrentLatLng);
            mBaiDuMap.animateMapStatus(update);
            mPresenter.searchPoiInfo(mCurrentLatLng, null);
        }
    }

    @OnClick(R.id.img_location_back_origin)
    void reLocation() {
        //地图定位到当前位置
        if (mCurrentLatLng != null) {
            // With a known fix the map moves straight to it through setLocation, which clears
            // isTouch and searches.
            setLocation(mCurrentLatLng.latitude, mCurrentLatLng.longitude, null);
        } else {
            // With no fix yet, the next onLocationAddress event centres and searches. The location
            // service action runs whether the permission is granted or denied.
            isFirstLoc = true;
            Utils.showEmptyProgress(this);
            PermissionHelper.requestLocation(this, new PermissionHelper.RequestPermissionCallback() {
                @Override
                public void onGranted() {
                    HRouter.action(Utils.action("location/LocationServiceStartAction"));
                }

                @Override
                public void onDenied() {
                    HRouter.action(Utils.action("location/LocationServiceStartAction"));
                }
            });
        }
    }

    @Override
    protected void initBundleData(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down first, and then the map. The map view is nulled after its
        // onDestroy so that onResume, onPause and onLocationAddress skip it from then on.
        if(mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
        if (mBaiDuMap != null) {
            mBaiDuMap.setMyLocationEnabled(false);
            mBaiDuMap.clear();
        }
        if (mBdMapView != null) {
            mBdMapView.onDestroy();
            mBdMapView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBdMapView != null) {
            mBdMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBdMapView != null) {
            mBdMapView.onPause();
        }
    }

    @Override
    public void updateSearchPoiInfoListViewData(List<PoiInfo> poiInfos) {
        // The list is cleared on every result. An empty or null result leaves it empty, keeps the
        // unavailable layout as it was, and leaves mSelectAddress unchanged.
        mPoiInfoArrayList.clear();
        mAdapter.setNeedMore(false);
        if (poiInfos != null && !poiInfos.isEmpty()) {
            mAddressUnavailableLayout.setVisibility(View.GONE);
            mAdapter.setSelectItemIndex(0);
            mPoiInfoArrayList.addAll(poiInfos);
            // The first result is preselected and checked with skipaddress true, so it only builds
            // mSelectAddress and does not run checkSaveAddress.
            mPresenter.checkPoiInfo(mPoiInfoArrayList.get(0),true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCheckPoiInfoViewData(PoiInfo poiInfo, Integer[] businessDistrictIds, boolean skipaddress, ReverseGeoCodeResult.AddressComponent addressComponent) {
        // Reset on every check, so a POI with no business district leaves no selectable address
        // unless isAddAddress is set.
        mSelectAddress = null;
        // When adding an address, the district check is skipped and the POI is always turned into
        // an Address.
        if (!isAddAddress && (businessDistrictIds == null || businessDistrictIds.length == 0)) {
            mAddressUnavailableLayout.setVisibility(View.VISIBLE);
            String city = poiInfo.city;
            if (StringUtil.isNotEmpty(city)) {
                String regionCode = (String) HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), city);
                // The tip depends on the POI's city: if its region code is in the service range,
                // only this area is unserved; otherwise the whole city is.
                mOutServiceTipsTextView.setText(CityUtils.isInServiceRange(regionCode) ? com.renvazo.address.R.string.msg_area_unavailable_service : com.renvazo.address.R.string.msg_city_unavailable_service);
            } else {
                mOutServiceTipsTextView.setText(com.renvazo.address.R.string.msg_city_unavailable_service);
            }
        } else {
            //有商圈地址
            Address address = new Address();
            address.addressAoi = poiInfo.name;
            address.location = poiInfo.address;
            // latitudeE6 and longitudeE6 keep the million-scaled form that loadData divides back
            // down when this Address is passed in again.
            address.latitude = (long)poiInfo.location.latitudeE6;
            address.longitude = (long)poiInfo.location.longitudeE6;
            address.city = (String) HRouter.action(Utils.action("action/city/utils/getRegionCodeByCity"), poiInfo.city);
            address.setCityDesc(poiInfo.city);
            address.businessDistrictIds = businessDistrictIds;
            address.poiAddr = Address.getPoiAddress(poiInfo.province, poiInfo.city, poiInfo.area, poiInfo.address);
            mSelectAddress = address;
            if (!skipaddress) {
                checkSaveAddress(mSelectAddress, addressComponent);
            }
        }
    }

    @Override
    public void updateSearchCity() {
        mCityTextView.setText(mPresenter.getCurrentCity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result that carries data is handled.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            //地址选择返回
            case ACTION_SEARCH_ADDRESS: {
                // The search screen can return either a chosen city as JSON or a single PoiInfo,
                // and the city JSON is checked first.
                String cityDataProfile = data.getStringExtra("CITY_DATA_PROFILE");
                if (StringUtil.isNotEmpty(cityDataProfile)) {
                    parseCityEntity(cityDataProfile);
                    return;
                }
                PoiInfo poiInfo = data.getParcelableExtra("key_poi_info");
                if (poiInfo == null) {
                    return;
                }
                setLocation(poiInfo);
            }
            break;
            //城市选择
            case ACTION_PICK_CITY:
                String cityData = data.getStringExtra("CITY_DATA_PROFILE");
                if (StringUtil.isNotEmpty(cityData)) {
                    parseCityEntity(cityData);
                    return;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Parses city JSON with keys city, code, lat and lng, then either shows the nearby panel or
     * moves the map to that city.
     */
    private void parseCityEntity(String cityData) {
        try {
            if (StringUtil.isNotEmpty(cityData)) {
                JSONObject jsonObject = new JSONObject(cityData);
                // optString gives an empty string for a missing key. For lat or lng,
                // Double.valueOf then throws, the error is only logged, and the city label stays
                // unchanged.
                String cityName = jsonObject.optString("city");
                String cityCode = jsonObject.optString("code");
                String lat = jsonObject.optString("lat");
                String lng = jsonObject.optString("lng");
                City entity = new City();
                entity.setCityName(cityName);
                entity.setCityCode(cityCode);
                Double d;
                d = Double.valueOf(lat);
                // Values below 1,000,000 are scaled up, so "31.23" is stored as 31230000, while
                // values already scaled are kept as they are.
                entity.setLatitude(d < 1000000 ? d * 1000000 : d);
                d = Double.valueOf(lng);
                entity.setLongitude(d < 1000000 ? d * 1000000 : d);
                mCityTextView.setText(cityName);
                mPresenter.setCurrentCityName(cityName);
                // An out-of-range city when not adding an address swaps to the nearby flow instead
                // of moving the map.
                if(!isAddAddress && !CityUtils.isInServiceRange(cityCode)) {
                    mPresenter.loadNearbyData();
                } else {
                    setCityInfo(entity);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mNearbyLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void updateNearbyData(final CityEntity cityEntity) {
        mContentLayout.setVisibility(View.GONE);
        mNearbyLayout.setVisibility(View.VISIBLE);
        mGoNearbyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Address address = new Address();
                address.city = cityEntity.getCode();
                address.location = cityEntity.getCity();

                String lng = cityEntity.getLng();
                if (StringUtil.isNotEmpty(lng)) {
                    try {
                        Double d = Double.valueOf(lng);
                        // The longitude is kept at million scale and truncated to long, so
                        // "116.40" becomes 116400000. If parsing fails, only a log is written and
                        // the field keeps its default.
                        address.longitude = d < 1000000 ? (long) (d * 1000000) : (long) (d.doubleValue());
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
                String lat = cityEntity.getLat();
                if (StringUtil.isNotEmpty(lat)) {
                    try {
                        Double d = Double.valueOf(lat);
                        address.latitude = d < 1000000 ? (long) (d * 1000000) : (long) (d.doubleValue());
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }


                // The chosen city is stored in Settings, DistrictManager and the activity result,
                // and then announced as a ReserveAddress through both the router action and
                // EventBus before going home.
                Settings.setCurrentCityCode(address.city);
                DistrictManager.setGlobalAddress(address, null);

                intent.putExtra("address", address);

                setResult(RESULT_OK, intent);

                ReserveAddress reserveAddress = new ReserveAddress(); //预约地址发生变化事件
                reserveAddress.setAddress(address);
                HRouter.action(Utils.action("action/address/setReserveAddress"), reserveAddress);
                EventBus.getDefault().post(reserveAddress);

                JumpUtil.launchHome(BaiDuPickAddressActivity.this, 0, true);
                finish();
            }
        });
    }

    @Override
    public void updateNearbyData(final NearbyData nearbyData) {
        // A blank button title keeps the text already in the layout.
        String title = nearbyData.getButtonTitle();
        if(StringUtil.isNotEmpty(title)) {
            mGoNearbyTv.setText(title);
        }
        mGoNearbyTipTv.setText("您的定位暂未开通上门服务~");
        mContentLayout.setVisibility(View.GONE);
        mNearbyLayout.setVisibility(View.VISIBLE);
        mGoNearbyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.jumpToParseUri(nearbyData.getOpenUrl());
                finish();
            }
        });
        // Besides wiring the button, this callback opens the nearby URL and finishes right away.
        JumpUtil.jumpToParseUri(nearbyData.getOpenUrl());
        finish();
    }

    private void setCityInfo(City city) {
        Address gpsAddress = (Address) HRouter.action(Utils.action("action/user/address/gpsAddress"));
        // The city is matched to the GPS address by region code. A match goes back to the device
        // location, and anything else centres on the city's coordinates.
        if (gpsAddress != null && StringUtil.isNotEmpty(city.getCityCode()) && city.getCityCode().equals(gpsAddress.city)){
            //GPS城市定位到当前位置
            reLocation();
        }else{
            //搜索到的城市地址定位到城市中心
            setLocation(city.getLatitude(),city.getLongitude(),null);
        }
    }

    /**
     * 设置地图中心、触发poi检索
     * latitude 纬度
     * longitude 经度
     * @param poiInfo
     */
    private void setLocation(double latitude, double longitude,PoiInfo poiInfo) {
        isTouch = false;
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiDuMap.animateMapStatus(update);
        // Every programmatic move searches here. No change-finish search follows, because isTouch
        // is cleared first.
        mPresenter.searchPoiInfo(latLng, poiInfo);
    }

    /**
     * Recentres on a searched POI and passes it on, so the presenter can use that POI in the
     * search it starts.
     */
    private void setLocation(PoiInfo poiInfo) {
        setLocation(poiInfo.location.latitude,poiInfo.location.longitude,poiInfo);
    }

    /**
     * Fills in the province, city and district names from the reverse-geocode result, then asks
     * the presenter to resolve codes. It does nothing if either argument is null.
     */
    void checkSaveAddress(Address address, ReverseGeoCodeResult.AddressComponent addressComponent) {
        if (address != null && addressComponent != null) {
            address.setProvinceName(addressComponent.province);
            address.setCityName(addressComponent.city);
            address.setTownsName(addressComponent.district);
            mPresenter.getCityCodeByCity(address,addressComponent);
        }
    }

}
