/*
 * Router action that returns the first WeChat follow entry stored in ConfigSettings whose location
 * matches the given String case-insensitively, is marked to show and has a non-empty image URL.
 */
package com.renvazo.config.action;

import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.config.settings.ConfigSettings;

import java.util.List;

public class WeChatFollowAction extends HAbstractAction<WeChatFollowEntity> {
    @Override
    public WeChatFollowEntity action(Object location) {
        List<WeChatFollowEntity> data = ConfigSettings.getWeChatFollowEntity();
        if (null != data && !data.isEmpty()) {
            // A location that is not a String or is empty, stored entries that are absent or
            // empty, and the lack of any match all return null.
            if (location instanceof String) {
                String locationStr = (String) location;
                if (StringUtil.isEmpty(locationStr)) {
                    return null;
                }

                for (WeChatFollowEntity entity : data) {
                    if (locationStr.equalsIgnoreCase(entity.location) && entity.show && StringUtil.isNotEmpty(entity.imageUrl)) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }
}
