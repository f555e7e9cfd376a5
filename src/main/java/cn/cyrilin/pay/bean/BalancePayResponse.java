/*
 * A balance payment response whose getMsg prefers the base message, falling back to data.msg only
 * when that message is empty and data holds a non-empty msg.
 */
package cn.cyrilin.pay.bean;

import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.base.utils.StringUtil;

/**
 * 余额支付响应实体类
 */
public class BalancePayResponse extends BaseResponse {
    public BalancePayData data;

    @Override
    public String getMsg() {
        String result = super.getMsg();
        if (StringUtil.isEmpty(result) && data != null && !StringUtil.isEmpty(data.msg)) {
            result = data.msg;
        }
        return result;
    }

    public class BalancePayData {
        public String msg; //错误信息
    }
}
