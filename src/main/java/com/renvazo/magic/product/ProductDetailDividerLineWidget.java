/*
 * Draws a primary or a secondary divider, chosen by widget name, using the base widget data for
 * colour, height and margins; the data passed to setData is ignored.
 */
package com.renvazo.magic.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.magic.product.model.ProductDetailWidgetData;

public class ProductDetailDividerLineWidget extends ProductDetailBaseMagicWidget {

    public ProductDetailDividerLineWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        updateDividerLineView();
    }

    private void updateDividerLineView() {
        ProductDetailWidgetData baseData =getBaseWidgetData();
        // Without base widget data the divider is hidden. Otherwise it is shown, even when no line
        // ends up drawn below.
        if (baseData == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Old children are removed first, so repeated setData calls do not stack lines.
        removeAllViews();

        String name = getWidgetName();

        if (EmptyUtils.isEmpty(name)) {
            return;
        }

        // Names match case-insensitively, on the same keys MagicDividerWidgetHandler splits on. A
        // primary divider fills the width in bgColor, or #F4F4F4, at baseData.height dp;
        // Color.parseColor throws on a malformed colour.
        if (name.equalsIgnoreCase("PrimaryDivider")) {
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor(StringUtil.isNotEmpty(baseData.bgColor) ? baseData.bgColor : "#F4F4F4"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(baseData.height));
            addView(view, params);
        }

        // A secondary divider is a 0.5 dp line in color, or #E6E6E6, inset by marginLeft and
        // marginRight dp.
        if (name.equalsIgnoreCase("SecondaryDivider")) {
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor(StringUtil.isNotEmpty(baseData.color) ? baseData.color : "#E6E6E6"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(0.5f));
            params.setMargins(Utils.dip2px(baseData.marginLeft), 0, Utils.dip2px(baseData.marginRight), 0);
            addView(view, params);
        }
    }
}
