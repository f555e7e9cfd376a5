/*
 * Renders one product card from a SearchProductEntity: name, formatted price, like or sign-up
 * count, service-mode badge, promotion and time labels, cover image and optionally the artisan's
 * avatar, nick and level. The constructor inflates search_product_list_item into this view and
 * binds the fields, so either showBodyItem overload can be called right after construction. The
 * four-argument overload can hide the artisan block and trim the top margin of the first child for
 * top-row cards. The two-argument overload always shows the artisan block. In both, tapping
 * layoutContent logs a click event with the caller's map and opens the product detail screen.
 */
package cn.cyrilin.product.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.product.activity.ProductDetailActivity;
import com.renvazo.base.search.model.SearchProductEntity;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.common.stat.AppClickAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;

public class ProductItemView extends LinearLayout {

    /**
     * Cover image. Glide shows a placeholder while loading and a fallback drawable on error.
     */
    @Bind (R.id.image)
    ImageView image;
    @Bind (R.id.promotion_pic)
    TextView promotionPic;//促销图标
    @Bind (R.id.timeLabel)
    TextView timeLabel;//倒计时
    @Bind (R.id.mode_status)
    TextView modeStatus;//o2m
    @Bind (R.id.image_layout)
    RelativeLayout imageLayout;
    @Bind (R.id.name)
    TextView name;//商品名称
    @Bind (R.id.product_price)
    TextView productPrice;//商品价格
    @Bind (R.id.product_use_number)
    TextView productUseNumber;//使用人数
    @Bind (R.id.ivAvatar)
    ImageView ivAvatar;//头像
    @Bind (R.id.tvArtisanNick)
    TextView tvArtisanNick;//手艺人昵称
    @Bind (R.id.gif_view)
    StarLevelGifView gifView;
    @Bind (R.id.artisaninfo)
    RelativeLayout artisaninfo;//手艺人信息
    /**
     * Click target for the whole card; every showBodyItem call replaces its listener.
     */
    @Bind (R.id.layoutContent)
    View layoutContent;

