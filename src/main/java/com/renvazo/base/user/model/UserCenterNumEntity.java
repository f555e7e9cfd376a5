/*
 * Holds the five user-centre counters and the id of the user they belong to, as plain mutable
 * fields with getters and setters. Nothing checks the values, so negative or stale counts are
 * stored exactly as given, and any caller may overwrite one counter without touching the others.
 */
package com.renvazo.base.user.model;

public class UserCenterNumEntity {
    private int browsingNum;//浏览记录
    private int collectArtisanNum;//收藏手艺人
    private int collectStudioNum;//收藏工作室
    private int collectProductNum;//收藏作品
    private int storeCardNum;//我的储值卡
    /**
     * Filled only through setUserId.
     */
    private String userId;

    /**
     * Sets the five counters only; userId stays null until setUserId is called.
     */
    public UserCenterNumEntity(int browsingNum, int collectArtisanNum, int collectStudioNum, int collectProductNum, int storeCardNum) {
        this.browsingNum = browsingNum;
        this.collectArtisanNum = collectArtisanNum;
        this.collectStudioNum = collectStudioNum;
        this.collectProductNum = collectProductNum;
        this.storeCardNum = storeCardNum;
    }

    public int getBrowsingNum() {
        return browsingNum;
    }

    public void setBrowsingNum(int browsingNum) {
        this.browsingNum = browsingNum;
    }

    public int getCollectArtisanNum() {
        return collectArtisanNum;
    }

    public void setCollectArtisanNum(int collectArtisanNum) {
        this.collectArtisanNum = collectArtisanNum;
    }

    public int getCollectProductNum() {
        return collectProductNum;
    }

    public void setCollectProductNum(int collectProductNum) {
        this.collectProductNum = collectProductNum;
    }

    public int getCollectStudioNum() {
        return collectStudioNum;
    }

    public void setCollectStudioNum(int collectStudioNum) {
        this.collectStudioNum = collectStudioNum;
    }

    public int getStoreCardNum() {
        return storeCardNum;
    }

    public void setStoreCardNum(int storeCardNum) {
        this.storeCardNum = storeCardNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
