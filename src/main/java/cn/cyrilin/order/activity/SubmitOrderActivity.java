/*
 * Builds the order confirmation screen for one product and submits the order. onCreate takes the
 * product, contact, address and time from the launching intent, or loads the product by id, and
 * initView fills the form. The coupon request feeds bindCouponUI, whose price request keeps the
 * shown and submitted prices in step with the chosen coupon and address type. Contact, address,
 * coupon and remark are picked in child screens whose results return through onActivityResult, and
 * time is picked in a date dialog whose listener updates the same fields. A submit tap runs local
 * checks, the insurance check, the artisan availability check, the stock check and the order
 * request, then opens the payment screen.
 */
package cn.cyrilin.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.address.model.AddressListResponse;
import cn.cyrilin.address.net.AddressRequest;
import cn.cyrilin.coupon.model.Coupon;
import cn.cyrilin.coupon.model.CouponResponse;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.model.InsuranceInfo;
import cn.cyrilin.model.InsuranceModel;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.OrderSubmitResponse;
import cn.cyrilin.net.retrofit.Abstract4OrderSubmitCallback;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.GetOrderPriceResponseV3;
import cn.cyrilin.order.model.LastOrderFormInfo;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.widgets.ImageGuideDialog;
import cn.cyrilin.order.widgets.OrderDefaultAddressView;
import cn.cyrilin.product.domain.ProductCheckNumResponse;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.product.domain.ProductDetailNewResponse;
import cn.cyrilin.schedule.view.ScheduleDateDialog;
import cn.cyrilin.server.ProductRequest;
import cn.cyrilin.service.LocationService;
import cn.cyrilin.tasks.CheckArtisanAvailabilityTask;
import cn.cyrilin.base.utils.CertificationNoUtils;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.activity.SelectContactsActivity;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.switchbutton.SwitchButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.orhanobut.logger.Logger;

