/*
 * Serializable holder for one set of share fields. Its getters fall back between the image fields,
 * and build copies another entity.
 */
package com.renvazo.share.model;

import cn.cyrilin.base.utils.StringUtil;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    public String title;
    public String des;

    private String shareURL;

    public String miniTitle;
    public String miniUserName;
    public String miniPath;
    public String mediaType;

    private String pic;

    private String qrUrl;
    private String iconUrl;

    private String miniPic;

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    /**
     * Returns iconUrl when non-empty, else pic when non-empty, else the empty or null iconUrl; for
     * example, iconUrl "" and pic "a.png" give "a.png".
     */
    public String getIconUrl() {
        if (StringUtil.isNotEmpty(iconUrl)) {
            return iconUrl;
        }

        if (StringUtil.isNotEmpty(pic)) {
            return pic;
        }

        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Falls back to the raw iconUrl field rather than getIconUrl, so pic is never consulted:
     * miniPic null, iconUrl null and pic "a.png" return null.
     */
    public String getMiniPic() {
        if (StringUtil.isNotEmpty(miniPic)) {
            return miniPic;
        }

        if (StringUtil.isNotEmpty(iconUrl)) {
            return iconUrl;
        }

        return miniPic;
    }

    public void setMiniPic(String miniPic) {
        this.miniPic = miniPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Overwrites all eleven fields with the values from other, which must not be null. Strings are
     * immutable, so sharing the references is enough.
     */
    public void build(ShareEntity other) {
        title = other.title;
        des = other.des;
        miniTitle = other.miniTitle;
        miniUserName = other.miniUserName;
        miniPath = other.miniPath;
        mediaType = other.mediaType;
        shareURL = other.shareURL;
        qrUrl = other.qrUrl;
        miniPic = other.miniPic;
        pic = other.pic;
        iconUrl = other.iconUrl;
    }
}
