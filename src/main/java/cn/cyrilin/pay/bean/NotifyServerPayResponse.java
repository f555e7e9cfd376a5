package cn.cyrilin.pay.bean;

import cn.cyrilin.model.BaseResponseV1;

/**
 * web支付成功后通知给服务端响应
 */
public class NotifyServerPayResponse extends BaseResponseV1 {

}
