/*
 * Public string fields describing one user, with no behaviour.
 */
package com.renvazo.base.user.model;

public class UserData {
	public String userId;
	public String userName;
	public String userImage;
	public String userMobile;
	public String userContact;
	public String userAddress;
}
