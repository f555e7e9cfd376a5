/*
 * Maps widget type codes to the View class that renders them and to a readable label, and chooses
 * which tab-bar class shows a multi-grid widget. Lookups return null for codes with no view, such
 * as 10 or 99, and an empty string for codes with no label, such as 9. The view codes follow the
 * same numbering as the two data type mappers.
 */
package cn.cyrilin.home.model;

import android.util.SparseArray;
import android.view.View;

import cn.cyrilin.home.widget.ArtisanRecommendView;
import cn.cyrilin.home.widget.CompositionView;
import cn.cyrilin.home.widget.DailyExcellentView;
import cn.cyrilin.home.widget.HotNewsWidget;
import cn.cyrilin.home.widget.NewMemberOnlyView;
import cn.cyrilin.home.widget.NewProductRecommendView;
import cn.cyrilin.home.widget.SecKillView;
import cn.cyrilin.home.widget.SingleBannerView;
import cn.cyrilin.home.widget.ThemeActiveView;
import cn.cyrilin.home.widget.ThwartView;
import cn.cyrilin.home.widget.Top10TabBar;
import cn.cyrilin.home.widget.Top8TabBar;
import cn.cyrilin.home.widget.TopTabBar;

import com.renvazo.banner.widget.TopBannerView;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.AssembleData;

public class WidgetTypeViewMapper {
    /**
     * Code 1 maps to TopTabBar here; getTopTabBar picks the concrete subclass for such a widget.
     */
    static SparseArray<Class<? extends View>> typeMaps = new SparseArray<Class<? extends View>>() {
        {
            put(0, TopBannerView.class);//轮播图
            put(1, TopTabBar.class);//多宫格
            put(2, HotNewsWidget.class);//头条
            put(3, CompositionView.class);//1+2组合
            put(4, DailyExcellentView.class);//每日好店
            put(5, SingleBannerView.class);
            put(6, ThwartView.class);
            put(7, NewMemberOnlyView.class);//新人专享
            put(8, ThwartView.class);
            put(11, ThemeActiveView.class);//新主题活动
            put(12, ArtisanRecommendView.class);//1+1店铺推荐 新店推荐+今日大牌
            put(13, NewProductRecommendView.class);//1+1闺蜜分享 闺蜜分享+附近手艺人
            put(14, SecKillView.class);//新版1+3秒杀

        }
    };

    /**
     * Labels cover 99 although typeMaps has no view for it, so a code can have a name but no view
     * class.
     */
    static SparseArray<String> typeNameMaps = new SparseArray<String>() {

        {
            put(0, "轮播图");
            put(1, "多宫格");
            put(2, "头条");
            put(3, "1+2组合");
            put(4, "每日好店");
            put(5, "单图内容");
            put(6, "横放三条, 首页-今日上新、热门专区");
            put(7, "新人专享");
            put(8, "首页-热门美甲 暂时只显示三个");
            put(11, "新主题活动 新主题活动带标题，倒计时等 Theme Active View 主题活动");
            put(12, "1+1店铺推荐 新店推荐+今日大牌");
            put(13, "1+1闺蜜分享 闺蜜分享+附近手艺人模块 homePage");
            put(14, "新版1+3秒杀");
            put(99, "首页猜你喜欢");

        }

    };

    /**
     * Callers must handle null, which means the code has no view class.
     */
    static public Class<? extends View> getRealType(int type) {
        Class<? extends View> clz = typeMaps.get(type);
        if (clz == null) {
            clz = null;
        }
        return clz;
    }

    static public String getTypeName(int type) {
        String clz = typeNameMaps.get(type);
        if (clz == null) {
            clz = "";
        }
        return clz;
    }

    /**
     * Precondition: w.getData() must be an AssembleData with a non-null contents list, otherwise
     * the cast or the size call throws. The content count goes through
     * AssembleData.getColumnCount; a result above 4 gives Top10TabBar, while 4 or less gives
     * Top8TabBar.
     */
    public static Class<? extends TopTabBar> getTopTabBar(Widget w) {
        int row = 5;
        int count = 0;
        Class<? extends TopTabBar> topTabBarClass = Top10TabBar.class;

        if (w.getLayout() != null) {
            row = w.getLayout().getRow();
        }
        AssembleData assembleData = (AssembleData) w.getData();
        count = assembleData.getContents().size();

        if (AssembleData.getColumnCount(count) > 4) {
            topTabBarClass = Top10TabBar.class;
        } else {
            topTabBarClass = Top8TabBar.class;
        }
        return topTabBarClass;
    }

}
