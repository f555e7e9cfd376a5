/*
 * Shows a community user's profile page with header data, follow controls and two tabs, one for
 * posts and one for diaries. initViewData reads user_id and user_type from the intent, finishes
 * the screen if there is no id, and passes both to the presenter and to mPagerAdapter. Every
 * onResume asks the presenter to load the profile. The presenter answers through
 * updateUserHomeViewData, which fills the header and the title bar, the follow or edit button, and
 * the tab counts. Scrolling the app bar switches the compact title bar between hidden and shown.
 * Taps are forwarded to the presenter, and the avatar change runs through onActivityResult, pick
 * then crop then upload, ending in updateUserAvatarSuccess.
 */
package com.renvazo.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.exts.FocusStatusUtils;
import com.renvazo.community.widget.FocusStatusView;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.adapter.UserHomePagerAdapter;
import com.renvazo.profile.data.protocol.BbsUserHomeData;
import com.renvazo.profile.data.protocol.VipUser;
import com.renvazo.profile.presenter.UserBbsHomePresenter;
import com.renvazo.profile.presenter.contact.UserBbsHomeContract;
import com.renvazo.profile.view.UserLevelView;
import com.renvazo.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 用户中心
 */
public class UserBbsHomeActivity extends SuperBaseActivity<UserBbsHomeContract.Presenter> implements UserBbsHomeContract.View{

    @BindView(R2.id.mBbsBarLayout)
    AppBarLayout mBbsBarLayout;
    @BindView(R2.id.mHeaderContentLayout)
    FrameLayout mHeaderContentLayout;//快速定位用户的相关有用数据的位置
    @BindView(R2.id.mActionBar)
    RelativeLayout mActionBar;

    //title中用户相关
    @BindView(R2.id.mUserAvatarTitleImageView)
    ImageView mUserAvatarTitleImageView;
    @BindView(R2.id.mUserNameTitleTv)
    TextView mUserNameTitleTv;
    @BindView(R2.id.mFocusTitleTv)
    FocusStatusView mFocusTitleTv;


    //header中用户相关
    @BindView(R2.id.mUserAvatarHeaderImageView)
    ImageView mUserAvatarHeaderImageView;
    @BindView(R2.id.mUserNameHeaderTv)
    TextView mUserNameHeaderTv;
    @BindView(R2.id.mUserGenderImageView)
    ImageView mUserGenderImageView;
    @BindView(R2.id.mUserLevelView)
    UserLevelView mUserLevelView;
    @BindView(R2.id.mUserSignTv)
    TextView mUserSignTv;
    @BindView(R2.id.mFansCountTv)
    TextView mFansCountTv;
    @BindView(R2.id.mFocusHeaderTv)
    FocusStatusView mFocusHeaderTv;
    @BindView(R2.id.mFocusCountTv)
    TextView mFocusCountTv;
    @BindView(R2.id.mCollectCountTv)
    TextView mCollectCountTv;
    @BindView(R2.id.mEditProfileHeaderTv)
    TextView mEditProfileHeaderTv;
    @BindView(R2.id.vipUserMark)
    ImageView vipUserMark;
    @BindView(R2.id.mLabelUserTypeTv)
    TextView mLabelUserTypeTv;

    //viewpager相关
    @BindView(R2.id.mBbsTabLayout)
    TabLayout mBbsTabLayout;
    @BindView(R2.id.mBbsViewPager)
    ViewPager mBbsViewPager;

    /**
     * Created in initViewData and updated again by updateTabCount once profile data arrives.
     */
    private UserHomePagerAdapter mPagerAdapter;


    @Override
    public int setContentViewId() {
        return R.layout.activity_bbs_user_home;
    }

    @Override
    protected UserBbsHomeContract.Presenter initInject() {
        return new UserBbsHomePresenter(this);
    }

    @Override
    protected void initBundleData(Bundle bundle) {

    }

