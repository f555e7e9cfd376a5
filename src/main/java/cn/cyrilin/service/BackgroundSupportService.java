/*
 * Runs background refresh jobs, choosing them by the Intent action that callers set.
 * onHandleIntent handles one Intent at a time and maps each action constant to one or more
 * loaders; ALL_CONFIG runs appInit, the app-wide warm-up. Each loader either fires a router action
 * or sends a network request whose callback writes the result into Settings, ExpandSettings,
 * SettingsUserCenter or SettingsAccountInfo, or posts it to EventBus. Several loaders clear their
 * stored values when the user is logged out, when the answer has no data or when the request
 * fails, so the stored values follow the last answer. Callback-based requests finish after
 * onHandleIntent has already returned.
 */
package cn.cyrilin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import com.renvazo.base.model.CityPage;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.model.PromptData;
import cn.cyrilin.base.net.service.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.callback.AbstractHomeCallback;
import cn.cyrilin.home.model.HomeResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.CategoryFilterResponse;
import cn.cyrilin.net.model.PriceFilterResponse;
import cn.cyrilin.server.ConfigRequest;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.address.SettingsCity;
import com.renvazo.home.net.HomeRequest;
import com.renvazo.im.ImSettings;
import com.renvazo.im.ImUtils;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.order.net.OrderRequest;
import com.renvazo.profile.SettingsAccountInfo;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.data.protocol.ProfileResponse;
import com.renvazo.profile.model.RandomIntegralResponse;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.model.UserQiYuInfoResponse;
import com.renvazo.profile.net.UserInfoRequest;
import com.renvazo.widget.Page;

import common.retrofit.RTHttpClient;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action1;

/**
 * 支持一些高级服务
 * 首页 热门城市
 */
public class BackgroundSupportService extends IntentService {

    /**
     * Action strings that onHandleIntent switches on; startAllConfig here and the static starters
     * in BaseBackgroundSupportServiceAction set them on the Intent.
     */
    public final static String GET_USER_INFO = "getUserInfo";
    public final static String CHANGE_CITY = "changecity";
    public final static String GET_CATEGORY_FILTER_INFO = "getCategoryFilterInfo";
    public final static String GET_PRICE_FILTER_INFO = "getPriceFilterInfo";
    public final static String ALL_CONFIG = "all_config";
    public static final String H5_SHARED_CALLBACK = "h5_shared_callback";
    /**
     * Extra key that carries the share channel for H5_SHARED_CALLBACK; being protected lets
     * BaseBackgroundSupportServiceAction in the same package write it.
     */
    protected static final String SHARED_CHANNEL = "h5_shared_channel";
    public static final String _USER_CENTER = "_user_center";
    public static final String _ACCOUNT_INFO = "_account_info";
    public static final String _RANDOM_INTEGRAL = "_random_integral";

    /**
     * Queues ALL_CONFIG, which makes onHandleIntent run appInit.
     */
    public static void startAllConfig(Context context) {
        Intent service = new Intent(context, BackgroundSupportService.class);
        service.setAction(ALL_CONFIG);
        startEnter(context, service);
    }

