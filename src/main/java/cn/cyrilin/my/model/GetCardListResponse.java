/*
 * BaseResponse whose data wraps the card_list array of Card records.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponse;

public class GetCardListResponse extends BaseResponse {
    public CardList data;

    public class CardList{
        public Card[] card_list;
    }
}
