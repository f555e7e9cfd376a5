/*
 * Draws an empty colored strip whose height and color come from a HomeWidgetSingleImageData. Null
 * data, any other data type, or a height of zero or less hides it. It keeps the spm of the last
 * strip shown, for checkCellVisible.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

public class SeparateSpaceWidget extends BaseLinearLayoutView {
    private String spm;

    public SeparateSpaceWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SeparateSpaceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeparateSpaceWidget(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        setBackgroundResource(R.color.cl_f1e9da);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        super.setData(data, spm);
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (data instanceof HomeWidgetSingleImageData) {
                HomeWidgetSingleImageData content = (HomeWidgetSingleImageData) data;
                if (content.height > 0) {
                    this.spm=spm;
                    // content.height is read as dip, so a value of 10 becomes dip2px(10) pixels,
                    // whatever the screen density.
                    int height = Utils.dip2px(content.height);
                    ViewGroup.LayoutParams p = this.getLayoutParams();
                    if (p != null) {
                        p.height = height;
                    } else {
                        // With no layout parameters yet, a new full-width set is made with the
                        // computed height.
                        p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                    }
                    this.setLayoutParams(p);
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, such as one without a leading # that is not a known color name.
                    setBackgroundColor(Color.parseColor(content.bgColor));
                }else{
                    setVisibility(GONE);
                }
            }else{
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setData(BaseCellData data) {
    }


    @Override
    public HomeBiWidgetData checkCellVisible() {
        HomeBiWidgetData biData = new HomeBiWidgetData();
        biData.spm= this.spm;
        return biData;
    }
}
