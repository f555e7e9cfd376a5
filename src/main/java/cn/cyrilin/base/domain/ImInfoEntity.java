/*
 * Serializable pair of an imUserId string and an imUserType int.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class ImInfoEntity implements Serializable {
    public String imUserId;
    public int imUserType;
}
