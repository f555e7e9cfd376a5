/*
 * Shows and edits the signed-in user's profile: nick, avatar, gender, birthday, city, skin type,
 * favourite items and signature, plus a bonus progress bar. On each resume it fires a router
 * action to refresh, and the screen is filled whenever a UserCenterData event arrives through
 * EventBus. Each row opens a picker or a child activity, and child results come back through
 * onActivityResult. Most edits are sent as one field through the same router action, while avatar
 * upload and signature saving go through the presenter, which reports back through
 * updateUserAvatarSuccess and updateUserSign. An UpdateUserInfoData event triggers another refresh
 * and may show a coupon dialog.
 */
package com.renvazo.profile.ui;

import android.content.Intent;
import java.io.File;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.widget.DatePickerPop;
import com.renvazo.base.widget.GenderPickerPop;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.activity.SelectFavItemActivity;
import com.renvazo.profile.data.protocol.ProfileInfoCity;
import com.renvazo.profile.data.protocol.UserCenterData;
import com.renvazo.profile.dialog.ProfileInfoCouponDialog;
import com.renvazo.profile.model.ProfileInfoFavCategory;
import com.renvazo.profile.model.ProfileInfoFavItem;
import com.renvazo.profile.model.UpdateUserInfoData;
import com.renvazo.profile.presenter.ProfileInfoPresenter;
import com.renvazo.profile.presenter.contact.ProfileInfoContract;
import com.renvazo.widget.layout.FlowTagGridLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @description 个人信息界面
 */

public class ProfileInfoActivity extends SuperBaseActivity<ProfileInfoContract.Presenter> implements ProfileInfoContract.View {
    @BindView(R.id.civ_avatar)
    CircleImageView avatar;
    @BindView(R.id.head_container)
    RelativeLayout headContainer;
    @BindView(R.id.head_back_image)
    ImageView headBgImage;
    @BindView(2131494249)
    TextView userNick;
    /**
     * Shown only when the loaded data says the bonus should be shown. Otherwise it is set to GONE.
     */
    @BindView(R.id.bonus_info_view)
    RelativeLayout bonusInfoView;
    @BindView(2131494238)
    TextView profileBonusTips;
    /**
     * Its width is replaced on every bonus update to draw the filled part of the progress bar.
     */
    @BindView(2131494255)
    LinearLayout profileProgress;
    @BindView(R.id.num_has_done)
    TextView numHasDone;
    @BindView(2131494246)
    TextView tvGender;
    @BindView(2131494242)
    TextView tvBirthday;
    @BindView(2131494248)
    TextView locationTv;
    @BindView(2131494254)
    TextView skinTypeTv;
    @BindView(R.id.profile_info_favitem_tv)
    TextView favitemTv;
    @BindView(2131494564)
    FlowTagGridLayout favitemTag;
    /**
     * The signature text view and the placeholder view below are kept in step. When one holds
     * text, the other is cleared.
     */
    @BindView(2131494817)
    TextView mUserSignTv;
    @BindView(2131494252)
    TextView mProfileInfoSignTv;
    @BindView(2131494363)
    View rootProfileInfo;

    /**
     * Created lazily on the first avatar tap and reused for later taps.
     */
    private TakeAvatarPopupwindow takeAvatarPopupwindow;

    /**
     * Last skin type received from the server, used to build the skin test URL. It stays 0 until
     * the first data arrives.
     */
    private int mSkinType;
    /**
     * Last favourite categories received, passed on to SelectFavItemActivity. It is null before
     * any data arrives.
     */
    private List<ProfileInfoFavCategory> favDatas;
    /**
     * Current gender choice, which the picker shows as preselected. It is replaced on each pick
     * and reset in initViewData.
     */
    private GenderPickerPop.Gender gender = GenderPickerPop.Gender.newInstance();

    /**
     * Request codes that route child results in onActivityResult. The photo steps use 3024 and
     * ImageUtils.REQUEST_CROP instead.
     */
    private static final int REQUEST_MODIFY_NICK = 1011;
    private static final int REQUEST_MODIFY_CITY = 1012;
    private static final int REQUEST_FAV_ITEM = 1021;
    private static final int REQUEST_MODIFY_USER_SIGN = 2;

    @Override
    public int setContentViewId() {
        return R.layout.activity_profile_info_rows;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // The return only leaves this method. It does not close the activity.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }
    }

