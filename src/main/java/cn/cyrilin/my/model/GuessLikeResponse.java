/*
 * BaseResponseV3 whose data is one page of GuessLikeData.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class GuessLikeResponse extends BaseResponseV3 {
    public GuessLikeData data;
}
