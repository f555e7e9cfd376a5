/*
 * Binds the header row of a profile list: the user's level, points and growth figures, an optional
 * block of server-driven widgets, an order-status row, an assets row, a services row and a
 * horizontal coupon list. The adapter calls setData on each bind, and setData runs setUserInfo,
 * setMagicView, setOrderData, setHavMyAssets and setCoupouns in that order. Each tile row builds
 * its tiles only while it has no children, so later binds only refresh counts, values, tags and
 * marks on tiles that already exist. Most click handlers send analytics events, stop at a login
 * prompt when the user is logged out, and then open a route, often a web view that gets url, title
 * and share extras. The adapter passed in is shared state: it supplies the analytics prefix map,
 * the rebate flags and the coupon click handler.
 */
package com.renvazo.profile.adapter.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.profile.model.UserEvaluatorInfo;
import com.common.util.JsonUtil;
import com.renvazo.magic.MagicViewTools;
import com.renvazo.profile.adapter.ProfileAdapter;
import com.renvazo.profile.data.protocol.IntegralItem;
import com.renvazo.profile.data.protocol.ProfileItemData;
import com.renvazo.profile.data.protocol.ProfileResponse;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.data.protocol.UserRelatedData;
import com.renvazo.profile.ui.FeedbackActivity;
import com.renvazo.profile.view.HorizontalAverageView;
import com.renvazo.profile.view.UserLevelView;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.model.HomePageWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one header item. The tile positions used below (0 to 4 in the order row, 0 to 3 in the
 * assets row, 0 in the services row) are the order in which the build branches add tiles.
 */
