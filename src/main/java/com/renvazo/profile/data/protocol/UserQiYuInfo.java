/*
 * Three string fields: a commonQuestionTemplateId, a groupId and a level.
 */
package com.renvazo.profile.data.protocol;

public class UserQiYuInfo {
    public String commonQuestionTemplateId;
    public String groupId;
    public String level;
}
