/*
 * Drives the product detail screen: it takes the combined detail and page-layout data, keeps it,
 * pushes it to the view and then starts the follow-up requests for purchase-count config, artisan
 * schedule, comments, favorite state and the ad banner. Later view actions (favorite toggling,
 * buy-count and groupon checks, coupon receipt, sharing, recommendations) all read mProductDetail,
 * so setProductDetailMagicConfigData must run first; several of them use it without a null check.
 * Network work is registered through addSubscribe, and each callback checks getView() again
 * because the view can detach before a response arrives. Analytics strings for both event agents
 * are built by getScm and getScmMap, which add the product id and the inherited pre-BI map.
 */
package com.renvazo.product.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.ViewTools;
import cn.cyrilin.schedule.util.ServerTimeUtil;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.product.model.CardProductModel;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductCikaData;
import com.renvazo.base.product.domain.ProductDetail;
import cn.cyrilin.search.model.BeginEndTimeEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.server.ArtisanCouponRequest;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.magic.product.model.BuyViewTyEntity;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.magic.product.model.ProductBuyViewData;
import com.renvazo.magic.product.model.ProductDetailMagicData;
import com.renvazo.magic.product.model.ProductDetailMagicWidget;
import com.renvazo.magic.widget.ProductItemView;
import com.renvazo.magic.widget.RecommendProductView;
import com.renvazo.product.R;
import com.renvazo.product.data.protocol.ProductDetailAndMagicData;
import com.renvazo.product.data.protocol.ProductShareData;
import com.renvazo.product.net.ProductHelper;
import com.renvazo.product.presenter.contact.ProductDetailContract;
import com.renvazo.product.service.impl.ProductService;
import com.renvazo.product.service.impl.ProductShareService;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.share.ShareManager;
import com.renvazo.share.model.ShareEntity;
import com.renvazo.stat.BiFormatBuilder;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridges ProductDetailContract.View with ProductHelper, ProductService, router actions and the
 * share services, holding per-screen state between calls.
 */
public class ProductDetailPresenter extends RxPresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {
    /**
     * Set only by the constructor; used by requests that can run before the detail is stored.
     */
    private String mProductId;
    private final String explainCode;
    /**
     * Set only in setProductDetailMagicConfigData; its productConfig is later replaced by
     * loadProductCikaData and modified by checkBuyNum and by loadBuyProductMaxNum's error path.
     */
    private ProductDetail mProductDetail;
    /**
     * Layout widgets scanned by getGroupBuyTypeData and getProductBuyTypeData; null until the
     * detail data arrives.
     */
    private ProductDetailMagicData mMagicData;
    /**
     * Created on the first share call that needs it and reused afterwards.
     */
    private ProductShareService mProductShareService;

    private ProductService mProductService;

    /**
     * Replaced on each recommend response that has a result list; a null result leaves the
     * previous list in place.
     */
    private List<SearchProductEntity> mSearchProductEntity = new ArrayList<>();
    /**
     * Ids already reported as exposed, so each recommended product is reported at most once for
     * the lifetime of this presenter.
     */
    private List<String> mExposeProduct = new ArrayList<>();
    /**
     * Cached share payload; once set, calls with a non-null isQrCode are answered from it without
     * a request.
     */
    private ProductShareData mProductShareData;

    public ProductDetailPresenter(Activity context, String productId,String explainCode) {
        super(context);
        this.mProductId = productId;
        this.explainCode = explainCode;

        // Only the product service is created eagerly; the share service waits for the first
        // share.
        mProductService = new ProductService();
    }

