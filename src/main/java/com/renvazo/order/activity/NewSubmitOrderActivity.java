/*
 * Runs the order-submission screen. It reads the product, SKU, count, address, booking time and
 * combo items from the launching Intent, asks the presenter for pre-submit data, and fills the
 * product, card, coupon, address, gift and price views from the presenter's replies. Each change
 * of count, card or address starts a chain: selectProductSumCallBack requests the available
 * coupons, that reply picks a coupon and requests the order price, and the price reply redraws the
 * price, coupon and card views. The shop chooser and the time dialog can hand the user back and
 * forth, because each is opened with the other as its follow-up. Submitting checks the address and
 * contact, builds the order parameters from the shared fields, then routes to payment or order
 * detail and closes.
 */
package com.renvazo.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.view.ScheduleDateDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.checkout.OrderPerformanceInfo;
import com.renvazo.base.checkout.PerformanceShop;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.base.checkout.ProductInfo;
import com.renvazo.base.checkout.ShopInfo;
import com.renvazo.base.checkout.SubmitGiftInfo;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.product.model.ComboProduct;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.commons.core.utils.SpanUtils;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.renvazo.order.data.protocol.OrderRemarkTag;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianInfo;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.order.listener.SubmitOrderRefreshListener;
import com.renvazo.order.presenter.SubmitOrderPresenter;
import com.renvazo.order.presenter.contract.SubmitOrderContract;
import com.renvazo.order.utils.OrderBiUtils;
import com.renvazo.order.utils.OrderUtils;
import com.renvazo.order.widget.InputSuggestArtisanDialog;
import com.renvazo.order.widget.SubmitOrderAuthDialog;
import com.renvazo.order.widget.SubmitOrderBottomView;
import com.renvazo.order.widget.SubmitOrderBuyCountView;
import com.renvazo.order.widget.SubmitOrderCouponView;
import com.renvazo.order.widget.SubmitOrderFreightView;
import com.renvazo.order.widget.SubmitOrderInsuranceView;
import com.renvazo.order.widget.SubmitOrderPriceDetailView;
import com.renvazo.order.widget.SubmitOrderProductView;
import com.renvazo.order.widget.SubmitOrderRemarkView;
import com.renvazo.order.widget.SubmitOrderUnionCardView;
import com.renvazo.order.widget.SubmitOrderVIPCardView;
import com.renvazo.order.widget.performance.PerformanceShopChooseDialog;
import com.renvazo.order.widget.submit.ComboProductListView;
import com.renvazo.order.widget.userinfo.SubmitOrderUserInfoView;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;
import com.renvazo.util.CalendarReminderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交订单页
 */
@Deprecated
public class NewSubmitOrderActivity extends SuperBaseActivity<SubmitOrderContract.Presenter> implements SubmitOrderContract.View {
    /**
     * Request code for the order address chooser opened in addressViewClick; onActivityResult
     * matches on it to read the chosen home address.
     */
    private static final int REQUEST_GET_ADDRESS = 0x65;
    /**
     * Request code for the store address editor opened in contactViewClick; its result replaces
     * the store address.
     */
    private static final int REQUEST_RESERVE_ADDRESS_STORE = 20;
    @BindView(R2.id.tv_order_title)
    TextView tvTitle;
    @BindView(R2.id.rl_root_layout)
    RelativeLayout rootLayout;
    @BindView(R2.id.sb_submit_bottom_view)
    SubmitOrderBottomView bottomView;
    @BindView(R2.id.lv_submit_buycount_view)
    SubmitOrderBuyCountView buyCountView;
    @BindView(R2.id.sc_submit_coupon_view)
    SubmitOrderCouponView couponView;

    @BindView(R2.id.view_submit_gold_card_vip)
    View goldCardVipView;
    @BindView(R2.id.view_submit_gold_card_divider)
    View goldCardDividerView;

    @BindView(R2.id.submit_order_gold_vip_intro)
    TextView goldCardVipIntro;

    @BindView(R2.id.spv_submit_product_view)
    SubmitOrderProductView productView;

    @BindView(R2.id.privacy_information_agreement)
    TextView promotionsDesc;

    @BindView(R2.id.ll_submit_promotions_layout)
    LinearLayout promotionsLayout;

    @BindView(R2.id.privacy_information_arrow)
    ImageView promotionsRightArrow;

    @BindView(R2.id.iv_order_top_banner)
    View topBanner;

    @BindView(R2.id.tv_order_top_banner_text)
    TextView topBannerText;

    @BindView(R2.id.sf_fl_freight_view)
    SubmitOrderFreightView shoppingView;

    @BindView(R2.id.suiv_submit_user_info_view)
    SubmitOrderUserInfoView userInfoView;

    @BindView(R2.id.ll_yimei_recommend_layout)
    LinearLayout recommendView;
    @BindView(R2.id.tv_yimei_recommend_artisan)
    TextView recommendText;

    @BindView(R2.id.sri_remark_view)
    SubmitOrderRemarkView remarkView;
    @BindView(R2.id.sv_combo_product_list_view)
    ComboProductListView comboProductListView;

    @BindView(R2.id.sir_insurance_view)
    SubmitOrderInsuranceView insuranceView;

    @BindView(R2.id.spdv_submit_price_view)
    SubmitOrderPriceDetailView priceDetailView;
    @BindView(R2.id.sv_submit_gifts_view)
    View giftsView;

    @BindView(R2.id.sv_submit_gifts_list)
    LinearLayout giftListView;

    @BindView(R2.id.svuv_submit_address_info_view)
    SubmitOrderUnionCardView unionCardView;

    @BindView(R2.id.svcv_submit_address_info_view)
    SubmitOrderVIPCardView vipCardView;

    @BindView(R2.id.view_promotion_top_line)
    View promotionTopLine;

    @BindView(R2.id.view_vip_card_top_line)
    View vipCardTopLine;

    @BindView(R2.id.view_union_card_top_line)
    View unionCardTopLine;

    @BindView(R2.id.view_shipping_top_line)
    View shippingTopLine;

    @BindView(R2.id.view_insurance_top_line)
    View insuranceTopLine;

    @BindView(R2.id.view_gift_top_line)
    View giftTopLine;

    /**
     * Pre-submit data from the presenter, null until updatePreSubmitOrderViewData gets a non-null
     * reply. Its productInfo.productNum is overwritten with the count chosen on this screen.
     */
    PreSubmitOrderData preSubmitData;
    /**
     * Home (visit) address. It comes from the Intent, from the presenter's saved address, or from
     * the address chooser's result, and getSelectAddress returns it in home mode.
     */
    private Address mAddress;
    /**
     * Last price reply, stored even when null; createOrderAction reads its payable fee and
     * updateCouponView(3) reads its order price.
     */
    private SubmitOrderPriceData priceData;
    /**
     * Coupons from the last non-null coupon reply; they go to the coupon picker together with the
     * current selection.
     */
    private List<MyCouponItem> mAllCoupons;
    /**
     * Coupon applied now. It is cleared on every count change and on opt-out, and its id is sent
     * with the price and submit requests only while userSelectNotUseCoupon is false.
     */
    private MyCouponItem mSelectedCoupon;
    String productId;
    String skuId;
    /**
     * Booking time as TimeUtils.getDateString text, or null/empty when none is set. It starts from
     * the Intent's reserve_time and is sent with the coupon, shop-chooser and submit requests.
     */
    String reserveTime;
    /**
     * Shop picked in the performance shop chooser. It matters in shop-address mode when the
     * product shows a reserve shop, and it is cleared when the time dialog reports a changed
     * schedule.
     */
    PerformanceShop mSelectShop;
    /**
     * Whether the shop VIP card is checked; coupon filtering and the coupon picker both read it.
     */
    private boolean mIsPrePayCardChecked = false;
    private ScheduleDateDialog chooseTimeDialog;
    private boolean isPromotionClickable = true;
    /**
     * Count from the Intent (default 1). When it is above 1 it is written into productInfo before
     * the count view is set up; after that, the live count comes from buyCountView.
     */
    private int selectNum = 1;
    /**
     * Combo items as maps of shopId, productId, skuId and productNum 1, built from the Intent and
     * sent as comboRequests with both the price and submit requests.
     */
    private List<Object> mComboProducts = new ArrayList<>();
    /**
     * Set only by updateCouponView(2), when the user chose not to use a coupon; every other
     * updateCouponView call clears it first.
     */
    private boolean userSelectNotUseCoupon = false;
    /**
     * True when the router target was the old-product route. Analytics report it as apiVersion "1"
     * versus "2", and it is passed to the insurance and remark views.
     */
    boolean isOldProduct = false;
    /**
     * Store address for in-store service: built from the shop info, or returned by the store
     * address editor.
     */
    private Address mShopAddress;
    /**
     * Count-change callback handed to buyCountView; it logs the change and reruns the coupon and
     * price chain.
     */
    private SubmitOrderRefreshListener mListener;
    /**
     * faceBuyOrderSeq, when non-empty, is sent with the submit request as orderTemplateSeq.
     */
    private String faceBuyOrderSeq;
    private String faceBuyCouponCode;
    private String faceBuyExpiredTime;
    /**
     * When agentId is non-empty, the product view shows agentName and the submit request carries
     * agentId.
     */
    private String agentId;
    private String agentName;
    private InputSuggestArtisanDialog suggestArtisanDialog;
    /**
     * Recommender picked in the suggest dialog. Its id goes out as recommenderId, and null means
     * no recommender.
     */
    private OrderSuggestArtsianInfo suggestArtsianInfo;
    /**
     * Keeps the gold card offer's exposure event to one send per screen instance.
     */
    private boolean isGoldVipExposure = false;
    /**
     * Follow-up for the time dialog's cancel action. It is stored by each showReserveTimeDialog
     * call that passes all of its checks.
     */
    private Runnable mReserveTimeCancelAction;
    /**
     * Keeps userNeedAuth to one auth dialog at a time. Only the dialog's second callback clears
     * it.
     */
    private boolean isShowAuthDialog = false;