    /**
     * Any exception from startService is only logged. If the platform refuses the start, the
     * caller sees no error and the work does not run.
     */
    private static void startEnter(Context context, Intent service) {
        try {
            context.startService(service);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * IntentService needs a name for its worker thread; the class's simple name is used.
     */
    public BackgroundSupportService() {
        super(BackgroundSupportService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent, or one with an empty action, is ignored without doing any work.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (StringUtil.isEmpty(action)) {
            return;
        }
        // GET_USER_INFO also reloads pay channels, and CHANGE_CITY refreshes both search filters.
        // Any action not listed falls to default and does nothing.
        switch (action) {
            case GET_USER_INFO:
                getUserInfo();
                loadPayChannels();
                break;

            case CHANGE_CITY:
                getCategoryFilterInfo();
                getPriceFilterInfo();
                break;

            case GET_PRICE_FILTER_INFO:
                getPriceFilterInfo();
                break;

            case GET_CATEGORY_FILTER_INFO:
                getCategoryFilterInfo();
                break;
            case ALL_CONFIG:
                appInit();
                break;

            case H5_SHARED_CALLBACK:
                // The share is recorded only when a non-empty channel was sent under
                // SHARED_CHANNEL.
                String channel = intent.getStringExtra(SHARED_CHANNEL);
                if (StringUtil.isNotEmpty(channel)) {
                    h5SharedCallback(channel);
                }
                break;
            case _USER_CENTER:
                loadUserCenterInfo();
                break;
            case _ACCOUNT_INFO:
                accountInfo();
                break;
            case _RANDOM_INTEGRAL:
                randomIntegral(false);
                break;
            default:
                break;
        }
    }


    /**
     * Records a share with the server, sending the channel under both "channel" and
     * "friendShareChannel" together with the stored user id. Success and failure are only logged.
     */
    private void h5SharedCallback(String channel) {
        if (StringUtil.isEmpty(channel)) {
            return;
        }
        ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        Map<String, String> parateHashMap = NetUtils.getNewCommonMap();
        parateHashMap.put("channel", channel);
        parateHashMap.put("friendShareChannel", channel);
        parateHashMap.put("shareUserId", Settings.getUserId());
        artisanRequest.recordShare(parateHashMap, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 baseResponseV3, Response response) {
                LogUtils.i("recordShare success");
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure runs first, so AbstractCallback's own failure handling still
                // happens before the log line.
                super.failure(error);
                LogUtils.e("recordShare error " + error.getMessage());
            }
        });
    }

    private void loadPayChannels() {
        String actionStr = "haction://action/pay/channelList";
        HRouter.action(actionStr);
    }

    /**
     * The steps are fired one after another without waiting, so the order here is only the order
     * in which they are issued. The IM login happens only when an IM user id is stored, and user
     * info, user center and account data load only when logged in. Pay channels, the push id
     * upload, the message box, the WeChat follow action and the QiYu request are always issued;
     * the QiYu request clears its values when logged out.
     */
    private void appInit() {
        getConfigInfo();
        String actionStr = "haction://action/city/list";
        HRouter.action(actionStr);
        // refresh token
        String RefreshTokenUrl = "haction://action/config/refreshToken";
        HRouter.action(RefreshTokenUrl);
        // get keywords
        String keywordsUrl = "haction://action/search/suggestWord";
        HRouter.action(keywordsUrl);
        String urlHome = "haction://action/config/home/ad";

        getHomePage();

        HRouter.action(urlHome);
        getCategoryFilterInfo();
        getPriceFilterInfo();
        // login im
        if (StringUtil.isNotEmpty(ImSettings.getImUserId())) {
            ImUtils.getInstance().login(ImSettings.getImUserId(), ImSettings.getImPassword());
        }
        // 获取用户资料之类的信息
        if (Settings.isLoggedIn()) {
            getUserInfo();

            loadUserCenterInfo();
            accountInfo();
        }
        loadPayChannels();

        // up load device token
        String uploadDeviceUrl = "haction://action/push/uploadId";
        HRouter.action(uploadDeviceUrl);

        //消息中心模块初始化
        String messageBoxUrl = "haction://action/messageBox";
        HRouter.action(messageBoxUrl);
        //微信公众号模块初始化
        HRouter.action("haction://action/app/weChatFollow");

        requestUserQiYuInfo();
    }

    /**
     * 获取首页数据缓存起来
     */
    private void getHomePage() {
        // Runs only when a cached home city page exists with pageId above 0. The page is queried
        // with Constants._DRAFT, and the response's data is stored as Page JSON. A response
        // without data leaves the earlier cache in place.
        CityPage homeCityPage = SettingsCity.getHomeCityPage();
        if (homeCityPage != null && homeCityPage.pageId > 0) {
            HomeRequest homeRequest = RTHttpClient.create(HomeRequest.class, Config.CORE_API_HOST);
            Map<String, String> parameters = NetUtils.getNewCommonMap();
            homeRequest.queryPage(Constants._DRAFT, "" + homeCityPage.pageId, parameters, new AbstractHomeCallback() {
                @Override
                public void ok(HomeResponse data, Response response) {
                    if (data != null && data.data != null) {
                        Gson gson = new Gson();
                        ExpandSettings.saveHomePage(gson.toJson(data.data, Page.class));
                    }
                }
            });
        }
    }

    /**
     * Runs on login-related refreshes. It uploads the push id, sends the local "logged_in"
     * broadcast on the application context, then fetches user info and the address list through
     * the router. Last come the prompt and QiYu requests, each of which checks login itself.
     */
    private void getUserInfo() {
        // up load device token
        String uploadDeviceUrl = "haction://action/push/uploadId";
        HRouter.action(uploadDeviceUrl);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("logged_in"));

        String url = "haction://action/user/info";
        HRouter.action(url);

        isPromptRequest();
        String addrUrl = "haction://action/user/address/list";
        HRouter.action(addrUrl);
        requestUserQiYuInfo();
    }

