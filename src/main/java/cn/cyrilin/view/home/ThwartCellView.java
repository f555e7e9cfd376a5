/*
 * Shows one product cell in a home-page grid: a square product image, the name, the current price
 * and a struck-through store price, promotion and time tags, and the artisan's avatar, nickname
 * and level. The column count comes from a constructor argument or the view's styled attribute,
 * with 3 as the default. It picks one of two layouts and sets the image side to the screen width
 * divided by that count. setData fills the text views and the click handler. The product image
 * loads only when onScreen(true) is called and is cleared on onScreen(false), so the host must
 * call onScreen as the cell enters and leaves view.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.ThwartContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ThwartCellView extends RelativeLayout {

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.promotion_pic)
    TextView promotionPic;
    @Bind(R.id.timeLabel)
    TextView timeLabel;
    @Bind(R.id.mode_status)
    TextView modeStatus;
    @Bind(R.id.image_layout)
    SquareLayout imageLayout;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.product_price)
    TextView productPrice;
    @Bind(R.id.product_store_price)
    TextView productStorePrice;
    @Bind(R.id.product_category)
    TextView productCategory;
    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.tvArtisanNick)
    TextView tvArtisanNick;
    @Bind(R.id.gif_view)
    StarLevelGifView gifView;
    @Bind(R.id.artisaninfo)
    RelativeLayout artisaninfo;
    @Bind(R.id.layoutContent)
    LinearLayout layoutContent;
    @Bind(R.id.layoutItem)
    RelativeLayout layoutItem;

    /**
     * Last bound product; onScreen reads its image URL, so when this is null onScreen(true) loads
     * nothing.
     */
    private ThwartContent data;
    private boolean dailyNewDataFeeder;


    /**
     * Column count of the grid this cell sits in. It must be set before init, which reads it both
     * to choose the layout and to size the image.
     */
    private int mColomns = 3;

    public ThwartCellView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * mColomns is assigned before init so the chosen count takes effect; a count of zero would
     * make the width division in init throw ArithmeticException.
     */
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

        try {
            // Reads index 0 of the ThwartCellView styleable as the column count, defaulting to 3;
            // if reading throws, the error is logged and mColomns keeps its initial 3.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThwartCellView, defStyle, 0);
            mColomns = typedArray.getInteger(0, 3);
            typedArray.recycle();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // More than two columns uses the regular item layout; one or two columns, or any smaller
        // value, use the one-line artisan layout.
        if (mColomns > 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_home_thwart_product_item, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_home_thwart_product_item_onelineartisan, this);
        }
        ButterKnife.bind(this, this);
        if (!isInEditMode()) {
            // Integer division of the screen width: 1080px over 3 columns gives a 360px square
            // image, and 1081px still gives 360. This sizing is skipped in the layout editor
            // preview.
            int width = BaseApplication.width / mColomns;
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = width;
            lp.width = width;
            image.setLayoutParams(lp);
        }
    }

    public void setData(final ThwartContent data) {

        // A null product is stored, but the views keep showing the previous product's content.
        this.data = data;
        if (data != null) {
            name.setText(data.getProductName());
            if (!StringUtil.isEmpty(data.getStorePrice())) {
                productStorePrice.setVisibility(View.VISIBLE);
                // The store price gets a currency sign and is struck through over its full length:
                // "199" becomes a 4-character string with the span covering 0 to 4.
                String stringStorePrice = "\uffe5" + data.getStorePrice();
                SpannableString sp = new SpannableString(stringStorePrice);
                sp.setSpan(new StrikethroughSpan(), 0, stringStorePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//StrikethroughSpan 中间横线；UnderlineSpan 下横线
                productStorePrice.setText(sp);
            } else {
                productStorePrice.setVisibility(View.GONE);
            }
            // The current price shows only when a price exists. A non-numeric price throws
            // NumberFormatException.
            if (!StringUtil.isEmpty(data.getPrice())) {
                productPrice.setVisibility(View.VISIBLE);
                productPrice.setText(Utils.getAutoFormatPrice(Double.valueOf(Double.parseDouble(data.getPrice())), false, 11, 16, 11));
            } else {
                productPrice.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.getProductCategory())) {
                productCategory.setVisibility(View.GONE);//都不要显示了产品类别了
                productCategory.setText(data.getProductCategory());
            } else {
                productCategory.setVisibility(View.GONE);
            }
            // The listener captures this call's data and is replaced on each setData. A click logs
            // the product's biEventParam when present and opens the open URL, and does nothing
            // when the URL is empty.
            layoutContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (!StringUtil.isEmpty(data.getOpenUrl())) {
                        if (data.biEventParam != null) {
                            AppClickAgent.onEvent(v.getContext(), data.biEventParam.eventId, data.biEventParam);
                        }
                        JumpUtil.jumpToParseUri(data.getOpenUrl());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ThwartContent.Artisan artisan = data.getArtisan();
            // The artisan block is shown only when the product has an artisan; the artisan's level
            // and glory fill the star-level view, and the nickname fills the text.
            if (data.getArtisan() != null) {
                findViewById(R.id.artisaninfo).setVisibility(View.VISIBLE);
                gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, "");
                tvArtisanNick.setText(artisan.nick);

                // The avatar is loaded through Glide as a circle crop, showing the default head
                // image while loading and on failure.
                Glide.with(getContext()).load(NetUtils.urlString(artisan.avatar, ivAvatar)).placeholder(R.drawable.img_head_default).error(R.drawable.img_head_default).transform(new GlideCircleTransform(getContext())).into(ivAvatar);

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
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(data.timeLabel);
                // The promotion tag's top margin depends on the time label: 0 when both show, 4dp
                // when only the time label shows. When the time label is empty, the margin keeps
                // whatever an earlier call set.
                if (promotionPic.getVisibility() == View.VISIBLE) {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) promotionPic.getLayoutParams()).topMargin =
                            Utils.dip2px(BaseApplication.getInstance(), 4);
                }
            }
            invalidate();
        }
    }


    /**
     * Passing true turns the product name white; passing false leaves its current color, so the
     * white text stays until something else changes it.
     */
    public void setDailyNewDataFeeder(boolean dailyNewDataFeeder) {
        this.dailyNewDataFeeder = dailyNewDataFeeder;
        if (dailyNewDataFeeder) {
            name.setTextColor(Color.WHITE);
        }

    }


    /**
     * When visible, loads the product image only if data is set and its URL passes
     * StringUtil.isEmptyUri, with no animation and a default product image on error. When not
     * visible, Glide.clear cancels the image's load and frees it.
     */
    public void onScreen(boolean isVisible) {

        if (isVisible) {
            if (data != null && !StringUtil.isEmptyUri(data.getImageUrl())) {
                Glide.with(getContext()).load(NetUtils.urlString(data.getImageUrl(), image)).dontAnimate().error(R.drawable.default_empty_product_image).into(image);
            }
        } else {
            Glide.clear(image);
        }
    }

}
