/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, masked phone number and
 * whether a password is set, plus entries to address management and password reset. onCreate sends
 * logged-out users to login; otherwise it fills the views from Settings, shows a one-time guide
 * and then attaches listeners. Editing the name or changing gender enables the save button, whose
 * press validates input and posts nick and gender together through updateUserInfoByAll. Avatar
 * changes run from camera or gallery through cropping to an UpdateProfileTask upload and then
 * updateUserInfoByType(UPDATE_AVATAR), with the nick, gender and avatarUrl fields carrying values
 * between these calls and their callbacks.
 */
package cn.cyrilin.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import com.renvazo.address.activity.AddressListActivity;
import cn.cyrilin.my.dialog.TakeAvatarPopupwindow;
import cn.cyrilin.my.net.UserInfoRequest;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.LoginBeforeInfoResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.renvazo.profile.net.UpdateProfileTask;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileInfoActivity extends BaseActivity implements View.OnClickListener, UpdateProfileTask.OnFinishListener, TakeAvatarPopupwindow.OnItemSelectedListener{

    /**
     * Request code that, when it comes back to onActivityResult, refreshes the password label from
     * the server whatever the result code.
     */
    public final int TO_CHANGE_PASSWORD = 123;

    @Bind(R.id.name) EditText etName;
    @Bind(R.id.civ_avatar) CircleImageView  avatar;
    @Bind(R.id.sex) RadioGroup rgSex;
    @Bind(R.id.telNum) TextView txtTelNum;
    @Bind(R.id.passwordTitle) TextView txtPassword;
    @Bind(R.id.root_profile_info) View rootProfileInfo;
    @Bind(R.id.layoutPassword) View rootPassword;

    @Bind(R.id.name_clear) ImageView nameClear;

    @Bind(R.id.function) TextView btSave;

    /**
     * Holds the male or female label, or empty, and is mapped to the server codes 0, 1 or -1 only
     * when a request is built.
     */
    private String gender;
    private String nick;
    /**
     * URL returned by the avatar upload, kept until updateUserInfoByType sends it and saves it to
     * Settings.
     */
    private String avatarUrl;
    private TakeAvatarPopupwindow takeAvatarPopupwindow;
    /**
     * Selectors for updateUserInfoByType: each picks the single field to send and the single
     * Settings value to save on success.
     */
    private final int UPDATE_NICK = 0;
    private final int UPDATE_GENDER = 1;
    private final int UPDATE_AVATAR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);
        // Binding must follow setContentView so the layout's views exist to be found.
        ButterKnife.bind(this);
        // For a logged-out user nothing is initialised and no listeners are attached, so the bound
        // views keep their layout defaults.
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            initView();
            initGuideView();
            initListener();

            // A locally stored password flag skips the network query; otherwise getLoginState asks
            // the server and sets the label when the answer arrives.
            if(!Settings.getPasswordState()){
                getLoginState();
            }else {
                txtPassword.setText("已设置");
            }
        }
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText(R.string.setting_my_account);
        btSave.setVisibility(View.VISIBLE);
        btSave.setText("保存");
        btSave.setTextColor(getResources().getColor(R.color.t66));
        // Save starts disabled and is enabled only by a name edit or a gender change.
        btSave.setEnabled(false);
        btSave.setOnClickListener(this);

        Glide.with(this)
                .load(Settings.getUserAvatar())
                .asBitmap()
                .error(R.drawable.img_head_default)
                .placeholder(R.drawable.img_head_default)
                .into(avatar);

        // A saved username gets a 10-character limit; with none, the field shows the masked mobile
        // number and allows 11 characters.
        if(Settings.getUsername() != null && !TextUtils.isEmpty(Settings.getUsername()) ){
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etName.setText(Settings.getUsername());
        }else {
            etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etName.setText(Utils.getMaskMobile(Settings.getMobile()));
        }
        // Puts the cursor after the prefilled text.
        if(!TextUtils.isEmpty(etName.getText().toString())){
            etName.setSelection(etName.getText().toString().length());
        }

        txtTelNum.setTextColor(TextUtils.isEmpty(Settings.getMobile()) ? getResources().getColor(R.color.t7) : getResources().getColor(R.color.t1));
        txtTelNum.setText(Utils.getMaskMobile(Settings.getMobile()));
        if(TextUtils.isEmpty(Settings.getSex())){
            rgSex.clearCheck();
        }else {
            // Any stored value other than the male label checks the woman button.
            rgSex.check("男".equals(Settings.getSex()) ? R.id.man : R.id.woman);
        }
        // The popup is anchored on the root view and reports the chosen option to onItemClick.
        takeAvatarPopupwindow = new TakeAvatarPopupwindow(getApplicationContext(), rootProfileInfo,this);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        avatar.setOnClickListener(this);
        rootPassword.setOnClickListener(this);
        nameClear.setOnClickListener(this);
        // Attached after initView, so the initial check made there does not enable save; later
        // programmatic checks, such as the restore after a failed save, do.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btSave.setTextColor(getResources().getColor(R.color.t3));
                btSave.setEnabled(true);
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so this visibility can lag one
                // edit behind; afterTextChanged sets it again from the new text.
                if(s.toString().length() == 0){
                    nameClear.setVisibility(View.GONE);
                }else {
                    nameClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the 11-character limit used for the masked number with 10 after any
                // edit; the filter governs new input and leaves text already present as it is.
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                // Whitespace-only text counts as empty and disables save.
                if(!TextUtils.isEmpty(s.toString().trim())){
                    if(s.toString() != null){
                        btSave.setTextColor(getResources().getColor(R.color.t3));
                        btSave.setEnabled(true);
                        nameClear.setVisibility(View.VISIBLE);
                    }else {
                        btSave.setTextColor(getResources().getColor(R.color.t66));
                        btSave.setEnabled(false);
                        nameClear.setVisibility(View.GONE);
                    }
                }else {
                    btSave.setTextColor(getResources().getColor(R.color.t66));
                    btSave.setEnabled(false);
                    nameClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.tv_address_manage)
    void startManageAddress() {
        // The click event is recorded before the login check, so logged-out taps are counted too.
        AppClickAgent.onEvent(BaseApplication.getInstance(), "200433");
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(this);
        } else {
            MobclickAgent.onEvent(this, "myUsefulAddressV2");
            startActivity(new Intent(this, AddressListActivity.class).putExtra("address_mode", 10));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.function:
                nick = etName.getText().toString();
                // Rejects names shorter than 2 characters or equal to the masked mobile number, so
                // the placeholder shown when no username is saved cannot be stored as a nick; a
                // one-character name such as "A" gets the toast.
                if(nick == null || nick.length() < 2 || nick.equals(Utils.getMaskMobile(Settings.getMobile()))){
                    Toast.makeText(this, "昵称由2-10个字组成",Toast.LENGTH_SHORT).show();
                }else {
                    // -1 means no button is checked; the toast is shown and nothing is sent.
                    if (rgSex.getCheckedRadioButtonId() == -1){
                        Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                        gender = "";
                    }else {
                        if (rgSex.getCheckedRadioButtonId() == R.id.man) {
                            gender = "男";
                        } else if (rgSex.getCheckedRadioButtonId() == R.id.woman) {
                            gender = "女";
                        }
                        // Reached only with a button checked, so gender is the male or female
                        // label here.
                        updateUserInfoByAll();
                    }
                }
                break;
            case R.id.civ_avatar:
                takeAvatarPopupwindow.showPopwin();
                break;
            case R.id.name_clear:
                etName.setText("");
                break;
            case R.id.layoutPassword:
                // Password reset uses the stored mobile number.
                QuickLoginActivity.resetPwd(this,Settings.getMobile());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result-code test so the password label refreshes even when the
        // password screen was cancelled.
        if(requestCode == TO_CHANGE_PASSWORD){
            getLoginState();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3024: // photo taken or picked
                File photoFile = ImageUtils.getPhotoFromResult(this,data);
                ImageUtils.doCropPhoto(this,photoFile);//裁剪
                break;
            case 3021: // cropped photo
                Bitmap bitmap = ImageUtils.getCroppedImage();
                // The preview is shown before the upload finishes and stays even if the upload
                // fails.
                avatar.setImageBitmap(bitmap);
                updateAvatar(bitmap);
                break;
            case 1:
                // Fills the name from the "name" extra of the returned intent.
                etName.setText(data.getStringExtra("name"));
                break;
            default:
                break;
        }
    }

    private void updateAvatar(Bitmap bitmap) {
        UpdateProfileTask task = new UpdateProfileTask(this,bitmap);
        task.setOnFinishListener(this);
        // The task reports back through onSuccess or onFailure on this activity.
        task.execute();
    }

    @Override
    public void onSuccess(String avatar) {
        avatarUrl = avatar;
        updateUserInfoByType(UPDATE_AVATAR);
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }


    public void updateUserInfoByType(final int type) {
        UserInfoRequest request = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        Map<String, String> options = new HashMap<String, String>();
        // Common parameters are added first, so a later put of userId overrides any entry with the
        // same key.
        options.putAll(NetUtils.getCommonMap());
        options.put("userId", Settings.getUserId());

        switch (type) {
            case UPDATE_NICK:
                nick = etName.getText().toString();
                options.put("nick", nick);
                break;
            case UPDATE_GENDER:
                // Maps the checked button to gender codes: man gives 0, woman gives 1 and no
                // selection gives -1, and gender is set to match.
                if(rgSex.getCheckedRadioButtonId() == R.id.man){
                    gender = "男";
                    options.put("gender","0");
                } else if(rgSex.getCheckedRadioButtonId() == R.id.woman){
                    gender = "女";
                    options.put("gender","1");
                } else {
                    gender = "";
                    options.put("gender","-1");
                }
                break;
            case UPDATE_AVATAR:
                options.put("headerUrl", avatarUrl);
                break;
        }
        request.updateUserInfo(options, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 updateUserInfoResponse, Response response) {
                // Settings changes only when the response reports success; any other reply is
                // ignored without a message.
                if(updateUserInfoResponse.success){
                    LogUtils.i("result user info:" + updateUserInfoResponse.success);
                    switch (type) {
                    case UPDATE_NICK:
                        Settings.setUsername(nick);
                        break;
                    case UPDATE_GENDER:
                        Settings.setSex(gender);
                        break;
                    case UPDATE_AVATAR:
                        Settings.setUserAvatar(avatarUrl);
                        break;
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Toast.makeText(ProfileInfoActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    public void updateUserInfoByAll() {
        UserInfoRequest request = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        Map<String, String> options = new HashMap<String, String>();
        options.putAll(NetUtils.getCommonMap());
        options.put("userId", Settings.getUserId());
        options.put("nick", nick);
        // Same mapping as updateUserInfoByType: gender "女" sends "1", gender "男" sends "0" and any
        // other value, including empty, sends "-1".
        options.put("gender","男".equals(gender) ? "0" : "女".equals(gender) ? "1" : "-1");
        request.updateUserInfo(options, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 updateUserInfoResponse, Response response) {
                Toast.makeText(ProfileInfoActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                // Local profile values are written only after the callback, so the Settings values
                // match what was posted.
                Settings.setSex(gender);
                Settings.setUsername(nick);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Toast.makeText(ProfileInfoActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                // Restores the stored name, or the masked mobile with the 11-character limit;
                // these programmatic changes fire the text watcher and the sex listener, which can
                // enable save again.
                if(Settings.getUsername() != null && !"".equals(Settings.getUsername()) ){
                    etName.setText(Settings.getUsername());
                }else {
                    etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    etName.setText(Utils.getMaskMobile(Settings.getMobile()));
                }
                 // check(-1) clears the group when no sex is stored.
                 rgSex.check("男".equals(Settings.getSex()) ? R.id.man : "女".equals(Settings.getSex()) ? R.id.woman : -1);
            }
        });
    }
    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 1:
                ImageUtils.takePhoto(this,3024);
                break;
            case 2:
                ImageUtils.choosePhoto(this,3024);
            default:
                break;
        }
    }
    private void getLoginState() {
        UserInfoRequest request = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("mobile", Settings.getMobile());
        request.getLoginStateInfo(params, new AbstractCallback<LoginBeforeInfoResponse>() {
            @Override
            public void ok(LoginBeforeInfoResponse loginBeforeInfoResponse, Response response) {
                if(loginBeforeInfoResponse != null){
                // havePassword selects the set or not-set label shown in the password row.
                if(loginBeforeInfoResponse.data.havePassword){
                            txtPassword.setText("已设置");
                        }else{
                            txtPassword.setText("未设置");
                        }
                    }
            }
        });
    }

    private void initGuideView() {
        // The guide is shown while the stored counter is below 1; a tap on the hand hides it and
        // stores times + 1, so it is not shown again after the first tap.
        final int times = Settings.getPrefs().getInt(
                "profile_exit_guide", 0);
        if (times < 1) {
            ViewStub stub = (ViewStub) findViewById(R.id.guideview);
            // The stub is inflated only on this path, so a screen that has already shown the guide
            // does not build it.
            final View guideview = stub.inflate();
            guideview.findViewById(R.id.hand).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            guideview.setVisibility(View.GONE);
                            Settings.getPrefs().edit()
                                    .putInt("profile_exit_guide", times + 1)
                                    .commit();
                        }
                    });
        }
    }

}
