/*
 * Runs the app's startup and login-time background requests from static helpers in a companion
 * object. startAllConfig sends router actions and network calls in one pass and waits for none of
 * them. Each request subscribes on its own and writes its answer into Settings,
 * SettingsUserCenter, SettingsAccountInfo, ExpandSettings or BaseApplication fields, where the
 * rest of the app reads it later. Most user helpers check the login state first and clear their
 * stored values, without a request, when the user is logged out. getUserInfo is the login entry
 * point: it posts a LoginEvent and runs, once, a callback parked on BaseMainActivity.
 */
package cn.cyrilin

import android.text.TextUtils
import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.BaseMainActivity
import cn.cyrilin.base.ExpandSettings
import cn.cyrilin.base.net.AbstractCallback
import cn.cyrilin.base.net.service.ArtisanRequest
import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.home.service.impl.HomeServiceImpl
import cn.cyrilin.server.ConfigRequest
import com.github.welbetec.android.router.HRouter
import com.google.gson.Gson
import com.renvazo.address.SettingsCity
import com.renvazo.base.model.RandomIntegralData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.data.api.PostApi
import com.renvazo.community.data.protocol.HaveLivingData
import com.renvazo.config.service.AppConfigKit
import com.renvazo.event.LoginEvent
import com.renvazo.im.ImSettings
import com.renvazo.net.model.BaseResp
import com.renvazo.profile.SettingsAccountInfo
import com.renvazo.profile.SettingsUserCenter
import com.renvazo.profile.data.protocol.ProfileResponse
import com.renvazo.profile.data.protocol.UserCenterData
import com.renvazo.profile.data.protocol.UserQiYuInfo
import com.renvazo.profile.model.YimeiAssistantData
import com.renvazo.profile.net.UserInfoRequest
import com.renvazo.profile.service.impl.UserInfoServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.rx.RxUtil
import com.renvazo.util.FraudMetrixUtil
import com.renvazo.widget.model.HomePageData
import com.netease.nim.uikit.HLJIMManager
import com.tencent.bugly.crashreport.CrashReport
import common.retrofit.RTHttpClient
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class AppSupport {
    companion object {

        /**
         * Each call here returns at once, so the order of steps only fixes when each request is
         * sent, not when its answer is stored. The city list, token refresh, suggest words and
         * home page run for every user. The user info, user center and account requests run only
         * when logged in. The later actions again run for everyone.
         */
        @JvmStatic
        fun startAllConfig() {
            if (EmptyUtils.isNotEmpty(Settings.getMobile())) {
                CrashReport.setUserId(Settings.getMobile())
            }
            getConfigInfo()
            // 城市列表缓存数据
            HRouter.action(Utils.action("action/city/list"))

            //刷新token
            HRouter.action("haction://action/config/refreshToken")

            HRouter.action("haction://action/search/suggestWord")
            getHomePage()

            //im 登录
            if (EmptyUtils.isNotEmpty(ImSettings.getNewImUserId())) {
                HLJIMManager.imLogin(ImSettings.getNewImUserId(), ImSettings.getNewImPassword())
            }
            if (Settings.isLoggedIn()) {
                //获取用户信息
                getUserInfo()
                //获取用户中心等级
                AppSupport.loadUserCenterInfo()
                //用户账户信息
                AppSupport.accountInfo()
                //BUGLY
                if (EmptyUtils.isNotEmpty(Settings.getMobile())) {
                    CrashReport.setUserId(Settings.getMobile())
                }
            }
            // These router actions and the requests below run whether or not the user is logged
            // in; the helpers they call do their own login checks.
            HRouter.action(Utils.action("action/push/uploadId"))
            HRouter.action("haction://action/app/weChatFollow")
            //获取七鱼User信息
            AppSupport.requestUserQiYuInfo()
            //同步 IM 状态
            HRouter.action("haction://action/service/BgsImSyncStateAction")
            //获取app优美助手id
            AppSupport.requestAssistantId()
            //请求全局的配置信息
            getMagicAppConfig()
            //获取是否有在正在直播
            checkLiving()
        }

        /**
         * Asks the coupon host whether a live stream is on and stores the answer in the shared
         * BaseApplication.isLiving flag. A null payload sets the flag to false, and an error
         * leaves it at its previous value.
         */
        private fun checkLiving() {
                RTHttpClient.create(PostApi::class.java, Config.NEW_COUPON_HOST)
                        .haveLiving(NetUtils.getCommonMap())
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(object : RxSubscriber<HaveLivingData>() {
                            override fun doNext(data: HaveLivingData?) {
                                BaseApplication.isLiving = data != null && data!!.haveLiving!!
                            }


                            override fun onComplete() {

                            }

                            override fun errorCall(error: RxException?) {
                            }
                        })

        }

        /**
         * Loads global widget configs from the magic API host and hands each widget to
         * AppConfigKit.transConfigData in the order received.
         */
        private fun getMagicAppConfig() {
            RTHttpClient.create(ConfigRequest::class.java, Config.MAGIC_API_HOST)
                .getMagicAppConfigs(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(object : RxSubscriber<HomePageData>() {
                    override fun doNext(data: HomePageData?) {
                        // Null data, a null widget list and an empty list all stop here, and
                        // nothing is changed.
                        if( data == null || data!!.widgets == null || data.widgets!!.isEmpty()){
                            return
                        }
                        for( config in data.widgets!!) {
                            // Each widget is converted in its own try block, so one failing entry
                            // is printed and the rest are still applied.
                            try {
                                AppConfigKit.transConfigData(config)
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                    }

                    // Errors are only logged; configs applied by an earlier run are left as they
                    // are.
                    override fun errorCall(e: RxException?) {
                        LogUtils.e(e?.apiMessage)
                    }

                    override fun onComplete() {}
                })
        }

        /**
         * Prefetches the home page only when a home city page with a positive pageId is stored.
         * For example, pageId 0 or no stored city returns without a request.
         */
        private fun getHomePage() {
            val city =  SettingsCity.getHomeCityPage()
            if( city == null || city.pageId <= 0 ){
                return
            }
            HomeServiceImpl().queryHomePage(object : RxSubscriber<HomePageData>() {
                override fun doNext(t: HomePageData?) {
                    t?.run {
                        // The page is cached as JSON through ExpandSettings.saveHomePage; a null
                        // result leaves the cached page unchanged.
                        ExpandSettings.saveHomePage(Gson().toJson(t, HomePageData::class.java))
                    }
                }

                override fun onComplete() {

                }

                // On error the request's report message is passed to the bug report action; the
                // cached page stays as it was.
                override fun errorCall(e: RxException?) {
                    HRouter.action(Utils.action("action/config/bug/report"),e?.reportMessage)
                }
            })
        }

        /**
         * Builds the config request from the common parameters: device is set to android, req_time
         * and sign_type are dropped, and the unique id and FraudMetrix fields are added.
         */
        private fun getConfigInfo() {
            // 获取配置信息
            val params = NetUtils.getCommonMap()
            params["device"] = "android"
            params.remove("req_time")
            params.remove("sign_type")
            val uniqueid = Utils.getUniqueId()
            params["openUDID"] = uniqueid
            val fpParams = FraudMetrixUtil.getFraudParams()
            // FraudMetrix values are put in last, so any key they share with the common map
            // replaces the common value.
            params.putAll(fpParams)
            // The Retrofit Callback receives a raw String body, so the JSON is parsed by hand
            // below.
            RTHttpClient.create(ConfigRequest::class.java, Config.ROOT_URL).get_configs(params, object : Callback<String> {
                override fun success(result: String?, response: Response?) {

                    try {
                        // A body that is literally http_io_error, or an empty body, is logged with
                        // the request url, and nothing is stored.
                        if ("http_io_error" == result || TextUtils.isEmpty(result)) {
                            LogUtils.e("result: $result response: ${response?.url}")
                            return
                        }
                        val jsonObject = JSONObject(result)
                        // optString never returns null, so the let block always runs, and the
                        // saved count is whatever StringUtil.parseInt makes of that text.
                        val payChannelSize = jsonObject.optString("pay_channel_size")
                        payChannelSize?.let { Settings.saveMaxPayChannelCount(StringUtil.parseInt(it)) }

                        // getJSONObject throws when service_range or its contents is missing or is
                        // not an object. The catch below then skips the remaining steps, including
                        // loading_info.
                        if (jsonObject.has("service_range")) {
                            val serviceRange = jsonObject.getJSONObject("service_range")
                            val contents = serviceRange.getJSONObject("contents")

                            // Each key under contents is saved as a city service range, with its
                            // string value.
                            contents.keys().forEach {
                                Settings.setCityServiceRange(it, contents.getString(it))
                            }
                        }


                        //预加载启动页
                        if (jsonObject.has("loading_info")) {
                            val loading_info = jsonObject.getJSONObject("loading_info") ?: return
                            LogUtils.log("loading_info", loading_info.toString())
                            // The whole loading_info object is stored as a string. When the key is
                            // absent, the else branch clears the stored value instead.
                            Settings.saveLoadingInfo(loading_info.toString())

                            //缓存启动页图片
                            val contents = loading_info.optJSONObject("contents")
                            // Only contents.url is preloaded, after NetUtils.urlString builds the
                            // full url. A missing contents object or an empty url skips preloading
                            // but keeps the saved info.
                            contents?.let {
                                val imgUrl = it.optString("url")
                                if( !TextUtils.isEmpty(imgUrl)) {
                                    HImageLoader.preload(BaseApplication.getInstance(), NetUtils.urlString(imgUrl))
                                }
                            }
                        } else {
                            Settings.saveLoadingInfo("")
                        }

                    } catch (e: JSONException) {
                        // A JSONException ends parsing where it happened, so values saved before
                        // that point stay and later ones are not written.
                        LogUtils.e(e.message)
                    }
                }

                // A network failure is only logged; settings saved by an earlier run stay
                // unchanged.
                override fun failure(error: RetrofitError?) {
                    LogUtils.e(error?.message)
                }

            })
        }

        /**
         * Reports a share to the v3 root host. The channel is sent under both channel and
         * friendShareChannel, with the current user id as shareUserId. A null or empty channel
         * sends nothing. This request uses rxSchedulerHelperBack and handleBaseResponseResult
         * instead of the helpers the other requests use, and its outcome is only logged.
         */
        @JvmStatic
        fun h5SharedCallback(channel: String?) {
            if (EmptyUtils.isEmpty(channel)) {
                return
            }

            // 记录分享到的渠道
            val params = NetUtils.getCommonMap()
            params["channel"] = channel
            params["friendShareChannel"] = channel
            params["shareUserId"] = Settings.getUserId()
            RTHttpClient.create(ArtisanRequest::class.java, Config.ROOT_V3_URL).recordShare(params).compose(RxUtil.rxSchedulerHelperBack()).compose(RxUtil.handleBaseResponseResult<BaseResp<*>>()).subscribe(object : RxSubscriber<BaseResp<*>>() {
                override fun doNext(baseResp: BaseResp<*>?) {
                    LogUtils.i("recordShare success")
                }

                override fun onComplete() {

                }

                override fun errorCall(e: RxException?) {
                    LogUtils.e("recordShare error " + e?.message)
                }
            })
        }


        /**
         * 初始化用户信息相关请求
         */
        @JvmStatic
        fun getUserInfo() {
            // Sends the push id upload, user info, VIP, address list and QiYu requests, then posts
            // LoginEvent before the parked callback below runs.
            HRouter.action(Utils.action("action/push/uploadId"))
            HRouter.action("haction://action/user/info")
            HRouter.action(Utils.action("action/user/info/vip"))
            HRouter.action(Utils.action("action/user/address/list"))
            requestUserQiYuInfo()
            EventBus.getDefault().post(LoginEvent("loginSuccess"))
            // the jump that waited for the login (JumpUtil, needLogin) goes on now, once
            BaseMainActivity.getCallBack()?.let { BaseMainActivity.setCallBack(null); it.onSuccess() }
            HRouter.action(Utils.action("action/im/accountInfo"))
        }

        /**
         * 获取七鱼的客服信息
         */
        @JvmStatic
        fun requestUserQiYuInfo() {
            // Logged-out users get the three QiYu fields blanked without a request. A null payload
            // or an error also blanks them, so stored values are only kept when a successful
            // answer replaces them.
            if (Settings.isNotLoggedIn()) {
                Settings.setQiYuGroupId("")
                Settings.setQiYuLevel("")
                Settings.setQiYuFAQGroupId("")
                return
            }

            val params = NetUtils.getCommonMap()
            params["mobile"] = Settings.getMobile()
            // The sign is Utils.md5Signture applied to the mobile number with a fixed suffix
            // appended. The mobile number itself is sent next to it.
            val sign = Utils.md5Signture(Settings.getMobile() + "QIYU_SIGN_SALT_PLACEHOLDER")
            params["sign"] = sign

            RTHttpClient.create(UserInfoRequest::class.java, Config.ROOT_V3_URL)
                    .userQiYuInfo(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(object : RxSubscriber<UserQiYuInfo>() {
                        override fun doNext(userQiYuInfo: UserQiYuInfo?) {
                            if (userQiYuInfo != null) {
                                Settings.setQiYuGroupId(userQiYuInfo.groupId)
                                Settings.setQiYuLevel(userQiYuInfo.level)
                                Settings.setQiYuFAQGroupId(userQiYuInfo.commonQuestionTemplateId)
                            } else {
                                Settings.setQiYuGroupId("")
                                Settings.setQiYuLevel("")
                                Settings.setQiYuFAQGroupId("")
                            }
                        }

                        override fun onComplete() {

                        }

                        override fun errorCall(e: RxException?) {
                            Settings.setQiYuGroupId("")
                            Settings.setQiYuLevel("")
                            Settings.setQiYuFAQGroupId("")
                        }
                    })

        }


        /**
         * 用户中心信息：头像;昵称;手机号;等级;积分
         */
        @JvmStatic
        fun loadUserCenterInfo() {
            // The cached user center data is set to null when logged out, on a null payload and on
            // error. Readers of SettingsUserCenter therefore see either the latest answer or null.
            if (Settings.isNotLoggedIn()) {
                SettingsUserCenter.saveUserCenterData(null)
                return
            }
            UserInfoServiceImpl().getUserCenter(object : RxSubscriber<UserCenterData>() {


                override fun doNext(data: UserCenterData?) {
                    if (data != null) {
                        // A successful answer overwrites the user id, nickname and mobile in
                        // Settings, replacing what login or accountInfo wrote earlier.
                        Settings.setUserId(data!!.userId)
                        Settings.setUsername(data!!.nick)
                        if (StringUtil.isNotEmpty(data.headerUrl)) {
                            // The avatar is only replaced when headerUrl is non-empty, so a blank
                            // value keeps the old avatar.
                            Settings.setUserAvatar(NetUtils.urlString(data.headerUrl, null))
                        }
                        Settings.setMobile(data.mobile)
                        // The gold card flag is only updated when both the outer and the inner
                        // paidUser values are present.
                        if (data.paidUser != null && data.paidUser!!.paidUser != null) {
                            Settings.setGoldCardVip(data.paidUser!!.paidUser!!)
                        }
                        if (EmptyUtils.isNotEmpty(data.mobile)) {
                            CrashReport.setUserId(data.mobile)
                        }
                        SettingsUserCenter.saveUserCenterData(data)
                        // Level 0 together with integral 0 calls randomIntegral(true), which saves
                        // the result as the initial level value instead of posting it. For
                        // example, level 0 with integral 5 does not make the call.
                        if (data.level == 0 && data.integral == 0) {
                            randomIntegral(true)
                        }
                    } else {
                        SettingsUserCenter.saveUserCenterData(null)
                    }
                }

                override fun onComplete() {

                }

                override fun errorCall(error: RxException?) {
                    SettingsUserCenter.saveUserCenterData(null)
                }
            })
        }

        /**
         * 头像;昵称;手机号 个人信息
         */
        @JvmStatic
        fun accountInfo() {

            // Uses the callback-style client. On success it updates the avatar (only for a
            // non-empty head_pic), nickname and mobile, and caches the whole profile. Being logged
            // out, a null profile or a failure each cache null. Both this and loadUserCenterInfo
            // write nickname and mobile, so the answer that arrives last wins.
            if (!Settings.isLoggedIn()) {
                SettingsAccountInfo.saveAccountInfo(null)
                return
            }

            RTHttpClient.create(UserInfoRequest::class.java, Config.ROOT_URL)
                    .getAccountProfile(NetUtils.getCommonMap(), object : AbstractCallback<ProfileResponse?>() {
                        public override fun ok(profileResponse: ProfileResponse?, resp: Response?) {
                            if (profileResponse != null) {
                                if (!TextUtils.isEmpty(profileResponse.head_pic))
                                    Settings.setUserAvatar(NetUtils.urlString(profileResponse.head_pic, null))
                                Settings.setUsername(profileResponse.nick)
                                Settings.setMobile(profileResponse.mobile)
                                SettingsAccountInfo.saveAccountInfo(profileResponse)
                            } else {
                                SettingsAccountInfo.saveAccountInfo(null)
                            }
                        }

                        override fun failure(error: RetrofitError?) {
                            // The base failure handling runs first, then the cached profile is
                            // cleared. A toast with the error appears only when debug logging is
                            // enabled.
                            super.failure(error)
                            SettingsAccountInfo.saveAccountInfo(null)
                            if (Config.ENABLE_DEBUGLOG)
                                ToastUtil.show(BaseApplication.getInstance(), "" + error?.message)
                        }

                    }
                    )
        }

        /**
         * 获取优美助手 Id
         */
        @JvmStatic
        fun requestAssistantId() {
            // Skips the request when logged out or when the assistant flag is already set, so the
            // empty message is sent at most once while that flag stays set.
            if (Settings.isNotLoggedIn()) {
                return
            }
            if (Settings.getYimeiAssistantId()) {
                return
            }
            val params = NetUtils.getCommonMap()
            RTHttpClient.create(UserInfoRequest::class.java, Config.YI_MEI_HOST_URL).getYmAssistant(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(object : RxSubscriber<YimeiAssistantData>() {
                        override fun onComplete() {
                        }

                        override fun doNext(data: YimeiAssistantData?) {
                            if (data == null) {
                                return
                            }
                            if (EmptyUtils.isEmpty(data.uid)) {
                                return
                            }
                            // Returns without storing anything while the app is in review, so a
                            // later call requests again.
                            if (ExpandSettings.getInReview()) {
                                return
                            }
                            // The flag is checked again here because the answer arrives later, and
                            // another call may have set it in the meantime.
                            if (Settings.getYimeiAssistantId() == true) {
                                return
                            }
                            // BaseApplication.assistantId and the stored flag are set before the
                            // empty message goes to the helper.
                            BaseApplication.assistantId = data!!.uid
                            Settings.setYimeiAssistantId(true)
                            HLJIMManager.sendEmptyMessageToYimeiHelper(data)
                        }

                        override fun errorCall(e: RxException?) {


                        }
                    })
        }

        /**
         * 为当前用户建立好友关联
         */
        @JvmStatic
        fun createRelate() {
            // Sends the relate request for logged-in users only. Unlike the other Rx requests here
            // it skips handleMyResult, and every callback is empty, so the result and any error
            // are ignored.
            if (Settings.isNotLoggedIn()) {
                return
            }
            val params = NetUtils.getCommonMap()

            RTHttpClient.create(UserInfoRequest::class.java, Config.YI_MEI_HOST_URL).createRelate(params)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(object : RxSubscriber<BaseResp<*>>() {
                        override fun onComplete() {
                        }

                        override fun doNext(baseResp: BaseResp<*>?) {
                        }

                        override fun errorCall(e: RxException?) {
                        }
                    })
        }

        /**
         * 生成图标等级经验值
         */
        @JvmStatic
        fun randomIntegral(isInit: Boolean) {
            // Asks the user center host for a random integral, for logged-in users only. isInit
            // picks where the value goes: true saves it as the initial level value, and false
            // posts the whole RandomIntegralData on the default EventBus. A null payload or an
            // error does nothing.
            if (!Settings.isLoggedIn()) {
                return
            }
            RTHttpClient.create(UserInfoRequest::class.java, Config.USER_CENTER_URL)
                    .randomIntegral(NetUtils.getCommonMap())
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(object : RxSubscriber<RandomIntegralData>() {
                        override fun onComplete() {

                        }

                        override fun doNext(randomIntegralData: RandomIntegralData?) {
                            if (randomIntegralData != null) {
                                if (isInit) {
                                    SettingsUserCenter.saveInitLevelHbean(randomIntegralData.randomIntegral)
                                } else {
                                    EventBus.getDefault().post(randomIntegralData)
                                }
                            }
                        }

                        override fun errorCall(e: RxException?) {

                        }
                    })

        }
    }

}
