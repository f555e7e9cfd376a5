/*
 * Drives the profile tab. Every request method except recommendExposeBiData first checks that a
 * view is attached, then calls the user-info or collection service, the router or a raw callback,
 * and forwards the outcome to the view, with progress and errors handled in the callbacks.
 * Subscriptions built from an RxSubscriber are registered through addSubscribe. Guess-you-like
 * results accumulate page by page in mThwartContents, and recommendExposeBiData reads that list
 * together with mExposeThwart so that each product's exposure is reported once. getRebateConfig
 * chains into getRebateState when the config asks for the rebate entry and the user is logged in.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResponseV3;
import com.renvazo.profile.adapter.ProfileAdapter;
import com.renvazo.profile.data.protocol.IntegralData;
import com.renvazo.profile.data.protocol.IntegralItem;
import com.renvazo.profile.data.protocol.RebateConfigModel;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.profile.presenter.contact.ProfileContract;
import com.renvazo.profile.service.CollectionService;
import com.renvazo.profile.service.UserInfoService;
import com.renvazo.profile.service.impl.CollectionServiceImpl;
import com.renvazo.profile.service.impl.UserInfoServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfilePresenter extends RxPresenter<ProfileContract.View>implements ProfileContract.Presenter  {
    /**
     * Guess-you-like products gathered across the loaded pages and reset when page 1 arrives;
     * recommendExposeBiData indexes into this list by position.
     */
    private List<ThwartContent> mThwartContents = new ArrayList<ThwartContent>();
    /**
     * Product ids already reported as exposed. This class only ever adds to it, so an id is
     * reported at most once per presenter, even after page 1 is reloaded.
     */
    private List<String> mExposeThwart = new ArrayList<String>();

    /**
     * 扫描历史
     */
    private CollectionService mCollectionService = new CollectionServiceImpl();
    /**
     * 用户中心数据
     */
    private UserInfoService mUserInfoService = new UserInfoServiceImpl();

    public ProfilePresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void getIntegralExchangeList() {
        if(getView() == null){
            return ;
        }
        addSubscribe(mUserInfoService.getIntegralExchangeList(new RxSubscriber<IntegralData>() {
            @Override
            protected void onComplete() {
                if(getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(IntegralData integralData) {
                // A null IntegralData is dropped rather than passed to the view.
                if(getView() != null  && integralData != null){
                    getView().updateIntegralList(integralData);
                }
            }

            @Override
            public void errorCall(RxException error) {
                // 后台接口出异常，错误提示
                if(getView() != null) {
                    getView().showError(error.getApiMessage());
                }
            }
        }));
    }

    @Override
    public void loadHistoryData(){
        if(getView()==null)
            return;
        // Progress is shown before subscribing. onComplete hides it, and errorCall shows the
        // message and then sends null history data to the view.
        getView().showProgress();
        addSubscribe(mCollectionService.loadHistoryData(new RxSubscriber<ScanProductHistoryEntry>() {

            @Override
            protected void doNext(ScanProductHistoryEntry scanProductHistoryEntry) {
                if(getView() != null) {
                    getView().updateHistoryViewData(scanProductHistoryEntry);
                }
            }

            @Override
            protected void onComplete() {
                if(getView() == null){
                    return ;
                }
                getView().dismissProgress();
            }

            @Override
            public void errorCall(RxException error) {
                if(getView() == null){
                    return ;
                }
                getView().showError(error.getApiMessage());
                getView().updateHistoryViewData(null);
            }
        }));
    }

    /**
     * 统计展示位置
     */
    @Override
    public void recommendExposeBiData(ProfileAdapter adapter) {
        // The scan covers the adapter's last position minus 2, capped by the list size. Example: a
        // last position of 7 with 10 loaded items gives rSize 5, so items 0 to 4 are checked. A
        // last position below 3 gives zero or less, and nothing is sent.
        if (mThwartContents == null || mThwartContents.isEmpty()) {
            return;
        }
        Map<Integer, String> map = new HashMap<Integer, String>();

        final int lastPosition = adapter.getLastPosition() - 2;
        int rSize = Math.min(lastPosition, mThwartContents.size());
        for (int i = 0; i < rSize; i++) {
            ThwartContent theme = mThwartContents.get(i);
            String rid = theme.getProductId();
            if (!mExposeThwart.contains(rid)) {
                mExposeThwart.add(rid);
                // The map is keyed by list index and Gson writes integer keys as strings, so the
                // payload looks like {"0":"product.123"}.
                map.put(i, String.format("product.%s", rid));
            }

        }
        // An event is sent only when at least one new id was found, so scrolling again over the
        // same items sends nothing.
        if (!map.isEmpty()) {
            AppClickAgent.onEvent(
                    mActivity,
                    "b-mine.guessyoulike.$",
                    "type=2|scm=" + new Gson().toJson(map)
            );
        }

    }
    /**
     * 猜你喜欢数据加载
     */
    @Override
    public void loadGuessLike(final int pageStart) {
        if(getView() == null){
            return ;
        }
        // Pages hold 20 items, pageNo is the caller's pageStart, and page 1 is handled as a fresh
        // load in apiOk.
        final Map<String, String> args = NetUtils.getCommonMap();
        args.put("pageSize", "20");
        args.put("pageNo", Integer.toString(pageStart));

        HRouter.action(Utils.action("action/guessLike/myTab"), args, new HApiCallback<GuessLikeData>() {
            @Override
            public void apiFailure(RxException exception) {
                if(getView() != null) {
                    // On failure the view still gets the page number, with null data.
                    getView().updateGuessULikeViewData(pageStart, null);
                }
            }

            @Override
            public void apiOk(GuessLikeData guessLikeData) {
                if(getView() != null) {
                    // Clearing happens only while a view is attached and before appending. A
                    // page-1 response therefore replaces the list, later pages extend it, and a
                    // failed page leaves it untouched.
                    if(pageStart == 1){
                        mThwartContents.clear();
                    }
                    if(guessLikeData != null && guessLikeData.resultList != null){
                        mThwartContents.addAll(guessLikeData.resultList);
                    }
                    getView().updateGuessULikeViewData(pageStart, guessLikeData);
                }
            }
        });
    }
    /**
     * 从接口中获取用户中心的魔术位数据
     */
    @Override
    public void mineTab(){
        if(getView() == null)
            return;
        // Only successful results reach the view; errors and completion are ignored, so a failure
        // keeps the previous magic-slot widgets on screen.
        addSubscribe(mCollectionService.mineTab(new RxSubscriber<List<HomePageWidget>>() {
            @Override
            protected void doNext(List<HomePageWidget> homePageWidgets) {
                if(getView() != null){
                    getView().updateMagicViewData(homePageWidgets);
                }
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException error) {

            }
        }));
    }
    @Override
    public void userHdouPopCoupon() {
        if(getView()==null)
            return;
        // Nothing is requested for logged-out users or when the settings say the popup should not
        // be shown.
        if(Settings.isNotLoggedIn()||!Settings.needShowHdouPopdialog()){
            return;
        }
        addSubscribe(mUserInfoService.userHdouPopCoupon(new RxSubscriber<PopViewCouponInfo>() {
            @Override
            protected void onComplete() {
                if(getView() != null){
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(PopViewCouponInfo popViewCouponInfo) {
                if (getView() != null) {
                    getView().updateHdouCouponData(popViewCouponInfo);
                }
            }

            @Override
            public void errorCall(RxException error) {
                if(getView() != null) {
                    getView().showError(error.getApiMessage());
                }
            }
        }));
    }
    /**
     * 判断是否显示返利条目
     */
    @Override
    public void  getRebateConfig(){
        if(getView()==null)
            return;
        addSubscribe(mUserInfoService.getRebateConfig(new RxSubscriber<RebateConfigModel>() {
            @Override
            protected void onComplete() {
                if(getView() != null){
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(RebateConfigModel config) {
                if (getView() != null&& config!=null) {
                    getView().updateRebateConfig(config);
                    // The rebate state is fetched only after a config with isShow set arrives for
                    // a logged-in user. Both requests dismiss progress on completion.
                    if(config.isShow&& Settings.isLoggedIn())getRebateState();
                }
            }

            @Override
            public void errorCall(RxException error) {
                if(getView() != null) {
                    getView().showError(error.getApiMessage());
                }
            }
        }));
    }
    /**
     *获取返利的状态
     */
    @Override
    public void  getRebateState(){
        if(getView()==null)
            return;
        addSubscribe(mUserInfoService.getRebateState(new RxSubscriber<RebateConfigModel>() {
            @Override
            protected void onComplete() {
                if(getView() != null){
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(RebateConfigModel config) {
                if (getView() != null&&config!=null) {
                    getView().updateRebateState(config);
                }
            }

            @Override
            public void errorCall(RxException error) {
                if(getView() != null) {
                    getView().showError(error.getApiMessage());
                }
            }
        }));
    }
    /**
     * 积分兑换商品
     */
    @Override
    public void exchangeIntegral(final IntegralItem data){
        if(getView() == null){
            return ;
        }
        getView().showProgress();

        // This call uses a Retrofit-style callback instead of an Rx subscription, so it is not
        // added through addSubscribe. Success hides progress, shows a toast and fires the
        // user-center router action. Failure runs the base callback's handling first, then hides
        // progress and shows the Retrofit error message.
        mUserInfoService.integralDoExchange(data.getExchangeCode(), Settings.getToken(),new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 baseResponseV3, Response response) {
                if(getView() != null) {
                    getView().dismissProgress();
                }
                ToastUtil.show("兑换成功");
                HRouter.action(Utils.action("action/service/BgsUserCenterAction"));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                if(getView() != null) {
                    getView().dismissProgress();
                }
                ToastUtil.show(retrofitError.getMessage());
            }
        });
    }
}
