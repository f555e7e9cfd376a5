/*
 * Runs the order-confirmation screen for one product, in a normal or a group-buy variant picked by
 * an intent extra. Intent data is checked and stored in fields, and then the presenter runs a
 * pre-submit check. On success it loads address and insurance data. Each later change of address,
 * date, quantity, pre-pay card or coupon goes through getAvailableCoupons and bindCouponUI to a
 * new price request, and the price reply turns the submit button back on. A normal order is
 * validated, then checked for artisan availability and stock, and then orderSubmit builds the
 * request map; a group order goes from handleGroupOrder straight to createGroupOrder. Fields such
 * as mAddress, reserveTime, buyCount and mSelectedCoupon are state read by all of these steps.
 */
package com.renvazo.order.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import com.renvazo.base.config.model.WeChatFollowEntity;
import cn.cyrilin.base.utils.CertificationNoUtils;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.schedule.view.ScheduleDateDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.activity.AddAddressActivity;
import com.renvazo.base.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.events.ProductDetailEvent;
import com.renvazo.event.PrePayCardEvent;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.renvazo.order.R;
import com.renvazo.order.data.protocol.GroupOrderDetail;
import com.renvazo.order.domain.GroupOrderPrice;
import com.renvazo.order.domain.OrderPrice;
import com.renvazo.order.domain.PrePayCardEntity;
import com.renvazo.order.domain.PreSubmitData;
import com.renvazo.order.listener.OnAddressDefaultListener;
import com.renvazo.order.net.CheckArtisanAvailabilityTask;
import com.renvazo.order.net.model.InsuranceInfo;
import com.renvazo.order.net.model.InsuranceModel;
import com.renvazo.order.data.protocol.OrderRemarkTag;
import com.renvazo.order.data.protocol.OrderRemarkTagsData;
import com.renvazo.order.presenter.OrderPresenter;
import com.renvazo.order.presenter.contract.OrderContract;
import com.renvazo.order.widget.OrderContactAddressView;
import com.renvazo.order.widget.PrePayCardDialog;
import com.renvazo.order.widget.PrePayCardView;
import com.renvazo.order.widget.TagGridLayout;
import com.renvazo.product.widget.BuyCountButtonView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of OrderContract: the presenter reports its results back through the update*, show and
 * checkIsPriceChange methods below, and this class pushes its state into the presenter with its
 * setter calls.
 */
