package cn.cyrilin.contact.domain;

import cn.cyrilin.net.model.BaseResponse;

import com.renvazo.base.contact.model.InviteMessageTemplateData;

/**
 * Reply of "/friendshare/inviteMessageTemplate": the text put around the invitation code.
 */
public class InviteMessageTemplateResponse extends BaseResponse {
    public InviteMessageTemplateData data;
}
