/*
 * Shows a list of banner images in an auto-scrolling pager with a page indicator. setData takes
 * the cell's contents, passes them to the BI helper, stores them as banners and calls showBanner,
 * which attaches a new adapter and configures scrolling. onResume and onPause start and stop the
 * automatic scroll. A subclass can supply a different layout by overriding init, which every
 * constructor calls.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.adapters.HomeBannerAdapter;
import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.home.model.ILifeCycle;
import cn.cyrilin.stat.HomeEventParam;
import com.renvazo.magic.widget.AutoScrollViewPager;
import com.renvazo.banner.widget.InfiniteCirclePageIndicator;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.ArrayList;
import java.util.List;

public class TopBannerView extends RelativeLayout implements IHomeDataCallback, ILifeCycle {

  @Bind(R.id.vp_banner) AutoScrollViewPager viewPager;
  @Bind(R.id.indicator) InfiniteCirclePageIndicator mIndicator;
  /**
   * Milliseconds between pages, used both as the pager interval and when auto scroll restarts in
   * onResume.
   */
  public static final int BANNER_DISPLAY_TIME = 4 * 1000;

  private List<SingleContent> banners = new ArrayList<>();
  private HomeBannerAdapter mAdapter;
  private HomeEventParam homeEventParam;

  public TopBannerView(Context context) {
    super(context);
    init(null, 0);
  }

  public TopBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public TopBannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  /**
   * Runs from every constructor, before any data is set; the layout must contain vp_banner and
   * indicator for the binding to succeed.
   */
  protected void init(AttributeSet attrs, int defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.view_home_banner_top, this);
    ButterKnife.bind(this, this);
  }

  private void showBanner() {
    // An empty or null list hides the whole view, so setData with no contents leaves nothing on
    // screen.
    if (banners == null || banners.size() == 0) {
      this.setVisibility(GONE);
      return;
    }

    mAdapter = new HomeBannerAdapter(getContext(), banners);
    viewPager.setAdapter(mAdapter);
    viewPager.setOffscreenPageLimit(5);
    viewPager.setStopScrollWhenTouch(true);
    viewPager.setScrollDurationFactor(1.5);
    viewPager.setBorderAnimation(false);
    viewPager.setInterval(BANNER_DISPLAY_TIME);

    if (banners.size() > 0) {
      // Starts at the banner count times 1000, for example 3000 for 3 banners, which is a multiple
      // of the count.
      viewPager.setCurrentItem(banners.size() * 1000);
      // A single banner needs no indicator, so it is hidden; otherwise the indicator follows the
      // pager starting at index 0.
      if (banners.size() <= 1) {
        mIndicator.setVisibility(GONE);
      } else {
        mIndicator.setVisibility(VISIBLE);
        mIndicator.setViewPager(viewPager, 0);
      }
    }
    invalidate();
  }

  @Override
  public void setData(BaseCellData data) {
    // A null cell hides the view. Otherwise the view is made visible before showBanner runs, and
    // showBanner may hide it again when the contents are empty.
    if (data == null) {
      setVisibility(View.GONE);
      return;
    }
    setVisibility(View.VISIBLE);

    if (data instanceof BaseCellData) {
      List<SingleContent> contents = data.getContents();
      HomeEventParam.batchUpdateBIData(contents, homeEventParam);
      this.banners = contents;
      showBanner();
    } else {
      setVisibility(View.GONE);
    }
  }

  @Override
  public void setTitle(String title) {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onResume() {
    // Auto scroll resumes only when banners exist, while onPause stops it in every case.
    if (banners != null && banners.size() > 0) {
      viewPager.startAutoScroll(BANNER_DISPLAY_TIME);
    }

  }

  @Override
  public void onPause() {
    viewPager.stopAutoScroll();
  }

  @Override
  public void loadPreview(Widget w, int pageId) {

  }

  @Override
  public void setBIData(HomeEventParam homeEventParam) {
    this.homeEventParam = homeEventParam;
  }
}
