/*
 * Fills one horizontal strip with up to five product cards from the data's choice-for-you list,
 * and makes the whole strip open one link when tapped. setOneRowViewData is the entry point. It
 * applies the background and stores the entry data in the field that updateItemViewData reads. On
 * the first call it builds the five card slots; on later calls it refills the slots already there.
 * getItemWidth sets each card's width by splitting the screen width evenly after taking off fixed
 * spacing.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.widget.model.HomeWidgetSpecialSelect2ndData;

/**
 * 特色美行选择
 */
public class SpecialSelection2ndOneRowView extends LinearLayout {
    /**
     * Holds the card slots. It is bound in initView, so it can only be used once a constructor has
     * run.
     */
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    private HomeWidgetSpecialSelect2ndData.HomeWidgetSpecialSelect2ndEntity data;
    private String spm;

    public SpecialSelection2ndOneRowView(Context context) {
        super(context);
        initView();
    }

    public SpecialSelection2ndOneRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecialSelection2ndOneRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding must follow inflation, because the bound view comes from the inflated layout.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.special_select_2nd_one_row_view, this);
        ButterKnife.bind(this, this);
    }

    //添加一排的数据显示
    public void setOneRowViewData(HomeWidgetSpecialSelect2ndData data, String spm) {
        this.spm = spm;
        setBackgroundImage(data);
        // Must be set before the slot updates below, because updateItemViewData reads this field
        // and not the parameter.
        this.data = data.data;
        int childCount = contentLayout.getChildCount();
        // Later calls reuse the slots already added. The slot count stays at five, so items past
        // the fifth are never shown.
        if (childCount > 0) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View childView = contentLayout.getChildAt(i);
                updateItemViewData(childView, i);
            }
        } else {
            //第一次时添加5个节点，每个节点的数据从后台取得
            for (int i = 0; i < 5; i++) {
                // Inflated without a parent, so the card's size comes only from the params passed
                // to addView below.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.special_select_2nd_left_item_view, null);
                updateItemViewData(itemView, i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getItemWidth(5), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only cards after the first get a left gap. Five cards have four gaps, which
                // matches the spacing taken off in getItemWidth.
                if (i > 0) {
                    layoutParams.setMargins(Utils.dip2px(5), 0, 0, 0);
                }
                contentLayout.addView(itemView, layoutParams);
            }
        }
        // Replaces any listener from an earlier call. The anonymous class reads the parameter data
        // (the outer object), not the field, so the link comes from the object passed to this
        // call.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNotEmpty(data.selectForULink)) {
                    JumpUtil.jumpToParseUri(data.selectForULink);
                }
            }
        });
    }

    private void updateItemViewData(View itemView, int index) {
        // INVISIBLE rather than GONE keeps an empty slot's space. With three items, the first
        // three cards keep their width and position and the last two stay blank.
        itemView.setVisibility(index < data.choiceForYouList.size() ? View.VISIBLE : View.INVISIBLE);
        if (index < data.choiceForYouList.size()) {
            SearchProductEntity entity = data.choiceForYouList.get(index);
            ImageView imageView = itemView.findViewById(R.id.product_image);
            TextView productPriceView = itemView.findViewById(R.id.product_price);
            TextView productMarketPriceView = itemView.findViewById(R.id.market_price);
            HImageLoader.load(getContext(), NetUtils.urlString(entity.coverPic, imageView), R.drawable.icon_empty_image, imageView);
            productPriceView.setText(Utils.autoFormatPrice(entity.price, false, true));
            // The market price gets a yuan sign and is struck through over its full length.
            String marketPrice = "¥" + entity.getMarketPrice();
            SpannableString spannableString = new SpannableString(marketPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productMarketPriceView.setText(spannableString);
        }
    }

    /**
     * Width per card is the screen width minus dip2px of 30 plus 5 per gap, divided by the card
     * count. For five cards that is 30 + 20 = 50; if dip2px(50) is 150 and the width is 1080, each
     * card gets (1080 - 150) / 5 = 186. A count of zero or less returns 0, which avoids dividing
     * by zero.
     */
    private int getItemWidth(int childCount) {
        if (childCount > 0)
            return (BaseApplication.width - Utils.dip2px(30 + 5 * (childCount - 1))) / childCount;
        return 0;
    }

    /**
     * The colour is applied first, and the bitmap replaces it once delivered to the callback.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse;
     * SpecialSelection2ndViewWidget catches and logs that exception.
     */
    private void setBackgroundImage(HomeWidgetSpecialSelect2ndData item) {
        if (StringUtil.isNotEmpty(item.backgroundColor)) {
            contentLayout.setBackgroundColor(Color.parseColor(item.backgroundColor));
        }
        if (StringUtil.isNotEmpty(item.largeBg)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(item.largeBg), resource -> {
                contentLayout.setBackground(new BitmapDrawable(getResources(), resource));
                return null;
            });
        }
    }
}
