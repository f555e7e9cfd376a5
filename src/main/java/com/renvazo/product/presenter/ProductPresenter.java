/*
 * Drives a product detail screen: it loads one product by id, keeps the result and fills the view
 * through a chain of follow-up requests. productDetail must succeed first, because it stores the
 * detail that most other calls read, and on success it starts the purchase-config, stock, prepay,
 * assistant, favorite, coupon and banner loads. Each network call runs through rxSchedulerHelper
 * and a result-unwrapping transformer, hands its Subscription to addSubscribe, and touches the
 * view only while mView is non-null. Two loads go through HRouter actions instead of Retrofit.
 * getReserveTime is pure computation that picks the earliest open appointment slot from a schedule
 * and the working-hours table in Constants.
 */
package com.renvazo.product.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.schedule.util.ServerTimeUtil;
import cn.cyrilin.search.model.BeginEndTimeEntity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.RxPresenter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.search.model.SearchProductData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.comment.net.CommentRequest;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.server.ArtisanCouponRequest;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.product.net.ProductRequest;
import com.renvazo.product.net.model.AssistantData;
import com.renvazo.product.net.model.ProductAdBannerData;
import com.renvazo.product.presenter.contact.ProductContract;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Bound to one product id for its whole life; mProductDetail is filled only by productDetail's
 * success path and is later changed in place by loadProductCikaData and the purchase-count checks.
 */
