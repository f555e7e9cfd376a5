/*
 * Plain holder for grouponOrderId, a prompt flag and a userId.
 */
package cn.cyrilin.base.net.model;

public class PromptData {
    public long grouponOrderId;
    public boolean ifPrompt;
    public String userId;
}
