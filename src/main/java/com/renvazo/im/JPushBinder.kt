/*
 * Registers and unregisters this device's JPush registration ID with the message-push server. Both
 * companion methods read the ID through JPushInterface with the application context and create a
 * JPushMessageRequest service for Config.MESSAGE_PUSH_URL. They send the request as an observable
 * through the same two RxUtil transformers. A success is logged, and for an upload it is also
 * recorded as an analytics event. A failure is sent to the bug-report action through HRouter.
 * Nothing is kept between calls, and each call builds its own service instance.
 */
package com.renvazo.im

import android.os.Build
import cn.jpush.android.api.JPushInterface
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.common.stat.util.DeviceHelper
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.im.push.net.JPushMessageRequest
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import common.retrofit.RTHttpClient

class JPushBinder {

    companion object {
        /**
         * 上传JPushId
         */
        @JvmStatic
        public fun uploadPushId() {
            val deviceHelper: DeviceHelper = DeviceHelper.getInstance(BaseApplication.getInstance().getApplicationContext())

            val registrationID = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext())
            // With an empty ID, uploadPushId sends no request and records no analytics event.
            if (StringUtil.isEmpty(registrationID)) {
                return
            }

            val mService = RTHttpClient.create(JPushMessageRequest::class.java, Config.MESSAGE_PUSH_URL)
            // The arguments are the session token, the user ID, the registration ID, the fixed
            // string "1", the OS API level as decimal text (for example "29"), the device model,
            // Utils.getUniqueId() and the current app version.
            val mObservable = mService.loginPush(Settings.getToken(), Settings.getUserId(), registrationID, "1",
                    Build.VERSION.SDK_INT.toString() + "", deviceHelper.getModel(), Utils.getUniqueId(), deviceHelper.getCurVersion())

            mObservable.compose(RxUtil.rxSchedulerHelperBack())
                    .compose(RxUtil.handleBaseResponseResult())
                    .subscribe(object : RxSubscriber<BaseResp<*>>() {
                        override fun doNext(baseResp: BaseResp<*>?) {
                            LogUtils.i("upload jpushId success	 $registrationID")
                            // The success event carries the registration ID under the key
                            // "jpushId". The anonymous HashMap subclass fills that entry in its
                            // init block.
                            HAnalytics.onEvent("b-system.registerpush", object : HashMap<String, String>() {
                                init {
                                    put("jpushId", registrationID)
                                }
                            })
                        }

                        override fun errorCall(e: RxException?) {
                            // The message adds e?.message to the text, so a null exception gives
                            // the text "upload jpushId failure null".
                            HRouter.action(Utils.action("action/config/bug/report"), "upload jpushId failure " + e?.message)
                            HAnalytics.onEvent("b-system.registerpushfail")
                        }

                        override fun onComplete() {


                        }

                    })


        }

        /**
         * 注销极光推送ID
         */
        @JvmStatic
        fun logoutPushId() {
            val registrationID = JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext())
            val rtHttpClient = RTHttpClient.create(JPushMessageRequest::class.java, Config.MESSAGE_PUSH_URL)
            // Unlike loginPush, logoffPush takes the shared NetUtils.getCommonMap() parameters
            // plus the ID, not an explicit token and user ID.
            val observable = rtHttpClient.logoffPush(
                NetUtils.getCommonMap(), registrationID)


            observable.compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(object : RxSubscriber<BaseResp<*>>() {
                    override fun doNext(baseResp: BaseResp<*>?) {
                        LogUtils.i("Jpush Logout success")
                    }

                    override fun errorCall(e: RxException?) {

                        // A logout failure only goes to the bug-report action. Unlike a failed
                        // upload, it records no analytics event.
                        HRouter.action(Utils.action("action/config/bug/report"), "Jpush Logout  failure " + e?.message)
                    }

                    override fun onComplete() {


                    }

                })
        }
    }



}
