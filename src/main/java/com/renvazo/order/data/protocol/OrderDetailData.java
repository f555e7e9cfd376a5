/*
 * Response of orderDetail, combining the order's own fields with nested artisan, user, product and
 * comment objects.
 */
package com.renvazo.order.data.protocol;

import com.renvazo.base.model.ArtisanData;
import com.renvazo.base.model.CommentInfoData;
import com.renvazo.base.order.model.ProductData;
import com.renvazo.base.user.model.UserData;

public class OrderDetailData {
    public String orderSeq;
    public String reserveTime;
    /**
     * Kept as a raw string; this class maps it to no set of states.
     */
    public String status;
    public String address;
    public double orderPrice; /*订单总额*/
    public ArtisanData artisan;/*工匠信息*/
    public UserData user; /*用户信息*/
    public ProductData product;/*产品信息*/
    public double extraFeePrice; /*追加金额*/
    public CommentInfoData commentInfo; /*评论信息*/

}
