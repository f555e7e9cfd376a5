/*
 * URL-encodes each key and value as UTF-8 into a new HashMap; a null map is returned as null.
 */
package com.ut.mini.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamEncoder {
	
	public static Map<String,String> encode(Map<String,String> inputs) {
		Map<String,String> outputs = null;
		if(inputs != null){
			outputs = new HashMap<String,String>();
			Object kObj = null;
			String k   = null;
			String v   = null;
			Iterator<String> iter = inputs.keySet().iterator();
			while(iter.hasNext()) {
				kObj    = iter.next();
				if(kObj instanceof String){
					k = (String)kObj;
					v = inputs.get(k);
					// Entries whose key or value is null or empty are left out of the result
					// rather than encoded as empty strings.
					if(!StringUtils.isEmpty(k) && !StringUtils.isEmpty(v)){ 
						try {
							outputs.put(URLEncoder.encode(k,"UTF-8"),URLEncoder.encode(v, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			outputs = inputs;
		}
		return outputs;
	}
}
