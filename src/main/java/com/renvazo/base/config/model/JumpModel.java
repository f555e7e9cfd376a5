/*
 * Describes a page jump: a page type, a page name and string data, plus the previous page's
 * analytics values. getBiPreBundle and convertDataToBundle turn these into Android Bundles for the
 * target page.
 */
package com.renvazo.base.config.model;

import android.os.Bundle;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转实体，统一处理跳转
 */

public class JumpModel {

    public int type = 0;//跳转页面(设置初始化值)
    public String pageName;//页面名
    public HashMap<String, String> data;//页面数据

    //性能分析用到的字段
    private String spm_pre;

    //上一页的页面依赖
    private Object scm_pre;

    public Bundle getBiPreBundle(){
        Bundle bundle = new Bundle();
        // Null or empty values are left out, so those keys are missing from the bundle rather than
        // empty.
        if(StringUtil.isNotEmpty(getScm_pre())){
            bundle.putString("scm_pre",getScm_pre());
        }
        if(StringUtil.isNotEmpty(getSpm_pre())){
            bundle.putString("spm_pre",getSpm_pre());
        }
        return bundle;
    }

    public String getScm_pre() {
        if (scm_pre == null) return null;
        else if (scm_pre instanceof String)
            return (String) scm_pre;
        else {
            String scm_pre = null;
            try {
                // A value that is not a string is serialized with Gson. If that throws, the error
                // is logged and null is returned.
                scm_pre = new Gson().toJson(this.scm_pre);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
            return scm_pre;
        }
    }

    public void setScm_pre(String scm_pre) {
        this.scm_pre = scm_pre;
    }

    public String getSpm_pre() {
        return spm_pre;
    }

    public void setSpm_pre(String spm_pre) {
        this.spm_pre = spm_pre;
    }

    /**
     * 返回的bundle将可直接传递给Activity使用
     */
    public Bundle convertDataToBundle(Bundle bundle) {
        // A null bundle is replaced with a new one. Data entries overwrite any keys of the same
        // name already in the bundle.
        if (bundle == null) bundle = new Bundle();
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet())
                bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

}
