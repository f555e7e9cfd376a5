package cn.cyrilin.address.model;

import android.database.Cursor;

import com.baidu.location.BDLocation;
import com.renvazo.address.settings.CitySettings;

/**
 * A service address of the older screens: the server's fields (snake case, as the older JSON
 * replies name them) and the row of the local address table. latitude and longitude are
 * microdegrees (degrees * 1e6, cut toward zero); city is the city code, cityName its name. It is the
 * current address type too (the place, coordinates, city, phone and availability are its fields),
 * so the older search screens that take the booking form's address read it as that type.
 */
public class Address extends com.renvazo.base.address.model.Address {

    /**
     * The columns of the local address table, in the order getAddressFromCursor reads them: the
     * row id first (list adapters need "_id"), then the address id at index 1.
     */
    public static final String[] ADDRESS_COLUMNS = {"_id", "address_id", "location", "address", "latitude",
            "longitude", "is_default", "city", "timestamp"};

    public String address_id;
    public String name;
    public String service_address_type;

    public Address() {
        available = true;
    }

    public Address(String address_id, String location, String address, long latitude, long longitude,
                   boolean is_default, String city, String cityName, String name, String phone) {
        this();
        this.address_id = address_id;
        this.location = location;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.is_default = is_default;
        this.city = city;
        this.cityName = cityName;
        this.name = name;
        this.phone = phone;
        this.timestamp = System.currentTimeMillis();
    }

    /** The address read from the current row of a cursor over {@link #ADDRESS_COLUMNS}. */
    public static Address getAddressFromCursor(Cursor cursor) {
        Address a = new Address();
        a.address_id = cursor.getString(1);
        a.location = cursor.getString(2);
        a.address = cursor.getString(3);
        a.latitude = cursor.getLong(4);
        a.longitude = cursor.getLong(5);
        a.is_default = cursor.getInt(6) != 0;
        a.city = cursor.getString(7);
        a.cityName = cn.cyrilin.base.utils.Utils.getCityByCode(a.city);
        a.timestamp = cursor.getLong(8);
        return a;
    }

    /** The place a location fix points at, as an address with no id yet; null without a fix. */
    public static Address BdLocationToAddress(BDLocation location) {
        if (location == null) {
            return null;
        }
        Address a = new Address();
        a.location = location.getAddrStr();
        a.address = "";
        a.latitude = (long) (location.getLatitude() * 1e6);
        a.longitude = (long) (location.getLongitude() * 1e6);
        a.cityName = location.getCity();
        a.city = CitySettings.getCityCodeByCityName(location.getCity());
        a.timestamp = System.currentTimeMillis();
        return a;
    }

    public int defaultBoolean2int() {
        return is_default ? 1 : 0;
    }

    /** Same address: the same id when both have one, else the same place. */
    public boolean isSame(Address other) {
        if (other == null) {
            return false;
        }
        if (address_id != null && other.address_id != null) {
            return address_id.equals(other.address_id);
        }
        return latitude == other.latitude && longitude == other.longitude
                && (location == null ? other.location == null : location.equals(other.location));
    }

    public boolean isStoreSelf() {
        return "store_self".equals(service_address_type);
    }

    public boolean isStudio() {
        return "studio".equals(service_address_type);
    }
}
