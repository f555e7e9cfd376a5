package cn.cyrilin.address.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * Reply of "/user/userAddress/add" and "/user/userAddress/update": the address as the server
 * stored it.
 */
public class AddAddressResponse extends BaseResponseV3 {
    public Address data;
}
