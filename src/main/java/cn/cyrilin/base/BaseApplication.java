/*
 * Process-wide static store for the Application, build details and assorted data such as pendant,
 * banner, cart and pay channel configs. setApplication must be called first, with the real
 * Application. It saves the Application, initializes MMKV, the live float window and CommonsCore,
 * and installs the activity delegate factory. The other fields are plain holders: each setter
 * replaces the stored reference and each getter returns it, which is null or the default until
 * someone sets it.
 */
package cn.cyrilin.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.renvazo.commons.core.CommonsCore;
import com.renvazo.commons.core.component.BaseActivity;
import com.renvazo.commons.core.component.BaseFragment;
import com.renvazo.commons.core.component.BaseMVPActivity;
import com.renvazo.commons.core.component.delegate.BaseActivityDelegate;
import com.renvazo.commons.core.component.delegate.BaseFragmentDelegate;
import com.renvazo.commons.core.component.delegate.BaseMVPActivityDelegate;
import com.renvazo.commons.core.component.delegate.DelegateFactory;
import com.renvazo.live.LiveFloatWindow;
import com.renvazo.widget.model.PayChannelMagicConfig;
import com.renvazo.widget.model.WidgetPendantData;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

/**
 * ---------------------------------------------------
 * 文件描述：Application 管理类
 */
public abstract class BaseApplication {

    @Deprecated
    public static int height;
    @Deprecated
    public static int width;
    public static int homeRootHeight;

    public static boolean IS_DEBUG = false;
    public static boolean isLiving = false;
    public static int keyBoardHeight;
    /**
     * Holds -1 until code elsewhere stores a position.
     */
    public static int _FLOATING_IMAGE_POS_Y = -1;
    public static Map<String, String> APP_EXTRA_INFO;
    public static List<String> liveQuickInput;
    public static String assistantId;
    private static Application mApplication;
    /**
     * Volatile so values written once by setAppInfo are seen by readers on other threads.
     */
    private static volatile int mVersionCode;
    private static volatile String mVersionName;
    private static volatile String mBuildTime;
    /**
     * The branch name is private and read through getGitBranchName, while the commit hash is a
     * public field; both start empty until setIsDebug runs.
     */
    private static String GIT_BRANCH_NAME = "";
    public static String GIT_COMMIT_HASH = "";
    //个性挂件数据
    private static WidgetPendantData pendantData;
    //IM底部banner
    private static WidgetPendantData imBannerData;
    //IM中间banner
    private static WidgetPendantData imCenterBannerData;
    //购物车挂件数据
    private static WidgetPendantData cartListData;

    private static List<PayChannelMagicConfig> payChannelConfigs;

    public static PayChannelMagicConfig rechargeSuccessConfig;

    /**
     * Same object as getApplication, typed as Context; null before setApplication.
     */
    public static Context getInstance() {
        return mApplication;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static void setApplication(Application app) {

        // Stored first so getInstance already works for the init calls that follow; MMKV must be
        // initialized before any MMKV storage is opened.
        mApplication = app;
        MMKV.initialize(mApplication);
        LiveFloatWindow.INSTANCE.init();
        CommonsCore.init(app);
        // Only BaseActivity gets a custom delegate; the fragment and MVP activity hooks return
        // null.
        CommonsCore.setComponentDelegateFactory(new DelegateFactory.IFactory() {
            @Override
            public BaseActivityDelegate createBaseActivityDelegate(@NonNull BaseActivity activity) {
                return new CoreBaseActivityDelegate(activity);
            }
            @Override
            public BaseFragmentDelegate createBaseFragmentDelegate(@NonNull BaseFragment fragment) {
                return null;
            }
            @Override
            public BaseMVPActivityDelegate createBaseMVPActivityDelegate(@NonNull BaseMVPActivity activity) {
                return null;
            }
        });
    }

    /**
     * Called once from SampleApplicationLike.onCreate with debug off; IS_DEBUG is public, so it
     * can also be written directly.
     */
    public static void setIsDebug(boolean debug, String gitBranchName, String gitCommitHash) {
       IS_DEBUG = debug;
        GIT_BRANCH_NAME = gitBranchName;
        GIT_COMMIT_HASH = gitCommitHash;
    }

    public static void setAppExtraInfo(Map<String, String> extraMap) {
        APP_EXTRA_INFO = extraMap;
    }

    /**
     * Called from SampleApplicationLike.onCreate, for example with 5091, "5.9.1" and a build-time
     * string.
     */
    public static void setAppInfo(int versionCode, String versionName, String buildTime) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mBuildTime = buildTime;
    }

    public static void setPendantData(WidgetPendantData data) {
        pendantData = data;
    }

    public static WidgetPendantData getPendantData() {
        return pendantData;
    }

    public static WidgetPendantData getImBannerData() {
        return imBannerData;
    }

    public static void setImBannerData(WidgetPendantData imBannerData) {
        BaseApplication.imBannerData = imBannerData;
    }

    public static WidgetPendantData getImCenterBannerData() {
        return imCenterBannerData;
    }

    public static void setImCenterBannerData(WidgetPendantData imCenterBannerData) {
        BaseApplication.imCenterBannerData = imCenterBannerData;
    }

    public static WidgetPendantData getCartListData() {
        return cartListData;
    }

    public static void setCartListData(WidgetPendantData cartListData) {
        BaseApplication.cartListData = cartListData;
    }

    /**
     * Unlike the other getters this is an instance method, so it needs an instance of a concrete
     * subclass even though it reads static state.
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    public static String getVersionName() {
        return mVersionName;
    }

    public static String getBuildTime() {
        return mBuildTime;
    }

    public static String getGitBranchName() {
        return GIT_BRANCH_NAME;
    }

    public static List<PayChannelMagicConfig> getPayChannelConfigs() {
        return payChannelConfigs;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public static void setPayChannelConfigs(List<PayChannelMagicConfig> payChannelConfigs) {
        BaseApplication.payChannelConfigs = payChannelConfigs;
    }
    /**
     * Delegate given to each BaseActivity, with a white status bar background and status bar style
     * code 2.
     */
    private static class CoreBaseActivityDelegate extends com.renvazo.commons.core.component.delegate.BaseActivityDelegate {
        public CoreBaseActivityDelegate(@NonNull BaseActivity activity) {
            super(activity);
        }
        @Override
        public int preferredStatusBarBackgroundColor() {
            return Color.WHITE;
        }

        @Override
        public int preferredStatusBarStyle() {
            return 2;
        }
    }
}
