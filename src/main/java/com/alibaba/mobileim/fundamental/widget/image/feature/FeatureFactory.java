/*
 * Gives feature classes, keyed by simple name, a priority number so they can be compared. Names
 * not in the map get priority 0.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature;

import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.RoundRectFeature;

import java.util.HashMap;

public class FeatureFactory {
	public static final int Priority_0 = 0;//初始默认值
	public static final int Priority_20 = 20;//需要动态执行onDraw,beforeDraw 的特性
	public static final int Priority_50 = 50;//需要在最后处理的特性比如 灰度,遮罩层等
	public static final int Priority_100 = 100;//最高优先级
	
	/**
	 * Keyed by getSimpleName(), so two feature classes with the same simple name in different
	 * packages share one entry.
	 */
	public static HashMap<String, Integer> PriorityMap = new HashMap<String, Integer>();
	static{
		PriorityMap.put(GrayFeature.class.getSimpleName(), Priority_20);
		PriorityMap.put(RoundRectFeature.class.getSimpleName(), Priority_20);
		PriorityMap.put(GrayRoundRectFeature.class.getSimpleName(), Priority_50);
	}
	public static int getFeaturePriority(String featureSimpleName){
		Integer Priority = PriorityMap.get(featureSimpleName);
		return Priority==null?Priority_0:Priority;
	}
	/**
	 * 
	 * @param featureSimpleName1
	 * @param featureSimpleName2
	 * @return 大于0 表示 featureSimpleName1 的优先级大于 featureSimpleName2
	 * 0和小于0 依次类推
	 */
	public static int compareFeaturePriority(String featureSimpleName1,String featureSimpleName2){
		// For example, comparing GrayRoundRectFeature (50) with GrayFeature (20) gives 30, so the
		// first ranks higher. An unlisted name against RoundRectFeature gives 0 - 20 = -20.
		return getFeaturePriority(featureSimpleName1)-getFeaturePriority(featureSimpleName2);
	}
	
}
