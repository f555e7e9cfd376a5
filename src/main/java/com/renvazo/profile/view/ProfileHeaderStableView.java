/*
 * Renders the profile page header from user center data, follower-style counts and paid VIP data,
 * then routes taps to other screens. setData is the entry point: setUserInfo fills name, avatar,
 * level and coupon banner from login state, serHavProfileCount builds the three count entries and
 * fills them, and VIP tips rotate through a two-child ViewSwitcher. A Handler message loop drives
 * that rotation, and start and stop control it through the shared stop flag. The current field
 * indexes into tips. Click handlers check login where required, record analytics events and open
 * targets through HRouter or JumpUtil.
 */
package com.renvazo.profile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.ActivityUtils;
import com.renvazo.widget.model.ProfilePaidVipData;

import java.util.List;

/**
 * The header layout is inflated into this FrameLayout itself, so the bound fields are children of
 * this view.
 */
public class ProfileHeaderStableView extends FrameLayout {

    @BindView(R.id.gold_card_vip_title)
    ImageView vipTitle;

    @BindView(R.id.iv_profile_head_bg)
    ImageView ivProfileHeadBg;
    @BindView(R.id.avatar_user_iv)
    ImageView mAvatarUserIv;
    @BindView(R.id.add_profile_get_bonus)
    TextView addProfileGetBonus;

    @BindView(R.id.intro_button)
    TextView introButton;

    @BindView(R.id.hav_profile_count)
    HorizontalAverageView mHavProfileCount;

    /**
     * Holds exactly the two TextViews added in initView, and showNext alternates between them.
     */
    @BindView(2131494549)
    ViewSwitcher switcher;
    @BindView(2131494223)
    ImageView productLeft;
    @BindView(2131494232)
    ImageView productRight;
    @BindView(2131494861)
    TextView vipPromotionTitle;

    @BindView(R.id.header_config_item)
    ImageView configItem;

    @BindView(2131494804)
    UserLevelView mUserLevelIcon;
    @BindView(2131494808)
    UserLevelView mUserLevelText;
    @BindView(2131494766)
    TextView txtName;

    @BindView(2131494865)
    ImageView vipUserMark;

    /**
     * Kept from the last setData call so that goldCardVipClick can read buyUrl later.
     */
    private ProfilePaidVipData vipData;

