package com.renvazo.bi.home;

/**
 * One home cell seen on screen, for the exposure statistics: the id and type of its content.
 */
public class BiHomeCellData {
    private final String contentId;
    private final String contentType;

    public BiHomeCellData(String contentId, String contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }
}
