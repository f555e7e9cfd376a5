/*
 * Shows a home-page image carousel row. setData keeps only the entries that have an image URL in
 * mBanners, passes their URLs to the Banner, sizes the row and sets its background. The click and
 * page-change listeners, registered once in initBanner, index into mBanners by banner position, so
 * both lists must stay aligned. Autoplay runs while the holder is attached and visible and pauses
 * while HomePageScrollEvent reports scrolling; the EventBus subscription lasts from attach to
 * detach. Page exposures are reported at most once per spm until a fresh data object clears that
 * record.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.banner.Banner;
import com.renvazo.banner.Transformer;
import com.renvazo.banner.listener.OnBannerListener;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.HomePageScrollEvent;
import com.renvazo.util.NewBannerGlideImageLoader;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetCarouselData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCarouselViewHolder extends MagicBaseViewHolder {
    /**
     * Autoplay interval handed to setDelayTime in initBanner.
     */
    private static final int BANNER_DISPLAY_TIME = 4000;
    private static final int BANNER_PADDING = 9;
    @BindView(R2.id.vp_banner)
    Banner banner;
    /**
     * Filtered entries, in the same order as the banner pages; listeners read position i here.
     */
    private List<HomePageWidget<HomeWidgetSingleImageData>> mBanners = new ArrayList<>();
    /**
     * Empty list given to the banner during initBanner, before start; the real URLs arrive later
     * through update.
     */
    private List<String> imagesUrls = new ArrayList<>();
    /**
     * spm values already reported by uploadPageScrollEvent, used to skip repeat reports.
     */
    private List<String> exposure = new ArrayList<>();
    /**
     * The carousel data of the most recent setBgColor call; the async bitmap callback compares
     * against it to detect rebinding.
     */
    private HomeWidgetCarouselData mBgData;

    /**
     * Sets a placeholder row size and configures the banner once; later setData calls only update
     * images, size and background.
     */
    public HomeCarouselViewHolder(View itemView) {
        super(itemView);
        initDefaultHeight(itemView);
        initBanner();
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        // Null data hides the row and leaves every field as it was.
        if (data == null) {
            setViewHolderVisible(false);
            return;
        }
        setViewHolderVisible(true);
        setSpm(spm);
        if (data instanceof HomeWidgetCarouselData) {
            final HomeWidgetCarouselData carouselData = (HomeWidgetCarouselData) data;
            // Only entries that are shown are kept, because click and page-change callbacks index
            // into the list by banner position.
            mBanners = new ArrayList<>();
            if (carouselData.images != null) {
                for (HomePageWidget<HomeWidgetSingleImageData> bean : carouselData.images) {
                    if (bean.data != null && StringUtil.isNotEmpty(bean.data.getImageUrl())) {
                        mBanners.add(bean);
                    }
                }
            }
            // With no usable image the row is hidden and the banner keeps the images it showed
            // before.
            if (mBanners == null || mBanners.size() == 0) {
                setViewHolderVisible(false);
                return;
            }
            //设置缓存条数
            banner.setOffscreenPageLimit(mBanners.size());

            ((NewBannerGlideImageLoader) banner.getImageLoader()).isShadow = carouselData.useShadow;
            // Entries without a data object or image URL were already dropped from mBanners, so
            // banner positions match it.
            banner.update(getImageList(mBanners));
            // setWidgetSize reads mBanners.get(0), which the size check above guarantees exists.
            setWidgetSize();
            setBgColor(carouselData);

        } else {
            setViewHolderVisible(false);
        }
        // The exposure record is cleared the first time a data object is bound; the flag is then
        // set, so rebinding the same object keeps its already-reported spm values. Non-carousel
        // data still reaches this step.
        if (!data.isFirstInit()) {
            this.exposure.clear();
        }
        data.setFirstInit(true);
    }

    /**
     * When the first image has known dimensions, the banner height is the scaled image height plus
     * 20dp. Otherwise the holder's own height becomes width × 11/18; for example, a width of 1080
     * gives 660.
     */
    private void setWidgetSize() {
        HomeWidgetSingleImageData homeWidgetSingleImageData = mBanners.get(0).data;
        if (homeWidgetSingleImageData != null && homeWidgetSingleImageData.width > 0 && homeWidgetSingleImageData.height > 0) {
            setBannerSize(homeWidgetSingleImageData.getRealHeightBaseImageScale(1, BANNER_PADDING) + Utils.dip2px(20f));
        } else {
            setSelfHeightInTreeObserver(Math.round(BaseApplication.width * 11f / 18f));
        }
    }

    /**
     * Changes the existing params in place, then reassigns them so that the banner is laid out
     * again with the new height.
     */
    private void setBannerSize(int height) {
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = height;
        banner.setLayoutParams(params);
    }

    private void setBgColor(HomeWidgetCarouselData data) {
        if (data == null) {
            return;
        }
        mBgData = data;
        if (EmptyUtils.isNotEmpty(data.headerImg)) {
            // Loads asynchronously; a result arriving after this row is rebound is ignored. A
            // recycled bitmap is skipped because drawing it would throw.
            HImageLoader.loadBitmap(itemView.getContext(), NetUtils.url(data.headerImg), bitmap -> {
                if (mBgData == data && bitmap != null && !bitmap.isRecycled()) {
                    itemView.setBackground(new BitmapDrawable(bitmap));
                }
                return null;
            });
        } else {
            // With no header image an opaque white background replaces any bitmap from an earlier
            // binding.
            itemView.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * banner 点击
     */
    private void onBannerClick(int position) {
        // Guards against a position left over from a longer previous list.
        if (mBanners == null || position >= mBanners.size()) return;
        HomePageWidget<HomeWidgetSingleImageData> widget = mBanners.get(position);
        HomeWidgetSingleImageData imageData = widget.data;

        // Entries without an open URL ignore clicks entirely.
        if (imageData != null && StringUtil.isNotEmpty(imageData.getOpenUrl())) {
            Map<String, String> extrasMap = new HashMap<>();
            // The spm is taken per position, so each page reports its own id.
            String widgetSpm = widget.getSpmAtIndex(position);

            // Analytics are sent only when an spm exists; the jump below still happens, with empty
            // extras.
            if (StringUtil.isNotEmpty(widgetSpm)) {
                // 点击打点
                extrasMap.put("spm_pre", widgetSpm);
                extrasMap.put("scm_pre", imageData.getOpenUrl());
                AppClickAgent.onEvent(getViewHolderContext(), widgetSpm, HomeBiDataHandler.getClickEventValueSting(imageData.getOpenUrl(), null));
                HAnalytics.onEvent(widgetSpm, HomeBiDataHandler.getClickParam("url", imageData.getOpenUrl()));
            }

            JumpUtil.jumpToParseUri(itemView.getContext(), imageData.getOpenUrl(), extrasMap);
        }
    }

    /**
     * Applies the same filter as setData, so index i of the result is the image of mBanners entry
     * i.
     */
    private List<String> getImageList(List<HomePageWidget<HomeWidgetSingleImageData>> list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (HomePageWidget<HomeWidgetSingleImageData> bean :
                    list) {
                HomeWidgetSingleImageData data = bean.data;
                if (data != null && StringUtil.isNotEmpty(data.getImageUrl())) {
                    result.add(data.getImageUrl());
                }
            }
        }
        return result;
    }

    @Override
    public void viewHolderAttachedToWindow() {
        super.viewHolderAttachedToWindow();
        startScroll();
        // Registration is paired with the unregister in the detach callback; EventBus rejects
        // registering the same subscriber twice, so each attach needs a detach before the next
        // one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void viewHolderDetachedFromWindow() {
        super.viewHolderDetachedFromWindow();
        stopScroll();
        EventBus.getDefault().unregister(this);
    }

    private void startScroll() {
        // Autoplay starts only when the page is not scrolling, the row is visible and at least one
        // image is loaded.
        if (!isScrolling() && isViewHolderVisible() && mBanners.size() > 0) {
            banner.startAutoPlay();
        }
    }

    private void stopScroll() {
        banner.stopAutoPlay();
    }

    /**
     * Delivered on the main thread, because it starts and stops the banner's autoplay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAutoPage(HomePageScrollEvent event) {
        // A stop event clears the scrolling flag and resumes autoplay; any other event pauses it.
        setScrolling(!event.isStop());
        if (isScrolling()) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    /**
     * Placeholder size until data arrives: the full width by width × 920/1500. For example, a
     * width of 1080 gives 662.4, which rounds to 662.
     */
    private void initDefaultHeight(View itemView) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(BaseApplication.width,
                Math.round(BaseApplication.width * 920.0f / 1500));
        itemView.setLayoutParams(params);
    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(2);
        //设置图片加载器
        banner.setImageLoader(new NewBannerGlideImageLoader());
        //设置图片集合
        banner.setImages(imagesUrls);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(imagesUrls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(BANNER_DISPLAY_TIME);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(Banner.RIGHT);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                onBannerClick(position);
            }
        });
        // Reports an exposure for the selected page, but only for entries with an open URL and
        // only while the row is visible.
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mBanners == null || position >= mBanners.size()) return;
                HomePageWidget<HomeWidgetSingleImageData> widget = mBanners.get(position);
                HomeWidgetSingleImageData data = widget.data;
                if (data != null && StringUtil.isNotEmpty(data.getOpenUrl())) {
                    if (isViewHolderVisible()) {
                        Map<String, String> extraMap = new HashMap<>();
                        // The key is the page position as text, for example {"2": openUrl} for the
                        // third page.
                        extraMap.put(position + "", data.getOpenUrl());
                        uploadPageScrollEvent(widget.spm, extraMap);
                    }
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Reports only the first entry's link, under key "0". With no entries it returns an object
     * with no spm or scm set.
     */
    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData data = new HomeBiWidgetData();
        if (mBanners.size() > 0) {
            data.spm = getSpm();
            HashMap<String, String> scm = new HashMap<>();
            HomePageWidget<HomeWidgetSingleImageData> bean = mBanners.get(0);
            HomeWidgetSingleImageData homeWidgetData = bean.data;
            if (homeWidgetData != null) {
                if (StringUtil.isNotEmpty(homeWidgetData.link)) {
                    scm.put("0", homeWidgetData.link);
                }
            }
            data.scm = scm;
        }
        return data;
    }

    /**
     * Sends at most one exposure per spm until the record is cleared in setData. The map {"1":
     * url} becomes "scm=" + {"1":"url"} + separator + exposure type.
     */
    private void uploadPageScrollEvent(String spm, Map<String, String> map) {
        if (this.exposure.contains(spm)) {
            return;
        }
        Gson gson = new Gson();
        String mapToJson = gson.toJson(map);
        String scm = "scm=" + mapToJson + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure();

        AppClickAgent.onEvent(getViewHolderContext(), spm, scm);
        HAnalytics.onAppear(spm, map);

        // The spm is recorded only after both analytics calls return.
        this.exposure.add(spm);
    }
}
