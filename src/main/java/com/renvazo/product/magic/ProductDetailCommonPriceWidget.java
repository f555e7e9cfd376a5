/*
 * Shows the price block of a product detail page: the current price or a price range, an optional
 * struck-through original, preview or market price, a discount tag, the like count, the
 * service-type label, and an after-coupon price that opens a coupon list when tapped. setData
 * stores the ProductDetail in the inherited mProductDetail field and then calls setPrice,
 * setOrderCount, updateProductTagViewData and updateAfterCouponPrice in that order. The last of
 * these reads the text setPrice wrote, so setPrice must run first. setPrice and
 * updateAfterCouponPrice hide their optional views before filling them, and setPrice also clears
 * the strike-through paint flag, because the widget can be filled again with new data.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.product.model.ProductDiscountsInfo;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;
import com.renvazo.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     功能说明   : 普通商品价格组件显示 & 查看领取优惠券
 * </pre>
 */
public class ProductDetailCommonPriceWidget extends ProductDetailBaseMagicWidget {

    /**
     * Main price. setPrice writes either one formatted price or two prices joined by '-'.
     */
    @BindView(R.id.product_price)
    TextView productPrice;
    /**
     * Original, preview or market price. setPrice hides it and clears its strike-through paint
     * flag at the start of each pass.
     */
    @BindView(R.id.origin_price_value)
    TextView originPrice;
    @BindView(R.id.order_number)
    TextView orderNumber;
    /**
     * Tag left of the price. It shows simName only for discount products with showType 2.
     */
    @BindView(R.id.threeoneone_pre_tag_left)
    TextView preTagLeft;
    @BindView(R.id.mAfterCouponPriceTv)
    TextView mAfterCouponPriceTv;

    public ProductDetailCommonPriceWidget(Context context) {
        super(context);
        // Inflation and binding happen in the constructor, so the bound views exist before setData
        // can be called.
        initViews();
    }

