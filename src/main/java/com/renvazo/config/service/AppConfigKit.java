/*
 * Runs one-shot startup configuration tasks as static entry points. Each public handle method
 * builds a fresh AppConfigService, issues at most one request, and on reply writes the result into
 * global settings holders or broadcasts it on the default EventBus. The patch path chains three
 * steps: checkPatchVersion gates the server answer, handleActionPatchFileDownload fetches the file
 * with OkHttp, and writeIsToFile stores it in the cache directory before passing its path to the
 * hotfix install service. transConfigData routes one named widget config, by its name, onto static
 * fields of BaseApplication and AppGlobalConfig.
 */
package com.renvazo.config.service;

import android.graphics.Color;
import android.webkit.URLUtil;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.util.JsonUtil;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.model.AdData;
import com.renvazo.base.model.Banner;
import com.renvazo.config.data.protocol.AppImageHostData;
import com.renvazo.config.data.protocol.PatchCheckEntity;
import com.renvazo.config.data.protocol.RefreshTokenData;
import com.renvazo.config.settings.ConfigSettings;
import com.renvazo.event.MagicConfigEvent;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.AppGlobalConfig;
import com.renvazo.widget.model.ApmMagicConfig;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HouseInfoConfig;
import com.renvazo.widget.model.PayChannelMagicConfig;
import com.renvazo.widget.model.TabBarSkinConfig;
import com.renvazo.widget.model.WidgetPendantData;
import com.ixtefen.hotfix.service.HotFixWithInterfaceService;
import com.ixtefen.hotfix.util.HotFixSp;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Has no fields; every method is static and results pass only through the global settings classes
 * and EventBus.
 */
public class AppConfigKit {
    /**
     * Always asks the network (mustNet true); Config.IMAGE_URL and the tab background are replaced
     * only when the reply is non-null and passes isNotNull, so an empty or failed reply keeps the
     * earlier host.
     */
    public static void handleImageHost() {
        AppConfigService appConfigService = new AppConfigService();
        appConfigService.getImageHost(true, new RxSubscriber<AppImageHostData>() {
            @Override
            protected void doNext(AppImageHostData data) {
                if (data != null && data.isNotNull()) {
                    // 更新图片地址
                    Config.IMAGE_URL = data.imageHost;
                    ConfigSettings.saveUserTabBg(data.backImg);
                }
            }

            @Override
            public void errorCall(RxException te) {
                // Errors are only logged, so Config.IMAGE_URL keeps whatever value it had before.
                LogUtils.e(te.getMessage());
            }

            @Override
            protected void onComplete() {

            }
        });
    }

    /**
     * 获取关注的公众号二维码
     */
    public static void handleActionWeChatFollow() {
        AppConfigService appConfigService = new AppConfigService();
        appConfigService.checkWeChatFollow(true, new RxSubscriber<List<WeChatFollowEntity>>() {
            @Override
            protected void doNext(List<WeChatFollowEntity> weChatFollowEntities) {
                // Saves the list as received, which may be empty.
                ConfigSettings.saveWeChatFollow(weChatFollowEntities);
            }

            @Override
            public void errorCall(RxException exception) {
                // On error stores null, replacing any previously saved follow list.
                ConfigSettings.saveWeChatFollow(null);
            }

            @Override
            protected void onComplete() {

            }
        });
    }