    @Override
    protected ProfileInfoContract.Presenter initInject() {
        return new ProfileInfoPresenter(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViewData() {
        setTitle(R.string.setting_my_account);
        if (StringUtil.isNotEmpty(Settings.getUserAvatar())) {
            HImageLoader.load(this, NetUtils.urlString(Settings.getUserAvatar(), avatar), R.drawable.img_head_default, avatar);
        }
        gender = GenderPickerPop.Gender.newInstance();
        initGuideView();
    }

    @Override
    protected void setViewListener() {

    }

    private void updateProfileInfoView(UserCenterData data) {
        // Null data is ignored. Fields that come back empty keep whatever text their rows already
        // show.
        if (data != null) {
            // With no nick, the fallback label is shown. editNickClick later passes this label on
            // as the current nick.
            this.userNick.setText(StringUtil.isNotEmpty(data.nick) ? data.nick : "小河狸");
            if (data.isShowBonus()) {
                bonusInfoView.setVisibility(View.VISIBLE);
                profileBonusTips.setText(StringUtil.isNotEmpty(data.coupon.bannerUserCenter) ? data.coupon.bannerUserCenter : "完善6项信息领红包～");
                updateProfileProgress(data);
            } else {
                bonusInfoView.setVisibility(View.GONE);
            }
            displayAvatar(data.headerUrl);
            // Gender 0 shows 男 and 1 shows 女. Any other value leaves the row unchanged.
            if (data.gender == 0) {
                tvGender.setText("男");
                setTextViewColor(tvGender);
            } else if (data.gender == 1) {
                tvGender.setText("女");
                setTextViewColor(tvGender);
            }
            if (StringUtil.isNotEmpty(data.birthday)) {
                tvBirthday.setText(data.birthday);
                setTextViewColor(tvBirthday);
            }

            if (StringUtil.isNotEmpty(data.cityName)) {
                locationTv.setText(data.cityName);
                setTextViewColor(locationTv);
            }

            if (StringUtil.isNotEmpty(data.getSkinTypeDes())) {
                skinTypeTv.setText(data.getSkinTypeDes());
                setTextViewColor(skinTypeTv);
            }
            // Stored even when the skin type description is empty, so the skin test URL still gets
            // it.
            mSkinType = data.skinType;
            // An empty list shows the placeholder and clears both the old tags and favDatas.
            if (data.favoriteItems != null && data.favoriteItems.size() > 0) {
                favitemTv.setText("");
                addFavItemTag(data.favoriteItems);
            } else {
                favDatas = data.favoriteItems;
                favitemTag.removeAllViews();
                favitemTv.setText("待完善");
            }

            // A non-empty signature shows the text row and clears the placeholder. Otherwise the
            // text row is hidden and the placeholder reads 未填写.
            if (StringUtil.isNotEmpty(data.getSignature())) {
                mUserSignTv.setText(data.getSignature());
                mUserSignTv.setVisibility(View.VISIBLE);
                mProfileInfoSignTv.setText("");
            } else {
                mProfileInfoSignTv.setText("未填写");
                mUserSignTv.setText("");
                mUserSignTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示头像
     */
    private void displayAvatar(String headerUrl) {
        // An empty URL keeps the current image. The default head drawable is shown while loading.
        if (StringUtil.isNotEmpty(headerUrl)) {
            HImageLoader.load(this, NetUtils.urlString(headerUrl, avatar), R.drawable.img_head_default, avatar);
        }
    }

    /**
     * 更新个人进度条
     */
    private void updateProfileProgress(UserCenterData data) {
        // Example: progress 3 of total 6 gives maxWidth * 3 / 6, half of 100dp, and the label
        // "3/6". Multiplying before dividing keeps 3/6 from being truncated to 0 in integer math.
        int progress = data.getProgressProfile();
        int totalProgress = data.getTotalProgressProfile();
        int maxWidth = Utils.dip2px(100);
        // The width is scaled in proportion to progress. A total of 0 gives an empty bar.
        int progressWidth = totalProgress > 0 ? maxWidth * progress / totalProgress : 0;
        // The bar is always 4dp tall. Only its width carries the progress.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressWidth, Utils.dip2px(4));
        profileProgress.setLayoutParams(params);
        numHasDone.setText(progress + "/" + totalProgress);
    }


    /**
     * 显示已选中的偏好项目标签
     */
    private void addFavItemTag(List<ProfileInfoFavCategory> favCategories) {
        // The list is stored even when it holds no items, so the favourites page still receives
        // it.
        this.favDatas = favCategories;
        favitemTag.removeAllViews();
        // Items from all categories are flattened into one list. Categories with null or empty
        // items are skipped.
        List<ProfileInfoFavItem> itemDatas = new ArrayList<ProfileInfoFavItem>();
        for (ProfileInfoFavCategory category : favCategories) {
            if (category.items != null && category.items.size() > 0) {
                itemDatas.addAll(category.items);
            }
        }

        // With no items at all, the grid is hidden and the label cleared. If items exist but none
        // are selected, the grid stays visible and empty.
        if (itemDatas.size() == 0) {
            favitemTv.setText("");
            favitemTag.setVisibility(View.GONE);
            return;
        }
        favitemTag.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemDatas.size(); i++) {
            ProfileInfoFavItem favItem = itemDatas.get(i);
            // Only selected items with a non-empty name get a tag. Example: category A holding x
            // selected and y unselected, plus category B with no items, draws one tag, "x".
            if (StringUtil.isNotEmpty(favItem.item) && favItem.selected) {
                // Inflated with no parent, so layout params are set explicitly in addView. The
                // 10dp right and bottom margins space the tags in the grid.
                LinearLayout saleBottomTagView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fav_item_tag_view, null);
                TextView tvTag = (TextView) saleBottomTagView.findViewById(R.id.item_name);
                tvTag.setText(favItem.item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                saleBottomTagView.setGravity(Gravity.CENTER);
                params.rightMargin = Utils.dip2px(10);
                params.leftMargin = 0;
                params.bottomMargin = Utils.dip2px(10);
                favitemTag.addView(saleBottomTagView, params);
            }
        }
    }

    /**
     * 编辑个性签名
     */
    @OnClick(R2.id.profile_info_sign_layout)
    void editUserSign() {
        Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/profile/sign/edit")));
        // Reads the text row, not the placeholder, so nothing is passed when no signature is set.
        String userSign = mUserSignTv.getText().toString().trim();
        if (StringUtil.isNotEmpty(userSign)) {
            intent.putExtra("user_sign", userSign);
        }
        startActivityForResult(intent, REQUEST_MODIFY_USER_SIGN);
    }

    /**
     * 编辑昵称
     */
    @OnClick(R.id.layoutName)
    void editNickClick() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.nick.$");
        Intent intent = new Intent(this, ProfileNickEditActivity.class);
        // Passes whatever the nick row shows, including the fallback label when no nick was
        // loaded.
        intent.putExtra("nick", StringUtil.isEmpty(userNick.getText().toString()) ? "" : userNick.getText().toString());
        startActivityForResult(intent, REQUEST_MODIFY_NICK);
    }

    /**
     * 位置动作
     */
    @OnClick(R.id.profile_info_location_layout)
    void selectLocationAction() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.address.$");
        Intent intent = new Intent(this, ProfileInfoSelectLocationActivity.class);
        intent.putExtra("LOCATION_PAGE_STYLE", true);
        // Passes the row's current text, whether that is a city name or whatever the row shows by
        // default.
        intent.putExtra("select_city", locationTv.getText().toString());
        startActivityForResult(intent, REQUEST_MODIFY_CITY);
    }

    /**
     * 肌肤测试
     */
    @OnClick(R.id.profile_info_skin_type_layout)
    void testSkinTypeAction() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.skin.$");
        // Opened through the router, not for a result, so onActivityResult never handles it. The
        // row is refreshed on the next onResume.
        Bundle data = new Bundle();
        data.putString("url", H5URL.skinTestUrl(mSkinType));
        HRouter.open(this, Utils.open("app/activity/webView"), data);
    }

    /**
     * 个人偏好
     */
    @OnClick(R.id.profile_info_favitem_layout)
    void selectFavItemAction() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.preference.$");
        Intent intent = new Intent(this, SelectFavItemActivity.class);
        // favDatas may be null here if no data has arrived yet.
        intent.putExtra("FAV_ITEM_DATA", (Serializable) favDatas);
        intent.putExtra("SelectFavItemPageType", true);
        startActivityForResult(intent, REQUEST_FAV_ITEM);
    }

