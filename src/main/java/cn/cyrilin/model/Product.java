/*
 * Deprecated product detail model: prices, artisan, pictures, materials, process steps, service
 * mode and sex, booking and seckill flags, tags and comment counts. isMeirong combines category,
 * service_sex and service_mode into one test, and toString dumps the object as JSON.
 */
package cn.cyrilin.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
@Deprecated
public class Product implements Serializable {

    /**
     * Values for service_mode; isMeirong rejects SERVICE_MODE_一对多 (1).
     */
    public static final int SERVICE_MODE_普通 = 0;
    public static final int SERVICE_MODE_一对多 = 1;

    public String product_id;
    public String product_name;
    public String desc;
    public double market_price;
    public double price;
    public ArtisanDetailObject artisan;

    public String keep_time;	// 可维持的时间长短
    public String effect;	// 一些效果描述
    public String matter_attent; // 注意事项
    public String work_time;

    public String[] pics;

    public String promotion_name;
    public String promotion_pic;

    public ProductMaterial[] materials;

    public String[] large_pics;

    public boolean can_booking;

    public String bodyParts;
    public String favNumInfo;

    public String sec_token;
    public boolean isSeckill;//是否是限时抢购
    public boolean isShowRemark;//是否显示备注
    /**
     * Defaults to true; Gson keeps the default when the field is absent because the class has a
     * no-argument constructor.
     */
    public boolean isShowTimeInfo = true;

    public String productStatus;
    public String productStatusDesc;

    public boolean customer_visit;
    public double customer_visit_price;
    public boolean artisan_visit;
    public boolean isYiMei = false;//常规商品根据类型显示不同的名称

    public String[] descTag; //服务信息标签
    public String activeTagSubtitle;

    public String fit_people;
    public String category;

    /**
     * && binds tighter than ||, so the test is (category is "tag_mei_rong" or service_sex is 1)
     * and service_mode is not 1. Example: category null, service_sex 1, service_mode 0 gives true;
     * the same with service_mode 1 gives false.
     */
    public boolean isMeirong() {
        return (!TextUtils.isEmpty(category) && category.contentEquals("tag_mei_rong") || service_sex == 1)
                && service_mode != 1;
    }

    public int service_sex; //0.全部人群 1.美容 2.美发 3.理疗

    public ExtProduct product_ext_info_multiple;
    public int service_mode;
    public String service_mode_value;
    public int sold_amount; // 售卖了多少份

    public int process_count; // 显示第几个process对象
    public ProductProcess[] processes;

    public boolean isShowRecommend; //是否显示推荐

    public PruductComment productComment; // 商品评论数据

    public boolean delayedReserve; // 需要延时预约

    /**
     * A non-static inner class holding per-grade comment counts and the total amount.
     */
    public class PruductComment implements Serializable {
        public int badCount;
        public int normalCount;
        public int excitedCount;
        public int goodCount;
        public int artisanId;
        public int productId;
        public int amount;
    }

    /**
     * A new Gson always passes the instanceof test, so NBSGsonInstrumentation.toJson writes the
     * whole product.
     */
    @Override
    public String toString() {
        Gson g = new Gson();
        return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
    }
}
