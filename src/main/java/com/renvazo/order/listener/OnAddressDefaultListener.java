/*
 * Callback that receives the Address passed to onChecked.
 */
package com.renvazo.order.listener;

import com.renvazo.base.address.model.Address;

public interface OnAddressDefaultListener {

    public void onChecked(Address address);

}
