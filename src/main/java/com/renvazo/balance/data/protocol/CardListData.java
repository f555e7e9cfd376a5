/*
 * Payload of the card list endpoint, holding its cards in card_list.
 */
package com.renvazo.balance.data.protocol;

import java.util.List;

public class CardListData {

    public List<Card> card_list;

}