    /**
     * Posts a VersionUpdateBean on the EventBus from both the success and the error path: the
     * server bean only when an update dialog should show, otherwise an empty new bean, so
     * subscribers must read an empty bean as no dialog.
     */
    public static void handleActionUpgrade(Map<String, String> params) {
        AppConfigService appConfigService = new AppConfigService();
        appConfigService.checkVersionUpgrade(params, true, new RxSubscriber<VersionUpdateBean>() {
            @Override
            protected void doNext(VersionUpdateBean versionUpdateBean) {
                boolean showUpdateDialog = false;

                // Default sent when the reply is null or no dialog is needed.
                VersionUpdateBean versionSend = new VersionUpdateBean();
                if (versionUpdateBean != null) {
                    boolean isServerCheckFail = false;

                    // check_result "2" marks a failed server check; it forces the dialog like
                    // is_update does, but only when isServerVersionUpdate also returns true.
                    if (StringUtil.isNotEmpty(versionUpdateBean.check_result) &&
                            versionUpdateBean.check_result.equals("2")) {
                        isServerCheckFail = true;
                    }

                    // 记住上次app更新信息
                    SpTempUtils.saveUpdateInfo(versionUpdateBean);

                    // Worked cases: newer server version with is_update false and check_result "2"
                    // shows the dialog; newer version with is_update false and any other
                    // check_result does not; a version that is not newer never shows it, whatever
                    // the flags.
                    if (isServerVersionUpdate(versionUpdateBean)) {
                        if (versionUpdateBean.is_update || isServerCheckFail) {
                            showUpdateDialog = true;
                        }
                    }

                    // 判断所需版本号，再判断是否需要显示更新dialog
                    if (showUpdateDialog) {
                        // 保存设置，标记新版尚未查看
                        ExpandSettings.setKey_has_view_new_update(false);

                        versionSend = versionUpdateBean;
                    }
                }

                EventBus.getDefault().post(versionSend);
            }

            @Override
            public void errorCall(RxException te) {
                // An error yields the same empty bean as "no update", so subscribers cannot tell
                // the two apart.
                EventBus.getDefault().post(new VersionUpdateBean());
            }

            @Override
            protected void onComplete() {

            }
        });
    }

    /**
     * 判断接口返回的版本号是不是大于本地版本号
     *
     * @param versionUpdateBean 升级接口返回的值
     */
    public static boolean isServerVersionUpdate(VersionUpdateBean versionUpdateBean) {
        // Passes the local version name first and the server version second to
        // Utils.checkAppVersion. Precondition: versionUpdateBean is non-null; the only caller here
        // checks that first.
        return Utils.checkAppVersion(Utils.getVersionName(), versionUpdateBean.version);
    }


