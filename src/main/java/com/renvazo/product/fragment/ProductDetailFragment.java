/*
 * Renders a product detail page whose layout comes from a server-supplied widget list: each entry
 * is mapped to a View class, built by reflection and stacked into a vertical container. Product
 * data and later pieces (groupon, ad banner, artisan stock, comments, recommendations) are merged
 * into one ProductDetail, and each arrival calls setDisplayViewsData, which re-feeds every widget
 * and recomputes divider visibility and tab anchors. Scroll position drives the action bar and
 * status bar style, the selected tab, the video's small window and a one-time recommendation load.
 * Bottom-bar, favorite, share and assistant actions record analytics, then go through the
 * presenter or HRouter. Buying runs a price check and a quantity check before opening a native or
 * web order page.
 */
package com.renvazo.product.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvazo.product.R;
import com.renvazo.product.R2;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.DetailParallaxScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.events.ProductDetailEvent;
import com.renvazo.base.product.model.AgentData;
import com.renvazo.base.product.domain.ProductDetail.ArtisanEntity;
import com.renvazo.base.product.model.CardProductModel;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.domain.ProductDetail.ProductExtInfoMultipleEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.magic.product.MagicDividerWidgetHandler;
import com.renvazo.magic.product.ProductDetailAnchorWidget;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.magic.product.ProductDetailDataCallback;
import com.renvazo.magic.product.model.BuyViewTyEntity;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.magic.product.model.ProductDetailAnchorData;
import com.renvazo.magic.product.model.ProductDetailAssistantData;
import com.renvazo.magic.product.model.ProductDetailMagicData;
import com.renvazo.magic.product.model.ProductDetailMagicWidget;
import com.renvazo.magic.product.model.ProductDetailNavBarData;
import com.renvazo.magic.product.model.ProductDetailNavBarItemData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;
import com.renvazo.magic.product.model.ProductOrderEscapeData;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;
import com.renvazo.product.data.protocol.ProductDetailAndMagicData;
import com.renvazo.product.data.protocol.ProductShareData;
import com.renvazo.product.magic.ProductDetailCarouselWidget;
import com.renvazo.product.magic.ProductDetailRecommendWidget;
import com.renvazo.product.magic.ProductDetailWidgetTypeViewMapper;
import com.renvazo.product.presenter.ProductDetailPresenter;
import com.renvazo.product.presenter.contact.ProductDetailContract;
import com.renvazo.product.video.ProductVideoView;
import com.renvazo.product.widget.ProductBottomView;
import com.renvazo.rx.RxException;
import com.renvazo.share.model.ShareEntity;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.MoveImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the presenter's view and as the click listener for every widget it creates, so widget
 * clicks come back to the on...Click callbacks near the end of the class.
 */
public class ProductDetailFragment extends BaseSuperFragment<ProductDetailContract.Presenter> implements ProductDetailContract.View, ProductDetailBaseMagicWidget.OnWidgetClickListener {
    @BindView(R2.id.slimtabs_type)
    TabLayout tlType;
    @BindView(R2.id.mIbBack)
    ImageView mBack;
    @BindView(R2.id.mIbShare)
    ImageView mIbShare;
    @BindView(R2.id.mIbFavorite)
    ImageView mIbFavorite;
    @BindView(R2.id.product_view_bottom)
    ProductBottomView pbvProductBottom;
    @BindView(R2.id.product_detail_scrollview)
    DetailParallaxScrollView mScrollView;
    @BindView(R2.id.product_detail_action_bar)
    LinearLayout actionBar;

    @BindView(R2.id.view_line_tab_layout)
    View mLineTabLayout;
    @BindView(R2.id.assistant)
    MoveImageView mAssistantIv;
    /**
     * Registered with LocalBroadcastManager in initViewData and unregistered in onDestroy.
     */
    private DetailImMsgCountReceiver mMsgReceiver;
    @BindView(R2.id.swipe_refresh)
    SmartRefreshLayout scrollView;
    /**
     * Container for the widgets; initProductDetailPageLayout empties it each time a widget config
     * arrives.
     */
    private LinearLayout rootView;
    public static final String ASSISTANT_TOOL = "assistant_tool";

    /**
     * Anchor views in tab order, rebuilt by findAllWidgetToJump; updateTabLayoutCheckAt pairs tab
     * i with entry i.
     */
    private List<View> allAnchorList = new ArrayList<>();
    /**
     * Maps a tab's anchorName to its anchor view; read when a tab is tapped, and empty until
     * anchors have been matched.
     */
    private Map<String, View> anchorViewMap = new HashMap<>();

    private ProductDetail mProductDetail;
    private int mLaunchType;

    private String mProductId;
    /**
     * Starts at 1; set from ProductDetailEvent, lowered to the allowed maximum by
     * updateCheckBuyNum, and reset to 1 when that check returns no data.
     */
    private int buyCount = 1;

    /**
     * Stays 0 unless the status bar is transparent; used as the action bar's top padding and as
     * the upper drag bound of the assistant icon.
     */
    private int mStatusBarHeight = 0;

    /**
     * True while a recommendation request is in flight; cleared in updateRecommendProductUi.
     */
    private boolean isRecommendLoading = false;
    /**
     * Set when the near-bottom load fires, so the load runs once per page; cleared only by the
     * refresh listener.
     */
    private boolean isRecommendLoaded = false;

    /**
     * Request code matched in onActivityResult; a result carrying an address with this code
     * re-runs the buy check.
     */
    private static final int _ADD_ADDRESS = 1;
    private Address mAddress;

    /**
     * Set just before updateTabLayoutCheckAt selects a tab in code, so the tab listener skips that
     * selection and clears the flag.
     */
    private boolean isScrollChanged = false;

    /**
     * Widgets of the current build, in config order; every data refresh, divider pass and anchor
     * lookup walks this list.
     */
    private List<View> displayViews = new ArrayList<>();

    private List<ProductDetailNavBarItemData> mTabDatas;
    /**
     * True only when the NavBar entry has at least one item; gates showing the tab bar, matching
     * anchors and syncing the selected tab.
     */
    private boolean mTabLayoutEnable;
    private SearchProductData recommentData;
    private ArtisanScheduleDateData artisanScheduleListV31Response;
    private String reserveTime;

    /**
     * Cached by getVideoView the first time a carousel with a video is found.
     */
    private ProductVideoView mProductVideoView;
    /**
     * True from a tab tap until one second after scrolling stops; while set, scrolling neither
     * restyles the action bar nor reselects a tab, so the tapped tab stays selected during the
     * smooth scroll.
     */
    private boolean disableTabUpdate = false;
    private boolean isFavorite;
    private ProductDetailMagicWidget shareData;
    private String tabSpm;
    private String mSpm;
    private ProductDetailAssistantData assistantData;
    private String assistantSpm;
    private ProductDetailRecommendWidget hotProductWidget;
    /**
     * Latest vertical scroll offset, used by the skin update to work out the action bar alpha.
     */
    private int scrollYDistance;
    /**
     * Widget list of the last config, searched again for Report data each time widgets are
     * refreshed.
     */
    List<ProductDetailMagicWidget> widgetData;

    /**
     * Runs before the views are set up. It reads productId and explainCode from the arguments,
     * which must be present. mProductId is kept for analytics, IM, sharing helpers and order
     * pages.
     */
    @Override
    protected ProductDetailPresenter initInject() {
        String explainCode = getArguments().getString("explainCode");
        mProductId = getArguments().getString("productId");
        return new ProductDetailPresenter(mActivity, mProductId, explainCode);
    }

    @Override
    protected void initView(View v) {
        // All magic widgets are added to this layout, not to the fragment's root view.
        rootView = (LinearLayout) v.findViewById(R.id.product_detail_root_view);
        tlType.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Deferred to the first layout pass, because the bottom bar's height is needed to bound
        // the assistant icon.
        initAssistantTool();
    }


