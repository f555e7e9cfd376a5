/*
 * Push setting reply, where data.push_state holds the state as an int.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponse;

public class PushStatusResponse extends BaseResponse {
    public IsOn data;

    public static class IsOn  {
        public int push_state;
    }
}
