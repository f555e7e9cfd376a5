/*
 * Collects four kinds of diagnostic reports into string maps and sends them as query parameters
 * through ApmApi: API failures, blank pages, crashes and main-thread blocks. Every report is
 * merged with the device, app and user fields from baseInfo before it is sent or stored. Crashes
 * take a detour: the exception handler calls crash, which writes one JSON entry to ExpandSettings,
 * and uploadLastCrash later reads it, clears it and sends it. init installs the crash handler and
 * the block monitor, and each report kind is gated by its own AppGlobalConfig flag.
 */
package cn.cyrilin.base.utils.apm

import android.content.Context
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.TimeUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.utils.apm.anr.AnrManager
import com.common.stat.util.DeviceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvazo.analytics.util.NetworkUtil
import com.renvazo.analytics.util.SystemUtil
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.util.ActivityUtils
import com.renvazo.util.AppGlobalConfig
import com.squareup.okhttp.Response
import common.retrofit.RTHttpClient
import java.io.UnsupportedEncodingException
import java.util.Date

/**
 * APM 上报
 *   接口请求 API
 *   空白页  BLANK
 *   崩溃  CRASH    先存到本地，下次启动时上报
 *   anr  ANR
 */
class Apm {


    companion object {
        const val UPLOAD_URL = "https://apm-log.example"
        /**
         * Stays null until setCityName runs; baseInfo builds its value by string concatenation, so
         * it then sends the text "null".
         */
        private var mCityName: String? = null
        // 错误类型
        private const val ARG_BLANK = "BLANK"
        private const val ARG_CRASH = "CRASH"
        private const val ARG_ANR = "ANR"
        private const val ARG_API = "API"

        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context){
            // 1. 拦截crash
            Thread.setDefaultUncaughtExceptionHandler(ApmExceptionHandler())
            // 2. 拦截ANR
            val build = AnrManager.Builder(context)
                    .monitorMode(AnrManager.MonitorMode.FRAME) // 检测模式
                    .loggingEnabled(true) // 是否记录日志
                    .collectInterval(1000) // 采集间隔
                    .thresholdTime(2000)
                    .callback(object : AnrManager.AnrCallback{
                        // Only the first entry of stacks is read, and a null or empty array sends
                        // nothing.
                        override fun onBlockOccurs(stacks: Array<out String>?, message: String?, times: LongArray?) {
                            if(stacks == null || stacks.isEmpty()){
                                return
                            }
                            val first = stacks.get(0)
                            // 第一段之后的三段为堆栈内容
                            val split = first?.split("===------===")
                            // Pieces 1 to 3 of the split are joined and piece 0 is dropped, e.g.
                            // "H===------===A===------===B===------===C" yields "ABC".
                            val stack = split?.getOrNull(1) + split?.getOrNull(2) + split?.getOrNull(3)
                            // The page is whichever activity is current when the callback fires;
                            // with no activity, pageStack is null and anr stores an empty string.
                            val activity = ActivityUtils.getInstance().currentActivity
                            val page = activity?.javaClass?.name
                            anr(stack, page)
                        }
                    })
            AnrManager.initialize(build)
        }

        /**
         * 上报API
         * 网络请求的错误
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun api(response: Response?, responseBody: String?){
            // Delegates with a null apiCode, which saveResponse records as the text "null".
            api(response, responseBody, null)
        }
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun api(response: Response?, responseBody: String?, apiCode: String?){
            if(!AppGlobalConfig.apmApiOn){
                return
            }
            val data = mutableMapOf<String, String>()
            // A null response gives an empty map, so the report still goes out with only type plus
            // the baseInfo fields.
            val  headerMap = ApmNet.saveResponse(response, responseBody, apiCode)
            data.putAll(headerMap)
            data.put("type", ARG_API)
            upload(data)
        }

        /** 程序异常退出，这里仅仅是缓存最后的一次异常信息到本地 app启动后再发送
         * 特征码     CRASH
         * @param params   上报的参数
         */
        @JvmStatic
        fun crash(params: Map<String, String>?){
            // Called from ApmExceptionHandler while the process is going down, so it only
            // persists; the handler passes an empty map when the throwable is null, and then
            // nothing is stored.
            if(!AppGlobalConfig.apmCrashOn) return
            if(params == null || params.isEmpty()) return
            val data = mutableMapOf<String, String>()
            data.put("type", ARG_CRASH)
            data.putAll(params)
            // Overwrites the single stored slot, so only the most recent crash survives until
            // uploadLastCrash.
            saveLocal(data)
        }

        /** 白屏 BLANK
         */
        @JvmStatic
        fun blank(name: String, path: String){
            blank(name, path, null)
        }
        @JvmStatic
        fun blank(name: String, path: String, params: Map<String, String>?){
            if(!AppGlobalConfig.apmBlankOn) return
            val data = mutableMapOf<String, String>()

            if(params != null){
                // The params are flattened into one JSON string under pageParam. A serialisation
                // failure drops just that field and the report is still sent, while an empty map
                // becomes "{}" and is kept.
                var pageJson = try {
                    Gson().toJson(params)
                } catch (e: Exception) {
                    null
                }
                if(!pageJson.isNullOrEmpty()){
                    data.put("pageParam", pageJson)
                }
            }

            data.put("pageName", name)
            data.put("pagePath", path)
            data.put("type", ARG_BLANK)
            upload(data)

        }


