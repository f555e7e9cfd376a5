/*
 * Builds the profile tab: a two-column RecyclerView backed by ProfileAdapter, with an action bar
 * and status-bar mask that fade in as the list scrolls, and a paged "guess like" product feed.
 * Each time the tab is shown, onHiddenChanged reloads account info from local settings and fires a
 * set of router actions. EventBus subscriber methods push profile, user-center, order-count and
 * count data into the adapter on the main thread. loadGuessLike and the adapter share mProducts
 * and the page counter: page 1 clears the list, and each successful reply advances the page
 * number. Click handlers open settings, messages or the shared-gift web page, or scroll back to
 * the top.
 */
package com.renvazo.profile.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.domain.GuessLikeData;
import cn.cyrilin.base.domain.NoticeEvent;
import cn.cyrilin.base.domain.WeChatFollowEntity;
import cn.cyrilin.base.fragments.BaseFragment;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.net.model.PromptData;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.MessageJumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.OrderCountEntry;
import com.renvazo.base.model.RandomIntegralData;
import com.renvazo.base.user.model.UserCenterNumEntity;
import com.renvazo.net.utils.HApiCallback;
import com.renvazo.net.utils.RxException;
import com.renvazo.profile.R;
import com.renvazo.profile.SettingsAccountInfo;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.adapter.ProfileAdapter;
import com.renvazo.profile.model.ProfileResponse;
import com.renvazo.profile.model.UserCenterData;
import com.renvazo.profile.ui.SettingsActivity;
import com.renvazo.profile.ui.UpgradeLevelDialog;
import com.renvazo.widget.data.model.ThwartContent;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileNewFragment extends BaseFragment {

    @BindView(R.id.iv_go_tops)
    ImageView ivGoTops;

    @BindView(R.id.action_bar)
    RelativeLayout actionBar;

    @BindView(R.id.status_bar_mask)
    View statusBarMask;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.iv_settings)
    View ivSettings;

    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;

    @BindView(R.id.rl_share_gift)
    RelativeLayout rlShareGift;

    @BindView(R.id.iv_gift)
    ImageView ivGift;

    @BindView(R.id.iv_share_arrow)
    ImageView ivShareArrow;

    private Unbinder unbinder;
    private Activity activity;
    private ProfileAdapter mAdapter;
    /**
     * Handed to ProfileAdapter at construction; loadGuessLike clears it when fetching page 1, and
     * onHiddenChanged fetches products only while it is empty.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    /**
     * Next feed page to request; starts at 1 and is replaced by the reply's nextPageNo() after
     * each successful load.
     */
    private int mGuessLikePageNo = 1;
    /**
     * Running sum of the vertical deltas passed to onScrolled, used as the list's scroll offset
     * for the header fade, the title and the go-top button.
     */
    private int scrollYDistance;
    /**
     * Set once the gift animation has started, so repeated calls to animGift() don't restart it;
     * onDestroyView clears it so the next view starts a fresh animation.
     */
    private boolean animGift = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_profile_new, container, false);
        // Returning true consumes every touch on the root view, so touches don't reach views
        // behind this layout.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Binding must come before any @BindView field is used below; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        changeSkin(v);
        // On API level 19 and above, the action bar is pushed down by the status-bar height and a
        // mask of the same height is shown behind the status bar. The mask starts fully
        // transparent so it can fade in with scrolling. The casts assume both parents are
        // FrameLayouts; any failure is logged and this setup is skipped, leaving the mask hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                FrameLayout.LayoutParams actionBarLayoutParams = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
                actionBarLayoutParams.topMargin = Utils.getStatusBarHeight();
                actionBar.setLayoutParams(actionBarLayoutParams);

                FrameLayout.LayoutParams statusBarMaskLayoutParams = (FrameLayout.LayoutParams) statusBarMask.getLayoutParams();
                statusBarMaskLayoutParams.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(statusBarMaskLayoutParams);
                statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                // mutate() gives this view its own drawable state, so changing the alpha doesn't
                // affect other views sharing the same drawable.
                statusBarMask.getBackground().mutate().setAlpha(0);
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("HomeFragment " + e.toString());
            }
        }
        // Title hidden and bar transparent at rest; onScrolled reveals them as the list moves past
        // 80dp.
        title.setText(R.string.tab_profile);
        title.setVisibility(View.INVISIBLE);
        ivSettings.setVisibility(View.VISIBLE);
        actionBar.getBackground().mutate().setAlpha(0);
        // activity must be set before setViewData, which passes it to the layout manager and
        // adapter.
        activity = getActivity();
        setViewData();
        return v;
    }

    /**
     * Wires the list: a two-span grid, the adapter over mProducts, a scroll listener driving the
     * header fade, paging through onLoadMore, and product clicks that follow the item's URL.
     */
    private void setViewData() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        rcvContent.setLayoutManager(layoutManager);
        mAdapter = new ProfileAdapter(activity, rcvContent, mProducts);
        mAdapter.setFragment(this);
        rcvContent.setAdapter(mAdapter);
        rcvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollYDistance += dy;
                int height = Utils.dip2px(activity, 80);
                // Alpha ramps linearly over the first 80dp. For example, if 80dp is 240px and
                // scrollYDistance is 120, alpha is 0.5 and the backgrounds get (int)(0.5 × 255) =
                // 127. Past 240px it is clamped to 1, which gives 255.
                float alpha = (float) scrollYDistance / height;
                if (alpha > 1) {
                    alpha = 1;
                }
                // The mask is visible only if the API 19+ branch in onCreateView succeeded, so it
                // is faded only then.
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.getBackground().mutate().setAlpha(0 + (int) (alpha * 255));
                }
                actionBar.getBackground().mutate().setAlpha(0 + (int) (alpha * 255));
                if (scrollYDistance > Utils.dip2px(activity, 80)) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.INVISIBLE);
                }
                // The go-top button shows once the scroll offset exceeds twice
                // BaseApplication.height. The visibility checks avoid redundant setVisibility
                // calls on every scroll event.
                if (BaseApplication.height * 2 < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGoTops.getVisibility() != View.GONE) {
                        ivGoTops.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The adapter calls this when it needs more rows; loadGuessLike requests whatever page
        // mGuessLikePageNo currently holds.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadGuessLike();
            }
        });
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<ThwartContent>() {
            @Override
            public void onItemClick(ThwartContent productEntity, int position) {
                // Items without an open URL ignore the click; otherwise a click event carrying the
                // product id is logged before navigating.
                if (StringUtil.isNotEmpty(productEntity.getOpenUrl())) {
                    AppClickAgent.onEvent(activity, "200425", "product_id=" + productEntity.getProductId());
                    JumpUtil.jumpToParseUri(productEntity.getOpenUrl());
                }
            }
        });
        mAdapter.setWeChatFollowEntity((WeChatFollowEntity) HRouter.action("haction://action/weChatFollowEntity","myTab"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().post(new NoticeEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the show logic, so returning to a visible tab refreshes data just like switching
        // to it; when the tab is hidden, nothing happens.
        onHiddenChanged(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab is shown and setViewData has already created the adapter. Cached
        // account info is displayed at once, then five router actions are fired.
        if (!hidden && mAdapter != null) {
            EventBus.getDefault().post(new NoticeEvent());
            animGift();
            try {
                mAdapter.setProfileData(SettingsAccountInfo.getAccountInfo());
                HRouter.action("haction://action/service/BgsUserCenterAction");
                HRouter.action("haction://action/service/BgsAccountInfoAction");
                HRouter.action("haction://action/order/count");
                HRouter.action("haction://action/user/centerNum");
                HRouter.action("haction://action/messageBox");
                // Products are fetched only while the shared list is still empty, not on every
                // show.
                if (mProducts == null || mProducts.isEmpty()) {
                    loadGuessLike();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Requests one page of 20 products using the common request parameters. Page 1 clears the
     * shared list first, so the feed restarts from scratch. A reply with a result list advances
     * mGuessLikePageNo and hands the data to the adapter. A failure, or a reply without a list,
     * tells the adapter that loading ended empty.
     */
    private void loadGuessLike() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        if (mGuessLikePageNo == 1) {
            mProducts.clear();
        }
        map.put("pageSize", "20");
        map.put("pageNo", Integer.toString(mGuessLikePageNo));
        HRouter.action("haction://action/guessLike/myTab", map, new HApiCallback<GuessLikeData>() {
            @Override
            public void apiFailure(RxException e) {
                mAdapter.notifyEmptyLoaded();
            }

            @Override
            public void apiOk(GuessLikeData guessLikeData) {
                // The reply can arrive after the fragment is detached, so it is applied only while
                // the fragment is added and activity is set.
                if (this != null && activity != null && isAdded()) {
                    if (guessLikeData != null && guessLikeData.resultList != null) {
                        GuessLikeData data = guessLikeData;
                        mGuessLikePageNo = data.nextPageNo();
                        mAdapter.setGuessLikeProductData(data);
                    } else {
                        mAdapter.notifyEmptyLoaded();
                    }
                }
            }
        });
    }

    /**
     * Shows the level-upgrade dialog only when Settings reports an upgrade and the event's
     * randomIntegral is nonzero; a null event or zero shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLevelUpgrade(RandomIntegralData randomIntegralData) {
        if (randomIntegralData != null && Settings.isUpgrade()) {
            if (randomIntegralData.randomIntegral != 0) {
                UpgradeLevelDialog mLevelDialog = new UpgradeLevelDialog(activity);
                mLevelDialog.setData(SettingsUserCenter.getUserCenterData(), randomIntegralData);
                mLevelDialog.show();
            }
        }
    }

    /**
     * The event serves only as a trigger: the adapter is refreshed from the account info cached in
     * SettingsAccountInfo, not from the event payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserProfile(ProfileResponse profileResponse) {
        mAdapter.setProfileData(SettingsAccountInfo.getAccountInfo());
    }

    /**
     * As above, the payload is ignored and the data cached in SettingsUserCenter is used instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserCenter(UserCenterData userCenterData) {
        mAdapter.setUserCenterData(SettingsUserCenter.getUserCenterData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderCount(List<OrderCountEntry> orderCount) {
        mAdapter.setOrderCount(orderCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserCenterNum(UserCenterNumEntity userCenterNumData) {
        mAdapter.setUserCenterNum(userCenterNumData);
    }

    /**
     * On the skin-update message, recolours the mask and action bar, then reapplies the same
     * scroll-based alpha and title visibility as onScrolled. This keeps the new colours matched to
     * the current scroll position.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent != null) {
            if (messageEvent.getMessage().equals("_action_update_skin")) {
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.setBackgroundColor(SettingsSkinConfig.getStatusBarColor());
                }
                actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
                int height = Utils.dip2px(activity, 80);
                float alpha = (float) scrollYDistance / height;
                if (alpha > 1) {
                    alpha = 1;
                }
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.getBackground().mutate().setAlpha(0 + (int) (alpha * 255));
                }
                actionBar.getBackground().mutate().setAlpha(0 + (int) (alpha * 255));
                if (scrollYDistance > Utils.dip2px(activity, 80)) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * A PromptData event refreshes only the adapter's first row, and only for a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PromptData promptData) {
        if (Settings.isLoggedIn()) {
            mAdapter.notifyItemChanged(0);
        }
    }

    @OnClick(R.id.iv_go_tops)
    void goTop() {
        rcvContent.smoothScrollToPosition(0);
    }

    @OnClick(R.id.iv_settings)
    void startSettings() {
        AppClickAgent.onEvent(activity, "200420");
        SettingsActivity.start(activity);
    }

    @OnClick(R.id.imgFunction)
    void imCenter() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200163");
        MessageJumpUtil.jumpToMessage(activity);
    }

    @Override
    public void onPageStart() {
        AppClickAgent.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Resetting the flag lets the next view's gift icon animate again; unbinding releases the
        // destroyed views held in the bound fields.
        animGift = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Logged-out users are sent to log in. Otherwise the click is logged, the coupon-chance read
     * flag is set, and the shared-gift web page is opened.
     */
    @OnClick(R.id.rl_share_gift)
    void sharedGift() {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else {
            MobclickAgent.onEvent(activity, "myCouponsChanceV2");
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200160");
            Settings.setReadCouponChance();

            // Stays empty when no account info is cached, so the reg_city parameter is sent blank.
            String cityId = "";
            if (SettingsAccountInfo.getAccountInfo() != null) {
                cityId = SettingsAccountInfo.getAccountInfo().city_id;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_share", true);
            // The page URL and the share URL are the same string, with the user id passed as both
            // user_id and userId.
            bundle.putString("url", H5URL.SHARED_GIFT + "?reg_city=" + cityId + "&user_id=" + Settings.getUserId() + "&userId=" + Settings.getUserId());
            bundle.putString("share_url", H5URL.SHARED_GIFT + "?reg_city=" + cityId + "&user_id=" + Settings.getUserId() + "&userId=" + Settings.getUserId());
            HRouter.open(activity, "hljclient://app/webview/navbaractivity", bundle);
        }
    }

    /**
     * Rocks the gift icon endlessly between -7 and +7 degrees around its bottom-right corner
     * (relative pivot 1.0, 1.0). Each sweep takes 400 ms and then reverses. The flag ensures it
     * starts only once per view.
     */
    void animGift() {
        if (!animGift) {
            animGift = true;
            RotateAnimation ra = new RotateAnimation(-7.0f, 7.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            ra.setDuration(400);
            ra.setRepeatCount(-1);
            ra.setRepeatMode(Animation.REVERSE);
            ivGift.startAnimation(ra);
        }

    }
}
