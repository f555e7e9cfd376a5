/*
 * Extends BaseResponse; data is a static IMUserDetail with head_pic, mobile and nick strings.
 */
package cn.cyrilin.net.model;

public class GetIMUserInfoResponse extends BaseResponse{

    public IMUserDetail data;

    public static class IMUserDetail {
        public String head_pic;
        public String mobile;
        public String nick;
    }
}
