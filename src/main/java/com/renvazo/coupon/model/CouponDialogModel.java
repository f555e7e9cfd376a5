/*
 * Describes one coupon dialog: a numeric id and mode codes, plus the content to display.
 */
package com.renvazo.coupon.model;

import java.io.Serializable;

public class CouponDialogModel implements Serializable {
    public int id;
    public int trigMode;
    public int showTemplate;
    public int actionType;
    public CouponDialogContent content;
}
