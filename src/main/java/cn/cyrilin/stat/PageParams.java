/*
 * Holds page-level parameters in public fields: URL, sub-page and type codes, product, artisan and
 * order ids, filter strings, keyword, title and banner; it has no behaviour.
 */
package cn.cyrilin.stat;

import com.renvazo.base.model.Banner;

/**
 * 页面参数模型类
 */
public class PageParams {


    public String webUrl;
    public int subPage;
    public int serviceType;
    public int payType;
    public String product_id;
    public String artisan_id;
    public String filter;
    public String filter_category;
    public String order_id;
    public String keyword;
    public String pageTitle;
    public String filter_type;

    /**
     * banner info
     */
    public Banner bannerInfo;

}
