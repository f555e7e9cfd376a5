/*
 * Loads the home page layout and a coupon pop-up from the network, and returns each as an Rx
 * Subscription. queryHomePage adds fixed query parameters to the common map and sends the request
 * on the io scheduler. It parses the raw body with a Gson that uses a custom widget deserializer,
 * then filters and reorders the widgets and passes them to HomeDividerHandler before the
 * subscriber sees them. userHdouPopCoupon leaves parsing and result handling to the RxUtil
 * transformers.
 */
package cn.cyrilin.home.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.service.HomeRequest;
import cn.cyrilin.home.utils.HomeDividerHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.net.WidgetJsonDeserializer;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.net.UserInfoRequest;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeRepository {

    /**
     * 网络请求主页布局数据
     */
    public Subscription queryHomePage(RxSubscriber<HomePageData> mRxSubscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();

        // Draft view mode is requested only while the preview flag is on; otherwise the server's
        // default mode applies.
        if (Config.IS_MAGIC_PREVIEW) {
            commonMap.put("viewMode", "draft");
        }
        commonMap.put("homeGridType", "3");
        return RTHttpClient.create(HomeRequest.class,Config.MAGIC_API_HOST).queryHomePage(commonMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<String, HomePageData>() {
                    @Override
                    public HomePageData call(String s) {
                        // A new Gson is built for every response, so the widget deserializer is
                        // registered for each parse.
                        GsonBuilder builder = new GsonBuilder();
                        //磁贴自定义字段解析
                        builder.registerTypeAdapter(HomePageWidget.class, new WidgetJsonDeserializer());
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        if (StringUtil.isNotEmpty(s)) {
                            try {
                                // The TypeToken keeps the generic type, so Gson builds
                                // HomePageData inside BaseResp and not a raw map.
                                BaseResp<HomePageData> model = gson.fromJson(s, new TypeToken<BaseResp<HomePageData>>() {
                                }.getType());

                                // An unsuccessful response, or one without data, falls through to
                                // the null return below.
                                if (model != null && model.success && model.data != null) {
                                    HomePageData data = checkNullAndSortData(model.data);
                                    return data;
                                }
                            } catch (JsonSyntaxException e) {
                                // Only syntax errors are logged and swallowed here; any other
                                // exception thrown in this map reaches the subscriber as an error.
                                LogUtils.e("数据解析异常:\t" + e.getMessage());
                            }
                        }
                        // An empty body, a syntax error and an unsuccessful response all deliver
                        // null to the subscriber's onNext.
                        return null;
                    }
                })
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(mRxSubscriber);
    }

    /**
     * 数据校验，并排序
     **/
    private HomePageData checkNullAndSortData(HomePageData model) {
        // With no widgets, the model is returned unchanged and HomeDividerHandler is skipped.
        if (model != null && !EmptyUtils.isEmpty(model.widgets)) {
            List<HomePageWidget> widgetList = new ArrayList<>();
            HomePageWidget bottomWidget = null;
            for (HomePageWidget widget : model.widgets) {
                // The name match ignores case. If several ProductRecommend widgets arrive, each
                // overwrites the last, so only the final one is kept.
                if (widget != null && "ProductRecommend".equalsIgnoreCase(widget.name)) {
                    bottomWidget = widget;
                } else if (widget != null) {
                    Object data = widget.data;
                    // Cell data that reports isDataNull is dropped, and any other data type is
                    // kept as it is. Null widgets are dropped in both branches.
                    if (data instanceof HomeWidgetBaseCellData) {
                        HomeWidgetBaseCellData tempData = (HomeWidgetBaseCellData) data;
                        boolean dataNull = tempData.isDataNull();
                        if (!dataNull) {
                            widgetList.add(widget);
                        }
                    } else {
                        widgetList.add(widget);
                    }
                }
            }

            // The recommend widget is moved to the end, so [A, ProductRecommend, B] becomes [A, B,
            // ProductRecommend].
            if (bottomWidget != null) {
                widgetList.add(bottomWidget);
            }
            // The filtered list replaces the model's own list before the model is handed on.
            model.widgets = widgetList;

            return HomeDividerHandler.Companion.reform(model);
        }
        return model;
    }

    public Subscription userHdouPopCoupon(String sourcePage, RxSubscriber<PopViewCouponInfo> mRxSubscriber) {
        Map<String, String> commonMap = NetUtils.getCommonMap();
        // sourcePage is added to the shared parameter map alongside the common fields.
        commonMap.put("sourcePage", sourcePage);
        return RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL).userHdouPopCoupon(commonMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(mRxSubscriber);
    }

}
