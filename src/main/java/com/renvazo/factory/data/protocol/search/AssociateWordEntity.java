/*
 * Models one search suggestion entry whose word fields are read directly, while certification and
 * level badges are worked out on demand. The tianMao checks scan userLevels for the first entry
 * whose level type equals "tianMao", ignoring case, and whose icon is non-empty. So isTianMao is
 * true exactly when getTianMaoIcon returns a non-empty icon, and a null or empty list gives false
 * and "".
 */
package com.renvazo.factory.data.protocol.search;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.search.model.ImageTagEntity;

import java.util.List;

/**
 * 搜索联想对象
 */
public class AssociateWordEntity {

    public String word;//搜索词
    public String userWord;
    public String display;//显示词
    public int type;//搜索词类型
    public String resultNum;

    private String certIcon;//认证icon
    private int isCert;//认证

    private List<ImageTagEntity> userLevels;

    /**
     * Only the value 1 counts as certified; 0 or any other number reads as false, and the icon is
     * not checked here.
     */
    public boolean isCert() {
        return isCert == 1;
    }

    public String getCertIcon() {
        return certIcon;
    }

    public List<ImageTagEntity> getUserLevels() {
        return userLevels;
    }

    public void setUserLevels(List<ImageTagEntity> userLevels) {
        this.userLevels = userLevels;
    }

    public boolean isTianMao() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("tianMao".equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getTianMaoIcon() {
        if (this.userLevels != null && !this.userLevels.isEmpty()) {
            for (ImageTagEntity entity : this.userLevels) {
                if ("tianMao".equalsIgnoreCase(entity.getLevelType()) && StringUtil.isNotEmpty(entity.getIcon())) {
                    return entity.getIcon();
                }
            }
        }
        return "";
    }
}
