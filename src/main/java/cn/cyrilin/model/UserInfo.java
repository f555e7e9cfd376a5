/*
 * Login identity: user id, tokens, avatar, nickname, IM credentials and push state.
 */
package cn.cyrilin.model;

public class UserInfo {

	public String user_id;
	public String token;
	public String avatar;
	public String im_user_id;
	public String im_password;

	public String nick;
	public String token2;
	public int push_state;	// 0: 无推送设备, 1: 有推送设备

}
