/*
 * Groups integer and string code constants into nested holder classes for artisan categories,
 * message types, payment results and address-screen modes.
 */
package cn.cyrilin.utils;

public class ConstantEnum {

    public static class ARTISAN_CATEGORY {
        public static final int MEI_JIA = 1;
        public static final int ZAO_XING = 2;
        /**
         * ZAO_XING and HUA_ZHUANG share the value 2, so a received code of 2 cannot be told apart,
         * and a switch cannot use both as case labels.
         */
        public static final int HUA_ZHUANG = 2;
        public static final int MEI_RONG = 3;
        public static final int MEI_FA = 4;
        public static final int JIAN_SHEN = 5;
        public static final int KOU_YU = 6;
        public static final int MEI_SHU = 7;
        public static final int YIN_YUE = 8;
        public static final int OTHER = 9;
        public static final int GAOYANZHI = 99;
        public static final int ZHUAN_ZHI_MEI_JIE = 12;
    }

    public static class MESSAGE_TYPE {
        /**
         * These codes are strings, so they must be compared with equals, not ==.
         */
        public static final String SYSTEM_MESSAGE = "1";
        public static final String ACTIVE_MMESSAGE = "2";
    }

    public static class PAY_RESULT {
        public static final String SUCCESS = "1";//成功
        public static final String FAIL = "2";//失败
        public static final String DOING = "3";//处理中
        public static final String CANCEL = "4";//被取消
    }

    public static class ADDRESS_MODE {
        /**
         * The address modes run consecutively from 10 to 15.
         */
        public static final int ADDRESS_MANAGE = 10;
        public static final int ADDRESS_CHANGE = 11;
        public static final int ADDRESS_CHOOSE = 12;
        public static final int ADDRESS_ADD = 13;
        public static final int ADDRESS_MODIFY = 14;
        public static final int ADDRESS_DEL = 15;
    }
}
