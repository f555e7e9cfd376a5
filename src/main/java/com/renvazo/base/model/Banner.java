/*
 * Serializable banner or push payload read through public fields, covering the image, jump target,
 * search options and push text.
 */
package com.renvazo.base.model;

import com.renvazo.base.search.model.SearchTypeModel;

import java.io.Serializable;

public class Banner implements Serializable {
    public String img_url;
    public String jump_type;
    public String url1;
    public String url2;
    public String name;
    public String[] description;
    public SearchTypeModel[] search_types2;
    public SearchTypeModel[] search_types1;
    public KeyValueModel[] search_conditions1;
    public int length;
    public boolean isBaiDuRequest = false; // 是否上报百度广告曝光 默认为false
    public String imageResUri;
    public String pushContent;
    public String pushTitle;

    public String openUrl;

    public boolean appInsidePush;

    public String msgId;

    public String userId;

    /**
     * Prints only jump_type, so log output leaves out every other field, including the push and
     * user fields.
     */
    @Override
    public String toString() {
        return "jump_type is " + jump_type;
    }
}
