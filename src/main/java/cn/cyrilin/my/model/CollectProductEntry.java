/*
 * Field bag for one collected product entry: the product's name, cover, price, status and sales
 * counts, plus the owning artisan's nick, avatar, level, type and glory.
 */
package cn.cyrilin.my.model;

public class CollectProductEntry {
    public int artisanGlory;
    public String artisanAvatar;
    public String favNumInfo;
    public String coverPic;
    public int dist;
    public int o2mOrderNum;
    public String productStatusDesc;
    public String name;
    public String artisanNick;
    public String serviceMode;
    public String activeTagName;
    public int likeNum;
    public String id;
    public String effectName;
    public int productStatus;
    public int price;
    public int o2mApplyNum;
    public String des;
    public int sellAmount;
    public int artisanLevel;
    public int artisanType;
    public String timeLabel;
    public int weight;
}
