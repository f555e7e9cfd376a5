package cn.cyrilin.coupon.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 优惠券
 * 
 */
public class Coupon implements Serializable {
	public static final String COUPON_FROM_PLATFORM = "1";//平台券来源
	public static final String COUPON_FROM_ARTISAN = "2";//品牌券来源
	public static final int 平台普通券 = 1;
	public static final int 平台新手券 = 2;
	public static final int STATUS_VALID = 0;//普通券：未使用，品牌券：已领取
	public static final int STATUS_OUTDATED = 20;//已过期
	public static final int STATUS_USED = 90;//已使用

	public String coupon_from;//1平台，2品牌
	public String coupon_id;//优惠券id
	/**
	 * Only type 1 uses coupon_name in the dialogs. Other values fall back to coupon_desc or show
	 * the name with no price.
	 */
	public int type = 1;//1传统券面额+名字；2是品牌券，只有描述
	public String artisan_nick;//手艺人昵称
	public String coupon_name;//优惠券名称
	public String coupon_desc;//优惠券描述
	/**
	 * Millisecond timestamp, passed straight to new Date for formatting.
	 */
	public long use_over_date;//有效期结束时间
	public String use_over_date_desc;//有效期结束时间文案描述
	public String coupon_details;//描述
	public double coupon_price;//普通券面额
	public double reach_price;//满足的价格
	public int status;//优惠券状态，可用、不可用
	public HashMap<String,String> search_condition;//查询条件
	public int flag;//0不可点击
	public boolean selected;// 判断是否被选中,true、选中

	@Override
	public boolean equals(Object obj) {
		// Equal by coupon_id only. With a null or differing id, only the same instance is equal. A
		// non-Coupon argument is never equal, and hashCode is derived from coupon_id to match.
		if (!(obj instanceof Coupon) || !TextUtils.equals(((Coupon)obj).coupon_id, coupon_id)){
			return obj == this;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return coupon_id == null ? 0 : coupon_id.hashCode();
	}
}
