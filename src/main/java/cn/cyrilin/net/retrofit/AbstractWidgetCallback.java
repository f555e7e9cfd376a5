/*
 * Retrofit callback base that parses a raw String body into a WidgetResponse using a custom Widget
 * deserializer. It calls ok() when the response reports success with non-null data. success() logs
 * the body and delegates to doParse(). Parse errors, server failures and empty bodies all go to
 * failure(), which by default only logs a warning.
 */
package cn.cyrilin.net.retrofit;

import cn.cyrilin.home.model.WidgetJsonDeserializer;
import cn.cyrilin.home.model.WidgetResponse;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.widget.Widget;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@NBSInstrumented
public abstract class AbstractWidgetCallback implements Callback<String> {

    @Override
    public final void success(String s, Response response) {
        LogUtils.i("首页返回数据 : " + s);

        doParse(s, response);
    }

    /**
     * Builds a new Gson on each call. A null or empty string skips parsing and leads to the
     * empty-response failure.
     */
    protected void doParse(String homePage, Response response) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Widget.class, new WidgetJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();

        WidgetResponse homeResponse = null;
        if (!StringUtil.isEmpty(homePage)) {
            try {
                homeResponse = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, homePage, WidgetResponse.class) : gson.fromJson(homePage, WidgetResponse.class);
            } catch (JsonSyntaxException e) {
                // The error carries the JsonSyntaxException itself. Returning prevents the null
                // check below from raising a second, empty-response failure.
                failure(RetrofitError.unexpectedError(response.getUrl(), e));
                return;
            }
        }

        if (null != homeResponse) {
            // A success flag of true with null data still fails, with the server's apiMessage.
            if (homeResponse.success && null != homeResponse.data) {
                ok(homeResponse, response);
            } else {
                failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(homeResponse.apiMessage)));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
    }

    public abstract void ok(final WidgetResponse wrapper, final Response response);

    @Override
    public void failure(RetrofitError error) {
        LogUtils.w("failure callback : " + error.getMessage());
    }
}
