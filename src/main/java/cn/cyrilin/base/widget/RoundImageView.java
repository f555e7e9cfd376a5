/*
 * Clips an ImageView's drawing to a rounded rectangle and keeps an int index that the caller sets.
 * Every constructor calls init, so the radius is set before the first draw.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners that also remembers its position in a row of pictures
 * (tag index), so one click listener can serve the whole row.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;
    private int tagIndex;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The corner radius is 4 dp converted to pixels, so a screen with density 3 gets a 12 px
        // radius.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setTagIndex(int index) {
        this.tagIndex = index;
    }

    public int getTagIndex() {
        return tagIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is rebuilt on every draw from the current size, so a resized view clips to
        // its new bounds. The path and rect fields are reused rather than created on each frame.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip again, so the rest of the drawing on this
        // canvas is not cut at the corners.
        canvas.restoreToCount(save);
    }
}
