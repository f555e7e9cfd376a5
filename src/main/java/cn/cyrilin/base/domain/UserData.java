/*
 * Plain holder for a user's id, name, image, mobile, contact and address.
 */
package cn.cyrilin.base.domain;

public class UserData {
    public String userId;
    public String userName;
    public String userImage;
    public String userMobile;
    public String userContact;
    public String userAddress;
}
