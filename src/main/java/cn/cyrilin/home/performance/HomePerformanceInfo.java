/*
 * Plain data holder for one performance card's public fields, with two helpers that read only the
 * first entry of items and fall back to an empty string when the list is null or empty.
 */
package cn.cyrilin.home.performance;

import java.util.ArrayList;

public class HomePerformanceInfo {
    public int performStatus;     //演出状态
    public String startTime;
    public int projectType;
    public int productType; //主项目的类型
    public String artisanNick;
    public String artisanHeaderUrl;
    public String artisanId;
    public String orderSeq;
    public String openUrl; //“跳转演出详情”的链接地址
    public String performStatusUserDesc;//用户演出状态（C 端演出卡片用）
    public String performStatusDetailDesc;//演出状态-详细信息（准备演出的过程提示信息）
    public String performanceSeq;
    public String commentBusinessNo;//评价所需的参数
    /**
     * Only index 0 is read by the helpers below; later entries are ignored by them.
     */
    public ArrayList<ProjectInfo> items;

    /**
     * 获取第一个项目的产品id，没有项目时返回空串
     */
    public String getProductId() {
        if (items != null && !items.isEmpty()) {
            // Can still return null when the first entry's productId is unset.
            return items.get(0).productId;
        } else {
            return "";
        }
    }

    /**
     * 获取第一个项目的名称，没有项目时返回空串
     */
    public String getProjectName() {
        if (items != null && !items.isEmpty()) {
            return items.get(0).projectName;
        } else {
            return "";
        }
    }

    public static class ProjectInfo {
        public String productId;
        public String projectName;
    }
}
