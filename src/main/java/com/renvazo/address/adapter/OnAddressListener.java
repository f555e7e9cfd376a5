/*
 * Callback for the address list's set-default and delete actions.
 */
package com.renvazo.address.adapter;

import com.renvazo.base.address.model.Address;

public interface OnAddressListener {
    void onSetDefault(Address address);

    void onDelete(Address address);
}