        /** anr
         *  stack 卡顿的线程所见方法
         *  pageStack 卡顿的页面/最近页面
         */
        @JvmStatic
        fun anr(stack: String?, pageStack: String?){
            if(!AppGlobalConfig.apmAnrOn) return
            val data = mutableMapOf<String, String>()
            data.put("type", ARG_ANR)
            data.put("stack", stack ?: "")
            data.put("pageStack", pageStack ?: "")
            upload(data)
        }

        @JvmStatic
        fun uploadLastCrash(){
            val lastCrashInfo = ExpandSettings.getLastCrashInfo()
            if(lastCrashInfo == null || lastCrashInfo.isEmpty() ) return
            // Clearing before parsing means an entry that cannot be parsed is discarded instead of
            // being retried on every launch.
            ExpandSettings.updateLastCrashInfo("")
            //先清空
            val data = try { // 读取,并且提交
                // The anonymous TypeToken subclass carries the generic Map type for Gson; a parse
                // failure yields null, which upload ignores.
                Gson().fromJson<Map<String, String>>(lastCrashInfo, object : TypeToken<Map<String, String>>() {}.type)
            }catch (e: Exception){
                null
            }
            // The stored map already holds the baseInfo from crash time, and upload lays it over
            // fresh baseInfo, so the crash-time time, traceId and appVersion win over the current
            // ones.
            upload(data)
        }

        /**
         * 上传
         */
        private fun upload(params: Map<String, String>?){
            if(params == null || params.isEmpty()){
                return
            }
            val data = mutableMapOf<String, String>()
            // Merge order sets precedence: baseInfo comes first, caller fields override it, and
            // APIVersion is put last so it cannot be overridden.
            data.putAll(baseInfo())
            data.putAll(params)
            data.put("APIVersion", "0.6.0")
            LogUtils.e("Apm.upload: $params")
            if(Utils.isDebugging()){
                return
            }
            // The response and any error reach the empty subscriber callbacks and are not acted
            // on, so upload never reports a failure to its callers.
            RTHttpClient.create(ApmApi::class.java, UPLOAD_URL).apiUpload(data)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(object : RxSubscriber<BaseResp<*>>() {
                        override fun doNext(data: BaseResp<*>?) {
                        }
                        override fun errorCall(error: RxException?) {
                        }
                        override fun onComplete() {
                        }
                    })
        }

        /**
         * 存到本地,下次启动app发送
         */
        private fun saveLocal(params: Map<String, String>){
            // baseInfo is merged here at crash time, so the stored entry describes the app and
            // device as they were when the crash happened.
            val data = mutableMapOf<String, String>()
            data.putAll(baseInfo())
            data.putAll(params)
            try {
                ExpandSettings.updateLastCrashInfo(Gson().toJson(data))
            }catch (e: Exception){
            }
            LogUtils.e("Apm.saveLocal: $params")
        }

        @JvmStatic
        fun setCityName(cityName: String?){
            mCityName = cityName
        }

        /**
         * All fields are filled inside one try, so a step that throws keeps the keys already added
         * and skips the rest. For example, if getChannel throws, only platform is returned, and
         * level is present only when every step succeeds.
         */
        private fun baseInfo() :Map<String, String>{
            val info = mutableMapOf<String, String>()
            try {
                info.put("platform", "android_user") // 固定值
                val appChannel = Utils.getChannel()
                info.put("appChannel",  appChannel)
                val appVersion = Utils.getVersionName()
                info.put("appVersion", appVersion)
                info.put("ua", "hlj-android/" + Utils.getVersionName())
                val mApp = BaseApplication.getInstance()
                val deviceHelper = DeviceHelper.getInstance(mApp.applicationContext)
                val mDeviceModel = deviceHelper.model
                info.put("osBrand", android.os.Build.BRAND + " " + mDeviceModel)
                val osVersion = android.os.Build.VERSION.RELEASE
                info.put("osVersion", osVersion)
                val netOperator = NetworkUtil.getNetworkSubType(BaseApplication.getInstance())
                info.put("netOperator", netOperator)
                val openUdid = SystemUtil.getAndroidId()
                info.put("openUdid", openUdid)
                val screenWidth = DeviceUtil.getScreenWidth()
                info.put("screenWidth", "" + screenWidth)
                val screenHeight = DeviceUtil.getScreenHeight()
                info.put("screenHeight", "" + screenHeight)
                val transactionID = SystemUtil.randomUUID()
                info.put("traceId", transactionID)
                val SDF = TimeUtils._yyyy_mm_dd_hh_mm_ss
                val time = SDF.format(Date())
                info.put("time", time)
                info.put("timeStamp", ""+ System.currentTimeMillis())
                info.put("cityName", "" + mCityName)
                val userId = Settings.getUserId()
                info.put("userId", userId)

                info.put("level", "ERROR") // 默认ERROR

            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
            return info
        }

    }




}
