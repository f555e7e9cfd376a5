/*
 * Callback-style response for the assistant switch; data holds AssistantData.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class AssistantSwitchResponse extends BaseResponseV3{
  public AssistantData data;
}
