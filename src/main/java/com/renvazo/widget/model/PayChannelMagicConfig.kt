/*
 * Operated magic-bank config holding a title, a link and the order payment channel; all setters
 * are private, so code outside the class can only read them.
 */
package com.renvazo.widget.model

/**
 * 运营魔法银行内容
 */
class PayChannelMagicConfig {

    /**
     * 魔法银行标题
     */
    var title: String? = null
        private set
    /**
     * 魔法银行跳转
     */
    var openUrl: String? = null
        private set
    /**
     * 下单支付渠道
     */
    var channel: String? = null
        private set


}
