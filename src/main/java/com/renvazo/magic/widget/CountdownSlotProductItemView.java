/*
 * A product tile that inflates its layout into itself and binds an image, a name and a price view.
 * setData first resets the text paddings, then loads the cover image only for a non-empty url and
 * sets the name only for a non-empty name; the price is always overwritten. A reused tile
 * therefore keeps its old image or name when given empty values.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.MagicViewHeightUtils;

/**
 * 秒杀活动view
 */
public class CountdownSlotProductItemView extends LinearLayout {

    @BindView(R.layout.layout_photo_choose_group)
    ImageView imageView;
    @BindView(R.layout.view_coupon_push_hdoudialog)
    TextView name;
    @BindView(R.layout.view_dialog_guide)
    TextView price;

    public CountdownSlotProductItemView(Context context) {
        super(context);
        initView(context);
    }

    public CountdownSlotProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * Inflation must come before bind, because binding looks the views up among the children the
     * inflate call just added.
     */
    private void initView(Context context) {
        inflate(context, cn.cyrilin.base.R.layout.count_down_slot_product_item_view, this);
        ButterKnife.bind(this);

    }

    /**
     * Expects initView to have run, which every constructor does. A null or empty url or name
     * leaves that view as it was.
     */
    public void setData(String url, String productName, double productPrice) {
        setViewHeight();
        if (StringUtil.isNotEmpty(url)) {
            // The url is passed through NetUtils.urlString together with the target ImageView
            // before the rounded load; the placeholder drawable shows until the load completes.
            HImageLoader.loadRound(getContext(), NetUtils.urlString(
                    url, imageView), cn.cyrilin.base.R.drawable.icon_empty_image, 3, imageView);
        }

        if (StringUtil.isNotEmpty(productName)) {
            name.setText(productName);
        }

        price.setText(Utils.autoFormatPrice(productPrice,false,true));

    }

    /**
     * Called on every setData; setPadding replaces the previous values, so repeated calls do not
     * add up.
     */
    private void setViewHeight() {
        name.setPadding(0, MagicViewHeightUtils.getRealHeightScale(6), 0, 0);
        price.setPadding(0, MagicViewHeightUtils.getRealHeightScale(2), 0, 0);
    }
}
