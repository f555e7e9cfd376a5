/*
 * Shows a horizontally auto-scrolling banner of image widgets with a "current / total" counter,
 * fed by one of several setData variants or setImageBanners. Each entry point stores its list in
 * mBanners and then calls showBanner, which sizes the view, installs a new adapter and replaces
 * the page listener. Page changes update the counter and, when the pager is on screen and
 * isVisibleOnScreen is set, log an exposure event for the current banner. Taps go to an external
 * listener if one is set, and otherwise log click events and open the banner's URL. onResume and
 * onPause start and stop the automatic scrolling.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.views.BaseRelativeLayoutView;
import cn.cyrilin.views.IHomeDataCallback;
import cn.cyrilin.views.ILifeCycle;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.magic.widget.adapter.HomeBannerAdapter;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetCarouselData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopBannerView extends BaseRelativeLayoutView implements IHomeDataCallback, ILifeCycle {


    @BindView(R2.id.vp_banner)
    AutoScrollViewPager viewPager;

    @BindView(R2.id.indicator_text)
    TextView mIndicatorText;

    private HomeBannerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private List<HomePageWidget<HomeWidgetSingleImageData>> mBanners = new ArrayList<>();
    /**
     * 定时器所需要的常量，轮播切换时间
     */
    public static final int BANNER_DISPLAY_TIME = 4000;
    public boolean isVisibleOnScreen = false;
    /**
     * Banner index (0 to size-1) of the selected page, written by onPageSelected and clamped again
     * in checkCellVisible.
     */
    private int mCurrentIndex = 0;

    /**
     * When set, receives every tap instead of the built-in logging and navigation.
     */
    private IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>> mItemClickListener;

    private String mTitle;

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
     * Every constructor calls this, so the view inflates its layout and binds its two views before
     * any data arrives.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.banner_content, this);
        ButterKnife.bind(this, this);
        // Starts at full screen width and a 920:1500 height ratio; for example a width of 1080
        // gives round(662.4) = 662 px. showBanner may replace this height later.
        setLayoutParams(new ViewGroup.LayoutParams(BaseApplication.width, Math.round((float) BaseApplication.width * 920 / 1500)));
    }

    public void setIItemClickListener(IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>> listener) {
        mItemClickListener = listener;
    }

    /**
     * Called again on every data update, so everything it installs (adapter, listeners, counter)
     * is rebuilt each time.
     */
    private void showBanner(boolean isAnimation) {
        if (mBanners == null || mBanners.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Prefers a height from the first banner's own image size. If no size is known, only
        // carousel data (isAnimation true) falls back to an 11:18 ratio, e.g. 1080 * 11 / 18 =
        // 660. Other sources keep the current height.
        if (mBanners.get(0).data.width > 0 && mBanners.get(0).data.height > 0) {
            setSelfHeightInTreeObserver(mBanners.get(0).data.getRealHeightBaseImageScale(1));
        } else if (isAnimation) {
            setSelfHeightInTreeObserver(Math.round((float) BaseApplication.width * 11 / 18));
        }
        mAdapter = new HomeBannerAdapter(getContext(), mBanners);
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setScrollDurationFactor(1.5);
        viewPager.setBorderAnimation(false);
        viewPager.setInterval(BANNER_DISPLAY_TIME);
        if (mBanners.size() > 0) {
            // Starts far from item 0 so that position % size gives the banner index. With 3
            // banners the start item is 3000, which maps to index 0, and item 3004 maps to index
            // 1.
            viewPager.setCurrentItem(mBanners.size() * 1000);
            if (mBanners.size() > 1) {
                mIndicatorText.setVisibility(View.VISIBLE);
                // The counter is shown only for two or more banners and starts at "1  /  N" to
                // match the start item.
                mIndicatorText.setText(1 + "  /  " + mBanners.size());
            } else {
                mIndicatorText.setVisibility(View.GONE);
            }
        }
        mAdapter.setOnItemClickListener(new IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>>() {
            @Override
            public void onClick(HomePageWidget<HomeWidgetSingleImageData> widget, int pos) {
                if (widget == null || widget.data == null)
                    return;
                HomeWidgetSingleImageData data = widget.data;
                // An external listener replaces all of the default behaviour below, including the
                // event logging.
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(widget, pos);
                } else {
                    if (StringUtil.isNotEmpty(data.getOpenUrl())) {
                        Map<String, String> preMap = new HashMap<>();
                        String spm = widget.getSpmAtIndex(pos);
                        // Click events and the spm_pre/scm_pre values are recorded only when the
                        // widget has an spm for this position; the URL is opened either way.
                        if (StringUtil.isNotEmpty(spm)) {
                            AppClickAgent.onEvent(getContext(), spm, HomeBiDataHandler.getClickEventValueSting(data.link, getBiPreMap()));
                            HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", data.link));
                            preMap.put("spm_pre", spm);
                            preMap.put("scm_pre", data.link);
                        }
                        JumpUtil.jumpToParseUri(data.getOpenUrl(), preMap);
                    }

                }

            }
        });

        // The page listener from an earlier showBanner call is removed before a new one is added.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mBanners != null) {
                    // Maps the pager's large position back to a banner index; for example position
                    // 3004 with 3 banners gives index 1 and shows "2  /  3".
                    mCurrentIndex = position % mBanners.size();
                    mIndicatorText.setText((mCurrentIndex + 1) + "  /  "
                            + mBanners.size());
                }

                // Exposure is logged only when the pager is roughly on screen (see checkCell) and
                // the view is marked visible.
                if (checkCell(viewPager)) {
                    if (mBanners != null) {
                        if (isVisibleOnScreen) {
                            mCurrentIndex = position % mBanners.size();
                            Map<String, String> map = new HashMap<>();
                            if (mCurrentIndex < mBanners.size()) {
                                HomePageWidget<HomeWidgetSingleImageData> homePageWidget = mBanners.get(mCurrentIndex);
                                if (homePageWidget.data != null && StringUtil.isNotEmpty(homePageWidget.data.getOpenUrl())) {
                                    // The key is the banner index, so the logged scm looks like
                                    // {"1":"<openUrl>"}.
                                    map.put(mCurrentIndex + "", homePageWidget.data.getOpenUrl());
                                    Gson gson = new Gson();
                                    String scm = gson.toJson(map);
                                    AppClickAgent.onEvent(getContext(), homePageWidget.spm, "scm=" + scm + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure());
                                }

                            }

                        }
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Invalidates the view so it is redrawn with the new adapter and size.
        invalidate();
    }


    @Override
    public void setData(HomeWidgetBaseCellData data, String funcLocation) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (data instanceof HomeWidgetCarouselData) {
            mBanners = ((HomeWidgetCarouselData) data).images;
            showBanner(true);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Shows the view before showBanner and skips the 11:18 fallback height, so without image sizes
     * the current height is kept.
     */
    public void setImageBanners(List<HomePageWidget<HomeWidgetSingleImageData>> banners) {
        if (banners == null || banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.mBanners = banners;
        setVisibility(VISIBLE);
        showBanner(false);
    }

    public void setData(List<SingleContent> imageBanners) {
        if (imageBanners == null || imageBanners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        mBanners = convertBeans(imageBanners);
        // Unlike the other entry points this does not call setVisibility(VISIBLE), so a view
        // hidden earlier stays hidden.
        showBanner(false);
    }

    /**
     * Copies only the image URL and open URL into new widgets. Width, height and spm are not set
     * here, so the size-based height and the spm-based logging depend on what those fields default
     * to.
     */
    private List<HomePageWidget<HomeWidgetSingleImageData>> convertBeans(List<SingleContent> imageBanners) {
        List<HomePageWidget<HomeWidgetSingleImageData>> widgets = new ArrayList<>();
        for (SingleContent item : imageBanners) {
            HomeWidgetSingleImageData convertedBean = new HomeWidgetSingleImageData();
            convertedBean.image = item.getImageUrl();
            convertedBean.link = item.getOpenUrl();
            HomePageWidget<HomeWidgetSingleImageData> widget = new HomePageWidget<>();
            widget.data = convertedBean;
            widgets.add(widget);
        }
        return widgets;
    }

    @Override
    public void setData(BaseCellData data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (data instanceof BaseCellData) {
            // Converts the cell's contents and shows them without the 11:18 fallback height.
            mBanners = convertBeans(data.getContents());
            showBanner(false);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setWidget(Widget widget) {
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onResume() {
        // Auto scrolling is restarted only when there is something to scroll.
        if (mBanners != null && mBanners.size() > 0) {
            viewPager.startAutoScroll(BANNER_DISPLAY_TIME);
        }
    }

    @Override
    public void onPause() {
        viewPager.stopAutoScroll();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Reports the current banner for a visibility check, or null when there are no banners.
     */
    @Override
    public HomeBiWidgetData checkCellVisible() {

        if (mBanners != null && !mBanners.isEmpty()) {
            HomeBiWidgetData biWidgetData = new HomeBiWidgetData();
            // Clamps the stored index to the last banner so a shorter new list cannot cause an
            // out-of-range read; for example index 4 with 3 banners becomes 2.
            mCurrentIndex = Math.abs(Math.min(mCurrentIndex, mBanners.size() - 1));
            HomePageWidget<HomeWidgetSingleImageData> homePageWidget = mBanners.get(mCurrentIndex);
            if (homePageWidget != null && homePageWidget.data != null) {
                biWidgetData.spm = homePageWidget.getSpmAtIndex(mCurrentIndex);
                HashMap<String, String> scmMap = new HashMap<>();
                // The scm key here is always "0", unlike the index key used in onPageSelected.
                scmMap.put("0", homePageWidget.data.getOpenUrl());
                biWidgetData.scm = scmMap;
            }
            return biWidgetData;
        }
        return null;
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {

    }

    @Override
    public void setBiPreMap(Map<String, String> biPreMap) {

    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Applies the height on the next global layout, then removes the listener so it runs only
     * once. A height of zero or less hides the view instead.
     */
    private void setSelfHeightInTreeObserver(final int height) {
        if (height > 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Assumes the parent gave this view LinearLayout parameters.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                    layoutParams.height = height;
                    setLayoutParams(layoutParams);
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Treats the view as visible when its bottom is below the window top and its top is less than
     * 50 dp below the screen bottom. Subtracting 50 dp from top is the same as allowing top <
     * height + 50 dp.
     */
    private boolean checkCell(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int itemHeight = view.getHeight();
        int top = location[1];
        int down = location[1] + itemHeight;
        top = top - Utils.dip2px(50f);
        return down > 0 && top < BaseApplication.height;
    }


}
