/*
 * Runs one screen in three modes picked from an intent extra: password reset, SMS-code quick login
 * and registration, optionally linked to a third-party account through the open id and source
 * extras. The static starters build the intent. onCreate reads it and sets the title, button
 * label, password row and a clickable footer, and initListener wires phone formatting, clear icons
 * and focus borders. Requesting a code stores the number in phone. login() then checks the form
 * against it and dispatches to resetUserPwd, to accountRegister followed by accountPwdLogin, or to
 * quickLogin. Logins end in dealLoginSuccess, and a Handler runs the resend countdown.
 */
package cn.cyrilin.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.my.model.AccountLoginInfo;
import cn.cyrilin.my.model.AccountLoginResponse;
import cn.cyrilin.my.net.UserInfoRequest;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 快捷登录界面
 *         快捷登录、快捷绑定、账号注册、重置密码共用一个页面，
 *         根据传递过来的不同参数区分布局
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener{
    //登录类型：0为重置密码，1为快捷登录，2为账号注册
    public static final int _LOGIN_TYPE_QUICK_LOGIN = 1;
    /**
     * Mode values are stored under _LOGIN_TYPE. onCreate, login, onResume and the footer span all
     * branch on them, so adding a mode means touching each of those switches.
     */
    public static final int _LOGIN_TYPE_REGISTER = 2;
    public static final int _LOGIN_TYPE_RESET_PWD=0;

    /**
     * Intent extra keys. _RESET_PWD carries an optional prefilled mobile number and is read only
     * in the reset mode.
     */
    private static final String _OPEN_ID = "_open_id";
    private static final String _USER_SOURCE = "_user_source";
    private static final String _LOGIN_TYPE = "_login_type";
    private static final String _RESET_PWD="_reset_pwd";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.right_ensure)
    TextView rightEnsure;
    @Bind(R.id.editPhone)
    EditText editPhone;
    @Bind(R.id.imgClear)
    ImageView imgClear;
    @Bind(R.id.btnGetVerifyCode)
    TextView btnGetVerifyCode;
    @Bind(R.id.ly_phone)
    LinearLayout lyPhone;
    @Bind(R.id.edit_code)
    EditText editCode;
    @Bind(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @Bind(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @Bind(R.id.btn_quick_login)
    Button btnQuickLogin;
    @Bind(R.id.about)
    TextView about;
    @Bind(R.id.iv_code_clear)
    ImageView ivCodeClear;
    @Bind(R.id.rl_code)
    RelativeLayout rlCode;
    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    /**
     * Corner radius in pixels (2dp), assigned in onCreate after initListener returns. The runnable
     * in initListener reads it only because that read is delayed by 200ms; the countdown handler
     * reads it on every state.
     */
    private int cornerRadius;
    /**
     * Message codes for the countdown Handler: START_TIMER disables the code button, REPEAT_TIMER
     * ticks once per second and STOP_TIMER restores the button.
     */
    private final int START_TIMER = 1;
    private final int REPEAT_TIMER = 2;
    private final int STOP_TIMER = 3;
    /**
     * Third-party open id and its source. When both are non-empty they are sent with register and
     * quick-login requests so the new session is linked to that account.
     */
    private String mOpenid;
    private String mUserSource;
    private int mLoginType;
    /**
     * Created lazily, then reused by accountRegister and accountPwdLogin. The other requests build
     * their own client on each call.
     */
    private UserInfoRequest mUserService;
    /**
     * Tracks whether editPwd currently shows plain text; showPwd flips it after switching the
     * input type.
     */
    private boolean isPwdShowing = false;
    /**
     * Digits-only phone number captured on each tap of the code button, before its format checks
     * run. login and resetUserPwd require the current input to equal it, so the code must be
     * requested for the number being submitted.
     */
    private String phone;

    /**
     * 注册
     */
    public static void register(Activity context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_REGISTER);
        // Request code 16 lets the caller match the RESULT_OK that dealLoginSuccess sets. resetPwd
        // uses plain startActivity, so it receives no result.
        context.startActivityForResult(intent, 16);
    }
    /**
     * 重置密码
     */
    public static void resetPwd(Activity context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_RESET_PWD);
        context.startActivity(intent);
    }
    public static void resetPwd(Activity context,String mobile) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_RESET_PWD);
        // An empty or null mobile is left out, and onCreate then leaves the phone field editable.
        if (!StringUtil.isEmpty(mobile)) {
            intent.putExtra(_RESET_PWD, mobile);
        }
        context.startActivity(intent);
    }

    /**
     * 快捷登录
     */
    public static void quickLogin(Activity context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        context.startActivityForResult(intent, 16);
    }

    /**
     * 快捷绑定
     */
    public static void quickLogin(Context context, String openid, String userSource) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an Activity, and
        // starting an activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        intent.putExtra(_OPEN_ID, openid);
        intent.putExtra(_USER_SOURCE, userSource);
        context.startActivity(intent);
    }
    /**
     * 快捷注册
     */
    public static void register(Context context, String openid, String userSource) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(_LOGIN_TYPE, _LOGIN_TYPE_REGISTER);
        intent.putExtra(_OPEN_ID, openid);
        intent.putExtra(_USER_SOURCE, userSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        // This default title stays only if the mode extra holds a value that none of the cases
        // below match.
        title.setText("快捷登录");
        initListener();

        cornerRadius = Utils.dip2px(this, 2);
        // A missing extra defaults to quick login, so an intent with no mode opens the quick-login
        // layout.
        mLoginType = getIntent().getIntExtra(_LOGIN_TYPE, _LOGIN_TYPE_QUICK_LOGIN);
        mOpenid = getIntent().getStringExtra(_OPEN_ID);
        mUserSource = getIntent().getStringExtra(_USER_SOURCE);
        // Reset and register keep the password row, while quick login hides it. Each case also
        // builds the footer text with a coloured, clickable range that mClickSpan handles.
        switch (mLoginType) {
            case _LOGIN_TYPE_RESET_PWD:
                String mobile = getIntent().getStringExtra(_RESET_PWD);
                // With a supplied number, the field is locked and focus moves to the code box
                // after 300ms. That is later than the 200ms runnable in initListener that focuses
                // the phone field, so the code box ends up focused.
                if (!StringUtil.isEmpty(mobile)) {
                    editPhone.setText(mobile);
                    editPhone.setEnabled(false);
                    editCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editCode.requestFocus();
                        }
                    },300);
                }
                // Reset mode keeps the password row for entering the new password and relabels the
                // action button as submit.
                title.setText("重置密码");
                btnQuickLogin.setText("提交");
                about.setVisibility(View.VISIBLE);
                String msg = "遇到问题？你可以联系客服";
                SpannableString sp = new SpannableString(
                        "遇到问题？你可以联系客服");
                // The colour span and the click span both run from the start of the contact phrase
                // to the end of the message. msg and the SpannableString hold the same text, so
                // indices taken from msg are valid for sp.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBD9D62")),
                        msg.indexOf("联系客服"), msg.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(mClickSpan, msg.indexOf("联系客服"), msg.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                about.setText(sp);
                break;
            case _LOGIN_TYPE_QUICK_LOGIN:
                // A non-empty open id means this quick login binds a third-party account. The
                // footer then shows the bind tip with the account type name instead of the
                // agreement link, and that text has no clickable span.
                if (!StringUtil.isEmpty(mOpenid)) {
                    title.setText("关联绑定");
                    about.setText(getString(R.string.tips_union_login_bind,
                            Utils.getThirdAccountType(mUserSource)));
                } else {
                    title.setText("快捷登录");
                    msg = "温馨提示：未注册河狸家的手机号，登录时将自动注册河狸家账号，且代表你已同意《河狸家用户协议》";
                    sp = new SpannableString(
                            msg);
                    // Here the span runs from the agreement title marker to the end of the
                    // message, so the closing bracket is included.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBD9D62")),
                            msg.indexOf("《河狸家用户协议"), msg.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(mClickSpan, msg.indexOf("《河狸家用户协议"), msg.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    about.setText(sp);
                }
                btnQuickLogin.setText("登录");
                // With the password row hidden, login() never reads editPwd in this mode.
                rlPwd.setVisibility(View.GONE);
                about.setVisibility(View.VISIBLE);
                break;
            case _LOGIN_TYPE_REGISTER:
                msg = "点击注册，即表示你已同意《河狸家用户协议》";
                // For a bound registration an extra sentence is appended after the agreement
                // title, so the span below cannot simply run to the end.
                if (!StringUtil.isEmpty(mOpenid)) {
                    title.setText("注册绑定");
                    msg += "。注册后您的"+Utils.getThirdAccountType(mUserSource) +"账号和河狸家账号都可以登录";
                } else {
                    title.setText("注册");
                }
                btnQuickLogin.setText("注册");
                about.setVisibility(View.VISIBLE);
                sp = new SpannableString(
                        msg);
                // The end index is the marker's index plus the marker's own length. The span
                // therefore covers the opening bracket and the title but stops before the closing
                // bracket and any appended sentence.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBD9D62")),
                        msg.indexOf("《河狸家用户协议"), msg.indexOf("《河狸家用户协议")+"《河狸家用户协议".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(mClickSpan, msg.indexOf("《河狸家用户协议"), msg.indexOf("《河狸家用户协议")+"《河狸家用户协议".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                about.setText(sp);
                break;
        }
        // LinkMovementMethod routes taps on the footer to the ClickableSpan. Without it the spans
        // are coloured but never clicked.
        about.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wires the views that ButterKnife does not handle, sending back, the code button and the
     * phone clear icon to onClick. It then adds text watchers and focus borders and sets the
     * resting border style.
     */
    private void initListener() {
        back.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        editPhone.addTextChangedListener(new TextWatcher() {
            // State shared across one edit. beforeTextChanged records the old length and space
            // count, onTextChanged copies the new text into buffer and decides whether to
            // reformat, and afterTextChanged rewrites the field.
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat happens when the length did not change, when the text is three
                // characters or fewer, or when isChanged is already true. The last case is the
                // nested callback caused by setText below, which resets the flag and returns.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // buffer is emptied here so that onTextChanged appends onto an empty buffer and
                // leaves it holding exactly the new text.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counts the spaces in the old text. afterTextChanged compares this with the space
                // count after reformatting to decide how far to shift the cursor.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editPhone.getSelectionEnd();
                    int index = 0;
                    // Strips every space first. index advances only when nothing was deleted,
                    // because deleteCharAt shifts the next character into the current slot.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts separators at positions 3, 8 and 13 of the growing string, giving
                    // 3-4-4 groups. For 12345678901, a space at 3 gives 123 45678901 and a space
                    // at 8 gives 123 4567 8901; the length is then 13, so the loop ends before
                    // position 13.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8 || index == 13) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves forward only when spaces were added. Typing the fourth
                    // digit of 1234: the old text 123 had no spaces and the new text 123 4 has
                    // one, so the cursor at 4 moves to 5, after the new digit.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The clamp keeps the cursor inside the rewritten text before
                    // Selection.setSelection uses it.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires the watcher again while isChanged is still true. That nested
                    // onTextChanged clears the flag and returns, so the nested afterTextChanged
                    // skips formatting and this call finishes normally.
                    editPhone.setText(str);
                    Editable etable = editPhone.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
                // Runs on every change, including the nested one, so the phone clear icon follows
                // whether the trimmed text is empty.
                if (editPhone.getText().toString().trim().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows ivCodeClear only while the code field has text. Its focus listener also
                // hides it on blur, so after refocusing it reappears only when the text changes
                // again.
                if (StringUtil.isEmpty(editCode.getText().toString())) {
                    ivCodeClear.setVisibility(View.GONE);
                } else {
                    ivCodeClear.setVisibility(View.VISIBLE);
                }
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(editPwd.getText().toString())) {
                    ivPwdClear.setVisibility(View.GONE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Builds a fresh drawable on each focus change: a 1dp gold stroke when focused,
                // grey when not, white fill and 2dp corners. Losing focus also hides the phone
                // clear icon until the text next changes.
                GradientDrawable lpPhone = new GradientDrawable();
                if (hasFocus) {
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFBD9D62"));
                } else {
                    imgClear.setVisibility(View.GONE);
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFE6E6E6"));
                }
                lpPhone.setColor(Color.WHITE);
                lpPhone.setCornerRadius(Utils.dip2px(QuickLoginActivity.this, 2));
                lyPhone.setBackgroundDrawable(lpPhone);
            }
        });
        editCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GradientDrawable lpPhone = new GradientDrawable();
                if (hasFocus) {
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFBD9D62"));
                } else {
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFE6E6E6"));
                    ivCodeClear.setVisibility(View.GONE);
                }
                lpPhone.setColor(Color.WHITE);
                lpPhone.setCornerRadius(Utils.dip2px(QuickLoginActivity.this, 2));
                rlCode.setBackgroundDrawable(lpPhone);
            }
        });
        editPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                GradientDrawable lpPhone = new GradientDrawable();
                if (hasFocus) {
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFBD9D62"));
                } else {
                    lpPhone.setStroke(Utils.dip2px(QuickLoginActivity.this, 1), Color.parseColor("#FFE6E6E6"));
                    ivPwdClear.setVisibility(View.GONE);
                }
                lpPhone.setColor(Color.WHITE);
                lpPhone.setCornerRadius(Utils.dip2px(QuickLoginActivity.this, 2));
                rlPwd.setBackgroundDrawable(lpPhone);
            }
        });
        // Resting style for the code and password rows before any focus change. Both rows share
        // this one drawable instance until their focus listeners replace it.
        GradientDrawable lpPhone = new GradientDrawable();
        lpPhone.setStroke(Utils.dip2px(this, 1), Color.parseColor("#FFE6E6E6"));
        lpPhone.setCornerRadius(Utils.dip2px(this, 2));
        lpPhone.setColor(Color.WHITE);
        rlCode.setBackgroundDrawable(lpPhone);
        rlPwd.setBackgroundDrawable(lpPhone);
        GradientDrawable lpPwd = new GradientDrawable();
        lpPwd.setStroke(Utils.dip2px(this, 1), Color.parseColor("#FFE6E6E6"));
        lpPwd.setColor(Color.WHITE);
        // Runs 200ms later to focus the phone field and give the code button its active style.
        editPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                editPhone.requestFocus();
                GradientDrawable tvCode = new GradientDrawable();
                // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the right-hand corners are rounded. The handler uses the same shape for
                // every countdown state.
                tvCode.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                tvCode.setColor(Color.parseColor("#FFBD9D62"));
                btnGetVerifyCode.setTextColor(Color.WHITE);
                btnGetVerifyCode.setBackgroundDrawable(tvCode);
            }
        },200);
    }

    @OnClick(R.id.btn_quick_login)
    void login() {
        AppClickAgent.onEvent(this, "200044");
        if (mLoginType == _LOGIN_TYPE_RESET_PWD) {
            AppClickAgent.onEvent(this, "200554");
            resetUserPwd();

        } else if (StringUtil.isEmpty(editPhone.getText().toString().trim().replaceAll(" ", ""))) {
            ToastUtil.show(this, "请输入手机号");
        } else if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(this, "请先发送短信验证码");
        } else if (!editPhone.getText().toString().trim().replaceAll(" ", "")
                .equals(phone)) {
            ToastUtil.show(this,
                    "手机号和发送短信的密码不一致");
        } else if (TextUtils.isEmpty(editCode.getText().toString())) {
            ToastUtil.show(this, "验证码不能为空");
        } else if (mLoginType == _LOGIN_TYPE_REGISTER) {
            // Register also needs a 6 to 16 character password. With an open id it goes through
            // quickLogin, which adds the password in this mode; otherwise it goes through
            // accountRegister followed by a password login.
            String pwd = editPwd.getText().toString();
            if (StringUtil.isEmpty(pwd)) {
                ToastUtil.show(this, "密码不能为空");
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtil.show(this, "密码由6-16个数字、字母和英文字符组成");
            } else if (!StringUtil.isEmpty(mOpenid)) {
                quickLogin();
            } else {
                AppClickAgent.onEvent(this, "200551");
                accountRegister(phone, editCode.getText().toString(), pwd);
            }
        } else {
            AppClickAgent.onEvent(this, "200547");
            // Quick login sends only the phone and code, since the password row is hidden in this
            // mode.
            quickLogin();
        }
    }

    /**
     * 账户信息注册（手机号+密码+验证码）
     */
    private void accountRegister(final String phone, String code, final String pwd) {
        // Builds the register body on top of the common map, adding device fields and fraud
        // parameters. On success it logs in with the same phone and password.
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("mobile", phone);
        map.put("mobileCode", code);
        map.put("password", pwd);
        map.put("appVersion", "3.4.0.1");
        map.put("appName", "renvazo");
        map.put("platform", "android");
        map.put("platformVersion", Build.VERSION.RELEASE);
        map.put("deviceModel", Build.MODEL);
        map.put("deviceImei", Utils.getImei());
        map.put("channel", Utils.getChannel());
        // The open id pair is sent only when both values are non-empty, so a source without an id
        // is dropped.
        if (!StringUtil.isAnyEmpty(mOpenid, mUserSource)) {
            map.put("openid", mOpenid);
            map.put("openidSource", mUserSource);
        }
        map.putAll(FraudMetrixUtil.getFraudParams());
        if (mUserService == null) {
            mUserService = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        }
        mUserService.register(map, new AbstractCallback<BaseResponseV3>() {

            @Override
            public void ok(BaseResponseV3 registerBeforeResponse, Response response) {
                AppClickAgent.onEvent(QuickLoginActivity.this, "200552","phone="+phone);
                // Chains into a password login with the same credentials. Only that second
                // response reaches dealLoginSuccess and stores a token.
                accountPwdLogin(phone, pwd);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                AppClickAgent.onEvent(QuickLoginActivity.this, "200507","error="+error.getMessage());
                Utils.dismissProgress();
                ToastUtil.show(QuickLoginActivity.this, error.getMessage());
            }

        });
    }


    /**
     *  账户信息登录（手机号+密码）
     */
    private void accountPwdLogin(final String phone, final String pwd) {
        // Sends the mobile and password with fraud parameters. The progress shown here is
        // dismissed by dealLoginSuccess on success or by failure below.
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("mobile", phone);
        map.put("password", pwd);
        map.putAll(FraudMetrixUtil.getFraudParams());
        Utils.showEmptyProgress(this, false);
        if (mUserService == null) {
            mUserService = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        }
        mUserService.accountLogin(map, new AbstractCallback<AccountLoginResponse>() {

            @Override
            public void ok(AccountLoginResponse logInResponse, Response response) {
                dealLoginSuccess(logInResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                AppClickAgent.onEvent(QuickLoginActivity.this, "200506","error="+error.getMessage());
                Utils.dismissProgress();
                Toast.makeText(QuickLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void resetUserPwd() {
        // Repeats the phone and code checks from login, then requires a 6 to 16 character password
        // before calling resetPassword. Success finishes the screen without logging in.
        if (StringUtil.isEmpty(editPhone.getText().toString().trim().replaceAll(" ", ""))) {
            ToastUtil.show(this, "请输入手机号");
        } else if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(this, "请先发送短信验证码");
        } else if (!editPhone.getText().toString().trim().replaceAll(" ", "")
                .equals(phone)) {
            ToastUtil.show(this,
                    "手机号和发送短信的密码不一致");
        } else if (TextUtils.isEmpty(editCode.getText().toString())) {
            ToastUtil.show(this, "验证码不能为空");
        } else {
            // The body map is created before the password checks, so a rejected password simply
            // discards it.
            Map<String, String> body = NetUtils.getNewCommonMap();
            String pwd = editPwd.getText().toString();
            if (StringUtil.isEmpty(pwd)) {
                ToastUtil.show(this, "密码不能为空");
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtil.show(this, "密码由6-16个数字、字母和英文字符组成");
            } else {
                body.put("password", pwd);
                body.put("mobile", phone);
                body.put("mobileCode", editCode.getText().toString());
                Utils.showEmptyProgress(this);
                // A new client is created on each call here instead of reusing mUserService.
                UserInfoRequest mRequest = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
                mRequest.resetPassword(body, new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 result, Response response) {
                        AppClickAgent.onEvent(QuickLoginActivity.this, "200555");
                        Toast.makeText(QuickLoginActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
                        // finish returns to the caller. resetPwd starts this screen without a
                        // request code, so no result is set.
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        AppClickAgent.onEvent(QuickLoginActivity.this, "200509","error="+error.getMessage());
                        Utils.dismissProgress();
                        Toast.makeText(QuickLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @OnClick(R.id.iv_pwd_clear)
    void clearPwd() {
        // Clearing the text triggers the watcher, which hides the clear icon, and focus returns to
        // the field for retyping.
        editPwd.setText("");
        editPwd.requestFocus();
    }

    @OnClick(R.id.iv_code_clear)
    void clearCode() {
        editCode.setText("");
        editCode.requestFocus();
    }

    private void dealLoginSuccess(AccountLoginResponse logInResponse) {
        // Progress is dismissed first so it closes even when the response or its data is null. In
        // that case nothing is stored and the screen stays open.
        Utils.dismissProgress();
        if (logInResponse != null && logInResponse.data != null) {
            Toast.makeText(QuickLoginActivity.this, R.string.log_in_success, Toast.LENGTH_SHORT).show();
            AccountLoginInfo data = logInResponse.data;
            // The token, refresh token, its timestamp and the user id are stored before the router
            // action that starts the user-info fetch.
            Settings.setToken(data.token);
            Settings.setRefreshToken(data.refreshToken);
            ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
            Settings.setUserId(data.userId);
            HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
            if (mLoginType == _LOGIN_TYPE_QUICK_LOGIN) {
                AppClickAgent.onEvent(QuickLoginActivity.this, "200548");
            }
            // RESULT_OK reaches callers that used request code 16. After finishing, EventBus
            // messages named after LoginActivity and UnionLoginActivity with a quit suffix are
            // posted for any subscriber to those names.
            setResult(RESULT_OK);
            finish();
            EventBus.getDefault().post(new MessageEvent (LoginActivity
                    .class.getSimpleName () + ":quit"));
            EventBus.getDefault().post(new MessageEvent (UnionLoginActivity
                    .class.getSimpleName () + ":quit"));
        }
    }
    @OnClick(R.id.iv_show_pwd)
    void showPwd() {
        // The hidden state uses the text-password variation and the shown state uses plain text;
        // suggestions stay off in both.
        if (isPwdShowing) {
            ivShowPwd.setImageResource(R.drawable.icon_password_notsee);
            editPwd.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ivShowPwd.setImageResource(R.drawable.icon_password_see);
            editPwd.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        }
        // setInputType can move the cursor, so it is placed back at the end of the password.
        editPwd.setSelection(editPwd.getText().toString().length());
        isPwdShowing = !isPwdShowing;
    }

    @Override
    public void onClick(View v) {
        // Handles only the views registered in initListener. The clear and action buttons bound by
        // ButterKnife never reach here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgClear:
                // Clearing the phone runs the watcher, which hides imgClear once the text is
                // empty.
                editPhone.setText("");
                break;
            case R.id.btnGetVerifyCode:
                AppClickAgent.onEvent(this, "200045");
                getVerifyCode();
                break;
        }
    }

    private void callService() {
        // Confirmation dialog for the service line. Only the positive button has a callback: it
        // calls Utils.makeCall with the number and then finishes this screen, while cancel just
        // dismisses.
        new MaterialDialog.Builder(this)
                .title(R.string.confirm_contact_service)
                .positiveText(android.R.string.ok)
                .content("400-000-0000")
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Utils.makeCall(QuickLoginActivity.this, "4000000000");
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-view start for the mode read in onCreate.
        switch (mLoginType) {
            case _LOGIN_TYPE_RESET_PWD:
                AppClickAgent.onPageStart("100103");
                break;
            case _LOGIN_TYPE_QUICK_LOGIN:
                AppClickAgent.onPageStart("100034");
                break;
            case _LOGIN_TYPE_REGISTER:
                AppClickAgent.onPageStart("100101");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the analytics SDK on every pause, whatever the mode of the page
        // start recorded in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * Countdown for the code button. START_TIMER shows 60 with disabled styling, each REPEAT_TIMER
     * one second later decrements time, and at zero STOP_TIMER resets time to 60 and re-enables
     * the button. From a fresh start the text goes 60, 59, down to 0 before the button label
     * returns, about 60 seconds in all.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GradientDrawable tvCode = new GradientDrawable();
            switch (msg.what) {
                // Each state rebuilds the shape drawable: grey fill while counting, gold fill at
                // stop, with the right corners rounded in all three.
                case START_TIMER:
                    btnGetVerifyCode.setEnabled(false);
                    btnGetVerifyCode.setTextColor(Color.parseColor("#FFB5B5B9"));
                    btnGetVerifyCode.setText(time + "秒");
                    tvCode.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    tvCode.setColor(Color.parseColor("#FFDEDCD9"));
                    btnGetVerifyCode.setTextColor(Color.WHITE);
                    btnGetVerifyCode.setBackgroundDrawable(tvCode);
                    // 启动定时器
                    sendEmptyMessageDelayed(REPEAT_TIMER, 1000);

                    break;

                case REPEAT_TIMER:
                    time--;
                    // 保持button不可用，按钮显示剩余时间
                    btnGetVerifyCode.setEnabled(false);
                    btnGetVerifyCode.setTextColor(Color.parseColor("#FFB5B5B9"));
                    btnGetVerifyCode.setText(time + "秒");
                    tvCode.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    tvCode.setColor(Color.parseColor("#FFDEDCD9"));
                    btnGetVerifyCode.setTextColor(Color.WHITE);
                    btnGetVerifyCode.setBackgroundDrawable(tvCode);
                    // 循环启动定时器
                    if (time > 0) {
                        // Reaching zero posts STOP_TIMER at once, so 0 is shown only momentarily.
                        sendEmptyMessageDelayed(REPEAT_TIMER, 1000);

                    } else {
                        sendEmptyMessage(STOP_TIMER);
                    }
                    break;

                case STOP_TIMER:
                    // Resetting to 60 here lets the next code request start a full countdown.
                    time = 60;
                    btnGetVerifyCode.setEnabled(true);
                    tvCode.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    tvCode.setColor(Color.parseColor("#FFBD9D62"));
                    btnGetVerifyCode.setTextColor(Color.WHITE);
                    btnGetVerifyCode.setBackgroundDrawable(tvCode);
                    btnGetVerifyCode.setText(R.string.get_verify_code);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Seconds left in the countdown. Only the handler changes it, and always on the thread that
     * created the handler.
     */
    private int time = 60;

    private void disableCodeButton() {
        // Starts the countdown. It is called only after the code request succeeds, so a failed
        // request leaves the button enabled.
        handler.sendEmptyMessage(START_TIMER);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // phone is assigned before validation, so even a rejected number replaces the previous
        // one. Spaces added by the watcher's formatting are removed first.
        phone = editPhone.getText().toString().trim().replaceAll(" ", "");
        // Rejects empty input, anything that is not exactly eleven digits, and numbers that
        // Utils.isMobilePhone refuses; the last two share the same message.
        if (phone.equals("")) {
            Toast.makeText(this, R.string.input_mobile, Toast.LENGTH_SHORT)
                    .show();
        } else if (!phone.matches("\\d{11}")) {
            Toast.makeText(this, R.string.mobile_number_too_short,
                    Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobilePhone(phone)) {
            Toast.makeText(this, R.string.mobile_number_too_short,
                    Toast.LENGTH_SHORT).show();
        } else {
            Utils.showEmptyProgress(this);
            Map<String, String> body = NetUtils.getNewCommonMap();
            body.put("mobile", phone);
            body.putAll(Utils.getDeviceInfo());
            body.putAll(FraudMetrixUtil.getFraudParams());
            UserInfoRequest mRequest = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
            mRequest.getVerifycode(body, new AbstractCallback<BaseResponseV3>() {
                @Override
                public void ok(BaseResponseV3 baseResponse, Response response) {
                    Utils.dismissProgress();
                    // The button is disabled only on success, and focus moves to the code field
                    // for entry.
                    disableCodeButton();
                    Toast.makeText(QuickLoginActivity.this, R.string.get_verify_code_success, Toast.LENGTH_SHORT).show();
                    editCode.requestFocus();
                }


                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();
                    Toast.makeText(QuickLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * 快捷登录
     */
    private void quickLogin() {
        // Serves both quick login and registration with an open id. The body carries the
        // digits-only phone read from the field at send time rather than the stored phone, which
        // login has already checked to be equal.
        Map<String, String> body = NetUtils.getNewCommonMap();
        if (mLoginType == _LOGIN_TYPE_REGISTER) {
            body.put("password", editPwd.getText().toString());
        }
        body.put("mobile", editPhone.getText().toString().trim().replaceAll(" ", ""));
        body.put("mobileCode", editCode.getText().toString());
        body.put("appVersion", "3.4.0.1");
        body.putAll(Utils.getDeviceInfo());
        body.put("channel", Utils.getChannel());
        body.put("deviceImei", Utils.getImei());
        // deviceModel copies the model entry that getDeviceInfo put into the map, so this line
        // must follow that putAll. If no such entry exists, the value is null.
        body.put("deviceModel", body.get("model"));
        body.put("platformVersion", Build.VERSION.RELEASE);
        body.put("platform", "android");
        // As in accountRegister, the open id pair goes in only when both parts are non-empty.
        // Fraud parameters are added last, so they replace any earlier key with the same name.
        if (!StringUtil.isAnyEmpty(mOpenid, mUserSource)) {
            body.put("openid", mOpenid);
            body.put("openidSource", mUserSource);
        }
        body.putAll(FraudMetrixUtil.getFraudParams());
        Utils.showEmptyProgress(this);
        UserInfoRequest mRequest = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        mRequest.quickLogin(body, new AbstractCallback<AccountLoginResponse>() {
            @Override
            public void ok(AccountLoginResponse result, Response response) {
                // Clears the used code before dealLoginSuccess, which leaves the screen open if
                // the response carries no data.
                editCode.setText("");
                dealLoginSuccess(result);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                AppClickAgent.onEvent(QuickLoginActivity.this, "200508","error="+error.getMessage());
                Utils.dismissProgress();
                Toast.makeText(QuickLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    void hideInputMethod() {
        // Uses the window token from editCode; the token belongs to the window, so any attached
        // view in it would serve.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        hideInputMethod();
        // Removing all pending messages stops the countdown from touching views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * One span instance is attached to whichever footer text onCreate built, so mLoginType at
     * click time picks the action. Reset opens the service dialog, and the other modes open the
     * disclaimer page in a web view.
     */
    private ClickableSpan mClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Clears the highlight first so the tapped text does not flash the default selection
            // colour.
            avoidHintColor(widget);
            if (mLoginType == _LOGIN_TYPE_RESET_PWD) {
                AppClickAgent.onEvent(QuickLoginActivity.this, "200556");
                callService();
            } else {
                if (mLoginType == _LOGIN_TYPE_REGISTER) {
                    AppClickAgent.onEvent(QuickLoginActivity.this, "200553");
                } else if (mLoginType == _LOGIN_TYPE_QUICK_LOGIN) {
                    AppClickAgent.onEvent(QuickLoginActivity.this, "200550");
                }
                Intent intent = new Intent(QuickLoginActivity.this, WebViewNavbarActivity.class);
                intent.putExtra("url", H5URL.Disclaimerurl);
                intent.putExtra("title", getString(R.string.disclaimer));
                startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Forces the gold colour with no underline or shadow, matching the ForegroundColorSpan
            // on the same range.
            ds.setColor(Color.parseColor("#FFBD9D62"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    /**
     * Non-TextView widgets are ignored; the span is attached only to the about text view, so the
     * cast always applies there.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(getResources().getColor(
                    android.R.color.transparent));
    }
}
