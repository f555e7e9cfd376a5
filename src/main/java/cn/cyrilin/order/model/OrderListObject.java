/*
 * Flat, snake_case order record that can be written out as JSON and as a ContentValues row for
 * local storage. toString serializes the whole object with Gson through an instrumented helper.
 * orderListItemToContentValues stores that JSON under "data", next to id and type columns.
 */
package cn.cyrilin.order.model;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class OrderListObject implements Serializable {
    public boolean can_comment;
    public double extra_fee_price;
    public String order_seq;
    public String type; //0(待付款) 1(已完成) 2(已取消) 3(已付款) 4(处理中) 5(已关闭)
    public int service_mode; //服务模式 1.普通 2.鲜花 3.陆游马车 4.陆游三轮车
    public int status; //1.待支付 2.待接单 3.已接单 4.已到达 5.服务完成 6.退款中 7.退款失败 8.退款成功 9.已关闭
    public int is_reserve; //0(立即服务) 1(预约)
    public String reserve_time;
    public String address;
    public String product_image;
    public String product_name;
    public String product_id;
    public double product_price;
    public double should_pay_price;
    public double real_pay_price;
    public String avatar;
    public String artisan_name;
    public String artisan_id;
    public String comment_id;
    @Deprecated
    public String order_id;

    public String artisan_mobile;

    public String reserval_desc;
    public String reserval_type;

    public String detail_address;


    /**
     * is_no_time starts as true on a new instance.
     */
    public boolean is_no_time = true;

    public boolean canAppendComment;
    public boolean canComment;

    //保存订单到数据库
    static public ContentValues orderListItemToContentValues(OrderListObject orderListObject) {
        ContentValues mValue = new ContentValues();
        mValue.put("order_id", orderListObject.order_id);
        mValue.put("order_number", orderListObject.order_id);
        mValue.put("order_type", orderListObject.type);
        // Stores the full JSON of the object, so every field is kept, not just the keyed columns.
        mValue.put("data", orderListObject.toString());

        return mValue;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call.
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }
}