    @Override
    public int setContentViewId() {
        return R.layout.activity_submit_order_new;
    }

    @Override
    protected void initViewData() {
        // Hands the ids and the version flag to the two views that need them, so the Intent must
        // already have been read.
        insuranceView.setProductIdAndSkuId(productId, skuId, isOldProduct);
        remarkView.setProductIdAndSkuId(productId, skuId, isOldProduct);
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // Reads every launch parameter from the Intent into fields. initInject and the later
        // requests depend on these fields.
        tvTitle.setText(R.string.submitorder);

        Map<String, String> biMap = new HashMap<>();
        biMap.putAll(getPreBiMap());

        // isOldProduct is true only when the router target equals the old-product route, ignoring
        // case; any other target, or none, leaves it false.
        if (getIntent().getStringExtra("router_target") != null)
            isOldProduct = getIntent().getStringExtra("router_target").equalsIgnoreCase("app/order/submit/new/oldProduct");

        productId = getIntent().getStringExtra("product_id");
        skuId = getIntent().getStringExtra("sku_id");
        agentId = getIntent().getStringExtra("agent_id");
        agentName = getIntent().getStringExtra("agent_name");
        // A missing buy_count means a count of 1.
        selectNum = getIntent().getIntExtra("buy_count", 1);
        // The address extra is optional. If it is null, the home address is filled later by the
        // presenter or the chooser.
        mAddress = (Address) getIntent().getSerializableExtra("address");
        reserveTime = getIntent().getStringExtra("reserve_time");
        faceBuyOrderSeq = getIntent().getStringExtra("faceBuyOrderSeq");
        faceBuyCouponCode = getIntent().getStringExtra("faceBuyCouponCode");
        faceBuyExpiredTime = getIntent().getStringExtra("faceBuyExpiredTime");
        List<ComboProduct> comboProduct = (List<ComboProduct>) getIntent().getSerializableExtra("comboProduct");

        // Each combo product becomes a request map with a fixed count of 1, whatever the main
        // item's count is.
        if (comboProduct != null) {
            for (ComboProduct product : comboProduct) {
                Map<String, Object> map = new HashMap<>();
                map.put("shopId", product.getShopId());
                map.put("productId", product.getProductId());
                map.put("skuId", product.getSkuId());
                map.put("productNum", 1);
                mComboProducts.add(map);
            }
        }

        // A product without a SKU id uses its product id. For example, product_id "p1" with no
        // sku_id gives skuId "p1".
        if (StringUtil.isEmpty(skuId))
            skuId = productId;

        // Without a product id nothing can be loaded, so the screen shows a toast and closes.
        if (StringUtil.isEmpty(productId)) {
            ToastUtil.show(this, "作品信息异常!");
            LogUtils.e("mProduct != null");
            this.finish();
        }
    }

    @Override
    protected SubmitOrderPresenter initInject() {
        // Builds the presenter from fields that initBundleData fills, so the Intent must be read
        // before this runs.
        return new SubmitOrderPresenter(this, productId, skuId, selectNum, mComboProducts);
    }

