/*
 * Shows two side-by-side panels, each half the screen wide. The left one holds up to three product
 * cards from the choice-for-you list; the right one holds up to two images from the strategy list.
 * setTwoRowView applies the backgrounds and stores the entry data in the field that both update
 * methods read. It then builds the slots on the first call or refills the existing ones later.
 * Each panel opens its own link when tapped. If an spm string was passed, it first logs a click
 * event whose spm has "$" replaced by the panel position: 0 for left, 1 for right.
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

import com.common.stat.AppClickAgent;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.widget.model.HomeWidgetSpecialSelect2ndData;

/**
 * 特色美行选择
 */
public class SpecialSelection2ndTwoRowView extends LinearLayout {
    @BindView(R.id.left_content_layout)
    LinearLayout leftContent;
    @BindView(R.id.right_content_layout)
    LinearLayout rightContent;
    /**
     * Entry data from the last setTwoRowView call. It is null before the first call, which the
     * update methods check for.
     */
    public HomeWidgetSpecialSelect2ndData.HomeWidgetSpecialSelect2ndEntity data;

    public SpecialSelection2ndTwoRowView(Context context) {
        super(context);
        initView();
    }

    public SpecialSelection2ndTwoRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecialSelection2ndTwoRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before binding, and binding before setMargin, because setMargin works on
     * the bound leftContent.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.special_select_2nd_two_row_view, this);
        ButterKnife.bind(this, this);
        setMargin(leftContent);
    }

    //左边节点添加三个View，从后台返回数据后添加数据显示
    public void setTwoRowView(HomeWidgetSpecialSelect2ndData data, String spm) {
        setBackgroundImage(data);
        // Set before any slot update because both update methods read this field.
        this.data = data.data;
        //添加左边布局的数据显示
        int leftChildCount = leftContent.getChildCount();
        // Later calls refill the three existing left slots, so at most three products show however
        // long the list is.
        if (leftChildCount > 0) {
            for (int i = 0; i < leftContent.getChildCount(); i++) {
                View leftChildView = leftContent.getChildAt(i);
                updateLeftItemViewData(leftChildView, i);
            }
        } else {
            for (int j = 0; j < 3; j++) {
                View leftItemView = LayoutInflater.from(getContext()).inflate(R.layout.special_select_2nd_left_item_view, null);
                updateLeftItemViewData(leftItemView, j);
                // Each left card gets a third of the panel width after spacing; see getItemWidth.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(getItemWidth(3), LayoutParams.WRAP_CONTENT);
                if (j > 0) {
                    layoutParams.setMargins(Utils.dip2px(5), 0, 0, 0);
                }
                leftContent.addView(leftItemView, layoutParams);
            }
        }
        //添加右边布局的数据显示
        int rightChildCount = rightContent.getChildCount();
        if (rightChildCount > 0) {
            for (int i = 0; i < rightContent.getChildCount(); i++) {
                View rightChildView = rightContent.getChildAt(i);
                updateRightItemViewData(rightChildView, i);
            }
        } else {
            // The right panel has two slots filled from the strategy list, sized by
            // getItemWidth(2).
            for (int i = 0; i < 2; i++) {
                View rightItemView = LayoutInflater.from(getContext()).inflate(R.layout.special_select_2nd_right_item_view, null);
                updateRightItemViewData(rightItemView, i);
                LayoutParams layoutParams = new LayoutParams(getItemWidth(2), LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.setMargins(Utils.dip2px(5), 0, 0, 0);
                }
                rightContent.addView(rightItemView, layoutParams);
            }
        }

        // Listeners are replaced on every call. They read the data and spm passed to this call,
        // not the field.
        leftContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNotEmpty(data.selectForULink)) {
                    if (StringUtil.isNotEmpty(spm))
                        AppClickAgent.onEvent(getContext(), spm.replace ("$","0"), "scm="+data.selectForULink);
                    JumpUtil.jumpToParseUri(data.selectForULink);
                }
            }
        });
        rightContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNotEmpty(data.categoryLink)) {
                    if (StringUtil.isNotEmpty(spm))
                        AppClickAgent.onEvent(getContext(), spm.replace ("$","1"), "scm="+data.categoryLink);
                    JumpUtil.jumpToParseUri(data.categoryLink);
                }
            }
        });
    }

    /**
     * Slots stay visible in both branches, so a cleared slot keeps its width and gap.
     */
    private void updateLeftItemViewData(View itemView, int index) {
        // Null and bounds checks reset slots to an empty look when there are fewer items
        // than slots.
        if (data != null && data.choiceForYouList != null && index < data.choiceForYouList.size()) {
            SearchProductEntity entity = data.choiceForYouList.get(index);
            ImageView imageView = itemView.findViewById(R.id.product_image);
            TextView productPriceView = itemView.findViewById(R.id.product_price);
            TextView productMarketPriceView = itemView.findViewById(R.id.market_price);
            HImageLoader.load(getContext(), NetUtils.urlString(entity.coverPic, imageView), R.drawable.icon_empty_image, imageView);
            productPriceView.setText(Utils.autoFormatPrice(entity.price, false, true));
            String marketPrice = "¥" + entity.getMarketPrice();
            SpannableString spannableString = new SpannableString(marketPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productMarketPriceView.setText(spannableString);
        } else {
            ((ImageView) itemView.findViewById(R.id.product_image)).setImageDrawable(null);
            ((TextView) itemView.findViewById(R.id.product_price)).setText("");
            ((TextView) itemView.findViewById(R.id.market_price)).setText("");
        }
    }

    private void updateRightItemViewData(View itemView, int index) {
        // Right slots show only the cover image. A missing list, or an index past its end, clears
        // the image.
        if (data != null && data.yiMeiStrategyList != null && index < data.yiMeiStrategyList.size()) {
            SearchProductEntity entity = data.yiMeiStrategyList.get(index);
            ImageView imageView = itemView.findViewById(R.id.product_image);
            HImageLoader.load(getContext(), NetUtils.urlString(entity.coverPic, imageView), R.drawable.icon_empty_image, imageView);
        } else {
            ((ImageView) itemView.findViewById(R.id.product_image)).setImageDrawable(null);
        }
    }

    /**
     * Gives the panel a right margin of dip2px(0.25f). The cast needs the panel's existing params
     * to be LinearLayout.LayoutParams, so its parent in the inflated layout must be a
     * LinearLayout; otherwise it throws ClassCastException.
     */
    private void setMargin(LinearLayout layout) {
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, 0, Utils.dip2px(0.25f), 0);
        layout.setLayoutParams(lp);
    }

    /**
     * Both panels share the background colour. Each then gets its own bitmap through a callback,
     * the left from selectForUBg and the right from categoryBg, which replaces the colour once
     * delivered. Color.parseColor throws IllegalArgumentException on a colour string it cannot
     * parse.
     */
    private void setBackgroundImage(HomeWidgetSpecialSelect2ndData item) {
        if (StringUtil.isNotEmpty(item.backgroundColor)) {
            leftContent.setBackgroundColor(Color.parseColor(item.backgroundColor));
            rightContent.setBackgroundColor(Color.parseColor(item.backgroundColor));
        }
        if (StringUtil.isNotEmpty(item.selectForUBg)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(item.selectForUBg), resource -> {
                leftContent.setBackground(new BitmapDrawable(getResources(), resource));
                return null;
            });
        }
        if (StringUtil.isNotEmpty(item.categoryBg)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(item.categoryBg), resource -> {
                rightContent.setBackground(new BitmapDrawable(getResources(), resource));
                return null;
            });
        }
    }


    /**
     * Works like the one-row width but over half the screen. For three cards the spacing is 30 +
     * 10 = 40; with a width of 1080 and dip2px(40) of 120, each card is (540 - 120) / 3 = 140. For
     * two cards the spacing is 30 + 5 = 35. A count of zero or less returns 0.
     */
    private int getItemWidth(int childCount) {
        if (childCount > 0)
            return ((BaseApplication.width) / 2 - Utils.dip2px(30 + 5 * (childCount - 1))) / childCount;
        return 0;
    }
}
