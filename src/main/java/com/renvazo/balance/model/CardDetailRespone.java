/*
 * Response wrapper carrying a single Card in its data field.
 */
package com.renvazo.balance.model;

import cn.cyrilin.net.model.BaseResponse;

import com.renvazo.base.model.Card;

public class CardDetailRespone extends BaseResponse{


    public Card data;
}
