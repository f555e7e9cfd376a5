/*
 * A horizontal strip of two line views around a centre image, where the image is moved sideways by
 * trading width between the lines. On the first size change the lines' weighted widths are frozen
 * into fixed pixel widths. move then shrinks one line and grows the other by the same amount, so
 * the centre image shifts while the total width stays the same. The flag set by that freeze gates
 * move.
 */
package cn.cyrilin.order.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GradeButtonsLineView extends LinearLayout {

    @Bind(R.id.grade_buttons_line_center_img)
    ImageView centerImg;
    @Bind(R.id.grade_buttons_line_left)
    View leftLine;
    @Bind(R.id.grade_buttons_line_right)
    View rightLine;

    private int leftLineWidth;
    private int rightLineWidth;
    private boolean STATUS_ON_SIZE_CHANGED = false;
    private Context context;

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
        if (isInEditMode()) {
            return;
        }

        View v = inflate(getContext(), R.layout.layout_grade_buttons_line, this);
        ButterKnife.bind(this, v);
    }

    /**
     * The body runs once: each measured width becomes a fixed width with weight 0, so the width
     * set later by move is used as given, and the widths are kept as the base for move.
     */
    public void onSizeChanged() {
        if (!STATUS_ON_SIZE_CHANGED) {
            LayoutParams lp_left = (LayoutParams) leftLine.getLayoutParams();
            lp_left.weight = 0;
            lp_left.width = leftLineWidth = leftLine.getMeasuredWidth();
            leftLine.setLayoutParams(lp_left);

            LayoutParams lp_right = (LayoutParams) rightLine.getLayoutParams();
            lp_right.weight = 0;
            lp_right.width = rightLineWidth = rightLine.getMeasuredWidth();
            rightLine.setLayoutParams(lp_right);

            STATUS_ON_SIZE_CHANGED = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Freezing happens on the first size change; later resizes keep the first widths.
        onSizeChanged();
    }

    public void setImage(int resId) {
        if (centerImg != null) {
            try {
                // Decode failures are swallowed and leave the previous image.
                centerImg.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId));
            } catch (Exception e) {

            }
        }
    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url) && centerImg != null) {
            Glide.with(context).load(url).into(centerImg);
        }
    }

    public void setImage(Drawable source) {
        if (centerImg != null && source != null) {
            centerImg.setImageDrawable(source);
        }
    }

    public void move(float moveDistance) {
        // Ignored until the widths are frozen. Both widths come from the frozen bases, not the
        // current widths, so calls do not add up: with 200 and 200, move(50) gives 150 and 250,
        // and move(-50) gives 250 and 150.
        if (STATUS_ON_SIZE_CHANGED) {
            LayoutParams lp_left = (LayoutParams) leftLine.getLayoutParams();
            LayoutParams lp_right = (LayoutParams) rightLine.getLayoutParams();
            lp_left.width = (int) (leftLineWidth - moveDistance);
            lp_right.width = (int) (rightLineWidth + moveDistance);
            leftLine.setLayoutParams(lp_left);
            rightLine.setLayoutParams(lp_right);
        }
    }

}
