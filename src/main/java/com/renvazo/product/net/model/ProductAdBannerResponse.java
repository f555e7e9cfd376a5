/*
 * Callback-style response carrying ProductAdBannerData in data beside the base fields.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductAdBannerResponse extends BaseResponseV3{
   public ProductAdBannerData data;
}
