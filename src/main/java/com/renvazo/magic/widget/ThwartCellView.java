/*
 * Renders one product card in a grid from either of two model types, filling the image, name,
 * prices, discount tags, location row, artisan row and promotion and time labels. The column count
 * is fixed at construction: 3 by default, or taken from a constructor argument or a styled
 * attribute. It chooses the item layout and sizes the image as a square of screen width divided by
 * columns. Each setData overload sets isGuessULike and stores its model in homeData or data, and
 * onScreen reads that flag to decide which image URL to load. Taps on the content layout pass the
 * bound model and the public index to the listener that matches the model type.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.base.product.model.ProductDiscountsInfo;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.util.ToolKitKt;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;

/**
 * Every bound view field stays null until init has inflated the layout and run ButterKnife, so no
 * setter may be called before a constructor finishes.
 */
public class ThwartCellView extends FrameLayout {

    @BindView(R.layout.layout_photo_choose_group)
    ImageView image;
    @BindView(R.layout.shopping_checkout_coupon_select_dialog)
    TextView name;
    @BindView(R.layout.view_home_hotnews)
    TextView promotionPic;
    @BindView(R.layout.view_dialog_guide)
    TextView productPrice;
    @BindView(R.layout.view_dialog_product_qrcode_share)
    TextView productStorePrice;
    @BindView(R.layout.artisan_schedule_header_item)
    RelativeLayout artisaninfo;
    @BindView(R.layout.md_listitem_multichoice)
    CardView layoutItem;
    @BindView(R.layout.item_post_evaluator_header)
    StarLevelGifView gifView;
    @BindView(R.layout.live_float_view_layout)
    ImageView ivAvatar;
    @BindView(R.layout.live_layout_live_captrue_room_info)
    ImageView ivArtisanCert;
    @BindView(2131494152)
    TextView tvArtisanNick;
    @BindView(R.layout.md_listitem)
    LinearLayout layoutContent;
    @BindView(R.layout.floating_view)
    TextView currentTag;
    @BindView(R.layout.view_home_daily_excellent)
    TextView currentMarketPrice;
    @BindView(2131494098)
    LinearLayout preTagLayout;
    @BindView(2131494099)
    TextView preTagLeft;
    @BindView(2131494100)
    TextView preTagRight;
    @BindView(R.layout.nim_emoji_item)
    LinearLayout lyCert;
    @BindView(2131494102)
    TextView timeLabel;
    @BindView(R.layout.nim_contacts_abc_item)
    LinearLayout mBusinessCircle;
    @BindView(R.layout.live_room_actor_detail_dialog)
    ImageView mIvLocation;
    @BindView(2131494171)
    TextView mTvDistance;
    @BindView(2131494172)
    TextView mTvDistrict;
    @BindView(R.layout.nim_actions_item_layout)
    View mLine;
    @BindView(R.layout.ysf_preview_image_from_camera_activity)
    LinearLayout tagContainerLY;

    /**
     * The index handed back to click listeners. The view only reads it, so the owner must assign
     * it. It is read at tap time, not at bind time.
     */
    public int index;


    /**
     * Last model bound through the home overload. onScreen uses it only while isGuessULike is
     * false, and binding the other model type does not clear it.
     */
    private HomeWidgetMultiProductContent homeData;

    private boolean dailyNewDataFeeder;

    /**
     * Column count read by init to choose the layout and as the divisor for the image size. It
     * must be positive, because zero makes the integer division in init throw.
     */
    private int mColomns = 3;


    public ThwartCellView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Columns are stored before init because init reads them to pick the layout and compute the
     * image size.
     */
    public ThwartCellView(Context context, int colomns) {
        super(context);
        mColomns = colomns;
        init(null, 0);
    }

    /**
     * Listener for the home model, used only by the click handler that
     * setData(HomeWidgetMultiProductContent) installs.
     */
    private IItemClickListener<HomeWidgetMultiProductContent> mIItemClickListener;
    /**
     * Listener for the ThwartContent model, kept apart so that setting one path's listener never
     * replaces the other.
     */
    private IItemClickListener<ThwartContent> mGuessLikeIItemClickListener;


