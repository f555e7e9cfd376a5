/*
 * Adds title, content, link, price and icon fields to the BaseResponseV1 fields.
 */
package cn.cyrilin.model;

public class Bonus extends BaseResponseV1 {
    public String title;
    public String content;
    public String url;
    public int price;
    public String iconUrl;
    public String icon;
}
