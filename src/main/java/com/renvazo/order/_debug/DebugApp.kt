/*
 * Starts the app in debug mode. It marks the base application as debug and registers itself, loads
 * router tables from assets, sets up click-statistics reporting, records the screen size, then
 * configures the HTTP client and host settings. Network setup adds an interceptor that rewrites
 * each outgoing request's User-Agent and Cookie headers and hands the same cookie string to the
 * statistics agent. Order matters in onCreate: the instance is registered before initReport and
 * initNetService fetch it through BaseApplication.getInstance().
 */
package com.renvazo.order._debug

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
import com.common.stat.collector.ICookie
import com.common.stat.log.ILogger
import com.github.welbetec.android.router.HRouter
import com.renvazo.host.HostConfig
import com.renvazo.net.config.NetConfigUtils
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.Response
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
        resetConfig()
    }

    /**
     * Logs the channel, then initializes host settings last, after the network client exists.
     */
    private fun resetConfig() {
        LogUtils.i("channel:" + Utils.getChannel())
        HostConfig.init(this)
    }


    private fun initReport() {
        AppClickAgent.init(BaseApplication.getInstance())
        // The session continuation window is five minutes: 1000 ms × 60 × 5 = 300000 ms.
        AppClickAgent.setSessionContinueMillis(1000 * 60 * 5)

        AppClickAgent.setEnableLog(true)

        AppClickAgent.setDebugMode(Utils.isDebugging(), object : ILogger {
            override fun log(s: String?) {
                LogUtils.i(s)
            }
        })

        //用于接受上报结果，判断有无上报成功
        AppClickAgent.setBaseURL("http://stat-log.example/a/b.jpg")

        //调试包为 21，正式包为 20
        if (Utils.isDebugging()) {
            AppClickAgent.setApp_type("21")
        } else {
            AppClickAgent.setApp_type("20")
        }

        AppClickAgent.setChannel_id(ChannelMapper().getID(Utils.getChannel()))
        AppClickAgent.setChannel(Utils.getChannel())

        AppClickAgent.setDataCollector(CyriLinParamsCollector())
        //重置Session
        AppClickAgent.resetSession()
    }

    private fun initNetService() {
        RTHttpClient.init(applicationContext, Config.ROOT_URL)
        if (Utils.isDebugging()) {
            // Debug timeouts and HTTP logging are applied after RTHttpClient.init, and only when
            // Utils.isDebugging() is true.
            NetConfigUtils.setDebugConfig(BaseApplication.getInstance())
        }
        val retrofitOkClient = OkHttpSingleton.getOkHttpInstance(this)
        retrofitOkClient.okHttpClient.networkInterceptors()
            .add(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain?): Response {
                    var originalCookie = chain?.request()?.headers()?.get("Cookie")
                    // Example: an existing header "a=1" becomes
                    // "a=1;appInfo=hlj-android/<version>", while a missing or empty header yields
                    // just "appInfo=hlj-android/<version>".
                    if (StringUtil.isEmpty(originalCookie)) {
                        originalCookie = ""
                    } else {
                        originalCookie += ";"
                    }
                    val finnalCookie = "${originalCookie}appInfo=hlj-android/${Utils.getVersionName()}"

                    // Each request replaces the cookie the statistics agent reports, so the agent
                    // holds the value from the most recent request.
                    AppClickAgent.setCookie(object : ICookie {
                        override fun getCookie(): String {
                            return finnalCookie
                        }
                    })
                    // Each header is removed before it is added, so the request carries one
                    // User-Agent and one Cookie instead of duplicates.
                    val modifyRequest = chain?.request()?.newBuilder()?.removeHeader("User-Agent")
                        ?.addHeader("User-Agent", "hlj-android/${Utils.getVersionName()}")
                        ?.removeHeader("Cookie")
                        ?.addHeader("Cookie", finnalCookie)
                        ?.build()
                    return chain!!.proceed(modifyRequest)
                }
            })
    }
}
