/*
 * Reply carrying only the status fields inherited from BaseResponse.
 */
package cn.cyrilin.net.model;

public class AdResponse extends BaseResponse {
}
