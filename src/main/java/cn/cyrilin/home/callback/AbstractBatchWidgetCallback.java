/*
 * Turns a Retrofit string body into a BatchWidgetResponse and routes it to exactly one of ok or
 * failure. success is final and only hands off to doParse, so subclasses change behaviour by
 * implementing ok, overriding failure, or overriding doParse itself. Each Widget in the list is
 * decoded through WidgetJsonDeserializer, which picks the concrete data class from the widget's
 * numeric type code.
 */
package cn.cyrilin.home.callback;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.model.BatchWidgetResponse;
import cn.cyrilin.home.model.WidgetJsonDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AbstractBatchWidgetCallback implements Callback<String> {

    /**
     * Called only when the body parsed, its success flag is true and data is non-null; the raw
     * Response is passed along too.
     */
    public abstract void ok(BatchWidgetResponse response, Response originResp);

    @Override
    public final void success(String json, Response originResp) {
        doParse(json, originResp);
    }

    /**
     * An empty, malformed or unusable body goes to failure, which has the request URL in its
     * error.
     */
    protected void doParse(String json, Response originResp) {
        // A fresh Gson is built on every call, so no parser state is shared between responses.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Widget.class, new WidgetJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        BatchWidgetResponse kidsResponse = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                kidsResponse = gson.fromJson(json, BatchWidgetResponse.class);
            } catch (JsonParseException e) {
                failure(RetrofitError.unexpectedError(originResp.getUrl(), e));
                return;
            }
        }

        if (kidsResponse != null) {
            // A response whose flag is false, or true but without data, is reported with
            // apiMessage as the error message.
            if (kidsResponse.success && kidsResponse.data != null) {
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
     * Default handling only logs the message at warning level; every path in doParse that does not
     * reach ok ends here.
     */
    @Override public void failure(RetrofitError error) {
        LogUtils.w("failure callback : " + error.getMessage());
    }
}
