/*
 * Lays out a flash-sale block of four cells: one tall SecKillCellView on the left, half the screen
 * wide, and three stacked CompositionCellViews on the right. setData with multi-image data stores
 * the image list and spm. Then showBanner hands item i to view i, and showBorderLine pads the
 * cells so thin lines show between them. Each cell reports clicks back to onClick, which logs
 * analytics when spm is known and opens the item's URL. checkCellVisible reuses the same list and
 * spm to report the shown links.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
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
import com.renvazo.widget.data.model.SecKillData;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecKillView extends BaseRelativeLayoutView implements IItemClickListener<HomeWidgetSingleImageData>{
    @BindView(R2.id.composition_left)
    SecKillCellView composition_left;
    @BindView(R2.id.composition_top)
    CompositionCellView composition_top;
    @BindView(R2.id.composition_center)
    CompositionCellView composition_center;
    @BindView(R2.id.composition_bottom)
    CompositionCellView composition_bottom;

    /**
     * Order matters: index 0 must be the SecKillCellView and indexes 1 to 3 the
     * CompositionCellViews, because showBanner casts by position.
     */
    private List views = new ArrayList();
    private String spm;
    private List<HomeWidgetSingleImageData> contents;

    public SecKillView(Context context) {
        super(context);
        init(null, 0);
    }

    public SecKillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SecKillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_sec_kill, this,true);
        setBackgroundResource(R.color.cl_f1e9da);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Binding must finish before the cells are added to views, or the list would hold nulls.
        ButterKnife.bind(this);
        views.add(composition_left);
        views.add(composition_top);
        views.add(composition_center);
        views.add(composition_bottom);

        // Each right cell gets 32/75 of half the screen width. With a width of 1080 that is
        // round(540 × 32 / 75) = round(230.4) = 230, and the left cell spans three such heights
        // plus one dip.
        int realHeight= Math.round(BaseApplication.width/2f*32/75);
        composition_left.getLayoutParams().height=realHeight*3+ Utils.dip2px(1);
        composition_left.getLayoutParams().width=BaseApplication.width/2;
        composition_top.getLayoutParams().height=realHeight;
        composition_bottom.getLayoutParams().height=realHeight;
        composition_center.getLayoutParams().height=realHeight;
    }

    private void showBanner() {
        // Contents beyond the number of views are not shown.
        if (contents != null && !contents.isEmpty()) {
            int i = 0;
            SecKillCellView cellView = (SecKillCellView) views.get(i);
            cellView.index=i;
            // The first item always goes to the left cell. The loop then fills the right cells
            // while both lists last, so with six items only the first four show, and with two
            // items the center and bottom cells keep their earlier data.
            cellView.setData(contents.get(i));
            cellView.setItemClickListener(this);
            i++;
            while (i < contents.size() && i < views.size()) {
                CompositionCellView compositionView = (CompositionCellView) views.get(i);
                compositionView.index=i;
                HomeWidgetSingleImageData data = contents.get(i);
                compositionView.setItemClickListener(this);
                compositionView.setData(data);
                i++;
            }

            if(contents.size()>0){
                HomeWidgetSingleImageData data= contents.get(0);
                // The block's height follows the first item's image only when that image's width
                // and height are both positive; otherwise the sizes set in init stay.
                if(data.height>0 && data.width>0){
                    int height=data.getRealHeightBaseImageScale(2);
                    setSelfHeightInTreeObserver(height);
                }
            }
        }
        invalidate();
    }
    /**
     * Top and bottom lines are half a dip of padding on the outer edges. The inner line is a
     * quarter dip on each side of a shared edge, so two neighbours add up to half a dip.
     */
    private void showBorderLine(boolean topLine, boolean bottomLine, boolean innerLine){
        int top=topLine? Utils.dip2px(0.5f):0;
        int bottom=bottomLine? Utils.dip2px(0.5f):0;
        int inter=innerLine? Utils.dip2px(0.25f):0;

        composition_left.setPadding(0,top,inter,bottom);
        composition_top.setPadding(inter,top,0,inter);
        composition_center.setPadding(inter,inter,0,inter);
        composition_bottom.setPadding(inter,inter,0,bottom);
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Other data types leave the view visible but keep the old contents and spm.
            if (data instanceof HomeWidgetMultiImageData) {
                this.spm = spm;
                HomeWidgetMultiImageData multiImageData = (HomeWidgetMultiImageData) data;
                contents = multiImageData.images;
                showBanner();
                showBorderLine(multiImageData.topLine,multiImageData.bottomLine,multiImageData.innerLine);
            }
        }
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // This path redraws from the contents stored by the other overload and does not read
            // any list from data.
            if (data instanceof SecKillData) {
                showBanner();
            }
        }
    }

    @Override
    public void setBIData(HomeEventParam param) {

    }

    @Override
    public HomeBiWidgetData checkCellVisible() {
        // Reports only when exactly four items are held. Each map key is the item's position as
        // text, and items with an empty link are skipped without shifting the keys, so an empty
        // link at position 2 gives keys 0, 1 and 3.
        if(contents!=null && contents.size()==4 ){
             HomeBiWidgetData bi = new HomeBiWidgetData();
            bi.spm = this.spm;
            HashMap<String, String> map = new HashMap<>();
            int index = 0;
            for(HomeWidgetSingleImageData data:contents){
                if(StringUtil.isNotEmpty(data.link)){
                    map.put(index+"", data.link);
                }
                index++;
            }
            bi.scm = map;
            return bi;

        }else{
            return null;
        }
    }

    @Override
    public void setWidget(Widget widget) {
    }


    private void setSelfHeightInTreeObserver(final int height){
        if(height>0){
            ViewTreeObserver vto = this.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    SecKillView.this.getLayoutParams().height = height;
            /*
            布局完成后直接设置高度；监听需要手动移除，
            否则每次布局都会再次调用此函数，影响性能。
             */
                    SecKillView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });
            // Child heights are set at once, while the view's own height waits for the next layout
            // pass. The right cells split the height by integer division, so 700 gives three cells
            // of 233.
            composition_left.getLayoutParams().height=height;
            composition_left.getLayoutParams().width=BaseApplication.width/2;
            composition_top.getLayoutParams().height=height/3;
            composition_bottom.getLayoutParams().height=height/3;
            composition_center.getLayoutParams().height=height/3;
        }else{
            // A height of zero or less hides the whole block.
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(HomeWidgetSingleImageData selectItem, int index) {
        // Items without an open URL ignore the click. Without spm the jump still happens, but with
        // an empty map and no analytics events.
        if(StringUtil.isNotEmpty(selectItem.getOpenUrl())){

            Map<String, String> map = new HashMap<>();
            if(StringUtil.isNotEmpty(spm)){
                String _spm= HomeBiDataHandler.getSpmAtIndex(index,spm);
                String scm = selectItem.getOpenUrl();

                AppClickAgent.onEvent(getContext(), _spm, HomeBiDataHandler.getClickEventValueSting(scm,getBiPreMap()));


                HAnalytics.onEvent(_spm, HomeBiDataHandler.getClickParam("url", selectItem.getOpenUrl()));
                map.put("scm_pre", scm);
                map.put("spm_pre", _spm);
            }
            JumpUtil.jumpToParseUri(selectItem.getOpenUrl(),map);
        }

    }
}
