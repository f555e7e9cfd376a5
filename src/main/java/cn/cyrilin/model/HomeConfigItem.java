/*
 * One home page configuration section: a code, a name and an array of HomeItem blocks. Each block
 * carries display fields (image, backgrounds, description) and the jump fields jump_type,
 * url1/url2, search types and search conditions that Banner also holds.
 */
package cn.cyrilin.model;

import cn.cyrilin.search.model.SearchTypeModel;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 首页配置
 */
public class HomeConfigItem {
    @NBSInstrumented
    public static class HomeItem {
        public String name;
        public String img_type;
        public int background_normal;
        public int background_highlighted;
        public String[] description;
        public String img_url;
        public int length;
        public String jump_type;
        public String url1;
        public SearchTypeModel[] search_types1;
        public String url2;
        public SearchTypeModel[] search_types2;

        public KeyValueModel[] search_conditions1;
        public KeyValueModel[] search_conditions2;

        /**
         * collect_event_url appears here and not on Banner.
         */
        public String collect_event_url;

        /**
         * Writes the block as JSON through NBSGsonInstrumentation.toJson, since a new Gson always
         * passes the instanceof test.
         */
        @Override
        public String toString() {
            Gson g = new Gson();
            return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
        }

    }

    public int code;
    public String name;  ////今日务必，每日分享

    public HomeItem[] block;    //推荐艺人



}
