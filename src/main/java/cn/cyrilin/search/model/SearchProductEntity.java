package cn.cyrilin.search.model;

import java.util.List;

public class SearchProductEntity {
    public String id;//商品id
    public String name;//商品名称
    public double price; //商品价格
    public String coverPic;//商品图片
    public String storeName;//所属仓库
    public String storeSerial;//仓库编号
    public int sellAmount;//已销售
    public String des; //简介
    public int likeNum;//点赞人数
    /**
     * Per its comment, 1 is home visit and 2 is in-store.
     */
    public int serviceMode;//服务方式 1为上门 2为到店
    public String timeLabel;//服务时间
    public String dist;//距离
    public String favNumInfo;//点赞人数显示
    public String activeTagName;//标签
    public String promotionPic; //活动页图片
    public String marketPrice;
    /**
     * A string, not an int: 1 means enrolled in the activity, 0 means not.
     */
    public String o2mStatus;//判断商家是否报名1470 ；0没有
    public int o2mApplyNum;
    public int o2mOrderNum;
    public int artisanLevel;//商家归属等级,0无等级
    public int artisanType;//归属渠道：自营,渠道
    public int artisanGlory;//1 有荣誉,0 没有
    public String o2mStatusIcon;//报名和在售活动标识
    //0 待处理(默认) 1 有效 2 无效 3 过期
    public String productStatus;
    public String productStatusDesc;

    //预约效果
    public String effectName;
    public int weight;//权重
    //商家头像
    public String artisanAvatar;
    public String artisanNick;

    /**
     * This is an inner class, not a static one, so deserializers need an outer instance to build
     * it.
     */
    public class Promotion {
        public String promotionInfo;  //活动信息
        public String tagName;        //活动标签
    }

    public List<Promotion> promotions;
}
