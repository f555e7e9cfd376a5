package com.renvazo.widget.model;

/**
 * A floating image from the magic config (Pendant, ChatDetailBanner, ChatListBanner,
 * CartListImage): the image is widgetImage, link is opened on a tap; width and height give its
 * aspect and radio its share of the screen width.
 */
public class WidgetPendantData extends HomeWidgetBaseCellData {
    private String link;
    private int width;
    private int height;
    private float radio;
    private String spm;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
