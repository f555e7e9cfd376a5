/*
 * Response entity for showArtisanGroupon, with a check for empty content.
 */
package com.renvazo.order.data.protocol;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.config.model.WeChatFollowEntity;

public class ArtisanShowEntry {
    public String desc;
    public String openUrl;
    public String artisanId;
    public WeChatFollowEntity weChatFollowEntity;

    /**
     * A non-null weChatFollowEntity always makes this false; otherwise StringUtil.isAnyEmpty over
     * the three strings decides.
     */
    public boolean isNull() {
        return this.weChatFollowEntity == null && StringUtil.isAnyEmpty(this.desc, this.openUrl, this.artisanId);
    }
}
