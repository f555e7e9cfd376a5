/*
 * A three-cell composition module. Construction inflates the layout, binds the left, top and
 * bottom CompositionCellView children and keeps them in that fixed order. setData takes a
 * CompositionData, stamps stat data onto its contents and fills the cells in order, ignoring extra
 * items. checkCellVisiable reports the exposed cells only when there are exactly three contents.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;
import cn.cyrilin.view.home.CompositionCellView;

import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.CompositionContent;
import com.renvazo.widget.data.model.CompositionData;

import java.util.ArrayList;
import java.util.List;

public class CompositionView extends BaseRelativeLayoutView {
    @BindView(R.color.qn_e9e9e9) CompositionCellView composition_left;
    @BindView(R.color.qn_e9e9ed) CompositionCellView composition_top;
    @BindView(R.color.qn_eaecee) CompositionCellView composition_bottom;
    private List<CompositionContent> contents;
    /**
     * Position i pairs with contents item i in both showBanner and checkCellVisiable, so the add
     * order in init defines the layout mapping.
     */
    private List<CompositionCellView> views = new ArrayList<>();
    private HomeEventParam homeEventParam;

    public CompositionView(Context context) {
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

    /**
     * Called from this class's constructors after the field initializers, so views already exists
     * when the cells are added.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // With a non-null root, this two-argument inflate attaches the layout to this view.
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_composition,this);
        ButterKnife.bind(this,this);
        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_bottom);
    }

    private void showBanner() {

        // Null contents update no cell. With two items, left and top are filled and bottom keeps
        // its previous data.
        if(contents != null) {
            int index = 0;
            for (CompositionContent compositionContent : contents) {
                // 只有三个格子，多出的内容不显示
                if (index >= views.size()) {
                    break;
                }
                CompositionCellView cellView = views.get(index++);
                cellView.setData(compositionContent);
            }
        }

        invalidate();
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if(data == null){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // Data of another type leaves the module visible with its cells unchanged.
            if(data instanceof CompositionData){
                contents = ((CompositionData)data).getContents();

                //批量设置contentId位置信息
                HomeEventParam.batchUpdateBIData(contents, homeEventParam);

                showBanner();
            }
        }
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null rather than an empty list unless there are exactly three contents; 2 or 4
        // items both give null.
        List<BiHomeCellData> data = null;
        if(contents != null && contents.size() == 3) {
            data = new ArrayList<>();
            for (int i = 0; i < views.size(); i++) {
                checkAndAdd(data, views.get(i), contents.get(i));
            }
        }

        return data;

    }

    /**
     * The cell's window position is combined with this module's height. Example: top 1900, 50 dp =
     * 150 px and BaseApplication.height 1920 give 2050, which is not below 1920, so the cell is
     * not reported.
     */
    private void checkAndAdd(List<BiHomeCellData> data,View check,CompositionContent content) {
        //判断是否露出
        int[] loc = new int[2];
        check.getLocationInWindow(loc);
        int viewHeight = getHeight();
        if (loc[1] + viewHeight > 0 && loc[1] + Utils.dip2px(50) < BaseApplication.height
                && content != null) {
            data.add(new BiHomeCellData(content.contentId,content.contentType));
        }
    }
}
