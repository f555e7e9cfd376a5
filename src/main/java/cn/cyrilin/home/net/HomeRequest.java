/*
 * Declares the home screen's Retrofit endpoints, each taking its callback as the last parameter,
 * so a call runs asynchronously and reports through that callback. The page and widget calls share
 * the draft and pageId path values, and the two widget calls fetch preview data singly or in a
 * batch. Two further calls read the bottom tab settings and product recommendations.
 */
package cn.cyrilin.home.net;

import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.net.model.TabBarResponse;
import cn.cyrilin.net.retrofit.AbstractBatchWidgetCallback;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.net.retrofit.AbstractHomeCallback;
import cn.cyrilin.net.retrofit.AbstractWidgetCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface HomeRequest {

  /**
   * The draft value is placed straight after "transformers" with no slash, so draft X and page 7
   * give /transformersX/page/7; the map entries become query parameters.
   */
  @GET("/transformers{draft}/page/{pageId}")
  void queryPage(@Path("draft") String draft,
                 @Path("pageId") String pageId,
                 @QueryMap Map map,
                 AbstractHomeCallback callback);

  // 预览模式批量获取
  @FormUrlEncoded
  @POST("/transformers{draft}/{pageId}/widgets")
  void getBatchPreviewWidgetDetail(@Path("draft") String draft,
                                   @Path("pageId") String pageId,
                                   @FieldMap Map map,
                                   @Field(value = "w") String w,
                                   AbstractBatchWidgetCallback callback);

  // 预览模式单个获取
  @GET("/transformers{draft}/{pageId}/widget/{widgetId}")
  void getPreviewWidgetDetail(@Path("draft") String draft,
                              @Path("pageId") String pageId,
                              @Path(value = "widgetId") String widgetId,
                              @QueryMap Map map,
                              AbstractWidgetCallback callback);


  //底部tab
  @GET("/zmw/v3/home/bottomConfig")
  void getTabBarInfo(@QueryMap Map<String, String> params,
                     AbstractCallback<TabBarResponse> callback);


  /**
   * Query parameters come from params, and the parsed response reaches the callback as a
   * GuessLikeResponse.
   */
  @GET("/product/guessYouLike")
  void guessYouLike(@QueryMap Map<String, String> params,
                    AbstractCallback<GuessLikeResponse> callback);


}
