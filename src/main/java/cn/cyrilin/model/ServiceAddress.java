/*
 * A service location offered for a product: id, type, coordinates as strings, address text and
 * phone, plus selection and open flags. getAddress converts it to an Address, and isStoreSelf and
 * isStudio test the type string.
 */
package cn.cyrilin.model;

import cn.cyrilin.address.model.Address;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

/**
 * 商品详情中的地址选择
 */
@NBSInstrumented
public class ServiceAddress implements Serializable {
    public String address_id;
    public String service_address_type;//store_self，studio
    public String latitude;
    public String longitude;
    public String address;
    public String phone;
    public String location;
    public boolean isSelected = false;
    public boolean isOpen = false;

    /**
     * A new Gson always passes the instanceof test, so NBSGsonInstrumentation.toJson writes the
     * JSON.
     */
    @Override
    public String toString() {
        Gson g = new Gson();
        return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
    }

    /**
     * Each coordinate keeps only the text before its first dot, e.g. latitude "31.98" becomes 31
     * and "120" stays 120; null or non-numeric text throws. The new Address gets empty strings for
     * three fields and false for its flag.
     */
    public Address getAddress() {
        //先取整数部分再转换
        long lat = latitude.contains(".") ? Long.parseLong(latitude.substring(0, latitude.indexOf("."))) : Long.parseLong(latitude);
        long lon = longitude.contains(".") ? Long.parseLong(longitude.substring(0, longitude.indexOf("."))) : Long.parseLong(longitude);
        Address addressNew = new Address(address_id, location, address, lat, lon, false, "", "", "", phone);
        addressNew.service_address_type = service_address_type;

        return addressNew;
    }

    /**
     * Comparing from the literal side means a null type gives false instead of throwing.
     */
    public boolean isStoreSelf() {
        return "store_self".equals(service_address_type);
    }

    public boolean isStudio() {
        return "studio".equals(service_address_type);
    }
}
