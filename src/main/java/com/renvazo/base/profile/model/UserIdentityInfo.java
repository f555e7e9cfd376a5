/*
 * Wraps one VipUser as the user's serializable membership identity.
 */
package com.renvazo.base.profile.model;

import java.io.Serializable;

/**
 * @Description: 用户的V会员身份信息
 */
public class UserIdentityInfo implements Serializable {
    public VipUser vipUser;
}
