/*
 * One image cell of a composite home block: it shows an image, optionally a countdown over it, and
 * reports taps to a listener along with the cell's position. The constructors inflate and bind the
 * layout with the countdown hidden. setData then loads the image and decides the countdown's
 * visibility from the data, while the owning view sets index and the listener so a tap can be
 * reported.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

public class CompositionCellView extends FrameLayout {

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.count_down_view)
    CountDownTimerView count_down_view;

    /**
     * Receives taps on the image; set by setItemClickListener and may be null.
     */
    private IItemClickListener<HomeWidgetSingleImageData> mIItemClickListener;

    public int index;//此cell在元素里的第几个
    public String spm;//此cell的埋点

    public CompositionCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public CompositionCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CompositionCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_home_composition_cell, this);
        ButterKnife.bind(this, this);
        // Hidden until setData finds a positive countdown value.
        count_down_view.setVisibility(GONE);
    }

    public void setData(final HomeWidgetSingleImageData data) {
        if (data == null) {
            return;
        }

        HImageLoader.load(getContext(), NetUtils.urlString(data.getImageUrl()), imageView);

        // The countdown string is parsed as a long and passed unchanged to setTargetTime. A null
        // value hides the countdown, and so does text such as "abc" that fails to parse, which
        // also logs the parse error.
        if (data.getCountDown() != null) {
            try {
                long date = Long.parseLong(data.getCountDown());
                // Zero or negative values hide the countdown, including one an earlier call
                // showed.
                if (date > 0) {
                    count_down_view.setVisibility(VISIBLE);
                    count_down_view.setTargetTime(date);
                } else {
                    count_down_view.setVisibility(GONE);
                }
            } catch (NumberFormatException e) {
                count_down_view.setVisibility(GONE);

                LogUtils.e(e.getMessage());
            }
        }else{
            count_down_view.setVisibility(GONE);
        }

        // index is read when the tap happens, not when this listener is made, so an index set
        // after setData still applies; with no listener set, taps do nothing.
        imageView.setOnClickListener(v -> {
            if (mIItemClickListener != null) {
                mIItemClickListener.onClick(data, index);
            }
        });

        invalidate();
    }

    public void setItemClickListener(IItemClickListener<HomeWidgetSingleImageData> listener) {
        this.mIItemClickListener = listener;
    }
}
