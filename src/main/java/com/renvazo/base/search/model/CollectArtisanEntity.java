/*
 * Describes one favourited artisan with public display fields and derives a type description, a
 * certification flag and a manufacturer-store check from them. The private cert and studio fields
 * are reached only through the methods below.
 */
package com.renvazo.base.search.model;

import cn.cyrilin.base.utils.StringUtil;

import cn.cyrilin.order.model.CommentSatisfactionVane;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.util.ArtisanTypeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectArtisanEntity implements Serializable {

    public String artisanStatus;//美甲师状态。#Y同行守护or可以摆渡
    public String satisfyPercent;//好评率  #Y原来的是satisfactionValue
    public List<String> commentLabels;//蓝色标签  #Y
    public String artisanStatusDesc;//推荐

    public String id;
    public String artisanId;
    public String favCount;
    public String nick;
    public String storeSerial;//# 云店员工编号 <br> <true>false
    public String avatar;
    public boolean isSelfSupport;
    public int serviceAmount;
    private String certIcon;//  是否在使用
    private int isCert;//  是否在使用

    //工作室展示薪资
    public double averagePrice; // 美甲师的平均消费
    public String storeName;
    public int storeType; //商家类型，6门店、7是厂商

    public int type; // 2,3：美睫；4：美甲；5：纹绣
    public String artisanLevelValue; //"24"
    public String typeName; //美甲师种类描述
    public String dist; //距离
    public ArrayList<String> labels;
    public int artisanGlory;
    public int artisanLevel;

    //新版满意度三师
    public CommentSatisfactionVane satisfactionVane;
    //获取美甲师种类描述
    public String getArtisanTypeDesc() {
        String artisanTypeDesc;
        // Type 10 never uses ArtisanTypeUtils and shows typeName or "". Any other type shows
        // typeName when it is non-empty, and otherwise shows what ArtisanTypeUtils.getArtisanType
        // returns for that type with "" as its second argument.
        if (type != 10) {
            artisanTypeDesc = StringUtil.isNotEmpty(typeName) ? typeName : ArtisanTypeUtils.getArtisanType(type, "");
        } else {
            artisanTypeDesc = StringUtil.isEmpty(typeName) ? "" : typeName ;
        }
        return artisanTypeDesc;
    }

    /**
     * True only when isCert is exactly 1 and certIcon is non-empty, so a flag of 1 with no icon
     * reads as not certified.
     */
    public boolean isCert() {
        return (isCert == 1 && StringUtil.isNotEmpty(certIcon));
    }

    public String getCertIcon() {
        return certIcon;
    }


    //工作室展示相关
    private StudioInfo studioInfo;  //工作室详细信息

    public StudioInfo getStudioInfo() {
        return studioInfo;
    }

    public void setStudioInfo(StudioInfo studioInfo) {
        this.studioInfo = studioInfo;
    }

    /**
     * True only for storeType 7; 6 and any other value give false.
     */
    public boolean isEnterPrise() {
        return storeType == 7;
    }
}
