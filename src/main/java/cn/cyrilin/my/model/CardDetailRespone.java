/*
 * Carries one Card as the data field of a BaseResponse.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponse;

public class CardDetailRespone extends BaseResponse {
    public Card data;
}
