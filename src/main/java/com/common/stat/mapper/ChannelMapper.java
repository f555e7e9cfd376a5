/*
 * Translates known channel strings into fixed numeric IDs returned as text, leaving unknown
 * strings as they are, for use as an IPageCodeMapper.
 */
package com.common.stat.mapper;

import java.util.HashMap;
import java.util.Map;

public class ChannelMapper implements IPageCodeMapper {

	/**
	 * Static lookup table, filled once at class load; keys are matched exactly and
	 * case-sensitively.
	 */
	private static final Map<String, Integer> map = new HashMap<String, Integer>();
	static {
		map.put("anzhi", 1);
		map.put("anzhuo", 2);
		map.put("91", 3);
		map.put("meizu", 4);
		map.put("360", 5);
		map.put("qq", 6);
		map.put("baidu", 7);
		map.put("xiaomi", 8);
		map.put("lianxiang", 9);
		map.put("huawei", 10);
		map.put("oppo", 11);
		map.put("wandoujia", 12);
		map.put("sougou", 13);
		map.put("sougouzhushou", 14);
		map.put("yingyonghui", 15);
		map.put("taobao", 16);
		map.put("163", 17);
		map.put("sohu", 18);
		map.put("anbei", 19);
		map.put("25pp", 20);
		map.put("51vapp", 21);

		map.put("umeng", 22);
		map.put("renvazo", 23);
		map.put("santi", 24);
		map.put("jifeng", 25);
		map.put("Nduo", 26);
		map.put("mumayi", 27);
		map.put("androidonline", 28);
		map.put("yiyonghui", 29);
		map.put("maopaotang", 30);
		map.put("mgyun", 31);
		map.put("shizimao", 32);
		map.put("3g", 33);
		map.put("yidongMM", 34);
		map.put("shichang1", 35);
		map.put("youmi1", 36);
		map.put("youmi2", 37);
		map.put("youmi3", 38);
		map.put("shichang2", 39);
		map.put("shichang3", 40);
		map.put("shichang4", 41);
		map.put("shichang5", 42);

	}
	@Override
	public String getID(String pageCode) {
		// A null input yields null, which PageCodeMapperHelper treats as no mapping.
		if (pageCode == null) {
			return null;
		}
		Integer id = map.get(pageCode);
		if (id == null) {
			// Unmapped codes pass through unchanged, for example "foo" returns "foo".
			return pageCode;
		}
		// Converts the ID to its decimal string, for example "meizu" gives "4".
		return "" + id;
	}

}