    protected void initViews() {
        inflate(getContext(), R.layout.product_detail_common_price_view, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Null data hides the widget. Data of any other MagicBaseData type is ignored and leaves
        // visibility and views as they were.
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        if (data instanceof ProductDetail) {
            setVisibility(View.VISIBLE);
            mProductDetail = (ProductDetail) data;
            setPrice();
            setOrderCount();
            updateProductTagViewData(mProductDetail);
            updateAfterCouponPrice();
        }
    }

    /**
     * 更新卷后价
     */
    private void updateAfterCouponPrice() {
        // Hidden first so that a coupon price left from earlier data disappears when the new
        // product has none. It becomes visible again only inside both checks below.
        mAfterCouponPriceTv.setVisibility(View.GONE);
        if (mProductDetail.afterCouponPriceEnable()) {
            double priceAfterCoupon = mProductDetail.afterCoupon.getAfterCouponPrice();
            if (priceAfterCoupon > 0) {
                String formatPrice;
                String strDelayServicePriceMoney;
                // A '-' in the main price means setPrice wrote a range, so '起' is appended. For
                // example, a range '100-120' with coupon price 90 shows '券后¥', the formatted 90,
                // then '起'.
                boolean isStartPrice = productPrice.getText().toString().contains("-");
                mAfterCouponPriceTv.setVisibility(View.VISIBLE);
                formatPrice = Utils.getNoneZeroFormatOnlyPrice(priceAfterCoupon);
                strDelayServicePriceMoney = "券后¥" + formatPrice + (isStartPrice ? "起" : "");
                mAfterCouponPriceTv.setText(strDelayServicePriceMoney);
                // The listener is replaced on every update. The handler reads mProductDetail at
                // tap time, so it uses whichever product was set last.
                mAfterCouponPriceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponsViewClick();
                    }
                });
            }
        }
    }

    private void couponsViewClick() {
        // Returns silently when there is no product or no artisan, or when the shop or product id
        // is empty, so neither the request nor the click event is sent.
        if (null == mProductDetail || null == mProductDetail.artisan) {
            return;
        }
        String shopId = mProductDetail.getArtisanId();
        String skuId = mProductDetail.productId;
        if (EmptyUtils.isEmpty(shopId) || EmptyUtils.isEmpty(skuId)) {
            return;
        }
        // Starts from the common network parameters and adds the artisan id as shopId and
        // productId as skuId.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("shopId", shopId);
        params.put("skuId", skuId);
        // Only ok leads anywhere; start, complete and failure do nothing, so a failed request
        // opens no dialog.
        HRouter.action(Utils.action("action/product/receive/coupon/list"), params, new HCallback<List<MyCouponItem>>() {
            @Override
            public void start() {
            }

            @Override
            public void ok(List<MyCouponItem> t2, Object extra) {
                // Copies the result into a fresh list, so a null or empty result still opens the
                // dialog with an empty list.
                List<MyCouponItem> couponItems = new ArrayList<>();
                if (EmptyUtils.isNotEmpty(t2)) {
                    couponItems.addAll(t2);
                }
                popCouponListDialog(couponItems);
            }

            @Override
            public void complete() {
            }

            @Override
            public void failure(Throwable error) {

            }
        });
        // Logged as soon as the request is dispatched, not when its result arrives. The sku id is
        // passed as 'scm=skuId.' followed by productId.
        if (null != mProductDetail) {
            AppClickAgent.onEvent(BaseApplication.getInstance(), "b-product.CouponsList.$", "scm=" + "skuId." + mProductDetail.productId);
        }
    }

    private void popCouponListDialog(List<MyCouponItem> couponItems) {
        // The router action, not this widget, shows the dialog, given the current activity and the
        // coupon list.
        Map<String, Object> params = new HashMap<>();
        params.put("KEY_ACTIVITY_Data", ActivityUtils.getInstance().getCurrentActivity());
        params.put("COUPON_DATA", couponItems);
        HRouter.action(Utils.action("action/product/receive/coupon/list/dialog"), params);
    }

    private void updateProductTagViewData(ProductDetail productDetail) {
        String serviceType, serviceDes;
        serviceType = "";
        serviceDes = "";
        // Physical goods take precedence over the visit flags and get no description. With none of
        // the three flags set, both texts are cleared to empty.
        if (productDetail.shiwu) {
            serviceType = "实物";
        } else if (productDetail.artisanVisit && productDetail.customerVisit) {
            serviceType = "到店·上门";
            serviceDes = "优选门店，无忧保障";
        } else if (productDetail.artisanVisit) {
            serviceType = "上门";
            serviceDes = "一键上门，省时省心";
        } else if (productDetail.customerVisit) {
            serviceType = "到店";
            serviceDes = "优先门店，无忧保障";
        }

        // Looked up by id on each call rather than bound like the other views.
        TextView serviceTypeText = (TextView) findViewById(R.id.serviceTypeText);
        serviceTypeText.setText(serviceType);

        TextView serviceTypeDesc = (TextView) findViewById(R.id.serviceTypeDesc);
        serviceTypeDesc.setText(serviceDes);
    }

    private void setOrderCount() {
        // A favNumInfo suffix replaces the default '人喜欢'; for example, likeNum 25 with no
        // favNumInfo shows '25人喜欢'. A count of zero or below hides the view whatever favNumInfo
        // holds.
        if (StringUtil.isNotEmpty(mProductDetail.favNumInfo) && mProductDetail.likeNum > 0) {
            orderNumber.setVisibility(View.VISIBLE);
            orderNumber.setText(mProductDetail.likeNum + mProductDetail.favNumInfo);
        } else if (mProductDetail.likeNum > 0) {
            orderNumber.setVisibility(View.VISIBLE);
            orderNumber.setText(mProductDetail.likeNum + "人喜欢");
        } else {
            orderNumber.setVisibility(View.GONE);
        }
    }

    private void setPrice() {

        originPrice.setVisibility(View.GONE);
        // The paint flag persists between calls, so it is cleared here. The branches below set it
        // again only where a strike-through is wanted.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        preTagLeft.setVisibility(View.GONE);
        if (mProductDetail.isDiscountProduct()) {
            ProductDiscountsInfo productDiscountsInfo = mProductDetail.priceInfo;
            String simName = productDiscountsInfo.simName;
            int showType = productDiscountsInfo.showType;
            double priceMoney = productDiscountsInfo.minZhimaPrice;
            // showType 1 adds a red preview price, and showType 2 adds the tag and a
            // struck-through price. Any other showType shows only minZhimaPrice as the main price.
            if (showType == 1 || showType == 2) {
                if (StringUtil.isNotEmpty(simName) && showType == 2) {
                    preTagLeft.setText(simName);
                    preTagLeft.setVisibility(View.VISIBLE);
                }

                if (showType == 1) {
                    double originPrice1 = productDiscountsInfo.showCustomerPrice;
                    if (StringUtil.isNotEmpty("" + originPrice1)) {
                        originPrice.setVisibility(View.VISIBLE);
                        originPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_f23030));
                        originPrice.setText("预告价¥" + originPrice1);
                        originPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With showType 2 the prices swap roles: showCustomerPrice becomes the main
                    // price and minZhimaPrice is struck through. For example, 88 is shown as the
                    // main price and 99 is crossed out.
                    priceMoney = productDiscountsInfo.showCustomerPrice;
                    originPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.t99));
                    double price = productDiscountsInfo.minZhimaPrice;
                    String priceStr = Utils.getAutoFormatPrice(price, false);
                    SpannableString ss = new SpannableString(priceStr);
                    int start = "".length();
                    int end = priceStr.length();
                    ss.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    originPrice.setText(ss);
                    // Sets the paint flag as well as the span, so the strike-through covers the
                    // whole view until setPrice runs again.
                    originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    originPrice.setVisibility(View.VISIBLE);
                }
            }

            // priceMoney is minZhimaPrice unless the showType 2 branch replaced it with
            // showCustomerPrice.
            productPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(priceMoney), false, 0, 0, 11));
            productPrice.setVisibility(View.VISIBLE);
        } else {
            // Without a discount, a non-null getProductPrice() wins. Otherwise the visit flags and
            // prices choose between a range, the in-store price and getPrice().
            if (mProductDetail.getProductPrice() != null) {
                setProductPriceText(getProductPrice(mProductDetail.getProductPrice().getMinPrice()));
            } else if (mProductDetail.customerVisit && mProductDetail.getPrice() != mProductDetail.customerVisitPrice && mProductDetail.artisanVisit) {
                if (mProductDetail.getPrice() > mProductDetail.customerVisitPrice) {
                    setProductPriceText(getProductRangePrice(mProductDetail.customerVisitPrice, mProductDetail.getPrice()));
                } else {
                    setProductPriceText(getProductRangePrice(mProductDetail.getPrice(), mProductDetail.customerVisitPrice));
                }
            } else if (mProductDetail.customerVisit && !mProductDetail.artisanVisit) {
                setProductPriceText(getProductPrice(mProductDetail.customerVisitPrice));
            } else {
                // Reached for in-home only, for neither flag, and when both visit types share one
                // price.
                setProductPriceText(getProductPrice(mProductDetail.getPrice()));
            }

            // The struck market price is added on top of whichever regular price was chosen above.
            if (mProductDetail.yiMei ||
                    mProductDetail.shiwu) {
                /**
                 * 医美、实物：这里显示划线的市场价格
                 */
                originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                String priceStr = Utils.getAutoFormatPrice(mProductDetail.marketPrice, false);
                SpannableString ss = new SpannableString(priceStr);
                int start = "".length();
                int end = priceStr.length();
                ss.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                originPrice.setText(ss);
                originPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 构建产品价格文本
     */
    private SpannableString getProductPrice(double price) {
        // Uses the same formatter arguments as the discount branch, so single prices render alike
        // on both paths.
        return Utils.getAutoFormatPrice(Double.valueOf(price), false, 0, 0, 11);
    }

    private String getProductRangePrice(double shopPrice, double homePrice) {
        // Sets a flag on the shared ProductDetail as a side effect; this class never sets it back
        // to false.
        mProductDetail.isRangePrice = true;
        // String concatenation turns both formatted prices into plain text, so the range is a
        // String without spans and goes through the String overload of setProductPriceText.
        return Utils.getAutoFormatPrice(Double.valueOf(shopPrice), false, 0, 0, 11) + "-" +
                Utils.getAutoFormatPrice(Double.valueOf(homePrice), false, 0, 0, 11);
    }

    private void setProductPriceText(String price) {
        productPrice.setText(price);
        productPrice.setVisibility(View.VISIBLE);
    }

    private void setProductPriceText(SpannableString price) {
        productPrice.setText(price);
        productPrice.setVisibility(View.VISIBLE);
    }
}
