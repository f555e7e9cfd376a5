/*
 * Drives the order confirmation screen for one product. It loads or re-checks the service address,
 * insurance data, normal and group prices, artisan dates and purchase limits, and it pre-submits
 * and submits the order. Every result goes back to OrderContract.View through an update or error
 * method. Some requests go through HRouter.action with HApiCallback; the others are Retrofit and
 * RxJava chains passed to addSubscribe. mAddress is shared: several loaders and checks write it,
 * and later requests read it. mIsPrePayCardPay decides whether a submitted order goes straight to
 * balance payment, then the bonus lookup, then either the dividend screen or the order detail page
 * that closes this activity.
 */
package com.renvazo.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.cyrilin.base.MessageEvent;
import com.renvazo.base.model.Bonus;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.DistrictManager;
import com.renvazo.base.RxPresenter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.order.activity.DividendActivity;
import com.renvazo.order.domain.GroupOrderPrice;
import com.renvazo.order.domain.OrderPrice;
import com.renvazo.order.domain.PreSubmitData;
import com.renvazo.order.fragment.OrdersFragment;
import com.renvazo.order.net.OrderRequest;
import com.renvazo.order.net.model.InsuranceInfo;
import com.renvazo.order.presenter.contract.OrderContract;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class OrderPresenter extends RxPresenter<OrderContract.View> implements OrderContract.Presenter {

    private final int mOrderType;
    private ProductDetail mProductDetail;
    /**
     * Current service address. It is replaced by the loaded default address, by setAddress and by
     * checkAddress, which sets it to null when the check fails or finds no match.
     * loadUserOrderAddress and loadArtisanStockDate read it.
     */
    private Address mAddress;
    /**
     * Starts at 1 and is changed only through setBuyCount.
     */
    private int mBuyCount = 1;
    private String mReserveTime;
    /**
     * When true, order submission sends flag 1, and a successful submission with a non-empty order
     * id moves on to balance payment instead of reporting back to the view.
     */
    private boolean mIsPrePayCardPay;

    public OrderPresenter(Activity activity, ProductDetail productDetail, int orderType, boolean isPrePayCardPay) {
        super(activity);
        this.mProductDetail = productDetail;
        this.mOrderType = orderType;
        this.mIsPrePayCardPay = isPrePayCardPay;
    }

    /**
     * Asks the router for the address to use on this order. The current address id is sent along
     * when one is set, and customerVisit is 1 when the artisan visits the customer, otherwise 2.
     */
    @Override
    public void loadUserOrderAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", mProductDetail.productId);
        if (mAddress != null && StringUtil.isNotEmpty(mAddress.addressId)) {
            params.put("addressId", mAddress.addressId);
        }
        if (mProductDetail.artisanVisit) {
            params.put("customerVisit", "1");
        } else {
            params.put("customerVisit", "2");
        }
        HRouter.action("haction://action/user/address/order", params, new HApiCallback<Address>() {
            @Override
            public void start() {
                super.start();
                Utils.showEmptyProgress(mActivity);
            }

            @Override
            public void apiFailure(RxException e) {
                if (getView() != null) {
                    Utils.dismissProgress();
                    getView().showError(e.getMessage());
                    getView().updateUserOrderAddress(null);
                }
            }

            @Override
            public void apiOk(Address address) {
                if (mView != null) {
                    mAddress = address;
                    mView.updateUserOrderAddress(address);
                }
            }
        });
    }

    /**
     * Pays an existing order from the balance. The amount is sent as the text of the double, so
     * 99.5 becomes "99.5", and the order type, stage and balance type are fixed values.
     */
    @Override
    public void startPrePayCardPay(final String orderSeq, double orderPrice) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("order_number", orderSeq);//订单id
        params.put("pay_amount", orderPrice + "");//订单价格
        params.put("order_type", 1 + "");
        params.put("stage", 1 + "");
        params.put("balanceType", 7 + "");//余额支付类型为7
        // The signature is computed from the parameters put so far, so the fraud parameters added
        // after it are not part of the signed text. If signing throws, the error is only logged
        // and the request still goes out without a sign entry.
        try {
            String sign = Utils.sha1Signature(Utils.getSignature(params));
            params.put("sign", sign);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        params.putAll(FraudMetrixUtil.getFraudParams());
        Utils.showEmptyProgress(mActivity);
        HRouter.action("haction://action/user/balance/pay", params, new HApiCallback<BaseResp>() {
            @Override
            public void apiFailure(RxException e) {
                if (mView != null) {
                    Utils.dismissProgress();
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void apiOk(BaseResp baseResp) {
                if (mView != null) {
                    EventBus.getDefault().post(new MessageUpdateOrder("newOrder"));
                    mView.showError("支付成功");
                    //支付成功 获取红包分享信息
                    getBonus(orderSeq);
                }
            }
        });
    }

    /**
     * Looks up the red envelope bonus for a paid order. A bonus with a price above 0 opens
     * DividendActivity. A null bonus, a price of 0 or below, or a failed lookup all lead to the
     * order detail page instead.
     */
    private void getBonus(final String orderSeq) {
        Utils.showEmptyProgress(mActivity);
        // The order number itself, not a parameter map, is the router argument here.
        HRouter.action("haction://action/order/redEnvelope", orderSeq, new HApiCallback<Bonus>() {
            @Override
            public void apiFailure(RxException e) {
                if (mView != null) {
                    LogUtils.e("获取红包分享出错:" + e.getMessage());
                    toOrderDetail(orderSeq);
                }
            }

            @Override
            public void apiOk(Bonus bouns) {
                if (mView != null) {
                    if (bouns != null && bouns.price > 0) {
                        DividendActivity.startForBouns(mActivity, bouns, orderSeq, true, "", "", "");
                    } else {
                        toOrderDetail(orderSeq);
                    }
                }
            }

            @Override
            public void complete() {
                super.complete();
                if (mView != null) {
                    Utils.dismissProgress();
                }
            }
        });
    }

    /**
     * Opens the order detail web page for orderSeq under a fixed title and then finishes the
     * current activity, so the order screen does not stay behind it.
     */
    private void toOrderDetail(String orderSeq) {
        Bundle bundle = new Bundle();
        bundle.putString("order_seq", orderSeq);
        String url = H5URL.getOrderDetailUrl(orderSeq, false);
        bundle.putString("url", url);
        bundle.putString("title", "订单详情");
        HRouter.open(mActivity, "hljclient://app/webview/navbaractivity", bundle);
        mActivity.finish();
    }

    @Override
    public void setBuyCount(int buyCount) {
        this.mBuyCount = buyCount;
    }

    @Override
    public void setAddress(Address address) {
        this.mAddress = address;
    }

    /**
     * Re-checks a chosen address against the server's address list for this product. Only a
     * non-null address whose isHome() is true is checked; for any other argument, mAddress and the
     * view are left unchanged.
     */
    @Override
    public void checkAddress(final Address checkedAddress) {
        if (checkedAddress != null && checkedAddress.isHome()) {
            Map<String, String> params = NetUtils.getNewCommonMap();
            params.put("productId", mProductDetail.productId);
            params.put("addressId", checkedAddress.addressId);
            HRouter.action("haction://action/user/address/list", params, new HApiCallback<List<Address>>() {
                @Override
                public void start() {
                    super.start();
                    Utils.showEmptyProgress(mActivity);
                }

                @Override
                public void complete() {
                    super.complete();
                    if (mView != null) {
                        Utils.dismissProgress();
                    }
                }

                @Override
                public void apiFailure(RxException e) {
                    if (mView != null) {
                        //失败
                        mAddress = null;
                        mView.updateCheckAddressViewData(null);
                    }
                }

                @Override
                public void apiOk(List<Address> addresses) {
                    // mAddress is reset first and set only when the list holds an entry whose id
                    // matches ignoring case, so "a1" matches "A1". With no match or a null list,
                    // both mAddress and the view end up with null.
                    if (mView != null) {
                        mAddress = null;
                        if (addresses != null) {
                            for (Address address : addresses) {
                                if (checkedAddress.addressId.equalsIgnoreCase(address.addressId)) {
                                    mAddress = address;
                                    break;
                                }
                            }
                        }
                        mView.updateCheckAddressViewData(mAddress);
                    }
                }
            });
        }
    }

    @Override
    public void setReserveTime(String mReserveTime) {
        this.mReserveTime = mReserveTime;
    }

    /**
     * Loads insured-person data with the common map on the default client, using
     * handleBaseResponseResult instead of the order host and handleMyResult. A failure gives the
     * view null rather than an error text.
     */
    @Override
    public void getInsuranceInfo() {
        Subscription subscribe = RTHttpClient.create(OrderRequest.class)
                .insuranceInfo(NetUtils.getCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(new RxSubscriber<InsuranceInfo>() {
                    @Override
                    protected void onComplete() {
                        if (mView != null) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(InsuranceInfo insuranceInfo) {
                        if (mView != null) {
                            mView.updateInsuranceInfoViewData(insuranceInfo);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.updateInsuranceInfoViewData(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void loadOrderPrice(Map<String, String> params) {
        Subscription subscribe = RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST)
                .orderPrice(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<OrderPrice>() {
                    @Override
                    protected void onComplete() {
                        if (mView != null) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(OrderPrice orderPrice) {
                        if (mView != null) {
                            mView.updateOrderPriceViewData(orderPrice);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.showError(e.getMessage());
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void createNormalOrder(Map<String, String> params, final String typeForAnalysic, final double orderPrice) {
        Utils.showEmptyProgress(mActivity);
        Subscription subscribe = RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST)
                .normalOrderSubmit(params, mIsPrePayCardPay ? 1 : 0)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<String>() {
                    // Left empty: doNext and errorCall dismiss the progress themselves, and on the
                    // prepaid card path it stays up through the payment that follows.
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(String orderSeq) {
                        if (mView != null) {
                            //下单提交成功
                            AppClickAgent.onEvent(mActivity, "200029", "order_id=" + orderSeq);
                            AppClickAgent.uploadAllLog(mActivity);
                            // Only a non-empty order id refreshes the orders list, clears the
                            // cached reservation address and times, and may start prepaid payment.
                            // An empty or null id still reaches the view below.
                            if (StringUtil.isNotEmpty(orderSeq)) {
                                //刷新METAB 订单列表
                                EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
                                //刷新预约前一步缓存的地址数据
                                Constants._RESERVATION_ADDRESS_JSON = null;
                                Constants._RESERVATION_SELECTED_TIMES = null;

                                // On the prepaid path the method returns before
                                // updateCreateNormalOrderViewData. The view is not told about the
                                // order, and payment, then the bonus flow, take over.
                                if (mIsPrePayCardPay) {
                                    //走预付卡支付
                                    startPrePayCardPay(orderSeq, orderPrice);
                                    return;
                                }
                            }
                            Utils.dismissProgress();
                            mView.updateCreateNormalOrderViewData(orderSeq);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // The view gets null first. If the API code equals the string "12309", the
                        // message goes to checkIsPriceChange; otherwise it is shown as an error.
                        // In both cases an analytics event records the product id, the type and
                        // the message.
                        if (mView != null) {
                            Utils.dismissProgress();
                            mView.updateCreateNormalOrderViewData(null);
                            if ("12309".equals(e.getApiCode())) {
                                //价格发生改变
                                mView.checkIsPriceChange(e.getMessage());
                            } else {
                                //下单失败
                                mView.showError(e.getMessage());
                            }
                            AppClickAgent.onEvent(mActivity, "200588", "product_id=" + mProductDetail.productId + "&type=" + typeForAnalysic + "&valueid=" + e.getMessage());
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    //预提交校验
    @Override
    public void preSubmitForCheckArtisanBlackBox(String groupId, String groupActivityId) {
        // Pre-submission check with channel, a fixed 1, group ids that become empty strings when
        // absent, and the global location, which falls back to 0.0 latitude and longitude when no
        // global address is set. retryWhen sits above the scheduler and result transforms, so
        // errors raised by handleMyResult below it are not retried.
        final Address mCurrentAddress = DistrictManager.getGlobalAddress();
        Subscription subscribe = RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST)
                .preSubmit(NetUtils.getNewCommonMap(),
                        mProductDetail.productId,
                        Utils.getChannel(),
                        1,
                        (StringUtil.isNotEmpty(groupId) ? groupId : ""),
                        (StringUtil.isNotEmpty(groupActivityId) ? groupActivityId : ""),
                        (mCurrentAddress != null ? mCurrentAddress.latitude : 0.0),
                        (mCurrentAddress != null ? mCurrentAddress.longitude : 0.0))
                .retryWhen(new RetryWithDelay(2, 1000))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<PreSubmitData>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(PreSubmitData preSubmitData) {
                        if (mView != null) {
                            mView.updatePreSubmitSuccess(preSubmitData);
                        }
                    }

                    // The whole RxException goes to the view, so it gets the API code as well as
                    // the message.
                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.updatePreSubmitFailure(e);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void loadGroupOrderPrice(Map<String, String> params) {
        Utils.showEmptyProgress(mActivity);
        Subscription subscribe = RTHttpClient.create(OrderRequest.class, Config.GROUP_API_HOST)
                .getGroupOrderPrice(params)
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<GroupOrderPrice>() {
                    @Override
                    protected void onComplete() {
                        if (mView != null) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(GroupOrderPrice groupOrderPrice) {
                        if (mView != null) {
                            mView.updateGroupOrderPriceViewData(groupOrderPrice);
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (mView != null) {
                            mView.showError(e.getMessage());
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    @Override
    public void setIsPrePayCardPay(boolean isPrePayCardPay) {
        this.mIsPrePayCardPay = isPrePayCardPay;
    }

    @Override
    public void loadArtisanStockDate() {
        AppClickAgent.onEvent(mActivity, "200584", "product_id=" + mProductDetail.productId);
        Map<String, String> map = new HashMap<>();
        map.put("artisanId", mProductDetail.artisan.artisanId);
        map.put("productId", mProductDetail.productId);
        map.put("addressId", mAddress != null ? mAddress.addressId : "");
        map.put("serviceAddressType", mAddress != null ? mAddress.serviceAddressType : "");
        map.put("serviceAddressId", mAddress != null ? mAddress.addressId : "");
        Utils.showEmptyProgress(mActivity);

        HRouter.action("haction://action/artisan/stockDate/createOrder", map, new HApiCallback<ArtisanScheduleDateData>() {
            @Override
            public void apiFailure(RxException e) {
                Utils.dismissProgress();
                mView.showError(e.getMessage());
            }

            @Override
            public void apiOk(ArtisanScheduleDateData orderArtisanStockDate) {
                Utils.dismissProgress();
                mView.updateArtisanStockDateViewData(orderArtisanStockDate);
            }
        });
    }

    @Override
    public void checkBuy(int buyCount, final String typeForAnalysic) {
        Utils.showEmptyProgress(mActivity);
        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("productId", mProductDetail.productId);
        params.put("productNum", buyCount + "");

        HRouter.action("haction://action/product/checkBuy", params, new HApiCallback<ProductCheckNumData>() {
            @Override
            public void apiFailure(RxException e) {
                Utils.dismissProgress();
                mView.updateCheckBuyViewData(null);
                AppClickAgent.onEvent(mActivity, "200588", "product_id=" + mProductDetail.productId + "&type=" + typeForAnalysic + "&valueid=" + e.getMessage());
            }

            @Override
            public void apiOk(ProductCheckNumData productCheckNumData) {
                Utils.dismissProgress();
                mView.updateCheckBuyViewData(productCheckNumData);
            }
        });
    }

}
