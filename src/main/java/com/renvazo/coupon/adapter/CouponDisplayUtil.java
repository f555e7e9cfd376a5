/*
 * Builds coupon display text: a price label in two text sizes with a fixed prefix, and an expiry
 * line that is shown or hidden depending on whether the coupon carries one.
 */
package com.renvazo.coupon.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.coupon.model.CouponItem;

public class CouponDisplayUtil {

	/**
	 * Returns null for a null or empty amount, so callers must check before setting the text.
	 * Sizes are in dp because the span's second argument is true. For amount "9.9" with needRise,
	 * the 3-char prefix gets 13dp over 0–3, the amount 16dp over 3–6, and the one-char suffix 13dp
	 * over 6–7.
	 */
	public static SpannableString getAfterCouponText(String amount, boolean needRise){
		if (EmptyUtils.isEmpty(amount)) {
			return null;
		}

		String content = "券后¥" + amount;

		SpannableString info = new SpannableString(needRise ? content + "起" : content);
		info.setSpan(new AbsoluteSizeSpan(13, true), 0, "券后¥".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		info.setSpan(new AbsoluteSizeSpan(16, true), "券后¥".length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(needRise){
			info.setSpan(new AbsoluteSizeSpan(13, true), content.length(), info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return info;
	}

	/**
	 * Shows when a coupon runs out (the server's text, e.g. "2026-12-31到期"); a coupon without it
	 * shows no date line.
	 */
	public static void displayDate(CouponItem coupon, TextView date) {
		if (coupon == null || date == null) {
			return;
		}
		if (EmptyUtils.isEmpty(coupon.useOverDateDesc)) {
			date.setText("");
			date.setVisibility(android.view.View.GONE);
		} else {
			date.setText(coupon.useOverDateDesc);
			date.setVisibility(android.view.View.VISIBLE);
		}
	}

}
