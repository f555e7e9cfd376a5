/*
 * Data for a paid membership cell: button text, purchase link, footer tip, two images and a list
 * of named tips.
 */
package com.renvazo.widget.model;

import java.util.List;

public class ProfilePaidVipData extends HomeWidgetBaseCellData{

    public String tipButton;// 按钮字样
    public String buyUrl;
    public String downTip;
    public String downImage1;
    public String downImage2;
    public List<ProfilePaidVipTipsData> tips;

    public static class ProfilePaidVipTipsData{
        public String name;
    }
}
