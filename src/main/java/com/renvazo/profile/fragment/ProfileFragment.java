/*
 * Drives the profile tab: a two-column RecyclerView fed by ProfileAdapter shows account data,
 * order counts, browsing history, points-exchange coupons and a paged product feed under a
 * collapsing AppBarLayout header. Data arrives two ways, through ProfileContract.View callbacks
 * from the presenter and through EventBus subscribers on the main thread, and both push it into
 * the adapter and the header view. Most requests are sent from onHiddenChanged(false), which
 * onResume also calls, so they repeat each time the tab is shown. An app-bar offset listener fades
 * in a toolbar and a status-bar mask, and it snaps a partly collapsed header back to initPosition.
 * Dialogs that arrive while the tab is hidden are recorded in flags and shown on the next visible
 * pass.
 */
package com.renvazo.profile.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.config.model.PromptData;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.base.model.NoticeEvent;
import com.renvazo.base.model.RandomIntegralData;
import com.renvazo.base.profile.model.PopViewCouponInfo;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.common.util.JsonUtil;
import com.renvazo.event.OrderCountListEvent;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.SettingsAccountInfo;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.adapter.ProfileAdapter;
import com.renvazo.profile.data.protocol.IntegralData;
import com.renvazo.profile.data.protocol.IntegralItem;
import com.renvazo.profile.data.protocol.ProfileResponse;
import com.renvazo.profile.data.protocol.RebateConfigModel;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.profile.dialog.SuperVipDialog;
import com.renvazo.profile.presenter.ProfilePresenter;
import com.renvazo.profile.presenter.contact.ProfileContract;
import com.renvazo.profile.ui.SettingsActivity;
import com.renvazo.profile.ui.UpgradeLevelDialog;
import com.renvazo.profile.view.GiftDragView;
import com.renvazo.profile.view.ProfileHeaderStableView;
import com.renvazo.util.StatusBarUtils;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.ProfilePaidVipData;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的页面
 */