public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hav_my_assets)
    HorizontalAverageView havMyAssets;
    @BindView(R.id.hav_order)
    HorizontalAverageView havOrder;
    @BindView(R.id.hav_profile_count)
    HorizontalAverageView mHavProfileCount;
    @BindView(R.id.hav_profile_contact)
    HorizontalAverageView havProfileContact;
    @BindView(R.id.magic_layout)
    LinearLayout mMagicLayout;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.avatar_user_iv)
    ImageView mAvatarUserIv;
    @BindView(R.id.user_level_icon)
    UserLevelView mUserLevelIcon;
    @BindView(R.id.user_level_text)
    UserLevelView mUserLevelText;
    @BindView(R.id.iv_profile_head_bg)
    ImageView ivProfileHeadBg;
    @BindView(R.id.vip_user_mark)
    ImageView vipUserMark;
    @BindView(R.id.add_profile_get_bonus)
    TextView addProfileGetBonus;
    @BindView(R.id.vip_level_txt)
    TextView vip_level_txt;
    @BindView(R.id.growth_value)
    TextView growth_value;
    @BindView(R.id.h_value)
    TextView h_value;
    @BindView(R.id.coupouns_list)
    RecyclerView coupounsList;


    /**
     * Stores the flag passed to setData. The rebate tag and marks below read the adapter's
     * isShowRebate, not this field.
     */
    private boolean isShowRebate;
    private Fragment mFragment;
    private Activity mContext;

    /**
     * Widget config parsed from the "MyService4thConfig" entry of the widget list. It is reset to
     * null on every setHavMyAssets call and read when the fourth assets tile is clicked.
     */
    private ProfileItemData mGrouponItem;
    /**
     * Kept from the last setUserInfo call that had user data. The review-tile click reads it at
     * click time, so it reflects the latest bind, not the first one.
     */
    private UserEvaluatorInfo userEvaluatorInfo;

    private ProfileAdapter adapter;
    /**
     * Created lazily on the first setCoupouns call and reused afterwards, so the coupon list is
     * attached to its RecyclerView only once.
     */
    UserProfileCouponsHolder userProfileCouponsHolder;

    public ProfileHeaderViewHolder(View View, Fragment fragment, Activity context, ProfileAdapter adapter) {
        super(View);
        this.mFragment = fragment;
        this.mContext = context;
        this.adapter = adapter;
        // Binding has to happen here, before the first setData call. Until then every @BindView
        // field is null and every @OnClick handler is unwired.
        ButterKnife.bind(this, View);
    }

    /**
     * The order of these calls matters. setUserInfo must run before setOrderData so the review
     * tile reads current evaluator data. setHavMyAssets needs magicData to find the groupon widget
     * config. Any argument may be null, and each step then falls back to placeholders or zeros.
     */
    public void setData(UserCenterData data, ProfileResponse response, List<OrderCountEntry> orderCountEntries, UserRelatedData relatedData, List<HomePageWidget> magicData, boolean isShowRebate, List<IntegralItem> integralItems) {
        this.isShowRebate = isShowRebate;
        setUserInfo(data);
        setMagicView(magicData);
        setOrderData(orderCountEntries);
        setHavMyAssets(response, magicData);
        setCoupouns(integralItems);
    }

    /**
     * Two passes. The first syncs the stored evaluator state per user id. The second fills the
     * level views and the points and growth text, or resets them to placeholders when there is no
     * user data.
     */
    private void setUserInfo(UserCenterData userCenterData) {
        if (userCenterData != null) {
            userEvaluatorInfo = userCenterData.evaluatorUser;
            if (userEvaluatorInfo != null) {

                // For an evaluator, the stored "clicked evaluate" flag is cleared. The stored
                // surplus day is reset to 0 only when more than 3 days remain. Example: remainDay
                // 5 stores 0, while remainDay 2 keeps the stored value, which the review-tile
                // click compares later.
                if (userEvaluatorInfo.getEvaluator()) {
                    ExpandSettings.setClickEvaluate(userEvaluatorInfo.getUserId(), false);
                    if (userEvaluatorInfo.getRemainDay() > 3) {
                        ExpandSettings.setSurplusDay(userEvaluatorInfo.getUserId(), 0);
                    }
                } else {
                    ExpandSettings.setSurplusDay(userEvaluatorInfo.getUserId(), 0);
                }

                // On the first bind this runs before setOrderData has added any order tiles,
                // because setData calls setUserInfo first.
                havOrder.updateEvaluatorInfo(mContext, userEvaluatorInfo);
            }
        }
        if (userCenterData != null) {
            mUserLevelIcon.setProfileLevel(userCenterData.level, userCenterData.levelImageUrl);
            mUserLevelText.setProfileLevel(userCenterData.level, userCenterData.levelImageUrl);
            // Numbers are shown at text size 20. The placeholder labels in the else branch use
            // size 14, so each branch sets both text and size on every bind to undo the other
            // branch.
            h_value.setText(userCenterData.integral + "");
            growth_value.setText(userCenterData.growthValue + "");
            h_value.setTextSize(20);
            growth_value.setTextSize(20);
        } else {
            mUserLevelIcon.setProfileLevel(null, "");
            mUserLevelText.setProfileLevel(null, "");
            h_value.setText("H豆兑好礼");
            growth_value.setText("升级享特权");
            h_value.setTextSize(14);
            growth_value.setTextSize(14);
        }

    }

    /**
     * The analytics event fires before the login check, so it is counted even when the user is
     * logged out. The BI click record runs only after navigation.
     */
    @OnClick({R.id.vip_level_layout, R.id.vip_center_layout})
    public void openVipCenter() {
        HAnalytics.onEvent("b-mine.hbeans_duihuan.$");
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
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
        BiFormatBuilder.biRecordClick("b-mine.myvip.$", "个人中心点击会员中心");
    }

    /**
     * Like openVipCenter, this logs its event first and then stops at the login prompt for
     * logged-out users. It opens the growth-detail page in the shared web-view route with sharing
     * turned off.
     */
    @OnClick(R.id.growth_layout)
    public void openGrowthDetail() {
        HAnalytics.onEvent("b-mine.hbeans_chengzhangzhi.$");
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        String url = H5URL.getGrowthDetail();
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putInt("webviewtype", 1);
        bundle.putString("title", "成长明细");
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }

    /**
     * Also passes the page url as share_url. After opening the page it sends a second click event
     * with an scm value.
     */
    @OnClick(R.id.integral_layout)
    public void openExchangeDetail()
    {
        HAnalytics.onEvent("b-mine.hbeans_Hdou.$");

        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        String url = H5URL.getHValueDetail();
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putInt("webviewtype", 1);
        bundle.putString("title", "兑换明细");
        bundle.putString("share_url",url);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);

        AppClickAgent.onEvent(mContext,"b-mine.hbeans_duihuan.more","scm=more");
    }

    /**
     * Sends no analytics event. Only logged-in users reach the exchange-center page.
     */
    @OnClick(R.id.integral_detail)
    public void openExchangeCenter()
    {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        String url = H5URL.getExchangeCenterUrl();
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putInt("webviewtype", 1);
        bundle.putString("title", "兑换中心");
        bundle.putString("share_url",url);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
    }

    /**
     * The layout is hidden first, so an empty or null list leaves it gone. Once widgets have been
     * added, later binds only show the layout again and never replace the existing child views
     * with new widget data.
     */
    private void setMagicView(List<HomePageWidget> magicData) {
        mMagicLayout.setVisibility(View.GONE);

        if (magicData != null && !magicData.isEmpty()) {
            if (mMagicLayout.getChildCount() > 0) {
                mMagicLayout.setVisibility(View.VISIBLE);
            } else {
                // addViews shows the layout itself once it has added a view.
                MagicViewTools.addViews(mContext, mMagicLayout, magicData, new HashMap<>());
            }
        }
    }

    /**
     * Returns the adapter's prefix map. Each tile listener copies it into a new HashMap before
     * adding "scm", so the adapter's map is not modified through these listeners.
     */
    public Map<String, String> getBiPreMap() {
        return adapter.getBiPreMap();
    }

    /**
     * Builds the assets tiles (card package, coupons, addresses, groupon) and the services tiles
     * (trial, feedback, contact, recruitment) on first use. On every call it refreshes the groupon
     * tile, the trial tile, the rebate tag and marks, the "new" mark on assets tile 3, and the
     * balance and coupon values.
     */
    private void setHavMyAssets(ProfileResponse response, List<HomePageWidget> magicData) {
        /** 个人中心-我的资产start */
        mGrouponItem = null;
        if (magicData != null) {
            // The loop does not break, so if several widgets have this name the last one that
            // parses wins. If parsing throws, the value from the previous match, or null, stays.
            for (HomePageWidget item : magicData) {
                if ("MyService4thConfig".equals(item.name)) {
                    try {
                        String json = JsonUtil.toJson(item.data);
                        mGrouponItem = new Gson().fromJson(json, ProfileItemData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (havMyAssets.getChildCount() == 0) {

            // Assets tile 0. It uses the shared web-view route without a title extra, and it sends
            // its event only after navigating.
            havMyAssets.addImgTextView(mContext, com.renvazo.profile.R.drawable.icon_me_union_card, "我的卡包", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Settings.isNotLoggedIn()) {
                        JumpUtil.askLogIn(mContext);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    String url = H5URL.myCardList();
                    bundle.putString("url", url);
                    bundle.putBoolean("is_share", false);
                    HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
                    HAnalytics.onEvent("b-mine.cardPackage.$");
                }
            }, Utils.dip2px(8));
            havMyAssets.setTagConfig(0, "联名卡");

            // Assets tile 1. It starts with the text "0", which the response branch at the end of
            // this method overwrites through setViewValue(1, ...).
            havMyAssets.addTextTextView(mContext, new SpannableString("优惠券"), new SpannableString("0"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Settings.isNotLoggedIn()) {
                        JumpUtil.askLogIn(mContext);
                        return;
                    }

                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.putAll(getBiPreMap());
                    stringMap.put("scm", "优惠券");
                    AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.1", stringMap);

                    HAnalytics.onEvent("b-mine.coupon.$");
                    Bundle param = new Bundle();
                    param.putString("spm_pre", "b-mine.multiple-grid.1");
                    param.putString("scm_pre", "优惠券");
                    HRouter.open(mContext, Utils.open("app/profile/coupon/list/new"), param);
                }
            });

            havMyAssets.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_address, "常用地址", view -> {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(mContext);
                    return;
                }
                Map<String, String> stringMap = new HashMap<>();
                stringMap.putAll(getBiPreMap());
                stringMap.put("scm", "常用地址");
                AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.2", stringMap);

                HAnalytics.onEvent("b-mine.addrress.$");
                Bundle bundle = new Bundle();
                // Passes address_mode 10 to the address list route. The meaning of that value is
                // decided by the address screen.
                bundle.putInt("address_mode", 10);
                HRouter.open(mContext, Utils.open("app/address/list"), bundle);
            }, Utils.dip2px(8));

            // The label and the scm value are captured when the tile is built. Later binds update
            // the tile only through updateGrouponUI, so this text stays as it was on the first
            // build, and it is null if no widget config was found then.
            String scmName = mGrouponItem != null ? mGrouponItem.iconName : null;
            // Resource id 0 is passed as the icon. This listener has no login check of its own
            // because goMyPinTuan handles login.
            havMyAssets.addImgTextView(mContext, 0, scmName, view -> {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.putAll(getBiPreMap());
                stringMap.put("scm", scmName);
                AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.3", stringMap);

                HAnalytics.onEvent("b-mine.baiwanbutie.$");
                goMyPinTuan(view);
            }, Utils.dip2px(8));
            // The groupon tile is the last child. After the four tiles are added, getChildCount()
            // - 1 is 3, and both branches pass the freshly parsed config, which may be null.
            havMyAssets.updateGrouponUI(havMyAssets.getChildCount() - 1, mGrouponItem);

        } else {
            havMyAssets.updateGrouponUI(havMyAssets.getChildCount() - 1, mGrouponItem);
        }

        int resId = com.renvazo.profile.R.drawable.profile_me_on_trial;
        /**
         * 试用中心
         */
        View.OnClickListener trialClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, String> stringMap = new HashMap<>();
                stringMap.putAll(getBiPreMap());
                stringMap.put("scm", "试用中心");
                AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.4", stringMap);

                Bundle params = new Bundle();
                HAnalytics.onEvent("b-mine.shiyongzhongxin.$");
                params.putString("spm_pre", "b-mine.multiple-grid.4");
                params.putString("scm_pre", "试用中心");

                Settings.setProfileRebateFirst();
                params.putBoolean("is_share", false);
                params.putString("title", "试用中心");
                params.putString("url", H5URL.onTrialUrl());
                params.putInt("webviewtype", 1);

                HRouter.open(mContext, Utils.open("app/activity/webView"), params);
            }
        };
        // The four services tiles are added in a fixed order: trial, feedback, contact and
        // recruitment. Tile 0 is the only one touched by the rebate tag and mark logic below.
        if (havProfileContact.getChildCount() == 0) {
            havProfileContact.addImgTextView(mContext, resId, "试用中心", trialClickListener);

            havProfileContact.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_feedbackinformation, "用户反馈", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.putAll(getBiPreMap());
                    stringMap.put("scm", "用户反馈");
                    AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.5", stringMap);

                    HAnalytics.onEvent("b-mine.userfeedback.$");
                    Bundle param = new Bundle();
                    param.putString("spm_pre", "b-mine.multiple-grid.5");
                    param.putString("scm_pre", "用户反馈");
                    // Starts FeedbackActivity directly with an Intent instead of a route. It does
                    // not require login.
                    Intent intent = new Intent(mContext, FeedbackActivity.class);
                    intent.putExtras(param);
                    mContext.startActivity(intent);
                }
            });

            havProfileContact.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_connection, "联系客服", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Settings.isNotLoggedIn()) {
                        JumpUtil.askLogIn(mContext);
                        return;
                    }

                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.putAll(getBiPreMap());
                    stringMap.put("scm", "联系客服");
                    AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.6", stringMap);

                    HAnalytics.onEvent("b-mine.contactQiyu.$");
                    // Opens the chat through a router action string rather than a route with a
                    // bundle, and only for logged-in users.
                    HRouter.action("haction://action/im/open/qiyuChat", mContext);
                }
            });

            havProfileContact.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_questionaire, "手艺人招募", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.putAll(getBiPreMap());
                    stringMap.put("scm", "手艺人招募");
                    AppClickAgent.onEvent(mContext, "b-mine.multiple-grid.7", stringMap);

                    HAnalytics.onEvent("b-mine.zhaomu.$");
                    Bundle bundle = new Bundle();
                    // Unlike the other web-view tiles, sharing is on here, and the title comes
                    // from a string resource.
                    bundle.putBoolean("is_share", true);
                    bundle.putString("title", mContext.getString(com.renvazo.profile.R.string.recruitment));
                    bundle.putString("url", H5URL.recruiturl());
                    bundle.putString("spm_pre", "b-mine.multiple-grid.7");
                    bundle.putString("scm_pre", "手艺人招募");
                    HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
                }
            });
        } else {
            // On later binds, tile 0 gets its icon, label and listener again by looking up its
            // inner views by id. If those views are missing or of another type, the exception is
            // logged and the tile keeps its old state.
            View child = havProfileContact.getChildAt(0);
            try {
                ((ImageView) child.findViewById(com.renvazo.profile.R.id.iv_phtt)).setImageResource(resId);
                ((TextView) child.findViewById(com.renvazo.profile.R.id.tv_phtt_name)).setText("试用中心");
                child.setOnClickListener(trialClickListener);
            } catch (Exception e) {
                LogUtils.e(e.getLocalizedMessage());
            }
        }

        // With no configured rebate tag, tile 0 shows the adapter's red point. Its "new" mark
        // shows only when the rebate-first setting is on, there is no red point, and rebates are
        // shown. With a tag, the tag appears only when rebates are shown, and the red point and
        // the mark are both cleared.
        if (StringUtil.isEmpty(Constants.PROFILE_REBATE_TAG)) {
            havProfileContact.setTagConfig(0, null);
            havProfileContact.setRedPoint(0, adapter.isShowRebateRedPoint());
            havProfileContact.setViewNew(0, Settings.isProfileRebateFirst()
                    && !adapter.isShowRebateRedPoint()
                    && adapter.isShowRebate());
        } else {
            havProfileContact.setTagConfig(0, adapter.isShowRebate() ? Constants.PROFILE_REBATE_TAG : null);
            havProfileContact.setRedPoint(0, false);
            havProfileContact.setViewNew(0, false);
        }
        // Assets tile 3 is the groupon tile. Its "new" mark tracks Settings.getPrompt() == 2, and
        // goMyPinTuan changes that setting through readPrompt.
        havMyAssets.setViewNew(3, Settings.getPrompt() == 2);

        /** 个人中心-我的资产end  **/
        if (response != null) {
            // Balance goes into value slot 0 and the coupon count into slot 1. The count is also
            // saved through ExpandSettings. With a null response, both slots show zero text and
            // nothing is saved.
            havMyAssets.setViewValue(0, Utils.formatBalance(response.balance));
            havMyAssets.setViewValue(1, new SpannableString("" + response.coupon_amount));
            ExpandSettings.saveValidCouponCount(response.coupon_amount);
        } else {
            havMyAssets.setViewValue(0, "0.00");
            havMyAssets.setViewValue(1, "0");
        }
    }


    private void setOrderData(List<OrderCountEntry> orderCountEntries) {
        if (havOrder.getChildCount() == 0) {
            // One bundle is shared by all five order listeners. Each click first overwrites
            // scm_pre on it and then copies it into a fresh param bundle, so each route gets the
            // scm_pre of the tile that was clicked plus spm_pre "200423".
            final Bundle bundle = new Bundle();
            bundle.putString("spm_pre", "200423");

            String notReview = "待支付";
            havOrder.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_waitingforpayment, notReview, view -> {
                AppClickAgent.onEvent(mContext, "b-mine.orderlist.0", "scm=" + notReview);
                Bundle param = new Bundle();
                bundle.putString("scm_pre", "notPay");
                param.putAll(bundle);
                param.putString("_order_type", "notPay");
                HRouter.open(mContext, Utils.open("app/order/list"), param);

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", notReview);
                HAnalytics.onEvent("b-mine.orderlist.$", map);
            });

            String confirmed = "待服务";
            havOrder.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_waitingforservice, confirmed, view -> {
                AppClickAgent.onEvent(mContext, "b-mine.orderlist.1", "scm=" + confirmed);
                Bundle param = new Bundle();
                bundle.putString("scm_pre", "waitService");
                param.putAll(bundle);
                param.putString("_order_type", "waitService");
                HRouter.open(mContext, Utils.open("app/order/list"), param);

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", confirmed);
                HAnalytics.onEvent("b-mine.orderlist.$", map);
            });

            String waiting = "进行中";
            havOrder.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_underway, waiting, view -> {
                AppClickAgent.onEvent(mContext, "b-mine.orderlist.2", "scm=" + waiting);
                Bundle param = new Bundle();
                bundle.putString("scm_pre", "doServiceing");
                param.putAll(bundle);
                param.putString("_order_type", "doServiceing");
                HRouter.open(mContext, Utils.open("app/order/list"), param);

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", waiting);
                HAnalytics.onEvent("b-mine.orderlist.$", map);
            });

            // The review tile's label comes from a string resource, and that label is also sent as
            // the scm value and the title.
            String completed = mContext.getResources().getString(com.renvazo.profile.R.string.evaluation_polite);
            havOrder.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_waitingforcomment, completed, view -> {
                AppClickAgent.onEvent(mContext, "b-mine.orderlist.3", "scm=" + completed);
                Bundle param = new Bundle();
                bundle.putString("scm_pre", "un_comment");
                param.putAll(bundle);
                // When evaluator data exists, an evaluator whose stored surplus day differs from
                // remainDay and who has at most 3 days left gets remainDay stored and the click
                // flag cleared. Example: stored 0 and remainDay 2 store 2, and the next click,
                // with 2 equal to 2, changes nothing. A non-evaluator gets the click flag set
                // once.
                if (userEvaluatorInfo != null) {
                    int surplusDay = ExpandSettings.getSurplusDay(userEvaluatorInfo.getUserId());
                    if (userEvaluatorInfo.getEvaluator() && surplusDay != userEvaluatorInfo.getRemainDay()) {
                        if (userEvaluatorInfo.getRemainDay() <= 3) {
                            ExpandSettings.setSurplusDay(userEvaluatorInfo.getUserId(), userEvaluatorInfo.getRemainDay());
                            ExpandSettings.setClickEvaluate(userEvaluatorInfo.getUserId(), false);
                        }
                    } else if (!userEvaluatorInfo.getEvaluator()) {
                        if (!ExpandSettings.isClickEvaluate(userEvaluatorInfo.getUserId())) {
                            ExpandSettings.setClickEvaluate(userEvaluatorInfo.getUserId(), true);
                        }
                    }
                }
                param.putString("_order_type", "un_comment");
                HRouter.open(mContext, Utils.open("app/order/list"), param);

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", completed);
                HAnalytics.onEvent("b-mine.orderlist.$", map);
            });

            String cancels = "退款/售后";
            // The refund tile opens its own after-sale list route instead of the shared order
            // list. It still sets _order_type to "refund".
            havOrder.addImgTextView(mContext, com.renvazo.profile.R.drawable.ic_me_refund, cancels, view -> {
                Bundle param = new Bundle();
                AppClickAgent.onEvent(mContext, "b-mine.orderlist.4", "scm=退款/售后");
                bundle.putString("scm_pre", "退款/售后");
                param.putAll(bundle);
                param.putString("_order_type", "refund");
                HRouter.open(mContext, Utils.open("app/order/refund/afterSale/list"), param);

                Map<String, String> map = new HashMap<String, String>();
                map.put("title", "退款/售后");
                HAnalytics.onEvent("b-mine.orderlist.$", map);
            });
        }
        // A null or empty list clears all five badges. Otherwise only the notPay, waitService and
        // doServiceing entries update slots 0 to 2. Other types are ignored, and the badges on
        // tiles 3 and 4 keep their previous counts.
        if (orderCountEntries == null || orderCountEntries.isEmpty()) {
            havOrder.setRedCount(0, 0);
            havOrder.setRedCount(1, 0);
            havOrder.setRedCount(2, 0);
            havOrder.setRedCount(3, 0);
            havOrder.setRedCount(4, 0);
        } else {
            for (OrderCountEntry orderCountEntry : orderCountEntries) {
                switch (orderCountEntry.type) {
                    //待支付
                    case "notPay":
                        havOrder.setRedCount(0, orderCountEntry.count);
                        break;
                    case "waitService":
                        havOrder.setRedCount(1, orderCountEntry.count);
                        break;
                    case "doServiceing":
                        havOrder.setRedCount(2, orderCountEntry.count);
                        break;
                }
            }
        }
    }

    private String numFormatFocus(int num) {
        if (num <= 9999) {
            return "" + num;
        } else if (num > 1000000) {
            return "100W+";
        } else {
            double orgWan = (double) num / 10000;
            return String.format("%.1fW", orgWan);
        }
    }

    @OnClick(R.id.add_profile_get_bonus)
    void addProfileGetBonus() {
        // The event fires before the login check. Logged-in users go to the profile-info route
        // with no extras.
        AppClickAgent.onEvent(mContext, "b-user-center.advert.$");
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        HRouter.open(mContext, Utils.open("app/my/profile_info"));
    }

    @OnClick(R.id.ly_my_orders)
    void goMyOrders() {
        // Opens the full order list with scm_pre "total". The click event is sent even for
        // logged-out users, and the analytics event only after navigation.
        AppClickAgent.onEvent(mContext, "b-mine.orderlist.$", "scm=查看全部");
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("spm_pre", "200423");
        bundle.putString("scm_pre", "total");
        HRouter.open(mContext, Utils.open("app/order/list"), bundle);


        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "查看全部");
        HAnalytics.onEvent("b-mine.orderlist.$", map);
    }

    /**
     * Marks the prompt as read and requests a rebind of adapter position 0 before checking login,
     * so this happens for logged-out users too. A logged-in click with no parsed config does
     * nothing further.
     */
    private void goMyPinTuan(View v) {
        Settings.readPrompt();
        adapter.notifyItemChanged(0);
        if (Settings.isLoggedIn()) {
            if (mGrouponItem != null) {
                JumpUtil.jumpToParseUri(v.getContext(), mGrouponItem.openUrl);
            }
        } else {
            // Logged-out clicks send a numeric event id using the application context, then show
            // the login prompt.
            AppClickAgent.onEvent(BaseApplication.getInstance(), "200044");
            JumpUtil.askLogIn(mContext);
        }
    }

    // 个人中心设置按钮
    @OnClick(R.id.avatar_user_iv)
    void startProfileActivity() {

        // The login check comes before the click event, so logged-out taps on the avatar are not
        // counted.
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

    @OnClick(R.id.tv_profile_member)
    void startMemberHome() {
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mContext);
            return;
        }
        BiFormatBuilder.biRecordClick("b-mine.myvip.$", "个人中心点击会员中心");
        // Appends the common request parameters to the base URL. The same full URL is passed as
        // both url and share_url.
        String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getCommonMap());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", false);
        bundle.putString("url", url);
        bundle.putString("share_url", url);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
        HAnalytics.onEvent("b-mine.myvip.$");
    }

    /**
     * The holder's RecyclerView and click handler are wired once. An empty or null list only hides
     * the view and leaves the holder's previous data untouched. A non-empty list shows the view
     * and pushes the new items.
     */
    private void setCoupouns(List<IntegralItem> items) {
        if (userProfileCouponsHolder == null) {
            userProfileCouponsHolder = new UserProfileCouponsHolder();
            userProfileCouponsHolder.attachRecycleView(coupounsList, adapter.getIntegralItemClick());
        }
        if (items == null || items.isEmpty()) {
            coupounsList.setVisibility(View.GONE);
        } else {
            coupounsList.setVisibility(View.VISIBLE);
            userProfileCouponsHolder.updateCouponsData(items);
            coupounsList.invalidate();
        }
    }
}
