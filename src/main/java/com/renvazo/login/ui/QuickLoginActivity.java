/*
 * An Android screen that runs phone-number-plus-SMS-code flows in four modes: quick login,
 * registration, binding a mobile number to an account, and password reset. Static starters put the
 * mode and any open id, source or account info into the Intent. initBundleData copies them into
 * fields, and initViewData, the listeners and the click handlers all branch on mLoginType.
 * Requesting a code stores the space-free number in phone, which login() then requires to match
 * the field. Presenter callbacks either save tokens and close the screen, or open a picture-code
 * dialog for certain API codes. LoginHandler ticks once a second to count the code button down
 * from 60.
 */
package com.renvazo.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.R;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.presenter.QuickLoginPresenter;
import com.renvazo.login.presenter.contact.QuickLoginContract;
import com.renvazo.rx.RxException;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.util.PrivacyTipsUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the contract's View, so the presenter built in initInject reports results back
 * through the update... callbacks below.
 */
public class QuickLoginActivity extends SuperBaseActivity<QuickLoginContract.Presenter> implements QuickLoginContract.View {
    /**
     * Mode values sent as the _LOGIN_TYPE extra; initBundleData falls back to quick login when the
     * extra is absent.
     */
    public static final int _LOGIN_TYPE_QUICK_LOGIN = 1;
    public static final int _LOGIN_TYPE_REGISTER = 2;
    public static final int _LOGIN_TYPE_BIND_MOBILE = 3;
    public static final int _LOGIN_TYPE_RESET_PWD = 4;

    /**
     * Message codes for LoginHandler: START_TIMER shows the countdown and schedules REPEAT_TIMER,
     * REPEAT_TIMER decrements and reschedules itself, STOP_TIMER restores the button.
     */
    private static final int START_TIMER = 1;
    private static final int REPEAT_TIMER = 2;
    private static final int STOP_TIMER = 3;

