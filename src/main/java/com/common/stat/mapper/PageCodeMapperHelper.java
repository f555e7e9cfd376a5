/*
 * Applies one globally set mapper to page codes, returning the input unchanged when no mapper is
 * set or the mapper yields null.
 */
package com.common.stat.mapper;

public class PageCodeMapperHelper {
	
	private static IPageCodeMapper mapper;
	
	public static void setPageCodeMapper(IPageCodeMapper mapper){
		PageCodeMapperHelper.mapper = mapper;
	}
	public static String getMappedPageCode(String pageCode) {
		if (mapper != null) {
			String id = mapper.getID(pageCode);
			if (id != null) {
				return id;
			}
		}
		return pageCode;
	}
	
}
