/*
 * Stores a reserved address as JSON under one key, using the string helpers inherited from
 * Settings. It also parses the GPS location string that Settings provides into an Address. Passing
 * null stores an empty string, and both getters return null for an empty string. Gson parse errors
 * are not caught here and reach the caller.
 */
package com.renvazo.address.utils;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.address.model.ReserveAddress;

public class LocationSettings extends Settings {

	private final static String _RESERVATION_ADDRESS = "_reservation_address";

	public static void setReservationAddress(ReserveAddress address) {
		if (address != null) {
			Gson gson = new Gson();
			String add = gson.toJson(address);
			saveString(_RESERVATION_ADDRESS, add);
		} else {
			saveString(_RESERVATION_ADDRESS, "");
		}
	}

	public static ReserveAddress getReservationAddress() {
		String add = getString(_RESERVATION_ADDRESS);
		if (StringUtil.isNotEmpty(add)) {
			Gson gson = new Gson();
			return gson.fromJson(add, ReserveAddress.class);
		}
		return null;
	}

	public static Address getGpsAddress() {
		String add = getGPSLocation();
		if (StringUtil.isNotEmpty(add)) {
			Gson gson = new Gson();
			return gson.fromJson(add, Address.class);
		}
		return null;
	}

}
