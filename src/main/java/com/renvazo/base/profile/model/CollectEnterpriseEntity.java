/*
 * Holds one favourited shop as public fields and turns parts of it into display text: joined
 * category names, a line of named scores, and labels chosen by the service type. Each helper
 * builds a new String or List from the current values and changes no state.
 */
package com.renvazo.base.profile.model;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.factory.data.protocol.search.LabelEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectEnterpriseEntity {
    public String shopId;
    public String shopLogo;
    public String shopName;
    public int shopServiceType;                         //3、上门到店都提供服务 ；1、仅提供上门服务；2仅提供到店服务

    public double shopScore;
    public long favCount; //收藏数量
    public List<String> category;
    public String onlineDesc;

    public List<shopScoreEntity> shopScores;

    /**
     * Joins at most totalCategoryNum entries of the list passed in, not the category field, with 、
     * only between items. For example, [A,B,C] with 2 gives "A、B", and a count of zero or less
     * gives "" because the loop never runs.
     */
    public String getMainSaleText(List<String> category, int totalCategoryNum) {
        if (category == null || category.isEmpty()) {
            return "";
        }
        StringBuilder mainSaleBuilder = new StringBuilder();
        int displayNum = Math.min(totalCategoryNum, category.size());
        for (int i = 0; i < displayNum; i++) {
            mainSaleBuilder.append(category.get(i));
            if (i < displayNum - 1) {
                mainSaleBuilder.append("、");
            }
        }
        return mainSaleBuilder.toString();
    }

    /**
     * Skips entries whose name is empty. Each kept entry becomes the name, ：, the score and two
     * spaces, so name X with score 4.8 gives "X：4.8  ", trailing spaces included.
     */
    public String getDSRText() {
        if (EmptyUtils.isEmpty(shopScores)) {
            return "";
        }
        StringBuilder mainSaleBuilder = new StringBuilder();
        for (CollectEnterpriseEntity.shopScoreEntity scoreAttr : shopScores) {
            if (StringUtil.isNotEmpty(scoreAttr.name)) {
                mainSaleBuilder.append(scoreAttr.name);
                mainSaleBuilder.append("：");
                mainSaleBuilder.append(scoreAttr.getScore());
                mainSaleBuilder.append("  ");
            }
        }

        return mainSaleBuilder.toString();
    }

    /**
     * Returns a new list on each call; any shopServiceType other than 1, 2 or 3 gives an empty
     * list.
     */
    public List<LabelEntity> getAllLabels() {
        List<LabelEntity> labels = new ArrayList<>();
        switch (shopServiceType) {
            case 1:
                labels.add(new LabelEntity(-1, "上门"));
                break;
            case 2:
                labels.add(new LabelEntity(-1, "到店"));
                break;
            case 3:
                labels.add(new LabelEntity(-1, "上门"));
                labels.add(new LabelEntity(-1, "到店"));
                break;
        }

        return labels;
    }

    public static class shopScoreEntity {
        public String name;
        public double score;

        /**
         * Uses Java's double-to-String conversion, so a score of 5 prints as "5.0".
         */
        public String getScore() {
            return score + "";
        }
    }
}
