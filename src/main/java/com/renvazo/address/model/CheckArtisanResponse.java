/*
 * A server response whose data field carries a single true-or-false result.
 */
package com.renvazo.address.model;

import cn.cyrilin.net.model.BaseResponse;

public class CheckArtisanResponse extends BaseResponse{
    public boolean data;
}
