/*
 * Base response with a primitive boolean data field, so it is never null.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class FavoriteResponse extends BaseResponseV3{
   public boolean data;
}
