/*
 * Response whose data, the static nested UserQiYuInfo, carries three strings:
 * commonQuestionTemplateId, groupId and level.
 */
package com.renvazo.profile.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class UserQiYuInfoResponse extends BaseResponseV3 {

    public static class UserQiYuInfo {
        public String commonQuestionTemplateId;
        public String groupId;
        public String level;
    }

    public UserQiYuInfo data;
}
