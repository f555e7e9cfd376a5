/*
 * Comment tag from the server, together with a checked state kept locally.
 */
package com.renvazo.comment.domain;

public class CommentTag {
    public String name;                //点评tag标签名称

    public int tagId;                    //点评tag标签id

    public int sourceType;                //点评tag标签来源

    public String attitude;            //点评tag标签 ps: comment_goods_labels, try_goods_labels,

    public int dsrTagType;//dsr tag 类型

    /**
     * 0 means unchecked and 1 checked; setCheck stores any int it is given.
     */
    private int checked = 0;

    public int isChecked() {
        return checked;
    }

    public void setCheck(int checked) {
        this.checked = checked;
    }

    /**
     * Flips 0 to 1 or 1 to 0 and returns true. Any other stored value, such as 2, is left
     * unchanged and gives false.
     */
    public boolean switchCheck() {
        if (checked == 0) {
            checked = 1;
        } else if (checked == 1) {
            checked = 0;
        } else {
            return false;
        }
        return true;
    }

}
