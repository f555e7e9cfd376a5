/*
 * Applies debug network settings. It raises the shared OkHttp client's connect, read and write
 * timeouts to three minutes, turns on HTTP dumping, and routes the HTTP logger's output into
 * LogUtils under one tag.
 */
package com.renvazo.net.config

import android.content.Context
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.utils.LogUtils
import com.common.logger.ILogger
import common.retrofit.OkHttpSingleton
import common.retrofit.RTHttpClient
import java.util.concurrent.TimeUnit

object NetConfigUtils {
    fun setDebugConfig(context: Context) {
        val retrofitOkClient = OkHttpSingleton.getOkHttpInstance(context)
        val client = retrofitOkClient.okHttpClient
        client.setConnectTimeout(3, TimeUnit.MINUTES)
        client.setReadTimeout(3, TimeUnit.MINUTES)
        client.setWriteTimeout(3, TimeUnit.MINUTES)

        // Uses the application singleton rather than the context passed in.
        RTHttpClient.setEnableDumpHttp(BaseApplication.getInstance(), true)
        RTHttpClient.initHLogger(object : ILogger {
            override fun i(s: String) {
                LogUtils.i("hljhttp", s)
            }

            // Debug and warning messages are logged at info level, and only errors go through
            // LogUtils.e.
            override fun d(s: String) {
                LogUtils.i("hljhttp", s)
            }

            override fun w(s: String) {
                LogUtils.i("hljhttp", s)
            }

            override fun e(s: String) {
                LogUtils.e("hljhttp", s)
            }
        }, true)
    }
}
