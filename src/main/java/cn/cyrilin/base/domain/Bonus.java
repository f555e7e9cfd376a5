package cn.cyrilin.base.domain;

/**
 * Red envelope (bonus) the server hands out after an order is paid, to share.
 */
public class Bonus {
    public String title;
    public String content;
    public String url;
    public int price;
    public String iconUrl;
    public String icon;
}
