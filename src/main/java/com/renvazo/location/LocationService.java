/*
 * Runs device location through the Baidu LocationClient inside a started service, driven by
 * integer commands that onStartCommand forwards to a Handler. A start command builds the client
 * once, checks for GPS or network, starts the client and asks for one fix. The listener keeps a
 * usable fix (one with a city) in the static mCurrentLocation, saves it as JSON, and publishes it
 * through an HRouter action and a local broadcast. A stop command, sent by the listener after
 * success or after a failure with network, stops the client; a failure without network schedules
 * another start a minute later. getCurrentLocation lets other code read the latest fix without a
 * service instance.
 */
package com.renvazo.location;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.SettingsLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;

/**
 * 全局的定位服务
 */
public class LocationService extends Service
{
    private static final String TAG = LocationService.class.getName();
    /**
     * Command codes are sent as the int extra EXTRA_MESSAGE and used directly as Handler "what"
     * values; any other value reaches handleMessage and matches neither case.
     */
    public static final int MSG_START_LOCATION = 0x3e8;
    public static final int MSG_STOP_LOCATION = 0x3e9;
    public static final String EXTRA_MESSAGE = "location_service_extra";

    /**
     * Static, but released in onDestroy so the client and its registered listener do not outlive
     * the service instance; it is built on the first startLocation call of each instance.
     */
    private static LocationClient mLocationClient;
    /**
     * Stops a second requestLocation while one is pending; set in startLocation, and cleared by
     * the failure path of the listener and by the stop command.
     */
    private boolean isLocating;
    /**
     * Static so getCurrentLocation can read it; its latitude and longitude hold the scaled values
     * set in the listener.
     */
    protected static BDLocation mCurrentLocation;

    /**
     * Gives the in-memory fix, or, when there is none yet, a BDLocation rebuilt from the JSON
     * saved by broadcastLocation; the rebuilt object is not kept, so each such call parses the
     * JSON again, and null comes back when nothing was saved.
     */
    public static BDLocation getCurrentLocation() {
        if (mCurrentLocation == null) {
            String lastLocation = Settings.getLastLocation();
            if (StringUtil.isNotEmpty(lastLocation)){
                return new Gson().fromJson(lastLocation,BDLocation.class);
            }
        }
        return mCurrentLocation;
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
        // Drops queued start and stop messages, including a delayed retry, so none runs after the
        // service is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on a start command, either direct or as the delayed retry. The client is built once per
     * instance, started if it is not running, and asked for a fix only when no request is pending,
     * so repeated start commands neither rebuild it nor request twice.
     */
    public void startLocation() {
        //百度地图工具类
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            LocationClientOption mLocationOption = new LocationClientOption();
            mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            mLocationOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
            // 120 * 1000 = 120000 ms, so a fix is requested every two minutes while the client
            // stays started.
            mLocationOption.setScanSpan(120 * 1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000才是有效的
            mLocationOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
            mLocationClient.setLocOption(mLocationOption);
            //注册监听
            mLocationClient.registerLocationListener(myLocationListener);
            LogUtils.log(TAG, "begin to get location");

        }
        //如果没有网络且没有打开gps,提示用户
        if (!mLocationClient.getLocOption().isOpenGps() && !Utils.getNetState(BaseApplication.getInstance())){
            Toast.makeText(BaseApplication.getInstance(), "无法定位,请打开网络或开启GPS!", Toast.LENGTH_SHORT).show();
            mHandler.removeCallbacksAndMessages(null);
            return;
        }


        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        LogUtils.log(TAG, "mLocationClient is started ? " + mLocationClient.isStarted());
        // isStarted is read again after start(), and a request goes out only if the client reports
        // started and none is pending.
        if (mLocationClient.isStarted() && !isLocating) {
            LogUtils.log(TAG, "before request location");
            isLocating = true;
            mLocationClient.requestLocation();
        }
    }


    /**
     * 实现定位回调监听
     */
    private BDLocationListener myLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix counts as usable only if it carries a non-empty city; a null fix or one
            // without a city takes the failure path.
            if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
                SettingsLocation.setGpsCity(bdLocation.getCity());
                // The copy stores coordinates multiplied by 1E6, so a latitude of 31.23 becomes
                // 31230000.0; mCurrentLocation, the saved JSON and the broadcast all carry these
                // scaled values.
                mCurrentLocation = new BDLocation(bdLocation);
                mCurrentLocation.setLatitude(bdLocation.getLatitude() * 1E6);
                mCurrentLocation.setLongitude(bdLocation.getLongitude() * 1E6);
                mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
            } else {
                //定位失败时检查网络连接:有网络则提示打开定位权限并停止定位,没有网络则1分钟后再定位
                if (Utils.getNetState(BaseApplication.getInstance())){
                    Toast.makeText(BaseApplication.getInstance(), "定位失败,请到设置中打开定位权限!", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
                } else {
                    // No network: retry after 60 * 1000 = 60000 ms while the client stays as it
                    // is.
                    mHandler.sendEmptyMessageDelayed(MSG_START_LOCATION,60 * 1000);
                    Toast.makeText(BaseApplication.getInstance(), "定位失败,请稍后重试!", Toast.LENGTH_SHORT).show();
                }
                // Cleared here so that the retried startLocation can issue a new request.
                isLocating = false;
            }
            // Runs on both paths; after a failure it republishes whatever earlier fix
            // mCurrentLocation still holds, which may be null.
            broadcastLocation();
        }

    };

    /**
     * Saves a non-null fix, runs the HRouter action with the fix as its argument (or with no
     * argument when there is none), then sends a local "new_location_intent" broadcast whose
     * "location" extra may be null, so receivers must allow for null.
     */
    private void broadcastLocation() {
        //保存当前位置并发送广播通知
        if (mCurrentLocation != null)
            Settings.setLastLocation(new Gson().toJson(mCurrentLocation));
        if (mCurrentLocation != null) {
            HRouter.action("haction://action/address/distinct/gps", mCurrentLocation);
        } else {
            HRouter.action("haction://action/address/distinct/gps");
        }

        final String intentName = "new_location_intent";
        Intent intent = new Intent(intentName);
        intent.putExtra("location", mCurrentLocation);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the service, and
     * start and stop commands are handled one at a time in order.
     */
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
                    // With a known fix, every queued message is discarded, including a delayed
                    // retry; without one, a queued retry survives.
                    if (mCurrentLocation != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Only intents carrying EXTRA_MESSAGE issue a command; a null intent or one without the
        // extra only keeps the service started.
        if (intent != null && intent.hasExtra(EXTRA_MESSAGE)) {
            int msg = intent.getIntExtra(EXTRA_MESSAGE, 0);
            mHandler.sendEmptyMessage(msg);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
