// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.callback.CanvasCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnMeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.LayoutCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.FeatureFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view that carries features: each attached feature is handed the view as its host and
 * hears the draw, measure, layout and size changes it has callbacks for, in the order of the
 * features' priority (FeatureFactory, lower first). A feature that intercepts the draw or the
 * measure takes the host's place for it.
 */
public class FeatureImageView extends ImageView {
    private final List<AbsFeature<? super FeatureImageView>> mFeatures = new ArrayList<>();

    public FeatureImageView(Context context) {
        super(context);
    }

    public FeatureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Attaches a feature (null is ignored); one of a class already attached is replaced. */
    public void addFeature(AbsFeature<? super FeatureImageView> feature) {
        if (feature == null) {
            return;
        }
        removeIMFeature(feature.getClass());
        String name = feature.getClass().getSimpleName();
        int at = 0;
        while (at < mFeatures.size()
                && FeatureFactory.compareFeaturePriority(mFeatures.get(at).getClass().getSimpleName(), name) <= 0) {
            at++;
        }
        mFeatures.add(at, feature);
        feature.setHost(this);
        requestLayout();
        invalidate();
    }

    public boolean removeIMFeature(Class<?> featureClass) {
        for (int i = 0; i < mFeatures.size(); i++) {
            AbsFeature<? super FeatureImageView> feature = mFeatures.get(i);
            if (feature.getClass() == featureClass) {
                mFeatures.remove(i);
                feature.setHost(null);
                invalidate();
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <F extends AbsFeature<?>> F findIMFeature(Class<F> featureClass) {
        for (AbsFeature<? super FeatureImageView> feature : mFeatures) {
            if (featureClass.isInstance(feature)) {
                return (F) feature;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (Object f : mFeatures) {
            if (f instanceof MeasureCallback) {
                ((MeasureCallback) f).beforeOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        int[] result = {widthMeasureSpec, heightMeasureSpec};
        boolean measured = false;
        for (Object f : mFeatures) {
            if (f instanceof InterceptOnMeasureCallback) {
                if (((InterceptOnMeasureCallback) f).interceptOnMeasure(widthMeasureSpec, heightMeasureSpec, result)) {
                    setMeasuredDimension(result[0], result[1]);
                    measured = true;
                    break;
                }
            }
        }
        if (!measured) {
            super.onMeasure(result[0], result[1]);
        }
        for (Object f : mFeatures) {
            if (f instanceof MeasureCallback) {
                ((MeasureCallback) f).afterOnMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (Object f : mFeatures) {
            if (f instanceof LayoutCallback) {
                ((LayoutCallback) f).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (Object f : mFeatures) {
            if (f instanceof LayoutCallback) {
                ((LayoutCallback) f).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (Object f : mFeatures) {
            if (f instanceof SizeChangeCallback) {
                ((SizeChangeCallback) f).beforeOnSizeChanged(w, h, oldw, oldh);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
        for (Object f : mFeatures) {
            if (f instanceof SizeChangeCallback) {
                ((SizeChangeCallback) f).afterOnSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).beforeDraw(canvas);
            }
        }
        super.draw(canvas);
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).afterDraw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).beforeOnDraw(canvas);
            }
        }
        boolean drawn = false;
        for (Object f : mFeatures) {
            if (f instanceof InterceptOnDrawCallback && ((InterceptOnDrawCallback) f).interceptOnDraw(canvas)) {
                drawn = true;
                break;
            }
        }
        if (!drawn) {
            super.onDraw(canvas);
        }
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).afterOnDraw(canvas);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).beforeDispatchDraw(canvas);
            }
        }
        super.dispatchDraw(canvas);
        for (Object f : mFeatures) {
            if (f instanceof CanvasCallback) {
                ((CanvasCallback) f).afterDispatchDraw(canvas);
            }
        }
    }
}
