/*
 * Minimal artisan summary: nickname, avatar, glory and level.
 */
package cn.cyrilin.my.model;

public class GuessLikeArtisanEntity {
    public String nick;
    public String avatar;
    public int artisanGlory;
    public int artisanLevel;
}
