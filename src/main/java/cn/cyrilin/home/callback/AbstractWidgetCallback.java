/*
 * Single-widget counterpart of the batch callback: the body is parsed into a WidgetResponse whose
 * one Widget goes through WidgetJsonDeserializer, then routed to ok or failure. success is final
 * and only calls doParse, so subclasses customise through ok, failure or by overriding doParse.
 */
package cn.cyrilin.home.callback;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.model.WidgetJsonDeserializer;
import cn.cyrilin.home.model.WidgetResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renvazo.widget.Widget;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AbstractWidgetCallback implements Callback<String> {

    public abstract void ok(WidgetResponse response, Response originResp);

    @Override
    public final void success(String json, Response originResp) {
        doParse(json, originResp);
    }

    protected void doParse(String json, Response originResp) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Widget.class, new WidgetJsonDeserializer());
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        WidgetResponse kidsResponse = null;
        // A null or empty body skips parsing and falls through to the empty-response failure
        // below.
        if (!StringUtil.isEmpty(json)) {
            try {
                kidsResponse = gson.fromJson(json, WidgetResponse.class);
            } catch (JsonParseException e) {
                failure(RetrofitError.unexpectedError(originResp.getUrl(), e));
                return;
            }
        }

        if (kidsResponse != null) {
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

    @Override public void failure(RetrofitError error) {
        LogUtils.w("failure callback : " + error.getMessage());
    }

}
