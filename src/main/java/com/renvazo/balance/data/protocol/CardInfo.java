package com.renvazo.balance.data.protocol;

import java.io.Serializable;

/**
 * One row of a card's description on the card detail page: an optional title and its content.
 */
public class CardInfo implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
