package com.renvazo.base.address.model;

/**
 * A studio or store address the server offers for a product ("studio_list" and
 * "unavailable_studio_list" of /zmw/v2/get_service_addresses), in the service's string form; the
 * order pages turn it into the user's Address with {@link #getUserAddress()}.
 */
public class ShopAddressEntity extends ServiceAddress {

    /** For a service shop (the performance service's shop address): its name and distance. */
    public String shopName;
    public String distance;

    public String getAddressId() {
        return address_id;
    }

    public void setAddress_id(String addressId) {
        this.address_id = addressId;
    }

    /**
     * As an Address (with the shop's name, address and distance, as the reserve dialog shows
     * them); missing coordinates count as 0 (getAddress() needs both).
     */
    public Address getUserAddress() {
        Address address;
        if (latitude == null || longitude == null || latitude.isEmpty() || longitude.isEmpty()) {
            address = new Address(address_id, location, this.address, 0, 0, false, "", "", "", phone);
            address.serviceAddressType = service_address_type;
            address.buyerMobile = buyerMobile;
            address.buyerName = buyerName;
            address.available = available;
        } else {
            address = getAddress();
        }
        address.shopName = shopName;
        address.reserveShopAddress = this.address;
        address.distance = distance;
        return address;
    }

    public String getDisplayAddress() {
        return getUserAddress().getDisplayAddress();
    }
}
