/*
 * Shows a horizontal strip made of a left line, a centre image and a right line, where the side
 * lines can be slid sideways. On the first size change, the weighted widths of both lines are
 * frozen into fixed pixel widths. move() then shifts width from one line to the other around those
 * captured values, so the centre image moves while the total width stays the same. The centre
 * image can be set from a resource id, a URL loaded with Glide, or a drawable.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.bumptech.glide.Glide;

public class GradeButtonsLineView extends LinearLayout {
    private Context context;

    @BindView(R.id.grade_buttons_line_left)
    View leftLine;
    @BindView(R.id.grade_buttons_line_center_img)
    ImageView centerImg;
    @BindView(R.id.grade_buttons_line_right)
    View rightLine;

    /**
     * Set once the line widths are captured and never cleared. Later size changes keep the first
     * widths, and move() does nothing until this is set.
     */
    private boolean STATUS_ON_SIZE_CHANGED = false;

    private int leftLineWidth, rightLineWidth;

    public GradeButtonsLineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GradeButtonsLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        /**
         * 用于可视化编辑
         */
        if (!isInEditMode()) {
            // In the layout editor, inflation and binding are skipped, which leaves the bound
            // views null; the setImage methods check centerImg for that reason.
            View contentView = inflate(getContext(), com.renvazo.comment.R.layout.layout_grade_buttons_line, this);
            ButterKnife.bind(this, contentView);
        }
    }

    public void onSizeChanged() {
        if (!STATUS_ON_SIZE_CHANGED) {
            LinearLayout.LayoutParams lp_left = (LinearLayout.LayoutParams) leftLine.getLayoutParams();
            // The weight must be zeroed, or LinearLayout would keep sharing leftover space by
            // weight instead of keeping the fixed width set next.
            lp_left.weight = 0;
            lp_left.width = leftLineWidth = leftLine.getMeasuredWidth();
            leftLine.setLayoutParams(lp_left);

            LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) rightLine.getLayoutParams();
            lp_right.weight = 0;
            lp_right.width = rightLineWidth = rightLine.getMeasuredWidth();
            rightLine.setLayoutParams(lp_right);

            STATUS_ON_SIZE_CHANGED = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        onSizeChanged();
    }

    public void setImage(int id) {
        if (centerImg != null) {
            try {
                // Decode failures, such as an unknown resource id, are swallowed and leave the
                // previous image in place.
                centerImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), id));
            } catch (Exception e) {

            }
        }
    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url) && centerImg != null) {

            Glide.with(context).load(url).into(centerImg);
        }
    }

    public void setImage(Drawable drawable) {
        if (centerImg != null && drawable != null) {
            centerImg.setImageDrawable(drawable);
        }
    }

    public void move(float moveDistance) {
        if (STATUS_ON_SIZE_CHANGED) {
            LinearLayout.LayoutParams lp_left = (LinearLayout.LayoutParams) leftLine.getLayoutParams();
            LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) rightLine.getLayoutParams();
            // Example: captured widths 200 and 200 with moveDistance 50 give 150 and 250. A
            // negative distance shifts the other way, and the sum stays 400.
            lp_left.width = (int) (leftLineWidth - moveDistance);
            lp_right.width = (int) (rightLineWidth + moveDistance);
            leftLine.setLayoutParams(lp_left);
            rightLine.setLayoutParams(lp_right);
        }
    }
}
