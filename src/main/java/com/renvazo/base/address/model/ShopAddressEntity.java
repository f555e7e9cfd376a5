package com.renvazo.base.address.model;

/**
 * A studio or store address the server offers for a product ("studio_list" and
 * "unavailable_studio_list" of /zmw/v2/get_service_addresses), in the service's string form; the
 * order pages turn it into the user's Address with {@link #getUserAddress()}.
 */
public class ShopAddressEntity extends ServiceAddress {

    public String getAddressId() {
        return address_id;
    }

    public void setAddress_id(String addressId) {
        this.address_id = addressId;
    }

    /** As an Address; missing coordinates count as 0 (getAddress() needs both). */
    public Address getUserAddress() {
        if (latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) {
            Address address = new Address(address_id, location, this.address, 0, 0, false, "", "", "", phone);
            address.serviceAddressType = service_address_type;
            address.buyerMobile = buyerMobile;
            address.buyerName = buyerName;
            address.available = available;
            return address;
        }
        return getAddress();
    }

    public String getDisplayAddress() {
        return getUserAddress().getDisplayAddress();
    }
}
