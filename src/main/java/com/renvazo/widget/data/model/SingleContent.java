package com.renvazo.widget.data.model;

import cn.cyrilin.stat.HomeEventParam;

import java.io.Serializable;

/**
 * One cell of a widget: an image and the link opened on a tap, with the content id and type that
 * the exposure/click statistics report (biEventParam is filled on the client).
 */
public class SingleContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String openUrl;
    private String title;
    private String subTitle;
    public String contentId;
    public String contentType;
    public transient HomeEventParam biEventParam;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
