/*
 * Renders a home widget row holding one full-width image or several equal-width images in one
 * horizontal container, and turns taps into analytics events plus a URI jump. setData picks the
 * single or multi path by the runtime type of the cell data and records which path ran in isMulti.
 * It also keeps the bound image or list so getBiData can later report their links by position.
 * Both paths size the container to the image height plus optional 0.5dp top and bottom divider
 * padding, and hide the whole item when there is nothing to draw.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1张或者多张相同图片控件
 */
public class ImagesWidgetViewHolder extends MagicBaseViewHolder {

    /**
     * ButterKnife.bind in the superclass constructor fills this field; it has no initializer, so
     * that value is not reset when this class's own fields are initialized.
     */
    @BindView(R.id.images_container)
    LinearLayout imagesContainer;

    /**
     * These fields are written by the two render paths and read by getBiData; imageData is stored
     * only after the height check passes, while imageList is stored even when the list is empty.
     */
    private HomeWidgetSingleImageData imageData;//一张slot
    private List<HomeWidgetSingleImageData> imageList;//多张slot
    private boolean isMulti = false; // 是否是多图widget

    public ImagesWidgetViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(cn.cyrilin.base.R.color.white);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        // A null cell collapses the item to zero size rather than leaving images from an earlier
        // bind on screen.
        if (data == null) {
            setViewHolderVisible(false);
            return;
        }
        setViewHolderVisible(true);
        // The spm is stored so the click listeners and getBiData can read it later through getSpm.
        setSpm(spm);

