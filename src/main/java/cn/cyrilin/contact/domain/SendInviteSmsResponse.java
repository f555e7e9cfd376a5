package cn.cyrilin.contact.domain;

import cn.cyrilin.net.model.BaseResponse;

/**
 * Reply of "/friendshare/inviteFriend": only whether the invitation text message went out.
 */
public class SendInviteSmsResponse extends BaseResponse {
}
