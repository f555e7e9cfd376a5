/*
 * Renders an artisan's summary header inside a LinearLayout, optionally with a row of sort
 * controls. Construction inflates the header layout, binds its views and adds it as the only
 * child. When sort tools are enabled, radio choices and taps on the price button become sort-key
 * strings sent to OnOrderByListener. setDataNew fills the avatar, name, ratings, level and
 * certification badge from a ProductDetail.ArtisanEntity and wires the comment and info click
 * areas, or hides the whole header when the entity is null.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.bumptech.glide.Glide;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.search.SearchArtisanViewHolder;
import com.renvazo.product.R;
import com.renvazo.product.R2;

public class ArtisanInfoHeadView extends LinearLayout{
    @BindView(R2.id.civ_avatar)
    CircleImageView avatar;
    @BindView(R2.id.name)
    TextView txtName;
    @BindView(R2.id.gif_view)
    StarLevelGifView mGifView;
    @BindView(R2.id.satisfaction)
    TextView satisfaction;
    @BindView(R2.id.artisan_info_head_satisfactionVane)
    TextView tvSatisfactionVane ;
    @BindView(R2.id.layoutInfo)
    RelativeLayout layoutInfo;
    @BindView(R2.id.skill_rate)
    TextView skillRate;
    @BindView(R2.id.skill_comm)
    TextView skillComm;
    @BindView(R2.id.skill_punctuality)
    TextView skillPunctuality;
    @BindView(R2.id.commentNumber)
    TextView commentNumber;
    @BindView(R2.id.layoutComment)
    LinearLayout layoutComment;
    @BindView(R2.id.level3_v)
    ImageView level3;
    @BindView(R2.id.rg_order)
    RadioGroup rgOrder;
    @BindView(R2.id.line)
    View line;
    @BindView(R2.id.radio_all)
    RadioButton radioAll;
    @BindView(R2.id.radio_order_sell_amount)
    RadioButton radioOrderSellAmount;
    @BindView(R2.id.radio_order_price)
    RadioButton radioOrderPrice;
    @BindView(R2.id.artisanTypeDesc)
    TextView artisanTypeDesc;

    @BindView(R2.id.iv_artisan_cert)
    ImageView ivArtisanCert;

    /**
     * Read once in initView. Only the two-argument constructor sets it, so headers inflated from
     * XML never show the sort tools.
     */
    private boolean isShowTools;
    /**
     * Holds the direction for the next price tap; it starts false, so the first tap sorts by
     * price_down.
     */
    private boolean isUpPrice;
    private OnInfoClickListener infoClickListener;
    private OnOrderByListener orderByListener;
    private Context mContext;

    public interface OnOrderByListener {
        void onResult(String orderBy);
    }

    public interface OnInfoClickListener {
        void onClick();
    }

    /**
     * isShowTools is assigned before initView because initView reads it to decide whether to show
     * the sort row.
     */
    public ArtisanInfoHeadView(Context context, boolean isShowTools) {
        super(context);
        this.isShowTools = isShowTools;
        initView(context);
    }

    public ArtisanInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArtisanInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnOrderByListener(OnOrderByListener listener) {
        this.orderByListener = listener;
    }

    public void setOnInfoClickListener(OnInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    public OnInfoClickListener getInfoClickListener() {
        return infoClickListener;
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.artisan_info_head, null);
        // Binds against the inflated view before it is attached, because the views are only added
        // to this layout by addView below.
        ButterKnife.bind(this, view);
        if (isShowTools) {
            line.setVisibility(VISIBLE);
            rgOrder.setVisibility(VISIBLE);
            // orderByListener must be set before the user can tap any sort control, since neither
            // listener here checks it for null.
            rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.price_normal);
                    // Both branches reset the price arrow to its neutral icon. Checking
                    // radioOrderPrice matches neither id here, so price sorting is driven only by
                    // its click listener below.
                    if (checkedId == radioAll.getId()) {
                        radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        orderByListener.onResult("");
                    } else if (checkedId == radioOrderSellAmount.getId()) {
                        radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        orderByListener.onResult("sold_amount");
                    }
                }
            });
            radioOrderPrice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    // Flips the direction on every tap, even on a button that is already checked.
                    // Starting from false, the first tap sets the flag to true and sends
                    // price_down with the down arrow. The second tap sets it to false and sends
                    // price_up with the up arrow, and a third tap sends price_down again.
                    if (isUpPrice) {
                        isUpPrice = false;
                        drawable = mContext.getResources().getDrawable(R.drawable.price_up);
                        orderByListener.onResult("price_up");
                    } else {
                        isUpPrice = true;
                        drawable = mContext.getResources().getDrawable(R.drawable.price_down);
                        orderByListener.onResult("price_down");
                    }
                    radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            });
        } else {
            line.setVisibility(GONE);
            rgOrder.setVisibility(GONE);
        }
        addView(view);
    }

    public void stopStarAnimation() {
        // mGifView is null after the binding is cleared, so this stays callable after unbind.
        if (mGifView != null) {
            mGifView.stopAnimation();
        }
    }


    public void setDataNew(final ProductDetail.ArtisanEntity artisan, final String productId) {
        if (null == artisan) {
            // A null entity hides the header, and no field is read.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (mContext != null) {
                // Image-loading errors are logged and swallowed, so the rest of the header still
                // fills.
                try {
                    Glide.with(mContext)
                            .load(NetUtils.urlString(artisan.avatar, avatar))
                            .asBitmap()
                            .placeholder(R.drawable.img_head_default)
                            .error(R.drawable.img_head_default)
                            .transform(new GlideCircleTransform(mContext))
                            .into(avatar);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }

            txtName.setText(artisan.name);
            // An empty value leaves the text unchanged, so the previous call's satisfaction or the
            // layout default stays visible; the same holds for artisanTypeDesc below.
            if (!StringUtil.isEmpty(artisan.satisfaction)) {
                satisfaction.setText(artisan.satisfaction);
            }

            // Posted to the main looper, so the vane is set or hidden on a later loop pass, after
            // setDataNew has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (artisan.satisfactionVane != null) {
                        SearchArtisanViewHolder.setSatisfactionVane(tvSatisfactionVane, artisan.satisfactionVane);
                    } else {
                        tvSatisfactionVane.setVisibility(View.GONE);
                    }
                }
            });


            if (!StringUtil.isEmpty(artisan.artisanTypeDesc)) {
                artisanTypeDesc.setText(artisan.artisanTypeDesc);
            }

            // String concatenation hands setText a CharSequence, never the int resource-id
            // overload. commentNumber shows the review count in parentheses, so 12 reviews gives
            // (12).
            skillRate.setText("" + artisan.scoreSkill);
            skillComm.setText("" + artisan.scoreCommunication);
            skillPunctuality.setText("" + artisan.scorePunctuality);
            commentNumber.setText("(" + artisan.reviews + ")");
            mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);

            Utils.bindLevel(artisan.s, artisan.q, level3);

            // Listeners are replaced on each call, so the comment list always opens with the
            // latest productId.
            layoutComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", productId);
                    HRouter.open(mContext, "hljclient://app/comment/list", bundle);
                }
            });
            layoutInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoClickListener != null) {
                        infoClickListener.onClick();
                    }
                }
            });

            // The badge shows only when the artisan is certified and has a non-empty icon URL.
            // Otherwise it is hidden, so a badge from an earlier call does not linger.
            if (artisan.isCert() && StringUtil.isNotEmpty(artisan.getCertIcon())) {
                ivArtisanCert.setVisibility(View.VISIBLE);
                if (mContext != null) {
                    Glide.with(mContext)
                            .load(NetUtils.urlString(artisan.getCertIcon(), ivArtisanCert))
                            .into(ivArtisanCert);
                }
            } else {
                ivArtisanCert.setVisibility(View.GONE);
            }
        }
    }
}
