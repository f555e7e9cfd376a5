/*
 * Drives the order-submission screen: it builds request parameters, calls the submit-order
 * service, the router actions and the performance service, and hands each result, or null on
 * failure, back to the attached view. Most flows first check that a view is attached and show a
 * progress indicator, and most callbacks check the view again before touching it, because the
 * screen may be gone when a reply arrives. The pre-submit reply is stored and later read by the
 * address and service-time loaders, so those rely on requestPreSubmitOrder having succeeded first.
 * The current address is kept here and replaced by address lookups and checks.
 */
package com.renvazo.order.presenter;

import android.app.Activity;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.renvazo.address.servcies.LocationService;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.base.checkout.ProductInfo;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.order.data.protocol.OrderRemarkTag;
import com.renvazo.order.data.protocol.OrderRemarkTagsData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.order.impl.SubmitOrderServiceImpl;
import com.renvazo.order.presenter.contract.SubmitOrderContract;
import com.renvazo.order.service.SubmitOrderService;
import com.renvazo.order.service.impl.PerformanceService;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单Presenter
 */
public class SubmitOrderPresenter extends RxPresenter<SubmitOrderContract.View> implements SubmitOrderContract.Presenter {

    /**
     * One service instance, created in the constructor and shared by all service-backed requests.
     */
    private SubmitOrderService mService;
    private String productId;
    private String skuId;
    /**
     * Current order address: set from outside through setAddress, replaced by the replies of
     * loadUserOrderAddress and checkUserAddress, and cleared when a check fails. Its addressId is
     * sent when the order address is loaded.
     */
    private Address mAddress;
    /**
     * Quantity sent as productNum in the pre-submit request; updateSelectNum keeps it at least 1,
     * but the constructor stores it as given.
     */
    private int selectNum;
    /**
     * Null until requestPreSubmitOrder succeeds; loadUserOrderAddress reads its productInfo
     * directly, so it relies on a successful pre-submit first.
     */
    private PreSubmitOrderData preSubmitOrderData;
    /**
     * Sent unchanged under comboRequests in the pre-submit request.
     */
    private List<Object> mComboProducts;

    @Override
    public void setAddress(Address address) {
        this.mAddress = address;
    }

    public SubmitOrderPresenter(Activity activity, String productId, String skuId, int selectNum, List<Object> comboProducts) {
        super(activity);
        mService = new SubmitOrderServiceImpl();

        this.productId = productId;
        this.skuId = skuId;
        this.selectNum = selectNum;
        this.mComboProducts = comboProducts;
    }

