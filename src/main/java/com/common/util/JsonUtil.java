/*
 * Serialises any object to a JSON string using a default Gson instance built anew on each call.
 */
package com.common.util;

import com.google.gson.GsonBuilder;

public class JsonUtil {
	public static final String toJson(Object obj){
		return new GsonBuilder().create().toJson(obj);
	}
}
