package cn.cyrilin.contact.domain;

import cn.cyrilin.net.model.BaseResponse;

import java.util.List;

/**
 * Reply of "/friendshare/userStatus": the uploaded contacts, each marked whether it is already a
 * registered user.
 */
public class DealContactsResponse extends BaseResponse {
    public List<ContactInfo> data;
}
