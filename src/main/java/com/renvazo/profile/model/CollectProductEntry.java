/*
 * Plain holder of one collected product's fields: identity, price and sales, the artisan behind
 * it, dist, service mode, status and counters. It has no behaviour, and every field is public and
 * read or written directly.
 */
package com.renvazo.profile.model;

public class CollectProductEntry {

	public String id;
	public String name;
	public String des;
	public String coverPic;
	public int weight;
	
	public int price;
	public int sellAmount;
	public String favNumInfo;    
	
	public int artisanLevel;
	public int artisanGlory;
	public String artisanNick;
	public String artisanAvatar;
	public String activeTagName;
	
	public int dist;
	public String serviceMode;
	public int artisanType;
	public String productStatusDesc;
	public int productStatus;
	
	public String timeLabel;
	public String effectName;      //  功效描述  活动特效
	public int likeNum;
	public int o2mOrderNum;
	public int o2mApplyNum;
	
}
