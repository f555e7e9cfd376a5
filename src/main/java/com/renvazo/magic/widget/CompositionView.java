/*
 * A home block of three image cells, one on the left and two stacked on the right, filled from a
 * multi-image data model. setData takes the spm and image list, hands each image to its cell in
 * left, top, bottom order and sets padding that draws the chosen border lines. The cells report
 * taps back to this view's onClick, which logs analytics and jumps to the image's open URL.
 * checkCellVisible builds an exposure record from the same spm and list, but only when the list
 * holds exactly three images.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.views.BaseRelativeLayoutView;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一左两右（3个不等宽的）的元素块
 */
public class CompositionView extends BaseRelativeLayoutView implements IItemClickListener<HomeWidgetSingleImageData> {

    @BindView(R.id.composition_left)
    CompositionCellView composition_left;//左一

    @BindView(R.id.composition_top)
    CompositionCellView composition_top;//右上

    @BindView(R.id.composition_bottom)
    CompositionCellView composition_bottom;//右下

    /**
     * Cells in index order: 0 left, 1 top right, 2 bottom right; the index a cell reports on click
     * is its position here.
     */
    private List<CompositionCellView> views = new ArrayList<>();
    /**
     * spm and contents are set only by setData with a HomeWidgetMultiImageData, and are read by
     * onClick and checkCellVisible.
     */
    private String spm;
    private List<HomeWidgetSingleImageData> contents;

    public CompositionView (Context context) {
        super(context);
        init(null, 0);
    }

    public CompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CompositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.view_home_composition, this);
        ButterKnife.bind(this, this);
        // Added after bind so the list holds the bound cells rather than null.
        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_bottom);
    }

    /**
     * Fills the cells in order from contents. Entries beyond the number of cells are ignored;
     * with fewer, the remaining cells keep their old data.
     */
    private void showBanner() {
        if (contents != null) {
            int i = 0;
            for (HomeWidgetSingleImageData data : contents) {
                if (i >= views.size()) {
                    break;
                }
                CompositionCellView view = views.get(i);
                view.setData(data);
                view.setItemClickListener(this);
                view.index = i;
                i++;
            }
        }
        invalidate();
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }

        // Data of any other type leaves the view visible with the cells, spm and contents
        // unchanged.
        if (data instanceof HomeWidgetMultiImageData) {
            HomeWidgetMultiImageData homeWidgetMultiImageData = (HomeWidgetMultiImageData) data;
            this.spm = spm;
            contents = homeWidgetMultiImageData.images;
            showBanner();
            showBorderLine(homeWidgetMultiImageData.topLine, homeWidgetMultiImageData.bottomLine, homeWidgetMultiImageData.innerLine);
        }
    }

    /**
     * 显示边线
     */
    private void showBorderLine(boolean topLine, boolean bottomLine, boolean innerLine) {
        // Each outer edge with a line gets 0.5dp of padding and each inner edge 0.25dp, so two
        // neighbouring cells together leave 0.5dp between them, as on the outer edges. With
        // topLine and innerLine set and bottomLine unset, the left cell gets padding 0, 0.5dp,
        // 0.25dp, 0 (left, top, right, bottom).
        int topLineMargin = topLine ? Utils.dip2px(0.5f) : 0;
        int bottomLineMargin = bottomLine ? Utils.dip2px(0.5f) : 0;
        int innerLineMargin = innerLine ? Utils.dip2px(0.25f) : 0;

        composition_left.setPadding(0, topLineMargin, innerLineMargin, bottomLineMargin);
        composition_top.setPadding(innerLineMargin, topLineMargin, 0, innerLineMargin);
        composition_bottom.setPadding(innerLineMargin, innerLineMargin, 0, bottomLineMargin);
    }

    @Override
    public void setData(BaseCellData cellData) {
        super.setData(cellData);

        // The null check runs after super.setData, so the base class also receives null before the
        // view is hidden.
        if (cellData == null) {
            setVisibility(GONE);
            return;
        }
    }

    @Override
    public HomeBiWidgetData checkCellVisible() {
        // Any list size other than three returns null, so no exposure is recorded. Keys are
        // positions as strings, and empty links are skipped without shifting positions: links "a",
        // "", "c" give {"0": "a", "2": "c"}.
        if (contents != null && contents.size() == 3) {
            HomeBiWidgetData data = new HomeBiWidgetData();
            data.spm = spm;
            HashMap scm = new HashMap();
            int i = 0;
            for (HomeWidgetSingleImageData content : contents) {
                if (StringUtil.isNotEmpty(content.link)) {
                    scm.put("" + i, content.link);
                }
                i++;
            }
            data.scm = scm;
            return data;
        }
        return null;
    }

    @Override
    public void setBIData(HomeEventParam param) {
    }

    @Override
    public void setWidget(Widget widget) {
    }

    @Override
    public void onClick(HomeWidgetSingleImageData data, int index) {
        // Taps on an image without an open URL do nothing.
        if (!StringUtil.isNotEmpty(data.getOpenUrl())) {
            return;
        }

        // Analytics are sent only with a non-empty spm, while the jump below happens either way;
        // getSpmAtIndex is given the cell's index together with the block's spm.
        if (StringUtil.isNotEmpty(spm)) {
            HAnalytics.onEvent(HomeBiDataHandler.getSpmAtIndex(index, spm), HomeBiDataHandler.getClickParam("url", data.getOpenUrl()));
            AppClickAgent.onEvent(getContext(), HomeBiDataHandler.getSpmAtIndex(index , spm), HomeBiDataHandler.getClickEventValueSting(data.getOpenUrl(), getBiPreMap()));
        }
        Map<String,String> biPreMap = new HashMap<>();
        // scm_pre is the open URL itself and spm_pre the indexed spm, both passed along with the
        // jump.
        biPreMap.put("scm_pre", data.getOpenUrl());
        biPreMap.put("spm_pre",  HomeBiDataHandler.getSpmAtIndex(index, spm));

        JumpUtil.jumpToParseUri(data.getOpenUrl(), biPreMap);
    }
}
