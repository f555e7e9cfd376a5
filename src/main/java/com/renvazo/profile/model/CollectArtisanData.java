/*
 * Plain holder of one collected artisan's public fields: identity, level, glory, status, price,
 * dist and favourite count. It has no behaviour of its own.
 */
package com.renvazo.profile.model;

public class CollectArtisanData {

	public int type;
	public String artisanId;
	public String nick;
	public int artisanLevel;
	public int artisanGlory;
	public int serviceAmount;
	public String avatar;
	
	public String artisanStatusDesc;
	public int artisanStatus;
	public int averagePrice;
	public int dist;
	public int favCount;
	
}
