/*
 * Retrofit callback that receives the category page as a raw string, parses it with a Gson set up
 * for Layout, reorders its widgets and hands the result to the subclass through ok. success is
 * final and always goes through doParse. Every case that fails to parse or is rejected is reported
 * through failure, which by default only logs.
 */
package com.renvazo.category.callback;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.category.net.model.CategoryResponse;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class AbstractCategoryCallback implements Callback<String> {
	public static final String JSON = "";

	@Override
	public final void success(String s, Response response) {
		doParse(s,  response);
	}

	/** 解析数据 */
	protected void doParse(String json,Response response) {
		// Layout needs its own deserializer, and a new Gson is built on each parse.
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
		builder.serializeNulls();
		Gson gson = builder.create();
		CategoryResponse categoryResponse = null;
		// An empty body, or JSON that fails to parse, leaves categoryResponse null, and that is
		// reported as an empty server response.
		if (!StringUtil.isEmpty(json)) {
			try {
				categoryResponse = gson.fromJson(json, CategoryResponse.class);
			} catch (JsonSyntaxException e) {
				LogUtils.e(e.getMessage());
			}
		}
        if (null != categoryResponse) {
            if (categoryResponse.success && categoryResponse.data != null) {
                // Sorting happens before ok, so subclasses see the sorted widgets; a null result
                // keeps the layout's widgets in the order they arrived.
                final List<Widget> widgetList = CategoryWidgetSorter.sortWidgets(categoryResponse.data);
                if (widgetList != null) {
                    categoryResponse.data.getLayout().setWidgets(widgetList);
                }
                ok(categoryResponse, response);
            } else {
                // A response that parsed but is not successful, or carries no data, becomes a
                // failure that holds the API message.
                failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException(categoryResponse.apiMessage)));
            }
        } else {
            failure(RetrofitError.unexpectedError(response.getUrl(), new RuntimeException("服务器返回为空")));
        }
	}

	@Override
	public void failure(RetrofitError error) {
		LogUtils.i("failure callback : " + error.getMessage());
	}

	/**
	 * success callback
	 *
	 * @param response
	 */
	public abstract void ok(CategoryResponse response, Response _response);
}
