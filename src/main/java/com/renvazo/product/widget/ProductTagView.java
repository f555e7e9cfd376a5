/*
 * Renders up to three service-guarantee titles as tag views in a white horizontal row, followed by
 * a spacer and an arrow icon. updateProductTag rebuilds the row from the group's resultList on
 * each call. It hides the whole view when the group or its list is null or empty.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

import java.util.List;

public class ProductTagView extends LinearLayout {


    @BindView(R.id.space)
    Space     space;
    @BindView(R.id.iv_tag_arrow)
    ImageView ivTagArrow;


    public ProductTagView(Context context) {
        this(context, null);
    }

    public ProductTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_product_detail_tag, this, true);
        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // 15dp, converted to pixels for this device, is used as padding on every side.
        int padding = Utils.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void updateProductTag(ProductDetail.ServiceGuaranteeGroupEntry serviceGuaranteeGroup) {
        if (serviceGuaranteeGroup != null){
            List<ProductDetail.ServiceGuaranteeGroupEntry.ResultItem> resultItems = serviceGuaranteeGroup.resultList;
            if (resultItems != null && !resultItems.isEmpty()) {
                setVisibility(VISIBLE);
                // Clears the previous tags but also detaches the bound space and arrow, which is
                // why both are added back after the tags.
                removeAllViews();
                ProductDetail.ServiceGuaranteeGroupEntry.ResultItem resultItem;
                // psrSize and 3 together cap the loop: five items give three tags and two items
                // give two.
                int psrSize = resultItems.size();
                // show at most three tags
                for (int i = 0; i < (3 > psrSize ? psrSize : 3); i++) {
                    View item = LayoutInflater.from(getContext())
                            .inflate(R.layout.product_tag, this, false);
                    // Each tag layout is inflated unattached, and only its text_tag view is added
                    // to this row.
                    TextView text_tag = (TextView) item.findViewById(R.id.text_tag);
                    resultItem = resultItems.get(i);
                    text_tag.setText(resultItem.title);
                    addView(text_tag);
                }
                addView(space);
                addView(ivTagArrow);
                return;
            }
        }
        // Reached when the group is null or has no items; any earlier tags stay as children but
        // are hidden along with the view.
        setVisibility(GONE);
    }
}