import common.retrofit.RTHttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubmitOrderActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to route each returned result. REQUEST_ADD_REMARK
     * is 1, so it stays distinct from the 100 to 103 range used by the others.
     */
    private final static int REQUEST_SHOW_ARTISAN_SCHEDULE = 100;
    private final static int REQUEST_GET_ADDRESS = 101;
    private final static int REQUEST_GET_CONTACT = 102;
    private final static int REQUEST_GET_COUPON = 103;
    private static final int REQUEST_ADD_REMARK = 1; // 添加备注的请求码

    /**
     * Built with the client's default base URL and used for the coupon and insurance requests. The
     * price, stock and submit requests create their own clients against Config.ROOT_V3_URL.
     */
    private OrderRequest orderrequest = RTHttpClient.create(OrderRequest.class);

    @Bind(R.id.payprice)
    TextView payprice;
    @Bind(R.id.tv_contact)
    TextView tvContact;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.imgProduct)
    ImageView imgProduct;
    @Bind(R.id.txtProductName)
    TextView txtProductName;
    @Bind(R.id.tv_artisan_name)
    TextView txtArtisanName;
    @Bind(R.id.coupon)
    TextView tvcoupon;
    @Bind(R.id.certification_name)
    EditText certificationName;
    @Bind(R.id.certification_no)
    EditText certificationNo;
    @Bind(R.id.sb_insurance)
    SwitchButton mInsuranceSB;
    @Bind(R.id.layout_time)
    LinearLayout layoutTime;
    @Bind(R.id.v_line_remark)
    View vLineRemark;
    @Bind(R.id.tv_order_remark_title)
    TextView tvOrderRemarkTitle;
    @Bind(R.id.tv_order_remark)
    TextView tvOrderRemark;
    @Bind(R.id.v_line_recommend)
    View vLineRecommend;
    @Bind(R.id.et_recommend_phone)
    EditText etRecommendPhone;
    @Bind(R.id.ly_recommend)
    LinearLayout lyRecommend;
    @Bind(R.id.ly_remark)
    LinearLayout lyRemark;
    @Bind(R.id.tv_artisan_type)
    TextView tvArtisanType;
    @Bind(R.id.tv_insurance_introduce)
    TextView mInsuranceIntroduceTV;
    @Bind(R.id.btn_submit_order)
    Button btnSubmitOrder;
    @Bind(R.id.odav_address)
    OrderDefaultAddressView odavAddress;
    @Bind(R.id.chosen_product_count)
    TextView chosen_product_count_textView;

    private ProductDetail mProduct;
    /**
     * Form state saved by onBackPressed on an earlier visit. initView reuses it only when it
     * belongs to the same artisan.
     */
    private LastOrderFormInfo lastOrderFormInfo;
    private String contactName, contactPhone;
    private String reserveTime;
    private Date selectedDate;
    private String orderSeq;
    private Coupon coupon;
    /**
     * Price shown as the amount to pay and passed to the payment screen. It starts as the product
     * price and is replaced by orderPrice whenever the price request succeeds.
     */
    private double realprice;
    private List<Coupon> coupons;
    private int mLaunchType;
    /**
     * Time in milliseconds of the last submit tap that passed the one-second guard in createOrder.
     */
    private long lastclick;
    private String secToken;
    private Address mAddress; //已选择的用户订单地址
    /**
     * True when the user chose to pick the service time later. It lets createOrder accept an empty
     * reserveTime and makes orderSubmit send orderTimeType 2.
     */
    private boolean mDelayedReserve = false;
    private ProductRequest mProFavRequest;
    private boolean isSecKill;
    private int buyCount;
    /**
     * Reset to realprice on every successful price refresh, so the value -1 lasts only until the
     * next price response.
     */
    private double mSubmitPrice; // 提交时的单价，降价后确认提交为 -1

    /**
     * Keys in the per-user insurance preferences returned by getInsurancePrefs.
     */
    private static final String CERTIFICATION_NAME = "certification_name";
    private static final String CERTIFICATION_NO = "certification_no";
    private static final String INSURANCE_INFO = "insurance_info";

    /**
     * Preferences file holding the id of the last address used for an artisan-visit order.
     * createOrder writes it and getUserDefaultAddress reads it back when the user has no available
     * default address.
     */
    private static final String SELECTED_ADDRESS_FILE = "sp_selected_address";
    private static final String SELECTED_ADDRESS_ID = "selected_address_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder);
        ButterKnife.bind(this);
        mProduct = (ProductDetail) getIntent().getSerializableExtra("product");
        mLaunchType = getIntent().getIntExtra("look_around_launch_type", 0);
        mAddress = (Address) getIntent().getSerializableExtra("address");
        contactName = getIntent().getStringExtra("contactName");
        contactPhone = getIntent().getStringExtra("contactPhone");
        reserveTime = getIntent().getStringExtra("reserve_time");
        isSecKill = getIntent().getBooleanExtra("is_sec_kill", false);
        // Defaults to 1. Above 1, the time arrow is hidden, chooseTime does nothing and the time
        // line tells the user to choose a time after paying.
        buyCount = getIntent().getIntExtra("KEY_BUY_COUNT", 1);
        chosen_product_count_textView.setText("x" + buyCount);
        if (buyCount > 1) {
            findViewById(R.id.img_time).setVisibility(View.GONE);
        }
        if (isSecKill) {
            // The flash-sale token is read only for flash-sale orders; orderSubmit sends it and
            // also hashes it into the request signature.
            secToken = getIntent().getStringExtra("sec_token");
        }

        // 初始化客户端信息
        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone)) {
            // Falls back to the account's name and mobile only when the intent supplied neither
            // value. If just one value was given, the other stays empty.
            contactName = Settings.getUsername();
            contactPhone = Settings.getMobile();
        }

        //新增一个Address， 使用缓存
        if (mAddress == null && LocationService.getGlobalAddress() != null && !TextUtils.isEmpty(LocationService.getGlobalAddress().address_id) &&
            mProduct != null && mProduct.artisanVisit) {
            // The globally cached location address is used only when no address came with the
            // intent, it has an id, and the product is an artisan-visit one.
            mAddress = LocationService.getGlobalAddress();
        }
        lastOrderFormInfo = ExpandSettings.getLastOrderFormInfo();
        if (mProduct != null) {
            // When the product came with the intent the form is filled at once. Otherwise initView
            // runs from the product detail callback.
            initView();
        } else {
            String product_id = getIntent().getStringExtra("productId");
            // With an empty id the screen closes without requesting the product.
            if (StringUtil.isEmpty(product_id)) {
                ToastUtil.show(this, "不存在该作品!");
                finish();
                return;
            }
            getProductDetail(product_id);
        }


        // Both watchers left-align the text once it is non-empty and right-align it when it is
        // blank.
        tvContact.addTextChangedListener(new TvWatcher(tvContact));

        tvTime.addTextChangedListener(new TvWatcher(tvTime));

        // A default address picked in the address view goes through updateAddressReLoadCoupons, so
        // coupons and price reload when the address type changes.
        odavAddress.setOnAddressDefault(new OrderDefaultAddressView.OnAddressDefaultListener() {
            @Override
            public void onChecked(Address address) {   //选择默认地址
                updateAddressReLoadCoupons(address);
            }
        });

    }

    /**
     * Loads the product by id with the common and fraud parameters and then fills the form through
     * initView. Only the success callback is overridden here, so failure handling, including
     * dismissing the progress, is left to AbstractCallback.
     */
    private void getProductDetail(String productid) {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("product_id", productid);
        map.putAll(FraudMetrixUtil.getFraudParams());
        ProductRequest productRequest = RTHttpClient.create(ProductRequest.class);
        productRequest.loadProductDetail(map, new AbstractCallback<ProductDetailNewResponse>() {
            @Override
            public void ok(ProductDetailNewResponse productDetailNewResponse, Response response) {
                Utils.dismissProgress();
                mProduct = productDetailNewResponse.data;
                initView();

            }
        });

    }

    private void initView() {
        // initView needs a product id and an artisan id. Without them the screen shows a toast and
        // closes, so nothing below runs with partial product data.
        if (mProduct == null || TextUtils.isEmpty(mProduct.productId) ||
            mProduct.artisan == null || TextUtils.isEmpty(mProduct.artisan.artisanId)) {
            ToastUtil.show(this, "作品信息异常!");
            finish();
            return;
        }

        ((TextView) findViewById(R.id.title)).setText(R.string.submitorder);
        // With no contact name only the phone is shown; otherwise the name and phone are separated
        // by two spaces.
        if (TextUtils.isEmpty(contactName))
            tvContact.setText(contactPhone);
        else
            tvContact.setText(contactName + "  " + contactPhone);
        tvContact.setGravity(Gravity.LEFT);
        // For serviceMode 1 the time and address rows are disabled and their arrows hidden. The
        // time passed in the intent is shown as it is and no previous form is restored.
        if (mProduct.serviceMode == 1) {//在线作品,客户手动选择时间
            findViewById(R.id.biaoqian).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_time).setEnabled(false);
            odavAddress.setEnabled(false);//在线服务，禁用
            //查看是否存在服务地址，展示在前，隐藏图标
            findViewById(R.id.img_time).setVisibility(View.GONE);
            findViewById(R.id.img_location).setVisibility(View.GONE);
            tvTime.setText(reserveTime);
            odavAddress.setAddress(mAddress);

        } else {
            findViewById(R.id.biaoqian).setVisibility(View.GONE);

            // Restores the earlier form only for the same artisan, and it only fills an address or
            // date that is still empty.
            if ((lastOrderFormInfo != null) && lastOrderFormInfo.artisanId != null && lastOrderFormInfo.artisanId.equals(mProduct.artisan.artisanId)) {

                if (mAddress == null && lastOrderFormInfo.address != null)
                    mAddress = lastOrderFormInfo.address;

                if (TextUtils.isEmpty(tvTime.getText()) && selectedDate == null && (lastOrderFormInfo.appointDate != null)) {
                    selectedDate = lastOrderFormInfo.appointDate;
                    reserveTime = TimeUtils.getDateString(selectedDate);
                    tvTime.setText(TimeUtils.getReserveDateString(selectedDate));
                }


            }
            // Only an address with an id whose service type is "home" or unset is kept. Any other
            // type is discarded, so a store address such as one typed "store_self" must be picked
            // again.
            if (mAddress != null && !TextUtils.isEmpty(mAddress.address_id) &&
                ("home".equalsIgnoreCase(mAddress.service_address_type) || mAddress.service_address_type == null)) { //新默认地址展示
                odavAddress.setAddress(mAddress); //已提交成功过的地址,非到店服务
            } else {
                mAddress = null;
            }

            // Products that allow ordering without a time open with the time line already in
            // later-time mode.
            if (mProduct.delayedReserve) updateDelayedReserve(true);

            // 展示不选时间下单的新手引导
            if (checkIsShowWithNoTime()) showOrderWithNoTimeGuide();
        }

        // Only the first picture is shown; the default image is used when loading fails.
        if (mProduct.pics != null && mProduct.pics.size() > 0) {
            Glide.with(this).load(NetUtils.urlString(mProduct.pics.get(0), imgProduct)).error(R.drawable.default_empty_product_image).into(imgProduct);
        }

        txtProductName.setText(mProduct.productName);
        txtArtisanName.setText(mProduct.artisan.name);

        if (!TextUtils.isEmpty(reserveTime))
            tvTime.setGravity(Gravity.LEFT);

        // Turns the part of the insurance text between the book-title marks into a link to the
        // insurance detail page. The movement method is needed for the span to receive taps.
        String sourceStr = getString(R.string.insurance_support_by_renvazo);
        mInsuranceIntroduceTV.setText(getClickableSpan(sourceStr));
        mInsuranceIntroduceTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Both prices start from the product's list price. They stay until the price request
        // started by getCoupons and bindCouponUI returns the coupon-adjusted amounts.
        price.setText(Utils.getAutoFormatPrice(mProduct.price, 11, 16, 16));
        payprice.setText(Utils.getAutoFormatPrice(mProduct.price, 11, 22, 22));
        realprice = mProduct.price;
        mSubmitPrice = realprice;

        // getCoupons always ends in bindCouponUI, which requests the price, so the price is loaded
        // even when the coupon request fails.
        getCoupons();
        getInsuranceInfo();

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

        // The category value "tag_wei_zheng" switches only the role label shown before the artisan
        // name.
        if ("tag_wei_zheng".equals(mProduct.category)) {
            tvArtisanType.setText(getString(R.string.order_doctor));
        } else {
            tvArtisanType.setText(getString(R.string.order_artisan));
        }
        // 设置时间和地址联动关系
        odavAddress.setProduct(mProduct, reserveTime);

        // 上门服务，加载用户默认地址
        if (mProduct.artisanVisit && !mProduct.customerVisit) {
            // The user's default address is loaded only for products where the artisan visits and
            // the customer does not.
            getUserDefaultAddress();
        }
    }

    // 获取用户默认地址，没有则恢复上次选择的有效地址
    private void getUserDefaultAddress() {
        // Picks the address for an artisan-visit order. The first default and available address in
        // the list wins; otherwise the address whose id was saved at the last submit is used if it
        // is still available. With an empty list or no match the current address stays as it is.
        Map<String, String> param = NetUtils.getNewCommonMap();
        AddressRequest addressRequest = RTHttpClient.create(AddressRequest.class, Config.ROOT_V3_URL);
        Utils.showEmptyProgress(this);
        addressRequest.user_address_list(param, new AbstractCallback<AddressListResponse>() {
            @Override
            public void ok(AddressListResponse userAddressResponse, Response response) {
                Utils.dismissProgress();
                if (userAddressResponse == null || userAddressResponse.data == null || userAddressResponse.data.resultList.size() <= 0)
                    return;

                /** 取默认地址，如果有，选择 */
                for (Address address : userAddressResponse.data.resultList) {
                    if (address.is_default && address.available) {
                        updateAddressReLoadCoupons(address); //默认选中地址
                        return;
                    }
                }

                // 恢复上次选择的有效地址
                SharedPreferences sp = CyriLinApplication.getInstance().getSharedPreferences(SELECTED_ADDRESS_FILE, MODE_PRIVATE);
                String lastSelectedAddressId = sp.getString(SELECTED_ADDRESS_ID, "");
                for (Address address : userAddressResponse.data.resultList) {
                    if (address.address_id.equals(lastSelectedAddressId) && address.available) {
                        updateAddressReLoadCoupons(address);
                        return;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
            }
        });

    }

    /**
     * The resource string must contain both 《 and 》. The span runs from the opening mark through
     * the closing one, because end + 1 makes the last mark part of the link.
     */
    private SpannableString getClickableSpan(final String sourceStr) {
        // 设置点击事件
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpInsuranceH5();
            }
        };
        SpannableString sp = new SpannableString(sourceStr);
        int start = sourceStr.indexOf('《');
        int end = sourceStr.lastIndexOf('》');
        sp.setSpan(new Clickable(l), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 点击"暂不选择"设置样式
     *
     * @param delayedReserve
     */
    private void updateDelayedReserve(boolean delayedReserve) {
        // Marks the order as time-chosen-later and changes only the time line. The address is left
        // alone.
        mDelayedReserve = delayedReserve;
        tvTime.setGravity(Gravity.LEFT);
        if (buyCount > 1) {
            // With more than one item the line only says the time is chosen after payment, in
            // grey.
            SpannableString sp = new SpannableString("请支付后到订单详情页选择时间");
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, sp.length(),
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(sp);
        } else {
            // The single-item text reads "not chosen for now", followed by a grey note that the
            // service time can be chosen within 90 days after ordering.
            tvTime.setText(Html.fromHtml("暂不选择<font color='#999999' size=\"1\" >（下单后90天内可选择服务时间）</font>"));
            SpannableString sp = new SpannableString("暂不选择（下单后90天内可选择服务时间）");
            sp.setSpan(new RelativeSizeSpan(1f), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new RelativeSizeSpan(0.8f), 4, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, sp.length(),
                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Requests up to 50 current coupons for this product, filtered by the address's service type
     * when one is set. The progress shown here is dismissed by the price callback in bindCouponUI.
     */
    private void getCoupons() {
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("offset", "0");
        map.put("size", "50");
        map.put("status", "curr");
        map.put("product_id", mProduct.productId);
        if (mAddress != null && !TextUtils.isEmpty(mAddress.service_address_type))
            map.put("service_address_type", mAddress.service_address_type);
        map.putAll(FraudMetrixUtil.getFraudParams());
        Utils.showEmptyProgress(this, false);
        orderrequest.getOrderCoupons(map, new AbstractCallback<CouponResponse>() {

            @Override
            public void ok(CouponResponse couponResponse, Response response) {
                // With a non-empty list the server's default coupon is used only when it has an id
                // and a name, otherwise the first coupon in the list. With an empty list the
                // current coupon and list are kept.
                if (couponResponse.coupons != null && couponResponse.coupons.size() > 0) {
                    if (couponResponse.defaultCouponUse != null)
                        coupon = couponResponse.defaultCouponUse;
                    // 若最近上次使用中没有相应的优惠券数据，则采用优惠券列表第一个
                    if (coupon == null || StringUtil.isEmpty(coupon.coupon_id) || StringUtil.isEmpty(coupon.coupon_name))
                        coupon = couponResponse.coupons.get(0);
                    coupons = couponResponse.coupons;
                }
                // Runs on both success and failure so the coupon line and price are always
                // refreshed.
                bindCouponUI();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                bindCouponUI();
            }
        });

    }

    private void bindCouponUI() {
        // Without a usable coupon only the text color changes, so the line keeps its previous
        // text, such as the "no coupon" text set in onActivityResult.
        if (coupon == null || coupon.coupon_id == null || StringUtil.isEmpty(coupon.coupon_name)) {
            tvcoupon.setTextColor(getResources().getColor(R.color.t1a));
        } else { //coupon!=null
            tvcoupon.setTextColor(getResources().getColor(R.color.t3));
            // Type 1 coupons show their amount after the name, formatted as HTML by
            // Utils.getPriceText.
            if (coupon.type == 1) {
                tvcoupon.setText(Html.fromHtml(String.format("%s %s", coupon.coupon_name, Utils.getPriceText(coupon.coupon_price))));
            } else {
                tvcoupon.setText(coupon.coupon_name);
            }
        }


        // A coupon without an id is dropped before the price request, so no empty couponId is sent
        // and orderSubmit will not send it either.
        if (null != coupon && StringUtil.isEmpty(coupon.coupon_id)) {
            coupon = null;
            LogUtils.e("coupon_id can't be null !!!!!!");
        }

        Map<String, String> map = NetUtils.getNewCommonMap();
        if (null != coupon) {
            map.put("couponId", coupon.coupon_id);
        }

        if (mAddress != null && !TextUtils.isEmpty(mAddress.service_address_type))
            map.put("serviceAddressType", mAddress.service_address_type);

        // Asks the server for the trade and order price for buyCount items of the product, with
        // the coupon and address type when present.
        map.put("productId", mProduct.productId);
        map.put("productNum", "" + buyCount);
        OrderRequest orderrequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        orderrequest.getOrderPriceV3(map, new AbstractCallback<GetOrderPriceResponseV3>() {
            @Override
            public void ok(GetOrderPriceResponseV3 result, Response response) {
                // Missing response data raises an exception that is caught here, so the old prices
                // stay and the progress is still dismissed below.
                try {
                    price.setText(Utils.getAutoFormatPrice(result.data.tradePrice, 11, 16, 16));
                    payprice.setText(Utils.getAutoFormatPrice(result.data.orderPrice, 11, 22, 22));
                    realprice = result.data.orderPrice;
                    // The submitted price follows the newly displayed price, which clears any -1
                    // set by a price-drop confirmation.
                    mSubmitPrice = realprice;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.dismissProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(SubmitOrderActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens the insurance detail page in the in-app web view, with sharing enabled.
     */
    public void jumpInsuranceH5() {
        Intent intent_web = new Intent(this, WebViewNavbarActivity.class);
        intent_web.putExtra("is_share", true);
        intent_web.putExtra("url", H5URL.insurancedetail());
        intent_web.putExtra("title", getString(R.string.protocol_detail));
        startActivity(intent_web);
    }

    @OnClick({R.id.layout_coupon, R.id.layout_contact, R.id.layout_time})
    protected void onViewClick(View v) {
        // One handler serves the coupon, contact and time rows, and each branch is chosen by the
        // clicked view's id.
        switch (v.getId()) {
            case R.id.layout_coupon:
                AppClickAgent.onEvent(this, "200033");
                showCouponDialog();
                break;
            case R.id.layout_contact:
                // The current contact is passed along, and the picked one comes back under
                // REQUEST_GET_CONTACT with the same extra keys.
                Intent intent = new Intent(this, SelectContactsActivity.class);
                intent.putExtra("contactName", contactName);
                intent.putExtra("contactPhone", contactPhone);
                startActivityForResult(intent, REQUEST_GET_CONTACT);
                break;
            case R.id.layout_time:
                chooseTime();

                break;
            default:
                break;
        }

    }

    @OnClick(R.id.odav_address)
    void onClickAddress() {
        //暂不选择
        if (mProduct.delayedReserve && mDelayedReserve) {
            OrderAddressChooseActivity.startSelectOrderAddress(this, mProduct, "", mAddress, REQUEST_GET_ADDRESS);
        }
        else if (mProduct.customerVisit && StringUtil.isEmpty(reserveTime)) {  //到店服务需先选择时间
            //弹框时间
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
                            chooseTime();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);

                        }

                    }).show();
        } else {
            // Otherwise the picker gets the current time so the addresses it offers can depend on
            // it.
            OrderAddressChooseActivity.startSelectOrderAddress(this, mProduct, reserveTime, mAddress, REQUEST_GET_ADDRESS);
        }

    }

    @OnClick(R.id.btn_submit_order)
    void clickSubmitOrder() {
        createOrder();
    }

    /**
     * Checks run in order (contact phone, time, address, insurance), and the first failure shows a
     * toast and stops. The button is disabled only once all checks pass and the rest of the chain
     * starts.
     */
    private void createOrder() {

        // Drops taps within one second of the last accepted one. For example, a tap 400 ms after
        // the previous one returns here without changing lastclick.
        if (System.currentTimeMillis() - lastclick < 1000) {
            return;
        }
        lastclick = System.currentTimeMillis();

        // 联系人
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtil.show(this, "请填写预约人信息");
            return;
        }
        // 时间
        if (!mDelayedReserve && TextUtils.isEmpty(reserveTime)) {
            ToastUtil.show(this, "请选择服务时间");
            return;
        }

        //地址检测
        if (mAddress == null || StringUtil.isEmpty(mAddress.address_id)) {
            ToastUtil.show(this, "请选择服务地址");
            return;
        }

        // The address id is saved only for artisan-visit orders, and only after the address check
        // passed, so getUserDefaultAddress can restore it next time.
        if (mProduct.artisanVisit && !mProduct.customerVisit) {
            // 上门服务，将所选地址写入SP
            SharedPreferences sp = CyriLinApplication.getInstance().getSharedPreferences(SELECTED_ADDRESS_FILE, MODE_PRIVATE);
            sp.edit().putString(SELECTED_ADDRESS_ID, mAddress.address_id).apply();
        }

        // 保险信息检查
        boolean isCheckInsuranceInfoSucceed = checkInsuranceInfo();
        if (isCheckInsuranceInfoSucceed) {
            // Disabled until the chain ends. Each later step enables it again on failure, on a
            // declined price dialog or after a successful submit.
            btnSubmitOrder.setEnabled(false);
            checkAbility();
        }
    }

    private void chooseTime() {
        // Nothing happens for more than one item. The dialog is created once and reused, and it is
        // built with the product's delayedReserve flag.
        if (buyCount <= 1) {//时间选择
            if (chooseTimeDialiog == null)
                chooseTimeDialiog = new ScheduleDateDialog(this, scheduleDateSelectListener,mProduct.delayedReserve);

            // This null check comes after mProduct has already been dereferenced to build the
            // dialog, so it never guards anything. The artisan's free days load into the open dialog.
            if (mProduct != null) {
                Map<String, String> stockParams = new HashMap<>();
                stockParams.put("artisanId", mProduct.artisan.artisanId);
                stockParams.put("productId", mProduct.productId);
                // The artisan's stock dates are requested for this artisan and product and pushed
                // into the dialog when they arrive. The dialog is shown right away, so it may
                // briefly open without them.
                HRouter.action("haction://action/artisan/stockDate/createOrder", stockParams, new HApiCallback<ArtisanScheduleDateData>() {
                    @Override
                    public void apiOk(ArtisanScheduleDateData data) {
                        chooseTimeDialiog.setArtisanStockDate(data);
                    }

                    @Override
                    public void apiFailure(RxException e) {
                        ToastUtil.show(SubmitOrderActivity.this, e.getMessage());
                    }
                });
            }
            chooseTimeDialiog.show();
        }
    }

    private void showCouponDialog() {
        // An empty coupon list starts a new coupon request.
        if (coupons == null || coupons.size() == 0) {
            getCoupons();
        }

        // Marks as selected only the coupon whose id matches the current one, and clears the mark
        // on all the others.
        if (coupons != null && coupon != null) {
            for (Coupon c : coupons) {
                c.selected = c.coupon_id != null && c.coupon_id.equals(coupon.coupon_id);
            }

        }
        CouponListActivity.startSelect(this, coupons, REQUEST_GET_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GET_CONTACT) {
                contactName = data.getStringExtra("contactName");
                contactPhone = data.getStringExtra("contactPhone");
                // Shows the returned name and phone separated by two spaces, even when the name is
                // empty.
                tvContact.setText(contactName + "  " + contactPhone);
                tvContact.setGravity(Gravity.LEFT);
            } else if (requestCode == REQUEST_SHOW_ARTISAN_SCHEDULE) {
                reserveTime = data.getStringExtra("reserve_time");
                tvTime.setGravity(Gravity.LEFT);

                // The new time is passed to the address view; for store-only products the
                // artisan's store address replaces the current address.
                odavAddress.setProduct(mProduct, reserveTime);
                // 如果作品为到店服务，只显示作品门店地址
                if (mProduct.customerVisit && !mProduct.artisanVisit && !StringUtil.isEmpty(reserveTime) &&
                    mProduct != null && mProduct.artisan != null && //进行地址存储
                    mProduct.artisan.store != null) {
                    mAddress = mProduct.artisan.store.getAddress();
                    odavAddress.setAddress(mAddress);
                }

            } else if (requestCode == REQUEST_GET_ADDRESS) {
                Address newaddress = (Address) data.getSerializableExtra("address");
                // A result without an address is only logged, and the current address stays.
                if (newaddress == null) {
                    LogUtils.e("REQUEST_GET_ADDRESS NULL ADDRESS");
                } else {
                    updateAddressReLoadCoupons(newaddress);
                }
            } else if (requestCode == REQUEST_GET_COUPON) {
                Coupon newcoupon = (Coupon) data.getSerializableExtra("COUPON_DATA");
                // A different coupon, compared with equals, is applied and the price is requested
                // again.
                if (newcoupon != null && !newcoupon.equals(coupon)) {
                    coupon = newcoupon;
                    bindCouponUI();
                } else if (newcoupon == null && coupon != null) {
                    coupon = null;
                    tvcoupon.setText("不使用优惠券");
                    bindCouponUI();
                }

            } else if (requestCode == REQUEST_ADD_REMARK) {
                String remark = data.getStringExtra("remark");
                // A non-empty remark is shown in the remark line; an empty one clears it.
                if (!StringUtil.isEmpty(remark)) {
                    lyRecommend.setFocusable(true);
                    lyRecommend.setFocusableInTouchMode(true);
                    tvOrderRemark.setText(remark);
                } else {
                    tvOrderRemark.setText("");
                }
            }
        }

    }

    /**
     * 地址变化，刷新数据
     * @param newaddress
     */
    private void updateAddressReLoadCoupons(Address newaddress) {
        // Coupons and price are reloaded only when there was no address before or the service type
        // changed, because the coupon request filters by that type. For example, going from "home"
        // to "store_self" reloads, while going from one "home" address to another does not.
        // mAddress is set first so the reload uses the new type.
        if (mAddress == null || (newaddress != null && !TextUtils.equals(newaddress.service_address_type, mAddress.service_address_type))) {
            mAddress = newaddress;//地址有变化，需要处理优惠券、价格问题
            getCoupons();
        }
        // Assigned again for the no-reload case. A null newaddress with an existing address
        // therefore clears the address without a reload.
        mAddress = newaddress;
        odavAddress.setAddress(mAddress);
    }

    /**
     * Created on the first chooseTime call and reused afterwards.
     */
    ScheduleDateDialog chooseTimeDialiog;
    /**
     * Keeps time and address consistent: choosing no time or a different time drops a typed
     * address, because such addresses may depend on the time.
     */
    private ScheduleDateDialog.OnSelectListener scheduleDateSelectListener=new ScheduleDateDialog.OnSelectListener() {
        @Override
        public void onSelected(Date date, String selectPrice) { //时间，地址联动
            // A null date means the user chose to pick a time later. A typed address is cleared
            // only if a date had been picked before, so a newly opened screen keeps its address.
            if (date == null) {
                if (selectedDate != null) { //上次选择了,新作品进来不存在
                    if (mAddress != null&&!StringUtil.isEmpty(mAddress.service_address_type)) {
                        mAddress = null;
                        odavAddress.setAddress(null);
                    }
                }
                selectedDate = null;
                reserveTime = "";
                odavAddress.setProduct(mProduct, reserveTime);

                updateDelayedReserve(true); //暂不选择，暂不处理地址

            } else {
                // The typed address is cleared only when the day string differs from the stored
                // one or no time was set. Picking the same day again keeps the address.
                if (StringUtil.isEmpty(reserveTime) || !TimeUtils.getDateString(date).equals(reserveTime)) {// 时间有变，地址有变更
                    if (mAddress != null&&!StringUtil.isEmpty(mAddress.service_address_type)) {
                        mAddress = null;
                        odavAddress.setAddress(null);
                    }
                }
                mDelayedReserve = false;
                selectedDate = date;
                reserveTime = TimeUtils.getDateString(date);
                tvTime.setText(TimeUtils.getReserveDateString(date));
                // update time,后台获取服务地址
                odavAddress.setProduct(mProduct, reserveTime);
                // 如果作品为到店服务，只显示作品门店地址
                if (mProduct.customerVisit && !mProduct.artisanVisit && !StringUtil.isEmpty(reserveTime) &&
                    mProduct != null && mProduct.artisan != null && //进行地址存储
                    mProduct.artisan.store != null) {
                    mAddress = mProduct.artisan.store.getAddress();
                    // A store address without a type gets "store_self", so the coupon, price and
                    // submit requests send a service type.
                    if (TextUtils.isEmpty(mAddress.service_address_type)) mAddress.service_address_type = "store_self";
                    odavAddress.setAddress(mAddress);
                }
            }

        }
    };

    @OnCheckedChanged(R.id.sb_insurance)
    protected void onCheck(CompoundButton buttonView, boolean isChecked) {
        findViewById(R.id.insurance_info).setVisibility(isChecked ? View.VISIBLE :
                View.GONE);
        if (isChecked) {
            certificationName.setText(getInsurancePrefs().getString(CERTIFICATION_NAME, ""));
            certificationNo.setText(getInsurancePrefs().getString(CERTIFICATION_NO, ""));

        }
    }

    /**
     * The artisan availability task runs only when serviceMode is 0. Success moves on to the stock
     * check; failure only enables the button again.
     */
    private void checkAbility() {
        // 仅 serviceMode 为 0 时检测工匠是否为忙碌状态
        if (mProduct.serviceMode == 0) {
            new CheckArtisanAvailabilityTask(this, mAddress, mProduct.artisan.artisanId,
                                             reserveTime,
                                             new CheckArtisanAvailabilityTask.OnCheckArtisanAvailabilityListener() {
                                                 @Override
                                                 public void launch(boolean isSuccess) {
                                                     if (isSuccess) {
                                                         checkBuy();
                                                     } else {
                                                         btnSubmitOrder.setEnabled(true);
                                                     }
                                                 }
                                             }).execute();
        } else {
            checkBuy();
        }

    }

    /**
     * Checks stock for buyCount items. When the flag is false but no message comes back, the order
     * is still submitted. When a message comes back, it is shown in the price-change dialog so the
     * user can confirm or cancel.
     */
    private void checkBuy() {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProduct.productId);
        map.put("productNum", "" + buyCount);

        if (mProFavRequest == null) {
            mProFavRequest = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);
        }

        mProFavRequest.checProductNum(map, new AbstractCallback<ProductCheckNumResponse>() {
            @Override
            public void ok(ProductCheckNumResponse result, Response response) {
                Utils.dismissProgress();
                if (result.data.flag) {
                    orderSubmit();
                } else {
                    if (StringUtil.isEmpty(result.data.message)) {
                        orderSubmit();
                    } else {
                        checkIsPriceChange(result.data.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                btnSubmitOrder.setEnabled(true);
                Utils.dismissProgress();
                Toast.makeText(SubmitOrderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Builds the submit parameters from the current form state. It is called again with
     * mSubmitPrice set to -1 after the user confirms a price drop.
     */
    private void orderSubmit() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProduct.productId);
        map.put("productNum", "" + buyCount);

        String type;
        // orderTimeType 0：立即使用；1：选择时间；2：暂不选择
        if (mLaunchType == 3) {
            type = "0";
            map.put("orderTimeType", "0");
        } else if (mDelayedReserve) {
            type = "2";
            map.put("orderTimeType", "2");
        }
        else {
            type = "1";
            map.put("orderTimeType", "1");
            map.put("reserveTime", reserveTime);
            Logger.e("reserve_time"+reserveTime);

        }

        map.put("mobile", contactPhone);
        map.put("name", contactName);
        map.put("channel", Utils.getChannel(this));

        // Insurance fields are sent only when the switch is on. The identity number is sent
        // uppercased, and both values are saved to the per-user preferences for the next order.
        if (mInsuranceSB.isChecked()) {
            map.put("insuredName", certificationName.getText().toString());
            map.put("insuredIdentity", certificationNo.getText().toString().toUpperCase());
            getInsurancePrefs().edit().putString(CERTIFICATION_NAME, certificationName.getText().toString()).commit();
            getInsurancePrefs().edit().putString(CERTIFICATION_NO, certificationNo.getText().toString()).commit();
        }
        // The address is sent as location, a space, then the detail line. mAddress is non-null
        // here because createOrder checked it.
        map.put("address", mAddress.location + " " + mAddress.address);
        map.put("serviceAddressId", mAddress.address_id);
        if (!TextUtils.isEmpty(mAddress.service_address_type)) {
            map.put("service_address_type", mAddress.service_address_type);
            map.put("serviceAddressType", mAddress.service_address_type);
        } else {
            // A missing service type is sent as "home", and only the camel-case key is added in
            // that case.
            map.put("serviceAddressType", "home");
        }
        map.put("latitude", Long.toString(mAddress.latitude));
        map.put("longitude", Long.toString(mAddress.longitude));


        if (!TextUtils.isEmpty(tvOrderRemark.getText().toString().trim())) {
            map.put("remark", tvOrderRemark.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etRecommendPhone.getText().toString().trim())) {
            map.put("recommenderMobile", etRecommendPhone.getText().toString().trim());
        }

        if (coupon != null)
            map.put("couponId", coupon.coupon_id);
        // For flash-sale orders the signature is computed over the product id, token, user id and
        // app version, joined in that order. If signing throws, the error is logged and a null
        // sign is put.
        if (isSecKill) {
            String sign = null;
            StringBuilder sbSign  = new StringBuilder();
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
        // Sends the unit price the user saw, or -1 when the user confirmed submitting after a
        // price drop.
        map.put("order_price",""+mSubmitPrice);//Order_price 表示用户提交时候看到的单价，若下单时候降价，order_price=-1.
        map.putAll(FraudMetrixUtil.getFraudParams());
        AppClickAgent.onEvent(this, "200028", "product_id=" + mProduct.productId+"&type="+type);
        createOrder(map);

    }

    /**
     * Sends the order. On success it opens payment with the returned order number and realprice,
     * enables the button again and posts an event whose text is OrdersFragment's simple name plus
     * ":refresh".
     */
    private void createOrder(Map<String, String> map) {
        Utils.showEmptyProgress(this, false);
        OrderRequest mOrderRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        mOrderRequest.orderSubmit(map, new Abstract4OrderSubmitCallback<OrderSubmitResponse>() {
            @Override
            public void ok(final OrderSubmitResponse orderSubmitResponse, Response response) {
               Utils.dismissProgress();
                orderSeq = orderSubmitResponse.data;

                // 提交订单统计
                AppClickAgent.onEvent(SubmitOrderActivity.this, "200029", "order_id=" + orderSeq);
                AppClickAgent.uploadAllLog(SubmitOrderActivity.this);

                String pic = "";
                if (mProduct.pics != null && mProduct.pics.size() > 0)
                    pic = mProduct.pics.get(0);
                OrderPayActivity.startOrderPayActivity(SubmitOrderActivity.this, orderSeq,
                                                       pic, mProduct.productName,
                                                       mProduct.artisan.name, realprice,
                                                       mProduct.category);
                btnSubmitOrder.setEnabled(true);
                EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName()+":refresh"));

            }

            @Override
            public void failure(RetrofitError error, String apiCode) {
                super.failure(error);
                Utils.dismissProgress();

                // This api code opens the same confirm dialog used by the stock check, with the
                // server's message as its title. Any other error enables the button and shows the
                // message.
                if ("12309".equals(apiCode)) { // 商品价格减价码值
                    checkIsPriceChange(error.getMessage());
                } else {
                    btnSubmitOrder.setEnabled(true);
                    Toast.makeText(SubmitOrderActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 减价码值提示
     */
    private void checkIsPriceChange(String error) {
        // Lets the user confirm or drop a submit after a price notice. Confirming sets the
        // submitted price to -1 and rebuilds and sends the order; cancelling or the negative
        // button only enables the button again.
        new MaterialDialog.Builder(this).title(error).positiveText(R.string.still_submit_order).positiveColor(getResources().getColor(R.color.dialog_color)).negativeText(R.string.cancel).negativeColor(getResources().getColor(R.color.dialog_color)).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                btnSubmitOrder.setEnabled(true);
            }
        }).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                mSubmitPrice = -1;
                orderSubmit();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                btnSubmitOrder.setEnabled(true);
            }
        }).show();
    }

    /**
     * Fills the insurance fields from the first record the server returns for the user, and only
     * with non-empty values. The reply may arrive after the user started typing and overwrite the
     * typed text.
     */
    private void getInsuranceInfo() {
        Map<String, String> body = NetUtils.getCommonMap();
        body.put("user_id", Settings.getUserId());
        orderrequest.getInsuranceInfo(body, new AbstractCallback<InsuranceInfo>() {
            @Override
            public void ok(InsuranceInfo result, Response response) {
                if (result.data != null && result.data.size() > 0) {
                    InsuranceModel model = result.data.get(0);
                    if (model != null && !TextUtils.isEmpty(model.insured_name)) {
                        certificationName.setText(model.insured_name);
                    }
                    if (model != null && !TextUtils.isEmpty(model.insured_identity)) {
                        certificationNo.setText(model.insured_identity);
                    }
                }
            }
        });
    }

    /**
     * Runs only when insurance is switched on. Missing name and number, missing name, missing
     * number and an invalid number each show their own toast, checked in that order.
     */
    private boolean checkInsuranceInfo() {
        boolean isValid = true;
        if (mInsuranceSB.isChecked()) {
            String certificationname = certificationName.getText().toString().trim();
            String certificationno = certificationNo.getText().toString().trim();
            if (TextUtils.isEmpty(certificationname) && TextUtils.isEmpty(certificationno)) {
                Toast.makeText(this, "请输入投保信息", Toast.LENGTH_SHORT).show();
                isValid = false;
            } else if (TextUtils.isEmpty(certificationname)) {
                Toast.makeText(this, "请输入投保人信息", Toast.LENGTH_SHORT).show();
                isValid = false;
            } else if (TextUtils.isEmpty(certificationno)) {
                Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                isValid = false;
            } else if (!CertificationNoUtils.isValidIdCard(certificationno.toUpperCase())) {
                Toast.makeText(this, "身份证号有误，请重新输入", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        }
        return isValid;

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    /**
     * Insurance preferences are stored per user in a file named after the user id followed by
     * "_insurance_info". Different accounts on one device therefore keep separate details.
     */
    public static SharedPreferences getInsurancePrefs() {
        int code = Context.MODE_PRIVATE;
        String account = Settings.getUserId();
        return CyriLinApplication.getInstance().getSharedPreferences(account + "_insurance_info", code);
    }

    /**
     * Saves address, date and artisan id so the form can be restored when this artisan is ordered
     * again. With invalid product data it shows a toast and leaves without saving.
     */
    @Override
    public void onBackPressed() {
        // The address is set before the product check but is only saved when the check passes.
        LastOrderFormInfo info = new LastOrderFormInfo();
        info.address = mAddress;
        if (mProduct == null || TextUtils.isEmpty(mProduct.productId) ||
            mProduct.artisan == null || TextUtils.isEmpty(mProduct.artisan.artisanId)) {
            ToastUtil.show(this, "作品信息异常!");
            super.onBackPressed();
            return;
        }
        info.appointDate = selectedDate;
        info.artisanId = mProduct.artisan.artisanId;

        ExpandSettings.saveLastOrderFormInfo(info);
        super.onBackPressed();
    }

    /**
     * Aligns a text view by content: right when blank or only whitespace, left otherwise.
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

    /**
     * Link style for the insurance text: the t3 color with no underline. A tap is forwarded to the
     * listener when one was given.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on to the normal dispatch
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The keyboard is hidden only when isShouldHideInput returns true for the focused
                // view and this touch.
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 显示图片ImageGuideDialog
    private void showOrderWithNoTimeGuide() {
        // Shows the guide image placed 80 dp from the top of the dialog.
        int marginTop = Utils.dip2px(SubmitOrderActivity.this, 80);
        ImageGuideDialog dialog = new ImageGuideDialog(this);
        dialog.setImageResourceid(R.drawable.icon_order_with_no_time_guide,marginTop,0);
        dialog.show();
    }

    /**
     * 判断是否展示不选时间下单的新手引导
     */
    private boolean checkIsShowWithNoTime() {
        // True only when the product allows ordering without a time and
        // Settings.getDisShowSubmitOrdersWithNoTimeGuide returns true.
        if (mProduct.delayedReserve && Settings.getDisShowSubmitOrdersWithNoTimeGuide()) return true;
        return false;
    }


    // 填写备注
    @OnClick(R.id.tv_order_remark)
    void startRemark() {
        // Passes the current remark, trimmed, to the editor. The edited text returns under
        // REQUEST_ADD_REMARK.
        String remark = tvOrderRemark.getText().toString().trim();
        OrderAddRemarkActivity.startForResult(this, remark, REQUEST_ADD_REMARK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // The expected message is the class's simple name followed directly by "address_delete",
        // with no separator.
        if (messageEvent.getMessage().equals(
                SubmitOrderActivity.class.getSimpleName() + "address_delete")) {//删除地址，重新选择
            // 当前使用的地址被删除时清空
            if (mAddress != null && messageEvent instanceof cn.cyrilin.my.MessageEvent && mAddress.address_id.equals(((cn.cyrilin.my.MessageEvent) messageEvent).getAddressId()))  {
                odavAddress.setAddress(null);
                mAddress = null;
            }
        }

    }
}
