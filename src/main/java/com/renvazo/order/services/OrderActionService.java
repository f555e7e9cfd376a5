/*
 * Runs three fire-and-forget order tasks on an IntentService worker. The static start methods
 * build explicit intents tagged with a private action string. onHandleIntent dispatches on that
 * action to one handler per task. Each handler makes one HTTP request through RTHttpClient with
 * the OrderRequest interface, against a host constant from Config. Results reach the rest of the
 * app only as EventBus posts or log lines; nothing is returned to the caller.
 */
package com.renvazo.order.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.model.OrderCountEntry;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.order.domain.ArtisanShowEntry;
import com.renvazo.order.domain.OrderCountNotice;
import com.renvazo.order.net.OrderRequest;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class OrderActionService extends IntentService {
    /**
     * The action strings are private, so only the static start methods below can build intents
     * this service acts on.
     */
    private static final String ACTION_ORDER_COUNT = "com.renvazo.order.services.action.ORDER_COUNT";
    private static final String ACTION_GROUPON_SHOW_ARTISAN = "com.renvazo.order.services.action._GROUPON_SHOW_ARTISAN";
    private static final String ACTION_SERVICE_EXTRA_FEE_CANCEL = "com.renvazo.order.services.action._ACTION_SERVICE_EXTRA_FEE_CANCEL";

    public OrderActionService() {
        super("OrderActionService");
    }

    /**
     * An empty or null sequence returns before any intent is created, so the handler never
     * receives a blank serviceSeq from this path.
     */
    public static void startServiceExtraFeeCancel(Context context, String serviceSeq) {
        if (StringUtil.isEmpty(serviceSeq)) {
            return;
        }
        Intent intent = new Intent(context, OrderActionService.class);
        intent.setAction(ACTION_SERVICE_EXTRA_FEE_CANCEL);
        intent.putExtra("serviceSeq", serviceSeq);
        context.startService(intent);
    }

    public static void startShowArtisanGroupon(Context context) {
        Intent intent = new Intent(context, OrderActionService.class);
        intent.setAction(ACTION_GROUPON_SHOW_ARTISAN);
        context.startService(intent);
    }

    public static void startActionOrderCount(Context context) {
        Intent intent = new Intent(context, OrderActionService.class);
        intent.setAction(ACTION_ORDER_COUNT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one whose action matches none of the three constants, is ignored
        // without any request.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_ORDER_COUNT.equals(action)) {
                handleActionOrderCount();
            } else if (ACTION_GROUPON_SHOW_ARTISAN.equals(action)) {
                handleShowArtisanGroupon();
            } else if (ACTION_SERVICE_EXTRA_FEE_CANCEL.equals(action)) {
                // The sequence is read from the same "serviceSeq" extra key that
                // startServiceExtraFeeCancel writes.
                handleServiceExtraFeeCancel(intent.getStringExtra("serviceSeq"));
            }
        }
    }

    private void handleServiceExtraFeeCancel(String serviceSeq) {
        // Runs the cancel request against the misc host and filters it through handleBaseResult.
        // Success and error are only logged, so callers get no event either way.
        RTHttpClient.create(OrderRequest.class, Config.MISC_API_HOST).cancelServiceExtraFee(NetUtils.getNewCommonMap(), serviceSeq).compose(RxUtil.rxSchedulerHelperBack()).compose(RxUtil.handleBaseResult())
                .subscribe(new RxSubscriber<BaseResp>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(BaseResp baseResp) {
                        LogUtils.e("handleServiceExtraFeeCancel:\tsuccess");
                    }

                    @Override
                    public void errorCall(RxException e) {
                        LogUtils.e(e.getMessage());
                    }
                });
    }

    private void handleShowArtisanGroupon() {
        // The groupon request goes to the group host and is unwrapped with handleMyResult before
        // reaching the success callback.
        RTHttpClient.create(OrderRequest.class, Config.GROUP_API_HOST).showArtisanGroupon(NetUtils.getNewCommonMap()).compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<ArtisanShowEntry>() {
                    @Override
                    public void call(ArtisanShowEntry artisanShowEntry) {
                        // A null payload is replaced by an empty ArtisanShowEntry, so subscribers
                        // get an event on every successful response. On error only a log line is
                        // written.
                        if (artisanShowEntry != null) {
                            EventBus.getDefault().post(artisanShowEntry);
                        } else {
                            EventBus.getDefault().post(new ArtisanShowEntry());
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException e) {
                        LogUtils.e(e.getMessage());
                    }
                });
    }

    private void handleActionOrderCount() {
        // Logged-out users get the same pair of events as a failed request: a false notice and an
        // empty list. No request is made.
        if (!Settings.isLoggedIn()) {
            EventBus.getDefault().post(new OrderCountNotice(false));
            EventBus.getDefault().post(new ArrayList<OrderCountEntry>());
        } else {
            RTHttpClient.create(OrderRequest.class, Config.ORDER_API_HOST).orderCount(NetUtils.getNewCommonMap())
                    .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<List<OrderCountEntry>>() {
                        @Override
                        public void call(List<OrderCountEntry> orderCountEntries) {
                            // The true notice is posted at most once, because the loop breaks at
                            // the first positive count; it always comes before the list. For
                            // example, counts [0, 2, 5] post one true notice at the second entry,
                            // then the list. Counts that are all zero post only the list. A null
                            // or empty list posts only an empty list, with no notice.
                            if (orderCountEntries != null && !orderCountEntries.isEmpty()) {
                                for (OrderCountEntry orderCountEntry : orderCountEntries) {
                                    if (orderCountEntry.count > 0) {
                                        EventBus.getDefault().post(new OrderCountNotice(true));
                                        break;
                                    }
                                }
                                EventBus.getDefault().post(orderCountEntries);
                            } else {
                                EventBus.getDefault().post(new ArrayList<OrderCountEntry>());
                            }
                        }
                    }, new RxAction1() {
                        @Override
                        public void errorCall(RxException throwable) {
                            LogUtils.e(throwable.getMessage());
                            EventBus.getDefault().post(new OrderCountNotice(false));
                            EventBus.getDefault().post(new ArrayList<OrderCountEntry>());
                        }
                    });
        }
    }
}
