/*
 * Response extending BaseResponseV1 that holds a user's profile fields and defines value equality
 * over them.
 */
package com.renvazo.profile.model;

import com.renvazo.net.model.BaseResponseV1;

public class ProfileResponse extends BaseResponseV1 {

	public String nick;
	public String mobile;
	public String head_pic;
	public int fav_amount;
	public int address_amount;
	public int coupon_amount;
	public double balance;
	public String city_id;
	public String service_hours;

	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    // Because of the getClass test, an instance of a subclass never equals a ProfileResponse,
	    // even when every field matches.
	    if (o == null || getClass() != o.getClass()) return false;

	    ProfileResponse that = (ProfileResponse) o;

	    // All nine declared fields take part in the comparison; anything inherited from
	    // BaseResponseV1 is not compared.
	    if (address_amount != that.address_amount) return false;
	    if (coupon_amount != that.coupon_amount) return false;
	    if (fav_amount != that.fav_amount) return false;
	    // Double.compare, unlike !=, treats NaN as equal to NaN and tells 0.0 apart from -0.0.
	    if (Double.compare(that.balance, balance) != 0) return false;
	    // Each string check counts two nulls as equal and a null against a non-null as unequal.
	    if (nick != null ? !nick.equals(that.nick) : that.nick != null) return false;
	    if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null)
	        return false;
	    if (head_pic != null ? !head_pic.equals(that.head_pic) : that.head_pic != null)
	        return false;
	    if (city_id != null ? !city_id.equals(that.city_id) : that.city_id != null)
	        return false;
	    return service_hours != null ? service_hours.equals(that.service_hours) : that.service_hours == null;

	}
}
