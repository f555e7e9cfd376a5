/*
 * Runs the phone-and-password login screen in one of two modes: a plain mode, or a union mode that
 * binds a third-party account given by open id and source. initViewData reads the launch extras
 * and shapes the layout. setViewListener wires phone formatting, clear icons and focus styling,
 * and login() checks the input and hands a parameter map to the presenter. The outcome comes back
 * through updateAccountLoginSuccess, which stores the session and closes the screen, or
 * updateAccountLoginFailure. A failure can open a picture-code dialog whose entry is kept in
 * mImageCode and sent with the next login attempt.
 */
package com.renvazo.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.interceptor.Invoker;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.R;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.presenter.LoginPresenter;
import com.renvazo.login.presenter.contact.LoginContract;
import com.renvazo.rx.RxException;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.PrivacyTipsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as View.OnClickListener only for the back button and the phone clear icon, which
 * setViewListener registers by hand; every other tap arrives through the bound click handlers.
 */
public class LoginActivity extends SuperBaseActivity<LoginContract.Presenter> implements View.OnClickListener, LoginContract.View {

    /**
     * Request code checked in onActivityResult; a child screen that returns RESULT_OK under it
     * makes this screen close with RESULT_OK too.
     */
    private static final int REQUEST_LOGIN = 16;

    /**
     * Value of the _LOGIN_TYPE extra that selects union mode; any other value, including the
     * default 0 when the extra is absent, gives plain login.
     */
    private static final int UNION_LOGIN = 1;

    private static String _OPEN_ID = "_open_id";

    private static String _USER_SOURCE = "_user_source";

    private static final String _LOGIN_TYPE = "_login_type";

    private static final String _FROM = "from";

