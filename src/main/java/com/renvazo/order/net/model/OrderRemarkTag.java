/*
 * Order remark tag with id, name, creation type and selection flag; isEditable returns true only
 * when createType is 2.
 */
package com.renvazo.order.net.model;

public class OrderRemarkTag {

    public String tagId;
    public String tagName;
    public int createType;
    public boolean isSelect;

    public Boolean isEditable() {
        if (this.createType == 2) {
            return true;
        }
        return false;
    }
}