    @Override
    protected void initViewData() {
        // A missing or empty id closes the screen at once, so the presenter and the tabs are never
        // set up.
        String userId = getIntent().getStringExtra("user_id");
        if (StringUtil.isEmpty(userId)) {
            LogUtils.e("userId is null");
            finish();
            return;
        }
        // The id is compared without regard to case, so a profile whose id differs from the
        // logged-in id only in case still counts as the user's own.
        if (userId.equalsIgnoreCase(Settings.getUserId())) {
            mFocusHeaderTv.setVisibility(View.GONE);

        } else {
            mFocusHeaderTv.setVisibility(View.VISIBLE);

        }

        // user_type may be absent from the intent, and the null is passed on as it is.
        String userType = getIntent().getStringExtra("user_type");
        mPresenter.setUserId(userId,userType);

        // The title bar copies of the avatar, name and follow button stay hidden until the offset
        // listener shows them.
        mFocusTitleTv.setVisibility(View.GONE);
        mUserAvatarTitleImageView.setVisibility(View.GONE);
        mUserNameTitleTv.setVisibility(View.GONE);

        mPagerAdapter = new UserHomePagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setUserInfo(userId,userType);
        // These titles have no counts yet; updateTabCount replaces them when data arrives.
        mPagerAdapter.setTitle(new String[]{"帖子", "日记"});
        mPagerAdapter.setBiData(getPreBiBundle(), getPreBiMap());
        mBbsViewPager.setAdapter(mPagerAdapter);
        mBbsTabLayout.setupWithViewPager(mBbsViewPager);
        mPagerAdapter.notifyDataSetChanged();
        mBbsTabLayout.addOnTabSelectedListener(new IOnTabSelectedListener() {
            @Override protected void onITabSelected(TabLayout.Tab tab) {
                // Each selection logs a per-tab event, with scm set to that tab's label and added
                // to the caller's BI map.
                Map<String, String> tempMap = getPreBiMap();
                if (tab.getPosition() == 0) {
                    tempMap.put("scm", "帖子");
                    AppClickAgent.onEvent(UserBbsHomeActivity.this, "b-homepage.tab.0", tempMap);
                } else {
                    tempMap.put("scm", "日记");
                    AppClickAgent.onEvent(UserBbsHomeActivity.this, "b-homepage.tab.1", tempMap);
                }
            }
        });
        // Makes the bar 50 dp taller than the status bar, so it extends underneath the status bar.
        mActionBar.getLayoutParams().height = UIUtils.dp2px(50) + UIUtils.getStatusBarHeight();

        mActionBar.requestLayout();
    }

    @Override
    protected void setViewListener() {
        // The offset i is 0 when the app bar is fully expanded and becomes more negative as it
        // collapses.
        mBbsBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int i) -> {
            if (isDestroyed()) return;
            // The background is set again on every call, and mutate() lets the alpha change apply
            // to this view's drawable only.
            mActionBar.setBackgroundResource(R.color.black);
            // Half the header height is the threshold. Before layout the height is 0, so 100 dp is
            // used instead.
            int visibilityHeight = mHeaderContentLayout.getHeight() / 2;//以一半的高度为滑动基准
            if (visibilityHeight <= 0) {
                visibilityHeight = Utils.dip2px(100);
            }
            // In this branch |i| is at least visibilityHeight, so the ratio is at least 1 and is
            // clamped to 1. With a 600 px header, i = -300 gives 300 / 300 = 1, so the bar is
            // either clear or fully opaque.
            if (i <= -visibilityHeight) {
                float alpha = Math.abs(i) * 1.0f / visibilityHeight / 1.0f;
                if (alpha > 1f) {
                    alpha = 1f;
                }
                mUserAvatarTitleImageView.setVisibility(View.VISIBLE);
                mUserNameTitleTv.setVisibility(View.VISIBLE);
                // The title follow button is shown only on another user's profile.
                if (mPresenter.isMine()) {
                    mFocusTitleTv.setVisibility(View.GONE);
                } else {
                    mFocusTitleTv.setVisibility(View.VISIBLE);
                }
                mActionBar.getBackground().mutate().setAlpha((int) (alpha * 255));
            } else {
                mUserAvatarTitleImageView.setVisibility(View.GONE);
                mUserNameTitleTv.setVisibility(View.GONE);
                mActionBar.getBackground().mutate().setAlpha(0);
                mFocusTitleTv.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void loadData() {
        // Also runs after login through loginSuccess, which reapplies the status bar setting.
        isReUpdateStatusBg = false;
        StatusBarUtils.setAndroidNativeLightStatusBar(this, false);
    }

    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        loadData();
    }
    @OnClick(R2.id.ivLeft) void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes counts and follow state after returning from screens
        // opened here.
        mPresenter.bbsUserHomeData();

        HashMap<String, String> temp = new HashMap<>();
        temp.putAll(getPreBiMap());
        // The page event carries the viewed user's id as scm on a copy of the BI map.
        temp.put("scm",mPresenter.getUserId());
        AppClickAgent.onPageStart("b-homepage", temp);
    }