    public ProductItemView(Context context) {
        this(context, null);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the layout's root this view's child 0, which the isTop branch
        // later adjusts.
        LayoutInflater.from(context).inflate(R.layout.search_product_list_item,
                this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null product leaves the card untouched. notShowArtisanInfo hides the artisan block, biMap
     * is passed unchanged to the click event, and isTop zeroes the top margin of child 0.
     */
    public void showBodyItem(final SearchProductEntity product, boolean notShowArtisanInfo, final Map<String, String> biMap, boolean isTop) {
        if (product != null) {
            // Child 0's params are cast to LinearLayout params because this view is a
            // LinearLayout. Setting them back applies the zero margin.
            if (isTop && getChildCount() > 0) {
                LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(0)
                        .getLayoutParams();
                lp.topMargin = 0;
                getChildAt(0).setLayoutParams(lp);
            }

            name.setText(product.name);
            productPrice.setText(Utils.getAutoFormatPrice(product
                    .price, 11, 16, 11));
            // Without favNumInfo, the count gets the fixed suffix 人喜欢 ("people like"), so
            // sellAmount 12 gives 12人喜欢. Otherwise favNumInfo is appended instead.
            if (TextUtils.isEmpty(product.favNumInfo)) {
                productUseNumber.setText(product
                        .sellAmount + "人喜欢");
            } else {
                productUseNumber.setText(product
                        .sellAmount + product.favNumInfo);
            }

            // Service mode 1 overwrites that count text with the sign-up count, coloring its
            // number through an HTML font tag; for example, o2mApplyNum 5 shows 已报 5. It also
            // shows the o2mStatusIcon badge. Other modes hide the badge.
            if (product.serviceMode == 1) {
                String format = "已报 <font color=\"#f97fa4\">%d</font>";
                String text = String.format(format,
                        product.o2mApplyNum);
                productUseNumber.setText(Html.fromHtml(text));
                modeStatus.setVisibility(VISIBLE);
                modeStatus.setText(product.o2mStatusIcon);
            } else {
                modeStatus.setVisibility(GONE);
            }

            if (notShowArtisanInfo) {
                artisaninfo.setVisibility(GONE);
            } else {
                artisaninfo.setVisibility(VISIBLE);
                // Level and glory go to the star view with an empty third argument. The avatar
                // load below is circle-cropped by GlideCircleTransform.
                gifView
                        .setLevel(product
                                .artisanLevel, product.artisanGlory, "");
                //手艺人头像
                Glide.with(getContext()).load(
                        NetUtils.urlString(product.artisanAvatar, ivAvatar))
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                        .into(ivAvatar);
                //手艺人昵称
                tvArtisanNick.setText(product.artisanNick);
            }
            //图片
            Glide.with(getContext()).load(NetUtils.urlString(product.coverPic, image))
                    .placeholder(R.drawable.img_lose_works) // 临时图片
                    .error(R.drawable.default_empty_product_image)
                    .into(image);
            // Each label sets its visibility in both branches, so a label left from an earlier
            // call does not linger.
            if (TextUtils.isEmpty(product.activeTagName)) {
                promotionPic.setVisibility(GONE);
            } else {
                promotionPic.setVisibility(VISIBLE);
                promotionPic.setText(product.activeTagName);
            }

            if (TextUtils.isEmpty(product.timeLabel)) {
                timeLabel.setVisibility(GONE);
            } else {
                timeLabel.setVisibility(VISIBLE);
                timeLabel.setText(product.timeLabel);
                // When a time label shows, promotionPic's top margin becomes 0 if the promotion
                // tag is visible, and 4dp (via dip2px) otherwise.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin = 0;
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin = Utils.dip2px(BaseApplication.getInstance(), 4);
                }

            }

            // The listener captures this call's product and biMap, so the click reports that map
            // and opens that product's id.
            layoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AppClickAgent.onEvent(getContext(), "200414", biMap);
                    ProductDetailActivity.start(getContext(), product.id);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }
    /**
     * Same rendering as the four-argument overload, except the artisan block is always shown and
     * no margin is changed.
     */
    public void showBodyItem(final SearchProductEntity product, final Map<String, String> biMap) {
        if (product != null) {

            name.setText(product.name);
            productPrice.setText(Utils.getAutoFormatPrice(product
                    .price, 11, 16, 11));
            // Price and count text follow the same rules as in the four-argument overload.
            if (TextUtils.isEmpty(product.favNumInfo)) {
                productUseNumber.setText(product
                        .sellAmount + "人喜欢");
            } else {
                productUseNumber.setText(product
                        .sellAmount + product.favNumInfo);
            }

            if (product.serviceMode == 1) {
                String format = "已报 <font color=\"#f97fa4\">%d</font>";
                String text = String.format(format,
                        product.o2mApplyNum);
                productUseNumber.setText(Html.fromHtml(text));
                modeStatus.setVisibility(VISIBLE);
                modeStatus.setText(product.o2mStatusIcon);
            } else {
                modeStatus.setVisibility(GONE);
            }

            // Set visible unconditionally, which also undoes a hide left by an earlier
            // four-argument call.
            artisaninfo.setVisibility(VISIBLE);

            gifView
                    .setLevel(product
                            .artisanLevel, product.artisanGlory, "");
            //手艺人头像
            Glide.with(getContext()).load(
                    NetUtils.urlString(product.artisanAvatar, ivAvatar))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                    .into(ivAvatar);
            //手艺人昵称
            tvArtisanNick.setText(product.artisanNick);

            //图片
            Glide.with(getContext()).load(NetUtils.urlString(product.coverPic, image))
                    .placeholder(R.drawable.img_lose_works) // 临时图片
                    .error(R.drawable.default_empty_product_image)
                    .into(image);
            if (TextUtils.isEmpty(product.activeTagName)) {
                promotionPic.setVisibility(GONE);
            } else {
                promotionPic.setVisibility(VISIBLE);
                promotionPic.setText(product.activeTagName);
            }

            if (TextUtils.isEmpty(product.timeLabel)) {
                timeLabel.setVisibility(GONE);
            } else {
                timeLabel.setVisibility(VISIBLE);
                timeLabel.setText(product.timeLabel);
                // Same margin rule as above: 0 beside a visible promotion tag, 4dp otherwise.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin = 0;
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) promotionPic.getLayoutParams();
                    lp.topMargin = Utils.dip2px(BaseApplication.getInstance(), 4);
                }

            }

            // Clicks log biMap and open the product detail screen for product.id, exactly as in
            // the other overload.
            layoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AppClickAgent.onEvent(getContext(), "200414", biMap);
                    ProductDetailActivity.start(getContext(), product.id);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }
}
