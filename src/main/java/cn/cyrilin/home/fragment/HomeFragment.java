/*
 * Drives the home tab: it lists server-defined widgets in a RecyclerView and applies side effects
 * from special widgets, namely the two floating images, the top bar theme, the review flag and a
 * gift jump or popup. On load it shows cached page data when the network is up and the cache is
 * not dirty; otherwise it asks the presenter, whose reply arrives in updateLoadHomeViewData.
 * Address and city changes reach checkDistrict and resetGlobalCity from the router and EventBus,
 * and a changed home city page triggers a new request. Scroll callbacks feed exposure tracking and
 * post HomePageScrollEvent, which updateFloatImage turns into slide-away and slide-back
 * animations. A hidden empty-state view covers no-network and no-content cases.
 */
package cn.cyrilin.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.apm.Apm;
import cn.cyrilin.base.widget.LocationServiceTipView;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.home.listener.MainActivityListener;
import cn.cyrilin.home.performance.HomePerformanceInfo;
import cn.cyrilin.home.performance.HomePerformanceView;
import cn.cyrilin.home.performance.api.PerformanceApi;
import cn.cyrilin.home.presenter.HomePresenter;
import cn.cyrilin.home.presenter.contract.HomeContract;
import cn.cyrilin.home.utils.HomeDialogManager;
import cn.cyrilin.home.view.HomeActionBar;
import cn.cyrilin.home.view.HomeAppBarLayout;
import cn.cyrilin.home.view.HomeTopBackgroundView;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;
import com.renvazo.base.model.AdData;
import com.renvazo.base.model.Banner;
import com.renvazo.base.model.CityPage;
import com.renvazo.base.model.NoticeEvent;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.base.widget.refresh.SmartCarRefreshHeader;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.HomePageScrollEvent;
import com.renvazo.magic.widget.adapter.holder.MagicBaseViewHolder;
import com.renvazo.magic.widget.adapter.holder.RecommendScrollViewHolder;
import com.renvazo.message.event.HomeRefreshMessage;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.profile.dialog.SuperVipDialog;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.layout.SafeGridLayoutManager;
import com.renvazo.widget.model.GiftListData;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.TopBarConfigData;
import com.renvazo.widget.model.WidgetPendantData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends BaseSuperFragment<HomeContract.Presenter> implements HomeContract.View {

    /**
     * Holds one view per page widget; initRecycleView gives it a two-span grid in which every item
     * spans both columns.
     */
    @BindView(cn.cyrilin.R.id.home_recycler_view)
    RecyclerView recyclerView;
    @BindView(cn.cyrilin.R.id.pendant_iv)
    ImageView mPendantIv;
    @BindView(cn.cyrilin.R.id.mLiveImageView)
    ImageView mLiveImageView;

    @BindView(cn.cyrilin.home.R.id.scrollView)
    SmartRefreshLayout scrollView;

    @BindView(cn.cyrilin.R.id.appBarLayout)
    HomeAppBarLayout appBarLayout;

    @BindView(cn.cyrilin.R.id.home_search_bar)
    HomeActionBar actionBar;

    @BindView(cn.cyrilin.R.id.topBackgroundView)
    HomeTopBackgroundView backgroundView;


    @BindView(cn.cyrilin.R.id.fragment_home_root_layout)
    RelativeLayout rootLayout;

    private MainActivityListener mMainActivityListener;

    /**
     * True from the start of a slide-away animation until onAnimationEnd, so repeated scroll
     * events do not restart it while it runs.
     */
    boolean pendantIvMoving = false;
    boolean liveIvMoving = false;
    /**
     * Pending timer of the pendant animation; it is unsubscribed before each new one is scheduled,
     * so only the latest scheduled animation starts.
     */
    private Subscription mSubscribe;
    /**
     * Taken from the Topbar widget's isWhiteTheme; updateStatusBarTheme passes its inverse to
     * StatusBarUtils.
     */
    private boolean mStatusBarWhiteTheme;

    /**
     * Widget exposure records collected while scrolling; they are sent and cleared when scrolling
     * becomes idle.
     */
    List<HomeBiWidgetData> mNoExposure = new ArrayList<>();
    /**
     * spm values already queued for exposure, so each widget is counted once; cleared on every
     * successful load and every time the tab is shown.
     */
    private volatile List<String> mExposured = new ArrayList<>();
    /**
     * Page spm of the last applied page data; while empty, onHiddenChanged makes no page start or
     * pause calls.
     */
    private String mBiPageSpm = "";
    /**
     * Last home city page seen; checkDistrict and resetGlobalCity compare the router's current
     * value with it by equals to detect a city change.
     */
    private CityPage mCityPage;
    private Address mAddress;
    /**
     * Address text for the set-address dialog; null when the chosen address has an addressId,
     * which suppresses the dialog.
     */
    private String mShowSetAddressMessage;
    /**
     * The same list instance the adapter reads; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<HomePageWidget> homePageWidgetList = new ArrayList<>();
    private HomePageAdapter homePageAdapter;
    /**
     * Counts screens already reported by the scroll listener: 1 after load, 2 after the
     * second-screen event, 3 after the third.
     */
    private int screenCount = 1;
    /**
     * Set to false for one second by goTop so the per-scroll "normal" events don't override the
     * "goTop" icon style.
     */
    private boolean enableUpdateIcon = true;
    private LocationServiceTipView mLocationTipView;//权限引导

    /**
     * Each fragment instance builds its own presenter, bound to the host activity.
     */
    @Override
    protected HomeContract.Presenter initInject() {
        return new HomePresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return cn.cyrilin.R.layout.home_fragment_main;
    }

    /**
     * Reading mCityPage before checkDistrict means that call's city comparison sees no change, so
     * it does not start a request here; the suggest word is applied once from storage before any
     * event arrives.
     */
    @Override
    protected void initViewData() {
        mCityPage = (CityPage) HRouter.action("haction://action/city/setting/getHomeCityPage");
        checkDistrict((Address) HRouter.action(Utils.action("action/address/getReserveAddress/display"), "home"));
        updateSuggestWord(SpTempUtils.getSuggestWord());
        initDefaultView();

        // The performance view starts hidden; its container is also the host for the location tip
        // added in addLocationTip.
        mPerformanceView = new HomePerformanceView(getActivity(), null);
        mPerformanceView.setVisibility(View.GONE);
        mPerformanceLayout = getView().findViewById(cn.cyrilin.R.id.performanceLayout);
        mPerformanceLayout.addView(mPerformanceView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //启动定位服务
        PermissionHelper.requestLocation(getActivity(), new PermissionHelper.RequestPermissionCallback() {
            @Override
            public void onGranted() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"));
            }

            @Override
            public void onDenied() {
                HRouter.action(Utils.action("location/LocationServiceStartAction"));
                // Location service is started whether or not permission is granted; on denial the
                // tip is added only while the location permission group is still missing.
                if (!PermissionHelper.hasPermissions(getActivity(), Permission.Group.LOCATION)) {
                    //提示打开定位服务
                    addLocationTip();
                }
            }
        });
        // Keeps up to 10 offscreen item views ready for reuse.
        recyclerView.setItemViewCacheSize(10);
    }

    private void addLocationTip() {
        // The tip view is created at most once; its click asks MainActivity to request location
        // permission again, so the host must be a MainActivity.
        if (mLocationTipView == null && getActivity() != null) {
            mLocationTipView = new LocationServiceTipView(getActivity());
            mLocationTipView.setUserRequestLocationListener(() -> ((MainActivity) HomeFragment.this.getActivity()).requestLocationPermission());
            mLocationTipView.add(mPerformanceLayout);
        }
    }

    @Override
    public void initView(View view) {
        updateStatusBarTheme();
        initRecycleView();
    }

    private void initRecycleView() {
        // The span lookup returns 2 for every position, so with two spans every widget fills a
        // whole row; a GridLayoutManager is still needed because addExposureWidget and goTop cast
        // to it.
        recyclerView.setHasFixedSize(true);
        homePageAdapter = new HomePageAdapter(this, recyclerView, homePageWidgetList);
        recyclerView.setAdapter(homePageAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void loadData() {
        // Shows cached data or requests fresh data, then asks for VIP coupon data; when offline,
        // checkDefaultState(null) picks the no-network view unless the adapter already holds more
        // than one item.
        updateHomeCache(); //拉取缓存的首页数据
        mPresenter.loadVIPCouponData();//获取超级vip弹框信息
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null);
        }
    }


    @Override
    protected void setViewListener() {

        //统计第一屏高度
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Runs on every layout pass, so the stored height always reflects the latest layout of
            // the root.
            if (rootLayout != null) {
                BaseApplication.homeRootHeight = rootLayout.getHeight();
            }
        });


        /**
         *滚动时停止返回顶部按钮闪动
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts the event built with true and uploads queued exposures; any other
                // state posts it with false. updateFloatImage turns the event's isStop into
                // slide-back or slide-away.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new HomePageScrollEvent(true));
                    uploadExposureBi();
                } else {
                    EventBus.getDefault().post(new HomePageScrollEvent(false));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With a 2000 px screen, passing 1000 px offset sends the second-screen event once
                // and passing 3000 px sends the third. Because of the else-if, a single jump past
                // 3000 px sends only the second, and the third follows on the next callback.
                if (recyclerView.computeVerticalScrollOffset() > DeviceUtil.getScreenHeight() *
                        0.5 && screenCount == 1) {
                    HAnalytics.onAppear(mBiPageSpm, Utils.anyMapOf(Pair.create("screenIndex", "二屏")));
                    screenCount++;
                } else if (recyclerView.computeVerticalScrollOffset() > DeviceUtil.getScreenHeight() *
                        1.5 && screenCount == 2) {
                    HAnalytics.onAppear(mBiPageSpm, Utils.anyMapOf(Pair.create("screenIndex", "三屏")));
                    screenCount++;
                }
                // Exposure collection runs on every scroll callback; duplicates are filtered by
                // mExposured.
                addExposureWidget(recyclerView);

                // During goTop's one-second window this event is suppressed so the home icon keeps
                // the "goTop" style.
                if (enableUpdateIcon) {
                    EventBus.getDefault().post(new HomePageScrollEvent("normal"));
                }
            }
        });


        //可滑动父类下拉监听
        scrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both floating images are hidden before the reload; initHomePage shows them again
                // only if the new page has their widgets.
                mPendantIv.setVisibility(View.GONE);
                mLiveImageView.setVisibility(View.GONE);
                requestHomePageData();
            }
        });

        //监听登录广播
        IntentFilter filter = new IntentFilter("logged_in");
        // Registered here and unregistered in onDestroyView; the receiver reacts only to the
        // "logged_in" action.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mHomeFragmentReceiver, filter);
        }

        //选择地址
        actionBar.setLocationClickListener(view -> {
            chooseUserAddress();
        });

        //首页SearchBar选项内容变化
        appBarLayout.setAppBarChangePercentAction(percent -> {
            // The search bar follows the app bar collapse percent; null is returned as the Kotlin
            // Unit result.
            actionBar.updateSearchLayout(percent);
            return null;
        });
    }


    //选择地址后确定 刷新首页逻辑
    public void checkDistrict(Address model) {
        // A null model falls back to a fixed default city, name and code, and stores that name as
        // the set-address message so the dialog prompts for a detailed address. An address without
        // addressId keeps its text for the dialog; one with an id clears it. The home city page is
        // read only after the city code is stored, and only a changed page triggers resetHomeData.
        if (getActivity() == null) {
            return;
        }

        //展示选中的地址
        if (model != null) {
            Settings.setCurrentCityCode(model.city);
            actionBar.setCityDisplayText(model.getDisplayAoiAddress());
            if (StringUtil.isEmpty(model.addressId)) {
                mShowSetAddressMessage = model.getDisplayAoiAddress();
            } else {
                mShowSetAddressMessage = null;
            }
        } else {
            model = new Address();
            model.location = "武汉市";
            model.city = "420100";
            Settings.setCurrentCityCode("420100");
            mShowSetAddressMessage = "武汉市";
            actionBar.setCityDisplayText(model.getDisplayAoiAddress());
        }
        mAddress = model;

        CityPage cityPage = (CityPage) HRouter.action("haction://action/city/setting/getHomeCityPage");
        //如果城市发生变化，刷新首页数据
        if (cityPage != null && !cityPage.equals(mCityPage)) {
            mCityPage = cityPage;
            resetHomeData();
        }
    }

    private void resetGlobalCity(String cityCode) {
        Settings.setCurrentCityCode(cityCode);
        // The label changes only when the router returns a non-empty name for the code; the city
        // code is stored either way.
        String cityName = (String) HRouter.action(Utils.action("action/city/utils/getCityByCode"), cityCode);
        if (StringUtil.isNotEmpty(cityName)) {
            actionBar.setCityDisplayText(cityName);
        }
        CityPage cityPage = (CityPage) HRouter.action("haction://action/city/setting/getHomeCityPage");
        //如果城市发生变化，刷新首页数据
        if (cityPage != null && !cityPage.equals(mCityPage)) {
            mCityPage = cityPage;
            resetHomeData();
        }
        //重置全局预约地址
        HRouter.action(Utils.action("action/address/setReserveAddress"));
    }


    //重置首页数据
    private void resetHomeData() {
        //推荐词
        HRouter.action("haction://action/search/suggestWord");
        //首页基础数据
        requestHomePageData();
    }

    /**
     * UI 触发动作
     */
    private void chooseUserAddress() {
        // Logs the click, then opens the address page, passing the current address when there is
        // one, with a bottom slide-in transition; getActivity() must be non-null here.
        BiFormatBuilder.biCommonClick("b-where_to_service", "首页顶部选择地址");
        HAnalytics.onEvent("b-home.where_to_service.$");
        Bundle bundle = new Bundle();
        if (mAddress != null) {
            bundle.putSerializable("address", mAddress);
        }
        HRouter.open(getActivity(), Utils.open("app/address/reset"), bundle);
        getActivity().overridePendingTransition(cn.cyrilin.home.R.anim.anim_push_bottom_in, cn.cyrilin.home.R.anim.anim_no);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the host hide its loading indicator once the home view exists.
        if (mMainActivityListener != null) {
            mMainActivityListener.hideLoading();
        }
    }


    @Override
    public void onAttach(Context context) {
        // Only a host that implements MainActivityListener is kept; otherwise the listener stays
        // null and onViewCreated skips it.
        super.onAttach(context);
        if (context instanceof MainActivityListener) {
            mMainActivityListener = (MainActivityListener) context;
        }
    }


    private void updateHomeCache() {
        // No cache: request fresh data. Cache while offline: show the no-network view without
        // rendering the cache. Cache online and not dirty: render the cache only. Cache online and
        // dirty: request fresh data.
        HomePageData homePage = (HomePageData) HRouter.action(Utils.action("action/home/cache"));
        if (null == homePage) {
            requestHomePageData();
        } else if (!Utils.getNetState(BaseApplication.getInstance())) {
            setNoNetworkDefaultView();
        } else if (!ExpandSettings.isHomePageContentDirty()) { //是否脏页面
            initHomePage(homePage);
        } else {
            requestHomePageData();
        }
    }

    /**
     * 请求主页面逻辑
     */
    private void requestHomePageData() {
        // Offline, the empty state is shown and the refresh spinner is stopped so a
        // pull-to-refresh doesn't hang; otherwise mCityPage is updated before the query so later
        // comparisons use the city that was requested.
        if (!Utils.getNetState(BaseApplication.getInstance())) {
            checkDefaultState(null); //缺省页显示
            scrollView.finishRefresh();
            return;
        }
        mCityPage = (CityPage) HRouter.action("haction://action/city/setting/getHomeCityPage");
        mPresenter.queryHomePage();
    }


    @Override
    public void updateLoadHomeViewData(HomePageData data) {
        // Presenter callback; it is ignored once the fragment has left its activity.
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (data == null) {
            checkDefaultState(null); //缺省页显示
            Utils.dismissProgress();
            scrollView.finishRefresh();
            return;
        }
        checkDefaultState(data); //判断显示缺省页
        // The action bar config is cleared before initHomePage so that only a Topbar widget in
        // this page sets it again; a page without one keeps the default look.
        actionBar.setConfigData(null);
        // The page is stored as JSON with a timestamp, which is what updateHomeCache later reads
        // back through the router.
        ExpandSettings.saveHomePage(new Gson().toJson(data, HomePageData.class));  //将数据加入缓存
        ExpandSettings.saveHomePageLastUpdate(System.currentTimeMillis());
        initHomePage(data);
        scrollView.finishRefresh(); //取消下拉刷新
        // A new page starts exposure and screen counting afresh: all widgets may be reported again
        // and the second and third screen events can fire again.
        mExposured.clear();  //重置埋点
        screenCount = 1;
    }


    private void initHomePage(HomePageData data) {
        // The page spm is stored always, but page start and first-screen events are sent only
        // while the fragment is visible. A null widget list leaves the current list and floating
        // images untouched, while the progress dialog is dismissed in every case.
        if (data != null) {
            mBiPageSpm = data.spm;
            if (isVisible()) {
                AppClickAgent.onPageStart(data.spm);
                HAnalytics.onResume(this, data.spm);
                HAnalytics.onAppear(data.spm, Utils.anyMapOf(Pair.create("screenIndex", "首屏")));
            }
            ExpandSettings.saveHomeVersion(data.version); //存储当前版本
            List<HomePageWidget> itemsBeanList = data.widgets;
            if (itemsBeanList != null) {

                // Both floating images are hidden first; fetchPageData shows them again only for
                // Pendant or PendantLive widgets present in this page.
                mPendantIv.setVisibility(View.GONE);

                mLiveImageView.setVisibility(View.GONE);

                fetchPageData(itemsBeanList); //拉取主页数据

                // The shared list is replaced in place, then the list returns to the top so the
                // new page starts from its first widget.
                homePageWidgetList.clear();
                homePageWidgetList.addAll(itemsBeanList);
                homePageAdapter.notifyDataSetChanged();

                recyclerView.scrollToPosition(0);
            }
        }
        Utils.dismissProgress();
    }


    private void fetchPageData(List<HomePageWidget> widgets) {
        boolean isInReview = false;
        // Widgets are matched by name, ignoring case; null entries are skipped, and Pendant and
        // PendantLive data are cast to WidgetPendantData without a type check.
        for (HomePageWidget widget : widgets) {
            if (widget == null) {
                continue;
            }
            //右边标签组件
            if ("Pendant".equalsIgnoreCase(widget.name)) {
                WidgetPendantData data = (WidgetPendantData) widget.data;
                displayPendantView(data, widget.spm);
            }
            //直播
            else if ("PendantLive".equalsIgnoreCase(widget.name)) {
                WidgetPendantData data = (WidgetPendantData) widget.data;
                displayLiveView(data, widget.spm);
            } else if ("InReview".equalsIgnoreCase(widget.name)) {
                isInReview = true;
            } else if ("Topbar".equalsIgnoreCase(widget.name)) {
                updateTopBarConfig(widget);
            } else if ("LifeCouponPacket".equalsIgnoreCase(widget.name)) {
                giftListConfig(widget);
            }
        }
        // Written on every scan: true only if this page contains an InReview widget, false
        // otherwise.
        ExpandSettings.setInReview(isInReview);
    }


    private void giftListConfig(HomePageWidget widget) {

        // The instanceof check also rejects null data; logged-out users get neither the jump nor
        // the popup.
        if (!(widget.data instanceof GiftListData)) {
            return;
        }
        if (Settings.isNotLoggedIn()) {
            return;
        }

        GiftListData giftListData = (GiftListData) widget.data;

        //弹窗跳转优先级第一
        if (giftListData != null && giftListData.getActEntryInfo() != null && ExpandSettings.getHomeGiftPage()) {

            // The forced jump comes before the popup. Both branches pass only when their
            // ExpandSettings flag is set and the record count check for their label passes; they
            // then save state and record the label before acting.
            if (!ExpandSettings.getRecordCount("首页强制跳转")) {
                return;
            }

            ExpandSettings.saveHomeGiftPage();
            ExpandSettings.setRecordCount("首页强制跳转");

            JumpUtil.jumpToParseUri(giftListData.getActEntryInfo().link);
        }
        //然后是弹窗
        else if (giftListData != null && giftListData.getPopupInfo() != null && ExpandSettings.getHomePopWindow()) {

            // In the popup branch the record count is first called with an empty label, then
            // checked for the popup label.
            ExpandSettings.setRecordCount("");  //代表进入首页，初始化数据

            if (!ExpandSettings.getRecordCount("首页提示弹窗")) {
                return;
            }

            ExpandSettings.saveHomePopWindow();
            ExpandSettings.setRecordCount("首页提示弹窗");
            // The popup is wrapped as AdData.home_popup so it follows the same display path as
            // AdData events.
            AdData adData = new AdData();
            adData.home_popup = new Banner();
            adData.home_popup.openUrl = giftListData.getPopupInfo().getPopupUrl();
            adData.home_popup.img_url = giftListData.getPopupInfo().getPopupImg();
            updateHomeAdData(adData);
        }

    }

    //更新主题
    private void updateTopBarConfig(HomePageWidget widget) {

        // Null data leaves the current theme as it is; any other data is cast to TopBarConfigData.
        if (widget.data == null) {
            return;
        }

        // The widget's spm is copied into the config before the action bar receives it.
        TopBarConfigData data = (TopBarConfigData) widget.data;
        data.spm = widget.spm;

        backgroundView.updateImage(data.navBgImage);
        actionBar.setConfigData(data);
        appBarLayout.updateServiceNoticeImage(data.securityBgImage);

        mStatusBarWhiteTheme = data.isWhiteTheme;
        updateStatusBarTheme();

        // Only a SmartCarRefreshHeader gets the slogan color matching the theme.
        RefreshHeader header = scrollView.getRefreshHeader();
        if (header instanceof SmartCarRefreshHeader) {
            ((SmartCarRefreshHeader) header).setSloganColor(data.isWhiteTheme);
        }
    }


    private void updateStatusBarTheme() {
        if (getActivity() != null) {
            // A white theme passes false and any other theme passes true; skipped while no
            // activity is attached.
            StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), !mStatusBarWhiteTheme);
        }
    }


    /**
     * RecyclerView滚动监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFloatImage(HomePageScrollEvent event) {
        // Runs on the main thread. Both floating images react to every event; only "goTop" and
        // "normal" events change MainActivity's home icon style, with true for "goTop".
        autoScrollPendant(!event.isStop());
        autoLivePendant(!event.isStop());
        if (("goTop".equalsIgnoreCase(event.getEventName()) ||
                "normal".equalsIgnoreCase(event.getEventName())) && getActivity() != null) {
            ((MainActivity) getActivity()).setHomeImageStyle("goTop".equalsIgnoreCase(event.getEventName()));
        }
    }

    /**
     * 自动滚动的Pendant
     */
    private void autoScrollPendant(boolean auto) {
        // A hidden pendant is never animated. Any pending timer is cancelled first, so a
        // slide-back still waiting its 500 ms is dropped when scrolling resumes.
        if (mPendantIv.getVisibility() == View.GONE) {
            return;
        }
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }

        // Slide-away starts only when none is running; a slide-away request during one returns
        // here, after the pending timer was cancelled.
        if (auto && !pendantIvMoving) {
            pendantIvMoving = true;
        } else if (auto) {
            return;
        }

        // Slide-away shifts by four fifths of the width at once, e.g. a 100 px image moves
        // (int)(80 + 0.5) = 80 px; slide-back returns to 0 after 500 ms.
        int delayTime = 0;
        ValueAnimator valueAnimator;
        if (auto) {
            valueAnimator = ObjectAnimator.ofFloat(mPendantIv, "translationX", (int) (mPendantIv.getWidth() * 4.0 / 5 + 0.5));
        } else {
            delayTime = 500;
            valueAnimator = ObjectAnimator.ofFloat(mPendantIv, "translationX", 0);
        }
        mSubscribe = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        AnimatorSet sets = new AnimatorSet();
                        sets.play(valueAnimator);
                        sets.setInterpolator(new LinearInterpolator());
                        sets.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Both directions clear the flag on end, so a new slide-away may
                                // start after any animation finishes.
                                pendantIvMoving = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }


                        });
                        sets.start();
                    }
                });
    }


    /**
     * Same logic as autoScrollPendant with its own flag and subscription, so the two images never
     * cancel each other's timers.
     */
    private void autoLivePendant(boolean auto) {
        if (mLiveImageView.getVisibility() == View.GONE) {
            return;
        }
        if (mLiveSubscribe != null && !mLiveSubscribe.isUnsubscribed()) {
            mLiveSubscribe.unsubscribe();
        }

        if (auto && !liveIvMoving) {
            liveIvMoving = true;
        } else if (auto) {
            return;
        }
        int delayTime = 0;
        ValueAnimator valueAnimator;
        if (auto) {
            valueAnimator = ObjectAnimator.ofFloat(mLiveImageView, "translationX", (int) (mLiveImageView.getWidth() * 4.0 / 5 + 0.5));
        } else {
            delayTime = 500;
            valueAnimator = ObjectAnimator.ofFloat(mLiveImageView, "translationX", 0);
        }

        mLiveSubscribe = Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        AnimatorSet sets = new AnimatorSet();
                        sets.play(valueAnimator);
                        sets.setInterpolator(new LinearInterpolator());
                        sets.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                liveIvMoving = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }


                        });
                        sets.start();
                    }
                });
    }


    private void displayPendantView(WidgetPendantData data, String spm) {
        mPendantIv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPendantIv.getLayoutParams();
        // The width is the screen width times the data ratio, rounded: 1080 px and ratio 0.2 give
        // (int)(216 + 0.5) = 216 px.
        lp.width = (int) (BaseApplication.width * data.getRadio() + 0.5f);
        // With no usable width or height in the data, the view falls back to a square so that the
        // division below never divides by zero.
        if (data.getWidth() <= 0 || data.getHeight() <= 0) {
            lp.height = lp.width;
        } else {
            // The height is the width scaled by data height over data width. For example, a 216 px
            // width with data width 2 and height 3 gives 216 × 3 / 2 = 324 px.
            lp.height = lp.width * data.getHeight() / data.getWidth();
        }
        // The bottom margin is one sixth of the stored app height, rounded.
        lp.bottomMargin = (int) (BaseApplication.height / 6 + 0.5F);

        HImageLoader.load(getActivity(), NetUtils.urlString(data.getWidgetImage()), mPendantIv);
        // Clicks without a link do nothing; otherwise they are logged to both analytics calls and
        // the link is opened.
        mPendantIv.setOnClickListener(view -> {
            if (data == null || StringUtil.isEmpty(data.getLink())) {
                return;
            }
            AppClickAgent.onEvent(getActivity(), spm, "scm=" + data.getLink());
            HAnalytics.onEvent(spm, Utils.anyMapOf(Pair.create("url", data.getLink())));
            JumpUtil.jumpToParseUri(data.getLink());
        });
    }


    private void displayLiveView(WidgetPendantData data, String spm) {
        mLiveImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLiveImageView.getLayoutParams();
        lp.width = (int) (BaseApplication.width * data.getRadio() + 0.5f);
        // A width or height of zero or less falls back to a square, the same guard as the pendant.
        if (data.getWidth() <= 0 || data.getHeight() <= 0) {
            lp.height = lp.width;
        } else {
            lp.height = lp.width * data.getHeight() / data.getWidth();
        }
        // A larger bottom margin than the pendant: a 1920 px height gives (int)(548.57 + 0.5) =
        // 549 px, against 320 px for one sixth.
        lp.bottomMargin = (int) (BaseApplication.height / 3.5 + 0.5);

        HImageLoader.load(getActivity(), NetUtils.urlString(data.getWidgetImage()), mLiveImageView);
        // Same click handling as the pendant: no link, no action.
        mLiveImageView.setOnClickListener(view -> {

            if (data == null || StringUtil.isEmpty(data.getLink())) {
                return;
            }
            AppClickAgent.onEvent(getActivity(), spm, "scm=" + data.getLink());
            HAnalytics.onEvent(spm, Utils.anyMapOf(Pair.create("url", data.getLink())));

            JumpUtil.jumpToParseUri(data.getLink());
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts a NoticeEvent once the host activity has been created.
        EventBus.getDefault().post(new NoticeEvent());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume runs the same work as showing the tab, using the current hidden state.
        onHiddenChanged(isHidden());
        // The tip is removed once the location permission group is granted.
        if (!isDestroyed && mLocationTipView != null && PermissionHelper.hasPermissions(getActivity(), Permission.Group.LOCATION)) {
            mLocationTipView.remove();
        }
        // The flag is written only after the check, so the first resume with the flag still at its
        // default skips the set-address dialog and later resumes show it.
        if (Settings.getString("checkDisplaySetAddressDialog", "0").equalsIgnoreCase("1")) {
            checkDisplaySetAddressDialog();
        }
        Settings.saveString("checkDisplaySetAddressDialog", "1");
    }

    private void refreshData() {
        EventBus.getDefault().post(new NoticeEvent());
        // Asks for a fresh order count through the router.
        HRouter.action(Utils.action("action/order/count"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is shown, mExposured is cleared, so widgets already on screen count as
        // exposed again.
        if (!hidden) {
            updateLocationForAnalytics();
            refreshData();
            mExposured.clear();
            updateStatusBarTheme();
            updateCurrentPerformance();
            HRouter.action(Utils.action("action/check/address/business/areaId"));
            refreshCartProductAmount();
        }
        // Analytics page calls wait until page data has set mBiPageSpm.
        if (StringUtil.isNotEmpty(mBiPageSpm)) {
            if (!hidden) {
                AppClickAgent.onPageStart(mBiPageSpm, HomeBiDataHandler.getTypePage());
                HAnalytics.onResume(this, mBiPageSpm);
            } else {
                HAnalytics.onPause(this);
            }
        }
    }

    /**
     * 配置城市打点信息
     */
    private void updateLocationForAnalytics() {
        //更新城市至组件内部
        if (mAddress != null) {
            // Without an address, the analytics city is left unchanged.
            HAnalytics.setUserCity(mAddress.city, mAddress.getCityDesc());
            Apm.setCityName(mAddress.getCityDesc());
        }

    }


    private void updateCurrentPerformance() {

        if (mPerformanceView == null) {
            return;
        }

        // Logged-out users get an empty performance view without a request.
        if (!Settings.isLoggedIn()) {
            mPerformanceView.fillData(null);
            return;
        }

        new PerformanceApi().getCurrentPerformance()
                .subscribe(new RxSubscriber<List<HomePerformanceInfo>>() {
                    @Override
                    protected void doNext(List<HomePerformanceInfo> results) {
                        // Results are applied only while an activity is attached; completion and
                        // errors leave the view as it is.
                        if (getActivity() != null) {
                            mPerformanceView.fillData(results);
                        }

                    }

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException exception) {

                    }
                });

    }


    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            // Pauses page analytics only while visible; onHiddenChanged sends the pause when the
            // tab is hidden.
            HAnalytics.onPause(this);
        }
    }


    /**
     * 上传曝光数据
     */
    private void uploadExposureBi() {
        // The queued list is handed to the presenter and then cleared.
        if (mNoExposure.isEmpty()) {
            return;
        }
        mPresenter.exposeUpload(mNoExposure);
        mNoExposure.clear();
    }

    private void addExposureWidget(RecyclerView view) {
        if (view == null) {
            return;
        }
        // The cast relies on the SafeGridLayoutManager set in initRecycleView.
        GridLayoutManager layoutManager = (GridLayoutManager) view.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        // A negative start means nothing is laid out. A window with end before start is
        // skipped as well.
        if (startPosition < 0 || endPosition < startPosition) {
            return;
        }

        // Only MagicBaseViewHolder items with a non-empty spm not yet in mExposured are queued;
        // e.g. with positions 0 to 3 visible and spm A at 1 already sent, only the other three are
        // added.
        for (int i = startPosition; i <= endPosition; i++) {
            RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(i);

            HomeBiWidgetData adExposure = null;
            if (viewHolder instanceof MagicBaseViewHolder) {
                adExposure = ((MagicBaseViewHolder) viewHolder).getBiData();
            }
            if (adExposure != null && !StringUtil.isEmpty(adExposure.spm) && !mExposured.contains(adExposure.spm)) {
                mExposured.add(adExposure.spm);
                mNoExposure.add(adExposure);
            }
        }
    }

    /**
     * 返回顶部触发
     */
    public void goTop() {
        // If the last visible holder is a RecommendScrollViewHolder, the list scrolls smoothly to
        // the first item and icon updates stay on. Otherwise, with any items present, icon updates
        // pause for one second, the list scrolls to the last item and a "goTop" event is posted.
        if (recyclerView != null) {
            GridLayoutManager cm = (GridLayoutManager) recyclerView.getLayoutManager();
            if (cm == null) {
                return;
            }

            //是否到了底部
            int lastPos = cm.findLastVisibleItemPosition();
            // Null when the last position has no laid-out holder, which falls through to the
            // second branch.
            Object tag = recyclerView.findViewHolderForAdapterPosition(lastPos);

            if (tag instanceof RecommendScrollViewHolder) { //小图标不闪动
                enableUpdateIcon = true;
                recyclerView.smoothScrollToPosition(0);
            } else if (homePageAdapter.getItemCount() > 0) { //按钮闪动一下图标
                enableUpdateIcon = false;
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                enableUpdateIcon = true;
                            }
                        });
                recyclerView.smoothScrollToPosition(homePageAdapter.getItemCount() - 1);
                EventBus.getDefault().post(new HomePageScrollEvent("goTop"));
            }
        }
    }


    //缺省页相关
    private View defaultState;
    /**
     * These views and defaultState stay null until initDefaultView runs; setNoNetworkDefaultView
     * and checkDefaultState guard on defaultState.
     */
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    private void initDefaultView() {
        // Inflated with the application context and no parent, then attached beside the app bar.
        defaultState = LayoutInflater.from(BaseApplication.getInstance()).inflate(cn.cyrilin.home.R.layout.default_state, null);
        defaultState.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDefaultDescribe = defaultState.findViewById(cn.cyrilin.home.R.id.tv_default_state);
        ivDefaultImage = defaultState.findViewById(cn.cyrilin.home.R.id.iv_default_state);
        ((ViewGroup) appBarLayout.getParent()).addView(defaultState);
        // The cast holds only because addView swaps the plain params for the CoordinatorLayout's
        // own type; the top margin is applied and the view starts hidden.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) defaultState.getLayoutParams();
        params.setMargins(0, getResources().getDimensionPixelSize(cn.cyrilin.home.R.dimen.default_state_top2), 0, 0);
        defaultState.setLayoutParams(params);
        defaultState.setVisibility(View.GONE);
    }

    private void setNoInfoDefaultView() {
        // Shows the empty-content text and image and reports a blank page to Apm.
        defaultState.setVisibility(View.VISIBLE);
        tvDefaultDescribe.setText(getResources().getString(cn.cyrilin.home.R.string.no_information_default_state));
        ivDefaultImage.setImageResource(cn.cyrilin.home.R.drawable.icon_empty_content);
        Apm.blank("首页", "/home");
    }

    private void setNoNetworkDefaultView() {
        // Guarded because updateHomeCache may call it before the view is built or after the
        // fragment is destroyed.
        if (isDestroyed || defaultState == null) {
            return;
        }
        defaultState.setVisibility(View.VISIBLE);
        tvDefaultDescribe.setText(getResources().getString(cn.cyrilin.home.R.string.no_network_default_state));
        ivDefaultImage.setImageResource(cn.cyrilin.home.R.drawable.img_lost_wifi);
    }

    private void checkDefaultState(HomePageData homePageData) {
        if (isDetached() || getActivity() == null || defaultState == null) {
            return;
        }

        // The page is treated as empty when it is null, has no widget list or has zero widgets;
        // the network state chooses which view is set up.
        if (homePageData == null || homePageData.widgets == null ||
                homePageData.widgets.size() <= 0) {

            if (!Utils.getNetState(BaseApplication.getInstance())) {
                setNoNetworkDefaultView();
            } else {
                setNoInfoDefaultView();
            }

            // Existing content wins: with 5 items already in the adapter the empty view is hidden,
            // while 0 or 1 item keeps it visible.
            if (homePageAdapter.getItemCount() > 1) {
                defaultState.setVisibility(View.GONE);
            } else {
                defaultState.setVisibility(View.VISIBLE);
            }

        } else {
            defaultState.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageStart() {

    }


    /**
     * 广播监听
     */
    private BroadcastReceiver mHomeFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "logged_in" reloads the page, and not when the extra fromim is true.
            String action = intent.getAction();
            boolean isIM = intent.getBooleanExtra("fromim", false);
            if ("logged_in".equals(action) && !isIM) {
                requestHomePageData();
            }
        }
    };


    @Override
    public void onDestroyView() {
        // Unregistering is wrapped so a failure is logged and super.onDestroyView still runs.
        try {
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mHomeFragmentReceiver);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        super.onDestroyView();
    }


    /**
     * Pending timer of the live image animation, kept apart from mSubscribe.
     */
    private Subscription mLiveSubscribe;
    private LinearLayout mPerformanceLayout;
    private HomePerformanceView mPerformanceView;


    /**
     * Runs on the main thread and ignores the posted word: it reads the stored word and shows an
     * empty text when none is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSuggestWord(SuggestWord model) {
        SuggestWord suggestWord = SpTempUtils.getSuggestWord();
        if (suggestWord == null) {
            actionBar.setSuggestWordText("");
        } else {
            actionBar.setSuggestWordText(suggestWord.getWord());
        }
    }


    /**
     * Sticky: the last posted AdData is delivered again when the subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAd(AdData event) {
        updateHomeAdData(event);
    }

    private void updateHomeAdData(AdData event) {
        // The two popups are checked separately, so both may show; each needs a non-empty image
        // URL.
        if (event != null && event.home_popup != null && StringUtil.isNotEmpty(event.home_popup.img_url)) {
            HomeDialogManager.Companion.showAdDialog(event.home_popup, getActivity());
        }
        if (event != null && event.home_popup_new != null && StringUtil.isNotEmpty(event.home_popup_new.img_url)) {
            HomeDialogManager.Companion.showAdDialog(event.home_popup_new, getActivity());
        }
    }


    private void checkDisplaySetAddressDialog() {
        // No message means the current address already has an id, so no dialog appears.
        if (EmptyUtils.isEmpty(mShowSetAddressMessage)) {
            return;
        }
        String message = "当前地址：" + mShowSetAddressMessage + "\n" +
                "（设置详细地址，如xx市xx区xx号，才能为你提供精准的服务）";
        // Confirming opens the address chooser; null is returned as the Kotlin Unit.
        HomeDialogManager.Companion.showSetAddress(message, getActivity(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                chooseUserAddress();
                return null;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReserveAddress(ReserveAddress reserveAddress) {
        // A city code takes priority: the global city is reset and the address part is ignored.
        if (StringUtil.isNotEmpty(reserveAddress.getCityCode())) {
            resetGlobalCity(reserveAddress.getCityCode());
            return;
        }
        Address address = reserveAddress.getAddress();
        // The address is applied when it differs from the current one or has no addressId; a null
        // address is ignored.
        if (address != null && (!address.isSame(mAddress) || StringUtil.isEmpty(address.addressId))) {
            AppClickAgent.onEvent(getActivity(), "200599", address.getDisplayAddress());
            HAnalytics.onEvent("b-address.switch-new-address");
            checkDistrict(address);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeData(HomeRefreshMessage message) {
        // A HomeRefreshMessage event reloads the page; offline, the empty state is shown instead.
        requestHomePageData();
    }


    @Override
    public void updateVipCouponViewData(PopViewCouponInfo model) {
        // A null model shows no dialog.
        if (model != null) {
            SuperVipDialog receiveCouponDialog = new SuperVipDialog(getActivity());
            receiveCouponDialog.setData(model);
            receiveCouponDialog.show();
        }
    }


    private void refreshCartProductAmount() {
        // Logged out, the badge is reset to 0; otherwise the count comes back through a callback,
        // and a failure leaves the badge unchanged.
        if (Settings.isNotLoggedIn()) {
            actionBar.setCartBadge(0);
        } else {
            HRouter.action(Utils.action("action/shopping/cart/amount"), new HApiCallback<Integer>() {
                @Override
                public void apiOk(Integer result) {
                    actionBar.setCartBadge(result);
                }

                @Override
                public void apiFailure(RxException rxException) {

                }
            });
        }
    }

}
