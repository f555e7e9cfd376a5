/*
 * A two-segment switch with a left title and a right title. Clicking a title gives it the cl_t1a
 * color at 17dp and turns the other title to cl_838587 at 16dp. It then reports the index to the
 * listener, 0 for left and 1 for right. ButterKnife wires both click handlers when init binds the
 * view, and until the first click the titles keep the style the layout gives them.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.order.R;
import com.renvazo.order.R2;

public class OrderRefundSegmentView extends RelativeLayout {

    @BindView(R2.id.leftTitle)
    TextView leftTitle;

    @BindView(R2.id.rightTitle)
    TextView rightTitle;

    /**
     * May be null; clicks still restyle the titles but report nothing.
     */
    private RefundSegmentActionListener listener;

    public OrderRefundSegmentView(Context context) {
        this(context, null);
    }

    public OrderRefundSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderRefundSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OrderRefundSegmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.order_refund_segment_view, this);
        ButterKnife.bind(this, this);
    }


    /**
     * Reports index 0 even if the left segment was already selected, so the listener can receive
     * repeated calls.
     */
    @OnClick(R2.id.leftTitle)
    void leftClick() {
        leftTitle.setTextColor(getResources().getColor(R.color.cl_t1a));
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        rightTitle.setTextColor(getResources().getColor(R.color.cl_838587));
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (listener != null) {
            listener.segmentSwitch(0);
        }
    }

    /**
     * Reports index 1 on every click, in the same way as the left handler.
     */
    @OnClick(R2.id.rightTitle)
    void rightClick() {
        rightTitle.setTextColor(getResources().getColor(R.color.cl_t1a));
        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        leftTitle.setTextColor(getResources().getColor(R.color.cl_838587));
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (listener != null) {
            listener.segmentSwitch(1);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(RefundSegmentActionListener listener) {
        this.listener = listener;
    }

    public interface RefundSegmentActionListener{
        void segmentSwitch(int index);
    }
}
