/*
 * A card with a title, a description and two product tiles, inflated into this RelativeLayout and
 * bound on construction. setData rescales spacing, fills text and tiles from the first two
 * products, and replaces the click listener with one that logs the click to two analytics services
 * and then opens openUrl. The click handler reads spm and openUrl from the most recent setData
 * call. setViewHeight needs productLayout to sit directly in a RelativeLayout.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.magic.MagicViewHeightUtils;
import com.renvazo.widget.model.CountDownBuy1and2Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀活动view
 */
public class CountdownSlotProductView extends RelativeLayout {

    @BindView(2131494125)
    TextView title;
    @BindView(R.layout.home_carousel_view)
    TextView desc;
    @BindView(R.layout.view_coupon_guide)
    CountdownSlotProductItemView productLeft;
    @BindView(R.layout.view_dialog_guide_profile)
    CountdownSlotProductItemView productRight;
    @BindView(2131494130)
    LinearLayout titleLayout;
    @BindView(R.layout.view_coupon_group_title)
    LinearLayout productLayout;

    public CountdownSlotProductView(Context context) {
        super(context);
        initView(context);
    }

    public CountdownSlotProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountdownSlotProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, cn.cyrilin.base.R.layout.count_down_slot_product_view, this);
        // The view is both the target and the root to search, since the layout was inflated into
        // it.
        ButterKnife.bind(this, this);
    }

    /**
     * Null or empty title and description keep the text already shown.
     */
    public void setData(String tittle_text, String desc_text, List<CountDownBuy1and2Data.ProductsBean> products, final String openUrl, final String spm) {
        setViewHeight();
        if (StringUtil.isNotEmpty(tittle_text)) {
            title.setText(tittle_text);
        }

        if (StringUtil.isNotEmpty(desc_text)) {
            desc.setText(desc_text);
        }

        // A null or empty list leaves both tiles unchanged, one product fills only the left tile,
        // and products after the second are ignored.
        if (products != null && products.size() > 0) {
            CountDownBuy1and2Data.ProductsBean leftProduct = products.get(0);
            productLeft.setData(leftProduct.getCoverPic(), leftProduct.getName(), leftProduct.getPrice());

            if (products.size() > 1) {
                CountDownBuy1and2Data.ProductsBean rightProduct = products.get(1);
                productRight.setData(rightProduct.getCoverPic(), rightProduct.getName(), rightProduct.getPrice());
            }
        }

        // Each call installs a new listener that replaces the old one, so only the latest openUrl
        // and spm are used.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both analytics events are sent before navigation, using spm as the event key and
                // openUrl as the parameter.
                HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", openUrl));
                AppClickAgent.onEvent(getContext(), spm, HomeBiDataHandler.getClickEventValueSting(openUrl, null));

                // spm and a value derived from openUrl are passed to the jump as spm_pre and
                // scm_pre.
                Map<String, String> map = new HashMap<>();
                map.put("spm_pre", spm);
                map.put("scm_pre", HomeBiDataHandler.getClickEventValueStingForPreScm(openUrl, null));

                JumpUtil.jumpToParseUri(openUrl, map);
            }
        });
    }

    /**
     * Title left padding is a fixed 15dp converted to pixels, while the top paddings and the
     * product margins use MagicViewHeightUtils' scaled heights.
     */
    private void setViewHeight() {
        titleLayout.setPadding(Utils.dip2px(15.0F), MagicViewHeightUtils.getRealHeightScale(12), 0, 0);
        // The cast throws ClassCastException if productLayout's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) productLayout.getLayoutParams();
        layoutParams.setMargins(MagicViewHeightUtils.getRealHeightScale(12), MagicViewHeightUtils.getRealHeightScale(8), MagicViewHeightUtils.getRealHeightScale(12), 0);
        // Setting the params again is what makes the changed margins take effect.
        productLayout.setLayoutParams(layoutParams);

    }
}
