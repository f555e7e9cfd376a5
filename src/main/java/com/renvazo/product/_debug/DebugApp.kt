/*
 * Application class that sets up the shared base application, router, click analytics and HTTP
 * client for debug runs. onCreate flags debug mode and registers this instance first, because
 * initReport and initNetService read BaseApplication.getInstance(). Screen size is stored before
 * networking starts, and initEnv runs last to overwrite the product gateway host.
 */
package com.renvazo.product._debug

import android.app.Application
import android.content.Context

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.stat.ChannelMapper
import cn.cyrilin.stat.CyriLinParamsCollector

import com.common.stat.AppClickAgent
import com.common.stat.log.ILogger
import com.github.welbetec.android.router.HRouter
import com.renvazo.net.config.NetConfigUtils
import com.squareup.okhttp.Interceptor

import common.retrofit.OkHttpSingleton
import common.retrofit.RTHttpClient

class DebugApp : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        BaseApplication.IS_DEBUG = true
        BaseApplication.setApplication(this)
        HRouter.setupFromAssets(this)
        HRouter.setScheme("hljclient")
        initReport()
        BaseApplication.width = DeviceUtil.getScreenWidth()
        BaseApplication.height = DeviceUtil.getScreenHeight()
        initNetService()

        initEnv()
    }

    private fun initEnv() {
        Config.PRODUCT_NIRVANA_HOST = "https://stg1-product.company.example/gateway/"
    }

    private fun initReport() {
        AppClickAgent.init(BaseApplication.getInstance())
        // 5 * 60 * 1000 = 300000 milliseconds, a five-minute session continuation window.
        AppClickAgent.setSessionContinueMillis((5 * 60 * 1000).toLong())
        AppClickAgent.setEnableLog(true)
        AppClickAgent.setDebugMode(Utils.isDebugging(), object : ILogger {
            override fun log(message: String) {
                LogUtils.i(message)
            }
        })
        AppClickAgent.setBaseURL("http://bi-log-check.company.example/a/b.jpg")
        // App type is "21" when Utils.isDebugging() is true and "20" otherwise.
        if (Utils.isDebugging()) {
            AppClickAgent.setApp_type("21")
        } else {
            AppClickAgent.setApp_type("20")
        }
        // Both the mapped id and the raw channel name are sent.
        AppClickAgent.setChannel_id(ChannelMapper().getID(Utils.getChannel()))
        AppClickAgent.setChannel(Utils.getChannel())
        AppClickAgent.setDataCollector(CyriLinParamsCollector())
        // Called after every setting above is in place.
        AppClickAgent.resetSession()
    }

    private fun initNetService() {
        RTHttpClient.init(this.applicationContext, Config.ROOT_URL)
        if (Utils.isDebugging()) {
            // The debug network config is applied only when debugging, after the client has been
            // initialized with Config.ROOT_URL.
            NetConfigUtils.setDebugConfig(BaseApplication.getInstance())
        }
        val instance = OkHttpSingleton.getOkHttpInstance(this)
        // Appends the app version to the cookie and user agent of every request
        instance.okHttpClient.networkInterceptors()
                .add(
                        Interceptor { chain ->
                            val cookie = chain.request().headers()["Cookie"]
                            // An existing cookie "a=1" becomes
                            // "a=1;appInfo=hlj-android/<version>"; with no cookie the value is
                            // just "appInfo=hlj-android/<version>".
                            var appVersion = if (StringUtil.isEmpty(cookie)) "" else "$cookie;"
                            appVersion += "appInfo=" + "hlj-android/" + Utils.getVersionName()
                            // A val snapshot, so the supplier given to AppClickAgent returns this
                            // finished string.
                            val appVersion1 = appVersion
                            // Runs on each network request, so the analytics cookie tracks the
                            // most recent request's cookie.
                            AppClickAgent.setCookie { appVersion1 }

                            // Each header is removed before being added, so the request carries
                            // exactly one User-Agent and one Cookie.
                            chain.proceed(
                                    chain.request()
                                            .newBuilder()
                                            .removeHeader("User-Agent")
                                            .addHeader(
                                                    "User-Agent",
                                                    "hlj-android/" + Utils.getVersionName()
                                            )
                                            .removeHeader("Cookie")
                                            .addHeader("Cookie", appVersion)
                                            .build()
                            )
                        }
                )
    }
}
