/*
 * Holds share fields at the top level plus optional per-platform overrides for weibo, weixin,
 * timeline and tencentQQ, each a ShareTypeData with the same eight fields.
 */
package com.renvazo.share.model;

public class ShareTypeDataEntity {

    /**
     * A non-static inner class, so each instance is tied to an enclosing ShareTypeDataEntity.
     */
    public class ShareTypeData {
        public String title;
        public String content;
        public String shareURL;
        public String iconUrl;
        public String miniTitle;
        public String miniUserName;
        public String miniPath;
        public String mediaType;
    }

    public String title;
    public String content;
    public String shareURL;
    public String iconUrl;
    public String miniTitle;
    public String miniUserName;
    public String miniPath;
    public String mediaType;

    public ShareTypeData weibo;
    public ShareTypeData weixin;
    public ShareTypeData timeline;
    public ShareTypeData tencentQQ;
}
