/*
 * One login provider entry with its name, id, image URL and sort order.
 */
package cn.cyrilin.my.model;

public class ProviderEntity {
    public String name;
    public int id;
    public String imgUrl;
    public int sort;
}
