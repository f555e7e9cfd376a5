/*
 * Shop summary shown with comments, plus a helper that joins the shop's score items into one
 * display line.
 */
package com.renvazo.comment.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论体验商家
 */
public class CommentShopInfo {

    public String shopScore;
    public String shopLogoUrl;
    public String shopType;
    public String shopName;
    public List<ShopScoreItem> shopScores;

    /**
     * Returns "" for a null or empty list. Otherwise each item's toString is joined with " | ";
     * for example, items (A, 7.5) and (B, 8) give "A7.5 | B8".
     */
    public String getShopScoreDesc() {
        if (shopScores == null || shopScores.isEmpty()) {
            return "";
        }
        List<String> items = new ArrayList<>();
        for (ShopScoreItem item : shopScores) {
            items.add(item.toString());
        }
        return TextUtils.join(" | ", items);
    }


    public static class ShopScoreItem {
        /**
         * name : 夜店营业
         * score : 7.5
         */

        public String name;
        public String score;

        @Override
        public String toString() {
            // Name and score are concatenated with no separator between them.
            return name + score;
        }
    }
}
