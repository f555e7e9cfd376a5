package com.renvazo.base.profile.model;

import java.io.Serializable;

/**
 * @Description: v会员身份
 */
public class VipUser implements Serializable {
    /**
     * 0 =》非V会员
     * 1 =》V会员
     */
    public int status;
}
