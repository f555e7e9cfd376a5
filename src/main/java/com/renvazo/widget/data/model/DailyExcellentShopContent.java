/*
 * Shop entry content: SingleContent plus an artisan's name, profile, star, tag, category, glory
 * value, certification flag and certification icon. Most fields have plain getters and setters.
 * certIcon and the certification flag have getters only and no setters, and the flag is stored as
 * an int but read as a boolean.
 */
package com.renvazo.widget.data.model;

public class DailyExcellentShopContent extends SingleContent {
    private String artisanName;

    private String artisanProfile;

    /**
     * Defaults to the string "0", so an unset star value reads as "0" instead of null.
     */
    private String artisanStar = "0";

    private String artisanTag;
    private String certIcon;

    private int artisanGlory;

    private int isCert;

    private String artisanCategory;

    /**
     * Only the value 1 counts as certified; 0 or any other value gives false.
     */
    public boolean isCert() {
        return isCert == 1;
    }

    public String getCertIcon() {
        return certIcon;
    }

    public int getArtisanGlory() {
        return artisanGlory;
    }

    public void setArtisanGlory(int artisanGlory) {
        this.artisanGlory = artisanGlory;
    }

    public String getArtisanName() {
        return artisanName;
    }

    public void setArtisanName(String artisanName) {
        this.artisanName = artisanName;
    }

    public String getArtisanProfile() {
        return artisanProfile;
    }

    public void setArtisanProfile(String artisanProfile) {
        this.artisanProfile = artisanProfile;
    }

    public String getArtisanStar() {
        return artisanStar;
    }

    public void setArtisanStar(String artisanStar) {
        this.artisanStar = artisanStar;
    }

    public String getArtisanTag() {
        return artisanTag;
    }

    public void setArtisanTag(String artisanTag) {
        this.artisanTag = artisanTag;
    }

    public String getArtisanCategory() {
        return artisanCategory;
    }

    public void setArtisanCategory(String artisanCategory) {
        this.artisanCategory = artisanCategory;
    }
}
