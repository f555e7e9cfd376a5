/*
 * Requests a single location fix through a new Baidu LocationClient on each call. When the first
 * result arrives, it either reports failure, or stores the city and location and passes them to
 * the listener and analytics. In both cases it then broadcasts the stored location and shuts the
 * client down. Because the broadcast reads CurrentLocation, a failed attempt still sends whatever
 * an earlier success stored.
 */
package com.renvazo.location

import android.text.TextUtils

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.stat.SettingsLocation

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.toast.ToastUtil

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

object LocationKit {

    @JvmStatic
    fun startLocation(listener: LocationListener?) {
        val client = LocationClient(BaseApplication.getInstance())
        val option = LocationClientOption()
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // Asks for coordinates in Baidu's bd09ll latitude/longitude system.
        option.setCoorType("bd09ll")
        // 发起定位请求的间隔，单位ms
        option.setScanSpan(0)
        // 返回地址信息
        option.setIsNeedAddress(true)
        // 可选，设置是否使用gps
        option.setOpenGps(true)
        // 可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true)
        option.setIsNeedLocationDescribe(true) // 可选，是否需要位置描述信息
        option.setIsNeedAltitude(true) // 可选，设置是否需要海拔高度信息
        client.setLocOption(option)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A result without a city counts as a failure even if it carries coordinates.
                if (location == null || TextUtils.isEmpty(location.city)) {
                    ToastUtil.showShort("定位失败,请稍后重试!")
                    listener?.fail()
                } else {
                    SettingsLocation.setGpsCity(location.city)
                    CurrentLocation.setLocation(location)
                    listener?.success(location)
                    HAnalytics.setLocation(location.longitude, location.latitude, location.city)
                }
                // Runs on both paths, so listeners elsewhere hear about every attempt, successful
                // or not.
                broadcastLocation()
                // Unregistering and stopping inside the first callback makes each client one-shot;
                // later calls must build a new one.
                client.unRegisterLocationListener(this)
                client.stop()
            }
        })
        client.start()
    }

    private fun broadcastLocation() {
        val location = CurrentLocation.getLocation()
        if (location != null) {
            HRouter.action(Utils.action("action/address/distinct/gps"), location)
            EventBus.getDefault().post(location)
        } else {
            HRouter.action(Utils.action("action/address/distinct/gps"))
            // Posts a blank BDLocation so EventBus subscribers still receive an event when nothing
            // has been stored.
            EventBus.getDefault().post(BDLocation())
        }
    }

    public interface LocationListener {
        /**
         * 定位成功
         */
        fun success(location: BDLocation)

        /**
         * 定位失败
         */
        fun fail()
    }
}
