/*
 * Retrofit callback base that parses a raw String body with Gson into a BatchWidgetResponse. It
 * hands the result to ok() only when the success flag is set and data is present. success() logs
 * the body and delegates to doParse(), and every other outcome goes to failure(), which here only
 * logs a warning.
 */
package cn.cyrilin.net.retrofit;

import cn.cyrilin.home.model.BatchWidgetResponse;
import cn.cyrilin.home.model.WidgetJsonDeserializer;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@NBSInstrumented
public abstract class AbstractBatchWidgetCallback implements Callback<String> {

    /**
     * Builds a new Gson on each call, with a custom Widget deserializer and null serialization. A
     * null or empty body skips parsing and ends in the empty-response failure.
     */
    protected void doParse(String homePage, Response response) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Widget.class, new WidgetJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        BatchWidgetResponse homeResponse = null;
        if (!StringUtil.isEmpty(homePage)) {
            try {
                // The instanceof test is true for any non-null Gson, so the instrumented fromJson
                // runs. Both arms parse into the same class.
                homeResponse = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, homePage, BatchWidgetResponse.class) : gson.fromJson(homePage, BatchWidgetResponse.class);
            } catch (JsonParseException e) {
                // JsonParseException also covers Gson's JsonSyntaxException, so malformed JSON
                // reports the parse exception itself. Returning here keeps the null check below
                // from raising a second failure.
                failure(RetrofitError.unexpectedError(response.getUrl(), e));
                return;
            }
        }

        if (null != homeResponse) {
            // A success flag of true with null data still counts as a failure, reported with the
            // server's apiMessage.
            if (homeResponse.success && null != homeResponse.data) {
                ok(homeResponse, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(homeResponse.apiMessage)));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
    }

    public abstract void ok(final BatchWidgetResponse wrapper, final Response response);

    @Override
    public final void success(String s, Response response) {
        LogUtils.i("首页返回数据 : " + s);

        doParse(s, response);
    }

    @Override
    public void failure(RetrofitError error) {
        LogUtils.w("failure callback : " + error.getMessage());

    }
}
