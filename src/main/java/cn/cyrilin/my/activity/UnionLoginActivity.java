/*
 * Shows a third-party account's avatar and nickname and lets the user either link it to an
 * existing account or register a new one. startUnionLogin packs the login info and source string
 * into an Intent; onCreate reads them back, closing at once when the info is absent and otherwise
 * filling the views. Each button handler records a stat event and hands the openid and source on
 * to LoginActivity or QuickLoginActivity. The screen also closes itself when a message event
 * carrying its simple class name followed by ":quit" arrives.
 */
package cn.cyrilin.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.my.model.AccountLoginInfo;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.orhanobut.logger.Logger;

public class UnionLoginActivity extends BaseActivity {

    /**
     * Extra keys shared by startUnionLogin and onCreate; if only one side changed, onCreate would
     * read null and finish.
     */
    private static final String _ACCOUNT_LOGIN_INFO = "_account_login_info";
    private static final String _USER_SOURCE = "_user_source";

    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_user_source)
    TextView tvUserSource;
    @Bind(R.id.tv_user_nickname)
    TextView tvUserNickname;

    @Bind(R.id.tv_btn_union_account)
    TextView tvBtnUnionAccount;
    @Bind(R.id.tv_btn_quick_register)
    TextView tvBtnQuickRegister;

    /**
     * Both are set only in onCreate; the click handlers read mLoginInfo.openid, and onCreate
     * finishes the activity when mLoginInfo is null.
     */
    private AccountLoginInfo mLoginInfo;
    private String mUserSource;

    /**
     * A null loginInfo starts nothing and reports nothing; userSource is passed through as given,
     * null included.
     */
    public static void startUnionLogin(Context context, AccountLoginInfo loginInfo, String userSource) {
        if (null != loginInfo) {
            Intent intent = new Intent(context, UnionLoginActivity.class);
            intent.putExtra(_ACCOUNT_LOGIN_INFO, loginInfo);
            intent.putExtra(_USER_SOURCE, userSource);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_login);
        // Binding must follow setContentView so the ids resolve, and title must be bound before
        // its text is set.
        ButterKnife.bind(this);
        title.setText("联合登录");

        mLoginInfo = (AccountLoginInfo) getIntent().getSerializableExtra(_ACCOUNT_LOGIN_INFO);
        mUserSource = getIntent().getStringExtra(_USER_SOURCE);

        if (null == mLoginInfo) {
            Logger.e("null == mLoginInfo");
            finish();
        } else {
            // The default head image shows while loading and on failure; the circle transform
            // crops the avatar round.
            Glide.with(this).load(NetUtils.urlString(mLoginInfo.headerUrl, ivAvatar))
                    .error(R.drawable.img_head_default)
                    .placeholder(R.drawable.img_head_default)
                    .transform(new GlideCircleTransform(this))
                    .into(ivAvatar);
            tvUserSource.setText(String.format("亲爱的%s用户： ", Utils.getThirdAccountType(mUserSource)));
            tvUserNickname.setText(mLoginInfo.nick);

            // The cast requires tvBtnUnionAccount's background to be a GradientDrawable, otherwise
            // it throws; the stroke is one dip converted to pixels in grey.
            GradientDrawable tvBg = (GradientDrawable) tvBtnUnionAccount.getBackground();
            tvBg.setStroke(Utils.dip2px(this, 1), Color.parseColor("#FF999999"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only on the first start.
        AppClickAgent.onPageStart(this);
    }

    @OnClick(R.id.tv_btn_union_account)
    void unionAccount() {
        // The stat event is sent before navigating, so it is counted even if the next screen fails
        // to open.
        AppClickAgent.onEvent(this, "200522");
        LoginActivity.startUnionLogin(this, mLoginInfo.openid, mUserSource);
    }

    @OnClick(R.id.tv_btn_quick_register)
    void quickRegister() {
        AppClickAgent.onEvent(this, "200521");
        QuickLoginActivity.register(this, mLoginInfo.openid, mUserSource);
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Only the exact text made from the simple class name plus ":quit" closes this screen, so
        // renaming the class changes the message senders must post.
        if (null != messageEvent && messageEvent.getMessage().equals(UnionLoginActivity.class.getSimpleName() + ":quit")) {
            finish();
        }
    }

}
