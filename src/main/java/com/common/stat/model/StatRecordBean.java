package com.common.stat.model;

/**
 * One statistics event as a flat record; every field is public and filled directly, with no checks
 * here.
 */
public class StatRecordBean {
    public String oprt_id; // 所點擊事件的 id
    public String oprt_value; // 事件的 value
    public String product_id; // 事件相關産品的 id
    public String city; // 事件相關城市的 id
    public String key_word; // 事件輸入的 关键字
    public String order_id; // 事件相關訂單的 id
    public String page_id; // 所在頁面的 id
    public String page_value; // 頁面曝光的内容
    public String page_step; // 頁面的第幾步
    public String session_id; // 當前 session 的 id
    public String start_type; // app 啓動方式
    /**
     * Event time kept as a long; the unit is set by whoever fills the field.
     */
    public long action_time; // 動作發生時間
    public String user_id;
    public double longitude;
    public double latitude;
    public String gpsCity;
    public String idfa; // 廣告標識
    public String idfv;
    public String openUDID;
    /**
     * Time spent on the previous page, paired with this_page_time for the current one.
     */
    public long last_page_time; // 前一個頁面停留時間
    public long this_page_time; // 當前頁面停留時間
    public String last_page_id; // 前一個頁面的 id
    public String ip;
    public String brand;
    public String debug_page_name; // for debug
    public String debug_last_page_name; // for debug
    public String mac_address;
    public String artisan_id;
    public String net_operator;// 运营商
    public String net_type;// 网络类型
    public String phone_number;//手机号码
    public String android_id;//设备android_id
    public String app_version;//版本号
    public String os_version;//设备版本
    public String device_id;//设备标识
    public String device_name;//设备名字（型号）
}
