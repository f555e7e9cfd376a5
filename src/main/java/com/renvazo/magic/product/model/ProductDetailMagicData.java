/*
 * Serializable payload for a magic-rendered product detail page: a version, a widget list, raw
 * detail text and an spm string.
 */
package com.renvazo.magic.product.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情魔法表现页对应的数据bean
 */
public class ProductDetailMagicData implements Serializable {

    private static final long serialVersionUID = -90018138L;
    public String version;
    public List<ProductDetailMagicWidget> widgets;
    public String detailData;
    public String spm;
}
