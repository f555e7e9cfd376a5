/*
 * Plain holder for a banner tab's spm, label and type, which maps the type onto the search
 * category string used elsewhere.
 */
package com.renvazo.search.data.protocol;

public class BannerTab {

        private String spm;
        private String label;
        private String type;

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {
            this.spm = spm;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    /**
     * 转搜索类别：0 项目、1艺人、2门店、3整形百科
     */
    public String getSearchType() {
        // Matching ignores case, so "Studio" and "STUDIO" both give "2".
        if ("studio".equalsIgnoreCase(getType())) {
            return "2";
        }
        if ("artisan".equalsIgnoreCase(getType())) {
            return "1";
        }
        if ("product".equalsIgnoreCase(getType())) {
            return "0";
        }
        if ("yimeibaike".equalsIgnoreCase(getType())) {
            return "3";
        }
        // A null type and any unlisted type give "0", the same as product.
        return "0";
    }
}
