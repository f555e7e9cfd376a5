/*
 * One artisan entry from an artisan search result, holding display fields and a static table that
 * maps type codes 1 to 14 to type names. getArtisanTypeDesc combines the server-supplied typeName
 * with that table. isCert combines a raw flag with the certificate icon.
 */
package cn.cyrilin.search.model;

import android.util.SparseArray;

import cn.cyrilin.base.utils.StringUtil;

import cn.cyrilin.order.model.CommentSatisfactionVane;

import java.util.ArrayList;
import java.util.List;

public class SearchArtisanEntity {

    /**
     * Filled once in the static block. Keys are appended in ascending order, which
     * SparseArray.append handles cheaply. Code 10 maps to an empty string, so its name can only
     * come from typeName.
     */
    static SparseArray<String> artisanTypes;

    static {
        artisanTypes = new SparseArray<>();
        artisanTypes.append(1, "美甲师");
        artisanTypes.append(2, "造型师");
        artisanTypes.append(3, "美容师");
        artisanTypes.append(4, "美发师");
        artisanTypes.append(5, "健身教练");
        artisanTypes.append(6, "口语师");
        artisanTypes.append(7, "美术师");
        artisanTypes.append(8, "音乐师");
        artisanTypes.append(9, "高颜值其他");
        artisanTypes.append(10, "");
        artisanTypes.append(11, "摄影师");
        artisanTypes.append(12, "美睫师");
        artisanTypes.append(13, "瘦身师");
        artisanTypes.append(14, "调理师");
    }

    public String id;
    public String artisanId;
    public String nick;
    public double averagePrice;
    public String satisfyPercent;
    public int serviceAmount;
    public String favCount;
    public String artisanStatus;
    public String artisanStatusDesc;
    public String avatar;
    public String dist;
    public boolean isSelfSupport;
    /**
     * 美容师，美甲师等类型，见 artisanTypes
     */
    public int type;

    /**
     * 类型为 10 时只用 typeName，否则 typeName 为空时按 type 查表
     */
    public String getArtisanTypeDesc() {
        // Examples: type 10 with an empty typeName gives an empty string, even though the table
        // has an entry for 10. Type 3 with an empty typeName gives the table entry for 3. An
        // unknown type such as 99 gives the default empty string.
        if (type == 10) {
            return StringUtil.isEmpty(typeName) ? "" : typeName;
        } else {
            return StringUtil.isNotEmpty(typeName) ? typeName : artisanTypes.get(type, "");
        }
    }

    public String typeName;//美容师，美甲师等类型名称

    public List<String> commentLabels;

    public String storeName;

    public String storeSerial;

    public String artisanLevelValue;

    public int artisanLevel;

    public int artisanGlory;               //工匠荣誉

    public ArrayList<String> labels;    //达人标签

    public CommentSatisfactionVane satisfactionVane;

    private int isCert;

    private String certIcon;

    /**
     * True only when the raw flag is exactly 1 and getCertIcon returns a non-empty string.
     */
    public boolean isCert() {
        return isCert == 1 && StringUtil.isNotEmpty(getCertIcon());
    }

    public String getCertIcon() {
        return certIcon;
    }
}
