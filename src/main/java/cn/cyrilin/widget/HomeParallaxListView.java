/*
 * Adds no behaviour to ParallaxListView; it only provides the two XML-inflation constructors and
 * passes their arguments straight through.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nirhart.parallaxscroll.views.ParallaxListView;

public class HomeParallaxListView extends ParallaxListView {

    public HomeParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
