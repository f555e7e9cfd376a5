/*
 * Extends BaseResponseV1 with flat profile fields and an equals method that compares all nine of
 * them.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.BaseResponseV1;

public class ProfileResponse extends BaseResponseV1 {
    public String nick;
    public String mobile;
    public String head_pic;
    public String city_id;
    public String service_hours;

    public double balance;

    public int address_amount;
    public int coupon_amount;
    public int fav_amount;

    /**
     * Requires the exact same class, so a subclass instance is never equal. balance is compared
     * with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ. Two strings match when
     * both are null or equals() holds. Fields inherited from BaseResponseV1 are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileResponse that = (ProfileResponse) o;

        if (address_amount != that.address_amount) return false;
        if (coupon_amount != that.coupon_amount) return false;
        if (fav_amount != that.fav_amount) return false;
        if (Double.compare(that.balance, balance) != 0) return false;
        if (nick != null ? !nick.equals(that.nick) : that.nick != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (head_pic != null ? !head_pic.equals(that.head_pic) : that.head_pic != null)
            return false;
        if (city_id != null ? !city_id.equals(that.city_id) : that.city_id != null) return false;
        return !(service_hours != null ? !service_hours.equals(that.service_hours) : that.service_hours != null);

    }
}
