/*
 * A server response whose data field carries an array of boxed integers.
 */
package com.renvazo.address.model;

import cn.cyrilin.net.model.BaseResponse;

public class GetExchangeResponse extends BaseResponse{
    public Integer[] data;
}
