/*
 * Shows a product's detail page. onCreate reads the product id from the launching intent, builds a
 * placeholder ProductDetail, prepares the views and requests the full detail. When the detail
 * arrives, getProductDetailNew replaces mProductNew and refills the image lists. showProduct then
 * fills the sections and starts requests for recommended items and buy-count settings, while
 * getProductDetailNew itself starts the artisan schedule and coupon requests. mProductNew is the
 * shared state read by the adapters, click handlers and purchase path, so until the response
 * arrives they see the placeholder. Scrolling fades the bars in, pull-to-refresh repeats the
 * detail and favorite requests, and buying goes checkBuy, an optional confirmation dialog, then
 * jumpBuy, which packs everything into the order screen's intent.
 */
package cn.cyrilin.product.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.BaseShareActivity;
import cn.cyrilin.GalleryActivity;
import cn.cyrilin.R;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.coupon.model.ArtisanCoupon;
import cn.cyrilin.coupon.model.ArtisanCouponResponse;
import cn.cyrilin.coupon.server.ArtisanCouponRequest;
import com.renvazo.coupon.view.ArtisanCouponListDialog;
import com.renvazo.im.ImUtils;
import cn.cyrilin.model.FavoriteResponse;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.GetIMUserInfoResponse;
import cn.cyrilin.net.model.GetShareTitleResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.activity.SubmitOrderActivity;
import cn.cyrilin.order.widgets.CommentForProductView;
import cn.cyrilin.product.buycount.BuyCountDialog;
import cn.cyrilin.product.domain.ProductCheckNumResponse;
import cn.cyrilin.product.domain.ProductCikaResponse;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.product.domain.ProductDetailNewResponse;
import cn.cyrilin.product.promotion.PromotionArrayAdapter;
import cn.cyrilin.product.promotion.PromotionDialog;
import cn.cyrilin.product.servie.ServiceGuaranteeDialog;
import cn.cyrilin.product.widget.ProductAdBannerView;
import cn.cyrilin.product.widget.RecommendProductView;
import cn.cyrilin.schedule.model.ArtisanScheduleListV31Response;
import cn.cyrilin.schedule.view.ScheduleTimelineDialog;
import cn.cyrilin.schedule.view.subview.ScheduleTimeline;
import cn.cyrilin.search.model.SearchProductResponse;
import com.renvazo.base.search.model.SearchProductData;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.stat.PageParams;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.ListViewUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TextViewEllipsisUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.WebViewURLUtil;
import cn.cyrilin.widget.ArtisanInfoHeadView;
import cn.cyrilin.base.widget.CirclePageIndicator;
import cn.cyrilin.widget.CustomPullToRefreshScrollView;
import cn.cyrilin.base.widget.DetailParallaxScrollView;
import cn.cyrilin.widget.ScaleImageView;
import cn.cyrilin.widget.ServiceMaterialViewHolder;
import cn.cyrilin.widget.ServiceProcessViewHolder;
import cn.cyrilin.base.widget.UninterceptableViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; a RESULT_OK result carrying it replaces
     * reserveTime with the returned "reserve_time" extra.
     */
    private static final int REQUEST_SHOW_ARTISAN_SCHEDULE = 100;

    @Bind(R.id.layout_promoton_divider)
    View layout_promoton_divider;

    @Bind(R.id.layout_promoton)
    View layout_promoton;

    @Bind(R.id.promoton_list_view)
    ListView promoton_list_view;

    @Bind(R.id.ly_take_service_time)
    LinearLayout layoutServiceTime;
    @Bind(R.id.action_bar)
    View actionBar;

    @Bind(R.id.status_bar_mask)
    View statusBarMask;

    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.scrollView)
    CustomPullToRefreshScrollView scrollView;

    @Bind(R.id.gallery_layout)
    FrameLayout galleryLayout;

    @Bind(R.id.gallery_pager)
    UninterceptableViewPager mPager;

    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Pages over imageList; it is created in initViews but attached to mPager only in showProduct,
     * after a detail response has filled the list.
     */
    ProductImageAdapter mAdapter;

    @Bind(R.id.layout_artisan)
    LinearLayout artisanView;

    @Bind(R.id.content)
    LinearLayout content;

    @Bind(R.id.gender_prompt)
    TextView genderPrompt;

    @Bind(R.id.product_title)
    TextView producttitleView;

    @Bind(R.id.product_description)
    TextView descView;

    @Bind(R.id.price)
    TextView priceView;

    @Bind(R.id.market_price)
    TextView marketPriceView;

    @Bind(R.id.service_process)
    TextView serviceProcess;

    @Bind(R.id.process_container)
    LinearLayout processContainer;

    @Bind(R.id.space)
    Space mSpace;

    @Bind(R.id.iv_tag_arrow)
    ImageView mTagArrowIv;

    @Bind(R.id.process_layout)
    RecyclerView processLayout;

    @Bind(R.id.material_container)
    LinearLayout materialContainer;

    @Bind(R.id.material_layout)
    RecyclerView materialLayout;

    @Bind(R.id.layoutDistrict)
    RelativeLayout layoutDistrict;

    @Bind(R.id.businessDistrict)
    TextView businessDistrict;

    @Bind(R.id.txtDistrictLabel)
    TextView txtDistrictLabel;

    @Bind(R.id.txtShowDistrict)
    TextView txtShowDistrict;
    @Bind(R.id.order_number)
    TextView orderNumber;

    @Bind(R.id.attentions_layout)
    LinearLayout attentionsLayout;

    @Bind(R.id.user_scope_layout)
    LinearLayout userScopeLayout;

    @Bind(R.id.attentions)
    TextView attentions;

    @Bind(R.id.user_scope)
    TextView userScope;

    @Bind(R.id.layout_service_time)
    LinearLayout layoutService;

    @Bind(R.id.service_material)
    TextView serviceMaterial;

    @Bind(R.id.btn_sel_product)
    Button btnSelProduct;

    @Bind(R.id.timeline)
    ScheduleTimeline timeline;

    @Bind(R.id.imgShare)
    ImageButton imgShare;

    /**
     * Both adapters read straight from mProductNew, so after mProductNew is replaced they show the
     * new data only once showProduct calls notifyDataSetChanged on them.
     */
    private ProcessAdapter mProcessAdapter;
    private MaterialAdapter mMaterialAdapter;


    @Bind(R.id.function)
    TextView function;

    @Bind(R.id.fl_msg)
    FrameLayout flMsg;

    @Bind(R.id.startclass_layout)
    View startclass_layout;
    @Bind(R.id.startclass)
    TextView startclassView;
    @Bind(R.id.endtime_layout)
    View endtime_layout;
    @Bind(R.id.endtime)
    TextView endtimeView;
    @Bind(R.id.ly_effect)
    LinearLayout lyEffect;
    @Bind(R.id.ly_body_part)
    LinearLayout lyBodyPart;
    @Bind(R.id.tv_effect)
    TextView tvEffect;
    @Bind(R.id.tv_body_part)
    TextView tvBodyPart;
    @Bind(R.id.tv_take_time)
    TextView tvTakeTime;
    @Bind(R.id.tv_keep_time)
    TextView tvKeepTime;

    //未读消息角标
    @Bind(R.id.tv_msg_count)
    TextView tvMsgCount;

    @Bind(R.id.jointime)
    TextView jointime;

    @Bind(R.id.joinaddress)
    TextView joinaddress;
    //产品标签
    @Bind(R.id.layout_product_tags)
    LinearLayout layoutProductTags;


    @Bind(R.id.cfpv_comment)
    CommentForProductView cfpvComment;

    //加载关注与联系作者模块
    @Bind(R.id.tv_attention_pro)
    TextView tvAttentionProduct;

    @Bind(R.id.rl_like_pro)
    View rlLikePro;

    @Bind(R.id.tv_contect_author)
    TextView tvContectAuthor;

    @Bind(R.id.rl_connect_author)
    View rlContectAuthor;

    @Bind(R.id.product_tag_one_to_many)
    TextView product_tag_one_to_many;

    //选中商品的数量
    @Bind(R.id.chosen_product_count)
    TextView chosen_product_count;


    // 活动
    @Bind(R.id.promotion_activity)
    TextView promotion_activity;


    /**
     * 商家优惠券布局
     */
    @Bind(R.id.layout_coupon)
    LinearLayout layout_coupon;
    @Bind(R.id.layout_coupon_row)
    View layout_coupon_row;
    /**
     * Coupon list from the latest non-empty coupon response; it stays null until one arrives, and
     * showArtisanCoutponDialog does nothing while it is null.
     */
    private List<ArtisanCoupon> artisanCoupons;
    /**
     * Created lazily on the first coupon tap and reused for later taps.
     */
    private ArtisanCouponListDialog mArtisanCouponListDialog;

    /**
     * Current product. onCreate sets a placeholder holding only the id, the name and an empty
     * artisan, and getProductDetailNew swaps in the server object. Adapters, click handlers,
     * jumpBuy and getBIParams all read this field, so they see whichever object is current.
     */
    private ProductDetail mProductNew;
    /**
     * Retrofit service on the V3 root, created by whichever request needs it first and then shared
     * by the detail, favorite, buy-check and buy-count requests.
     */
    private ProductRequest mProductService;
    /**
     * Guarantee group from the detail response; it drives the tag row in updateProductTagUI and
     * the guarantee dialog, and stays null until a response arrives.
     */
    private ProductDetail.serviceGuaranteeGroupEntry mServiceGuaranteeGroup;

    /**
     * Favorite state: set by getFavoriteData and flipped locally after each successful toggle in
     * onClick; updateFavoriteStatus renders it.
     */
    private boolean isFavorite;
    /**
     * Registered in onCreate and unregistered in onDestroy; it refreshes the unread badge when the
     * local broadcast arrives.
     */
    private ImMsgCountReciver mMsgReciver;

    DetailParallaxScrollView mScrollView;
    /**
     * Latest vertical scroll offset from the scroll listener; onMessageEvent uses it to pick the
     * bar alpha after a skin change.
     */
    private int scrollYDistance;

    /**
     * Kept so that a reload can remove the previous header from artisanView before adding a new
     * one.
     */
    private ArtisanInfoHeadView artisanInfoHeadView;



    private String productId;
    private String productName;

    /**
     * Passes only the product id, so the other extras read in onCreate are absent: launch type
     * falls back to 0, and name, address, contact and reserve time are null.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * Returns the current product object, which before the detail response is the placeholder
     * built in onCreate.
     */
    public ProductDetail getProduct() {
        return mProductNew;
    }

    /**
     * Values from the launching intent that are forwarded to the artisan page and the order
     * screen. onActivityResult can replace reserveTime, and jumpBuy may fill the contact fields
     * from Settings or overwrite mAddress for serviceMode 1 products.
     */
    private String reserveTime;
    private int mLaunchType;
    private Address mAddress;
    private String contactName;
    private String contactPhone;

    /**
     * Set in onDestroy; the recommendation callback checks it so that a late response does not
     * touch the views of a finished page.
     */
    private boolean isDestroyed;
    /**
     * Seckill flag and token copied from the detail response; jumpBuy always passes the flag and
     * passes the token only when the flag is true.
     */
    private boolean isSecKill;
    private String secToken;
    /**
     * Quantity sent to the order screen; starts at 1 and changes only through the BuyCountDialog
     * callbacks.
     */
    private int buyCount = 1;


