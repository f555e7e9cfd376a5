/*
 * Builds and refreshes the user's profile page. onCreateView inflates the layout, binds fields
 * through ButterKnife, sizes the status bar mask and runs setupView. setupView fills each row,
 * adds the asset and shortcut cells, and attaches click handlers. Each onResume runs
 * refreshUpdateInfo, which toggles the update dot on the settings row, and bindProfileData. When
 * the user is logged in, bindProfileData starts two requests whose callbacks save user fields into
 * Settings and then fill views if the fragment is still attached. balance and mCityId are shared
 * state: GetProfile sets them, logoutClearView resets them, and the balance and share clicks read
 * them.
 */
package cn.cyrilin.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.activity.AddressListActivity;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.model.CheckVersionUpdateResponse;
import cn.cyrilin.my.activity.BalanceActivity;
import com.renvazo.profile.ui.FeedbackActivity;
import cn.cyrilin.my.activity.ProfileInfoActivity;
import cn.cyrilin.my.activity.SettingsActivity;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.my.net.UserInfoRequest;
import cn.cyrilin.my.widgets.HorizontalAverageView;
import cn.cyrilin.net.H5URL;
import cn.cyrilin.net.model.ProfileResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.search.activity.CombinedActivity;
import cn.cyrilin.tasks.CheckUpdateTask;
import cn.cyrilin.utils.AppBeeConfig;
import cn.cyrilin.utils.Config;
import cn.cyrilin.utils.ExpandSettings;
import cn.cyrilin.utils.JumpUtil;
import cn.cyrilin.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.utils.Utils;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.widget.NoticeableButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.common.stat.BaseStatFragment;
import com.orhanobut.bee.Bee;
import com.orhanobut.bee.BeeLog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.colorfulstatusbar.StatusBarCompat;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 代码已废弃
 */
@Deprecated
public class ProfileFragment extends BaseStatFragment {

