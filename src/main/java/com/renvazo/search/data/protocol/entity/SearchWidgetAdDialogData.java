/*
 * Exposes popImg, link, btnImg and the dayOnce flag through getters alone; the class never assigns
 * them, so they keep null and false defaults unless filled externally.
 */
package com.renvazo.search.data.protocol.entity;

public class SearchWidgetAdDialogData {
    private String popImg;
    private String link;
    private String btnImg;
    private boolean dayOnce;

    public String getPopImg() {
        return popImg;
    }

    public String getLink() {
        return link;
    }

    public String getBtnImg() {
        return btnImg;
    }

    public boolean isDayOnce() {
        return dayOnce;
    }

}
