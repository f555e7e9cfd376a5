/*
 * Runs the device location lookup as a started service and keeps the latest fix, the chosen
 * address and its district ids in static fields that other code reads without binding. Commands
 * arrive in onStartCommand as an integer extra and are replayed on mHandler, which starts or stops
 * the location client. Results come back to myLocationListener. Each lookup ends in a
 * "new_location_intent" local broadcast, even when it fails. Each address refresh ends in an
 * "update_location_intent" broadcast once the district id request returns, whether or not it
 * succeeds. onDestroy releases the shared client, so the next instance builds it again.
 */
package cn.cyrilin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.my.net.UserSettingRequest;
import cn.cyrilin.net.model.GetExchangeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationService extends Service {

    private static final String TAG = LocationService.class.getName();

    /**
     * These codes are also the values callers put in EXTRA_MESSAGE; the handler's switch ignores
     * any other value.
     */
    public static final int MSG_START_LOCATION = 1000;
    public static final int MSG_STOP_LOCATION = 1001;
    public static final String EXTRA_MESSAGE = "location_service_extra";

    /**
     * Static, but released in onDestroy, so the listener and options set in startLocation are
     * registered once per service instance.
     */
    private static LocationClient mLocationClient;

    /**
     * Holds the last good fix, with latitude and longitude scaled by one million. A failed lookup
     * leaves the previous value in place.
     */
    protected static BDLocation mCurrentLocation = null;
    protected static Integer[] mDistrictIds = null;

    protected static Address mGlobalAddress = null;

    /**
     * Set just before requestLocation and cleared on stop or failure, so repeated start messages
     * during a request in flight don't issue a second request.
     */
    private boolean isLocating;

    /**
     * Stores an address together with ids the caller already has, with no network lookup. A null
     * address leaves both fields unchanged, and the ids may be null.
     */
    public static void setGlobalAddress(Address address, Integer[] districtIds) {
        if (address != null) {
            mGlobalAddress = address;
            mDistrictIds = districtIds;
        }
    }

    public static Address getGlobalAddress() {
        return mGlobalAddress;
    }

    /**
     * Stores the address and then fetches its district ids asynchronously, so getDistrictIds
     * returns the old ids until the reply arrives. A null address is ignored.
     */
    public static void setGlobalAddress(Address address) {
        if (address != null) {
            mGlobalAddress = address;
            refreshDistrictIds(address);
        }
    }

    public static BDLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    public static Integer[] getDistrictIds() {
        return mDistrictIds;
    }

    /**
     * 刷新商圈号
     *
     * @param address
     */
    public static void refreshDistrictIds(final Address address) {
        // The address must be non-null, because its longitude, latitude and city are read and sent
        // as strings with the common request fields.
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("longitude", "" + address.longitude);
        map.put("latitude", "" + address.latitude);
        map.put("city", address.city);
        UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class);
        userSettingRequest.getDistinct(map, new AbstractCallback<GetExchangeResponse>() {
            @Override
            public void ok(GetExchangeResponse result, Response response) {
                // The ids are assigned before the broadcast, so receivers that call getDistrictIds
                // see the new ids.
                mDistrictIds = result.data;

                Intent in = new Intent("update_location_intent");
                in.putExtra("address", address);

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(BaseApplication.getInstance());
                localBroadcastManager.sendBroadcast(in);

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // On failure the ids are cleared rather than kept from the previous address, and
                // receivers still get the same broadcast, so they are told either way.
                mDistrictIds = null;

                Intent in = new Intent("update_location_intent");
                in.putExtra("address", address);

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(BaseApplication.getInstance());
                localBroadcastManager.sendBroadcast(in);

            }
        });
    }


    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Drops pending start retries, so a delayed message can't restart location after the
        // service is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    public void startLocation() {
        // The client is built once and then reused, so these options apply to every later start. A
        // scan span of 120000 ms asks for a fix every two minutes. Address info is needed because
        // the listener treats a fix with no city as a failure.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(120000);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(myLocationListener);
            LogUtils.log(TAG, "begin to get location");

        }

        // With GPS off in the options and no network, no fix is possible, so pending retries are
        // cancelled and nothing is started.
        if (!mLocationClient.getLocOption().isOpenGps()  && !Utils.getNetState(BaseApplication.getInstance())) {
            Toast.makeText(BaseApplication.getInstance(), "无法定位,请打开网络或开启GPS!", Toast.LENGTH_SHORT).show();
            mHandler.removeCallbacksAndMessages(null);
            return;
        }


        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }

        LogUtils.log(TAG, "mLocationClient is started ? " + mLocationClient.isStarted());

        // requestLocation is issued once per cycle; isLocating stays true until a stop message or
        // a failed result resets it.
        if (mLocationClient.isStarted() && !isLocating) {
            LogUtils.log(TAG, "before request location");
            isLocating = true;
            mLocationClient.requestLocation();
        }
    }

    private BDLocationListener myLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            LogUtils.i("onReceiveLocation :" + location);

            // A missing location or an empty city counts as a failure. With network present,
            // lookup stops and a permission message is shown; without network, a start is retried
            // after 60000 ms.
            if (null == location || TextUtils.isEmpty(location.getCity())) {
                if (Utils.getNetState(BaseApplication.getInstance())) {
                    Toast.makeText(BaseApplication.getInstance(), "定位失败,请到设置中打开定位权限!", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
                } else {
                    //无网络延迟60s 一分钟之后在定位一次.
                    mHandler.sendEmptyMessageDelayed(MSG_START_LOCATION, 60 * 1000);
                    Toast.makeText(BaseApplication.getInstance(), "定位失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                }
                isLocating = false;
                // Receivers get the broadcast even on failure, carrying whatever earlier fix is
                // stored, which may be null.
                broadcastLocation();
                return;
            }

            Utils.dumpLocation(location);

            // Copies the fix and scales its coordinates, so a latitude of 31.2 becomes 31200000.0,
            // and the listener's own object is left unchanged.
            mCurrentLocation = new BDLocation(location);
            mCurrentLocation.setLatitude(location.getLatitude() * 1e6);
            mCurrentLocation.setLongitude(location.getLongitude() * 1e6);

            // One good fix ends the cycle: the stop message halts the client and, because
            // mCurrentLocation is now set, clears pending retries.
            mHandler.sendEmptyMessage(MSG_STOP_LOCATION);

            broadcastLocation();
        }
    };

    private void broadcastLocation() {
        Intent intent = new Intent("new_location_intent");
        intent.putExtra("location", mCurrentLocation);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(LocationService.this);
        localBroadcastManager.sendBroadcast(intent);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LOCATION:
                    startLocation();
                    break;
                case MSG_STOP_LOCATION:

                    if (mLocationClient != null) {
                        isLocating = false;
                        mLocationClient.stop();
                    }

                    // Pending messages are cleared only once a fix exists, so a stop that arrives
                    // before any fix leaves a delayed start in the queue.
                    if (mCurrentLocation != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }

                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            if (intent.hasExtra(EXTRA_MESSAGE)) {
                // The id is posted rather than handled here, so all start and stop work runs in
                // order on the handler's thread.
                int msgId = intent.getIntExtra(EXTRA_MESSAGE, 0);
                mHandler.sendEmptyMessage(msgId);
            }
        }

        // Returns the base class's restart mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

}
