/*
 * Home page banner cell that turns cell data into an auto-scrolling pager with a circular
 * indicator. setData first stamps the BI parameters stored by setBIData onto the banners and then
 * calls showBanner, so setBIData must come first for those parameters to reach the banners.
 * showBanner builds a HomeBannerAdapter, configures the pager and registers a click handler. The
 * handler logs a BI event and opens the banner's URL. onResume and onPause start and stop
 * auto-scrolling.
 */
package com.renvazo.banner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.home.model.IHomeDataCallback;
import cn.cyrilin.home.model.ILifeCycle;

import com.common.stat.AppClickAgent;
import com.renvazo.banner.adapter.HomeBannerAdapter;
import com.renvazo.magic.widget.AutoScrollViewPager;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.ArrayList;
import java.util.List;

public class TopBannerView extends RelativeLayout implements IHomeDataCallback, ILifeCycle {

    /**
     * Auto-scroll interval, used both when configuring the pager and when resuming it.
     */
    public static final int BANNER_DISPLAY_TIME = 4000;
    @BindView(com.renvazo.banner.R.id.vp_banner)
    AutoScrollViewPager viewPager;
    @BindView(R.id.indicator)
    InfiniteCirclePageIndicator mIndicator;
    private HomeBannerAdapter mAdapter;
    private List<SingleContent> banners = new ArrayList<>();
    private String mTitle;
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

    protected void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(com.renvazo.banner.R.layout.banner_content, this, true);

        ButterKnife.bind(this, this);


        // Height follows a fixed 920:1500 ratio of the application width; a 1080 pixel width gives
        // round(1080 * 920 / 1500) = 662.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(BaseApplication.width, Math.round(BaseApplication.width * 920f / (1500f)));
        setLayoutParams(layoutParams);
    }

    private void showBanner() {
        // With no banners the whole view is hidden, and any earlier adapter stays on the pager.
        if (banners == null || banners.size() == 0) {
            setVisibility(GONE);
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
            // Starting at size * 1000, e.g. 3000 for 3 banners, lands on index 3000 % 3 = 0 while
            // sitting far from page 0, so the user can also swipe backward.
            viewPager.setCurrentItem(banners.size() * 1000);
            // A single banner gets no indicator, because the adapter does not loop it.
            if (banners.size() <= 1) {
                mIndicator.setVisibility(GONE);
            } else {
                mIndicator.setVisibility(VISIBLE);
                mIndicator.setViewPager(viewPager, 0);
            }
        }
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(SingleContent content) {

                // Banners without an open URL ignore clicks and log no event.
                if (StringUtil.isNotEmpty(content.getOpenUrl())) {
                    if (content.biEventParam != null) {
                        AppClickAgent.onEvent(getContext(), content.biEventParam.eventId, content.biEventParam);
                    }
                    JumpUtil.jumpToParseUri(content.getOpenUrl());
                }
            }
        });
        invalidate();
    }

    @Override
    public void setData(BaseCellData data) {
        // Null data hides the view; any other data makes it visible before showBanner decides
        // again.
        if (data == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (data instanceof BaseCellData) {
            List<SingleContent> _banners = data.getContents();
            //此处分发BI参数
            HomeEventParam.batchUpdateBIData(_banners, homeEventParam);
            // The list is replaced rather than merged, so each setData shows only the latest
            // contents.
            this.banners = _banners;
            showBanner();
            return;
        }
        setVisibility(GONE);
        return;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        // Auto-scroll starts only when banners exist, using the same interval that showBanner set.
        if (banners != null && banners.size() > 0)
            viewPager.startAutoScroll(BANNER_DISPLAY_TIME);
    }

    @Override
    public void onPause() {
        // Called regardless of banner count, so pausing before any data arrives just stops an idle
        // pager.
        viewPager.stopAutoScroll();
    }

    @Override
    public void loadPreview(Widget w, int pageId) {

    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null when no list is set; otherwise it returns one entry per banner with its
        // content id and type, whichever page is on screen.
        List<BiHomeCellData> data = null;
        if (banners == null)
            return data;

        data = new ArrayList<>();
        for (SingleContent banner : banners) {
            data.add(new BiHomeCellData(banner.contentId, banner.contentType));
        }

        return data;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setWidget(Widget widget) {

    }

    /**
     * Callback the adapter invokes with the clicked banner's content.
     */
    public interface OnItemClickListener {
        void onClick(SingleContent content);
    }

}
