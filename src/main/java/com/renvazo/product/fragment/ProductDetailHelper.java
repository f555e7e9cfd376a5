/*
 * Builds bold tab labels and plays a two-stage add-to-cart effect. First a view pops in at a fixed
 * point; then it flies along a curve to another view's window position while it fades and shrinks.
 * The second stage is started from the first animation's end listener, so the curve's end point is
 * read from the target's position at that moment.
 */
package com.renvazo.product.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.renvazo.commons.core.utils.SpanUtils;
import com.renvazo.commons.core.utils.UIUtils;

class ProductDetailHelper {
  static CharSequence makeTabText(String text) {
    return new SpanUtils.Builder(text, 0).setStyle(Typeface.BOLD).build();
  }

  /**
   * The first argument is made visible and animated, and the second only supplies the end point,
   * so inside playViewShow the two parameter names are swapped relative to this method.
   */
  static void playAddCartAnimation(final View cartView, final View view) {
    cartView.setVisibility(View.VISIBLE);
    playViewShow(cartView, view);
  }

  private static void playViewShow(final View view, final View cartView) {
    // Start point used for both x and y. With a 1080 px screen and 40 dp equal to 120 px, both
    // translations begin at 540 - 120 = 420.
    final float centerX = (UIUtils.getScreenWidth() / 2 - UIUtils.dp2px(40));
    view.setTranslationX(centerX);
    view.setTranslationY(centerX);
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.5f, 1f),
        PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.5f, 1f),
        PropertyValuesHolder.ofFloat("alpha", 0.4f, 1));
    animator.setDuration(200);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.start();
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        playMoveAnimation(view, cartView);
      }
    });
  }

  private static void playMoveAnimation(final View view, final View cartView) {
    int[] ints = new int[2];
    cartView.getLocationInWindow(ints);

    final int duration = 500;
    final float centerX = (UIUtils.getScreenWidth() / 2 - UIUtils.dp2px(40));

    //结束坐标
    float endX = ints[0];
    float endY = ints[1];
    Path path = new Path();
    path.moveTo(centerX, centerX);
    // Quadratic curve whose control point sits 30 dp left of zero, at the height halfway between
    // start and end. With a start of 420 and an end y of 1800, the control y is 420 + 690 = 1110,
    // so the view swings left before it lands.
    path.quadTo(-UIUtils.dp2px(30), (centerX + (endY - centerX) / 2),
        endX, endY);
    final PathMeasure mPathMeasure = new PathMeasure(path, false);

    // Animates a distance along the path rather than coordinates, and each update turns that
    // distance back into a point through getPosTan.
    ValueAnimator animator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
    animator.setDuration(duration);
    animator.setStartDelay(100);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Fades and shrinks linearly with elapsed play time, not with path progress. At 250 ms of
        // the 500 ms run, alpha and both scales are 0.5.
        float alpha = 1.0f - animation.getCurrentPlayTime() * 1.0f / duration;
        float value = (float) animation.getAnimatedValue();

        // 获取当前点坐标封装到mCurrentPosition
        float[] mCurrentPosition = new float[2];
        mPathMeasure.getPosTan(value, mCurrentPosition, null);

        view.setTranslationX(mCurrentPosition[0]);
        view.setTranslationY(mCurrentPosition[1]);

        view.setAlpha(alpha);
        view.setScaleX(alpha);
        view.setScaleY(alpha);
      }
    });
    animator.start();
  }
}
