/*
 * Draws a row of page dots, one per tab, and highlights the selected one. Dot images come from two
 * optional remote URLs, loaded asynchronously, and fall back to bundled drawables until they
 * arrive. initPageIndicator builds the row, and setCurrentIndex moves the highlight later on.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.common.image.HImageLoader;

public class TopTabBarPageIndicator extends LinearLayout {
    @BindView(R2.id.page_indicator_container)
    LinearLayout indicatorContainer;
    private Drawable indicatorH = null;
    private Drawable indicatorNor = null;
    /**
     * Index of the highlighted dot; the async image callbacks redraw the row with it.
     */
    private int defaultIndex = 0;
    private Context context;

    public TopTabBarPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTopTabBarPageIndicator(this.context);
    }

    public TopTabBarPageIndicator(Context context) {
        this(context, null);
    }

    public TopTabBarPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initTopTabBarPageIndicator(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_page_indicator_toptabbar, this);
        ButterKnife.bind(this);
    }

    /**
     * Fewer than two tabs hides the indicator. Otherwise it starts loading the images, rebuilds
     * all dots and resets the highlight to dot 0.
     */
    public void initPageIndicator(int tabCount, String h, String u) {
        if (tabCount < 2) {
            setVisibility(GONE);
        } else {
            downloadIndicator(h, u);
            setVisibility(VISIBLE);
            indicatorContainer.removeAllViews();
            defaultIndex = 0;
            for (int i = 0; i < tabCount; i++) {
                ImageView container = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_page_indicator_toptabbar_item, null);
                // Only the first dot gets an image here; the others keep whatever the item layout
                // defines until updateImages runs.
                if (i == 0)
                    updateItemImage(container, indicatorH, R.drawable.icon_page_indicator_toptabbr_h);
                if (container != null)
                    indicatorContainer.addView(container);
            }
        }

    }

    /**
     * Skips the redraw when the position is already highlighted.
     */
    public void setCurrentIndex(final int position) {
        if (position == defaultIndex)
            return;
        this.defaultIndex = position;
        updateImages(position);
    }

    private void updateImages(final int index) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ImageView child = (ImageView) indicatorContainer.getChildAt(i);
            if (i == index)
                updateItemImage(child, indicatorH, R.drawable.icon_page_indicator_toptabbr_h);
            else
                updateItemImage(child, indicatorNor, R.drawable.icon_page_indicator_toptabbr_u);
        }
    }

    private void updateItemImage(ImageView iv, Drawable drawable, @DrawableRes int resId) {
        // A downloaded drawable is used only if it exists and has a constant state; otherwise the
        // bundled resource is used.
        if (drawable != null && drawable.getConstantState() != null) {
            iv.setImageDrawable(drawable);
        } else {
            iv.setImageResource(resId);
        }
    }

    /**
     * Each loaded bitmap replaces its drawable and redraws the whole row with the current index,
     * so a highlight change made before the load finished is kept.
     */
    private void downloadIndicator(String h, String u) {
        if (EmptyUtils.isNotEmpty(h)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(h), bitmap -> {
                indicatorH = new BitmapDrawable(getResources(), bitmap);
                updateImages(defaultIndex);
                return null;
            });
        }
        if (EmptyUtils.isNotEmpty(u)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(u), (bitmap) -> {
                indicatorNor = new BitmapDrawable(getResources(), bitmap);
                updateImages(defaultIndex);
                return null;
            });
        }
    }
}
