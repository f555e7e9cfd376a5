/*
 * Base fields every detail-widget subclass inherits: type, image, link, colours, size, margins, a
 * header image and a limit. Its subclasses are Serializable through it.
 */
package com.renvazo.magic.product.model;

import java.io.Serializable;

public class ProductDetailWidgetData implements Serializable {
    public String widgetType;
    public String image;
    public String link;
    public String color;
    public String widgetTitle;
    public int width;
    public int height;
    public int marginLeft;
    public int marginRight;
    public String widgetName;
    public String bgColor;
    public ProductDetailWidgetHeaderData componentTitleImg;
    public int limit;

}
