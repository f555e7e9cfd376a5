/*
 * Single-widget response; the callbacks treat a null data as a failure.
 */
package cn.cyrilin.home.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.widget.Widget;

public class WidgetResponse extends BaseResponseV3 {
    public Widget data;
}
