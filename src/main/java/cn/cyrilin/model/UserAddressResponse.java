/*
 * Address list response adding the user's addresses to BaseResponseV1.
 */
package cn.cyrilin.model;

import cn.cyrilin.address.model.Address;

import java.util.List;

public class UserAddressResponse extends BaseResponseV1 {

	public List<Address> addresses; //用户所有的地址信息
}