    @Override
    public void requestPreSubmitOrder() {
        if (getView() == null) {
            return;
        }
        this.getView().showProgress();
        // A raw Map is used because the values mix strings, longs and the combo list.
        final Map map = new HashMap<>();
        map.putAll(NetUtils.getCommonMap());
        BDLocation location = LocationService.getCurrentLocation();
        // Without a current location the coordinate keys are simply left out.
        if (location != null) {
            // Coordinates are sent as whole micro-degrees: 31.230416 becomes 31230416.0, and the
            // long cast truncates toward zero, so -122.4194 becomes -122419400.
            map.put("latitude", (long) (location.getLatitude() * 1E6));
            map.put("longitude", (long) (location.getLongitude() * 1E6));
        }
        map.put("skuId", skuId);
        map.put("productId", productId);
        // Concatenation turns the count into a string, e.g. 2 becomes "2".
        map.put("productNum", "" + selectNum);
        map.put("preSubmitFieldOption", "payStage");
        map.put("comboRequests", mComboProducts);

        mService.requestPreSubmitOrder(map, new RxSubscriber<PreSubmitOrderData>() {
            @Override
            protected void onComplete() {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().dismissProgress();
            }

            @Override
            protected void doNext(PreSubmitOrderData preSubmitOrderData) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                // The reply is stored before it is adjusted, and the same object is changed in
                // place, so both the view and later methods see the adjusted flags.
                SubmitOrderPresenter.this.preSubmitOrderData = preSubmitOrderData;
                // Order matters: with showShopAddressSelector true and showServiceTime false, the
                // first step clears showShopAddress and the second clears the selector, so neither
                // shop address control is shown.
                if (SubmitOrderPresenter.this.preSubmitOrderData.productInfo.showShopAddressSelector) {
                    SubmitOrderPresenter.this.preSubmitOrderData.productInfo.showShopAddress = false;
                }
                if (!SubmitOrderPresenter.this.preSubmitOrderData.productInfo.showServiceTime) {
                    SubmitOrderPresenter.this.preSubmitOrderData.productInfo.showShopAddressSelector = false;
                }
                //实物商品的服务类型设为1
                if (SubmitOrderPresenter.this.preSubmitOrderData.productInfo.isEntityProduct()) {
                    SubmitOrderPresenter.this.preSubmitOrderData.productInfo.serviceType = 1;
                }
                SubmitOrderPresenter.this.getView().updatePreSubmitOrderViewData(preSubmitOrderData);
            }

            @Override
            public void errorCall(RxException e) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                // A null tells the view that the pre-submit data could not be loaded.
                SubmitOrderPresenter.this.getView().updatePreSubmitOrderViewData(null);
            }
        });
    }

    @Override
    public void requestSubmitOrder(Map<String, Object> orderMap, String longitude, String latitude) {
        if (getView() == null) {
            return;
        }
        this.getView().showProgress();
        // Common parameters go in first and orderMap second, so order values replace same-named
        // common ones; the two coordinate entries are written last and replace any earlier keys
        // with those names.
        final Map<String, Object> map = new HashMap<>();
        map.putAll(NetUtils.getCommonMap());
        map.putAll(orderMap);
        map.put("latitude", longitude);
        map.put("longitude", latitude);

        // The coordinates are also passed to the service as separate arguments, next to the map.
        mService.requestSubmitOrder(map, longitude, latitude, new RxSubscriber<SubmitOrderData>() {
            @Override
            protected void onComplete() {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().dismissProgress();
            }

            @Override
            protected void doNext(SubmitOrderData submitOrderData) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().submitOrderResult(submitOrderData);
            }

            @Override
            public void errorCall(RxException e) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                // The view is told the submission failed before the code picks between the
                // re-authorisation prompt and an error message.
                SubmitOrderPresenter.this.getView().submitOrderResult(null);
                //代表未授权，需要再授权一次进行操作
                if ("102223".equalsIgnoreCase(e.getApiCode())) {
                    SubmitOrderPresenter.this.getView().userNeedAuth();
                } else {
                    SubmitOrderPresenter.this.showError(e.getApiMessage());
                }
            }
        });
    }

    @Override
    public void loadUserOrderAddress(boolean isQuestOrder) {
        if (getView() == null) {
            return;
        }
        // Without a sku id nothing is requested and the view is not updated.
        if (EmptyUtils.isEmpty(skuId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The sku id is sent under the productId key.
        params.put("productId", skuId);
        if (null != mAddress && StringUtil.isNotEmpty(mAddress.addressId)) {
            params.put("addressId", mAddress.addressId);
        }
        // For entity products the address cached from product detail is parsed from JSON with
        // Gson, and its addressId replaces the one taken from mAddress.
        if (preSubmitOrderData.productInfo.isEntityProduct()) {
            String address = ExpandSettings.getProductDetailAddress();
            if (EmptyUtils.isNotEmpty(address)) {
                Address productAddress = new Gson().fromJson(address, Address.class);
                params.put("addressId", productAddress.addressId);//商品详情中的缓存地址
            }
        }
        params.put("customerVisit", "1");
        // No progress indicator is shown here, yet completion still dismisses one.
        addSubscribe(mService.loadUserOrderAddress(params, new RxSubscriber<Address>() {
            @Override
            protected void onComplete() {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().dismissProgress();
            }

            @Override
            protected void doNext(Address address) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                // The reply becomes the current address; on error the view gets null, but mAddress
                // keeps its old value.
                mAddress = address;
                SubmitOrderPresenter.this.getView().updateUserOrderAddress(mAddress);
            }

            @Override
            public void errorCall(RxException e) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().showError(e.getApiMessage());
                SubmitOrderPresenter.this.getView().updateUserOrderAddress(null);
            }
        }));
    }

    @Override
    public void getAvailableCoupons(Map<String, String> params) {
        if (getView() == null) {
            return;
        }
        this.getView().showProgress();
        // Coupons come through a router action with the caller's params; failure dismisses
        // progress and passes null, while success passes the list as received.
        HRouter.action(Utils.action("action/order/available/coupon/list"), params, new HCallback<List<MyCouponItem>>() {
            @Override
            public void start() {
            }

            @Override
            public void complete() {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void failure(Throwable throwable) {
                if (getView() == null) {
                    return;
                }

                getView().dismissProgress();
                getView().updateAvailableCouponsViewData(null);
            }

            @Override
            public void ok(List<MyCouponItem> response, Object arg) {
                if (getView() == null) {
                    return;
                }
                getView().updateAvailableCouponsViewData(response);

            }
        });
    }

    @Override
    public void checkUserAddress(Address address, boolean isQuestOrder) {
        if (getView() == null) {
            return;
        }

        // A null address is ignored: no request, no progress, no view update.
        if (address == null) {
            return;
        }

        // For quest orders only home addresses are checked; any other address returns without a
        // request.
        if (address.isHome() == false && isQuestOrder) {
            return;
        }

        this.getView().showProgress();
        // The check uses productId together with the address id, and the address in the reply
        // replaces the current one.
        addSubscribe(mService.checkUserAddress(productId, address.addressId, new RxSubscriber<Address>() {
            @Override
            protected void onComplete() {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().dismissProgress();
            }

            @Override
            protected void doNext(Address address) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }

                SubmitOrderPresenter.this.mAddress = address;
                SubmitOrderPresenter.this.getView().updateUserOrderAddress(SubmitOrderPresenter.this.mAddress);
            }

            @Override
            public void errorCall(RxException e) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().showError(e.getApiMessage());
                // Clearing the address means the next loadUserOrderAddress sends no addressId
                // taken from it.
                SubmitOrderPresenter.this.mAddress = null;
                SubmitOrderPresenter.this.getView().updateUserOrderAddress(null);
            }
        }));
    }

    @Override
    public void loadOrderPriceInfo(Map<String, Object> params) {
        if (getView() == null) {
            return;
        }
        // Progress is shown and dismissed through the presenter's own helpers, not the view's.
        showProgress();
        addSubscribe(mService.getOrderPrice(params, new RxSubscriber<SubmitOrderPriceData>() {
            @Override
            protected void onComplete() {
                dismissProgress();
            }

            @Override
            protected void doNext(SubmitOrderPriceData priceData) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().updateOrderPriceViewData(priceData);
            }

            @Override
            public void errorCall(RxException e) {
                if (SubmitOrderPresenter.this.getView() == null) {
                    return;
                }
                SubmitOrderPresenter.this.getView().updateOrderPriceViewData(null);
                // When the API sends no message, a fixed fallback text is shown.
                SubmitOrderPresenter.this.getView().showError(
                        EmptyUtils.isEmpty(e.getApiMessage()) ? "获取价格失败，请稍后再试" : e.getApiMessage()
                );
            }
        }));
    }

    @Override
    public void updateSelectNum(int selectNum) {
        // Zero or negative counts become 1, e.g. 0 or -3 give 1 and 5 stays 5; the new value is
        // used by the next requestPreSubmitOrder.
        this.selectNum = selectNum > 0 ? selectNum : 1;
    }

    @Override
    public void requestRemarkTags() {
        if (null == getView()) {
            return;
        }
        showProgress();
        // The product id itself is the router argument. On failure progress is only dismissed and
        // no error is shown; a null reply leaves the tags unchanged.
        HRouter.action("haction://action/order/getAllRemarkTags", productId, new HApiCallback<OrderRemarkTagsData>() {
            @Override
            public void apiFailure(RxException e) {
                dismissProgress();
            }

            @Override
            public void apiOk(OrderRemarkTagsData orderRemarkTagsData) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();

                if (null != orderRemarkTagsData) {
                    getView().updateRemarkTags(orderRemarkTagsData.userTags);
                }
            }
        });
    }

    @Override
    public void deleteOneTag(OrderRemarkTag orderRemarkTag) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        // The tag id is the router argument; the response's success flag decides whether the view
        // removes the same tag or shows the API message.
        HRouter.action("haction://action/order/removeRemarkTag", orderRemarkTag.tagId, new HApiCallback<BaseResponseV3>() {
            @Override
            public void apiFailure(RxException e) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void apiOk(BaseResponseV3 baseResponseV3) {
                if (getView() == null) {
                    return;
                }
                getView().dismissProgress();
                if (baseResponseV3.success) {
                    getView().updateDeleteOneTagSuccess(orderRemarkTag);
                } else {
                    getView().showError(baseResponseV3.apiMessage);
                }
            }
        });
    }

    @Override
    public void loadArtisanStockDate(Map<String, String> params) {
        // Null params return before any progress is shown.
        if (null == getView() || null == params) {
            return;
        }
        showProgress();
        // Two paths: when the pre-submit data asks for an artisan or shop reservation, service
        // times come from PerformanceService with the extra keys below; otherwise a router action
        // is called with the params as given. The caller's map is changed in place.
        if (preSubmitOrderData != null && (preSubmitOrderData.isShowReserveArtisan() || preSubmitOrderData.isShowReserveShop())) {
            // The number of reservable days comes from settings and is sent as a string.
            params.put("dateCount", Settings.getReserveday() + "");
            ProductInfo orderInfo = preSubmitOrderData.productInfo;
            // Version and project fields are added only when the pre-submit data has product info.
            if (orderInfo != null) {
                params.put("productVersion", orderInfo.productVersion);
                params.put("projectCode", orderInfo.projectCode);
                params.put("projectVersion", orderInfo.projectVersion);
            }

            params.put("allowTips", "1");
            // On this path a success without a view is ignored, and an error shows the API
            // message, if any.
            PerformanceService.loadServiceTimes(params).subscribe(new RxSubscriber<ArtisanScheduleDateData>() {
                @Override
                protected void onComplete() {
                    dismissProgress();
                }

                @Override
                protected void doNext(ArtisanScheduleDateData artisanStockDateData) {
                    if (getView() == null) {
                        return;
                    }
                    getView().updateArtisanStockDateViewData(artisanStockDateData);
                }

                @Override
                public void errorCall(RxException e) {
                    if (e == null) {
                        return;
                    }
                    showError(e.getApiMessage());
                }
            });
        } else {
            // On this path failure dismisses progress first and then shows the exception's
            // message, not an API message.
            HRouter.action(Utils.action("action/artisan/stockDate/createOrder"), params, new HApiCallback<ArtisanScheduleDateData>() {
                @Override
                public void apiFailure(RxException e) {
                    dismissProgress();
                    if (e == null) {
                        return;
                    }
                    showError(e.getMessage());
                }

                @Override
                public void apiOk(ArtisanScheduleDateData artisanStockDateData) {
                    if (getView() == null) {
                        return;
                    }
                    dismissProgress();
                    getView().updateArtisanStockDateViewData(artisanStockDateData);
                }
            });
        }

    }

    @Override
    public void suggestArtisan(Map<String, String> params) {
        if (null == getView() || null == params) {
            return;
        }

        // Caller params are added after the common ones, so they win on duplicate keys.
        Map<String, String> map = NetUtils.getCommonMap();
        map.putAll(params);
        // No progress is shown before this request, though completion dismisses it; on error the
        // view gets a null suggestion list.
        addSubscribe(mService.suggestArtisan(map, new RxSubscriber<OrderSuggestArtsianData>() {
            @Override
            protected void onComplete() {
                if (null != getView()) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(OrderSuggestArtsianData orderSuggestArtsianData) {
                if (null != getView()) {
                    getView().updateSuggestArtisanList(orderSuggestArtsianData);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (null != getView()) {
                    getView().updateSuggestArtisanList(null);
                }
            }
        }));
    }
}
