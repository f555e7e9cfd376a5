/*
 * Widget data for a promise entry: entrance image, popup image and title, and more text.
 */
package com.renvazo.magic.product.model;

public class ProductDetailPromiseData extends ProductDetailWidgetData {

    public String entranceImage;
    public String popupImage;
    public String popupTitle;
    public String more;

}
