/*
 * Backs the paid gold-card VIP screen by fetching three things and pushing each to the attached
 * view when one is present: the VIP user profile through a router action, the rights list and
 * share data through a raw HTTP call, and the purchasable card list through an Rx service.
 * createGoldCardOrder stores the chosen pay type and the returned order in fields, then hands the
 * order to the router's pay service; getResult later returns that order stamped with the pay type.
 * requestVipRights is the only path that fills shareInfo, so doShare shows nothing until that call
 * has succeeded. Errors are mostly swallowed, and only order creation passes an error message to
 * the view.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;
import android.view.View;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.profile.data.protocol.GoldCardPayItem;
import com.renvazo.profile.data.protocol.GoldCardPayResult;
import com.renvazo.profile.data.protocol.GoldCardVipRight;
import com.renvazo.profile.data.protocol.GoldCardVipShareInfo;
import com.renvazo.profile.data.protocol.VipUserData;
import com.renvazo.profile.net.UserInfoRequest;
import com.renvazo.profile.presenter.contact.PayGoldCardVipContract;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.share.SharePopupWindow;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class PaidGoldCardVipPresenter extends RxPresenter<PayGoldCardVipContract.View> implements PayGoldCardVipContract.Presenter {

    /**
     * Last order returned by createGoldCardOrder; it is null before any order arrives or when the
     * server returned none, and getResult copies payType into it on each read.
     */
    private GoldCardPayResult result;
    /**
     * Pay type from the last order arguments that held a pay_type key; it keeps its earlier value
     * when a later call omits that key.
     */
    private String payType;
    //分享的实体类
    private GoldCardVipShareInfo shareInfo;

    public PaidGoldCardVipPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void requestVipUserInfo() {
        // A null result or a detached view is ignored, and start, complete and failure are empty,
        // so a failed request leaves the view unchanged.
        HRouter.action(Utils.action("action/user/info/vip"), new HCallback<VipUserData>() {
            @Override
            public void start() {

            }

            @Override
            public void ok(VipUserData vipUserData, Object o) {
                if (vipUserData != null && (getView() != null)) {
                    getView().updateVipUserInfo(vipUserData);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    @Override
    public void requestVipRights() {
        // The raw JSON string is parsed by hand: the top level is read as a generic map, its data
        // object is first mined for share info, and then data.Rights.contents is turned into
        // GoldCardVipRight objects. A missing key, an empty list or any parse or cast failure ends
        // the callback with no view update.
        RTHttpClient.create(UserInfoRequest.class, Config.MAGIC_API_HOST)
                .goldCardVipRights(NetUtils.getCommonMap(), new AbstractCallback<String>() {
                    @Override
                    public void ok(String s, Response response) {
                        if (StringUtil.isEmpty(s)) return;


                        try {
                            Gson gson = new Gson();
                            Map<String, Object> temMap = gson.fromJson(
                                    s, new TypeToken<Map<String, Object>>() {
                                    }.getType()
                            );

                            if (temMap == null || !temMap.containsKey("data")) {
                                return;
                            }
                            // Gson builds nested JSON objects as maps when the target is
                            // Map<String, Object>, so this cast holds for an object value; any
                            // other value throws and is absorbed by the catch.
                            Map<String, Object> dataMap = (Map<String, Object>) temMap.get("data");

                            // This runs before the Rights checks, so share info is kept even when
                            // the response has no rights section.
                            saveShareData(dataMap);

                            if (dataMap == null || !dataMap.containsKey("Rights")) return;
                            Map<String, Object> rdata = (Map<String, Object>) dataMap.get("Rights");
                            if (rdata == null || (!rdata.containsKey("contents"))) return;
                            // The contents list holds generic maps, so it is written back to JSON
                            // and parsed again with the element type to get typed objects.
                            String json = gson.toJson((List) rdata.get("contents"));
                            List<GoldCardVipRight> rights = gson.fromJson(json, new TypeToken<List<GoldCardVipRight>>() {
                            }.getType());
                            if (EmptyUtils.isEmpty(rights)) return;
                            if (getView() != null) {
                                getView().updateVipRights(rights);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Reads data.BuyShareInfo.shareInfo and converts it to GoldCardVipShareInfo through a JSON
     * round trip. The field is only overwritten after a non-null parse, so an earlier value
     * survives a response without usable share info.
     */
    private void saveShareData(Map<String, Object> dataMap) {
        if (dataMap == null || !dataMap.containsKey("BuyShareInfo")) {
            return;
        }
        Gson gson = new Gson();
        try {
            // The cast and the nested get run inside the try. A non-map value throws here, and the
            // catch below absorbs it.
            Map<String, Object> buyShareInfo = ((Map<String, Object>) dataMap.get("BuyShareInfo"));
            Map<String, String> shaMap = (Map<String, String>) buyShareInfo.get("shareInfo");
            // When shareInfo is absent, toJson(null) yields the text null, fromJson of that
            // returns null, and the check below turns it into an early return.
            GoldCardVipShareInfo goldCardVipShareInfo =
                    gson.fromJson(
                            gson.toJson(shaMap),
                            new TypeToken<GoldCardVipShareInfo>() {
                            }.getType()
                    );
            if (goldCardVipShareInfo == null) {
                return;
            }
            shareInfo = goldCardVipShareInfo;
        } catch (Exception e) {
        }
    }

    @Override
    public void requestGoldCardInfo() {
        // A new service instance is made per call, and the stream runs through the app's scheduler
        // and result-unwrapping transformers before the list reaches the view. Errors and
        // completion are ignored.
        UserInfoServiceImpl userService = new UserInfoServiceImpl();
        userService.loadGoldCardList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<GoldCardPayItem>>handleMyResult())
                .subscribe(new RxSubscriber<List<GoldCardPayItem>>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(List<GoldCardPayItem> goldCardPayItems) {
                        if (getView() != null) {
                            getView().updateGoldCardInfo(goldCardPayItems);
                        }
                    }

                    @Override
                    public void errorCall(RxException error) {

                    }
                });
    }

    @Override
    public void createGoldCardOrder(Map<String, String> args) {
        // The progress indicator is hidden in onComplete, which also runs after an error.
        if (getView() != null) {
            getView().showProgress();
        }
        if (args.containsKey("pay_type")) {
            payType = args.get("pay_type");
        }
        UserInfoServiceImpl userService = new UserInfoServiceImpl();
        userService.createGoldCardOrder(args)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<GoldCardPayResult>handleMyResult())
                .subscribe(new RxSubscriber<GoldCardPayResult>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(GoldCardPayResult goldCardPayResult) {
                        // The order is stored before the validity check, so getResult returns even
                        // an order without an order sequence.
                        result = goldCardPayResult;
                        if (result == null || StringUtil.isEmpty(result.orderSeq)) {
                            return;
                        }

                        // These are the arguments for the router's pay service: price comes from
                        // shouldPayPrice and stage is fixed at 1. orderType and returnUrl are
                        // joined with an empty string, so a null returnUrl arrives as the text
                        // null.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("payType", payType);
                        map.put("orderSeq", result.orderSeq);
                        map.put("price", result.shouldPayPrice);
                        map.put("stage", "1");
                        map.put("orderType", "" + result.orderType);
                        map.put("returnUrl", "" + result.returnUrl);
                        map.put("activity", getActivity());

                        // spm falls back to an empty string only when there is no previous BI map;
                        // otherwise it is whatever the map holds for spm_pre, which may be null
                        // and then appears as the text null in the event.
                        String spm = getPreBiMap() != null ? getPreBiMap().get("spm_pre") : "";
                        AppClickAgent.onEvent(getActivity(), "b-xiaojinka-pay.quzhifu.$", "scm=order. " + result.orderSeq + "|type=3|spm_pre=" + spm);
                        // All four callbacks of the pay service are empty, so nothing in this
                        // presenter reacts to the payment outcome.
                        HRouter.action(Utils.action("app/pay/initService"), map, new HCallback<Object>() {
                            @Override
                            public void start() {

                            }

                            @Override
                            public void ok(Object o, Object o2) {

                            }

                            @Override
                            public void complete() {

                            }

                            @Override
                            public void failure(Throwable throwable) {

                            }
                        });
                    }

                    @Override
                    public void errorCall(RxException error) {
                        if (getView() != null) {
                            getView().showError(error.getApiMessage());
                        }
                    }
                });
    }

    /**
     * payType is written into the stored order every time it is read. A later createGoldCardOrder
     * call with a different pay_type therefore changes what this returns for the old order, until
     * the new order arrives and replaces it.
     */
    @Override
    public GoldCardPayResult getResult() {
        if (result != null) {
            result.payType = payType;
        }
        return result;
    }

    @Override
    public void doShare(View view) {
        // Sharing needs share info loaded by requestVipRights, a view to anchor the popup, an
        // attached presenter view and a non-null activity; without any of them nothing is shown.
        if(shareInfo==null||view==null||getView()==null||mActivity==null){
            return;
        }
        // One map is shared by all four click handlers. Each handler overwrites shareType before
        // dispatching, so repeated clicks reuse the same title, content and URLs.
        final Map<String, Object> params = new HashMap<>();
        params.put("activity", mActivity);
        params.put("view", view);
        params.put("title", shareInfo.title);
        params.put("content", shareInfo.content);
        // Only the icon URL is passed through NetUtils.urlString; the share URL is forwarded
        // unchanged.
        params.put("iconUrl", NetUtils.urlString(shareInfo.iconUrl));
        params.put("shareURL", shareInfo.shareURL);
        params.put("mediaType", shareInfo.mediaType);

        SharePopupWindow window = new SharePopupWindow(mActivity);
        window.setOnShareItemClickListener(new SharePopupWindow.OnShareItemClickListener() {
            @Override
            public void onClickWeChat() {
                params.put("shareType", "weixin");
                HRouter.action(Utils.action("action/share/do"), params);
            }

            @Override
            public void onClickWeChatTimeLine() {
                params.put("shareType", "timeline");
                HRouter.action(Utils.action("action/share/do"), params);
            }

            @Override
            public void onClickWeiBo() {
                params.put("shareType", "weibo");
                HRouter.action(Utils.action("action/share/do"), params);
            }

            @Override
            public void onClickQQ() {
                params.put("shareType", "QQ");
                HRouter.action(Utils.action("action/share/do"), params);
            }
        });
        window.show(view);

    }
}
