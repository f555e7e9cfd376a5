/*
 * Plain holder for a user's id, name, contact, mobile, address and image.
 */
package cn.cyrilin.order.model;

public class UserData {
    public String userAddress;
    public String userContact;
    public String userId;
    public String userImage;
    public String userMobile;
    public String userName;
}
