/*
 * A variant of TopBannerView that inflates its own layout while inheriting the data handling,
 * scrolling and lifecycle behavior.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.widget.Widget;

/**
 * banner主要显示单个图片
 */
public class SingleBannerView extends TopBannerView {
  public SingleBannerView(Context context) {
    super(context);
  }

  public SingleBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SingleBannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * TopBannerView's constructors call init, so this override runs in place of the parent's
   * version. It attaches the single-banner layout, binds the same view fields, and sets a fixed
   * background color and 4 dp padding on every side.
   */
  @Override
  protected void init(AttributeSet attrs, int defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.view_home_banner_single, this, true);
    ButterKnife.bind(this, this);
    this.setBackgroundColor(Color.parseColor("#f0e6cc"));
    this.setPadding(Utils.dip2px(getContext(), 4), Utils.dip2px(getContext(), 4),
        Utils.dip2px(getContext(), 4), Utils.dip2px(getContext(), 4));
  }

  /**
   * Removes the 4 dp padding that init sets on all sides.
   */
  public void setNoPadding() {
    setPadding(0, 0, 0, 0);
  }

  @Override
  public void setTitle(String title) { }

  @Override
  public void loadPreview(Widget w, int pageId) { }

}