        // A cell of any other type leaves the item visible and the container unchanged.
        if (data instanceof HomeWidgetSingleImageData) {
            isMulti = false;
            //渲染1张
            updateOneImageWidgetContents(data);
        } else if (data instanceof HomeWidgetMultiImageData){
            isMulti = true;
            //渲染多张图
            updateThreeImageWidgetContents(data);
        }
    }

    /**
     * Shows one image across the full width. The height comes from the data's scale for a count of
     * one, and a height of zero or less hides the item before anything is stored.
     */
    private void updateOneImageWidgetContents(HomeWidgetBaseCellData baseCellData) {
        final HomeWidgetSingleImageData data = (HomeWidgetSingleImageData) baseCellData;
        //图片占位高度
        int imgHeight = data.getRealHeightBaseImageScale(1);

        if (imgHeight > 0) {
            imagesContainer.setVisibility(View.VISIBLE);
        } else {
            setViewHolderVisible(false);
            return;
        }
        imageData = data;
        //处理分割线
        int topLineHigh = data.topLine ? Utils.dip2px(0.5f) : 0;
        int bottomLineHigh = data.bottomLine ? Utils.dip2px(0.5f) : 0;
        imagesContainer.setPadding(0, topLineHigh, 0, bottomLineHigh);

        int availableHighte = imgHeight + topLineHigh + bottomLineHigh;
        //刷新高度
        ViewGroup.LayoutParams params = imagesContainer.getLayoutParams();
        // When the container has no layout params yet, its size is left as it was.
        if (params != null) {
            params.height = availableHighte;
            params.width = BaseApplication.width;
        }

        // At most one child is kept: a row left from a multi-image bind (two or more children) is
        // cleared, while a single leftover ImageView is reused with new layout params instead of
        // being inflated again.
        if (imagesContainer.getChildCount() > 1) {
            imagesContainer.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
        ImageView imageView1 = null;
        if (imagesContainer.getChildCount() == 1) {
            imageView1 = (ImageView) imagesContainer.getChildAt(0);
            imageView1.setLayoutParams(layoutParams1);
        } else {
            // The root of the inflated item layout is cast directly, so it must be an ImageView.
            View content = LayoutInflater.from(getViewHolderContext()).inflate(cn.cyrilin.base.R.layout.widget_image_item, null);
            imageView1 = (ImageView) content;
            imageView1.setLayoutParams(layoutParams1);
            imagesContainer.addView(content);
        }

        //加载的图使用httpURL,高度超过60dp时使用占位图
        if (availableHighte > Utils.dip2px(60.0F)) {
            HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(data.getImageUrl(), imageView1), cn.cyrilin.base.R.drawable.icon_empty_image_land, imageView1);
            HImageLoader.resumeRequests(getViewHolderContext());
        } else {
            HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(data.getImageUrl(), imageView1), imageView1);
        }

        // setOnClickListener replaces any listener left on a reused view, so each tap uses the
        // current data.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (StringUtil.isNotEmpty(data.getOpenUrl())) {
                        Map<String, String> params = new HashMap<>();
                        if (StringUtil.isNotEmpty(getSpm())) {
                            // The single image always reports spm index 0 and uses data.link as
                            // the event value and scm_pre, whereas the multi path uses the open
                            // URL.
                            String spmAtIndex = HomeBiDataHandler.getSpmAtIndex(0, getSpm());
                            AppClickAgent.onEvent(v.getContext(),
                                    spmAtIndex,
                                    HomeBiDataHandler.getClickEventValueSting(data.link, null));
                            HAnalytics.onEvent(spmAtIndex,
                                    HomeBiDataHandler.getClickParam("url", data.link));

                            params.put("spm_pre", spmAtIndex);
                            params.put("scm_pre", data.link);
                        }

                        JumpUtil.jumpToParseUri(data.getOpenUrl(), params);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Lays every image of the list side by side with weight 1. All children are removed and
     * inflated again on each bind.
     */
    private void updateThreeImageWidgetContents(HomeWidgetBaseCellData baseCellData) {
        final HomeWidgetMultiImageData multiImageData = (HomeWidgetMultiImageData) baseCellData;
        imageList = multiImageData.images;
        final boolean hasInnerLine = multiImageData.innerLine;
        final List<HomeWidgetSingleImageData> dataList = multiImageData.images;
        if (dataList == null || dataList.isEmpty()) {
            setViewHolderVisible(false);
            return;
        }
        imagesContainer.removeAllViews();
        imagesContainer.setVisibility(View.VISIBLE);

        //处理下分割线
        int topInnerLine = multiImageData.topLine ? Utils.dip2px(0.5f) : 0;
        int bottomInnerLine = multiImageData.bottomLine ? Utils.dip2px(0.5f) : 0;
        imagesContainer.setPadding(0, topInnerLine, 0, bottomInnerLine);

        // Every image shares the height computed from the first item and the list size; e.g. three
        // images pass 3.
        int imgHighte = dataList.get(0).getRealHeightBaseImageScale(multiImageData.images.size());
        int availableHight = topInnerLine + imgHighte + bottomInnerLine;
        //高度阈值，决定是否使用占位图
        int imgCriterion = Utils.dip2px(60.0F);
        //刷新高
        ViewGroup.LayoutParams params = imagesContainer.getLayoutParams();
        if (params != null) {
            params.height = availableHight;
            params.width = BaseApplication.width;
        }
        imagesContainer.setLayoutParams(params);

        int size = dataList.size();
        for (int index = 0; index < size; index++) {
            // curr freezes the loop index for the listener, so the third image uses spm index 2.
            final int curr = index;
            final HomeWidgetSingleImageData data = dataList.get(index);

            View content = LayoutInflater.from(getViewHolderContext()).inflate(cn.cyrilin.base.R.layout.widget_image_item, null);
            ImageView imageView1 = (ImageView) content;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // Each boundary gets half of a 0.5dp gap on each side. With three images and inner
            // lines, the first gets 0.25dp on the right, the middle 0.25dp on both sides and the
            // last 0.25dp on the left, giving 0.5dp between neighbours and none at the outer
            // edges.
            if (index == 0) {
                layoutParams.setMargins(0, 0, hasInnerLine ? Utils.dip2px(0.25f) : 0, 0);
            } else if (index == size - 1) {
                layoutParams.setMargins(hasInnerLine ? Utils.dip2px(0.25f) : 0, 0, 0, 0);
            } else {
                layoutParams.setMargins(hasInnerLine ? Utils.dip2px(0.25f) : 0,
                        0, hasInnerLine ? Utils.dip2px(0.25f) : 0, 0);
            }
            imageView1.setLayoutParams(layoutParams);

            imagesContainer.addView(content);

            //加载的图使用httpURL
            if (size > 2) {
                HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(data.getImageUrl(), imageView1), cn.cyrilin.base.R.drawable.icon_empty_image, imageView1);
            } else if (availableHight < imgCriterion) {//横图
                HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(data.getImageUrl(), imageView1), imageView1);
            } else {
                HImageLoader.loadDontAnimate(getViewHolderContext(), NetUtils.urlString(data.getImageUrl(), imageView1), cn.cyrilin.base.R.drawable.icon_empty_image_land, imageView1);
            }

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (StringUtil.isNotEmpty(data.getOpenUrl())) {
                            Map<String, String> params = new HashMap<>();
                            if (StringUtil.isNotEmpty(getSpm())) {
                                String newSpm = HomeBiDataHandler.getSpmAtIndex(curr, getSpm());
                                AppClickAgent.onEvent(v.getContext(),
                                        newSpm,
                                        HomeBiDataHandler.getClickEventValueSting(data.getOpenUrl(), null));
                                HAnalytics.onEvent(newSpm,
                                        HomeBiDataHandler.getClickParam("url", data.getOpenUrl()));

                                params.put("spm_pre", newSpm);
                                params.put("scm_pre", data.getOpenUrl());
                            }

                            JumpUtil.jumpToParseUri(data.getOpenUrl(), params);
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds exposure data from whatever the last setData stored: the spm, plus a map from
     * position to link that skips empty links, so keys can have gaps (links a, empty, c give {"0":
     * a, "2": c}). With nothing stored, scm stays unset.
     */
    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData data = new HomeBiWidgetData();
        data.spm = getSpm();
        if (isMulti && imageList != null) {
            int index = 0;
            HashMap<String, String> params = new HashMap<>();
            for (HomeWidgetSingleImageData imageData : imageList) {
                if (StringUtil.isNotEmpty(imageData.link)) {
                    params.put(index + "", imageData.link);
                }
                index ++;
            }
            data.scm = params;
        } else if (!isMulti && imageData != null) {
            HashMap<String, String> params = new HashMap<>();
            if (StringUtil.isNotEmpty(imageData.link)) {
                params.put("0", imageData.link);
            }
            data.scm = params;
        }

        return data;
    }
}