    /**
     * favoriteCount, addressCount and serviceHour are the "count" TextViews inside the included
     * row layouts. setupView assigns them, and GetProfile and logoutClearView write to them, so
     * they must exist before onResume runs.
     */
    private TextView favoriteCount;
    private TextView addressCount;
    private TextView serviceHour;
    /**
     * JUMP_TO_PROFILE is the request code for the avatar's ProfileInfoActivity launch.
     * onActivityResult hides the share dot when a result arrives with JUMP_TO_WEB.
     */
    private static final int JUMP_TO_WEB = 100;
    private static final int JUMP_TO_PROFILE = 101;
    /**
     * Bound fields are package-private so ProfileFragment$$ViewBinder can assign them. They are
     * set in onCreateView and nulled in onDestroyView.
     */
    @Bind(R.id.civ_avatar)
    CircleImageView avatar;
    @Bind(R.id.txtName)
    TextView txtName;
    /**
     * Each of these rows is an included layout with icon, title and count children, which
     * setupView fills in.
     */
    @Bind(R.id.address)
    // 常用地址
            View layoutAddress;
    @Bind(R.id.favorite)
    // 我的收藏
            View layoutFavorite;
    @Bind(R.id.feedback)
    // 用户反馈
            View layoutFeedback;
    @Bind(R.id.rl_settings)
    // 设置
            RelativeLayout layoutsettings;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.coupon)
    NoticeableButton couponButton;
    @Bind(R.id.share)
    NoticeableButton shareButton;
    @Bind(R.id.connect_customer_service)
    View layoutConnect;

    @Bind(R.id.iv_settings)
    ImageView ivSettings;
    /**
     * setupView gives havProfileHead three text cells in a fixed order: index 0 balance, index 1
     * coupons, index 2 H豆. setViewValue calls elsewhere rely on those indices.
     */
    @Bind(R.id.hav_my_assets)
    HorizontalAverageView havProfileHead;
    @Bind(R.id.iv_profile_level)
    ImageView ivProfileLevel;
    @Bind(R.id.tv_profile_member)
    TextView tvProfileMember;
    @Bind(R.id.hav_profile_product)
    HorizontalAverageView havType1;
    @Bind(R.id.hav_profile_contact)
    HorizontalAverageView havType2;
    /**
     * balance holds the last balance from GetProfile and is 0 after logout. startBalanceActivity
     * passes it on.
     */
    private double balance;
    private ImageView ivUpdateNotice;
    /**
     * mCityId is null until GetProfile succeeds and after logout. It goes into the share URL as
     * reg_city.
     */
    private String mCityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_profile, container, false);

        // Returning true consumes any touch that reaches this root and that no child handled, so
        // it does not pass to views underneath the fragment.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Binding must come before setupView, because setupView reads the bound fields.
        ButterKnife.bind(this, v);

        // The layout may lack an action_bar, so it is only restyled when found.
        View bg = v.findViewById(R.id.action_bar);
        if (bg != null)
            bg.setBackgroundResource(R.drawable.transparent_bg);

        // From KitKat on, the status bar mask is shown and given the status bar's height. If the
        // lookup fails, for example because the view is missing, the exception is only logged and
        // the page is built without the mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                v.findViewById(R.id.status_bar_mask).setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams barLayoutParams = v.findViewById(R.id.status_bar_mask).getLayoutParams();
                //使用第三方库获取大于4.4版本的高度
                int statusBarHeight = StatusBarCompat.getStatusBarHeight(getActivity());
                barLayoutParams.height = statusBarHeight;
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }

        }


        setupView(v);
        // setupView runs first, and then the city picker and search bar of the shared header are
        // hidden on this page.
        v.findViewById(R.id.layout_city).setVisibility(View.GONE);
        v.findViewById(R.id.searchlayout).setVisibility(View.GONE);


        v.findViewById(R.id.iv_settings).setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).updateNotice();
        // The Bee debug panel is injected only when Utils.isDebugging() is true.
        if (Utils.isDebugging()) {
            Bee.init(getActivity())
                    .setBeeSize(100)
                    .setBeePosition(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                    .setBeeMargin(0, 0, 0, 400)
                    .inject(AppBeeConfig.class);

            BeeLog.d("ProfileFragment", "调试信息");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so the update dot and the account data refresh each time the
        // page comes back into view.
        refreshUpdateInfo();
        bindProfileData();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs once per created view, after binding. It gives each row its icon and title and keeps
     * references to the count TextViews and the update dot. It then calls initListener and adds
     * the asset cells and the shortcut cells.
     */
    private void setupView(View v) {
        getActivity();

        title.setText(R.string.self_center);

        ImageView addressIcon = (ImageView) layoutAddress.findViewById(R.id.icon);
        addressIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_fmap));
        ((TextView) layoutAddress.findViewById(R.id.title)).setText(R.string.frequent_address);
        addressCount = ((TextView) layoutAddress.findViewById(R.id.count));
        layoutAddress.setVisibility(View.VISIBLE);

        ImageView connectIcon = (ImageView) layoutConnect.findViewById(R.id.icon);
        connectIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_fconnect));
        ((TextView) layoutConnect.findViewById(R.id.title)).setText(R.string.connect_customer_service);
        serviceHour = ((TextView) layoutConnect.findViewById(R.id.count));
        serviceHour.setText(this.getResources().getString(R.string.tel_service_time));

        ImageView feedbackIcon = (ImageView) layoutFeedback.findViewById(R.id.icon);
        feedbackIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_feedback));
        ((TextView) layoutFeedback.findViewById(R.id.title)).setText(R.string.customer_feedback);

        // The share dot stays visible until Settings records that the coupon chance was read,
        // which the share click does.
        if (Settings.isReadCouponChance()) {
            shareButton.setNoticePointVisible(false);
        } else {
            shareButton.setNoticePointVisible(true);
        }
        ImageView favoriteIcon = (ImageView) layoutFavorite.findViewById(R.id.icon);
        favoriteIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_fcollection));
        ((TextView) layoutFavorite.findViewById(R.id.title)).setText(R.string.my_favorites);
        favoriteCount = ((TextView) layoutFavorite.findViewById(R.id.count));
        layoutFavorite.setVisibility(View.VISIBLE);
        // INVISIBLE hides the settings row's divider but keeps the space it takes up.
        layoutsettings.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        ImageView settingsIcon = (ImageView) layoutsettings.findViewById(R.id.icon);
        settingsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal_fset));
        ((TextView) layoutsettings.findViewById(R.id.title)).setText(R.string.settings);
        ivUpdateNotice = (ImageView) layoutsettings.findViewById(R.id.iv_notice);

        // The dot is sized to 6dp, converted to pixels for the device.
        ivUpdateNotice.getLayoutParams().width = Utils.dip2px(CyriLinApplication.getInstance(), 6);
        ivUpdateNotice.getLayoutParams().height = Utils.dip2px(CyriLinApplication.getInstance(), 6);

        ivUpdateNotice.setImageResource(R.drawable.notification_point);
        // The dot starts hidden, and refreshUpdateInfo shows it only when the checks pass.
        ivUpdateNotice.setVisibility(View.GONE);
        initListener();

        //====================我的资产(充值卡，优惠券, H豆)====================
        tvProfileMember.setText("会员中心");

        // Old cells are removed first, so the strip holds exactly three cells at indices 0, 1 and
        // 2. Each starts with the same "一 一" placeholder that logoutClearView restores.
        if (havProfileHead.getChildCount() > 0) havProfileHead.removeAllViews();
        havProfileHead.addTextTextView(getActivity(), new SpannableString("充值卡"), new SpannableString("一 一"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBalanceActivity();
            }
        });
        havProfileHead.addTextTextView(getActivity(), new SpannableString("优惠券"), new SpannableString("一 一"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCouponsActivity();
            }
        });
        havProfileHead.addTextTextView(getActivity(), new SpannableString("H豆"), new SpannableString("一 一"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHbeanActivity();
            }
        });

        //====================我的资产(充值卡，优惠券, H豆)====================


        /**
         * ================以下是基于我的产品调整==================
         */

        havType1.addImgTextView(getActivity(), R.drawable.icon_personal_like, "收藏项目", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyFavoriteActivity();
            }
        });
        havType1.addImgTextView(getActivity(), R.drawable.icon_personal_likeshop, "关注店铺", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyFavoriteActivity();
            }
        });
        havType1.addImgTextView(getActivity(), R.drawable.icon_personal_history, "浏览历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyFavoriteActivity();
            }
        });
        havType2.addImgTextView(getActivity(), R.drawable.icon_personal_feedback, "用户反馈", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFeedbackActivity();
            }
        });
        // The "常用地址" cell reuses the feedback icon and opens the address list through the
        // address row's click handler.
        havType2.addImgTextView(getActivity(), R.drawable.icon_personal_feedback, "常用地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutAddress.performClick();
            }
        });
        havType2.addImgTextView(getActivity(), R.drawable.icon_personal_service, "联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });

        /**
         * 下面是基于我的产品调整===========
         */
    }


    //=========================用户中心========================

    /**
     * 启动H豆界面
     */
    private void startHbeanActivity() {
        // Only shows a toast. No screen is opened.
        ToastUtil.show(getActivity(), "H豆 ~~~");
    }

    /**
     * 启动优惠卷页面
     */
    private void startCouponsActivity() {
        AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200159");
        CouponListActivity.start(getActivity());
    }

    /**
     * 启动充值卡界面
     * {@link BalanceActivity}
     */
    private void startBalanceActivity() {
        AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200158");
        // Passes the balance cached by GetProfile, which is 0 if it has not loaded yet or the user
        // logged out.
        BalanceActivity.start(getActivity(), balance);
    }


    //=========================用户中心========================

    private void bindProfileData() {
        // When logged in, the cached name, or a prompt if it is empty, shows at once while both
        // requests refresh the data. When logged out, the level icon is hidden and all account
        // values are reset.
        if (Settings.isLoggedIn()) {
            String nameString = Settings.getUsername();
            if (TextUtils.isEmpty(nameString)) {
                nameString = getResources().getString(R.string.prompt_to_set_nick);
            }
            txtName.setText(nameString);

            GetProfile();
            loadUserCenterInfo(); //更新用户个人中信息
        } else {
            ivProfileLevel.setVisibility(View.INVISIBLE);
            txtName.setText("未登录");
            logoutClearView();
        }
    }

    //========================================更新用户个人中心
    private void loadUserCenterInfo() {
        // Uses the v3 root URL, unlike GetProfile, which uses RTHttpClient's default base.
        UserInfoRequest userInfoRequest = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);

        userInfoRequest.userCenter(NetUtils.getNewCommonMap(), new AbstractCallback<UserCenterResponse>() {

            @Override
            public void ok(UserCenterResponse result, Response response) {
                //存储用户ID
                Settings.setUserId(result.data.userId);

                //存储用户昵称
                Settings.setUsername(result.data.nick);

                //存储用户头像
                if (!TextUtils.isEmpty(result.data.headerUrl))
                    Settings.setUserAvatar(NetUtils.urlString(result.data.headerUrl));

                //存储用户手机号
                Settings.setMobile(result.data.mobile);

                if (getActivity() == null || !isAdded() || havProfileHead == null) return;
                //赋值H豆
                havProfileHead.setViewValue(2, "" + result.data.integral);
                //显示用户等级图标
                ivProfileLevel.setVisibility(View.VISIBLE);
                //根据用户等级赋值图像
                Glide.with(getActivity())
                        .load(NetUtils.urlString(result.data.levelImageUrl))
                        .into(ivProfileLevel);
            }
        });

    }
    //========================================更新用户个人中心


    private void refreshUpdateInfo() {

        //版本更新检测
        CheckUpdateTask.checkVersionUpdateRequest(new AbstractCallback<CheckVersionUpdateResponse>() {
            @Override
            public void ok(CheckVersionUpdateResponse checkVersionUpdateResponse, Response response) {

                // The dot becomes visible only when data is present, is_update is true,
                // CheckUpdateTask confirms a real update and the user has not yet viewed it. Every
                // other branch, and a failed request, hides it.
                if (checkVersionUpdateResponse.data != null) {
                    CheckVersionUpdateResponse.VersionUpdateBean versionUpdateBean = checkVersionUpdateResponse.data;
                    if (versionUpdateBean != null && versionUpdateBean.is_update) {
                        //是否是有效的版本更新
                        boolean isRealUpdate = CheckUpdateTask.isServerVersionUpdate(versionUpdateBean);
                        // Update info is saved whenever the update is real, whether or not the dot
                        // is shown.
                        if (isRealUpdate) ExpandSettings.saveUpdateInfo(versionUpdateBean);
                        if (!ExpandSettings.getKey_has_view_new_update() && isRealUpdate) {
                            ivUpdateNotice.setVisibility(View.VISIBLE); //提示设置更新
                        } else {
                            ivUpdateNotice.setVisibility(View.GONE);    //不提示设置更新
                        }

                    } else {
                        ivUpdateNotice.setVisibility(View.GONE);
                    }
                } else {
                    ivUpdateNotice.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ivUpdateNotice.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The cached balance and city id are reset along with the views, so later balance or share
     * clicks do not reuse the previous account's values.
     */
    private void logoutClearView() {
        favoriteCount.setText("");
        addressCount.setText("");
        couponButton.setNoticePointText("");
        balance = 0;
        mCityId = null;
        havProfileHead.setViewValue(0, "一 一");
        havProfileHead.setViewValue(1, "一 一");
        havProfileHead.setViewValue(2, "一 一");
        avatar.setImageDrawable(getResources().getDrawable(R.drawable.img_head_default));
    }

    /**
     * ProfileFragment$$ViewBinder wires this click through a debounced listener on iv_settings.
     */
    @OnClick(R.id.iv_settings)
    void startSettings() {
        SettingsActivity.start(getActivity());
    }

    /**
     * Each handler is attached once per view. The address, share, favorite and avatar actions ask
     * for login first when the user is logged out.
     */
    private void initListener() {

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Settings.isLoggedIn()) {
                    AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200164");
                    // The ProfileInfoActivity result returns to onActivityResult with
                    // JUMP_TO_PROFILE.
                    startActivityForResult(new Intent(getActivity(), ProfileInfoActivity.class), JUMP_TO_PROFILE);
                } else {
                    AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200044");
                    JumpUtil.askLogIn(getActivity());
                }
            }
        });


        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is recorded before the login check, so it counts even for
                // logged-out users.
                AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200162");
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(getActivity());
                } else {
                    MobclickAgent.onEvent(getActivity(), "myUsefulAddressV2");
                    startActivity(new Intent(getActivity(), AddressListActivity.class)
                            .putExtra("address_mode", 10));
                }
            }
        });

        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCouponsActivity();
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到分享页面
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(getActivity());
                } else {
                    MobclickAgent.onEvent(getActivity(), "myCouponsChanceV2");
                    AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200160");

                    // Marks the coupon chance as read, so the share dot is hidden the next time
                    // setupView runs.
                    Settings.setReadCouponChance();

                    // url and share_url get the same query. For example, with mCityId "12" and
                    // user id 42 it becomes shareUrl?reg_city=12&user_id=42&userId=42.
                    String shareUrl = Config.ROOT_H5_URL + "mobile/app_4/red/index.html";
                    Intent intent = new Intent(getActivity(), WebViewNavbarActivity.class);
                    intent.putExtra("is_share", true);
                    intent.putExtra("url", shareUrl
                            + "?reg_city=" + mCityId
                            + "&user_id=" + Settings.getUserId()
                            + "&userId=" + Settings.getUserId()
                    );
                    intent.putExtra("share_url", shareUrl
                            + "?reg_city=" + mCityId
                            + "&user_id=" + Settings.getUserId()
                            + "&userId=" + Settings.getUserId()
                    );
                    startActivity(intent);

                }
            }
        });


        layoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMyFavoriteActivity();
            }
        });
        layoutsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });

        layoutConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });

        layoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFeedbackActivity();
            }
        });


    }

    private void startFeedbackActivity() {
        AppClickAgent.onEvent(getActivity(), "200048");

        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * 迭代-拨打热线
     */
    private void callService() {
        // Shows the service number string with call and cancel buttons. Only the positive button
        // records an event and dials, using the number fixed in onPositive.
        new MaterialDialog.Builder(getActivity())
                .content(getResources().getString(R.string.service_phone_number))
                .positiveText(getResources().getString(R.string.call))
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MobclickAgent.onEvent(getActivity(), "homeCallServiceV2");
                        JumpUtil.makeCall(getActivity(), "4001234567");
                    }
                })
                .show();
    }

    /**
     * The favorite row and all three product cells in havType1 lead here. The event is recorded
     * before the login check.
     */
    private void startMyFavoriteActivity() {
        AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200161");
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(getActivity());
        } else {
            MobclickAgent.onEvent(getActivity(), "myFavoritesV2");
            startActivity(new Intent(getActivity(), CombinedActivity.class)
                    .putExtra("look_around_launch_type", 2));
        }
    }


    @OnClick(R.id.imgFunction)
    protected void onViewClick(View view) {
        // imgFunction is the only id handled. Any other view passed in does nothing.
        switch (view.getId()) {
            case R.id.imgFunction:
                AppClickAgent.onEvent(CyriLinApplication.getInstance(), "200163");
                JumpUtil.jumpToMessage(getActivity());
                break;
        }
    }

    @OnClick(R.id.tv_profile_member)
    void startMemberHome() {
        // The member page URL is H5_VIP_HOME with the common parameters appended, and it is used
        // as both url and share_url.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(getActivity());
        } else {

            Intent intent = new Intent(getActivity(), WebViewNavbarActivity.class);

            String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getNewCommonMap());
            Logger.e("url" + url);

            intent.putExtra("is_share", true);
            intent.putExtra("url", url);
            intent.putExtra("share_url", url);

            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only JUMP_TO_WEB is acted on. Results for other request codes, including
        // JUMP_TO_PROFILE, change nothing.
        switch (requestCode) {
            case JUMP_TO_WEB:
                shareButton.setNoticePointVisible(false);
                break;
        }
    }

    /**
     * Loads the account profile to show in the current page: balance, coupon, favorite and address counts,
     * user name and service hours
     */
    private void GetProfile() {
        UserInfoRequest service = RTHttpClient.create(UserInfoRequest.class);
        // Uses getCommonMap against the default base, while loadUserCenterInfo uses
        // getNewCommonMap against the v3 root.
        service.getAccountProfile(NetUtils.getCommonMap(), new AbstractCallback<ProfileResponse>() {
            @Override
            public void ok(ProfileResponse profileResponse, Response response) {
                // A null response is ignored. Otherwise balance, city id and user fields are saved
                // before the attachment check, so they update even if the page is gone.
                if (profileResponse != null) {
                    balance = profileResponse.balance;
                    mCityId = profileResponse.city_id;
                    if (!TextUtils.isEmpty(profileResponse.head_pic)) {
                        Settings.setUserAvatar(NetUtils.urlString(profileResponse.head_pic));
                    }
                    Settings.setUsername(profileResponse.nick);
                    Settings.setMobile(profileResponse.mobile);

                    if (this != null && getActivity() != null && isAdded()) {
                        // Coupon amounts of zero or less hide the dot and show empty text. For
                        // example, 3 shows the dot labelled "3".
                        couponButton.setNoticePointVisible(profileResponse.coupon_amount > 0);
                        couponButton.setNoticePointText(profileResponse.coupon_amount <= 0 ? ""
                                : Integer.toString(profileResponse.coupon_amount));

                        favoriteCount.setText(profileResponse.fav_amount <= 0 ? ""
                                : Integer.toString(profileResponse.fav_amount));
                        addressCount.setText(profileResponse.address_amount <= 0 ? ""
                                : Integer.toString(profileResponse.address_amount));

                        //=========================================
                        /*充值卡*/
                        havProfileHead.setViewValue(0, "" + profileResponse.balance);
                        /*优惠卡*/
                        havProfileHead.setViewValue(1, profileResponse.coupon_amount <= 0 ? ""
                                : Integer.toString(profileResponse.coupon_amount));
                        // When no nickname is saved, the name falls back to the masked mobile
                        // number.
                        String nameString = Settings.getUsername();
                        if (TextUtils.isEmpty(nameString)) {
                            nameString = Utils.getMaskMobile(Settings.getMobile());
                        }
                        txtName.setText(nameString);
                        //=========================================

                        if (!TextUtils.isEmpty(profileResponse.service_hours))
                            serviceHour.setText(profileResponse.service_hours);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // The error toast appears only when debug logging is enabled. Otherwise the
                // failure is handled only by the base callback.
                if (Config.ENABLE_DEBUGLOG) {
                    Toast.makeText(CyriLinApplication.getInstance(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields. Callbacks that arrive afterwards find havProfileHead
        // null, which loadUserCenterInfo checks for.
        ButterKnife.unbind(this);
    }
}
