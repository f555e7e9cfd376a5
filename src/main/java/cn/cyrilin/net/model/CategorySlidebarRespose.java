/*
 * Extends BaseResponseV3; data is a Widget typed on CategoryTypeData cells.
 */
package cn.cyrilin.net.model;

import com.renvazo.widget.Widget;

public class CategorySlidebarRespose extends BaseResponseV3 {

    public Widget<CategoryTypeData> data;
}
