/*
 * Extends BaseResponse; data carries a UserInfo from cn.cyrilin.model.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.UserInfo;

public class LogInResponse extends BaseResponse {

    public UserInfo data;
}
