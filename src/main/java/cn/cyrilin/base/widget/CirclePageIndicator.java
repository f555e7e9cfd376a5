/*
 * Draws one dot per page of an attached ViewPager in a centred row and fills the dot of the
 * selected page. setViewPager registers the view as the pager's listener, and onPageSelected
 * records the position and redraws. onMeasure and onDraw both take the dot count from the pager's
 * adapter, and zero without one.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled. It follows the
 * pager once {@link #setViewPager} is called.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    protected ViewPager viewPager;
    protected int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dot radius is 3 dp and spacing 6 dp, in pixels: at density 2 that is 6 px and 12 px.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        fillPaint.setColor(0xFFFFFFFF);
        pagePaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        // Unregisters from the previous pager so its page changes no longer move the dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** The number of dots: the pager's page count. */
    protected int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /** The dot of a pager position. */
    protected int dotOf(int position) {
        // Identity here. A subclass can override it to map pager positions to dots, and both
        // drawing and getCurrentPage go through it.
        return position;
    }

    public int getCurrentPage() {
        return dotOf(currentPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Width is padding plus every dot's diameter and the gaps between dots: 3 pages at density
        // 2 give 3*12 + 2*12 = 60 px plus padding. Height is one diameter plus 1 px plus padding.
        int w = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap);
        int h = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // Starts at the centre of the first dot, so the row stays centred even when the view is
        // wider than measured.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        int current = dotOf(currentPage);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? fillPaint : pagePaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only invalidates, since the selection changes colours and not the size.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