    /**
     * Loads the category filter from SEARCH_URL using the key "product_filter_product_category".
     */
    public void getCategoryFilterInfo() {
        ConfigRequest configServer = RTHttpClient.create(ConfigRequest.class, Config.SEARCH_URL);
        Map<String, String> parameters = NetUtils.getCommonMap();
        configServer.getCategoryFilterInfo(parameters, "product_filter_product_category").compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.<CategoryFilterResponse>handleBaseResponseResult())
                .subscribe(new RxSubscriber<CategoryFilterResponse>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(CategoryFilterResponse categoryFilterResponse) {
                        // The whole response is cached as JSON only when ret is true and the
                        // category list is non-empty, so an empty answer keeps the previous cache.
                        if (categoryFilterResponse.ret && categoryFilterResponse.categorys != null && !categoryFilterResponse.categorys.isEmpty()) {
                            Gson gson = new Gson();
                            String json = gson.toJson(categoryFilterResponse);
                            ExpandSettings.setCategoryFilterInfo(json);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Errors are handed to the bug report router action together with the
                        // exception's report message.
                        HRouter.action("haction://action/config/bug/report", e.getReportMessage());
                    }
                });

    }

    /**
     * Same flow as getCategoryFilterInfo, using the "product_filter_one" key and caching only a
     * non-empty price list.
     */
    public void getPriceFilterInfo() {
        ConfigRequest configServer = RTHttpClient.create(ConfigRequest.class, Config.SEARCH_URL);
        Map<String, String> parameters = NetUtils.getCommonMap();
        configServer.getPriceFilterInfo(parameters, "product_filter_one").compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.<PriceFilterResponse>handleBaseResponseResult())
                .subscribe(new RxSubscriber<PriceFilterResponse>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(PriceFilterResponse priceFilterResponse) {
                        if (priceFilterResponse.ret && priceFilterResponse.price != null && !priceFilterResponse.price.isEmpty()) {
                            Gson gson = new Gson();
                            String json = gson.toJson(priceFilterResponse);
                            ExpandSettings.setPriceFilterInfo(json);
                        }

                    }

                    @Override
                    public void errorCall(RxException e) {
                        HRouter.action("haction://action/config/bug/report", e.getReportMessage());
                    }
                });
    }

    /**
     * Keeps three QiYu settings (group id, level and FAQ group id) in step with the server. When
     * logged out, or when the answer has no data or the request fails, all three are set to "".
     * Otherwise they are taken from data, and the FAQ group id comes from
     * commonQuestionTemplateId.
     */
    public void requestUserQiYuInfo() {
        if (!Settings.isLoggedIn()) {
            Settings.setQiYuGroupId("");
            Settings.setQiYuLevel("");
            Settings.setQiYuFAQGroupId("");
            return;
        }
        Map<String, String> parameters = NetUtils.getNewCommonMap();
        parameters.put("mobile", Settings.getMobile());
        // sign is computed by Utils.md5Signture from the mobile number joined to a fixed suffix,
        // so it changes whenever the stored mobile changes.
        parameters.put("sign", Utils.md5Signture(Settings.getMobile() + "SIGN_KEY_PLACEHOLDER"));

        UserInfoRequest userInfoRequest = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        userInfoRequest.userQiYuInfo(parameters, new AbstractCallback<UserQiYuInfoResponse>() {
            @Override
            public void ok(UserQiYuInfoResponse userQiYuInfoResponse, Response response) {
                if (userQiYuInfoResponse.data != null) {
                    Settings.setQiYuGroupId(userQiYuInfoResponse.data.groupId);
                    Settings.setQiYuLevel(userQiYuInfoResponse.data.level);
                    Settings.setQiYuFAQGroupId(userQiYuInfoResponse.data.commonQuestionTemplateId);
                } else {
                    Settings.setQiYuGroupId("");
                    Settings.setQiYuLevel("");
                    Settings.setQiYuFAQGroupId("");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Settings.setQiYuGroupId("");
                Settings.setQiYuLevel("");
                Settings.setQiYuFAQGroupId("");
            }
        });
    }

    /**
     * Logged out, a missing body or a failure all store null user center data. On success, the
     * user id, nick and mobile are overwritten, but the avatar changes only when headerUrl is
     * non-empty.
     */
    private void loadUserCenterInfo() {
        if (!Settings.isLoggedIn()) {
            SettingsUserCenter.saveUserCenterData(null);
            return;
        }
        UserInfoRequest userInfoRequest = RTHttpClient.create(UserInfoRequest.class, Config.USER_CENTER_URL);
        userInfoRequest.userCenter(NetUtils.getNewCommonMap(), new AbstractCallback<BaseResp<UserCenterData>>() {
            @Override
            public void ok(BaseResp<UserCenterData> userCenterDataBaseResponseV3, Response response) {
                if (userCenterDataBaseResponseV3.data != null) {
                    Settings.setUserId(userCenterDataBaseResponseV3.data.userId);
                    Settings.setUsername(userCenterDataBaseResponseV3.data.nick);
                    if (!TextUtils.isEmpty(userCenterDataBaseResponseV3.data.headerUrl)) {
                        Settings.setUserAvatar(NetUtils.urlString(userCenterDataBaseResponseV3.data.headerUrl, null));
                    }
                    Settings.setMobile(userCenterDataBaseResponseV3.data.mobile);
                    SettingsUserCenter.saveUserCenterData(userCenterDataBaseResponseV3.data);
                    // A user with both level 0 and integral 0 triggers randomIntegral(true), which
                    // saves a starting value instead of posting an event.
                    if (userCenterDataBaseResponseV3.data.level == 0
                            && userCenterDataBaseResponseV3.data.integral == 0) {
                        randomIntegral(true);
                    }
                } else {
                    SettingsUserCenter.saveUserCenterData(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                SettingsUserCenter.saveUserCenterData(null);
            }
        });

    }

    /**
     * Uses RTHttpClient's default host and getCommonMap rather than getNewCommonMap. A null body
     * or a failure stores null account info. On success, head_pic replaces the avatar only when it
     * is non-empty.
     */
    private void accountInfo() {
        if (!Settings.isLoggedIn()) {
            SettingsAccountInfo.saveAccountInfo(null);
            return;
        }
        UserInfoRequest userInfoRequest = RTHttpClient.create(UserInfoRequest.class);
        userInfoRequest.getAccountProfile(NetUtils.getCommonMap(), new AbstractCallback<ProfileResponse>() {
            @Override
            public void ok(ProfileResponse info, Response response) {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.head_pic)) {
                        Settings.setUserAvatar(NetUtils.urlString(info.head_pic, null));
                    }
                    Settings.setUsername(info.nick);
                    Settings.setMobile(info.mobile);
                    SettingsAccountInfo.saveAccountInfo(info);
                } else {
                    SettingsAccountInfo.saveAccountInfo(null);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                SettingsAccountInfo.saveAccountInfo(null);
                // The failure message is shown as a toast only when Config.ENABLE_DEBUGLOG is set.
                if (Config.ENABLE_DEBUGLOG) {
                    ToastUtil.show(BaseApplication.getInstance(), "" + error.getMessage());
                }
            }
        });
    }

    /**
     * Does nothing when logged out. With isInit true, data.randomIntegral is saved through
     * saveInitLevelHbean; otherwise the data object is posted to the default EventBus for its
     * subscribers. A missing data field is ignored, and a failure gets only AbstractCallback's
     * default handling.
     */
    private void randomIntegral(final boolean isInit) {
        if (!Settings.isLoggedIn()) {
            return;
        }
        UserInfoRequest userInfoRequest = RTHttpClient.create(UserInfoRequest.class, Config.USER_CENTER_URL);
        userInfoRequest.randomIntegral(NetUtils.getNewCommonMap(), new AbstractCallback<RandomIntegralResponse>() {
            @Override
            public void ok(RandomIntegralResponse randomIntegralData, Response response) {
                if (randomIntegralData.data != null) {
                    if (isInit) {
                        SettingsUserCenter.saveInitLevelHbean(randomIntegralData.data.randomIntegral);
                    } else {
                        EventBus.getDefault().post(randomIntegralData.data);
                    }

                }
            }
        });
    }

    /**
     * 获取提示信息并保存
     */
    private void isPromptRequest(){
        // Fetches prompt data while logged in and stores any non-null result in Settings. Errors
        // are only logged, so an earlier prompt stays stored.
        if (!Settings.isLoggedIn()){
            return;
        }
        OrderRequest server = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        Map<String, String> parameters = NetUtils.getNewCommonMap();
        server.prompt(parameters).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<PromptData>() {
                    @Override
                    public void call(PromptData promptData) {
                        if (promptData != null){
                            Settings.setPrompt(promptData);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        LogUtils.e(throwable.getMessage());
                    }
                });
    }

    /**
     * Starts from the common map, drops req_time and sign_type, and adds the device type and
     * openUDID. The fraud parameters are merged last, so they overwrite any key of the same name.
     */
    private void getConfigInfo() {
        ConfigRequest configServer = RTHttpClient.create(ConfigRequest.class);
        Map<String, String> parametersMap = NetUtils.getCommonMap();
        parametersMap.put("device", "android");
        parametersMap.remove("req_time");
        parametersMap.remove("sign_type");
        parametersMap.put("openUDID", Utils.getUniqueId());
        parametersMap.putAll(FraudMetrixUtil.getFraudParams());
        configServer.get_configs(parametersMap, new Callback<String>() {
            @Override
            public void success(String jsonString, Response response) {
                try {
                    // A body that is empty or equal to "http_io_error" is treated as no config:
                    // its URL is logged and nothing is stored.
                    if ("http_io_error".equals(jsonString) || TextUtils.isEmpty(jsonString)) {
                        LogUtils.e("result: " + jsonString + " response: " + response.getUrl());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Has its own catch, so a malformed or non-numeric reserve_max_day is logged
                    // and the later keys are still read.
                    if (jsonObject.has("reserve_max_day")) {
                        try {
                            String maxday = jsonObject.getJSONObject("reserve_max_day").optString("contents");
                            if (StringUtil.isNotEmpty(maxday)) {
                                Settings.saveReserveday(Integer.parseInt(maxday));
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e.getMessage());
                        } catch (NumberFormatException e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                    // Each key of contents is a city name, and its value is stored as that city's
                    // service range. If contents is missing or not an object, the outer catch is
                    // reached and loading_info is skipped.
                    if (jsonObject.has("service_range")) {
                        JSONObject contents = jsonObject.getJSONObject("service_range").getJSONObject("contents");
                        Iterator<String> iterator = contents.keys();
                        while (iterator.hasNext()) {
                            String city = iterator.next();
                            Settings.setCityServiceRange(city, contents.getString(city));
                        }
                    }
                    // loading_info is stored as its JSON text. When the key is absent, "" is
                    // stored, clearing any earlier loading info.
                    if (jsonObject.has("loading_info")) {
                        JSONObject loadingInfo = jsonObject.getJSONObject("loading_info");
                        if (loadingInfo != null) {
                            LogUtils.log("loading_info", loadingInfo.toString());
                            Settings.saveLoadingInfo(loadingInfo.toString());
                        }
                    } else {
                        Settings.saveLoadingInfo("");
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed config request is only logged; values stored by earlier runs stay
                // unchanged.
                LogUtils.e(error.getMessage());
            }
        });

    }


}
