/*
 * Plain record for one product list entry, including its extended product information.
 */
package cn.cyrilin.model;

public class ProductListItem {

    public String product_id;
    public String name;
    public String image;
    public double  price;
    public int sold_amount;
    public String favNumInfo;

    public ExtProduct product_ext_info_multiple;

    public String promotion_pic;
    public String category;
    public int service_mode;
}
