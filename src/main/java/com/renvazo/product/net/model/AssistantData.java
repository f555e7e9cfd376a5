/*
 * A Serializable holder for the product-detail assistant: its type, login flag, icon and pages.
 */
package com.renvazo.product.net.model;

import java.io.Serializable;

/**
 * 小助手数据模型
 */
public class AssistantData implements Serializable {
    public String type;
    public boolean needLogin;
    public boolean showIcon = false;
    public String redirectPage;
    public String iconUrl;
    public String openUrl;
}
