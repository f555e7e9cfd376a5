/*
 * Renders the price block of a product detail page: the current price, a crossed-out or preview
 * price, an activity countdown or start date with a theme image, service tags, a like count, and
 * an after-coupon price that opens a coupon list. setData stores the product in mProductDetail and
 * then runs four update methods, each of which reads that field, so the field has to be set first.
 * Most updates hide or clear their views before deciding what to show, because the widget can be
 * fed again. A tap on the after-coupon price fetches the shop's coupons through a router action,
 * and a successful result opens a dialog listing them.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.model.ProductDiscountsInfo;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.coupon.adapter.CouponDisplayUtil;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.magic.product.model.ImageEntity;
import com.renvazo.magic.product.model.ProductDetailActivityData;
import com.renvazo.magic.widget.ProductCountDownTimerView;
import com.renvazo.product.R;
import com.renvazo.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivityPriceWidget extends ProductDetailBaseMagicWidget {
    @BindView(2131494403)
    TextView productPriceTv;
    @BindView(2131494249)
    TextView originPriceTv;
    @BindView(2131494235)
    TextView orderNumber;
    @BindView(2131494416)
    LinearLayout mProductTagLayout;
    @BindView(2131494811)
    ImageView mThemeIv;

    @BindView(2131494813)
    LinearLayout preTagLayout;
    @BindView(2131494814)
    TextView preTagLeft;
    @BindView(2131494815)
    TextView preTagRight;

    @BindView(2131494812)
    View mThemeLayout;
    @BindView(2131494359)
    LinearLayout mPriceLayout;
    @BindView(R.id.activate_status_content)
    LinearLayout mActivateStatusContent;
    @BindView(R.id.activate_status_tv)
    TextView mActivateStatusTv;
    @BindView(R.id.activate_theme_tv)
    TextView mActivateThemeTv;
    @BindView(R.id.count_time_down_view)
    ProductCountDownTimerView mCountTimeDownView;
    @BindView(R.id.mAfterCouponPromotionPriceTv)
    TextView mAfterCouponPromotionPriceTv;

    public ProductDetailActivityPriceWidget(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        // The layout is attached to this widget, and binding has to come after inflating so that
        // the annotated fields can be found among its children.
        inflate(getContext(), R.layout.product_detail_activity_price_view, this);
        ButterKnife.bind(this, this);

        mCountTimeDownView.setUI(12,
                R.drawable.bg_countdown_text_rect_t1a_3,
                R.color.cl_t1a);
    }


    @Override
    public void setData(MagicBaseData product, String spm) {
        // A null product hides the whole widget. A non-null value of any type other than
        // ProductDetail leaves the widget unchanged.
        if (product == null) {
            setVisibility(GONE);
            return;
        }

        if (product instanceof ProductDetail) {
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) product;
            setPrice();
            setOrderCount();
            updateProductTagViewData(mProductDetail);
            updateAfterCouponPrice();
        }
    }

    /**
     * 折后领券价
     */
    private void updateAfterCouponPrice() {
        // Hidden first so that a value from an earlier product does not stay. It is shown again
        // only when the feature is enabled and the price is positive.
        mAfterCouponPromotionPriceTv.setVisibility(View.GONE);
        if (mProductDetail.afterCouponPriceEnable()) {
            double afterCouponPrice = mProductDetail.afterCoupon.getAfterCouponPrice();
            if (afterCouponPrice > 0) {
                mAfterCouponPromotionPriceTv.setVisibility(View.VISIBLE);
                mAfterCouponPromotionPriceTv.setText(CouponDisplayUtil.getAfterCouponText(Utils.getNoneZeroFormatOnlyPrice(afterCouponPrice), false));
                mAfterCouponPromotionPriceTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponsViewClick();
                    }
                });
            }
        }
    }

    private void couponsViewClick() {
        // Both checks return silently, so a tap with no artisan or with an empty shop or product
        // id does nothing and logs no event.
        if (mProductDetail == null || mProductDetail.artisan == null) {
            return;
        }
        String shopId = mProductDetail.getArtisanId();
        String skuId = mProductDetail.productId;
        if (EmptyUtils.isEmpty(shopId) || EmptyUtils.isEmpty(skuId)) {
            return;
        }
        Map map = NetUtils.getCommonMap();
        map.put("shopId", shopId);
        map.put("skuId", skuId);
        HRouter.action(Utils.action("action/product/receive/coupon/list"),
                map, new HCallback<List<MyCouponItem>>() {


                    @Override
                    public void start() {

                    }

                    @Override
                    public void complete() {

                    }

                    // A null or empty result still opens the dialog, with an empty list. A failure
                    // drops the error and shows nothing.
                    @Override
                    public void ok(List<MyCouponItem> myCouponItems, Object feature) {
                        List<MyCouponItem> data = new ArrayList<>();
                        if (EmptyUtils.isNotEmpty(myCouponItems)) {
                            data.addAll(myCouponItems);
                        }
                        popCouponListDialog(data);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });

        // The click event is recorded once the request has been issued, regardless of which
        // callback fires.
        if (mProductDetail != null) {
            //sku bi
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-product.CouponsList.$",
                    "scm=skuId." + mProductDetail.productId);
        }
    }

    private void popCouponListDialog(List<MyCouponItem> data) {
        Map map = new HashMap();
        // The dialog is tied to whatever activity is current when this method runs.
        map.put("KEY_ACTIVITY_Data", ActivityUtils.getInstance().getCurrentActivity());
        map.put("COUPON_DATA", data);
        HRouter.action(Utils.action("action/product/receive/coupon/list/dialog"), map);

    }

    private void updateProductTagViewData(ProductDetail productDetail) {

        // Old tags are removed so that repeated calls do not stack them. When neither flag is set,
        // the layout keeps whatever visibility it had before.
        if (mProductTagLayout.getChildCount() > 0) {
            mProductTagLayout.removeAllViews();
        }

        // index records whether the first tag was added, so the second tag gets a left gap only
        // when it follows another. With both flags set, the margins are 0 and 5 dp; with
        // customerVisit alone, the margin is 0.
        int index = 0;
        if (productDetail.artisanVisit) {
            addTag("上门", 0);
            index++;
        }
        if (productDetail.customerVisit) {
            addTag("到店", index);
        }

    }


    private void addTag(String text, int index) {
        // Inflated without a parent, so the row uses the wrap-content params built below for its
        // layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_textview_golden_tag, null);
        TextView tagTv = view.findViewById(R.id.tv_golden_tag);
        tagTv.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = index == 1 ? Utils.dip2px( 5) : 0;

        mProductTagLayout.addView(tagTv, params);
        mProductTagLayout.setVisibility(VISIBLE);
    }

    private void setOrderCount() {
        // A non-empty favNumInfo is appended directly after the count; for example, likeNum 12
        // with favNumInfo "x" shows "12x". Without that text, a fixed suffix is used instead, and
        // a count of zero or less hides the line.
        if (StringUtil.isNotEmpty(mProductDetail.favNumInfo)
                && mProductDetail.likeNum > 0) {
            orderNumber.setVisibility(VISIBLE);
            orderNumber.setText(mProductDetail.likeNum + mProductDetail.favNumInfo);
        } else {
            if (mProductDetail.likeNum > 0) {
                orderNumber.setVisibility(VISIBLE);
                orderNumber.setText(mProductDetail.likeNum + "人喜欢");
            } else
                orderNumber.setVisibility(GONE);
        }
    }

    private void setPrice() {

        // The cast assumes the base widget data, when present, is a ProductDetailActivityData.
        // Null data skips both the background and the theme image.
        ProductDetailActivityData data = (ProductDetailActivityData) getBaseWidgetData();
        ImageEntity backgroundImg = null;
        if (data != null) {
            backgroundImg = data.getBackgroundImg();
        }
        if (backgroundImg != null && StringUtil.isNotEmpty(backgroundImg.getUrl())) {
            // The background is applied whenever the bitmap arrives, separately from the steps
            // below, and nothing here resets it when a later product has no background.
            HImageLoader.loadBitmap(getContext(), NetUtils.url(backgroundImg.getUrl()), (resource) -> {
                mPriceLayout.setBackground(new BitmapDrawable(resource));
                return null;
            });
        }

        // Every optional part is hidden first, and only the discount branch turns any of them back
        // on. A product without a discount therefore shows none of them and keeps any earlier
        // price text.
        preTagLayout.setVisibility(GONE);
        mActivateStatusContent.setVisibility(GONE);
        preTagRight.setVisibility(GONE);
        mThemeLayout.setVisibility(GONE);
        originPriceTv.setVisibility(GONE);
        preTagLeft.setVisibility(GONE);

        if (mProductDetail.isDiscountProduct()) {
            mPriceLayout.setVisibility(VISIBLE);
            preTagLayout.setVisibility(VISIBLE);
            ProductDiscountsInfo info = mProductDetail.priceInfo;
            String simName = info.simName;
            int showType = info.showType;
            // Default price. showType 1 keeps it, showType 2 replaces it with showCustomerPrice,
            // and any other showType also keeps it but shows no tag, time or crossed-out price.
            double price = info.minZhimaPrice;

            // 活动价展示
            if (showType == 1 || showType == 2) {
                // The simName tag appears only for showType 2, and only with a non-empty name.
                if (StringUtil.isNotEmpty(simName) && showType == 2) {
                    preTagLeft.setBackgroundResource(R.drawable.bg_line_f23030_white);
                    preTagLeft.setTextColor(ContextCompat.getColor(mContext, R.color.cl_f23030));
                    preTagLeft.setText(simName);
                    preTagLeft.setVisibility(VISIBLE);
                }

                // 预告价
                if (showType == 1) {
                    price = info.minZhimaPrice;
                    if (StringUtil.isNotEmpty(info.showCustomerPrice + "")) {
                        originPriceTv.setVisibility(VISIBLE);
                        originPriceTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_white));
                        originPriceTv.setText("预告价¥" + info.showCustomerPrice);
                    }

                    long activeStartTime = mProductDetail.getActiveStartTime();
                    // A positive start time shows the start date and the theme image; otherwise
                    // the countdown is shown instead.
                    if (0L < activeStartTime) {
                        mCountTimeDownView.setVisibility(GONE);
                        mActivateThemeTv.setText("活动时间:" + TimeUtils._YYYY_MM_DD_POINT.format(activeStartTime));
                        mThemeLayout.setVisibility(VISIBLE);
                        mThemeIv.setVisibility(View.INVISIBLE);
                        if (data != null) {
                            ImageEntity themeImg = data.getThemeImg();
                            if (themeImg != null && StringUtil.isNotEmpty(themeImg.getUrl())) {
                                Integer height = themeImg.getHeight();
                                Integer width = themeImg.getWidth();
                                // A missing height or width leaves the image at its default size.
                                if (height != null && width != null && height > 0 && width > 0) {
                                    LinearLayout.LayoutParams mThemeIvParams = (LinearLayout.LayoutParams) mThemeIv.getLayoutParams();
                                    int targetHeight = Utils.dip2px(26);
                                    // The width keeps the image's aspect ratio at a height of 26
                                    // dp, using integer math. A 300 x 100 image at 3x density
                                    // becomes 78 px high and 78 * 300 / 100 = 234 px wide.
                                    int targetWidth = targetHeight * width / height;
                                    mThemeIvParams.height = targetHeight;
                                    mThemeIvParams.width = targetWidth;
                                    mThemeIv.setLayoutParams(mThemeIvParams);
                                }
                                HImageLoader.load(getContext(), NetUtils.url(themeImg.getUrl(), mThemeIv), mThemeIv);
                                mThemeIv.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        mCountTimeDownView.setVisibility(VISIBLE);
                        mActivateStatusTv.setText("距离开始");
                        // The target is the current clock plus getActiveEndTime(), so that value
                        // is treated as an offset from now.
                        mCountTimeDownView.setTargetTime(mProductDetail.getActiveEndTime() + System.currentTimeMillis());
                        mActivateStatusContent.setVisibility(VISIBLE);
                    }
                }
                // 其他
                else {
                    // For showType 2, the displayed price is showCustomerPrice, while
                    // minZhimaPrice is shown crossed out beside it.
                    price = info.showCustomerPrice;
                    mActivateStatusContent.setVisibility(VISIBLE);
                    mActivateStatusTv.setText("距离结束");
                    mCountTimeDownView.setVisibility(VISIBLE);
                    mCountTimeDownView.setTargetTime(mProductDetail.getActiveEndTime() + System.currentTimeMillis());
                    // 划掉的原价
                    String priceStr = "" + Utils.getAutoFormatPrice(info.minZhimaPrice, false);
                    SpannableString spanString = new SpannableString(priceStr);
                    StrikethroughSpan span = new StrikethroughSpan();
                    // The strike covers the whole formatted price string.
                    spanString.setSpan(span, 0, priceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    originPriceTv.setText(spanString);
                    originPriceTv.setVisibility(VISIBLE);
                }
            }
            // Set only for discount products, after the price has been chosen by showType.
            productPriceTv.setText(Utils.getAutoFormatPrice(price, false, 12, 28, 11));
        }
    }

}
