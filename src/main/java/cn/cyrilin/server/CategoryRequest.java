/*
 * Retrofit interface for category pages. getCategory loads one widget of a page as
 * CategorySlidebarRespose, while getCategoryDetail loads a whole page through an untyped
 * AbstractHomeCallback.
 */
package cn.cyrilin.server;

import cn.cyrilin.net.model.CategorySlidebarRespose;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.net.retrofit.AbstractHomeCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface CategoryRequest {

    /**
     * draft has no slash before it, so its value becomes the tail of the transformers segment;
     * Retrofit URL-encodes path values by default.
     */
    @GET("/transformers{draft}/{pageId}/widget/{widgetId}")
    void getCategory(
            @Path("draft") String draft, @Path("pageId") String pageId, @Path("widgetId") String widgetId,
            @QueryMap Map param,
            AbstractCallback<CategorySlidebarRespose> callback
    );

    /**
     * Same path prefix as getCategory, ending at the page instead of a widget.
     */
    @GET("/transformers{draft}/page/{pageId}")
    void getCategoryDetail(
            @Path("draft") String draft, @Path("pageId") String pageId,
            @QueryMap Map param,
            AbstractHomeCallback callBack
    );

}
