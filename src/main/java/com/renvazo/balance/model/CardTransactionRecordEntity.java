/*
 * Holds a list of card transaction record items, with no response envelope.
 */
package com.renvazo.balance.model;

import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;

import java.util.List;

public class CardTransactionRecordEntity {

    public List<CardTransactionRecordItemEntity> records;
}