    /**
     * 检查补丁升级，下载补丁包
     */
    public static void handleCheckUpdatePatch() {
        // The fixed appType and deviceType plus local version name and build time tell the server
        // which exact build asks for a patch.
        Map<String, String> mParams = NetUtils.getCommonMap();
        mParams.put("appType", "1");
        mParams.put("deviceType", "android");
        mParams.put("appVersion", cn.cyrilin.base.utils.Utils.getVersionName());
        mParams.put("buildTime", BaseApplication.getBuildTime());
        // Uses the Observable form, so this method applies the background scheduler and result
        // unwrapping itself before subscribing.
        new AppConfigService().checkApkPatchUpdate(mParams)
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<PatchCheckEntity>() {
                    @Override
                    protected void doNext(PatchCheckEntity patchCheckEntity) {
                        // A null result ends the check without downloading.
                        if (patchCheckEntity == null) {
                            return;
                        }

                        if (checkPatchVersion(patchCheckEntity)) {
                            // The online patch version is stored before the download starts, so it
                            // stays recorded even if the download or install later fails.
                            HotFixSp.getInstance(BaseApplication.getInstance())
                                    .setOnlinePatchVersionCode(patchCheckEntity.patchVersion);

                            //1. 下载文件
                            handleActionPatchFileDownload(NetUtils.urlString(patchCheckEntity.patchUrl));
                        }
                    }

                    @Override
                    public void errorCall(RxException te) {
                        LogUtils.e(te);
                    }

                    @Override
                    protected void onComplete() {

                    }
                });
    }

    /**
     * An empty or invalid URL is logged and dropped; no request is made.
     */
    private static void handleActionPatchFileDownload(final String url) {
        if (StringUtil.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            LogUtils.e("tinker path file url is error" + url);
            return;
        }

        // A new client per download; enqueue returns at once and the callback runs later off the
        // calling thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A successful body stream is handed to writeIsToFile, which closes it when done;
                // a failed response closes the body here instead.
                if (response.isSuccessful()) {
                    writeIsToFile(response.body().byteStream(), response.body().contentLength());
                } else {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Copies the stream to patch_signed.apk under the cache directory's com.ixtefen.hotfix folder,
     * replacing any earlier file, then starts the install with that path. Any exception is logged
     * and skips the install.
     */
    private static void writeIsToFile(InputStream in, long length) {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File file = new File(new File(BaseApplication.getInstance().getCacheDir(), "/com.ixtefen.hotfix/"),
                    "patch_signed.apk");
            // Creates the folder on first use.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Removes a previous patch file first, so only the newest download sits at this path.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            fos = new FileOutputStream(file);

            int len;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[2048];

            is = new BufferedInputStream(in);

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();

            //2. 开启更新服务
            HotFixWithInterfaceService.startActionInstallPatch(BaseApplication.getInstance(),
                    file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            LogUtils.e(e.getMessage());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {

            // Each stream is closed in its own try, so a failure closing the file still lets the
            // input stream, and with it the response body, close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                }
            }

        }
    }

    /**
     * True only when the server's app version equals the local version name exactly and its patch
     * version differs from the stored one. Example: local "3.2.0", server "3.2.0" with
     * patchVersion 5 and stored 4 gives true; stored 5 gives false; server "3.2.1" gives false. A
     * lower patch number also counts as different.
     */
    private static boolean checkPatchVersion(PatchCheckEntity patchCheckEntity) {
        String certainAppVersion = Utils.getVersionName();

        String responseAppVersion = patchCheckEntity.appVersion;

        // A missing version on either side never allows a patch.
        if (StringUtil.isEmpty(certainAppVersion) || StringUtil.isEmpty(responseAppVersion)) {
            return false;
        }

        boolean canUpdate = false;
        if (responseAppVersion.equals(certainAppVersion)) {
            int versionCode = HotFixSp.getInstance(BaseApplication.getInstance()).getPatchVersionCode();

            if (patchCheckEntity.patchVersion != versionCode) {
                canUpdate = true;
            }
        }

        return canUpdate;
    }


    /**
     * 刷新Token
     */
    public static void handleRefreshToken() {
        // Refreshes at most once per 72 hours: 72*60*60*1000 is 259,200,000 ms, which still fits
        // in int. Example: last refresh at T, now T+259,200,001 ms gives a refresh; at
        // T+259,200,000 ms it does not.
        long currentMills = System.currentTimeMillis();
        long recordMills = ExpandSettings.getRefreshTokenTime();

        boolean defaultRefresh = false;
        if (currentMills - recordMills > 72 * 60 * 60 * 1000) {
            defaultRefresh = true;
        }

        // Also needs a logged-in user with a stored refresh token; otherwise nothing is sent.
        if (Settings.isLoggedIn() && StringUtil.isNotEmpty(Settings.getRefreshToken()) && defaultRefresh) {
            AppConfigService appConfigService = new AppConfigService();
            appConfigService.refreshToken(true, new RxSubscriber<RefreshTokenData>() {
                @Override
                protected void doNext(RefreshTokenData refreshTokenData) {
                    // Tokens and the timestamp change only when the new refresh token is
                    // non-empty; otherwise the timestamp stays old and the next call tries again.
                    if (refreshTokenData != null && StringUtil.isNotEmpty((refreshTokenData.getRefreshToken()))) {
                        Settings.setRefreshToken(refreshTokenData.getRefreshToken());
                        Settings.setToken(refreshTokenData.getToken());

                        ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void errorCall(RxException te) {
                    // Failures are reported through the router action; stored tokens and the
                    // timestamp are left untouched.
                    HRouter.action("haction://action/config/bug/report", te.getReportMessage());
                }

                @Override
                protected void onComplete() {

                }
            });
        }
    }

    /**
     * 获取广告配置
     */
    public static void handleHomeAd() {
        // Request carries the common params plus device id, user id and the push-notification
        // state as "1" or "0".
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("openUDID", Utils.getUniqueId());
        params.put("uid", Settings.getUserId());
        params.put("openPushFlag", NotificationsUtils.isNotificationEnabled(BaseApplication.getInstance()) ? "1" : "0");
        new AppConfigService().getAdConfig(params, true, new RxSubscriber<AdData>() {
            @Override
            protected void doNext(AdData adData) {
                if (adData != null) {
                    // Sticky, so a subscriber that registers later still gets the latest AdData.
                    EventBus.getDefault().postSticky(adData);
                }
            }

            @Override
            public void errorCall(RxException te) {
                HRouter.action("haction://action/config/bug/report", te.getReportMessage());
                // On error a sticky empty Banner is posted rather than AdData, so only Banner
                // subscribers hear of the failure.
                EventBus.getDefault().postSticky(new Banner());
            }

            @Override
            protected void onComplete() {
            }
        });
    }


    /**
     * 按名称处理单个配置项
     *
     * @param moveHomeItem 配置项
     */
    public static void transConfigData(HomePageWidget moveHomeItem) throws Exception{
        // Serializes data back to JSON and re-parses it into the type that matches name; names
        // without a match change nothing. Some names are matched ignoring case, others exactly.
        // Parse errors propagate through the throws clause.
        if (moveHomeItem.data == null)
            return;
        String json = JsonUtil.toJson(moveHomeItem.data);
        if (json == null)
            return;
        Gson gson = new Gson();

        if ("Pendant".equalsIgnoreCase(moveHomeItem.name)) {
            WidgetPendantData widgetPendantData = gson.fromJson(json, new TypeToken<WidgetPendantData>() {}.getType());
            if (widgetPendantData == null)
                return;
            widgetPendantData.setSpm(moveHomeItem.spm);
            BaseApplication.setPendantData(widgetPendantData);

            // The event carries no data; listeners read the new value from BaseApplication.
            EventBus.getDefault().post(new MagicConfigEvent());
        } else if ("BottomServiceConfig".equals(moveHomeItem.name)) {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string for a missing key, and parseColor throws on a
            // missing or unknown color, leaving this method through its throws clause.
            int oxColor = Color.parseColor(jsonObject.optString("textColor"));
            AppGlobalConfig.setHomePerformanceColor(oxColor);
        } else if ("ChatDetailBanner".equals(moveHomeItem.name) || "ChatListBanner".equals(moveHomeItem.name)) {
            WidgetPendantData widgetPendantData = gson.fromJson(json, new TypeToken<WidgetPendantData>() {}.getType());
            if (widgetPendantData == null)
                return;
            widgetPendantData.setSpm(moveHomeItem.spm);

            // Same parsing as Pendant; name decides which BaseApplication holder receives it.
            if ("ChatDetailBanner".equals(moveHomeItem.name))
                BaseApplication.setImBannerData(widgetPendantData);
            else if ("ChatListBanner".equals(moveHomeItem.name))
                BaseApplication.setImCenterBannerData(widgetPendantData);

            EventBus.getDefault().post(new MagicConfigEvent());

        } else if ("TongdunSwitch".equals(moveHomeItem.name)) {
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when the key is absent, so the switch is on only for exactly 1.
            int x = jsonObject.optInt("switch");
            AppGlobalConfig.setTongDunEnable(x == 1);
        } else if ("CartListImage".equalsIgnoreCase(moveHomeItem.name)) {
            WidgetPendantData widgetPendantData = gson.fromJson(json, new TypeToken<WidgetPendantData>() {}.getType());
            if (widgetPendantData == null)
                return;
            widgetPendantData.setSpm(moveHomeItem.spm);

            BaseApplication.setCartListData(widgetPendantData);

            EventBus.getDefault().post(new MagicConfigEvent());

        } else if ("PayChannelUrlConfig".equals(moveHomeItem.name)) {
            // Re-parses the payload as a whole HomePageWidget, so the payload must carry its own
            // nested data list; reassigning moveHomeItem affects only this local.
            moveHomeItem = gson.fromJson(json, new TypeToken<HomePageWidget<List<PayChannelMagicConfig>>>() {}.getType());
            if (moveHomeItem == null || EmptyUtils.isEmpty((List<PayChannelMagicConfig>) moveHomeItem.data))
                return;

            BaseApplication.setPayChannelConfigs((List<PayChannelMagicConfig>) moveHomeItem.data);
        } else if ("LiveQuickInputConfig".equals(moveHomeItem.name)) {
            // Reuses the PayChannelMagicConfig shape and keeps only non-null entries with
            // non-empty titles, in order.
            moveHomeItem = gson.fromJson(json, new TypeToken<HomePageWidget<List<PayChannelMagicConfig>>>() {}.getType());
            if (moveHomeItem == null || EmptyUtils.isEmpty((List<PayChannelMagicConfig>) moveHomeItem.data))
                return;

            List<String> strings = new ArrayList<>();

            for (PayChannelMagicConfig channelMagicConfig : (List<PayChannelMagicConfig>) moveHomeItem.data) {
                if (channelMagicConfig == null)
                    continue;

                if (EmptyUtils.isNotEmpty(channelMagicConfig.getTitle()))
                    strings.add(channelMagicConfig.getTitle());
            }
            BaseApplication.liveQuickInput = strings;
        } else if ("BalanceJumpConfig".equals(moveHomeItem.name)) {
            // Stored as parsed, with no null check.
            BaseApplication.rechargeSuccessConfig = gson.fromJson(json, new TypeToken<PayChannelMagicConfig>() {}.getType());
        } else if ("tabbarSkin".equals(moveHomeItem.name)) {
            // Saved and then posted, so listeners can read it from the event or from
            // SettingsSkinConfig.
            TabBarSkinConfig skinConfig = gson.fromJson(json, new TypeToken<TabBarSkinConfig>() {}.getType());
            SettingsSkinConfig.setSkinConfig(skinConfig);
            EventBus.getDefault().post(skinConfig);
        } else if ("apmConfig".equals(moveHomeItem.name)) {
            ApmMagicConfig apmMagicConfig = gson.fromJson(json, new TypeToken<ApmMagicConfig>() {}.getType());
            if (apmMagicConfig == null) {
                return;
            }

            // Each flag is true only when its section exists and is enabled.
            AppGlobalConfig.apmAnrOn = (apmMagicConfig.getAnr() != null && apmMagicConfig.getAnr().isEnable());
            AppGlobalConfig.apmBlankOn = (apmMagicConfig.getBlankPage() != null && apmMagicConfig.getBlankPage().isEnable());
            AppGlobalConfig.apmCrashOn = (apmMagicConfig.getCrash() != null && apmMagicConfig.getCrash().isEnable());

            // apmApiOn is only ever set true here; apiCode is split on commas without trimming, so
            // "100,200" gives ["100","200"] and "100, 200" gives ["100"," 200"].
            if (apmMagicConfig.getApi() != null && apmMagicConfig.getApi().isEnable()) {
                AppGlobalConfig.apmApiOn = true;
                if (EmptyUtils.isNotEmpty(apmMagicConfig.getApi().getApiCode())) {
                    AppGlobalConfig.apiCode = Arrays.asList(apmMagicConfig.getApi().getApiCode().split(","));
                }
            }
        } else if ("tabbar-1-index-config".equalsIgnoreCase(moveHomeItem.name)) {
            Map<String, Object> tabBarMap = gson.fromJson(json, new TypeToken<Map<String, Object>>(){}.getType());
            if (tabBarMap != null && !tabBarMap.isEmpty() && tabBarMap.containsKey("config")) {
                // Stored only when a config key exists; the value is cast unchecked, so its
                // entries are whatever Gson built for that object.
                AppGlobalConfig.mainTabParams = (Map<String, String>) tabBarMap.get("config");
            }
        } else if ("ReserveWechatUrl".equalsIgnoreCase(moveHomeItem.name)) {
            Map<String, Object> reserveWechat = gson.fromJson(json, new TypeToken<Map<String, Object>>(){}.getType());
            if (reserveWechat == null || reserveWechat.isEmpty()) {
                return;
            }

            // Missing keys leave the matching field null.
            AppGlobalConfig.reserveWechatTitle = (String) reserveWechat.get("title");
            AppGlobalConfig.reserveWechatUrl = (String) reserveWechat.get("openUrl");
            AppGlobalConfig.reserveWechatTag = (String) reserveWechat.get("tag");
        } else if ("HouseInfoConfig".equalsIgnoreCase(moveHomeItem.name)) {
            HouseInfoConfig houseInfoConfig = gson.fromJson(json, new TypeToken<HouseInfoConfig>(){}.getType());
            // Null or empty configs keep the earlier value.
            if (houseInfoConfig == null || houseInfoConfig.isEmpty()) {
                return;
            }

            AppGlobalConfig.houseInfoConfig = houseInfoConfig;
        }else if ("MessageListConfig".equalsIgnoreCase(moveHomeItem.name)) {
            // Sets the flag whatever the payload holds, as long as data was non-null and
            // serialized.
            AppGlobalConfig.isReview = true;
        }
    }

}
