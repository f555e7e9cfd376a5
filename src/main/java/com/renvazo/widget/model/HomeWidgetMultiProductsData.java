/*
 * Holds a widget cell that lists several products. convertProduct rewrites each product's fields
 * in place, depending on datasource, so display code can read imageUrl, price, productName and
 * storePrice whatever the source. isContainDiscountProduct caches its answer in discountMark.
 */
package com.renvazo.widget.model;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import java.util.List;
import java.util.Map;

public class HomeWidgetMultiProductsData extends HomeWidgetBaseCellData{


    public String layout;
    public String openUrl;
    public String des;
    public String datasource;
    public List<HomeWidgetMultiProductContent> products;
    private Map<String,String> params;
    public String discountMark;

    /**
     * A null or empty list returns at once. Datasource values are compared ignoring case, and any
     * value other than slot, search or choice leaves the items untouched.
     */
    public void convertProduct() {
        List<HomeWidgetMultiProductContent> list = products;
        if (list == null || list.isEmpty()) {
            return;
        }
        if ("slot".equalsIgnoreCase(datasource)) {
            for (HomeWidgetMultiProductContent item : products) {
                item.imageUrl = item.coverPic;
                item.activeTagName = item.promotionName;
                // 客户端统一处理成 价格
                if (item.grouponActivity != null) {
                    // When a group-buy activity is present, its leader price replaces the item's
                    // own price.
                    item.price = item.grouponActivity.leaderPrice; // 活动价。
                } else {
                    item.price = item.price;
                }
                item.productName = item.name;
                // Here storePrice is formatted with Utils.autoFormatPrice. The search and choice
                // branch builds it by plain string concatenation instead.
                item.storePrice = Utils.autoFormatPrice(item.marketPrice, false, false);
            }
        } else if ("search".equalsIgnoreCase(datasource) || "choice".equalsIgnoreCase(datasource)) {
            for (HomeWidgetMultiProductContent item : products) {
                item.imageUrl = item.coverPic;
                item.activeTagName = item.activeTagName; // 活动标签名
                item.price = item.price;

                // A non-empty name always overwrites productName. An empty productName is also
                // replaced by name, even when name is empty itself.
                if (EmptyUtils.isEmpty(item.productName) || EmptyUtils.isNotEmpty(item.name)) {
                    item.productName = item.name;
                }

                item.productId = item.id;
                item.storePrice = "" + item.marketPrice;

                // promotionState 2 builds a PriceInfoBean. State 1 with a non-empty activePrice
                // only replaces price.
                if(item.promotionState == 2){
                    HomeWidgetMultiProductContent.PriceInfoBean priceInfo = new HomeWidgetMultiProductContent.PriceInfoBean();
                    // 为priceinfo赋值
                    priceInfo.promotionType = item.promotionType;
                    priceInfo.simName = item.promotionName;
                    priceInfo.showType = item.promotionState;
                    try {
                        priceInfo.marketPrice = item.marketPrice;
                        // parseDouble throws on a null or non-numeric activePrice. The exception
                        // is caught, so item.priceInfo stays unset, but storePrice is still
                        // assigned below.
                        priceInfo.showCustomerPrice = Double.parseDouble(item.activePrice);
                        priceInfo.minZhimaPrice = item.marketPrice;
                        item.priceInfo = priceInfo;
                    } catch (Exception e) {
                        LogUtils.e("priceInfo price解析异常");
                    }

                    item.storePrice = item.price;
                }else if(item.promotionState == 1 && EmptyUtils.isNotEmpty(item.activePrice)){
                    item.price = item.activePrice;
                }
            }
        }
    }
    /**
     *@desc 是否包含漂亮购商品
     *@return true只要包含一个就返回true
     */
    public Boolean isContainDiscountProduct(){
        // A non-null discountMark means "contains one". Once it is set, the list is never scanned
        // again. With products null and no mark, the method returns false.
        if(discountMark == null && products != null){
            for(HomeWidgetMultiProductContent product : products){
                if(product.isDiscountProduct()){
                    discountMark = "mark";// 只要String不为null就可以
                    break;
                }
            }
        }
        return discountMark != null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
