/*
 * Reply holding a list of category filter entries, each a plain group of four strings.
 */
package cn.cyrilin.net.model;

import java.util.List;

public class CategoryFilterResponse extends BaseResponse {

    public List<CategorysEntity> categorys;

    public static class CategorysEntity {
        public String category;
        public String categoryInterval;
        public String categoryId;
        public String artisanType;

        /**
         * Entries can be built empty and filled field by field, or with all four strings at once
         * in the order shown.
         */
        public CategorysEntity(){}

        public CategorysEntity(String category, String categoryInterval, String categoryId, String artisanType) {
            this.category = category;
            this.categoryInterval = categoryInterval;
            this.categoryId = categoryId;
            this.artisanType = artisanType;
        }
    }
}
