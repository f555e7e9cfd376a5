/*
 * Maps a page code to an ID string; PageCodeMapperHelper treats null as unmapped.
 */
package com.common.stat.mapper;

public interface IPageCodeMapper {
	String getID(String pageCode);
}
