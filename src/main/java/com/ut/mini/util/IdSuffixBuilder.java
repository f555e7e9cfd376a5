/*
 * Appends a hash of the app signature to an ID, and returns the ID unchanged when the signature is
 * empty.
 */
package com.ut.mini.util;

import android.content.Context;

public class IdSuffixBuilder {
	public static String buildSuffixedId(Context context, String originalId) {
		String suffix = "";
		String signature = AppInfo.getSignature(context);
		if (!StringUtils.isEmpty(signature)) {
			suffix = suffix + StringUtils.hash(signature);
		}

		return originalId + (StringUtils.isEmpty(suffix) ? "" : suffix);
	}
}
