package com.renvazo.address.model;

import com.renvazo.base.address.model.Address;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable so that it can be put in an Intent or a Bundle; Address and Date must also stay
 * serializable.
 */
public class LastOrderFormInfo implements Serializable {
    public String artisanId;//师傅ID
    public Address address;//地址信息
    public Date appointDate;//预约时间
}
