/*
 * Shows a bookable product: the gallery, prices, the artisan header, comments, promotions,
 * coupons, groupon lists, reserve time and area, and lazily loaded recommendations. A
 * ProductContract presenter does the loading; it is started from loadData, and the View methods
 * here, chiefly updateProductViewData and the other update* callbacks, fill each section when
 * their data arrives. Scrolling the inner scroll view drives the action-bar tabs, the go-top
 * button and the one-time recommendation load. A tab the user taps scrolls back to its section,
 * and the isScrollChanged flag keeps those two paths from feeding each other. Buying runs
 * productCheckBuy, then updateProductCheckBuy, an optional confirm dialog, checkBuyNum,
 * updateCheckBuyNum and finally startSubmitActivity, all sharing mProductDetail, buyCount and
 * mAddress.
 */
package com.renvazo.product.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.ListViewUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.CirclePageIndicator;
import cn.cyrilin.widget.CustomPullToRefreshScrollView;
import cn.cyrilin.base.widget.DetailParallaxScrollView;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.base.widget.UninterceptableViewPager;
import cn.cyrilin.schedule.view.ScheduleTimelineDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvazo.base.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.domain.ProductPriceEntity;
import com.renvazo.base.product.events.ProductDetailEvent;
import com.renvazo.base.search.model.SearchProductData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.comment.widget.CommentForProductView;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.view.ArtisanCouponListDialog;
import com.renvazo.guessulike.widget.RecommendProductView;
import com.renvazo.product.R;
import com.renvazo.product.adapter.ProductImageAdapter;
import com.renvazo.product.adapter.PromotionArrayAdapter;
import com.renvazo.product.net.model.AssistantData;
import com.renvazo.product.net.model.ProductAdBannerData;
import com.renvazo.product.presenter.ProductPresenter;
import com.renvazo.product.presenter.contact.ProductContract;
import com.renvazo.product.utils.ProductSp;
import com.renvazo.product.widget.ArtisanCertGuideDialog;
import com.renvazo.product.widget.ArtisanInfoHeadView;
import com.renvazo.product.widget.BuyCountButtonView;
import com.renvazo.product.widget.MoveImageView;
import com.renvazo.product.widget.ProductBottomView;
import com.renvazo.product.widget.ProductContentView;
import com.renvazo.product.widget.ProductPinTuanSwitchDescView;
import com.renvazo.product.widget.ProductPinTuanView;
import com.renvazo.product.widget.ProductPrePayCardView;
import com.renvazo.product.widget.ProductReserveAreaView;
import com.renvazo.product.widget.ProductReserveTimeView;
import com.renvazo.product.widget.ProductTagView;
import com.renvazo.product.widget.PromotionDialog;
import com.renvazo.product.widget.ServiceGuaranteeDialog;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The View half of ProductContract. The presenter returned by initInject performs the requests and
 * reports back through the overridden update* and start* methods. Every click handler reads the
 * last ProductDetail that was received.
 */
public class ProductDetail2Activity extends SuperBaseActivity<ProductContract.Presenter> implements ProductContract.View {

    /**
     * Marker passed to the login prompt from assistant(). ImMsgCountReceiver compares the login
     * broadcast's "from" extra with it, so the assistant action resumes once login completes.
     */
    public final static String ASSISTANT_TOOL = "assistant_tool";
    /**
     * Request code checked in onActivityResult; a home address returned under it replaces mAddress
     * and restarts the purchase check.
     */
    private static final int _ADD_ADDRESS = 1;

