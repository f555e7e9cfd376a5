/*
 * Response carrying a list of insured persons.
 */
package cn.cyrilin.model;

import cn.cyrilin.net.model.BaseResponse;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class InsuranceInfo extends BaseResponse {
	

	public List<InsuranceModel> data;

    @Override
    public String toString() {
        Gson g = new Gson();
        // Only the data list is serialized, so the BaseResponse fields are left out of the string.
        List<InsuranceModel> info = data;
        return !(g instanceof Gson) ? g.toJson(info) : NBSGsonInstrumentation.toJson(g, info);
    }
}
