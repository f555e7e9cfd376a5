/*
 * Serializable skin record passed by intent from the mall grid to the detail screen; its id names
 * the downloaded zip and folder, prePics feeds the preview pager, and isenable decides whether the
 * skin can be applied.
 */
package cn.cyrilin.skin;

import java.io.Serializable;
import java.util.List;

/**
 * 皮肤商城或我的皮肤列表中的皮肤信息
 */
public class SkinEntity implements Serializable {

    public int id;//皮肤id
    public String packageUrl;//皮肤的下载地址

    public SkinConfig skinConfig;
    public class SkinConfig implements Serializable{
        public String tagIcon;//皮肤icon
        public String thumbnail;//皮肤缩略图
        public List<String> prePics;//皮肤大图
    }

    public String name;//皮肤名称
    public String desc;//皮肤描述
    public int userLevel;//皮肤等级

    public boolean isenable;
    public boolean isdefault;//是否是默认皮肤
    public String buttonValue;//按钮信息
    /**
     * 判断是否为默认皮肤
     */
    public boolean getIsDefault() {
        return isdefault;
    }
}
