/*
 * Artisan profile as read from JSON: identity, level and glory, ratings and review counts, IM ids,
 * average price, service range and the store as a ServiceAddress. toString turns the whole object
 * back into JSON through Gson.
 */
package cn.cyrilin.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class ArtisanDetailObject implements Serializable {

    public String desc;
    public String name;
    public String avatar;
    public int star_rate;
    public String artisan_id;
    /**
     * Gson builds this class through its no-argument constructor, so the default of 1 stays when
     * the JSON leaves artisan_type out.
     */
    public int artisan_type = 1; // 0：一对多美容师，1：普通版本默认值
    public int service_times;
    public String satisfaction;
    public String artisan_level_value;
    public int artisan_level;
    public int artisan_glory;
    public ServiceAddress store;
    public double score_skill;
    public double score_punctuality;
    public double score_communication;
    public int reviews;
    public String im_user_id;
    public int im_user_type;
    public int good;
    public int normal;
    public int bad;
    public int excited;
    public double ave_price;
    public boolean is_q;
    public boolean is_s;
    public boolean is_v;
    public String artisanTypeDesc;
    public String[] service_range;  // 服务范围
    @Override
    public String toString() {
        Gson g = new Gson();
        // A freshly built Gson always passes the instanceof test, so the text always comes from
        // NBSGsonInstrumentation.toJson with this whole object.
        return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
    }


}
