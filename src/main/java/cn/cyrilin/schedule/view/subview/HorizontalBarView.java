/*
 * Draws a row of filled light-green rectangles across the measured width, one slot per list entry
 * after the first 16, filled where the entry is true. setData stores the list and posts a redraw,
 * and onDraw works out the slot geometry again on every pass.
 */
package cn.cyrilin.schedule.view.subview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;

import java.util.List;

@Deprecated
public class HorizontalBarView extends View {

    private Bitmap bmp;
    private Paint paint;
    private Bitmap bmpScaled;
    private List<Boolean> data;

    public HorizontalBarView(Context context) {
        super(context);
        init();
    }

    public HorizontalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_appointment_time_close);
    }

    public void setData(List<Boolean> data) {
        this.data = data;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null || data.size() <= 0) {
            return;
        }

        paint = new Paint();
        int color = 0xffc7e9bb;
        paint.setColor(color);

        paint.setStyle(Paint.Style.FILL);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // the first 16 slots are skipped
        int size = data.size() - 16;

        // Integer slot width. If the view is narrower than the slot count, this truncates to 0 and
        // is raised to 2 pixels.
        int width = w / size;
        if (width <= 0) {
            width = 2;
        }
        // Pixels each slot loses to truncation. For example, w=80 with 32 slots gives width 2 and
        // dp 0.5.
        double dp = w * 1.0 / size - width;

        // Remainders under half a pixel are not spread, which leaves a small gap at the right
        // edge.
        boolean singleBarOffset = dp >= 0.5;

        try {
            for (int i = 0; i < data.size() - 16; i++) {
                int left = width * i;
                // Every slot is shifted by i * dp to spread the lost width evenly.
                if (singleBarOffset) {
                    // The compound assignment truncates back to int. With width 2 and dp 0.5, slot
                    // 10 starts at 20 + 5 = 25.
                    left += i * dp;
                }

                int j = i + 16;
                if (data.get(j)) {
                    Rect r = new Rect(left, 0, left + width, h);
                    canvas.drawRect(r, paint);
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass with only the bars drawn so far and a log entry.
            LogUtils.e(e.getMessage());
        }

    }
}
