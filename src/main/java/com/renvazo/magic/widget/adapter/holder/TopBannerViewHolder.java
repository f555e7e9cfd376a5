/*
 * Binds the top carousel of the home page, an auto-playing Banner sized from the screen width.
 * setData keeps in mBanners only the carousel entries that have an image URL, so page positions,
 * click handling and exposure reporting all index the same list. It then feeds those image URLs to
 * the banner and sets the holder height from the first entry. Auto-play runs only while the holder
 * is attached and visible and the page is not scrolling; attach and detach callbacks and
 * HomePageScrollEvent from EventBus drive it. Each spm is reported as exposed once until the data
 * object changes.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.banner.Banner;
import com.renvazo.banner.Transformer;
import com.renvazo.banner.listener.OnBannerListener;
import com.renvazo.banner.loader.BannerImageLoader;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.event.HomePageScrollEvent;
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

public class TopBannerViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.vp_banner)
    Banner banner;


    /**
     * Entries currently displayed, one per banner page, in the same order as the image list given
     * to the banner.
     */
    private List<HomePageWidget<HomeWidgetSingleImageData>> mBanners = new ArrayList<>();
    private List<String> imagesUrls = new ArrayList<>();
    /**
     * spm values already reported as exposed; cleared when setData receives a data object not yet
     * marked as initialised.
     */
    private List<String> exposure = new ArrayList<>();

    private static final int BANNER_DISPLAY_TIME = 4000;

    public TopBannerViewHolder(View itemView) {
        super(itemView);
        // The initial height is width × 920 / 1500, rounded; a width of 1080 gives 662.4, which
        // rounds to 662. showBanner sets the height again once data arrives.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(BaseApplication.width, Math.round((float) BaseApplication.width * 920 / 1500)));

        banner.setBannerStyle(2);
        banner.setImageLoader(new BannerImageLoader());
        // The banner starts with the empty imagesUrls list; the real images arrive through
        // banner.update in setData.
        banner.setImages(imagesUrls);
        banner.setBannerTitles(imagesUrls);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(BANNER_DISPLAY_TIME);
        banner.setIndicatorGravity(Banner.RIGHT);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                onBannerClick(position);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exposure is sent only while the holder is visible, and only for an in-range page
                // whose entry has an open URL. For page 2 the scm becomes JSON like {"2":"url"}.
                // Inside this method the local named banner shadows the Banner field.
                if (isViewHolderVisible() && mBanners != null) {
                    Map<String, String> scm = new HashMap<>();
                    if (position < mBanners.size()) {
                        HomePageWidget<HomeWidgetSingleImageData> banner = mBanners.get(position);
                        if (banner.data != null && StringUtil.isNotEmpty(banner.data.getOpenUrl())) {
                            scm.put(position + "", banner.data.getOpenUrl());
                            String sc = new Gson().toJson(scm);
                            uploadPageScrollEvent(banner.spm, sc);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        banner.start();
    }

    @Override
    public void viewHolderAttachedToWindow() {
        super.viewHolderAttachedToWindow();
        startScroll();
        // Registering on attach and unregistering on detach keeps the subscription paired with the
        // window lifetime; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void viewHolderDetachedFromWindow() {
        super.viewHolderDetachedFromWindow();
        stopScroll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseCellData, String pSpm) {
        if (baseCellData == null) {
            setViewHolderVisible(false);
        } else {
            setViewHolderVisible(true);
            setSpm(pSpm);
            if (baseCellData instanceof HomeWidgetCarouselData) {
                // Only entries with an image are kept, so pages match mBanners indices used by
                // click and exposure.
                List<HomePageWidget<HomeWidgetSingleImageData>> images = ((HomeWidgetCarouselData) baseCellData).images;
                mBanners = new ArrayList<>();
                if (images != null) {
                    for (HomePageWidget<HomeWidgetSingleImageData> bean : images) {
                        if (bean.data != null && StringUtil.isNotEmpty(bean.data.getImageUrl())) {
                            mBanners.add(bean);
                        }
                    }
                }
                // An empty result hides the holder and returns before the exposure reset and the
                // setFirstInit call below.
                if (mBanners == null || mBanners.size() == 0) {
                    setViewHolderVisible(false);
                    return;
                }
                banner.setOffscreenPageLimit(mBanners.size());
                banner.update(getImageList(mBanners));
                showBanner();
            } else {
                setViewHolderVisible(false);
            }
            // A data object not yet marked by setFirstInit(true) clears the exposure record, so
            // its pages can be reported again. Rebinding an object that is already marked keeps
            // the record.
            if (!baseCellData.isFirstInit()) {
                exposure.clear();
            }
            baseCellData.setFirstInit(true);
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {
        // Describes only the first entry: its spm at index 0 and its open URL under key 0. If that
        // entry has no data, the object is returned with neither field set; with no entries the
        // result is null.
        if (mBanners != null && !mBanners.isEmpty()) {
            HomeBiWidgetData data = new HomeBiWidgetData();
            HomePageWidget<HomeWidgetSingleImageData> first = mBanners.get(0);
            if (first != null && first.data != null) {
                data.spm = first.getSpmAtIndex(0);
                HashMap<String, String> map = new HashMap<>();
                map.put("0", first.data.getOpenUrl());
                data.scm = map;
            }
            return data;
        }
        return null;
    }

    private void onBannerClick(int position) {
        if (mBanners == null || position >= mBanners.size()) {
            return;
        }
        HomePageWidget<HomeWidgetSingleImageData> banner = mBanners.get(position);
        HomeWidgetSingleImageData widgetBanner = banner.data;
        if (widgetBanner != null && StringUtil.isNotEmpty(widgetBanner.getOpenUrl())) {
            Map<String, String> params = new HashMap<>();
            // Analytics and the spm_pre/scm_pre params are added only when this spm is non-empty,
            // while the jump happens whenever the entry has an open URL.
            String spm = banner.getSpmAtIndex(position);
            if (StringUtil.isNotEmpty(spm)) {
                AppClickAgent.onEvent(getViewHolderContext(), spm, HomeBiDataHandler.getClickEventValueSting(widgetBanner.getOpenUrl(), null));
                HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", widgetBanner.getOpenUrl()));
                params.put("spm_pre", spm);
                params.put("scm_pre", widgetBanner.getOpenUrl());
            }
            JumpUtil.jumpToParseUri(widgetBanner.getOpenUrl(), params);
        }
    }

    private void showBanner() {
        HomeWidgetSingleImageData topBanner = mBanners.get(0).data;
        // Falls back to width × 11 / 18 when the first entry lacks positive dimensions; a width of
        // 1080 gives 660. mBanners is never empty here, because setData returns early on an empty
        // list.
        if (topBanner == null || topBanner.width <= 0 || topBanner.height <= 0) {
            setSelfHeightInTreeObserver(Math.round((float) BaseApplication.width * 11 / 18));
        } else {
            setSelfHeightInTreeObserver(topBanner.getRealHeightBaseImageScale(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAutoPage(HomePageScrollEvent event) {
        setScrolling(!event.isStop());
        if (isScrolling()) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    private void startScroll() {
        // All three conditions must hold. mBanners is never null here because it is set at
        // construction and only ever replaced with new lists.
        if (!isScrolling() && isViewHolderVisible() && mBanners.size() > 0) {
            banner.startAutoPlay();
        }
    }

    private void stopScroll() {
        banner.stopAutoPlay();
    }

    /**
     * Entries without an image URL were already dropped from mBanners in setData, so image
     * indices match mBanners indices used by click and exposure.
     */
    private List<String> getImageList(List<HomePageWidget<HomeWidgetSingleImageData>> banners) {
        List<String> imageList = new ArrayList<>();
        if (banners != null) {
            for (HomePageWidget<HomeWidgetSingleImageData> banner : banners) {
                HomeWidgetSingleImageData widgetBanner = banner.data;
                if (widgetBanner != null && StringUtil.isNotEmpty(widgetBanner.getImageUrl())) {
                    imageList.add(widgetBanner.getImageUrl());
                }
            }
        }
        return imageList;
    }

    private void uploadPageScrollEvent(String spm, String scmParams) {
        // Each spm is reported at most once until exposure is cleared. The event value joins the
        // scm JSON, the BI separator and the exposure type.
        if (exposure.contains(spm)) {
            return;
        }
        AppClickAgent.onEvent(getViewHolderContext(), spm, "scm=" + scmParams + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure());
        exposure.add(spm);
    }

}