    @OnClick({R2.id.mFocusTitleTv, R2.id.mFocusHeaderTv}) void clickFocusUser(View view) {
        // The clicked view's id tells the presenter which of the two follow buttons was tapped.
        mPresenter.focusUser(view.getId());
    }

    @OnClick({R2.id.mFansCountTv}) void clickFans() {
        mPresenter.clickUserFans();
    }

    @OnClick({R2.id.mFocusCountTv}) void clickFocus() {
        mPresenter.clickUserFocus();
    }

    @OnClick({R2.id.mCollectCountTv}) void clickCollect() {

    }

    @OnClick({R2.id.mEditProfileHeaderTv}) void clickEditProfile() {
        // The event is logged for any profile, but editing opens only on the user's own profile.
        AppClickAgent.onEvent(this, "b-homepage.edit_data.$", getPreBiMap());
        if (mPresenter.isMine()) {
            mPresenter.clickEditProfile("b-homepage.edit_data.$");
        }
    }

    @OnClick({R2.id.mUserSignTv}) void clickSign() {
        AppClickAgent.onEvent(this, "b-homepage.signature.$", getPreBiMap());
        if (mPresenter.isMine()) {
            mPresenter.clickEditProfile("b-homepage.signature.$");
        }
    }

    /**
     * On the user's own profile the presenter handles the tap; on another profile the header image
     * opens alone in the gallery.
     */
    @OnClick({R2.id.mUserAvatarHeaderImageView}) void clickUserAvatar() {
        AppClickAgent.onEvent(this, "b-homepage.head.$", getPreBiMap());
        if (mPresenter.isMine()) {
            mPresenter.clickUserAvatar();
        } else {
            BbsUserHomeData bbsUserHomeData = mPresenter.getUserHomeData();
            if (bbsUserHomeData == null) {
                return;
            }
            ArrayList<String> previewImageList = new ArrayList<>();
            // Before the profile has loaded, getUserHomeData() is null and the tap does nothing.
            previewImageList.add(bbsUserHomeData.getHeaderUrl());
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_list",previewImageList);
            HRouter.open(this, Utils.open("app/gallery"),bundle);
        }
    }

    /**
     * Focus status is applied before the common data. updateTabCount then reads the presenter's
     * stored data, not the data passed in here.
     */
    @Override
    public void updateUserHomeViewData(@NotNull BbsUserHomeData data) {
        updateFocusStatusView(data.getFocus());
        updateCommonViewData(data);
        updateVipUserMark(data.getVipUser());
        updateTabCount();
    }

    private void updateVipUserMark(VipUser vipUser){
       // The mark is hidden whatever vipUser holds.
       vipUserMark.setVisibility(View.GONE);
    }


