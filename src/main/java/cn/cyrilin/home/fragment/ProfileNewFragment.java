/*
 * Shows the user's profile page as a two-column grid filled by ProfileAdapter with account data,
 * user-center data, order counts and a paged product feed. onCreateView inflates and binds the
 * layout and places the action bar and a status-bar mask for a translucent status bar. setViewData
 * then configures the list and requests the first feed page. Scrolling fades both bars in and
 * shows the title and a back-to-top button, all derived from the shared scrollYDistance. Account
 * data is refreshed when the page resumes or is shown again, and when EventBus messages reach
 * onMessageEvent.
 */
package cn.cyrilin.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.SampleApplicationLike;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.model.CheckVersionUpdateResponse;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.activity.InitLevelActivity;
import cn.cyrilin.my.activity.SettingsActivity;
import cn.cyrilin.my.adapter.ItemDecorationAlbumColumns;
import cn.cyrilin.my.adapter.ProfileAdapter;
import cn.cyrilin.my.model.GuessLikeData;
import cn.cyrilin.my.model.GuessLikeResponse;
import cn.cyrilin.my.model.RandomIntegralData;
import cn.cyrilin.my.widgets.UpgradeLevelDialog;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvItemClickListener;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.model.OrderCountResponse;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.service.BackgroundSupportService;
import cn.cyrilin.service.LocationService;
import cn.cyrilin.tasks.CheckUpdateTask;
import cn.cyrilin.utils.Config;
import cn.cyrilin.utils.ExpandSettings;
import cn.cyrilin.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.ThwartContent;
import com.orhanobut.logger.Logger;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 个人首页
 */
