/*
 * Collects a birthday and a gender on a first-run screen and sends each choice to the user-center
 * service as soon as it is picked. It then routes on to a favourite-item picker or straight to the
 * main screen. On start it disables submit and asks for the profile-check data, and any favourite
 * categories in that reply are kept in favList. Submit and skip both call jumpToSelectFavPage,
 * which opens SelectFavItemActivity for a result when favList has entries and otherwise opens the
 * main screen. The ids picked there come back through onActivityResult, are sent as one more
 * update, and then the main screen opens.
 */
package com.renvazo.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.base.widget.DatePickerPop;
import com.renvazo.base.widget.GenderPickerPop;
import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.R;
import com.renvazo.profile.model.ProfileCheckData;
import com.renvazo.profile.model.ProfileInfoFavCategory;
import com.renvazo.profile.model.UpdateUserInfoData;
import com.renvazo.profile.request.ProfileCheckRequest;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class AddProfileNewCustomerActivity extends SuperSimpleBaseActivity {

    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.brith_layout_content)
    TextView brithContent;
    @BindView(R.id.sex_layout_content)
    TextView sexContent;

    /**
     * Both stay null until their picker reports a choice; refreshSubmitBtnState enables submit
     * only when both are non-empty.
     */
    private String mBrith;
    private String mSex;
    /**
     * Passed to GenderPickerPop.build on each open and replaced by whatever the picker returns.
     */
    private GenderPickerPop.Gender gender = GenderPickerPop.Gender.newInstance();
    /**
     * Starts empty, so jumpToSelectFavPage goes straight to the main screen if the profile check
     * has not answered or returned no categories.
     */
    private List<ProfileInfoFavCategory> favList = new ArrayList<>();

    /**
     * Request code that ties onActivityResult to the picker started in jumpToSelectFavPage.
     */
    private final static int REQUEST_FAV_ITEM = 1021;


    @Override
    public int setContentViewId() {
        return cn.cyrilin.base.R.layout.activity_add_profile_new_customer;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViewData() {
        // Only refreshSubmitBtnState turns submit back on, once both birthday and gender are set.
        submitBtn.setEnabled(false);
        // The check runs asynchronously, and favList stays empty until its reply arrives.
        requestProfileCheck();
    }

    @Override
    protected void setViewListener() {
    }

    @OnClick(2131494056)
    void submitBtnClick() {
        jumpToSelectFavPage();
    }

    @OnClick(2131493045)
    void brithLayoutClick() {
        // The callback stores the date, shows it in the normal text colour, rechecks the submit
        // button and sends the birthday to the server at once.
        DatePickerPop.build(this, DatePickerPop.parse("1990-05-15"), new DatePickerPop.PickerObserver() {
            @Override
            public void onClick(int year, int month, int day) {
                // The parts are joined with hyphens exactly as the picker reports them, without
                // zero padding.
                mBrith = year + "-" + month + "-" + day;
                brithContent.setText(mBrith);
                brithContent.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.t1a));
                refreshSubmitBtnState();
                setUserBirthParams(mBrith);
            }
        })
                .title("")//设置标题
                .show();
    }

    @OnClick(2131493982)
    void sexLayoutClick() {
        GenderPickerPop.build(this, gender, new GenderPickerPop.PickerObserver() {
            @Override
            public void onClick(GenderPickerPop.Gender gender) {
                // The qualified this is needed because the callback parameter shadows the field of
                // the same name.
                AddProfileNewCustomerActivity.this.gender = gender;
                mSex = gender.getName();
                sexContent.setText(gender.getName());
                sexContent.setTextColor(getResources().getColor(cn.cyrilin.base.R.color.t1a));
                refreshSubmitBtnState();
                // The server receives the gender's numeric value, while the screen shows its name.
                setUsergenderParams(gender.getValue());
            }
        })
                .show();
    }

    @OnClick(2131493265)
    void exitClick() {
        // Skip logs a click event and then takes the same route as submit, so neither birthday nor
        // gender is required to leave this screen.
        AppClickAgent.onEvent(this, "b-start-page.pass.$");
        jumpToSelectFavPage();
    }

    private void refreshSubmitBtnState() {
        // Both values must be non-empty, and the background switches together with the enabled
        // state.
        if (StringUtil.isNotEmpty(mBrith) && StringUtil.isNotEmpty(mSex)) {
            submitBtn.setBackgroundResource(cn.cyrilin.base.R.drawable.bg_e7c269_c3902c);
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setBackgroundResource(cn.cyrilin.base.R.color.cl_BFBFBF);
            submitBtn.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is paired: it starts here and ends in onPause.
        AppClickAgent.onPageStart("b-start-page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppClickAgent.onPageEnd("b-start-page");
    }

    private void requestProfileCheck() {
        ProfileCheckRequest request = RTHttpClient.create(ProfileCheckRequest.class, Config.USER_CENTER_URL);
        Map<String, String> params = NetUtils.getCommonMap();
        request.getProfileCheckState(params, new AbstractCallback<BaseResp<ProfileCheckData>>() {
            @Override
            public void ok(BaseResp<ProfileCheckData> resp, Response response) {
                // A failed reply or missing data leaves favList unchanged, and only a non-empty
                // list replaces it.
                if (resp.success && resp.data != null) {
                    ProfileCheckData result = resp.data;
                    if (result.favoriteItems != null && result.favoriteItems.size() > 0) {
                        favList = result.favoriteItems;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });
    }

    /**
     * Each setter builds a fresh common parameter map and adds only its own field, so every pick
     * goes out as its own update request.
     */
    private void setUsergenderParams(int gender) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("gender", String.valueOf(gender));
        updateUserInfoWithParams(params);
    }

    private void setUserBirthParams(String birthday) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("birthday", birthday);
        updateUserInfoWithParams(params);
    }

    private void setUserFavItemParams(String id) {
        Map<String, String> params = NetUtils.getCommonMap();
        // Wraps the comma-joined ids in brackets, so "3,8" is sent as "[3,8]".
        String ids = "[" + id + "]";
        params.put("favoriteItems", ids);
        updateUserInfoWithParams(params);
    }

    private void updateUserInfoWithParams(Map<String, String> params) {
        ProfileCheckRequest request = RTHttpClient.create(ProfileCheckRequest.class, Config.USER_CENTER_URL);
        // Logged-in users go through updateUserInfoNew and everyone else through
        // updateUserInfoBeforeLogin, with the same params in both cases.
        if (Settings.isLoggedIn()) {
            request.updateUserInfoNew(params, new AbstractCallback<BaseResp<UpdateUserInfoData>>() {
                @Override
                public void ok(BaseResp<UpdateUserInfoData> resp, Response response) {
                    boolean flag = resp.success;
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        } else {
            request.updateUserInfoBeforeLogin(params, new AbstractCallback<BaseResp<UpdateUserInfoData>>() {
                @Override
                public void ok(BaseResp<UpdateUserInfoData> resp, Response response) {
                    boolean flag = resp.success;
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result for this request code ends on the main screen, whether or not the picker
        // returned ids; leaving the picker with back gives null data.
        if (requestCode == REQUEST_FAV_ITEM) {
            if (data != null) {
                String select = data.getStringExtra("select_item");
                if (StringUtil.isNotEmpty(select)) {
                    setUserFavItemParams(select);
                }
            }
            jumpToMainActivity();
        }
    }

    private void jumpToMainActivity() {
        // The main activity class is looked up through the router from the path "app/main" rather
        // than named directly.
        Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/main")));
        startActivity(intent);
        // finish removes this screen, so back does not return to it.
        finish();
    }

    private void jumpToSelectFavPage() {
        // With no categories, the picker is skipped entirely.
        if (favList.size() > 0) {
            Intent intent = new Intent(this, SelectFavItemActivity.class);
            // The list goes out as a Serializable extra, so its elements must be serializable.
            // Passing false for SelectFavItemPageType makes the picker show its onboarding layout.
            intent.putExtra("FAV_ITEM_DATA", (Serializable) favList);
            intent.putExtra("SelectFavItemPageType", false);
            startActivityForResult(intent, REQUEST_FAV_ITEM);
        } else {
            jumpToMainActivity();
        }
    }

}
