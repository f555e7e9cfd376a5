package com.renvazo.comment.domain;

import cn.cyrilin.order.model.CommentSatisfactionVane;

/**
 * 订单评价中的服务师信息（current-version counterpart of cn.cyrilin.order.model.CommentArtisan,
 * with the certification badge). isCert is 1 for a certified artisan; the badge shows only when
 * its icon is known too.
 */
public class CommentArtisan {
    public String artisanId;
    public String avatar;
    public String largeAvatar;
    public String nick;
    public double satisfaction;
    public int artisanGlory;
    public int artisanLevel;
    public String artisanLevelValue;
    public CommentSatisfactionVane satisfactionVane;
    public int isCert;
    public String certIcon;

    public String getArtisanId() {
        return artisanId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getArtisanGlory() {
        return artisanGlory;
    }

    public int getArtisanLevel() {
        return artisanLevel;
    }

    public String getArtisanLevelValue() {
        return artisanLevelValue;
    }

    public boolean isCert() {
        return isCert == 1 && certIcon != null && !certIcon.isEmpty();
    }

    public String getCertIcon() {
        return certIcon;
    }
}
