/*
 * Declares the Retrofit calls that fetch guide widget data as RxJava Observables; both are
 * form-encoded POSTs, and every entry of the map is sent as a form field.
 */
package com.renvazo.category.net;

import com.renvazo.net.model.BaseResp;
import com.renvazo.widget.Widget;
import com.renvazo.widget.data.model.CategoryTypeData;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface CategoryRequest {
    /**
     * The draft value is spliced straight after "widgets" with no slash, and the page body comes
     * back unparsed as a String.
     */
    @FormUrlEncoded
    @POST("/guide/widgets{draft}/page/{pageId}")
    Observable<String> getCategoryDetail(@Path("draft") String draft,
                                              @Path("pageId") String pageId,
                                              @FieldMap Map<String, String> userId);

    /**
     * Uses the same path rules as above, but fetches one widget of a page, parsed into a typed
     * BaseResp.
     */
    @FormUrlEncoded
    @POST("/guide/widgets{draft}/{pageId}/widget/{widgetId}")
    Observable<BaseResp<Widget<CategoryTypeData>>> getCategory(@Path("draft") String draft,
                                                               @Path("pageId") String pageId,
                                                               @Path("widgetId") String widgetId,
                                                               @FieldMap Map<String, String> userId);
}
