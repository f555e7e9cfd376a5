/*
 * Shows one flash-sale cell on the home screen: a default image, a countdown in seconds, the
 * category name, the product title with its image, the price and a struck-through store price.
 * setData applies a SecKillContent to the views bound in init. It gives the image, default image,
 * title and both price views one shared click listener that opens the content's URL. The countdown
 * starts hidden and is shown only for a positive whole number of seconds.
 */
package cn.cyrilin.view.home;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.SecKillContent;

/**
 * 秒杀item的view层
 */
public class SecKillCellView extends FrameLayout {
    @BindView(R.id.iv_composition_image)
    ImageView imageView;

    @BindView(R.id.count_down_view)
    CountDownTimerViewV332 count_down_view;

    @BindView(R.id.item_default_img)
    ImageView defaultImage;

    @BindView(R.id.category_name)
    TextView categoryName;

    @BindView(R.id.product_title)
    TextView productTitle;

    @BindView(R.id.product_price)
    TextView productPrice;

    @BindView(R.id.market_price)
    TextView marketPrice;

    public SecKillCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public SecKillCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SecKillCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final View view = LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_sec_kill_cell, this);
        ButterKnife.bind(this, view);
        // Stays hidden until setData receives a positive countdown.
        count_down_view.setVisibility(View.GONE);
    }

    /**
     * Each field is applied when it is present and cleared when it is empty, so a recycled view
     * does not keep the text and prices from the previous data.
     */
    public void setData(SecKillContent data) {
        if (null != data) {
            if (!StringUtil.isEmpty(data.defaultImage)) {
                // dontAnimate shows the loaded image without Glide's default crossfade.
                Glide.with(getContext())
                        .load(NetUtils.urlString(data.defaultImage, defaultImage))
                        .dontAnimate()
                        .into(defaultImage);
            }
            if (data.getCountDown() != null) {
                try {
                    long countDown = Long.parseLong(data.getCountDown());
                    if (countDown > 0) {
                        count_down_view.setVisibility(View.VISIBLE);
                        // CountDownTimerViewV332 reads this number as seconds left, so "3600"
                        // starts a one-hour countdown.
                        count_down_view.setTargetTime(countDown);
                    } else {
                        count_down_view.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a whole number, such as "12.5" or "abc", ends up here and
                    // hides the timer instead of failing the bind.
                    count_down_view.setVisibility(View.GONE);
                    LogUtils.e(e.getMessage());
                }
            } else {
                count_down_view.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(data.categoryName)) {
                categoryName.setText(data.categoryName);
            } else {
                categoryName.setText("");
            }

            // Without a description the main image is hidden. It is made visible again when later
            // data does have a description.
            if (!StringUtil.isEmpty(data.categoryDesc)) {
                imageView.setVisibility(View.VISIBLE);
                productTitle.setText(data.categoryDesc);
                if (!StringUtil.isEmpty(data.getImageUrl())) {
                    Glide.with(getContext())
                            .load(NetUtils.urlString(data.getImageUrl(), imageView))
                            .dontAnimate()
                            .into(imageView);
                }
            } else {
                // This sets GONE; the branch above sets the image back to VISIBLE.
                productTitle.setText("");
                imageView.setVisibility(View.GONE);
            }

            // A price of zero or below counts as absent and leaves the view empty.
            if (data.price > 0) {
                productPrice.setText(Utils.getAutoFormatPrice(data.price, false, 16, 16, 11));
            } else {
                productPrice.setText("");
            }

            if (data.storePrice > 0) {
                // The strikethrough span covers the whole formatted store price.
                SpannableString stringStorePrice = Utils.getAutoFormatPrice(data.storePrice, false, 12, 12, 11);
                stringStorePrice.setSpan(new StrikethroughSpan(), 0, stringStorePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);;
                marketPrice.setText(stringStorePrice);
            } else {
                marketPrice.setText("");
            }

            // One listener serves all five views, so a tap on any of them opens the same URL.
            // Nothing happens when the URL is empty, and the click event is reported first, but
            // only when biEventParam is set.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(data.getOpenUrl())) {
                        if (data.biEventParam != null) {
                            AppClickAgent.onEvent(v.getContext(), data.biEventParam.eventId, data.biEventParam);
                        }
                        JumpUtil.jumpToParseUri(data.getOpenUrl());
                    }
                }
            };
            imageView.setOnClickListener(onClickListener);
            defaultImage.setOnClickListener(onClickListener);
            productTitle.setOnClickListener(onClickListener);
            productPrice.setOnClickListener(onClickListener);
            marketPrice.setOnClickListener(onClickListener);

            invalidate();
        }
    }
}
