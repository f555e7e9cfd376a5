/*
 * Extends BaseResponseV3; data is an inner UserInfo with profile strings and int or long fields.
 */
package cn.cyrilin.net.model;

public class UserInfoResponse extends BaseResponseV3 {


    public UserInfo data ;


    /**
     * Non-static, so creating one needs an enclosing UserInfoResponse instance.
     */
    public class UserInfo {

        public  String mobile;

        public  String nick;
        public  String level;
        public  String levelImageUrl;

        public  int isEmployee;

        public  int id;

        public  int province;

        public  long updateDate;

        public  long createDate;

        public  int towns;

        public  int status;

        public  int gender;

        public  int pushStatus;

        public  String headerUrl;

        public  int city;

        public  String userId;

    }

}
