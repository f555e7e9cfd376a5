/*
 * A phone-and-password login screen that runs in one of two modes: plain account login, or "union"
 * login, which links a third-party identity (openid plus source) to an existing account. In
 * account mode it fetches a provider list from the server and adds one tappable item per known
 * provider; each item starts a Weibo, WeChat or QQ authorization whose result goes to oauthLogin.
 * Every successful path stores the tokens and user id in Settings, then calls finishLoggedIn.
 * onActivityResult forwards SDK results to the QQ listener and the Weibo SSO handler, so those
 * fields must be set before the result arrives. EventBus ":dismiss" and ":quit" messages let other
 * pages close the progress dialog or this screen.
 */
package cn.cyrilin.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.AccessTokenKeeper;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.my.model.AccountLoginInfo;
import cn.cyrilin.my.model.AccountLoginResponse;
import cn.cyrilin.my.model.ProviderEntity;
import cn.cyrilin.my.model.ProviderResponse;
import cn.cyrilin.my.net.UserInfoRequest;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.editPhone)
    EditText editPhone;
    @Bind(R.id.imgClear)
    ImageView imgClear;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.iv_pwd_clear)
    ImageView ivPwdClear;
    @Bind(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @Bind(R.id.tv_account_login)
    TextView tvAccountLogin;
    @Bind(R.id.tv_quick_login)
    TextView tvQuickLogin;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_union_tips)
    TextView tvUnionTips;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_reset_pwd)
    TextView tvResetPwd;
    @Bind(R.id.rl_register_password)
    RelativeLayout rlRegisterPassword;
    @Bind(R.id.ly_third_login)
    LinearLayout lyThirdLogin;
    @Bind(R.id.rl_logo)
    RelativeLayout rlLogo;

    /**
     * Intent extra keys. Any _LOGIN_TYPE value other than UNION_LOGIN, including the default 0
     * when the extra is missing, selects account login.
     */
    private static final String _LOGIN_TYPE = "_login_type";
    private static final int UNION_LOGIN = 1; // 关联登录
    /**
     * Compared in onActivityResult; a RESULT_OK result carrying this request code closes the login
     * screen.
     */
    private static final int REQUEST_LOGIN = 16;
    private static String _OPEN_ID = "_open_id";
    private static String _USER_SOURCE = "_user_source";

    public static void start(Context caller) {
        Intent intent = new Intent(caller, LoginActivity.class);
        caller.startActivity(intent);
    }

    /**
     * Stores the openid and source that onCreate reads back. In union mode, login adds them to the
     * password request and quickLogin passes them on to the code-login screen.
     */
    public static void startUnionLogin(Context caller, String openid, String usersource) {
        Intent intent = new Intent(caller, LoginActivity.class);
        intent.putExtra(_OPEN_ID, openid);
        intent.putExtra(_USER_SOURCE, usersource);
        intent.putExtra(_LOGIN_TYPE, UNION_LOGIN);
        caller.startActivity(intent);
    }

    /**
     * Created lazily, with the same base URL, in loadThirdLoginData, login and oauthLogin, so
     * whichever runs first creates the instance and the others reuse it.
     */
    private UserInfoRequest mUserService;
    /**
     * Set in onDestroy; loadThirdLoginData uses it instead of Activity.isDestroyed() on API levels
     * below 17.
     */
    private boolean isDestroyed;
    private String mOpenId;
    private String mUserSource;
    private int mLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Read before any view setup because the branch below decides which views show and whether
        // the third-party SDK clients are created.
        mLoginType = getIntent().getIntExtra(_LOGIN_TYPE, 0);
        //默认为账号登录
        if (mLoginType == UNION_LOGIN) {
            //关联登录
            mUserSource = getIntent().getStringExtra(_USER_SOURCE);
            mOpenId = getIntent().getStringExtra(_OPEN_ID);
            title.setText("关联绑定");
            tvAccountLogin.setText("关联已有账号");
            rlLogo.setVisibility(View.GONE);
            lyThirdLogin.setVisibility(View.GONE);
            tvUnionTips.setVisibility(View.VISIBLE);
            // The tip text is filled with the result of Utils.getThirdAccountType applied to the
            // source string passed in by the caller.
            tvUnionTips.setText(getString(R.string.tips_union_login_bind, Utils.getThirdAccountType(mUserSource)));
            rlRegisterPassword.setVisibility(View.GONE);
        } else {
            //账号登录
            title.setText("登录");
            // Only account mode calls this. wxApi, mTencent and mAuthInfo therefore stay null in
            // union mode, where the third-party row that would use them is hidden.
            initLoginApi();
            back.setImageResource(R.drawable.icon_topbar_close);
            //获取动态的授权组件
            loadThirdLoginData();
        }
        // Runs in both modes, so phone formatting, the clear icons and the focus borders behave
        // the same either way.
        initListener();
    }

    /**
     * 加载第三方登录数据
     */
    private void loadThirdLoginData() {
        if (mUserService == null) {
            // Points at Config.ROOT_V3_URL, the same base used for every other request in this
            // class.
            mUserService = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        }
        Utils.showEmptyProgress(LoginActivity.this);
        mUserService.provider(NetUtils.getNewCommonMap(), new AbstractCallback<ProviderResponse>() {
            @Override
            public void ok(ProviderResponse providerResponse, Response response) {
                // The callback can arrive after the screen is gone. This check skips every view
                // update in that case; API 17 and above ask the activity, older versions rely on
                // the flag set in onDestroy.
                if (Build.VERSION.SDK_INT >= 17 ? !isDestroyed() : !isDestroyed) {
                    Utils.dismissProgress();
                    // A non-empty list swaps the logo for the provider row. Providers whose id is
                    // not 1, 2 or 3 are skipped, so a list containing only unknown ids leaves the
                    // row visible but empty.
                    if (providerResponse.data != null && !providerResponse.data.isEmpty()) {
                        lyThirdLogin.setVisibility(View.VISIBLE);
                        rlLogo.setVisibility(View.GONE);
                        for (ProviderEntity providerEntity : providerResponse.data) {
                            if (providerEntity.id == 1) {
                                updateLoginItem(providerEntity, R.drawable.ic_login_weibo);
                            } else if (providerEntity.id == 2) {
                                updateLoginItem(providerEntity, R.drawable.ic_login_weixin);
                            } else if (providerEntity.id == 3) {
                                updateLoginItem(providerEntity, R.drawable.ic_login_qq);
                            }
                        }
                    } else {
                        // A null or empty list is sent through the same failure path as a network
                        // error, so both end with the row hidden and the logo shown.
                        failure(RetrofitError.unexpectedError("", new RuntimeException("服务器返回为空")));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Runs even if the activity is already gone, because only ok checks the destroyed
                // state.
                Utils.dismissProgress();
                lyThirdLogin.setVisibility(View.GONE);
                rlLogo.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 添加第三方授权组件
     */
    private void updateLoginItem(final ProviderEntity providerEntity, int errRid) {
        // Width 0 with weight 1 splits the row evenly. With three providers, each item gets one
        // third of the row's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Inflated with no parent; the parent and layout params are applied by addView at the end
        // of this method.
        View view = LayoutInflater.from(this).inflate(R.layout.item_third_login, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_third_icon);
        TextView tvLoginType = (TextView) view.findViewById(R.id.tv_login_type);
        tvLoginType.setText(providerEntity.name);
        // errRid is the built-in icon for the provider, shown by Glide when the remote image
        // cannot be loaded.
        Glide.with(LoginActivity.this).load(NetUtils.urlString(providerEntity.imgUrl, ivIcon))
                .asBitmap()
                .error(errRid)
                .into(ivIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is compared as a string, using the same 1/2/3 mapping as the icon
                // choice in loadThirdLoginData. Any other id makes the item do nothing when
                // tapped.
                switch (providerEntity.id + "") {
                    case "1":
                        AppClickAgent.onEvent(LoginActivity.this, "200520", "type=weibo");
                        weiboLogin();
                        break;
                    case "2":
                        AppClickAgent.onEvent(LoginActivity.this, "200520", "type=weixin");
                        wechatLogin();
                        break;
                    case "3":
                        AppClickAgent.onEvent(LoginActivity.this, "200520", "type=qq");
                        qqLogin();
                        break;
                    default:
                        break;
                }
            }
        });
        lyThirdLogin.addView(view, lp);
    }

    private void initListener() {
        // back and imgClear are handled by onClick in this class. The other buttons get their
        // handlers from the @OnClick bindings.
        back.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        // Reformats the phone number as groups of 3-4-4 digits separated by spaces and moves the
        // cursor past any spaces that were inserted. Each keystroke flows beforeTextChanged →
        // onTextChanged → afterTextChanged, and the three callbacks share state through the fields
        // below.
        editPhone.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            //记录光标的位置
            int location = 0;
            //B记录改变前的空格个数，C记录改变后的空格个数
            int konggeNumberB = 0;
            // Holds the full new text. It is cleared in beforeTextChanged and refilled in
            // onTextChanged, so afterTextChanged always works on the current text.
            private StringBuffer buffer = new StringBuffer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is needed only when the length changed and the text is longer than
                // 3 characters. The !isChanged term also lets the setText call in afterTextChanged
                // re-enter this watcher: on that nested pass isChanged is already true, so it
                // flips to false and the nested afterTextChanged does not reformat again.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counts the spaces in the old text, so afterTextChanged can work out how many new
                // spaces were inserted before the cursor moves.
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
                    // The cursor position is taken before the text is rewritten, because setText
                    // below resets the selection.
                    location = editPhone.getSelectionEnd();
                    int index = 0;
                    // Removes every space first, so old separators in the wrong places cannot pile
                    // up. deleteCharAt shifts the remaining characters left, so the index advances
                    // only when nothing was removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Spaces go in at indexes 3, 8 and 13 of the growing buffer. For
                    // "13812345678": a space is inserted at index 3 giving "138 12345678", then at
                    // index 8 giving "138 1234 5678". The loop stops at length 13, so
                    // konggeNumberC ends at 2.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8 || index == 13) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right only by the net number of added spaces. When the
                    // count goes down, it keeps its old position and is clamped just below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the new text, so Selection.setSelection never
                    // receives an out-of-range index.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // This call re-enters the watcher; the isChanged handling in onTextChanged
                    // stops that nested pass from formatting again.
                    editPhone.setText(str);
                    Editable etable = editPhone.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
                // Runs on every change, including the nested one, so the clear icon follows
                // whether the field holds any non-blank text.
                if (editPhone.getText().toString().trim().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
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
                // Shows the password clear icon only while the field has content.
                if (StringUtil.isEmpty(editPwd.getText().toString())) {
                    ivPwdClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });

        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A fresh 1dp-bordered, white, 2dp-rounded background is built on every focus
                // change; only the border colour depends on focus. Losing focus also hides the
                // clear icon.
                GradientDrawable lpPhone = new GradientDrawable();
                if (hasFocus) {
                    lpPhone.setStroke(Utils.dip2px(LoginActivity.this, 1), Color.parseColor("#FFBD9D62"));
                } else {
                    lpPhone.setStroke(Utils.dip2px(LoginActivity.this, 1), Color.parseColor("#FFE6E6E6"));
                    imgClear.setVisibility(View.INVISIBLE);
                }
                lpPhone.setColor(Color.WHITE);
                lpPhone.setCornerRadius(Utils.dip2px(LoginActivity.this, 2));
                rlPhone.setBackgroundDrawable(lpPhone);
            }
        });

        editPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GradientDrawable lpPhone = new GradientDrawable();
                if (hasFocus) {
                    lpPhone.setStroke(Utils.dip2px(LoginActivity.this, 1), Color.parseColor("#FFBD9D62"));
                } else {
                    lpPhone.setStroke(Utils.dip2px(LoginActivity.this, 1), Color.parseColor("#FFE6E6E6"));
                    ivPwdClear.setVisibility(View.INVISIBLE);
                }
                lpPhone.setColor(Color.WHITE);
                lpPhone.setCornerRadius(Utils.dip2px(LoginActivity.this, 2));
                rlPwd.setBackgroundDrawable(lpPhone);
            }
        });

        // Gives the password row its unfocused border up front. The phone row gets its border from
        // the focus request below.
        GradientDrawable lpPhone = new GradientDrawable();
        lpPhone.setStroke(Utils.dip2px(this, 1), Color.parseColor("#FFE6E6E6"));
        lpPhone.setColor(Color.WHITE);
        lpPhone.setCornerRadius(Utils.dip2px(this, 2));
        rlPwd.setBackgroundDrawable(lpPhone);

        // Delayed by 200 ms. The focus change then fires the phone focus listener, which gives
        // that row its focused border.
        editPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                editPhone.requestFocus();
            }
        }, 200);
    }

    @OnClick(R.id.iv_pwd_clear)
    void clearPwd() {
        // Clearing the text makes the password watcher hide this icon again; focus returns to the
        // password field.
        editPwd.setText("");
        editPwd.requestFocus();
    }

    @OnClick(R.id.tv_quick_login)
    void quickLogin() {
        // In union mode the openid and source are carried over to the code-login screen so it can
        // complete the same link.
        if (mLoginType == UNION_LOGIN) {
            //关联登录
            QuickLoginActivity.quickLogin(this, mOpenId, mUserSource);
        } else {
            AppClickAgent.onEvent(this, "200544");
            //验证码登录
            QuickLoginActivity.quickLogin(this);
        }
    }

    @OnClick(R.id.tv_register)
    void register() {
        AppClickAgent.onEvent(this, "200545");
        QuickLoginActivity.register(this);
    }

    @OnClick(R.id.tv_reset_pwd)
    void reSetPwd() {
        AppClickAgent.onEvent(this, "200546");
        QuickLoginActivity.resetPwd(this);
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_login)
    void login() {
        AppClickAgent.onEvent(this, "200044");
        AppClickAgent.onEvent(this, "200542");
        // Removes the spaces added by the phone formatter. "138 1234 5678" becomes "13812345678",
        // which then passes the 11-digit check.
        String phone = editPhone.getText().toString().trim();
        phone = phone.replaceAll(" ", "");
        String pwd = editPwd.getText().toString();

        // The checks run in order and stop at the first failure: empty, not exactly 11 digits,
        // rejected by Utils.isMobilePhone, then empty password. Only one toast shows per tap.
        if (phone.equals("")) {
            Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!phone.matches("\\d{11}")) {
            Toast.makeText(LoginActivity.this, R.string.mobile_number_too_short, Toast.LENGTH_SHORT).show();
        } else if (!Utils.isMobilePhone(phone)) {
            Toast.makeText(LoginActivity.this, R.string.mobile_number_too_short, Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Request body: the shared common parameters, the credentials, the openid fields in
            // union mode only, and the fraud parameters. putAll comes last, so its keys replace
            // any of the same name.
            Map<String, String> map = NetUtils.getNewCommonMap();
            map.put("mobile", phone);
            map.put("password", pwd);
            if (mLoginType == UNION_LOGIN) {
                //关联登录
                map.put("openid", mOpenId);
                map.put("openidSource", mUserSource);
            }
            map.putAll(FraudMetrixUtil.getFraudParams());
            Utils.showEmptyProgress(LoginActivity.this, false);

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
                    // The error message is both logged as analytics and shown to the user; the
                    // progress dialog is closed before the toast appears.
                    AppClickAgent.onEvent(LoginActivity.this, "200506", "error=" + error.getMessage());
                    Utils.dismissProgress();
                    Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A response with no data just closes the progress dialog and leaves the screen open without a
     * message.
     */
    private void dealLoginSuccess(AccountLoginResponse logInResponse) {
        Utils.dismissProgress();
        if (logInResponse != null && logInResponse.data != null) {
            Toast.makeText(LoginActivity.this, R.string.log_in_success, Toast.LENGTH_SHORT).show();
            AccountLoginInfo data = logInResponse.data;
            // The token, refresh token, refresh time and user id are all stored before the router
            // action is triggered and before finishLoggedIn notifies other pages.
            Settings.setToken(data.token);
            Settings.setRefreshToken(data.refreshToken);
            ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
            Settings.setUserId(data.userId);
            HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
            AppClickAgent.onEvent(this, "200543");
            finishLoggedIn();
        }
    }

    /**
     * Closes the page with RESULT_OK; other pages hear about it through a local broadcast and two
     * EventBus quit messages.
     */
    private void finishLoggedIn() {
        setResult(RESULT_OK);
        finish();
        // The broadcast is sent through the application instance rather than this activity, which
        // has already called finish.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("logged_in"));
        //通知第三方登录、关联登录页关闭
        EventBus.getDefault().post(new MessageEvent(UnionLoginActivity.class.getSimpleName() + ":quit"));
        EventBus.getDefault().post(new MessageEvent(LoginActivity.class.getSimpleName() + ":quit"));
    }

    @Override
    public void onClick(View v) {
        // Only back and imgClear are registered with this listener, in initListener; any other id
        // falls through.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgClear:
                editPhone.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and MobclickAgent.onResume are paired with MobclickAgent.onPause in onPause.
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Every way of closing this screen, including the back button, a ":quit" event and a
     * successful login, goes through here, so each one gets the bottom-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_out, R.anim.push_bottom_out);
    }

    /**
     * 隐藏输入键盘
     */
    void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the password field's window token to close the keyboard, whichever field opened it.
        imm.hideSoftInputFromWindow(editPwd.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInputMethod();
        // Set after super.onDestroy so the pre-17 check in loadThirdLoginData sees the screen as
        // gone.
        isDestroyed = true;
    }

    private void initLoginApi() {
        // Creates the WeChat, QQ and Weibo clients that wechatLogin, qqLogin and weiboLogin use.
        // It is called only in account mode.
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        wxApi.registerApp(WECHAT_APP_ID);

        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());

        mAuthInfo = new AuthInfo(this, WEIBO_APP_ID, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Handles two message strings built from this class's simple name: ":dismiss" closes the
        // progress dialog and ":quit" closes the screen. Any other message is left to the base
        // class.
        if (messageEvent != null) {
            String msg = messageEvent.getMessage();
            if (msg.equals(LoginActivity.class.getSimpleName() + ":dismiss"))
                Utils.dismissProgress();
            else if (msg.equals(LoginActivity.class.getSimpleName() + ":quit")) {
                finish();
            }
        }
    }

    private IWXAPI wxApi;

    void wechatLogin() {

        // A missing WeChat app and a version below the SDK's minimum produce the same toast, so no
        // request is sent in either case.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(LoginActivity.this, "未安装微信客户端");
        } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            ToastUtil.show(LoginActivity.this, "未安装微信客户端");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // nanoTime makes each request's transaction string distinct.
            req.transaction = "wechat_login" + System.nanoTime();
            Utils.showEmptyProgress(this);
            wxApi.sendReq(req);
        }
    }

    // 新浪微博SSO授权
    private SsoHandler mSsoHandler;
    // 第三方登录认证授权信息
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    private static final String WEIBO_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * 微博授权回调
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is written to AccessTokenKeeper before oauthLogin runs, because
            // oauthLogin's Weibo branch reads it back from there rather than using the argument.
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                oauthLogin(mAccessToken.getToken(), "1");
            } else {
                Utils.dismissProgress();
                // The code value is added only to the logged message; the user sees just the
                // generic failure string.
                String code = values.getString("code");
                String message = getString(R.string.msg_auth_failure);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                ToastUtil.show(LoginActivity.this, R.string.msg_auth_failure);
                Logger.e("WeiBo oauthLogin failure:" + message);
            }
        }

        @Override
        public void onCancel() {
            Utils.dismissProgress();
            ToastUtil.show(LoginActivity.this, R.string.msg_auth_cancel);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Utils.dismissProgress();
            ToastUtil.show(LoginActivity.this, R.string.msg_auth_failure);
            Logger.e("onWeiboException Auth exception : " + e.getMessage());
        }
    }

    void weiboLogin() {
        // Kept in a field so onActivityResult can pass the SSO result back to this handler; while
        // it is null, that forwarding is skipped.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    private IUiListener loginListener;
    private static boolean isServerSideLogin = false;
    private Tencent mTencent;

    void qqLogin() {
        // Stored in a field because onActivityResult hands this same listener to
        // Tencent.onActivityResultData, which delivers the result to it.
        loginListener = new IUiListener() {
            @Override
            public void onCancel() {
                if (isServerSideLogin) {
                    isServerSideLogin = false;
                }
                Utils.dismissProgress();
                ToastUtil.show(LoginActivity.this, "授权取消");
            }

            @Override
            public void onComplete(Object response) {
                ToastUtil.show(LoginActivity.this, "授权成功");
                // The whole response object is turned into JSON text, which oauthLogin parses for
                // the nested "nameValuePairs" value.
                oauthLogin(new Gson().toJson(response), "3");
            }

            @Override
            public void onError(UiError e) {
                Utils.dismissProgress();
                ToastUtil.show(LoginActivity.this, "授权失败");
                Logger.e(e.toString());
            }
        };
        mTencent.login(this, "get_user_info", loginListener);
    }

    /**
     * 第三方账号登录
     *
     * @param token 微信和微博获取的token qq传入的是userdata
     * @param type  3 QQ; 2 微信; 1 微博;
     */
    private void oauthLogin(String token, final String type) {
        // Builds the request for the chosen provider. Weibo and QQ both send authType "2" plus
        // token, expiry and openid; WeChat ("2") adds nothing here besides userSource. An unknown
        // type is sent with only the common parameters and userSource.
        Map<String, String> map = NetUtils.getNewCommonMap();

        if (type.equals("1")) { //微博
            map.put("authType", "2");
            Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(this);
            map.put("accessToken", oauth2AccessToken.getToken());
            // The expiry time is divided by 1000, turning milliseconds into seconds: 5000 becomes
            // "5".
            map.put("expiresIn", String.valueOf(oauth2AccessToken.getExpiresTime() / 1000));
            map.put("refreshToken", oauth2AccessToken.getRefreshToken());
            map.put("openid", oauth2AccessToken.getUid());
        } else if (type.equals("3")) { //qq
            map.put("authType", "2");
            try {
                JSONObject jsonObject = new JSONObject(token);
                // optString returns the nested value as text, which is parsed again below. If it
                // is empty, or the JSON fails to parse, the method returns before any request or
                // progress dialog starts.
                String mNameValuePairs = jsonObject.optString("nameValuePairs");
                if (StringUtil.isEmpty(mNameValuePairs)) {  //qq传入的是userdata
                    Logger.e("StringUtil.isEmpty(nameValuePairs)");
                    return;
                }
                JSONObject jsonObjects = new JSONObject(mNameValuePairs);
                map.put("accessToken", jsonObjects.optString("access_token"));
                map.put("expiresIn", Settings.getQqExpiresIn(jsonObjects.optString("expires_in")));
                map.put("openid", jsonObjects.optString("openid"));
            } catch (JSONException e) {
                Logger.e(e.toString());
                return;
            }
        }
        // userSource repeats the provider type, so the server receives 1, 2 or 3.
        map.put("userSource", type);
        Utils.showEmptyProgress(this);
        if (mUserService == null) {
            mUserService = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        }
        mUserService.oauthLogin(map, new AbstractCallback<AccountLoginResponse>() {
            @Override
            public void ok(final AccountLoginResponse loginResponse, Response response) {
                Utils.dismissProgress();
                // When apiCode equals "01228" (ignoring case), no tokens are stored; the returned
                // data and the provider type go to UnionLoginActivity instead.
                if (!StringUtil.isEmpty(loginResponse.apiCode) && loginResponse.apiCode.equalsIgnoreCase("01228")) {
                    UnionLoginActivity.startUnionLogin(LoginActivity.this, loginResponse.data, type);
                } else {
                    Toast.makeText(LoginActivity.this, R.string.log_in_success, Toast.LENGTH_SHORT).show();
                    AccountLoginInfo data = loginResponse.data;
                    // Same storage steps as dealLoginSuccess, but there is no null check on data
                    // and no "200543" event.
                    Settings.setToken(data.token);
                    Settings.setRefreshToken(data.refreshToken);
                    ExpandSettings.setRefreshTokenTime(System.currentTimeMillis());
                    Settings.setUserId(data.userId);
                    HRouter.action(Utils.action("action/service/BgsStartGetUserInfoAction"));
                    finishLoggedIn();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                ToastUtil.show(LoginActivity.this, error.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when a page started with REQUEST_LOGIN reports success.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            finish(); // 关闭登录
        }
        // QQ登录回调
        if (requestCode == 11101 || requestCode == 10102) {
            // The loginListener passed here is the one from the latest qqLogin call; it is null if
            // QQ login was never started.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // Skipped unless weiboLogin has run; the handler decides whether the result belongs to
            // it.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
