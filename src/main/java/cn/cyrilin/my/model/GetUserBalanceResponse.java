/*
 * BaseResponse carrying a UserBalance as data, returned by the user_balance endpoint.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.model.UserBalance;
import cn.cyrilin.net.model.BaseResponse;

public class GetUserBalanceResponse extends BaseResponse {
    public UserBalance data;
}
