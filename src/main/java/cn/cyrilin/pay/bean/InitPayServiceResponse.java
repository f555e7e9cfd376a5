/*
 * A response wrapper whose params field holds a caller-chosen type T.
 */
package cn.cyrilin.pay.bean;

import cn.cyrilin.model.BaseResponseV1;

public class InitPayServiceResponse<T> extends BaseResponseV1 {

    public T params;

}
