/*
 * Retrofit callback base for the home page body. It parses the raw String into a HomeResponse
 * using a custom Layout deserializer, reorders the layout's widgets, and calls ok() when the
 * response reports success with data. success() logs the body and delegates to doParse(). Every
 * other outcome calls failure(), which by default only logs.
 */
package cn.cyrilin.net.retrofit;

import cn.cyrilin.home.model.HomeResponse;
import cn.cyrilin.home.model.HomeWidgetSorter;
import cn.cyrilin.home.model.LayoutJsonDeserializer;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@NBSInstrumented
public abstract class AbstractHomeCallback implements Callback<String> {

    public static final String JSON =  "";

    @Override
    public final void success(String s, Response response) {
        LogUtils.i("首页返回数据 : " + s);
        doParse(s, response);
    }

    /**
     * Builds a new Gson on each call, with the Layout deserializer and null serialization. A null
     * or empty body skips parsing and ends in the empty-response failure.
     */
    protected void doParse(String homePage, Response response) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();

        HomeResponse homeResponse = null;
        if (!StringUtil.isEmpty(homePage)) {
            try {
                homeResponse = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, homePage, HomeResponse.class) : gson.fromJson(homePage, HomeResponse.class);
            } catch (JsonSyntaxException e) {
                // Unlike the widget callbacks, a syntax error is only printed. homeResponse stays
                // null, so the caller sees the empty-response failure rather than the parse
                // exception.
                e.printStackTrace();
            }
        }

        if (null != homeResponse) {
            if (homeResponse.success && null != homeResponse.data) {
                // The sorted widgets replace the layout's list before ok() runs. A null result
                // leaves the parsed order untouched.
                List<Widget> widgets = HomeWidgetSorter.sortWidgets(homeResponse.data);
                if (null != widgets) {
                    homeResponse.data.getLayout().setWidgets(widgets);
                }

                ok(homeResponse, response);
            } else {
                // Covers both a false success flag and a true flag with null data, each reported
                // with the server's apiMessage.
                failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(homeResponse.apiMessage)));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogUtils.i("failure callback : " + error.getMessage());
    }

    public abstract void ok(final HomeResponse wrapper, final Response response);
}
