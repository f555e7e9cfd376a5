/*
 * Holds the user-centre data: identity and contact fields, level and points, VIP and gold-card
 * state, profile-completion steps, an optional coupon and favourite categories. The helper methods
 * turn these fields into display decisions. equals compares only the identity, level and points
 * fields.
 */
package com.renvazo.profile.data.protocol;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.profile.model.UserEvaluatorInfo;
import com.renvazo.base.profile.model.UserIdentityInfo;
import com.renvazo.profile.model.ProfileInfoFavCategory;

import java.util.List;

public class UserCenterData {
    public String userId;
    public int integral;
    public int level;
    public String levelImageUrl;
    public String headerUrl;
    public String mobile;
    public String nick;
    //默认99无  1男2女
    public int gender = 99;
    public String cityName;
    public String birthday;
    public VipUser vipUser;
    public VipUserData paidUser;//金卡用户
    public int skinType;
    public int stepsDone;
    public int stepsTotal;
    public int growthValue;
    public boolean allDone;
    public ProfileInfoCoupon coupon;
    public UserIdentityInfo identity;
    public String skinName;
    public List<ProfileInfoFavCategory> favoriteItems;
    private String signature;
    /**
     * 商户评测人信息
     */
    public UserEvaluatorInfo evaluatorUser;
    /**
     * Returns false unless both paidUser and its flag are present. The null check also guards the
     * unboxing of the flag, which would throw if the flag were null.
     */
    public boolean isGoldCardVip() {
        if (paidUser != null && paidUser.getPaidUser() != null) {
            return paidUser.getPaidUser();
        }
        return false;
    }

    /**
     * Steps done and steps total are returned exactly as stored, with no ratio computed and no
     * bound enforced between them.
     */
    public int getProgressProfile() {
        return stepsDone;
    }

    public int getTotalProgressProfile() {
        return stepsTotal;
    }

    /**
     * The bonus shows only while the profile is incomplete and a coupon with a non-empty code
     * exists. For example, allDone false with coupon.code empty gives false, and allDone true
     * gives false whatever the coupon holds.
     */
    public boolean isShowBonus() {
        return !allDone && coupon != null && StringUtil.isNotEmpty(coupon.code);
    }

    public String getSkinTypeDes() {
        return skinName;
    }
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Compares integral, level, headerUrl, levelImageUrl, mobile, nick and userId only. Two
     * objects that differ just in growthValue, gender, coupon or VIP data count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCenterData data = (UserCenterData) o;

        if (integral != data.integral) return false;
        if (level != data.level) return false;
        if (headerUrl != null ? !headerUrl.equals(data.headerUrl) : data.headerUrl != null)
            return false;
        if (levelImageUrl != null ? !levelImageUrl.equals(data.levelImageUrl) : data.levelImageUrl != null)
            return false;
        if (mobile != null ? !mobile.equals(data.mobile) : data.mobile != null) return false;
        if (nick != null ? !nick.equals(data.nick) : data.nick != null) return false;
        return userId != null ? userId.equals(data.userId) : data.userId == null;

    }
}