    /**
     * Styles the status bar to match the action bar: transparent with light icons while alpha < 1,
     * white with dark icons at 1. On KitKat only the translucent-status flag is added.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBar(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draws content behind the status bar so the header image can sit under it; the action
            // bar's top padding from initViewData keeps the buttons clear of it.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (alpha < 1.0f) {
                mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                mActivity.getWindow().setStatusBarColor(0xffffffff);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = mActivity.getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // setSystemUiVisibility sets the whole value, so on 6.0 and later the flags set here
        // replace the two set above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏
            );
        }
        // Dark status-bar icons only once the bar is white (alpha 1); white icons over the
        // transparent header otherwise.
        if (alpha < 1.0f) {
            StatusBarUtils.setAndroidNativeLightStatusBar(mActivity, false);
        } else {
            StatusBarUtils.setAndroidNativeLightStatusBar(mActivity, true);
        }
    }


    @Override
    protected void setViewListener() {
        // Leaves back handling, including any video window step, to the host activity.
        mBack.setOnClickListener((view) ->

                getActivity().

                        onBackPressed());


        tlType.addOnTabSelectedListener(new IOnTabSelectedListener() {
            @Override
            protected void onITabSelected(TabLayout.Tab tab) {
                // A selection made in code by updateTabLayoutCheckAt must not start a smooth
                // scroll, or tab sync and scrolling would feed each other.
                if (isScrollChanged) {
                    isScrollChanged = false;
                    return;
                }
                tab.select();
                // Freezes scroll-driven tab updates until the smooth scroll below ends (see
                // onScrollStopped), so passing other anchors does not change the selection.
                disableTabUpdate = true;
                ProductDetailNavBarItemData tabModel = (ProductDetailNavBarItemData) tab.getTag();
                if (tabModel == null || StringUtil.isEmpty(tabModel.anchorName)) {
                    return;
                }
                int index = tab.getPosition();
                String tabModelAnchorName = tabModel.anchorName;
                View view = queryAnchorWidgetOnAnchorName(tabModelAnchorName);
                if (view != null) {
                    // view.getTop() is relative to rootView; subtracting the tab bar's height
                    // stops the anchor just below the pinned tab bar.
                    int headHeight = tlType.getLayoutParams().height;
                    mScrollView.smoothScrollTo(0, view.getTop() - headHeight);
                    if (StringUtil.isNotEmpty(tabSpm)) {
                        // The tab's position replaces "$" in the NavBar spm; for example
                        // "x.navbar.$" with index 2 gives "x.navbar.2".
                        String pos = tabSpm.replace("$", String.valueOf(index));
                        mPresenter.clickEvent(pos, tabModel.tag);
                    }
                }
            }
        });
        // Pull-to-refresh reloads the argument data and lets the recommendation load fire once
        // more; refresh is switched off just below.
        scrollView

                .setOnRefreshListener((refreshLayout) ->

                {
                    loadData();
                    isRecommendLoaded = false;
                })

        ;
        // 禁用下拉刷新
        scrollView.setEnableRefresh(false);
        mScrollView.setOnScrollChangedListener(new DetailParallaxScrollView.OnScrollChangedListener() {


            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha is scroll offset / 2 / action bar height. With a 150px bar, t = 150 gives
                // 0.5 (transparent bar, white icons) and t = 300 or more gives 1 (white bar, dark
                // icons, tabs shown).
                if (!disableTabUpdate)
                    resetActionbar(t / 2f / actionBar.getHeight());

                int scrL = mScrollView.getScrollY();
                // Switches the video between normal and small window based on this offset.
                playVideo(t);
                scrollYDistance = t;
                // Fires when less than 100dp of the last child remains below the viewport. For
                // example, bottom 3000, height 1800 and scrollY 1150 leave 50px; it waits for the
                // product to load and runs once.
                if (mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() - (mScrollView.getHeight() + scrL) < Utils.dip2px(100f) && !isRecommendLoaded) {
                    // 到底了，加载更多数据
                    if (isRecommendLoading || mProductDetail == null)
                        return;
                    isRecommendLoading = true;
                    isRecommendLoaded = true;
                    mPresenter.loadRecommendProduct();
                }
            }

            @Override
            public void onScrollStopped(ScrollView scrollView) {
                // Reports exposure of the visible recommended items each time scrolling stops,
                // once the HotProducts widget exists.
                if (hotProductWidget != null) {
                    mPresenter.uploadExposeBiData(hotProductWidget.rpvRecommentProduct, hotProductWidget.getSpm());
                }
                // 滚动停止，解除tab更新限制
                if (disableTabUpdate) {
                    // The one-second delay covers fling frames that arrive after the stop, so they
                    // do not override the tapped tab.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            disableTabUpdate = false;
                        }
                    }, 1000);
                }
            }
        });

        // Bottom-bar actions: buy, contact, group buy and shop. Each except shop first sends
        // logged-out users to login.
        pbvProductBottom.setOnProductBottomClickListener(new ProductBottomView.OnProductBottomClickListener() {
            @Override
            public void onGoBuyClick() {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn();
                    return;
                }
                Map<String, String> biExtra = new HashMap<>();
                biExtra.put("product_id", mProductId);
                // Uses a different click id when the product has an after-coupon price, so coupon
                // purchases are counted apart from plain ones.
                if (mProductDetail != null && mProductDetail.afterCouponPriceEnable()) {
                    BiFormatBuilder.biRecordClick("b-product.FooterButtons.5", "领券购买", getSpmPre(), getScmPre(), biExtra);
                    HAnalytics.onEvent("b-product.FooterButtons.5", biExtra);
                } else {
                    BiFormatBuilder.biRecordClick("b-product.FooterButtons.4", "立即购买", getSpmPre(), getScmPre(), biExtra);
                    HAnalytics.onEvent("b-product.FooterButtons.4", biExtra);
                }
                // Buying continues through the presenter, which claims coupons first; the price
                // and quantity checks follow through updateProductCheckBuy and updateCheckBuyNum.
                mPresenter.receiveCouponBeforeBuy();
            }

            @Override
            public void onContactClick() {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(mActivity);
                    return;
                }
                mPresenter.clickEvent("b-product.FooterButtons.0", "联系ta");
                // IM needs the artisan's IM user id; without a loaded product or that id, only an
                // error toast appears.
                if (mProductDetail == null || mProductDetail.artisan == null || !StringUtil.isNotEmpty(mProductDetail.artisan.imUserId)) {
                    ToastUtil.showShort(R.string.im_user_info_error);
                } else {
                    ArtisanEntity artisanEntity = mProductDetail.artisan;
                    String imageUrl = "";
                    if (mProductDetail.pics != null && mProductDetail.pics.size() > 0) {
                        imageUrl = NetUtils.urlString(mProductDetail.pics.get(0), null);
                    }
                    // For combined products the card page id is passed as extra; it stays null
                    // when the id is 0 or the product is not combined.
                    long magicNo = 0;
                    if (mProductDetail.isCombineProduct() && mProductDetail.getCardDetailsPageModel() != null) {
                        magicNo = mProductDetail.getCardDetailsPageModel().getId();
                    }
                    String extra = magicNo > 0 ? String.valueOf(magicNo) : null;
                    Utils.openIm(artisanEntity.imUserId, artisanEntity.artisanId, artisanEntity.name, mProductDetail.productId, extra, mProductDetail.getPrice() + "", mProductDetail.productName, imageUrl);
                }
            }

            @Override
            public void onGroupBuyClick() {
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(mActivity);
                    return;
                }
                BiFormatBuilder.biRecordClick("b-product.buy.$", "一键开团", getSpmPre(), getScmPre(), mPresenter.getBiExtra());
                // A new group is opened with only the activity id set; groupon id stays at its
                // default, and user type 1 tells the presenter which flow this is.
                Othergroupons mySelf = new Othergroupons();
                mySelf.grouponActivityId = mProductDetail.productAdditionalInfo.grouponProductResultModel.grouponActivityId;
                mPresenter.checkProductGrouponEnabel(mySelf, 1);
            }

            @Override
            public void onGoShopClick() {
                if (mProductDetail == null) return;
                // Online studio products open the studio shop; every other product, including
                // offline studios, opens the artisan shop.
                if (mProductDetail.isStudio() && !mProductDetail.isOffLine()) {
                    mPresenter.clickEvent("b-product.FooterButtons.1", "品牌馆");
                    mPresenter.toStudioShop(mProductDetail.getStudioInfo());
                } else {
                    mPresenter.clickEvent("b-product.FooterButtons.1", "店铺");
                    toArtisanShop();
                }
            }
        });
    }

    @Override
    protected void initViewData() {
        // Launch type, address and reserve time come from the arguments; they are passed on to the
        // artisan page and the order pages.
        mLaunchType = getArguments().getInt("look_around_launch_type", 0);
        mAddress = (Address) getArguments().getSerializable("address");
        reserveTime = getArguments().getString("reserve_time");

        // The receiver acts only on the "logged_in" action (see DetailImMsgCountReceiver); the
        // other registered action reaches it but is ignored.
        mMsgReceiver = this.new DetailImMsgCountReceiver();
        IntentFilter filter = new IntentFilter("com.cyrilin.newmsg");
        filter.addAction("logged_in");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMsgReceiver, filter);

        // When the status bar is transparent, the action bar is padded down by its height. A
        // failure to read the height is only logged, leaving padding and mStatusBarHeight at their
        // defaults.
        if (Utils.isStatusBarTransparent()) {// 设置适配系统状态栏
            try {
                int result = Utils.getStatusBarHeight();
                mStatusBarHeight = result;
                actionBar.setPadding(0, result, 0, 0);// 设置标题top为状态栏的高度
            } catch (Exception e) {
                LogUtils.e("getStatusBarHeight:" + e.getMessage());
            }
        }
        // Starts in the fully transparent style, matching scroll offset 0.
        resetActionbar(0);
    }

    @Override
    protected void loadData() {
        // Frees any playing video before reloading, since the widgets holding it may be rebuilt.
        ProductVideoView videoView = getVideoView();
        if (videoView != null) {
            videoView.releaseAll();
        }
        // 从参数中取出详情页的magic数据和商品数据
        Serializable obj = getArguments().getSerializable("Product_detail_data");
        // Only a ProductDetailAndMagicData argument is used; otherwise nothing is loaded and no
        // page-start event is sent.
        if (obj != null && obj instanceof ProductDetailAndMagicData) {
            mPresenter.setProductDetailMagicConfigData((ProductDetailAndMagicData) obj);
            AppClickAgent.onPageStart("b-product.$", mPresenter.getBiExtra());
        }
    }

    /**
     * 更新配置数据
     *
     * @param magicDataBody
     */
    @Override
    public void updateProductDetailMagicConfigData(ProductDetailMagicData magicDataBody) {
        initProductDetailPageLayout(magicDataBody);
    }