    // 启动模式
    private static final String _LOGIN_TYPE = "_login_type";
    /**
     * Extra keys; the open id and source are set only by the Context-based quickLogin and register
     * starters.
     */
    private static final String _OPEN_ID = "_open_id";
    private static final String _USER_SOURCE = "_user_source";
    /**
     * Key for the AccountLoginInfo extra that only startBindMobile supplies.
     */
    private static String _LOGIN_USER_INFO = "_login_user_info";


    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.right_ensure)
    TextView rightEnsure;
    @BindView(R.id.rl_pwd)
    View rlPwd;
    @BindView(R.id.tv_pwd_label)
    TextView tvPwdLabel;
    @BindView(R.id.mCheckBox)
    AppCompatCheckBox checkBox;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.btn_quick_login)
    Button btnQuickLogin;
    @BindView(R.id.btnGetVerifyCode)
    TextView btnGetVerifyCode;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_code_clear)
    ImageView ivCodeClear;
    @BindView(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @BindView(R.id.iv_mobile_clear)
    ImageView ivMobileClear;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.v_mobile_line)
    View vMobileLine;
    @BindView(R.id.v_sms_code_line)
    View vSmsCodeLine;
    @BindView(R.id.v_pwd_line)
    View vPwdLine;

    /**
     * Toggled by showPwd; false means the password field is masked.
     */
    private boolean isPwdShowing = false;
    /**
     * Seconds left on the code button countdown; LoginHandler decrements it and resets it to 60
     * when the countdown ends.
     */
    private int time = 60;
    /**
     * 2dp converted to pixels in initBundleData.
     */
    private int radius;

    /**
     * Created in initInject; its pending ticks are removed in onDestroy.
     */
    private LoginHandler mLoginHandler;

    private int mLoginType;
    private String mOpenid;
    private String mUserSource;
    /**
     * Non-null only when started through startBindMobile; login() reads its userId in bind mode
     * and updateBindMobileSuccess saves its tokens.
     */
    private AccountLoginInfo mUserInfo;

    /**
     * Bind mode expects a non-null userInfo, because login() dereferences mUserInfo.userId when
     * the form is submitted.
     */
    public static void startBindMobile(Context context, AccountLoginInfo userInfo) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_BIND_MOBILE);
        intent.putExtra(_LOGIN_USER_INFO, userInfo);
        context.startActivity(intent);
    }

    /**
     * Started for a result with request code 16; dealLoginSuccess sets RESULT_OK before finishing.
     */
    public static void register(Activity mAcitvity){
        Intent intent = new Intent(mAcitvity, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_REGISTER);
        mAcitvity.startActivityForResult(intent, 16);
    }
    /**
     * Plain start: reset mode never sets a result.
     */
    public static void resetPwd(Activity mAcitvity){
        Intent intent = new Intent(mAcitvity, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_RESET_PWD);
        mAcitvity.startActivity(intent);
    }
    /**
     * Same request code 16 as register, so the caller can handle both flows in one
     * onActivityResult branch.
     */
    public static void quickLogin(Activity mAcitvity){
        Intent intent = new Intent(mAcitvity, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        mAcitvity.startActivityForResult(intent, 16);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed here because Android requires it when the context is not an
     * Activity. A non-empty openId switches the title and tips to the binding variant, and both
     * openId and sourceType must be non-empty before quickLogin() adds them to the request.
     */
    public static void quickLogin(Context context, String openId, String sourceType){
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        intent.putExtra(_OPEN_ID, openId);
        intent.putExtra(_USER_SOURCE, sourceType);
        context.startActivity(intent);
    }

    /**
     * Passes the open id and source like the quick-login starter; with an open id, register mode
     * submits through quickLogin() instead of accountRegister().
     */
    public static void register(Context context, String openId, String sourceType){
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_REGISTER);
        intent.putExtra(_OPEN_ID, openId);
        intent.putExtra(_USER_SOURCE, sourceType);
        context.startActivity(intent);
    }

    /**
     * One span instance shared by the bind-mode agreement text and the reset-mode support text;
     * the mode decides what a tap does.
     */
    private ClickableSpan mClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Clears the tap highlight before acting, so the text does not flash the default
            // highlight color.
            avoidHintColor(widget);
            if (mLoginType == _LOGIN_TYPE_RESET_PWD) {
                AppClickAgent.onEvent(QuickLoginActivity.this, "200556");
                // Reset mode's span covers the contact-support words, so a tap opens the call
                // dialog.
                callService();
            } else {
                if (mLoginType == _LOGIN_TYPE_REGISTER) {
                    AppClickAgent.onEvent(QuickLoginActivity.this, "200553");
                } else if (mLoginType == _LOGIN_TYPE_QUICK_LOGIN) {
                    AppClickAgent.onEvent(QuickLoginActivity.this, "200550");
                }

                // In every other mode the span covers the agreement name, so a tap opens the
                // disclaimer page in the router's web view.
                Bundle bundle = new Bundle();
                bundle.putString("url", H5URL.Disclaimerurl);
                bundle.putString("title", getString(R.string.disclaimer));
                HRouter.open(QuickLoginActivity.this, "hljclient://app/webview/navbaractivity", bundle);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(QuickLoginActivity.this, R.color.cl_be865d));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    @Override
    public int setContentViewId() {
        return R.layout.activity_quick_login;
    }

    /**
     * Nothing is loaded up front; every request starts from user actions.
     */
    @Override
    protected void loadData() {

    }


    @Override
    protected void initBundleData(Bundle bundle) {
        radius = Utils.dip2px(this, 2.0F);

        // A missing or unknown mode value defaults to quick login, which hides the password row.
        mLoginType = getIntent().getIntExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        mOpenid = getIntent().getStringExtra(_OPEN_ID);
        mUserSource = getIntent().getStringExtra(_USER_SOURCE);
        // Stays null unless the Intent carried the serializable account info.
        mUserInfo  = (AccountLoginInfo) getIntent().getSerializableExtra(_LOGIN_USER_INFO);
    }

    @Override
    protected QuickLoginContract.Presenter initInject() {
        // The handler is created alongside the presenter so it exists before any code request can
        // start the countdown.
        mLoginHandler = new LoginHandler(this);
        return new QuickLoginPresenter(this);
    }

    @Override
    protected void initViewData() {
        // Default title; the switch below overwrites it for each mode.
        title.setText("快捷登录");
        PrivacyTipsUtils.addPrivacyTips(tips);
        switch (mLoginType) {
            case _LOGIN_TYPE_QUICK_LOGIN:
                // An open id turns quick login into linking a third-party account, so the title
                // and the about text name that account type.
                if (StringUtil.isNotEmpty(mOpenid)) {
                    title.setText("关联绑定");
                    about.setText(getString(R.string.tips_union_login_bind, Utils.getThirdAccountType(mUserSource)));
                } else {
                    title.setText("快捷登录");
                }
                btnQuickLogin.setText("登录");
                // Quick login needs only the phone and the SMS code, so the password row is
                // hidden.
                rlPwd.setVisibility(View.GONE);
                about.setVisibility(View.VISIBLE);
                break;
            case _LOGIN_TYPE_BIND_MOBILE:
                rlPwd.setVisibility(View.GONE);
                title.setText("注册绑定");
                // The span range runs from the opening bracket through the agreement name. Because
                // the search string has no closing bracket, the closing bracket itself is left
                // uncolored.
                String bindTips = "已同意《云朵用户协议》。注册后您的"+ Utils.getThirdAccountType(mUserSource)+"账号和云朵账号都可以登录";
                btnQuickLogin.setText("注册");
                about.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString(bindTips);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_be865d)), bindTips.indexOf("《云朵用户协议"),
                        bindTips.indexOf("《云朵用户协议") + "《云朵用户协议".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Coloring and clicking use the same range, so the tappable area matches the
                // colored area exactly.
                spannableString.setSpan(mClickSpan, bindTips.indexOf("《云朵用户协议"),
                        bindTips.indexOf("《云朵用户协议") + "《云朵用户协议".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                about.setText(spannableString);
                break;
            case _LOGIN_TYPE_REGISTER:
                // Without an open id the about text keeps its layout default and only the title
                // changes.
                if (StringUtil.isNotEmpty(mOpenid)) {
                    title.setText("注册绑定");

                    String registerTips = "注册后您的" + Utils.getThirdAccountType(mUserSource) + "账号和云朵账号都可以登录";
                    about.setText(registerTips);
                    about.setVisibility(View.VISIBLE);
                } else {
                    title.setText("注册");
                }
                btnQuickLogin.setText("注册");
                break;
            case _LOGIN_TYPE_RESET_PWD:
                // Reset uses the saved mobile number: the field is filled and locked, and the code
                // field takes focus after a 100 ms delay so the layout can settle first.
                String mobile = Settings.getMobile();
                if (StringUtil.isNotEmpty(mobile)) {
                    // Pre-styles the code button as active, because filling the field here happens
                    // alongside the formatting watcher.
                    updateVerifyCodeButtonUI(true);
                    editPhone.setText(mobile);
                    editPhone.setEnabled(false);
                    editCode.postDelayed(() -> editCode.requestFocus(), 100);
                }
                title.setText(R.string.modify_login_password);
                btnQuickLogin.setText("提交");
                about.setVisibility(View.VISIBLE);
                tvPwdLabel.setText("新密码");

                SpannableString info = new SpannableString("遇到问题？你可以联系客服");
                // The span starts at the contact-support words and runs to the end of the
                // sentence, so only that tail is colored and tappable.
                info.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_be865d)),
                        "遇到问题？你可以联系客服".indexOf("联系客服"),
                        "遇到问题？你可以联系客服".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                info.setSpan(mClickSpan, "遇到问题？你可以联系客服".indexOf("联系客服"),
                        "遇到问题？你可以联系客服".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                about.setText(info);

                // Reset skips the agreement checkbox, which matches login() skipping the checkbox
                // check in this mode.
                tips.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                break;
        }
        // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        about.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setViewListener() {
        //手机号跟随
        editPhone.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            // Cursor position to restore after the text is rewritten.
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces present before the edit; used to shift the cursor only by the
            // spaces added this time.
            int konggeNumberB = 0;// 空格数

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length did not change or there are 3 or fewer
                // characters. The isChanged test also catches the nested callback fired by setText
                // in afterTextChanged, which stops the watcher from recursing.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                // The buffer is refilled from scratch on every change, so it always holds the full
                // new text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int aS = 0; aS < s.length(); aS++) {
                    if (s.charAt(aS) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space first and then reinserts them, so deleting or pasting in the
                // middle still produces the fixed grouping.
                if (isChanged) {
                    location = editPhone.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) != ' ') {
                            index++;
                        } else {
                            buffer.deleteCharAt(index);
                        }
                    }
                    int einsert = 0;
                    for (int i = 0; i < buffer.length(); i++) {// 在空格位置插入空格
                        if (i == 3 || i == 8 || i == 13) {
                            buffer.insert(i, ' ');
                            einsert++;
                        }
                    }

                    // Example: typing the fourth digit adds one space where none existed, so the
                    // cursor moves one place right to stay after the typed digit.
                    if (einsert > konggeNumberB) {
                        location += (einsert - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the new text, because deleting characters can leave
                    // the old position past the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }


                    // setText fires the watcher again; the nested pass sees isChanged and returns
                    // without reformatting.
                    editPhone.setText(str);
                    Editable etable = editPhone.getText();
                    Selection.setSelection(etable, location);
                    // Reset after the nested pass so the next keystroke is evaluated fresh.
                    isChanged = false;
                }
                // Runs on every change, formatted or not, so the clear icon and the code button
                // style always follow whether the field holds text.
                if (editPhone.getText().toString().trim().length() > 0) {
                    ivMobileClear.setVisibility(View.VISIBLE);
                    updateVerifyCodeButtonUI(true);
                } else {
                    ivMobileClear.setVisibility(View.INVISIBLE);
                    updateVerifyCodeButtonUI(false);
                }

            }
        });

        editCode.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (StringUtil.isEmpty(editCode.getText().toString())) {
                    ivCodeClear.setVisibility(View.GONE);
                } else {
                    ivCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });

        editPwd.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (StringUtil.isEmpty(editPwd.getText().toString())) {
                    ivPwdClear.setVisibility(View.GONE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focus colors the field's underline and sends a per-mode focus event; losing focus also
        // hides the clear icon.
        editPhone.setOnFocusChangeListener((v, hasFocus) -> {
            int color;
            if (hasFocus) {
                color = getResources().getColor(R.color.login_line_focus);
                switch (mLoginType) {
                    case _LOGIN_TYPE_QUICK_LOGIN:
                        AppClickAgent.onEvent(QuickLoginActivity.this, "b-login-quick.number.$");
                        break;
                    case _LOGIN_TYPE_REGISTER:
                        AppClickAgent.onEvent(QuickLoginActivity.this, "b-register-phone.number.$");
                        break;
                }
            } else {
                ivMobileClear.setVisibility(View.INVISIBLE);
                color = getResources().getColor(R.color.login_line_un_focus);
            }
            vMobileLine.setBackgroundColor(color);
        });

        editCode.setOnFocusChangeListener((v, hasFocus) -> {
            int color;
            if (hasFocus) {
                color = getResources().getColor(R.color.login_line_focus);
                switch (mLoginType) {
                    case _LOGIN_TYPE_QUICK_LOGIN:
                        AppClickAgent.onEvent(QuickLoginActivity.this, "b-login-quick.input-code.$");
                        break;
                    case _LOGIN_TYPE_REGISTER:
                        AppClickAgent.onEvent(QuickLoginActivity.this, "b-register-phone.input-code.$");
                        break;
                }
            } else {
                color = getResources().getColor(R.color.login_line_un_focus);
            }
            vSmsCodeLine.setBackgroundColor(color);
        });

        editPwd.setOnFocusChangeListener((v, hasFocus) -> {
            int color;
            if (hasFocus) {
                color = getResources().getColor(R.color.login_line_focus);
                if(mLoginType == _LOGIN_TYPE_REGISTER){
                    AppClickAgent.onEvent(QuickLoginActivity.this, "b-register-phone.password.$");
                }
            } else {
                // Losing focus hides the password clear icon; the text watcher shows it again on
                // the next edit.
                ivPwdClear.setVisibility(View.GONE);
                color = getResources().getColor(R.color.login_line_un_focus);
            }
            vPwdLine.setBackgroundColor(color);
        });

        // Sets the starting underline colors for the code and password fields before either has
        // been focused.
        vSmsCodeLine.setBackgroundColor(getResources().getColor(R.color.login_line_un_focus));
        vPwdLine.setBackgroundColor(getResources().getColor(R.color.login_line_un_focus));
    }

    /**
     * Changes only the background and text color; whether the button is enabled is controlled by
     * LoginHandler's countdown.
     */
    private void updateVerifyCodeButtonUI(boolean enable) {
        if (enable) {
            btnGetVerifyCode.setBackground(getResources().getDrawable(R.drawable.bg_e4b188_be865d_23));
            btnGetVerifyCode.setTextColor(Color.WHITE);
        } else {
            btnGetVerifyCode.setBackground(getResources().getDrawable(R.drawable.bg_bdbdbd_23));
            btnGetVerifyCode.setTextColor(Color.WHITE);
        }
    }

    /**
     * Handles submit in all modes; the checks run in order, and the first one that fails shows a
     * toast and stops.
     */
    @OnClick(R.id.btn_quick_login)
    void login() {
        InputTools.HideKeyboard(editPwd);
        if (mLoginType == _LOGIN_TYPE_RESET_PWD) {
            AppClickAgent.onEvent(this, "200554");
            // Reset mode passes the views and the last requested number to the presenter, which
            // does its own validation.
            mPresenter.resetUserPwd(editPhone, phone, editPwd, editCode);
        } else {
            if (!checkBox.isChecked()) {
                ToastUtil.show("请先阅读并勾选页面协议");
                return;
            }
            // Spaces added by the phone formatter are stripped before the number is checked or
            // compared.
            if (StringUtil.isEmpty(editPhone.getText().toString().trim().replaceAll(" ", ""))) {
                ToastUtil.show(this, "请输入手机号");
                return;
            }

            // phone is set only by getVerifyCode, so an empty value means no code has been
            // requested yet.
            if (StringUtil.isEmpty(phone)) {
                ToastUtil.show(this, "请先发送短信验证码");
                return;
            }
            // Example: a code is sent to 12345678901 and the field is then edited; the typed
            // number no longer equals phone, so submit is blocked.
            if (!editPhone.getText().toString().trim().replaceAll(" ", "").equals(phone)) {
                ToastUtil.show(this, "手机号和发送短信的密码不一致");
                return;
            }

            if (TextUtils.isEmpty(editCode.getText().toString())) {
                ToastUtil.show(this, "验证码不能为空");
                return;
            }
            if (mLoginType == _LOGIN_TYPE_REGISTER) {
                String password = editPwd.getText().toString();
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.show(this, "密码不能为空");
                    return;
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtil.show(this, "密码由6-16位数字和字母组成");
                    return;
                } else {
                    // A registration that carries an open id goes through quickLogin(), which adds
                    // the password in register mode.
                    if (StringUtil.isNotEmpty(mOpenid)) {
                        quickLogin();
                    } else {
                        AppClickAgent.onEvent(this, "b-register-phone.regist.$");
                        accountRegister(phone, editCode.getText().toString(), password);
                    }
                }
            } else if (mLoginType == _LOGIN_TYPE_BIND_MOBILE) {
                // Binding sends the existing account's userId with the number the code was sent
                // to.
                Map<String, String> map = NetUtils.getCommonMap();
                map.put("userId", mUserInfo.userId);
                map.put("mobile", phone);
                map.put("mobileCode", editCode.getText().toString());
                mPresenter.bindMobile(map);
            } else {
                AppClickAgent.onEvent(this, "b-login-quick.login.$");
                quickLogin();
            }
        }

    }

    @Override
    public void updateBindMobileSuccess() {
        if (mUserInfo != null) {
            Settings.setToken(mUserInfo.token);
            Settings.setRefreshToken(mUserInfo.refreshToken);
            ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
            Settings.setUserId(mUserInfo.userId);
        }
        HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
        finish();
        EventBus.getDefault().post(new LoginEvent("quit"));
    }

    /**
     * The open id and its source are added only when both are non-empty.
     */
    private void accountRegister(String mobile, String mobileCode, String password){
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("mobile", mobile);
        map.put("mobileCode", mobileCode);
        map.put("password", password);
        if (!StringUtil.isAnyEmpty(mOpenid, mUserSource)) {
            map.put("openid", mOpenid);
            map.put("openidSource", mUserSource);

        }
        mPresenter.register(map, mobile, password);
    }

    @Override
    public void updateLoginSuccess(AccountLoginInfo userInfo) {
        dealLoginSuccess(userInfo);
    }

    @OnClick(R.id.iv_mobile_clear)
    void clearMobile() {
        editPhone.setText("");
        editPhone.requestFocus();
        ivMobileClear.setVisibility(View.GONE);
        updateVerifyCodeButtonUI(false);
    }

    @OnClick(R.id.iv_pwd_clear)
    void clearPwd() {
        editPwd.setText("");
        editPwd.requestFocus();
        ivPwdClear.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_code_clear)
    void clearCode() {
        editCode.setText("");
        editCode.requestFocus();
    }

    /**
     * A null userInfo is ignored, so the screen stays open with nothing saved. Otherwise it saves
     * the token, refresh token, the refresh time and the userId, starts a user-info fetch, and
     * logs success for the quick-login and register modes only.
     */
    private void dealLoginSuccess(AccountLoginInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ToastUtil.show(this, R.string.log_in_success);
        Settings.setToken(userInfo.token);
        Settings.setRefreshToken(userInfo.refreshToken);
        ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
        Settings.setUserId(userInfo.userId);
        HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));

        if (mLoginType == _LOGIN_TYPE_QUICK_LOGIN) {
            //快捷登录成功
            BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", "快捷登录成功");
            HAnalytics.onEvent("b-system.login_success.$", Utils.anyMapOf(
                    Pair.create("value", "快捷登录成功")
            ));
        } else if (mLoginType == _LOGIN_TYPE_REGISTER) {
            //注册成功
            BiFormatBuilder.biOnlyRecordClick("b-system.login_success.$", "注册登录成功");
            HAnalytics.onEvent("b-system.login_success.$", Utils.anyMapOf(
                    Pair.create("value", "注册登录成功")
            ));
        }

        // Notifies local receivers, sets RESULT_OK for callers that used request code 16, closes
        // the screen, posts the quit event and starts the IM state sync.
        Intent intent = new Intent("logged_in");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
        EventBus.getDefault().post(new LoginEvent("quit"));
        HRouter.action("haction://action/service/BgsImSyncStateAction");
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Shared by both picture-code dialogs; mImageCode is sent with the next code request and
     * cleared whenever a dialog is dismissed.
     */
    private Dialog mPicDialog;//图片验证码弹窗
    private ImageView mPicVerifycodeIv;
    private String mImageCode;

    @OnClick(R.id.btnGetVerifyCode)
    void clickVerifyCode() {
        switch (mLoginType) {
            case _LOGIN_TYPE_QUICK_LOGIN:
                AppClickAgent.onEvent(this, "b-login-quick.get-code.$");
                break;
            case _LOGIN_TYPE_REGISTER:
                AppClickAgent.onEvent(this, "b-register-phone.get-code.$");
                break;
            case _LOGIN_TYPE_RESET_PWD:
                AppClickAgent.onEvent(this, "200045");
                break;
        }
        getVerifyCode();
    }

    /**
     * Shows a confirmation with the support number; confirming dials it and closes this screen.
     */
    private void callService() {
        new MaterialDialog.Builder(this)
                .title(R.string.confirm_contact_service)
                .positiveText(android.R.string.ok)
                .content("400-000-0000")
                .positiveColor(ContextCompat.getColor(this, R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(ContextCompat.getColor(this, R.color.dialog_color))
                .onPositive((dialog, which) -> {
                    Utils.makeCall(this, "4000000000");
                    finish();
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a page event per mode; bind mode has no page event.
        switch (mLoginType) {
            case _LOGIN_TYPE_QUICK_LOGIN:
                AppClickAgent.onPageStart("b-login-quick", getPreBiMap());
                break;
            case _LOGIN_TYPE_REGISTER:
                AppClickAgent.onPageStart("b-register-phone", getPreBiMap());
                break;
            case _LOGIN_TYPE_RESET_PWD:
                AppClickAgent.onPageStart("100103", getPreBiMap());
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the countdown; START_TIMER disables the button on the first message.
     */
    private void disableCodeButton() {
        mLoginHandler.sendEmptyMessage(START_TIMER);
    }

    /**
     * Space-free number of the most recent code request; null until the first request.
     */
    private String phone;

    /**
     * Stores the number before sending, so login() can compare against exactly what the code was
     * sent to. An empty number shows an error and sends nothing.
     */
    private void getVerifyCode() {
        phone = editPhone.getText().toString().trim().replaceAll(" ", "");
        if (StringUtil.isEmpty(phone)) {
            showError(R.string.mobile_number_too_short);
            return;
        }
        // mImageCode is null or empty unless a picture-code dialog supplied it.
        mPresenter.getVerifyCode(phone, mImageCode);
    }

    @Override
    public void updateGetVerifyCodeSuccess() {
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }
        disableCodeButton();
        ToastUtil.showShort(this, R.string.get_verify_code_success);
        editCode.requestFocus();
    }

    @Override
    public void updateGetVerifyCodeFailure(RxException e) {
        // The API code picks the branch: "01598" opens the picture-code dialog, "01597" reloads
        // the picture and shows the message, and "01599" is handled like success by starting the
        // countdown. Anything else only shows the message.
        String resultStatus = e.getApiCode();
        if (StringUtil.isNotEmpty(resultStatus) && resultStatus.equalsIgnoreCase("01598")) {
            getPicVerifyCode();
        } else if (!StringUtil.isEmpty(resultStatus) && resultStatus.equalsIgnoreCase("01597")) {
            updatePicVerifyCode();
            ToastUtil.showShort(this, e.getMessage());
        } else if (!StringUtil.isEmpty(resultStatus) && resultStatus.equalsIgnoreCase("01599")) {
            if (mPicDialog != null && mPicDialog.isShowing()) {
                mPicDialog.dismiss();
            }
            disableCodeButton();
            ToastUtil.showShort(this, e.getMessage());
            editCode.requestFocus();
        } else {
            ToastUtil.showShort(this, e.getMessage());
        }
    }

    private void updatePicVerifyCode() {
        // Requests the picture for the current space-free number; the random parameter gives each
        // request a distinct URL, so tapping the image fetches a new picture.
        HImageLoader.load(this, "http://verifycode.example/get" + "?account_id=" + editPhone.getText().toString().trim().replaceAll(" ", "") + "&random=" + new Random().nextInt(), mPicVerifycodeIv);
    }

    /**
     * 账号登录需要图片验证码时弹窗
     */
    private void getPicVerifyCodeOnAutoLogin() {

        // Does nothing while a dialog is already showing, so repeated failures do not stack
        // dialogs.
        if (mPicDialog != null && mPicDialog.isShowing()) return;

        mPicDialog = new Dialog(this, R.style.pic_verify_dialog);
        mPicDialog.setContentView(R.layout.dialog_pic_verifycode);
        mPicDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mPicDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Makes the dialog 80% of the screen width; for example, a 1080-pixel-wide display gives
        // 864 pixels.
        lp.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        mPicDialog.show();
        EditText pic_verifycode_et = (EditText) mPicDialog.findViewById(R.id.et_pic_verifycode);
        mPicVerifycodeIv = (ImageView) mPicDialog.findViewById(R.id.iv_pic_verifycode);
        updatePicVerifyCode();
        mPicVerifycodeIv.setOnClickListener(v -> updatePicVerifyCode());
        View view = mPicDialog.findViewById(R.id.iv_close);
        view.setOnClickListener(v->mPicDialog.dismiss());

        // Records the typed code on every key. It returns true only for an Enter key-up with text,
        // which consumes Enter without submitting.
        pic_verifycode_et.setOnKeyListener((v, keyCode, event) -> {

            mImageCode = pic_verifycode_et.getText().toString().trim();
            return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER
                    && !TextUtils.isEmpty(mImageCode);
        });

        View tv_confirm = mPicDialog.findViewById(R.id.tv_confirm);
        // Confirm retries a password login with the mobile, the password and the picture code; an
        // empty picture code sends nothing.
        tv_confirm.setOnClickListener(v -> {

            mImageCode = pic_verifycode_et.getText().toString().trim();
            if (!TextUtils.isEmpty(mImageCode)) {
                Map<String, String> loginMap = new HashMap<>();
                loginMap.put("mobile", phone);
                if (editPwd.getText() != null) {
                    loginMap.put("password", editPwd.getText().toString());
                }
                if (StringUtil.isNotEmpty(mImageCode)) {
                    loginMap.put("imageCode", mImageCode);
                }
                mPresenter.accountPwdLogin(loginMap);
            }
        });

        // Clearing on dismiss keeps a stale picture code out of later requests.
        mPicDialog.setOnDismissListener(dialog -> mImageCode = "");
    }

    /**
     * Builds the same dialog as getPicVerifyCodeOnAutoLogin, but here confirm and Enter request
     * the SMS code again with the picture code.
     */
    private void getPicVerifyCode() {

        if (mPicDialog != null && mPicDialog.isShowing()) return;

        mPicDialog = new Dialog(this, R.style.pic_verify_dialog);
        mPicDialog.setContentView(R.layout.dialog_pic_verifycode);
        mPicDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mPicDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);
        mPicDialog.show();
        EditText pic_verifycode_et = (EditText) mPicDialog.findViewById(R.id.et_pic_verifycode);
        mPicVerifycodeIv = (ImageView) mPicDialog.findViewById(R.id.iv_pic_verifycode);
        updatePicVerifyCode();

        mPicVerifycodeIv.setOnClickListener(v -> updatePicVerifyCode());

        View view = mPicDialog.findViewById(R.id.iv_close);
        view.setOnClickListener(v->mPicDialog.dismiss());

        pic_verifycode_et.setOnKeyListener((v, keyCode, event) -> {

            mImageCode = pic_verifycode_et.getText().toString().trim();
            // Enter with a non-empty code re-requests the SMS code and consumes the key; any other
            // key falls through.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER
                    && !TextUtils.isEmpty(mImageCode)) {

                getVerifyCode();
                return true;
            }

            return false;
        });

        View tv_confirm = mPicDialog.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(v -> {

            mImageCode = pic_verifycode_et.getText().toString().trim();
            if (!TextUtils.isEmpty(mImageCode)) {
                getVerifyCode();
            }
        });

        mPicDialog.setOnDismissListener(dialog -> mImageCode = "");
    }


    /**
     * Builds the SMS login request; the password is added only in register mode, which reaches
     * this method when an open id is present.
     */
    private void quickLogin() {
        Map<String, String> map = NetUtils.getCommonMap();
        if (mLoginType == _LOGIN_TYPE_REGISTER) {
            map.put("password", editPwd.getText().toString());
        }
        // Uses the field instead of phone; login() has already checked that the two are equal.
        map.put("mobile", editPhone.getText().toString().trim().replaceAll(" ", ""));
        map.put("mobileCode", editCode.getText().toString());
        if (!StringUtil.isAnyEmpty(mOpenid, mUserSource)) {
            map.put("openid", mOpenid);
            map.put("openidSource", mUserSource);

        }
        mPresenter.quickLogin(map);
    }


    @Override
    public void updateQuickLoginSuccess(AccountLoginInfo user_info) {
        // Clears the code field, then runs the shared success path.
        editCode.setText("");
        dealLoginSuccess(user_info);
    }

    @Override
    public void updateAccountLoginFailure(RxException e) {
        AppClickAgent.onEvent(this, "200506", "error=" + e.getMessage());
        String error = e.getApiCode();
        if (StringUtil.isNotEmpty(error)) {
            if (error.equalsIgnoreCase("01598")) {
                getPicVerifyCodeOnAutoLogin();
                return;
            } else if (error.equalsIgnoreCase("01597")) {
                updatePicVerifyCode();
                showError(e.getApiMessage());
                return;
            }
        }
        // Any other failure closes the picture dialog before the error is shown.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }
        showError(e.getApiMessage());
    }

    @OnClick(R.id.iv_show_pwd)
    void showPwd() {
        if (isPwdShowing) {
            ivShowPwd.setImageResource(R.drawable.icon_password_notsee);
            editPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            ivShowPwd.setImageResource(R.drawable.icon_password_see);
            editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        editPwd.setSelection(editPwd.getText().toString().length());
        isPwdShowing = !isPwdShowing;
    }


    /**
     * The code field's window token identifies the activity window whose keyboard is hidden.
     */
    void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops the countdown from ticking after the screen is gone.
        hideInputMethod();
        mLoginHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static with a weak reference, so delayed ticks do not keep a finished activity in memory.
     */
    private static class LoginHandler extends Handler {

        private WeakReference<QuickLoginActivity> mWeakReference;

        public LoginHandler(QuickLoginActivity activity) {
            if (activity != null) {
                mWeakReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops the message when the reference was never set or the activity has been
            // collected.
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            QuickLoginActivity loginActivity = mWeakReference.get();
            // Skips updates when the activity's isDestroyed flag is set.
            if (loginActivity.isDestroyed) {
                return;
            }
            switch (msg.what) {
                // Shows the current time without decrementing it, and schedules the first
                // decrement for one second later.
                case START_TIMER: {
                    loginActivity.btnGetVerifyCode.setEnabled(false);
                    loginActivity.btnGetVerifyCode.setText(loginActivity.time + "秒");
                    loginActivity.btnGetVerifyCode.setTextColor(Color.WHITE);
                    loginActivity.btnGetVerifyCode.setBackground(loginActivity.getResources().
                            getDrawable(R.drawable.bg_bdbdbd_23));
                    sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    break;
                }

                case REPEAT_TIMER: {
                    // Example: the label reads 60, then 59, and so on down to 0; at 0 STOP_TIMER
                    // runs at once and restores the button, about 60 seconds after the start.
                    loginActivity.time--;
                    loginActivity.btnGetVerifyCode.setEnabled(false);
                    loginActivity.btnGetVerifyCode.setText(loginActivity.time + "秒");
                    loginActivity.btnGetVerifyCode.setTextColor(Color.WHITE);
                    loginActivity.btnGetVerifyCode.setBackground(loginActivity.getResources().
                            getDrawable(R.drawable.bg_bdbdbd_23));
                    if (loginActivity.time <= 0) {
                        sendEmptyMessage(STOP_TIMER);
                    } else {
                        sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    }
                    break;
                }
                case STOP_TIMER: {
                    // Resets time to 60 so the next request starts a full countdown.
                    loginActivity.time = 60;
                    loginActivity.btnGetVerifyCode.setEnabled(true);
                    loginActivity.btnGetVerifyCode.setTextColor(Color.WHITE);
                    loginActivity.btnGetVerifyCode.setBackground(loginActivity.getResources().getDrawable(R.drawable.bg_e4b188_be865d_23));
                    loginActivity.btnGetVerifyCode.setText(R.string.get_verify_code);
                    break;
                }
            }
        }
    }

    /**
     * Makes the tap highlight transparent; views that are not TextViews are left alone.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
    }
}
