/*
 * Response wrapper that carries recommendation data in its data field.
 */
package com.renvazo.base.model;

import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.net.model.BaseResponseV3;

public class GuessLikeResponse extends BaseResponseV3 {
    public GuessLikeData data;
}
