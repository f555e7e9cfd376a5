/*
 * Parses the home-page body into a HomeResponse whose Page layout is decoded by
 * LayoutJsonDeserializer, and whose widgets are reordered by HomeWidgetSorter before ok runs.
 * success only forwards to doParse, and every outcome ends in either ok or failure. Unlike the
 * widget callbacks, a syntax error is only logged, leaving the response null so it is reported as
 * the same empty-body failure as a blank string.
 */
package cn.cyrilin.home.callback;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.model.HomeResponse;
import cn.cyrilin.home.model.HomeWidgetSorter;
import cn.cyrilin.home.model.LayoutJsonDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AbstractHomeCallback implements Callback<String> {

    public static final String JSON = "";

    public abstract void ok(HomeResponse response, Response originResp);

    @Override
    public final void success(String json, Response originResp) {
        doParse(json, originResp);
    }

    protected void doParse(String json, Response originResp) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Only Layout gets a custom adapter here; widgets inside the layout are decoded by the
        // Gson that LayoutJsonDeserializer builds for itself.
        gsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        HomeResponse kidsResponse = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                kidsResponse = gson.fromJson(json, HomeResponse.class);
            } catch (JsonSyntaxException exception) {
                LogUtils.e(exception.getMessage());
            }
        }

        if (kidsResponse != null) {
            if (kidsResponse.success && kidsResponse.data != null) {

                // The sorted list replaces the layout's widget list in place before ok sees the
                // response; when the sorter returns null the parsed order is kept. This requires
                // data.getLayout() to be non-null whenever the sorter returns a list.
                List<Widget> widgets = HomeWidgetSorter.sortWidgets(kidsResponse.data);
                /**自定义非空判断依赖**/
                if (widgets != null) {
                    kidsResponse.data.getLayout().setWidgets(widgets);
                }

                ok(kidsResponse, originResp);
            } else {
                final String msg = kidsResponse.apiMessage;
                failure(RetrofitError.unexpectedError(originResp.getUrl(),
                        new RuntimeException(msg)));
            }
        } else {
            failure(RetrofitError.unexpectedError(originResp.getUrl(),
                    new RuntimeException("服务器返回为空")));
        }
    }

    /**
     * Logs at info level rather than warning, unlike the other two callbacks.
     */
    @Override public void failure(RetrofitError error) {
        LogUtils.i("failure callback : " + error.getMessage());
    }
}
