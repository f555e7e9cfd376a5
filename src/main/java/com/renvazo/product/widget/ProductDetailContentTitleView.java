/*
 * Displays a centred horizontal header made of an optional icon and an optional title, both
 * supplied through custom XML attributes. The three-argument constructor inflates the layout into
 * this view, binds the two children, and reads the attributes into mResourceId and mTitle.
 * onFinishInflate then applies those values and hides whichever part was not given.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.product.R;

public class ProductDetailContentTitleView extends LinearLayout {

    @BindView(R.id.iv_content_icon)
    ImageView ivContentIcon;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    /**
     * Drawable resource id taken from the content_icon attribute; it is -1 when the attribute is
     * absent, which hides the icon.
     */
    private int mResourceId;
    private String mTitle;

    public ProductDetailContentTitleView(Context context) {
        this(context, null);
    }

    public ProductDetailContentTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailContentTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_product_detail_content_title, this, true);
        ButterKnife.bind(this);
        
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.b1));
        // If reading the attributes throws, the message is only logged and construction continues.
        try {
            // A null attrs is accepted here, so the one- and two-argument constructors reach this
            // point as well.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductDetailContentTitleView,
                    defStyleAttr, 0);
            mResourceId = typedArray.getResourceId(R.styleable.ProductDetailContentTitleView_content_icon
                    , -1);
            mTitle = typedArray.getString(R.styleable.ProductDetailContentTitleView_content_title);
            typedArray.recycle();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        if (mResourceId == -1) {
            ivContentIcon.setVisibility(GONE);
        } else {
            ivContentIcon.setVisibility(VISIBLE);
            ivContentIcon.setImageResource(mResourceId);
        }
        // Only a non-empty title is shown; otherwise the text view is hidden instead of leaving a
        // blank gap.
        if (StringUtil.isNotEmpty(mTitle)) {
            tvContentTitle.setVisibility(VISIBLE);
            tvContentTitle.setText(mTitle);
        } else {
            tvContentTitle.setVisibility(GONE);
        }
    }
}
