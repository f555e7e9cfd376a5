/*
 * Widget data for an assistant entry: an image, a target page and two flags.
 */
package com.renvazo.magic.product.model;

public class ProductDetailAssistantData extends ProductDetailWidgetData {

    public String redirectPage;
    public String imgSrc;
    public boolean isYiMei;
    public boolean needLogin;

}
