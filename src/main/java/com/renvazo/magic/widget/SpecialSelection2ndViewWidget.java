/*
 * A home-screen cell that picks the two-row or one-row layout for special-selection data and sizes
 * it to a fixed aspect ratio. setData checks the cell type, setViewHeight sizes this view and both
 * children, and setViewData shows exactly one child. That child is the two-row view when the
 * strategy list has items, otherwise the one-row view when the choice list has items; if neither
 * has items, the whole cell is hidden. The spm string and the last shown data are kept for
 * checkCellVisible, which reports the link keys of the two-row panels.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetSpecialSelect2ndData;

import java.util.HashMap;

public class SpecialSelection2ndViewWidget extends BaseLinearLayoutView {

    @BindView(R.id.one_row_view)
    SpecialSelection2ndOneRowView oneRowView;
    @BindView(R.id.two_row_view)
    SpecialSelection2ndTwoRowView twoRowView;

    private HomeWidgetSpecialSelect2ndData selectData;
    private String spm;

    public SpecialSelection2ndViewWidget(Context context) {
        super(context);
        initView(context);
    }

    public SpecialSelection2ndViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialSelection2ndViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Left empty; this cell is filled only through the overload that takes HomeWidgetBaseCellData
     * and an spm.
     */
    @Override
    public void setData(BaseCellData data) {

    }

    //设置数据
    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        // Null data, or data of any other type, hides the cell.
        super.setData(data, spm);
        if (null == data) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.spm = spm;
        if (data instanceof HomeWidgetSpecialSelect2ndData) {
            setViewHeight();
            updateSpecialSelectWidgetContents((HomeWidgetSpecialSelect2ndData)data);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Inflates before binding so the two row views exist when ButterKnife looks them up.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.special_select_2nd_widget, this);
        setBackgroundResource(R.color.cl_f1e9da);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ButterKnife.bind(this);
    }

    /**
     * Height is width * 144 / 375 with integer division, so a width of 1080 gives 155520 / 375 =
     * 414. The casts need this view and both children to already hold LinearLayout.LayoutParams,
     * so the cell's parent must supply them before setData runs.
     */
    private void setViewHeight() {
        int width1 = BaseApplication.width;
        int height1 = (width1 * 144)/375;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = width1;
        layoutParams.height = height1;
        setLayoutParams(layoutParams);

        LayoutParams layoutParamsOne = (LayoutParams) oneRowView.getLayoutParams();
        layoutParamsOne.width = width1;
        layoutParamsOne.height = height1;
        oneRowView.setLayoutParams(layoutParamsOne);

        LayoutParams layoutParamsTwo = (LayoutParams) twoRowView.getLayoutParams();
        layoutParamsTwo.width = width1;
        layoutParamsTwo.height = height1;
        twoRowView.setLayoutParams(layoutParamsTwo);
    }


    //更新特色选择布局
    private void updateSpecialSelectWidgetContents(HomeWidgetSpecialSelect2ndData data) {
        // Any exception from filling the children, such as an unparsable colour, is only logged,
        // so the cell may be left partly filled.
        try {
            if (data.data != null) {
                setVisibility(View.VISIBLE);
                selectData = data;
                setViewData(data);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The strategy list takes precedence: if both lists have items, only the two-row view is
     * shown.
     */
    private void setViewData(HomeWidgetSpecialSelect2ndData data) {
        if (data.data.yiMeiStrategyList != null && data.data.yiMeiStrategyList.size() > 0) {
            twoRowView.setVisibility(VISIBLE);
            oneRowView.setVisibility(GONE);
            twoRowView.setTwoRowView(data, spm);
        } else if (data.data.choiceForYouList != null && data.data.choiceForYouList.size() > 0) {
            twoRowView.setVisibility(GONE);
            oneRowView.setVisibility(VISIBLE);
            oneRowView.setOneRowViewData(data, spm);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Link keys are added only when the two-row view is visible: "0" for the left panel and "1"
     * for the right. These match the positions the two-row view puts in place of "$" in click
     * events; otherwise scm is empty. selectData holds the data from the last update that had a
     * non-null entry.
     */
    @Override
    public HomeBiWidgetData checkCellVisible() {
        HomeBiWidgetData data = new HomeBiWidgetData();
        data.spm = spm;
        HashMap<String, String> scm = new HashMap<>();
        if (twoRowView.getVisibility() == VISIBLE && selectData != null) {
            if (StringUtil.isNotEmpty(selectData.selectForULink)) {
                scm.put("0", selectData.selectForULink);
            }
            if (StringUtil.isNotEmpty(selectData.categoryLink)) {
                scm.put("1", selectData.categoryLink);
            }
        }
        data.scm = scm;
        return data;
    }
}
