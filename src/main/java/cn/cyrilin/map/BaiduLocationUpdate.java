package cn.cyrilin.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location fix for a screen (the map's "send my position"): requestLocation starts a Baidu
 * LocationClient with an address-resolving, high-accuracy option and hands the first fix to the
 * listener, then stops the client.
 */
public class BaiduLocationUpdate {

    private final LocationClient mLocationClient;
    private final BDLocationListener mListener;
    private boolean mDelivered;

    public BaiduLocationUpdate(Context context, BDLocationListener listener) {
        mListener = listener;
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (mDelivered) {
                    return;
                }
                mDelivered = true;
                mLocationClient.stop();
                mListener.onReceiveLocation(location);
            }
        });
    }

    public void requestLocation() {
        mDelivered = false;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
    }
}
