package com.renvazo.address.model;

import com.renvazo.base.address.model.ShopAddressEntity;
import com.renvazo.net.model.BaseRespRet;

import java.util.List;

public class ShopAddressData extends BaseRespRet {
    public String city;
    public String desc;
    /**
     * Snake-case names have to match the JSON keys; renaming them would break Gson mapping.
     */
    public List<ShopAddressEntity> studio_list;
    public List<ShopAddressEntity> unavailable_studio_list;
}