    @Override
    public void setProductDetailMagicConfigData(ProductDetailAndMagicData data) {
        ProductDetail productDetail = data.getProductDetail();
        // A product with status "3" loses its video before the view ever receives the detail.
        if ("3".equalsIgnoreCase(productDetail.productStatus)) {
            productDetail.setVideo(null);
        }
        // Stored before the view updates and follow-up requests because every request below reads
        // mProductDetail.
        this.mProductDetail = productDetail;
        this.mMagicData = data.getMagicData();
        this.getView().updateProductDetailMagicConfigData(mMagicData);
        this.getView().updateProductViewData(productDetail);
        // The purchase-count config request runs only for status "1".
        if ("1".equals(mProductDetail.productStatus))
            loadProductCikaData();
        // When time info is off the view still gets a call, with null, so its schedule area is set
        // up either way.
        if (productDetail.showTimeInfo) {
            //请求时间表数据
            readArtisanStock();
        } else {
            this.getView().updateArtisanStock(null);
        }

        if (mProductDetail.productComment != null)
            loadCommentForProduct();

        // The additional-info block is passed unchanged, including when it is null.
        getView().updateProductPrePayCardViewData(mProductDetail.productAdditionalInfo);

        //收藏状态加载
        productFavoriteStatus();
        //广告位加载
        loadProductAdBanner();
    }

    @Override
    public BuyViewTyEntity getGroupBuyTypeData() {
        // Returns the group entry of the first widget named BuyView (case ignored) whose data is a
        // ProductBuyViewData; a BuyView widget carrying other data does not stop the search, and
        // null comes back when nothing matches or no layout data is stored.
        if (null == mMagicData || EmptyUtils.isEmpty(mMagicData.widgets)) return null;
        for (ProductDetailMagicWidget element : mMagicData.widgets) {
            if ("BuyView".equalsIgnoreCase(element.name)) {
                Object data = element.data;
                if (null != data && data instanceof ProductBuyViewData) {
                    return ((ProductBuyViewData) data).getGroup();
                }
            }
        }

        return null;
    }

    @Override
    public BuyViewTyEntity getProductBuyTypeData() {
        // Same scan as getGroupBuyTypeData, but it returns the single-purchase entry instead of
        // the group one.
        if (null == mMagicData || EmptyUtils.isEmpty(mMagicData.widgets)) return null;
        for (ProductDetailMagicWidget element : mMagicData.widgets) {
            if ("BuyView".equalsIgnoreCase(element.name)) {
                Object data = element.data;
                if (null != data && data instanceof ProductBuyViewData) {
                    return ((ProductBuyViewData) data).getProduct();
                }
            }
        }

        return null;
    }

