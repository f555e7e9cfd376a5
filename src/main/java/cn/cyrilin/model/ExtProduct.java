/*
 * Serializable holder of extended product data: application and service times, status, counts,
 * address and location. It has no logic, and all its fields are public.
 */
package cn.cyrilin.model;

import java.io.Serializable;

public class ExtProduct implements Serializable{

    public int id;
    public String product_id;

    public String apply_end_time;

    public String service_start_time;
    public String service_end_time;

    public int status;
    public String service_time;

    public String apply_status_value;
    public String apply_status_icon;
    public int lower_nums;

    public int lock_nums;
    public int apply_nums;

    public String address;
    public String address_id;

    /**
     * Coordinates are stored as long, so they can hold only whole numbers.
     */
    public long longitude;
    public long latitude;

    public int limit_nums;

    public int service_start_time_index;
    public int service_end_time_index;
}