    /**
     * Rebuilds the page from a widget config: clears the container, creates each widget in order,
     * extracts NavBar, Consulter and TopShare data, then feeds data in. mSpm and widgetData are
     * stored before the null check, so they update even when nothing is built.
     */
    private void initProductDetailPageLayout(ProductDetailMagicData dataBody) {
        widgetData = dataBody.widgets;
        mSpm = dataBody.spm;
        if (widgetData == null || rootView == null) return;
        // Clearing both lists together keeps displayViews in step with the container's children.
        rootView.removeAllViews();
        displayViews.clear();
        for (ProductDetailMagicWidget it : widgetData) {
            if (it == null) continue;
            initWidget(it);
            fetchSpecialHandleData(it);
        }
        // With no product loaded yet, this only runs the visibility and anchor passes; widget data
        // is filled in when updateProductViewData arrives.
        setDisplayViewsData();
    }

    /**
     * 初始化Widget
     *
     * @param magicWidget
     */
    private void initWidget(ProductDetailMagicWidget magicWidget) {
        // The mapper picks a View class from the widget name and data; null means no view exists
        // for it, and the entry is skipped.
        Class<? extends View> clz = queryHomeWidgetClassType(magicWidget);
        try {
            // Report entries produce no view; their data reaches the carousel through
            // getOrderEscapeData.
            if ("Report".equals(magicWidget.name)) {
                return;
            }
            if (clz != null) {
                // Each widget class needs a public constructor taking a Context. A missing
                // constructor, a failed cast or a data-type mismatch throws, and the widget is
                // only logged and left out.
                View widget = clz.getDeclaredConstructor(Context.class).newInstance(mActivity);
                ProductDetailBaseMagicWidget w = (ProductDetailBaseMagicWidget) widget;
                w.setBaseWidgetData((ProductDetailWidgetData) magicWidget.data, magicWidget.spm);
                w.setWidgetName(magicWidget.name);
                w.setOnWidgetClickListener(this);
                // Full width with wrap-content height, so widgets stack in config order.
                rootView.addView(widget, initLayoutParams());
                // displayViews is cleared when the root view is rebuilt, so it holds only views
                // of the current build.
                displayViews.add(widget);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            LogUtils.e(magicWidget.name);
        }
    }

    /**
     * 解析返回目标view类型
     *
     * @param magicWidget
     * @return
     */
    private Class<? extends View> queryHomeWidgetClassType(ProductDetailMagicWidget magicWidget) {
        return ProductDetailWidgetTypeViewMapper.queryProductDetailWidget(magicWidget.name, magicWidget.data);
    }

    /**
     * 初始化视图布局大小
     */
    private LinearLayout.LayoutParams initLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pushes current data into every widget, then adjusts visibility. It runs after every partial
     * update, so each widget's setData must tolerate repeated calls and a null recommendation set.
     */
    private void setDisplayViewsData() {
        // Data binding waits for the product; visibility and anchor passes run either way.
        if (mProductDetail != null) {
            for (View targetWidget : displayViews) {
                try {
                    ProductDetailDataCallback targetView = (ProductDetailDataCallback) targetWidget;
                    ProductDetailBaseMagicWidget baseMagicWidget = (ProductDetailBaseMagicWidget) targetWidget;
                    baseMagicWidget.setBiDataMap(mPresenter.getPreBiMap());
                    // Only the carousel gets the order-escape data, taken from the Report entry of
                    // the current config.
                    if (targetView instanceof ProductDetailCarouselWidget) {
                        ((ProductDetailCarouselWidget) targetView).setOrderEscapeData(getOrderEscapeData(widgetData));
                    }
                    // HotProducts receives the recommendation data, which stays null until loaded;
                    // all other widgets receive the product.
                    targetView.setData(getModelDataByWidgetName(baseMagicWidget.getWidgetName()), "");
                    fetchSpecialHandleWidget(baseMagicWidget);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
        // The divider handler returns the widgets that should show. Others are set GONE here;
        // widgets in the list keep whatever visibility they already have.
        List<View> dataVisibleList = MagicDividerWidgetHandler.reformMagicData(displayViews);
        View lastView = null;
        for (int i = 0; i < displayViews.size(); i++) {
            View targetWidget = displayViews.get(i);
            ProductDetailBaseMagicWidget baseMagicWidget = (ProductDetailBaseMagicWidget) targetWidget;
            if (!dataVisibleList.contains(targetWidget)) {
                targetWidget.setVisibility(View.GONE);
            }
            // Walks visible widgets in order, remembering the previous visible non-Anchor widget.
            // Anchors are skipped so a divider is still found across an invisible anchor.
            if (targetWidget.getVisibility() == View.VISIBLE) {
                if (lastView != null) {
                    ProductDetailBaseMagicWidget lastBaseMagicWidget = (ProductDetailBaseMagicWidget) lastView;
                    // A PrimaryDivider directly above a widget that draws its own head image is
                    // hidden, so the page does not show two separators in a row.
                    if (lastBaseMagicWidget.getWidgetName().equalsIgnoreCase("PrimaryDivider") && baseMagicWidget.isShowWidgetHeadImage()) {
                        lastView.setVisibility(View.GONE);
                    }
                }
                if (!baseMagicWidget.getWidgetName().equalsIgnoreCase("Anchor")) {
                    lastView = targetWidget;
                }
            }
        }
        // Anchors are matched after visibility is final, using the tab list from the NavBar entry.
        if (mTabLayoutEnable) {
            findAllWidgetToJump(mTabDatas);
        }
    }

    /**
     * Returns the data of the first Report entry whose data has the escape type; null for an empty
     * list or when no entry qualifies.
     */
    private ProductOrderEscapeData getOrderEscapeData(List<ProductDetailMagicWidget> modules) {
        if (EmptyUtils.isEmpty(modules)) {
            return null;
        }
        for (ProductDetailMagicWidget w : modules
                ) {
            if ("Report".equalsIgnoreCase(w.name)) {
                if (w.data != null && w.data instanceof ProductOrderEscapeData) {
                    return (ProductOrderEscapeData) w.data;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the HotProducts widget so scroll-stop exposure reporting can read its list and spm.
     */
    private void fetchSpecialHandleWidget(ProductDetailBaseMagicWidget baseMagicWidget) {
        if ("HotProducts".equalsIgnoreCase(baseMagicWidget.getWidgetName())) {
            hotProductWidget = (ProductDetailRecommendWidget) baseMagicWidget;
        }
    }

    /**
     * 根据Widget名称取得要分发给它的数据
     *
     * @param widgetName
     * @return
     */
    private MagicBaseData getModelDataByWidgetName(String widgetName) {
        // The name comparison ignores case, the same as in fetchSpecialHandleWidget.
        if (widgetName.equalsIgnoreCase("HotProducts")) {
            return recommentData;
        } else {
            return mProductDetail;
        }
    }

    /**
     * Pulls page-level data out of the config: NavBar builds the tabs, Consulter sets up the
     * floating assistant, and TopShare is kept as shareData.
     */
    private void fetchSpecialHandleData(ProductDetailMagicWidget widget) {
        if (widget.name.equalsIgnoreCase("NavBar")) {
            ProductDetailNavBarData navBarData = (ProductDetailNavBarData) widget.data;
            tabSpm = widget.spm;
            setTabLayoutData(navBarData.navList);
        }
        if (widget.name.equalsIgnoreCase("Consulter")) {
            assistantData = (ProductDetailAssistantData) widget.data;
            assistantSpm = widget.spm;
            updateAssistantToolMagicData(assistantData);
        }
        if (widget.name.equalsIgnoreCase("TopShare")) {
            shareData = widget;
        }
    }

    /**
     * An empty or missing list hides the tab bar and disables tab logic. Otherwise tabs are
     * rebuilt in list order, each tagged with its item so the tab listener can read the
     * anchorName.
     */
    private void setTabLayoutData(List<ProductDetailNavBarItemData> tabDatas) {
        if (tabDatas == null || tabDatas.size() == 0) {
            tlType.setVisibility(View.GONE);
            mTabLayoutEnable = false;
            return;
        }
        mTabLayoutEnable = true;
        mTabDatas = tabDatas;
        // Removes the tabs of an earlier config before adding new ones.
        tlType.removeAllTabs();
        for (ProductDetailNavBarItemData itemData : tabDatas) {
            TabLayout.Tab tab = tlType.newTab();
            tab.setText(ProductDetailHelper.makeTabText(itemData.tag));
            tab.setTag(itemData);
            tlType.addTab(tab);
        }
    }


    /**
     * 查找所有Widget需要跳转到指定位置处
     */
    private void findAllWidgetToJump(List<ProductDetailNavBarItemData> tabDatas) {
        // Repeats the empty-list check from setTabLayoutData, since the tab list can be null here
        // when the NavBar item list was empty.
        if (tabDatas == null || tabDatas.size() == 0) {
            tlType.setVisibility(View.GONE);
            mTabLayoutEnable = false;
            return;
        }
        mTabLayoutEnable = true;
        // Both the list and the map are replaced, not cleared, so anchors from an earlier build
        // are dropped.
        allAnchorList = new ArrayList<>();
        Map<String, View> targetAnchorMaps = new HashMap<>();
        try {
            // Anchor widgets are indexed by their configured id. A duplicate id keeps the later
            // widget, and a cast failure ends the scan with whatever was collected.
            for (View widget : displayViews) {
                ProductDetailBaseMagicWidget baseMagicWidget = (ProductDetailBaseMagicWidget) widget;
                if ("Anchor".equalsIgnoreCase(baseMagicWidget.getWidgetName())) {
                    ProductDetailAnchorWidget anchorWidget = (ProductDetailAnchorWidget) widget;
                    ProductDetailAnchorData anchorData = anchorWidget.getAnchorData();
                    if (anchorData != null && StringUtil.isNotEmpty(anchorData.id)) {
                        targetAnchorMaps.put(anchorData.id, widget);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        anchorViewMap = new HashMap<>();
        // Follows tab order: a tab whose anchorName matches no anchor adds nothing, so
        // allAnchorList can be shorter than the tab count.
        for (ProductDetailNavBarItemData data : tabDatas) {
            if (StringUtil.isNotEmpty(data.anchorName)) {
                View viewAnchor = targetAnchorMaps.get(data.anchorName);
                if (viewAnchor != null) {
                    allAnchorList.add(viewAnchor);
                    anchorViewMap.put(data.anchorName, viewAnchor);
                }
            }
        }
    }

    /**
     * Returns null when the tab's anchor was not matched, in which case a tap on that tab does not
     * scroll.
     */
    private View queryAnchorWidgetOnAnchorName(String anchorName) {
        return anchorViewMap.get(anchorName);
    }

    /**
     * Lets the video pause or keep its state with the page lifecycle; no-op when the page has no
     * video.
     */
    @Override
    public void onPause() {
        super.onPause();
        ProductVideoView videoView = getVideoView();
        if (videoView != null) {
            videoView.goOnPlayOnPause();
        }
    }

    /**
     * Also refreshes the cart count, so returning from another page shows the current amount.
     */
    @Override
    public void onResume() {
        super.onResume();

        ProductVideoView videoView = getVideoView();
        if (videoView != null) {
            videoView.goOnPlayOnResume();
        }
        refreshCartProductAmount();
    }

    /**
     * 重新刷新购物车
     */
    private void refreshCartProductAmount() {
        // Logged-out users always see 0 without a request.
        if (Settings.isNotLoggedIn()) {
            pbvProductBottom.setCartProductAmount(0);
            return;
        }
        // The count arrives asynchronously through the router. Failures are ignored and the last
        // shown count stays; the null check covers the bottom view being gone by then.
        HRouter.action(Utils.action("action/shopping/cart/amount"), new HApiCallback<Integer>() {
            @Override
            public void apiOk(Integer amount) {
                if (pbvProductBottom != null) {
                    pbvProductBottom.setCartProductAmount(amount);
                }
            }

            @Override
            public void apiFailure(RxException e) {
            }
        });
    }


    /**
     * Stores the loaded product and refreshes everything bound to it.
     */
    @Override
    public void updateProductViewData(ProductDetail product) {
        // Stops the refresh indicator before the null check, so it also stops when no product came
        // back.
        scrollView.finishRefresh();

        if (product == null) return;
        this.mProductDetail = product;
        updateStudioViewData();
        // Pre-fetches the artisan's IM profile so opening chat later has it ready.
        if (mProductDetail != null && mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.imUserId)) {
            HRouter.action("haction://action/im/user/info/pre", mProductDetail.artisan.imUserId);
        }
        setDisplayViewsData();

        pbvProductBottom.setProductStatus(mProductDetail);
    }

    /**
     * Copies the new group list only when the product already has a groupon model; otherwise
     * nothing changes and widgets are not refreshed.
     */
    @Override
    public void updateProductGrouponInfo(GrouponProductResultModel model) {
        if (model == null || model.otherGroupons == null) return;
        if (mProductDetail != null && mProductDetail.productAdditionalInfo != null && mProductDetail.productAdditionalInfo.grouponProductResultModel != null) {
            mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons = model.otherGroupons;
        } else {
            return;
        }
        setDisplayViewsData();
    }

    /**
     * Widgets are refreshed even when no product is loaded yet; the banner is then dropped, and
     * only the visibility pass runs.
     */
    @Override
    public void updateProductAdBannerViewData(ProductAdBannerData adBanner) {
        if (null != mProductDetail) {
            mProductDetail.adBannerData = adBanner;
        }
        setDisplayViewsData();
    }

    /**
     * Also kept in a field, so the reserve-time fallback in startSubmitActivity has it even when
     * it arrived before the product.
     */
    @Override
    public void updateArtisanStock(ArtisanScheduleDateData artisanScheduleListV31Response) {
        if (mProductDetail != null) {
            mProductDetail.artisanSchedule = artisanScheduleListV31Response;
        }
        this.artisanScheduleListV31Response = artisanScheduleListV31Response;
        setDisplayViewsData();
    }

    @Override
    public void updateCommentForProductViewData(CommentForProductData commentForProductData) {
        if (null != mProductDetail) {
            mProductDetail.commentForProductData = commentForProductData;
        }
        setDisplayViewsData();
    }

    /**
     * Ignored after the fragment is destroyed; otherwise clears the loading flag and lets the
     * HotProducts widget draw the new data.
     */
    @Override
    public void updateRecommendProductUi(SearchProductData recommentData) {
        if (isDestroyed) {
            return;
        }
        isRecommendLoading = false;
        this.recommentData = recommentData;
        setDisplayViewsData();
    }

    /**
     * Merges card templates into the product, or adopts the whole object when the product has
     * none. Widgets are not refreshed here.
     */
    @Override
    public void updateProductPrePayCardViewData(ProductAdditionalInfoData productAdditionalInfo) {
        if (null != mProductDetail && productAdditionalInfo != null) {
            if (mProductDetail.productAdditionalInfo != null) {
                mProductDetail.productAdditionalInfo.cardTemplates = productAdditionalInfo.cardTemplates;
            } else {
                mProductDetail.productAdditionalInfo = productAdditionalInfo;
            }
        }
    }

    @Override
    public void updateFavoriteStatus(Boolean orderEntities) {

        // Ignored until the product is loaded; isFavorite decides whether the next tap adds or
        // removes the favorite.
        if (mProductDetail != null) {
            isFavorite = orderEntities;
            mIbFavorite.setSelected(orderEntities);
        }

    }

    /**
     * Clamps alpha to [0, 1]; only exactly 1 switches to the white style, so the change is a step,
     * not a fade.
     */
    private void resetActionbar(float alpha) {
        if (alpha < 0)
            alpha = 0;
        if (alpha > 1)
            alpha = 1;
        // Tabs appear only in the white style and only when the NavBar supplied items.
        if (alpha >= 1) {// 阀值
            if (mTabLayoutEnable) {
                tlType.setVisibility(View.VISIBLE);
                tlType.setBackgroundResource(R.color.cl_white);
                mLineTabLayout.setVisibility(View.VISIBLE);
            }

            actionBar.setBackgroundResource(R.color.cl_white);
            mBack.setImageResource(R.drawable.ic_product_back_black);
            mIbShare.setImageResource(R.drawable.ic_product_share_black);
            mIbFavorite.setImageResource(R.drawable.product_detail_action_favorite_black);

        } else {

            // Below the threshold the tab bar is hidden even when tabs exist.
            tlType.setVisibility(View.GONE);
            mLineTabLayout.setVisibility(View.GONE);

            actionBar.setBackgroundResource(R.color.transparent);
            mBack.setImageResource(R.drawable.ic_product_back_white);
            mIbShare.setImageResource(R.drawable.ic_product_share_white);
            mIbFavorite.setImageResource(R.drawable.product_detail_action_favorite_white);
        }

        // 状态栏透明
        setStatusBar(alpha);
        // Each restyle also re-syncs the selected tab to the scroll position.
        if (mTabLayoutEnable) {
            updateTabLayoutCheckAt();
        }
    }

    /**
     * Reacts to the scroll offset, using the screen width as the switch point.
     */
    private void playVideo(int integer) {
        ProductVideoView mVideoView = getVideoView();
        if (mVideoView == null) return;
        // Posts the check to the main thread; when it runs, the video state is read again.
        Observable.just(integer).observeOn(AndroidSchedulers.mainThread()).subscribe(scrollY -> {
            int width = DeviceUtil.getScreenWidth();
            boolean isPlaying = mVideoView.isPlaying();
            LogUtils.e("integer:" + String.valueOf(scrollY) + "\twidth:" + width + ":isPlaying:" + isPlaying);
            // With a 1080px screen, offset 900 returns the video to its normal window, while 1200
            // moves it to a small window only if it is playing.
            if (scrollY < width) {
                mVideoView.gotoNormalWindow();
            } else {
                if (isPlaying) {
                    mVideoView.gotoTinyWindow();
                }
            }
        });

    }

    /**
     * Asks the video to return to its previous window as the view goes away; done only when a
     * video exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProductVideoView mVideoView = getVideoView();
        if (mVideoView != null) {
            boolean isLastWindow = mVideoView.gotoLastWindow();
            if (isLastWindow) return;
        }
    }

    /**
     * Returns what the video reports when one exists, and true otherwise.
     */
    public boolean canBack() {
        ProductVideoView mVideoView = getVideoView();
        if (mVideoView != null) {
            return mVideoView.goOnBackPressed();
        } else {
            return true;
        }
    }

    /**
     * Finds the video only when the product has one. It searches rootView for the first carousel
     * widget and caches a non-null result, so later calls skip the search.
     */
    private ProductVideoView getVideoView() {
        if (mProductVideoView != null) {
            return mProductVideoView;
        }
        if (mProductDetail == null) {
            return null;
        }
        if (mProductDetail.getVideo() == null) {
            return null;
        }
        if (rootView == null) {
            return null;
        }
        int childNumber = rootView.getChildCount();
        ProductDetailCarouselWidget widget = null;
        // Only the first carousel is checked; a later carousel is never searched.
        for (int i = 0; i < childNumber; i++) {
            View view = rootView.getChildAt(i);
            if (view instanceof ProductDetailCarouselWidget) {
                widget = (ProductDetailCarouselWidget) view;
                break;
            }
        }
        if (widget == null) {
            return null;
        }
        ProductVideoView video = widget.getJzVideoView();
        if (video != null) {
            mProductVideoView = video;
        }
        return video;
    }

    /**
     * Selects the tab whose anchor is the lowest one that has reached the screen, checking tabs
     * from the last one back.
     */
    private void updateTabLayoutCheckAt() {
        if (tlType.getTabCount() <= 0) {
            return;
        }
        // 从后往前找第一个已滚入屏幕的锚点，选中对应的tab
        for (int i = tlType.getTabCount() - 1; i >= 0; i--) {
            // Tabs beyond the matched anchors are skipped, since they have no entry in
            // allAnchorList.
            if (i < allAnchorList.size()) {
                View view = allAnchorList.get(i);
                int top = getViewTopInScreenHeight(view);
                // An anchor counts when its window y is negative (scrolled above the top) or
                // between 1 and screen height - 1. With a 2000px screen, y = 1500 counts (1500 -
                // 2000 < 0), y = 2500 does not, y = -300 counts, and y = 0 does not.
                if ((top > 0 ? getViewTopInScreenHeight(view) - DeviceUtil.getScreenHeight() : getViewTopInScreenHeight(view)) < 0) {
                    TabLayout.Tab tabAt = tlType.getTabAt(i);
                    if (tabAt != null && !tabAt.isSelected()) {
                        // Marks this selection as programmatic so the tab listener does not scroll
                        // in response.
                        isScrollChanged = true;
                        tabAt.select();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Y position in window coordinates, so it includes the status bar area.
     */
    private int getViewTopInScreenHeight(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public void showAlertPintuanOrderNeedPay(String message) {
        // Uses a default prompt when the presenter gives no message.
        String content = StringUtil.isEmpty(message) ? "您有还未支付的拼团订单" : message;
        new MaterialDialog.Builder(mActivity)
                .title("提示")
                .content(content)
                .positiveColorRes(R.color.dialog_color)
                .positiveText("去支付")
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    mPresenter.clickEvent("200570", "");
                    Bundle bundle = new Bundle();
                    // Adds the common query parameters to the group-list page, then appends the
                    // "#/list" fragment after them.
                    String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_GROUP_LIST, NetUtils.getCommonMap()) + "#/list";
                    bundle.putBoolean("is_share", false);
                    bundle.putString("url", url);
                    bundle.putString("title", "我的拼团");
                    bundle.putString("spm_pre", "200570");
                    HRouter.open(mActivity, Utils.open("app/activity/webView"), bundle);
                }).show();
    }


    /**
     * Resumes the assistant action after a login started from the assistant icon. The "from" extra
     * must equal ASSISTANT_TOOL, and the assistant config must have loaded.
     */
    public class DetailImMsgCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDestroyed || isDetached() || intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only "logged_in" broadcasts lead to an action; the other registered action is
            // ignored.
            if (action.equals("logged_in")) {
                String from = intent.getStringExtra("from");
                if (ASSISTANT_TOOL.equals(from)) {
                    if (assistantData != null) assistant();
                }
            }
        }
    }

    /**
     * Same handling as DetailImMsgCountReceiver: a login broadcast tagged ASSISTANT_TOOL re-runs
     * the assistant action.
     */
    public class ImMsgCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDestroyed || isDetached() || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("logged_in")) {
                String from = intent.getStringExtra("from");
                if (ASSISTANT_TOOL.equals(from)) {
                    if (assistantData != null) assistant();
                }
            }
        }
    }


    @Override
    public void onPageStart() {
    }

    @Override
    public void onMultiProductWidgetItemClick(CardProductModel cardProductModel, int index) {
        mPresenter.clickCardProduct(cardProductModel, index);
    }

    /**
     * Joining an existing group needs login and product status "1". It passes the chosen group
     * with user type 2, compared with 1 from the bottom bar's group button.
     */
    @Override
    public void onPinTuanWidgetItemBuyClick(Othergroupons othergroupons) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity);
            return;
        }
        mPresenter.clickEvent("200601", mPresenter.getBiData());
        if ("1".equals(mProductDetail.productStatus)) {
            mPresenter.checkProductGrouponEnabel(othergroupons, 2);
        }
    }

    /**
     * Asks the presenter for fresh group data; the result comes back through
     * updateProductGrouponInfo.
     */
    @Override
    public void onPinTuanWidgetReloadData() {
        mPresenter.refreshProductGrouponInfo();
    }

    /**
     * Opens another detail page for the tapped recommendation, with a fixed spm_pre for
     * attribution.
     */
    @Override
    public void onRecommentWidgetItemClick(SearchProductEntity product, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", product.id);
        bundle.putString("spm_pre", "200414");
        HRouter.open(mActivity, Utils.open("app/product/detail"), bundle);
    }

    @Deprecated
    @Override
    public void updateArtisanCouponViewData(List<ArtisanCoupon> artisanCoupon) {

    }

    @Override
    public void updateProductBuyCount() {
    }

    /**
     * Handles a tap on the floating assistant. The click is recorded first, then login is required
     * if the config asks for it; the ASSISTANT_TOOL tag lets the receiver repeat this call after
     * login.
     */
    @OnClick(R2.id.assistant)
    void assistant() {
        if (assistantData == null) {
            return;
        }
        if (EmptyUtils.isNotEmpty(assistantSpm)) {
            mPresenter.clickEvent(assistantSpm, "");
        }
        // Returns after asking for login; the login broadcast with the tag brings control back
        // here.
        if (assistantData.needLogin && !Settings.isLoggedIn()) {
            JumpUtil.askLogIn(mActivity, ASSISTANT_TOOL);
            return;
        }
        Map<String, String> biExtra = new HashMap<>();
        if (StringUtil.isNotEmpty(assistantSpm)) {
            biExtra.put("spm_pre", assistantSpm);
            biExtra.put("scm_pre", "product." + mProductId);
        }
        // The isYiMei flag selects the built-in helper page with product info attached; otherwise
        // the configured redirectPage is opened, and with neither nothing opens.
        if (assistantData.isYiMei) {
            // 把商品id、价格、名称和图片拼到助手页地址上
            String url = H5URL.myYiMeiHelperUrl();
            if (EmptyUtils.isNotEmpty(mProductId)) {
                Map<String, String> mapProductInf = new HashMap<>();
                mapProductInf.put("productId", mProductId);
                // Falls back to defaults when the product is not loaded: price "0", a generic name
                // and an empty icon URL.
                mapProductInf.put("price", (mProductDetail == null ? "0" : String.valueOf(mProductDetail.getPrice())));
                mapProductInf.put("productName", (mProductDetail == null ? "好物商品" : mProductDetail.productName + ""));
                mapProductInf.put("iconUrl", (mProductDetail == null ? "" : mProductDetail.pics != null && mProductDetail.pics.size() > 0 ? NetUtils.urlString(mProductDetail.pics.get(0), null) : ""));
                String productInfo = new Gson().toJson(mapProductInf);
                if (EmptyUtils.isNotEmpty(productInfo)) {
                    Map<String, String> paras = new HashMap<>();
                    paras.put("productInfo", productInfo);
                    // The map is serialised to JSON and sent as a single productInfo query
                    // parameter.
                    url = NetUtils.appendMapToUrlBuilder(H5URL.myYiMeiHelperUrl(), paras);
                }
            }
            JumpUtil.jumpToParseUri(url, biExtra);
        } else if (EmptyUtils.isNotEmpty(assistantData.redirectPage)) {
            JumpUtil.jumpToParseUri(assistantData.redirectPage, biExtra);
        }
    }

    /**
     * Shows the floating assistant only when a redirect page is configured, and records an
     * exposure each time it is shown. A null config leaves the icon unchanged.
     */
    public void updateAssistantToolMagicData(ProductDetailAssistantData data) {
        Utils.dismissProgress();
        if (data == null) {
            return;
        }
        if (StringUtil.isEmpty(data.redirectPage)) {
            mAssistantIv.setVisibility(View.GONE);
            return;
        } else {
            mAssistantIv.setVisibility(View.VISIBLE);
            mPresenter.exposureEvent(assistantSpm, "");
        }
        FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) mAssistantIv.getLayoutParams();
        // The icon is a square one fifth of the screen width; a 1080px screen gives 216px.
        int imgSize = DeviceUtil.getScreenWidth() / 5;
        ivParams.height = ivParams.width = imgSize;
        mAssistantIv.setLayoutParams(ivParams);
        HImageLoader.load(getContext(), NetUtils.urlString(data.imgSrc), mAssistantIv);
    }

    /**
     * Updates the purchase limit. The limit is always overwritten; limitBuy is only ever set to
     * true here. For example, productNum 3 with a message sets the limit to 3 with limitBuy true,
     * while productNum 0 sets the limit to 0 and leaves limitBuy unchanged.
     */
    @Override
    public void updateProductMaxNum(ProductCheckNumData data) {
        if (mProductDetail == null) return;
        // When the product has no config, a new config is created here and attached to the
        // product.
        ProductCikaData productConfig = mProductDetail.productConfig;
        if (productConfig == null) {
            productConfig = new ProductCikaData();
            mProductDetail.productConfig = productConfig;
        }
        if (data.productNum > 0 && StringUtil.isNotEmpty(data.message)) {
            productConfig.limitBuy = true;
        }
        productConfig.maxPurchaseAmount = data.productNum;
    }

    /**
     * Sets the assistant's vertical drag range once the bottom bar has a height: from the status
     * bar height down to the bottom bar height plus 130dp.
     */
    private void initAssistantTool() {
        pbvProductBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed || pbvProductBottom == null) {
                    return;
                } else {
                    mAssistantIv.setSlideBoundY(mStatusBarHeight, pbvProductBottom.getHeight() + Utils.dip2px(130f));
                    // Removed after the first successful pass so the bounds are set once.
                    pbvProductBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @OnClick(R2.id.product_share)
    void imgShare() {
        popShare(false);
    }

    /**
     * Records add or remove by the current state, then the presenter toggles it; the icon follows
     * when updateFavoriteStatus is called.
     */
    @OnClick(R2.id.img_product_favorite)
    void onFavoriteClick() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity);
            return;
        }
        if (isFavorite) {
            mPresenter.clickEvent("b-product.FooterButtons.3", "取消收藏");
            HAnalytics.onEvent("b-product.cancel_favorite.$");
        } else {
            BiFormatBuilder.biRecordClick("b-product.favorite.$", "商品收藏", getSpmPre(), getScmPre(), mPresenter.getBiExtra());
            HAnalytics.onEvent("b-product.favorite.$");
        }
        mPresenter.operateFavoriteStatus(isFavorite);
    }


    /**
     * Storage permission is requested before any share UI. When it is denied, only a toast appears
     * and no dialog opens.
     */
    @Override
    public void updateProductShareData(ProductShareData shareData, boolean isImage) {
        PermissionHelper.request(getActivity(), PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
            @Override
            public void onGranted() {
                showProductShareDialog(shareData, isImage);
            }

            @Override
            public void onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限");
            }
        });
    }

    /**
     * Image shares go straight to the QR dialog. Others open the channel dialog, whose callbacks
     * record the chosen channel and pass it to the presenter.
     */
    private void showProductShareDialog(ProductShareData shareData, boolean isImage) {
        if (isImage) {
            showQrCodeShare(shareData);
            return;
        } else {
            ProductShareDialog shareDialog = new ProductShareDialog(getContext(), shareData);
            Map<String, String> extraMap = mPresenter.getBiExtra();
            String biExtra = mPresenter.biRebate();
            shareDialog.setOnQrCodeClick(new ProductShareDialog.OnQrCodeClick() {
                @Override
                public void cancel() {
                    // Event ids insert the presenter's biRebate() string after "shareto". If it
                    // returns X, cancel records "b-product.sharetoX.6".
                    BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".6", "取消", getSpmPre(), getScmPre(), extraMap);
                    HAnalytics.onEvent("b-product.shareto" + biExtra + ".6", new HashMap<String, String>(){{put("title","取消");putAll(extraMap);}});
                }

                @Override
                public void onQrCode() {
                    BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".4", "二维码", getSpmPre(), getScmPre(), extraMap);
                    showQrCodeShare(shareData);
                    HAnalytics.onEvent("b-product.shareto" + biExtra + ".4", new HashMap<String, String>(){{put("title","二维码");putAll(extraMap);}});
                }

                @Override
                public void shareType(String type, ShareEntity shareEntity) {
                    if (shareEntity == null) {
                        return;
                    }
                    // Suffixes by channel: weixin .0, timeline .1, weibo .2, QQ .3, QR .4, link
                    // .5, cancel .6. An unknown type records nothing but is still forwarded below.
                    switch (type) {
                        case "timeline":
                            BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".1", "朋友圈", getSpmPre(), getScmPre(), extraMap);
                            HAnalytics.onEvent("b-product.shareto" + biExtra + ".1", new HashMap<String, String>(){{put("title","朋友圈");putAll(extraMap);}});
                            break;
                        case "weixin":
                            BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".0", "微信", getSpmPre(), getScmPre(), extraMap);
                            HAnalytics.onEvent("b-product.shareto" + biExtra + ".0", new HashMap<String, String>(){{put("title","微信");putAll(extraMap);}});
                            break;
                        case "weibo":
                            BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".2", "微博", getSpmPre(), getScmPre(), extraMap);
                            HAnalytics.onEvent("b-product.shareto" + biExtra + ".2", new HashMap<String, String>(){{put("title","微博");putAll(extraMap);}});
                            break;
                        case "QQ":
                            BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".3", "qq", getSpmPre(), getScmPre(), extraMap);
                            HAnalytics.onEvent("b-product.shareto" + biExtra + ".3", new HashMap<String, String>(){{put("title","qq");putAll(extraMap);}});
                            break;
                        case "link":
                            BiFormatBuilder.biRecordClick("b-product.shareto" + biExtra + ".5", "链接", getSpmPre(), getScmPre(), extraMap);
                            HAnalytics.onEvent("b-product.shareto" + biExtra + ".5", new HashMap<String, String>(){{put("title","链接");putAll(extraMap);}});
                            break;

                    }
                    mPresenter.productSharedByChannel(type, shareEntity);
                }
            });
            shareDialog.show();
        }
    }

    /**
     * The event prefix depends on cashback: biRebate() when the product is cashback, "-qr"
     * otherwise. A non-cashback weixin share records "b-product.popup-qr-code.2".
     */
    private void showQrCodeShare(ProductShareData shareData) {
        String biExtra = mPresenter.biRebate();
        String pos = mPresenter.isCashBack() ? biExtra : "-qr";
        ProductQrCodeDialog qrCodeDialog = new ProductQrCodeDialog(getContext(), mProductDetail, null, null, shareData);
        qrCodeDialog.setOnShareListener(new ProductQrCodeDialog.OnShareListener() {
            @Override
            public void onPageChanged(int position) {
                mPresenter.clickEvent("b-product.popup" + pos + "-code.0", "横滑查看|pos." + position);
            }

            @Override
            public void doShare(@NotNull String code, @Nullable ShareEntity shareEntity, int position) {
                // The dialog closes before the share is forwarded, whatever the code.
                qrCodeDialog.dismiss();
                switch (code) {
                    case "IMAGES":
                        mPresenter.clickEvent("b-product.popup" + pos + "-code.1", "批量保存");
                        break;
                    case "weixin":
                        mPresenter.clickEvent("b-product.popup" + pos + "-code.2", "微信");
                        break;
                    case "timeline":
                        mPresenter.clickEvent("b-product.popup" + pos + "-code.3", "朋友圈");
                        break;
                    case "weibo":
                        mPresenter.clickEvent("b-product.popup" + pos + "-code.4", "微博");
                        break;
                    case "QQ":
                        mPresenter.clickEvent("b-product.popup" + pos + "-code.5", "qq");
                        break;

                }
                mPresenter.productQrCodeSharedByChannel(code, shareEntity, position);
            }

            @Override
            public void cancel() {
                mPresenter.clickEvent("b-product.popup" + pos + "-code.6", "关闭");
            }
        });
        qrCodeDialog.show();
    }

    @Override
    public void onProductShareClick(boolean isImage) {
        popShare(isImage);
    }

    /**
     * Records one of four click ids (image or navbar share, cashback or not) and then asks the
     * presenter for share data. Nothing happens before the product loads.
     */
    private void popShare(boolean isImage) {
        if (mProductDetail == null) return;
        if (isImage) {
            if (mProductDetail.isCashBack()) {
                mPresenter.clickEvent("b-product.share-rebate.$", "");
            } else {
                mPresenter.clickEvent("b-product.share-qr.$", "");
            }
        } else {
            if (mProductDetail.isCashBack()) {
                mPresenter.clickEvent("b-product.navbar-rebate.1", "");
            } else {
                mPresenter.clickEvent("b-product.navbar.1", "");
            }
        }
        mPresenter.getProductShareData(isImage);
    }

    /**
     * Shows the presenter's message; confirming continues with the quantity check, and cancelling
     * ends the buy flow.
     */
    private void checkIsPriceChange(String message) {
        new MaterialDialog.Builder(mActivity)
                .title(message)
                .positiveText(R.string.still_submit_order)
                .positiveColorRes(R.color.dialog_color)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.dialog_color)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    mPresenter.checkBuyNum(buyCount, true);
                }).show();
    }

    /**
     * A null result stops the flow. A passing flag or an empty message goes straight to the
     * quantity check; a message means the price changed and the user must confirm first.
     */
    @Override
    public void updateProductCheckBuy(ProductCheckNumData status) {
        if (status == null) {
            return;
        } else if (status.flag) {
            mPresenter.checkBuyNum(buyCount, true);
        } else {
            if (StringUtil.isEmpty(status.message)) {
                mPresenter.checkBuyNum(buyCount, true);
            } else {
                checkIsPriceChange(status.message);
            }
        }
    }

    /**
     * Applies the allowed maximum, then decides whether to submit.
     */
    @Override
    public void updateCheckBuyNum(ProductCheckNumData data, boolean last) {
        // Assumes product detail is loaded; a missing config is created here and attached to the
        // product.
        ProductCikaData productConfig = mProductDetail.productConfig;
        if (productConfig == null) {
            productConfig = new ProductCikaData();
            mProductDetail.productConfig = productConfig;
        }
        // A non-null result always sets the maximum; limitBuy becomes true only with a positive
        // count and a message.
        if (data != null) {
            productConfig.maxPurchaseAmount = data.productNum;
            if (data.productNum > 0 && StringUtil.isNotEmpty(data.message)) {
                productConfig.limitBuy = true;
            }
            updateProductBuyCount();
            // 购买数量超过上限时取上限
            if (data.productNum < buyCount) {
                buyCount = data.productNum;
            } else if (last) {
                startSubmitActivity();
            }
        } else {
            // No data resets both the quantity and the maximum to 1.
            buyCount = 1;
            productConfig.maxPurchaseAmount = 1;
            updateProductBuyCount();
        }

    }

    /**
     * Opens the order page. It needs the product and its id, and serviceMode 1 also needs
     * productExtInfoMultiple; otherwise an error is shown and nothing opens.
     */
    @Override
    public void startSubmitActivity() {
        if (mProductDetail == null || StringUtil.isEmpty(mProductId)) {
            showError("数据异常!");
            LogUtils.e("数据异常! mProduct==null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("product_id", mProductId);
        map.put("buyTimes", buyCount + "");
        map.put("skuId", "");
        map.put("productType", mProductDetail.getProductType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductDetail);
        bundle.putInt("look_around_launch_type", mLaunchType);
        bundle.putInt("KEY_BUY_COUNT", buyCount);
        // For serviceMode 1, address and time come from the product's extra info. mAddress is
        // changed in place, so the native branch below and later calls use this service address.
        if (mProductDetail.serviceMode == 1) {
            if (mProductDetail.productExtInfoMultiple == null) {
                showError("数据异常!");
                LogUtils.e("数据异常! product_ext_info_multiple==null");
                return;
            }
            ProductExtInfoMultipleEntity productExtInfoMultiple = mProductDetail.productExtInfoMultiple;
            if (mAddress == null) {
                mAddress = new Address();
            }
            mAddress.address = productExtInfoMultiple.address;
            mAddress.addressId = productExtInfoMultiple.addressId;
            mAddress.latitude = productExtInfoMultiple.latitude;
            mAddress.longitude = productExtInfoMultiple.longitude;
            mAddress.location = "";
            bundle.putString("reserve_time", productExtInfoMultiple.serviceStartTime);
            bundle.putSerializable("address", mAddress);
        } else {
            // When both visit flags are set, reserve time is left empty. Otherwise the argument
            // value is used, or the presenter derives one from the stored artisan schedule.
            if (mProductDetail.customerVisit && mProductDetail.artisanVisit) {
                bundle.putString("reserve_time", "");
            } else {
                bundle.putString("reserve_time", StringUtil.isNotEmpty(reserveTime) ? reserveTime : mPresenter.getReserveTime(artisanScheduleListV31Response));
            }
            if (mAddress != null) {
                bundle.putSerializable("address", mAddress);
            }
        }
        bundle.putBoolean("is_sec_kill", mProductDetail.seckill);
        if (mProductDetail.seckill) {
            bundle.putString("sec_token", mProductDetail.secToken);
        }
        bundle.putString("spm_pre", "200027");
        BuyViewTyEntity buyViewTyEntity = mPresenter.getProductBuyTypeData();
        // A missing buy-type entry counts as view type 0. Only type 3 opens the web order page,
        // built from the map above; every other value opens the native submit page.
        int buyViewType = buyViewTyEntity == null ? 0 : buyViewTyEntity.getViewType();
        if (buyViewType == 3) {
            String submitOrderUrl = H5URL.getSubmitProductOrderUrl(map);
            Bundle webBundle = new Bundle();
            webBundle.putString("url", submitOrderUrl);
            webBundle.putBoolean("is_share", false);
            webBundle.putInt("webviewtype", 1);
            HRouter.open(mContext, Utils.open("app/activity/webView"), webBundle);
        } else {
            Bundle orderBundle = new Bundle();
            orderBundle.putString("product_id", mProductId);
            AgentData agentData = mProductDetail.getAgentData();
            if (agentData != null) {
                orderBundle.putString("agent_id", agentData.getAgentId());
                orderBundle.putString("agent_name", agentData.getAgentName());
            }
            // The native page gets the product id as sku_id, along with the current buyCount,
            // reserve time and address.
            orderBundle.putString("sku_id", mProductId);
            orderBundle.putString("activate_id", "");
            orderBundle.putInt("buy_count", buyCount);
            // A booking's service time and address (what a list of launch type 1 handed on).
            orderBundle.putString("reserve_time", reserveTime);
            orderBundle.putSerializable("address", mAddress);
            HRouter.open(mActivity, Utils.open("app/order/submit/new/oldProduct"), orderBundle);
        }
    }

    /**
     * Opens the web group-order page. The group id is added only when non-zero, which is the case
     * for a group chosen from a widget; the activity id is always added when a group is passed.
     */
    @Override
    public void startOrderGroup(Othergroupons othergroupon, int userType) {
        if (mProductDetail == null || StringUtil.isEmpty(mProductId)) {
            showError("数据异常!");
            LogUtils.e("数据异常! mProduct==null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("productId", mProductDetail.productId);
        map.put("userType", "" + userType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductDetail);
        bundle.putInt("_order_type_group", 1);
        if (othergroupon != null) {
            if (othergroupon.grouponId != 0) {
                bundle.putString("_order_group_id", "" + othergroupon.grouponId);
                map.put("grouponId", "" + othergroupon.grouponId);
            }
            String value = "" + othergroupon.grouponActivityId;
            bundle.putString("_order_group_activity_id", value);
            map.put("activityId", value);
        }
        if (mAddress != null) {
            bundle.putSerializable("address", mAddress);
        }
        bundle.putString("spm_pre", "200601");
        String submitOrderUrl = H5URL.getSubmitGroupOrderUrl(map);
        Bundle webBundle = new Bundle();
        webBundle.putString("url", submitOrderUrl);
        webBundle.putBoolean("is_share", false);
        webBundle.putInt("webviewtype", 1);
        HRouter.open(mContext, Utils.open("app/activity/webView"), webBundle);
    }

    /**
     * Opens the artisan page and passes on launch type, address and reserve time, so a booking
     * context carries over. Nothing opens without a loaded artisan.
     */
    void toArtisanShop() {
        if (mProductDetail == null || mProductDetail.artisan == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("look_around_launch_type", mLaunchType);
        bundle.putString("artisanId", mProductDetail.getArtisanId());
        bundle.putString("artisanName", mProductDetail.getArtisanName());
        bundle.putSerializable("address", mAddress);
        bundle.putString("reserve_time", reserveTime);
        bundle.putString("spm_pre", "200019");
        HRouter.open(mActivity, Utils.open("app/artisan/detail"), bundle);
    }

    /**
     * Releases what this fragment set up: the local broadcast receiver and any video player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMsgReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
                    mMsgReceiver);

        ProductVideoView mVideoView = getVideoView();
        if (mVideoView != null) {
            mVideoView.releaseAll();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_fragment_detail;
    }

    /**
     * Gives tabs the studio colors for selected text and indicator. The caller must set
     * mProductDetail first.
     */
    private void updateStudioViewData() {
        if (!mProductDetail.isStudio()) return;
        tlType.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.t66), ContextCompat.getColor(mActivity, R.color.cl_studio));
        tlType.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.cl_studio));
    }

    /**
     * On a skin change the action bar takes the new skin color, then the page data is reloaded.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getMessage().equals("_action_update_skin")) {
            // Action bar alpha is scrolled distance over a status-bar-derived step, capped at 1,
            // times 255.
            int i = Math.min(1, scrollYDistance / Utils.dip2px(mActivity, Utils.getStatusBarHeight()));
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
            actionBar.getBackground().mutate().setAlpha(0 + i * 255);
            loadData();
        }
    }

    /**
     * EventBus event on the main thread. A buy count of -1 reloads the page; any other value
     * becomes the quantity used by the quantity check and order pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshProductDetail(ProductDetailEvent event) {
        if (event != null) {
            if (event.getBuyCount() == -1) {// 刷新
                loadData();
            } else {
                buyCount = event.getBuyCount(); // 更新当前购买数量
            }
        }
    }

    /**
     * Only an OK result for the address request is handled, and only a home address is kept. The
     * buy check then re-runs with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case _ADD_ADDRESS:
                    if (data != null) {
                        Address address = (Address) data.getSerializableExtra("address");
                        if (address != null && address.isHome()) {
                            mAddress = address;
                            mPresenter.productCheckBuy();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * An artisan info widget tap opens the same artisan page as the bottom-bar shop button for
     * non-studio products.
     */
    @Override
    public void onArtisanInfoWidgetClick() {
        toArtisanShop();
    }

    @Override
    public void onMultiProductWidgetSeeAllClick(boolean isPrice) {
    }
}
