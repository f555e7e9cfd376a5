/*
 * Provider list returned by the oauthLogin provider endpoint in UserInfoRequest.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class ProviderResponse extends BaseResponseV3 {
    public List<ProviderEntity> data;
}