public class ProductPresenter extends RxPresenter<ProductContract.View>
        implements ProductContract.Presenter {
    /**
     * Sent as the product id by most requests; loadProductCikaData, readArtisanStock,
     * refreshProductGrouponInfo and loadRecommendProduct use mProductDetail.productId instead.
     */
    private String mProductId;
    /**
     * Null until productDetail delivers a result; several methods read it and its artisan without
     * a null check, so they must only run after that load.
     */
    private ProductDetail mProductDetail;
    private Address mAddress;

    public ProductPresenter(String productId, Activity activity) {
        super(activity);
        mProductId = productId;
    }


    @Override
    public void productDetail() {
        // Builds the request against CORE_API_HOST from the common params, the fraud params and
        // the product id; the RetryWithDelay(2, 1000) step sits before the transformers, so a
        // failure is resubscribed before errorCall ever sees it.
        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.CORE_API_HOST).loadProductDetailNew(NetUtils.getNewCommonMap()
                , FraudMetrixUtil.getFraudParams()
                , mProductId)
                .retryWhen(new RetryWithDelay(2, 1000))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ProductDetail>() {
                    @Override
                    protected void onComplete() {
                        if (mView != null) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(ProductDetail productDetail) {
                        if (mView != null) {
                            // Stored before any follow-up call is made, because every call below
                            // reads mProductDetail rather than the argument.
                            mProductDetail = productDetail;
                            if (mProductDetail != null) {
                                mView.updateProductViewData(productDetail);
                                // Only a productStatus of exactly "1" loads the purchase config;
                                // an empty, null or other status skips it, and then the max-count
                                // load that hangs off it never runs.
                                if (StringUtil.isNotEmpty(mProductDetail.productStatus) && mProductDetail.productStatus.equals("1")) {
                                    loadProductCikaData();
                                }
                                // When showTimeInfo is false the view still gets a call, with
                                // null, so it can clear the stock area instead of keeping old
                                // data.
                                if (productDetail.showTimeInfo) {
                                    readArtisanStock();
                                } else {
                                    mView.updateArtisanStock(null);
                                }

                                mView.updateProductPrePayCardViewData(mProductDetail.productAdditionalInfo);
                                // These four requests start one after another but are independent,
                                // so their results can reach the view in any order; assistantTool
                                // and loadArtisanCoupon need the stored detail for the artisan id.
                                assistantTool();
                                productFavoriteStatus();
                                loadArtisanCoupon();
                                loadProductAdBanner();

                            }
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            // A failure after all retries only shows the message; none of the
                            // follow-up loads start.
                            mView.showError(e.getMessage());
                        }
                    }
        });


        addSubscribe(subscription);
    }


    @Override
    public void productFavoriteStatus() {
        // Guests get no request and no updateFavoriteStatus call, so the view keeps whatever
        // favorite state it had.
        if (Settings.isLoggedIn()) {
            Subscription subscription = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL).getProductFavorite(NetUtils.getNewCommonMap(),
                    mProductId).compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.<Boolean>handleMyResult())
                    .subscribe(new RxSubscriber<Boolean>() {
                        @Override
                        public void errorCall(RxException e) {
                            // A failed status lookup is only logged; the view is not told.
                            LogUtils.e(e.getMessage());
                        }

                        @Override
                        protected void onComplete() {
                        }

                        @Override
                        protected void doNext(Boolean aBoolean) {
                            if (mView != null) {
                                mView.updateFavoriteStatus(aBoolean);
                            }
                        }
                    });

            addSubscribe(subscription);
        }

    }

    /**
     * The isFavorite argument is not sent; the same request goes out either way and the server
     * message is shown on success.
     */
    @Override
    public void operateFavoriteStatus(boolean isFavorite) {
        Subscription subscription = RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL)
                .setProductFavorite(NetUtils.getNewCommonMap(), mProductId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mView != null) {
                            mView.showError(s);
                            // The view receives the inverse of the argument, e.g. isFavorite true
                            // leads to updateFavoriteStatus(false).
                            mView.updateFavoriteStatus(!isFavorite);
                        }
                    }

                }, new RxAction1() {

                    @Override
                    public void errorCall(RxException throwable) {
                        if (mView != null) {
                            // On failure the view's favorite state is left as it was.
                            mView.showError(throwable.getMessage());
                        }
                    }
                });

        addSubscribe(subscription);
    }

    @Override
    public Map<String, String> getBiData() {
        // product_id is always present; artisan_id and valueId are added only once the detail is
        // loaded, e.g. a group-buy product with an artisan gives product_id, artisan_id and
        // valueId "1", while before loading only product_id is set.
        Map<String, String> biData = new HashMap<>();
        biData.put("product_id", mProductId);

        if (mProductDetail != null) {
            if (mProductDetail.artisan != null) {
                biData.put("artisan_id", mProductDetail.artisan.artisanId);
            }
            biData.put("valueId", mProductDetail.isPinTuanProduct() ? "1" : "0");
        }
        return biData;
    }

    @Override
    public void assistantTool() {
        // artisanId is added only when the detail, its artisan and a non-empty id all exist;
        // otherwise the request carries just the common params and productId.
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductId);
        if (mProductDetail != null) {
            if (mProductDetail.artisan != null) {
                if (StringUtil.isNotEmpty(mProductDetail.artisan.artisanId)) {
                    map.put("artisanId", mProductDetail.artisan.artisanId);
                }
            }
        }


        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.ROOT_V3_URL)
                .assistantSwitch(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AssistantData>() {
            @Override
            public void call(AssistantData assistantData) {
                if (mView != null) {
                    mView.updateAssistantToolViewData(assistantData);
                }
            }
        }, new RxAction1() {
            @Override
            public void errorCall(RxException e) {
                // A failure is only logged, so the assistant area stays unchanged.
                LogUtils.e(e.getMessage());
            }
        });
        addSubscribe(subscription);
    }

    @Override
    public void loadProductCikaData() {
        // Precondition: mProductDetail is non-null, since its productId and artisan are read right
        // away.
        Utils.showEmptyProgress(mActivity);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductDetail.productId);
        if (mProductDetail.artisan != null) {
            map.put("artisanId"
                    , mProductDetail.artisan.artisanId);
        }


        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.CORE_API_HOST).checkCika(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ProductCikaData>() {
            @Override
            protected void onComplete() {
                if (mView != null) {
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(ProductCikaData productCikaData) {
                if (mView != null && productCikaData != null) {
                    // The response replaces productConfig wholesale, and isSupportCika is checked
                    // after that replacement, so the max-count load depends on the new config.
                    mProductDetail.productConfig = productCikaData;
                    if (mProductDetail.isSupportCika()) {
                        loadBuyProductMaxNum();
                    }
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.showError(e.getMessage());
                }
            }
        });


        addSubscribe(subscription);
    }

    @Override
    public void loadBuyProductMaxNum() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductId);
        // Sends an empty userId when the common map did not add one, so the key is always present.
        if (!map.containsKey("userId")) {
            map.put("userId", "");
        }
        Utils.showEmptyProgress(mActivity);

        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.CORE_API_HOST).checkProductNum(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<ProductCheckNumData>() {
            @Override
            public void call(ProductCheckNumData productCheckNumData) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.updateProductMaxNum(productCheckNumData);
                }
            }


        }, new RxAction1() {
            @Override
            public void errorCall(RxException throwable) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.showError(throwable.getMessage());
                    // On failure the max purchase amount falls back to 1 and the view redraws its
                    // count; this needs productConfig already set by loadProductCikaData.
                    mProductDetail.productConfig.maxPurchaseAmount = 1;
                    mView.updateProductBuyCount();
                }
            }
        });

        addSubscribe(subscription);

    }


    @Override
    public void readArtisanStock() {

        Utils.showEmptyProgress(mActivity);

        Map<String, String> map = new HashMap<>();
        // Reads artisan without a check, so it relies on the detail carrying an artisan whenever
        // showTimeInfo is true.
        map.put("artisanId", mProductDetail.artisan.artisanId);
        map.put("productId", mProductDetail.productId);

        Utils.showEmptyProgress(mActivity);
        // Runs as a routed action through HRouter rather than a Retrofit call, so no Subscription
        // is added for it.
        HRouter.action("haction://action/artisan/stockDate/createOrder", map, new HApiCallback<ArtisanScheduleDateData>() {
            @Override
            public void apiFailure(RxException e) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void apiOk(ArtisanScheduleDateData data) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.updateArtisanStock(data);
                }

            }
        });

    }

    @Override
    public void loadArtisanCoupon() {
        // Requests coupons only for a non-empty artisan id; otherwise the view gets null straight
        // away, which it treats the same as a failed load.
        if (mProductDetail.artisan != null && !TextUtils.isEmpty(mProductDetail.artisan.artisanId)) {
            Utils.showEmptyProgress(mActivity);

            Subscription subscription = RTHttpClient.create(ArtisanCouponRequest.class,Config.ROOT_V3_URL)
                    .getArtisanCoupons(NetUtils.getCommonMap(),
                            mProductDetail.artisan.artisanId)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(com.renvazo.rx.RxUtil.handleMyResult())
                    .subscribe(new RxSubscriber<List<ArtisanCoupon>>() {
                        @Override
                        protected void onComplete() {
                            Utils.dismissProgress();
                        }

                        @Override
                        protected void doNext(List<ArtisanCoupon> couponList) {
                            if (mView != null) {
                                mView.updateArtisanCouponViewData(couponList);
                            }
                        }

                        @Override
                        public void errorCall(RxException e) {
                            if (mView != null) {
                                mView.showError(e.getMessage());
                                // After showing the error the view also gets null, so a coupon
                                // list from an earlier load is cleared.
                                mView.updateArtisanCouponViewData(null);
                            }

                        }
                    });
            addSubscribe(subscription);

        } else {
            mView.updateArtisanCouponViewData(null);
        }

    }

    @Override
    public void checkProductGrouponEnabel(final Othergroupons groupon, final int userType) {
        if (!StringUtil.isEmpty(String.valueOf(groupon.grouponActivityId))) {
            // A raw Map is used so userType and the groupon ids are put in as their own types
            // rather than converted to strings.
            Map map = NetUtils.getNewCommonMap();
            map.put("userType", userType);
            map.put("activityId", groupon.grouponActivityId);
            // A grouponId of 0 is left out of the request, so only non-zero ids are sent.
            if (groupon.grouponId != 0) {
                map.put("grouponId", groupon.grouponId);
            }
            Utils.showEmptyProgress(mActivity);
            // Goes to GROUP_API_HOST and uses handleBaseResult; the payload is ignored and any
            // success just starts the group order for the given groupon.
            Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.GROUP_API_HOST).checkProductGroupon(map)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleBaseResult())
                    .subscribe(new RxSubscriber() {
                        @Override
                        protected void onComplete() {
                            Utils.dismissProgress();
                        }

                        @Override
                        protected void doNext(Object o) {
                            if (mView != null) {

                                mView.startOrderGroup(groupon);

                            }
                        }

                        @Override
                        public void errorCall(RxException e) {
                            if (mView != null) {
                                // API code "27029" shows the needs-pay alert with the server
                                // message; any other code shows a plain error.
                                if (e.getApiCode().equals("27029")) {
                                    mView.showAlertPintuanOrderNeedPay(e.getMessage());
                                } else {
                                    mView.showError(e.getMessage());
                                }

                            }
                        }
                    });

            addSubscribe(subscription);
        }


    }

    @Override
    public void refreshProductGrouponInfo() {


        Utils.showEmptyProgress(mActivity);

        // Uses the stored detail's productId, so the detail must already be loaded.
        Subscription subscription = RTHttpClient.create(ProductRequest.class, Config.CORE_API_HOST).getProductGrouponInfo(
                NetUtils.getNewCommonMap(),
                mProductDetail.productId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<GrouponProductResultModel>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(GrouponProductResultModel grouponProductResultModel) {
                        if (mView != null) {
                            mView.updateProductGrouponInfo(grouponProductResultModel);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            LogUtils.e(e.getMessage());
                            // On failure the view receives null so it can clear the group-buy
                            // section; the message is only logged.
                            mView.updateProductGrouponInfo(null);
                        }
                    }
                });

        addSubscribe(subscription);
    }

    @Override
    public String getReserveTime(ArtisanScheduleDateData artisanScheduleDateData) {
        // Returns "" when the working-hours table is null or empty or no schedule is given, null
        // when no open slot exists, and otherwise "date time" for the earliest open slot.
        String reserveTime = "";

        ArrayList<BeginEndTimeEntity> workTimeEntries = Constants._RESERVATION_TIMES;

        if (workTimeEntries != null && !workTimeEntries.isEmpty() && artisanScheduleDateData != null) {
            // Days are tried in ascending dateIndex order whatever the table's order, so the
            // earliest working day with a free slot wins.
            int[] days = getSortedDays(workTimeEntries);

        /*
            取第一个有的时间
         */
            ArtisanScheduleDateData workTime = artisanScheduleDateData;
            String startDate = workTime.date;
            String prefix_days = workTime.days;
            List<String> postfix = workTime.times;

            for (int i : days) {

                int dateIndex = i;

                // The days string has one character per day offset from date, with '1' marking an
                // available day; e.g. days "0110" with sorted days [0, 1, 2] skips 0 and checks 1.
                // It must be at least as long as the largest dateIndex plus one.
                if (prefix_days.charAt(dateIndex) == '1') {

                    // times holds one slot string per day offset, so its entry at dateIndex is
                    // that day's slot string.
                    int startTimeIndex = getReservationTimeIndex(dateIndex,
                            postfix.get(dateIndex), workTimeEntries);

                    // The calendar date is startDate moved forward by dateIndex days, e.g. offset
                    // 1 gives the next day.
                    String date = TimeUtils.getDateAfterDay(startDate, dateIndex);

                    if (startTimeIndex != -1) {
                        // The slot index from the working-hours scan is turned into time text here
                        // and joined to the date with one space.
                        String time = ServerTimeUtil.getTimeByIndex(startTimeIndex);

                        reserveTime = date + " " + time;

                        LogUtils.e("reserveTime:\t" + reserveTime);
                        return reserveTime;

                    }
                }
            }

            // no free slot found in any working day
            reserveTime = null;
        }

        return reserveTime;
    }

    @Override
    public void checkBuyNum(int buyCount, boolean isBuy) {
        // Products without the cika config skip the count check and go straight to submission.
        if (!mProductDetail.isSupportCika()) {
            mView.startSubmitActivity();
            return;
        }
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductId);
        // The count goes as a string, e.g. 3 becomes "3".
        map.put("productNum", "" + buyCount);
        Utils.showEmptyProgress(mActivity);

        // Cleared before each check so a limitBuy value left from an earlier check does not stay
        // set while this one runs.
        mProductDetail.productConfig.limitBuy = false;

        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.CORE_API_HOST).checkProductNum(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ProductCheckNumData>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ProductCheckNumData productCheckNumData) {
                        if (mView != null) {
                            mView.updateCheckBuyNum(productCheckNumData, isBuy);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.showError(e.getMessage());
                            // On failure the view still gets a call, with null data and the same
                            // isBuy flag, so it can finish the action it started.
                            mView.updateCheckBuyNum(null, isBuy);
                        }
                    }
                });


        addSubscribe(subscription);


    }


    @Override
    public void productCheckBuy() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("productId", mProductId);
        // Errors only show the message; the view's check-buy state is not updated.
        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.CORE_API_HOST).checkBuyProduct(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ProductCheckNumData>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ProductCheckNumData productCheckNumData) {
                        if (mView != null) {
                            mView.updateProductCheckBuy(productCheckNumData);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.showError(e.getMessage());
                        }
                    }
                });


        addSubscribe(subscription);
    }

    @Override
    public void loadCommentForProduct() {
        // Built from getCommonMap rather than getNewCommonMap, unlike most requests here.
        Map<String, String> bodyMap = NetUtils.getCommonMap();
        bodyMap.put("productId", mProductId);

        bodyMap.put("strategy", "goodThree");


        Subscription subscription = RTHttpClient.create(CommentRequest.class,Config.ROOT_V3_URL).queryCommentListByStrategy(bodyMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<CommentForProductData>() {
                    @Override
                    protected void onComplete() {
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(CommentForProductData commentForProductData) {
                        if (mView != null) {
                            mView.updateCommentForProductViewData(commentForProductData);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            // A failure is silent apart from passing null, so the view can hide
                            // the comment block.
                            mView.updateCommentForProductViewData(null);
                        }
                    }
                });


        addSubscribe(subscription);
    }

    @Override
    public void loadProductAdBanner() {
        // Loaded from ROOT_V3_URL with the product id; a failure shows the message and leaves the
        // banner area as it was.
        Subscription subscription = RTHttpClient.create(ProductRequest.class,Config.ROOT_V3_URL).adBanner(NetUtils.getNewCommonMap(), mProductId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<ProductAdBannerData>handleMyResult())
                .subscribe(new Action1<ProductAdBannerData>() {
                    @Override
                    public void call(ProductAdBannerData s) {
                        if (mView != null) {
                            mView.updateProductAdBannerViewData(s);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.showError(e.getMessage());
                        }
                    }
                });
        addSubscribe(subscription);
    }

    @Override
    public void loadRecommendProduct() {
        // Nothing is requested and the view is not updated unless the detail, its artisan and a
        // non-empty artisan id all exist.
        if (mProductDetail != null) {
            if (mProductDetail.artisan != null) {
                if (!StringUtil.isEmpty(mProductDetail.artisan.artisanId)) {
                    Map<String, String> map = NetUtils.getNewCommonMap();

                    map.put("queryType", "2");
                    map.put("productId", mProductDetail.productId);
                    map.put("artisanId", mProductDetail.artisan.artisanId);

                    HRouter.action("haction://action/guessLike/product/detail", map, new HApiCallback<SearchProductData>() {
                        @Override
                        public void apiFailure(RxException e) {
                            if (mView != null) {
                                // A failed recommendation load passes null so the view can hide
                                // the section.
                                mView.updateRecommendProductUi(null);
                            }
                        }

                        @Override
                        public void apiOk(SearchProductData data) {
                            if (mView != null) {
                                mView.updateRecommendProductUi(data);
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void setProductAddress(Address address) {
        this.mAddress = address;
    }

    /** Returns the first free time slot index within the day's working hours, or -1 */
    private int getReservationTimeIndex(int dateIndex, String postfix,
                                        ArrayList<BeginEndTimeEntity> workTimeEntries) {

        // Without a working-hours entry for this day there is nothing to scan, giving -1.
        BeginEndTimeEntity workTimeEntry = getBeginEndEntry(dateIndex, workTimeEntries);

        if (workTimeEntry != null) {

            // begin and end are one-based and inclusive, so begin 3 and end 5 check characters 2,
            // 3 and 4; with postfix "00101" the first '1' is at 2, which is returned. postfix must
            // reach index end - 1.
            for (int i = workTimeEntry.begin - 1; i <= workTimeEntry.end - 1; i++) {

                if (postfix.charAt(i) == '1') {

                    return i;
                }
            }

            return -1;
        }

        return -1;
    }

    /** Returns the working-hours entry for the given day index, or null */
    private BeginEndTimeEntity getBeginEndEntry(int dateIndex,
                                                ArrayList<BeginEndTimeEntity> workTimeEntries) {

        for (BeginEndTimeEntity workTimeEntry : workTimeEntries) {

            // The first entry with a matching dateIndex wins; any later duplicate for the same day
            // is ignored.
            if (workTimeEntry.dateIndex == dateIndex) {

                return workTimeEntry;
            }
        }

        return null;
    }

    private int[] getSortedDays(ArrayList<BeginEndTimeEntity> workTimeEntries) {
        // Copies every entry's dateIndex and sorts ascending; duplicates stay in, so a day may be
        // checked more than once.
        int[] days = new int[workTimeEntries.size()];

        for (int i = 0; i < workTimeEntries.size(); i++) {
            days[i] = workTimeEntries.get(i).dateIndex;
        }
        Arrays.sort(days);

        return days;
    }

}
