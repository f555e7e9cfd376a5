/*
 * Detail of one wiki project, with several fields sent as encoded text. effects and people are
 * JSON arrays. operationDetails is a JSON object whose values are arrays, keyed by Chinese labels.
 * effectPic is a comma-separated list. painIndex, hotIndex, attention and safety use a
 * "digit#text" form. The getters decode these on every call with a new Gson. When parsing fails,
 * they log the error and return an empty result, so the views receive display-ready strings and
 * lists.
 */
package com.renvazo.search.data.protocol;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YimeiWikiItemDetailData {
    private String url;//链接
    private String code;
    private String title; // 标题
    private String feature; //项目特色
    private String proposedPrice;// 指导价格
    private String effectPic;//效果图
    private String painIndex;//疼痛指数
    private String hotIndex;//热度指数
    private String attention;//注意事项
    private String safety;//安全系数
    private String people;//各类适合人群
    private String effects;//各类属性标签
    private String operationDetails;//其他
    private String desc;//项目介绍
    private String leafName;//对应的项目名称
    private String leafCode;//对应的项目code

    /**
     * Never null for empty input. If parsing throws, the assignment is skipped and the empty list
     * is returned.
     */
    public List<String> getEffectsList() {
        List<String> result = new ArrayList<>();
        if (EmptyUtils.isEmpty(effects)) {
            return result;
        }
        try {
            result = new Gson().fromJson(effects, List.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    public void setShareUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return this.url;
    }

    public String getCode() {
        return code;
    }

    public String getEffectPic() {
        if (EmptyUtils.isEmpty(effectPic)) {
            return "";
        }
        // "a.jpg,b.jpg" gives "a.jpg". The length check fails only when the value is made of
        // commas alone, and then the raw value is returned.
        String[] pic = effectPic.split(",");
        if (pic.length > 0) {
            return pic[0];
        }
        return effectPic;
    }


    public String getTitle() {
        return title;
    }

    public String getFeature() {
        return feature;
    }

    public String getProposedPrice() {
        return proposedPrice;
    }

    //操作方式，麻醉方式
    public ArrayList<String> getFirstTagList(){
        // Builds one tag row in a fixed order: operation method, anesthesia method, then pain
        // text. With operationDetails {"操作方式":["A"],"麻醉方式":["B"]} and painIndex "3#C", the row is
        // [A, B, C].
        ArrayList<String> firstList = new ArrayList<>();
        // Without operationDetails, the row holds only the pain text, if any.
        if (EmptyUtils.isEmpty(operationDetails)) {
            if ((EmptyUtils.isNotEmpty(getPainIndex()))) {
                firstList.add(getPainIndex());
            }
            return firstList;
        }
        Map map = null;
        try {
            map = new Gson().fromJson(operationDetails, Map.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (map != null) {
            // getMapWithKey appends to and returns the same list, so the reassignment keeps one
            // list throughout.
            firstList = getMapWithKey(map, "操作方式", firstList);
            firstList = getMapWithKey(map, "麻醉方式", firstList);
        }
        if ((EmptyUtils.isNotEmpty(getPainIndex()))) {
            firstList.add(getPainIndex());
        }
        return firstList;
    }

    //指导价格，效果持续
    public ArrayList<String> getSecondTagList(){
        // Builds the second tag row: the guide price first, then the first "效果持续" entry. A price
        // "100" with {"效果持续":["6m","1y"]} gives [100, 6m].
        ArrayList<String> result = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(getProposedPrice())) {
            result.add(getProposedPrice());
        }
        if (EmptyUtils.isEmpty(operationDetails)) {
            return result;
        }
        Map map = null;
        try {
            map = new Gson().fromJson(operationDetails, Map.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        if (map != null) {
            result = getMapWithKey(map, "效果持续", result);
        }
        return result;
    }

    /**
     * Only the first element of the array under name is added. Gson parses JSON arrays into Lists,
     * so the value must be an array, or the cast throws.
     */
    private ArrayList<String> getMapWithKey(Map map, String name, ArrayList<String> result) {
        if (map.containsKey(name)) {
            List<String> painList = (List<String>) map.get(name);
            if (EmptyUtils.isNotEmpty(painList)) {
                result.add(painList.get(0));
            }
        }
        return result;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Joins the parsed array with a full-width comma, so ["x","y"] gives "x，y". An empty item seen
     * while result is still empty is replaced by the next item.
     */
    public String getPeopleStr() {
        if (EmptyUtils.isEmpty(people)) {
            return "";
        }
        List<String> peopleArray = null;
        try {
            peopleArray = new Gson().fromJson(people, List.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        String result = "";
        if (peopleArray == null) {
            return result;
        }
        for (String item : peopleArray) {
            if (EmptyUtils.isEmpty(result)) {
                result = item;
                continue;
            }
            result += ("，" + item);
        }
        return result;
    }

    //效果持续时间
    public String getKeepTimeStr() {
        // Joins every "效果持续" entry with "/", so ["a","b"] gives "a/b". A missing key, an empty
        // array or a parse failure gives "".
        String result = "";
        if (EmptyUtils.isEmpty(operationDetails)) {
            return "";
        }
        Map map = null;
        try {
            map = new Gson().fromJson(operationDetails, Map.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (map == null || !map.containsKey("效果持续")) {
            return result;
        }
        List<String> list = (List<String>) map.get("效果持续");
        if (EmptyUtils.isEmpty(list)) {
            return "";
        }
        for (String item : list) {
            if (EmptyUtils.isEmpty(result)) {
                result = item;
                continue;
            }
            result += ("/" + item);
        }
        return result;
    }

    //恢复时间
    public String getRestoreTime() {
        // Same joining as getKeepTimeStr, applied to the "恢复时间" array.
        String result = "";
        if (EmptyUtils.isEmpty(operationDetails)) {
            return "";
        }
        Map map = null;
        try {
            map = new Gson().fromJson(operationDetails, Map.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (map == null || !map.containsKey("恢复时间")) {
            return result;
        }
        List<String> list = (List<String>) map.get("恢复时间");
        if (EmptyUtils.isEmpty(list)) {
            return "";
        }
        for (String item : list) {
            if (EmptyUtils.isEmpty(result)) {
                result = item;
                continue;
            }
            result += ("/" + item);
        }
        return result;
    }


    /**
     * Returns the text after the first "#": "3#mild" gives "mild". A value without "#" is returned
     * whole.
     */
    public String getPainIndex() {
        if (EmptyUtils.isEmpty(painIndex)) {
            return "";
        }
        if (painIndex.contains("#")) {
            int spitIndex = painIndex.indexOf("#");
            return painIndex.substring(spitIndex + 1);
        }
        return painIndex;
    }

    /**
     * Parses only the first character as the level. "3#mild" gives 3, "12#x" gives 1, and a
     * non-digit start or a value without "#" gives 0.
     */
    public int getPainIndexCount() {
        if (EmptyUtils.isEmpty(painIndex)) {
            return 0;
        }
        if (painIndex.contains("#")) {
            try {
                return Integer.parseInt(painIndex.substring(0, 1));
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * attention, safety and hotIndex use the same "digit#text" form and decoding as painIndex.
     */
    public String getAttention() {
        if (EmptyUtils.isEmpty(attention)) {
            return "";
        }
        if (attention.contains("#")) {
            int spitIndex = attention.indexOf("#");
            return attention.substring(spitIndex + 1);
        }
        return attention;
    }

    /**
     * Same single-digit level parsing as getPainIndexCount, including 0 on failure.
     */
    public int getAttentionCount() {
        if (EmptyUtils.isEmpty(attention)) {
            return 0;
        }
        if (attention.contains("#")) {
            try {
                return Integer.parseInt(attention.substring(0, 1));
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public String getSafety() {
        if (EmptyUtils.isEmpty(safety)) {
            return "";
        }
        if (safety.contains("#")) {
            int spitIndex = safety.indexOf("#");
            return safety.substring(spitIndex + 1);
        }
        return safety;
    }

    public int getSafetyCount() {
        if (EmptyUtils.isEmpty(safety)) {
            return 0;
        }
        if (safety.contains("#")) {
            try {
                return Integer.parseInt(safety.substring(0, 1));
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public String getHotIndex() {
        if (EmptyUtils.isEmpty(hotIndex)) {
            return "";
        }
        if (hotIndex.contains("#")) {
            int spitIndex = hotIndex.indexOf("#");
            return hotIndex.substring(spitIndex + 1);
        }
        return hotIndex;
    }

    public int getHotIndexCount() {
        if (EmptyUtils.isEmpty(hotIndex)) {
            return 0;
        }
        if (hotIndex.contains("#")) {
            try {
                return Integer.parseInt(hotIndex.substring(0, 1));
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public String getLeafName() {
        return leafName;
    }

    public String getLeafCode() {
        return leafCode;
    }

    public void setLeafName(String leafName) {
        this.leafName = leafName;
    }

    public void setLeafCode(String leafCode) {
        this.leafCode = leafCode;
    }
}
