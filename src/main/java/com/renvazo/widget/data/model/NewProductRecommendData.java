/*
 * A serializable cell data model typed by SingleContent.
 */
package com.renvazo.widget.data.model;

/**
 * 最新商品
 */
public class NewProductRecommendData extends BaseCellData<SingleContent> {

    private static final long serialVersionUID = 1L;

}