    /**
     * Checked by the handler before each tick. It is set by stop() and by showNext when there are
     * no tips, and cleared by start().
     */
    private boolean stop = false;
    /**
     * Index of the tip last written into the switcher. refreshNextPage wraps it back to 0 after
     * the last tip.
     */
    private int current = 0;
    /**
     * Milliseconds between tip rotations.
     */
    private long delayTime = 3000;
    private Context mContext;
    /**
     * Null until setData receives non-null vipData. showNext and start check it before use.
     */
    private List<ProfilePaidVipData.ProfilePaidVipTipsData> tips;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. Each message
     * shows the next tip and then schedules itself again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stop) {
                return;
            }
            showNext();
            // Dropping pending messages before sending keeps at most one tick queued. If start()
            // queued an extra message, the first one to fire removes the other.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delayTime);

        }
    };
    /**
     * Written in setUserInfo from the evaluator flag of the user center data.
     */
    private boolean isEvaluator = false;

    public ProfileHeaderStableView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ProfileHeaderStableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileHeaderStableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21. Like the other
     * constructors, it finishes by calling initView.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProfileHeaderStableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * ButterKnife.bind must run before the switcher is touched, because the bound fields stay null
     * until then.
     */
    private void initView(Context context) {
        mContext = context;
        inflate(context, com.renvazo.profile.R.layout.profile_header_stable_view, this);
        ButterKnife.bind(this, this);
        // ViewSwitcher throws IllegalStateException for a third child, so initView may run only
        // once per instance.
        switcher.addView(createView(context), createLayoutParams());
        switcher.addView(createView(context), createLayoutParams());
        // The incoming tip slides in from the bottom while the outgoing one slides out to the top.
        switcher.setInAnimation(getContext(), cn.cyrilin.base.R.anim.slide_in_from_bottom);
        switcher.setOutAnimation(getContext(), cn.cyrilin.base.R.anim.slide_out_to_top);

    }

    /**
     * Builds one tip label: 12dp text, right-aligned and vertically centred.
     */
    private TextView createView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor("#703B15"));
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Wraps the text width and fills the switcher height, pinned to the right edge.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        return layoutParams;
    }

    /**
     * With an empty image URL the item is hidden. Otherwise the image loads with the sign-in icon
     * as its placeholder. The click listener is attached in both cases and captures jumpUrl for
     * the jump.
     */
    public void setSignConfig(String sign_profile_image_url, final String jumpUrl) {
        if (EmptyUtils.isEmpty(sign_profile_image_url)) {
            configItem.setVisibility(View.GONE);
        } else {
            HImageLoader.load(getContext(), NetUtils.url(sign_profile_image_url, configItem), com.renvazo.profile.R.drawable.icon_profile_sign_in, configItem);
            configItem.setVisibility(View.VISIBLE);
        }

        configItem.setOnClickListener((View view) -> {
            HAnalytics.onEvent("b-mine.navad.$");
            JumpUtil.jumpToParseUri(jumpUrl);
        });
    }

    /**
     * Any argument may be null. A null userCenterData is treated as not a gold card member, and a
     * null relatedData leaves the counts untouched.
     */
    public void setData(UserCenterData userCenterData, UserRelatedData relatedData, ProfilePaidVipData vipData) {
        this.vipData = vipData;
        setUserInfo(userCenterData);

        if (userCenterData != null && userCenterData.isGoldCardVip()) {
            // Uses the server-supplied tipButton text when present, otherwise a fixed default
            // label.
            introButton.setText(vipData == null || StringUtil.isEmpty(vipData.tipButton) ? "立即查看" : vipData.tipButton);
            vipTitle.setVisibility(View.VISIBLE);
        } else {
            introButton.setText("立即开通");
            vipTitle.setVisibility(View.GONE);
        }

        if (relatedData != null) {
            serHavProfileCount(relatedData);
        }

        // With null vipData the previous tips stay in place and the rotation is not restarted
        // here.
        if (vipData != null) {
            tips = vipData.tips;
            if (EmptyUtils.isNotEmpty(tips)) {
                // Writes the first tip straight into the visible view so text shows before the
                // first delayed tick.
                setView(switcher.getCurrentView(), tips.get(0));
            }
            // Schedules the rotation only when there is more than one tip.
            start();

            vipPromotionTitle.setText(vipData.downTip);


            String downImage1 = vipData.downImage1;
            String downImage2 = vipData.downImage2;

            // Each product image is loaded rounded with radius 3 and the empty-image placeholder.
            HImageLoader.loadRound(mContext, NetUtils.urlString(downImage1, productLeft), com.renvazo.profile.R.drawable.icon_empty_image, 3, productLeft);
            HImageLoader.loadRound(mContext, NetUtils.urlString(downImage2, productRight), com.renvazo.profile.R.drawable.icon_empty_image, 3, productRight);
        }
    }


    /**
     * Builds the entries only while the container is empty, so repeated setData calls just update
     * the values. Three text entries with two divider lines between them give children at indices
     * 0 to 4.
     */
    private void serHavProfileCount(UserRelatedData relatedData) {
        //设置个人模块下几个 view ,默认值为 0
        if (mHavProfileCount.getChildCount() == 0) {
            mHavProfileCount.addTextTextView(mContext, "收藏", "0", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppClickAgent.onEvent(mContext, "b-mine.collect.$");

                    Bundle bundle = new Bundle();
                    bundle.putString("spm_pre", "b-mine.collect.$");
                    bundle.putString("user_id", Settings.getUserId());
                    HRouter.open(
                            mContext, Utils
                                    .open("app/my/collection"), bundle);
                    HAnalytics.onEvent("b-mine.collect-product.$");
                }
            });
            mHavProfileCount.addLine(mContext);
            mHavProfileCount.addTextTextView(mContext, "关注", "0", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppClickAgent.onEvent(mContext, "b-mine.follow.$");

                    Bundle bundle = new Bundle();
                    bundle.putString("spm_pre", "b-mine.follow.$");
                    bundle.putString("user_id", Settings.getUserId());
                    HRouter.open(
                            mContext, Utils.open("app/my/focus"), bundle);
                    HAnalytics.onEvent("b-mine.collect-studio.$");
                }
            });
            mHavProfileCount.addLine(mContext);
            mHavProfileCount.addTextTextView(mContext, "心得", "0", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this entry demands login before opening its page.
                    if (Settings.isNotLoggedIn()) {
                        JumpUtil.askLogIn(mContext);
                        return;
                    }
                    AppClickAgent.onEvent(mContext, "b-mine.sns.$");
                    Bundle bundle = new Bundle();
                    bundle.putString("spm_pre", "b-mine.sns.$");
                    bundle.putString("user_id", Settings.getUserId());
                    HRouter.open(mContext, Utils.open("app/bbs/user/center"), bundle);
                    HAnalytics.onEvent("b-mine.experience");
                }
            });
        }

        // While logged out all three values read "0", whatever relatedData holds.
        if (Settings.isLoggedIn()) {
            if (relatedData != null) {
                // Indices 0, 2 and 4 skip the divider lines at 1 and 3.
                mHavProfileCount.setViewValue(
                        0, numFormatFocus(relatedData.getCollectNum()));
                mHavProfileCount.setViewValue(
                        2, numFormatFocus(relatedData.getFocusNum()));
                mHavProfileCount.setViewValue(
                        4, numFormatFocus(relatedData.getSnsNum()));
            }
        } else {
            mHavProfileCount.setViewValue(0, "0");
            mHavProfileCount.setViewValue(2, "0");
            mHavProfileCount.setViewValue(4, "0");
        }
    }

    /**
     * Examples: 9999 gives "9999"; 12345 gives 12345 / 10000.0 = 1.2345, which formats as "1.2W";
     * 1500000 exceeds the cap and gives "100W+". String.format uses the default locale, so the
     * decimal separator can vary.
     */
    private String numFormatFocus(int num) {
        if (num <= 9999) {
            return num + "";
        } else if (num > 1000000) {
            return "100W+";
        } else {
            return String.format("%.1fW", num / 10000.0);
        }
    }

    private void setUserInfo(UserCenterData data) {
        // A cached background URL is loaded with the default tab background as its placeholder.
        // Without one, the default is set directly.
        String userTabBg = SettingsUserCenter.getUserTabBg();
        if (StringUtil.isNotEmpty(userTabBg)) {
            HImageLoader.load(mContext, NetUtils.urlString(userTabBg, ivProfileHeadBg), com.renvazo.profile.R.drawable.icon_bg_mine_tab, ivProfileHeadBg);
        } else {
            ivProfileHeadBg.setImageResource(com.renvazo.profile.R.drawable.icon_bg_mine_tab);

        }

        if (Settings.isLoggedIn()) {
            mUserLevelText.setVisibility(View.VISIBLE);
            String username = Settings.getUsername();

            // Without a username the masked mobile number is shown instead.
            if (TextUtils.isEmpty(username)) {
                username = Utils.getMaskMobile(Settings.getMobile());
            }
            txtName.setText(username);
            HImageLoader.loadCircle(mContext, NetUtils
                            .urlString(Settings.getUserAvatar(), mAvatarUserIv),
                    com.renvazo.profile.R.drawable.img_head_default, mAvatarUserIv);

            // fall back to the cached user center data
            UserCenterData userCenterData = data;
            if (userCenterData == null) {
                userCenterData = SettingsUserCenter.getUserCenterData();
            }

            // Both level views show the VIP level name. The icon view is also made visible here,
            // because logging out hides it.
            if (userCenterData != null && userCenterData.vipUser != null) {
                mUserLevelText.setVisibility(View.VISIBLE);
                mUserLevelIcon.setVisibility(View.VISIBLE);
                mUserLevelIcon.setText(userCenterData.vipUser.getName());
                mUserLevelText.setText(userCenterData.vipUser.getName());

                String vipUserCode = userCenterData.vipUser.getCode();
                // "ordinary" hides the mark. "beauty" and "elegance" load the server icon over
                // their own placeholder. Any other code leaves the mark as it was.
                if ("ordinary".equals(vipUserCode)) {
                    vipUserMark.setVisibility(View.GONE);
                } else if ("beauty".equals(vipUserCode)) {
                    vipUserMark.setVisibility(View.VISIBLE);
                    HImageLoader.load(mContext, NetUtils
                                    .urlString(userCenterData.vipUser.getIcon(), vipUserMark),
                            com.renvazo.profile.R.drawable.user_icon_beauty, vipUserMark);
                } else if ("elegance".equals(vipUserCode)) {
                    HImageLoader.load(mContext, NetUtils
                                    .urlString(userCenterData.vipUser.getIcon(), vipUserMark),
                            com.renvazo.profile.R.drawable.user_icon_elegance, vipUserMark);
                    vipUserMark.setVisibility(View.VISIBLE);

                }

                // Only the text view shows the evaluator badge; the icon view is always told to
                // hide it.
                if (userCenterData.evaluatorUser != null) {
                    isEvaluator = userCenterData.evaluatorUser.getEvaluator();
                    mUserLevelText.setExperienceVisibility(userCenterData.evaluatorUser.getEvaluator(),
                            userCenterData.evaluatorUser.getName());
                    mUserLevelIcon.setExperienceVisibility(false, "");
                }

            } else {
                // Without VIP info the mark is hidden and both level views are reset with null.
                vipUserMark.setVisibility(View.GONE);
                mUserLevelIcon.setData(null);
                mUserLevelText.setData(null);
            }

            // The coupon banner shows only while the profile is not complete and banner text is
            // present.
            if (userCenterData != null
                    && !userCenterData.allDone
                    && userCenterData.coupon != null
                    && StringUtil.isNotEmpty(userCenterData.coupon.bannerMyPage)) {
                addProfileGetBonus.setVisibility(View.VISIBLE);
                addProfileGetBonus.setText(userCenterData.coupon.bannerMyPage);
            } else {
                addProfileGetBonus.setVisibility(View.GONE);
            }
        } else {
            // Logged out: placeholder name and default avatar, with the level views, VIP mark and
            // banner hidden.
            mUserLevelText.setVisibility(View.GONE);
            addProfileGetBonus.setVisibility(View.GONE);

            txtName.setText("未登录");
            mAvatarUserIv.setImageResource(com.renvazo.profile.R.drawable.img_head_default);
            vipUserMark.setVisibility(View.GONE);
            mUserLevelText.setVisibility(View.GONE);
            mUserLevelIcon.setVisibility(View.GONE);
        }

        // The level comes only from the data argument, not from the cached fallback used above.
        // With null data both views are cleared.
        if (data != null) {
            mUserLevelIcon.setProfileLevel(data.level, data.levelImageUrl);
            mUserLevelText.setProfileLevel(data.level, data.levelImageUrl);
        } else {
            mUserLevelIcon.setProfileLevel(null, "");
            mUserLevelText.setProfileLevel(null, "");
        }
        // The two UserLevelView instances differ only by this flag: true for the icon view, false
        // for the text view.
        mUserLevelIcon.setLevelIcon(true);
        mUserLevelText.setLevelIcon(false);
    }

    public void showNext() {
        if (tips != null && tips.size() > 0) {
            // Captures the view about to come in before switching. The listener below fills it
            // when the out animation starts.
            final View cur = switcher.getNextView();
            switcher.showNext();

            // setAnimationListener replaces any earlier listener, so each tick refreshes only its
            // own incoming view. Example with three tips: A shows tips[0] and current is 0. A tick
            // brings in B, which gets tips[1] while current becomes 1. The next tick brings in A,
            // which gets tips[2].
            switcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    try {
                        refreshNextPage(cur);
                    } catch (Exception e) {
                        // Errors while refreshing are logged instead of being thrown out of the
                        // animation callback.
                        LogUtils.e(e.getMessage());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {

            // With no tips the flag makes the next handler message return without rescheduling,
            // which ends the loop.
            stop = true;
        }
    }

    /**
     * Advances while a next tip exists, otherwise wraps to the first. With three tips current goes
     * 0, 1, 2, 0. With a single tip it always stays at tips[0].
     */
    private void refreshNextPage(View view) {
        if (tips.size() > 1 && current + 1 < tips.size()) {
            setView(view, tips.get(current + 1));
            current++;
        } else {
            current = 0;
            setView(view, tips.get(current));
        }
    }

    /**
     * Only TextView children are filled; any other view is ignored. Subclasses may override this
     * to render tips differently.
     */
    protected void setView(View view, ProfilePaidVipData.ProfilePaidVipTipsData dataItem) {
        if (view instanceof TextView) {
            ((TextView) view).setText(dataItem.name);
        }
    }


    /**
     * Passing null to removeCallbacksAndMessages clears every pending message and callback of this
     * handler, not only message 0.
     */
    public void stop() {
        stop = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * With zero or one tip the flag is cleared but nothing is scheduled, so no rotation happens.
     */
    public void start() {
        stop = false;
        if (tips != null && tips.size() > 1) {
            handler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

    //拿优惠券
    @OnClick(2131492976)
    void addProfileGetBonus() {
        // The click event is recorded before the login check, so taps by logged-out users are
        // counted too.
        AppClickAgent.onEvent(mContext, "b-user-center.advert.$");
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }

        HRouter.open(mContext, Utils.open("app/my/profile_info"));
    }

    /**
     * 开通vip中心
     */
    @OnClick(2131494854)
    public void openVipCenter() {
        // Asks for login first. Otherwise it opens the VIP centre URL in the web view screen with
        // sharing disabled and web view type 1.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }

        Bundle bundle = new Bundle();
        String url = H5URL.getVipCenterUrl();
        bundle.putString("title", "会员中心");
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putInt("webviewtype", 1);

        HRouter.open(
                mContext, Utils.open("app/activity/webView"), bundle);
        BiFormatBuilder.biRecordClick("b-mine.myvip.$", "个人中心点击会员中心");
        HAnalytics.onEvent("b-mine.myvip.$");


    }

    //完善资料
    @OnClick(2131493039)
    void startProfileActivity() {
        // Logged-out taps only prompt for login and record no click event.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        AppClickAgent.onEvent(mContext, "b-mine.head.$");

        Bundle bundle = new Bundle();
        bundle.putString("spm_pre", "b-mine.head.$");
        bundle.putString("user_id", Settings.getUserId());
        HRouter.open(mContext, Utils.open("app/bbs/user/center"), bundle);
        HAnalytics.onEvent("b-mine.setup.$");

    }

    //个人页点击设置
    @OnClick(2131493417)
    void startSettings() {
        // Opens settings with no login check.
        AppClickAgent.onEvent(getContext(), "200420");
        HAnalytics.onEvent("b-mine.navsetting.$");
        HRouter.open(getContext(), Utils.open("app/profile/setting"));
    }

    /**
     * Both bound views share this handler. Logged-in gold card members open the H5 member page.
     * Others go to vipData.buyUrl when it is set, and to the native purchase page otherwise. The
     * spm_pre bundle is passed on both of those paths.
     */
    @OnClick({2131493382, 2131493383})
    void goldCardVipClick() {
        if (Settings.isLoggedIn() && Settings.getGoldCardVip()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Config.ROOT_H5_M_URL + "vip/svip.html");
            bundle.putBoolean("is_share", false);
            bundle.putInt("webviewtype", 1);
            bundle.putString("title", "");
            HRouter.open(getContext(), Utils.open("app/activity/webView"), bundle);
            AppClickAgent.onEvent(mContext, "b-xiaojinka.mine.opened.$");

            HAnalytics.onEvent("b-mine.xiaojinka_opened.$");
        } else {
            HAnalytics.onEvent("b-mine.xiaojinka_unopen.$");
            Bundle bundle = new Bundle();
            bundle.putString("spm_pre", "b-xiaojinka.mine.unopen.$");
            AppClickAgent.onEvent(mContext, "b-xiaojinka.mine.unopen.$");
            if (vipData != null && StringUtil.isNotEmpty(vipData.buyUrl)) {
                JumpUtil.jumpToParseUri(vipData.buyUrl, bundle);
            } else {
                HRouter.open(getContext(), Utils.open("app/profile/paidGoldCardVip"), bundle);
            }
        }
    }

    @OnClick(2131493416)
    void startPublish() {
        HAnalytics.onEvent("b-mine.navbbs.$");

        // Routes from the top activity rather than this view's context, and performs no login
        // check here.
        Activity activity = ActivityUtils.topActivity();
        HRouter.open(activity, Utils.open("app/sns/post/add"));
    }
}
