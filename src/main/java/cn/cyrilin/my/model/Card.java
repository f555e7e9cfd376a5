/*
 * Serializable card record: type, id, validity times, description, face value and promotion
 * message.
 */
package cn.cyrilin.my.model;

import java.io.Serializable;

public class Card implements Serializable {
    public String card_type;
    public String card_id;
    public String begin_time;
    public String end_time;
    public String describe;
    public double face_value;
    public String  promotion_msg;
}
