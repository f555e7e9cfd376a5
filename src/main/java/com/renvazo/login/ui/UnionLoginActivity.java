/*
 * Shows the third-party account's avatar, nickname and source, then offers two choices. The user
 * can link the account to an existing one, or continue to register or to bind a mobile number.
 * Callers open it through startBindMobile or startUnionLogin. Only startBindMobile sets the union
 * type extra, and only startUnionLogin refuses null login info. onCreate reads the extras back; in
 * bind-mobile mode it hides the link option and relabels the register button. The two click
 * handlers then use the stored info, source and mode to open LoginActivity or QuickLoginActivity.
 */
package com.renvazo.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.R;
import com.renvazo.login.R2;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionLoginActivity extends BaseActivity {

    private AccountLoginInfo mLoginInfo;
    private static final String _ACCOUNT_LOGIN_INFO = "_account_login_info";
    /**
     * Key and value for the intent extra that switches the screen into bind-mobile mode.
     */
    private static String _UNION_TYPE = "_union_type";
    private static int _UNION_TYPE_BIND_MOBILE = 1;
    private int mUnionType;// 1：绑定手机号；其他：注册或关联账号

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.tv_user_source)
    TextView tvUserSource;
    @BindView(R2.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R2.id.tv_btn_quick_register)
    TextView tvBtnQuickRegister;
    @BindView(R2.id.tv_btn_union_account)
    TextView tvBtnUnionAccount;
    @BindView(R2.id.ly_union)
    LinearLayout lyUnion;


    private static final String _USER_SOURCE = "_user_source";
    private String mUserSource;


    public static void startBindMobile(Context context, AccountLoginInfo loginInfo, String userSource) {
        Intent intent = new Intent(context, UnionLoginActivity.class);
        intent.putExtra(_ACCOUNT_LOGIN_INFO, loginInfo);
        intent.putExtra(_UNION_TYPE, _UNION_TYPE_BIND_MOBILE);
        intent.putExtra(_USER_SOURCE, userSource);
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything when loginInfo is null. No union type extra is added, so
     * onCreate reads -1 and shows the link option.
     */
    public static void startUnionLogin(Context context, AccountLoginInfo loginInfo, String userSource) {
        if (loginInfo == null) {
            return;
        }
        Intent intent = new Intent(context, UnionLoginActivity.class);
        intent.putExtra(_ACCOUNT_LOGIN_INFO, loginInfo);
        intent.putExtra(_USER_SOURCE, userSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_login);
        ButterKnife.bind(this);
        title.setText("联合登录");
        // The login info is read back as a Serializable extra. If it is missing, the screen logs
        // an error and closes before any view is filled.
        mLoginInfo = (AccountLoginInfo) getIntent().getSerializableExtra(_ACCOUNT_LOGIN_INFO);
        mUserSource = getIntent().getStringExtra(_USER_SOURCE);
        mUnionType = getIntent().getIntExtra(_UNION_TYPE, -1);
        if (mLoginInfo == null) {
            Logger.e("null == mLoginInfo");
            finish();
            return;
        }

        if (mUnionType == _UNION_TYPE_BIND_MOBILE) {
            lyUnion.setVisibility(View.GONE);
            tvBtnUnionAccount.setVisibility(View.GONE);
            tvBtnQuickRegister.setText("绑定手机号");
        }

        HImageLoader.loadCircle(this, NetUtils.urlString(mLoginInfo.headerUrl, ivAvatar), R.drawable.img_head_default, ivAvatar);

        // An empty source hides the greeting line instead of showing it without an account type.
        if (!StringUtil.isEmpty(mUserSource)) {
            tvUserSource.setText(String.format("亲爱的%s用户： ", Utils.getThirdAccountType(mUserSource)));
        } else {
            tvUserSource.setVisibility(View.GONE);
        }
        tvUserNickname.setText(mLoginInfo.nick);

        // The cast requires this button's background to be a GradientDrawable; the button then
        // gets a 1dp grey stroke.
        GradientDrawable drawable = (GradientDrawable) tvBtnUnionAccount.getBackground();
        drawable.setStroke(Utils.dip2px(this, 1.0F), Color.parseColor("#FF999999"));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("b-login-union", getPreBiMap());
    }

    /**
     * Only the openid and source are passed to LoginActivity; the other login fields stay here.
     */
    @OnClick(R2.id.tv_btn_union_account)
    void unionAccount() {
        AppClickAgent.onEvent(this, "b-login-union.link.$");
        LoginActivity.startUnionLogin(this, mLoginInfo.openid, mUserSource);
    }

    /**
     * In bind-mobile mode, the whole login info goes to QuickLoginActivity. Otherwise only the
     * openid and source are passed, after an analytics event.
     */
    @OnClick(R2.id.tv_btn_quick_register)
    void quickRegister() {
        if (mUnionType == _UNION_TYPE_BIND_MOBILE) {
            QuickLoginActivity.startBindMobile(this, mLoginInfo);
        } else {
            AppClickAgent.onEvent(this, "b-login-union.regist.$");
            QuickLoginActivity.register(this, mLoginInfo.openid, mUserSource);
        }
    }

    /**
     * Only the "quit" type is handled here, and it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(LoginEvent event) {
        if (event == null) {
            return;
        }
        if ("quit".equalsIgnoreCase(event.getEventType())) {
            finish();
        }
    }
}