    @Override
    protected void setViewListener() {
        final NewSubmitOrderActivity activity = this;
        // Runs on each count change: it sends the count event to both analytics tools, then
        // recomputes booking text, coupons and price.
        mListener = () -> {
            AppClickAgent.onEvent(activity, "b-order-submit.number.$", OrderBiUtils.getScm("设置数量", productId, skuId, isOldProduct));
            HashMap<String, String> biMap = new HashMap<String, String>() {
                {
                    put("title", "设置数量");
                    put("product", activity.productId);
                    put("sku", activity.skuId);
                    put("apiVersion", isOldProduct ? "1" : "2");
                }
            };
            HAnalytics.onEvent("b-order-submit.number.$", biMap);
            selectProductSumCallBack();
        };

        //vip card
        vipCardView.setListener(new SubmitOrderVIPCardView.VipCardSelectListener() {
            @Override
            public void cardSelectChange() {
                String scm = OrderBiUtils.getScm("店铺VIP卡", productId, skuId, isOldProduct);
                AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-order-submit.vipcard.$", scm);
                HAnalytics.onAppear("b-order-submit.vipcard.$",
                        new HashMap<String, String>() {
                            {
                                put("title", "店铺VIP卡");
                                put("product", productId + "");
                                put("sku", skuId + "");
                                put("apiVersion", isOldProduct ? "1" : "2");
                            }
                        });
                // Checking or unchecking the shop VIP card changes which coupons apply, so the
                // flag is refreshed and coupons are requested again; the new price follows from
                // that reply.
                mIsPrePayCardChecked = vipCardView.getVipCardCheck();
                getAvailableCoupons();
            }

            @Override
            public void buyNewCard() {
                buyNewCardJump();
            }
        });

        //union card
        unionCardView.setListener(new SubmitOrderVIPCardView.VipCardSelectListener() {
            @Override
            public void cardSelectChange() {
                // A union card change re-requests coupons the same way the VIP card listener does.
                mIsPrePayCardChecked = vipCardView.getVipCardCheck();
                getAvailableCoupons();
            }

            @Override
            public void buyNewCard() {

            }
        });

        // Tag deletion goes through the presenter; the view drops the tag in
        // updateDeleteOneTagSuccess.
        remarkView.setTagDeleteListener(tag -> activity.mPresenter.deleteOneTag(tag));

        // The recommender search dialog is attached to the root layout, and its results come back
        // through the listener below.
        suggestArtisanDialog = new InputSuggestArtisanDialog(this.rootLayout, this);
        suggestArtisanDialog.setInputListener(new InputSuggestArtisanDialog.InputSuggestArtisanListener() {
            @Override
            public void finishInput(OrderSuggestArtsianInfo info) {
                // null means the user cleared the recommender, so the label goes back to its
                // placeholder and nothing is sent on submit.
                if (info == null) {
                    setRecommendTextEmpty();
                    suggestArtsianInfo = null;
                } else {
                    setRecommendTextNick(info.nick);
                    suggestArtsianInfo = info;
                }
            }

            @Override
            public void intputTextChange(String query) {
                // Each non-empty query asks the presenter for matching artisans, scoped to the
                // shop id when shop info exists; results arrive in updateSuggestArtisanList. Empty
                // queries send nothing.
                if (EmptyUtils.isNotEmpty(query)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("query", query);
                    map.put("productId", productId);
                    map.put("artisanId", preSubmitData.shopInfo == null ? "" : preSubmitData.shopInfo.shopId);
                    mPresenter.suggestArtisan(map);
                }
            }
        });

        // When the keyboard closes, a count may have been typed in, so the coupon and price chain
        // reruns.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootLayout, NewSubmitOrderActivity.this);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                selectProductSumCallBack();
            }
        });

        // In shop mode with a reserve shop, the address row opens the shop chooser. Otherwise it
        // opens the address chooser, which returns early in shop mode.
        userInfoView.setAddressClickListener(view -> {
            if (userInfoView.isShopAddress() && preSubmitData.isShowReserveShop()) {
                showShopChooseDialog(null);
            } else {
                addressViewClick();
            }
        });

        userInfoView.setContactListener(view -> contactViewClick());

        // The service time row opens the time dialog with no cancel follow-up.
        userInfoView.setServiceTimeClickListener(view -> showReserveTimeDialog(null));
    }

    @Override
    protected void loadData() {
        // Sends three independent requests: the pre-submit data, the remark tags, and a router
        // action for the user's gold card status.
        mPresenter.requestPreSubmitOrder();//获取提交订单页的数据
        mPresenter.requestRemarkTags();
        HRouter.action(Utils.action("action/user/info/vip"));//用户黄金的状态
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is logged with the data of the page that opened this one.
        AppClickAgent.onPageStart("b-order-submit", getPreBiMap());
        HAnalytics.onResume(this, "b-order-submit");

    }

    @Override
    protected void onPause() {
        super.onPause();
        HAnalytics.onPause(this);
    }

    @Override
    public void updatePreSubmitOrderViewData(@Nullable PreSubmitOrderData preSubmitData) {
        // A null reply keeps the data already shown and only shows a toast.
        if (null == preSubmitData) {
            ToastUtil.show("商品信息有误，请稍后重试");
            return;
        }

        this.preSubmitData = preSubmitData;

        updateProductCommonViewData();//顶部banner
        // The Intent's count replaces productInfo's count before the count view reads it, so the
        // count view starts at that count.
        if (selectNum > 1 && this.preSubmitData.productInfo != null) {//数量大于1时写回商品数量  默认1
            this.preSubmitData.productInfo.productNum = selectNum;
        }
        buyCountView.setBuyCountviewData(this.preSubmitData, mListener);
        // As a count change does: shows the booking's time and asks the coupons, before the address
        // views are filled (with whichever address is selected now; asked again when quantity,
        // card or address changes).
        selectProductSumCallBack();

        // For visit service, the user's saved address is requested; it arrives in
        // updateUserOrderAddress.
        if (this.preSubmitData.isArtisanVisit()) {
            //获取设置的收货地址
            mPresenter.loadUserOrderAddress(true);
        }

        // For in-store service, the store address is built from the shop info. A shop without a
        // name gives null, which updateShopAddress ignores.
        if (this.preSubmitData.isCustomerVisit()) {//到店服务
            updateShopAddress(getDaoDianAddressFromPreSubmit());
        }

        // Each optional block's divider copies the block's visibility, so a hidden block leaves no
        // stray line.
        insuranceView.setVisibility(preSubmitData.showInsurance ? View.VISIBLE : View.GONE);
        insuranceTopLine.setVisibility(insuranceView.getVisibility());

        // The combo list shows only when there is at least one combo product.
        if (this.preSubmitData.comboProductInfos != null && this.preSubmitData.comboProductInfos.size() > 0) {
            comboProductListView.setVisibility(View.VISIBLE);
            comboProductListView.fillData(this.preSubmitData.comboProductInfos);
        } else {
            comboProductListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the address that matches the user info view's mode. It returns null when neither
     * shop nor home mode is set, or when that address is not loaded yet. The coupon, price, time
     * and submit steps all read the address through here.
     */
    private Address getSelectAddress() {
        Address address = null;
        if (userInfoView.isShopAddress()) {
            address = this.mShopAddress;

        } else if (userInfoView.isHomeAddress()) {
            address = this.mAddress;
        }

        return address;
    }

    /**
     * 获取到店地址
     *
     * @return 到店地址
     */
    private Address getDaoDianAddressFromPreSubmit() {
        // Builds an in-store address from the shop info and returns null when there is no shop or
        // no shop name. The display text adds the distance after a bar: shop address "A" with
        // distance "1.2km" gives "A | 1.2km", and an empty distance leaves just "A". Buyer name
        // and mobile come from the logged-in user's settings.
        ShopInfo shopInfo = preSubmitData.shopInfo;
        Address address = null;
        if (shopInfo != null && shopInfo.shopName != null) {
            address = new Address();
            address.address = shopInfo.shopAddress;
            String distanceStr = EmptyUtils.isEmpty(shopInfo.userStoreDistance) ? "" : (" | " + shopInfo.userStoreDistance);
            address.addressOnDistance = shopInfo.shopAddress + distanceStr;
            address.buyerName = Settings.getUsername();
            address.buyerMobile = Settings.getMobile();
            address.serviceAddressType = "studio";
            address.shopName = shopInfo.shopName;
        }
        return address;
    }

    /**
     * 顶部banner
     */
    private void updateProductCommonViewData() {
        // The banner shows only when the advertise description is non-empty. Its text names
        // service type 1, 2 or 3; any other type leaves the name empty.
        if (preSubmitData.advertiseInfo != null && StringUtil.isNotEmpty(preSubmitData.advertiseInfo.getDesc())) {
            topBanner.setVisibility(View.VISIBLE);
            String serviceName = "";
            // A missing productInfo leaves the service name empty. It is reached only when the
            // advertise info has a description.
            if (preSubmitData.productInfo == null) {
                serviceName = "";
            } else if (preSubmitData.productInfo.serviceType == 1) {
                serviceName = "上门服务";
            } else if (preSubmitData.productInfo.serviceType == 2) {
                serviceName = "到店服务";
            } else if (preSubmitData.productInfo.serviceType == 3) {
                serviceName = "到店或上门服务";
            }
            String text = "您可在当前页面或订单详情页中预约" + serviceName;
            // The second argument is the length of the fixed prefix, so the split falls exactly
            // where the service name begins.
            topBannerText.setText(new SpanUtils.Builder(text, "您可在当前页面或订单详情页中预约".length()).setColor(0xFFF8872E).build());
        } else {
            topBanner.setVisibility(View.GONE);
        }

        // The service time row is enabled or disabled from the pre-submit data on every refresh.
        userInfoView.setServiceTimeEnable(preSubmitData.isShowServiceTime());
        if (StringUtil.isNotEmpty(agentId))
            productView.setAgentData(agentName);
        productView.setProductData(preSubmitData);  //顶部订单信息

        // The promotion row shows only when the promotion description is non-empty; expanding it
        // is decided after the first measurement.
        if (preSubmitData.promotionInfo != null && EmptyUtils.isNotEmpty(preSubmitData.promotionInfo.getPromotionDesc())) {
            promotionsLayout.setVisibility(View.VISIBLE);

            // 活动文案超过一行时才可点击展开
            promotionsDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Runs once: the listener removes itself before measuring, so later redraws do
                    // not measure again.
                    promotionsDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The text's room is the screen width minus 95 dp of margins and arrow. For
                    // example, on a 1080 px screen where 95 dp converts to 285 px, the limit is
                    // 795 px; a description measuring 900 px exceeds it, so the row becomes
                    // clickable and the arrow shows.
                    float maxWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(40 + 55);
                    float width = promotionsDesc.getPaint().measureText(preSubmitData.promotionInfo.getPromotionDesc());
                    isPromotionClickable = (maxWidth < width);
                    promotionsRightArrow.setVisibility(isPromotionClickable ? View.VISIBLE : View.GONE);
                    // Returning false cancels this one drawing pass; the next pass draws with the
                    // arrow's visibility already set.
                    return false;
                }
            });
            // The text is set after the listener is registered, so the measurement happens on the
            // first draw of this text.
            promotionsDesc.setText(preSubmitData.promotionInfo.getPromotionDesc());//更新文字  顶部活动
        } else {
            promotionsLayout.setVisibility(View.GONE);
        }

        shoppingView.setFreightData(preSubmitData);            //运费

        // The recommender row is hidden when productInfo is missing.
        if(preSubmitData.productInfo!=null) {
            recommendView.setVisibility(preSubmitData.productInfo.showRecomment ? View.VISIBLE : View.GONE);               //选择美业推荐店铺
        }else{
            recommendView.setVisibility(View.GONE);
        }

        // Each card view shows only when the pre-submit data enables that card, and the same flag
        // controls whether it can be used.
        if (preSubmitData.enableVipCard()) {
            vipCardView.setVisibility(View.VISIBLE);
        } else {
            vipCardView.setVisibility(View.GONE);
        }

        if (preSubmitData.enableUnionCard()) {
            unionCardView.setVisibility(View.VISIBLE);
        } else {
            unionCardView.setVisibility(View.GONE);

        }
        vipCardView.setEnableUsed(preSubmitData.enableVipCard());
        unionCardView.setEnableUsed(preSubmitData.enableUnionCard());

        // Mixed card products hide coupon, price detail and promotion. This runs before the
        // dividers copy visibility, so the promotion divider hides as well.
        if (preSubmitData.isMixCardProduct()) {
            couponView.setVisibility(View.GONE);
            priceDetailView.setVisibility(View.GONE);
            promotionsLayout.setVisibility(View.GONE);
            insuranceTopLine.setVisibility(View.GONE);
        }

        // Dividers copy their blocks' final visibility after every rule above has been applied.
        promotionTopLine.setVisibility(promotionsLayout.getVisibility());
        vipCardTopLine.setVisibility(vipCardView.getVisibility());
        unionCardTopLine.setVisibility(unionCardView.getVisibility());
        shippingTopLine.setVisibility(shoppingView.getVisibility());

        // The user info view reports a picked date through this callback, which stores it the same
        // way the time dialog does.
        userInfoView.updatePreSubmitViewData(preSubmitData, date -> {
            updateReserveTime(date);
            return null;
        });
    }

    /**
     * Reruns after any count change. It clears the coupon, writes the count into productInfo,
     * picks the booking text to show, and requests coupons, whose reply then requests the price.
     * It returns at once if the pre-submit data or its productInfo is missing.
     */
    private void selectProductSumCallBack() {
        if (preSubmitData == null || preSubmitData.productInfo == null)
            return;
        // A coupon chosen for the old count may not fit the new one, so the selection is dropped
        // before coupons are re-requested.
        mSelectedCoupon = null;
        ProductInfo productInfo = preSubmitData.productInfo;
        productInfo.productNum = getSelectProductNum();
        String reserveTime = "";
        // Flag "2" shows the stored time only when the product shows a service time. Other flags
        // depend on the count: more than one shows a pay-first message, exactly one shows the
        // stored time, and below one shows nothing. For example, flag "1" with count 3 shows the
        // message while reserveTime keeps its value.
        if ("2".equalsIgnoreCase(productInfo.getProductFlag())) {
            reserveTime = productInfo.showServiceTime ? this.reserveTime : "";
        } else {
            if (getSelectProductNum() > 1) {
                reserveTime = "请支付后到订单详情页选择时间";
            } else if (getSelectProductNum() == 1) {
                reserveTime = this.reserveTime;
            }
        }
        // The view keeps the real stored time while showing the chosen text, so the message never
        // overwrites reserveTime.
        userInfoView.updateReserveTime(this.reserveTime);
        userInfoView.setShowReserveTime(reserveTime);
        productView.setProductData(preSubmitData);
        getAvailableCoupons();
    }

    /**
     * Builds the coupon query from the booking time, SKU, count and selected address, then asks
     * the presenter. The reply comes back in updateAvailableCouponsViewData.
     */
    private void getAvailableCoupons() {
        Map<String, String> map = NetUtils.getCommonMap();

        // reserveTime is added only when it is non-empty.
        if (StringUtil.isNotEmpty(reserveTime)) {
            map.put("reserveTime", reserveTime);
        }
        map.put("skuId", skuId);
        map.put("skuNum", "" + getSelectProductNum());
        map.put("platform", "app");

        // Address fields are added only when present; with no address, coupons are queried without
        // them.
        Address address = getSelectAddress();
        if (address != null) {
            if (StringUtil.isNotEmpty(address.serviceAddressType)) {
                map.put("service_address_type", address.serviceAddressType);
            }
            if (StringUtil.isNotEmpty(address.addressId)) {
                map.put("serviceAddressId", address.addressId);
            }
        }

        // A selected coupon that doesn't match the store card is dropped while the prepay card is
        // checked.
        if (mSelectedCoupon != null && !mSelectedCoupon.matchStoreCard) {
            if (mIsPrePayCardChecked) {
                mSelectedCoupon = null;
            }
        }
        mPresenter.getAvailableCoupons(map);
    }

    @Override
    public void updateAvailableCouponsViewData(@Nullable List<MyCouponItem> myCouponList) {
        // Posted to the UI thread because it touches views. The coupon is picked first, so the
        // price request that follows uses the new selection.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSelectCoupon(myCouponList);
                getPriceInfo();
            }
        });
    }

    private void updateSelectCoupon(@Nullable List<MyCouponItem> allCoupons) {
        // A null list shows the no-coupon text and keeps the previous list. Otherwise
        // OrderUtils.filterCouponData picks from the new list using the card state and the current
        // selection. If the user had opted out, the pick is shown as not used and cleared.
        if (allCoupons == null) {
            updateCouponView(1);
        } else {
            this.mAllCoupons = allCoupons;
            this.mSelectedCoupon = OrderUtils.filterCouponData(mAllCoupons, mIsPrePayCardChecked, mSelectedCoupon);
            if (this.mSelectedCoupon == null) {
                updateCouponView(1);
            } else {
                if (userSelectNotUseCoupon) {
                    updateCouponView(2);
                    mSelectedCoupon = null;
                }
            }
        }
    }

    private void updateCouponView(int type) {
        // Type 1 shows no coupon, type 2 records the opt-out and clears the coupon, and type 3
        // shows the coupon saving from priceData. The flag is reset first, so only type 2 leaves
        // it set. Type 3 needs priceData with an order price, which updateOrderPriceViewData
        // checks before calling it.
        userSelectNotUseCoupon = false;
        if (type == 1) {
            couponView.setCouponTextNoneCoupon();
        } else if (type == 2) {
            userSelectNotUseCoupon = true;
            mSelectedCoupon = null;
            couponView.setCouponTextNoUse();
        } else if (type == 3) {
            couponView.setCouponPrice(priceData.orderPrice, userSelectNotUseCoupon, mSelectedCoupon != null && mSelectedCoupon.defaultCoupon);
        }
    }

    /**
     * 获取优惠券  VIP卡抵扣后的价格  以及VIP卡的抵扣信息
     */
    private void getPriceInfo() {
        // A coupon without an id can't be sent, so it is dropped and logged.
        if (mSelectedCoupon != null && StringUtil.isEmpty(mSelectedCoupon.id)) {
            mSelectedCoupon = null;
            LogUtils.e("coupon_id can't be null !!!!!!");
        }

        // The progress indicator shows before the price request goes out.
        showProgress();

        Map<String, Object> map = new HashMap<>();
        map.putAll(NetUtils.getCommonMap());
        // The coupon id is sent only when a coupon is selected and the user hasn't opted out.
        if (mSelectedCoupon != null && !userSelectNotUseCoupon) {
            map.put("couponId", mSelectedCoupon.id);
        }


        Address address = getSelectAddress();
        if (address != null) {
            if (StringUtil.isNotEmpty(address.serviceAddressType)) {
                map.put("serviceAddressType", address.serviceAddressType);
            }
            if (StringUtil.isNotEmpty(address.addressId)) {
                map.put("serviceAddressId", address.addressId);
            }
        }

        // useCard and useJoinCard are 1 only when that card is offered and the user hasn't chosen
        // not to use it; otherwise they are 0.
        if (preSubmitData.enableVipCard() && !vipCardView.getUserSelectNoUse()) {
            map.put("useCard", 1);
        } else {
            map.put("useCard", 0);
        }

        if (preSubmitData.enableUnionCard() && !unionCardView.getUserSelectNoUse()) {
            map.put("useJoinCard", 1);
        } else {
            map.put("useJoinCard", 0);
        }

        // The pay-stage flag is sent as priceFieldOption.
        if (preSubmitData != null) {
            map.put("priceFieldOption",preSubmitData.getPayStageFlag());
        } else {
            map.put("priceFieldOption","");
        }

        // The gold card status from Settings is sent as 1 or 0.
        map.put("isVip", Settings.getGoldCardVip() ? 1 : 0);

        map.put("productId", productId);
        map.put("skuId", skuId);
        map.put("productNum", "" + getSelectProductNum());
        // comboRequests holds the list of combo maps as one value, which is why this map stores
        // Objects.
        map.put("comboRequests", mComboProducts);
        //获取的提交订单的真实花费  不是提交订单页面显示的花费
        mPresenter.loadOrderPriceInfo(map);
    }

    @Override
    public void updateOrderPriceViewData(@Nullable SubmitOrderPriceData priceData) {
        // The reply is stored before the null checks, so a null reply also clears the price that
        // createOrderAction would send.
        this.priceData = priceData;
        if (priceData == null || priceData.orderPrice == null)
            return;

        if (preSubmitData != null) {
            // The pay-stage flag is copied from the pre-submit data, and it decides whether the
            // product view shows the stage-pay label.
            priceData.payStageFlag = preSubmitData.getPayStageFlag();
        }
        productView.setPayStageFlag(priceData.isPayStage()?"阶段付":"");

        // Card views update only when the reply carries card data. The union card view also gets
        // the VIP card's check state.
        if (priceData.shopCard != null) {
            vipCardView.setVipCardData(priceData.shopCard,preSubmitData.advertiseInfo != null && preSubmitData.advertiseInfo.getNeedAdvertise());
        }
        if (priceData.joinCard != null) {
            unionCardView.setUnionCardData(priceData.joinCard, vipCardView.getVipCardCheck());
        }

        //底部支付界面
        if (priceData.orderPrice != null) {
            // The bottom bar's count adds the combo items to the chosen count; for example, 2 of
            // the main item with 3 combo products shows 5.
            int comboSize = preSubmitData != null && preSubmitData.comboProductInfos != null ? preSubmitData.comboProductInfos.size() : 0;
            bottomView.setBottomViewData(priceData.orderPrice, getSelectProductNum() + comboSize);

            priceDetailView.updatePriceDetailViewData(priceData);

            // A zero or empty coupon fee shows the opt-out text or the no-coupon text, depending
            // on the flag. Any other fee shows the coupon saving.
            if (isNoCouponPrice(priceData.orderPrice.getCouponFee())) {
                updateCouponView(userSelectNotUseCoupon ? 2 : 1);
            } else {
                updateCouponView(3);
            }
        }

        // 非小金卡会员时展示开通小金卡的优惠
        if (priceData.goldenCardPrice != null && (!Settings.getGoldCardVip())) {
            // Exposure is logged once per screen instance; the offer still redraws on every price
            // reply.
            if (!isGoldVipExposure) {
                AppClickAgent.onEvent(this, "b-xiaojinka.order.unopen.$", "scm=product. " + productId + OrderBiUtils.getTypeExposure());
                HAnalytics.onAppear("b-xiaojinka.order.unopen.$",
                        new HashMap<String, String>() {
                            {
                                put("title", "提交订单小金卡组件曝光");
                                put("product", productId + "");
                                put("sku", skuId + "");
                                put("apiVersion", isOldProduct ? "1" : "2");
                            }
                        });
                isGoldVipExposure = true;
            }
            goldCardVipView.setVisibility(View.VISIBLE);
            goldCardDividerView.setVisibility(View.GONE);
            // The text has 12 fixed characters, then "减", the price and "元", so the price starts
            // at index 13. With a discount of 20 the text is 开通小金卡会员，此单可再减20元. The size span
            // covers indexes 13 to 15 ("20"), and the colour span runs from indexOf("减20元") = 12
            // to the end at 16.
            String subText = "减" + priceData.goldenCardPrice.goldenCardDiscountPrice + "元";
            String tesxt = "开通小金卡会员，此单可再" + subText;
            SpannableString spannableString = new SpannableString(tesxt);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 13, (priceData.goldenCardPrice.goldenCardDiscountPrice + "").length() + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_f23030)), tesxt.indexOf(subText), tesxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldCardVipIntro.setText(spannableString);
        } else {
            goldCardVipView.setVisibility(View.GONE);
            goldCardDividerView.setVisibility(View.VISIBLE);
        }

        // The gift block shows only when the reply lists gifts, and its divider follows it.
        if (EmptyUtils.isNotEmpty(priceData.giftInfoList)) {
            updateGiftsView(priceData.giftInfoList);
            giftsView.setVisibility(View.VISIBLE);
        } else {
            giftsView.setVisibility(View.GONE);
        }

        giftTopLine.setVisibility(giftsView.getVisibility());

    }

    /**
     * True for text that EmptyUtils treats as empty, or for exactly "0" or "0.00". Other
     * spellings, such as "0.0" or "0.50", count as a coupon fee and show the coupon saving.
     */
    private boolean isNoCouponPrice(@Nullable String couponPrice) {
        if (EmptyUtils.isEmpty(couponPrice)) {
            return true;
        } else if ((couponPrice.equalsIgnoreCase("0.00") || couponPrice.equalsIgnoreCase("0"))) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the gift list from scratch on each price reply. Gifts without a name are skipped,
     * and a missing price shows as 0. Each row opens that gift's product detail, passing skuId
     * only when the gift has one.
     */
    private void updateGiftsView(List<SubmitGiftInfo> giftInfoList) {
        giftListView.removeAllViews();
        for (final SubmitGiftInfo giftInfo : giftInfoList) {
            if (EmptyUtils.isEmpty(giftInfo.getProductName()))
                continue;
            // Rows are inflated without a parent and given their layout params when added below.
            View rootView = LayoutInflater.from(this).inflate(R.layout.submit_order_gifts_view, null);
            TextView giftNameView = (TextView) rootView.findViewById(R.id.gift_name_text);
            TextView giftPriceView = (TextView) rootView.findViewById(R.id.gift_price_text);
            giftNameView.setText(giftInfo.getProductName());
            String price = EmptyUtils.isEmpty(giftInfo.getProductPrice()) ? "0" : giftInfo.getProductPrice();
            giftPriceView.setText("价值:¥" + price);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-commit.order.giftinfo.$", "scm=product." + giftInfo.getProductId() + "type=3");
                    Bundle bundle = new Bundle();
                    bundle.putAll(getPreBiBundle());
                    if (EmptyUtils.isNotEmpty(giftInfo.getSkuId())) {
                        bundle.putString("skuId", giftInfo.getSkuId());
                    }
                    bundle.putString("productId", giftInfo.getProductId());
                    HAnalytics.onEvent("b-commit.order.giftinfo.$",
                            new HashMap<String, String>() {
                                {
                                    put("product", "" + giftInfo.getProductId());
                                }
                            });
                    HRouter.open(NewSubmitOrderActivity.this, Utils.open("app/product/detail"), bundle);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setPadding(0, Utils.dip2px(5), 0, Utils.dip2px(5));
            giftListView.addView(rootView, params);
        }
    }

    /**
     * 选择地址  地址服务类型
     */
    @SuppressWarnings("unchecked")
    void addressViewClick() {

        // The click is logged before the checks, so it is recorded even when shop mode or missing
        // data makes the method return.
        String scm = OrderBiUtils.getScm("设置地址", productId, skuId, isOldProduct);
        AppClickAgent.onEvent(this, "b-order-submit.order_address.$", scm);
        HAnalytics.onEvent("b-order-submit.order_address.$",
                new HashMap<String, String>() {
                    {
                        put("title", "设置地址");
                        put("product", productId);
                        put("sku", skuId);
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });

        if (userInfoView.isShopAddress())
            return;

        if (this.preSubmitData == null)
            return;

        // Visit products let the chooser show artisan addresses. In-store products pass the built
        // store address, and products that show a reserve artisan pass the shop as the bound shop.
        boolean isShowArtisanAddress = this.preSubmitData.isArtisanVisit();
        Address customerAddress = null;
        ShopInfo bindShop = null;
        if (this.preSubmitData.isCustomerVisit()) {//到店服务 地址获取
            customerAddress = getDaoDianAddressFromPreSubmit();
        }
        ShopInfo shopInfo = preSubmitData.shopInfo;
        if (preSubmitData.isShowReserveArtisan()) {
            bindShop = shopInfo;
        }
        boolean isEntity = false;
        if (preSubmitData.productInfo != null) {
            isEntity = preSubmitData.productInfo.isEntityProduct();
        }

        // The result comes back in onActivityResult with REQUEST_GET_ADDRESS. A missing
        // productInfo passes no shop id.
        OrderAddressChooseActivity.startSelectOrderAddress(
                this, skuId, isShowArtisanAddress, false, isEntity, reserveTime,
                mAddress, customerAddress, bindShop, this.preSubmitData.productInfo != null ? this.preSubmitData.productInfo.shopId : null,
                REQUEST_GET_ADDRESS);
    }

    /**
     * 获取到店地址
     */
    @SuppressWarnings("unchecked")
    void contactViewClick() {
        // Logs the same event as the address click. Only shop mode then acts, opening the address
        // editor on the current store address; the result returns as
        // REQUEST_RESERVE_ADDRESS_STORE.
        String scm = OrderBiUtils.getScm("设置地址", productId, skuId, isOldProduct);
        AppClickAgent.onEvent(this, "b-order-submit.order_address.$", scm);
        HAnalytics.onEvent("b-order-submit.order_address.$",
                new HashMap<String, String>() {
                    {
                        put("title", "设置地址");
                        put("product", productId);
                        put("sku", skuId);
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });

        if (userInfoView.isShopAddress()) {
            Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/address/update")));
            intent.putExtra("address", this.mShopAddress);
            startActivityForResult(intent, REQUEST_RESERVE_ADDRESS_STORE);
        }
    }

    /**
     * 更新用户订单地址
     */
    @Override
    public void updateUserOrderAddress(@Nullable Address address) {
        // Stores the address even when it is null, and redraws both address rows.
        this.mAddress = address;
        userInfoView.setSubmitAddressData(this.mAddress, mShopAddress);
    }

    /**
     * A null store address leaves the current one in place; otherwise both rows are redrawn with
     * it.
     */
    private void updateShopAddress(@Nullable Address address) {
        if (address == null) {
            return;
        }
        this.mShopAddress = address;
        userInfoView.setSubmitAddressData(mAddress, mShopAddress);
    }

    /**
     * 选择店铺中 订单中修改店铺
     *
     * @param shopRunnable
     */
    final void showShopChooseDialog(@Nullable Runnable shopRunnable) {
        // Opens the shop chooser seeded with the current shop, service type, booking time and
        // product. Its first callback runs shopRunnable. Its second receives the chosen shop and a
        // flag: it clears the time when the flag is set, stores the shop, and if a shop came back
        // with no time, opens the time dialog with this chooser as its cancel follow-up.
        if (preSubmitData == null || preSubmitData.productInfo == null) {
            return;
        }
        OrderPerformanceInfo performanceInfo = new OrderPerformanceInfo();
        performanceInfo.showReserveDelay = true;
        performanceInfo.shopId = mSelectShop != null ? mSelectShop.getShopId() : null;
        performanceInfo.serviceType = "" + userInfoView.getServiceType();
        performanceInfo.reserveTime = this.reserveTime;
        performanceInfo.productId = preSubmitData.productInfo.productId;
        // productVersion is converted to an int through Utils.safeInt.
        performanceInfo.productVersion = Utils.safeInt(preSubmitData.productInfo.productVersion);
        performanceInfo.projectCode = preSubmitData.productInfo.projectCode;
        performanceInfo.projectVersion = preSubmitData.productInfo.projectVersion;
        performanceInfo.skuId = preSubmitData.productInfo.skuId;
        // The promotion id is passed as actives only when promotion info exists.
        if(preSubmitData.promotionInfo!=null){
            performanceInfo.actives = preSubmitData.promotionInfo.getPromotionId();
        }
        PerformanceShopChooseDialog dialog = PerformanceShopChooseDialog.newInstance(performanceInfo);
        dialog.show(getSupportFragmentManager(), "chooseShop");
        dialog.setAction(() -> {
            if (shopRunnable != null) {
                shopRunnable.run();
            }
            return null;
        }, (shop, forceClear) -> {
            if (forceClear) {
                updateReserveTime(null);
            }
            updateSelectShopInfo(shop);
            if (shop != null && TextUtils.isEmpty(reserveTime)) {
                showReserveTimeDialog(() -> {
                    showShopChooseDialog(null);
                });
            }
            return null;
        });
    }

    /**
     * Keeps mSelectShop and the user info view's shop row in step.
     */
    final void updateSelectShopInfo(@Nullable PerformanceShop shop) {
        this.mSelectShop = shop;
        userInfoView.setServiceShop(shop);
    }

    /**
     * null clears the time; a date is stored as TimeUtils.getDateString text. Both view calls get
     * the same text, unlike selectProductSumCallBack, which can show a message instead.
     */
    final void updateReserveTime(@Nullable Date date) {
        if (date == null) {
            this.reserveTime = null;
        } else {
            this.reserveTime = TimeUtils.getDateString(date);
        }
        userInfoView.updateReserveTime(this.reserveTime);
        userInfoView.setShowReserveTime(this.reserveTime);
    }

    /**
     * 点击选择时间对话框
     *
     * @param cancelAction
     */
    final void showReserveTimeDialog(@Nullable Runnable cancelAction) {
        // Does nothing unless the shop has an id, the product shows a service time, and the order
        // is not flag "1" with more than one item, since those choose their time after paying.
        // Only then is cancelAction stored and the stock dates requested; the dialog opens when
        // they arrive.
        if (preSubmitData == null
                || preSubmitData.shopInfo == null
                || preSubmitData.shopInfo.shopId == null)
            return;

        if (preSubmitData.productInfo == null)
            return;
        ProductInfo productInfo = this.preSubmitData.productInfo;
        if (!productInfo.showServiceTime)
            return;

        if (getSelectProductNum() > 1 && "1".equalsIgnoreCase(productInfo.getProductFlag())) {
            return;
        }
        this.mReserveTimeCancelAction = cancelAction;
        String scm = OrderBiUtils.getScm("设置时间", productId, skuId, isOldProduct);
        AppClickAgent.onEvent(this, "b-order-submit.time.$", scm);
        HAnalytics.onEvent("b-order-submit.time.$",
                new HashMap<String, String>() {
                    {
                        put("title", "设置时间");
                        put("product", productId);
                        put("sku", skuId);
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });

        loadReserveTime(false);
    }

    private void loadReserveTime(boolean refresh) {
        // Builds the stock-date query and sends it; the reply arrives in
        // updateArtisanStockDateViewData. refresh is true when the open dialog asks for a reload.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("skuId", preSubmitData.productInfo.skuId);
        if (preSubmitData.promotionInfo != null && EmptyUtils.isNotEmpty(preSubmitData.promotionInfo.getPromotionId())) {
            params.put("actives", preSubmitData.promotionInfo.getPromotionId());
        }

        Address address = getSelectAddress();
        // With a reserve artisan or shop, an address is required unless a reserve shop is offered.
        // Without one, a toast asks for it and nothing is requested.
        if (preSubmitData.isShowReserveArtisan() || preSubmitData.isShowReserveShop()) {
            if (!preSubmitData.isShowReserveShop() && address == null) {
                ToastUtil.show("请选择服务地址");
                return;
            }
            if (address != null) {
                params.put("addressId", address.addressId);
                params.put("reserveAddressLongitude", String.valueOf(address.longitude));
                params.put("reserveAddressLatitude", String.valueOf(address.latitude));
            }

            String empId = userInfoView.getShopEmployeeId();
            if (EmptyUtils.isNotEmpty(empId)) {
                params.put("employeeId", empId);
            }
            params.put("shopId", preSubmitData.shopInfo.shopId);
            // The selected service shop narrows the query only on the first load; a refresh from
            // the dialog leaves it out.
            if (!refresh
                    && userInfoView.isShopAddress()
                    && preSubmitData.isShowReserveShop()
                    && mSelectShop != null) {
                params.put("serviceShopId", mSelectShop.getShopId());
            }

        } else {
            // Without a reserve artisan or shop, the address keys are still sent, as empty
            // strings, when no address is chosen.
            if (address != null) {
                params.put("addressId", address.addressId);
                params.put("serviceAddressType", address.serviceAddressType);
                params.put("serviceAddressId", address.addressId);
            } else {
                params.put("addressId", "");
                params.put("serviceAddressType", "");
                params.put("serviceAddressId", "");
            }
            params.put("artisanId", preSubmitData.shopInfo.shopId);
        }
        // Home mode sends "1"; shop mode, or no mode, sends "2".
        String serviceType = userInfoView.isHomeAddress() ? "1" : "2";
        params.put("serviceType", serviceType);
        mPresenter.loadArtisanStockDate(params);
    }

    @Override
    public void updateArtisanStockDateViewData(@Nullable ArtisanScheduleDateData scheduleDateData) {
        // Repeats the checks from showReserveTimeDialog, because a late reply may find the count
        // or data changed.
        if (preSubmitData == null || preSubmitData.productInfo == null) {
            return;
        }
        ProductInfo productInfo = this.preSubmitData.productInfo;
        if (!productInfo.showServiceTime) {
            return;
        }
        if (getSelectProductNum() > 1 && "1".equalsIgnoreCase(productInfo.getProductFlag())) {
            return;
        }

        // If the dialog is already open (a refresh), only its dates are replaced.
        if (chooseTimeDialog != null && chooseTimeDialog.isShowing()) {
            chooseTimeDialog.setArtisanStockDate(scheduleDateData);
        } else {
            chooseTimeDialog = new ScheduleDateDialog(this, true, new ScheduleDateDialog.OnSelectListener() {
                @Override
                public void onSelected2(Date selectDate, String scheduleId, boolean isChange) {
                    updateReserveTime(selectDate);
                    if (isChange) {
                        updateSelectShopInfo(null);
                    }
                    if (userInfoView.isShopAddress() && preSubmitData.isShowReserveShop() && !TextUtils.isEmpty(reserveTime) && mSelectShop == null) {
                        showShopChooseDialog(() -> {
                            showReserveTimeDialog(null);
                        });
                    }
                }

                @Override
                public void onSelected(Date selectDate, String scheduleId) {
                }
            });

            // Contact info is set when either the shop id or the shop mobile is non-empty.
            String shopId = "";
            String mobile = "";
            if (preSubmitData != null && preSubmitData.shopInfo != null) {
                shopId = preSubmitData.shopInfo.shopId;
                mobile = preSubmitData.shopInfo.shopMobile;
            }
            if (EmptyUtils.isNotEmpty(shopId) || EmptyUtils.isNotEmpty(mobile)) {
                chooseTimeDialog.setArtisanContactInfo(shopId, mobile);
            }
            chooseTimeDialog.setCheckedReserveTime(this.reserveTime);
            // A new dialog is shown only when dates arrived; with null data it is created but not
            // shown.
            if (scheduleDateData != null) {
                chooseTimeDialog.setArtisanStockDate(scheduleDateData);
                chooseTimeDialog.show();
                chooseTimeDialog.setReserveShop(mSelectShop != null ? mSelectShop.getShopName() : null);
                // Passes on the follow-up that the latest showReserveTimeDialog call stored.
                chooseTimeDialog.setCancelAction(this.mReserveTimeCancelAction);
                NewSubmitOrderActivity activity = this;
                // The dialog's refresh reloads the dates without the selected shop filter.
                chooseTimeDialog.setRefreshAction(() -> {
                    loadReserveTime(true);
                });

                // With a reserve shop, the last four characters of the no-time text get a
                // different colour, and tapping the text runs the router's IM action.
                if (preSubmitData.isShowReserveShop()) {
                    TextView noAllAvailableTimeView = chooseTimeDialog.getNoAllAvailableTimeView();
                    String text = "暂无可约时间，过段时间在刷新看看吧，或联系客服";
                    noAllAvailableTimeView.setText(new SpanUtils.Builder(text, text.length() - 4).setColorRes(R.color.cl_be865d).build());
                    noAllAvailableTimeView.setOnClickListener(v -> {
                        HRouter.action("haction://action/im/open/qiyuChat", activity);
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored before the result code is checked.
        if (null == data) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GET_ADDRESS) {
                // A chosen home address replaces mAddress and is handed to the presenter for
                // checking; a null extra is only logged.
                Address address = (Address) data.getSerializableExtra("address");
                if (address == null) {
                    LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
                    return;
                }
                updateAddressReLoadCoupons(address, true);
            } else if (requestCode == REQUEST_RESERVE_ADDRESS_STORE) {
                Address address = (Address) data.getSerializableExtra("address");
                // The edited store address replaces the current one, unless it is null.
                updateShopAddress(address);
            }
        }
    }

    /**
     * 更新地址  重新加载优惠卷
     *
     * @param address
     * @param needGetMore
     */
    private void updateAddressReLoadCoupons(Address address, boolean needGetMore) {
        // Stores and shows the new home address, hands it to the presenter, and asks the presenter
        // to check it; needGetMore is passed through unchanged.
        this.mAddress = address;

        userInfoView.setSubmitAddressData(this.mAddress, mShopAddress);
        mPresenter.setAddress(this.mAddress);
        mPresenter.checkUserAddress(address, needGetMore);
    }

    // 订单数量
    private int getSelectProductNum() {
        // Before the view is bound the count is 1; after that it is whatever buyCountView reports.
        if (buyCountView == null) {
            return 1;
        }

        return buyCountView.getSelectSum();
    }

    private void showReserveTip() {
        final NewSubmitOrderActivity activity = this;
        // Shown when shop and time are only half chosen: the positive button submits anyway, and
        // the negative one fills in the missing part.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("预约信息不全，无法进行预约，可以下单后于我的订单中重新预约。")
                .positiveText("继续支付")
                .positiveColorRes(R.color.cl_be865d)
                .onPositive((dialog, which) -> {
                    activity.createOrderAction();
                })
                .negativeText("完善预约")
                .negativeColor(0xFF838587)
                .onNegative((dialog, which) -> {
                    activity.completeReserveInfo();
                })
                .show();
    }

    private void completeReserveInfo() {
        // With no shop, it opens the shop chooser followed by the time dialog. With a shop but a
        // null time, it opens the time dialog with the shop chooser as cancel follow-up. Otherwise
        // it does nothing.
        if (mSelectShop == null) {
            showShopChooseDialog(() -> {
                showReserveTimeDialog(null);
            });
        } else if (reserveTime == null) {
            showReserveTimeDialog(() -> {
                showShopChooseDialog(null);
            });
        }
    }

    private boolean canSubmit() {
        // Checks the selected address, then the buyer name, then the buyer mobile, and shows a
        // toast for the first one missing. In home mode getSelectAddress returns mAddress, so
        // passing here means createOrderAction's home branch has a non-null mAddress.
        Address address = getSelectAddress();
        if (address == null) {
            ToastUtil.show(this, "请选择服务地址");
            return false;
        }
        if (EmptyUtils.isEmpty(userInfoView.getBuyerName())) {
            ToastUtil.show(this, "请添加预约人信息");
            return false;
        }
        if (EmptyUtils.isEmpty(userInfoView.getBuyerMobile())) {
            ToastUtil.show(this, "请添加预约人联系方式");
            return false;
        }

        return true;
    }

    //订单提交请求参数
    private void createOrderAction() {
        // Reached only after canSubmit passes, either straight from clickSubmitOrder or through
        // the reserve tip's continue button.
        if (preSubmitData == null) {
            ToastUtil.show("商品信息有误，请稍后重试");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        params.put("productId", productId);

        ShopInfo shopInfo = preSubmitData.shopInfo;
        ProductInfo productInfo = preSubmitData.productInfo;

        if (shopInfo != null && EmptyUtils.isNotEmpty(shopInfo.shopId)) {
            params.put("shopId", shopInfo.shopId);
        }

        params.put("productNum", getSelectProductNum());
        params.put("comboRequests", mComboProducts);

        // Home mode sends the home address id and text. Shop mode starts with addressType "store":
        // with a reserve shop it uses the selected shop's id and address. Otherwise, when a shop
        // address is shown, storeCodeType may replace the type, and the id is the shop id for new
        // products or the store code for others.
        if (userInfoView.isHomeAddress()) {
            params.put("addressType", "home");
            params.put("receiverAddressId", mAddress.addressId);
            params.put("address", mAddress.address);
        } else if (userInfoView.isShopAddress()) {
            params.put("addressType", "store");
            if (preSubmitData.isShowReserveShop()) {
                params.put("addressType", "store");
                if (mSelectShop != null) {
                    params.put("receiverAddressId", mSelectShop.getShopId());
                    if (mSelectShop.getAddressInfo() != null) {
                        params.put("address", mSelectShop.getAddressInfo().getAddress());
                    }
                }
            } else {
                if (shopInfo != null && preSubmitData.isShowShopAddress()) {

                    if (EmptyUtils.isNotEmpty(shopInfo.storeCodeType)) {
                        params.put("addressType", shopInfo.storeCodeType);
                    }
                    if (productInfo != null && productInfo.isNewProduct()) {
                        if (EmptyUtils.isNotEmpty(shopInfo.shopId)) {
                            params.put("receiverAddressId", shopInfo.shopId);
                        }
                    } else if (EmptyUtils.isNotEmpty(shopInfo.storeCode)) {
                        params.put("receiverAddressId", shopInfo.storeCode);
                    }
                    if (shopInfo.shopAddress != null) {
                        params.put("address", shopInfo.shopAddress);
                    }

                }
            }
        }


        params.put("mobile", userInfoView.getBuyerMobile());
        params.put("name", userInfoView.getBuyerName());

        // The time is sent only for a service-time product with a non-empty time, and then only
        // for flag "2", or for flag "1" with a count of 1. For example, flag "1" with 2 items
        // sends no time.
        if (productInfo != null && productInfo.showServiceTime && EmptyUtils.isNotEmpty(reserveTime)) {
            if ("2".equalsIgnoreCase(productInfo.getProductFlag())) {
                params.put("reserveTime", this.reserveTime);
            } else if (getSelectProductNum() == 1 && "1".equalsIgnoreCase(productInfo.getProductFlag())) {
                params.put("reserveTime", this.reserveTime);
            }
        }

        // Card choices come from the views' check states, sent as "1" or "0".
        params.put("cardType", vipCardView.getVipCardCheck() ? "1" : "0");
        params.put("useJoinCard", unionCardView.getCardCheck() ? "1" : "0");

        if (mSelectedCoupon != null && EmptyUtils.isNotEmpty(mSelectedCoupon.id) && !userSelectNotUseCoupon) {
            params.put("couponId", mSelectedCoupon.id);
        }

        // The payable fee from the last price reply is sent as orderPrice when present.
        if (priceData != null && priceData.orderPrice != null && EmptyUtils.isNotEmpty(priceData.orderPrice.getPayableFee())) {
            params.put("orderPrice", priceData.orderPrice.getPayableFee());
        }

        // Insured name and identity are sent only when insurance is checked.
        if(insuranceView.getInsuranceCheck()) {
            params.put("insuredName", insuranceView.getInsuranceName());
            params.put("insuredIdentity", insuranceView.getInsuranceId());
        }

        if (EmptyUtils.isNotEmpty(remarkView.getRemarkText())) {
            params.put("remark", remarkView.getRemarkText());
        }

        if (EmptyUtils.isNotEmpty(remarkView.getSelectTag())) {
            params.put("tagIds", remarkView.getSelectTag());
        }

        // 推荐人id
        if (suggestArtsianInfo != null && StringUtil.isNotEmpty(suggestArtsianInfo.id)) {
            params.put("recommenderId", suggestArtsianInfo.id);
        }
        if (StringUtil.isNotEmpty(agentId))
            params.put("agentId", agentId);
        if (StringUtil.isNotEmpty(faceBuyOrderSeq)) {
            params.put("orderTemplateSeq", faceBuyOrderSeq);
        }

        // In reserve-shop mode, the coordinates come from the selected shop's address. Otherwise
        // they come from the selected address, where 0 becomes an empty string. Both stay empty
        // when nothing is found.
        String latitude = "";
        String longitude = "";
        if (userInfoView.isShopAddress() && preSubmitData.isShowReserveShop()) {
            if (mSelectShop != null && mSelectShop.getAddressInfo() != null) {
                latitude = mSelectShop.getAddressInfo().getLatitude();
                longitude = mSelectShop.getAddressInfo().getLongitude();
            }
        } else {
            if (getSelectAddress() != null) {
                latitude = getSelectAddress().latitude == 0 ? "" : Long.toString(getSelectAddress().latitude);
                longitude = getSelectAddress().longitude == 0 ? "" : Long.toString(getSelectAddress().longitude);
            }
        }

        params.put("submitFieldOption",preSubmitData.getPayStageFlag());
        // The chosen employee goes out as reserveArtisanId only for products that show a reserve
        // artisan.
        if (preSubmitData.isShowReserveArtisan()) {
            String empId = userInfoView.getShopEmployeeId();
            if (EmptyUtils.isNotEmpty(empId)) {
                params.put("reserveArtisanId", empId);
            }
        }

        // Coordinates travel separately from the parameter map; the reply arrives in
        // submitOrderResult.
        mPresenter.requestSubmitOrder(params, latitude, longitude);
    }

    @Override
    public void submitOrderResult(@Nullable SubmitOrderData orderData) {
        // A null reply does nothing. An orderFlag of "2", in any case, takes the new pay path;
        // anything else, including a null flag, takes the old one. The success event is still sent
        // after the pay path calls finish(), which only schedules the close.
        if (orderData == null)
            return;

        if (orderData.orderFlag != null && orderData.orderFlag.equalsIgnoreCase("2")) {
            payNewOrderAction(orderData);
        } else {
            payOldOrderAction(orderData);
        }
        // 下单
        HAnalytics.onEvent("b-order-submit.success",
                new HashMap<String, String>() {
                    {
                        put("order", "" + orderData.orderSeq);
                    }
                });
    }

    /**
     * Posts a refresh for the orders list and clears the stored reservation address. If payableFee
     * parses above 0 it opens payment; otherwise it opens order detail, runs the share-after-buy
     * action, and asks for calendar permission when an order time is stored. Both branches post a
     * new-order event and close the screen.
     */
    private void payNewOrderAction(SubmitOrderData orderData) {
        Map<String, String> pagePreBiMap = this.getPreBiMap();
        Map<String, String> biMap = new HashMap<>();
        biMap.putAll(pagePreBiMap);
        //刷新我的订单数据
        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
        Constants._RESERVATION_ADDRESS_JSON = null;
        Bundle bundle = new Bundle();
        bundle.putString("spm_pre", "200029");
        // For example, a payableFee of "0.00" parses to 0 and goes to the detail page, while
        // "12.50" opens payment for 12.5. A missing pay type sends "1".
        if (Double.valueOf(orderData.payableFee) > 0) {//还需要支付
            bundle.putString("order_id", orderData.bizSeq);
            bundle.putString("applyPayCode", orderData.applyPayCode);
            bundle.putDouble("_order_pay_amount", Double.valueOf(orderData.payableFee));
            bundle.putBoolean("_order_pay_type_new", true);
            bundle.putBoolean("_order_order_pay_type_extra_fee", false);

            String applyPayType = orderData.applyPayType;
            bundle.putString("_order_pay_type", StringUtil.isEmpty(applyPayType) ? "1" : applyPayType);
            HRouter.open(this, Utils.open("app/order/pay"), bundle);
        } else {
            bundle.putString("order_seq", orderData.bizSeq);
            bundle.putString("url", H5URL.getOrderDetailUrl(orderData.bizSeq, (false)));
            bundle.putString("title", getResources().getString(R.string.order_detail_title));
            bundle.putBoolean("is_share", (false));
            HRouter.open(this, Utils.open("app/activity/webView"), bundle);

            Map<String, String> map = new HashMap<>(2);
            map.put("orderSeq", orderData.bizSeq);
            map.put("stage", "1");
            HRouter.action(Utils.action("action/order/shareAfterBuy"), map);

            // The calendar permission is requested only when an order time is stored for this
            // order.
            String orderTime = CalendarReminderUtils.getInstance().getOrderTime(orderData.bizSeq);
            if (StringUtil.isNotEmpty(orderTime)) {
                PermissionHelper.request(this, PermissionValues.Group.CALENDAR,
                        new PermissionHelper.RequestPermissionCallback() {
                    @Override
                    public void onGranted() {
                        HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
                        AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-system.calendar.$", "scm=确定");
                        HAnalytics.onEvent("b-system.calendar.$",
                                new HashMap<String, String>() {
                                    {
                                        put("title", "确定");
                                    }
                                });
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show(NewSubmitOrderActivity.this, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                        AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-system.calendar.$", "scm=取消");
                        HAnalytics.onEvent("b-system.calendar.$",
                                new HashMap<String, String>() {
                                    {
                                        put("title", "取消");
                                    }
                                });
                    }
                });
            }
        }
        // Posted after either branch, so listeners learn of the new order whether or not payment
        // opens.
        EventBus.getDefault().post(new MessageUpdateOrder("newOrder"));
        finish();

    }

    /**
     * Follows the same flow as payNewOrderAction, keyed by orderSeq. The amount comes from the
     * numeric sanfangShouldPayPrice and the pay type from orderType. It first logs a click and
     * uploads the stat log, and it passes productType on when that is non-empty.
     */
    private void payOldOrderAction(SubmitOrderData orderData) {
        Map<String, String> pagePreBiMap = this.getPreBiMap();
        Map<String, String> biMap = new HashMap<>();
        biMap.putAll(pagePreBiMap);
        biMap.put("scm", String.format("order.%s", orderData.orderSeq));
        AppClickAgent.onEvent(this, "200029", biMap);
        AppClickAgent.uploadAllLog(this);
        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
        Constants._RESERVATION_ADDRESS_JSON = null;
        Bundle bundle = new Bundle();
        bundle.putString("spm_pre", "200029");

        final String productType = orderData.productType;

        if (orderData.sanfangShouldPayPrice > 0) {
            bundle.putString("order_id", orderData.orderSeq);
            bundle.putDouble("_order_pay_amount", orderData.sanfangShouldPayPrice);
            bundle.putBoolean("_order_pay_type_new", true);
            bundle.putBoolean("_order_order_pay_type_extra_fee", false);

            String paytype = orderData.orderType;
            bundle.putString("_order_pay_type",
                    StringUtil.isEmpty(paytype) ? "1" : paytype);
            if (StringUtil.isNotEmpty(productType))
                bundle.putString("product_type", productType);
            HRouter.open(this, Utils.open("app/order/pay"), bundle);
        } else {
            bundle.putString("order_seq", orderData.orderSeq);
            if (StringUtil.isNotEmpty(orderData.productType))
                bundle.putString("product_type", orderData.productType);
            // A product type of "1" sets the detail URL's flag.
            bundle.putString("url", H5URL.getOrderDetailUrl(orderData.orderSeq, "1".equalsIgnoreCase(productType)));
            bundle.putString("title", getResources().getString(R.string.order_detail_title));
            bundle.putBoolean("is_share", (false));
            HRouter.open(this, Utils.open("app/activity/webView"), bundle);

            Map<String, String> map = new HashMap<>(2);
            map.put("orderSeq", orderData.orderSeq);
            map.put("stage", "1");
            if (StringUtil.isNotEmpty(productType)) {
                map.put("productType", productType);
            }
            HRouter.action(Utils.action("action/order/shareAfterBuy"), map);

            String orderTime = CalendarReminderUtils.getInstance().getOrderTime(orderData.orderSeq);
            if (StringUtil.isNotEmpty(orderTime)) {
                PermissionHelper.request(this, PermissionValues.Group.CALENDAR,
                        new PermissionHelper.RequestPermissionCallback() {
                    @Override
                    public void onGranted() {
                        HRouter.action(Utils.action("app/app/CalendarReminder"), "1");
                        AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-system.calendar.$", "scm=确定");
                        HAnalytics.onEvent("b-system.calendar.$",
                                new HashMap<String, String>() {
                                    {
                                        put("title", "确定");
                                    }
                                });
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.show(NewSubmitOrderActivity.this, "缺少日历权限，订单记录未能同步到您的手机，无法提醒您服务时间");
                        AppClickAgent.onEvent(NewSubmitOrderActivity.this, "b-system.calendar.$", "scm=取消");
                        HAnalytics.onEvent("b-system.calendar.$",
                                new HashMap<String, String>() {
                                    {
                                        put("title", "取消");
                                    }
                                });
                    }
                });
            }
        }
        EventBus.getDefault().post(new MessageUpdateOrder("newOrder"));
        finish();
    }

    /**
     * Opens the prepay card page with the shop id as artisanId; without a shop id it does nothing.
     */
    private void buyNewCardJump() {
        if (preSubmitData == null || preSubmitData.shopInfo == null)
            return;
        String artisanUserId = "";
        if (StringUtil.isEmpty(preSubmitData.shopInfo.shopId))
            return;
        artisanUserId = preSubmitData.shopInfo.shopId;

        String url = Utils.open("app/prePayCard/artisan") + "?sourceType=orderRecharge&artisanId=" + artisanUserId;
        HRouter.open(this, url);
    }

    /**
     * A logged-out user is sent to log in first. The click is logged with the combo product ids
     * joined by commas, for example "p1,p2".
     */
    @OnClick(R2.id.sv_submit_bottom_view)
    void clickSubmitOrder() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }
        List<String> list = new ArrayList<>();
        if (preSubmitData != null && preSubmitData.comboProductInfos != null) {
            for (ProductInfo productInfo : preSubmitData.comboProductInfos) {
                list.add(productInfo.productId);
            }
        }
        String comboIds = TextUtils.join(",", list);

        String scm = OrderBiUtils.getScm("点击提交订单", productId, skuId, isOldProduct, comboIds);
        AppClickAgent.onEvent(this, "b-order-submit.submit_order.$", scm);
        HAnalytics.onEvent("b-order-submit.submit_order.$",
                new HashMap<String, String>() {
                    {
                        put("product", productId + "");
                        put("sku", skuId + "");
                        put("comboProductIds", comboIds + "");
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });

        // In reserve-shop mode, shop and time must be both set or both unset. If exactly one is
        // set, the reserve tip shows instead of submitting: a chosen shop with an empty time shows
        // the tip, while neither chosen submits without a booking.
        if (canSubmit()) {
            if (userInfoView.isShopAddress() && preSubmitData.isShowReserveShop()) {
                if ((mSelectShop != null && TextUtils.isEmpty(reserveTime)) || (mSelectShop == null && !TextUtils.isEmpty(reserveTime))) {
                    showReserveTip();
                    return;
                }
            }
            createOrderAction();
        }
    }

    /**
     * Opens the coupon picker with the list from OrderUtils.getAllCouponsForSelect and this
     * screen. A non-empty result selects its first coupon, and an empty one counts as opting out.
     * Either way only the price is requested again, not the coupon list.
     */
    @OnClick(2131493534)
    void onClickCoupon() {
        String scm = OrderBiUtils.getScm("选择优惠券", productId, skuId, isOldProduct);
        AppClickAgent.onEvent(this, "b-order-submit.coupon.$", scm);
        HAnalytics.onEvent("b-order-submit.coupon.$",
                new HashMap<String, String>() {
                    {
                        put("product", productId + "");
                        put("sku", skuId + "");
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });
        List<MyCouponItem> all = OrderUtils.getAllCouponsForSelect(mAllCoupons, mSelectedCoupon, mIsPrePayCardChecked);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("KEY_ACTIVITY_Data", this);
        map.put("COUPON_DATA", all);

        HRouter.action(Utils.action("action/coupon/list/order/select/dialog"), map, new HCallback<List<MyCouponItem>>() {
            @Override
            public void start() {

            }

            @Override
            public void ok(List<MyCouponItem> o, Object r) {
                if (!o.isEmpty()) {
                    MyCouponItem coupon = o.get(0);
                    mSelectedCoupon = coupon;
                    userSelectNotUseCoupon = false;
                } else {
                    updateCouponView(2);
                }
                getPriceInfo();
            }

            @Override
            public void failure(Throwable err) {

            }

            @Override
            public void complete() {

            }
        });
    }

    /**
     * Logs the click, then opens the gold card purchase page with needFinish set and this page as
     * spm_pre.
     */
    @OnClick(R2.id.ll_gold_vip)
    void goldCardTip() {
        AppClickAgent.onEvent(this, "b-xiaojinka.order.unopen.$", "scm=product. " + productId + OrderBiUtils.getTypeClick());
        HAnalytics.onEvent("b-xiaojinka.order.unopen.$",
                new HashMap<String, String>() {
                    {
                        put("title", "提交订单小金卡组件点击");
                        put("product", productId + "");
                        put("sku", skuId + "");
                        put("apiVersion", isOldProduct ? "1" : "2");
                    }
                });
        Bundle bundle = new Bundle();
        bundle.putBoolean("needFinish", true);
        bundle.putString("spm_pre", "b-order-submit");
        HRouter.open(this, Utils.open("app/profile/paidGoldCardVip"), bundle);
    }

    @OnClick(R2.id.iv_order_top_banner_close)
    void closeBtn() {
        topBanner.setVisibility(View.GONE);
    }

    /**
     * Acts only when the text was measured wider than the row. One line expands to three and the
     * arrow switches icon; more than one line collapses back to one.
     */
    @OnClick(R2.id.ll_submit_promotions_layout)
    void promotionsLayoutClick() {
        if (!isPromotionClickable) return;

        if (promotionsDesc.getLineCount() == 1) {
            promotionsDesc.setLines(3);
            promotionsRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_arrow_down));
        } else if (promotionsDesc.getLineCount() > 1) {
            promotionsDesc.setLines(1);
            promotionsRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_arrow_up));
        }
    }

    /**
     * Opens the recommender search dialog; its result arrives through the input listener set up in
     * setViewListener.
     */
    @OnClick(2131493551)
    void yimeiRecommendLayoutClick() {
        this.suggestArtisanDialog.show();
    }

    @Override
    public void updateRemarkTags(@Nullable List<OrderRemarkTag> tagList) {
        remarkView.setTagsListData(tagList);
    }

    /**
     * Removes the tag the presenter deleted, then redraws the tag list.
     */
    @Override
    public void updateDeleteOneTagSuccess(@Nullable OrderRemarkTag tag) {
        remarkView.deleteTag(tag);
        remarkView.updateRemarkTags();
    }

    public void setRecommendTextEmpty() {
        recommendText.setText("请选择推荐手艺人的花名");
        recommendText.setTextColor(ContextCompat.getColor(this, R.color.t99));
    }

    public void setRecommendTextNick(String nick) {
        recommendText.setText(nick);
        recommendText.setTextColor(ContextCompat.getColor(this, R.color.t1a));
    }

    /**
     * Forwards search results to the recommender dialog when it exists.
     */
    @Override
    public void updateSuggestArtisanList(@Nullable OrderSuggestArtsianData data) {
        if (suggestArtisanDialog != null) {
            suggestArtisanDialog.updateSuggestArtisanList(data);
        }
    }

    /**
     * Opens one auth dialog at a time. Its first callback retries the submit, and its second
     * clears the guard so a later auth request can open the dialog again.
     */
    @Override
    public void userNeedAuth() {
        if (isShowAuthDialog) {
            return;
        }
        isShowAuthDialog = true;
        final NewSubmitOrderActivity activity = this;
        new SubmitOrderAuthDialog(this, () -> {
            activity.clickSubmitOrder();
            return null;
        }, () -> {
            activity.isShowAuthDialog = false;
            return null;
        }).show();
    }
}
