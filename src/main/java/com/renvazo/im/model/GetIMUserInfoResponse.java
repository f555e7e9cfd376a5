/*
 * Base response whose data field carries one IM user's detail.
 */
package com.renvazo.im.model;

import cn.cyrilin.net.model.BaseResponse;

/**
 * @Description: IM获取用户对话listview返回的json解析实体类
 */
public class GetIMUserInfoResponse extends BaseResponse {

    public IMUserDetail data;


}
