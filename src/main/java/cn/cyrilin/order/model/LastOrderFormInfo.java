/*
 * Serializable record of the artisan id, address and appointment date from an earlier order form.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.address.model.Address;

import java.io.Serializable;
import java.util.Date;

public class LastOrderFormInfo implements Serializable {

    public  String artisanId;

    public Address address;

    public Date appointDate;


}
