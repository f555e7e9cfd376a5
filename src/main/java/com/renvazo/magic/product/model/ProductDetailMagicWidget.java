package com.renvazo.magic.product.model;

import java.io.Serializable;

/**
 * One widget of the product detail magic page: its name picks the view and the data type
 * (ProductDetailWidgetTypeViewMapper), spm is its analytics code.
 */
public class ProductDetailMagicWidget<T> implements Serializable {
    public int id;
    public String name;
    public String spm;
    public T data;
}
