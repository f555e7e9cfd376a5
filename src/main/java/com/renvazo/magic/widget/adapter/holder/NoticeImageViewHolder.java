/*
 * Binds a notice strip on the home page: a single image scaled to the screen width, with a close
 * area laid over it. setData shows the holder only for HomeWidgetSingleImageData whose widget id
 * ExpandSettings.getNoticeImageVisable accepts. updateNoticeImage then sizes both views, loads the
 * image and wires a click that logs analytics and opens the widget's URL. Pressing the close area
 * hides the holder and passes the stored widgetId to ExpandSettings.setNoticeImageId.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告条
 */

public class NoticeImageViewHolder extends MagicBaseViewHolder{

    @BindView(R.id.notice_image_iv)
    ImageView noticeImage;
    @BindView(R.id.close_hot_area)
    View closeButton;
    /**
     * Id of the data last shown by updateNoticeImage; it stays null until an image has actually
     * been shown.
     */
    private String widgetId;

    public NoticeImageViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(cn.cyrilin.base.R.color.cl_f1e9da);
        // Wired once here because the holder is reused across binds; the close action uses
        // whatever widgetId the latest bind stored.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeClick();
            }
        });
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseCellData, String pSpm) {
        if (baseCellData == null) {
            setViewHolderVisible(false);
        } else {
            setViewHolderVisible(true);
            // Any other cell type, or a widget id that ExpandSettings reports as not visible,
            // hides the holder that was just made visible.
            if(baseCellData instanceof HomeWidgetSingleImageData && ExpandSettings.getNoticeImageVisable(baseCellData.getWidgetId())) {
                setSpm(pSpm);
                updateNoticeImage((HomeWidgetSingleImageData) baseCellData);
            }else{
                setViewHolderVisible(false);
            }
        }
    }

    private void updateNoticeImage(final HomeWidgetSingleImageData singleImageData) {
        int height = singleImageData.getRealHeightBaseImageScale(1);
        // A non-positive computed height or an empty image reference hides the holder instead of
        // showing a blank strip.
        if(height > 0 && EmptyUtils.isNotEmpty(singleImageData.getWidgetImage())){
            noticeImage.setVisibility(View.VISIBLE);
            widgetId = singleImageData.getWidgetId();
            ViewGroup.LayoutParams noticeParam = noticeImage.getLayoutParams();
            ViewGroup.LayoutParams closeParam = closeButton.getLayoutParams();
            // Both views get the same height so the close area spans the full strip.
            if(noticeParam != null) {
                noticeParam.height = height;
                noticeParam.width = BaseApplication.width;
                closeParam.height = height;
            }
            noticeImage.setLayoutParams(noticeParam);
            closeButton.setLayoutParams(closeParam);
            HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(singleImageData.getWidgetImage(), noticeImage), cn.cyrilin.base.R.drawable.icon_empty_image_land, noticeImage);
            HImageLoader.resumeRequests(getViewHolderContext());
            noticeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (StringUtil.isNotEmpty(singleImageData.getOpenUrl())) {
                            Map<String, String> params = new HashMap<>();
                            // Analytics and the spm_pre/scm_pre params are added only when an spm
                            // is set; otherwise the jump still happens with empty params.
                            if(StringUtil.isNotEmpty(getSpm())) {
                                String localSpm = HomeBiDataHandler.getSpmAtIndex(0, getSpm());
                                AppClickAgent.onEvent(view.getContext(), localSpm, HomeBiDataHandler.getClickEventValueSting(singleImageData.link, null));
                                HAnalytics.onEvent(localSpm, HomeBiDataHandler.getClickParam("url", singleImageData.link));
                                params.put("spm_pre", localSpm);
                                params.put("scm_pre", singleImageData.link);
                            }
                            JumpUtil.jumpToParseUri(singleImageData.getOpenUrl(), params);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            });
        }else{
            setViewHolderVisible(false);
        }
    }

    /**
     * The id stored here is the same kind of widget id that setData passes to
     * getNoticeImageVisable on later binds.
     */
    private void closeClick() {
        setViewHolderVisible(false);
        ExpandSettings.setNoticeImageId(widgetId);
    }

    /**
     * This widget supplies no BI exposure data.
     */
    @Override
    public HomeBiWidgetData getBiData() {
        return null;
    }
}