    /**
     * 编辑头像
     */
    @OnClick(R.id.civ_avatar)
    void editAvatar() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.headpic.$");
        if (takeAvatarPopupwindow == null) {
            takeAvatarPopupwindow = new TakeAvatarPopupwindow(this, new TakeAvatarPopupwindow.OnItemSelectedListener() {
                @Override
                public void onItemClick(int which) {
                    // Both choices use request 3024, which onActivityResult hands on to cropping.
                    // Any other value does nothing.
                    switch (which) {
                        case 1://拍照上传
                            ImageUtils.takePhoto(ProfileInfoActivity.this, 3024);
                            break;
                        case 2://本机上传
                            ImageUtils.choosePhoto(ProfileInfoActivity.this, 3024);
                            break;
                    }
                }
            });
        }
        takeAvatarPopupwindow.showPopwin();
    }

    /**
     * 性别
     */
    @OnClick(R.id.profile_info_gender_layout)
    void selectGender() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.sex.$");
        // The picker preselects the current gender. A pick updates the field and the row at once
        // and then sends the numeric value.
        GenderPickerPop.build(this, gender, new
                GenderPickerPop.PickerObserver() {
                    @Override
                    public void onClick(GenderPickerPop.Gender sex) {
                        gender = sex;
                        tvGender.setText(sex.getName());
                        setTextViewColor(tvGender);
                        setUsergenderParams(sex.getValue());
                    }
                })
                .show();
    }

    /**
     * 生日
     */
    @OnClick(R.id.profile_info_birthday_layout)
    void selectBirthday() {
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-user-profile.birthday.$");
        // The picker always opens at this fixed date, not the shown birthday.
        DatePickerPop.build(this, DatePickerPop.parse("1990-05-15"), new DatePickerPop.PickerObserver() {
            @Override
            public void onClick(int year, int month, int day) {
                // The parts are joined as received, without padding. For example, 1990, 5, 3 gives
                // "1990-5-3".
                String birthdate = year + "-" + month + "-" + day;
                tvBirthday.setText(birthdate);
                setTextViewColor(tvBirthday);
                setUserBirthParams(birthdate);
            }
        }).title("").show();
    }


    @Override
    protected void onResume() {
        // Runs on every return, including from the child editors, so fresh server data may
        // overwrite edits shown locally.
        super.onResume();
        AppClickAgent.onPageStart("b-user-profile");
        refreshProfileInfoData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two photo branches run before the switch. They need only RESULT_OK, not a non-null
        // Intent.
        super.onActivityResult(requestCode, resultCode, data);
        // The photo steps only go on to crop and upload when the step returned RESULT_OK.
        if (requestCode == 3024 && resultCode == RESULT_OK) {// 原始图片
            File uri = ImageUtils.getPhotoFromResult(this, data);
            // Request 3024 produces the raw photo, and cropping it is expected to come back under
            // request ImageUtils.REQUEST_CROP, which then uploads the cropped file.
            ImageUtils.doCropPhoto(this, uri);
        } else if (requestCode == ImageUtils.REQUEST_CROP && resultCode == RESULT_OK) {// 裁剪后图片
            String filePath = ImageUtils.getCroppedImageFilePath();
            mPresenter.updateUserAvatar(filePath);
        }
        // Only this block requires both RESULT_OK and data. The nick is shown at once, while the
        // signature appears only after the presenter calls back.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_MODIFY_USER_SIGN:
                    String userSign = data.getStringExtra("user_sign");
                    if (StringUtil.isNotEmpty(userSign)) {
                        mPresenter.saveUserSign(userSign);
                    }
                    break;
                case REQUEST_MODIFY_NICK:
                    String nick = data.getStringExtra("NICK_DATA");
                    if (StringUtil.isNotEmpty(nick)) {
                        userNick.setText(nick);
                        setUserNickParams(nick);
                    }
                    break;
                case REQUEST_MODIFY_CITY:
                    // The city is applied only when present and named. The code and name are then
                    // sent together.
                    ProfileInfoCity city = (ProfileInfoCity) data.getSerializableExtra("CITY_DATA_PROFILE");
                    if (city != null && StringUtil.isNotEmpty(city.city)) {
                        locationTv.setText(city.city);
                        setTextViewColor(locationTv);
                        setUserLocationParams(city.code, city.city);
                    }
                    break;

                case REQUEST_FAV_ITEM:
                    String select_item = data.getStringExtra("select_item");
                    if (StringUtil.isNotEmpty(select_item)) {
                        // The favourites grid is not redrawn here. It changes only when refreshed
                        // data arrives.
                        setUserFavItemParams(select_item);
                    }
                    break;
            }

        }
    }

    @Override
    public void updateUserSign(@NotNull String sign) {
        // Called by the presenter after saving. It mirrors the non-empty branch of
        // updateProfileInfoView.
        mUserSignTv.setText(sign);
        mUserSignTv.setVisibility(View.VISIBLE);
        mProfileInfoSignTv.setText("");
    }

    /**
     * 昵称
     *
     * @param nick
     */
    private void setUserNickParams(String nick) {
        // Each setter below starts from the common request map, adds its field, and sends it
        // through the same router action.
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("nick", nick);
        HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), param);
    }

    /**
     * 性别
     *
     * @param gender
     */
    private void setUsergenderParams(int gender) {
        Map<String, String> param = NetUtils.getCommonMap();
        // Sent as the picker's numeric value turned into a string.
        param.put("gender", String.valueOf(gender));
        HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), param);
    }

    /**
     * 生日
     *
     * @param birthday
     */
    private void setUserBirthParams(String birthday) {
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("birthday", birthday);
        HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), param);
    }

    /**
     * 地址
     *
     * @param cityCode
     * @param cityName
     */
    private void setUserLocationParams(String cityCode, String cityName) {
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("cityCode", cityCode);
        param.put("cityName", cityName);
        HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), param);
    }

    /**
     * 偏好
     *
     * @param items
     */
    private void setUserFavItemParams(String items) {
        Map<String, String> param = NetUtils.getCommonMap();
        // The selection string is wrapped in square brackets, so "1,2" is sent as "[1,2]".
        param.put("favoriteItems", "[" + items + "]");
        HRouter.action(Utils.action("app/user/actionProfileCouponShowUp"), param);
    }

    /**
     * 已填写项的文字颜色
     *
     * @param view
     */
    private void setTextViewColor(TextView view) {
        if (view != null) {
            // A null view is ignored. Otherwise the text gets the filled-row colour t1a.
            view.setTextColor(getResources().getColor(R.color.t1a));
        }
    }

    /**
     * 首次进入时显示引导层，点击后不再显示
     */
    private void initGuideView() {
        // The guide is shown while the stored count is below 1. Tapping the hand hides it and
        // stores count + 1, so later launches skip it.
        final int exitTimes = Settings.getPrefs().getInt("profile_exit_guide", 0);
        if (exitTimes < 1) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.guideview);
            // A ViewStub can be inflated only once, and this runs only from initViewData, which
            // the skin-update event also calls. A second call while the guide is still pending
            // finds the stub already gone and leaves the guide as it is.
            if (viewStub == null) {
                return;
            }
            final View guideview = viewStub.inflate();
            guideview.findViewById(R.id.hand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideview.setVisibility(View.GONE);
                    // commit writes synchronously, so the count is saved before the click handler
                    // returns.
                    Settings.getPrefs().edit().putInt("profile_exit_guide", exitTimes + 1).commit();
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserCenter(UserCenterData userCenterData) {
        updateProfileInfoView(userCenterData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupCouponWindow(UpdateUserInfoData updateUserInfoData) {
        // Refreshes first. The coupon dialog opens only when a coupon is present and reports
        // itself available.
        refreshProfileInfoData();
        if (updateUserInfoData.coupon != null && updateUserInfoData.coupon.couponIsAvailable()) {
            ProfileInfoCouponDialog profileInfoCouponDialog = new ProfileInfoCouponDialog(this);
            profileInfoCouponDialog.setData(updateUserInfoData.coupon);
            profileInfoCouponDialog.show();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only this message reruns initViewData. Every other message goes to the base class alone.
        if (event.getMessage().equals("_action_update_skin")) {
            initViewData();
        }
    }

    private void refreshProfileInfoData() {
        // Sent with no parameters and its return value is not read. The screen is filled when a
        // UserCenterData event arrives.
        HRouter.action(Utils.action("action/service/BgsUserCenterAction"));
    }

    @Override
    public void updateUserAvatarSuccess(@NotNull String imgUrl) {
        // Called by the presenter once the upload succeeds. An empty URL keeps the current image.
        displayAvatar(imgUrl);
    }
}
