/*
 * Extends BaseResponse with a boolean data flag, false unless set.
 */
package cn.cyrilin.net.model;

public class CheckArtisanResponse extends BaseResponse {
    public boolean data;
}
