/*
 * Shows one product cell in a recommendation list. The constructors settle the column count, and
 * init inflates one of two layouts and binds the child views with ButterKnife. It also makes the
 * product image a square sized to an equal share of BaseApplication.width. setData stores a
 * ThwartContent, fills in the texts and visibilities, wires the click-through, and shows artisan
 * details, whose nickname width is capped after the first layout pass. The product image is only
 * loaded by onScreen(true), which reads the stored data, so setData has to come first for a
 * picture to appear; onScreen(false) releases it again.
 */
package com.renvazo.guessulike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.guessulike.R;
import com.renvazo.guessulike.R2;
import com.renvazo.widget.data.model.ThwartContent;

/**
 * 猜你喜欢商品item view
 */
public class ThwartCellView extends RelativeLayout {

    @BindView(R2.id.gif_view)
    StarLevelGifView gifView;
    @BindView(R2.id.iv_artisan_cert)
    ImageView ivArtisanCert;
    @BindView(R2.id.image)
    ImageView image;
    @BindView(R2.id.promotion_pic)
    TextView promotionPic;
    @BindView(R2.id.timeLabel)
    TextView timeLabel;
    @BindView(R2.id.name)
    TextView name;
    @BindView(R2.id.product_price)
    TextView productPrice;
    @BindView(R2.id.product_store_price)
    TextView productStorePrice;
    @BindView(R2.id.product_category)
    TextView productCategory;
    @BindView(R2.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R2.id.tvArtisanNick)
    TextView tvArtisanNick;
    @BindView(R2.id.artisaninfo)
    RelativeLayout artisaninfo;


    private ThwartContent data;

    private boolean dailyNewDataFeeder;

    @BindView(R2.id.layoutContent)
    LinearLayout layoutContent;
    @BindView(R2.id.layoutItem)
    RelativeLayout layoutItem;

    @BindView(R2.id.ly_cert)
    LinearLayout lyCert;

    /**
     * Column count, which must be settled before init runs because it picks both the layout and
     * the image size. It defaults to 3, is read from the columns attribute by the XML constructor,
     * and is passed in directly by the two-argument constructor.
     */
    private int mColomns = 3;

    public ThwartCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public ThwartCellView(Context context, int colums) {
        super(context);
        mColomns = colums;
        init(null, 0);
    }

