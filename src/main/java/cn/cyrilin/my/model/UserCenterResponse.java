/*
 * User center reply holding the user's integral, level, avatar and level image URLs, mobile, nick
 * and user id.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class UserCenterResponse extends BaseResponseV3 {
    public UserCenterData data;
    
    public class UserCenterData {
        public int integral;
        public int level;
        public String headerUrl;
        public String levelImageUrl;
        public String mobile;
        public String nick;
        public String userId;

        /**
         * Compares the two ints first, then each of the five strings in turn, treating two nulls
         * as equal; the getClass check means a subclass instance never matches.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UserCenterData that = (UserCenterData) o;

            if (integral != that.integral) return false;
            if (level != that.level) return false;
            if (headerUrl != null ? !headerUrl.equals(that.headerUrl) : that.headerUrl != null)
                return false;
            if (levelImageUrl != null ? !levelImageUrl.equals(that.levelImageUrl) : that.levelImageUrl != null)
                return false;
            if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
            if (nick != null ? !nick.equals(that.nick) : that.nick != null) return false;
            // The userId check comes last and returns its result directly, true when both sides
            // are null.
            return userId != null ? userId.equals(that.userId) : that.userId == null;

        }
    }
}
