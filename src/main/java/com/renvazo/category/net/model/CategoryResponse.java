/*
 * Category page response: the base V3 response fields plus the Page carried as data.
 */
package com.renvazo.category.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.widget.Page;

public class CategoryResponse extends BaseResponseV3 {
    public Page data;
}
