/*
 * Stores two strings, the user info and the beacon id, in a private SharedPreferences file reached
 * through the HAnalytics context. Getters return null when a value was never saved. User info is
 * written with commit, which blocks until it is stored, while the beacon id uses apply, which
 * writes in the background.
 */
package com.renvazo.analytics.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvazo.analytics.sdk.HAnalytics;

public class PrefStorage {

	private static final String PREF_NAME = "hlj_analytics";
	private interface Key {
		String UserInfo = "user_info";
		String BeaconId = "beacon_id";
	}
	private static SharedPreferences pref() {
		return HAnalytics.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	private static SharedPreferences.Editor edit() {
		return pref().edit();
	}

	public static void saveUserInfo(String user) {
		edit().putString(Key.UserInfo, user).commit();
	}
	public static String getUserInfo() {
		return pref().getString(Key.UserInfo, null);
	}
	public static void saveBeaconId(String beaconId) {
		edit().putString(Key.BeaconId, beaconId).apply();
	}
	public static String getBeaconId() {
		return pref().getString(Key.BeaconId, null);
	}
}
