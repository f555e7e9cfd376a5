/*
 * A horizontal row for one pop menu entry: a white 12sp label followed by a 50dp icon,
 * right-aligned and vertically centred. Every constructor ends in init, which builds both children
 * once, and setPopMenuItem later fills them from a PopMenuItem. A touch listener scales the whole
 * row up while pressed and back to normal size on release or cancel.
 */
package com.renvazo.community.widget.popmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.common.R;

public class PopSubView extends LinearLayout {
    /**
     * Scale used while pressed; 1.2 enlarges the row by 20% on both axes.
     */
    private static final float factor = 1.2f;
    private ImageView         icon;
    private TextView          textView;

    public PopSubView(Context context) {
        this(context, null);
    }

    public PopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//右对齐
        setOrientation(HORIZONTAL);
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 50dp left margin keeps a gap before the label, and the 14dp right margin separates
        // the label from the icon.
        params.rightMargin = Utils.dip2px(14);
        params.leftMargin = Utils.dip2px(50);
        addView(textView, params);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is a fixed 50dp square; CENTER_INSIDE shrinks larger drawables to fit without
        // cropping and leaves smaller ones at their own size.
        params = new LinearLayout.LayoutParams(Utils.dip2px(50), Utils.dip2px(50));
        params.rightMargin = Utils.dip2px(5);
        addView(icon, params);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scaleViewAnimation(PopSubView.this, factor);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel shares the release path so the row does not stay enlarged when a
                    // parent, such as a scrolling list, takes the gesture away.
                    case MotionEvent.ACTION_CANCEL:
                        scaleViewAnimation(PopSubView.this, 1.0f);
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling, such as a click listener,
                // still run after the scale animation starts.
                return false;
            }
        });
    }

    public void setPopMenuItem(PopMenuItem item) {
        // A null item leaves the current icon and text as they were.
        if (item == null) {
            return;
        }
        icon.setImageDrawable(item.getDrawable());
        textView.setText(item.getTitle());
    }

    /**
     * scale when touch or leave
     */
    private void scaleViewAnimation(View view, float toScale) {
        // Animates both axes to toScale over 80 ms from whatever scale the view has at that
        // moment, so a quick release reverses a partly finished press.
        view.animate().scaleX(toScale).scaleY(toScale).setDuration(80).start();
    }
}