    @Override
    public void productFavoriteStatus() {
        // Logged-out users get no request, so the view keeps its default favorite state.
        if (Settings.isNotLoggedIn())
            return;

        if (getView() == null)
            return;

        addSubscribe(ProductHelper.getProductFavorite(mProductId)
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(Boolean favorite) {
                        if (getView() != null)
                            getView().updateFavoriteStatus(favorite);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // A failed status lookup is only logged; the user sees no message.
                        LogUtils.e(e.getMessage());
                    }
                }));
    }

    @Override
    public void operateFavoriteStatus(final boolean isFavorite) {
        if (getView() == null)
            return;
        showProgress();
        addSubscribe(ProductHelper.setProductFavorite(mProductId, new RxSubscriber<String>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(String data) {
                if (getView() == null)
                    return;
                getView().showError(!isFavorite ? R.string.msg_collect_success : R.string.msg_un_collect_success);
                getView().updateFavoriteStatus(!isFavorite);
            }

            @Override
            public void errorCall(RxException e) {
                showError(e.getMessage());
            }
        }));
    }

    @Override
    public Map<String, String> getBiData() {
        // The artisan id goes in only when an artisan exists. valueId is "0" for a studio product
        // and "1" otherwise, and both appear only once the detail is stored. The pre-BI map is
        // merged last, so any key it shares overwrites the ones above.
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", mProductId);
        if (mProductDetail != null) {
            if (mProductDetail.artisan != null) {
                map.put("artisan_id", mProductDetail.artisan.artisanId);
            }

            map.put("valueId", mProductDetail.isStudio() ? "0" : "1");
        }

        map.putAll(getPreBiMap());
        return map;
    }

    @Override
    public void loadProductCikaData() {
        if (getView() == null)
            return;
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("productId", mProductDetail.productId);
        if (mProductDetail.artisan != null) {
            params.put("artisanId", mProductDetail.artisan.artisanId);
        }
        showProgress();
        addSubscribe(ProductHelper.checkCika(params, new RxSubscriber<ProductCikaData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(ProductCikaData data) {
                if (getView() == null)
                    return;
                mProductDetail.productConfig = data;
                if (mProductDetail.isSupportCika()) {
                    loadBuyProductMaxNum();
                }
            }

            @Override
            public void errorCall(RxException e) {
                showError(e.getMessage());
            }
        }));
    }

    @Override
    public void loadBuyProductMaxNum() {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("productId", mProductId);
        // An empty userId is sent when the common map has none, so the key is always present.
        if (!params.containsKey("userId")) {
            params.put("userId", "");
        }
        dismissProgress();
        addSubscribe(ProductHelper.checkProductNum(params, new RxSubscriber<ProductCheckNumData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(ProductCheckNumData data) {
                if (getView() == null)
                    return;
                getView().updateProductMaxNum(data);
            }

            @Override
            public void errorCall(RxException e) {
                // On failure the purchase cap is forced to 1 when a config exists, and the view
                // recomputes its buy count from that.
                if (getView() == null)
                    return;
                showError(e.getMessage());
                if (mProductDetail != null && mProductDetail.productConfig != null) {
                    mProductDetail.productConfig.maxPurchaseAmount = 1;
                }

                getView().updateProductBuyCount();
            }
        }));
    }

    @Override
    public void loadArtisanCoupon() {
        // Without an artisan id no request is made and the view is told there are no coupons.
        if (mProductDetail.artisan == null || TextUtils.isEmpty(mProductDetail.artisan.artisanId)) {
            getView().updateArtisanCouponViewData(null);
            return;
        }

        showProgress();
        // Built directly against the V3 root URL with RTHttpClient instead of going through
        // ProductHelper.
        addSubscribe(RTHttpClient.create(ArtisanCouponRequest.class, Config.ROOT_V3_URL)
                .getArtisanCoupons(NetUtils.getCommonMap(), mProductDetail.artisan.artisanId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<List<ArtisanCoupon>>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<ArtisanCoupon> coupons) {
                        if (getView() == null) return;

                        getView().updateArtisanCouponViewData(coupons);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null) return;

                        showError(e.getMessage());

                        // After the error message the view gets null, so the coupon area is
                        // cleared instead of keeping stale data.
                        getView().updateArtisanCouponViewData(null);
                    }
                }));
    }

    @Override
    public void readArtisanStock() {
        // Uses a plain map without the common parameters and reads the artisan directly, so it
        // relies on the caller having checked that an artisan exists.
        Map<String, String> params = new HashMap<>();
        params.put("artisanId", mProductDetail.artisan.artisanId);
        params.put("productId", mProductDetail.productId);
        showProgress();
        HRouter.action(Utils.action("action/artisan/stockDate/createOrder"),
                params,
                new HApiCallback<ArtisanScheduleDateData>() {
                    @Override
                    public void apiFailure(RxException e) {
                        // Failure always dismisses progress; success dismisses it only while a
                        // view is attached.
                        dismissProgress();
                        showError(e.getMessage());

                    }

                    @Override
                    public void apiOk(final ArtisanScheduleDateData data) {
                        if (getView() == null) return;
                        dismissProgress();
                        getView().updateArtisanStock(data);
                    }
                });
    }

    @Override
    public void checkProductGrouponEnabel(final Othergroupons entity, final int userType) {
        if (StringUtil.isEmpty(String.valueOf(entity.grouponActivityId)))
            return;
        if (getView() == null)
            return;
        // A raw map is used so the numeric ids and the user type can be put in unconverted.
        Map param = NetUtils.getCommonMap();
        param.put("userType", userType);
        param.put("activityId", entity.grouponActivityId);
        // A grouponId of 0 is omitted, so the request carries only the activity.
        if (entity.grouponId != 0) {
            param.put("grouponId", entity.grouponId);
        }
        showProgress();
        addSubscribe(ProductHelper.checkProductGroupon(param, new RxSubscriber() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(Object s) {
                if (getView() == null)
                    return;

                // Success passes the same entity and user type on to start the group order.
                getView().startOrderGroup(entity, userType);

            }


            @Override
            public void errorCall(RxException e) {
                if (getView() == null)
                    return;
                // An error with this particular API code opens the pay-confirm alert with the
                // server message; every other error shows a plain message.
                if (e.getApiCode().equals("27029")) {
                    getView().showAlertPintuanOrderNeedPay(e.getMessage());//显示支付确认框
                } else
                    showError(e.getMessage());


            }
        }));
    }

    @Override
    public void refreshProductGrouponInfo() {
        if (getView() == null)
            return;
        showProgress();
        // Reads the product id from the stored detail, so that detail must already be set.
        addSubscribe(ProductHelper.getProductGrouponInfo(mProductDetail.productId,
                new RxSubscriber<GrouponProductResultModel>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(GrouponProductResultModel grouponProductResultModel) {
                        if (getView() == null)
                            return;
                        getView().updateProductGrouponInfo(grouponProductResultModel);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null)
                            return;
                        // Errors show no message; the view gets null and decides what to display.
                        getView().updateProductGrouponInfo(null);
                    }
                }));
    }

    @Override
    public String getReserveTime(ArtisanScheduleDateData scheduleData) {
        ArrayList<BeginEndTimeEntity> timeEntities = Constants._RESERVATION_TIMES;

        if (timeEntities == null || timeEntities.isEmpty() || scheduleData == null)
            return "";
        int[] sorted = getSortedDays(timeEntities);


        String startDay = scheduleData.date;
        String dayPattern = scheduleData.days;
        List<String> times = scheduleData.times;
        for (int dayIndex : sorted) {
            boolean free = dayPattern.charAt(dayIndex) == '1';
            if (free) {
                int timeIndex = getReservationTimeIndex(dayIndex, times.get(dayIndex), timeEntities);
                // The date is computed before the slot check but is used only when a slot is
                // found.
                String date = TimeUtils.getDateAfterDay(startDay, dayIndex);

                if (timeIndex != -1) {
                    String reserveTime = date + " " + ServerTimeUtil.getTimeByIndex(timeIndex);
                    LogUtils.e("reserveTime:\t" + reserveTime);
                    return reserveTime;
                }
            }
        }

        return null;
    }

    @Override
    public void checkBuyNum(int num, final boolean isBuy) {
        if (getView() == null)
            return;

        if (!mProductDetail.isSupportCika()) {
            getView().startSubmitActivity();
            return;
        }

        Map<String, String> params = NetUtils.getCommonMap();
        params.put("productId", mProductId);
        params.put("productNum", num + "");
        // Reading productConfig here means the purchase-count config must already have loaded,
        // which the support check above relies on.
        mProductDetail.productConfig.limitBuy = false;
        showProgress();
        addSubscribe(ProductHelper.checkProductNum(params, new RxSubscriber<ProductCheckNumData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(ProductCheckNumData data) {
                // isBuy is passed through unchanged so the view knows which button started the
                // check.
                if (getView() != null)
                    getView().updateCheckBuyNum(data, isBuy);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    showError(e.getMessage());
                    // On failure the view gets null with the same flag, after the error message.
                    getView().updateCheckBuyNum(null, isBuy);
                }
            }
        }));
    }

    @Override
    public void productCheckBuy() {
        if (getView() == null)
            return;

        showProgress();
        addSubscribe(ProductHelper.checkBuyProduct(mProductId, new RxSubscriber<ProductCheckNumData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(ProductCheckNumData data) {
                if (getView() != null)
                    getView().updateProductCheckBuy(data);
            }

            @Override
            public void errorCall(RxException e) {
                showError(e.getMessage());
            }
        }));
    }

    @Override
    public void loadCommentForProduct() {
        if (getView() == null)
            return;
        addSubscribe(ProductHelper.queryCommentListByStrategy(mProductId, new RxSubscriber<CommentForProductData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(CommentForProductData data) {
                if (getView() == null)
                    return;

                getView().updateCommentForProductViewData(data);
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() == null)
                    return;

                getView().updateCommentForProductViewData(null);
            }
        }));
    }

    @Override
    public void loadProductAdBanner() {
        if (getView() == null)
            return;
        addSubscribe(ProductHelper.adBanner(mProductId, new RxSubscriber<ProductAdBannerData>() {
            @Override
            protected void onComplete() {
            }

            @Override
            protected void doNext(ProductAdBannerData data) {
                if (getView() == null) return;
                getView().updateProductAdBannerViewData(data);
            }

            @Override
            public void errorCall(RxException e) {
                showError(e.getMessage());
            }
        }));
    }

    @Override
    public void loadRecommendProduct() {
        if (mProductDetail == null
                || mProductDetail.artisan == null
                || StringUtil.isEmpty(mProductDetail.artisan.artisanId))
            return;
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("queryType", "2");
        param.put("productId", mProductDetail.productId);
        param.put("artisanId", mProductDetail.artisan.artisanId);
        addSubscribe(mProductService.loadRecommendProduct(param)
                .subscribe(new RxSubscriber<SearchProductData>() {

                    @Override
                    protected void onComplete() {
                    }

                    @Override
                    protected void doNext(SearchProductData result) {
                        if (getView() == null)
                            return;
                        if (result != null && result.resultList != null) {
                            mSearchProductEntity.clear();
                            mSearchProductEntity.addAll(result.resultList);
                        }

                        // The view receives the result even when it is null or has no list.
                        getView().updateRecommendProductUi(result);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null)
                            return;
                        getView().updateRecommendProductUi(null);
                    }
                }));
    }

    @Override
    public void uploadExposeBiData(RecommendProductView recommendProductView, String key) {
        if (getView() == null) return;
        if (recommendProductView == null) return;
        List<ProductItemView> keys = recommendProductView.getItemViews();
        if (keys.isEmpty()) return;
        Map<Integer, String> scmUploadData = new HashMap<>();
        for (int i = 0; i < keys.size(); i++) {
            ProductItemView productItemView = keys.get(i);
            if (!ViewTools.isVisible(productItemView)) continue;
            SearchProductEntity itemData = productItemView.getData();
            if (itemData == null) continue;
            String id = itemData.id;
            // Recording the id here stops later scrolls from reporting the same product again.
            if (!mExposeProduct.contains(id)) {
                mExposeProduct.add(id);
                scmUploadData.put(i, String.format("product.%s", id));
            }
        }

        if (!scmUploadData.isEmpty()) {
            HAnalytics.onEvent(StringUtil.isEmpty(key) ? "b-product.guessyoulike.$" : key, getScmMap(StringUtil.toJson(scmUploadData)));
            AppClickAgent.onEvent(mActivity, StringUtil.isEmpty(key) ? "b-product.guessyoulike.$" : key, "type=2|" + getScm(StringUtil.toJson(scmUploadData)));
        }

    }

    @Override
    public void clickCardProduct(CardProductModel cardProductModel, int position) {
        if (cardProductModel == null)
            return;
        Bundle params = new Bundle();
        params.putString("productId", cardProductModel.getProductId());
        HRouter.open(mActivity, Utils.open("app/product/detail"), params);
    }

    @Override
    public void getProductShareData(final Boolean isQrCode) {
        if (getView() == null)
            return;

        if (mProductShareData != null && isQrCode != null) {
            getView().updateProductShareData(mProductShareData, isQrCode);
            return;
        }


        Map<String, String> params = NetUtils.getCommonMap();
        params.put("productId", mProductId);
        if (mProductDetail != null) {
            // Group-buy products send cardType "2" plus the activity id from the additional info;
            // others send "1". Without a stored detail cardType is left out.
            if (mProductDetail.isPinTuanProduct()) {
                params.put("cardType", "2");
                params.put("activityId", "" + mProductDetail.productAdditionalInfo.grouponProductResultModel.grouponActivityId);
            } else {
                params.put("cardType", "1");
            }
        }

        //如果是要显示二维码，显示进度
        if (isQrCode != null)
            showProgress();

        addSubscribe(mProductService.getProductShareInfo(params)
                .subscribe(new RxSubscriber<ProductShareData>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(ProductShareData data) {
                        // A null response keeps the old cache but is still passed to the view.
                        if (data != null) {
                            mProductShareData = data;
                        }

                        if (getView() != null && isQrCode != null)
                            getView().updateProductShareData(data, isQrCode);
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (getView() == null)
                            return;
                        showError(e.getApiMessage());
                    }
                })
        );
    }

    @Override
    public void productSharedByChannel(String channel, ShareEntity item) {
        if (getView() == null)
            return;

        if (mProductDetail == null)
            return;



        if ("link".equals(channel)) {
            String appLink = item.getShareURL();
            if (StringUtil.isNotEmpty(appLink)) {
                // The system clipboard service is looked up from the activity each time.
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", appLink);
                clipboard.setPrimaryClip(clip);
                showError("链接已复制到粘贴板");
                return;
            }
        }

        final ShareManager mShareManager = new ShareManager(mActivity);
        if (mProductShareService == null)
            mProductShareService = new ProductShareService();
        showProgress();

        // Timeline sharing needs a locally rendered image, so the share starts only once its file
        // path arrives.
        if ("timeline".equals(channel)) {
            addSubscribe(mProductShareService.createProductSharedImage(mActivity, mProductDetail, item, 0)
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        protected void onComplete() {
                            dismissProgress();
                        }

                        @Override
                        protected void doNext(String filePath) {
                            mShareManager.shareLocalImageByType(filePath, channel, item);
                        }

                        @Override
                        public void errorCall(RxException e) {
                            showError(e.getMessage());
                        }
                    }));
        } else if ("weixin".equals(channel) && "2".equals(item.mediaType)) {
            addSubscribe(mProductShareService.createProductSharedWeChatMiniImage(mActivity, mProductDetail, 0)
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        protected void onComplete() {
                            dismissProgress();
                        }

                        @Override
                        protected void doNext(String filePath) {
                            // A new entity is built from item so the icon can be replaced without
                            // changing the caller's object.
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.build(item);
                            // The icon is swapped only when the generated file exists; otherwise
                            // the icon from item is kept.
                            if (FileUtils.isFileExist(filePath)) {
                                shareEntity.setIconUrl(filePath);
                            }
                            mShareManager.shareDataByType(channel, shareEntity);
                        }

                        @Override
                        public void errorCall(RxException e) {
                            // Errors here use a toast with the API message instead of the
                            // presenter's showError.
                            ToastUtil.show(e.getApiMessage());
                        }
                    }));
        } else {
            // This branch has no async step, so the progress shown above is dismissed right
            // after sharing.
            mShareManager.shareDataByType(channel, item);
            dismissProgress();
        }
    }

    @Override
    public void productQrCodeSharedByChannel(final String channel, final ShareEntity item, int type) {
        if (getView() == null)
            return;

        if (mProductDetail == null)
            return;

        String cashBackExtra = biRebate();
        clickEvent("b-product.shareto" + (isCashBack() ? cashBackExtra : "-qr") + ".$", ShareManager.getQrBiScmByType(channel));

        if (mProductShareService == null)
            mProductShareService = new ProductShareService();
        showProgress();
        addSubscribe(mProductShareService.productQrCodeSharedByChannel(mActivity, mProductDetail, channel, item, type)
                .subscribe(new RxSubscriber<List<String>>() {
                    @Override
                    protected void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    protected void doNext(List<String> strings) {
                        // An empty path list ends here with no message.
                        if (strings == null || strings.isEmpty())
                            return;
                        LogUtils.e(strings);
                        if ("IMAGES".equals(channel)) {
                            showError("图片已经保存到相册");
                        } else {
                            ShareManager shareManager = new ShareManager(mActivity);
                            shareManager.shareLocalImageByType(strings.get(0), channel, item);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        showError("图片生成失败");
                    }
                }));


    }

    @Override
    public void toStudioShop(StudioInfo info) {
        clickEvent("b-product.shop.$", "artisan." + info.getArtisanId());
        Bundle params = new Bundle();
        params.putString("url", H5URL.getStudioUrl(info.getStudioCode()));
        params.putInt("webviewtype", 1);
        params.putBoolean("is_share", true);
        params.putString("spm_pre", "200369");
        HRouter.open(mActivity, Utils.open("app/activity/webView"), params);
    }

    /**
     * Returns the dateIndex of every configured entry in ascending order; duplicate indexes are
     * kept, so a day can be checked twice.
     */
    private int[] getSortedDays(ArrayList<BeginEndTimeEntity> timeEntities) {
        int[] dayIndexes = new int[timeEntities.size()];
        for (int i = 0; i < timeEntities.size(); i++) {
            dayIndexes[i] = timeEntities.get(i).dateIndex;
        }
        Arrays.sort(dayIndexes);
        return dayIndexes;
    }

    /**
     * begin and end are 1-based and inclusive; they are turned into 0-based positions in
     * timePattern. Example: begin 3, end 5, pattern "0011" checks positions 2, 3, 4 and returns 2.
     * It returns -1 when the day has no entry or no '1' in range.
     */
    private int getReservationTimeIndex(int dayIndex, String timePattern, ArrayList<BeginEndTimeEntity> timeEntities) {
        BeginEndTimeEntity timeEntity = getBeginEndEntry(dayIndex, timeEntities);
        if (timeEntity == null)
            return -1;

        int i = timeEntity.begin - 1;
        for (; i <= timeEntity.end - 1; i++) {
            boolean free = (timePattern.charAt(i) == '1');
            if (free)
                return i;
        }

        return -1;
    }

    /**
     * Returns the first entry for the day, or null if none matches.
     */
    private BeginEndTimeEntity getBeginEndEntry(int dayIndex, ArrayList<BeginEndTimeEntity> timeEntities) {
        for (BeginEndTimeEntity entry : timeEntities) {
            if (entry.dateIndex == dayIndex)
                return entry;
        }

        return null;
    }

    @Override
    public void clickEvent(String key, String scm) {
        scm = getScm(scm);
        if (!scm.endsWith("|"))
            scm += "|";
        AppClickAgent.onEvent(mActivity, key,  scm  + "type=3");
        Map<String, String> scmMap = getScmMap(scm);
        HAnalytics.onEvent(key,scmMap);
    }

    @Override
    public void clickEvent(String key, Map<String, String> scmInfos) {
        // Extra info is added as "|key=value" pairs after the base scm, but only for the click
        // agent; the other agent's map has an empty value.
        StringBuilder scmBuilder = new StringBuilder(getScm());
        if (EmptyUtils.isNotEmpty(scmInfos)) {
            for (Map.Entry<String, String> e : scmInfos.entrySet()) {
                scmBuilder.append("|").append(e.getKey()).append("=").append(e.getValue());
            }
        }
        AppClickAgent.onEvent(mActivity, key, scmBuilder.toString() + "|type=3");
        Map<String, String> scmMap = getScmMap("");
        HAnalytics.onEvent(key, scmMap);
    }

    @Override
    public void exposureEvent(String key, String scm) {
        scm = getScm(scm);
        if (!scm.endsWith("|"))
            scm += "|";
        AppClickAgent.onEvent(mActivity, key,  scm  + "type=2");
        Map<String, String> scmMap = getScmMap(scm);
        HAnalytics.onAppear(key, scmMap);
    }

    @Override
    public String getScm() {
        return getScm("");
    }

    /**
     * Holds the scm in value, the product id only once a detail with a non-empty id is stored, and
     * apiVersion "1".
     */
    private Map<String, String> getScmMap(String scm) {
        Map<String, String> map = new HashMap<>();
        map.put("value", "" + scm);

        String productId = "";
        if (mProductDetail != null) {
            productId = mProductDetail.productId;
        }
        if (EmptyUtils.isNotEmpty(productId)) {
            map.put("productId", productId);
        }
        map.put("apiVersion", 1 + "");
        return map;
    }

    /**
     * Joins parts with "+" after "scm=", then appends each pre-BI entry as "|key=value". Example:
     * "" with product "p1" and pre map {a=b} gives "scm=productId.p1+apiVersion.1|a=b".
     */
    private String getScm(String scm) {
        StringBuilder scmBuilder = new StringBuilder("scm=");
        if (EmptyUtils.isNotEmpty(scm)) {
            scmBuilder.append(scm).append("+");
        }

        String productId = "";
        if (mProductDetail != null) {
            productId = mProductDetail.productId;
        }
        if (EmptyUtils.isNotEmpty(productId)) {
            scmBuilder.append("productId").append(".").append(productId).append("+");
        }
        scmBuilder.append("apiVersion").append(".").append(1 + "");

        for (Map.Entry<String, String> e : getPreBiMap().entrySet()) {
            scmBuilder.append("|").append(e.getKey()).append("=").append(e.getValue());
        }
        return scmBuilder.toString();
    }

    @Override
    public Map<String, String> getBiExtra() {
        // The scm value says whether the purchase goes through coupon receipt, matching the same
        // check in receiveCouponBeforeBuy.
        Map<String, String> biExtra = BiFormatBuilder.getMap();
        biExtra.put(BiFormatBuilder.getProductKey(), mProductId);
        if (mProductDetail != null && mProductDetail.afterCouponPriceEnable()) {
            biExtra.put("scm", "领券购买");
        } else {
            biExtra.put("scm", "立即购买");
        }

        biExtra.put("apiVersion", 1 + "");
        return biExtra;
    }

    @Override
    public String biRebate() {
        if (!isCashBack())
            return "";
        return "-rebate";
    }

    @Override
    public boolean isCashBack() {
        // False until a detail is stored.
        return mProductDetail != null && mProductDetail.isCashBack();
    }

    @Override
    public void receiveCouponBeforeBuy() {
        if (null == mProductDetail) return;
        String couponCode = null;
        if (mProductDetail.afterCouponPriceEnable()) {
            couponCode = mProductDetail.afterCoupon.getCouponCode();
        }

        if (EmptyUtils.isEmpty(couponCode)) {
            productCheckBuy();
            return;
        }

        Map<String, String> params = NetUtils.getCommonMap();
        params.put("couponCode", couponCode);
        params.put("channel", "product_detail");
        // Sends the user id from Settings.
        params.put("createUserId", Settings.getUserId());
        HRouter.action(Utils.action("action/coupon/receive/doReceive"),
                params, new HCallback<List<MyCouponItem>>() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void failure(Throwable t) {
                        // A failed claim still continues to the buy check, so buying is not
                        // blocked by the coupon.
                        productCheckBuy();
                    }

                    @Override
                    public void ok(List<MyCouponItem> data, Object tag) {
                        // The buy check starts before the toast, and a null or empty response
                        // skips the toast only.
                        productCheckBuy();

                        if (EmptyUtils.isEmpty(data)) return;
                        MyCouponItem item = data.get(0);
                        // Only the first coupon is described: a zero value gives a plain success
                        // toast, otherwise the formatted value gets the discount suffix or the
                        // yuan suffix.
                        if (item.promotionValue == 0) {
                            ToastUtil.show("领取成功");
                        } else {
                            String value = item.isDiscountCoupon() ?
                                    Utils.getNoneZeroFormatOnlyPrice(item.promotionValue) + "折"
                                    : Utils.getNoneZeroFormatOnlyPrice(item.promotionValue) + "元";
                            ToastUtil.show("已为你成功领取" + value + "优惠券");
                        }
                    }

                    @Override
                    public void complete() {

                    }
                });
    }

}