    /**
     * Sized to the status-bar height on KITKAT and later. Its background alpha is reset when the
     * skin changes.
     */
    @BindView(R.id.statusbar_mask)
    View statusBarMask;
    /**
     * Only recolored and given an alpha in onMessageEvent; its height is the divisor in the
     * scroll-to-alpha ratio passed to resetActionbar.
     */
    @BindView(R.id.action_bar)
    View actionBar;
    /**
     * Holds four tabs whose indices 0 to 3 map to the top of the page, comments, content and
     * recommendations; both updateTabLayoutCheckAt and the tab listener depend on that order.
     */
    @BindView(R.id.tab_layout_sale)
    TabLayout tlType;
    /**
     * Container for the quantity picker; only shown for products where isSupportCika() is true.
     */
    @BindView(R.id.rippleCountView)
    RelativeLayout layoutCount;
    /**
     * Its first child is a fixed header; updateArtisanCouponViewData removes every later child
     * before adding coupon tags.
     */
    @BindView(R.id.ll_product_coupon)
    LinearLayout layout_coupon;
    @BindView(R.id.product_promotion_area)
    View layout_promoton;
    @BindView(R.id.product_promotion_area_divider)
    View layout_promoton_divider;
    @BindView(R.id.product_coupon_row)
    View layout_coupon_row;
    @BindView(R.id.promotion_activity)
    TextView promotion_activity;
    @BindView(R.id.promoton_list_view)
    ListView promoton_list_view;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.pager)
    UninterceptableViewPager mPager;
    @BindView(R.id.product_price_view)
    TextView priceView;
    @BindView(R.id.product_marketprice_view)
    TextView marketPriceView;
    @BindView(R.id.product_title)
    TextView productTitleView;
    @BindView(R.id.product_title_bar)
    TextView titleView;
    @BindView(R.id.aihv_artisan_info)
    ArtisanInfoHeadView aihvArtisanInfo;
    @BindView(R.id.pv_product_content)
    ProductContentView pcvProductContentView;
    @BindView(R.id.prav_product_reserve_area)
    ProductReserveAreaView pravProductReserveAreaView;
    @BindView(R.id.prtv_product_reserve_time)
    ProductReserveTimeView prtvProductReserveTimeView;
    @BindView(R.id.rpv_recommend_product)
    RecommendProductView rpvRecommentProduct;
    @BindView(R.id.ptv_product_tags)
    ProductTagView ptvProductTags;
    @BindView(R.id.cfpv_comment_product)
    CommentForProductView cfpvComment;
    @BindView(R.id.pbv_product_bottom)
    ProductBottomView pbvProductBottom;
    /**
     * Reports the chosen quantity through a callback that writes buyCount; its maximum follows
     * productConfig.maxPurchaseAmount.
     */
    @BindView(R.id.buy_count_button_view)
    BuyCountButtonView buyCountButtonView;
    @BindView(R.id.chosen_product_count)
    TextView chosen_product_count;
    /**
     * Shown only while the scroll offset is more than four screen heights; see resetActionbar.
     */
    @BindView(R.id.iv_go_top)
    ImageView ivGoTops;
    @BindView(R.id.pppcv_prepay_card)
    ProductPrePayCardView pppcvPrePayCard;
    @BindView(R.id.slgv_level_cert)
    StarLevelGifView slgvLevelCert;
    @BindView(R.id.tv_artisan_category_cert)
    TextView tvArtisanCategoryCert;
    @BindView(R.id.tv_artisan_nick_cert)
    TextView tvArtisanNickCert;
    @BindView(R.id.iv_artisan_avatar)
    ImageView ivArtisanAvatar;
    @BindView(R.id.iv_artisan_cert)
    ImageView ivArtisanCert;
    @BindView(R.id.labelView)
    ImageView ivRibbon;
    @BindView(R.id.productPinTuanView)
    ProductPinTuanView productPinTuanView;
    @BindView(R.id.pt_switchDescView)
    ProductPinTuanSwitchDescView pt_switchDescView;
    @BindView(R.id.pintuan_tag)
    TextView pintuanTag;
    @BindView(R.id.pintuan_leader_price)
    TextView pintuanLeaderPrice;
    @BindView(R.id.pintuan_member_price)
    TextView pintuanMemberPrice;
    @BindView(R.id.pintuan_original_price)
    TextView pintuanOriginalPrice;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.product_tag_one_to_many)
    TextView product_tag_one_to_many;
    @BindView(R.id.tv_area_price_tips)
    TextView tvAreaPriceTips;
    /**
     * Draggable icon whose vertical range is set once the bottom bar has been laid out; hidden
     * unless the assistant data asks for it.
     */
    @BindView(R.id.assistant_tool_iv)
    MoveImageView mAssistantIv;
    @BindView(R.id.iv_self_support)
    ImageView selfSupportIcon;
    /**
     * Forced to a square as wide as the screen in initBundleData.
     */
    @BindView(R.id.gallery_layout)
    SquareLayout galleryLayout;
    @BindView(R.id.vProductAdBannerView)
    ImageView vProductAdBannerView;

    /**
     * Built once, the first time a detail arrives with at least one image; later refreshes refill
     * imageList but keep this adapter.
     */
    ProductImageAdapter mImageAdapter;
    /**
     * The scrollable view inside the pull-to-refresh wrapper, taken in initViewData. Its scroll
     * position feeds the tab sync and the go-top button, and the tabs scroll it.
     */
    DetailParallaxScrollView mScrollView;
    /**
     * Pull-to-refresh wrapper; pulling down reloads the detail, and onRefreshComplete is called
     * when any detail callback arrives.
     */
    @BindView(R.id.pull_to_refresh_sv)
    CustomPullToRefreshScrollView scrollView;

    /**
     * Final lists that are cleared and refilled on every detail load. The gallery click prefers
     * the large images and falls back to these when there are none.
     */
    private final ArrayList<String> imageList = new ArrayList<>();
    private final ArrayList<String> largeImageList = new ArrayList<>();
    /**
     * Null until the first non-null updateProductViewData. Several click handlers read it without
     * a null check, so they assume a detail has loaded.
     */
    private ProductDetail mProductDetail;
    private ImMsgCountReceiver mMsgReceiver;
    private ShareManager mShareUtil;

    private String mProductId;
    /**
     * Copied from the launching intent and forwarded unchanged to the order-submit and artisan
     * pages.
     */
    private int mLaunchType;
    /**
     * Starts as the intent's address and may be null. It is replaced by a home address from
     * onActivityResult, and for serviceMode 1 products it is overwritten with the signup address
     * in startSubmitActivity.
     */
    private Address mAddress;
    /**
     * Reserve time from the intent; when empty, startSubmitActivity asks the presenter to derive
     * one from the artisan schedule.
     */
    private String reserveTime;
    /**
     * Starts at 1. It is set by the quantity button's callback and by ProductDetailEvent, and it
     * is lowered to the server maximum in updateCheckBuyNum.
     */
    private int buyCount = 1;
    /**
     * Last schedule from updateArtisanStock. It feeds the timeline dialog and the reserve-time
     * fallback, so it stays null until the stock callback runs.
     */
    private ArtisanScheduleDateData artisanScheduleListV31Response;
    /**
     * Created lazily on the first coupon-row click and reused after that.
     */
    private ArtisanCouponListDialog mArtisanCouponListDialog;
    /**
     * Assigned only when a non-empty coupon list arrives; the coupon dialog does nothing while it
     * is null.
     */
    private List<ArtisanCoupon> artisanCoupons;
    /**
     * Kept only when the icon is shown, so assistant() is a no-op whenever the icon is hidden.
     */
    private AssistantData mAssistantData;

    /**
     * Filled on KITKAT and later. It stays 0 on older versions or if the lookup throws, which
     * shifts the tab offsets by the status-bar height.
     */
    private int mStatusBarHeight = 0;
    /**
     * Together with isRecommendLoaded, this makes recommendations load at most once per detail
     * load. Loading clears when the result arrives; loaded clears only on pull-to-refresh.
     */
    private boolean isRecommendLoading = false;
    private boolean isRecommendLoaded = false;
    /**
     * Set just before a tab is selected by code because of scrolling. The tab listener clears it
     * and skips the smooth scroll, so the page does not jump to the section start.
     */
    private boolean isScrollChanged = false;
    private boolean isFavorite;

    /**
     * Last vertical offset from the scroll listener; onMessageEvent uses it to restore the bar
     * alpha after a skin change.
     */
    private int scrollYDistance;

    /**
     * The presenter is created with mProductId, so it holds whatever id is set at the time this
     * runs.
     */
    @Override
    protected ProductPresenter initInject() {
        return new ProductPresenter(mProductId, this);
    }


    @Override
    public int setContentViewId() {
        return R.layout.activity_product_detail_refactor;
    }

    /**
     * Makes the gallery square, reads the launch extras, registers the local login receiver and
     * publishes the product id in Constants.SHARE_PRODUCT_ID, which onDestroy clears.
     */
    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Width and height both become the screen width, for example 1080 by 1080 on a 1080-pixel
        // screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
        params.width = BaseApplication.width;
        params.height = params.width;
        galleryLayout.setLayoutParams(params);

        mProductId = getIntent().getStringExtra("productId");
        // Without a product id nothing can load, so the page shows a toast and finishes; returning
        // here skips the receiver registration and the shared id.
        if (StringUtil.isEmpty(mProductId)) {
            LogUtils.e("product id is empty");
            ToastUtil.show(this, "作品信息异常");
            finish();
            return;
        }

        mLaunchType = getIntent().getIntExtra("look_around_launch_type", 0);
        mAddress = (Address) getIntent().getSerializableExtra("address");
        reserveTime = getIntent().getStringExtra("reserve_time");

        // Listens for two actions, but only "logged_in" is acted on in ImMsgCountReceiver.
        mMsgReceiver = new ImMsgCountReceiver();
        IntentFilter intentFilter = new IntentFilter("com.cyrilin.newmsg");
        intentFilter.addAction("logged_in");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMsgReceiver, intentFilter);
        Constants.SHARE_PRODUCT_ID = mProductId;

    }

    /**
     * Hands the launch address to the presenter before any loading, then builds the four tabs in
     * the index order the scroll sync relies on.
     */
    @Override
    protected void initViewData() {
        mPresenter.setProductAddress(mAddress);
        tlType.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        tlType.addTab(tlType.newTab().setText("项目"));
        tlType.addTab(tlType.newTab().setText("评价"));
        tlType.addTab(tlType.newTab().setText("详情"));
        tlType.addTab(tlType.newTab().setText("推荐"));

        // Only a pull from the top is enabled; the refresh listener in setViewListener reloads the
        // detail when it fires.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner view is cast to DetailParallaxScrollView because the scroll-changed listener
        // and smoothScrollTo are used on it.
        mScrollView = (DetailParallaxScrollView) scrollView.getRefreshableView();

        // The status-bar mask is used only from KITKAT on. Any failure is logged, and
        // mStatusBarHeight keeps whatever value it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mStatusBarHeight = Utils.getStatusBarHeight();
                ViewGroup.LayoutParams statusBarMaskLayoutParams = statusBarMask.getLayoutParams();
                statusBarMaskLayoutParams.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(statusBarMaskLayoutParams);
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("HomeFragment " + e.toString());
            }
        }
        // Starting from alpha 0 hides the tab bar and runs one tab sync before the user scrolls.
        resetActionbar(0);
        // Defers bounding the assistant icon until the bottom bar has a measured height.
        initAssistantTool();
    }

    /**
     * Shows a blocking progress; in this class the matching Utils.dismissProgress is in
     * updateAssistantToolViewData. Also used for pull-to-refresh, skin changes and
     * ProductDetailEvent reloads.
     */
    @Override
    protected void loadData() {

        Utils.showEmptyProgress(this);
        mPresenter.productDetail();

    }

    /**
     * The caller passes (scrollY / 2) / actionBar height. With a 150-pixel bar, scrollY 300 gives
     * 1.0 and shows the tabs, while scrollY 200 gives about 0.67 and hides them. Negative values
     * from overscroll are clamped to 0.
     */
    private void resetActionbar(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha >= 1) {
            tlType.setVisibility(View.VISIBLE);
        } else {
            tlType.setVisibility(View.GONE);
        }

        // The go-top button appears only past four screen heights; with a height of 1920 that
        // means a scroll offset above 7680. Visibility is compared first so it is only set when it
        // changes.
        if (BaseApplication.height * 4 < mScrollView.getScrollY()) {
            if (ivGoTops.getVisibility() != View.VISIBLE) {
                ivGoTops.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivGoTops.getVisibility() != View.GONE) {
                ivGoTops.setVisibility(View.GONE);
            }
        }
        // The tab highlight is recomputed on every scroll step, not only when the alpha threshold
        // is crossed.
        updateTabLayoutCheckAt();
    }

    /**
     * Picks the tab for the section that has reached the bottom edge of the bars. Each section's
     * window top is reduced by the bar height; a value of zero or less means the section has
     * scrolled under the bars.
     */
    private void updateTabLayoutCheckAt() {

        // Status bar plus 95dp of action bar and tabs; getViewPosition subtracts the same amount,
        // so a tapped tab lands the section exactly where this check switches.
        int spaceTop = mStatusBarHeight + Utils.dip2px(this, 95);

        int commentTop = getViewTopInScreenHeight(cfpvComment) - spaceTop;
        int contentTop = getViewTopInScreenHeight(pcvProductContentView) - spaceTop;
        int recommendTop = getViewTopInScreenHeight(rpvRecommentProduct) - spaceTop;
        // Checked from the lowest section upward. Example: spaceTop 300, comment top 200 and
        // content top 900 give commentTop -100 and contentTop 600, which selects tab 1. If no
        // branch matches, the selection stays.
        if (tlType.getTabCount() > 0) {
            // Recommendation tab, chosen once its section and the content section have both passed
            // the bars.
            if (recommendTop <= 0 && contentTop < 0) {
                //推荐
                TabLayout.Tab tabAt = tlType.getTabAt(3);
                // The flag is set before select() so the listener sees a scroll-driven change and
                // does not scroll again. Already-selected tabs are left alone, which keeps the
                // flag from staying set.
                if (!tabAt.isSelected()) {
                    isScrollChanged = true;
                    tabAt.select();
                }
            } else if (contentTop <= 0 && recommendTop > 0) {
                //详情
                TabLayout.Tab tabAt = tlType.getTabAt(2);
                if (!tabAt.isSelected()) {
                    isScrollChanged = true;
                    tabAt.select();
                }
            } else if (commentTop <= 0 && contentTop > 0) {
                // Comment tab, chosen while the comments have reached the bars but the content
                // section has not.
                TabLayout.Tab tabAt = tlType.getTabAt(1);

                if (!tabAt.isSelected()) {
                    isScrollChanged = true;
                    tabAt.select();
                }
            } else if (commentTop > 0) {
                //项目
                TabLayout.Tab tabAt = tlType.getTabAt(0);
                if (!tabAt.isSelected()) {
                    isScrollChanged = true;
                    tabAt.select();
                }
            }
        }


    }

    /**
     * Y coordinate of the view's top in window coordinates, which changes as the page scrolls,
     * unlike getTop().
     */
    private int getViewTopInScreenHeight(View view) {
        int[] screenLoc = new int[2];
        view.getLocationInWindow(screenLoc);
        return screenLoc[1];
    }

    /**
     * Replaces only the list of other open groups inside the current detail and redraws the
     * groupon list without a title. Nothing changes if the current detail has no groupon model.
     */
    @Override
    public void updateProductGrouponInfo(GrouponProductResultModel productResultModel) {
        if (productResultModel == null) {
            return;
        }
        if (productResultModel != null && productResultModel.otherGroupons != null) {
            if (mProductDetail != null && mProductDetail.productAdditionalInfo != null
                    && mProductDetail.productAdditionalInfo.grouponProductResultModel != null) {
                mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons = productResultModel.otherGroupons;
                showPinTuanView(productResultModel.otherGroupons, null);
            }

        }
    }

    /**
     * Shown when the presenter reports an unpaid groupon order; an empty text falls back to a
     * default message.
     */
    @Override
    public void showAlertPintuanOrderNeedPay(String text) {
        //弹框跳到拼团订单
        String s = StringUtil.isEmpty(text) ? "您有还未支付的拼团订单" : text;
        // The positive button logs event 200570 and opens the web view on the group-order list
        // URL. The URL is built from the common query parameters followed by the "#/list"
        // fragment, with sharing turned off.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(s)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .positiveText("去支付")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        AppClickAgent.onEvent(BaseApplication.getInstance(), "200570");
                        Bundle bundle = new Bundle();
                        String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_GROUP_LIST, NetUtils.getNewCommonMap());
                        url = url + "#/list";
                        bundle.putBoolean("is_share", false);
                        bundle.putString("url", url);
                        bundle.putString("title", "我的拼团");
                        HRouter.open(getApplicationContext(), "hljclient://app/webview/navbaractivity", bundle);
                    }
                })
                .show();
    }

    /**
     * Shows the list of open groups the user can join, or hides the view when the list is null or
     * empty.
     */
    private void showPinTuanView(List<Othergroupons> othergroupons, String pintuanTitle) {
        if (othergroupons != null && !othergroupons.isEmpty()) {
            productPinTuanView.setVisibility(View.VISIBLE);
            productPinTuanView.setListener(new ProductPinTuanView.PtViewOnclickListener() {
                @Override
                public void ptViewclick(Othergroupons entity) {
                    // Joining requires login. The check then uses mode 2, while starting a group
                    // from the bottom bar uses mode 1, and it only runs while productStatus is
                    // "1".
                    if (!Settings.isLoggedIn()) {
                        JumpUtil.askLogIn(ProductDetail2Activity.this);

                    } else {
                        AppClickAgent.onEvent(ProductDetail2Activity.this, "200601", mPresenter.getBiData());
                        if (mProductDetail.productStatus.equals("1")) {
                            mPresenter.checkProductGrouponEnabel(entity, 2);
                        }
                    }
                }

                // The view asks for fresh data, and the presenter's reply arrives through
                // updateProductGrouponInfo.
                @Override
                public void ptViewUpdate() {
                    //刷新数据
                    mPresenter.refreshProductGrouponInfo();
                }
            });
            productPinTuanView.showOtherPintuanList(othergroupons, pintuanTitle);
        } else {
            productPinTuanView.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom bar's height is only known after layout, so the bound is set in a one-shot global
     * layout listener.
     */
    private void initAssistantTool() {
        Utils.getStatusBarHeight();
        pbvProductBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The icon can be dragged between the status-bar height and a limit equal to the
                // bottom bar's height. The listener then removes itself, so this runs once.
                mAssistantIv.setSlideBoundY(mStatusBarHeight, pbvProductBottom.getHeight());
                pbvProductBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Sizes a guide overlay for the certification label. The width is 85dp plus the artisan name's
     * drawn width, measured with the nickname view's paint.
     */
    private void showArtisanCertGuideImage() {
        float width = Utils.dip2px(this, 85);
        width += tvArtisanNickCert.getPaint().measureText(mProductDetail.artisan.name);

        ArtisanCertGuideDialog certGuideDialog = new ArtisanCertGuideDialog(this);
        certGuideDialog.setArtisanCertView(tvArtisanCategoryCert, width);
        // A click on the image logs event 200591, the same event as artisanCert, and opens the
        // certification link when one exists; closing logs 200592.
        certGuideDialog.setOnImageClickListener(new ArtisanCertGuideDialog.OnClickListener() {
            @Override
            public void onClick() {
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200591", "product_id=" + mProductId + (mProductDetail.artisan != null ? ("&artisan_id=" + mProductDetail.artisan.artisanId) : ""));
                if (mProductDetail != null && mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.certOpenUrl)) {
                    JumpUtil.jumpToParseUri(mProductDetail.artisan.certOpenUrl);
                }
            }

            @Override
            public void close() {
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200592", "product_id=" + mProductId + (mProductDetail.artisan != null ? ("&artisan_id=" + mProductDetail.artisan.artisanId) : ""));
            }
        });
        certGuideDialog.show();
    }

    /**
     * Nothing happens until assistant data has been kept. When login is required and the user is
     * logged out, the login prompt carries ASSISTANT_TOOL so the receiver can call this again
     * after login.
     */
    @OnClick(R.id.assistant_tool_iv)
    void assistant() {
        if (mAssistantData != null) {
            AppClickAgent.onEvent(this, "200594", "product_id=" + mProductId + (mProductDetail != null ? (mProductDetail.artisan != null ? ("&artisan_id=" + mProductDetail.artisan.artisanId) : "") : ""));
            if (mAssistantData.needLogin && !Settings.isLoggedIn()) {
                JumpUtil.askLogIn(this, ASSISTANT_TOOL);
            } else {
                // A direct openUrl wins; otherwise a helper URL is built from redirectPage and the
                // product id and opened in the web view.
                if (StringUtil.isNotEmpty(mAssistantData.openUrl)) {
                    JumpUtil.jumpToParseUri(mAssistantData.openUrl);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Utils.getYimeiHelper(mAssistantData.redirectPage, mProductId));
                    HRouter.open(this, "httpclient://app/webview/navbaractivity", bundle);
                }
            }
        }
    }

    //刷新数据
    private void showProduct() {

        // Fills most sections from mProductDetail. It runs inside a try in updateProductViewData,
        // so an exception stops the remaining steps and is only logged. Comments are hidden when
        // the detail has none; otherwise the presenter loads them.
        if (mProductDetail.productComment == null) {
            cfpvComment.setVisibility(View.GONE);
        } else {
            //加载评论
            if (mProductDetail.productAdditionalInfo != null) {
                // User tags are attached to the comment view before the comments load.
                cfpvComment.setArtisanTags(mProductDetail.productAdditionalInfo.userTags);
            }
            // The result comes back through updateCommentForProductViewData; the refresh callback
            // below runs the same load again.
            mPresenter.loadCommentForProduct();
            cfpvComment.setOnReFreshComment(new CommentForProductView.OnReFreshComment() {
                @Override
                public void refresh() {
                    mPresenter.loadCommentForProduct();
                }
            });

        }


        updatePinTuanView();
        updateSelfSupportIcon();

        setPrice();

        // When favNumInfo is set it is appended to the count, so 12 with a suffix gives "12" plus
        // that suffix. Otherwise a default suffix is used, and a count of 0 leaves the text empty.
        if (StringUtil.isNotEmpty(mProductDetail.favNumInfo) && mProductDetail.likeNum > 0) {
            orderNumber.setText(mProductDetail.likeNum + mProductDetail.favNumInfo);
        } else if (mProductDetail.likeNum > 0) {
            orderNumber.setText(mProductDetail.likeNum + "人喜欢");
        } else {
            orderNumber.setText("");
        }

        pcvProductContentView.updateProductContentViewData(this, mProductDetail, mPresenter.getBiData());

        updateActiveTagView();

        updatePromotionsView();

        updateMulityInfoView();
        //detail products
        if (mImageAdapter == null && !imageList.isEmpty()) {
            // Created only once; a later load with a different image list keeps the adapter built
            // over imageList.
            mImageAdapter = new ProductImageAdapter(this, imageList);
            mPager.setAdapter(mImageAdapter);
            mImageAdapter.setOnProductImageClickListener(new ProductImageAdapter.OnProductImageClickListener() {
                @Override
                public void onClick(int index) {
                    // The gallery receives the large images when there are any, otherwise the
                    // normal images.
                    AppClickAgent.onEvent(ProductDetail2Activity.this, "200357", mPresenter.getBiData());
                    Bundle bundle = new Bundle();
                    if (largeImageList == null || largeImageList.size() == 0) {
                        bundle.putStringArrayList("image_list", imageList);
                    } else {
                        bundle.putStringArrayList("image_list", largeImageList);
                    }
                    HRouter.open(ProductDetail2Activity.this,"hljclient://app/gallery",bundle);
                }
            });

        }

        // The page indicator is attached only when there are images to page through.
        if (imageList.isEmpty()) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mPager);
        }

        try {
            pcvProductContentView.updateServiceTimes(mProductDetail.workTime, mProductDetail.keepTime);
            // For serviceMode 1 the order-number text is replaced by the signup count, overwriting
            // the like count set above, and the one-to-many tag is shown.
            if (mProductDetail.serviceMode == 1) {
                if (mProductDetail.productExtInfoMultiple != null) {
                    ProductDetail.ProductExtInfoMultipleEntity productExtInfoMultiple = mProductDetail.productExtInfoMultiple;
                    //报名人数
                    orderNumber.setText(productExtInfoMultiple.applyNums + "人已报名");
                }
                product_tag_one_to_many.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        // Service tags and the reserve-area block are filled straight from the detail.
        ptvProductTags.updateProductTag(mProductDetail.serviceGuaranteeGroup);

        pravProductReserveAreaView.updateProductDistrictUI(mProductDetail);

        // Configures the quantity UI from the productConfig that updateProductViewData has just
        // reset.
        updateProductBuyCount();

        pbvProductBottom.setProductStatus(mProductDetail);
        // A fresh ProductCikaData is assigned after the quantity views were set up. Later calls to
        // updateProductMaxNum and updateCheckBuyNum write their limits into this new object.
        mProductDetail.productConfig = new ProductCikaData();
        showArtisanCertInfo();
        // When the artisan has an IM user id, a router action is fired with it ahead of any chat.
        if (mProductDetail != null && mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.imUserId)) {
            HRouter.action("haction://action/im/user/info/pre", mProductDetail.artisan.imUserId);
        }
    }

    /**
     * Shows a fixed self-support icon, loaded from a server path through NetUtils.urlString, only
     * for self-store products.
     */
    private void updateSelfSupportIcon() {
        if (mProductDetail.isSelfStoreProduct()) {
            selfSupportIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(NetUtils.urlString("/upload/icon2/Slice%403x.png",ivArtisanAvatar)).into(selfSupportIcon);
        } else {
            selfSupportIcon.setVisibility(View.GONE);
        }
    }

    /**
     * For multi-person products with a description, the order-number text is aligned to the top of
     * the title and pushed down by a dimension resource.
     */
    private void updateMulityInfoView() {
        if (StringUtil.isNotEmpty(mProductDetail.desc) && mProductDetail.serviceMode == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderNumber.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.product_title);
            orderNumber.setLayoutParams(params);
            orderNumber.setPadding(0, getResources().getDimensionPixelSize(R.dimen.service_mode_tap_dimen), 0, 0);
        }
    }

    /**
     * Shows the activity tag underlined, through both the paint flag and an UnderlineSpan over the
     * whole text. It is clickable only when the tag has an openUrl, and it is hidden when the tag
     * or its text is missing.
     */
    private void updateActiveTagView() {
        if (mProductDetail.activeTag != null && !TextUtils.isEmpty(mProductDetail.activeTag.desc)) {
            promotion_activity.setPaintFlags(promotion_activity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            SpannableString content = new SpannableString(mProductDetail.activeTag.desc);
            content.setSpan(new UnderlineSpan(), 0, mProductDetail.activeTag.desc.length(), 0);
            promotion_activity.setText(content);
            promotion_activity.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mProductDetail.activeTag.openUrl)) {
                promotion_activity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link and logs event 200512 with the URL and product id.
                        JumpUtil.jumpToParseUri(mProductDetail.activeTag.openUrl);
                        AppClickAgent.onEvent(ProductDetail2Activity.this, "200512", new HashMap<String, String>() {
                            {
                                put("url", mProductDetail.activeTag.openUrl);
                                put("product_id", mProductDetail.productId);
                            }
                        });
                    }
                });
            }
        } else {
            promotion_activity.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the price block between groupon prices and the normal price. The normal price views
     * become INVISIBLE rather than GONE in groupon mode, so they still take up layout space.
     */
    private void updatePinTuanView() {
        if (mProductDetail.isPinTuanProduct()) {
            //拼团
            if (mProductDetail.needShowPTSwitchDesc()) {
                pt_switchDescView.setVisibility(View.VISIBLE);
                pt_switchDescView.setSwitchDescText(mProductDetail.productAdditionalInfo.grouponProductResultModel.switchDesc);
            } else {
                pt_switchDescView.setVisibility(View.GONE);
            }

            pintuanTag.setVisibility(View.VISIBLE);
            pintuanLeaderPrice.setVisibility(View.VISIBLE);
            pintuanMemberPrice.setVisibility(View.VISIBLE);
            pintuanOriginalPrice.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.INVISIBLE);
            marketPriceView.setVisibility(View.INVISIBLE);

            // Groupon mode reads productAdditionalInfo.grouponProductResultModel directly, so
            // isPinTuanProduct() is relied on to mean that model exists.
            GrouponProductResultModel ptModel = mProductDetail.productAdditionalInfo.grouponProductResultModel;

            pintuanTag.setText(mProductDetail.promotionName);
            productTitleView.setText(mProductDetail.productName);
            pintuanOriginalPrice.setText("市场价:¥" + mProductDetail.marketPrice);
            // The groupon tag sits over the start of the title, so after layout the title is
            // rebuilt with enough leading spaces to clear it. A 120-pixel tag with 10-pixel spaces
            // gives 120 / 10 + 1 = 13 spaces.
            pintuanTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the rebuild happens only once per call, even though setText
                    // triggers another layout.
                    pintuanTag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = pintuanTag.getWidth();
                    float spaceWith = productTitleView.getPaint().measureText(" ");
                    int spaces = (int) (width / spaceWith + 1f);
                    StringBuffer space = new StringBuffer();
                    for (int i = 0; i < spaces; i++) {
                        space.append(" ");
                    }
                    space.append(mProductDetail.productName);
                    productTitleView.setText(space.toString());
                }
            });
            pintuanOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            // Each price line is a label followed by the formatted price. Its first five
            // characters are drawn at 0.6 size, so the label is smaller than the amount.
            String priceText1 = "团长价:" + Utils.getAutoFormatPrice(Double.valueOf(ptModel.leaderPrice), false, 11, 22, 11).toString();
            String priceText2 = "团员价:" + Utils.getAutoFormatPrice(Double.valueOf(ptModel.memberPrice), false, 11, 22, 11).toString();
            SpannableString msp1 = new SpannableString(priceText1);
            msp1.setSpan(new RelativeSizeSpan(0.6f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString msp2 = new SpannableString(priceText2);
            msp2.setSpan(new RelativeSizeSpan(0.6f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pintuanLeaderPrice.setText(msp1);
            pintuanMemberPrice.setText(msp2);
        } else {
            // Normal mode restores the plain price views and the unpadded title, and hides the
            // switch description.
            pintuanTag.setVisibility(View.GONE);
            pintuanTag.setVisibility(View.GONE);
            pintuanLeaderPrice.setVisibility(View.GONE);
            pintuanMemberPrice.setVisibility(View.GONE);
            pintuanOriginalPrice.setVisibility(View.GONE);
            marketPriceView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);

            productTitleView.setText(mProductDetail.productName);
            pt_switchDescView.setVisibility(View.GONE);
        }
    }


    /**
     * Lists the promotions in a list that is sized to its rows through ListViewUtil. A row click
     * opens the same dialog as tapping the area. A new adapter is built on each call.
     */
    private void updatePromotionsView() {
        if (mProductDetail.promotions != null && mProductDetail.promotions.size() > 0) {
            layout_promoton.setVisibility(View.VISIBLE);
            layout_promoton_divider.setVisibility(View.VISIBLE);

            PromotionArrayAdapter promotionArrayAdapter = new PromotionArrayAdapter(this, mProductDetail.promotions);
            promoton_list_view.setAdapter(promotionArrayAdapter);
            promoton_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPromotionDialog();
                }
            });
            ListViewUtil.setListViewHeightBasedOnChildren(promoton_list_view);

        } else {
            layout_promoton.setVisibility(View.GONE);
            layout_promoton_divider.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the certification header with the artisan's name, type, circle-cropped avatar (default
     * image on error) and level. The certification icon is shown only for certified artisans that
     * have an icon URL.
     */
    private void showArtisanCertInfo() {
        if (mProductDetail != null && mProductDetail.artisan != null) {
            ProductDetail.ArtisanEntity artisanEntity = mProductDetail.artisan;
            tvArtisanNickCert.setText(artisanEntity.name);
            tvArtisanCategoryCert.setText(artisanEntity.artisanTypeDesc);
            Glide.with(this)
                    .load(NetUtils.urlString(artisanEntity.avatar,ivArtisanAvatar))
                    .error(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(this))
                    .into(ivArtisanAvatar);
            slgvLevelCert.setLevel(artisanEntity.artisanLevel, artisanEntity.artisanGlory, artisanEntity.artisanLevelValue);
            if (artisanEntity.isCert() && StringUtil.isNotEmpty(artisanEntity.getCertIcon())) {
                ivArtisanCert.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(NetUtils.urlString(artisanEntity.getCertIcon(),ivArtisanCert))
                        .listener(new RequestListener<String, GlideDrawable>() {

                            // Returning false from both callbacks lets Glide still put the image
                            // into ivArtisanCert.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                // After the icon loads, the guide overlay is shown when
                                // ProductSp.isShowArtisanCertIcon() allows it.
                                if (resource != null && ProductSp.isShowArtisanCertIcon()) {
                                    showArtisanCertGuideImage();
                                }
                                return false;
                            }
                        })
                        .into(ivArtisanCert);
            } else {
                ivArtisanCert.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs event 200591 and opens the certification link when there is one. It reads
     * mProductDetail.artisan directly, so it assumes a detail has loaded.
     */
    @OnClick(R.id.iv_artisan_cert)
    public void artisanCert() {
        AppClickAgent.onEvent(this, "200591", "product_id=" + mProductId + (mProductDetail.artisan != null ? ("&artisan_id=" + mProductDetail.artisan.artisanId) : ""));
        if (mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.certOpenUrl)) {
            JumpUtil.jumpToParseUri(mProductDetail.artisan.certOpenUrl);
        }
    }

    /**
     * Shows the quantity picker only for products where isSupportCika() is true. The limit text
     * stays INVISIBLE, keeping its space, unless limitBuy is set; it then shows the value from
     * ProductDetail.getMaxPurchaseAmount.
     */
    @Override
    public void updateProductBuyCount() {
        if (mProductDetail != null && mProductDetail.isSupportCika()) {
            layoutCount.setVisibility(View.VISIBLE);
            chosen_product_count.setVisibility(View.INVISIBLE);
            if (mProductDetail.productConfig.limitBuy) {
                chosen_product_count.setVisibility(View.VISIBLE);
                chosen_product_count.setText("限购" + ProductDetail.getMaxPurchaseAmount(mProductDetail) + "份");
            }
            // The button's maximum and buyCount are kept in step through this callback, so the
            // value later sent to checkBuyNum is the one on screen.
            buyCountButtonView.setMaxBuyCount(mProductDetail.productConfig.maxPurchaseAmount);
            buyCountButtonView.setBuyCountCallback(new BuyCountButtonView.BuyCountCallback() {
                @Override
                public void setCount(int count) {
                    buyCount = count;
                }
            });
        } else {
            layoutCount.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users get no limit text. Logged-in users get limitBuy turned on when the server
     * gives a positive quantity together with a message. The maximum is always overwritten, even
     * with 0, and the UI is redrawn.
     */
    @Override
    public void updateProductMaxNum(ProductCheckNumData productCheckNumData) {
        if (!Settings.isLoggedIn()) {
            chosen_product_count.setVisibility(View.INVISIBLE);
        } else {
            if (productCheckNumData.productNum > 0 && StringUtil.isNotEmpty(productCheckNumData.message)) {
                mProductDetail.productConfig.limitBuy = true;
            }
        }

        mProductDetail.productConfig.maxPurchaseAmount = productCheckNumData.productNum;
        updateProductBuyCount();
    }

    /**
     * A reply that arrives after destroy is ignored. isRecommendLoaded stays true, so scrolling to
     * the bottom does not ask again; the section is hidden when the list is null or empty.
     */
    @Override
    public void updateRecommendProductUi(SearchProductData data) {
        if (isDestroyed) {
            return;
        }
        isRecommendLoading = false;
        if (data != null && data.resultList != null && data.resultList.size() > 0) {
            rpvRecommentProduct.setDatas(data.resultList, mProductDetail.productId);
        } else {
            rpvRecommentProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most three coupon labels after the header. Coupons with an empty couponShow are
     * skipped and do not count. Example: five coupons with the second empty produce labels for the
     * first, third and fourth.
     */
    @Override
    public void updateArtisanCouponViewData(List<ArtisanCoupon> couponList) {
        int idx = 0;
        if (couponList != null && !couponList.isEmpty()) {
            layout_coupon_row.setVisibility(View.VISIBLE);
            artisanCoupons = couponList;

            // Clears labels from an earlier call while keeping child 0.
            if (layout_coupon.getChildCount() > 1) {
                layout_coupon.removeViews(1, layout_coupon.getChildCount() - 1);
            }

            for (ArtisanCoupon artisanCoupon : couponList) {

                if (idx <= 2) {
                    if (!TextUtils.isEmpty(artisanCoupon.couponShow)) {
                        // The counter is raised before inflating, so a label that throws still
                        // counts toward the three.
                        idx++;
                        try {
                            View item = LayoutInflater.from(this).inflate(R.layout.product_artisan_coupon_simple_item_text, layout_coupon, false);
                            TextView text_tag = (TextView) item.findViewById(R.id.text_tag);
                            text_tag.setText(artisanCoupon.couponShow);
                            // The text view is detached from its inflated parent before it is
                            // added, since a view can have only one parent.
                            UIUtils.removeFromParent(text_tag);
                            layout_coupon.addView(text_tag);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                } else {
                    break;
                }
            }

        } else {
            layout_coupon_row.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the schedule for the timeline dialog and the reserve-time fallback, then shows it in
     * the reserve-time view.
     */
    @Override
    public void updateArtisanStock(ArtisanScheduleDateData result) {
        artisanScheduleListV31Response = result;
        prtvProductReserveTimeView.updateArtisanStock(mProductDetail, result);
    }

    /**
     * Does nothing unless the guarantee group and its result list exist; otherwise logs event
     * 200582 and shows the guarantee dialog with its detail URL.
     */
    @OnClick(R.id.ll_product_insurance)
    public void showServiceInsurance() {
        if (mProductDetail.serviceGuaranteeGroup == null || mProductDetail.serviceGuaranteeGroup.resultList == null)
            return;
        AppClickAgent.onEvent(this, "200582", "product_id=" + mProductId);
        ServiceGuaranteeDialog serviceGuaranteeDialog = new ServiceGuaranteeDialog(this, mProductDetail.serviceGuaranteeGroup.resultList, mProductDetail.serviceGuaranteeGroup.detailUrl, mProductId);
        serviceGuaranteeDialog.show();
    }

    /**
     * Used by both the area click binding and the promotion list's item click; it shows nothing
     * when there are no promotions.
     */
    @OnClick(R.id.product_promotion_area)
    public void showPromotionDialog() {
        if (layout_promoton != null && mProductDetail != null && mProductDetail.promotions != null && mProductDetail.promotions.size() > 0) {
            AppClickAgent.onEvent(this, "200510", "product_id=" + mProductId);
            PromotionDialog dialog = new PromotionDialog(this, mProductDetail.promotions);
            dialog.show();
        }

    }

    /**
     * Needs coupons loaded, an artisan and a logged-in user. The dialog is reused, and its
     * callback shows it only when asked to and only if the page has not been destroyed.
     */
    @OnClick(R.id.product_coupon_row)
    public void showArtisanCoutponDialog() {

        if (artisanCoupons != null && mProductDetail != null && mProductDetail.artisan != null) {
            if (!Settings.isLoggedIn()) {
                JumpUtil.askLogIn(ProductDetail2Activity.this);
            } else {
                if (mArtisanCouponListDialog == null) {
                    mArtisanCouponListDialog = new ArtisanCouponListDialog(this);
                }
                // The dialog is asked to load the user's coupons for this artisan and calls
                // show(true) when it should appear; the listener is replaced on every click.
                mArtisanCouponListDialog.showUserCoupon(mProductDetail.artisan.artisanId);
                mArtisanCouponListDialog.setProductId(mProductDetail.productId);
                mArtisanCouponListDialog.setCouplistener(new ArtisanCouponListDialog.CoupListener() {
                    @Override
                    public void show(boolean show) {
                        if (!isDestroyed && show) {
                            mArtisanCouponListDialog.show();
                        }
                    }
                });

                AppClickAgent.onEvent(this, "200359", mPresenter.getBiData());
            }
        }
    }

    /**
     * Wires the tabs, pull-to-refresh, the scroll listener, the bottom-bar actions and the two
     * reserve views.
     */
    @Override
    protected void setViewListener() {

        tlType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection made by updateTabLayoutCheckAt only consumes the flag, because the
                // page is already at that section.
                if (isScrollChanged) {
                    isScrollChanged = false;
                } else {
                    // A user tap scrolls so the section's top sits just below the bars, using
                    // getViewPosition; tab 0 goes back to the top.
                    int position = tab.getPosition();
                    switch (position) {
                        case 0:
                            //0项目,
                            mScrollView.smoothScrollTo(0, 0);
                            break;
                        case 1:
                            //1评价
                            mScrollView.smoothScrollTo(0, getViewPosition(cfpvComment));
                            break;
                        case 2:
                            //2详情
                            mScrollView.smoothScrollTo(0, getViewPosition(pcvProductContentView));
                            break;
                        case 3:
                            //3推荐
                            mScrollView.smoothScrollTo(0, getViewPosition(rpvRecommentProduct));
                            break;
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Reloads the detail and clears isRecommendLoaded so the next scroll to the bottom
        // requests recommendations again.
        this.scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
                isRecommendLoaded = false;
            }
        });

        this.mScrollView.setOnScrollChangedListener(new DetailParallaxScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Half the scroll distance divided by the bar height: with a 150-pixel bar, t =
                // 300 gives 1.0 and shows the tabs.
                resetActionbar((t / 2f) / actionBar.getHeight());

                scrollYDistance = t;

                // Distance left to the bottom is the last child's bottom minus the wrapper's
                // height and scroll offset. For example, 5000 - (1800 + 3160) = 40, which is under
                // 50, so the recommendations load.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int d = view.getBottom();
                d -= (scrollView.getHeight() + scrollView.getScrollY());
                // Both flags are set before the request so further scroll events cannot send it
                // again, and no request is made before a detail exists.
                if (d < 50 && !isRecommendLoaded && !isRecommendLoading && mProductDetail != null) {
                    isRecommendLoading = true;
                    isRecommendLoaded = true;
                    mPresenter.loadRecommendProduct();
                }
            }


            @Override
            public void onScrollStopped(ScrollView scrollView) {

            }
        });

        // The buy, contact, groupon and favorite actions each require login first; going to the
        // shop does not.
        this.pbvProductBottom.setOnProductBottomClickListener(new ProductBottomView.OnProductBottomClickListener() {
            @Override
            public void onGoBuyClick() {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(ProductDetail2Activity.this);
                } else {
                    AppClickAgent.onEvent(ProductDetail2Activity.this, "200027", mPresenter.getBiData());
                    // Starts the purchase chain; the result comes back through
                    // updateProductCheckBuy.
                    mPresenter.productCheckBuy();
                }
            }

            @Override
            public void onContactClick() {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(ProductDetail2Activity.this);
                } else {
                    // Chat needs the artisan's IM id. The first product picture, when present, is
                    // passed as the chat's product icon, and the price is passed as text.
                    if (mProductDetail != null && mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.imUserId)) {
                        ProductDetail.ArtisanEntity artisan = ProductDetail2Activity.this.mProductDetail.artisan;
                        AppClickAgent.onEvent(ProductDetail2Activity.this, "200040", mPresenter.getBiData());
                        String iconUrl = "";
                        List<String> picsList = mProductDetail.pics;
                        if (picsList != null && picsList.size() > 0) {
                            iconUrl = NetUtils.urlString(picsList.get(0), null);
                        }
                        Utils.openIm(artisan.imUserId, artisan.artisanId, artisan.name, mProductDetail.productId, null, mProductDetail.price + "", mProductDetail.productName, iconUrl);
                    } else {
                        ToastUtil.show(ProductDetail2Activity.this, R.string.im_user_info_error);
                    }
                }
            }

            // Starting a new group sends a bare entity holding only the activity id, with mode 1.
            @Override
            public void onGroupBuyClick() {   // 拼团
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(ProductDetail2Activity.this);
                } else {
                    AppClickAgent.onEvent(ProductDetail2Activity.this, "200600", mPresenter.getBiData());
                    Othergroupons entity = new Othergroupons();
                    entity.grouponActivityId = mProductDetail.productAdditionalInfo.grouponProductResultModel.grouponActivityId;
                    mPresenter.checkProductGrouponEnabel(entity, 1);
                }
            }

            @Override
            public void onFavoriteClick() {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(ProductDetail2Activity.this);
                } else {
                    // The logged event depends on the current favorite state, and that current
                    // state is also what the presenter receives.
                    if (pbvProductBottom.getFavoriteStatus()) {
                        AppClickAgent.onEvent(ProductDetail2Activity.this, "200026", mPresenter.getBiData());
                    } else {
                        AppClickAgent.onEvent(ProductDetail2Activity.this, "200024", mPresenter.getBiData());
                    }
                    mPresenter.operateFavoriteStatus(pbvProductBottom.getFavoriteStatus());
                }
            }

            @Override
            public void onGoShopClick() {
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200369", mPresenter.getBiData());
                toArtisanShop();
            }
        });

        prtvProductReserveTimeView.setOnReserveTimeClickListener(new ProductReserveTimeView.OnReserveTimeClickListener() {
            // Opens the timeline with the last stored schedule, which may still be null if
            // updateArtisanStock has not run.
            @Override
            public void toServiceTimeActivity() {
                new ScheduleTimelineDialog(ProductDetail2Activity.this, artisanScheduleListV31Response, false).show();
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200235", mPresenter.getBiData());

            }
        });

        pravProductReserveAreaView.setOnBusinessDistrictClickListener(new ProductReserveAreaView.OnBusinessDistrictClickListener() {
            @Override
            public void toggleBusinessDistrictEllipsize() {
                // This click only logs event 200362.
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200362", mPresenter.getBiData());
            }
        });
    }

    //获取需要滑动的位置
    private int getViewPosition(View view) {
        // Scroll target for a tab: the view's top less 95dp and the status bar, matching the
        // offset used by updateTabLayoutCheckAt. A top of 2400, 95dp of 285 pixels and a 75-pixel
        // status bar give 2040.
        int viewTop = view.getTop();
        int offSet = viewTop - Utils.dip2px(this, 95)-mStatusBarHeight;
        return offSet;
    }

    /**
     * Chooses the displayed price in four cases, in order: the price entity's range, a range
     * between the studio and home-visit prices, the home-visit price alone, or the plain price.
     * The second number of a range is formatted with 0 in place of 11 as its third argument.
     */
    private void setPrice() {
        if (mProductDetail.getProductPrice() != null) {
            ProductPriceEntity productPrice = mProductDetail.getProductPrice();

            // Equal minimum and maximum show a single price instead of a range.
            if (productPrice.getMinPrice() == productPrice.getMaxPrice()) {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(productPrice.getMaxPrice()), false, 11, 22, 11));
            } else {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(productPrice.getMinPrice()), false, 11, 22, 11) + "-" + Utils.getAutoFormatPrice(Double.valueOf(productPrice.getMaxPrice()), false, 0, 22, 11));
            }
        } else if (mProductDetail.customerVisit
                && mProductDetail.price != mProductDetail.customerVisitPrice
                && mProductDetail.artisanVisit) {
            // The smaller of the two prices comes first, so a price of 200 with a home-visit price
            // of 150 shows 150-200.
            if (mProductDetail.price > mProductDetail.customerVisitPrice) {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.customerVisitPrice), false, 11, 22, 11) + "-" + Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.price), false, 0, 22, 11));
            } else {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.price), false, 11, 22, 11) + "-" + Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.customerVisitPrice), false, 0, 22, 11));
            }
        } else if (mProductDetail.customerVisit && !mProductDetail.artisanVisit) {
            // The home-visit price is used alone when only customer visits are offered.
            priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.customerVisitPrice), false, 11, 22, 11));
        } else {
            priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductDetail.price), false, 11, 22, 11));
        }

        // Strike-through is added to the existing paint flags, unlike the groupon original price,
        // which replaces them.
        marketPriceView.setPaintFlags(marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        marketPriceView.setText(Utils.getAutoFormatPrice(mProductDetail.marketPrice, false));
    }

    /**
     * The header click logs event 200019 with the artisan id and opens the artisan page with the
     * same extras as toArtisanShop; it uses the artisan passed in, not the current field.
     */
    private void initArtisanViewNew(final ProductDetail.ArtisanEntity artisan) {
        aihvArtisanInfo.setOnInfoClickListener(new ArtisanInfoHeadView.OnInfoClickListener() {
            @Override
            public void onClick() {
                Map<String, String> map = new HashMap<>();
                map.put("artisan_id", artisan.artisanId);
                AppClickAgent.onEvent(ProductDetail2Activity.this, "200019", map);
                Bundle bundle = new Bundle();
                bundle.putInt("look_around_launch_type", mLaunchType);
                bundle.putString("artisanId", artisan.artisanId);
                bundle.putString("artisanName", artisan.name);
                bundle.putSerializable("address", mAddress);
                bundle.putString("reserve_time", reserveTime);
                HRouter.open(ProductDetail2Activity.this,"hljclient://app/artisan/detail",bundle);
            }
        });
        aihvArtisanInfo.setDataNew(artisan, mProductId);
    }

    /**
     * Bound to the share icon; popShare itself does nothing until a detail has loaded.
     */
    @OnClick(R.id.iv_share)
    void imgShare() {
        popShare();
    }

    /**
     * An empty message falls back to a formatted default that shows the current maxPurchaseAmount.
     * The only button just closes the dialog.
     */
    private void alertMaxBuyCountDialog(String message) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(!StringUtil.isNotEmpty(message) ? String.format("超过最大可购买次数 %d，请重新选择", mProductDetail.productConfig.maxPurchaseAmount) : message)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .positiveText("知道了")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds the share link from the product share path, the product id and the common share
     * parameters. The groupon card type is 2 with its activity id; otherwise the card type is 1.
     */
    private void popShare() {
        if (mProductDetail != null) {
            HashMap<String, String> data = new HashMap<>(1);
            data.put("product_id", mProductId);
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200114", data);
            ShareInfo info = new ShareInfo();
            info.setShareUrl(NetUtils.appendMapToUrlBuilder(H5URL.SHARE_PRODUCT + mProductId, WebViewURLUtil.Companion.getShareCommonMap()));
            mShareUtil = new ShareManager(this, info);
            // The callback fills the title and description when the share sheet asks, and returns
            // false if no detail is available.
            mShareUtil.setShareInfoInterface(new ShareManager.ShareInfoInterface() {
                @Override
                public boolean updateShareInfo() {
                    if (mProductDetail != null) {
                        mShareUtil.showShareInfo().setTitle(mProductDetail.productName);
                        mShareUtil.showShareInfo().setDescription(mProductDetail.desc);
                    }
                    return mProductDetail != null;
                }
            });
            Map<String, String> map = NetUtils.getCommonMap();
            map.put("product_id", mProductId);
            if (mProductDetail.isPinTuanProduct()) {
                map.put("cardType", "2");
                map.put("activityId", mProductDetail.productAdditionalInfo.grouponProductResultModel.grouponActivityId + "");
            } else {
                map.put("cardType", "1");
            }
            mShareUtil.setProductId(mProductId);

            // The request map holds the common parameters plus the product id and card fields; the
            // title view is passed along with it.
            mShareUtil.getShareInfo(map, titleView);

        }

    }

    /**
     * The title is the server's message. Confirming continues to the quantity check with isBuy
     * true; cancelling just closes the dialog.
     */
    private void checkIsPriceChange(String error) {
        new MaterialDialog.Builder(this)
                .title(error)
                .positiveText(R.string.still_submit_order)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        mPresenter.checkBuyNum(buyCount, true);
                    }
                })
                .show();
    }

    /**
     * The purchase continues directly when the check passes or gives no message. A failed check
     * with a message asks the user first through checkIsPriceChange. A null result stops the flow.
     */
    @Override
    public void updateProductCheckBuy(ProductCheckNumData productCheckNumData) {
        if (productCheckNumData != null) {
            if (productCheckNumData.flag) {
                mPresenter.checkBuyNum(buyCount, true);
            } else {
                if (StringUtil.isEmpty(productCheckNumData.message)) {
                    mPresenter.checkBuyNum(buyCount, true);
                } else {
                    checkIsPriceChange(productCheckNumData.message);
                }
            }
        }
    }

    /**
     * Passes the comments loaded by showProduct to the comment view together with the product id.
     */
    @Override
    public void updateCommentForProductViewData(CommentForProductData commentForProductData) {
        cfpvComment.setCommentData(mProductId, commentForProductData);
    }

    /**
     * The banner is as wide as the screen, with height in the ratio 260:1500, so 1080 pixels give
     * round(187.2) = 187. It is hidden when there is no image.
     */
    @Override
    public void updateProductAdBannerViewData(final ProductAdBannerData productAdBannerData) {
        if (productAdBannerData != null && !StringUtil.isEmpty(productAdBannerData.imgSrc)) {
            vProductAdBannerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = vProductAdBannerView.getLayoutParams();
            layoutParams.width = BaseApplication.width;
            layoutParams.height = Math.round(BaseApplication.width * 260f / 1500f);
            vProductAdBannerView.setLayoutParams(layoutParams);
            // The image is set as the background drawable, so it is stretched to the view bounds.
            Glide.with(this)
                    .load(NetUtils.urlString(productAdBannerData.imgSrc,vProductAdBannerView))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            vProductAdBannerView.setBackgroundDrawable(glideDrawable);
                        }
                    });
            // Clicks open openUrl and log event 200518 with the URL and title; without a URL a
            // click does nothing.
            vProductAdBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(productAdBannerData.openUrl)) {
                        //跳转
                        Map<String, String> map = new HashMap<>();
                        map.put("product_id", mProductId);
                        map.put("url", productAdBannerData.openUrl);
                        map.put("content", productAdBannerData.title);
                        AppClickAgent.onEvent(v.getContext(), "200518", map);

                        JumpUtil.jumpToParseUri(productAdBannerData.openUrl);
                    }
                }
            });
        } else {
            vProductAdBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the area price text as given, including an empty or null value.
     */
    @Override
    public void updateAreaPriceViewData(String areaPrice) {
        tvAreaPriceTips.setText(areaPrice);
    }

    /**
     * Applies the server's remaining quantity to productConfig and the button, then either lowers
     * the count or continues to submit.
     */
    @Override
    public void updateCheckBuyNum(ProductCheckNumData productCheckNumData, boolean isBuy) {
        if (productCheckNumData != null) {
            mProductDetail.productConfig.maxPurchaseAmount = productCheckNumData.productNum;
            buyCountButtonView.setMaxBuyCount(mProductDetail.productConfig.maxPurchaseAmount);
            if (productCheckNumData.productNum > 0 && StringUtil.isNotEmpty(productCheckNumData.message)) {
                mProductDetail.productConfig.limitBuy = true;
            }
            updateProductBuyCount();
            // A count above the maximum is lowered and explained instead of submitted. Example:
            // buyCount 3 and productNum 2 set buyCount to 2, show the alert and skip submitting.
            if (productCheckNumData.productNum < buyCount) {
                buyCount = productCheckNumData.productNum;
                buyCountButtonView.setBuyCount(mProductDetail.productConfig.maxPurchaseAmount);
                alertMaxBuyCountDialog(productCheckNumData.message);
            } else if (isBuy) {
                startSubmitActivity();
            }
        } else {
            // A null result resets the count and the maximum to 1.
            buyCount = 1;
            mProductDetail.productConfig.maxPurchaseAmount = 1;
            buyCountButtonView.setBuyCount(buyCount);
            updateProductBuyCount();
        }
    }

    /**
     * Packs the product, launch type and count for the order page. It stops with a toast when the
     * detail or id is missing, or when a serviceMode 1 product lacks its signup info.
     */
    @Override
    public void startSubmitActivity() {
        if (mProductDetail == null || StringUtil.isEmpty(mProductId)) {
            ToastUtil.show(this, "数据异常! mProduct==null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductDetail);
        bundle.putInt("look_around_launch_type", mLaunchType);
        bundle.putInt("KEY_BUY_COUNT", buyCount);
        // Multi-person products take their address and reserve time from the signup info,
        // overwriting mAddress. Others use the launch reserve time or the presenter's pick from
        // the schedule, and add the address only when one is set.
        if (mProductDetail.serviceMode == 1) {
            if (mProductDetail.productExtInfoMultiple == null) {
                ToastUtil.show(this, "数据异常! product_ext_info_multiple==null");
                return;
            }
            ProductDetail.ProductExtInfoMultipleEntity productExtInfoMultiple = mProductDetail.productExtInfoMultiple;
            //地址取自报名信息
            if (mAddress == null) {
                mAddress = new Address();
            }
            // The location is cleared because the signup info carries only an address, an id and
            // coordinates.
            mAddress.address = productExtInfoMultiple.address;
            mAddress.addressId = productExtInfoMultiple.addressId;
            mAddress.latitude = productExtInfoMultiple.latitude;
            mAddress.longitude = productExtInfoMultiple.longitude;
            mAddress.location = "";
            bundle.putString("reserve_time", productExtInfoMultiple.serviceStartTime);
            bundle.putSerializable("address", mAddress);
        } else {
            //地址由详情页带过来
            bundle.putString("reserve_time", StringUtil.isNotEmpty(reserveTime) ? reserveTime : mPresenter.getReserveTime(artisanScheduleListV31Response));
            if (mAddress != null) {
                bundle.putSerializable("address", mAddress);
            }
        }
        // Flash-sale orders also carry the secToken from the detail.
        bundle.putBoolean("is_sec_kill", mProductDetail.seckill);
        if (mProductDetail.seckill) {
            bundle.putString("sec_token", mProductDetail.secToken);
        }
        HRouter.open(ProductDetail2Activity.this,"hljclient://app/order/submit",bundle);
    }

    /**
     * Opens the same order page in group mode. The group id is sent only when it is nonzero, which
     * distinguishes joining an existing group from starting one; the activity id is sent whenever
     * an entity is given.
     */
    @Override
    public void startOrderGroup(Othergroupons groupEntity) {
        if (mProductDetail == null || StringUtil.isEmpty(mProductId)) {
            ToastUtil.show(this, "数据异常! mProduct==null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", mProductDetail);
        bundle.putInt("_order_type_group", 1);
        if (groupEntity != null) {
            if (groupEntity.grouponId != 0) {
                bundle.putString("_order_group_id", groupEntity.grouponId + "");
            }
            bundle.putString("_order_group_activity_id", groupEntity.grouponActivityId + "");
        }
        if (mAddress != null) {
            bundle.putSerializable("address", mAddress);
        }
        HRouter.open(ProductDetail2Activity.this,"hljclient://app/order/submit",bundle);
    }

    /**
     * Hides the button at once; later scroll events decide again whether it should show.
     */
    @OnClick(R.id.iv_go_top)
    void goTop() {
        ivGoTops.setVisibility(View.GONE);
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Logs event 200019 and then opens the shop. The tv_go_shop binding calls toArtisanShop
     * directly, without this event.
     */
    @OnClick(R.id.pbv_go_shop)
    void onArtisanShopClick() {
        AppClickAgent.onEvent(ProductDetail2Activity.this, "200019", mPresenter.getBiData());
        toArtisanShop();

    }

    /**
     * Needs a loaded detail with an artisan and forwards the launch type, address and reserve time
     * to the artisan page.
     */
    @OnClick(R.id.tv_go_shop)
    void toArtisanShop() {
        if (mProductDetail == null || mProductDetail.artisan == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("look_around_launch_type", mLaunchType);
        bundle.putString("artisanId", mProductDetail.artisan.artisanId);
        bundle.putString("artisanName", mProductDetail.artisan.name);
        bundle.putSerializable("address", mAddress);
        bundle.putString("reserve_time", reserveTime);
        HRouter.open(ProductDetail2Activity.this,"hljclient://app/artisan/detail",bundle);
    }


    /**
     * Page statistics start here and again in updateProductViewData after each detail load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this, mPresenter.getBiData());
    }

    /**
     * Releases the groupon view, unregisters the login receiver and clears the shared product id
     * set in initBundleData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productPinTuanView != null) {
            productPinTuanView.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMsgReceiver);
        Constants.SHARE_PRODUCT_ID = null;
    }

    /**
     * Stops the header's star animation before leaving.
     */
    @Override
    public void onBackPressed() {
        if (aihvArtisanInfo != null) {
            aihvArtisanInfo.stopStarAnimation();
        }
        super.onBackPressed();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * Ends the pull-to-refresh spinner even when the detail is null. A null detail keeps the
     * previous one on screen.
     */
    @Override
    public void updateProductViewData(ProductDetail productDetail) {
        scrollView.onRefreshComplete();
        if (productDetail != null) {
            mProductDetail = productDetail;
            // The image lists are copied from the new detail before showProduct, because the
            // gallery adapter and its click handler read them.
            imageList.clear();
            if (mProductDetail.pics != null) {
                imageList.addAll(mProductDetail.pics);
            }
            largeImageList.clear();
            if (mProductDetail.largePics != null) {
                largeImageList.addAll(mProductDetail.largePics);
            }
            // Starts each load with empty quantity settings, which showProduct and the later
            // quantity callbacks fill in.
            mProductDetail.productConfig = new ProductCikaData();
            try {
                showProduct();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            // Runs outside the try around showProduct, so the header is filled even if showProduct
            // threw partway.
            initArtisanViewNew(mProductDetail.artisan);
            // Groupon products show the open groups with newOnlyDesc as the list title; other
            // products hide the list.
            if (mProductDetail.isPinTuanProduct()) {
                showPinTuanView(mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons, mProductDetail.productAdditionalInfo.grouponProductResultModel.newOnlyDesc);
            } else {
                productPinTuanView.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(mProductDetail.ribbonUrl)) {
                Glide.with(this).load(NetUtils.urlString(mProductDetail.ribbonUrl,ivRibbon)).into(ivRibbon);
                ivRibbon.setVisibility(View.VISIBLE);
                // Returning false leaves every touch unconsumed, so it passes on to the views
                // behind the ribbon.
                ivRibbon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                ivRibbon.setVisibility(View.GONE);
            }
            AppClickAgent.onPageStart(this, mPresenter.getBiData());
        }
    }

    /**
     * Null data or a missing artisan become null or empty arguments; the card view is also passed
     * to itself as one of the arguments.
     */
    @Override
    public void updateProductPrePayCardViewData(final ProductAdditionalInfoData productAdditionalInfoData) {
        pppcvPrePayCard.setViewData(productAdditionalInfoData != null ? productAdditionalInfoData.cardTemplates : null, mProductDetail.artisan != null ? mProductDetail.artisan.artisanId : "", pppcvPrePayCard, mProductId, "");
    }

    /**
     * Stores the state and redraws the favorite button, which is where onFavoriteClick reads the
     * current state.
     */
    @Override
    public void updateFavoriteStatus(Boolean isFavorited) {
        isFavorite = isFavorited;
        pbvProductBottom.updateFavoriteStatus(isFavorite);
    }

    /**
     * Dismisses the progress shown by loadData, then shows the assistant icon only when it is
     * enabled and has an icon URL.
     */
    @Override
    public void updateAssistantToolViewData(final AssistantData assistantData) {
        Utils.dismissProgress();
        if (assistantData != null) {
            if (assistantData.showIcon && !StringUtil.isEmpty(assistantData.iconUrl)) {
                mAssistantData = assistantData;
                mAssistantIv.setVisibility(View.VISIBLE);
                // First loaded at original size only to read its pixel size, then loaded again
                // into the view at that size scaled by density and halved.
                Glide.with(this).load(NetUtils.urlString(assistantData.iconUrl))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (glideDrawable != null) {
                                    int intrinsicHeight = glideDrawable.getIntrinsicHeight();
                                    int intrinsicWidth = glideDrawable.getIntrinsicWidth();
                                    float den = getResources().getDisplayMetrics().density;
                                    LogUtils.i("den:\t" + den + "\tintrinsicHeight:\t" + intrinsicHeight + "\tintrinsicWidth:\t" + intrinsicWidth);
                                    // A 120 by 80 image at density 3 becomes (120 * 3) / 2 + 0.5 =
                                    // 180 by 120, after truncation.
                                    mAssistantIv.getLayoutParams().width = (int) ((intrinsicWidth * den) / 2f + 0.5);
                                    mAssistantIv.getLayoutParams().height = (int) ((intrinsicHeight * den) / 2f + 0.5);
                                    Glide.with(ProductDetail2Activity.this).load(NetUtils.urlString(assistantData.iconUrl))
                                            .override(mAssistantIv.getLayoutParams().width, mAssistantIv.getLayoutParams().height)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mAssistantIv);

                                }
                            }
                        });
            } else {
                mAssistantIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a skin change, recolors the status mask and action bar with the alpha kept from the
     * scroll position, then refreshes the data.
     */
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent.getMessage().equals("_action_update_skin")) {
            // The alpha here is an integer quotient capped at 1, so it is 0 until the scroll
            // distance reaches the divisor and then stays at 1. That makes 255 * alpha either 0 or
            // 255. For example, with a divisor of 72 and t = 100, alpha is 1 and the setAlpha
            // argument is 255; with t = 300, alpha is still 1 and the argument is 255.
            int alpha = Math.min(1, scrollYDistance / Utils.dip2px(this, Utils.getStatusBarHeight()));
            if (statusBarMask.getVisibility() == View.VISIBLE) {
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                statusBarMask.getBackground().mutate().setAlpha(0 + 255 * (alpha));
            }
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
            actionBar.getBackground().mutate().setAlpha(0 + 255 * (alpha));
            // Quantity products with a nonzero count only recheck the limit without submitting,
            // and reload fully only if they are groupon products with open groups. All other
            // products reload fully.
            if (mProductDetail != null && mProductDetail.isSupportCika() && buyCount != 0) {
                mPresenter.checkBuyNum(buyCount, false);
                if (mProductDetail.isPinTuanProduct() && mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons != null && mProductDetail.productAdditionalInfo.grouponProductResultModel.otherGroupons.size() > 0) {
                    loadData();
                }
            } else {
                loadData();
            }
        }
    }

    /**
     * Runs on the main thread. A buy count of -1 means reload the whole detail; any other value
     * becomes the current count on both the field and the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshProductDetail(ProductDetailEvent productDetailEvent) {
        if (productDetailEvent != null) {
            if (productDetailEvent.getBuyCount() == -1) {
                loadData();
            } else {
                buyCount = productDetailEvent.getBuyCount();
                buyCountButtonView.setBuyCount(buyCount);
            }

        }

    }

    /**
     * Only an OK result with address data counts, and only a home address replaces mAddress before
     * the purchase check runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == _ADD_ADDRESS && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            if (address != null && address.isHome()) {
                mAddress = address;
                mPresenter.productCheckBuy();
            }
        }
    }

    /**
     * Inner receiver, so it can reach mAssistantData and assistant(). It does nothing once the
     * activity is finishing or destroyed.
     */
    public class ImMsgCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDestroyed() && !isFinishing()) {
                // After login, the assistant action runs again only when the login was started
                // from the assistant icon and assistant data is still held.
                if (intent != null && intent.getAction().equals("logged_in")) {
                    if (ProductDetail2Activity.ASSISTANT_TOOL.equals(intent.getStringExtra("from")) && mAssistantData != null) {
                        assistant();
                    }
                }
            }
        }
    }
}
