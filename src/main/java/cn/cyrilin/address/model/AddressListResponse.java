package cn.cyrilin.address.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * Reply of "/user/userAddress/list" read by the older screens: the user's addresses under
 * data.resultList.
 */
public class AddressListResponse extends BaseResponseV3 {
    public AddressListData data;

    public static class AddressListData {
        public List<Address> resultList;
    }
}
