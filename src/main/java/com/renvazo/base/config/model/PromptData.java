/*
 * Plain record of a groupon order id, whether to prompt, and a user id.
 */
package com.renvazo.base.config.model;

public class PromptData {

    public long grouponOrderId;
    public boolean ifPrompt;
    public String  userId;
}
