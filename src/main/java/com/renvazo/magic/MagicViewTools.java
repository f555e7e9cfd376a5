/*
 * Rebuilds a LinearLayout's children from a list of home-page widget descriptions. addViews clears
 * the container and hands each widget that has data to initWidget. initWidget resolves a View
 * class through queryHomeWidgetClassType and creates it reflectively through its Context
 * constructor. It then appends the view at full width and passes it the cell data, the widget's
 * spm string and the BI map. The container ends up visible only when at least one view was
 * appended.
 */
package com.renvazo.magic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.views.IHomeDataCallback;
import cn.cyrilin.views.ILifeCycle;

import com.renvazo.magic.widget.CompositionView;
import com.renvazo.magic.widget.MultipleProductGridWidget;
import com.renvazo.magic.widget.SecKillView;
import com.renvazo.magic.widget.ThwartView;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.IBaseCellCheck;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public class MagicViewTools {

    public static void addViews(Context context, LinearLayout container, List<HomePageWidget> ws,
                                Map<String, String> biPreData) {
        if(null == container){
            return;
        }

        // Clearing first keeps repeated calls from stacking old and new widgets.
        if(container.getChildCount()>0){
            container.removeAllViews();
        }

        // A null or empty list hides the container after it has been cleared.
        if(ws == null || ws.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        for (HomePageWidget w : ws) {
            if(w.data == null) continue; //此类型widget data为空，不显示
            initWidget(context, container, w, biPreData);
        }

        // Any widget can be skipped (no data, unknown name, empty cell, failed construction), so
        // visibility depends on the children actually added, not on the list size.
        if(container.getChildCount()>0) {// bottom view不为空的时候才显示
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

    }

  /**
   *主页模块初始化
   * @param ctx
   * @param parent
   * @param w
    * @param biPreData
   */
    private static void initWidget(Context ctx, LinearLayout parent, HomePageWidget w,
                                   Map<String, String> biPreData) {
        try {
            // This only logs; processing continues either way.
            if(w == null||!StringUtil.isNotEmpty(w.name)){
                LogUtils.e("w == null || w.name == null");
            }

            Class<? extends View> viewClazz = queryHomeWidgetClassType(w);

            if (viewClazz != null) {
                // The class needs a constructor that takes exactly one Context. Without one,
                // getDeclaredConstructor throws and the catch below skips the widget.
                Constructor<? extends View> constructor =
                        viewClazz.getDeclaredConstructor(new Class[]{Context.class});
                View v = constructor.newInstance(ctx);
                // Every mapped view must implement IHomeDataCallback, or this cast throws and the
                // widget is skipped.
                IHomeDataCallback slb = (IHomeDataCallback) v;
                if(v instanceof MultipleProductGridWidget){ // 禁止首页多商品的recyclerview获取焦点
                    ((MultipleProductGridWidget) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    ((MultipleProductGridWidget) v).setFocusableInTouchMode(false);
                    ((MultipleProductGridWidget) v).setFocusable(false);
                }

                HomeWidgetBaseCellData t = (HomeWidgetBaseCellData) w.data;
                // 检查内容是否有数据
                if (t != null && t instanceof IBaseCellCheck && ((IBaseCellCheck) t).isDataNull()) {
                    // 没有数据，不添加
                } else {
                    // The view is added to the parent before setData, so it already sits in the
                    // container while its data is bound.
                    parent.addView(v, initLayoutParams());
                    slb.setData(t, w.spm);
                    // 添加数据
                    slb.setBiPreMap(biPreData);
                    // Lifecycle-aware views get onResume right after binding; ThwartView is also
                    // told it is on screen.
                    if (v instanceof ILifeCycle) {
                        ((ILifeCycle) v).onResume();
                    }
                    if (v instanceof ThwartView) {
                        ((ThwartView) v).onScreen(true);
                    }

                }
            }
        } catch (Exception e) {
            // A failure in one widget is logged and addViews moves on to the next; a view added
            // before the failure stays in the container.
            LogUtils.e(e.toString());
        }

    }

  /**
   * 根据widget模块类型获取对应的实体类
   * @param w
   * @return
   */
    private static Class<? extends View> queryHomeWidgetClassType(HomePageWidget w) {
        // Matched ignoring case. Exactly 3 images picks CompositionView, and more than 3 (for
        // example 5) picks SecKillView. Fewer images or missing data returns null, so nothing is
        // added. This name never reaches WidgetTypeViewMapper.
        if (WidgetMapKey.WIDGET_KEY_ComplexImagesWidget.equalsIgnoreCase(w.name)) {
            //多图创意类型，会根据图片的数量切换类型
            HomeWidgetMultiImageData data = (HomeWidgetMultiImageData) w.data;
            if(data != null && data.images.size() == 3){
                return CompositionView.class;
            }else if(data != null && data.images.size() > 3){
                return SecKillView.class;
            }else {
              return null;
            }
        }
        //其他的所有类型mapping
        return WidgetTypeViewMapper.queryHomeWidget(w.name, w.data);
    }

    /**
     * A fresh instance per call, since each child view keeps its own LayoutParams.
     */
    private static LinearLayout.LayoutParams initLayoutParams() {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return mLayoutParams;
    }

}