    public ThwartCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The field initializer has already set mColomns to 3 before this body runs. If reading the
     * styled attributes throws, the error is logged and init still runs with 3 columns.
     */
    public ThwartCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, cn.cyrilin.base.R.styleable.ThwartCellView, defStyleAttr, 0);
            // Falls back to 3 when the columns attribute is absent from the XML.
            mColomns = a.getInteger(cn.cyrilin.base.R.styleable.ThwartCellView_columns, 3);
            a.recycle();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        init(attrs, defStyleAttr);
    }


    /**
     * Set to true by setData(ThwartContent) and to false by setData(HomeWidgetMultiProductContent)
     * when their input is non-null. A null input leaves it unchanged.
     */
    private boolean isGuessULike = false;

    /**
     * More than 2 columns inflates the guess-like item layout; 1 or 2 columns inflates the
     * one-line artisan layout. The image is then sized to match.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (mColomns > 2) {
            inflate(getContext(), cn.cyrilin.base.R.layout.view_home_guess_like_thwart_product_item, this);
        } else {
            inflate(getContext(), cn.cyrilin.base.R.layout.view_home_thwart_product_item_onelineartisan, this);
        }
        // Binding must follow inflate, because the annotated views exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this, this);

        // Rounded card corners are applied only to the 1- and 2-column layouts.
        if (mColomns <= 2) {
            layoutItem.setRadius(Utils.dip2px(6));
        }
        // Skipped in the layout editor, where the application's screen width is not available. For
        // example, a width of 1080 with 3 columns gives a 360 by 360 image.
        if (!isInEditMode()) {
            int width = BaseApplication.width / mColomns;
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = width;
            params.width = width;
            image.setLayoutParams(params);
        }
    }

    /**
     * A null model returns right away and leaves the previous content in place. onScreen then
     * reloads the image of whatever home model was bound before.
     */
    public void setData(final HomeWidgetMultiProductContent data) {
        if (data == null) {
            onScreen(true);
            return;
        }
        this.homeData = data;
        isGuessULike = false;
        name.setText(data.productName);
        // The store price is shown as "¥" plus the raw string, struck through across its whole
        // length.
        if (StringUtil.isNotEmpty(data.storePrice)) {
            productStorePrice.setVisibility(View.VISIBLE);
            String originPrice = "¥" + data.storePrice;
            SpannableString spannableString = new SpannableString(originPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productStorePrice.setText(spannableString);
        } else {
            productStorePrice.setVisibility(View.GONE);
        }
        // A non-empty price must parse as a double, or Double.parseDouble throws
        // NumberFormatException.
        if (StringUtil.isNotEmpty(data.price)) {
            productPrice.setVisibility(View.VISIBLE);
            productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(data.price), false, 14, 14, 11));
        } else {
            productPrice.setVisibility(View.GONE);
        }
        // Hidden on every bind and shown again only in the discount branch, so a recycled cell
        // does not keep an old tag row.
        tagContainerLY.setVisibility(View.GONE);
        mTvDistance.setText(data.dist);
        mTvDistrict.setText(data.shopDistrict);
        // The location row appears when either district or distance has text, even if the distance
        // is "0.0".
        mBusinessCircle.setVisibility(TextUtils.isEmpty(data.shopDistrict) && TextUtils.isEmpty(data.dist) ? View.GONE : View.VISIBLE);
        // A distance of exactly "0.0" counts as none. For example, dist "0.0" with a district
        // shows the row and the district but hides the distance and the separator.
        mTvDistance.setVisibility(!TextUtils.isEmpty(data.dist) && !"0.0".equalsIgnoreCase(data.dist) ? View.VISIBLE : View.GONE);
        int districtVisibility = TextUtils.isEmpty(data.shopDistrict) ? View.GONE : View.VISIBLE;
        mIvLocation.setVisibility(districtVisibility);
        mTvDistrict.setVisibility(districtVisibility);
        // The separator appears only when both the district and a non-zero distance are shown.
        mLine.setVisibility(!TextUtils.isEmpty(data.shopDistrict) && !TextUtils.isEmpty(data.dist)
                && !"0.0".equalsIgnoreCase(data.dist) ? View.VISIBLE : View.GONE);

        // This branch reads priceInfo without a null check, so isDiscountProduct returning true
        // requires priceInfo to be set.
        if (data.isDiscountProduct()) {//优惠活动(1：满减,2:折扣)
            // On the home path, discounted items show the struck-through store price when one is
            // present. For showType 2, that text is replaced with minZhimaPrice.
            productStorePrice.setVisibility(data.priceInfo.showType == 2 || StringUtil.isNotEmpty(data.storePrice) ? View.VISIBLE : View.GONE);
            // On this path the pre-tag pair is used for both show types, and currentTag stays
            // hidden.
            preTagLayout.setVisibility(View.VISIBLE);
            currentTag.setVisibility(View.GONE);
            tagContainerLY.setVisibility(View.VISIBLE);
            if (data.priceInfo.showType == 1) {

                preTagLeft.setText(data.priceInfo.simName);
                currentMarketPrice.setVisibility(View.GONE);
                preTagLeft.setVisibility(StringUtil.isEmpty(data.priceInfo.simName) ? View.GONE : View.VISIBLE);
                preTagRight.setText("¥" + data.priceInfo.showCustomerPrice);
                preTagRight.setVisibility(StringUtil.isEmpty("" + data.priceInfo.showCustomerPrice) ? View.GONE : View
                        .VISIBLE);

                // promotionType must be non-null. A fullPieceDiscount hides the right-hand price
                // tag and gives the left tag a red outline with red text; any other type gives a
                // filled background with white text.
                boolean isFullDiscount = data.priceInfo.promotionType.equalsIgnoreCase("fullPieceDiscount");
                preTagRight.setVisibility(isFullDiscount ? View.GONE : View.VISIBLE);
                preTagLeft.setBackgroundResource(isFullDiscount ? cn.cyrilin.base.R.drawable.bg_red_stroke_radius_1 : cn.cyrilin.base.R.drawable.discount_tag_background);
                preTagLeft.setTextColor(ContextCompat.getColor(getContext(), isFullDiscount ? cn.cyrilin.base.R.color.cl_price_red : cn.cyrilin.base.R.color
                        .white));

                // This final call decides the left tag's visibility: shown only when simName has
                // text.
                preTagLeft.setVisibility(ToolKitKt.visibleOrGone(EmptyUtils.isNotEmpty(data.priceInfo.simName)));
            } else if (data.priceInfo.showType == 2) {
                preTagLeft.setText(data.priceInfo.simName);
                currentMarketPrice.setVisibility(View.GONE);

                // The formatted minimum price replaces the store price text set earlier, and the
                // visibility rule above keeps it showing.
                String originPrice = Utils.autoFormatPrice(data.priceInfo.minZhimaPrice, false, true);
                SpannableString spannableString = new SpannableString(originPrice);
                spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                productStorePrice.setText(spannableString);
                currentTag.setVisibility(View.GONE);
                // Only the left label is shown for showType 2, always in red outline with red
                // text.
                preTagRight.setVisibility(View.GONE);
                preTagLeft.setBackgroundResource(cn.cyrilin.base.R.drawable.bg_red_stroke_radius_1);
                preTagLeft.setTextColor(ContextCompat.getColor(getContext(), cn.cyrilin.base.R.color.cl_price_red));

                preTagLeft.setVisibility(ToolKitKt.visibleOrGone(EmptyUtils.isNotEmpty(data.priceInfo.simName)));
            }


            // showType 1 shows the lower of the two prices. For example, max 199 and min 149 both
            // lead to 149. showType 2 shows showCustomerPrice. Any other type keeps the plain
            // price set above.
            if (data.priceInfo.showType == 1) {
                if (data.priceInfo.maxZhimaPrice != data.priceInfo.minZhimaPrice) {
                    double pirce = Math.min(data.priceInfo.maxZhimaPrice, data.priceInfo.minZhimaPrice);
                    productPrice.setText(Utils.getAutoFormatPrice(pirce, false, 14, 14, 11));
                } else {
                    productPrice.setText(Utils.getAutoFormatPrice(data.priceInfo.minZhimaPrice,
                            false, 14, 14, 11));
                }
            } else if (data.priceInfo.showType == 2) {
                productPrice.setText(Utils.getAutoFormatPrice(data.priceInfo.showCustomerPrice,
                        false, 14, 14, 11));
            }
        }

        // A new handler is built on each bind and captures this call's model. The listener field
        // is read at tap time, so a listener set after binding still receives taps.
        layoutContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIItemClickListener != null) {
                    mIItemClickListener.onClick(data, index);
                }
            }
        });
        // With no artisan the whole artisan row is hidden; otherwise it shows the level, the round
        // avatar and the nick.
        final ThwartContent.Artisan artisan = data.artisan;
        if (artisan != null) {
            findViewById(cn.cyrilin.base.R.id.artisaninfo).setVisibility(View.VISIBLE);
            gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory);
            HImageLoader.loadCircle(getContext(), NetUtils.urlString(artisan.avatar, ivAvatar),
                    cn.cyrilin.base.R.drawable.img_head_default, ivAvatar);
            tvArtisanNick.setText(artisan.nick);

            // lyCert has no width until it is laid out, so the cert-icon check waits for the first
            // layout. The listener then removes itself, so it runs once per bind.
            lyCert.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    lyCert.removeOnLayoutChangeListener(this);
                    int width = lyCert.getWidth();
                    fixShowCert(artisan, width);
                }
            });
        } else {
            findViewById(cn.cyrilin.base.R.id.artisaninfo).setVisibility(View.GONE);
        }

        // The promotion label shows activeTagName as its text, and is hidden when that is empty.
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
        }

        invalidate();

        // Loads the product image for the model just bound, since isGuessULike and the stored
        // model are now current.
        onScreen(true);
    }


    /**
     * The model is stored before the null check. A null therefore clears data, and onScreen loads
     * nothing for this path; if isGuessULike is still false it reloads the home image instead.
     */
    public void setData(final ThwartContent data) {
        this.data = data;
        if (data == null) {
            onScreen(true);
            return;
        }
        isGuessULike = true;

        name.setText(data.getProductName());
        if (StringUtil.isNotEmpty(data.getStorePrice())) {
            productStorePrice.setVisibility(View.VISIBLE);
            String originPrice = "¥" + data.getStorePrice();
            SpannableString spannableString = new SpannableString(originPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productStorePrice.setText(spannableString);
        } else {
            productStorePrice.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(data.getPrice())) {
            productPrice.setVisibility(View.VISIBLE);
            // Later discount branches rewrite this text with the smaller size arguments used
            // elsewhere.
            productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(data.getPrice()), false, 16, 16, 11));
        } else {
            productPrice.setVisibility(View.GONE);
        }
        // All tag views start hidden and only the discount branch turns them on, which resets a
        // recycled cell.
        preTagLayout.setVisibility(View.GONE);
        currentTag.setVisibility(View.GONE);
        currentMarketPrice.setVisibility(View.GONE);

        if (data.isDiscountProduct()) {//优惠活动(1：满减,2:折扣)
            // A discounted item hides the plain store price. showType 1 uses the pre-tag pair, and
            // showType 2 uses currentTag with the struck store price in currentMarketPrice.
            productStorePrice.setVisibility(View.GONE);
            preTagLayout.setVisibility(data.priceInfo.showType == 1 ? View.VISIBLE : View.GONE);
            currentTag.setVisibility(data.priceInfo.showType == 2 ? View.VISIBLE : View.GONE);
            if (data.priceInfo.showType == 1) {

                preTagLeft.setText(data.priceInfo.simName);
                currentMarketPrice.setVisibility(View.GONE);
                preTagLeft.setVisibility(StringUtil.isEmpty(data.priceInfo.simName) ? View.GONE : View.VISIBLE);
                preTagRight.setText("¥" + data.priceInfo.showCustomerPrice);
                preTagRight.setVisibility(StringUtil.isEmpty("" + data.priceInfo.showCustomerPrice) ? View.GONE : View
                        .VISIBLE);

                boolean isFullDiscount = data.priceInfo.promotionType.equalsIgnoreCase("fullPieceDiscount");
                preTagRight.setVisibility(isFullDiscount ? View.GONE : View.VISIBLE);
                preTagLeft.setBackgroundResource(isFullDiscount ? cn.cyrilin.base.R.drawable.bg_red_stroke_radius_1 : cn.cyrilin.base.R.drawable.discount_tag_background);
                preTagLeft.setTextColor(ContextCompat.getColor(getContext(), isFullDiscount ? cn.cyrilin.base.R.color.cl_price_red : cn.cyrilin.base.R.color
                        .white));

            } else if (data.priceInfo.showType == 2) {
                // For showType 2 the tag text is simName, and the tag is hidden when simName is
                // empty.
                currentTag.setText(data.priceInfo.simName);
                currentMarketPrice.setVisibility(View.VISIBLE);
                String originPrice = "¥" + data.getStorePrice();
                SpannableString spannableString = new SpannableString(originPrice);
                spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentMarketPrice.setText(spannableString);

                currentTag.setVisibility(StringUtil.isEmpty(data.priceInfo.simName) ? View.GONE : View.VISIBLE);
            }


            // Same price choice as the home path: the minimum for showType 1, showCustomerPrice
            // for showType 2.
            ProductDiscountsInfo priceInfo = data.priceInfo;
            if (priceInfo.showType == 1) {
                if (priceInfo.maxZhimaPrice != priceInfo.minZhimaPrice) {
                    double pirce = Math.min(priceInfo.maxZhimaPrice, priceInfo.minZhimaPrice);
                    productPrice.setText(Utils.getAutoFormatPrice(pirce, false, 14, 14, 11));
                } else {
                    productPrice.setText(Utils.getAutoFormatPrice(priceInfo.minZhimaPrice,
                            false, 14, 14, 11));
                }
            } else if (data.priceInfo.showType == 2) {
                productPrice.setText(Utils.getAutoFormatPrice(priceInfo.showCustomerPrice,
                        false, 14, 14, 11));
            }
        }
        // Passes the captured ThwartContent and the current index to the guess-like listener, if
        // one is set at tap time.
        layoutContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuessLikeIItemClickListener != null) {
                    mGuessLikeIItemClickListener.onClick(data, index);
                }
            }
        });
        final ThwartContent.Artisan artisan = data.getArtisan();
        if (data.getArtisan() != null) {
            findViewById(cn.cyrilin.base.R.id.artisaninfo).setVisibility(View.VISIBLE);
            gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory);
            HImageLoader.loadCircle(getContext(), NetUtils.urlString(artisan.avatar, ivAvatar),
                    cn.cyrilin.base.R.drawable.img_head_default, ivAvatar);
            tvArtisanNick.setText(artisan.nick);

            // Waits for lyCert to be laid out before measuring it, then removes itself so it fires
            // only once.
            lyCert.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    lyCert.removeOnLayoutChangeListener(this);
                    int width = lyCert.getWidth();
                    fixShowCert(artisan, width);
                }
            });
        } else {
            findViewById(cn.cyrilin.base.R.id.artisaninfo).setVisibility(View.GONE);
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
        }


        invalidate();


        onScreen(true);

    }

    /**
     * Caps the nick width at the measured width of lyCert. When a cert icon is shown, 22dp is
     * first taken off for it, so 300px minus 66px leaves a 234px cap if 22dp converts to 66px.
     */
    private void fixShowCert(ThwartContent.Artisan artisan, int certWidth) {
        int width = certWidth;
        if (artisan.isCert() && StringUtil.isNotEmpty(artisan.getCertIcon())) {
            ivArtisanCert.setVisibility(View.VISIBLE);
            HImageLoader.load(getContext(), NetUtils.urlString(artisan.getCertIcon(), ivArtisanCert), ivArtisanCert);
            // leave room for the cert icon next to the nick
            width -= Utils.dip2px(getContext(), 22);
        } else {
            ivArtisanCert.setVisibility(View.GONE);
        }
        tvArtisanNick.setMaxWidth(width);
    }

    /**
     * Last model bound through the ThwartContent overload, including null. onScreen reads it only
     * while isGuessULike is true.
     */
    public ThwartContent data;


    /**
     * false does nothing. true loads the image of the model chosen by isGuessULike. An empty or
     * missing URI skips the load and leaves the image view as it was.
     */
    public void onScreen(boolean onScreen) {
        if (onScreen) {
            if (isGuessULike) {
                if (data != null && !StringUtil.isEmptyUri(data.getImageUrl())) {
                    HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(data.getImageUrl(), image),
                            cn.cyrilin.base.R.drawable.icon_empty_image, image);
                }
            } else {
                if (homeData != null && !StringUtil.isEmptyUri(homeData.imageUrl)) {
                    HImageLoader.loadDontAnimate(getContext(), NetUtils.urlString(homeData.imageUrl, image),
                            cn.cyrilin.base.R.drawable.icon_empty_image, image);
                }
            }

        }
    }

    /**
     * Used only by the click handler that setData(ThwartContent) installs. It can be set before or
     * after binding.
     */
    public void setGuessLikeItemClickListener(IItemClickListener<ThwartContent> itemClickListener) {
        this.mGuessLikeIItemClickListener = itemClickListener;
    }

    /**
     * Used only by the click handler that setData(HomeWidgetMultiProductContent) installs. null
     * turns taps on that path into no-ops.
     */
    public void setItemClickListener(IItemClickListener<HomeWidgetMultiProductContent> itemClickListener) {
        this.mIItemClickListener = itemClickListener;
    }
}