    @BindView(R.id.rl_register_password)
    RelativeLayout rlRegisterPassword;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.mCheckBox)
    AppCompatCheckBox checkBox;
    @BindView(R.id.rl_login_logo)
    View rlLoginLogo;
    @BindView(2131494260)
    TextView tvQuickLogin;
    @BindView(2131494178)
    TextView title;
    @BindView(2131494274)
    TextView tvUnionTips;
    @BindView(2131494307)
    View vMobileLine;
    @BindView(2131494308)
    View vPwdLine;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(2131494177)
    TextView tips;

    /**
     * Tracks whether the password is shown as clear text; showPwd reads it before flipping it.
     */
    private boolean isPwdShowing = false;

    @OnClick(2131493347)
    void clearPwd() {
        editPwd.setText("");
        editPwd.requestFocus();
    }

    /**
     * In union mode the open id and source are passed on so quick login can bind the same
     * third-party account; otherwise a click event is logged and a plain quick login starts.
     */
    @OnClick(2131494260)
    void quickLogin() {
        if (mLoginType == UNION_LOGIN) {
            QuickLoginActivity.quickLogin(this, mOpenId, mUserSource);
        } else {
            AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.code-login.$");
            QuickLoginActivity.quickLogin(this);
        }
    }

    @OnClick(2131493351)
    void showPwd() {
        // The branch follows the state before the tap: a visible password is masked again,
        // otherwise the password variation is dropped to reveal it.
        if (isPwdShowing) {
            ivShowPwd.setImageResource(R.drawable.icon_password_notsee);
            editPwd.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ivShowPwd.setImageResource(R.drawable.icon_password_see);
            editPwd.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        }
        // 光标移到末尾
        editPwd.setSelection(editPwd.getText().toString().length());
        isPwdShowing = !isPwdShowing;
    }

    @OnClick(2131494261)
    void register() {
        AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.regist.$");
        QuickLoginActivity.register(this);
    }

    @OnClick(2131494263)
    void reSetPwd() {
        AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.forget.$");
        QuickLoginActivity.resetPwd(this);
    }

    /**
     * Third-party source and open id, set only in union mode and sent with every login request.
     */
    private String mUserSource;
    private String mOpenId;
    /**
     * The picture-code dialog, kept so a repeated failure does not open a second one and so
     * success or failure can dismiss it.
     */
    private Dialog mPicDialog;
    /**
     * Picture code typed into the dialog; a non-empty value is added to the login map, and
     * dismissing the dialog empties it.
     */
    private String mImageCode;
    private int mLoginType;
    /**
     * Replaced by the from extra in initViewData, so it is null when the launching intent lacks
     * it; it is echoed in the logged_in broadcast.
     */
    private String mFrom = "";

    /**
     * Opens the screen in union mode; openId and userSource are read back in initViewData.
     */
    public static void startUnionLogin(Context context, String openId, String userSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(_OPEN_ID, openId);
        intent.putExtra(_USER_SOURCE, userSource);
        intent.putExtra(_LOGIN_TYPE, UNION_LOGIN);
        context.startActivity(intent);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected LoginContract.Presenter initInject() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initViewData() {
        mLoginType = getIntent().getIntExtra(_LOGIN_TYPE, 0);
        mFrom = getIntent().getStringExtra(_FROM);
        // Union mode renames the title and the quick-login link and hides the logo and the
        // register/reset row. It also shows a tip naming the third-party account type derived from
        // the user source.
        if (mLoginType == UNION_LOGIN) {
            mUserSource = getIntent().getStringExtra(_USER_SOURCE);
            mOpenId = getIntent().getStringExtra(_OPEN_ID);
            title.setText("关联绑定");
            tvQuickLogin.setText("手机快捷登录");
            rlLoginLogo.setVisibility(View.GONE);
            tvUnionTips.setVisibility(View.VISIBLE);
            tvUnionTips.setText(getString(R.string.tips_union_login_bind, Utils.getThirdAccountType(mUserSource)));

            rlRegisterPassword.setVisibility(View.GONE);
        } else {
            title.setText("登录");
            back.setImageResource(R.drawable.icon_topbar_close);
            rlLoginLogo.setVisibility(View.VISIBLE);
        }

        PrivacyTipsUtils.addPrivacyTips(tips);
    }

    @Override
    protected void setViewListener() {
        back.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        // Formats the phone number as groups of 3, 4 and 4 separated by spaces while keeping the
        // cursor in place. beforeTextChanged records the old length and space count, and
        // onTextChanged copies the new text and decides whether to reformat. afterTextChanged then
        // rebuilds the spaced text and writes it back.
        editPhone.addTextChangedListener(new TextWatcher() {
            // 记录输入框改变前的字符串长度
            int beforeTextLength = 0;
            // 记录输入框改变后的字符串长度
            int onTextLength = 0;
            // 判断是否是正在改变字符串格式
            boolean isChanged = false;
            // 用作光标移动
            int location = 0;
            // 改变前的空格数
            int konggeNumberB = 0;
            // 存放edittext字符串格式的数组
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is skipped when the length is unchanged, when there are at most 3
                // characters, or when isChanged is already set. The last case is the nested call
                // caused by setText in afterTextChanged: isChanged is still true there, so it is
                // cleared and the nested afterTextChanged does no formatting, which stops an
                // endless loop.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The buffer is emptied here so onTextChanged holds only the new text;
                // konggeNumberB counts the spaces before the edit for the cursor shift below.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Saves the cursor before the text is rebuilt.
                    location = editPhone.getSelectionEnd();
                    int index = 0;
                    // Removes every space; index advances only on a kept character because
                    // deleteCharAt shifts the rest left.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts spaces at positions 3, 8 and 13 of the growing string. Example:
                    // 12345678901 becomes 123 45678901 at index 3, then 123 4567 8901 at index 8,
                    // and the loop ends at length 13 with konggeNumberC at 2.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8 || index == 13) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // If formatting added spaces, the cursor moves right by the number added.
                    // Example: typing an eighth digit after 123 4567 (one space, cursor 9) gives
                    // 123 4567 8 with two spaces, so the cursor moves to 10. The result is then
                    // clamped to the text bounds.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText re-enters this watcher; isChanged is cleared only after the cursor
                    // is placed, so the nested pass skips formatting.
                    editPhone.setText(str);
                    Selection.setSelection(editPhone.getText(), location);
                    isChanged = false;
                }
                // Runs on every change, the nested pass included, so the clear icon follows
                // whether the field holds any non-blank text.
                if (editPhone.getText().toString().trim().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        editPwd.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (StringUtil.isEmpty(editPwd.getText().toString())) {
                    ivPwdClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Focus colours the underline and logs a click event; losing focus hides the clear icon,
        // which the text watcher shows again on the next edit.
        editPhone.setOnFocusChangeListener((v, hasFocus) -> {
            int bottomLineColor;
            if (hasFocus) {
                bottomLineColor = R.color.login_line_focus;
                AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.number.$");
            } else {
                bottomLineColor = R.color.login_line_un_focus;
                imgClear.setVisibility(View.INVISIBLE);
            }
            vMobileLine.setBackgroundResource(bottomLineColor);
        });

        editPwd.setOnFocusChangeListener((v, hasFocus) -> {
            int bottomLineColor;
            if (hasFocus) {
                bottomLineColor = R.color.login_line_focus;
                AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.password.$");
            } else {
                bottomLineColor = R.color.login_line_un_focus;
                ivPwdClear.setVisibility(View.INVISIBLE);
            }
            vPwdLine.setBackgroundResource(bottomLineColor);
        });
        // The password underline starts unfocused because the phone field is the one given focus.
        vPwdLine.setBackgroundResource(R.color.login_line_un_focus);

        // Focus goes to the phone field after 200 ms; the check avoids touching the view once the
        // activity is destroyed.
        editPhone.postDelayed(() -> {
            if (editPhone != null && !LoginActivity.this.isDestroyed()) {
                editPhone.requestFocus();
            }
        }, 200);

    }

    @OnClick(2131493049)
    void login() {
        InputTools.HideKeyboard(editPwd);
        // The agreement checkbox is checked first, so nothing is logged or validated until it is
        // ticked.
        if (!checkBox.isChecked()) {
            ToastUtil.show("请先阅读并勾选页面协议");
            return;
        }
        AppClickAgent.onEvent(LoginActivity.this, "b-login-phone.login.$");
        // Spaces added by the phone formatter are stripped so the map gets digits only.
        String mobileNo = editPhone.getText().toString().trim().replaceAll(" ", "");
        String pwd = editPwd.getText().toString();
        if (StringUtil.isEmpty(mobileNo)) {
            showError("请输入手机号");
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            showError("密码不能为空");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobileNo);
        map.put("password", pwd);
        // The picture code is added only after the dialog captured one; union mode adds the open
        // id and source so the login also binds the account.
        if (StringUtil.isNotEmpty(mImageCode)) {
            map.put("imageCode", mImageCode);
        }
        if (mLoginType == UNION_LOGIN) {
            map.put("openid", mOpenId);
            map.put("openidSource", mUserSource);
        }
        mPresenter.accountLogin(map);
    }

    @Override
    public void updateAccountLoginSuccess(AccountLoginInfo info) {
        // The dialog is dismissed first, which also empties mImageCode through its dismiss
        // listener; a null info then leaves the screen open without storing anything.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }

        if (info == null) {
            return;
        }
        ToastUtil.showShort(this, R.string.log_in_success);
        // Session values are stored before the user-info action is triggered.
        Settings.setToken(info.token);
        Settings.setRefreshToken(info.refreshToken);
        ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
        Settings.setUserId(info.userId);
        Settings.setMobile(info.mobile);
        // 触发获取用户信息
        HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
        BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$",
                "账号登录成功");

        HAnalytics.onEvent("b-system.login_success.$",
                Utils.anyMapOf(Pair.create("value", "账号登录成功")));
        setResult(RESULT_OK);
        // An optional Invoker passed by the caller runs before the screen closes.
        Invoker invoker = getIntent().getParcelableExtra("invoker");
        if (invoker != null) {
            invoker.invoke(this);
        }
        finish();
        // After finishing, the login is announced through a local logged_in broadcast carrying the
        // from value and a LoginEvent of type quit. onLoginMessageEvent also answers that event by
        // finishing.
        Intent intent = new Intent("logged_in");
        intent.putExtra(_FROM, mFrom);
        LocalBroadcastManager
                .getInstance(BaseApplication.getInstance())
                .sendBroadcast(intent);
        EventBus.getDefault().post(new LoginEvent("quit"));
    }

    @Override
    public void updateAccountLoginFailure(RxException e) {
        // Logs the error message before deciding how to react.
        AppClickAgent.onEvent(LoginActivity.this, "200506", "error=" + e.getMessage());
        String code = e.getApiCode();
        // One API code opens the picture-code dialog without showing an error. Another reloads the
        // picture and shows the server message while leaving the dialog open. Any other failure
        // dismisses the dialog and shows the message.
        if (StringUtil.isNotEmpty(code)) {
            if (code.equalsIgnoreCase("01598")) {
                getPicVerifyCode();
                return;
            } else if (code.equalsIgnoreCase("01597")) {
                updatePicVerifyCode();
                showError(e.getApiMessage());
                return;
            }
        }
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }

        showError(e.getApiMessage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.imgClear) {
            // Clearing the text also runs the phone watcher, which hides the clear icon.
            editPhone.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("b-login-phone", getPreBiMap());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Every close, including back and the quit event, applies the same exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no,
                R.anim.anim_push_bottom_out);
    }

    /**
     * Hides the soft keyboard using the password field's window token.
     */
    void hideInputMethod() {
        View view = editPwd;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        hideInputMethod();
        super.onDestroy();
    }

    /**
     * Runs on the main thread: a dissmis event closes the progress indicator, a quit event closes
     * this screen, and null or other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(LoginEvent messageEvent) {
        if (messageEvent != null) {
            if ("dissmis".equalsIgnoreCase(messageEvent.getEventType())) {
                Utils.dismissProgress();
            } else if ("quit".equalsIgnoreCase(messageEvent.getEventType())) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the picture URL from the space-free phone number plus a random integer so each
     * request URL differs. The picture is loaded into the dialog's image view, which
     * getPicVerifyCode must set first.
     */
    private void updatePicVerifyCode() {
        String url = "http://verifycode.login-service.example/get?account_id=" + editPhone.getText().toString().trim().replaceAll(" ", "") + "&random=" + new Random().nextInt();
        HImageLoader.load(this, url, mPicVerifyCodeIv);
    }

    private ImageView mPicVerifyCodeIv;

    /**
     * Returns at once if the dialog is already showing, so repeated failures do not stack dialogs.
     */
    private void getPicVerifyCode() {
        if (mPicDialog != null && mPicDialog.isShowing()) {
            return;
        }
        mPicDialog = new Dialog(this, R.style.pic_verify_dialog);
        mPicDialog.setContentView(R.layout.dialog_pic_verifycode);
        mPicDialog.setCanceledOnTouchOutside(false);

        Window window = mPicDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        // Dialog width is 80% of the display width; for example, 1080 px gives 864.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (display.getWidth() * 0.8);

        window.setAttributes(p);

        mPicDialog.show();

        // The image view is looked up after show and before the first load because
        // updatePicVerifyCode draws into it; tapping the picture loads a new one.
        mPicVerifyCodeIv = (ImageView) mPicDialog.findViewById(R.id.iv_pic_verifycode);
        EditText picVerifyCodeEt = (EditText) mPicDialog.findViewById(R.id.et_pic_verifycode);
        updatePicVerifyCode();
        mPicVerifyCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePicVerifyCode();
            }
        });
        mPicDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicDialog.dismiss();
            }
        });
        picVerifyCodeEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // mImageCode is refreshed on every key event, but only an Enter key release with a
                // non-empty code submits the login.
                mImageCode = picVerifyCodeEt.getText().toString().trim();
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(mImageCode)) {
                    login();
                    return true;
                }
                return false;
            }
        });
        // The confirm button submits only when a code was typed; an empty entry does nothing.
        mPicDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageCode = picVerifyCodeEt.getText().toString().trim();
                if (!TextUtils.isEmpty(mImageCode)) {
                    login();
                }
            }
        });
        // Dismissing clears the code, so later logins made without the dialog omit imageCode.
        mPicDialog.setOnDismissListener(dialog -> mImageCode = "");
    }
}
