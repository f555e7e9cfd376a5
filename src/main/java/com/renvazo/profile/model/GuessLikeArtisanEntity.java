/*
 * Plain holder of an artisan's glory, level, nick and avatar, with no behaviour.
 */
package com.renvazo.profile.model;

public class GuessLikeArtisanEntity {

	public int artisanGlory;
	public int artisanLevel;
	public String nick;
	public String avatar;

}
