/*
 * Profile summary response that adds nickname, mobile, three counts, a balance, a city id, a head
 * picture and service hours to BaseResponseV1. equals compares exactly these added fields.
 */
package com.renvazo.profile.data.protocol;

import com.renvazo.net.model.BaseResponseV1;

public class ProfileResponse extends BaseResponseV1 {
    public String nick;
    public String mobile;
    public int address_amount;
    public int coupon_amount;
    public int fav_amount;
    public double balance;
    public String city_id;
    public String head_pic;
    public String service_hours;

    /**
     * Value equality over the nine fields declared here. Inherited fields are not compared, and
     * the getClass() check keeps instances of a subclass from ever equalling an instance of this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileResponse response = (ProfileResponse) o;

        if (address_amount != response.address_amount) return false;
        if (coupon_amount != response.coupon_amount) return false;
        if (fav_amount != response.fav_amount) return false;
        // Double.compare treats NaN as equal to NaN but 0.0 as different from -0.0. So a balance
        // of 0.0 against a balance of -0.0 makes the two responses unequal.
        if (Double.compare(response.balance, balance) != 0) return false;
        if (nick != null ? !nick.equals(response.nick) : response.nick != null) return false;
        if (mobile != null ? !mobile.equals(response.mobile) : response.mobile != null)
            return false;
        if (head_pic != null ? !head_pic.equals(response.head_pic) : response.head_pic != null)
            return false;
        if (city_id != null ? !city_id.equals(response.city_id) : response.city_id != null)
            return false;
        return service_hours != null ? service_hours.equals(response.service_hours) : response.service_hours == null;

    }

}
