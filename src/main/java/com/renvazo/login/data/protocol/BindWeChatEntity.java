/*
 * Payload returned after binding WeChat: the union id and the nickname.
 */
package com.renvazo.login.data.protocol;

public class BindWeChatEntity {
    public String unionid;
    public String nick;
}
