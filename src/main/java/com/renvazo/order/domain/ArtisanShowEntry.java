/*
 * Response body of showArtisanGroupon, checked for emptiness by isNull.
 */
package com.renvazo.order.domain;

import cn.cyrilin.base.domain.WeChatFollowEntity;
import cn.cyrilin.base.utils.StringUtil;

public class ArtisanShowEntry {

    public WeChatFollowEntity weChatFollowEntity;

    public String desc;
    public String openUrl;
    public String artisanId;

    /**
     * True only when weChatFollowEntity is null and isAnyEmpty also holds for desc, openUrl and
     * artisanId; a non-null follow entity alone makes it false.
     */
    public boolean isNull(){
        return weChatFollowEntity == null && StringUtil.isAnyEmpty(desc,openUrl,artisanId);
    }

}
