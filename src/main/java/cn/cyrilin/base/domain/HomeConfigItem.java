/*
 * Home-screen configuration section: a code, a name and an array of HomeItem blocks. Each block
 * carries image, jump and url data, search types and key-value search conditions in numbered
 * pairs, and two background ints.
 */
package cn.cyrilin.base.domain;

import cn.cyrilin.search.model.SearchTypeModel;

import com.google.gson.Gson;

public class HomeConfigItem {
    public int code;
    public String name;
    public HomeItem[] block;

    public static class HomeItem {
        public String name;
        public int length;//当前模块的长度
        public String img_type;
        public String img_url;
        public String jump_type;
        public String[] description;
        public String url1;
        public String url2;
        public SearchTypeModel[] search_types1;
        public SearchTypeModel[] search_types2;
        public KeyValueModel[] search_conditions1;
        public KeyValueModel[] search_conditions2;
        public int background_normal;
        public int background_highlighted;
        public String collect_event_url;


        @Override
        public String toString() {
            // Builds a new Gson on each call and prints every field as JSON.
            return new Gson().toJson(this);
        }
    }
}
