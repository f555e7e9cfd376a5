/*
 * Describes a studio in search results: plain properties plus text builders for display.
 * getAllLabels merges the structured newLabels and the plain string labels into one fresh list.
 * getMainSaleText joins a list with an enumeration comma up to a limit. getDSRText builds the
 * punctuality, service and skill score line from whichever scores are present. storeType decides
 * whether the enterprise flag is reported.
 */
package com.renvazo.factory.data.protocol.search;

import cn.cyrilin.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchStudioEntity {
    private String openUrl;

    private String onlineDesc;
    private int onlineSwitch;


    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOnlineDesc() {
        return onlineDesc;
    }

    public void setOnlineDesc(String onlineDesc) {
        this.onlineDesc = onlineDesc;
    }

    public int getOnlineSwitch() {
        return onlineSwitch;
    }

    public void setOnlineSwitch(int onlineSwitch) {
        this.onlineSwitch = onlineSwitch;
    }

    private String studioName;
    private String studioCode;

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public String getStudioCode() {
        return studioCode;
    }

    public void setStudioCode(String studioCode) {
        this.studioCode = studioCode;
    }

    private List<String> category;

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    private String timeScore;

    public String getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(String timeScore) {
        this.timeScore = timeScore;
    }

    private String serviceScore;

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    private String skillScore;

    public String getSkillScore() {
        return skillScore;
    }

    public void setSkillScore(String skillScore) {
        this.skillScore = skillScore;
    }

    /**
     * Structured labels come first, in their order, then each non-empty string label. A string
     * containing 优惠券 is wrapped with 0 as the first argument and every other one with -1; null or
     * empty entries are skipped. The result is a new list, and it is empty when both sources are
     * null or empty.
     */
    public List<LabelEntity> getAllLabels() {
        List<LabelEntity> list = new ArrayList<>();
        if (this.newLabels != null && !this.newLabels.isEmpty()) {
            list.addAll(this.newLabels);
        }
        if (this.labels != null && !this.labels.isEmpty()) {
            for (int i = 0; i < labels.size(); i++) {
                String item = labels.get(i);
                if (!StringUtil.isEmpty(item)) {
                    if (item.contains("优惠券")) {
                        list.add(new LabelEntity(0, item));
                        continue;
                    }
                    list.add(new LabelEntity(-1, item));
                }
            }
        }
        return list;
    }


    private List<String> labels;//工作室标签

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    //是否支持上门
    private int onsiteFlag;

    public int getOnsiteFlag() {
        return onsiteFlag;
    }

    public void setOnsiteFlag(int onsiteFlag) {
        this.onsiteFlag = onsiteFlag;
    }

    private int favCount;

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    private int studioLevel;

    public int getStudioLevel() {
        return studioLevel;
    }

    public void setStudioLevel(int studioLevel) {
        this.studioLevel = studioLevel;
    }

    private int enterpriseFlag;

    /**
     * An enterprise shop (storeType 7) reports 0 here, whatever flag was set.
     */
    public int getEnterpriseFlag() {
        return isEnterpriseShop() ? 0 : enterpriseFlag;
    }

    public void setEnterpriseFlag(int enterpriseFlag) {
        this.enterpriseFlag = enterpriseFlag;
    }

    public String getMainSaleText(List<String> list) {
        // Integer.MAX_VALUE as the limit means every element is joined.
        return getMainSaleText(list, Integer.MAX_VALUE);
    }

    /**
     * Joins at most count elements in list order, with the separator only between items, so [a, b,
     * c] with count 2 gives "a、b". A count of 0 or less, or a null or empty list, gives an empty
     * string.
     */
    public String getMainSaleText(List<String> list, int count) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int size = Math.min(count, list.size());
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i));
            if (i < size - 1) {
                sb.append("、");
            }
        }

        return sb.toString();
    }

    //守时、服务、技术打分文案
    public String getDSRText() {

        // Each score is added only when non-empty, and the first two carry two trailing spaces as
        // separators. So time 4.9, an empty service score and skill 5.0 give "守时：4.9  技术：5.0",
        // while an empty skill score leaves two spaces at the end.
        StringBuilder sb = new StringBuilder();

        if (StringUtil.isNotEmpty(getTimeScore())) {
            sb.append("守时").append("：").append(getTimeScore()).append("  ");
        }

        if (StringUtil.isNotEmpty(getServiceScore())) {
            sb.append("服务").append("：").append(getServiceScore()).append("  ");
        }

        if (StringUtil.isNotEmpty(getSkillScore())) {
            sb.append("技术").append("：").append(getSkillScore()).append("");
        }

        return sb.toString();
    }

    //企业介绍
    private String enterpriseDesc;
    private List<SimpleProductEntity> products;
    private List<LabelEntity> newLabels;//新的标签列表

    public String getEnterpriseDesc() {
        return enterpriseDesc;
    }

    public void setEnterpriseDesc(String enterpriseDesc) {
        this.enterpriseDesc = enterpriseDesc;
    }

    public List<SimpleProductEntity> getProducts() {
        return products;
    }

    public void setProducts(List<SimpleProductEntity> products) {
        this.products = products;
    }

    public List<LabelEntity> getNewLabels() {
        return newLabels;
    }

    public void setNewLabels(List<LabelEntity> newLabels) {
        this.newLabels = newLabels;
    }

    //是否是企业
    public boolean isEnterpriseShop() {
        return storeType == 7;
    }

    /**
     * Read by isEnterpriseShop and, through it, by getEnterpriseFlag; 7 is the only value this
     * class gives meaning to.
     */
    public int storeType;
    public float shopScore;
}
