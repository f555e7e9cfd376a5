/*
 * Wraps a single non-null Address for passing as an event object.
 */
package com.renvazo.address.event

import com.renvazo.base.address.model.Address

class AddressEvent(val address: Address)
