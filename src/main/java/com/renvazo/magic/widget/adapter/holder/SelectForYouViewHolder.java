/*
 * Binds the "select for you" home widget, which shows one of two row layouts at a fixed aspect
 * ratio. setData accepts only HomeWidgetSpecialSelect2ndData; it sizes the item and both row
 * views, then hands the data to whichever row view has content. Other or empty data hides the
 * holder. The bound data is kept in selectData so that getBiData can report its two links while
 * the two-row layout is showing.
 */
package com.renvazo.magic.widget.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.widget.SpecialSelection2ndOneRowView;
import com.renvazo.magic.widget.SpecialSelection2ndTwoRowView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetSpecialSelect2ndData;

import java.util.HashMap;

public class SelectForYouViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.one_row_view)
    SpecialSelection2ndOneRowView oneRowView;

    @BindView(R.id.two_row_view)
    SpecialSelection2ndTwoRowView twoRowView;

    private HomeWidgetSpecialSelect2ndData selectData;

    public SelectForYouViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(cn.cyrilin.base.R.color.cl_f1e9da);
    }

    @Override
    public void setData(HomeWidgetBaseCellData baseCellData, String pSpm) {
        if (null != baseCellData) {
            setViewHolderVisible(true);
            setSpm(pSpm);
            if (baseCellData instanceof HomeWidgetSpecialSelect2ndData) {
                setViewHeight();
                updateSpecialSelectWidgetContents((HomeWidgetSpecialSelect2ndData) baseCellData);
            } else {
                setViewHolderVisible(false);
            }
        }else{
            setViewHolderVisible(false);
        }
    }

    /**
     * Height is width × 144 / 375 in integer arithmetic; a width of 1080 gives 155520 / 375, which
     * truncates to 414. The item and both row views get the same size, so switching layouts does
     * not change the row height.
     */
    private void setViewHeight(){
        int w = BaseApplication.width;
        int h = w * 144 / 375;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = w;
        params.height = h;
        itemView.setLayoutParams(params);

        params = oneRowView.getLayoutParams();
        params.width = w;
        params.height = h;
        oneRowView.setLayoutParams(params);

        params = twoRowView.getLayoutParams();
        params.width = w;
        params.height = h;
        twoRowView.setLayoutParams(params);

    }

    /**
     * 有数据时展示组件内容，否则隐藏
     * @param widgetContents data
     */
    private void updateSpecialSelectWidgetContents(HomeWidgetSpecialSelect2ndData widgetContents) {
        // An exception while filling the views is logged, and the holder stays in whatever state
        // it had reached.
        try {
            if (null != widgetContents.data) {
                setViewHolderVisible(true);
                selectData = widgetContents;
                setViewData(selectData);
            } else {
                setViewHolderVisible(false);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void setViewData(HomeWidgetSpecialSelect2ndData data) {
        // The two-row layout wins whenever yiMeiStrategyList is non-empty, whatever
        // choiceForYouList holds. The one-row layout is used only when the first list is null or
        // empty and the second is not. With both lists empty the holder hides.
        if (null != data.data.yiMeiStrategyList && data.data.yiMeiStrategyList.size() > 0) {
            twoRowView.setVisibility(View.VISIBLE);
            oneRowView.setVisibility(View.GONE);
            twoRowView.setTwoRowView(data, getSpm());
        } else if (null != data.data.choiceForYouList && data.data.choiceForYouList.size() > 0) {
            twoRowView.setVisibility(View.GONE);
            oneRowView.setVisibility(View.VISIBLE);
            oneRowView.setOneRowViewData(data, getSpm());
        } else {
            setViewHolderVisible(false);
        }
    }

    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData data = new HomeBiWidgetData();
        data.spm = getSpm();
        HashMap<String, String> map = new HashMap<>();
        // Links are reported only for the two-row layout. Keys 0 and 1 are filled only for
        // non-empty links, so the map can be empty while spm is still set.
        if (twoRowView.getVisibility() == View.VISIBLE && selectData != null) {
            if(StringUtil.isNotEmpty(selectData.selectForULink)) {
                map.put("" + 0, selectData.selectForULink);
            }
            if(StringUtil.isNotEmpty(selectData.categoryLink)) {
                map.put("" + 1, selectData.categoryLink);
            }
        }
        data.scm = map;
        return data;
    }
}
