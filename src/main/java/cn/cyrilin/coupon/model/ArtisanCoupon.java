/*
 * Plain serializable holder for one artisan coupon, whose public fields are filled from a
 * response. The status and type codes are kept as raw numbers, with their meanings in the inline
 * notes.
 */
package cn.cyrilin.coupon.model;

import java.io.Serializable;

/**
 * 手艺人优惠券信息
 * 
 */
public class ArtisanCoupon implements Serializable {

	public String couponId;
	public String couponName;
	public String couponShow;
	public int couponType;//0,通用/1价以上可用/2限时折扣/3首单减/4递减型/5满送型/6配比型
	public String useBeginDate;
	public String useOverDate;
	public String promotionMode;
	public String perPersonLimitNum;//没有0，有非0整数为：每人限制张数
	public String userReceivedCount;
	public String couponPrice;
	public Integer status;//0领取/1已领取/-1已领完/2今日已领完

	/**
	  * 0：未领取 
	  * 1：已领取 
	  * 2: 不可领取 
	  */
	public Integer receiveStatus;
}
