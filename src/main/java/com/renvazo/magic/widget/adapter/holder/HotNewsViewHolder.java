/*
 * Shows a hot-news row by handing bound data to a HotNewsWidget and pausing or resuming that
 * widget around attach, detach and page scrolling. setData keeps the news entries for getBiData,
 * which maps each entry position to its open URL. The EventBus subscription lasts from attach to
 * detach, and scroll events toggle the widget between onPause and onResume.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.event.HomePageScrollEvent;
import com.renvazo.magic.widget.HotNewsWidget;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetHotNewContent;
import com.renvazo.widget.model.HomeWidgetHotNewsData;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotNewsViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.hot_news_widget)
    HotNewsWidget hotNewsWidget;
    /**
     * Null until HotNewsData has been bound; getBiData returns null while this is null.
     */
    private List<HomePageWidget<HomeWidgetHotNewContent>> newsList;

    public HotNewsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void viewHolderAttachedToWindow() {
        super.viewHolderAttachedToWindow();
        startScroll();
        EventBus.getDefault().register(this);
    }

    @Override
    public void viewHolderDetachedFromWindow() {
        super.viewHolderDetachedFromWindow();
        stopScroll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        if (data == null) {
            setViewHolderVisible(false);
            return;
        } else {
            setViewHolderVisible(true);
        }
        if (data instanceof HomeWidgetHotNewsData) {
            // If the widget is missing, the row is still marked visible, but the spm and news list
            // stay unset.
            if (hotNewsWidget != null) {
                hotNewsWidget.setData(data, spm);
                setSpm(spm);
                newsList = ((HomeWidgetHotNewsData) data).contents;
            }
            setViewHolderVisible(true);
        } else {
            setViewHolderVisible(false);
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
        // The widget resumes only when the page is not scrolling and the row is visible; pausing
        // happens unconditionally.
        if (!isScrolling() && isViewHolderVisible()) {
            hotNewsWidget.onResume();
        }
    }

    private void stopScroll() {
        hotNewsWidget.onPause();
    }

    @Override
    public HomeBiWidgetData getBiData() {
        // Without bound news no BI data is produced at all, unlike an empty list, which yields an
        // object with no spm or scm.
        if (newsList == null) {
            return null;
        }
        HomeBiWidgetData data = new HomeBiWidgetData();
        if (newsList.size() > 0) {
            data.spm = getSpm();
            HashMap<String, String> scm = new HashMap<String, String>();
            // The index counts every entry, including skipped ones, so keys match list positions.
            // For example, entries [url, no data, url] give keys "0" and "2".
            int index = 0;
            for (HomePageWidget<HomeWidgetHotNewContent> bean : newsList) {
                if(bean.data !=null){
                    if(StringUtil.isNotEmpty(bean.data.openUrl)){
                        scm.put(index + "", bean.data.openUrl);
                    }
                }
                index ++;
            }
            data.scm = scm;
        }
        return data;
    }
}
