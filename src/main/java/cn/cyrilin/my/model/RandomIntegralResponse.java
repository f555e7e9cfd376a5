/*
 * BaseResponseV3 wrapping RandomIntegralData, returned by the randomIntegral call.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class RandomIntegralResponse extends BaseResponseV3 {
    public RandomIntegralData data;
}
