package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home grid of up to 8 cells, 4 to a row (WidgetTypeViewMapper.getTopTabBar).
 */
public class Top8TabBar extends TopTabBar {

    public Top8TabBar(Context context) {
        super(context);
    }

    public Top8TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int columnCount() {
        return 4;
    }
}