    private void updateTabCount(){
        BbsUserHomeData data = mPresenter.getUserHomeData();
        if (data != null) {
            mPagerAdapter.setTitle(new String[]{
                    "帖子" + numFormat(data.getPostCount()),
                    "日记" + numFormat(data.getDiaryCount())
            });
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Suffix for tab titles: 0 gives "", 1 to 99 give "(n)", and anything above 99 gives "(99+)".
     * For example, 150 posts give "帖子(99+)".
     */
    private String numFormat(int num){
        if (num == 0) {
            return "";

        } else if (num <= 99) {
            return String.format("(%d)", num);

        } else {
            return "(99+)";
        }
    }

    /**
     * Counts up to 9999 are shown in full, and counts from 10000 to 1000000 are shown in units of
     * ten thousand with one decimal, so 12345 gives "1.2W" and 1000000 gives "100.0W". Only counts
     * above 1000000 give "100W+". String.format uses the default locale, so the decimal separator
     * can vary.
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

    private void updateCommonViewData(BbsUserHomeData data) {

        mFocusCountTv.setText(numFormatFocus(data.getFocusCount()));
        mFansCountTv.setText(numFormatFocus(data.getFansCount()));
        mCollectCountTv.setText(numFormatFocus(data.getLikedAndCollected()));

        String userName = data.getNick();
        mUserNameTitleTv.setText(userName);
        mUserNameHeaderTv.setText(userName);

        displayUserAvatar(data.getHeaderUrl());

        // User type "3" shows the label text in place of the level view.
        if("3".equalsIgnoreCase(data.getUserType())){
            mLabelUserTypeTv.setText("官方");
            mLabelUserTypeTv.setVisibility(View.VISIBLE);
            mUserLevelView.setVisibility(View.GONE);
        }else {
            mLabelUserTypeTv.setVisibility(View.GONE);
            // Without VIP data the level view is cleared with setData(null).
            if(data.getVipUser()!=null){
                mUserLevelView.setText(data.getVipUser().getName());
                mUserLevelView.setProfileLevel(data.getLevel(), data.getLevelImageUrl());
            }else {
                mUserLevelView.setData(null);
            }

        }


        String sign = data.getSignature();
        if (StringUtil.isNotEmpty(sign)) {
            mUserSignTv.setText(sign);
        } else {
            mUserSignTv.setText(R.string.msg_sign_empty);
        }

        mUserGenderImageView.setVisibility(View.VISIBLE);
        // Gender 0 shows the male icon and 1 the female icon; any other value hides the icon.
        if (data.getGender() == 0) {//男性
            mUserGenderImageView.setImageResource(R.drawable.icon_bbs_gender_male);

        } else if (data.getGender() == 1) {//女性
            mUserGenderImageView.setImageResource(R.drawable.icon_bbs_gender_female);

        } else {
            mUserGenderImageView.setVisibility(View.GONE);
        }

        // Runs after the level view has been set up, so the experience info is added on top of it.
        if(data.getEvaluatorUser()!=null){
            mUserLevelView.setExperienceVisibility(data.getEvaluatorUser().getEvaluator(),data.getEvaluatorUser().getName());
        }

    }

    @Override
    public void updateFocusStatusViewData(@NotNull FocusStatusData data) {
        updateFocusStatusView(data.getFocusStatus());
    }

    private void updateFocusStatusView(int status) {

        // On the user's own profile the edit button takes the place of both follow buttons.
        // Whether the title follow button is visible is otherwise left to the scroll listener.
        if (mPresenter.isMine()) {
            mEditProfileHeaderTv.setVisibility(View.VISIBLE);
            mFocusHeaderTv.setVisibility(View.GONE);
            mFocusTitleTv.setVisibility(View.GONE);
        } else {
            mEditProfileHeaderTv.setVisibility(View.GONE);
            mFocusHeaderTv.setVisibility(View.VISIBLE);
            FocusStatusUtils.focusStatus(mFocusHeaderTv, status);
            FocusStatusUtils.focusStatus(mFocusTitleTv, status);

            // Statuses 2 and 3 switch both follow buttons to white text after FocusStatusUtils has
            // styled them.
            if (status == 2 || status == 3) {
                mFocusHeaderTv.setTextColor(ContextCompat.getColor(this, com.renvazo.community.R.color.cl_white));
                mFocusTitleTv.setTextColor(ContextCompat.getColor(this, com.renvazo.community.R.color.cl_white));
            }
        }

    }

    private void displayUserAvatar(String targetUrl) {
        // Both avatars load the same URL, built separately for each view, and show the default
        // head image while loading or on failure.
        HImageLoader.loadCircle(this, NetUtils.urlString(targetUrl,mUserAvatarTitleImageView), R.drawable.img_head_default, mUserAvatarTitleImageView);
        HImageLoader.loadCircle(this, NetUtils.urlString(targetUrl,mUserAvatarHeaderImageView), R.drawable.img_head_default, mUserAvatarHeaderImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3024 returns a picked photo, which is then sent to cropping. REQUEST_CROP returns the
        // cropped file, which is uploaded as the new avatar. Both steps go on only when they
        // returned RESULT_OK.
        if (requestCode == 3024 && resultCode == RESULT_OK) {
            java.io.File srcPath = ImageUtils.getPhotoFromResult(this, data);
            ImageUtils.doCropPhoto(this, srcPath);
        } else if (requestCode == ImageUtils.REQUEST_CROP && resultCode == RESULT_OK) {
            String path = ImageUtils.getCroppedImageFilePath();
            // An empty cropped path shows an error and skips the upload.
            if (StringUtil.isEmpty(path)) {
                showError("文件信息异常");
                return;
            }
            mPresenter.uploadMineAvatar(path);
        }
    }

    @Override
    public void updateUserAvatarSuccess(@NotNull String uri) {
        // The uploaded avatar's uri updates both the header and the title bar avatars.
        displayUserAvatar(uri);
    }
}
