/*
 * Card list response whose data wraps card_list, so the cards are read as data.card_list.
 */
package com.renvazo.balance.model;

import cn.cyrilin.net.model.BaseResponse;

import com.renvazo.base.model.Card;

import java.util.List;

public class GetCardListResponse extends BaseResponse {

    public CardList data;

    public class CardList {
        public List<Card> card_list;
    }
}
