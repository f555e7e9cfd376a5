package com.renvazo.address.model;

import com.renvazo.base.address.model.Address;

import java.util.List;

public class AddressListData {
    /**
     * Holds one page of the user's saved addresses; the field is public and is not set anywhere in
     * this class.
     */
    public List<Address> resultList;
}
