/*
 * Extends BaseResponseV3; data is a list of PayChannel entries.
 */
package cn.cyrilin.net.model;

import java.util.List;

public class PayChannelResponse extends BaseResponseV3 {
    public List<PayChannel> data;
}
