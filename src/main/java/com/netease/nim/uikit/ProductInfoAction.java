/*
 * Adds an input action whose click builds a product-card attachment filled with fixed sample
 * values. It then sends that attachment as a custom message, with a fixed text, to the container's
 * current account and session type.
 */
package com.netease.nim.uikit;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ProductInfoAction extends BaseAction {

    public ProductInfoAction() {
        super(R.drawable.icon_message_chat, R.string.alipay_pay_title);
    }

    @Override
    public void onClick() {
        ProductInfoAttachment attachment = new ProductInfoAttachment();
        attachment.productPicture = "/zmw/upload/20180725/b18a364e516742a2a2f74c3032276c52!/0/w-828/format-webp";
        attachment.productName = "这个是商品标题 厂长常常常常错错顶顶顶顶顶";
        attachment.productPrice = "100";
        attachment.productId = "21086769e1ef43dbb766fc3c88eddc1e";
        // getContainer() is dereferenced twice here, so a container must be set before onClick
        // runs.
        IMMessage message = MessageBuilder.createCustomMessage(getContainer().account,
                getContainer().sessionType,
                "这个商品不错",
                attachment);
        sendMessage(message);
    }
}
