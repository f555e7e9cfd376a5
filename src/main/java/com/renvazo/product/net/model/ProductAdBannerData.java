/*
 * Ad banner fields, returned by the adBanner request wrapped in BaseResp.
 */
package com.renvazo.product.net.model;

public class ProductAdBannerData {
  public String alt;
  public String openUrl;
  public String imgSrc;
  public String title;
}