public class ProfileFragment extends BaseSuperFragment<ProfileContract.Presenter> implements ProfileContract.View {
    /**
     * Its offset listener drives both the toolbar fade and the delayed snap-back;
     * scrollAppBarLayout moves it through its CoordinatorLayout behavior.
     */
    @BindView(R2.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R2.id.actionBar)
    RelativeLayout actionBar;
    @BindView(R2.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Sized and shown only when the status bar is transparent; elsewhere its visibility decides
     * whether it gets tinted.
     */
    @BindView(R2.id.statusBarMask)
    View statusBarMask;
    /**
     * Its vertical scroll offset decides when the go-to-top button shows and whether the header is
     * reset when the tab becomes visible.
     */
    @BindView(R2.id.rcvContent)
    RecyclerView rcvContent;
    @BindView(R2.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    private GridLayoutManager mLayoutManager;
    private ProfileAdapter mAdapter;
    /**
     * Created lazily by scrollAppBarLayout and reused; it is cancelled before each restart so that
     * two animations never move the header at once.
     */
    private ValueAnimator offsetAnimator;
    @BindView(R2.id.ivSettings)
    ImageView ivSettings;
    @BindView(R2.id.title)
    TextView title;
    /**
     * Shown only after the list has scrolled more than twice the screen width.
     */
    @BindView(R2.id.ivGoTops)
    ImageView ivGoTops;
    @BindView(R2.id.headerStableView)
    ProfileHeaderStableView headerStableView;
    /**
     * Stays GONE unless a "pendant" widget supplies an image; see displayShareView.
     */
    @BindView(R2.id.ivShareGift)
    GiftDragView mIvShareGift;//分享领代金券







    /**
     * The same list instance is handed to ProfileAdapter, so clearing it here also empties what
     * the adapter sees; an empty list on show triggers the first feed request.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    /**
     * Starts at 1 and is replaced by model.nextPageNo() after each loaded page; both the first
     * load and load-more send the current value.
     */
    private int mGuessLikePageNo = 1;
    private Activity activity;
    /**
     * Last RecyclerView vertical offset in pixels; the skin-change handler reuses it to recompute
     * the toolbar alpha.
     */
    private int scrollYDistance;
    /**
     * Kept so that an upgrade dialog deferred while hidden can still be built later.
     */
    private RandomIntegralData mRandomIntegralData;
    /**
     * Set when an event arrives while the fragment is hidden, then consumed and cleared on the
     * next visible, logged-in onHiddenChanged.
     */
    private boolean isLevelInitDialogShow, isLevelUpgradeDialogShow;
    /**
     * This field, userCenterData and paidVipMagicData are the three inputs to
     * headerStableView.setData; each one is cached so the header can be redrawn with the others
     * whichever arrives last, and any of them may still be null.
     */
    private UserRelatedData userRelatedData;
    private UserCenterData userCenterData;
    private ProfilePaidVipData paidVipMagicData;//付费会员模版数据


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected ProfileContract.Presenter initInject() {
        return new ProfilePresenter(getActivity());
    }

    /**
     * Left empty; requests are made from onViewCreated, onResume and onHiddenChanged instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(View view) {
        // Returning true consumes touches that reach the root view itself, so they are not passed
        // on behind it.
        view.setOnTouchListener((v, event) -> true);
        View ll = view.findViewById(R.id.bottom_line);
        ll.setVisibility(View.GONE);

    }

    @Override
    protected void initViewData() {
        // With a transparent status bar, the mask is sized to the status-bar height and starts at
        // alpha 0 so setActionBarAlpha can fade it in; the cast to LinearLayout.LayoutParams
        // assumes a LinearLayout parent, and a failure is only logged.
        if (Utils.isStatusBarTransparent()) {
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarMask.getLayoutParams();
                lp.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(lp);
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                // mutate() gives this view its own drawable state, so the alpha change does not
                // spread to other users of the same drawable.
                statusBarMask.getBackground().mutate().setAlpha(0);
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception err) {
                Logger.e("HomeFragment " + err.toString());
            }
        }
        title.setText(R.string.tab_profile);
        title.setVisibility(View.VISIBLE);
        ivSettings.setVisibility(View.VISIBLE);
        // The toolbar starts transparent and GONE; the app-bar offset listener reveals it as the
        // header collapses.
        actionBar.getBackground().mutate().setAlpha(0);
        actionBar.setVisibility(View.GONE);
        activity = getActivity();
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Starts with false; setActionBarAlpha later passes whether the toolbar is visible.
        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), false);
        // Two spans per row for the grid.
        mLayoutManager = new GridLayoutManager(activity, 2);
        rcvContent.setLayoutManager(mLayoutManager);
        // The coupon-exchange callback ignores the position and routes every tap to
        // exchangeIntegral.
        mAdapter = new ProfileAdapter(activity, rcvContent, mProducts, (conponInfo, positon) -> {
            exchangeIntegral(conponInfo);
        });
        mAdapter.setFragment(this);
        rcvContent.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        if (ivSettings != null) {
            ivSettings.setImageResource(R.drawable.ic_settings_black);
        }

    }

    /**
     * Logged-out users are sent to log in. Otherwise a convertible item (status true) opens a
     * confirm dialog whose title shows the points cost, and only the positive button asks the
     * presenter to exchange; a non-convertible item just toasts the reason text carried by the
     * item.
     */
    private void exchangeIntegral(IntegralItem conponInfo) {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
        } else {
            if (conponInfo.getStatus()) {//兑换
                MaterialDialog b = new MaterialDialog.Builder(getContext())
                        .title("确定使用" + conponInfo.getNum() + "H豆兑换吗？")
                        .positiveText(android.R.string.ok)
                        .positiveColor(ContextCompat.getColor(getContext(), R.color.dialog_color))
                        .negativeText(android.R.string.cancel)
                        .negativeColor(ContextCompat.getColor(getContext(), R.color.dialog_color))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Dismiss first, then request the exchange; the result comes back
                                // through the presenter.
                                mPresenter.exchangeIntegral(conponInfo);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {//不可兑换
                ToastUtil.show(conponInfo.getInconvertibilityDesc());
            }
        }

    }

    private void setActionBarIcon(boolean isWhite) {
        // Picks the white or black settings icon.
        ivSettings.setImageResource(isWhite ? R.drawable.ic_settings_white : R.drawable.ic_settings_black);
    }

    /**
     * Maps a 0..1 alpha to 0..255 for the toolbar and, when shown, the status-bar mask; for
     * example 0.5 gives 127. At exactly 0 the toolbar is GONE, and the status-bar icon mode
     * follows that visibility.
     */
    private void setActionBarAlpha(final float alpha) {

        actionBar.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
        if (statusBarMask.getVisibility() == View.VISIBLE) {
            statusBarMask.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
        actionBar.getBackground().mutate().setAlpha((int) (alpha * 255));
        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), actionBar.getVisibility() == View.VISIBLE);

    }

    /**
     * 初始化位置
     */
    private int initPosition = -Utils.dip2px(114);

    /**
     * Pending 300 ms snap-back timer, replaced on every app-bar offset change.
     */
    private Subscription mSubscribe;


    @Override
    protected void setViewListener() {
        rcvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offset in pixels from the top of the list content, computed by the RecyclerView.
                scrollYDistance = recyclerView.computeVerticalScrollOffset();

                // The threshold is twice the screen width; on a 1080 px wide screen the button
                // appears after 2160 px of scroll. Visibility is set only when it actually
                // changes.
                if (DeviceUtil.getScreenWidth() * 2 < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGoTops.getVisibility() != View.GONE) {
                        ivGoTops.setVisibility(View.GONE);
                    }

                }

                LogUtils.i("computeVerticalScrollOffset" + recyclerView.computeVerticalScrollOffset());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the presenter is handed the adapter to report exposure of
                // the visible recommendations.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    mPresenter.recommendExposeBiData(mAdapter);
                }
            }
        });
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced in updateGuessULikeViewData, not here.
                mPresenter.loadGuessLike(mGuessLikePageNo);
            }
        });

        mAdapter.setOnItemClickListener(new OnRvItemClickListener<ThwartContent>() {
            @Override
            public void onItemClick(ThwartContent productDetailData, int position) {
                // Items without an open URL do nothing. Otherwise the click is logged, and the
                // product id and click code go to the router as spm_pre and scm_pre parameters.
                if (StringUtil.isNotEmpty(productDetailData.getOpenUrl())) {
                    AppClickAgent.onEvent(activity, "200425", "product_id=" + productDetailData.getProductId());

                    Map<String, String> map = new HashMap<>();
                    map.put("spm_pre", "200425");//BI统计
                    map.put("scm_pre", productDetailData.getProductId());

                    JumpUtil.jumpToParseUri(productDetailData.getOpenUrl(), map);
                }
            }
        });
        //AppBar 偏移监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and -totalScrollRange when fully
                // collapsed, so this is the remaining collapse distance over 80 dp, clamped at 1,
                // and the toolbar gets 1 minus it. With a range of 600 px and 80 dp = 240 px:
                // offset -480 leaves 120, giving 0.5 and toolbar alpha 0.5; offset -300 gives
                // 1.25, clamped to 1, and the toolbar is hidden.
                float alpha = (appBarLayout.getTotalScrollRange() + verticalOffset) / (Utils.dip2px(activity, 80) * 1.0f);
                alpha = alpha > 1.0f ? 1.0f : alpha;
                setActionBarAlpha(1 - alpha);
                // Re-arms the snap-back timer on every offset change.
                onScrollAppBar(verticalOffset);
            }
        });

    }

    /**
     * Cancels any pending timer first, so only the last offset in a burst of changes within 300 ms
     * takes effect. Zero, initPosition, offsets from -5 upward and a fully collapsed bar are
     * ignored; any other offset animates back to initPosition after 300 ms. At density 3,
     * initPosition is -342 px, so y = -200 animates from -200 to -342, y = -3 is ignored, and y =
     * -600 with a 600 px range is ignored.
     */
    private void onScrollAppBar(final int y) {
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();//取消订阅
        }
        //无偏移或已在初始位置时不处理
        if (y == 0 || y == initPosition) {
            return;
        }
        int distanceY = 0;
        if (y < -5) {
            distanceY = y;
        }
        if (distanceY == 0) {
            return;
        }

        if (Math.abs(y) >= appBarLayout.getTotalScrollRange()) {
            return;
        }

        final int finalDistanceY1 = distanceY;
        // Observable.timer emits off the main thread, so observeOn moves the header change onto
        // the UI thread.
        mSubscribe = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                LogUtils.i("setTopAndBottomOffset   y = " + finalDistanceY1);
                scrollAppBarLayout(finalDistanceY1);
            }
        });

    }

    /**
     * Uses the AppBarLayout's behavior, installing a default AppBarLayout.Behavior if none is set.
     * Then it animates the top-and-bottom offset from y to initPosition over 200 ms with
     * deceleration. Offsets are applied only when the behavior is an AppBarLayout.Behavior.
     */
    private void scrollAppBarLayout(final int y) {
        if (appBarLayout == null) {
            return;
        }
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior == null) {
            behavior = new AppBarLayout.Behavior();
            ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(behavior);
        }
        if (offsetAnimator == null) {
            offsetAnimator = new ValueAnimator();
            offsetAnimator.setInterpolator(AnimationUtils.DECELERATE_INTERPOLATOR);
            // The update listener keeps the behavior found on this first call; later calls reuse
            // the same animator and listener.
            final CoordinatorLayout.Behavior finalBehavior = behavior;
            offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LogUtils.i("getAnimatedValue: " + animation.getAnimatedValue());
                    if (finalBehavior instanceof AppBarLayout.Behavior) {
                        ((AppBarLayout.Behavior) finalBehavior)
                                .setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                        if (appBarLayout != null) {
                            // Setting the offset alone does not reposition children, so a layout
                            // pass is requested on each frame.
                            appBarLayout.requestLayout();
                        }
                    }
                }
            });
        } else {
            // Stops an in-flight animation before giving it new start and end values.
            offsetAnimator.cancel();
        }
        offsetAnimator.setDuration(200);
        offsetAnimator.setIntValues(y, initPosition);
        offsetAnimator.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts a NoticeEvent for unread markers, then asks for the points popup coupon, which
        // returns through updateHdouCouponData.
        EventBus.getDefault().post(new NoticeEvent());
        mPresenter.userHdouPopCoupon();//用户最后H豆弹窗

    }

    /**
     * Refreshes the exchange list, then replays onHiddenChanged with the current hidden state, so
     * a visible tab reloads on every resume just as if it had been shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getIntegralExchangeList();
        mAdapter.notifyDataSetChanged();
        onHiddenChanged(isHidden());
        if (Settings.isLoggedIn()) {
            HRouter.action(Utils.action("action/service/BgsUserCenterAction"));
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            HAnalytics.onPause(this);
        } else {
            HAnalytics.onResume(this, "b-mine");
        }
        // The adapter check covers a call made before initViewData has built it.
        if (!hidden && mAdapter != null) {
            //新的黑点
            EventBus.getDefault().post(new NoticeEvent());
            //获取个人基本信息
            try {
                mAdapter.setProfileData(SettingsAccountInfo.getAccountInfo());
                //用户等级头像
                HRouter.action(Utils.action("action/service/BgsUserCenterAction"));
                //账户信息
                HRouter.action("haction://action/service/BgsAccountInfoAction");
                //订单数量
                HRouter.action(Utils.action("action/order/count"));
                //消息盒子
                HRouter.action(Utils.action("action/messageBox"));
                //我的 相关接口
                HRouter.action(Utils.action("action/user/related"));
                //获取我的magic 桥接接口
                mPresenter.mineTab();
                //cps 配置
                mPresenter.getRebateConfig();

                if (Settings.isLoggedIn()) {
                    //浏览记录
                    mPresenter.loadHistoryData();
                }
                //猜你喜欢
                if (mProducts == null || mProducts.isEmpty()) {
                    mPresenter.loadGuessLike(mGuessLikePageNo);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        if (!hidden && Settings.isLoggedIn()) {
            if (isLevelInitDialogShow) {
                HRouter.open(getActivity(), Utils.open("app/profile/initlevelactivity"));//注册设置等级
                isLevelInitDialogShow = false;

            }

            // The upgrade dialog is shown only if the stored payload still carries share info.
            if (isLevelUpgradeDialogShow && mRandomIntegralData != null && mRandomIntegralData.shareInfo != null) {
                UpgradeLevelDialog upgradeLevelDialog = new UpgradeLevelDialog(activity);
                upgradeLevelDialog.setData(SettingsUserCenter.getUserCenterData(), mRandomIntegralData);
                upgradeLevelDialog.show();//升级
                isLevelUpgradeDialogShow = false;

            }

        }
        if (!hidden) {
            // Within 10 px of the list top, the header is animated from initPosition + 10 to
            // initPosition, a 10 px move back into place.
            if (rcvContent.computeVerticalScrollOffset() < 10) {
                scrollAppBarLayout(initPosition + 10);//回到初始化位置
            }
        }


    }

	/******************************************* 接口 *****************************************************/
    @Override
    public void updateHdouCouponData(PopViewCouponInfo mData) {
        // A null result means there is no popup to show.
        if (mData != null) {
            SuperVipDialog vipDialog = new SuperVipDialog(activity);
            vipDialog.setData(mData);
            vipDialog.show();
        }
    }

    @Override
    public void updateHistoryViewData(ScanProductHistoryEntry entry) {
        // A null entry passes null to the adapter's browse list.
        if (entry != null) {
            mAdapter.setBrowseProducts(entry.resultList);
        } else {
            mAdapter.setBrowseProducts(null);
        }
    }

    /**
     * Page 1 clears the shared list before anything else, even when the model is null. A non-null
     * resultList advances mGuessLikePageNo and hands the model to the adapter; otherwise
     * notifyEmptyLoaded is called. For example, page 1 whose nextPageNo is 2 sets 2, which the
     * next load-more sends.
     */
    @Override
    public void updateGuessULikeViewData(int pageNo, GuessLikeData model) {
        if (pageNo == 1) {
            mProducts.clear();
        }
        if (model != null) {
            // A detached fragment stops here, after any page-1 clear.
            if (activity == null || !isAdded()) {
                return;
            }
            if (model != null && model.resultList != null) {
                mGuessLikePageNo = model.nextPageNo();
                mAdapter.setGuessLikeProductData(model);
            } else {
                mAdapter.notifyEmptyLoaded();
            }
        } else {
            mAdapter.notifyEmptyLoaded();
        }
    }

    /*
    cps配置
     */
    @Override
    public void updateRebateConfig(RebateConfigModel model) {
        mAdapter.setRebateConfig(model);
    }

    /*
    cps状态
     */
    @Override
    public void updateRebateState(RebateConfigModel model) {
        mAdapter.setRebateState(model);
    }

    /**
     * description 用户升级后，更新等级
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLevelUpgrade(RandomIntegralData model) {
        // Ignored unless the upgrade setting is on, and dropped when the payload has no random
        // points or no share info. A visible tab shows the dialog now; a hidden one stores the
        // payload and sets the flag.
        if (model != null && Settings.isUpgrade()) {
            if (model.randomIntegral == 0 || model.shareInfo == null) {
                return;
            }
            mRandomIntegralData = model;
            if (!isHidden()) {//是否可见
                UpgradeLevelDialog upgradeLevelDialog = new UpgradeLevelDialog(activity);
                upgradeLevelDialog.setData(SettingsUserCenter.getUserCenterData(), mRandomIntegralData);
                upgradeLevelDialog.show();
            } else {

                isLevelUpgradeDialogShow = true;//记录未弹出，待页面显示时弹出升级弹窗

            }


        }
    }

    /**
     * description 注册设置等级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsUserCenter.InitLevelEvent event) {
        // Runs only for a logged-in user with a pending init level and a positive points amount.
        // The init-level setting is written with "1" before the screen opens, and a hidden tab
        // defers the opening through isLevelInitDialogShow.
        if (Settings.isLoggedIn()) {
            //检查个人等级
            if (Settings.isInitLevel() && SettingsUserCenter.getInitLevelHbean() > 0) {
                Settings.setInitLevel("1");

                if (!isHidden()) {
                    HRouter.open(getActivity(), Utils.open("app/profile/initlevelactivity"));//注册设置等级
                } else {
                    isLevelInitDialogShow = true;
                }
            }

        }
    }

    /**
     * description  用户基本信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserProfile(ProfileResponse event) {
        // The event content is not read; the stored account info is used instead.
        mAdapter.setProfileData(SettingsAccountInfo.getAccountInfo());
    }

    /**
     * The whole list goes to the adapter, then named widgets are picked out. "mine-paid-vip" with
     * ProfilePaidVipData redraws the header, and "ItemsConfig" sets the rebate badge name. The
     * last "pendant" becomes the share icon, and "MyTopbarSlotConfig" sets the header sign-in
     * slot. The first two names match ignoring case; the others must match exactly.
     */
    @Override
    public void updateMagicViewData(List<HomePageWidget> list) {
        mAdapter.setMagicViewData(list);
        HomePageWidget shareWidget = null;
        //处理分享领代金券入口
        if (EmptyUtils.isNotEmpty(list)) {
            for (HomePageWidget widget : list) {
                if (widget.name.equalsIgnoreCase("mine-paid-vip") && widget.data instanceof ProfilePaidVipData) {//付费会员
                    paidVipMagicData = (ProfilePaidVipData) widget.data;
                    headerStableView.setData(userCenterData, userRelatedData, paidVipMagicData);
                    // A paid-vip widget is handled by this branch alone.
                    continue;
                }
                if (widget.name.equalsIgnoreCase("ItemsConfig")) {
                    if (widget.data != null) {
                        try {
                            Gson gson = new Gson();
                            // A round trip through Gson turns the widget data into a raw Map, so
                            // it can be read by key whatever the data's class; a value that is not
                            // a String fails the cast and is dropped by the catch.
                            Map map = gson.fromJson(gson.toJson(widget.data), new TypeToken<Map>() {
                            }.getType());
                            // Stored in the shared static Constants.PROFILE_REBATE_TAG; it is null
                            // when the key is missing. Item 0 is then refreshed to show it.
                            Constants.PROFILE_REBATE_TAG = (String) map.get("cpsBadgeName");//返利专区
                            mAdapter.notifyItemChanged(0);
                        } catch (Exception e) {
                        }
                    }
                } else if ("pendant".equals(widget.name)) {
                    // A later "pendant" widget replaces an earlier one; after the loop
                    // displayShareView runs even with null, which hides the icon.
                    shareWidget = widget;
                } else if ("MyTopbarSlotConfig".equals(widget.name)) {//头部券签到
                    try {
                        Gson gson = new Gson();
                        Map signMap = gson.fromJson(gson.toJson(widget.data), new TypeToken<Map>() {
                        }.getType());
                        String image = (String) signMap.get("image");
                        String openUrl = (String) signMap.get("openUrl");
                        headerStableView.setSignConfig(image, openUrl);
                    } catch (Exception e) {
                    }

                }
            }
        }
        //显示分享领代金券图标
        displayShareView(shareWidget);
    }

    /**
     * description 用户中心数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserCenter(UserCenterData event) {
        if (mAdapter != null) {
            // The event argument is not used; the stored user-center data is read, cached for the
            // header and redrawn with the other two cached inputs.
            mAdapter.setUserCenterData(SettingsUserCenter.getUserCenterData());
        }
        userCenterData = SettingsUserCenter.getUserCenterData();
        headerStableView.setData(userCenterData, userRelatedData, paidVipMagicData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderCount(OrderCountListEvent event) {
        // Missing adapter or event means nothing to update.
        if (mAdapter == null || event == null) {
            return;
        }
        mAdapter.setOrderCount(event.getOrderCountEntries());
    }

    /**
     * description 用户相关信息(收藏数等)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserRelatedData(UserRelatedData event) {
        // The event is both shown in the adapter and cached for header redraws.
        if (mAdapter != null) {
            mAdapter.setUserRelatedData(event);
        }
        userRelatedData = event;
        headerStableView.setData(userCenterData, userRelatedData, paidVipMagicData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // Only the skin-change message is handled. After recoloring, the alpha is set again from
        // the list scroll, scrollYDistance over 80 dp clamped at 1; for example 120 px with 80 dp
        // = 240 px gives 0.5, which is 127.
        if (event.getMessage().equals("_action_update_skin")) {

            if (statusBarMask.getVisibility() == View.VISIBLE) {
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
            }
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
            int scrollTop = Utils.dip2px(activity, 80);
            float alpha = scrollYDistance / (float) scrollTop;
            alpha = alpha > 1 ? 1 : alpha;
            if (statusBarMask.getVisibility() == View.VISIBLE) {
                statusBarMask.getBackground().mutate().setAlpha((int) (alpha * 255));
            }
            actionBar.getBackground().mutate().setAlpha((int) (alpha * 255));
        }

    }

    /*
    H 豆数量变化监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PromptData event) {
        if (Settings.isLoggedIn()) {
            // Item 0 is redrawn to show the new points balance, only for a logged-in user.
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * description 跳到页面顶部
     */
    @OnClick(R2.id.ivGoTops)
    void goTop() {
        // Scrolls the list smoothly back to its first item.
        rcvContent.smoothScrollToPosition(0);
    }
    /**
     * description 设置
     */
    @OnClick(R2.id.ivSettings)
    void startSettings() {
        // Logs the settings click to both analytics channels, then opens the settings screen.
        AppClickAgent.onEvent(activity, "200420");
        HAnalytics.onEvent("b-mine.navsetting.$");
        SettingsActivity.start(activity);
    }

    @Override
    public void onPageStart() {
        AppClickAgent.onPageStart(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops EventBus delivery once the view is gone, since the subscribers here update views
        // and the adapter.
        EventBus.getDefault().unregister(this);
    }

    /*********************************************分享领代金券*********************************************************/

    /**
     * 领代金券图标
     **/
    private String mPendantSpm, mPendantLink;

    /**
     * description 显示分享领代金券图标数据
     */
    private void displayShareView(HomePageWidget model) {
        // Hides the icon first. Then it serializes the widget data to JSON and shows the icon only
        // if the JSON has a widgetImage. The width is the radio share of the screen width, default
        // 0.2, and the height keeps the given height-to-width ratio; non-positive values fall back
        // to the defaults. mPendantLink changes only when there is JSON to read.
        if (mIvShareGift == null) {
            return;
        }
        String json = null;
        if (model != null) {
            json = JsonUtil.toJson(model.data);
        }
        // Click analytics use this code; it is null when there is no widget.
        mPendantSpm = model != null ? model.spm : null;//BI
        mIvShareGift.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(json)) {
            try {
                //缺省值
                JSONObject jsonObject = new JSONObject(json);
                String widgetImage = jsonObject.optString("widgetImage", "");
                // The default width and height are equal, so only a square ratio results; their
                // absolute size does not matter.
                double width = jsonObject.optDouble("width", Utils.dip2px(60));
                double height = jsonObject.optDouble("height", Utils.dip2px(60));
                double radio = jsonObject.optDouble("radio", 0.2);
                if (StringUtil.isNotEmpty(widgetImage)) {
                    mIvShareGift.setVisibility(View.VISIBLE);
                    radio = radio <= 0 ? 0.2 : radio;
                    height = height <= 0 ? Utils.dip2px(60) : height;
                    width = width <= 0 ? Utils.dip2px(60) : width;
                    // Adding 0.5 before the cast rounds to the nearest pixel. With a 1080 px
                    // screen and radio 0.2, realWidth is 216; width 60 and height 90 then give a
                    // height of 324.
                    int realWidth = (int) (BaseApplication.width * radio + 0.5);
                    mIvShareGift.getLayoutParams().height = (int) (height * realWidth / width + 0.5);
                    mIvShareGift.getLayoutParams().width = realWidth;
                    HImageLoader.load(getContext(), NetUtils.urlString(widgetImage, mIvShareGift), mIvShareGift);
                }
                mPendantLink = jsonObject.optString("link", "");
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
            }

        }
    }

    /**
     * description 分享领代金券
     */
    @OnClick(R2.id.ivShareGift)
    void sharedGift(View view) {
        // Logged-out users are sent to log in, and an empty link does nothing. Otherwise the click
        // is logged, the registration city and user id are appended to the link as reg_city,
        // user_id and userId, and the result opens in the web view with sharing off.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else {
            String link = this.mPendantLink;
            if (TextUtils.isEmpty(link)) {
                return;
            }
            MobclickAgent.onEvent(activity, "myCouponsChanceV2");
            AppClickAgent.onEvent(BaseApplication.getInstance(), mPendantSpm);
            // Uses an empty city when no account info is stored.
            String regCity = SettingsAccountInfo.getAccountInfo() != null ? SettingsAccountInfo.getAccountInfo().city_id : "";
            Map<String, String> params = new HashMap<>();
            params.put("reg_city", regCity);
            String userId = Settings.getUserId();
            params.put("user_id", userId);
            params.put("userId", userId);//双ID区分
            String openURL = NetUtils.appendMapToUrlBuilder(link, params);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_share", false);
            bundle.putString("url", openURL);
            HRouter.open(activity, Utils.open("app/activity/webView"), bundle);
        }
    }


    @Override
    public void updateIntegralList(IntegralData data) {
        // Passes the inner data of the exchange list straight to the adapter.
        mAdapter.setH2CouponData(data.getData());
    }
}
