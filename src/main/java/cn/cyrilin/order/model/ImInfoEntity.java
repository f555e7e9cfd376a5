/*
 * Serializable holder for an IM user id and a numeric user type.
 */
package cn.cyrilin.order.model;

import java.io.Serializable;

/**
 * IM信息
 */
public class ImInfoEntity implements Serializable {

    public String imUserId;
    public int imUserType;
}
