package com.renvazo.im.model;

/**
 * @Description: IM报价自定义消息实体
 */
public class ProductItem extends IMMsgItem {
    //商品类型
    public String productId;
    //商品名称
    public String productName;
    //商品价格
    public String productPrice;
    //商品图片
    public String productPicture;


}