public class ProfileNewFragment extends BaseFragment {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.iv_settings)
    ImageView ivSettings;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.notice)
    TextView notice;
    @Bind(R.id.imgFunction)
    FrameLayout imgFunction;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.rcv_content)
    RecyclerView rcvContent;
    @Bind(R.id.iv_go_tops)
    ImageView ivGoTops;
    @Bind(R.id.status_bar_mask)
    View statusBarMask;

    /**
     * Backing list passed to the adapter's constructor; loadGuessLike clears it whenever it
     * requests page 0.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();
    private ProfileAdapter mAdapter;

    /**
     * Running sum of vertical scroll deltas in pixels. The bar fade, title visibility and
     * back-to-top button are all computed from it, and no shown code resets it.
     */
    private int scrollYDistance;
    /**
     * Page number for the next feed request. 0 means a fresh first page, which also clears
     * mProducts; each successful load replaces it with the server's nextPageNo.
     */
    private int mGuessLikePageNo = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_profile_new, container, false);
        // Returning true marks every touch on the root as handled, so it is not passed on to views
        // beneath this page.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费掉touch事件
                return true;
            }
        });
        ButterKnife.bind(this, v);
        changeSkin(v);

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // 兼容沉浸式状态栏，标题内容下移状态栏高度
                FrameLayout.LayoutParams actionBarLayoutParams = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
                actionBarLayoutParams.topMargin = Utils.getStatusBarHeight();
                actionBar.setLayoutParams(actionBarLayoutParams);
                FrameLayout.LayoutParams statusBarMaskLayoutParams = (FrameLayout.LayoutParams) statusBarMask.getLayoutParams();
                statusBarMaskLayoutParams.height = Utils.getStatusBarHeight();
                statusBarMask.setLayoutParams(statusBarMaskLayoutParams);

                statusBarMask.setBackgroundColor(Settings.getStatusBarColor());
                // mutate gives this view its own drawable state, so alpha 0 (fully transparent)
                // affects no other user of the drawable; the scroll listener raises it later.
                statusBarMask.getBackground().mutate().setAlpha(0);
                statusBarMask.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("HomeFragment " + e.toString());
            }
        }

        title.setText(R.string.tab_profile);
        // INVISIBLE rather than GONE keeps the title's space in the bar, so showing it on scroll
        // does not shift the other bar items.
        title.setVisibility(View.INVISIBLE);

        ivSettings.setVisibility(View.VISIBLE);

        // The action bar starts fully transparent, which matches the alpha for scrollYDistance 0.
        actionBar.getBackground().mutate().setAlpha(0);

        setViewData();
        return v;
    }

    private void setViewData() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first two and last two positions span both columns; every other position
                // takes one. With 10 items, positions 0, 1, 8 and 9 are full width and 2 to 7 pair
                // up into three rows.
                return (position == 0 || position == 1 || position == mAdapter.getItemCount() - 1 || position == mAdapter.getItemCount() - 2) ? 2 : 1;
            }
        });
        rcvContent.setLayoutManager(layoutManager);
        mAdapter = new ProfileAdapter(getActivity(), rcvContent, mProducts);
        rcvContent.setAdapter(mAdapter);
        rcvContent.addItemDecoration(new ItemDecorationAlbumColumns(Utils.dip2px(getActivity(), 1), 2));
        rcvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollYDistance += dy;
                int height = Utils.dip2px(getActivity(), 80);
                // Fade ratio over the first 80dp of scrolling, capped at 1. On a density-2 screen
                // 80dp is 160px, so scrollYDistance 80 gives alpha 0.5 and a drawable alpha of
                // 127; from 160px on it stays at 255.
                float alpha = (float) scrollYDistance / height;
                if (alpha > 1) {
                    alpha = 1;
                }
                if(statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.getBackground().mutate().setAlpha((int) (alpha * 255) + 0);
                }
                actionBar.getBackground().mutate().setAlpha((int) (alpha * 255) + 0);

                // The title appears only past the same 80dp point, once the bars are fully opaque,
                // and hides again when scrolled back above it.
                if (scrollYDistance > Utils.dip2px(getActivity(), 80)) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.INVISIBLE);
                }

                // The button shows once the scroll exceeds twice SampleApplicationLike.height.
                // Checking the current visibility first avoids a setVisibility call on every
                // scroll frame.
                if (SampleApplicationLike.height * 2 < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else if (ivGoTops.getVisibility() != View.GONE) {
                    ivGoTops.setVisibility(View.GONE);
                }
            }
        });
        // The adapter asks for more items through this listener. loadGuessLike then sends the page
        // number stored by the previous response.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadGuessLike();
            }
        });
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<ThwartContent>() {
            @Override
            public void onItemClick(ThwartContent productEntity, int position) {
                // Items without an open URL ignore clicks. Otherwise the click is logged with the
                // product id and the URL goes to JumpUtil for routing.
                if (!StringUtil.isEmpty(productEntity.getOpenUrl())) {
                    AppClickAgent.onEvent(getActivity(), "200425", "product_id=" + productEntity.getProductId());
                    JumpUtil.jumpToParseUri(productEntity.getOpenUrl());
                }
            }
        });
        // First feed request; mGuessLikePageNo is still 0 here.
        loadGuessLike();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).updateNotice();
        if (Utils.isDebugging()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh. onHiddenChanged performs it when the fragment is
        // shown, because show and hide do not trigger onResume.
        if (!isHidden()) {
            mAdapter.setFirstShow();
            // Only the resume path checks for a new app version; being shown again does not.
            refreshUpdateInfo();
            mAdapter.setProfileData(Settings.getAccountInfo());
            // The results of these background requests are not used here. The adapter is first
            // filled from the locally stored account info above.
            BackgroundSupportService.userCenter(getActivity());
            BackgroundSupportService.accountInfo(getActivity());
            BackgroundSupportService.orderAmount(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a visibility change that arrives before onCreateView has built the
        // adapter. Any exception is printed and the rest of the refresh is skipped.
        if (!hidden && mAdapter != null) {
            try {
                mAdapter.setFirstShow();
                mAdapter.setProfileData(Settings.getAccountInfo());
                BackgroundSupportService.userCenter(getActivity());
                BackgroundSupportService.accountInfo(getActivity());
                BackgroundSupportService.orderAmount(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens InitLevelActivity only when the user is logged in, the init-level flag is set and
     * getInitLevelHbean is positive; every other combination does nothing.
     */
    private void checkInitLevel() {

        if (Settings.isLoggedIn()) {

            if (!Settings.isInitLevel()) {
                return;
            }

            if (Settings.getInitLevelHbean() > 0) {
                InitLevelActivity.start(getActivity());
            }
        }
    }

    private void loadGuessLike() {
        ArtisanRequest request = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        Map<String, String> map = NetUtils.getNewCommonMap();
        // A page-0 request is a fresh load, so the old products are dropped before it goes out;
        // later pages leave the list as it is.
        if (mGuessLikePageNo == 0) {
            mProducts.clear();
        }
        Address address = LocationService.getGlobalAddress();
        // Coordinates are sent only when a global address is known; otherwise the request carries
        // no location.
        if (address != null) {
            map.put("latitude", address.latitude + "");
            map.put("longitude", address.longitude + "");
        }
        map.put("pageSize", 20 + "");
        map.put("pageNo", Integer.toString(mGuessLikePageNo));
        request.guessLikeMyTab(map, new AbstractCallback<GuessLikeResponse>() {
            @Override
            public void ok(GuessLikeResponse guessLikeResponse, Response response) {
                // The response can arrive after the fragment has been detached. The adapter is
                // only touched while an activity is attached and the fragment is added.
                if (this != null && getActivity() != null && isAdded()) {
                    // A response without data or resultList goes to the adapter as
                    // notifyEmptyLoaded and leaves the page number unchanged.
                    if (guessLikeResponse.data != null && guessLikeResponse.data.resultList != null) {
                        GuessLikeData data = guessLikeResponse.data;
                        mGuessLikePageNo = data.nextPageNo();
                        mAdapter.setGuessLikeProductData(data);
                    } else {
                        mAdapter.notifyEmptyLoaded();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failure is treated like an empty response. mGuessLikePageNo is kept, so the
                // next load asks for the same page again.
                mAdapter.notifyEmptyLoaded();
            }
        });
    }

    /**
     * 版本更新检测，如果有更新则保存更新信息
     */
    private void refreshUpdateInfo() {
        CheckUpdateTask.checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse checkVersionUpdateResponse, final Response response) {
                if (checkVersionUpdateResponse.data != null) {
                    CheckVersionUpdateResponse.VersionUpdateBean data = checkVersionUpdateResponse.data;
                                /* 检查app版本更新 */
                    if (data != null && data.is_update) {
                        // The server's is_update flag is re-checked by isServerVersionUpdate, and
                        // the update info is saved only if both agree.
                        boolean realUpdate = CheckUpdateTask.isServerVersionUpdate(data);
                        if (realUpdate) {
                            ExpandSettings.saveUpdateInfo(data);
                        }
                    }
                }
            }
        });
    }

    // MessageEvent匹配框架，属于响应式回调
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Branches are chosen by message text. Some compare with equals and others with
        // equalsIgnoreCase, and getMessage must not return null.
        if (messageEvent != null) {
            // The bare class-name message reloads stored account and user-center data into the
            // adapter.
            if (messageEvent.getMessage().equals(ProfileNewFragment.class.getSimpleName())) {
                mAdapter.setProfileData(Settings.getAccountInfo());
                mAdapter.setUserCenterData(Settings.getUserCenterData());
            } else if (messageEvent.getMessage().equalsIgnoreCase(ProfileNewFragment.class.getSimpleName() + ":upgrade")) {
                // 实际升级通知回调
                BackgroundSupportService.randomIntegral(getActivity());
            } else if (messageEvent.getMessage().equalsIgnoreCase(ProfileNewFragment.class.getSimpleName() + ":upgrade_data")) {
                // The dialog opens only when Settings reports an upgrade and the event carries a
                // nonzero randomIntegral; integralData must be present for this check.
                RandomIntegralData integralData = messageEvent.getRandomIntegralData();
                if (Settings.isUpgrade() && integralData.randomIntegral != 0) {
                    final UpgradeLevelDialog mLevelDialog = new UpgradeLevelDialog(getActivity());
                    mLevelDialog.setData(getActivity(), Settings.getUserCenterData(), integralData);
                    mLevelDialog.show();
                }
            } else if (messageEvent.getMessage().equals(ProfileNewFragment.class.getSimpleName() + ":orderCount")) {
                List<OrderCountResponse.OrderCountEntry> orderCount = messageEvent.getOrderCount();
                mAdapter.setOrderCount(orderCount);
            } else if (messageEvent.getMessage().equalsIgnoreCase(HomeFragment.class.getSimpleName() + ":initLevel")) {// 首次登录计算经验
                checkInitLevel();
            } else if (messageEvent.getMessage().equals("_action_update_skin")) {
                // New skin colours replace the faded backgrounds. The same scroll-based alpha as
                // in the scroll listener is then reapplied, so the bars keep their current fade
                // instead of turning fully opaque.
                if (statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.setBackgroundColor(Settings.getStatusBarColor());
                }
                actionBar.setBackgroundColor(Settings.getActionBarColor());

                // 渐变透明
                int height = Utils.dip2px(getActivity(), 80);
                float alpha = (float) scrollYDistance / height;
                if (alpha > 1) {
                    alpha = 1;
                }
                if(statusBarMask.getVisibility() == View.VISIBLE) {
                    statusBarMask.getBackground().mutate().setAlpha((int) (alpha * 255) + 0);
                }
                actionBar.getBackground().mutate().setAlpha((int) (alpha * 255) + 0);

                if (scrollYDistance > Utils.dip2px(getActivity(), 80)) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.iv_go_tops)
    void goTop() {
        // Smooth scrolling still reports dy to the scroll listener, so scrollYDistance falls back,
        // the button hides and the bars fade out.
        rcvContent.smoothScrollToPosition(0);
    }

    @OnClick(R.id.iv_settings)
    void startSettings() {
        AppClickAgent.onEvent(getActivity(), "200420");
        SettingsActivity.start(getActivity());
    }

    @OnClick(R.id.imgFunction)
    void imgFunction() {
        // This click is logged against the application instance, not the activity, before JumpUtil
        // opens the message screen.
        AppClickAgent.onEvent(SampleApplicationLike.getInstance(), "200163");
        JumpUtil.jumpToMessage(getActivity());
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
        // After unregistering, onMessageEvent no longer receives events from the default bus. This
        // matters because its branches use the view fields that unbind has just nulled.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
