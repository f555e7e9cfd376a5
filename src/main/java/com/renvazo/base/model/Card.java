/*
 * Serializable card offer with its face value and validity window. The last two fields are filled
 * when several services are involved.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class Card  implements Serializable{
    public String card_id;
    public String card_type;
    public double face_value;
    public String describe;
    public String promotion_msg;
    public String begin_time;
    public String end_time;
    public String orderType;//多项服务需要传多项的类型
    public String artisanId;//多项服务需要传多项服务的技师id
}
