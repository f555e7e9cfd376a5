/*
 * Converts between objects, string maps and a flat text form. objectToMap reads an object's fields
 * by reflection into a name-to-string map, and mapToString serialises such a map as key=value
 * pairs separated by '|'.
 */
package com.common.stat.util;

import com.common.stat.model.StatRecordBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

	public class MapParamUtil {
		public static  Map<String,String> objectToMap(Object entity) {
			if (entity == null) {
				return null;
			}
			Map<String,String> map = new HashMap<>();
			// Only fields declared on the runtime class itself are read; inherited fields are not
			// included.
			Field[] fields = entity.getClass().getDeclaredFields();  
	        for (Field field : fields) {  
	        	try {
					field.setAccessible(true);
					Object value = field.get(entity);
		        	// Null fields are left out, so the map holds only fields that had a value.
		        	if(value != null){
		        		map.put(field.getName(), value.toString());
		        	}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
	        }
			return map;
		}

	    public static String mapToString(Map<String, String> params) {
		StringBuilder result = new StringBuilder();
		try {
			if (params != null && params.size() > 0) {
				// Entry order follows the map's iteration order, which a HashMap does not fix.
				for (String key : params.keySet()) {
					String value = params.get(key);
					// Entries with a null value are skipped entirely, key included.
					if (value != null) {
						result.append(replaceIllegalChars(key));
						result.append("=");
						// Only '|' is replaced in keys and values, while '=' is kept, e.g. "3|4"
						// -> "4=5" becomes "3+4=4=5".
						result.append(replaceIllegalChars(value));
						result.append('|');
					}
				}

				if (result.length() > 0) {
					// Drops the trailing '|' left after the last entry; an empty or null map
					// returns "".
					result.deleteCharAt(result.length() - 1);
				}
			}
		} catch (Exception e) {
		}
		return result.toString();
	}

	private static String replaceIllegalChars(String value) {
		if (value == null || value.length() == 0) {
			return value;
		}

		// Every '|' becomes '+', e.g. "a=bcd|def" gives "a=bcd+def", so values cannot break the
		// '|' separator.
		return value.replace("|", "+");
	}

	public static void main(String[] args) {
		System.out.println(replaceIllegalChars("a=bcd|def"));

		Map<String, String> m = new HashMap<String, String>();
		m.put("1=2", "b|d");
		m.put("3|4", "4=5");
		m.put("c", "d");

		System.out.println(mapToString(m));
		StatRecordBean bean = new StatRecordBean();
		bean.latitude = 1234;
		System.out.println(objectToMap(bean));

	}
}
