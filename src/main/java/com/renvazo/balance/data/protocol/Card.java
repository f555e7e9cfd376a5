/*
 * A single card from the card list response, Serializable, with face_value held as a double.
 */
package com.renvazo.balance.data.protocol;

import java.io.Serializable;

public class Card implements Serializable{
    public String card_id;
    public String describe;
    public String promotion_msg;
    public String artisanId;
    public double face_value;
    public String card_type;
    public String orderType;
    public String begin_time;
    public String end_time;
}
