/*
 * Category side-bar response: the base V3 response fields plus one widget of category type data.
 */
package com.renvazo.category.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.CategoryTypeData;

public class CategorySlideBarResponse extends BaseResponseV3 {

    public Widget<CategoryTypeData> data;
}
