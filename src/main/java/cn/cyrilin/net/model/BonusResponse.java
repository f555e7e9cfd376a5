/*
 * Extends BaseResponse with a single Bonus in its public data field.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.Bonus;

public class BonusResponse extends BaseResponse {

    public Bonus data;

}
