/*
 * One step of a product's service process with picture, name, time, description and sequence
 * number.
 */
package cn.cyrilin.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class ProductProcess implements Serializable{

    public String pic_url;
    public String process_name;
    public String process_time;
    public String process_desc;
    /**
     * An int sequence number for the step, next to the text fields.
     */
    public int process_seq;

    /**
     * NBSGsonInstrumentation.toJson always writes the string, because a new Gson passes the
     * instanceof test.
     */
    @Override
    public String toString() {
        Gson g = new Gson();
        return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
    }

}
