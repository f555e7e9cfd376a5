/*
 * Serializable holder for a banner's title, alt text, link and image.
 */
package com.renvazo.magic.product.model;

import java.io.Serializable;

public class ProductAdBannerData implements Serializable {

    public String title;
    public String alt;
    public String openUrl;
    public String imgSrc;
}