    public ThwartCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThwartCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If reading the styled attributes throws, the exception is only logged, mColomns stays at
        // 3 and init still runs.
        try {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ThwartCellView,
                 defStyle, 0);
            mColomns = attr.getInteger(R.styleable.ThwartCellView_columns,3);
            attr.recycle();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // A count above 2 uses the guess-like grid item layout; 1 or 2 use the one-line artisan
        // layout.
        if (mColomns > 2)
            LayoutInflater.from(getContext()).inflate(R.layout.view_home_guess_like_thwart_product_item, this);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.view_home_thwart_product_item_onelineartisan, this);
        // Binding has to follow inflation, because every bound view comes from the layout that was
        // just inflated into this view.
        ButterKnife.bind(this, this);
        // In the layout editor, sizing is skipped and the views keep the sizes from the XML.
        if (isInEditMode()) {
            return;
        }
        // Integer division, so a BaseApplication.width of 1080 with 3 columns gives a 360 by 360
        // image, and 1000 with 3 gives 333.
        int width = BaseApplication.width / mColomns;

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        image.setLayoutParams(layoutParams);

    }

    /**
     * A null argument still replaces the stored data, so views keep the old texts while onScreen
     * stops loading any image.
     */
    public void setData( final ThwartContent data) {
        this.data = data;
        if (data != null) {

            name.setText(data.getProductName());

            if (StringUtil.isNotEmpty(data.getStorePrice())) {
                productStorePrice.setVisibility(View.VISIBLE);
                // The strikethrough covers the whole string including the currency sign, so a
                // store price of "99" shows as a struck-through "￥99".
                String stringStorePrice = "￥" + data.getStorePrice();
                SpannableString sp = new SpannableString(stringStorePrice);
                //中间画线

                sp.setSpan(new StrikethroughSpan(), 0, stringStorePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productStorePrice.setText(sp);
            } else {
                productStorePrice.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(data.getPrice())) {
                productPrice.setVisibility(View.VISIBLE);

                // The price string is parsed as a double before formatting, so a non-numeric value
                // throws NumberFormatException here.
                productPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(Double.parseDouble(data.getPrice())), false, 11, 16, 11));
            } else {
                productPrice.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(data.getProductCategory())) {
                productCategory.setVisibility(View.GONE);
                productCategory.setText(data.getProductCategory());
            } else {
                productCategory.setVisibility(View.GONE);
            }


            // The listener reads the data passed to this call. A click without an open URL does
            // nothing, and the analytics event is sent before the jump only when biEventParam is
            // present.
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(data.getOpenUrl())) {
                        if (data.biEventParam != null) {
                            AppClickAgent.onEvent(v.getContext(), data.biEventParam.eventId, data.biEventParam);
                        }
                        JumpUtil.jumpToParseUri(data.getOpenUrl());
                    }
                }
            });


            /*
               匠人信息
             */
            final ThwartContent.Artisan artisan = data.getArtisan();
            if (data.getArtisan() != null) {
                findViewById(R.id.artisaninfo).setVisibility(View.VISIBLE);
                gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, "");
                Glide.with(getContext()).load(NetUtils.urlString(artisan.avatar,ivAvatar))
                        .placeholder(R.drawable.img_head_default)
                        .error(R.drawable.img_head_default)
                        .transform(new GlideCircleTransform(getContext())).into(ivAvatar);
                tvArtisanNick.setText(artisan.nick);
                // The width of lyCert is only known once it has been laid out, so the cert check
                // waits for a layout pass. The listener removes itself first, so it runs once per
                // registration.
                lyCert.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        lyCert.removeOnLayoutChangeListener(this);
                        int maxWidth = lyCert.getWidth();
                        fixShowCert(artisan, maxWidth);
                    }
                });
            } else {
                findViewById(R.id.artisaninfo).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(data.activeTagName)) {
                promotionPic.setVisibility(View.GONE);
            } else {
                promotionPic.setVisibility(View.VISIBLE);
                promotionPic.setText(data.activeTagName);
            }

            if (TextUtils.isEmpty(data.timeLabel)) {
                timeLabel.setVisibility(View.GONE);
            } else {
                // While a time label is shown, the promotion tag's top margin is 0 if the tag is
                // visible and 4 dp otherwise.
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(data.timeLabel);
                //修正促销文案位置
                if(promotionPic.getVisibility()==VISIBLE){
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;

                }else{
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = Utils.dip2px(BaseApplication.getInstance(),4);
                }

            }


            invalidate();
        }
    }

    /**
     * The nickname is capped at the container width, less 22 dp when the cert icon is shown. For
     * example, if 22 dp is 66 px, a 300 px container leaves the nickname 234 px.
     */
    private void fixShowCert(ThwartContent.Artisan artisan, int maxWidth) {
        if (artisan.isCert()) {
            ivArtisanCert.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(NetUtils.urlString(artisan.getCertIcon(), ivArtisanCert)).into(ivArtisanCert);
            maxWidth -= Utils.dip2px(getContext(), 22);
        } else {
            ivArtisanCert.setVisibility(View.GONE);
        }
        tvArtisanNick.setMaxWidth(maxWidth);
    }

    //设置数据源类型
    public void setDailyNewDataFeeder(boolean dailyNewDataFeeder) {
        // A true value turns the name white, while false leaves the current text color unchanged.
        this.dailyNewDataFeeder = dailyNewDataFeeder;
        //换色处理
        if (dailyNewDataFeeder) {
            name.setTextColor(Color.WHITE);
        }
    }

    /**
     * Off screen, the pending or finished Glide request on the image is cleared so the bitmap can
     * be released. On screen, the request is only made when data is set and its image URL is
     * non-empty.
     */
    public void onScreen(boolean onScreen) {
        if (onScreen) {
            //设置图片
            if (data != null
                    && !StringUtil.isEmptyUri(data.getImageUrl())) {

                Glide.with(getContext())
                        .load(NetUtils.urlString(data.getImageUrl(), image))
                        .dontAnimate()
                        .error(R.drawable.default_empty_product_image)
                        .into(image);
            }
        } else {
            Glide.clear(image);

        }
    }


}
