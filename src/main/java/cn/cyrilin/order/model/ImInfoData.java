package cn.cyrilin.order.model;

/**
 * Plain IM identity for the order detail.
 */
public class ImInfoData {
    public String imUserId;
    public String imUserType;//1C端用户  2服务人员  3、客服
}