public class SubmitOrderActivity extends
        SuperBaseActivity<OrderContract.Presenter> implements OrderContract.View {

    @BindView(R.id.btn_submit_order) Button btnSubmitOrder;
    @BindView(R.id.certification_name) EditText certificationName;
    @BindView(R.id.certification_no) EditText certificationNo;
    @BindView(R.id.v_line_buy_count) View vLineBuyCount;
    @BindView(R.id.ly_buy_count) LinearLayout lyBuyCount;
    @BindView(R.id.ppcv_pre_pay_card) PrePayCardView ppcvPrePayCard;
    @BindView(R.id.payprice) TextView payprice;
    @BindView(R.id.tv_black_tip) TextView tvBlackTip;
    @BindView(R.id.ly_recommend) LinearLayout lyRecommend;
    @BindView(R.id.ly_remark) LinearLayout lyRemark;
    @BindView(R.id.cb_insurance) CheckBox cbInsurance;
    @BindView(R.id.v_line_recommend) View vLineRecommend;
    @BindView(R.id.v_line_remark) View vLineRemark;
    @BindView(R.id.et_recommend_phone) EditText etRecommendPhone;
    @BindView(R.id.tag_grid_layout) TagGridLayout tagGridLayout;
    @BindView(R.id.more_tag_button) ImageView moreTagButton;
    @BindView(R.id.order_remark_edit_view) EditText orderRemarkEditView;
    @BindView(R.id.coupon) TextView tvcoupon;
    @BindView(R.id.v_line_coupon) View vLineCoupon;
    @BindView(R.id.layout_coupon) LinearLayout layoutCoupon;
    @BindView(R.id.chosen_product_count) TextView chosen_product_count_textView;
    @BindView(R.id.imgProduct) ImageView imgProduct;
    @BindView(R.id.iv_artisan_cert) ImageView ivArtisanCert;
    @BindView(R.id.txtProductName) TextView txtProductName;
    @BindView(R.id.tv_artisan_name) TextView txtArtisanName;
    @BindView(R.id.tv_discount_tips) TextView tvDiscountTips;
    @BindView(R.id.tv_max_buy_tips) TextView tvMaxBuyTips;
    @BindView(R.id.title) TextView tvTitle;
    @BindView(R.id.ocav_contact_address) OrderContactAddressView ocavContactAddress;
    @BindView(R.id.layout_time) LinearLayout layoutTime;
    @BindView(R.id.tv_insurance_introduce) TextView mInsuranceIntroduceTV;
    @BindView(R.id.img_time) ImageView imgTime;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_time_label) TextView tvTimeLabel;
    @BindView(R.id.iv_we_chat_follow) ImageView ivWeChatFollow;
    @BindView(R.id.buy_count_button_view) BuyCountButtonView buyCountButtonView;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.tv_artisan_type) TextView tvArtisanType;

    /**
     * Suffix of the per-user preferences file name built in getInsurancePrefs.
     */
    private static final String INSURANCE_INFO = "insurance_info";
    /**
     * Keys under which the last submitted insured name and ID number are saved at submit time and
     * read back when the insurance box is checked.
     */
    private static final String CERTIFICATION_NAME = "certification_name";
    private static final String CERTIFICATION_NO = "certification_no";
    /**
     * Preferences file and key where createOrder stores the chosen address id for products that
     * have artisanVisit set and customerVisit not set.
     */
    private static final String SELECTED_ADDRESS_FILE = "sp_selected_address";
    private static final String SELECTED_ADDRESS_ID = "selected_address_id";
    /**
     * Request codes told apart in onActivityResult; they must stay distinct from each other,
     * including REQUEST_ADD_REMARK, which is declared further down with the value 1.
     */
    private static final int REQUEST_SHOW_ARTISAN_SCHEDULE = 100;
    private static final int REQUEST_GET_ADDRESS = 101;
    private static final int REQUEST_GET_COUPON = 103;
    /**
     * Values compared with the "_order_type_group" intent extra; any other value is treated as a
     * normal order by the checks that compare against _ORDER_TYPE_GROUP.
     */
    private static final int _ORDER_TYPE_NORMAL = 0;
    private static final int _ORDER_TYPE_GROUP = 1;
    /**
     * Read only for normal orders; when it equals 3, orderSubmit sends orderTimeType "0" whatever
     * the reservation state is.
     */
    private int mLaunchType;
    /**
     * Starts true only for normal orders and then follows the pre-pay card toggle; it limits both
     * automatic and manual coupon choice to coupons with matchStoreCard set.
     */
    private boolean mIsPrePayCardChecked;
    private Address mAddress;
    private ProductDetail mProduct;
    /**
     * Date chosen in the schedule dialog; it is cleared when the user picks no date or when
     * buyCount rises above one.
     */
    private Date selectedDate;
    /**
     * True when the order may go out without a service time; createOrder skips the time check
     * while it is set, and orderSubmit uses it to pick orderTimeType.
     */
    private boolean mDelayedReserve = false;
    /**
     * Price sent to the server with the order. Each price quote copies realPrice into it, but the
     * confirm button of checkIsPriceChange sets it to -1 before it resubmits.
     */
    private double mSubmitPrice;
    /**
     * Chosen coupon and the full coupon list; getAvailableCoupons sets both to null before each
     * request, so a coupon from the old context is never sent while a new list is loading.
     */
    private CouponItem mSelectedCoupon;
    private List<CouponItem> mAllCoupons;
    private List<OrderRemarkTag> tagModelList;
    /**
     * Service time in the TimeUtils.getDateString format, or as passed in the intent; an empty
     * string means that no time is chosen.
     */
    private String reserveTime;
    /**
     * Time of the last accepted submit tap; handleGroupOrder and createOrder ignore taps that come
     * within 1000 ms of it.
     */
    private long lastClick;
    /**
     * Last quoted payable price; after a normal order is created it is passed as the pay amount.
     */
    private double realPrice;
    /**
     * Set to the orderTimeType of the last orderSubmit; until the first submission it is null, so
     * checkAbility analytics and mPresenter.checkBuy receive null.
     */
    private String typeForAnalysic;
    private String secToken;
    private boolean isSecKill;
    private int buyCount = 1;
    /**
     * Stays false until updatePreSubmitSuccess runs, and turns false again in updateDisableBuyUi;
     * clickSubmitOrder does nothing and updateBuyableUI keeps the button disabled while it is
     * false.
     */
    private boolean mEnableBuy = false;
    private static final int REQUEST_ADD_REMARK = 1;
    private String mGroupId;
    private String mGroupActivityId;
    private int mOrderType = _ORDER_TYPE_NORMAL;

    /**
     * Each signed-in user gets a separate preferences file, named from the user id plus
     * "_insurance_info" (for example user id 42 gives "42_insurance_info"). It is static and uses
     * the application context, so it works without an activity instance.
     */
    public static SharedPreferences getInsurancePrefs() {
        String account = Settings.getUserId();
        return BaseApplication.getInstance()
                .getSharedPreferences((account + "_" + INSURANCE_INFO), MODE_PRIVATE);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_submitorder;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Reads the product and address passed by the caller; a product without a product id, an
        // artisan or an artisan id shows a toast and closes the screen before any other extra is
        // read.
        tvTitle.setText(R.string.submitorder);
        mProduct = (ProductDetail) getIntent().getSerializableExtra("product");
        mAddress = (Address) getIntent().getSerializableExtra("address");
        if (mProduct == null
                || StringUtil.isEmpty(mProduct.productId)
                || mProduct.artisan == null
                || StringUtil.isEmpty(mProduct.artisan.artisanId)) {
            ToastUtil.show(this, "作品信息异常!");
            LogUtils.e("mProduct != null");
            finish();
            return;
        }
        // Group orders read only the group id and activity id; launch type, seckill flag, reserve
        // time and buy count are read only for normal orders, so a group order keeps buyCount 1
        // and an empty reserveTime.
        mOrderType = getIntent().getIntExtra("_order_type_group", _ORDER_TYPE_NORMAL);
        if (mOrderType == _ORDER_TYPE_GROUP) {
            mGroupId = getIntent().getStringExtra("_order_group_id");
            mGroupActivityId = getIntent().getStringExtra("_order_group_activity_id");
        } else {
            mLaunchType = getIntent().getIntExtra("look_around_launch_type", 0);
            isSecKill = getIntent().getBooleanExtra("is_sec_kill", false);
            reserveTime = getIntent().getStringExtra("reserve_time");
            buyCount = getIntent().getIntExtra("KEY_BUY_COUNT", 1);
        }
        // The pre-pay card is offered only for normal orders; group orders hide the card view, and
        // the presenter is built with false.
        mIsPrePayCardChecked = mOrderType == _ORDER_TYPE_NORMAL;
        ppcvPrePayCard.setPrePayEnable(mIsPrePayCardChecked);
        ppcvPrePayCard.setVisibility(mIsPrePayCardChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    protected OrderPresenter initInject() {
        return new OrderPresenter(this, mProduct, mOrderType, mIsPrePayCardChecked);
    }

    @Override
    protected void initViewData() {
        // For group orders the quantity row is hidden and the time row becomes a fixed, disabled
        // hint, because no service time is chosen on this screen.
        if (mOrderType == _ORDER_TYPE_GROUP) {
            lyBuyCount.setVisibility(View.GONE);
            vLineBuyCount.setVisibility(View.GONE);
            tvTime.setText("成团后请在【河狸家>订单】中选定");
            tvTime.setTextColor(Color.parseColor("#B19270"));
            tvTime.setGravity(Gravity.LEFT);
            findViewById(R.id.layout_time).setEnabled(false);
            tvTimeLabel.setTextColor(Color.parseColor("#B19270"));
            imgTime.setVisibility(View.GONE);
        } else {
            // The time arrow is shown only for a single item; with more than one,
            // updateDelayedReserve shows a choose-after-payment hint, and
            // updateArtisanStockDateViewData ignores stock data.
            imgTime.setVisibility(buyCount > 1 ? View.GONE : View.VISIBLE);
            if (isSecKill) {
                // secToken is read only in seckill mode and later goes into the request signature
                // in orderSubmit.
                secToken = getIntent().getStringExtra("sec_token");
            }
            // The watcher is added before updateNormalOrderViewData and initView set the time
            // text, so that text is aligned by TvWatcher.
            tvTime.addTextChangedListener(new TvWatcher(tvTime));
            updateNormalOrderViewData();
        }
        // The router action returns a banner entity, or null to hide the banner; the context key
        // passed to it differs between group and normal orders.
        WeChatFollowEntity weChatFollowEntity = (WeChatFollowEntity) HRouter.action("haction://action/weChatFollowEntity",
                mOrderType == _ORDER_TYPE_GROUP ? "submitGrouponOrder" : "submitOrder");
        if (weChatFollowEntity != null) {
            AppClickAgent.onEvent(this, "200630", "type=" + mOrderType);
            // Scales the banner height to 84/750 of BaseApplication.width; for example, a width of
            // 1080 gives round(120.96) = 121.
            ivWeChatFollow.getLayoutParams().height = Math.round(BaseApplication.width * 84 / 750f);
            ivWeChatFollow.requestLayout();
            ivWeChatFollow.setVisibility(View.VISIBLE);
            Glide.with(this).load(NetUtils.urlString(weChatFollowEntity.imageUrl, ivWeChatFollow)).into(ivWeChatFollow);
        } else {
            ivWeChatFollow.setVisibility(View.GONE);
        }
        chosen_product_count_textView.setText("x" + buyCount);
        initView();
    }

    @Override
    protected void setViewListener() {
        // When the address widget reports a default address, it is taken in through the same path
        // as a picked address, so coupons and price are refetched.
        ocavContactAddress.setOnAddressDefault(new OnAddressDefaultListener() {
            @Override
            public void onChecked(Address defaultAddress) {
                updateAddressReLoadCoupons(defaultAddress);
            }
        });
    }

    /**
     * Loading starts from initView through preSubmitForCheckArtisanBlackBox, not here.
     */
    @Override
    protected void loadData() {
    }

    private void updateNormalOrderViewData() {
        // The quantity picker is shown only for products where isSupportCika is true; checkBuy
        // uses the same flag to decide whether a stock check runs.
        if (mProduct.isSupportCika()) {
            lyBuyCount.setVisibility(View.VISIBLE);
            vLineBuyCount.setVisibility(View.VISIBLE);
        } else {
            lyBuyCount.setVisibility(View.GONE);
            vLineBuyCount.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the tip's space in the layout when no purchase limit
        // applies.
        if (mProduct.productConfig.limitBuy) {
            tvMaxBuyTips.setVisibility(View.VISIBLE);
            tvMaxBuyTips.setText(getString(R.string.order_max_buy_count_tips,
                    mProduct.productConfig.maxPurchaseAmount));
        } else {
            tvMaxBuyTips.setVisibility(View.INVISIBLE);
        }
        // The maximum is set before the count, so the starting count from the intent is applied
        // under the product's limit.
        buyCountButtonView.setMaxBuyCount(mProduct.productConfig.maxPurchaseAmount);
        buyCountButtonView.setBuyCount(buyCount);
        buyCountButtonView.setBuyCountCallback(new BuyCountButtonView.BuyCountCallback() {
            @Override
            public void setCount(int savedCount) {
                // Acts only on a real change of count. The new count goes to the presenter, the
                // time arrow follows the count, submit is disabled until a new quote arrives, the
                // time text is redone, and then coupons and price are reloaded for the new
                // quantity.
                if (buyCount != savedCount) {
                    buyCount = savedCount;
                    mPresenter.setBuyCount(buyCount);
                    imgTime.setVisibility(buyCount > 1 ? View.GONE : View.VISIBLE);
                    updateBuyableUI(false);
                    updateDelayedReserve();
                    getAvailableCoupons();
                }
            }
        });
        ppcvPrePayCard.setOnCheckedChangeListener(
                new PrePayCardView.OnCheckedChangeListener() {
                    @Override
                    public void checked(boolean checked) {
                        // Stores the new state and passes it to the presenter in one expression;
                        // coupons are refetched because the card state changes which coupons may
                        // be chosen.
                        mPresenter.setIsPrePayCardPay(mIsPrePayCardChecked = checked);
                        getAvailableCoupons();
                    }
                });
    }

    private void initView() {
        updateCommonViewData();
        if (mOrderType != _ORDER_TYPE_GROUP) {
            // When serviceMode is 1 the service time is fixed to the intent's reserveTime, the
            // time row is locked, and the address is built from productExtInfoMultiple instead of
            // being picked; if that info is null, an empty Address is used.
            if (mProduct.serviceMode == 1) {
                findViewById(R.id.biaoqian).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_time).setEnabled(false);
                imgTime.setVisibility(View.GONE);
                tvTime.setText(reserveTime);
                mAddress = new Address();
                if (mProduct.productExtInfoMultiple != null) {
                    ProductDetail.ProductExtInfoMultipleEntity extInfoMultiple = mProduct.productExtInfoMultiple;
                    mAddress.addressId = extInfoMultiple.addressId;
                    mAddress.location = extInfoMultiple.address;
                    mAddress.latitude = extInfoMultiple.latitude;
                    mAddress.longitude = extInfoMultiple.longitude;
                    // An empty street part makes the "location + space + address" string built at
                    // submit time end up as the location followed by a space.
                    mAddress.address = "";
                }
                ocavContactAddress.setAddress(mAddress);
                mPresenter.setAddress(mAddress);
            } else {
                findViewById(R.id.biaoqian).setVisibility(View.GONE);
                // Products flagged delayedReserve start in delayed mode, so the order may be
                // submitted without a time.
                if (mProduct.delayedReserve) {
                    mDelayedReserve = true;
                    updateDelayedReserve();
                }
            }
            if (StringUtil.isNotEmpty(reserveTime)) {
                tvTime.setGravity(Gravity.LEFT);
            }
        }
        // Runs the pre-submit check for both order types (the group ids are null for normal
        // orders); its callbacks updatePreSubmitSuccess and updatePreSubmitFailure start all
        // further loading.
        mPresenter.preSubmitForCheckArtisanBlackBox(mGroupId, mGroupActivityId);
        initRemarkView();
        requestRemarkTags();
    }

    /**
     * The editor action listener returns false, so the keyboard's action key keeps its default
     * behaviour.
     */
    private void initRemarkView() {
        moreTagButton.setOnClickListener(moreTagClick);
        orderRemarkEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Remark tags are fetched only for normal orders, so tagModelList stays null for group orders,
     * and every tag step later checks for that null.
     */
    private void requestRemarkTags() {
        if (mOrderType != _ORDER_TYPE_GROUP) {
            HRouter.action("haction://action/order/getAllRemarkTags",
                    mProduct.productId, new HApiCallback<OrderRemarkTagsData>() {
                        @Override
                        public void start() {
                            super.start();
                            Utils.showEmptyProgress(SubmitOrderActivity.this);
                        }

                        @Override
                        public void apiFailure(RxException e) {
                            // Callbacks can arrive after the activity is gone, so each one checks
                            // isDestroyed before touching the UI or the progress dialog.
                            if (!isDestroyed) {
                                Utils.dismissProgress();
                            }
                        }

                        @Override
                        public void apiOk(OrderRemarkTagsData entity) {
                            if (!isDestroyed) {
                                Utils.dismissProgress();
                                tagModelList = entity.userTags;
                                updateRemarkTags();
                            }
                        }
                    });
        }
    }

    /**
     * The arrow stays visible while the grid is expanded (maxLine 100) even when its content would
     * fit on one line, so the user can still collapse it.
     */
    private void updateMoreTagButton() {
        if (tagGridLayout.moreThanSingle) {
            moreTagButton.setVisibility(View.VISIBLE);
        } else {
            if (tagGridLayout.maxLine == 100) {
                moreTagButton.setVisibility(View.VISIBLE);
            } else {
                moreTagButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds every tag view from tagModelList; the selection is kept on the OrderRemarkTag
     * objects, so it survives rebuilds for expanding, collapsing and deleting.
     */
    private void updateRemarkTags() {
        try {
            tagGridLayout.removeAllViews();
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
        if (tagModelList != null) {
            for (OrderRemarkTag tag : tagModelList) {
                View tagView = LayoutInflater.from(this).inflate(
                        R.layout.remark_tag_item, null, false);
                TextView textv = (TextView) tagView.findViewById(R.id.remark_tag_item_text);
                textv.setText(tag.tagName.replace("\n", ""));
                textv.setTag(tag);
                textv.setOnClickListener(tagClick);
                textv.setTextColor(tag.isSelect ? Color.parseColor("#BD9D62") : Color.parseColor("#1A1A1A"));
                tagView.setBackgroundResource(tag.isSelect ?
                        R.drawable.remarktag_select_bg : R.drawable.remarktag_unselect_bg);
                tagView.setPadding(0, 0, 0, 0);
                ImageView deleteV = (ImageView) tagView.findViewById(R.id.remark_tag_item_delete);
                deleteV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOneTag(v);
                    }
                });
                // Only tags whose isEditable() is true get a delete icon.
                deleteV.setVisibility(tag.isEditable() ? View.VISIBLE : View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixel values, not density-scaled.
                marginLayoutParams.rightMargin = 30;
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.bottomMargin = 30;
                tagGridLayout.addView(tagView, marginLayoutParams);
            }
            // Posted so that the more-button check runs after the tags just added have been laid
            // out and the grid's row state is current.
            tagGridLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateMoreTagButton();
                }
            });
        }
    }

    /**
     * Finds the tag model through the parent view's text label. The tag is removed from
     * tagModelList and the grid rebuilt only after the server reports success; on failure the
     * server message is toasted and the list is left as it is.
     */
    public void deleteOneTag(View deleteView) {
        View tagview = (View) deleteView.getParent();
        final TextView textv = (TextView) tagview.findViewById(R.id.remark_tag_item_text);
        OrderRemarkTag tagEntity = (OrderRemarkTag) textv.getTag();
        HRouter.action("haction://action/order/removeRemarkTag",
                tagEntity.tagId, new HApiCallback<BaseResponseV3>() {
                    @Override
                    public void start() {
                        super.start();
                        Utils.showEmptyProgress(SubmitOrderActivity.this);
                    }

                    @Override
                    public void apiFailure(RxException e) {
                        if (!isDestroyed) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    public void apiOk(BaseResponseV3 baseResponse) {
                        if (!isDestroyed) {
                            Utils.dismissProgress();
                            if (baseResponse.success) {
                                tagModelList.remove(tagEntity);
                                updateRemarkTags();
                            } else {
                                ToastUtil.showShort(SubmitOrderActivity.this, baseResponse.apiMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Toggles the grid between one line and 100 lines and rebuilds it; when it expands, the scroll
     * view is moved to the bottom after layout so the new rows are on screen.
     */
    private View.OnClickListener moreTagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView arrowView = (ImageView) v;
            if (tagGridLayout.maxLine == 1) {
                tagGridLayout.maxLine = 100;
                arrowView.setImageResource(R.drawable.icon_remark_arrow_up);
                updateRemarkTags();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            } else {
                tagGridLayout.maxLine = 1;
                arrowView.setImageResource(R.drawable.icon_remark_arrow_down);
                updateRemarkTags();
            }
        }
    };

    /**
     * Flips one tag's selection and restyles its views in place without a rebuild; the flag on the
     * model is what orderSubmit and handleGroupOrder read later.
     */
    private View.OnClickListener tagClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textv = (TextView) v;
            OrderRemarkTag tagEntity = (OrderRemarkTag) textv.getTag();
            // Once five tags are selected, tapping a sixth unselected tag only shows a toast,
            // while tapping one of the five still deselects it.
            if (isOverFiveTagsSelect() && !tagEntity.isSelect) {
                ToastUtil.showShort(SubmitOrderActivity.this, "只能选择5个标签哦");
            } else {
                tagEntity.isSelect = !tagEntity.isSelect;
                LinearLayout tagView = (LinearLayout) textv.getParent();
                textv.setTextColor(
                        tagEntity.isSelect ? Color.parseColor("#BD9D62") : Color.parseColor("#1A1A1A"));
                tagView.setBackgroundResource(
                        tagEntity.isSelect ? R.drawable.remarktag_select_bg : R.drawable.remarktag_unselect_bg);
                tagView.setPadding(0, 0, 0, 0);
                textv.setTag(tagEntity);
            }
        }
    };

    /**
     * Counts the selected tags in tagModelList; it is reached only from tag views, which exist
     * only when that list is non-null.
     */
    private Boolean isOverFiveTagsSelect() {
        int cnt = 0;
        for (OrderRemarkTag tag : tagModelList) {
            if (tag.isSelect) {
                cnt++;
            }
        }
        return cnt >= 5;
    }

    @Override
    public void updatePreSubmitSuccess(PreSubmitData preSubmitData) {
        mEnableBuy = true;
        if (mProduct.serviceMode == 1) {
            getAvailableCoupons();
        } else {
            mPresenter.loadUserOrderAddress();
            mPresenter.getInsuranceInfo();
            if (preSubmitData != null && preSubmitData.advertiseInfo != null) {
                PrePayCardEntity storeCardPromotionInfo = preSubmitData.advertiseInfo;
                if (storeCardPromotionInfo.needAdvertise && storeCardPromotionInfo.storeCardTemplateVo != null) {
                    PrePayCardDialog prePayCardDialog = new PrePayCardDialog(this);
                    prePayCardDialog.setPrePayCardInfo(storeCardPromotionInfo.storeCardTemplateVo, mProduct.artisan.name, mProduct.artisan.artisanId);
                    prePayCardDialog.show();
                }
            }
        }
    }

    @Override
    public void updatePreSubmitFailure(RxException e) {
        btnSubmitOrder.setEnabled(false);
        String errorCode = e.getApiCode();
        if ("12211".equalsIgnoreCase(errorCode)) {
            updateDisableBuyUi(e.getMessage());
        } else {
            ToastUtil.show(this, e.getMessage());
        }
    }

    /**
     * Shows a zero price and the server message, and hides the quantity, recommender, remark,
     * coupon and insurance rows; clearing mEnableBuy keeps later price replies from turning the
     * button back on.
     */
    private void updateDisableBuyUi(String message) {
        mEnableBuy = false;
        btnSubmitOrder.setEnabled(false);
        payprice.setText(Utils.getAutoFormatPrice(0.0, 11, 22, 22));
        tvBlackTip.setVisibility(View.VISIBLE);
        tvBlackTip.setText(message);
        lyBuyCount.setVisibility(View.GONE);
        vLineBuyCount.setVisibility(View.GONE);
        lyRecommend.setVisibility(View.GONE);
        vLineRecommend.setVisibility(View.GONE);
        lyRemark.setVisibility(View.GONE);
        vLineRemark.setVisibility(View.GONE);
        layoutCoupon.setVisibility(View.GONE);
        vLineCoupon.setVisibility(View.GONE);
        cbInsurance.setVisibility(View.GONE);
    }

    /**
     * The button is enabled only when buying is unlocked and the caller passes true; callers pass
     * false while a price or check request is in flight and true once it is done. While buying is
     * locked the pay price is also reset to zero.
     */
    private void updateBuyableUI(boolean buyable) {
        if (!mEnableBuy) {
            payprice.setText(Utils.getAutoFormatPrice(0.0, 11, 22, 22));
        }
        btnSubmitOrder.setEnabled(mEnableBuy && buyable);
    }

    /**
     * Fills the product header and shows the catalogue price as both prices; realPrice and
     * mSubmitPrice start from the product price until the first quote replaces them.
     */
    private void updateCommonViewData() {
        if (mProduct.pics != null && mProduct.pics.size() > 0) {
            Glide.with(this).load(NetUtils.urlString(mProduct.pics.get(0), imgProduct))
                    .error(R.drawable.default_empty_product_image).into(imgProduct);
        }
        txtProductName.setText(mProduct.productName);
        txtArtisanName.setText(mProduct.artisan.name);
        if (mProduct.artisan.isCert()) {
            ivArtisanCert.setVisibility(View.VISIBLE);
            Glide.with(this).load(NetUtils.urlString(mProduct.artisan.getCertIcon(), ivArtisanCert)).into(ivArtisanCert);
        } else {
            ivArtisanCert.setVisibility(View.GONE);
        }
        String sourceStr = getString(R.string.insurance_support_by_renvazo);
        SpannableString spanableInfo = getClickableSpan(sourceStr);
        mInsuranceIntroduceTV.setText(spanableInfo);
        mInsuranceIntroduceTV.setMovementMethod(LinkMovementMethod.getInstance());
        price.setText(Utils.getAutoFormatPrice(mProduct.price, 11, 16, 16));
        payprice.setText(Utils.getAutoFormatPrice(mProduct.price, 11, 22, 22));
        realPrice = mProduct.price;
        mSubmitPrice = realPrice;
        if (mProduct.showRecommend) {
            lyRecommend.setVisibility(View.VISIBLE);
            vLineRecommend.setVisibility(View.VISIBLE);
        } else {
            lyRecommend.setVisibility(View.GONE);
            vLineRecommend.setVisibility(View.GONE);
        }
        if (mProduct.showRemark) {
            lyRemark.setVisibility(View.VISIBLE);
            vLineRemark.setVisibility(View.VISIBLE);
        } else {
            lyRemark.setVisibility(View.GONE);
            vLineRemark.setVisibility(View.GONE);
        }
        if (mProduct.showTimeInfo) {
            layoutTime.setVisibility(View.VISIBLE);
        } else {
            layoutTime.setVisibility(View.GONE);
        }
        // The category value picks which label is shown for the service provider.
        if ("tag_wei_zheng".equals(mProduct.category)) {
            tvArtisanType.setText(getString(R.string.order_doctor));
        } else {
            tvArtisanType.setText(getString(R.string.order_artisan));
        }
    }

    /**
     * Makes the text from the first '《' to the last '》' clickable, both brackets included; for
     * "A《B》", start is 1 and end+1 is 4. The string must contain both brackets, because a missing
     * '《' gives setSpan a start of -1, which it rejects with an exception.
     */
    private SpannableString getClickableSpan(String sourceStr) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpInsuranceH5();
            }
        };
        SpannableString sp = new SpannableString(sourceStr);
        int start = sourceStr.indexOf('《');
        int end = sourceStr.lastIndexOf('》');
        sp.setSpan(new Clickable(listener), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    @Override
    public void updateUserOrderAddress(Address address) {
        mAddress = address;
        ocavContactAddress.setAddress(mAddress);
        getAvailableCoupons();
    }

    @Override
    public void updateCheckAddressViewData(Address address) {
        if (address == null) {
            ocavContactAddress.setAddress(mAddress);
            mPresenter.setAddress(mAddress);
            updateAddressReLoadCoupons(mAddress);
        } else {
            ocavContactAddress.setAddress(mAddress);
            mPresenter.setAddress(mAddress);
        }
    }

    @Override
    public void showError(String result) {
        ToastUtil.show(this, result);
    }

    /**
     * More than one item always forces delayed mode and clears any chosen date. The time text then
     * shows a choose-after-payment hint for several items, the chosen time for one item with a
     * time, or a "not now" text with a grey note for one item without a time.
     */
    private void updateDelayedReserve() {
        if (buyCount > 1) {
            selectedDate = null;
            reserveTime = "";
            mDelayedReserve = true;
        }
        chosen_product_count_textView.setText("x" + buyCount);
        tvTime.setGravity(Gravity.LEFT);
        if (buyCount > 1) {
            SpannableString sp = new SpannableString("请支付后到订单详情页选择时间");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(sp);
        } else if (StringUtil.isNotEmpty(reserveTime)) {
            tvTime.setText(reserveTime);
        } else {
            tvTime.setText(Html.fromHtml("暂不选择<font color='#999999' size=\"1\" >（下单后90天内可选择服务时间）</font>"));
        }
    }

    /**
     * Builds the coupon query from order type, time, quantity and address; the list request asks
     * for up to 50 current coupons starting at offset 0. Success and failure both end in
     * bindCouponUI, so a price request follows every coupon fetch.
     */
    private void getAvailableCoupons() {
        Map<String, String> options = NetUtils.getNewCommonMap();
        if (mOrderType == _ORDER_TYPE_GROUP) {
            options.put("isUseCoupon", "1");
        }
        if (StringUtil.isNotEmpty(reserveTime)) {
            options.put("reserveTime", reserveTime);
        }
        options.put("offset", "0");
        options.put("size", "50");
        options.put("status", "curr");
        options.put("productId", mProduct.productId);
        options.put("productNum", "" + buyCount);
        if (mAddress != null) {
            if (StringUtil.isNotEmpty(mAddress.serviceAddressType)) {
                options.put("service_address_type", mAddress.serviceAddressType);
            }
            if (StringUtil.isNotEmpty(mAddress.addressId)) {
                options.put("serviceAddressId", mAddress.addressId);
            }
        }
        mSelectedCoupon = null;
        mAllCoupons = null;
        // Fraud parameters are merged last, so any key they share with the options set above
        // overwrites it.
        options.putAll(FraudMetrixUtil.getFraudParams());
        Utils.showEmptyProgress(this, false);
        HRouter.action("haction://action/coupon/list/order",
                options, new HApiCallback<List<CouponItem>>() {
                    @Override
                    public void apiFailure(RxException e) {
                        if (!isDestroyed) {
                            ToastUtil.show(SubmitOrderActivity.this, e.getMessage());
                            tvcoupon.setText("");
                            bindCouponUI();
                        }
                    }

                    @Override
                    public void apiOk(List<CouponItem> coupons) {
                        if (!isDestroyed) {
                            mAllCoupons = coupons;
                            // Automatic choice: without the pre-pay card the first coupon is
                            // taken; with it, the first coupon with matchStoreCard set is taken.
                            // For example, with the card on and a list of [A (no match), B
                            // (match)], B is chosen; if none match, no coupon is chosen.
                            if (mAllCoupons != null && mAllCoupons.size() > 0) {
                                for (CouponItem item : mAllCoupons) {
                                    if (!mIsPrePayCardChecked) {
                                        mSelectedCoupon = item;
                                        break;
                                    }
                                    if (item.matchStoreCard) {
                                        mSelectedCoupon = item;
                                        break;
                                    }

                                }
                            }

                            if (mSelectedCoupon == null) {
                                tvcoupon.setText("");
                            }

                            bindCouponUI();
                        }
                    }
                });
    }

    /**
     * Shows the chosen coupon's name and price, or an empty or plain label, and then requests a
     * price quote that includes the coupon, address, time and quantity.
     */
    private void bindCouponUI() {
        if (mSelectedCoupon != null && mSelectedCoupon.couponId != null
                && StringUtil.isNotEmpty(mSelectedCoupon.couponName)) {
            tvcoupon.setTextColor(getResources().getColor(R.color.t3));
            tvcoupon.setText(Html.fromHtml(String.format("%s %s", mSelectedCoupon.couponName,
                    Utils.getPriceText(mSelectedCoupon.couponPrice))));
        } else {
            tvcoupon.setTextColor(getResources().getColor(R.color.t1a));
        }
        // A coupon without an id is dropped before the price request, so neither the quote nor the
        // order carries it.
        if (mSelectedCoupon != null && StringUtil.isEmpty(mSelectedCoupon.couponId)) {
            mSelectedCoupon = null;
            LogUtils.e("coupon_id can't be null !!!!!!");
        }

        Map<String, String> options = NetUtils.getNewCommonMap();
        if (mSelectedCoupon != null) {
            options.put("couponId", mSelectedCoupon.couponId);
        }
        if (mAddress != null) {
            if (StringUtil.isNotEmpty(mAddress.serviceAddressType)) {
                options.put("serviceAddressType", mAddress.serviceAddressType);
            }
            if (StringUtil.isNotEmpty(mAddress.addressId)) {
                options.put("serviceAddressId", mAddress.addressId);
            }
        }
        if (StringUtil.isNotEmpty(reserveTime)) {
            options.put("reserveTime", reserveTime);
        }
        options.put("productId", mProduct.productId);
        options.put("productNum", "" + buyCount);

        // Group quotes set userType "2" when a group id was passed and "1" otherwise, and add the
        // group activity id; the result arrives in updateGroupOrderPriceViewData.
        if (mOrderType == _ORDER_TYPE_GROUP) {
            if (StringUtil.isNotEmpty(mGroupId)) {
                options.put("grouponId", mGroupId);
                options.put("userType", "2");
            } else {
                options.put("userType", "1");
            }

            if (StringUtil.isNotEmpty(mGroupActivityId)) {
                options.put("activityId", mGroupActivityId);
            }
            mPresenter.loadGroupOrderPrice(options);
        } else {
            // For normal orders submit is disabled until updateOrderPriceViewData delivers the new
            // quote.
            updateBuyableUI(false);
            mPresenter.loadOrderPrice(options);
        }
    }

    @Override
    public void updateGroupOrderPriceViewData(GroupOrderPrice groupOrderPrice) {
        if (groupOrderPrice != null) {
            try {
                price.setText(Utils.getAutoFormatPrice(groupOrderPrice.grouponPrice, 11, 16, 16));
                payprice.setText(Utils.getAutoFormatPrice(groupOrderPrice.discountPrice, 11, 22, 22));
                realPrice = groupOrderPrice.discountPrice;
                mSubmitPrice = realPrice;
                updateBuyableUI(true);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
    }

    /**
     * Opens the insurance terms page in the in-app web view through the router, with sharing
     * turned on.
     */
    public void jumpInsuranceH5() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", true);
        bundle.putString("url", H5URL.insurancedetail());
        bundle.putString("title", getString(R.string.protocol_detail));
        HRouter.open(this, "hljclient://app/webview/navbaractivity", bundle);
    }

    @OnClick(2131624147)
    void onClickReserveTime() {
        mPresenter.loadArtisanStockDate();
    }

    @OnClick(2131624170)
    void onClickCoupon() {
        AppClickAgent.onEvent(this, "200033");
        List<CouponItem> showCouponList = null;
        if (mAllCoupons != null && !mAllCoupons.isEmpty()) {
            showCouponList = new ArrayList<>();
            if (mIsPrePayCardChecked) {
                for (CouponItem item : mAllCoupons) {
                    if (item.matchStoreCard) {
                        showCouponList.add(item);
                    }
                }
            } else {
                showCouponList.addAll(mAllCoupons);
            }
        }
        // Sets the selected flag on the listed coupon objects by comparing coupon ids; these are
        // the same objects held in mAllCoupons.
        if (showCouponList != null && mSelectedCoupon != null) {
            for (CouponItem coupon : showCouponList) {
                coupon.selected = coupon.couponId != null
                        && coupon.couponId.equals(mSelectedCoupon.couponId);
            }
        }
        Intent intent = new Intent(this, HRouter.getActivityName("hljclient://app/coupon/list"));
        intent.putExtra("COUPON_DATA", (Serializable) showCouponList);
        intent.putExtra("COUPON_SELECTION_MODE", true);
        startActivityForResult(intent, REQUEST_GET_COUPON);
    }

    @OnClick(2131624146)
    void onClickAddress() {
        AppClickAgent.onEvent(this, "200585",
                "product_id=" + mProduct.productId);
        if (mProduct.serviceMode == 1){
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("address", mAddress);
            intent.putExtra("_address_update_type", 2);
            startActivityForResult(intent, REQUEST_GET_ADDRESS);
        } else if (mOrderType == _ORDER_TYPE_GROUP) {
            OrderAddressChooseActivity.startSelectOrderAddress(this, mProduct, "",
                    mAddress, REQUEST_GET_ADDRESS);
        } else if (mProduct.delayedReserve && mDelayedReserve) {
            OrderAddressChooseActivity.startSelectOrderAddress(this, mProduct,
                    "", mAddress, REQUEST_GET_ADDRESS);
        } else if (mProduct.customerVisit && StringUtil.isEmpty(reserveTime)) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.choosetime))
                    .positiveText(R.string.choose)
                    .positiveColor(getResources().getColor(R.color.dialog_color))
                    .negativeText(R.string.canceloperate)
                    .negativeColor(getResources().getColor(R.color.dialog_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            mPresenter.loadArtisanStockDate();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }).show();
        } else {
            OrderAddressChooseActivity.startSelectOrderAddress(this, mProduct,
                    reserveTime, mAddress, REQUEST_GET_ADDRESS);
        }
    }

    @OnClick(2131624188)
    void clickSubmitOrder() {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else if (mEnableBuy) {
            if (mOrderType == _ORDER_TYPE_GROUP) {
                handleGroupOrder();
            } else {
                createOrder();
            }
        }
    }

    /**
     * Returns true as soon as one char fails isEmojiCharacter, so any character outside that
     * method's accepted set, including the surrogate halves of a supplementary character, makes
     * the text count as containing emoji; an empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为非表情的普通字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Rejects control characters other than NUL, tab, LF and CR, the surrogate range
        // 0xD800–0xDFFF, and 0xFFFE and 0xFFFF; characters beyond the BMP are stored as surrogate
        // pairs in a Java String, so each half fails here.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    private void handleGroupOrder() {
        // Taps less than one second after the last accepted tap are ignored; the timestamp is
        // updated before validation, so a failed attempt also starts the one-second window.
        if ((System.currentTimeMillis() - lastClick) < 1000) {
            return;
        }
        lastClick = System.currentTimeMillis();
        if (mAddress == null) {
            ToastUtil.show(this, "请选择服务地址");
        } else if (StringUtil.isAnyEmpty(mAddress.buyerName, mAddress.buyerMobile)) {
            ToastUtil.show(this, "联系人信息不能为空");
        } else if (!mAddress.available) {
            ToastUtil.show(this, "服务地址不可用");
        } else if (!checkInsuranceInfo()) {
        } else {
            Map<String, String> params = new HashMap<>();
            if (StringUtil.isNotEmpty(mGroupId)) {
                params.put("grouponId", mGroupId);
            }
            params.put("productId", mProduct.productId);
            params.put("activityId", mGroupActivityId);
            params.put("mobile", mAddress.buyerMobile);
            params.put("address", mAddress.location + " " + mAddress.address);
            params.put("name", mAddress.buyerName);

            String remarkStr = orderRemarkEditView.getText().toString().trim();
            if (StringUtil.isNotEmpty(remarkStr)) {
                if (containsEmoji(remarkStr)) {
                    ToastUtil.show(this, "备注不支持输入表情特殊符号");
                    updateBuyableUI(true);
                    return;
                }
                params.put("remark", remarkStr);
            }

            // Joins the ids of the selected tags with commas; for example, selected ids "3" and
            // "7" become "3,7", and no tagIds key is sent when nothing is selected.
            if (tagModelList != null) {
                String tagIds = "";
                for (OrderRemarkTag tagEntity : tagModelList) {
                    if (tagEntity.isSelect) {
                        if (StringUtil.isNotEmpty(tagIds)) {
                            tagIds = tagIds + "," + tagEntity.tagId;
                        } else {
                            tagIds = tagEntity.tagId;
                        }
                    }
                }
                if (StringUtil.isNotEmpty(tagIds))
                    params.put("tagIds", tagIds);
            }

            final String recommenderMobileStr = etRecommendPhone.getText().toString().trim();
            if (StringUtil.isNotEmpty(recommenderMobileStr)) {
                if (containsEmoji(recommenderMobileStr)) {
                    ToastUtil.show(this, "推荐人不支持输入表情特殊符号");
                    updateBuyableUI(true);
                    return;
                }
                params.put("recommenderMobile", recommenderMobileStr);
            }

            // The insured ID is sent in upper case but saved to preferences as typed, and commit
            // writes it synchronously.
            if (cbInsurance.isChecked()) {
                params.put("insuredName", certificationName.getText().toString());
                params.put("insuredIdentity", certificationNo.getText().toString().toUpperCase());
                getInsurancePrefs().edit().putString(CERTIFICATION_NAME,
                        certificationName.getText().toString()).commit();
                getInsurancePrefs().edit().putString(CERTIFICATION_NO,
                        certificationNo.getText().toString()).commit();
            }

            // The address type is sent under both key spellings when the address has one; an
            // address without a type is sent as "home" under only the camel-case key.
            params.put("serviceAddressId", mAddress.addressId);
            if (StringUtil.isNotEmpty(mAddress.serviceAddressType)) {
                params.put("service_address_type", mAddress.serviceAddressType);
                params.put("serviceAddressType", mAddress.serviceAddressType);
            } else {
                params.put("serviceAddressType", "home");
            }
            params.put("latitude", Long.toString(mAddress.latitude));
            params.put("longitude", Long.toString(mAddress.longitude));

            if (mSelectedCoupon != null) {
                params.put("couponId", mSelectedCoupon.couponId);
            }
            // The group order carries the price from the last quote, so a stale quote would be
            // sent as is.
            params.put("orderPrice", "" + mSubmitPrice);
            createGroupOrder(params);
        }
    }

    /**
     * Submits the group order; the progress indicator shown at start is dismissed in complete, and
     * success hands the result to jumpGroupPay.
     */
    private void createGroupOrder(Map<String, String> params) {
        Map<String, String> property = new HashMap();
        property.put("product_id", mProduct.productId);
        property.put("valueId", "1");
        AppClickAgent.onEvent(SubmitOrderActivity.this, "200028", property);
        HRouter.action("haction://action/order/group/submit",
                params, new HApiCallback<GroupOrderDetail>() {
                    @Override
                    public void start() {
                        super.start();
                        Utils.showEmptyProgress(SubmitOrderActivity.this);
                    }

                    @Override
                    public void complete() {
                        super.complete();
                        if (!isDestroyed) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    public void apiFailure(RxException e) {
                        if (!isDestroyed) {
                            ToastUtil.show(SubmitOrderActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void apiOk(GroupOrderDetail groupOrderDetail) {
                        if (!isDestroyed) {
                            jumpGroupPay(groupOrderDetail);
                        }
                    }
                });
    }

    /**
     * Opens the pay screen with the amount, stage, type and remaining time from the server. The
     * result-page URL, made from Config.ROOT_H5_M_URL plus the server path, is added only when a
     * path is returned. The activity then closes.
     */
    private void jumpGroupPay(GroupOrderDetail groupOrderDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", groupOrderDetail.orderSeq);
        bundle.putDouble("_order_pay_amount", groupOrderDetail.shouldPayPrice);
        bundle.putInt("_order_pay_stage", groupOrderDetail.stage);
        bundle.putString("_order_pay_type", groupOrderDetail.orderType);
        bundle.putLong("_order_pay_remain_pay_time", groupOrderDetail.remainPayTime);

        if (StringUtil.isNotEmpty(groupOrderDetail.h5PayResultUrl)) {
            bundle.putString("_groupon_pay_result_url",
                    Config.ROOT_H5_M_URL + groupOrderDetail.h5PayResultUrl);
            bundle.putString("_groupon_pay_result_url_suffix", groupOrderDetail.suffix);
            bundle.putString("_groupon_activity_id", groupOrderDetail.grouponId);
        }
        HRouter.open(this, "hljclient://app/order/pay", bundle);
        AppClickAgent.onEvent(this,
                "200029", "order_id=" + groupOrderDetail.orderSeq);
        finish();
    }

    private void createOrder() {
        if ((System.currentTimeMillis() - lastClick) < 1000) {
            return;
        }
        // This analytics event fires for every tap that passes the debounce, before the form is
        // validated.
        if (mIsPrePayCardChecked){
            AppClickAgent.onEvent(this, "200031", "valuetype=1");
        }

        // The checks run in order and stop at the first failure: address present, contact name and
        // mobile, address availability (only for serviceMode 0), a time unless in delayed mode,
        // then an address id.
        lastClick = System.currentTimeMillis();
        if (mAddress == null) {
            ToastUtil.show(this, "请选择服务地址");
        } else if (StringUtil.isAnyEmpty(mAddress.buyerName, mAddress.buyerMobile)) {
            ToastUtil.show(this, "联系人信息不能为空");
        } else if (mProduct.serviceMode == 0 && !mAddress.available) {
            ToastUtil.show(this, "服务地址不可用");
        } else if (!mDelayedReserve && StringUtil.isEmpty(reserveTime)) {
            ToastUtil.show(this, getString(R.string.submit_order_toast_service_time));
            AppClickAgent.onEvent(this, "200589",
                    "product_id=" + mProduct.productId + "&valueid="
                            + getString(R.string.submit_order_toast_service_time));
        } else if (StringUtil.isEmpty(mAddress.addressId)) {
            ToastUtil.show(this, getString(R.string.submit_order_toast_service_address));
            AppClickAgent.onEvent(this, "200589",
                    "product_id=" + mProduct.productId + "&valueid="
                            + getString(R.string.submit_order_toast_service_address));
        } else {
            // For products where artisanVisit is set and customerVisit is not, the chosen address
            // id is saved before the remaining checks run.
            if (mProduct.artisanVisit && !mProduct.customerVisit) {
                SharedPreferences sp = BaseApplication.getInstance()
                                .getSharedPreferences(SELECTED_ADDRESS_FILE, MODE_PRIVATE);
                sp.edit().putString(SELECTED_ADDRESS_ID, mAddress.addressId).apply();
            }
            // Submit is disabled before the availability and stock checks start; every failure
            // path after this point turns it back on with updateBuyableUI(true).
            if (checkInsuranceInfo()) {
                updateBuyableUI(false);
                checkAbility();
            }
        }
    }

    @Override
    public void updateArtisanStockDateViewData(ArtisanScheduleDateData artisanStockData) {
        if (buyCount <= 1) {
            if (chooseTimeDialog == null) {
                chooseTimeDialog = new ScheduleDateDialog(
                        SubmitOrderActivity.this,
                        scheduleDateSelectListener,
                        mProduct.delayedReserve);
            }
            if (artisanStockData != null) {
                chooseTimeDialog.setArtisanStockDate(artisanStockData);
                chooseTimeDialog.show();
            }
        }
    }

    ScheduleDateDialog chooseTimeDialog;
    /**
     * Applies the date dialog's result to the page, then reloads the address and coupons so the
     * price matches the new time.
     */
    private ScheduleDateDialog.OnSelectListener scheduleDateSelectListener = new ScheduleDateDialog.OnSelectListener() {
        @Override
        public void onSelected(Date date, String highlightIDs) {
            if (date == null) {
                // Choosing no date switches to delayed mode; a store-type address chosen for the
                // old date (one with a serviceAddressType) is dropped first, because it depended
                // on that date.
                if (selectedDate != null && mAddress != null
                        && !StringUtil.isEmpty(mAddress.serviceAddressType)) {
                    mAddress = null;
                    updateAddressReLoadCoupons(mAddress);
                }
                selectedDate = null;
                reserveTime = "";
                mDelayedReserve = true;
                ocavContactAddress.setProduct(mProduct, reserveTime);
                mPresenter.setReserveTime(reserveTime);
                updateDelayedReserve();
            } else {
                // A new or changed date drops any address for which isHome() is false, because
                // such addresses depend on the time; home addresses are kept.
                if ((StringUtil.isEmpty(reserveTime) ||
                        (!TimeUtils.getDateString(date).equals(reserveTime)))) {
                    if (mAddress != null && !mAddress.isHome()) {
                        mAddress = null;
                        updateAddressReLoadCoupons(mAddress);
                    }
                }
                mDelayedReserve = false;
                selectedDate = date;
                reserveTime = TimeUtils.getDateString(date);
                tvTime.setText(TimeUtils.getReserveDateString(date));
                ocavContactAddress.setProduct(mProduct, reserveTime);
                mPresenter.setReserveTime(reserveTime);

                // When customerVisit is set and artisanVisit is not, the artisan's store becomes
                // the address, typed "store_self" when the store gives no type;
                // updateAddressReLoadCoupons then runs with whatever address remains.
                if (mProduct.customerVisit && !mProduct.artisanVisit &&
                        StringUtil.isNotEmpty(reserveTime) && (mProduct.artisan.store != null)) {
                    mAddress = mProduct.artisan.store.getAddress();
                    if (TextUtils.isEmpty(mAddress.serviceAddressType)) {
                        mAddress.serviceAddressType = "store_self";
                    }
                }
                updateAddressReLoadCoupons(mAddress);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A returned time is applied to the widget and the presenter, and the store address is
            // taken for products where customerVisit is set and artisanVisit is not, using the
            // same rule as the date dialog.
            if (requestCode == REQUEST_SHOW_ARTISAN_SCHEDULE) {
                reserveTime = data.getStringExtra("reserve_time");
                tvTime.setGravity(Gravity.LEFT);
                ocavContactAddress.setProduct(mProduct, reserveTime);
                mPresenter.setReserveTime(reserveTime);
                if (mProduct.customerVisit && !mProduct.artisanVisit &&
                        !StringUtil.isEmpty(reserveTime) &&
                        (mProduct != null && mProduct.artisan != null && mProduct.artisan.store != null)) {
                    mAddress = mProduct.artisan.store.getAddress();
                    updateAddressReLoadCoupons(mAddress);
                }
            } else if (requestCode == REQUEST_GET_ADDRESS) {
                Address newaddress = (Address) data.getSerializableExtra("address");
                if (newaddress == null) {
                    LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
                } else {
                    updateAddressReLoadCoupons(newaddress);
                }
            } else if (requestCode == REQUEST_GET_COUPON) {
                // A different coupon is selected and re-quoted. A null result clears an existing
                // choice and shows a "no coupon" label. Returning the same coupon, or null with
                // nothing selected, changes nothing.
                CouponItem newcoupon = (CouponItem) data.getSerializableExtra("COUPON_DATA");
                if (newcoupon != null && !newcoupon.equals(mSelectedCoupon)) {
                    mSelectedCoupon = newcoupon;
                    bindCouponUI();
                } else if (newcoupon == null && mSelectedCoupon != null) {
                    mSelectedCoupon = null;
                    tvcoupon.setText("不使用优惠券");
                    bindCouponUI();
                }
            } else if (requestCode == REQUEST_ADD_REMARK) {
                // A non-empty remark makes the recommender row focusable in touch mode.
                String remark = data.getStringExtra("remark");
                if (!StringUtil.isEmpty(remark)) {
                    lyRecommend.setFocusable(true);
                    lyRecommend.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * Enables submit before anything else, and sets mAddress before getAvailableCoupons because
     * the coupon and price requests read it; the presenter then gets the address and re-checks it,
     * and its result comes back in updateCheckAddressViewData.
     */
    private void updateAddressReLoadCoupons(Address newAddress) {
        updateBuyableUI(true);
        mAddress = newAddress;
        getAvailableCoupons();
        ocavContactAddress.setAddress(mAddress);
        mPresenter.setAddress(mAddress);
        mPresenter.checkAddress(mAddress);
    }

    @OnCheckedChanged({2131624173})
    void onCheck(CompoundButton buttonView, boolean isChecked) {
        findViewById(R.id.insurance_info).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            certificationName.setText(getInsurancePrefs().getString(CERTIFICATION_NAME, ""));
            certificationNo.setText(getInsurancePrefs().getString(CERTIFICATION_NO, ""));
        }
        AppClickAgent.onEvent(this, "200586",
                "product_id=" + mProduct.productId + "&valueid=" + (isChecked ? "1" : "0"));
    }

    /**
     * Only serviceMode 0 runs the artisan availability task for the address and time; a negative
     * answer re-enables submit and logs the message, and other modes go straight to checkBuy.
     */
    private void checkAbility() {
        if (mProduct.serviceMode == 0) {
            new CheckArtisanAvailabilityTask(this, mAddress, mProduct.artisan.artisanId, reserveTime,
                    new CheckArtisanAvailabilityTask.OnCheckArtisanAvailabilityListener() {
                        @Override
                        public void launch(boolean status, String msg) {
                            if (!isDestroyed) {
                                if (status) {
                                    checkBuy();
                                } else {
                                    updateBuyableUI(true);
                                    AppClickAgent.onEvent(SubmitOrderActivity.this,
                                            "200588",
                                            "product_id=" + mProduct.productId + "&type=" + typeForAnalysic + "&valueid=" + msg);
                                }
                            }
                        }
                    }).execute();
        } else {
            checkBuy();
        }
    }


    /**
     * Products where isSupportCika is false skip the stock check; for the others the presenter
     * checks the quantity and answers in updateCheckBuyViewData.
     */
    private void checkBuy() {
        if (!mProduct.isSupportCika()) {
            orderSubmit();
        } else {
            mPresenter.checkBuy(buyCount, typeForAnalysic);
        }
    }

    @Override
    public void updateCheckBuyViewData(ProductCheckNumData result) {
        if (result != null) {
            if (result.productNum < buyCount) {
                checkIsPriceChange(result.message);
            } else {
                orderSubmit();
            }
        } else {
            updateBuyableUI(true);
        }
    }

    /**
     * Builds and sends the normal-order request; it returns without sending when the remark or
     * recommender text fails containsEmoji, turning submit back on in that case.
     */
    private void orderSubmit() {
        if (!isDestroyed) {
            Map<String, String> map = NetUtils.getNewCommonMap();
            map.put("productId", mProduct.productId);
            map.put("productNum", "" + buyCount);
            String type;
            // orderTimeType: launch type 3 gives "0". Delayed mode gives "1" with the time when
            // exactly one item has a time, otherwise "2". Not delayed gives "1" with the time. For
            // example, delayed with buyCount 2 gives "2" and no reserveTime.
            if (mLaunchType == 3) {
                map.put("orderTimeType", "0");
                type = "0";
            } else if (mDelayedReserve) {
                if (buyCount == 1 && StringUtil.isNotEmpty(reserveTime)) {
                    type = "1";
                    map.put("reserveTime", reserveTime);
                } else {
                    type = "2";
                }
            } else {
                type = "1";
                map.put("reserveTime", reserveTime);
            }
            map.put("orderTimeType", type);
            AppClickAgent.onEvent(SubmitOrderActivity.this, "200028",
                    "product_id=" + mProduct.productId + "&type=" + type + "&valueid=" + mOrderType);
            map.put("mobile", mAddress.buyerMobile);
            map.put("name", mAddress.buyerName);
            map.put("channel", Utils.getChannel());

            // As in group orders, the ID is sent in upper case but saved as typed.
            if (cbInsurance.isChecked()) {
                map.put("insuredName", certificationName.getText().toString());
                map.put("insuredIdentity", certificationNo.getText().toString().toUpperCase());

                getInsurancePrefs().edit()
                        .putString(CERTIFICATION_NAME, certificationName.getText().toString())
                        .commit();
                getInsurancePrefs().edit()
                        .putString(CERTIFICATION_NO, certificationNo.getText().toString())
                        .commit();
            }

            map.put("address", mAddress.location + " " + mAddress.address);
            map.put("serviceAddressId", mAddress.addressId);
            // The same address-type rule as for group orders applies, with "home" as the default.
            if (StringUtil.isNotEmpty(mAddress.serviceAddressType)) {
                map.put("service_address_type", mAddress.serviceAddressType);
                map.put("serviceAddressType", mAddress.serviceAddressType);
            } else {
                map.put("serviceAddressType", "home");
            }
            // For serviceMode 1 the address type is replaced by the store's service_address_type,
            // or "store" when that is missing, whatever the address carried.
            if (mProduct.serviceMode == 1) {
                if (mProduct != null && mProduct.artisan != null && mProduct.artisan.store != null
                        && StringUtil.isNotEmpty(mProduct.artisan.store.service_address_type)) {
                    map.put("serviceAddressType", mProduct.artisan.store.service_address_type);
                } else {
                    map.put("serviceAddressType", "store");
                }
            }
            map.put("latitude", Long.toString(mAddress.latitude));
            map.put("longitude", Long.toString(mAddress.longitude));

            String remarkStr = orderRemarkEditView.getText().toString().trim();
            if (StringUtil.isNotEmpty(remarkStr)) {
                if (containsEmoji(remarkStr)) {
                    ToastUtil.show(SubmitOrderActivity.this, "备注不支持输入表情特殊符号");
                    updateBuyableUI(true);
                    return;
                }
                map.put("remark", remarkStr);
            }

            if (tagModelList != null) {
                String tagIds = "";
                for (OrderRemarkTag tagEntity : tagModelList) {
                    if (tagEntity.isSelect) {
                        if (StringUtil.isNotEmpty(tagIds)) {
                            tagIds += ",";
                        }
                        tagIds += tagEntity.tagId;
                    }
                }
                if (StringUtil.isNotEmpty(tagIds))
                    map.put("tagIds", tagIds);
            }

            final String recommenderMobileStr = etRecommendPhone.getText().toString().trim();
            if (StringUtil.isNotEmpty(recommenderMobileStr)) {
                if (containsEmoji(recommenderMobileStr)) {
                    ToastUtil.show(SubmitOrderActivity.this, "推荐人不支持输入表情特殊符号");
                    updateBuyableUI(true);
                    return;
                }
                map.put("recommenderMobile", recommenderMobileStr);
            }

            if (mSelectedCoupon != null) {
                map.put("couponId", mSelectedCoupon.couponId);
            }

            // The seckill signature input is productId + secToken + user id + app version name,
            // passed to Utils.sha1SignatureByToken. If that throws, sign stays null and is still
            // put in the map with secToken.
            if (isSecKill) {
                String sign = null;
                StringBuilder sbSign = new StringBuilder();
                sbSign.append(mProduct.productId);
                sbSign.append(secToken);
                sbSign.append(Settings.getUserId());
                sbSign.append(Utils.getVersionName());
                try {
                    sign = Utils.sha1SignatureByToken(sbSign.toString());
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                map.put("secToken", secToken);
                map.put("sign", sign);
            }
            // The price goes under "order_price" here, while group orders use "orderPrice".
            map.put("order_price", "" + mSubmitPrice);
            map.putAll(FraudMetrixUtil.getFraudParams());
            // The time type is kept for the presenter's analytics and for later checkBuy and
            // availability events.
            typeForAnalysic = type;
            mPresenter.createNormalOrder(map, typeForAnalysic, mSubmitPrice);
        }

    }

    @Override
    public void checkIsPriceChange(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(message)
                .positiveText(R.string.still_submit_order)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .cancelListener(dialog -> updateBuyableUI(true))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mSubmitPrice = -1d;
                        orderSubmit();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        updateBuyableUI(true);
                    }
                });
        builder.show();
    }

    @Override
    public void updateInsuranceInfoViewData(InsuranceInfo result) {
        if (result != null && result.data != null && result.data.size() > 0) {
            InsuranceModel model = result.data.get(0);
            if (model != null && !TextUtils.isEmpty(model.insured_name)) {
                certificationName.setText(model.insured_name);
            }
            if (model != null && !TextUtils.isEmpty(model.insured_identity)) {
                certificationNo.setText(model.insured_identity);
            }
        }
    }

    @Override
    public void updateOrderPriceViewData(OrderPrice orderPrice) {
        try {
            price.setText(Utils.getAutoFormatPrice(orderPrice.tradePrice, 11, 16, 16));
            payprice.setText(Utils.getAutoFormatPrice(orderPrice.orderPrice, 11, 22, 22));
            realPrice = orderPrice.orderPrice;
            mSubmitPrice = realPrice;
            updateBuyableUI(true);
            String discountTips = orderPrice.promotionDes;
            if (TextUtils.isEmpty(discountTips)) {
                tvDiscountTips.setVisibility(View.GONE);
            } else {
                tvDiscountTips.setVisibility(View.VISIBLE);
                tvDiscountTips.setText(discountTips);
            }
            ppcvPrePayCard.setPrePayCardInfo(orderPrice);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void updateCreateNormalOrderViewData(String orderSeq) {
        if (StringUtil.isNotEmpty(orderSeq)) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderSeq);
            bundle.putDouble("_order_pay_amount", realPrice);
            bundle.putBoolean("_order_pay_type_new", true);
            HRouter.open(this, "hljclient://app/order/pay", bundle);
            finish();
        } else {
            updateBuyableUI(true);
        }
    }

    /**
     * Used only when the insurance box is checked. It returns false and toasts for the first
     * problem found: both fields empty, name empty, ID empty, or an upper-cased ID that fails
     * CertificationNoUtils.isValidIdCard.
     */
    private boolean checkInsuranceInfo() {
        boolean flag = true;
        if (cbInsurance.isChecked()) {
            String certificationname = certificationName.getText().toString().trim();
            String certificationno = certificationNo.getText().toString().trim();
            if (TextUtils.isEmpty(certificationname) && TextUtils.isEmpty(certificationno)) {
                ToastUtil.show(this, getString(R.string.insurance_info));
                AppClickAgent.onEvent(this, "200589",
                        "product_id=" + mProduct.productId + "&valueid="
                                + getString(R.string.insurance_info));
                flag = false;
            } else if (TextUtils.isEmpty(certificationname)) {
                ToastUtil.show(this, getString(R.string.insurancer_info));
                AppClickAgent.onEvent(this, "200589",
                        "product_id=" + mProduct.productId + "&valueid="
                                + getString(R.string.insurancer_info));
                flag = false;
            } else if (TextUtils.isEmpty(certificationno)) {
                ToastUtil.show(this, getString(R.string.id_number));
                AppClickAgent.onEvent(this, "200589",
                        "product_id=" + mProduct.productId + "&valueid="
                                + getString(R.string.id_number));
                flag = false;
            } else if (!CertificationNoUtils.isValidIdCard(certificationno.toUpperCase())) {
                ToastUtil.show(this, getString(R.string.id_number_error));
                AppClickAgent.onEvent(this, "200589",
                        "product_id=" + mProduct.productId + "&valueid="
                                + getString(R.string.id_number_error));
                flag = false;
            }
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> property = new HashMap();
        property.put("product_id", mProduct.productId);
        property.put("valueId", "" + mOrderType);
        AppClickAgent.onPageStart(SubmitOrderActivity.this, property);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ProductDetailEvent productDetailEvent = new ProductDetailEvent();
        if (mOrderType == _ORDER_TYPE_NORMAL) {
            productDetailEvent.setBuyCount(buyCount);
        }
        EventBus.getDefault().post(productDetailEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Right-aligns the time text when it is blank and left-aligns it otherwise.
     */
    public class TvWatcher implements TextWatcher {
        private TextView tv;

        public TvWatcher(TextView tv) {
            this.tv = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(tv.getText().toString().trim())) {
                tv.setGravity(Gravity.RIGHT);
            } else {
                tv.setGravity(Gravity.LEFT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdateEvent(Address address) {
        if (address != null) {
            if (mAddress != null
                    && StringUtil.isNotEmpty(address.addressId)
                    && address.addressId.equals(mAddress.addressId)) {
                mAddress = address;
                ocavContactAddress.setAddress(mAddress);
                mPresenter.setAddress(mAddress);
                mPresenter.checkAddress(mAddress);
            } else {
                mAddress = null;
                ocavContactAddress.setAddress(mAddress);
                mPresenter.setAddress(mAddress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPrePayCardEvent(PrePayCardEvent prePayCardEvent) {
        if (prePayCardEvent != null) {
            bindCouponUI();
        }
    }

    /**
     * Link span that draws in colour t3 without an underline and forwards taps to the given
     * listener, if there is one.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.t3));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
