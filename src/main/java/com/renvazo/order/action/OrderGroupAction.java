/*
 * Router action for group-buy orders, dispatched on router_target. The synchronous action decides
 * whether to show the artisan group-buy entry from OrderUtils._SHOW_ARTISAN_GROUP: 2 posts an
 * empty ArtisanShowEntry at once, and 0 queries the server. The callback action enriches a request
 * Map with the common network parameters and a userType. It then sends the Map to the check, price
 * or submit endpoint on the group API host, and reports the parsed result or the error through the
 * HCallback.
 */
package com.renvazo.order.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.GroupOrderDetail;
import com.renvazo.order.service.impl.OrderServiceImpl;
import com.renvazo.order.utils.OrderUtils;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class OrderGroupAction extends HAbstractAction<BaseResp> {

    @Override
    public BaseResp action() {
        // Logged-out users get null with no event and no request.
        if (Settings.isNotLoggedIn()){
            return null;
        }

        if ("action/order/group/showArtisanGroupon".equalsIgnoreCase(router_target)) {
            // Values other than 0 and 2 fall through to the final null and post nothing.
            if (OrderUtils._SHOW_ARTISAN_GROUP == 2) {
                EventBus.getDefault().post(new ArtisanShowEntry());
                return null;
            } else if (OrderUtils._SHOW_ARTISAN_GROUP == 0) {
                handleShowArtisanGroupon();
                return null;
            }
        }
        return null;
    }

    @Override
    public void action(Object data, HCallback ok) {
        super.action(data, ok);
        // The caller's Map is modified in place; null or non-Map data gets no callback at all, not
        // even complete.
        if (data != null && data instanceof Map) {
            Map dataMap = (Map) data;
            dataMap.putAll(NetUtils.getCommonMap());
            // Example: a map containing the key grouponId gets userType "2", even when its value
            // is null, because only the key is checked; a map without it gets "1". The common
            // parameters are merged first, so this check sees them too.
            dataMap.put("userType", dataMap.containsKey("grouponId") ? "2" : "1");

            // Only the three known targets start a request; any other target just completes the
            // callback.
            if (router_target.equalsIgnoreCase("action/order/group/check")) {
                checkGroupOrder(dataMap, ok);
            } else if (router_target.equalsIgnoreCase("action/order/group/price")) {
                loadGroupOrderPrice(dataMap, ok);
            } else if (router_target.equalsIgnoreCase("action/order/group/submit")) {
                submitGroupOrder(dataMap, ok);
            } else {
                ok.complete();
            }
        }
    }

    /**
     * The whole BaseResp goes to ok.ok as both arguments; unlike submit, neither path here calls
     * complete.
     */
    private void loadGroupOrderPrice(Map dataMap, final HCallback ok) {
        RTHttpClient.create(OrderApi.class, Config.GROUP_API_HOST)
                .getGroupOrderPrice(dataMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp data) {
                        if (ok != null) {
                            ok.ok(data, data);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException ex) {
                        if (ok != null) {
                            ok.failure(ex);
                        }
                    }
                });
    }

    /**
     * The submit hands the caller the stored order's GroupOrderDetail (what it pays with) and
     * then completes, so the caller's progress closes on either answer.
     */
    private void submitGroupOrder(Map dataMap, final HCallback ok) {
        // handleMyResult turns this response into a GroupOrderDetail, whereas check and price keep
        // the whole BaseResp through handleBaseResponseResult.
        RTHttpClient.create(OrderApi.class, Config.GROUP_API_HOST)
                .grouponOrderSubmit(dataMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<GroupOrderDetail>handleMyResult())
                .subscribe(new Action1<GroupOrderDetail>() {
                    @Override
                    public void call(GroupOrderDetail data) {
                        if (ok != null) {
                            ok.ok(data, data);
                            ok.complete();
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException ex) {
                        if (ok != null) {
                            ok.failure(ex);
                            ok.complete();
                        }
                    }
                });
    }

    /**
     * Same flow as the price request against the check endpoint; complete is not called on either
     * path.
     */
    private void checkGroupOrder(Map dataMap, final HCallback ok) {
        RTHttpClient.create(OrderApi.class, Config.GROUP_API_HOST)
                .checkGroupon(dataMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult())
                .subscribe(new Action1<BaseResp>() {
                    @Override
                    public void call(BaseResp data) {
                        if (ok != null) {
                            ok.ok(data, data);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException ex) {
                        if (ok != null) {
                            ok.failure(ex);
                        }
                    }
                });
    }

    /**
     * A null answer is replaced by an empty ArtisanShowEntry, so a successful call always posts
     * one event. Errors are only logged and post nothing, and _SHOW_ARTISAN_GROUP is not changed
     * here.
     */
    private void handleShowArtisanGroupon() {
        if (Settings.isNotLoggedIn()) {
            return;
        }
        new OrderServiceImpl().showArtisanGroupon(new RxSubscriber<ArtisanShowEntry>() {
            @Override
            protected void doNext(ArtisanShowEntry isShowEntry) {
                if (isShowEntry != null) {
                    EventBus.getDefault().post(isShowEntry);
                } else {
                    EventBus.getDefault().post(new ArtisanShowEntry());
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (e != null) {
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            protected void onComplete() {
            }
        });
    }
}
