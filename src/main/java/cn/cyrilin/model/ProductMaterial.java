/*
 * One product material: name, description, area, picture, brand and detail link.
 */
package cn.cyrilin.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class ProductMaterial implements Serializable{

    public String material_name;
    public String material_desc;
    public String product_area;
    public String pic_url;
    public String brand_name;
    public String detail_url;

    /**
     * A freshly built Gson always passes the instanceof test, so NBSGsonInstrumentation.toJson
     * always produces the string.
     */
    @Override
    public String toString() {
        Gson g = new Gson();
        return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
    }

}