/**
 * Without a "productId" extra the activity finishes at once, and nothing is inflated or
 * registered.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent().hasExtra("productId")) {
        this.productId = getIntent().getStringExtra("productId");
        this.productName = getIntent().getStringExtra("productName");
        this.mLaunchType = getIntent().getIntExtra("look_around_launch_type", 0);
        this.mAddress = (Address) getIntent().getSerializableExtra("address");

        contactName = getIntent().getStringExtra("contactName");

        contactPhone = getIntent().getStringExtra("contactPhone");
        reserveTime = getIntent().getStringExtra("reserve_time");

        // The placeholder must exist before initViews. initViews calls getFavoriteData, which
        // reads mProductNew.productId, and click handlers may run before the response replaces the
        // placeholder.
        mProductNew = new ProductDetail();
        mProductNew.artisan = new ProductDetail.ArtisanEntity();
        mProductNew.productId = productId;
        mProductNew.productName = productName;

        initViews();
        // An empty id skips the detail request, leaving the page with only the intent's product
        // name.
        if (!StringUtil.isEmpty(productId)) {
            getProductDetailNew();
        }

        //注册接受信息广播
        mMsgReciver = new ImMsgCountReciver();
        // This action string must match the one checked in ImMsgCountReciver.onReceive, or the
        // badge is never refreshed.
        IntentFilter intentFilter = new IntentFilter("com.cyrilin.newmsg");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMsgReciver, intentFilter);

        // Caps the inline schedule at three lines; its data arrives later from readArtisanStock.
        timeline.setMaxLines(3);

    } else
        finish();
}


    /**
     * Loads the artisan's schedule for this product over the number of days from
     * Settings.getReserveday and feeds it to the inline timeline. The raw response is also kept
     * for toServiceTimeActivity, which opens the full schedule dialog from it. It is called only
     * after a detail response whose artisan is non-null and whose yiMei flag is false.
     */
    private void readArtisanStock() {
        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("artisanId", mProductNew.artisan.artisanId);
        params.put("productId", mProductNew.productId);
        params.put("dateCount", "" + Settings.getReserveday());



        Utils.showEmptyProgress(this);
        ArtisanRequest request = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        request.getStockArtisanSchedule(params, new AbstractCallback<ArtisanScheduleListV31Response>() {
            @Override
            public void ok(ArtisanScheduleListV31Response result, retrofit.client.Response response) {
                Utils.dismissProgress();
                // ScheduleTimelineDialog.toDateData converts the response, so the inline timeline
                // and the dialog use one conversion of the same data.
                timeline.setResponse(ScheduleTimelineDialog.toDateData(result));
                artisanScheduleListV31Response = result;
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
            }
        });
    }

    /**
     * Fades the action bar and status bar mask using an alpha from 0 to 1. Values above 1 are
     * clamped, and the result is scaled to 0..255, so 0.5 gives (int)(0.5 * 255) = 127. Exactly 0
     * selects the first icon set and any positive value selects the second. Because this runs on
     * every scroll change, it also decides whether the go-top button shows.
     */
    private void resetActionbar(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background drawable.
        actionBar.getBackground().mutate().setAlpha((int) (alpha * 255));
        statusBarMask.getBackground().mutate().setAlpha((int) (alpha * 255));


        title.setAlpha(alpha);
        if (alpha == 0) {
            ((ImageButton) actionBar.findViewById(R.id.back)).setImageResource(R.drawable.icon_shop_back);
            ((ImageButton) actionBar.findViewById(R.id.imgShare)).setImageResource(R.drawable.icon_shop_share);
        } else {
            ((ImageButton) actionBar.findViewById(R.id.back)).setImageResource(R.drawable.icon_shop_back2);
            // The message background is made transparent only in the non-zero branch; the zero
            // branch leaves it as it is.
            actionBar.findViewById(R.id.msgbg).setBackgroundColor(Color.TRANSPARENT);
            ((ImageButton) actionBar.findViewById(R.id.imgShare)).setImageResource(R.drawable.icon_shop_share2);
        }

        // The go-top button appears once scrollY exceeds four times BaseApplication.height; with a
        // height of 1920, that is past 7680 pixels. Visibility is written only when it changes.
        if (BaseApplication.height * 4 < mScrollView.getScrollY()) {
            if (ivGoTops.getVisibility() != View.VISIBLE) {
                ivGoTops.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivGoTops.getVisibility() != View.GONE) {
                ivGoTops.setVisibility(View.GONE);
            }
        }
    }


    private void initViews() {
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);

        // Both sides equal BaseApplication.width, so a width of 1080 gives a 1080 by 1080 gallery
        // frame.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) galleryLayout.getLayoutParams();
        params.width = BaseApplication.width;
        params.height = params.width;
        galleryLayout.setLayoutParams(params);
        galleryLayout.setVisibility(View.VISIBLE);

        mAdapter = new ProductImageAdapter();

        descView.setVisibility(View.GONE);

        function.setVisibility(View.INVISIBLE);
        flMsg.setVisibility(View.INVISIBLE);
        findViewById(R.id.imgFunction).setVisibility(View.GONE);
        imgShare.setVisibility(View.VISIBLE);

        startclass_layout.setVisibility(View.GONE);
        endtime_layout.setVisibility(View.GONE);

        tvTakeTime.setVisibility(View.GONE);
        tvKeepTime.setVisibility(View.GONE);

        findViewById(R.id.join_layout).setVisibility(View.GONE);

        // Launch type 3 disables the service-time row; any other value keeps it enabled.
        if (this.mLaunchType == 3)
            layoutServiceTime.setEnabled(false);
        else
            layoutServiceTime.setEnabled(true);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView = (DetailParallaxScrollView) scrollView.getRefreshableView();

        // From KitKat on, the action bar is pushed down by the status bar height. The mask view is
        // sized to that height and starts fully transparent, so both can fade in over the gallery.
        // Exceptions in this block, such as a failed layout-params cast, are logged and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
                layoutParams.topMargin = Utils.getStatusBarHeight();
                actionBar.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams vlayoutParams = (FrameLayout.LayoutParams) statusBarMask.getLayoutParams();
                vlayoutParams.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(vlayoutParams);
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                statusBarMask.getBackground().mutate().setAlpha(0);
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("HomeFragment " + e.toString());
            }
        }

        // Starting at alpha 0 matches scroll position 0: the bars are transparent and the first
        // icon set is used.
        resetActionbar(0);

        this.producttitleView.setText(productName);
        // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView; hence the second instance below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        materialLayout.setLayoutManager(layoutManager);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        processLayout.setLayoutManager(layoutManager);

        mProcessAdapter = new ProcessAdapter();
        mMaterialAdapter = new MaterialAdapter();
        materialLayout.setAdapter(mMaterialAdapter);
        processLayout.setAdapter(mProcessAdapter);
        genderPrompt.setVisibility(View.GONE);
        // Runs with the placeholder's productId set in onCreate; getFavoriteData sends a request
        // only when the user is logged in.
        getFavoriteData();
        // The label shows the reserve-day count from Settings, the same value readArtisanStock
        // sends as dateCount.
        tv_view_service_time.setText("查看" + Settings.getReserveday() + "天");
        initListener();
    }

    /**
     * Renders mProductNew after a detail response. It fills the share URL, title, prices, effect
     * and body-part rows, like count, promotion tag and list, description, gallery, service times,
     * group details, process and material lists and the notes section. It then caches the
     * artisan's IM profile and updates tags, district, recommendations and status, plus buy-count
     * settings for status "1". The caller wraps it in try/catch, so an exception skips the
     * remaining steps but not the artisan section that follows.
     */
    private void showProduct() {
        cfpvComment.initData(productId);
        //获取分享地址
        Map<String, String> param = WebViewURLUtil.GetShareCommonMap(CyriLinApplication.getInstance());

        // The share URL is the product share path followed by productId, with the common share
        // parameters from WebViewURLUtil attached by NetUtils.appendMapToUrlBuilder.
        mShareUrl = NetUtils.appendMapToUrlBuilder(H5URL.SHARE_PRODUCT + mProductNew.productId, param);

        genderPrompt.setVisibility(mProductNew.isMeirong() ? View.VISIBLE : View.GONE);
        producttitleView.setText(mProductNew.productName);

        setPrice();

        //填充商品价格

        marketPriceView.setPaintFlags(marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The market price is shown struck through, beside the selling price that setPrice wrote.
        marketPriceView.setText(Utils.getAutoFormatPrice(mProductNew.marketPrice, false));

        // The effect and body-part rows apply only to serviceMode 0, and each one hides when its
        // text is empty.
        if (mProductNew.serviceMode == 0) {
            if (TextUtils.isEmpty(mProductNew.effect)) {
                lyEffect.setVisibility(View.GONE);
            } else {
                tvEffect.setText(mProductNew.effect);
                lyEffect.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mProductNew.bodyParts)) {
                lyBodyPart.setVisibility(View.GONE);
            } else {
                tvBodyPart.setText(mProductNew.bodyParts);
                lyBodyPart.setVisibility(View.VISIBLE);
            }
        } else {
            lyEffect.setVisibility(View.GONE);
            lyBodyPart.setVisibility(View.GONE);
        }

        // Without favNumInfo the default like suffix is appended; with it, the server text follows
        // the count directly. For serviceMode 1, this text is later replaced by the sign-up count.
        if (TextUtils.isEmpty(mProductNew.favNumInfo)) {
            orderNumber.setText(mProductNew.likeNum + "人喜欢");
        } else {
            orderNumber.setText(mProductNew.likeNum + mProductNew.favNumInfo);
        }

        // The promotion link shows only when activeTag.desc is non-empty. It is underlined both by
        // a paint flag and by an UnderlineSpan over the whole text, and it gets a click handler
        // only when openUrl is non-empty.
        if (mProductNew.activeTag != null && !TextUtils.isEmpty(mProductNew.activeTag.desc)) {
            promotion_activity.setPaintFlags(promotion_activity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            SpannableString content = new SpannableString(mProductNew.activeTag.desc);
            content.setSpan(new UnderlineSpan(), 0, mProductNew.activeTag.desc.length(), 0);
            promotion_activity.setText(content);
            promotion_activity.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mProductNew.activeTag.openUrl)) {
                promotion_activity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtil.jumpToParseUri(mProductNew.activeTag.openUrl);

                        AppClickAgent.onEvent(ProductDetailActivity.this, "200512", new HashMap<String, String>() {
                            {
                                put("url", mProductNew.activeTag.openUrl);
                                put("product_id", mProductNew.productId);
                            }
                        });
                    }
                });
            }
        } else {
            promotion_activity.setVisibility(View.GONE);
        }

        // The promotion rows and their divider appear only for a non-empty list. Tapping any row
        // opens the same dialog as the layout's @OnClick handler.
        if (mProductNew.promotions != null && mProductNew.promotions.size() > 0) {
            layout_promoton.setVisibility(View.VISIBLE);
            layout_promoton_divider.setVisibility(View.VISIBLE);
            PromotionArrayAdapter promotionArrayAdapter = new PromotionArrayAdapter(this, mProductNew.promotions);
            promoton_list_view.setAdapter(promotionArrayAdapter);
            promoton_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPromotionDialog();
                }
            });
            // Called after setAdapter, so ListViewUtil works with the rows of the adapter just
            // attached.
            ListViewUtil.setListViewHeightBasedOnChildren(promoton_list_view);
        } else {
            layout_promoton.setVisibility(View.GONE);
            layout_promoton_divider.setVisibility(View.GONE);
        }

        final TextView multi_info = (TextView) findViewById(R.id.multi_info);
        // For serviceMode 0 the description goes under the title. Otherwise it goes to multi_info,
        // and orderNumber is aligned to the title's top and padded down by service_mode_tap_dimen.
        if (!TextUtils.isEmpty(mProductNew.desc)) {
            if (mProductNew.serviceMode == 0) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(mProductNew.desc);
                multi_info.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderNumber.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.product_title);
                orderNumber.setLayoutParams(params);
                orderNumber.setPadding(0, getResources().getDimensionPixelSize(R.dimen.service_mode_tap_dimen), 0, 0);
                descView.setVisibility(View.GONE);

                multi_info.setText(mProductNew.desc);
                multi_info.setVisibility(View.VISIBLE);
            }
        } else {
            descView.setVisibility(View.GONE);
            multi_info.setVisibility(View.GONE);
        }

        // These visibilities follow serviceMode first and are then overwritten by showTimeInfo
        // just below. showTimeInfo therefore decides the final state of the service-time row, the
        // timeline and the district row.
        if (mProductNew.serviceMode == 0) {
            layoutServiceTime.setVisibility(View.VISIBLE);
            timeline.setVisibility(View.VISIBLE);
        } else {
            layoutServiceTime.setVisibility(View.GONE);
            timeline.setVisibility(View.GONE);
            layoutDistrict.setVisibility(View.GONE);
        }

        if (mProductNew.showTimeInfo) {
            layoutDistrict.setVisibility(View.VISIBLE);

            layoutServiceTime.setVisibility(View.VISIBLE);
            timeline.setVisibility(View.VISIBLE);
        } else {
            layoutDistrict.setVisibility(View.GONE);
            layoutServiceTime.setVisibility(View.GONE);
            timeline.setVisibility(View.GONE);
        }

        // The adapter is attached here, not in initViews, because getProductDetailNew fills
        // imageList just before this call.
        mPager.setAdapter(mAdapter);
        // The page indicator appears only with two or more images; zero or one image hides it.
        if (imageList.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mPager);
        }


        //填充服务时间
        try {
            // The block hides only when workTime is empty and keepTime is either empty or starts
            // with "0天". A keepTime with that prefix counts as empty here and in the keep-time
            // line below. A non-empty workTime with such a keepTime shows the block with only the
            // take-time line.
            if (StringUtil.isEmpty(mProductNew.workTime)
                    && (StringUtil.isEmpty(mProductNew.keepTime)
                    || mProductNew.keepTime.startsWith("0天"))) {
                layoutService.setVisibility(View.GONE);
            } else {
                layoutService.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(mProductNew.workTime)) {
                    tvTakeTime.setVisibility(View.VISIBLE);
                    tvTakeTime.setText("耗时" + mProductNew.workTime);
                } else
                    tvTakeTime.setVisibility(View.GONE);

                if (!StringUtil.isEmpty(mProductNew.keepTime)
                        && !mProductNew.keepTime.startsWith("0天")) {
                    tvKeepTime.setVisibility(View.VISIBLE);
                    tvKeepTime.setText("维持" + mProductNew.keepTime);
                } else
                    tvKeepTime.setVisibility(View.GONE);
            }

            // serviceMode 1 products show group details from productExtInfoMultiple: sign-up
            // deadline, class size, time, address and sign-up count, with the notes row hidden. If
            // productExtInfoMultiple is null this throws, the surrounding catch prints the trace,
            // and rendering continues after the try block.
            if (mProductNew.serviceMode == 1) {
                attentionsLayout.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(mProductNew.productExtInfoMultiple.applyEndTime)) {
                    endtime_layout.setVisibility(View.VISIBLE);
                    endtimeView.setText(mProductNew.productExtInfoMultiple.applyEndTime);
                } else {
                    endtime_layout.setVisibility(View.GONE);
                }
                startclass_layout.setVisibility(View.VISIBLE);
                // With lowerNums 5 and limitNums 20 the text reads "5人 (限20人)".
                startclassView.setText(mProductNew.productExtInfoMultiple.lowerNums + "人 " + String.format("(限%d人)", mProductNew.productExtInfoMultiple.limitNums));

                findViewById(R.id.join_layout).setVisibility(View.VISIBLE);
                jointime.setText(mProductNew.productExtInfoMultiple.serviceTime);
                joinaddress.setText(mProductNew.productExtInfoMultiple.address);

                // A negative sign-up count is set to 0 in the product object itself, so later
                // readers of applyNums also see 0.
                if (mProductNew.productExtInfoMultiple.applyNums < 0) {
                    mProductNew.productExtInfoMultiple.applyNums = 0;
                }
                orderNumber.setText(mProductNew.productExtInfoMultiple.applyNums + "人已报名");
                product_tag_one_to_many.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The process section shows only when processCount is positive and the list is non-empty.
        // ProcessAdapter reports processCount as its size and binds processes.get(i), so
        // processCount must not exceed the list's size.
        if (mProductNew.processCount > 0 && mProductNew.processes != null && mProductNew.processes.size() > 0) {
            processContainer.setVisibility(View.VISIBLE);
        } else {
            processContainer.setVisibility(View.GONE);
        }

        mProcessAdapter.notifyDataSetChanged();

        if (mProductNew.materials != null && mProductNew.materials.size() > 0) {
            materialContainer.setVisibility(View.VISIBLE);
        } else {
            materialContainer.setVisibility(View.GONE);
        }
        mMaterialAdapter.notifyDataSetChanged();
        // The process header is rewritten only for a positive count; otherwise it keeps its
        // previous text.
        if (mProductNew.processCount > 0) {
            serviceProcess.setText(String.format(getString(R.string.service_process), mProductNew.processCount));
        }

        // The notes container hides only when both the fit-people and attention texts are empty
        // and the product is not serviceMode 1. Inside it, each row hides on empty text,
        // attentions also hide for serviceMode 1, and the join row shows only for serviceMode 1.
        if (TextUtils.isEmpty(mProductNew.matterAttent) &&  TextUtils.isEmpty(mProductNew.fitPeople) && mProductNew.serviceMode != 1) {
            specialDescContainer.setVisibility(View.GONE);
        } else {
            specialDescContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mProductNew.fitPeople)) {
                userScopeLayout.setVisibility(View.GONE);
            } else {
                userScopeLayout.setVisibility(View.VISIBLE);
                userScope.setText(mProductNew.fitPeople);
            }
            if (TextUtils.isEmpty(mProductNew.matterAttent) || mProductNew.serviceMode == 1) {
                attentionsLayout.setVisibility(View.GONE);
            } else {
                attentionsLayout.setVisibility(View.VISIBLE);
                attentions.setText(mProductNew.matterAttent);
            }
            if (mProductNew.serviceMode == 1) {
                findViewById(R.id.join_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.join_layout).setVisibility(View.GONE);
            }
        }
        // The buy-count icon starts invisible here; loadProductCikaData shows it when the server
        // sets openCika.
        showCountDialogIv.setVisibility(View.INVISIBLE);
        // The artisan's avatar and name are serialised with Gson and saved through
        // Settings.saveIMUserInfo under the artisan's IM user id.
        GetIMUserInfoResponse.IMUserDetail detail = new GetIMUserInfoResponse.IMUserDetail();
        detail.head_pic = mProductNew.artisan.avatar;
        detail.nick = mProductNew.artisan.name;

        String userInfoJson = new Gson().toJson(detail);
        Settings.saveIMUserInfo(mProductNew.artisan.imUserId, userInfoJson);

        updateProductTagUI();
        updateDistrictUI();
        loadRecommendProduct();
        updateProductStatus();
        // Buy-count settings are fetched only for productStatus "1", the same status that enables
        // the buy button in updateProductStatus.
        if (mProductNew.productStatus.equals("1")) {
            loadProductCikaData();
        }

        vProductAdBannerView.setProductId(productId);
    }

    /**
     * Asks the server about the buy-count option for this product and artisan and stores the
     * answer in mProductNew.productConfig. On null data or failure it stores an empty
     * ProductCikaData instead, so productConfig is non-null after either callback. The
     * outer-instance creation syntax is needed because ProductCikaData is an inner class of
     * ProductCikaResponse.
     */
    private void loadProductCikaData() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductNew.productId);
        map.put("artisanId", mProductNew.artisan.artisanId);

        if (mProductService == null) {
            mProductService = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        }

        mProductService.checkCika(map, new AbstractCallback<ProductCikaResponse>() {
            @Override
            public void ok(ProductCikaResponse productCikaResponse, Response response) {
                // The icon becomes visible only when openCika is true; otherwise it stays
                // invisible and keeps its layout space.
                if (productCikaResponse.data != null) {
                    showCountDialogIv.setVisibility(productCikaResponse.data.openCika ? View.VISIBLE : View.INVISIBLE);
                    mProductNew.productConfig = productCikaResponse.data;
                } else {
                    mProductNew.productConfig = (new ProductCikaResponse()).new ProductCikaData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(ProductDetailActivity.this, error.getMessage());
                mProductNew.productConfig = (new ProductCikaResponse()).new ProductCikaData();
            }
        });
    }

    /**
     * The button text always comes from productStatusDesc, and the button is enabled only for
     * productStatus "1".
     */
    private void updateProductStatus() {
        btnSelProduct.setText(mProductNew.productStatusDesc);
        if (mProductNew.productStatus.equals("1")) {
            btnSelProduct.setEnabled(true);
        } else {
            btnSelProduct.setEnabled(false);
        }
    }

    /**
     * Queries the artisan's items for this product with queryType "2" and shows them in the
     * recommendation view; on failure the view is hidden.
     */
    private void loadRecommendProduct() {
        ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("queryType", "2");
        map.put("productId", mProductNew.productId);
        map.put("artisanId", mProductNew.artisan.artisanId);
        artisanRequest.queryArtisanItemsByProduct(map, new AbstractCallback<SearchProductResponse>() {
            @Override
            public void ok(SearchProductResponse searchProductResponse, Response response) {
                // isDestroyed keeps a late response from touching views after onDestroy; a null
                // data object leaves the view unchanged.
                if (!isDestroyed && searchProductResponse.data != null) {
                    updateRecommendProductUi(searchProductResponse.data);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                rpvRecommentProduct.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A non-empty result list fills the view; a null or empty one hides it.
     */
    private void updateRecommendProductUi(SearchProductData data) {
        if (data.resultList != null && data.resultList.size() > 0) {
            rpvRecommentProduct.setDatas(data.resultList, mProductNew.productId);
        } else {
            rpvRecommentProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tag row from the guarantee group. With no entries the row is hidden. Otherwise
     * it shows up to three tag titles, followed by the spacer and the arrow; five entries show the
     * first three, and two entries show both.
     */
    private void updateProductTagUI() {
        if (mServiceGuaranteeGroup == null || mServiceGuaranteeGroup.resultList == null || mServiceGuaranteeGroup.resultList.size() == 0) {
            layoutProductTags.setVisibility(View.GONE);
            return;
        }
        layoutProductTags.setVisibility(View.VISIBLE);

        layoutProductTags.removeAllViews();
        // 最多显示 3 个标签
        for (int i = 0; i < (3 > mServiceGuaranteeGroup.resultList.size() ? mServiceGuaranteeGroup.resultList.size() : 3); i++) {
            ProductDetail.serviceGuaranteeGroupEntry.ResultItem tag = mServiceGuaranteeGroup.resultList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.product_tag, layoutProductTags, false);
            TextView text_tag = (TextView) view.findViewById(R.id.text_tag);
            text_tag.setText(tag.title);
            layoutProductTags.addView(text_tag);
        }
        // mSpace and mTagArrowIv are bound children of this row, and removeAllViews detached them.
        // Re-adding them after the tags keeps them at the end of the row.
        layoutProductTags.addView(mSpace);
        mTagArrowIv.setVisibility(View.VISIBLE);
        layoutProductTags.addView(mTagArrowIv);
    }

    /**
     * Fetches the artisan's coupons and shows up to three non-empty couponShow texts after the
     * coupon row's first child, which is kept. The row hides when the artisan id is missing, the
     * list is empty or the request fails.
     */
    private void updateArtisanCouponUI() {
        if ((mProductNew.artisan == null) || TextUtils.isEmpty(mProductNew.artisan.artisanId)) {
            layout_coupon_row.setVisibility(View.GONE);
            return;
        }
        ArtisanCouponRequest artisanCouponRequest = RTHttpClient.create(ArtisanCouponRequest.class, Config.ROOT_V3_URL);
        Map<String, String> map = NetUtils.getCommonMap();
        artisanCouponRequest.getArtisanCoupons(map, mProductNew.artisan.artisanId, new AbstractCallback<ArtisanCouponResponse>() {
            @Override
            public void ok(ArtisanCouponResponse artisanCouponResponse, Response response) {
                if (artisanCouponResponse.data == null || artisanCouponResponse.data.size() <= 0) {
                    layout_coupon_row.setVisibility(View.GONE);
                } else {
                    layout_coupon_row.setVisibility(View.VISIBLE);
                    artisanCoupons = artisanCouponResponse.data;
                    // Removes the coupon texts from a previous load while keeping child 0, so a
                    // refresh replaces the entries instead of appending to them.
                    if (layout_coupon.getChildCount() > 1) {
                        layout_coupon.removeViews(1, layout_coupon.getChildCount() - 1);
                    }

                    // idx counts only the coupons actually shown, so an empty couponShow does not
                    // use up one of the three slots. For example, with five coupons where the
                    // second is empty, the first, third and fourth are shown.
                    int idx = 0;
                    for (ArtisanCoupon artisanCoupon : artisanCouponResponse.data) {
                        if (idx > 2) {
                            break;
                        }
                        if (!TextUtils.isEmpty(artisanCoupon.couponShow)) {
                            idx++;
                            try {
                                View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.product_artisan_coupon_simple_item, layout_coupon, false);
                                TextView text_tag = (TextView) view.findViewById(R.id.text_tag);
                                text_tag.setText(artisanCoupon.couponShow);
                                layout_coupon.addView(text_tag);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(ProductDetailActivity.this, "无法获取商家优惠券列表" + error.getMessage());
                layout_coupon_row.setVisibility(View.GONE);
            }
        });
    }

    //弹出服务保障对话框
    @OnClick(R.id.layout_service_instruction)
    public void showServiceInsurance() {
        // No dialog appears before a detail response, because the guarantee group is still null
        // then.
        if (mServiceGuaranteeGroup != null) {
            ServiceGuaranteeDialog serviceGuaranteeDialog = new ServiceGuaranteeDialog(this, mServiceGuaranteeGroup.resultList, mServiceGuaranteeGroup.detailUrl);
            serviceGuaranteeDialog.show();
        }
    }

    //弹出促销对话框
    @OnClick(R.id.layout_promoton)
    public void showPromotionDialog() {
        // Also reached from promotion row taps. Without promotions nothing happens, and the click
        // is logged only when the dialog opens.
        if (layout_promoton != null && mProductNew != null && mProductNew.promotions != null && mProductNew.promotions.size() > 0) {
            AppClickAgent.onEvent(ProductDetailActivity.this, "200510", "product_id=" + productId);

            PromotionDialog dialog = new PromotionDialog(this, mProductNew.promotions);
            dialog.show();
        }
    }

    @OnClick(R.id.layout_coupon)
    public void showArtisanCoutponDialog() {
        // Nothing happens until coupons have loaded. Logged-out users go to JumpUtil.askLogIn.
        // Otherwise the reused dialog is given the artisan and product, and it is displayed only
        // when its listener receives showload true.
        if (artisanCoupons == null || mProductNew == null || mProductNew.artisan == null) {
            return;
        }
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            if (mArtisanCouponListDialog == null) {
                mArtisanCouponListDialog = new ArtisanCouponListDialog(this);
            }
            mArtisanCouponListDialog.showUserCoupon(mProductNew.artisan.artisanId);
            mArtisanCouponListDialog.setProductId(mProductNew.productId);
            mArtisanCouponListDialog.setCouplistener(new ArtisanCouponListDialog.CoupListener() {
                @Override
                public void show(boolean showload) {
                    if (showload) {
                        mArtisanCouponListDialog.show();
                    }
                }
            });
            AppClickAgent.onEvent(this, "200359", getBIParams());
        }
    }


    @OnClick(R.id.ll_buy_count)
    public void showBuyCountDialog() {
        // The click is logged before any check, so it is counted even when no dialog opens.
        // Products without isSupportCika, or with a status other than "1", return here, and
        // logged-out users go to JumpUtil.askLogIn.
        AppClickAgent.onEvent(this, "200514", "product_id=" + productId);

        if (!mProductNew.isSupportCika()) {
            return;
        }
        if (!mProductNew.productStatus.equals("1")) {
            return;
        }
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            BuyCountDialog buyCountDialog = new BuyCountDialog(this);
            buyCountDialog.setProductId(mProductNew.productId);
            buyCountDialog.setProduct(mProductNew, buyCount);
            // countChanged stores and shows the new count and immediately starts checkBuy;
            // setCount only stores and shows it.
            buyCountDialog.setBuyCountCallback(new BuyCountDialog.BuyCountCallback() {
                @Override
                public void countChanged(int count) {
                    chosen_product_count.setText("x" + count);
                    buyCount = count;
                    checkBuy();
                }

                @Override
                public void setCount(int count) {
                    chosen_product_count.setText("x" + count);
                    buyCount = count;
                }
            });
            buyCountDialog.show();
        }
    }


    /**
     * With showTimeInfo set, it fills the district row: a count label and the artisan's ranges
     * joined by spaces, or a zero label and placeholder text when there are none. After layout it
     * shows the expand link only if the text is ellipsized.
     */
    private void updateDistrictUI() {
        if (mProductNew.showTimeInfo) {
            layoutDistrict.setVisibility(View.VISIBLE);
            if (mProductNew == null || mProductNew.artisan == null || mProductNew.artisan.serviceRange == null || mProductNew.artisan.serviceRange.size() == 0) {
                txtDistrictLabel.setText("服务商圈（0）");
                businessDistrict.setText("暂未开通");
                txtShowDistrict.setVisibility(View.GONE);
            } else {
                txtDistrictLabel.setText("服务商圈（" + mProductNew.artisan.serviceRange.size() + "）");

                // The ranges are joined with a trailing space that the substring then removes:
                // ["A", "B"] becomes "A B " and then "A B". The list is non-empty here, so there
                // is always a character to remove.
                String rangeStr = "";
                for (String range : mProductNew.artisan.serviceRange) {
                    rangeStr += range + " ";
                }
                rangeStr = rangeStr.substring(0, rangeStr.length() - 1);

                businessDistrict.setText(rangeStr);
                // Whether the text is ellipsized can be known only after it has been laid out, so
                // the check runs in a global layout listener that removes itself.
                businessDistrict.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // removeOnGlobalLayoutListener exists only from API 16; on older
                            // versions the listener stays registered and runs again on later
                            // layouts.
                            if (Build.VERSION.SDK_INT >= 16) {
                                businessDistrict.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Exception e) {

                        }
                        if (TextViewEllipsisUtil.isEllipsis(businessDistrict)) {
                            txtShowDistrict.setVisibility(View.VISIBLE);
                            txtShowDistrict.setText("查看全部");
                        } else
                            txtShowDistrict.setVisibility(View.GONE);
                    }
                });
            }
        } else
            layoutDistrict.setVisibility(View.GONE);
    }

    /**
     * Switches between one line and up to 100 lines depending on whether the text is ellipsized
     * now, and changes the link text to match.
     */
    @OnClick({R.id.txtShowDistrict, R.id.businessDistrict})
    public void toggleBusinessDistrictEllipsize() {
        AppClickAgent.onEvent(this, "200362", getBIParams());
        if (TextViewEllipsisUtil.isEllipsis(businessDistrict)) {
            businessDistrict.setMaxLines(100);
            txtShowDistrict.setText("点击收起");
        } else {
            businessDistrict.setMaxLines(1);
            txtShowDistrict.setText("查看全部");
        }
    }

    private void initListener() {
        // Pull-to-refresh repeats the favorite and detail requests; the detail callbacks call
        // onRefreshComplete to end the refresh state.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getFavoriteData();
                getProductDetailNew();

            }
        });

        mScrollView.setOnScrollChangedListener(new DetailParallaxScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha is the scroll offset divided by twice the action bar height. With a
                // 100-pixel bar, t = 100 gives 0.5, and t = 200 or more gives full opacity after
                // clamping.
                resetActionbar(t / 2f / actionBar.getHeight());
                scrollYDistance = t;
            }

            @Override
            public void onScrollStopped(ScrollView scrollView) {
            }
        });

        rlContectAuthor.setOnClickListener(this);
        rlLikePro.setOnClickListener(this);

        btnSelProduct.setOnClickListener(this);


        layoutServiceTime.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        flMsg.setOnClickListener(this);
    }

    /**
     * Shows a price range, lower price first, when customer and artisan visits are both offered at
     * different prices; with price 200 and customerVisitPrice 150, the 150 text comes before the
     * 200 text, joined by "-". With customer visits only, the customer visit price is shown. In
     * every other case the plain price is shown.
     */
    private void setPrice() {
        if (mProductNew.customerVisit && (mProductNew.price != mProductNew.customerVisitPrice) && mProductNew.artisanVisit) {
            if (mProductNew.price > mProductNew.customerVisitPrice) {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductNew.customerVisitPrice), false, 11, 22, 11)
                        + "-" + Utils.getAutoFormatPrice(Double.valueOf(mProductNew.price), false, 0, 22, 11));
            } else {
                priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductNew.price), false, 11, 22, 11)
                        + "-" + Utils.getAutoFormatPrice(Double.valueOf(mProductNew.customerVisitPrice), false, 0, 22, 11));
            }
        } else if (mProductNew.customerVisit && !mProductNew.artisanVisit) {
            priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductNew.customerVisitPrice), false, 11, 22, 11));
        } else {
            priceView.setText(Utils.getAutoFormatPrice(Double.valueOf(mProductNew.price), false, 11, 22, 11));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and only the schedule request code changes anything;
        // data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOW_ARTISAN_SCHEDULE:
                    reserveTime = data.getStringExtra("reserve_time");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Loads the favorite flag only for logged-in users. Only the success callback writes
     * isFavorite, so a failed request leaves the flag and the button unchanged.
     */
    private void getFavoriteData() {
        if (Settings.isLoggedIn()) {
            Map<String, String> body = NetUtils.getNewCommonMap();
            body.put("productId", mProductNew.productId);

            if (mProductService == null) {
                mProductService = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
            }
            mProductService.getProductFavorite(body, new AbstractCallback<FavoriteResponse>() {
                @Override
                public void ok(FavoriteResponse result, retrofit.client.Response response) {
                    isFavorite = result.data;
                    updateFavoriteStatus();
                }
            });
        }
    }

    private void updateFavoriteStatus() {
        if (isFavorite) {
            tvAttentionProduct.setText(R.string.pro_attentioned);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiangqing_collection_in);
            // setCompoundDrawables draws the drawable within its own bounds, so they are set to
            // its minimum size first; a drawable with empty bounds would draw nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttentionProduct.setCompoundDrawables(null, drawable, null, null);
        } else {
            tvAttentionProduct.setText(R.string.pro_attention);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_xiangqing_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttentionProduct.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Analytics parameters. product_id and artisan_id are added only when the product and artisan
     * objects exist, and before the response they hold the placeholder's values.
     */
    public Map<String, String> getBIParams() {
        Map<String, String> map = new HashMap<>();
        if (mProductNew != null) {
            map.put("product_id", mProductNew.productId);
        }

        if (mProductNew != null && mProductNew.artisan != null) {
            map.put("artisan_id", mProductNew.artisan.artisanId);
        }

        return map;
    }

    /**
     * Requests the full detail for the current productId, sending fraud-check parameters as well.
     * On success it refills the image lists, replaces mProductNew and the guarantee group, renders
     * through showProduct, and then handles the artisan section, coupons and seckill fields. A
     * response without data only ends the progress and refresh states.
     */
    private void getProductDetailNew() {

        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", this.productId);

        map.putAll(FraudMetrixUtil.getFraudParams());

        if (mProductService == null) {
            mProductService = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        }
        mProductService.loadProductDetail(map, new AbstractCallback<ProductDetailNewResponse>() {


            @Override
            public void ok(ProductDetailNewResponse result, Response response) {

                Utils.dismissProgress();
                scrollView.onRefreshComplete();
                if (result.data != null) {
                    // uploadparam is the analytics map sent later with the share click.
                    uploadparam.put("product_id", result.data.productId);

                    // The lists are refilled in place because they are final and the pager adapter
                    // and gallery tap read these same objects.
                    imageList.clear();
                    if (result.data.pics != null)
                        imageList.addAll(result.data.pics);

                    largeImageList.clear();
                    if (result.data.largePics != null)
                        largeImageList.addAll(result.data.largePics);

                    // From here on, handlers and adapters see the server object, and productId
                    // takes the server's id.
                    mProductNew = result.data;
                    productId = mProductNew.productId;
                    mServiceGuaranteeGroup = result.data.serviceGuaranteeGroup;

                    // The try keeps a rendering exception from skipping the artisan header,
                    // schedule and coupon steps below.
                    try {
                        showProduct();
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }

                    // A missing artisan is reported through MobclickAgent and replaced with an
                    // empty entity, so later code that reads mProductNew.artisan still finds an
                    // object.
                    if (result.data.artisan != null) {
                        initArtisanViewNew(result.data.artisan);
                        // yiMei products get no schedule request, and their inline timeline is
                        // hidden.
                        if (!result.data.yiMei) {
                            readArtisanStock();
                        } else {
                            timeline.setVisibility(View.GONE);
                        }

                        updateArtisanCouponUI();
                    } else {//上报手艺人为空的错误
                        MobclickAgent.reportError(ProductDetailActivity.this, "artisan null, product id:" + mProductNew.productId);
                        mProductNew.artisan = new ProductDetail.ArtisanEntity();
                    }

                    // The seckill fields are copied after rendering and are overwritten on every
                    // response that has data.
                    isSecKill = result.data.seckill;
                    secToken = result.data.secToken;
                }
            }

            // On failure pull-to-refresh ends, and mProductNew and the views keep their previous
            // state.
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Replaces the artisan header, removing the old one first so that repeated loads do not stack
     * headers. Tapping it logs the click and opens the artisan page with the same extras as
     * toArtisanShop, taken from the passed entity.
     */
    private void initArtisanViewNew(ProductDetail.ArtisanEntity artisan) {

        if (artisanInfoHeadView != null) {
            artisanView.removeView(artisanInfoHeadView);
        }
        artisanInfoHeadView = new ArtisanInfoHeadView(this,false);
        artisanInfoHeadView.setOnInfoClickListener(new ArtisanInfoHeadView.OnInfoClickListener() {
            @Override
            public void onClick() {
                Map<String, String> map = new HashMap<>();
                map.put("artisan_id", artisan.artisanId);
                AppClickAgent.onEvent(ProductDetailActivity.this, "200019", map);

                Intent intent = new Intent(ProductDetailActivity.this, ArtisanDetailActivity.class);
                intent.putExtra("look_around_launch_type", mLaunchType);
                intent.putExtra("artisanId", artisan.artisanId);
                intent.putExtra("artisanName", artisan.name);
                intent.putExtra("im_user_id", artisan.imUserId);
                intent.putExtra("address", mAddress);
                intent.putExtra("contactName", contactName);
                intent.putExtra("contactPhone", contactPhone);
                intent.putExtra("reserve_time", reserveTime);
                startActivity(intent);

            }
        });

        artisanView.addView(artisanInfoHeadView);

        artisanInfoHeadView.setDataNew(artisan,productId);

    }

    /**
     * Thumbnail and large image URLs from the latest detail response. The gallery tap sends the
     * large list when it is non-empty and the thumbnails otherwise.
     */
    private final ArrayList<String> imageList = new ArrayList<>();
    private final ArrayList<String> largeImageList = new ArrayList<>();

    /**
     * Created without the V3 root URL, unlike mProductService, and used only by getShareInfo.
     */
    private ProductRequest productRequest = RTHttpClient.create(ProductRequest.class);

    /**
     * Handles the views registered in initListener. For login-gated cases, a logged-out user is
     * passed to JumpUtil.askLogIn and the method returns early.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {


            case R.id.ly_take_service_time:
                toServiceTimeActivity();
                break;

            case R.id.layout_service_instruction:
                Intent intent = new Intent(this, WebViewNavbarActivity.class);
                intent.putExtra("url", H5URL.Serviceagreement());
                intent.putExtra("title", getString(R.string.service_instruction));
                startActivity(intent);


                break;

            case R.id.rl_like_pro:

                map.put("product_id", mProductNew.productId);
                // The favorite or unfavorite event is logged before the login check, so it is
                // counted for logged-out users too.
                if (isFavorite) {
                    AppClickAgent.onEvent(this, "200026", getBIParams());
                } else {
                    AppClickAgent.onEvent(this, "200024", getBIParams());
                }

                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    return;
                } else {
                    MobclickAgent.onEvent(this, isFavorite? "productUnfav":"productFav");
                    // 收藏或取消收藏
                    Map<String, String> body = NetUtils.getNewCommonMap();
                    body.put("productId", mProductNew.productId);

                    if (mProductService == null) {
                        mProductService = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
                    }
                    // The request carries only the product id. On success the local flag is
                    // flipped, a matching toast is shown and the button is redrawn. On failure the
                    // flag stays as it was and the error message is shown.
                    mProductService.setProductFavorite(body, new AbstractCallback<BaseResponseV3>() {
                        @Override
                        public void ok(BaseResponseV3 result, Response response) {
                            Utils.dismissProgress();

                            isFavorite = !isFavorite;
                            if (isFavorite) {
                                Toast.makeText(ProductDetailActivity.this, R.string.favorite_success, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ProductDetailActivity.this, R.string.cancel_favorite_success, Toast.LENGTH_SHORT).show();
                            }
                            updateFavoriteStatus();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            Utils.dismissProgress();
                            Toast.makeText(ProductDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            case R.id.rl_connect_author:
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    return;
                }

                // ImUtils.openIm is called only when the artisan has an IM user id; otherwise the
                // tap does nothing after the login check.
                if (!StringUtil.isEmpty(mProductNew.artisan.imUserId)) {
                    AppClickAgent.onEvent(this, "200040", getBIParams());
                    ImUtils.openIm(mProductNew.artisan.imUserId);
                }
                break;

            case R.id.btn_sel_product:
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    return;
                }

                checkBuy();
                break;
            case R.id.imgShare:
                // The share click is logged with uploadparam, which holds product_id once a detail
                // response has arrived.
                AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200114", uploadparam);
                getShareInfo();
                break;
            case R.id.fl_msg:
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    return;
                }
                ImUtils.openContact(null);
                break;
       }
    }

    /**
     * Uses the server's message as the dialog title. Confirming continues to jumpBuy; cancelling
     * ends the purchase attempt.
     */
    private void checkIsPriceChange (String error){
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
                jumpBuy();
            }
        }).show();
    }

    /**
     * Pre-purchase check for productId. A true flag, or a false flag with an empty message, goes
     * straight to jumpBuy; a false flag with a message asks the user to confirm first. On failure
     * the error is shown and nothing else happens.
     */
    private void checkBuy() {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", productId);

        if (mProductService == null) {
            mProductService = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        }
        mProductService.checkBuyProduct(map, new AbstractCallback<ProductCheckNumResponse>() {
            @Override
            public void ok(ProductCheckNumResponse result, Response response) {
                Utils.dismissProgress();
                if (result.data.flag) {
                    jumpBuy();
                } else {
                    if(StringUtil.isEmpty(result.data.message)){
                        jumpBuy();
                    }else{
                        checkIsPriceChange(result.data.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(ProductDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the order screen intent. It stops with a toast when the product or its id is missing,
     * or when a serviceMode 1 product has no productExtInfoMultiple. serviceMode 1 products take
     * the address and reserve time from that object; other products pass reserveTime or an empty
     * string.
     */
    private void jumpBuy() {
        Map<String, String> map = new HashMap<String, String>();
        if(mProductNew == null|| TextUtils.isEmpty(mProductNew.productId)){
            Toast.makeText(this, "数据异常! mProduct==null", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("product_id", mProductNew.productId);
        AppClickAgent.onEvent(this, "200027", getBIParams());

        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("product", mProductNew);
        intent.putExtra("look_around_launch_type", mLaunchType);
        // KEY_BUY_COUNT carries the quantity from the buy-count dialog, which is 1 if the dialog
        // was never used.
        intent.putExtra("KEY_BUY_COUNT", buyCount);
        if (this.mProductNew.serviceMode == 1) {
            if (mProductNew.productExtInfoMultiple == null) {
                Toast.makeText(this, "数据异常! product_ext_info_multiple==null", Toast.LENGTH_SHORT).show();
                return;
            }
            // For serviceMode 1 the address comes from the group info, so mAddress is created if
            // needed and its fields are overwritten. Later artisan-page launches then receive this
            // same object as "address".
            if (mAddress == null) {
                mAddress = new Address();
            }
            mAddress.address = mProductNew.productExtInfoMultiple.address;
            mAddress.address_id = mProductNew.productExtInfoMultiple.addressId;
            mAddress.latitude = mProductNew.productExtInfoMultiple.latitude;
            mAddress.longitude = mProductNew.productExtInfoMultiple.longitude;
            mAddress.location = "";
            intent.putExtra("reserve_time", mProductNew.productExtInfoMultiple.serviceStartTime);
        } else {
            intent.putExtra("reserve_time", StringUtil.isEmpty(reserveTime) ? ""
                    : reserveTime);
        }

        // The account name and mobile from Settings are used only when both contact fields are
        // empty; if either one came from the intent, both are passed as they are.
        if(TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone)){
            contactName = Settings.getUsername();
            contactPhone = Settings.getMobile();
        }
        intent.putExtra("contactName", contactName);
        intent.putExtra("contactPhone", contactPhone);

        if (mAddress != null)
            intent.putExtra("address", mAddress);

        //秒杀商品需附带秒杀令牌
        intent.putExtra("is_sec_kill",isSecKill);
        if(isSecKill){
            intent.putExtra("sec_token",secToken);
        }

        startActivity(intent);
    }

    /**
     * Hides the button at once and scrolls smoothly to the top; resetActionbar runs during the
     * scroll and fades the bars back out.
     */
    @OnClick(R.id.iv_go_tops)
    void goTop() {
        ivGoTops.setVisibility(View.GONE);
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 点击头像进入手艺人店铺
     */
    @OnClick(R.id.btn_into_artisan)
    void onArtisanShopClick() {

        AppClickAgent.onEvent(this, "200019", getBIParams());

        toArtisanShop();
    }

    /**
     * 进入手艺人店铺
     */
    @OnClick(R.id.btn_into_shop)
    public void goShop() {
        toArtisanShop();

        AppClickAgent.onEvent(this, "200369", getBIParams());
    }

    /**
     * Opens the artisan page with the current product's artisan and the forwarded launch type,
     * address, contact and reserve time.
     */
    void toArtisanShop() {
        // 进入店铺
        Intent intent = new Intent(this, ArtisanDetailActivity.class);
        intent.putExtra("look_around_launch_type", mLaunchType);
        intent.putExtra("artisanId", mProductNew.artisan.artisanId);
        intent.putExtra("artisanName", mProductNew.artisan.name);
        intent.putExtra("im_user_id", mProductNew.artisan.imUserId);
        intent.putExtra("address", mAddress);
        intent.putExtra("contactName", contactName);
        intent.putExtra("contactPhone", contactPhone);
        intent.putExtra("reserve_time", reserveTime);
        startActivity(intent);
    }

    /**
     * Opens the schedule dialog with the stored schedule response, which is null until
     * readArtisanStock has succeeded.
     */
    private void toServiceTimeActivity(){
        new ScheduleTimelineDialog(this, artisanScheduleListV31Response).show();
        AppClickAgent.onEvent(this, "200235", getBIParams());
    }

    /**
     * Reads the action bar alpha before super.onResume and writes it back afterwards, so the
     * scroll-based transparency survives the resume. It then sets the status bar color to 0 on API
     * 21+, starts page analytics with the product id when one is known, and refreshes the unread
     * badge.
     */
    @Override
    protected void onResume() {
        //恢复瞬间进行一次actionBar透明度的获取
        int mAlpha = 0;
        // Before API 19 the saved alpha stays 0, so the bar is made fully transparent on resume.
        if (Build.VERSION.SDK_INT >= 19) {
            mAlpha = actionBar.getBackground().mutate().getAlpha();
        }

        super.onResume();

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        actionBar.getBackground().mutate().setAlpha(mAlpha);

        if (mProductNew != null && mProductNew.productId != null) {
            PageParams pageParams = new PageParams();
            pageParams.product_id = this.productId;
            AppClickAgent.onPageStart(this, pageParams);
        } else {
            AppClickAgent.onPageStart(this);
        }
        MobclickAgent.onResume(this);

        // The badge hides for an empty or "0" unread text and otherwise shows the formatted count;
        // ImMsgCountReciver applies the same rule when a broadcast arrives.
        if (StringUtil.isEmpty(ImUtils.getInstance().getUnreadCountFormat()) || "0".equalsIgnoreCase(ImUtils.getInstance().getUnreadCountFormat())){
            tvMsgCount.setVisibility(View.GONE);
        } else {
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(ImUtils.getInstance().getUnreadCountFormat());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * isDestroyed is set so that late recommendation callbacks skip the views. The comment view
     * gets its own teardown, and the receiver registered in onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (cfpvComment != null) {
            cfpvComment.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mMsgReciver);
    }

    @Override
    public void onBackPressed() {
        if(artisanInfoHeadView != null){
            artisanInfoHeadView.stopStarAnimation();
        }
        super.onBackPressed();
    }

    /**
     * Fetches share texts for the product. A response with a "weixin" entry stores the data,
     * starts loading that entry's picture and opens the share window on title. A missing entry or
     * a failed request falls back to localShare.
     */
    private void getShareInfo() {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("product_id", productId);
        productRequest.getShareInfo(map, new AbstractCallback<GetShareTitleResponse>() {
            @Override
            public void ok(GetShareTitleResponse result, Response response) {
                Utils.dismissProgress();
                if (result != null && result.data != null && result.data.get("weixin") != null) {
                    sharedata = result.data;
                    getSharepic(result.data.get("weixin").pic);//获取分享图片
                    mPopupWindow.show(title, true);
                } else {
                    localShare();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                localShare();
            }
        });
    }

    /**
     * The fallback share uses the product name and description; nothing opens when mProductNew is
     * null.
     */
    private void localShare() {
        if (mProductNew != null) {
            mShareTitle = mProductNew.productName;
            mShareDescription = mProductNew.desc;

            mPopupWindow.show(title, true);
        }
    }

    /**
     * Only the skin-update message is handled; the mask and action bar are repainted with the new
     * skin colors.
     */
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent.getMessage().equals("_action_update_skin")) {
            // Integer division capped at 1: the alpha step is 0 until the scroll distance reaches
            // the divisor and 1 after, so the repainted bars end up either fully transparent or
            // fully opaque.
            int AlphaDistance = Math.min(1, this.scrollYDistance / Utils.dip2px(this, Utils.getStatusBarHeight()));
            // The mask is recolored only when it is visible, which initViews makes it on API 19+.
            if (statusBarMask.getVisibility() == View.VISIBLE) {
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                statusBarMask.getBackground().mutate().setAlpha(0 + AlphaDistance * 255);
            }
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
            actionBar.getBackground().mutate().setAlpha(0 + AlphaDistance * 255);
            return;
        }
    }

    @Bind(R.id.v_product_ad_banner_view)
    ProductAdBannerView vProductAdBannerView;

    /**
     * Each page inflates one square image view loaded with Glide, and tapping the image opens the
     * full gallery.
     */
    private class ProductImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        /**
         * instantiateItem returns the inflated page itself, so an identity comparison matches each
         * page to its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String image = imageList.get(position);

            View v = getLayoutInflater().inflate(R.layout.product_gallery_image_view, container, false);
            ScaleImageView imageView = (ScaleImageView) v.findViewById(R.id.image);
            // Height and width both use BaseApplication.width, matching the square gallery frame
            // set in initViews.
            int width = BaseApplication.width;
            imageView.setImageHeight(width);
            imageView.setImageWidth(width);
            // Glide shows the placeholder while loading and the empty-product image if the load
            // fails.
            Glide.with(ProductDetailActivity.this).load(NetUtils.urlString(image, imageView))
                    .error(R.drawable.default_empty_product_image)
                    .placeholder(R.drawable.img_lose_works)
                    .into(imageView);
            container.addView(v);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ProductDetailActivity.this, GalleryActivity.class);
                    // productName is the value from the launching intent, not the name in the
                    // detail response.
                    intent.putExtra("productName", productName);

                    if ((largeImageList == null) || (largeImageList.size() == 0)) {
                        intent.putExtra("image_list", imageList);
                    } else {
                        intent.putExtra("image_list", largeImageList);
                    }
                    AppClickAgent.onEvent(ProductDetailActivity.this, "200357", getBIParams());
                    startActivity(intent);
                }
            });
            // The promotion overlay on each page is always hidden.
            ImageView imgpromotion = (ImageView) v.findViewById(R.id.promotion_pic);
            imgpromotion.setVisibility(View.GONE);
            return v;
        }
    }

    /**
     * Horizontal list of service steps: bound items come from mProductNew.processes, and the item
     * count from processCount.
     */
    private class ProcessAdapter extends RecyclerView.Adapter<ServiceProcessViewHolder> {

        public ProcessAdapter() {
        }

        @Override
        public ServiceProcessViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getLayoutInflater().inflate(R.layout.product_process_item, viewGroup, false);
            return new ServiceProcessViewHolder(v, ProductDetailActivity.this);
        }

        @Override
        public void onBindViewHolder(ServiceProcessViewHolder serviceProcessViewHolder, int i) {
            serviceProcessViewHolder.bindView(mProductNew.processes.get(i), i);
        }

        /**
         * Returns processCount rather than the list size, so processes must hold at least that
         * many entries when binding runs.
         */
        @Override
        public int getItemCount() {
            return mProductNew.processCount;
        }
    }

    private class MaterialAdapter extends RecyclerView.Adapter<ServiceMaterialViewHolder> {

        public MaterialAdapter() {
        }

        @Override
        public ServiceMaterialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getLayoutInflater().inflate(R.layout.product_material_item, viewGroup, false);
            return new ServiceMaterialViewHolder(v, ProductDetailActivity.this);
        }

        @Override
        public void onBindViewHolder(ServiceMaterialViewHolder serviceMaterialViewHolder, int i) {
            serviceMaterialViewHolder.bindView(mProductNew.materials.get(i), i);
        }

        /**
         * A null materials list counts as zero items.
         */
        @Override
        public int getItemCount() {
            return mProductNew.materials == null ? 0 : mProductNew.materials.size();
        }
    }

    // 广播接收器
    public class ImMsgCountReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with other actions are ignored; a matching broadcast refreshes the badge
            // with the same rule as onResume.
            if (intent != null && intent.getAction().equalsIgnoreCase("com.cyrilin.newmsg")) {
                if (StringUtil.isEmpty(ImUtils.getInstance().getUnreadCountFormat()) || "0".equalsIgnoreCase(ImUtils.getInstance().getUnreadCountFormat())){
                    tvMsgCount.setVisibility(View.GONE);
                } else {
                    tvMsgCount.setVisibility(View.VISIBLE);
                    tvMsgCount.setText(ImUtils.getInstance().getUnreadCountFormat());
                }
            }
        }
    }

    /**
     * Set by readArtisanStock; it stays null for yiMei products and until that request succeeds.
     */
    private ArtisanScheduleListV31Response artisanScheduleListV31Response;

    @Bind(R.id.special_desc_container)
    LinearLayout specialDescContainer;

    /**
     * Becomes visible only through a buy-count response with openCika true.
     */
    @Bind(R.id.iv_show_count_dialog)
    ImageView showCountDialogIv;

    /**
     * Hidden when the recommendation request fails or returns no items.
     */
    @Bind(R.id.rpv_recomment_product)
    RecommendProductView rpvRecommentProduct;

    /**
     * Its text is set in initViews from Settings.getReserveday.
     */
    @Bind(R.id.tv_view_service_time)
    TextView tv_view_service_time;
}
